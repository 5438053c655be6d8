package IE.Gallerel.OrbixWeb.Activator;

import java.io.File;

/**  
 * Base class for the representation of ImpRep entries.
 */
public class ImpRepEntry
  {
  // The full name of the server (file/classname as given by ImpDefFinder)
  protected String fullServerPath;

  // The short name of the server
  protected String Name;
  /**
   * True by default; directory entries set it false.
   */
  protected boolean isServer = true;

  // Directory that this entry lives in
  protected String myDir;

  /**
   * Returns the name of the entry.
   */
  public String getName()
    {
    return Name;
    }

  /**
   * Returns the name of the dir for this entry.
   */
  public String getDir()
    {
    return myDir;
    }
  
  /**
   * Returns true if this entry is in the given dir.
   * Handles null properly.
   */
  public boolean isInDir(String dir)
    {
    // A null dir means the top level, which matches only entries that have no dir.
    if(dir==null)
      {
      if(myDir==null)
	return true;
      else 
	return false;
      }
    
    if(myDir==null)
      return false;

    return myDir.equals(dir);
    }

  /** 
   * Returns true if this entry is in the given Dir or
   * any of its subdirectories.  Uses the platform's file separator.
   * Assumes dir has already been converted to NativePathFormat.
   */
  public boolean containsDir(String dir)
    {
    // A null dir matches every entry.
    if(dir==null)
      return true;
    
    // The separator is appended so that dir "/a/b" does not match "/a/bc/x".
    String partialPath = new String(dir +File.separator);
    return fullServerPath.startsWith(partialPath);
    }

  /** 
   * Returns the full server path.
   */
  public String name()
    {
    return fullServerPath;
    }
  }

package IE.Gallerel.OrbixWeb.Activator;

import java.io.File;

/** 
 * A class representing an ImpRepEntry for a directory entry.
 *
 */
public class ImpRepDirEntry extends ImpRepEntry
  {
  /**
   * A constructor for this class.
   * Extracts the entry name and directory from it and sets
   * flags accordingly (isServer).
   */
  public ImpRepDirEntry(String directory)
    {
    // Directory entries are never servers.
    isServer = false;
    this.fullServerPath = DefImplFinder.convertToNativePathFormat(directory);
    //Need to look for any dir info in the servername
    int pos = fullServerPath.lastIndexOf(File.separatorChar);
    if(pos!=-1)
      {
      myDir = fullServerPath.substring(0,pos);
      Name = fullServerPath.substring(pos+1);
      }
    else
      {
      //No dir info in servername
      myDir = null;
      Name = fullServerPath;
      }
    }
  }

package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Features.Config;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * This class takes a command line string read from a file and extracts
 * any OrbixWeb specified launch arguments from it.  On Windows the
 * remaining arguments are quoted.
 */
class LaunchArguments
  {
  private String 	classPath = null;
  private String  launchArgs[] = null;

  /**
   * Returns args of launched command string.
   */
  public String[] getLaunchArgs() 
    { 
    return launchArgs; 
    }

  public String getClasspath()
    {
    return classPath;
    }

  /**
   * Should be called with the command string value from the
   * implementation repository.  The strings are parsed for the existence 
   * of launch arguments as specified in the OrbixWeb launch requirements.
   * launchArgs
   * are accessed via methods getLaunchArgs(),getClasspath().
   */
  public LaunchArguments(String cmd)
    {
    classPath		= null;
    Vector	v 	= new Vector(5,5);
    DJStringTokenizer tok	= new DJStringTokenizer(cmd);
    String	nextTok	= null;
    String        addpath = null;

    // With fewer than two tokens, classPath and launchArgs both stay null.
    if(tok.countTokens() < 2)
      return;

    try
      {
      nextTok = tok.nextToken();
      // Only commands starting with ###ORBIXWEB### are parsed. Others leave both fields null.
      if(!nextTok.equals("###ORBIXWEB###"))
	return;
      }
    catch(NoSuchElementException nse) {}

    while(tok.hasMoreTokens())
      {
      try
	{
	nextTok = tok.nextToken();
	}
      catch(NoSuchElementException nse) {}

      // The last -classpath wins. A -classpath with no value gives null, which then falls back to
      // the configured default.
      if(nextTok.equals("-classpath"))
	{
	try
	  {
	  classPath = tok.nextToken();
	  }
	catch(NoSuchElementException nse)
	  {
	  classPath = null;
	  }
	}
      else if (nextTok.equals("-addpath"))
        {
        try
          {
	  addpath = tok.nextToken();
          }
        catch(NoSuchElementException nse)
          {
          addpath = null;
	  }
        }
      else{
	v.addElement(nextTok);
	}
      }

    // The configured default applies when no -classpath value was given.
    if(classPath==null)
      classPath = Config.getConfigItem("IT_DEFAULT_CLASSPATH");

    if (addpath != null)
      classPath = classPath + File.pathSeparator + addpath;

    launchArgs = new String[v.size()];
    int spot = 0;
    for(int i = 0; i< v.size(); i++)
      {
      String str = (String)v.elementAt(i);
      // On Windows each remaining argument is quoted for the command line.
      if(ProcessManager.isWindows())
	str=ProcessManager.quote(str);
      try{
	launchArgs[spot++] = str;
	}
      catch(ArrayIndexOutOfBoundsException e){};
      }
    }
  }

/*
 * Repository entry for one server: its detail list plus its native path split into directory and
 * name.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.NVList;

import java.io.File;

/**
 * An ImpRepEntry for a registered server, holding its details.
 */
public class ImpRepServerEntry extends ImpRepEntry
  {
  private NVList details;

  /**
   * Splits the server's full name into its directory and short name.
   */
  public ImpRepServerEntry(String server, NVList details)
    {
    this.details = details;
    fullServerPath = DefImplFinder.convertToNativePathFormat(server);
    // With '/' as separator, "a/b/srv" gives myDir "a/b" and Name "srv"; with no separator, pos +
    // 1 is 0, so myDir is null and Name is the whole path.
    int pos = fullServerPath.lastIndexOf(File.separatorChar);
    myDir = pos == -1 ? null : fullServerPath.substring(0, pos);
    Name = fullServerPath.substring(pos + 1);
    }

  public NVList details()
    {
    return details;
    }
  }

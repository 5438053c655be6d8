/*
 * Declares the operations clients invoke on the daemon; results come back through Holder
 * parameters whose value fields the implementation fills, since IDL out parameters map to holders
 * in Java. Server names, markers, commands and users are passed as strings, and activation modes
 * as integers.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * IDL interface IT_daemon ("IDL:IT_daemon:1.0"), the Orbix daemon: where a registered server
 * takes requests (launching it if it is not running), the implementation repository (servers,
 * their markers and rights, directories), the running servers, and the locator. An error is
 * raised as a system exception with the daemon's minor code. The locator's operations come from
 * Locator.
 */
public interface IT_daemon extends org.omg.CORBA.Object, Locator
{
    /**
     * All four results come back through StringHolder out parameters; the caller passes holders
     * and reads their value fields after the call.
     */
    public void getImplementationDetails(String name, String marker, String command, StringHolder code, StringHolder comms, StringHolder orbix_port, StringHolder activation);

    public void getIIOPDetails(String name, String marker, String command, StringHolder iiop_port, StringHolder activation);

    /**
     * Takes the server's process id as an int and returns code, comms and port as strings, the
     * port included.
     */
    public void registerPersistentServer(String name, int pid, StringHolder code, StringHolder comms, StringHolder port);

    public void listActiveServers(serverDetailsSeqHolder servers);

    public void killServer(String name, String marker);

    public void newSharedServer(String name, String[] launch, String[] invoke, int activation);

    /**
     * Takes the arguments of newSharedServer plus a server count and a port;
     * DefImplFinder.newShared accepts exactly these, plus an owner.
     */
    public void newSharedServer2(String name, String[] launch, String[] invoke, int activation, int numservers, int port);

    public void newUnSharedServer(String name, String[] launch, String[] invoke, int activation);

    public void newPerMethodServer(String name, String[] launch, String[] invoke);

    public void listServers(String directory, stringSeqHolder names);

    public void deleteServer(String name);

    public boolean serverExists(String name);

    public void getServer(String name, StringHolder comms, StringHolder code, StringHolder activation, IntHolder activationMode, StringHolder owner, StringHolder invokeRights, StringHolder launchRights, stringSeqHolder markers, stringSeqHolder extraNames, stringSeqHolder commands);

    /**
     * Returns the holders of getServer plus numServers and port, matching the two extra details
     * stored for each server.
     */
    public void getServer2(String name, StringHolder comms, StringHolder code, StringHolder activation, IntHolder activationMode, StringHolder owner, StringHolder invokeRights, StringHolder launchRights, IntHolder numServers, IntHolder port, stringSeqHolder markers, stringSeqHolder extraNames, stringSeqHolder commands);

    public void addMarker(String name, String marker, String command);

    public void removeMarker(String name, String marker);

    public void addUnsharedMarker(String name, String marker, String command);

    public void removeUnsharedMarker(String name, String marker);

    public void addSharedMarker(String name, String marker, String command);

    public void removeSharedMarker(String name, String marker);

    public void addMethod(String name, String marker, String method);

    public void removeMethod(String name, String marker);

    public void newDirectory(String name);

    public void deleteDirectory(String name, boolean recursive);

    /**
     * Argument order differs between the two: changeOwnerServer takes the new owner first, and
     * changeOwnerDir takes the directory name first.
     */
    public void changeOwnerServer(String newOwner, String name);

    public void changeOwnerDir(String name, String oldOwner);

    /**
     * Rights operations take the user first and the server or directory name second, the reverse
     * of most other operations.
     */
    public void addInvokeRights(String user, String name);

    public void removeInvokeRights(String user, String name);

    public void addLaunchRights(String user, String name);

    public void removeLaunchRights(String user, String name);

    public void addInvokeRightsDir(String user, String name);

    public void removeInvokeRightsDir(String user, String name);

    public void addLaunchRightsDir(String user, String name);

    public void removeLaunchRightsDir(String user, String name);

    public void addDirRights(String user, String name);

    public void removeDirRights(String user, String name);
}

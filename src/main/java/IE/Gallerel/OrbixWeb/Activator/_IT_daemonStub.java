/*
 * Client-side proxy for the daemon's administration interface. Each method builds a Request by
 * operation name through ObjectImpl._request, adds its arguments one by one, invokes it and, for
 * boolean operations, reads the result from return_value. The stub keeps no state of its own
 * beyond the repository id list; the target and transport come from the delegate that ObjectImpl
 * holds. The operations fall into groups: launch-detail queries, host and group lists, server and
 * marker registration, directory management, and invoke, launch and directory rights.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHelper;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.Request;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;

/**
 * Proxy for IT_daemon; every call is a two-way DII request, its arguments in IDL order. Out
 * arguments are read straight into the caller's holders.
 */
public class _IT_daemonStub extends org.omg.CORBA.portable.ObjectImpl implements IT_daemon
{
    /**
     * The one repository id this proxy claims. _ids hands back this array itself rather than a
     * copy, so a change to it changes every stub's answer.
     */
    public static final String _interfaces[] = {"IDL:IT_daemon:1.0"};

    /**
     * ObjectImpl calls such as _request need a delegate, set through _set_delegate, before the
     * first operation here is used.
     */
    public _IT_daemonStub() {}

    public String[] _ids()
    {
        return _interfaces;
    }

    /**
     * Sends name, marker and command, in that order, and receives four strings into code, comms,
     * orbix_port and activation. The add calls fix the positions, so reordering them would put
     * results in the wrong holders.
     */
    public void getImplementationDetails(String name, String marker, String command, StringHolder code, StringHolder comms, StringHolder orbix_port, StringHolder activation)
    {
        Request _req = _request("getImplementationDetails");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        // A null command goes as the empty string; name and marker get no such mapping and are
        // passed on as they are.
        _req.add_in_arg().insert_string(command == null ? "" : command);
        _req.add_out_arg().insert_Streamable(code);
        _req.add_out_arg().insert_Streamable(comms);
        _req.add_out_arg().insert_Streamable(orbix_port);
        _req.add_out_arg().insert_Streamable(activation);
        _req.invoke();
    }

    /**
     * Has the same request shape as getImplementationDetails, but with two result holders,
     * iiop_port and activation, instead of four.
     */
    public void getIIOPDetails(String name, String marker, String command, StringHolder iiop_port, StringHolder activation)
    {
        Request _req = _request("getIIOPDetails");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.add_in_arg().insert_string(command == null ? "" : command);
        _req.add_out_arg().insert_Streamable(iiop_port);
        _req.add_out_arg().insert_Streamable(activation);
        _req.invoke();
    }

    /**
     * Registers an already running server by name and process id; its three results land in code,
     * comms and port.
     */
    public void registerPersistentServer(String name, int pid, StringHolder code, StringHolder comms, StringHolder port)
    {
        Request _req = _request("registerPersistentServer");
        _req.add_in_arg().insert_string(name);
        // pid goes as an IDL unsigned long built from a Java int, so the bits are kept and not the
        // sign: a pid of -1 would travel as 4294967295.
        _req.add_in_arg().insert_ulong(pid);
        _req.add_out_arg().insert_Streamable(code);
        _req.add_out_arg().insert_Streamable(comms);
        _req.add_out_arg().insert_Streamable(port);
        _req.invoke();
    }

    /**
     * Arguments go in parameter order, not grouped by direction, so the out slot for hosts sits
     * between name and hopcount.
     */
    public boolean lookUp(String name, stringSeqHolder hosts, byte hopcount, String traversed)
    {
        Request _req = _request("lookUp");
        _req.add_in_arg().insert_string(name);
        _req.add_out_arg().insert_Streamable(hosts);
        // A Java byte goes as an IDL octet, which is unsigned on the wire: 127 stays 127, while -1
        // would be read as 255.
        _req.add_in_arg().insert_octet(hopcount);
        _req.add_in_arg().insert_string(traversed);
        // The result type must be set before invoke so that the boolean in the reply can be
        // decoded. The no-argument ORB.init() gives the singleton ORB, which is used here only to
        // build that typecode.
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        // Reads the boolean decoded from the reply. The same set-type, invoke and extract steps
        // close every boolean operation below.
        return _req.return_value().extract_boolean();
    }

    /**
     * The server name goes first, then the whole hosts array as one IDL sequence of strings
     * through stringSeqHelper.
     */
    public boolean addHostsToServer(String name, String[] hosts)
    {
        Request _req = _request("addHostsToServer");
        _req.add_in_arg().insert_string(name);
        stringSeqHelper.insert(_req.add_in_arg(), hosts);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    /**
     * Has the same layout as addHostsToServer, with a group name in the first slot.
     */
    public boolean addHostsToGroup(String group, String[] hosts)
    {
        Request _req = _request("addHostsToGroup");
        _req.add_in_arg().insert_string(group);
        stringSeqHelper.insert(_req.add_in_arg(), hosts);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    /**
     * Here the sequence holds group names rather than host names.
     */
    public boolean addGroupsToServer(String name, String[] groups)
    {
        Request _req = _request("addGroupsToServer");
        _req.add_in_arg().insert_string(name);
        stringSeqHelper.insert(_req.add_in_arg(), groups);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    /**
     * The del operations mirror the add operations above, with the same argument layout, and each
     * passes the daemon's boolean straight back.
     */
    public boolean delHostsFromServer(String name, String[] hosts)
    {
        Request _req = _request("delHostsFromServer");
        _req.add_in_arg().insert_string(name);
        stringSeqHelper.insert(_req.add_in_arg(), hosts);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    public boolean delHostsFromGroup(String group, String[] hosts)
    {
        Request _req = _request("delHostsFromGroup");
        _req.add_in_arg().insert_string(group);
        stringSeqHelper.insert(_req.add_in_arg(), hosts);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    public boolean delGroupsFromServer(String name, String[] groups)
    {
        Request _req = _request("delGroupsFromServer");
        _req.add_in_arg().insert_string(name);
        stringSeqHelper.insert(_req.add_in_arg(), groups);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    /**
     * The name goes in and the list comes back in the holder. The returned boolean is the daemon's
     * own answer and is taken as is.
     */
    public boolean listHostsInServer(String name, stringSeqHolder hosts)
    {
        Request _req = _request("listHostsInServer");
        _req.add_in_arg().insert_string(name);
        _req.add_out_arg().insert_Streamable(hosts);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    public boolean listHostsInGroup(String group, stringSeqHolder hosts)
    {
        Request _req = _request("listHostsInGroup");
        _req.add_in_arg().insert_string(group);
        _req.add_out_arg().insert_Streamable(hosts);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    public boolean listGroupsInServer(String name, stringSeqHolder groups)
    {
        Request _req = _request("listGroupsInServer");
        _req.add_in_arg().insert_string(name);
        _req.add_out_arg().insert_Streamable(groups);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    /**
     * Has no in arguments; the only data is the sequence of server details written into servers.
     */
    public void listActiveServers(serverDetailsSeqHolder servers)
    {
        Request _req = _request("listActiveServers");
        _req.add_out_arg().insert_Streamable(servers);
        _req.invoke();
    }

    /**
     * Sends only name and marker and reads nothing back, since the operation has no out arguments
     * or result.
     */
    public void killServer(String name, String marker)
    {
        Request _req = _request("killServer");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.invoke();
    }

    /**
     * launch and invoke go as two separate string sequences, launch first; activation follows them
     * as a signed IDL long.
     */
    public void newSharedServer(String name, String[] launch, String[] invoke, int activation)
    {
        Request _req = _request("newSharedServer");
        _req.add_in_arg().insert_string(name);
        stringSeqHelper.insert(_req.add_in_arg(), launch);
        stringSeqHelper.insert(_req.add_in_arg(), invoke);
        _req.add_in_arg().insert_long(activation);
        _req.invoke();
    }

    /**
     * Sends the same leading arguments as newSharedServer, then numservers and port, each as a
     * signed IDL long.
     */
    public void newSharedServer2(String name, String[] launch, String[] invoke, int activation, int numservers, int port)
    {
        Request _req = _request("newSharedServer2");
        _req.add_in_arg().insert_string(name);
        stringSeqHelper.insert(_req.add_in_arg(), launch);
        stringSeqHelper.insert(_req.add_in_arg(), invoke);
        _req.add_in_arg().insert_long(activation);
        _req.add_in_arg().insert_long(numservers);
        _req.add_in_arg().insert_long(port);
        _req.invoke();
    }

    /**
     * Has the same argument layout as newSharedServer under a different operation name.
     */
    public void newUnSharedServer(String name, String[] launch, String[] invoke, int activation)
    {
        Request _req = _request("newUnSharedServer");
        _req.add_in_arg().insert_string(name);
        stringSeqHelper.insert(_req.add_in_arg(), launch);
        stringSeqHelper.insert(_req.add_in_arg(), invoke);
        _req.add_in_arg().insert_long(activation);
        _req.invoke();
    }

    /**
     * Has the same layout again, but with no activation argument after the two sequences.
     */
    public void newPerMethodServer(String name, String[] launch, String[] invoke)
    {
        Request _req = _request("newPerMethodServer");
        _req.add_in_arg().insert_string(name);
        stringSeqHelper.insert(_req.add_in_arg(), launch);
        stringSeqHelper.insert(_req.add_in_arg(), invoke);
        _req.invoke();
    }

    /**
     * directory goes in, and the names the daemon lists come back in names.
     */
    public void listServers(String directory, stringSeqHolder names)
    {
        Request _req = _request("listServers");
        _req.add_in_arg().insert_string(directory);
        _req.add_out_arg().insert_Streamable(names);
        _req.invoke();
    }

    public void deleteServer(String name)
    {
        Request _req = _request("deleteServer");
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    /**
     * The only boolean operation here with no out argument; its answer comes solely from the
     * return value.
     */
    public boolean serverExists(String name)
    {
        Request _req = _request("serverExists");
        _req.add_in_arg().insert_string(name);
        _req.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_boolean));
        _req.invoke();
        return _req.return_value().extract_boolean();
    }

    /**
     * Fills ten out holders in a fixed order. activationMode is the only int holder, and the last
     * three take string sequences.
     */
    public void getServer(String name, StringHolder comms, StringHolder code, StringHolder activation, IntHolder activationMode, StringHolder owner, StringHolder invokeRights, StringHolder launchRights, stringSeqHolder markers, stringSeqHolder extraNames, stringSeqHolder commands)
    {
        Request _req = _request("getServer");
        _req.add_in_arg().insert_string(name);
        _req.add_out_arg().insert_Streamable(comms);
        _req.add_out_arg().insert_Streamable(code);
        _req.add_out_arg().insert_Streamable(activation);
        _req.add_out_arg().insert_Streamable(activationMode);
        _req.add_out_arg().insert_Streamable(owner);
        _req.add_out_arg().insert_Streamable(invokeRights);
        _req.add_out_arg().insert_Streamable(launchRights);
        _req.add_out_arg().insert_Streamable(markers);
        _req.add_out_arg().insert_Streamable(extraNames);
        _req.add_out_arg().insert_Streamable(commands);
        _req.invoke();
    }

    /**
     * Works like getServer, except that numServers and port are read between launchRights and
     * markers. A caller must pass the holders in exactly this order.
     */
    public void getServer2(String name, StringHolder comms, StringHolder code, StringHolder activation, IntHolder activationMode, StringHolder owner, StringHolder invokeRights, StringHolder launchRights, IntHolder numServers, IntHolder port, stringSeqHolder markers, stringSeqHolder extraNames, stringSeqHolder commands)
    {
        Request _req = _request("getServer2");
        _req.add_in_arg().insert_string(name);
        _req.add_out_arg().insert_Streamable(comms);
        _req.add_out_arg().insert_Streamable(code);
        _req.add_out_arg().insert_Streamable(activation);
        _req.add_out_arg().insert_Streamable(activationMode);
        _req.add_out_arg().insert_Streamable(owner);
        _req.add_out_arg().insert_Streamable(invokeRights);
        _req.add_out_arg().insert_Streamable(launchRights);
        _req.add_out_arg().insert_Streamable(numServers);
        _req.add_out_arg().insert_Streamable(port);
        _req.add_out_arg().insert_Streamable(markers);
        _req.add_out_arg().insert_Streamable(extraNames);
        _req.add_out_arg().insert_Streamable(commands);
        _req.invoke();
    }

    /**
     * command gets the same null mapping as in getImplementationDetails; removeMarker takes no
     * command at all.
     */
    public void addMarker(String name, String marker, String command)
    {
        Request _req = _request("addMarker");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.add_in_arg().insert_string(command == null ? "" : command);
        _req.invoke();
    }

    public void removeMarker(String name, String marker)
    {
        Request _req = _request("removeMarker");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.invoke();
    }

    /**
     * The unshared and shared marker calls below keep the add and remove layouts of addMarker and
     * removeMarker.
     */
    public void addUnsharedMarker(String name, String marker, String command)
    {
        Request _req = _request("addUnsharedMarker");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.add_in_arg().insert_string(command == null ? "" : command);
        _req.invoke();
    }

    public void removeUnsharedMarker(String name, String marker)
    {
        Request _req = _request("removeUnsharedMarker");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.invoke();
    }

    public void addSharedMarker(String name, String marker, String command)
    {
        Request _req = _request("addSharedMarker");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.add_in_arg().insert_string(command == null ? "" : command);
        _req.invoke();
    }

    public void removeSharedMarker(String name, String marker)
    {
        Request _req = _request("removeSharedMarker");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.invoke();
    }

    /**
     * method is sent as it is, with no null mapping, unlike command in the marker calls.
     */
    public void addMethod(String name, String marker, String method)
    {
        Request _req = _request("addMethod");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.add_in_arg().insert_string(method);
        _req.invoke();
    }

    public void removeMethod(String name, String marker)
    {
        Request _req = _request("removeMethod");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(marker);
        _req.invoke();
    }

    public void newDirectory(String name)
    {
        Request _req = _request("newDirectory");
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    /**
     * recursive goes as an IDL boolean after the directory name.
     */
    public void deleteDirectory(String name, boolean recursive)
    {
        Request _req = _request("deleteDirectory");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_boolean(recursive);
        _req.invoke();
    }

    /**
     * newOwner comes before the server name here, while changeOwnerDir sends the directory name
     * first and takes oldOwner second. Each signature's own order is what goes on the wire.
     */
    public void changeOwnerServer(String newOwner, String name)
    {
        Request _req = _request("changeOwnerServer");
        _req.add_in_arg().insert_string(newOwner);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void changeOwnerDir(String name, String oldOwner)
    {
        Request _req = _request("changeOwnerDir");
        _req.add_in_arg().insert_string(name);
        _req.add_in_arg().insert_string(oldOwner);
        _req.invoke();
    }

    /**
     * Every rights call sends the user first and then a name; the Dir forms and the DirRights pair
     * name a directory.
     */
    public void addInvokeRights(String user, String name)
    {
        Request _req = _request("addInvokeRights");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void removeInvokeRights(String user, String name)
    {
        Request _req = _request("removeInvokeRights");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void addLaunchRights(String user, String name)
    {
        Request _req = _request("addLaunchRights");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void removeLaunchRights(String user, String name)
    {
        Request _req = _request("removeLaunchRights");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void addInvokeRightsDir(String user, String name)
    {
        Request _req = _request("addInvokeRightsDir");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void removeInvokeRightsDir(String user, String name)
    {
        Request _req = _request("removeInvokeRightsDir");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void addLaunchRightsDir(String user, String name)
    {
        Request _req = _request("addLaunchRightsDir");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void removeLaunchRightsDir(String user, String name)
    {
        Request _req = _request("removeLaunchRightsDir");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void addDirRights(String user, String name)
    {
        Request _req = _request("addDirRights");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }

    public void removeDirRights(String user, String name)
    {
        Request _req = _request("removeDirRights");
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(name);
        _req.invoke();
    }
}

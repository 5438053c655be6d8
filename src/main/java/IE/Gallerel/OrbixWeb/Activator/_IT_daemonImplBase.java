/*
 * Turns each dynamic request for the daemon interface into a call on an abstract operation,
 * choosing the branch by operation name. A branch appends one Any-wrapped holder per parameter to
 * a fresh NVList in the operation's declared order. It then calls r.params once so the ORB
 * unmarshals the in holders, and calls the operation with the in values and the out holders.
 * Operations that return boolean also pass that value to r.result; void ones set no result.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;
import IE.Gallerel.OrbixWeb._CORBA;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.ByteHolder;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.portable.Streamable;

/**
 * Servant base of IT_daemon, dispatching through the DSI: each operation reads its in arguments
 * into holders, calls the implementation, and the ORB writes the out holders and the result
 * into the reply. The constructor connects the servant to the default ORB.
 */
public abstract class _IT_daemonImplBase extends org.omg.CORBA.DynamicImplementation implements IT_daemon
{
    public _IT_daemonImplBase()
    {
        // This runs before any subclass constructor body, so the servant is already connected
        // while subclass fields are still unset.
        _CORBA.Orbix.connect(this);
    }

    public String[] _ids()
    {
        // Uses the stub's repository id list, so the servant and client proxies name the same
        // interface.
        return _IT_daemonStub._interfaces;
    }

    private Streamable arg(NVList p, Streamable h, int mode)
    {
        Any a = _orb().create_any();
        a.insert_Streamable(h);
        // The name is null because the ORB pairs entries with wire arguments by position, so each
        // branch must append them in the operation's parameter order.
        p.add_value(null, a, mode);
        // Returning the same holder lets the branch read its value after params and lets the
        // operation set out values on it.
        return h;
    }

    /**
     * The in and out overloads differ only in the direction flag; Java picks the overload from the
     * holder's static type, and each cast holds because arg returns the holder it was given.
     */
    private StringHolder in(NVList p, StringHolder h) { return (StringHolder)arg(p, h, ARG_IN.value); }
    private IntHolder in(NVList p, IntHolder h) { return (IntHolder)arg(p, h, ARG_IN.value); }
    private ByteHolder in(NVList p, ByteHolder h) { return (ByteHolder)arg(p, h, ARG_IN.value); }
    private BooleanHolder in(NVList p, BooleanHolder h) { return (BooleanHolder)arg(p, h, ARG_IN.value); }
    private stringSeqHolder in(NVList p, stringSeqHolder h) { return (stringSeqHolder)arg(p, h, ARG_IN.value); }
    /**
     * Out holders start with default values; whatever the operation leaves in them is written into
     * the reply.
     */
    private StringHolder out(NVList p, StringHolder h) { return (StringHolder)arg(p, h, ARG_OUT.value); }
    private IntHolder out(NVList p, IntHolder h) { return (IntHolder)arg(p, h, ARG_OUT.value); }
    /**
     * An out sequence that is still null after the operation goes back as an empty sequence,
     * through stringSeqHolder._write.
     */
    private stringSeqHolder out(NVList p, stringSeqHolder h) { return (stringSeqHolder)arg(p, h, ARG_OUT.value); }
    private serverDetailsSeqHolder out(NVList p, serverDetailsSeqHolder h) { return (serverDetailsSeqHolder)arg(p, h, ARG_OUT.value); }

    /**
     * Only the boolean-returning operations call this; a void operation's reply has no result
     * value set.
     */
    private void result(ServerRequest r, boolean b)
    {
        Any a = _orb().create_any();
        a.insert_boolean(b);
        r.result(a);
    }

    public void invoke(ServerRequest r)
    {
        // Matching is exact and case-sensitive and is tried in the order of the branches below.
        String op = r.op_name();
        // A new empty list for each request, filled by the branch that matches.
        NVList p = _orb().create_list(0);
        if (op.equals("getImplementationDetails"))
        {
            // Three in strings followed by four out strings; the outs carry what the operation
            // fills in.
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            StringHolder command = in(p, new StringHolder());
            StringHolder code = out(p, new StringHolder());
            StringHolder comms = out(p, new StringHolder());
            StringHolder orbix_port = out(p, new StringHolder());
            StringHolder activation = out(p, new StringHolder());
            // params must follow the last append and come before any in value is read, because the
            // in holders stay empty until the ORB unmarshals into them here.
            r.params(p);
            getImplementationDetails(name.value, marker.value, command.value, code, comms, orbix_port, activation);
        }
        else if (op.equals("getIIOPDetails"))
        {
            // Same three in strings as getImplementationDetails, but only the IIOP port and
            // activation come back.
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            StringHolder command = in(p, new StringHolder());
            StringHolder iiop_port = out(p, new StringHolder());
            StringHolder activation = out(p, new StringHolder());
            r.params(p);
            getIIOPDetails(name.value, marker.value, command.value, iiop_port, activation);
        }
        else if (op.equals("registerPersistentServer"))
        {
            StringHolder name = in(p, new StringHolder());
            // The process id arrives as an in long through an IntHolder, between the name and the
            // three out strings.
            IntHolder pid = in(p, new IntHolder());
            StringHolder code = out(p, new StringHolder());
            StringHolder comms = out(p, new StringHolder());
            StringHolder port = out(p, new StringHolder());
            r.params(p);
            registerPersistentServer(name.value, pid.value, code, comms, port);
        }
        else if (op.equals("lookUp"))
        {
            StringHolder name = in(p, new StringHolder());
            // The out hosts sequence comes second, between name and hopcount, to match the
            // declared parameter order; moving it would make the ORB read hopcount and traversed
            // into the wrong holders.
            stringSeqHolder hosts = out(p, new stringSeqHolder());
            ByteHolder hopcount = in(p, new ByteHolder());
            StringHolder traversed = in(p, new StringHolder());
            r.params(p);
            // lookUp's boolean becomes the reply result, and the hosts the call stored in the
            // holder become the out value.
            result(r, lookUp(name.value, hosts, hopcount.value, traversed.value));
        }
        else if (op.equals("addHostsToServer"))
        {
            // The six add and delete locator operations share one layout: a name, an in string
            // sequence, and a boolean result from the call.
            StringHolder name = in(p, new StringHolder());
            stringSeqHolder hosts = in(p, new stringSeqHolder());
            r.params(p);
            result(r, addHostsToServer(name.value, hosts.value));
        }
        else if (op.equals("addHostsToGroup"))
        {
            // A group name stands where addHostsToServer has a server name.
            StringHolder group = in(p, new StringHolder());
            stringSeqHolder hosts = in(p, new stringSeqHolder());
            r.params(p);
            result(r, addHostsToGroup(group.value, hosts.value));
        }
        else if (op.equals("addGroupsToServer"))
        {
            StringHolder name = in(p, new StringHolder());
            // Here the sequence holds group names rather than hosts.
            stringSeqHolder groups = in(p, new stringSeqHolder());
            r.params(p);
            result(r, addGroupsToServer(name.value, groups.value));
        }
        else if (op.equals("delHostsFromServer"))
        {
            // Same layout as addHostsToServer, for taking hosts off a server.
            StringHolder name = in(p, new StringHolder());
            stringSeqHolder hosts = in(p, new stringSeqHolder());
            r.params(p);
            result(r, delHostsFromServer(name.value, hosts.value));
        }
        else if (op.equals("delHostsFromGroup"))
        {
            // Group counterpart of delHostsFromServer.
            StringHolder group = in(p, new StringHolder());
            stringSeqHolder hosts = in(p, new stringSeqHolder());
            r.params(p);
            result(r, delHostsFromGroup(group.value, hosts.value));
        }
        else if (op.equals("delGroupsFromServer"))
        {
            StringHolder name = in(p, new StringHolder());
            // Sequence of group names to take off the server.
            stringSeqHolder groups = in(p, new stringSeqHolder());
            r.params(p);
            result(r, delGroupsFromServer(name.value, groups.value));
        }
        else if (op.equals("listHostsInServer"))
        {
            // The three listing operations take one in name and return the list through an out
            // string sequence, plus a boolean result.
            StringHolder name = in(p, new StringHolder());
            stringSeqHolder hosts = out(p, new stringSeqHolder());
            r.params(p);
            result(r, listHostsInServer(name.value, hosts));
        }
        else if (op.equals("listHostsInGroup"))
        {
            StringHolder group = in(p, new StringHolder());
            // Lists by group name instead of by server name.
            stringSeqHolder hosts = out(p, new stringSeqHolder());
            r.params(p);
            result(r, listHostsInGroup(group.value, hosts));
        }
        else if (op.equals("listGroupsInServer"))
        {
            StringHolder name = in(p, new StringHolder());
            // Returns group names rather than hosts for the named server.
            stringSeqHolder groups = out(p, new stringSeqHolder());
            r.params(p);
            result(r, listGroupsInServer(name.value, groups));
        }
        else if (op.equals("listActiveServers"))
        {
            // There are no in arguments: the single parameter is the out sequence of server
            // records, and no result is set.
            serverDetailsSeqHolder servers = out(p, new serverDetailsSeqHolder());
            r.params(p);
            listActiveServers(servers);
        }
        else if (op.equals("killServer"))
        {
            // Takes only the server name and marker; the operation is void, so the reply has no
            // result.
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            r.params(p);
            killServer(name.value, marker.value);
        }
        else if (op.equals("newSharedServer"))
        {
            // The launch and invoke lists arrive as string sequences and activation as a long, all
            // after the name.
            StringHolder name = in(p, new StringHolder());
            stringSeqHolder launch = in(p, new stringSeqHolder());
            stringSeqHolder invoke = in(p, new stringSeqHolder());
            IntHolder activation = in(p, new IntHolder());
            r.params(p);
            newSharedServer(name.value, launch.value, invoke.value, activation.value);
        }
        else if (op.equals("newSharedServer2"))
        {
            StringHolder name = in(p, new StringHolder());
            stringSeqHolder launch = in(p, new stringSeqHolder());
            stringSeqHolder invoke = in(p, new stringSeqHolder());
            IntHolder activation = in(p, new IntHolder());
            // numservers and port follow the same four arguments that newSharedServer takes, so
            // both forms send the shared prefix in the same order.
            IntHolder numservers = in(p, new IntHolder());
            IntHolder port = in(p, new IntHolder());
            r.params(p);
            newSharedServer2(name.value, launch.value, invoke.value, activation.value, numservers.value, port.value);
        }
        else if (op.equals("newUnSharedServer"))
        {
            // Same argument list as newSharedServer.
            StringHolder name = in(p, new StringHolder());
            stringSeqHolder launch = in(p, new stringSeqHolder());
            stringSeqHolder invoke = in(p, new stringSeqHolder());
            IntHolder activation = in(p, new IntHolder());
            r.params(p);
            newUnSharedServer(name.value, launch.value, invoke.value, activation.value);
        }
        else if (op.equals("newPerMethodServer"))
        {
            // Unlike the shared and unshared forms, this one has no activation argument.
            StringHolder name = in(p, new StringHolder());
            stringSeqHolder launch = in(p, new stringSeqHolder());
            stringSeqHolder invoke = in(p, new stringSeqHolder());
            r.params(p);
            newPerMethodServer(name.value, launch.value, invoke.value);
        }
        else if (op.equals("listServers"))
        {
            StringHolder directory = in(p, new StringHolder());
            // The names come back only through the out sequence; the operation returns nothing.
            stringSeqHolder names = out(p, new stringSeqHolder());
            r.params(p);
            listServers(directory.value, names);
        }
        else if (op.equals("deleteServer"))
        {
            // A single in name; the operation is void.
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            deleteServer(name.value);
        }
        else if (op.equals("serverExists"))
        {
            // The only boolean-returning operation outside the locator group.
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            result(r, serverExists(name.value));
        }
        else if (op.equals("getServer"))
        {
            // One in name, then ten out values appended in declared order, with the three
            // sequences last.
            StringHolder name = in(p, new StringHolder());
            StringHolder comms = out(p, new StringHolder());
            StringHolder code = out(p, new StringHolder());
            StringHolder activation = out(p, new StringHolder());
            IntHolder activationMode = out(p, new IntHolder());
            StringHolder owner = out(p, new StringHolder());
            StringHolder invokeRights = out(p, new StringHolder());
            StringHolder launchRights = out(p, new StringHolder());
            stringSeqHolder markers = out(p, new stringSeqHolder());
            stringSeqHolder extraNames = out(p, new stringSeqHolder());
            stringSeqHolder commands = out(p, new stringSeqHolder());
            r.params(p);
            getServer(name.value, comms, code, activation, activationMode, owner, invokeRights, launchRights, markers, extraNames, commands);
        }
        else if (op.equals("getServer2"))
        {
            StringHolder name = in(p, new StringHolder());
            StringHolder comms = out(p, new StringHolder());
            StringHolder code = out(p, new StringHolder());
            StringHolder activation = out(p, new StringHolder());
            IntHolder activationMode = out(p, new IntHolder());
            StringHolder owner = out(p, new StringHolder());
            StringHolder invokeRights = out(p, new StringHolder());
            StringHolder launchRights = out(p, new StringHolder());
            // numServers and port sit between launchRights and markers, which is the only
            // difference from getServer's list.
            IntHolder numServers = out(p, new IntHolder());
            IntHolder port = out(p, new IntHolder());
            stringSeqHolder markers = out(p, new stringSeqHolder());
            stringSeqHolder extraNames = out(p, new stringSeqHolder());
            stringSeqHolder commands = out(p, new stringSeqHolder());
            r.params(p);
            getServer2(name.value, comms, code, activation, activationMode, owner, invokeRights, launchRights, numServers, port, markers, extraNames, commands);
        }
        else if (op.equals("addMarker"))
        {
            // Server name, marker and command, all in strings; no result.
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            StringHolder command = in(p, new StringHolder());
            r.params(p);
            addMarker(name.value, marker.value, command.value);
        }
        else if (op.equals("removeMarker"))
        {
            // Name and marker only, without the command that addMarker takes.
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            r.params(p);
            removeMarker(name.value, marker.value);
        }
        else if (op.equals("addUnsharedMarker"))
        {
            // The unshared and shared marker operations below take the same arguments as addMarker
            // and removeMarker.
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            StringHolder command = in(p, new StringHolder());
            r.params(p);
            addUnsharedMarker(name.value, marker.value, command.value);
        }
        else if (op.equals("removeUnsharedMarker"))
        {
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            r.params(p);
            removeUnsharedMarker(name.value, marker.value);
        }
        else if (op.equals("addSharedMarker"))
        {
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            StringHolder command = in(p, new StringHolder());
            r.params(p);
            addSharedMarker(name.value, marker.value, command.value);
        }
        else if (op.equals("removeSharedMarker"))
        {
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            r.params(p);
            removeSharedMarker(name.value, marker.value);
        }
        else if (op.equals("addMethod"))
        {
            // The third string is a method name where addMarker has a command.
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            StringHolder method = in(p, new StringHolder());
            r.params(p);
            addMethod(name.value, marker.value, method.value);
        }
        else if (op.equals("removeMethod"))
        {
            // Takes only name and marker; no method name is passed.
            StringHolder name = in(p, new StringHolder());
            StringHolder marker = in(p, new StringHolder());
            r.params(p);
            removeMethod(name.value, marker.value);
        }
        else if (op.equals("newDirectory"))
        {
            // A single in directory name.
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            newDirectory(name.value);
        }
        else if (op.equals("deleteDirectory"))
        {
            StringHolder name = in(p, new StringHolder());
            // The recursive flag arrives as an in boolean through a BooleanHolder.
            BooleanHolder recursive = in(p, new BooleanHolder());
            r.params(p);
            deleteDirectory(name.value, recursive.value);
        }
        else if (op.equals("changeOwnerServer"))
        {
            // The new owner comes before the server name, whereas changeOwnerDir takes the name
            // first; each branch follows its own operation's order.
            StringHolder newOwner = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            changeOwnerServer(newOwner.value, name.value);
        }
        else if (op.equals("changeOwnerDir"))
        {
            StringHolder name = in(p, new StringHolder());
            // Name first, then oldOwner.
            StringHolder oldOwner = in(p, new StringHolder());
            r.params(p);
            changeOwnerDir(name.value, oldOwner.value);
        }
        else if (op.equals("addInvokeRights"))
        {
            // All ten rights operations take the user first and the server or directory name
            // second, and return nothing.
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            addInvokeRights(user.value, name.value);
        }
        else if (op.equals("removeInvokeRights"))
        {
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            removeInvokeRights(user.value, name.value);
        }
        else if (op.equals("addLaunchRights"))
        {
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            addLaunchRights(user.value, name.value);
        }
        else if (op.equals("removeLaunchRights"))
        {
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            removeLaunchRights(user.value, name.value);
        }
        else if (op.equals("addInvokeRightsDir"))
        {
            // The Dir variants use the same user-then-name layout.
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            addInvokeRightsDir(user.value, name.value);
        }
        else if (op.equals("removeInvokeRightsDir"))
        {
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            removeInvokeRightsDir(user.value, name.value);
        }
        else if (op.equals("addLaunchRightsDir"))
        {
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            addLaunchRightsDir(user.value, name.value);
        }
        else if (op.equals("removeLaunchRightsDir"))
        {
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            removeLaunchRightsDir(user.value, name.value);
        }
        else if (op.equals("addDirRights"))
        {
            // Same user-then-name pair for directory rights.
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            addDirRights(user.value, name.value);
        }
        else if (op.equals("removeDirRights"))
        {
            StringHolder user = in(p, new StringHolder());
            StringHolder name = in(p, new StringHolder());
            r.params(p);
            removeDirRights(user.value, name.value);
        }
        else
            throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_MAYBE);
    }
}

/*
 * Routes an incoming CORBA request to its servant and sends the reply. system_dispatch runs its
 * guards in order: missing target, suspension, SSL policy and client authentication. It then runs
 * the service-context and filter hooks, calls dispatch, and runs the reply-side hooks. Any failure
 * is turned into an exception reply on the same ServerRequest, which is sent unless the call is
 * oneway. dispatch drives the servant through the dynamic skeleton interface, and dispatchSpecial
 * answers the built-in operations itself and reports whether it took the request.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.InstrumentBase;
import IE.Gallerel.OrbixWeb.Features.SecurityPolicy;
import IE.Gallerel.OrbixWeb.Features.ServiceContextHelper;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.NO_MEMORY;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;

public class ServerDispatcher
{

    /**
     * Every path ends in the single reply step after the try block, except two: a cancelled
     * request returns without replying, and memory exhaustion rethrows NO_MEMORY after recording
     * it as the reply.
     */
    public static void system_dispatch(ServerRequest server_request, ServerObjectMgr server_object_control)
    {
        try
        {
            // A request whose object key matched nothing arrives with a null manager and is
            // answered with INV_OBJREF before any hook runs.
            if(server_object_control == null)
                throw new INV_OBJREF(10100, CompletionStatus.COMPLETED_NO);
            // Bit 2 of the ORB's diagnostic level turns on request tracing; with the ORB log off,
            // the line goes to standard output instead.
            if((server_request.orb().diag() & 2) != 0)
            {
                String message = "Incoming Request " + server_request.getOperation() + " to object " + server_object_control.getMarker() + " of type " + server_object_control.getInterfaceType();
                if(server_request.orb().diagOn())
                    server_request.orb().log().hiEntry(server_request.orb(), message);
                else
                    System.out.println("[ " + message + " ]");
            }
            // Instrument() may give null, in which case suspension is not checked at all.
            InstrumentBase instrument = server_request.orb().Instrument();
            // Suspension refuses every target except those of type "OrbixServer" or "Facade",
            // which are still dispatched.
            if(instrument != null && instrument.m_suspend && !("OrbixServer".equals(server_object_control.getInterfaceType()) || "Facade".equals(server_object_control.getInterfaceType())))
                throw ExceptionHelper.new_IT_SUSPEND(ErrorMsgs.getMessage(10641, null), 10641, CompletionStatus.COMPLETED_NO);
            if(server_request.orb().hasSSL())
            {
                SecurityPolicy securitypolicy = server_request.orb().getSecurityPolicy();
                // The connection passes when both halves of the policy agree: a secure connection
                // needs getCanSecureAccept, and an insecure one needs getCanInsecureAccept. For
                // example, a secure connection under a policy that accepts only insecure ones
                // makes the first clause false and falls to the blocking branch.
                if((securitypolicy.getCanSecureAccept() || !server_request._conn.isSecureConnection()) && (securitypolicy.getCanInsecureAccept() || server_request._conn.isSecureConnection()))
                {
                    // Even an allowed secure connection is refused when the client failed to
                    // authenticate.
                    if(server_request._conn.isSecureConnection() && server_request._conn.authenticationFailed())
                    {
                        String message = "Blocked incoming request " + server_request.getOperation() + " to object " + server_object_control.getMarker() + " of type " + server_object_control.getInterfaceType() + " from secure connection: client authentication failed";
                        if(server_request.orb().diagOn())
                            server_request.orb().log().sslEntry(server_request.orb(), message, false);
                        else
                            System.out.println("[ " + message + " ]");
                        throw new NO_PERMISSION(ErrorMsgs.getMessage(12122, null), 12122, CompletionStatus.COMPLETED_NO);
                    }
                } else
                {
                    String message = "Blocked incoming request " + server_request.getOperation() + " to object " + server_object_control.getMarker() + " of type " + server_object_control.getInterfaceType() + " from " + (server_request._conn.isSecureConnection() ? "secure" : "insecure") + " connection, due to security policy " + server_request.orb().getSecurityPolicy().toString();
                    if(server_request.orb().diagOn())
                        server_request.orb().log().sslEntry(server_request.orb(), message, false);
                    else
                        System.out.println("[ " + message + " ]");
                    throw new NO_PERMISSION(_OrbixWeb.Object(server_request.target())._implementation(), 12124, CompletionStatus.COMPLETED_NO);
                }
            }
            // Service-context handlers see the request before the servant and the reply after it,
            // bracketing the dispatch.
            if(server_request.orb().sclEnabled())
            {
                if(server_request.orb().diagOn())
                    server_request.orb().log("---Calling ServiceContext incomingRequestHandler.", false);
                ServiceContextHelper.incomingRequestHandler(server_request);
            }
            // Filter hooks run only when doFiltering is set; the reply hooks below also skip
            // oneway calls, which have no reply.
            if(server_request.doFiltering)
                server_request.inRequestPreMarshal();
            // The servant held by the manager does the work; an exception it raises is left in
            // _except rather than thrown.
            dispatch(server_request, server_object_control.getImplObj());
            // With _except set, dispatch skipped marshalling a normal reply, so the reply is
            // rebuilt here as an exception reply.
            if(server_request._except != null)
                server_request.convertToException(null, false);
            if(server_request.orb().sclEnabled())
            {
                if(server_request.orb().diagOn())
                    server_request.orb().log("---Calling ServiceContext outbountReplyHandler.", false);
                ServiceContextHelper.outboundReplyHandler(server_request);
            }
            if(server_request.doFiltering && !server_request.isOneway())
            {
                server_request.outReplyPostMarshal();
                server_request.mgmtOutReply();
            }
        }
        catch(CancelRequest cancelled)
        {
            if(server_request.diagOn())
                server_request.log("request cancelled", false);
            // Returning here skips the reply step, so a cancelled request is never answered.
            return;
        }
        catch(SystemException systemexception)
        {
            if(server_request.diagOn())
                systemexception.printStackTrace();
            // A CORBA system exception from any step above becomes the reply, and the request
            // still reaches the send below.
            server_request.convertToException(systemexception, false);
        }
        catch(OutOfMemoryError outofmemoryerror)
        {
            if(server_request.diagOn())
            {
                outofmemoryerror.printStackTrace();
                server_request.log("memory exhausted during dispatch, throwing NO_MEMORY", false);
            }
            // COMPLETED_MAYBE because the servant may already have run part of the operation when
            // memory ran out.
            NO_MEMORY nomemory = new NO_MEMORY(10040, CompletionStatus.COMPLETED_MAYBE);
            server_request.convertToException(nomemory, false);
            // Rethrowing means this method never sends the reply; the error passes to the caller.
            throw nomemory;
        }
        catch(Throwable throwable)
        {
            if(server_request.diagOn())
            {
                server_request.log("unexpected java exception encountered dispatching request : " + throwable, false);
                throwable.printStackTrace();
            }
            // Any other Java throwable is reported to the client as UNKNOWN, carrying the
            // throwable's text.
            server_request.convertToException(new UNKNOWN(ErrorMsgs.getMessage(12003, throwable.toString()), 12003, CompletionStatus.COMPLETED_MAYBE), false);
        }
        // Oneway requests never get a reply, whatever happened above.
        if(!server_request.isOneway())
        {
            if(server_request.orb().diag() >= 2)
            {
                String message = "Outgoing Reply to " + server_request.getOperation() + " from object " + server_object_control.getMarker() + " of type " + server_object_control.getInterfaceType();
                if(server_request.orb().diagOn())
                    server_request.orb().log().hiEntry(server_request.orb(), message);
                else
                    System.out.println("[ " + message + " ]");
            }
            try
            {
                // Failures while sending are dropped, since no further reply could report them.
                server_request.send(true);
            }
            catch(Exception ignored) { }
        } else
        if(server_request.diagOn())
            server_request.log("no reply will be sent (oneway request)", true);
    }

    /**
     * The skeleton is reached through a DSIServerRequest wrapper around the same ServerRequest, so
     * arguments and results flow through server_request. Only when the servant left no exception
     * are the reply header and then the reply arguments written; otherwise system_dispatch
     * converts the stored exception.
     */
    public static void dispatch(ServerRequest server_request, DynamicImplementation dynamicimplementation)
    {
        if(server_request.diagOn())
            server_request.log("calling skeleton now", false);
        DSIServerRequest dsiserverrequest = new DSIServerRequest(server_request);
        dynamicimplementation.invoke(dsiserverrequest);
        if(server_request.diagOn())
            server_request.log("skeleton call returned", false);
        if(server_request._except != null)
            return;
        server_request.convertToReply("");
        server_request.marshalReplyArgs();
    }

    /**
     * Answers, without the servant, _IT_PING, _is_a, _non_existent (also accepted as
     * _not_existent), _interface and _IT_TIME_TO_DIE. Returns true once it has handled the request
     * and sent a reply. It returns false for any other operation, and for _IT_PING, _is_a and
     * _interface when there is no target, in which case no reply is sent.
     */
    protected static boolean dispatchSpecial(ServerRequest server_request, ServerObjectMgr server_object_control, String operation)
    {
        if(server_request.diagOn())
            server_request.log("intercepted base object operation : " + server_request.operation(), true);
        if(operation.equals("_IT_PING"))
        {
            try
            {
                // Each built-in case keeps the same order: inbound request hooks, reply header,
                // reply body, then outbound reply hooks, then the send.
                server_request.inRequestPreMarshal();
                server_request.inRequestPostMarshal();
                server_request.mgmtInRequest();
                server_request.convertToReply("0");
                if(server_object_control == null)
                {
                    if(server_request.diagOn())
                        server_request.log("_IT_PING failed : target object not found", false);
                    return false;
                }
                // The reply body is the target's own reference in string form.
                String objectString = server_object_control.objectRef._object_to_string(0);
                if(server_request.diagOn())
                    server_request.log("returning \"" + objectString + "\"", true);
                server_request.coder.write_string(objectString);
                server_request.outReplyPostMarshal();
                server_request.mgmtOutReply();
            }
            catch(SystemException systemexception)
            {
                server_request.convertToException(systemexception, false);
            }
            try
            {
                server_request.send(true);
            }
            catch(Exception ignored) { }
            return true;
        }
        if(operation.equals("_is_a"))
        {
            try
            {
                server_request.inRequestPreMarshal();
                String repositoryId = server_request.coder.read_string();
                server_request.inRequestPostMarshal();
                server_request.mgmtInRequest();
                server_request.convertToReply("b");
                if(server_object_control == null)
                {
                    server_request.log("_is_a failed : target object not found", false);
                    return false;
                }
                
                // isA is overwritten on both paths below; a check that raises UNKNOWN answers
                // false instead of failing the call.
                boolean isA = true;
                BaseObject baseobject = (BaseObject)server_object_control.getObj();
                try
                {
                    isA = baseobject._local_is_a(repositoryId);
                }
                catch(UNKNOWN unknown)
                {
                    isA = false;
                }
                server_request.getCoder().write_boolean(isA);
                server_request.outReplyPostMarshal();
                server_request.mgmtOutReply();
            }
            catch(SystemException systemexception1)
            {
                server_request.convertToException(systemexception1, false);
            }
            try
            {
                server_request.send(true);
            }
            catch(Exception ignored) { }
            return true;
        }
        if(operation.equals("_non_existent") || operation.equals("_not_existent"))
        {
            try
            {
                server_request.inRequestPreMarshal();
                server_request.inRequestPostMarshal();
                server_request.mgmtInRequest();
                server_request.convertToReply("b");
                // The answer rests on the table lookup alone: a found manager gives false, a
                // missing one gives true. Unlike the other cases, a missing target still gets a
                // reply here.
                if(server_object_control != null)
                {
                    if(server_request.diagOn())
                        server_request.log("_non_existent : target object does exist here", false);
                    server_request.getCoder().write_boolean(false);
                } else
                {
                    if(server_request.diagOn())
                        server_request.log("_non_existent : target object does not exist here", false);
                    server_request.getCoder().write_boolean(true);
                }
                server_request.outReplyPostMarshal();
                server_request.mgmtOutReply();
            }
            catch(SystemException systemexception2)
            {
                server_request.convertToException(systemexception2, false);
            }
            try
            {
                server_request.send(true);
            }
            catch(Exception ignored) { }
            return true;
        }
        if(operation.equals("_interface"))
        {
            // With no target, nothing is read or written and false is returned.
            if(server_object_control == null)
                return false;
            try
            {
                server_request.inRequestPreMarshal();
                server_request.inRequestPostMarshal();
                server_request.mgmtInRequest();
                server_request.convertToReply("O");
                InterfaceDef interfacedef = ((BaseObject)server_object_control.getObj())._get_interface();
                server_request.getCoder().write_Object(interfacedef);
                server_request.outReplyPostMarshal();
                server_request.mgmtOutReply();
            }
            catch(SystemException systemexception3)
            {
                server_request.convertToException(systemexception3, false);
            }
            try
            {
                server_request.send(true);
            }
            catch(Exception ignored) { }
            return true;
        }
        if(operation.equals("_IT_TIME_TO_DIE"))
        {
            // only the daemon's own connection may shut this server down
            ClientConnection clientconnection = server_request.orb().connect_table().holdConnection(server_request.orb().myDaemon(), 0);
            boolean fromDaemon = clientconnection.key.equals(server_request._conn.key);
            // The daemon closes its connection right after sending, so it may be gone already: one
            // held afresh has the key built from the daemon's reference, which the closed one had
            // before its connect message re-keyed it (old_key).
            fromDaemon = fromDaemon || clientconnection.key.equals(server_request._conn.old_key);
            // The connection held for the check is released before either outcome, including the
            // exit path.
            server_request.orb().connect_table().releaseConnection(clientconnection);
            if(!fromDaemon)
            {
                try
                {
                    // A shutdown request from any other connection is refused with NO_PERMISSION,
                    // and the server keeps running.
                    server_request.convertToException(new NO_PERMISSION(), false);
                    server_request.send(true);
                }
                catch(Exception ignored) { }
                return true;
            }
            // The whole JVM stops with status 1 and no reply is sent.
            System.exit(1);
        }
        // false tells the caller the operation was not handled here.
        return false;
    }

}

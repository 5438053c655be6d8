/*
 * Exposes the server request bound to the calling thread. Each accessor fetches that request from
 * the BOA's current_request holder through current(), which throws BAD_OPERATION 10255 with
 * COMPLETED_NO when none is set, and then returns one of the request's properties.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Current;

/**
 *   Gives access to the server request active in the current thread.
 */
 
public class OrbCurrent extends org.omg.CORBA.LocalObject implements Current
{
private BOA _boa;

private OrbCurrent()
{}
    
public OrbCurrent(BOA boa)
{
    _boa = boa;
}



public org.omg.CORBA.Principal get_principal()
{
    ServerRequest sr = current();
    return sr.get_principal();
}

public String get_principal_string()
{
    ServerRequest sr = current();
    return sr._caller;
}

public org.omg.CORBA.ServerRequest get_request()
{
    ServerRequest sr = current();
    // Wraps the request in a new DSIServerRequest on every call, so two calls return distinct
    // objects.
    return new DSIServerRequest(sr);
}

public org.omg.CORBA.Object get_object()
{
    ServerRequest sr = current();
    return sr.target();
}

public int get_protocol()
{
    ServerRequest sr = current();
    return sr._prot.targetProtocol();
}

public Object get_socket()
{
    ServerRequest sr = current();
    return sr.getClientConnection();
}

public String[] _ids()
{
    return null;
}


public String get_server()
{
    // Does not pass through current(), so no BAD_OPERATION is raised from here when no request is
    // active.
    return _boa.current_request().server();
}
public void set_server(String server)
{
    _boa.current_request().server(server);
}

private ServerRequest current()
{
    ServerRequest curr = _boa.current_request().retrieve();
    if (curr != null)
    {
        return curr;
    }
    throw ExceptionHelper.new_BAD_OPERATION("No server request is active in current thread", 
					10255, 
					CompletionStatus.COMPLETED_NO);
}
}

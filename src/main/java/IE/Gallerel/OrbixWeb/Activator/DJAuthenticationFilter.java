/*
 * Runs before a request is marshalled; for calls over protocol 0 to an object whose interface
 * marker is IT_daemon it reads the principal off the request's input stream, and it never blocks a
 * request.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.Features.AuthenticationFilter;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Request;

// The class DJAuthenticationFilter extends the basic AuthenticationFilter class.

public class DJAuthenticationFilter extends AuthenticationFilter
{
    public boolean inRequestPreMarshal(Request request)
    {
        // Stays true on every path, so the request always proceeds.
        boolean returnStatus = true;

        IE.Gallerel.OrbixWeb.CORBA.Request _request = (IE.Gallerel.OrbixWeb.CORBA.Request)request;

        // if target is null ....
        if (_request.target() == null)
            return returnStatus;

        ObjectRef ref = _OrbixWeb.Object(_request.target());

        // if target protocol is 0 and interface is the daemon
        if (_request.targetProtocol() == 0 &&
                    ref._interfaceMarker().equals("IT_daemon"))
        {
            // dummy read of the principal off the truncated request stream
            _request.create_input_stream().read_Principal();
        }

        return returnStatus;
    }
}

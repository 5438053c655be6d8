/*
 * Lets an ORB hand the opening of a client socket to other code, which gets host, port and target
 * reference and returns the connection or throws IOException.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.SocketConnection;

import java.io.IOException;

/**
 * Installed on an ORB (ORB.connectionMgr) to open the client connections itself, e.g. through
 * a shared pool.
 */
public interface ConnectionManager
{
    public SocketConnection connectTo(String host, int port, BaseObject target) throws IOException;
}

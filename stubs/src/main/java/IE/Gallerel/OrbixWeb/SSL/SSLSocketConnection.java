// Stand-in for the SSL add-on's secure connection. SSL is not installed, so opening one fails.
package IE.Gallerel.OrbixWeb.SSL;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.SocketConnection;
import IE.Gallerel.OrbixWeb.IIOP.IOR;

import java.io.IOException;

public class SSLSocketConnection extends SocketConnection
{
    public SSLSocketConnection(String host, int port, IOR ior, ORB orb) throws IOException
    {
        throw new IOException("SSL is not installed");
    }
}

/*
 * Carries the new location out of any call. An IOR-built forward also fills host and port, so a
 * handler can read those fields whichever constructor was used.
 */
package IE.Gallerel.OrbixWeb.IIOP;

/**
 * A request's object is elsewhere: at another IOR (a LOCATION_FORWARD reply), or at another host
 * and port (a server loader redirecting the client). Unchecked, so it can leave any call.
 */
public class LOCATION_FORWARD extends RuntimeException
{
    public LOCATION_FORWARD(IOR ior)
    {
        super("location forward");
        this.ior = ior;
        host = ior.host();
        port = ior._port();
    }

    public LOCATION_FORWARD(String host, int port)
    {
        super("location forward to " + host + ":" + port);
        this.host = host;
        this.port = port;
    }

    /**
     * Null when the forward was built from a host and port.
     */
    public IOR ior;
    public String host;
    public int port;
}

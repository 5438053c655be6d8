/*
 * Maps a server name, hop count and context to an array of host names.
 */
package IE.Gallerel.OrbixWeb.Features;

/**
 * Finds the hosts a server runs on, for a bind that names no host.
 */
public interface locatorClass
{
    public String[] lookUp(String serverName, short hops, org.omg.CORBA.Context ctx);
}

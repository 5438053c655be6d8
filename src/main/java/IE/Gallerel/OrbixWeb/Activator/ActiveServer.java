package IE.Gallerel.OrbixWeb.Activator;

/**
 * A server the daemon has running, as a ServerManager hands it out.
 */
public interface ActiveServer
{
}

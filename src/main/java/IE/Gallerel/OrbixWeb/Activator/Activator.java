package IE.Gallerel.OrbixWeb.Activator;

/**
 * The daemon's side of a BOA running in daemon mode (ORB.activator): the IT_daemon object that
 * answers for the daemon, the marker every launched server is registered under, and the hooks a
 * BOA calls when a server it hosts becomes ready or stops (impl_is_ready, deactivate_impl). The
 * daemon (orbixd) overrides the hooks to update its launch table; here a server that the daemon
 * does not track is simply not followed.
 */
public class Activator
{
    public Activator(IT_daemon daemon)
    {
        _daemon = daemon;
    }

    public IT_daemon IT_daemon()
    {
        return _daemon;
    }

    /** Launched servers are shared: one process for every marker. */
    public String myMarkerName()
    {
        return "*";
    }

    public String myMarkerPattern()
    {
        return "*";
    }

    public void serverReady(String serverName, String marker, Object details) {}

    public void serverNotReady(String serverName, String marker, Object details) {}

    private IT_daemon _daemon;
}

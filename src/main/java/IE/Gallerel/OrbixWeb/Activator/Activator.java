/*
 * Holds the daemon's repository finder and IT_daemon object once set has run; until then both
 * getters return null. Every launched server is keyed in the shared launch table by its name with
 * the anonymous marker, so serverReady and serverNotReady reach the same entry whatever marker
 * they are passed.
 */
package IE.Gallerel.OrbixWeb.Activator;

/**
 * The daemon's side of a BOA running in daemon mode (ORB.activator): the IT_daemon object that
 * answers for the daemon, its implementation repository, the marker every launched server is
 * registered under, and the hooks a BOA calls when a server it hosts (a server run inside the
 * daemon) becomes ready or stops (impl_is_ready, deactivate_impl). A server the daemon does not
 * track, the daemon itself among them, is simply not followed.
 */
public class Activator
{
    private IT_daemon _daemon;
    private DefImplFinder _finder;

    /** Called by orbixd once the repository is read and the IT_daemon object exists. */
    void set(DefImplFinder finder, IT_daemon daemon)
    {
        _finder = finder;
        _daemon = daemon;
    }

    public IT_daemon IT_daemon()
    {
        return _daemon;
    }

    public DefImplFinder finder()
    {
        return _finder;
    }

    /** Launched servers are shared: one process for every marker. */
    public String myMarkerName()
    {
        return Constants.ANON_MARKER;
    }

    public String myMarkerPattern()
    {
        return Constants.ANON_MARKER;
    }

    /** Wakes the launch waiting for this server. */
    public void serverReady(String serverName, String marker, Object details)
    {
        // The marker and details arguments are ignored; the lookup uses only the server name with
        // the anonymous marker.
        LaunchRecord record = DefImplFinder.getLaunchTable().get(key(serverName));
        if (record != null)
        {
            record.connect();
            record.serverReady();
        }
    }

    /** The server no longer takes requests: it is no longer running for the daemon. */
    public void serverNotReady(String serverName, String marker, Object details)
    {
        // After this, a later lookup for this server under the anonymous marker finds no record.
        DefImplFinder.getLaunchTable().remove(key(serverName));
    }

    private static String key(String serverName)
    {
        return LaunchTable.getLaunchKey(serverName, Constants.ANON_MARKER, null);
    }
}

package IE.Gallerel.OrbixWeb.Activator;

/**
 * The thread that follows one launched server; its launch record points back to it, so that
 * killing the server can stop it.
 */
public abstract class ServerThread extends Thread
{
    protected LaunchRecord launchRecord;

    public ServerThread(String name, LaunchRecord record)
    {
        super(name);
        setDaemon(true);
        launchRecord = record;
        record.setThread(this);
    }

    /** Takes the server's record out of the launch table, once it has ended. */
    protected void removeRecord()
    {
        String key = LaunchTable.getLaunchKey(launchRecord.serverName, Constants.ANON_MARKER, null);
        DefImplFinder.getLaunchTable().remove(key, launchRecord);
    }

    /** Ends the server. */
    abstract void forceExit();
}

/*
 * Base for threads that follow one launched server. The constructor links the thread and its
 * LaunchRecord in both directions. When the server ends, subclasses call removeRecord. A kill sets
 * killed and then interrupts the thread.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb._CORBA;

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
        // A daemon thread, so a watcher that is still running does not keep the JVM alive.
        setDaemon(true);
        launchRecord = record;
        record.setThread(this);
    }

    /**
     * One lock for every server, so the remove-then-check-then-drop sequence in removeRecord never
     * interleaves with another dropObjects call.
     */
    private static final Object objects = new Object();

    /**
     * Takes the server's record out of the launch table, once it has ended, and its objects out of
     * the daemon's, unless it was launched again meanwhile (that copy drops them before it starts).
     */
    protected void removeRecord()
    {
        String key = LaunchTable.getLaunchKey(launchRecord.serverName, Constants.ANON_MARKER, null);
        synchronized (objects)
        {
            DefImplFinder.getLaunchTable().remove(key, launchRecord);
            if (DefImplFinder.getLaunchTable().get(key) == null)
                dropObjects(launchRecord.serverName);
        }
    }

    /**
     * Disconnects the objects a server run inside the daemon left in the daemon's object table (a
     * process of its own left none there).
     */
    static void dropObjects(String serverName)
    {
        synchronized (objects)
        {
            // removeRecord calls this while it already holds the lock; Java monitors are
            // reentrant, so this does not block.
            for (Object o : _CORBA.Orbix.serverObjects(serverName))
                _CORBA.Orbix.disconnect((org.omg.CORBA.Object)o);
        }
    }

    /** Set before a kill interrupts the thread. */
    protected volatile boolean killed;

    /** Whether the server has been killed: impl_is_ready then ends it rather than waiting. */
    public boolean killed()
    {
        return killed;
    }

    /** Ends the server. */
    abstract void forceExit();
}

/*
 * Waits in its own thread for the launched process to exit, then calls removeRecord; forceExit
 * destroys the process, which ends that wait, so a forced stop also ends in the record's removal.
 */
package IE.Gallerel.OrbixWeb.Activator;

/**
 * Follows a server the daemon launched as a separate process, until that process ends.
 */
public class AutomaticServer extends ServerThread
{
    private Process process;

    public AutomaticServer(Process process, LaunchRecord record)
    {
        super("Thread for OrbixWeb server " + record.serverName + ", marker " + record.marker, record);
        this.process = process;
    }

    public void run()
    {
        try
        {
            process.waitFor();
        }
        catch (InterruptedException e) {}
        removeRecord();
    }

    void forceExit()
    {
        process.destroy();
    }
}

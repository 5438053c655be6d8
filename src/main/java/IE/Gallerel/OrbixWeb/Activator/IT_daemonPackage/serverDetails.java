/*
 * Plain data record for one running server, marshalled field by field by serverDetailsHelper in
 * the order the fields are declared here.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

/**
 * Struct IT_daemon::serverDetails: one running server as listActiveServers reports it.
 */
public final class serverDetails
{
    public String server;
    public String marker;
    public String user;
    public String code;
    public String comms;
    public String port;
    /**
     * Travels as an unsigned long on the wire but is held in a signed int.
     */
    public int pid;
    public LaunchStatus status;

    public serverDetails() {}

    public serverDetails(String server, String marker, String user, String code, String comms,
                         String port, int pid, LaunchStatus status)
    {
        this.server = server;
        this.marker = marker;
        this.user = user;
        this.code = code;
        this.comms = comms;
        this.port = port;
        this.pid = pid;
        this.status = status;
    }
}

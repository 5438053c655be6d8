/*
 * Wraps a launch record with the marker and user the server was requested under; the one-argument
 * constructor takes both from the record itself, and isDisconnected simply asks the record.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.Principal;

/**
 * A running server: its launch record, and the marker and user it was asked for under.
 */
public class DefActiveServer implements ActiveServer
{
    private String marker;
    private Principal user;
    private LaunchRecord record;

    public DefActiveServer(LaunchRecord record)
    {
        this(record.marker, record.user_name, record);
    }

    public DefActiveServer(String marker, Principal user, LaunchRecord record)
    {
        this.marker = marker;
        this.user = user;
        this.record = record;
    }

    public boolean isDisconnected()
    {
        return record.isDisconnected();
    }

    public LaunchRecord getLaunchRecord()
    {
        return record;
    }
}

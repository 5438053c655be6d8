/*
 * Interface through which the daemon reads and changes one server's registration and gets hold of
 * a running copy of it.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.NVList;

/**
 * Manages one registered server: its implementation repository details, its running copies,
 * and how it is launched.
 */
public interface ServerManager
{
    public String name();

    public String context();

    /** The 12 details, in the order of Constants.SERVERDETAILS_*. */
    public NVList details();

    public ActiveServer[] active();

    /** Sets a marker and its command from a MARKERS, COMMANDS list. */
    public void update(NVList details);

    /** Returns the running server, launching it first if there is none. */
    public ActiveServer load(NVList details);
}

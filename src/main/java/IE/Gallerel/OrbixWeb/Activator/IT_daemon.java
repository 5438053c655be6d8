package IE.Gallerel.OrbixWeb.Activator;

import org.omg.CORBA.StringHolder;

/**
 * IDL interface IT_daemon, the Orbix daemon, as far as the ORB asks it: the port a registered
 * server takes IIOP requests on, and its activation policy ("shared" or "per_method"), launching
 * the server if it is not running.
 */
public interface IT_daemon extends org.omg.CORBA.Object
{
    public void getIIOPDetails(String name, String marker, String command,
                               StringHolder iiop_port, StringHolder activation);
}

/*
 * Adds to the CORBA Object and to Stringable the accessors an OrbixWeb reference needs: the IOR it
 * was built from, the fields of its Orbix key, the ORB and loader that own it, and its string
 * forms, one of them chosen by a kind argument.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.IIOP.IOR;

/**
 * An OrbixWeb object reference: the Orbix key fields, its IOR and the ORB it belongs to.
 * BaseObject is the implementation.
 */
public interface ObjectRef extends org.omg.CORBA.Object, Stringable
{
    public void _IT_PING();
    public IOR _getIOR();
    public String _host();
    public String _id();
    public String _name();
    public String _interfaceMarker();
    public String _marker();
    public String _implementation();
    public LoaderClass _loader();
    public String _object_to_string();
    public String _object_to_string(int kind);
    public ORB _orb();
    public int _port();
}

/*
 * Binds each handler to its object before adding it to the inherited list, so _getObject returns
 * that object afterwards.
 */
package IE.Gallerel.OrbixWeb.Features;

/**
 * Service context handlers that each apply to one object.
 */
public class ServiceContextObjectList extends ServiceContextHandlerList
{
    public ServiceContextObjectList() {}

    public void register(ServiceContextHandler h, org.omg.CORBA.Object object)
    {
        h._setObject(object);
        super.register(h);
    }
}

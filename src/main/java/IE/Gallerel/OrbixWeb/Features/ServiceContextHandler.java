/*
 * Subclasses fix the context id at construction and implement four callbacks, one for each
 * direction of request and reply; _object stays null unless ServiceContextObjectList sets it.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.Request;

/**
 * Adds and reads one service context (by its id) on the requests and replies that pass through
 * the ORB. A handler registered for one object (ServiceContextObjectList) only sees that
 * object's requests.
 */
public abstract class ServiceContextHandler
{
    protected ServiceContextHandler(int id)
    {
        _id = id;
    }

    public int _getID()
    {
        return _id;
    }

    public org.omg.CORBA.Object _getObject()
    {
        return _object;
    }

    /**
     * Package-private, so only classes of this package can bind a handler to an object.
     */
    void _setObject(org.omg.CORBA.Object object)
    {
        _object = object;
    }

    public abstract void incomingRequestHandler(Request request);

    public abstract void outboundRequestHandler(Request request);

    public abstract void incomingReplyHandler(Request request);

    public abstract void outboundReplyHandler(Request request);

    private int _id;
    private org.omg.CORBA.Object _object;
}

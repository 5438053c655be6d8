/*
 * A doubly linked queue node holding one ServerRequest; next and prev start null and are set by
 * whoever links the node in.
 */
package IE.Gallerel.OrbixWeb.CORBA;

/**
 * A node of the ServerRequestCache queue.
 */
public class RequestCacheEntry
{
    public RequestCacheEntry(ServerRequest request)
    {
        sReq = request;
    }

    public RequestCacheEntry next;
    public RequestCacheEntry prev;
    public ServerRequest sReq;
}

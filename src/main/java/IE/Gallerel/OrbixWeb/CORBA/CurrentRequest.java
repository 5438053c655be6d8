/*
 * Declares only the slot operations; where the slot lives, shared or per thread, is decided by the
 * subclass the BOA uses.
 */
package IE.Gallerel.OrbixWeb.CORBA;

/**
 * Where a BOA keeps the server request being dispatched, and the server name that overrides
 * myServer() in the thread that set it. Subclasses choose one request slot for all threads or one
 * per thread.
 */
public abstract class CurrentRequest
{
    public abstract void store(ServerRequest request);

    public abstract ServerRequest retrieve();

    public abstract void remove();

    public abstract String server();

    public abstract void server(String name);
}

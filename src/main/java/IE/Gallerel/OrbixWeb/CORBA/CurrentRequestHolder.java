/*
 * Holds the request in one field shared by every thread, and the server name in a ThreadLocal.
 */
package IE.Gallerel.OrbixWeb.CORBA;

/**
 * A single slot: the BOA dispatches one request at a time. The server name is the calling thread's
 * own: set_server names the thread of a server run inside the daemon, not the daemon.
 */
public class CurrentRequestHolder extends CurrentRequest
{
    public CurrentRequestHolder() {}

    /**
     * Synchronized, so that a request stored by one thread is seen by another thread that
     * retrieves it.
     */
    public synchronized void store(ServerRequest request) { _request = request; }

    public synchronized ServerRequest retrieve() { return _request; }

    public synchronized void remove() { _request = null; }

    /**
     * Returns null in any thread that has never called server(name).
     */
    public String server() { return _server.get(); }

    public void server(String name) { _server.set(name); }

    private ServerRequest _request;
    private final ThreadLocal<String> _server = new ThreadLocal<>();
}

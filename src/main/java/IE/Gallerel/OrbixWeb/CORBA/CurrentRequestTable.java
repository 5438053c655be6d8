/*
 * Keeps both the request and the server name in ThreadLocals, so threads never see each other's
 * values.
 */
package IE.Gallerel.OrbixWeb.CORBA;

/**
 * One slot per thread, for a multi-threaded server where each thread dispatches its own request.
 */
public class CurrentRequestTable extends CurrentRequest
{
    public CurrentRequestTable() {}

    public void store(ServerRequest request) { _request.set(request); }

    /**
     * Returns null in a thread that has stored nothing, or that has called remove since its last
     * store.
     */
    public ServerRequest retrieve() { return _request.get(); }

    public void remove() { _request.remove(); }

    public String server() { return _server.get(); }

    public void server(String name) { _server.set(name); }

    private final ThreadLocal<ServerRequest> _request = new ThreadLocal<>();
    private final ThreadLocal<String> _server = new ThreadLocal<>();
}

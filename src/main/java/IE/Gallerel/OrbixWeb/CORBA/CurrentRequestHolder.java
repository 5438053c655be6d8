package IE.Gallerel.OrbixWeb.CORBA;

/**
 * A single slot: the BOA dispatches one request at a time.
 */
public class CurrentRequestHolder extends CurrentRequest
{
    public CurrentRequestHolder() {}

    public synchronized void store(ServerRequest request) { _request = request; }

    public synchronized ServerRequest retrieve() { return _request; }

    public synchronized void remove() { _request = null; }

    public synchronized String server() { return _server; }

    public synchronized void server(String name) { _server = name; }

    private ServerRequest _request;
    private String _server;
}

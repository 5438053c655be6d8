/*
 * Two callbacks, each passed the server name and the connection object, one on opening and one on
 * closing.
 */
package IE.Gallerel.OrbixWeb.Features;

/**
 * Told when a connection to or from a server opens and closes.
 */
public interface ioCallback
{
    public void OpenCallBack(String server, Object connection);

    public void CloseCallBack(String server, Object connection);
}

/*
 * Holds a single slot: exception(e) replaces any earlier exception, and clear sets the slot back
 * to null.
 */
package IE.Gallerel.OrbixWeb.CORBA;

/**
 * Holds the exception of a request.
 */
public class Environment extends org.omg.CORBA.Environment
{
    public Exception exception() { return _exception; }
    public void exception(Exception e) { _exception = e; }
    public void clear() { _exception = null; }

    private Exception _exception;
}

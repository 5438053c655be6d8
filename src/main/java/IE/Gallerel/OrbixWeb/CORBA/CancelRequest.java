/*
 * Being unchecked, it can pass out of reading code that declares no exceptions; its message is
 * always the same.
 */
package IE.Gallerel.OrbixWeb.CORBA;

/**
 * Thrown into the reading of a request that the client has cancelled; the dispatcher drops the
 * request without a reply.
 */
public class CancelRequest extends RuntimeException
{
    public CancelRequest()
    {
        super("request cancelled by the client");
    }
}

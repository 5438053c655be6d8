/*
 * Subclasses put the transformed body back into the holder and get the host, direction and request
 * for context; the error text is fixed unless a subclass overrides it.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.Request;
import IE.Gallerel.OrbixWeb.CORBA.octetSeqHolder;

/**
 * Transforms message bodies on the way out and in (e.g. encryption). transform returns false on
 * failure, and transform_error then says why.
 */
public abstract class IT_reqTransformer
{
    public abstract boolean transform(octetSeqHolder data, String host, boolean out, Request req);

    public String transform_error()
    {
        return "request transformation failed";
    }
}

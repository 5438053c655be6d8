/*
 * Casts OMG API objects to the OrbixWeb classes that implement them, so code holding the portable
 * types can reach the OrbixWeb methods. Each method checks the runtime class and returns the same
 * object cast, throwing BAD_PARAM otherwise. Principal copies instead of failing, and the stream
 * and Current methods cast without checking.
 */
package IE.Gallerel.OrbixWeb;

import IE.Gallerel.OrbixWeb.CORBA.Any;
import IE.Gallerel.OrbixWeb.CORBA.Context;
import IE.Gallerel.OrbixWeb.CORBA.InputCoder;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.OrbCurrent;
import IE.Gallerel.OrbixWeb.CORBA.OutputCoder;
import IE.Gallerel.OrbixWeb.CORBA.Principal;
import IE.Gallerel.OrbixWeb.CORBA.Request;
import IE.Gallerel.OrbixWeb.CORBA.TypeCode;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixTypeCode;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Narrowing from the OMG API types to the OrbixWeb classes behind them. A value of another ORB's
 * class gives BAD_PARAM (a ClassCastException for the streams).
 */
public class _OrbixWeb
{
    /**
     * The OrbixWeb reference behind an object: a BaseObject is returned as it is, a stub or servant
     * gives its delegate. A servant without a delegate lets ObjectImpl's BAD_OPERATION through.
     */
    public static ObjectRef Object(org.omg.CORBA.Object o)
    {
        // Null passes through as null, as in Any, ORB, Request, Context, NVList and Principal.
        if (o == null)
            return null;
        if (o instanceof ObjectRef)
            return (ObjectRef)o;
        if (o instanceof ObjectImpl)
        {
            org.omg.CORBA.portable.Delegate d = ((ObjectImpl)o)._get_delegate();
            // A stub whose delegate belongs to another ORB falls through to BAD_PARAM.
            if (d instanceof ObjectRef)
                return (ObjectRef)d;
        }
        throw new BAD_PARAM("not an OrbixWeb object reference", 0, CompletionStatus.COMPLETED_NO);
    }

    public static Any Any(org.omg.CORBA.Any a)
    {
        // Null passes the instanceof test only through the explicit check, so it is returned as a
        // null Any.
        if (a == null || a instanceof Any)
            return (Any)a;
        throw new BAD_PARAM("not an OrbixWeb Any", 0, CompletionStatus.COMPLETED_NO);
    }

    public static ORB ORB(org.omg.CORBA.ORB o)
    {
        if (o == null || o instanceof ORB)
            return (ORB)o;
        throw new BAD_PARAM("not an OrbixWeb ORB", 0, CompletionStatus.COMPLETED_NO);
    }

    public static Request Request(org.omg.CORBA.Request r)
    {
        if (r == null || r instanceof Request)
            return (Request)r;
        throw new BAD_PARAM("not an OrbixWeb Request", 0, CompletionStatus.COMPLETED_NO);
    }

    public static Context Context(org.omg.CORBA.Context c)
    {
        if (c == null || c instanceof Context)
            return (Context)c;
        throw new BAD_PARAM("not an OrbixWeb Context", 0, CompletionStatus.COMPLETED_NO);
    }

    public static NVList NVList(org.omg.CORBA.NVList l)
    {
        if (l == null || l instanceof NVList)
            return (NVList)l;
        throw new BAD_PARAM("not an OrbixWeb NVList", 0, CompletionStatus.COMPLETED_NO);
    }

    /** A foreign Principal is copied into an OrbixWeb one by its name. */
    public static Principal Principal(org.omg.CORBA.Principal p)
    {
        if (p == null || p instanceof Principal)
            return (Principal)p;
        // Only the name is carried over, and the result is a new object, not the argument.
        return new Principal(p.name());
    }

    /** The buffer behind one of this ORB's streams. */
    public static MarshalBuffer MarshalBuffer(InputStream s)
    {
        // The cast assumes the stream came from this ORB; any other stream fails with
        // ClassCastException.
        return ((InputCoder)s).coder();
    }

    public static MarshalBuffer MarshalBuffer(OutputStream s)
    {
        return ((OutputCoder)s).coder();
    }

    public static OrbixTypeCode TypeCode(org.omg.CORBA.TypeCode tc)
    {
        // Unlike the methods above, null fails the instanceof test and gives BAD_PARAM.
        if (tc instanceof TypeCode)
            return ((TypeCode)tc).orbixTypeCode();
        throw new BAD_PARAM("not an OrbixWeb TypeCode", 0, CompletionStatus.COMPLETED_NO);
    }

    /** The request context of the default ORB's BOA. */
    public static OrbCurrent Current()
    {
        // Goes through _CORBA.Orbix, so before that field is set this call fails with a
        // NullPointerException.
        return (OrbCurrent)_CORBA.Orbix.get_current();
    }
}

/*
 * Holds process-wide state for the OrbixWeb runtime in static fields of one class. The ORB and
 * protocol fields start null and are filled in by other classes, while the typecode constants are
 * built when the class first loads. Most of those constants come from singletonORB.primitiveTC, so
 * code using the constants and code asking singletonORB get the same objects.
 */
package IE.Gallerel.OrbixWeb;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.Protocol;
import IE.Gallerel.OrbixWeb.CORBA.TypeCode;
import IE.Gallerel.OrbixWeb.CORBA.singletonORB;

import org.omg.CORBA.TCKind;

/**
 * Globals of the OrbixWeb runtime: the default ORB, the shared protocol objects, the GIOP magic
 * and the typecodes of the primitive kinds.
 */
public class _CORBA
{
    /** The default ORB: the first one built (ORB.checkDefaultOrbInit). */
    public static ORB Orbix;

    /** Protocol objects shared by every connection; created on first use. */
    public static Protocol globIIOPProtocol;
    public static Protocol globOrbixProtocol;

    /** The four bytes that open every GIOP message. */
    public static final byte[] magic = {(byte)'G', (byte)'I', (byte)'O', (byte)'P'};

    /**
     * A fixed text naming the runtime.
     */
    public static final String _ORBIX_VERSION = "OrbixWeb 3.1";

    /** Initial size of the coder an encapsulated TypeCode is written into. */
    public static final int IT_IIOP_TC_ENCAP_SIZE = 256;

    /**
     * Static fields initialise in the order written, so loading this class calls primitiveTC once
     * for each kind listed.
     */
    public static final org.omg.CORBA.TypeCode _tc_null = prim(TCKind.tk_null);
    public static final org.omg.CORBA.TypeCode _tc_short = prim(TCKind.tk_short);
    public static final org.omg.CORBA.TypeCode _tc_long = prim(TCKind.tk_long);
    public static final org.omg.CORBA.TypeCode _tc_longlong = prim(TCKind.tk_longlong);
    public static final org.omg.CORBA.TypeCode _tc_ulonglong = prim(TCKind.tk_ulonglong);
    public static final org.omg.CORBA.TypeCode _tc_ushort = prim(TCKind.tk_ushort);
    public static final org.omg.CORBA.TypeCode _tc_ulong = prim(TCKind.tk_ulong);
    public static final org.omg.CORBA.TypeCode _tc_float = prim(TCKind.tk_float);
    public static final org.omg.CORBA.TypeCode _tc_double = prim(TCKind.tk_double);
    public static final org.omg.CORBA.TypeCode _tc_char = prim(TCKind.tk_char);
    public static final org.omg.CORBA.TypeCode _tc_octet = prim(TCKind.tk_octet);
    public static final org.omg.CORBA.TypeCode _tc_string = prim(TCKind.tk_string);
    public static final org.omg.CORBA.TypeCode _tc_boolean = prim(TCKind.tk_boolean);
    public static final org.omg.CORBA.TypeCode _tc_any = prim(TCKind.tk_any);
    public static final org.omg.CORBA.TypeCode _tc_TypeCode = prim(TCKind.tk_TypeCode);
    public static final org.omg.CORBA.TypeCode _tc_Principal = prim(TCKind.tk_Principal);
    public static final org.omg.CORBA.TypeCode _tc_wchar = prim(TCKind.tk_wchar);
    public static final org.omg.CORBA.TypeCode _tc_wstring = prim(TCKind.tk_wstring);
    /**
     * Built directly instead of through prim, so it is a new TypeCode object made when the class
     * loads.
     */
    public static final org.omg.CORBA.TypeCode _tc_Object = new TypeCode(TCKind.tk_objref);

    private static org.omg.CORBA.TypeCode prim(TCKind kind)
    {
        return singletonORB.primitiveTC(kind);
    }
}

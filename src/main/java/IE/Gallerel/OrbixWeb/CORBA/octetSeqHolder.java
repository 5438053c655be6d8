/*
 * Holds a byte array and marshals it as a CDR octet sequence, a ulong count followed by the
 * octets.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for a sequence of octets (message bodies handed to request transformers).
 */
public class octetSeqHolder implements Streamable
{
    public octetSeqHolder() {}

    public octetSeqHolder(byte[] initial)
    {
        value = initial;
    }

    public void _read(InputStream in)
    {
        // The array is sized from the count just read, so each _read replaces value with a new
        // array rather than filling the old one.
        value = new byte[in.read_ulong()];
        in.read_octet_array(value, 0, value.length);
    }

    public void _write(OutputStream out)
    {
        // value must be non-null here; an empty array writes count 0 and no octets.
        out.write_ulong(value.length);
        out.write_octet_array(value, 0, value.length);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        // Builds a new sequence-of-octet TypeCode on every call.
        return new TypeCode(TCKind.tk_sequence, null, null, null, 0, singletonORB.primitiveTC(TCKind.tk_octet));
    }

    public byte[] value;
}

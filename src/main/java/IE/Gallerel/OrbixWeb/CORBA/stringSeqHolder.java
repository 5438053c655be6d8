/*
 * Pairs a String[] with stringSeqHelper, which does all the reading, writing and type lookup.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for the IDL type stringSeq (sequence of strings).
 */
public class stringSeqHolder implements Streamable
{
    public stringSeqHolder() {}

    public stringSeqHolder(String[] initial)
    {
        value = initial;
    }

    public void _read(InputStream in)
    {
        // Replaces value with the array the helper returns rather than filling the existing one.
        value = stringSeqHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        stringSeqHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return stringSeqHelper.type();
    }

    public String[] value;
}

/*
 * Wraps a StringHolder as a Streamable: _read stores the decoded string into value.value, _write
 * sends value.value, and _type is the ORB's primitive string TypeCode.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Lets a caller's StringHolder serve as a DII argument: the string read for an out argument lands
 * in the caller's holder.
 */
public class StringHolderHolder implements Streamable
{
    public StringHolderHolder(StringHolder initial)
    {
        // The caller's holder is kept, not copied, so whatever _read decodes is visible to the
        // caller afterwards.
        value = initial;
    }

    public void _read(InputStream in)
    {
        value.value = in.read_string();
    }

    public void _write(OutputStream out)
    {
        out.write_string(value.value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return singletonORB.primitiveTC(TCKind.tk_string);
    }

    public StringHolder value;
}

/*
 * Holds a Java String carried as a narrow CORBA string for out and inout arguments: _read replaces
 * value from the stream, _write marshals it, and _type reports tk_string.
 */
package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;


public final class StringHolder
	implements Streamable
{
	public StringHolder()
	{
		value = null;
	}

	public StringHolder(String initial)
	{
		value = initial;
	}

	public void _read(InputStream _is)
	{
		// The previous value is discarded, so a holder is reused by reading into it again.
		value = _is.read_string();
	}

	public void _write(OutputStream _os)
	{
		_os.write_string(value);
	}

	public TypeCode _type()
	{
		return ORB.init().get_primitive_tc(TCKind.tk_string);
	}

	public String value;	
}

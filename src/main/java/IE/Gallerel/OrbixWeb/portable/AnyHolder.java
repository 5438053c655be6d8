/*
 * Holds a CORBA Any so it can serve as an out or inout argument: _read replaces value with the Any
 * read from a stream, _write marshals the current value, and _type reports the any TypeCode.
 */
package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;


public final class AnyHolder
	implements Streamable
{
	public AnyHolder()
	{
		value = null;
	}

	public AnyHolder(Any initial)
	{
		value = initial;
	}

	public void _read(InputStream _is)
	{
		value = _is.read_any();
	}

	public void _write(OutputStream _os)
	{
		_os.write_any(value);
	}

	public TypeCode _type()
	{
		// ORB.init() with no arguments returns the singleton ORB, used here only to look up the
		// primitive TypeCode.
		return ORB.init().get_primitive_tc(TCKind.tk_any);
	}

	public Any value;	
}

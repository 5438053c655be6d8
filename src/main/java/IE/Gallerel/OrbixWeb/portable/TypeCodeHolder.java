/*
 * Holds a TypeCode that is itself the transferred value, for out and inout arguments: _read and
 * _write move value through a stream, while _type reports tk_TypeCode.
 */
package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;


public final class TypeCodeHolder
	implements Streamable
{
	public TypeCodeHolder()
	{
		value = null;
	}

	public TypeCodeHolder(TypeCode initial)
	{
		value = initial;
	}

	public void _read(InputStream _is)
	{
		value = _is.read_TypeCode();
	}

	public void _write(OutputStream _os)
	{
		_os.write_TypeCode(value);
	}

	public TypeCode _type()
	{
		return ORB.init().get_primitive_tc(TCKind.tk_TypeCode);
	}

	public TypeCode value;
}

/*
 * Holds a Java String carried as a wide CORBA string: read_wstring and write_wstring are used
 * where StringHolder uses the narrow calls, and _type reports tk_wstring.
 */
package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;


public final class WstringHolder
	implements Streamable
{
	public WstringHolder()
	{
		value = null;
	}

	public WstringHolder(String initial)
	{
		value = initial;
	}

	public void _read(InputStream _is)
	{
		value = _is.read_wstring();
	}

	public void _write(OutputStream _os)
	{
		_os.write_wstring(value);
	}

	public TypeCode _type()
	{
		return ORB.init().get_primitive_tc(TCKind.tk_wstring);
	}

	public String value;
}

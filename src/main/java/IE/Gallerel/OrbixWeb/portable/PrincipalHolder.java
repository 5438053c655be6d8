/*
 * Holds a CORBA Principal for out and inout arguments. _read replaces value with the Principal
 * unmarshalled from the stream, _write marshals the current value, and _type reports the
 * tk_Principal TypeCode from the singleton ORB.
 */
package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.Principal;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;


public final class PrincipalHolder implements Streamable {
	public PrincipalHolder() {
		value = null;
	}

	public PrincipalHolder(Principal initial) {
		value = initial;
	}

	public void _read(InputStream _is) {
		value = _is.read_Principal();
	}

	public void _write(OutputStream _os) {
		_os.write_Principal(value);
	}

	public TypeCode _type() {
		return ORB.init().get_primitive_tc(TCKind.tk_Principal);
	}

	public Principal value;
}

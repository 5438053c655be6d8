/*
 * Holds a CORBA object reference for out and inout arguments: _read and _write move value through
 * a stream as an object reference. _type reports a TypeCode given at construction, or the generic
 * object-reference TypeCode.
 */
package IE.Gallerel.OrbixWeb.portable;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;


public final class ObjectHolder
	implements Streamable
{
	public ObjectHolder()
	{
		value = null;
	}

	public ObjectHolder(org.omg.CORBA.Object initial)
	{
		value = initial;
	}

	public ObjectHolder(org.omg.CORBA.Object initial, TypeCode tc)
	{
		value = initial;
		_tc = tc;
	}

	public void _read(InputStream _is)
	{
		value = _is.read_Object();
	}

	public void _write(OutputStream _os)
	{
		_os.write_Object(value);
	}

	public TypeCode _type()
	{
		// Only the two-argument constructor sets _tc, so the other constructors always fall
		// through to tk_objref.
		if (_tc != null) 
			return _tc;
		return ORB.init().get_primitive_tc(TCKind.tk_objref);
	}

	public org.omg.CORBA.Object value;
	/**
	 * Stays null unless the two-argument constructor supplied it.
	 */
	private TypeCode _tc;
}

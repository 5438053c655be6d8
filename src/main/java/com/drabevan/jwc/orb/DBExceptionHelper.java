/*
 * Marshals DBException. write emits errorNum, errorText, sqlErrorNum and sqlErrorText in that
 * order as short, string, short and string, and read restores them into a new instance in the same
 * order. type() builds and caches an exception TypeCode with these four members and the id from
 * id(). insert and extract pass the exception through an Any, with extract checking TypeCode
 * equality before reading.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of exception "DBException"
 */

public class DBExceptionHelper
{
	private static org.omg.CORBA.TypeCode _type;
	public DBExceptionHelper()
	{
	}

	public static void insert(org.omg.CORBA.Any any, DBException s)
	{
		any.insert_Streamable(new DBExceptionHolder(s));
	}

	public static DBException extract(org.omg.CORBA.Any any)
	{
		if (any.type().equal(type()))
		{
			org.omg.CORBA.portable.InputStream in = any.create_input_stream();
			return read(in);
		}
		else
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}

	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
        {
        	// Four members at the same positions as the read/write order; IDL short maps to Java
        	// short and string to String.
        	org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[4]; 

			_members[0] = new org.omg.CORBA.StructMember(
				"errorNum",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
				null
			);

			_members[1] = new org.omg.CORBA.StructMember(
				"errorText",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
				null
			);

			_members[2] = new org.omg.CORBA.StructMember(
				"sqlErrorNum",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),
				null
			);

			_members[3] = new org.omg.CORBA.StructMember(
				"sqlErrorText",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
				null
			);

			// Built with create_exception_tc rather than create_struct_tc, so the TypeCode kind is
			// exception even though the member list looks like a struct's.
			_type = org.omg.CORBA.ORB.init().create_exception_tc(id(),"DBException",_members);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return _id;
	}

	private static final String _id = "IDL:DBException:1.0";

	/**
	 * Reads the four members in the order write emits them; any change to one method's order must
	 * be matched in the other.
	 */
	public static DBException read(org.omg.CORBA.portable.InputStream _in)
	{
		DBException _s =  new DBException();
		_s.errorNum = _in.read_short();
		_s.errorText = _in.read_string();
		_s.sqlErrorNum = _in.read_short();
		_s.sqlErrorText = _in.read_string();
		return _s;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, DBException _s)
	{
		_out.write_short(_s.errorNum);
		_out.write_string(_s.errorText);
		_out.write_short(_s.sqlErrorNum);
		_out.write_string(_s.sqlErrorText);
	}

}

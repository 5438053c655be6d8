/*
 * Marshals DBRowSet. write emits numRows, resultCode and dbResultCode as longs and then the rows
 * matrix through ValueMatrixHelper; read fills a new instance in that same order. type() caches a
 * struct TypeCode built from these four members. insert and extract pass the struct through an
 * Any, with extract checking TypeCode equality before reading.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of struct "DBRowSet"
 */

public class DBRowSetHelper
{
	private static org.omg.CORBA.TypeCode _type;
	public DBRowSetHelper()
	{
	}

	public static void insert(org.omg.CORBA.Any any, DBRowSet s)
	{
		any.insert_Streamable(new DBRowSetHolder(s));
	}

	public static DBRowSet extract(org.omg.CORBA.Any any)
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
        	org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[4]; 

			_members[0] = new org.omg.CORBA.StructMember(
				"numRows",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			_members[1] = new org.omg.CORBA.StructMember(
				"resultCode",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			_members[2] = new org.omg.CORBA.StructMember(
				"dbResultCode",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			// The nested member's type comes from ValueMatrixHelper, so this TypeCode depends on
			// that helper's layout.
			_members[3] = new org.omg.CORBA.StructMember(
				"rows",
				ValueMatrixHelper.type(),
				null
			);

			_type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"DBRowSet",_members);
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

	private static final String _id = "IDL:DBRowSet:1.0";

	public static DBRowSet read(org.omg.CORBA.portable.InputStream _in)
	{
		DBRowSet _s =  new DBRowSet();
		// numRows is read as its own field; nothing here ties it to the number of entries in rows.
		_s.numRows = _in.read_long();
		_s.resultCode = _in.read_long();
		_s.dbResultCode = _in.read_long();
		_s.rows = ValueMatrixHelper.read(_in);
		return _s;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, DBRowSet _s)
	{
		_out.write_long(_s.numRows);
		_out.write_long(_s.resultCode);
		_out.write_long(_s.dbResultCode);
		// rows goes last, after the three int fields, matching both read and the member order in
		// type().
		ValueMatrixHelper.write(_out,_s.rows);
	}

}

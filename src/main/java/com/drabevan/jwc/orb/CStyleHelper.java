/*
 * Marshals a CStyle struct over CORBA. read and write move its eleven fields through a portable
 * stream in a fixed order, and hand the font, numeric style and borders fields to their own
 * helpers. type() builds a matching struct TypeCode once and caches it in a static field. insert
 * and extract move a value into and out of an Any, and extract first checks the Any's TypeCode
 * against type(). The member order in type() must stay identical to the read/write order.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of struct "CStyle"
 */

public class CStyleHelper
{
	/**
	 * Cached TypeCode, null until the first type() call; every later call returns the same object.
	 */
	private static org.omg.CORBA.TypeCode _type;
	public CStyleHelper()
	{
	}

	public static void insert(org.omg.CORBA.Any any, CStyle s)
	{
		// Wrapping in a holder makes the Any stream the value through CStyleHolder._write, which
		// calls this class's write.
		any.insert_Streamable(new CStyleHolder(s));
	}

	public static CStyle extract(org.omg.CORBA.Any any)
	{
		// TypeCode.equal compares structure; on a mismatch nothing is read and BAD_TYPECODE is
		// thrown.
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
        	// Eleven members, one per field that read and write handle, at the same positions;
        	// position, not name, defines where each field sits on the wire.
        	org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[11]; 

			_members[0] = new org.omg.CORBA.StructMember(
				"name",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
				null
			);

			_members[1] = new org.omg.CORBA.StructMember(
				"font",
				CFontHelper.type(),
				null
			);

			_members[2] = new org.omg.CORBA.StructMember(
				"fg",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			_members[3] = new org.omg.CORBA.StructMember(
				"bg",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			_members[4] = new org.omg.CORBA.StructMember(
				"align",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			_members[5] = new org.omg.CORBA.StructMember(
				"alignIndent",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			_members[6] = new org.omg.CORBA.StructMember(
				"textRotate",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			_members[7] = new org.omg.CORBA.StructMember(
				"numericStyle",
				CNumericStyleHelper.type(),
				null
			);

			_members[8] = new org.omg.CORBA.StructMember(
				"borders",
				CBorderArrayHelper.type(),
				null
			);

			_members[9] = new org.omg.CORBA.StructMember(
				"attr",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			_members[10] = new org.omg.CORBA.StructMember(
				"included",
				org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
				null
			);

			// The struct TypeCode uses the repository id from id(); once it is assigned, the null
			// check above skips this whole block.
			_type = org.omg.CORBA.ORB.init().create_struct_tc(id(),"CStyle",_members);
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

	private static final String _id = "IDL:CStyle:1.0";

	/**
	 * A CDR stream carries no field names, only values by position, so this sequence must match
	 * write exactly; swapping two reads would misplace every field that follows.
	 */
	public static CStyle read(org.omg.CORBA.portable.InputStream _in)
	{
		CStyle _s =  new CStyle();
		_s.name = _in.read_string();
		_s.font = CFontHelper.read(_in);
		_s.fg = _in.read_long();
		_s.bg = _in.read_long();
		_s.align = _in.read_long();
		_s.alignIndent = _in.read_long();
		_s.textRotate = _in.read_long();
		_s.numericStyle = CNumericStyleHelper.read(_in);
		_s.borders = CBorderArrayHelper.read(_in);
		_s.attr = _in.read_long();
		_s.included = _in.read_long();
		return _s;
	}

	/**
	 * Mirror of read: same eleven fields in the same order, with nested types delegated to their
	 * helpers just as read does.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _out, CStyle _s)
	{
		_out.write_string(_s.name);
		CFontHelper.write(_out,_s.font);
		_out.write_long(_s.fg);
		_out.write_long(_s.bg);
		_out.write_long(_s.align);
		_out.write_long(_s.alignIndent);
		_out.write_long(_s.textRotate);
		CNumericStyleHelper.write(_out,_s.numericStyle);
		CBorderArrayHelper.write(_out,_s.borders);
		_out.write_long(_s.attr);
		_out.write_long(_s.included);
	}

}

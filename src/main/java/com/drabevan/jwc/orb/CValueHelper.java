/*
 * Marshals the CValue union. write emits the discriminator as a long and then only the payload of
 * the selected variant. read reads the discriminator, reads the matching payload and stores it
 * through the CValue setter, which also restores the discriminator. type() builds a union TypeCode
 * with a long discriminator and seven labelled members once and caches it; insert and extract pass
 * values through an Any, with extract first checking TypeCode equality. The labels 1 to 7 here
 * must match CValue's setters and is_ checks.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of union "CValue"
 */

public class CValueHelper
{
	/**
	 * Cached union TypeCode, built on the first type() call.
	 */
	private static org.omg.CORBA.TypeCode _type;
	public CValueHelper()
	{
	}

	public static void insert(org.omg.CORBA.Any any, CValue s)
	{
		any.insert_Streamable(new CValueHolder(s));
	}

	public static CValue extract(org.omg.CORBA.Any any)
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
			// Each member pairs a label Any carrying the discriminator as a long with that
			// member's type; labels 1 to 7 follow CValue's numbering.
			org.omg.CORBA.UnionMember[] _members = new org.omg.CORBA.UnionMember[7];
				org.omg.CORBA.Any _any;

				// A fresh Any is created for each member, because each UnionMember keeps a
				// reference to its label Any.
				_any = _orb().create_any();
				_any.insert_long(1);
				_members[0] = new org.omg.CORBA.UnionMember(
					"numVal",
					_any,
					org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double),
					null
				);

				_any = _orb().create_any();
				_any.insert_long(2);
				_members[1] = new org.omg.CORBA.UnionMember(
					"strVal",
					_any,
					org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
					null
				);

				_any = _orb().create_any();
				_any.insert_long(3);
				_members[2] = new org.omg.CORBA.UnionMember(
					"nullVal",
					_any,
					org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean),
					null
				);

				_any = _orb().create_any();
				_any.insert_long(4);
				_members[3] = new org.omg.CORBA.UnionMember(
					"errVal",
					_any,
					org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),
					null
				);

				_any = _orb().create_any();
				_any.insert_long(5);
				_members[4] = new org.omg.CORBA.UnionMember(
					"dateTime",
					_any,
					org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double),
					null
				);

				_any = _orb().create_any();
				_any.insert_long(6);
				_members[5] = new org.omg.CORBA.UnionMember(
					"complex",
					_any,
					CComplexHelper.type(),
					null
				);

				_any = _orb().create_any();
				_any.insert_long(7);
				// extended is a fixed array of 10 octets rather than a sequence, so no length goes
				// on the wire; read and write both rely on exactly 10.
				_members[6] = new org.omg.CORBA.UnionMember(
					"extended",
					_any,
					_orb().create_array_tc(10, org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet)),
					null
				);

			_type = org.omg.CORBA.ORB.init().create_union_tc(id(),"CValue",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long),_members);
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

	private static final String _id = "IDL:CValue:1.0";

	public static CValue read(org.omg.CORBA.portable.InputStream _in)
	{
		CValue _u =  new CValue();
		// The discriminator comes first and selects what follows: for example, 1 is followed by a
		// double, 2 by a string and 7 by exactly 10 octets.
		switch (_in.read_long())
		{
			case 1:
			{
				double _uval;
				_uval = _in.read_double();
				// Calling the setter sets discriminator 1 as well as the value, so the union read
				// back is consistent without setting the discriminator separately.
				_u.numVal(_uval);
				break;
			}
			case 2:
			{
				String _uval;
				_uval = _in.read_string();
				_u.strVal(_uval);
				break;
			}
			case 3:
			{
				boolean _uval;
				_uval = _in.read_boolean();
				_u.nullVal(_uval);
				break;
			}
			case 4:
			{
				int _uval;
				_uval = _in.read_long();
				_u.errVal(_uval);
				break;
			}
			case 5:
			{
				double _uval;
				_uval = _in.read_double();
				_u.dateTime(_uval);
				break;
			}
			case 6:
			{
				CComplex _uval;
				_uval = CComplexHelper.read(_in);
				_u.complex(_uval);
				break;
			}
			case 7:
			{
				byte[] _uval;
				// The array is sized to 10 from the array TypeCode, since the stream carries no
				// length for it.
				_uval = new byte[10];
				_in.read_octet_array(_uval,0,_uval.length);
				_u.extended(_uval);
				break;
			}
			// For an unknown discriminator no payload is read from the stream, and the result
			// holds no value with discriminator Integer.MAX_VALUE.
			default:
				_u.__default();
		}
		return _u;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, CValue _u)
	{
		// The discriminator is written before the payload, the order read expects.
		_out.write_long(_u.discriminator());
		// With no default case, a discriminator outside 1 to 7 is written on its own with no
		// payload, which matches what read consumes for such a value.
		switch (_u.discriminator())
		{
			case 1:
				// Each getter re-checks the discriminator, but it cannot throw here because the
				// case label already matches it.
				_out.write_double(_u.numVal());
				break;
			case 2:
				_out.write_string(_u.strVal());
				break;
			case 3:
				_out.write_boolean(_u.nullVal());
				break;
			case 4:
				_out.write_long(_u.errVal());
				break;
			case 5:
				_out.write_double(_u.dateTime());
				break;
			case 6:
				CComplexHelper.write(_out,_u.complex());
				break;
			case 7:
				byte[] _XextendedValue = _u.extended();
				// Arrays that are null or not exactly 10 octets raise MARSHAL before any payload
				// byte is written.
				if (_XextendedValue == null || _XextendedValue.length != 10)
					throw new org.omg.CORBA.MARSHAL("Sequence/Array bounds error");
				_out.write_octet_array(_XextendedValue,0,_XextendedValue.length);
				break;
		}
	}

}

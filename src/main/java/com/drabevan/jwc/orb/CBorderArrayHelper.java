/*
 * Marshals an int array as an unbounded CORBA sequence of long, written as a count followed by the
 * elements. read and write must agree on this layout. extract first checks the Any's TypeCode
 * against the cached one from type().
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CBorderArrayHelper
{
    static private TypeCode _type;

    /* Insert/Extract Streamable values into/from Anys */

    public static void insert(Any _a, int[] _s) { _a.insert_Streamable(new CBorderArrayHolder(_s)); }

    public static int[] extract(Any _a) {
	if(!_a.type().equal(type()))
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(_a.create_input_stream());
    }

    /* TypeCode Access Functions */

    public static TypeCode type()
    {
        if (_type == null)
        {
            TypeCode _etype = _orb().get_primitive_tc(TCKind.tk_long);
            // A bound of 0 makes the sequence unbounded.
            _type = _orb().create_sequence_tc(0, _etype);

        }
        return _type;
    }

    public static ORB _orb()
    {
	    return ORB.init();
    }

    public static String id() { return "IDL:CBorderArray:1.0"; }

    /* Read/Write Operations */

    public static int[] read(InputStream _is)
    {
	// The leading count sizes the array, so {3, 5} is written as 2, 3, 5 and read back as a
	// two-element array; an empty array is just the count 0.
	int[] _s = new int[_is.read_long()];
	_is.read_long_array(_s, 0, _s.length);
	return _s;
    }

    public static void write( OutputStream _os, int[] _s)
    {
	_os.write_long(_s.length);
	_os.write_long_array(_s, 0, _s.length);
    }
}

/*
 * Marshals Java String arrays as an unbounded CORBA sequence of strings: a long count, then each
 * string written with write_string. Unlike the other array helpers here, the elements use the
 * ORB's primitive string typecode rather than a struct helper.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "StringArray"
 */

public class StringArrayHelper
{
    private static org.omg.CORBA.TypeCode _type;
    public StringArrayHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any, String[] s)
    {
        any.insert_Streamable(new StringArrayHolder(s));
    }

    public static String[] extract(org.omg.CORBA.Any any)
    {
        // The Any is decoded only if its typecode equals this sequence's typecode.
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
            // The element type is the primitive CORBA string; bound 0 on the sequence means
            // unbounded.
            org.omg.CORBA.TypeCode _OUR_TYPE = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0,_OUR_TYPE);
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

    private static final String _id = "IDL:StringArray:1.0";

    public static String[] read(org.omg.CORBA.portable.InputStream _in)
    {
        // A zero count gives an empty array.
        String[] _s = new String[_in.read_long()];
        for (int _i = 0; _i < _s.length; _i++)
        {
            _s[_i] = _in.read_string();
        }
        return _s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, String[] _s)
    {
        _out.write_long(_s.length);
        for (int _i = 0; _i < _s.length; _i++)
        {
            // The elements follow the count in array order, which read relies on.
            _out.write_string(_s[_i]);
        }
    }

}

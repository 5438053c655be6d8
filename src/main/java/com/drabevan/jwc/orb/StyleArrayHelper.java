/*
 * Encodes CStyle arrays as an unbounded CORBA sequence and decodes them back. The element count
 * goes out first as a long, then each style through CStyleHelper. type() builds the sequence
 * typecode on its first call, and extract checks Anys against it.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "StyleArray"
 */

public class StyleArrayHelper
{
    private static org.omg.CORBA.TypeCode _type;
    public StyleArrayHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any, CStyle[] s)
    {
        // The holder makes the Any serialise the array later through write.
        any.insert_Streamable(new StyleArrayHolder(s));
    }

    public static CStyle[] extract(org.omg.CORBA.Any any)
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
            org.omg.CORBA.TypeCode _OUR_TYPE = CStyleHelper.type();
            // Bound 0 marks the sequence as unbounded.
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

    private static final String _id = "IDL:StyleArray:1.0";

    public static CStyle[] read(org.omg.CORBA.portable.InputStream _in)
    {
        // A count of 0 reads back as an empty array.
        CStyle[] _s = new CStyle[_in.read_long()];
        for (int _i = 0; _i < _s.length; _i++)
        {
            _s[_i] = CStyleHelper.read(_in);
        }
        return _s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, CStyle[] _s)
    {
        // The count must come before the elements, since read sizes the array from it.
        _out.write_long(_s.length);
        for (int _i = 0; _i < _s.length; _i++)
        {
            CStyleHelper.write(_out,_s[_i]);
        }
    }

}

/*
 * Encodes arrays of CProperty as an unbounded CORBA sequence: a long count followed by each
 * element in order through CPropertyHelper. read, write and the typecode that type() builds on
 * first use all keep this same layout.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "PropertyList"
 */

public class PropertyListHelper
{
    private static org.omg.CORBA.TypeCode _type;
    public PropertyListHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any, CProperty[] s)
    {
        // Wrapping the array in the holder makes the Any encode it through write.
        any.insert_Streamable(new PropertyListHolder(s));
    }

    public static CProperty[] extract(org.omg.CORBA.Any any)
    {
        // Decoding goes ahead only when the Any holds exactly this sequence type.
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
            org.omg.CORBA.TypeCode _OUR_TYPE = CPropertyHelper.type();
            // A bound of 0 makes the sequence unbounded.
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

    private static final String _id = "IDL:PropertyList:1.0";

    public static CProperty[] read(org.omg.CORBA.portable.InputStream _in)
    {
        // The leading count sizes the array; a count of 0 yields an empty array.
        CProperty[] _s = new CProperty[_in.read_long()];
        for (int _i = 0; _i < _s.length; _i++)
        {
            _s[_i] = CPropertyHelper.read(_in);
        }
        return _s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, CProperty[] _s)
    {
        // A null array throws NullPointerException here.
        _out.write_long(_s.length);
        for (int _i = 0; _i < _s.length; _i++)
        {
            CPropertyHelper.write(_out,_s[_i]);
        }
    }

}

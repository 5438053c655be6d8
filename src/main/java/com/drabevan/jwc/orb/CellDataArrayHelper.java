/*
 * Marshals an unbounded sequence of CCellData. write sends the element count as a long and then
 * each element through CCellDataHelper; read allocates an array of the received count and fills it
 * in the same order. type() caches a sequence TypeCode over CCellDataHelper's type. insert and
 * extract pass the array through an Any after a TypeCode check.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "CellDataArray"
 */

public class CellDataArrayHelper
{
    private static org.omg.CORBA.TypeCode _type;
    public CellDataArrayHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any, CCellData[] s)
    {
        any.insert_Streamable(new CellDataArrayHolder(s));
    }

    public static CCellData[] extract(org.omg.CORBA.Any any)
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
            org.omg.CORBA.TypeCode _OUR_TYPE = CCellDataHelper.type();
            // A bound of 0 marks the sequence as unbounded, so no maximum length is encoded in the
            // TypeCode.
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

    private static final String _id = "IDL:CellDataArray:1.0";

    public static CCellData[] read(org.omg.CORBA.portable.InputStream _in)
    {
        // The array length comes straight from the leading count on the stream; a count of 0
        // yields a zero-length array and reads no elements.
        CCellData[] _s = new CCellData[_in.read_long()];
        for (int _i = 0; _i < _s.length; _i++)
        {
            _s[_i] = CCellDataHelper.read(_in);
        }
        return _s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, CCellData[] _s)
    {
        // The length prefix must come before the elements, because read sizes its array from it.
        _out.write_long(_s.length);
        for (int _i = 0; _i < _s.length; _i++)
        {
            CCellDataHelper.write(_out,_s[_i]);
        }
    }

}

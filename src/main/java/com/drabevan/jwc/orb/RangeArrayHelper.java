/*
 * Serialises CRange arrays as an unbounded CORBA sequence and reads them back: first the length as
 * a long, then each range through CRangeHelper. type() creates the sequence typecode on its first
 * call and reuses it for the check in extract.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "RangeArray"
 */

public class RangeArrayHelper
{
    private static org.omg.CORBA.TypeCode _type;
    public RangeArrayHelper()
    {
    }

    public static void insert(org.omg.CORBA.Any any, CRange[] s)
    {
        // Inserted through RangeArrayHolder so the Any streams the value with write.
        any.insert_Streamable(new RangeArrayHolder(s));
    }

    public static CRange[] extract(org.omg.CORBA.Any any)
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
            org.omg.CORBA.TypeCode _OUR_TYPE = CRangeHelper.type();
            // Bound 0 leaves the sequence length unlimited.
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

    private static final String _id = "IDL:RangeArray:1.0";

    public static CRange[] read(org.omg.CORBA.portable.InputStream _in)
    {
        // The array length comes straight from the count in the stream.
        CRange[] _s = new CRange[_in.read_long()];
        for (int _i = 0; _i < _s.length; _i++)
        {
            _s[_i] = CRangeHelper.read(_in);
        }
        return _s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, CRange[] _s)
    {
        // Writing the count first lets read size the array before it decodes the elements.
        _out.write_long(_s.length);
        for (int _i = 0; _i < _s.length; _i++)
        {
            CRangeHelper.write(_out,_s[_i]);
        }
    }

}

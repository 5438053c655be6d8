/*
 * A Streamable carrier for a CRange array; reading, writing and the typecode all come from
 * RangeArrayHelper.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "RangeArray"
 */

public final class RangeArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
    public CRange[] value;

    public RangeArrayHolder()
    {
    }

    public RangeArrayHolder(CRange[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // Each read swaps in a new array rather than reusing the old one.
        value = RangeArrayHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        RangeArrayHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return RangeArrayHelper.type();
    }

}

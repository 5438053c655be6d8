/*
 * A Streamable holder for a CSortKeys array that lets it travel as a CORBA out or inout value,
 * with SortKeysArrayHelper doing the work.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "SortKeysArray"
 */

public final class SortKeysArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
    public CSortKeys[] value;

    /**
     * Leaves value null until it is set or read.
     */
    public SortKeysArrayHolder()
    {
    }

    public SortKeysArrayHolder(CSortKeys[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = SortKeysArrayHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        SortKeysArrayHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SortKeysArrayHelper.type();
    }

}

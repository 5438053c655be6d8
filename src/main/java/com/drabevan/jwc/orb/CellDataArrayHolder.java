/*
 * Streamable wrapper for a CCellData array, delegating to CellDataArrayHelper. Unlike the struct
 * holders, the no-arg constructor leaves value null until it is assigned or filled by _read.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "CellDataArray"
 */

public final class CellDataArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
    public CCellData[] value;

    public CellDataArrayHolder()
    {
    }

    public CellDataArrayHolder(CCellData[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = CellDataArrayHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        CellDataArrayHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CellDataArrayHelper.type();
    }

}

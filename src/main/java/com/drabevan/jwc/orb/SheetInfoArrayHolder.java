/*
 * Wraps a CSheetInfo array as a Streamable so the CORBA runtime can marshal it, and defers every
 * operation to SheetInfoArrayHelper.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "SheetInfoArray"
 */

public final class SheetInfoArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
    public CSheetInfo[] value;

    /**
     * value starts null until it is assigned or filled by _read.
     */
    public SheetInfoArrayHolder()
    {
    }

    public SheetInfoArrayHolder(CSheetInfo[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // _read installs a newly decoded array.
        value = SheetInfoArrayHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        SheetInfoArrayHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SheetInfoArrayHelper.type();
    }

}

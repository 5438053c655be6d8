/*
 * Carries a CStyle array through CORBA streams as a Streamable: _read and _write hand the whole
 * value to StyleArrayHelper, and _type reports that helper's TypeCode, so the holder adds no
 * encoding of its own.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "StyleArray"
 */

public final class StyleArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
    public CStyle[] value;

    public StyleArrayHolder()
    {
    }

    public StyleArrayHolder(CStyle[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = StyleArrayHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        StyleArrayHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return StyleArrayHelper.type();
    }

}

/*
 * Wraps a CValue array for CORBA streams and for Any insertion. ValueArrayHelper.insert stores one
 * of these in an Any, and _read, _write and _type all defer to ValueArrayHelper, so the holder
 * keeps only the public value.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "ValueArray"
 */

public final class ValueArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
    public CValue[] value;

    public ValueArrayHolder()
    {
    }

    public ValueArrayHolder(CValue[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ValueArrayHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ValueArrayHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ValueArrayHelper.type();
    }

}

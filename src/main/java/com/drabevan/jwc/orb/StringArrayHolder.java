/*
 * A Streamable box for a String array so the CORBA runtime can pass it, using StringArrayHelper
 * for the wire form and the typecode.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "StringArray"
 */

public final class StringArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
    public String[] value;

    /**
     * value is null until it is set or read from a stream.
     */
    public StringArrayHolder()
    {
    }

    public StringArrayHolder(String[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = StringArrayHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        StringArrayHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return StringArrayHelper.type();
    }

}

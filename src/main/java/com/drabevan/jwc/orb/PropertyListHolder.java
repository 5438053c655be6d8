/*
 * Carries a CProperty array across CORBA calls as a Streamable, with PropertyListHelper doing all
 * the encoding.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "PropertyList"
 */

public final class PropertyListHolder
    implements org.omg.CORBA.portable.Streamable
{
    public CProperty[] value;

    /**
     * value stays null until it is assigned or read from a stream.
     */
    public PropertyListHolder()
    {
    }

    public PropertyListHolder(CProperty[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        // A read replaces the array outright.
        value = PropertyListHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        PropertyListHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return PropertyListHelper.type();
    }

}

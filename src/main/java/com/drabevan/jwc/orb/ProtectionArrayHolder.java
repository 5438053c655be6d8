/*
 * A Streamable box for a CProtection array, so the CORBA runtime can pass it; all encoding goes
 * through ProtectionArrayHelper.
 */
package com.drabevan.jwc.orb;

/**
 *  Generated from IDL definition of alias "ProtectionArray"
 */

public final class ProtectionArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
    public CProtection[] value;

    /**
     * Leaves value null; a later _read or assignment fills it.
     */
    public ProtectionArrayHolder()
    {
    }

    public ProtectionArrayHolder(CProtection[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ProtectionArrayHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ProtectionArrayHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ProtectionArrayHelper.type();
    }

}

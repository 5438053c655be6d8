/*
 * Streamable wrapper that lets a CStyle travel inside an Any or as an out/inout parameter; _read,
 * _write and _type all delegate to CStyleHelper.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of struct "CStyle"
 */

public final class CStyleHolder
	implements org.omg.CORBA.portable.Streamable
{
	public CStyle value;

	public CStyleHolder()
	{
		value = new CStyle();
	}

	public CStyleHolder(CStyle initialValue)
	{
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = CStyleHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		CStyleHelper.write(out,value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CStyleHelper.type();
	}

}

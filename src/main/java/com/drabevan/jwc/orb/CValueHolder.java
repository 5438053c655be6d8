/*
 * Streamable wrapper that lets a CValue travel inside an Any or as an out/inout parameter; _read,
 * _write and _type all delegate to CValueHelper.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of union "CValue"
 */

public final class CValueHolder
	implements org.omg.CORBA.portable.Streamable
{
	public CValue value;

	public CValueHolder()
	{
		value = new CValue();
	}

	public CValueHolder(CValue initialValue)
	{
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = CValueHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		CValueHelper.write(out,value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CValueHelper.type();
	}

}

/*
 * Streamable wrapper that lets a DBException travel inside an Any; _read, _write and _type
 * delegate to DBExceptionHelper.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of exception "DBException"
 */

public final class DBExceptionHolder
	implements org.omg.CORBA.portable.Streamable
{
	public DBException value;

	public DBExceptionHolder()
	{
		value = new DBException();
	}

	public DBExceptionHolder(DBException initialValue)
	{
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = DBExceptionHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		DBExceptionHelper.write(out,value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return DBExceptionHelper.type();
	}

}

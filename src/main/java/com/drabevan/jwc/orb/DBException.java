/*
 * User exception carrying an application error number and text plus an SQL error number and text;
 * its four public fields are the members DBExceptionHelper marshals. clone copies each non-null
 * string into a new String, while the short fields are copied by value.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of exception "DBException"
 */

public final class DBException
	extends org.omg.CORBA.UserException
	implements Cloneable
{
	public short errorNum;
	public String errorText;
	public short sqlErrorNum;
	public String sqlErrorText;
	public DBException()
	{
	}

	public DBException(short _errorNum, String _errorText, short _sqlErrorNum, String _sqlErrorText)
	{
		errorNum = _errorNum;
		errorText = _errorText;
		sqlErrorNum = _sqlErrorNum;
		sqlErrorText = _sqlErrorText;
	}

	public java.lang.Object clone()
	{
		try
		{
			DBException v = (DBException)super.clone();
			if (errorText != null)
				v.errorText = new String(errorText);

			if (sqlErrorText != null)
				v.sqlErrorText = new String(sqlErrorText);
			return v;
		}
		catch (java.lang.CloneNotSupportedException e)
		{
			throw new java.lang.Error(e.getMessage());
		}
	}
}

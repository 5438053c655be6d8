/*
 * Struct holding numRows, resultCode and dbResultCode as ints plus a ValueMatrix named rows; clone
 * replaces the rows reference with rows.clone() when rows is non-null.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of struct "DBRowSet"
 */

public final class DBRowSet
	implements Cloneable
{
	public int numRows;
	public int resultCode;
	public int dbResultCode;
	public ValueMatrix rows;
	public DBRowSet()
	{
	}

	public DBRowSet(int _numRows, int _resultCode, int _dbResultCode, ValueMatrix _rows)
	{
		numRows = _numRows;
		resultCode = _resultCode;
		dbResultCode = _dbResultCode;
		rows = _rows;
	}

	public java.lang.Object clone()
	{
		try
		{
			DBRowSet v = (DBRowSet)super.clone();
			if (rows != null)
				v.rows = (ValueMatrix)rows.clone();
			return v;
		}
		catch (java.lang.CloneNotSupportedException e)
		{
			throw new java.lang.Error(e.getMessage());
		}
	}
}

/*
 * Tagged union holding one of seven variants chosen by an int discriminator from 1 to 7: number,
 * string, null flag, error code, date-time, complex value or extended byte block. Each variant has
 * a setter that stores the value and sets its discriminator, an is_ check, and a getter that
 * throws BAD_OPERATION when the discriminator names another variant. Primitive variants are boxed
 * in CORBA holder objects inside one Object slot, so each getter casts back to the holder type its
 * setter used. CValueHelper reads and writes instances using the same numbering.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of union "CValue"
 */

public final class CValue
	implements Cloneable
{
	// Discriminator union value
	private int ___discriminator;

	// Opaque type for the union value
	private Object ___value;

	// Constructors
	public CValue()
	{
	}

	/**
	 * Only the discriminator is set; the value slot stays empty until a setter runs. Any value
	 * outside 1 to 7, such as 0 or 8, raises BAD_PARAM.
	 */
	public CValue(int discriminator)
	{
		switch (discriminator)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				___discriminator = discriminator;

				break;
			default:
				throw new org.omg.CORBA.BAD_PARAM("Discriminator out of range");
		}
	}

	/**
	 * A CValue made with the no-arg constructor and never set reports 0 here, which matches no
	 * variant, so every is_ check returns false.
	 */
	public int discriminator()
	{
		return ___discriminator;
	}

	/**
	 * Only discriminator 1 selects numVal; any value outside 1 to 7 also falls through to false.
	 */
	private boolean is_numVal(int discriminator)
	{
		switch (discriminator)
		{
			case 1:
				return true;
			case 2:
				return false;
			case 3:
				return false;
			case 4:
				return false;
			case 5:
				return false;
			case 6:
				return false;
			case 7:
				return false;
		}
		return false;
	}

	public boolean is_numVal()
	{
		return is_numVal(discriminator());
	}

	/**
	 * When the discriminator is not 1, BAD_OPERATION with COMPLETED_NO is thrown and nothing is
	 * returned; every getter below uses the same minor code.
	 */
	public double numVal()
	{
		if (!is_numVal())
			throw new org.omg.CORBA.BAD_OPERATION(12245,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		// numVal(double) stores variant 1 as a DoubleHolder, so this cast matches it.
		return ((org.omg.CORBA.DoubleHolder)___value).value;
	}

	public void numVal(double val)
	{
		// Discriminator and value are set together so they cannot disagree; whatever variant was
		// held before is replaced.
		___discriminator = 1;
		___value = new org.omg.CORBA.DoubleHolder(val);
	}

	private boolean is_strVal(int discriminator)
	{
		switch (discriminator)
		{
			case 1:
				return false;
			case 2:
				return true;
			case 3:
				return false;
			case 4:
				return false;
			case 5:
				return false;
			case 6:
				return false;
			case 7:
				return false;
		}
		return false;
	}

	public boolean is_strVal()
	{
		return is_strVal(discriminator());
	}

	public String strVal()
	{
		if (!is_strVal())
			throw new org.omg.CORBA.BAD_OPERATION(12245,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		// Strings are stored directly rather than in a holder.
		return (java.lang.String)___value;
	}

	public void strVal(String val)
	{
		___discriminator = 2;
		___value = val;
	}

	private boolean is_nullVal(int discriminator)
	{
		switch (discriminator)
		{
			case 1:
				return false;
			case 2:
				return false;
			case 3:
				return true;
			case 4:
				return false;
			case 5:
				return false;
			case 6:
				return false;
			case 7:
				return false;
		}
		return false;
	}

	public boolean is_nullVal()
	{
		return is_nullVal(discriminator());
	}

	public boolean nullVal()
	{
		if (!is_nullVal())
			throw new org.omg.CORBA.BAD_OPERATION(12245,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		// Variant 3 is stored as a BooleanHolder by nullVal(boolean).
		return ((org.omg.CORBA.BooleanHolder)___value).value;
	}

	public void nullVal(boolean val)
	{
		___discriminator = 3;
		___value = new org.omg.CORBA.BooleanHolder(val);
	}

	private boolean is_errVal(int discriminator)
	{
		switch (discriminator)
		{
			case 1:
				return false;
			case 2:
				return false;
			case 3:
				return false;
			case 4:
				return true;
			case 5:
				return false;
			case 6:
				return false;
			case 7:
				return false;
		}
		return false;
	}

	public boolean is_errVal()
	{
		return is_errVal(discriminator());
	}

	public int errVal()
	{
		if (!is_errVal())
			throw new org.omg.CORBA.BAD_OPERATION(12245,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		// Variant 4 is stored as an IntHolder by errVal(int).
		return ((org.omg.CORBA.IntHolder)___value).value;
	}

	public void errVal(int val)
	{
		___discriminator = 4;
		___value = new org.omg.CORBA.IntHolder(val);
	}

	private boolean is_dateTime(int discriminator)
	{
		switch (discriminator)
		{
			case 1:
				return false;
			case 2:
				return false;
			case 3:
				return false;
			case 4:
				return false;
			case 5:
				return true;
			case 6:
				return false;
			case 7:
				return false;
		}
		return false;
	}

	public boolean is_dateTime()
	{
		return is_dateTime(discriminator());
	}

	public double dateTime()
	{
		if (!is_dateTime())
			throw new org.omg.CORBA.BAD_OPERATION(12245,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		// dateTime uses the same DoubleHolder type as numVal, so only the discriminator tells them
		// apart: after dateTime(2.5), numVal() throws even though a DoubleHolder is stored.
		return ((org.omg.CORBA.DoubleHolder)___value).value;
	}

	public void dateTime(double val)
	{
		___discriminator = 5;
		___value = new org.omg.CORBA.DoubleHolder(val);
	}

	private boolean is_complex(int discriminator)
	{
		switch (discriminator)
		{
			case 1:
				return false;
			case 2:
				return false;
			case 3:
				return false;
			case 4:
				return false;
			case 5:
				return false;
			case 6:
				return true;
			case 7:
				return false;
		}
		return false;
	}

	public boolean is_complex()
	{
		return is_complex(discriminator());
	}

	public CComplex complex()
	{
		if (!is_complex())
			throw new org.omg.CORBA.BAD_OPERATION(12245,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		// The CComplex is stored and returned as the same reference; the setter makes no copy.
		return (CComplex)___value;
	}

	public void complex(CComplex val)
	{
		___discriminator = 6;
		___value = val;
	}

	private boolean is_extended(int discriminator)
	{
		switch (discriminator)
		{
			case 1:
				return false;
			case 2:
				return false;
			case 3:
				return false;
			case 4:
				return false;
			case 5:
				return false;
			case 6:
				return false;
			case 7:
				return true;
		}
		return false;
	}

	public boolean is_extended()
	{
		return is_extended(discriminator());
	}

	public byte[] extended()
	{
		if (!is_extended())
			throw new org.omg.CORBA.BAD_OPERATION(12245,org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		return (byte[])___value;
	}

	/**
	 * The array reference is stored as passed; its length is checked only later, in
	 * CValueHelper.write.
	 */
	public void extended(byte[] val)
	{
		___discriminator = 7;
		___value = val;
	}

	/**
	 * Sets a discriminator of Integer.MAX_VALUE with no value, which matches none of the seven
	 * variants; CValueHelper.read uses this for discriminators it does not recognise.
	 */
	public void __default()
	{
		___discriminator = java.lang.Integer.MAX_VALUE;
		___value = null;
	}

	/**
	 * super.clone copies the discriminator and the value reference. The switch then makes new
	 * objects only for the string (variant 2) and the complex value (variant 6); every other case
	 * keeps the same reference as the original.
	 */
	public java.lang.Object clone()
	{
		try
		{
			CValue v = (CValue)super.clone();
			// A union with an empty value slot, whether new or after __default, needs no
			// per-variant handling.
			if (___value == null)
				return v;

			switch (___discriminator)
			{
				case 1:
					v.___value = ___value;
					break;
				case 2:
					v.___value = new String((String)___value);
					break;
				case 3:
					v.___value = ___value;
					break;
				case 4:
					v.___value = ___value;
					break;
				case 5:
					v.___value = ___value;
					break;
				case 6:
					v.___value = (CComplex)((CComplex)___value).clone();
					break;
				case 7:
					v.___value = ___value;
					break;
			}
			return v;
		}
		catch (java.lang.CloneNotSupportedException e)
		{
			// Cannot happen, because this class implements Cloneable; it is rethrown as an Error
			// so clone declares no checked exception.
			throw new java.lang.Error(e.getMessage());
		}
	}
}

/*
 * Holds three dimensions and a flat CValue array as a struct whose fields are set directly or
 * through the full constructor. clone copies the array and each element, so a copy can be changed
 * without touching the source.
 */
package com.drabevan.jwc.orb;

/**
 *	Generated from IDL definition of struct "ValueMatrix"
 */

public final class ValueMatrix
	implements Cloneable
{
	public short dim1;
	public short dim2;
	public short dim3;
	public CValue[] elements;
	public ValueMatrix()
	{
	}

	public ValueMatrix(short _dim1, short _dim2, short _dim3, CValue[] _elements)
	{
		dim1 = _dim1;
		dim2 = _dim2;
		dim3 = _dim3;
		elements = _elements;
	}

	/**
	 * elements is deep-copied, each value through CValue.clone. The dimensions are copied by
	 * super.clone.
	 */
	public java.lang.Object clone()
	{
		try
		{
			ValueMatrix v = (ValueMatrix)super.clone();
			if (elements != null)
			{
				// A null element stays null in the copy.
				v.elements = new CValue[elements.length];
				for (int i = 0; i < elements.length; i++)
					if (elements[i] != null)
						v.elements[i] = (CValue)elements[i].clone();
			}
			return v;
		}
		catch (java.lang.CloneNotSupportedException e)
		{
			throw new java.lang.Error(e.getMessage());
		}
	}
}

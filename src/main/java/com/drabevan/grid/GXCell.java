/*
 * Identifies a grid cell by row and column. Negative coordinates mark an unset cell, and equals
 * and hashCode both use the two fields so cells can serve as hash keys.
 */
package com.drabevan.grid;

import java.io.Serializable;


public class GXCell implements Serializable, Cloneable
{
	public int row, col;

	/**
	 * Row and column -1 mark an unset cell, which isValid reports as false.
	 */
	public GXCell()
	{
		this.row = -1;
		this.col = -1;
	}

	public GXCell(int r, int c)
	{
		row = r;
		col = c;
	}

	/**
	 * Only row and col are compared, consistent with hashCode.
	 */
	public final boolean equals(Object obj)
	{
		if( obj == null ) return false;
		if(((GXCell) obj).row == row && ((GXCell)obj).col == col)
			return true;
		else
			return false;
	}

	public final boolean isValid()
	{
		if( row >= 0 && col >= 0 )
			return true;
		else
			return false;
	}

	public synchronized Object clone()
	{
		try
		{
			GXCell cell = (GXCell) super.clone();
			return cell;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}

	public String toString()
	{
		return getClass().getName() + "[row=" + row + ",col=" + col + "]";
	}

	public int hashCode()
	{
		// Equal cells always hash alike; for example, row 2, col 3 gives 2 ^ 93 = 95.
		return row ^ (col * 31);
	}
}

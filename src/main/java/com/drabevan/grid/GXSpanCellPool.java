/*
 * Records merged (spanning) cells in two sparse lookup tables. m_SpanCols is indexed by row, then
 * column; m_SpanRows holds the same data with the axes swapped. Each cell covered by a span holds
 * an Integer with the span's first index, so a lookup from any cell in the span recovers its whole
 * extent. storeSpanCellsRowCol writes both tables through one static routine by swapping
 * coordinates, and clears them instead when isinit is false.
 */
package com.drabevan.grid;

import java.io.Serializable;

public class GXSpanCellPool implements Serializable
{
	/**
	 * Per row, a GXPtrArray of columns; each cell covered by a horizontal span holds its starting
	 * column.
	 */
	GXPtrArray m_SpanCols;
	public GXSpanCellPool()
	{
		m_SpanCols = new GXPtrArray();
	}
	/**
	 * Per column, a GXPtrArray of rows holding the starting row of a vertical span.
	 */
	GXPtrArray m_SpanRows = new GXPtrArray();
	public void makeEmpty()
	{
		m_SpanCols.removeAllElements();
		m_SpanRows.removeAllElements();
	}
	public void initFromRangeList(GXPtrArray array)
	{
		// Stops at the first range that stores nothing in either table, such as a single cell, so
		// later ranges are skipped.
		makeEmpty();
		int count = array.size();
		if(count > 0)
		{
			for(int i = 0; i < count; i++ )
			{
				GXRange nset = (GXRange) array.getAt(i);
				if(!storeSpanCellsRowCol(nset.top,nset.left,nset.bottom,nset.right, true))
					break;
			}
		}
	}
	public void initFromRangeList(GXPtrArray array, boolean bRow)
	{
		// Clears only one table, yet each range is still stored into both.
		if(bRow)
			m_SpanRows.removeAllElements();
		else
			m_SpanCols.removeAllElements();
		int count = array.size();
		if(count > 0)
		{
			for(int i = 0; i < count; i++ )
			{
				GXRange nset = (GXRange) array.getAt(i);
				if(!storeSpanCellsRowCol(nset.top,nset.left,nset.bottom,nset.right, true))
					break;
			}
		}
	}
	public boolean getSpanCellsRowCol(int row, int col, GXRange outrange, boolean isrows)
	{
		if(isrows) 
			return getSpanCellsRowColImp(row,col,outrange, true,m_SpanRows);
		else 
			return getSpanCellsRowColImp(row,col,outrange, false,m_SpanCols);
	}
	public boolean getSpanCellsRowCol(int row, int col, GXRange outrange)
	{
		// Both tables are queried. If both report a span, the row span overwrites outrange.
		boolean resultCols = getSpanCellsRowColImp(row, col, outrange, false,m_SpanCols);
		boolean resultRows = getSpanCellsRowColImp(row, col, outrange, true,m_SpanRows);
		return resultCols || resultRows;
	}
	public boolean storeSpanCellsRowCol(int top, int left, int bottom, int right, boolean isinit)
	{
		boolean result = false;
		try
		{
			boolean resultCols = storeSpanCellsRowColImp(top,left,bottom,right,isinit,m_SpanCols);
			boolean resultRows = storeSpanCellsRowColImp(left,top,right,bottom,isinit,m_SpanRows);
			result = resultCols || resultRows;
		}
		catch(Exception e)
		{
			// Any exception thrown while storing is swallowed and reported as false.
			result = false;
		}
		return result;
	}
	public static boolean getSpanCellsRowColImp(int row1, int col1, GXRange outrange, boolean isrows, GXPtrArray array)
	{
		boolean result = false;
		// Swapping lets one routine read either table.
		int row = isrows ? col1 : row1;
		int col = isrows ? row1 : col1;
		int k;
		k = col;
		GXPtrArray colrow = null;
		Integer num = null;
		if(row < array.size())
			colrow = (GXPtrArray)array.getAt(row);
		if(colrow != null && k < colrow.size())
			num = (Integer)colrow.getAt(k);
		if(num != null)
		{
			// Walks forward while cells share the same start. For entries [null,1,1,1,null]
			// queried at column 2, num is 1, k stops at 4, and the span is 1..3.
			while((k < colrow.size()) && num.equals(colrow.getAt(k)))
				k++;
			if(isrows)
				outrange.setCells(num.intValue(),col1, k - 1,col1);
			else
				outrange.setCells(row1, num.intValue(), row1, k - 1);
			result = true;
		}
		return result;
	}
	public static boolean storeSpanCellsRowColImp(int top, int left, int bottom, int right,boolean isinit, GXPtrArray array)
	{
		boolean result = false;
		// When storing, a range only one column wide along this table's axis is skipped. Clearing
		// always proceeds.
		if ((isinit!=true) || (right != left))
		{
			for(int i = top; i <= bottom; i++)
			{
				int k = left;
				int row = i;
				GXPtrArray colrow = null;
				if(row < array.size())
					colrow = (GXPtrArray) array.getAt(row);
				if(colrow == null)	{
					if(!isinit)
						continue;
					colrow = new GXPtrArray();
					array.setAtGrow(row, colrow);
				}
				Integer num = null;
				if(colrow != null && k < colrow.size())
					num = (Integer)colrow.getAt(k);
				if(isinit)
				{
					// Writes left into left..right, then nulls the tail of whatever span used to
					// cover left. Example: an old span 1..6 overwritten by 3..4 gets columns 5..6
					// cleared.
					for(; k <= right; colrow.setAtGrow(k++, new Integer(left)));
					for(; (num != null) && (k < colrow.size()) && num.equals(colrow.getAt(k)); colrow.setAt(k++, null));
					result = true;
				}
				else
				{
					if(num != null)
					{
						// Clearing reads only the entry at left and removes from there to the end
						// of that span.
						for(; (k < colrow.size()) && num.equals(colrow.getAt(k)); colrow.setAt(k++,null));
						result = true;
					}
				}
			}
		}
		return result;
	}
}

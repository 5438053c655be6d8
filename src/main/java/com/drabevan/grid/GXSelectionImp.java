/*
 * Keeps the grid's current selection as a list of GXRange objects, stored directly in the Vector
 * this class extends, and reads row, column and header counts from the grid held in m_target.
 * shiftSelectionRange sends each row or column insert, remove or move to a method that rewrites
 * range bounds in place, so the selection follows the cells it covered. setSelectRange either
 * replaces the whole selection or cuts a range out of every range it overlaps. The query methods
 * test rows, columns and cells against the stored ranges and build sorted index arrays from them.
 */
package com.drabevan.grid;

import java.io.Serializable;
import java.util.Vector;

public class GXSelectionImp extends Vector implements IGXSelection, Serializable
{
	/**
	 * Grid whose row, column and header counts are read at the moment of each call, never cached.
	 */
	protected GXCore1 m_target;
	public GXSelectionImp(GXCore1 grid)
	{
		super();
		m_target = grid;
	}
	// action: 1 = remove, 2 = insert, 0 = move
	public void shiftSelectionRange(int nFirst, int nLast, int nTarget, int action, boolean bRows)
	{
		// Action codes other than 0, 1 and 2 do nothing. For inserts nLast is passed as the number
		// of rows or columns, not as an end index, and nTarget is only used by moves.
		if(action == 1 && bRows)
			removeRows(nFirst, nLast, m_target.getRowCount());
		else if(action == 1 && !bRows)
			removeCols(nFirst, nLast, m_target.getColCount());
		else if(action == 2 && bRows)
			insertRows(nFirst, nLast);
		else if(action == 2 && !bRows)
			insertCols(nFirst, nLast);
		else if(action == 0 && !bRows)
			moveCols(nFirst, nLast, nTarget, m_target.getColCount());
		else if(action == 0 && bRows)
			moveRows(nFirst, nLast, nTarget, m_target.getRowCount());
	}
	public void insertRows(int row, int num)
	{
		int sz = size();
		for(int i =0; i < sz; i++)
		{
			GXRange sr = (GXRange) elementAt(i);
			// Only the bounds at or past the insertion point move, so a range that straddles it
			// grows. Inserting 2 at row 5 turns rows 3..6 into 3..8, while inserting at row 3
			// turns them into 5..8.
			if(sr.top >= row)
				sr.top += num;
			if(sr.bottom >= row)
				sr.bottom += num;
		}
	}
	public void insertCols(int col, int num)
	{
		int sz = size();
		for(int i =0; i < sz; i++)
		{
			GXRange sr = (GXRange) elementAt(i);
			if(sr.left >= col)
				sr.left += num;
			if(sr.right >= col)
				sr.right += num;
		}
	}
	public void removeRows(int top, int bottom, int num)
	{
		int len = (bottom - top) + 1;
		int sz = size();
		for(int i =0; i < sz; i++)
		{
			GXRange sr = (GXRange) elementAt(i);
			if(sr.isValid())
			{
				// A range lying wholly inside the removed block is flagged invalid but stays in
				// the vector.
				if(sr.top >= top && sr.bottom <= bottom)
					sr.m_bValid = false;
				else
				{
					if(sr.top >= top)
						sr.top = Math.max(top, Math.max(bottom, sr.top) - len);
					if(sr.bottom >= top)
						sr.bottom = Math.max(bottom, sr.bottom) - len;
					sr.m_bValid = !(sr.bottom < sr.top);
				}
				// Clamps the bottom to num, the row count the caller passed, for every range still
				// valid before this removal.
				sr.bottom = Math.min(sr.bottom, num);
			}
		}
	}
	public void removeCols(int left, int right, int num)
	{
		int len = (right - left) + 1;
		int sz = size();
		for(int i =0; i < sz; i++)
		{
			GXRange sr = (GXRange) elementAt(i);
			if(sr.isValid())
			{
				// Column version of removeRows, with the same rules and clamping applied to left
				// and right.
				if(sr.left >= left && sr.right <= right)
					sr.m_bValid = false;
				else
				{
					if(sr.left >= left)
						sr.left = Math.max(left, Math.max(right, sr.left) - len);
					if(sr.right >= left)
						sr.right = Math.max(right, sr.right) - len;
					sr.m_bValid = !(sr.right < sr.left);
				}
				sr.right = Math.min(sr.right, num);
			}
		}
	}
	public void moveCols(int left, int right, int dest, int num)
	{
		int len = (right - left) + 1;
		int sz = size();
		for(int i =0; i < sz; i++)
		{
			GXRange sr = (GXRange) elementAt(i);
			// Only the range's first column decides its case, so a range keeps its width. Moving
			// forward places the block so it ends on dest: moving cols 2..3 to dest 6 sends col 2
			// to 5 and col 3 to 6.
			if(sr.left >= left && sr.left <= right && right < dest)
			{
				sr.left = dest - len + (sr.left - left) + 1;
				sr.right = dest - len + (sr.right - left) + 1;
			}
			else if(sr.left >= left && sr.left <= right && dest < left)
			{
				sr.left = dest + (sr.left - left) + 1;
				sr.right = dest + (sr.right - left) + 1;
			}
			else if(sr.left > right && sr.left <= dest)
			{
				sr.left -= len;
				sr.right -= len;
			}
			else if(sr.left > dest && sr.left < left)
			{
				sr.left += len;
				sr.right += len;
			}
			// Runs for every range, whichever case matched and whether or not it is valid.
			sr.right = Math.min(sr.right, num);
		}
	}
	public void moveRows(int top, int bottom, int dest, int num)
	{
		int len = (bottom - top) + 1;
		int sz = size();
		for(int i =0; i < sz; i++)
		{
			GXRange sr = (GXRange) elementAt(i);
			// Row version of moveCols, with the same cases on top and bottom.
			if(sr.top >= top && sr.top <= bottom && bottom < dest)
			{
				sr.top = dest - len + (sr.top - top) + 1;
				sr.bottom = dest - len + (sr.bottom - top) + 1;
			}
			else if(sr.top >= top && sr.top <= bottom && dest < top)
			{
				sr.top = dest + (sr.top - top) + 1;
				sr.bottom = dest + (sr.bottom - top) + 1;
			}
			else if(sr.top > bottom && sr.top <= dest)
			{
				sr.top -= len;
				sr.bottom -= len;
			}
			else if(sr.top > dest && sr.top < top)
			{
				sr.top += len;
				sr.bottom += len;
			}
			sr.bottom = Math.min(sr.bottom, num);
		}
	}
	public void addSelectRange(GXRange sr1)
	{
		// Rejects null, invalid ranges and any range that Vector.contains already reports as
		// present.
		if(sr1 != null && sr1.isValid() && !contains(sr1))
			addElement(sr1);
	}
	/**
	 * Returns true in both branches. With bSingle false, sr1 is never added; its area is only
	 * subtracted from the existing ranges.
	 */
	public boolean setSelectRange(GXRange sr1, boolean bSingle)
	{
		boolean result = false;
		if(!bSingle)
		{
			GXRange srInter = new GXRange();
			// Overlap is tested on clones expanded against the grid's counts, so the stored ranges
			// and sr1 are compared by concrete bounds.
			GXRange sr2 = (GXRange) sr1.clone();
			sr2.expandRange(1,1, m_target.getRowCount(), m_target.getColCount());
			int sz = size();
			// No increment here. Removing element i shifts the next one into slot i, and sz
			// shrinks so the pieces appended at the end are not revisited in this pass.
			for(int i = 0; i < sz; )
			{
				GXRange sr3 = (GXRange) elementAt(i);
				GXRange sr4 = (GXRange) sr3.clone();
				sr4.expandRange(1,1, m_target.getRowCount(), m_target.getColCount());
				if(srInter.intersectRange(sr4, sr2))
				{
					if(srInter.top > sr4.top)
					{
						GXRange sr5 = new GXRange();
						// A piece stays a whole-row range only when both sr1 and the old range
						// cover whole rows (or the old one is the table). Otherwise it becomes a
						// cell block. Example: removing rows 4..5 from rows 2..8 leaves rows 2..3
						// and rows 6..8.
						if (sr1.isRows() && (sr3.isRows() || sr3.isTable()))
							sr5.setRows(sr4.top,srInter.top - 1);
						else
							sr5.setCells(sr4.top, sr4.left, srInter.top - 1, sr4.right);
						addElement(sr5);
					}
					if(srInter.bottom < sr4.bottom)
					{
						GXRange sr5 = new GXRange();
						if (sr1.isRows() && (sr3.isRows() || sr3.isTable()))
							sr5.setRows(srInter.bottom + 1,sr4.bottom);
						else
							sr5.setCells(srInter.bottom + 1, sr4.left, sr4.bottom, sr4.right);
						addElement(sr5);
					}
					if(srInter.left > sr4.left)
					{
						GXRange sr5 = new GXRange();
						if (sr1.isCols() && (sr3.isCols() || sr3.isTable()))
							sr5.setCols(sr4.left ,srInter.left - 1);
						else
							sr5.setCells(sr4.top, sr4.left, sr4.bottom, srInter.left - 1);
						addElement(sr5);
					}
					if(srInter.right < sr4.right)
					{
						GXRange sr5 = new GXRange();
						if (sr1.isCols() && (sr3.isCols() || sr3.isTable()))
							sr5.setCols(srInter.right + 1, sr4.right);
						else
							sr5.setCells(sr4.top, srInter.right + 1, sr4.bottom, sr4.right);
						addElement(sr5);
					}
					removeElementAt(i);
					sz--;
				}
				else
					i++;
			}
			result = true;
		}
		else
		{
			removeAllElements();
			addSelectRange(sr1);
			result = true;
		}
		return result;
	}
	public boolean isRowBeSelected(int row)
	{
		for(int i = 0; i < size(); i++)
		{
			GXRange srange = (GXRange) elementAt(i);
			// A table range selects every row. Cell-block ranges never count as a selected row,
			// and validity is not checked.
			if(srange.isTable())
				return true;
			else if(srange.isRows())
			{
				if(srange.top <= row && srange.bottom >= row)
					return true;
			}
		}
		return false;
	}
	public boolean isColBeSelected(int col)
	{
		for(int i = 0; i < size(); i++)
		{
			GXRange srange = (GXRange) elementAt(i);
			if(srange.isTable())
				return true;
			else if(srange.isCols())
			{
				if(srange.left <= col && srange.right >= col)
					return true;
			}
		}
		return false;
	}
	/**
	 * True if any stored range contains the cell, whatever its kind.
	 */
	public boolean isCellBeSelected(int row, int col)
	{
		for(int i = 0; i < size(); i++)
		{
			GXRange srange = (GXRange) elementAt(i);
			if(srange.isCellInRange(row, col))
				return true;
		}
		return false;
	}
	/**
	 * Returns the first match in list order, or null.
	 */
	public GXRange getRangeAtRowCol(int row, int col)
	{
		for(int i = 0; i < size(); i++)
		{
			GXRange srange = (GXRange) elementAt(i);
			if(srange.isCellInRange(row, col))
				return srange;
		}
		return null;
	}
	public int[] getSelectedRows()
	{
		int rows[] = new int[0];
		for(int i = 0; i < size(); i++)
		{
			GXRange srange = (GXRange) elementAt(i);
			if (srange != null && srange.isTable())
			{
				// A table range ends the scan with every non-header row in ascending order. For
				// example, 10 rows with 1 header row give indexes 1..9.
				rows = new int[m_target.getRowCount() - m_target.getHeaderRows()];
				for(int j = m_target.getHeaderRows(); j < m_target.getRowCount(); j++)
					rows[j - m_target.getHeaderRows()] = j;
				return rows;
			}
			if (srange.isRows())
			{
				int count = (srange.bottom - srange.top) + 1;
				int tempRows[] = new int[count];
				int addIndex = 0;
				for (int k = 0; k < count; k++)
				{
					// Skips indexes already collected, so overlapping row ranges give each row
					// once.
					if(!isArrayContainsIndex(rows, srange.top + k))
					{
						tempRows[addIndex] = srange.top + k;
						addIndex++;
					}
				}
				// Grows the result by copying it into a larger array for each row range.
				int newRows[] = new int[rows.length + addIndex];
				System.arraycopy(rows, 0, newRows, 0, rows.length);
				System.arraycopy(tempRows, 0, newRows, rows.length, addIndex);
				rows = newRows;
			}
		}
		return sort(rows);
	}
	public int[] getSelectedCols()
	{
		int cols[] = new int[0];
		for(int i = 0; i < size(); i++)
		{
			GXRange srange = (GXRange) elementAt(i);
			if (srange != null && srange.isTable())
			{
				cols = new int[m_target.getColCount() - m_target.getHeaderCols()];
				for(int j = m_target.getHeaderCols(); j < m_target.getColCount(); j++)
					cols[j - m_target.getHeaderCols()] = j;
				return cols;
			}
			// Same union as getSelectedRows, over column ranges and header columns.
			if (srange.isCols())
			{
				int count = (srange.right - srange.left) + 1;
				int tempCols[] = new int[count];
				int addIndex = 0;
				for (int k = 0; k < count; k++)
				{
					if(!isArrayContainsIndex(cols, srange.left + k))
					{
						tempCols[addIndex] = srange.left + k;
						addIndex++;
					}
				}
				int newCols[] = new int[cols.length + addIndex];
				System.arraycopy(cols, 0, newCols, 0, cols.length);
				System.arraycopy(tempCols, 0, newCols, cols.length, addIndex);
				cols = newCols;
			}
		}
		return sort(cols);
	}
	/**
	 * Bubble sort, ascending, in place; returns the same array it was given.
	 */
	protected int[] sort(int array[])
	{
		if(array.length > 0)
		{
			int temp = 0;
			for(int i = 0; i < array.length; i++)
			{
				for(int j = 0; j < (array.length - i - 1); j++)
				{
					if(array[j] > array[j + 1])
					{
						temp = array[j];
						array[j] = array[j + 1];
						array[j + 1] = temp;
					}
				}
			}
			return array;
		}
		else return array;
	}
	public boolean isArrayContainsIndex(int array[], int ind)
	{
		for(int i = 0; i < array.length; i++)
		{
			if(array[i] == ind)
				return true;
		}
		return false;
	}
	/**
	 * These forward through super, so they reach Vector's own behaviour even if a subclass
	 * overrides size, contains and the rest.
	 */
	public int _size()
	{
		return super.size();
	}
	public boolean _isEmpty()
	{
		return super.isEmpty();
	}
	public boolean _contains(Object elem)
	{
		return super.contains(elem);
	}
	public Object _elementAt(int index)
	{
		return super.elementAt(index);
	}
	public boolean _removeElement(Object elem)
	{
		return super.removeElement(elem);
	}
	public void _removeAllElements()
	{
		super.removeAllElements();
	}
	public Object _lastElement()
	{
		return super.lastElement();
	}
}

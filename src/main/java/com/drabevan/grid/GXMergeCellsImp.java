/*
 * Keeps cells that hold alike content merged while the grid is edited. The grid calls mergeCell
 * after a cell changes; mergeLine widens the stretch around the cell in each direction the mode
 * allows, removes the merges inside it and stores new spans through setMergeCellRowCol. Each span
 * goes into the list m_MergeCellsRgList, and the grid data's span pool is rebuilt from that whole
 * list after every change, so the list and the pool always agree. Lookups such as
 * getMergedCellRowCol read only the pool.
 */
package com.drabevan.grid;

import java.io.Serializable;

/**
 * Merges runs of neighbouring cells that are alike, as GXStyle.getMergeCell asks: by value
 * (MERGE_COMPVALUE) or by style (MERGE_COMPSTYLE). Mode 1 merges along rows, 2 along columns, 3
 * both, 0 not at all. Each merge is a span kept in m_MergeCellsRgList, from which the merge pool
 * is rebuilt after every change.
 */
public class GXMergeCellsImp implements IGXMergeCells, Serializable
{
	public GXMergeCellsImp(GXGridCore pGrid)
	{
		// All mode and pool state lives in this grid's parameters, not here.
		m_target = pGrid;
	}
	protected GXGridCore m_target;

	/**
	 * Transient, so it is null after deserialization. Every use checks for that.
	 */
	transient GXPtrArray m_MergeCellsRgList = new GXPtrArray();

	public GXSpanCellPool getMergeCellsPool()
	{
		return m_target.getParam().getData().getMergeCellsPool();
	}

	/**
	 * Mode 0 drops every merge. An unchanged mode returns at once.
	 */
	public void setMergeCellsMode(int nMode, boolean bUpdate)
	{
		// An unchanged mode neither clears merges nor repaints.
		if (getMergeCellsMode() == nMode)
			return;

		m_target.getParam().getProperties().setMergeCellsMode(nMode);

		if (nMode == 0)
			clearMergeCells();

		if (bUpdate)
			m_target.repaint();
	}

	public int getMergeCellsMode()
	{
		return m_target.getParam().getProperties().getMergeCellsMode();
	}

	public synchronized void clearMergeCells()
	{
		// Both pool and list are emptied so the pool cannot be rebuilt later with old spans.
		getMergeCellsPool().makeEmpty();
		if (m_MergeCellsRgList != null)
			m_MergeCellsRgList.removeAllElements();
	}

	/**
	 * True when the cell can join its predecessor in direction nDir (1 the cell to the left, 2
	 * the cell above): both lie outside the headers and canMergeCells accepts their styles.
	 */
	public boolean canMergeCell(int nRow, int nCol, GXStyle style, int nDir)
	{
		// The predecessor is one row up for nDir 2 and one column left otherwise: for (5, 3) and
		// nDir 2 it is (4, 3).
		int pRow = nDir == 2 ? nRow - 1 : nRow;
		int pCol = nDir == 2 ? nCol : nCol - 1;

		// Testing the predecessor against the headers means the first row or column below or right
		// of the headers never joins anything before it.
		if (pRow < m_target.getHeaderRows() || pCol < m_target.getHeaderCols() ||
			nRow >= m_target.getRowCount() || nCol >= m_target.getColCount())
			return false;

		GXStyle pStyle = new GXStyle();
		m_target.getStyleRowCol(pRow, pCol, pStyle);
		return canMergeCells(pStyle, style);
	}

	/**
	 * Cells with merging disabled never merge. By value, both need the same non-empty value; by
	 * style, the styles must be equal.
	 */
	public boolean canMergeCells(GXStyle a, GXStyle b)
	{
		if (a == null || b == null || a.getMergeCell() == GXStyle.MERGE_DISABLED ||
			b.getMergeCell() == GXStyle.MERGE_DISABLED)
			return false;

		// The comparison kind is taken from a alone; any mode other than style compares values.
		if (a.getMergeCell() == GXStyle.MERGE_COMPSTYLE)
			return a.equals(b);

		String sA = a.getIncludeValue() ? a.getValue() : null;
		String sB = b.getIncludeValue() ? b.getValue() : null;
		// Example: "x" and "x" merge, "" and "" do not, and a style that does not include a value
		// never merges by value.
		return sA != null && sA.length() > 0 && sA.equals(sB);
	}

	/**
	 * Runs after an edit of the cell: the runs through it are merged anew, along rows and along
	 * columns as the mode asks.
	 */
	public synchronized void mergeCell(int nRow, int nCol)
	{
		int nMode = getMergeCellsMode();

		// Mode 3 sets both bits, so both directions run.
		if ((nMode & 1) != 0)
			mergeLine(nRow, nCol, 1);
		if ((nMode & 2) != 0)
			mergeLine(nRow, nCol, 2);
	}

	/**
	 * Collects the stretch around the cell in direction nDir: the merge holding the cell, and the
	 * neighbours it can join, together with their merges. That stretch is unmerged and then split
	 * into runs of cells each joining its predecessor; runs of two or more cells are merged.
	 * Example (by value, along a row): A A B, then the B becomes A, gives one merge of all three.
	 */
	void mergeLine(int nRow, int nCol, int nDir)
	{
		boolean bHorz = nDir == 1;
		int lo = bHorz ? nCol : nRow, hi = lo;
		GXStyle st = new GXStyle();

		// A merge already holding the cell sets the starting stretch and is removed, so it can be
		// split or widened below.
		GXRange m = getMergedCellRowCol(nRow, nCol, nDir);
		if (m != null)
		{
			lo = bHorz ? m.left : m.top;
			hi = bHorz ? m.right : m.bottom;
			setMergeCellRowCol(m, false);
		}
		while (joinsPredecessor(nRow, nCol, lo, bHorz, st))
		{
			// Stepping onto a cell that is part of an earlier merge jumps lo to that merge's first
			// cell and removes it, so the whole merge is rejoined.
			lo--;
			m = getMergedCellRowCol(bHorz ? nRow : lo, bHorz ? lo : nCol, nDir);
			if (m != null)
			{
				lo = bHorz ? m.left : m.top;
				setMergeCellRowCol(m, false);
			}
		}
		while (joinsPredecessor(nRow, nCol, hi + 1, bHorz, st))
		{
			hi++;
			m = getMergedCellRowCol(bHorz ? nRow : hi, bHorz ? hi : nCol, nDir);
			if (m != null)
			{
				hi = bHorz ? m.right : m.bottom;
				setMergeCellRowCol(m, false);
			}
		}

		int nStart = lo;
		// i runs one past hi so the last run is stored; with lo 2, hi 4 and all cells joining, i 3
		// and 4 continue and i 5 stores the span 2 to 4.
		for (int i = lo + 1; i <= hi + 1; i++)
		{
			if (i <= hi && joinsPredecessor(nRow, nCol, i, bHorz, st))
				continue;
			// Only runs of two or more cells are stored; a lone cell stays unmerged.
			if (i - 1 > nStart)
				setMergeCellRowCol(bHorz ? new GXRange(nRow, nStart, nRow, i - 1)
										 : new GXRange(nStart, nCol, i - 1, nCol), true);
			nStart = i;
		}
	}

	/**
	 * canMergeCell for the cell at index i of the line through (nRow, nCol).
	 */
	boolean joinsPredecessor(int nRow, int nCol, int i, boolean bHorz, GXStyle st)
	{
		int r = bHorz ? nRow : i, c = bHorz ? i : nCol;

		// Only the upper bounds are checked here; canMergeCell rejects a predecessor in the
		// headers or before the grid.
		if (r >= m_target.getRowCount() || c >= m_target.getColCount())
			return false;
		// st is reused for every cell, so values from the previous cell must be cleared first.
		st.clearAllIncludes();
		m_target.getStyleRowCol(r, c, st);
		return canMergeCell(r, c, st, bHorz ? 1 : 2);
	}

	/**
	 * The merge covering the cell, or null. nType 1 looks only at merges along the row, 2 only
	 * at merges along the column, any other value at both.
	 */
	public GXRange getMergedCellRowCol(int nRow, int nCol, int nType)
	{
		if (nRow < 0 || nCol < 0)
			return null;

		GXRange stRet = new GXRange();
		boolean bFound = (nType == 1 || nType == 2)
			? getMergeCellsPool().getSpanCellsRowCol(nRow, nCol, stRet, nType == 2)
			: getMergeCellsPool().getSpanCellsRowCol(nRow, nCol, stRet);

		// A span covering one cell is not reported as a merge.
		return bFound && (stRet.left != stRet.right || stRet.top != stRet.bottom) ? stRet : null;
	}

	/**
	 * With bMustBeTopLeft set, only the merge's top-left cell matches.
	 */
	public GXRange getMergedCellRowCol(int nRow, int nCol, boolean bMustBeTopLeft)
	{
		GXRange stRet = getMergedCellRowCol(nRow, nCol, 0);

		if (stRet != null && bMustBeTopLeft && (nRow != stRet.top || nCol != stRet.left))
			return null;
		return stRet;
	}

	public GXRange getMergedCellRowCol(int nRow, int nCol)
	{
		return getMergedCellRowCol(nRow, nCol, false);
	}

	/**
	 * bMerge true stores the span, false removes it. The pool is rebuilt from the list.
	 */
	public boolean setMergeCellRowCol(GXRange span, boolean bMerge)
	{
		// Rebuilt empty after deserialization, so any span kept only in the list is lost then.
		if (m_MergeCellsRgList == null)
			m_MergeCellsRgList = new GXPtrArray();

		if (bMerge)
		{
			// Adding a span already stored succeeds without rebuilding the pool.
			if (m_MergeCellsRgList.contains(span))
				return true;
			m_MergeCellsRgList.add(span);
		}
		else if (!m_MergeCellsRgList.removeElement(span))
			return false;

		// The pool is rebuilt from the whole list, so its cost grows with the number of merges.
		getMergeCellsPool().initFromRangeList(m_MergeCellsRgList);
		return true;
	}

	public void updateSpanCellsRange(int nFirst, int nLast, int nTop, int nBottom, boolean bRows)
	{
		if (m_MergeCellsRgList == null)
			m_MergeCellsRgList = new GXPtrArray();
		// The list is handed to the grid with the changed rows or columns, and the pool is rebuilt
		// from it afterwards so both agree.
		m_target.updateSpanCellsRange(nFirst, nLast, nTop, nBottom, bRows, m_MergeCellsRgList);

		getMergeCellsPool().initFromRangeList(m_MergeCellsRgList);
	}
}

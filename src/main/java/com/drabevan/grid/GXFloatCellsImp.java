package com.drabevan.grid;

import java.awt.Font;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * Floats text that is too wide for its cell across empty neighbours to the right. Each float is a
 * one-row span kept both in the float pool and in m_FloatCellsRgList.
 */
public class GXFloatCellsImp implements IGXFloatCells  , Serializable

{
	public GXFloatCellsImp(GXGridCore pGrid)
	{
		m_target = pGrid;
	}
	protected  GXGridCore m_target;

	public GXSpanCellPool getFloatCellsPool()
	{
		return m_target.getParam().getData().getFloatCellsPool();
	}
	/**
	 * Transient, so it is null after deserialization. Every use checks for that.
	 */
	transient GXPtrArray m_FloatCellsRgList = new GXPtrArray();
	
	/**
	 * Mode 0 disables floating and drops every stored float. An unchanged mode returns at once,
	 * even when bUpdate is set.
	 */
	public void setFloatCellsMode(int nMode, boolean bUpdate)
	{
		if (getFloatCellsMode() == nMode)
			return;

		m_target.getParam().getProperties().setFloatCellsMode(nMode);
		
		if (nMode == 0) // floating disabled
			clearFloatCells();

		if (bUpdate)
			m_target.repaint();
	}

	public int getFloatCellsMode()
	{
		return m_target.getParam().getProperties().getFloatCellsMode();
	}

	public synchronized void clearFloatCells()
	{
		getFloatCellsPool().makeEmpty();
		if (m_FloatCellsRgList != null)
			m_FloatCellsRgList.removeAllElements();
	}
	
	public boolean canFloatCell(int nRow, int nCol, boolean bTextCell)
	{
		if (getFloatCellsMode() == 0)
			return false;

		if (m_target.getCoveredCellRowCol(nRow, nCol, false) != null)
			return false;  // we're inside of an already floated range

		if (m_target.getMergedCellRowCol(nRow, nCol) != null)
			 return false;


		GXStyle pStyle = new GXStyle();
		m_target.getStyleRowCol(nRow, nCol, pStyle);
		GXDebug.assert_(pStyle != null);

		// bTextCell true tests the source cell, which needs float enabled and a text field. False
		// tests a target cell, which must be right of the frozen columns, floodable, empty, and
		// either plain, a text field or a label.
		if (bTextCell)
			// .. for text cells, we need to be ABLE to be floatable in order
			return pStyle.getIncludeFloatCell() && pStyle.getFloatCell() && pStyle.getControl() != null && pStyle.getControl() instanceof GXTextField;

		// for cells floated into, we need an empty, floodable cell
		return nCol > m_target.getFrozenCols() && pStyle.getIncludeFloodCell() && pStyle.getFloodCell()
			&& (!pStyle.getIncludeValue() || pStyle.getValue().length() == 0) &&
			(pStyle.getControl() == null || pStyle.getControl() instanceof GXTextField || pStyle.getControl() instanceof GXLabel);
	}
	
	public void updateFloatedCell(int nRow, int nCol, boolean bInitial)
	{
		if (getFloatCellsMode() == 0)
			return;
		
		boolean bNeedInvalidate = false;
		GXRange stCurrent = getFloatedCellRowCol(nRow, nCol);

		// the initial-floating cell HAS TO HAVE text
		// so that we know we have to float other cells
		boolean bTextCell = stCurrent == null || (stCurrent.top == nRow && stCurrent.left == nCol);

		// let the leftmost cell of the floated range do the update
		if (stCurrent != null && stCurrent.left != nCol)
		{
			// Delegates to the leftmost cell of the range. That call passes stCurrent.left as
			// nCol, so the recursion stops there.
			updateFloatedCell(nRow, stCurrent.left, bInitial);
			stCurrent = null;
		}
		
		int nEndCol = stCurrent != null ? stCurrent.right : nCol;

		GXStyle pStyle = new GXStyle();
		m_target.getStyleRowCol(nRow, nCol, pStyle);  

		if (pStyle != null && pStyle.getIncludeValue())
		{
			String sValue = pStyle.getValue();
			Font pFont = pStyle.getIncludeFont() ? pStyle.getFont() : m_target.getFont();
			int nValueLength =
				m_target.getFontMetrics(pFont).stringWidth(sValue);
			int nBarrierLength = m_target.getColWidth(nCol);

			// Text that already fits needs no update, except on the initial pass.
			if (!bInitial && bTextCell && nValueLength < nBarrierLength)
				return;
						
			// if we are an actual text cell & no text fits into the cell,
			// change to just a border
					if (bTextCell && stCurrent != null && nBarrierLength == 0)
			{
				m_target.setFloatCellRowCol(stCurrent, false, 0);
				m_target.invalidateRange(stCurrent);
				return;
			}

			//...first 'touch' our right neighbors if they are in the floated range... 
			if (canFloatCell(nRow, nCol, true))
			{
				// Counts the widths of right neighbours that are already in the range and can
				// still be floated into.
				for (int c = nCol + 1; c <= nEndCol && canFloatCell(nRow, c, false); c++)
					nBarrierLength += m_target.getColWidth(c);
			}
			
			// ..now we HAVE TO be sure how far we'll float...
			if (nBarrierLength < nValueLength)
			{
				// Example: own width 50, text 120, next columns 40 each. The barrier goes 50, 90,
				// 130, so nEndCol becomes nCol+2.
				while (nBarrierLength < nValueLength && canFloatCell(nRow, nEndCol + 1, false))
					nBarrierLength += m_target.getColWidth(++nEndCol);
			}  // we already have end col on top...
			else
			{
				// Example: widths 50, 60, 60 (barrier 170) and text 100. The loop subtracts down
				// to 50 at nCol. Since 100 >= 50, one column is added back, so nEndCol becomes
				// nCol+1.
				while (nBarrierLength > nValueLength && nEndCol > nCol)
					nBarrierLength -= m_target.getColWidth(nEndCol--);

					if (nValueLength >= nBarrierLength)
					nEndCol++;
			}
			
			// now we HAVE to modify ourself (no other already!!)
			if (stCurrent == null && nEndCol > nCol) // initial
			{
				GXRange stCell = new GXRange(nRow, nCol, nRow, nEndCol);
					m_target.setFloatCellRowCol(stCell, true, 0);
				bNeedInvalidate = true;
			}
			else if (nCol == nEndCol && stCurrent != null)	// no more!
			{
				m_target.setFloatCellRowCol(stCurrent, false, 0);						
				bNeedInvalidate = true;
			}
			else if (stCurrent != null)	// still we exist
			{
				GXRange stCell = new GXRange(stCurrent.top, stCurrent.left, stCurrent.bottom, nEndCol);
			m_target.setFloatCellRowCol(stCell, true, 0);
				bNeedInvalidate = true;

				if (nEndCol > stCurrent.right)
					stCurrent.right = nEndCol;
			}

			// If the grid adjusts the float itself, the whole row is repainted instead of just the
			// range.
			if (m_target.fixupFloatedCell(nRow, nCol))
			{
				// redraw the whole CURRENT row
				m_target.invalidateRows(nRow, nRow);
				return;
			}
			
			if (bNeedInvalidate && stCurrent != null) // a floated range still exists...
				m_target.invalidateRange(stCurrent);	// repaint the entire range
		}

		return;
	}
	
	public void onSpanCell(int nRow, int nCol)
	{
		if (getFloatCellsMode() == 0)
			return;

		int nEndCol = m_target.getSpanCol();
		GXRange pRange = getFloatedCellRowCol(nRow, nCol);  // ex-range
		GXRange rNew = new GXRange(nRow, nCol, nRow, nEndCol);

		if (nEndCol > nCol)  
			// we're floating a non-text cell to the right, probably we'll need to float more cells...
			m_target.setFloatCellRowCol(rNew, true, 0);
		else	// y'all right-most
			m_target.setFloatCellRowCol(rNew, false, 0);
					
		// The union makes the repaint cover both the old and the new extent.
		if (pRange != null) // previous float range was...
			rNew.unionRange(rNew, pRange);
		
		Rectangle cRectInv = m_target.calcRectFromRange(rNew);
			
			// The area grows by 2 px on each side so the outline edges are repainted too.
			m_target.repaint(cRectInv.x - 2, cRectInv.y - 2, 
				cRectInv.width + 5, cRectInv.height + 5);
	}
	
	public GXRange getFloatedCellRowCol(int nRow, int nCol)
	{
		return getFloatedCellRowCol(nRow, nCol, false);
	}
		public GXRange getFloatedCellRowCol(int nRow, int nCol, boolean bMustBeTopRight)
	{
		// we establish 'floated cell' based on col span logic
		if (nRow < 0 || nCol < 0)
			return null;

		GXSpanCellPool pPool = getFloatCellsPool();
		GXRange stRet = new GXRange();
		if (pPool.getSpanCellsRowCol(nRow, nCol, stRet))
		{
			// A one-column span is not a float. With bMustBeTopRight set, only the range's left
			// cell matches.
			return (stRet.left == stRet.right || (bMustBeTopRight && nCol != stRet.left)) ? null : stRet;
		}

		return null;
	}

	public boolean setFloatedCellRowCol(GXRange cell, boolean bFloat)
	{
		// Only float mode 1 may store floats.
		GXDebug.assert_(getFloatCellsMode() == 1);

		GXSpanCellPool pPool = getFloatCellsPool();
		
		GXRange stRefRange = new GXRange();
		GXStyle pStyle = new GXStyle();
		
		if(bFloat)
		{
			m_target.getStyleRowCol(cell.top, cell.left, pStyle);
			if (pStyle != null && (pStyle.getAttr() & 1) != 0) // locked cell
				return false;
			
			if (m_target.getRowHeight(cell.top) == 0 ||
					m_target.getColWidth(cell.left) ==0)
				return false;// no floating 0 size cells		
		}
		
		// Any wrapping cell in the range refuses the change, for unfloating as well as floating.
		for(int r = cell.top; r <= cell.bottom; r++)
		for (int c = cell.left; c <= cell.right; c++)
		{
			m_target.getStyleRowCol(r, c, pStyle);
			if (pStyle.getWrapText())
				return false;
		}
		
		pPool.getSpanCellsRowCol(cell.top, cell.left, stRefRange);
		// An identical float is already stored, so this reports success without touching the pool
		// or the list.
		if (bFloat && cell.equals(stRefRange))
			return true;
		
		boolean bRet = pPool.storeSpanCellsRowCol(cell.top, cell.left, cell.bottom, cell.right, bFloat);
		if (bRet)
		{
			if (bFloat)
			{
				if (m_FloatCellsRgList == null) 
					m_FloatCellsRgList = new GXPtrArray();
				m_FloatCellsRgList.add(cell);
			}
			else if (m_FloatCellsRgList != null)
				m_FloatCellsRgList.removeElement(cell);
		}	
		
		return bRet;
	}

	public void updateSpanCellsRange
	(
		int nFirst,
		int nLast,
		int nTop,
		int nBottom,
		boolean bRows
	)
	{
		// The grid adjusts the range list first, then the pool is rebuilt from it, so the list is
		// the source for the pool.
		m_target.updateSpanCellsRange(nFirst, nLast, nTop, nBottom, bRows, m_FloatCellsRgList);
		
		GXSpanCellPool pPool = getFloatCellsPool();

		pPool.initFromRangeList(m_FloatCellsRgList);
	}

}

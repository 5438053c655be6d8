package com.drabevan.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

/** 
 * This is the drag and drop implementation
 */


public class GXDragDropImp implements IGXDragDrop, Serializable

	{
		/**
		 * The mouse position is kept on the target grid, so the next erase happens at the last
		 * drawn spot.
		 */
		public GXDragDropImp(GXGridCore pGrid)
		{
			m_target = pGrid;
			m_rDragRect = new Rectangle();
		}
		
		protected  GXGridCore m_target;

		// remembers TL and BR of the dragged rectangle around the mouse cursor
		transient protected Rectangle m_rDragRect;
		
		// when dragging cells, these remember the offset of the clicked cell
		// into the dragged range
		transient int colOffset;
		/**
		 * Range top-left minus clicked cell, set in onSelDragStart. Both are 0 or negative.
		 */
		transient int rowOffset;

		  public int getMouseXCord()
		    {
		    	return m_target.m_nXMouse;
		    	
		    }
		    public void setMouseXCord(int x)
		    {
		    	m_target.m_nXMouse = x;
		    }
		    public int getMouseYCord()
		    {
		    	return m_target.m_nYMouse;
		    }
		    public void setMouseYCord(int y)
		    {
		    	m_target.m_nYMouse = y;
		    }
		
		/**
		 * The argument is ignored. The result is the offsets from the last drag start.
		 */
		public GXCell getDragOffset(GXCell c)
		{
			return new GXCell(rowOffset, colOffset);
		}

		
		// nXPos, nYPos - new location of the image
		// bDraw - draw the image at nXPos, nYPos
		// bErase - erases the image at m_nXMouse, m_nYMouse
		// bPlus - draw a plus sign inside the image
		public void printDragImg(int nXPos, int nYPos, boolean bDraw, boolean bErase, boolean bPlus)
		{
			// The image is drawn in XOR mode, so erasing means redrawing at the old position. This
			// has to happen before the stored mouse position is overwritten.
			if (bErase)
		  	printDragImgAt(getMouseXCord(), getMouseYCord(), bPlus, false);

			setMouseXCord(nXPos);
		  setMouseYCord(nYPos);
					
			if (bDraw)
		    printDragImgAt(nXPos, nYPos, bPlus, true);

			// State 11 is the cell-range drag set in onSelDragStart.
			if (m_target.getDragState() == 11) // dragging a cell range
			{
				// when dragging cells, draw a rectangle around DR
				GXCell cDropCellOrigin = m_target.calcValidClientRowColFromPt(nXPos, nYPos);
				if (cDropCellOrigin == null || !cDropCellOrigin.isValid())
					return;   // mouse is outside the client area

				cDropCellOrigin.row += rowOffset;  // offset into the dragged rectangle
				cDropCellOrigin.col += colOffset;

				GXRange rDRWillBe = m_target.getSelectRange();
				// Size is right-left, so a single cell gives 0. Example: selection columns 3..5
				// gives nWidth 2, so an origin at column 7 outlines 7..9.
				int nWidth = (rDRWillBe == null || !rDRWillBe.isValid()) ? 0 : rDRWillBe.right - rDRWillBe.left;
				int nHeight = (rDRWillBe == null || !rDRWillBe.isValid()) ? 0 : rDRWillBe.bottom - rDRWillBe.top;

				GXRange rCell = new GXRange(cDropCellOrigin.row, 
					cDropCellOrigin.col, cDropCellOrigin.row + nHeight, cDropCellOrigin.col + nWidth);

				Rectangle rect = m_target.calcRectFromRange(rCell);
				
				// When drawing and the outline has not moved, nothing is redrawn and the existing
				// XOR outline stays on screen.
				if (bDraw && rect.equals(m_rDragRect)) // same as the one we're printing
					return;

				Graphics pdc = m_target.getGraphics();

				if (pdc != null)
				{

				pdc.setColor(m_target.getDraggingRectColor());
				pdc.setXORMode(m_target.getBackground());

				// erase the previous rectangle
				if (bErase)
				{
			    // These two outlines must match the ones drawn below exactly, or XOR leaves traces
			    // behind.
			    pdc.drawRect(m_rDragRect.x, m_rDragRect.y, m_rDragRect.width - 1, m_rDragRect.height -1);
					pdc.drawRect(m_rDragRect.x - 2 , m_rDragRect.y - 2 , m_rDragRect.width + 3, m_rDragRect.height + 3);
				}
						
				// update the cur rect		
				m_rDragRect = rect;
				
				if (bDraw)
				{
				pdc.drawRect(m_rDragRect.x, m_rDragRect.y, m_rDragRect.width - 1, m_rDragRect.height - 1);
        pdc.drawRect(m_rDragRect.x - 2 , m_rDragRect.y - 2 , m_rDragRect.width + 3, m_rDragRect.height + 3);
			
				}
				// getGraphics hands out a new context on each call, so each one is disposed here.
				pdc.dispose();
			}
		}
			
	}
	
		/**
		 * Records whether the plus is on screen, so the erase pass XORs it away only if it was
		 * drawn.
		 */
		boolean m_bHasDrawnPlus = false;

	public  void printDragImgAt
	(
		int nXPos,
		int nYPos,
		boolean bPlus,
		boolean bDraw
	)
	{
		// No image is drawn or erased at negative coordinates.
		if (nXPos < 0 || nYPos < 0)
			return;

		Graphics pdc = m_target.getGraphics();

		if (pdc != null)
		{

		pdc.setXORMode(m_target.getBackground());
		pdc.setColor(Color.white);

		// draw the rectangle
		pdc.fillRect(nXPos + 5, nYPos + 5, 10, 10);
		pdc.setColor(Color.black);
		pdc.drawRect(nXPos + 5, nYPos + 5, 10, 10);
		
		// overdraw with a plus when dragging a cell range
		if (m_target.getDragState() == 11 &&
				(bPlus && bDraw || m_bHasDrawnPlus && !bDraw))
		{
			pdc.drawLine(nXPos + 5, nYPos + 10, nXPos + 15, nYPos + 10);
			pdc.drawLine(nXPos + 10, nYPos + 5, nXPos + 10, nYPos + 15);
		}
		
		// Erasing clears the flag; drawing sets it only when a plus was drawn.
		m_bHasDrawnPlus = bPlus && bDraw;
		pdc.dispose();
		
	}
	}

	/**
	 * Clicked cell inside the grid drags a cell range. Column 0 drags rows. Row 0 drags columns.
	 * The corner cell (0,0) refuses the drag.
	 */
	public boolean onSelDragStart(int nRow, int nCol, int x, int y)
	{
		// offset into the dragged cell when they click
			// this is used to compute the final drag rect TL
		colOffset = rowOffset = 0;

		GXRange rClickedRange = m_target.getRangeAtRowCol(nRow, nCol);

		if (nRow > 0 && nCol > 0)
		{
			m_target.setDragState(11); // dragging a cell range
		}
		else if (nRow > 0)
		{
			m_target.setDragState(9); // dragging rows
			if (!m_target.onSelDragRowsStart(rClickedRange.top, rClickedRange.bottom))
				return false;
		}
		else if (nCol > 0)
		{
			m_target.setDragState(10); // dragging cols
			if (!m_target.onSelDragColsStart(rClickedRange.left, rClickedRange.right))
				return false;
		}
		else
		{
			return false;
		}
				
		if (m_target.getDragState() == 11)
		{
			if (rClickedRange == null || !rClickedRange.isValid())
			{
				GXCell ccc = m_target.getCurrentCell();
				rClickedRange = new GXRange(ccc.row, ccc.col, ccc.row, ccc.col);
			}
			// Example: range top-left (2,3) clicked at (4,5) gives offsets -2,-2. A drop at
			// (10,10) then places the range top-left at (8,8).
			colOffset = rClickedRange.left - nCol;
			rowOffset = rClickedRange.top - nRow;
		}
		else
		{
			// we'll want to know the dragged cells AFTER the drop
			// so write them to clipboard as they are BEFORE the drop
			
			m_target.setClipboard(null, rClickedRange);
		}
		// Draws only. Nothing has been drawn yet, so there is nothing to erase.
		printDragImg(x, y, true, false, false);

		return true;
	}

	public boolean onSelDragMove(int nHorizDir, int nVertDir)
	{
		return true;
	}

	public boolean onSelDragDrop
	(
		int nXPos,
		int nYPos,
		boolean bCopy
	)
	{
		// Erases the last drag image before handling the drop.
		printDragImg(nXPos, nYPos, false, true, bCopy);
		
		// cell under the drop point
		GXCell cDropCellOrigin = m_target.calcValidClientRowColFromPt(nXPos, nYPos);

		// Drop points above or left of the first cell are clamped to row or column 1 before the
		// offsets are applied.
		if (cDropCellOrigin.row < 1) cDropCellOrigin.row = 1;
		if (cDropCellOrigin.col < 1) cDropCellOrigin.col = 1;
		
		cDropCellOrigin.row += rowOffset;
		cDropCellOrigin.col += colOffset;

		// dropping rows or cols does nothing here
		if (m_target.getDragState() == 9 ||
				m_target.getDragState() == 10)
		{
			return true;
		}

		if (m_target.getDragState() == 11)
		{
			m_target.dragAndDrop(cDropCellOrigin.row, cDropCellOrigin.col, bCopy);
		}

		return true;
	}

}

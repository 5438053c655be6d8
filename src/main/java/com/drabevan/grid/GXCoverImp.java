/*
 * Keeps the list of covers for a GXCore grid, answers which cover hides a cell, shifts covers when
 * rows or columns are inserted, removed or moved, and paints each cover as one large cell. Pixel
 * rectangles are built by summing row heights and column widths from the grid's insets. Painting
 * takes one of three paths depending on whether the anchor cell is scrolled into view, hidden by
 * scrolling past the frozen area, or frozen. The shared state is the m_vCovers vector, whose order
 * is the search and paint order.
 */
package com.drabevan.grid;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

public class GXCoverImp implements IGXCover, Serializable 
	{

	protected GXCore m_target;
	/**
	 * Holds GXCover objects; the first cover whose range contains a cell wins in isCellBeCovered.
	 */
	protected Vector m_vCovers;

	public GXCoverImp(GXCore gc)
		{
		m_target = gc;
		m_vCovers = new Vector();
		}

	/**
	 * Returns the anchor cell of the covering range, or null when no cover contains the cell.
	 */
	public GXCell isCellBeCovered(int row, int col)
		{
		int c = getCoverCount();
		for(int i = 0; i < c; i++)
			{
			GXCover cover = getCoverAt(i);
			if(cover.getRange().isCellInRange(row,col))
				return cover.getCell();
			}

		return null;
		}

	/**
	 * Moves the anchor and both range edges by the same signed offset along one axis, so the cover
	 * keeps its size.
	 */
	public void updateCover(GXCover pc, int nOrigin, boolean bRow)
		{
		if(bRow)
			{
			pc.getCell().row += nOrigin;
			pc.getRange().top += nOrigin;
			pc.getRange().bottom += nOrigin;
			}
		else
			{
			pc.getCell().col += nOrigin;
			pc.getRange().left += nOrigin;
			pc.getRange().right += nOrigin;
			}
		} 

	public void updateCovers(int nOrigin, int nCount, int nTarget, int nType, boolean bRow )
		{
		GXCover pc;
		int i, c;

		// 2: cells inserted
		if(nType == 2)
			{
			c = getCoverCount();
			for(i=0; i<c; i++)
				{
				pc = getCoverAt(i);
				// Covers anchored at or after nOrigin shift by nCount; inserting 2 rows at row 3
				// moves an anchor at row 3 to row 5.
				if( (nOrigin <= pc.getCell().row && bRow) || (nOrigin <= pc.getCell().col && !bRow))
					updateCover(pc,nCount,bRow);
				}
			}
		// 1: cells removed
		else if(nType == 1)
			{
			c = getCoverCount();
			GXPtrArray pArrayCovers = new GXPtrArray();

			for( i = 0; i < c; i++)
				{
				pc = getCoverAt(i);
				// With nCount as the last removed index, removing rows 3..5 shifts an anchor at
				// row 8 by -(5-3+1) = -3, to row 5.
				if( (nOrigin < pc.getCell().row  && bRow) || (nOrigin < pc.getCell().col && !bRow))
					updateCover(pc, -(Math.min(nCount,bRow? pc.getCell().row: pc.getCell().col) - nOrigin + 1),bRow);
				else if((nOrigin == pc.getCell().row && bRow) || (nOrigin == pc.getCell().col && !bRow))
					{
					pArrayCovers.add(pc);
					}

				}
			// Removal happens after the scan so the indices used by getCoverAt stay valid during
			// the loop.
			for(i=0; i<pArrayCovers.size(); i++)
				{
				pc = (GXCover)pArrayCovers.getAt(i);
				m_vCovers.removeElement(pc);
				}
			}
		// 0: cells moved
		else if(nType == 0)
			{
			c  = getCoverCount();
			for( i = 0; i<c ; i++)
				{
				pc = getCoverAt(i);
				// Anchors inside the moved block nOrigin..nCount travel with it.
				if( (nOrigin <= pc.getCell().row && pc.getCell().row <= nCount && bRow)
					|| (nOrigin <= pc.getCell().col && pc.getCell().col <= nCount && !bRow) )
					{
					int nR;
					// Moving rows 5..6 to target 2 gives -2, so row 5 becomes 3; moving rows 2..3
					// to target 8 gives 8-3 = 5, so row 2 becomes 7.
					if(nTarget < nOrigin)
						nR = nTarget - nOrigin + 1;
					else
						nR = nTarget - nCount;

					updateCover(pc, nR, bRow);
					}
				else if( (nTarget < pc.getCell().row && nCount > pc.getCell().row && bRow) 
					|| (nTarget < pc.getCell().col && nCount > pc.getCell().col && !bRow) )
					updateCover(pc, nCount-Math.max(bRow? pc.getCell().row: pc.getCell().col,nOrigin) + 1, bRow );
				else if( (nTarget >= pc.getCell().row && nOrigin < pc.getCell().row && bRow)
					|| (nTarget >= pc.getCell().col && nOrigin < pc.getCell().col && !bRow))
					updateCover(pc, -(Math.min(nCount,bRow? pc.getCell().row: pc.getCell().col) - nOrigin + 1), bRow);
				}
			}
		}

	public GXCover getCoverAt(int at)
		{
		return ( GXCover)m_vCovers.elementAt(at);
		}

	public int getCoverCount()
		{
		return m_vCovers.size();
		}

	/**
	 * Only the first cover whose anchor equals cell is removed.
	 */
	public boolean removeCover(GXCell cell)
		{
		for(int i=0; i< m_vCovers.size();i++)
			if( ( (GXCover)m_vCovers.elementAt(i)).getCell().equals(cell) )
				{
				m_vCovers.removeElementAt(i);    
				return true;
				}
			return false;
		}

	public void addCover(GXCover pc)
		{
		m_vCovers.addElement(pc);        
		}

	/**
	 * Width and height are the summed sizes of the range's non-hidden rows and columns minus one;
	 * two columns 20 wide give width 39.
	 */
	public Rectangle calcCoverRect(GXRange bound)	
		{
		if(bound == null)
			return null;

		int left=m_target.getInsets().left;
		int top=m_target.getInsets().top;
		int nRight = 0 , nBottom = 0;

		// When a row before bound.top is hidden, i jumps so counting resumes at getTopRow(); with
		// rows 0 and 1 shown, row 2 hidden and top row 6, only rows 0 and 1 are added before
		// counting resumes at row 6.
		for(int i=0; i< bound.top; i++)
			{
			if(!m_target.isRowHidden(i))
				top += m_target.getRowHeight(i);
			else
				i = m_target.getTopRow() - 1;
			}

		for(int i = bound.top; i <= bound.bottom; i++)
			{
			if(!m_target.isRowHidden(i))
				nBottom += m_target.getRowHeight(i);
			}

		for(int j=0; j< bound.left; j++)
			{
			if(!m_target.isColHidden(j))
				left += m_target.getColWidth(j);
			else
				j = m_target.getLeftCol() - 1;
			}

		for(int j = bound.left; j <= bound.right; j++)
			{
			if(!m_target.isColHidden(j))
				nRight += m_target.getColWidth(j);
			}

		return new Rectangle(left,top, nRight-1 , nBottom-1);
		}

	/**
	 * Fills rcVisible with the on-screen part of the cover, as the other overload computes it, and
	 * adds to szVirtual the full cover size including hidden rows and columns. szVirtual is
	 * accumulated with +=, so the caller passes a zero Dimension.
	 */
	public void calcCoverRect(GXRange bound, 
		Rectangle rcVisible, 
		Dimension szVirtual)
		{
		if(bound == null)
			return;

		int left=m_target.getInsets().left;
		int top=m_target.getInsets().top;
		int nRight = 0 , nBottom = 0;

		for(int i=0; i< bound.top; i++)
			{
			if(!m_target.isRowHidden(i))
				top += m_target.getRowHeight(i);
			else
				i = m_target.getTopRow() - 1;
			}

		for(int i = bound.top; i<= bound.bottom; i++)
			{
			szVirtual.height += m_target.getRowHeight(i) ;
			if(!m_target.isRowHidden(i))			
				nBottom += m_target.getRowHeight(i);
			}

		for(int j=0; j< bound.left; j++)
			{
			if(!m_target.isColHidden(j))
				left += m_target.getColWidth(j);
			else
				j = m_target.getLeftCol() - 1;
			}

		for(int j = bound.left; j <= bound.right; j++)
			{
			szVirtual.width += m_target.getColWidth(j);
			if(!m_target.isColHidden(j))			
				nRight += m_target.getColWidth(j);
			}

		// Trimmed by one pixel to match the minus-one convention of rcVisible.
		szVirtual.width -= 1;
		szVirtual.height -= 1;
		rcVisible.setBounds(left, top, nRight-1 , nBottom-1);

		Dimension dimgrid = m_target.getGridDimension();
		Rectangle rc = new Rectangle(m_target.getInsets().left,
			m_target.getInsets().top,
			dimgrid.width,
			dimgrid.height);                       

		rcVisible.intersection(rc);
		return;
		}


	/**
	 * Paints every cover with its anchor cell's style, then draws grid lines over the cover's
	 * rectangle.
	 */
	public void paintCovers(Graphics dc)
		{   
		GXStyle  style;
		Rectangle rectView, rect;
		Graphics dcMem;
		Dimension szVirtual;

		style = new GXStyle();

		for(int ii=0; ii< getCoverCount(); ii ++)
			{

			GXCover  cover = getCoverAt(ii);		
			int row = cover.getCell().row;
			int col = cover.getCell().col;
			rect = calcCoverRect(cover.getRange());

			// The anchor is in the scrolled view, so the whole cover is painted in its computed
			// rectangle.
			if(row >= m_target.getTopRow() && col >= m_target.getLeftCol() )
				{
				m_target.getStyleRowCol(row,col,style);
				style.doPaint( dc, rect, row, col);
				}
			else if(row >= m_target.getFrozenRows() && col >= m_target.getFrozenCols())
				{
				// The anchor has scrolled above or left of the view but lies past the frozen area:
				// painting the full virtual size through a clip of the visible part shows only the
				// part still on screen.
				rectView = new Rectangle();
				szVirtual = new Dimension();
				calcCoverRect(cover.getRange(),rectView, szVirtual);
				dcMem = dc.create();
				dcMem.clipRect(rectView.x, rectView.y, rectView.width, rectView.height);

				// Shifts the drawing up by the hidden amount; with a virtual height of 60 and 25
				// visible, the drawing moves up 35.
				if(row < m_target.getTopRow())
					dcMem.translate(0, rectView.height - szVirtual.height);
				if(col < m_target.getLeftCol())
					dcMem.translate(rectView.width - szVirtual.width, 0);

				m_target.getStyleRowCol(row,col,style);
				style.doPaint( dcMem,
					new Rectangle(rectView.x, rectView.y, szVirtual.width, szVirtual.height),
					row, col);
				dcMem.dispose();
				}
			else
				{
				// Otherwise the anchor lies in the frozen rows or columns; the cover is painted
				// once unshifted, then again shifted for any part that extends past the frozen
				// area.
				rectView = new Rectangle();
				szVirtual = new Dimension();
				calcCoverRect(cover.getRange(),rectView, szVirtual);            

				dcMem = dc.create();
				dcMem.clipRect(rectView.x, rectView.y, rectView.width, rectView.height);


				m_target.getStyleRowCol(row,col,style);
				style.doPaint(dcMem,
					new Rectangle(rectView.x,rectView.y,szVirtual.width,szVirtual.height),row,col);

				// The cover is taller than its visible part, so a second pass, clipped from the
				// top scrolled row, paints its lower portion shifted up into view.
				if(szVirtual.height > rectView.height)
					{
					Rectangle rcView =
						m_target.calcRectFromRowCol(
						m_target.getTopRow(), 0);

					Graphics dc1 = dcMem.create();
					dc1.clipRect(rectView.x, rcView.y, szVirtual.width, szVirtual.height);
					dc1.translate(0, rectView.height - szVirtual.height);

					style.doPaint(dc1,
						new Rectangle(rectView.x,rectView.y,szVirtual.width,szVirtual.height),row,col);
					dc1.dispose();

					}

				// Graphics.clipRect intersects with the clip already set on dcMem, so this pass is
				// limited to both the visible rectangle and the area from the left scrolled column
				// on.
				if(szVirtual.width > rectView.width)
					{					
					dcMem.clipRect(m_target.calcRectFromRowCol(0, m_target.getLeftCol()).x,rectView.y, szVirtual.width, szVirtual.height);
					dcMem.translate(rectView.width - szVirtual.width, 0);
					style.doPaint(dcMem,
						new Rectangle(rectView.x,rectView.y,szVirtual.width,szVirtual.height),row,col);

					}
				dcMem.dispose();

				}

			m_target.drawGridLines(dc, row, col, rect.x, rect.y, rect.width, rect.height, style);

			// The style is reused for the next cover, so its includes are cleared first.
			style.clearAllIncludes();
			}
		}

	/**
	 * Vector.elementAt throws ArrayIndexOutOfBoundsException when there are no covers.
	 */
	public GXCover getFirstCover()
		{
		return(GXCover)m_vCovers.elementAt(0);   
		}

	/**
	 * The insert position changes which cover isCellBeCovered finds first and the order in which
	 * covers are painted.
	 */
	public void insertCoverAt( GXCover pCover, int index)
		{
		m_vCovers.insertElementAt(pCover, index);   
		}
	}

/*
 * Turns mouse presses and releases on a grid target into selection, cell activation, drag-and-drop
 * and row or column sizing. mousePressed tries a double-click first, then shift-selection, range
 * drag and cell drag, and then sizing or header handling through mouseTarget; otherwise it makes
 * the clicked cell current and activates it. Most flags the accessors expose live on the target,
 * so the grid and this controller share them. mouseReleased acts only after a press recorded in
 * m_bMouseDown, and it finishes whatever drag state the press or the grid left behind.
 */
package com.drabevan.grid;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

public class GXGridMouseControler implements MouseListener,  Serializable
{
	/**
	 * Every accessor below reads or writes fields of this target rather than of the controller.
	 */
	protected GXCore1 m_target;
	/**
	 * Transient, so it is false again after deserialization, and mouseReleased then ignores
	 * releases until a new press is seen.
	 */
	transient boolean m_bMouseDown = false;
	public GXGridMouseControler(GXCore1 target)
	{
		m_target = target;
	}
	public void setMouseState(boolean bMouseState)
	{
		m_target.m_bCaptured = bMouseState;
	}
	public boolean isMouseBeCaptured()
	{
		return m_target.m_bCaptured;
	}
	public void setMakeCellActive(boolean bMakeActive)
	{
		m_target.m_bMakeCellActive = bMakeActive;
	}
	public boolean isMakeCellActive()
	{
		return m_target.m_bMakeCellActive;
	}
	public void setSizingRectX(Rectangle rect)
	{
		m_target.m_rectDraggingX = rect;
	}
	public void setSizingRectY(Rectangle rect)
	{
		m_target.m_rectDraggingY = rect;
	}
	public void setDoubleClicked(boolean bDoubleClicked)
	{
		m_target.m_bDoubleClicked = bDoubleClicked;
	}
	public boolean isDoubleClicked()
	{
		return m_target.m_bDoubleClicked;
	}
	public int getTrackingCellX()
	{
		return m_target.m_nTrackingCellX;
	}
	public int getTrackingCellY()
	{
		return m_target.m_nTrackingCellY;
	}
//-------------------------------------------------------------------------
//Mouse Events
//-------------------------------------------------------------------------
	
	public void mousePressed(MouseEvent e)
	{	
		boolean isPopupTrigger = e.isPopupTrigger();
		// In AWT, META_MASK has the same value as BUTTON3_MASK, so right-button presses are
		// ignored as well as popup triggers.
		isPopupTrigger = isPopupTrigger || (e.getModifiers() & InputEvent.META_MASK) != 0;
		if(isPopupTrigger)
			return;

		// Set before the bounds checks, so a press outside the grid still lets the matching
		// release go through.
		m_bMouseDown = true;
		
		Point pt = e.getPoint();
		int x = pt.x;
		int y = pt.y;
		Dimension gridDim = m_target.getGridDimension();
		// The bounds are inclusive, so a press exactly at x == width is still handled.
		if(x < 0 || x > gridDim.width || y < 0 || y > gridDim.height)
			return;
		GXCell cell = m_target.calcValidClientRowColFromPt(x,y);
		if(cell.col >= m_target.getColCount() || cell.row >= m_target.getRowCount())
			return;
		
		// Both the double-click event and any activation event are fired here, and the press then
		// ends without changing the selection.
		if(e.getClickCount()==2)
		{
			m_target.onDoubleClicked(cell.row,cell.col);
			if(cell.equals(m_target.getCurrentCell()) && !e.isPopupTrigger()){
				setMakeCellActive(true);
				m_target.activateCurrentCell(true);
				Component awtInplaceEdit = m_target.getAwtComponent();
				if(awtInplaceEdit != null && awtInplaceEdit.isShowing()) 
				{
					//Notifies Focus Entry Event
					GXGridEvent ev = new GXGridEvent(m_target,GXGridEvent.ACTIVATE_CELL,m_target.getCurrentCell());
					m_target.processGXGridEvent(ev);
				}
			}
			//Notifies Double Clicked Event
			GXGridEvent ev = new GXGridEvent(m_target,GXGridEvent.DOUBLE_CLICKED,cell);
			m_target.processGXGridEvent(ev);
			return;
		}

		// A read-only grid skips all three handlers; the first one that returns true consumes the
		// press.
		if(!m_target.isReadOnly())
		{	
			if(onSelMultipleCells(e,cell))
				return;
			if(onDragRange(x,y,m_target.getRangeAtRowCol(cell.row,cell.col),cell))
				return;
			if(onDragCurCell(x, y,cell))
				return;
		}
			
		//If current selected cell is editable, de-activate it; stop if that fails.
		if(!m_target.deactiveCurrentCell())
			return;
		
		// A press stops here when the drag state is 6, 7 or 8, so the selection is not cleared.
		if(m_target.getDragState()==7 ||
				m_target.getDragState()==6 ||
				m_target.getDragState()==8)
			return;
	
		// The selection is cleared first, and mouseTarget may then select a whole row, column or
		// table for a header click.
		m_target.clearSelection();
		mouseTarget(cell,x,y);
		// A header coordinate is replaced by the first visible body index; with a left column of
		// 3, a press on row header (5,0) makes (5,3) current.
		if(cell.col==0)
			cell.col = m_target.getLeftCol();
		if(cell.row==0)
			cell.row = m_target.getTopRow();
		m_target.setCurrentCell(cell);
		Rectangle rect = m_target.calcRectFromRowCol(cell.row,cell.col);
		// The offset inside the cell; a press at x=130 in a cell starting at x=100 gives 30.
		int nInplaceX = x - rect.x;
		int nInplaceY = y - rect.y;
		m_target.activateCurrentCell(e,nInplaceX,nInplaceY);
		m_target.onCurrentCellChanged(cell.row,cell.col);
		m_target.update(m_target.getGraphics());
	}

	//to select multiple cells on left mouse click + shift key
	protected boolean onSelMultipleCells(MouseEvent e,GXCell cell)
	{
		// Returning true ends mousePressed before the current cell changes.
		if(m_target.isSelectionEnabled() && e.isShiftDown()) {
			m_target.onShiftSelection(cell);
			return true;
		}
		return false;
	}

	protected boolean onDragCurCell(int x,int y,GXCell cell)
	{	
		// Returns true even when onSelDragStart refuses, so the press still ends without moving
		// the current cell.
		if(isMouseBeCaptured() && m_target.isDragCell())
		{
			if(m_target.onSelDragStart(cell.row,cell.col,x,y)) 
			{
				m_target.setDragDrop(true);
				m_target.setDragState(11);
			}
			return true;
		}
		return false;
	}
	//to start dragging the selected range
	protected boolean onDragRange(int x,int y,GXRange range,GXCell cell)
	{
		Rectangle rect = m_target.calcRectFromRange(range);

		if(rect == null)
			return false;
		if(!rect.contains(x,y))
			return false;
		// A null rectangle, a miss or a whole-table range returns false, so the press goes on to
		// normal handling.
		if(range.isTable())
			return false;
		// The rectangle is shrunk by 3 pixels on each side; a 100x40 range at (10,10) becomes
		// 94x34 at (13,13), so only that border band of body cells starts a drag.
		Rectangle rectInner = (Rectangle)rect.clone();
		rectInner.x += 3;
		rectInner.y += 3;
		rectInner.width -= 6;
		rectInner.height -= 6;
		if(cell.row>=m_target.getHeaderRows() && cell.col>=m_target.getHeaderCols() 
			&& rectInner.contains(x,y))
		{
			return false;
		}
		else if(((cell.col == 0 && !m_target.isMoveRows() )||
			(cell.row == 0 && !m_target.isMoveCols() )) || ((cell.row>=m_target.getHeaderRows() &&
			cell.col>=m_target.getHeaderCols()) && !m_target.isMoveCells()))
			return true;

		// Reached only when moving this kind of cell is allowed; a refused move above still
		// returns true and consumes the press.
		if(!m_target.onSelDragStart(cell.row,cell.col,x,y)) 
			return true;
		
		// The cursor is set and the mouse captured only if both are not already in place.
		if(!(isMouseBeCaptured() && m_target.getCursorType()==Cursor.MOVE_CURSOR))
		{
			m_target.setCursor(Cursor.MOVE_CURSOR);
			setMouseState(true);
		}
		m_target.setDragDrop(true);
		return true;
	}

	/**
	 * Clears the selection, activates the current cell, then forwards the press to the in-place
	 * editor if one is showing; exceptions thrown while dispatching are swallowed.
	 */
	protected void onClickedCurCell(MouseEvent e)
	{
		m_target.clearSelection();
		setMakeCellActive(true);
		m_target.activateCurrentCell(true);
		try	{
			Component awtInplaceEdit = m_target.getAwtComponent();
			if(awtInplaceEdit == null || !awtInplaceEdit.isShowing())
				return;
			awtInplaceEdit.dispatchEvent(e);
 		}
		catch(Exception e1)	{}
	}

	/**
	 * Returns false if the target refuses to leave the old cell or to select the new one; the
	 * second refusal also resets the drag state to 0, and -1 is passed for the old cell when none
	 * exists.
	 */
	protected boolean onLeftCurCell(GXCell target)
	{
		 // Handle if previous cell is in edit 
		
		GXCell lastCell = m_target.getCurrentCell();
		
		if(lastCell!=null && !m_target.onLeftCurrentCell(lastCell.row,lastCell.col)) 
			return false;
		
		int nLastSelRow = -1,nLastSelCol = -1;
		if(lastCell!=null)
		{
			nLastSelRow = lastCell.row;
			nLastSelCol = lastCell.col;
		}
		
		if(!m_target.canSelectCurrentCell(true,target.row,target.col,nLastSelRow,nLastSelCol))
		{
			m_target.setDragState(0);
			return false;
		}
		return true;
	}

	/**
	 * Draws 1-pixel sizing lines with the grid's graphics clipped to the client area and stores
	 * them as dragging rectangles; the graphics object is disposed on each path after it is
	 * obtained.
	 */
	protected void mouseTarget(GXCell cell,int x,int y)
	{
		Graphics graphics = m_target.getGraphics();
		if(graphics == null)
			return;
		Insets insets = m_target.getInsets();
		graphics.clipRect(insets.left,insets.top,m_target.getGridDimension().width,m_target.getGridDimension().height);//Keep line from bein drawn outside of client rect

		graphics.setColor(m_target.getSizeLineColor());
		// The lines start after the headers; with insets.left 2, a header column 40 wide and a
		// grid 500 wide, the horizontal line runs from x=42 and is 460 long.
		int colHeaderRow = m_target.getRowHeight(0);
		int rowHeaderCol = m_target.getColWidth(0);
		if(m_target.getDragState()==8)
		{
			if(m_target.onStartTracking(m_target.getTrackRowID(),m_target.getTrackColID(),8))
			{
				Dimension rGridRect = m_target.getGridDimension();
				Rectangle rect = new Rectangle(m_target.getInsets().left+rowHeaderCol,y,rGridRect.width-rowHeaderCol,1);
				setSizingRectY(rect);
				graphics.fillRect(rect.x,rect.y,rect.width,rect.height);
				rect = new Rectangle(x,m_target.getInsets().top+colHeaderRow,1,rGridRect.height-colHeaderRow);
				setSizingRectX(rect);
				graphics.fillRect(rect.x,rect.y,rect.width,rect.height);
			}
			graphics.dispose();
			return;
		}
		else if(m_target.getDragState()==6)
		{
			if(m_target.onStartTracking(m_target.getTrackRowID(),m_target.getTrackColID(),6))
			{
				Dimension rGridRect = m_target.getGridDimension();
				Rectangle rect = new Rectangle(m_target.getInsets().left+rowHeaderCol,y,rGridRect.width-rowHeaderCol,1);
				setSizingRectY(rect);
				graphics.fillRect(rect.x,rect.y,rect.width,rect.height);
			}
			graphics.dispose();
			return;
		}
		else if(m_target.getDragState()==7)
		{
			if(m_target.onStartTracking(m_target.getTrackRowID(),m_target.getTrackColID(),7))
			{
				Dimension rGridRect = m_target.getGridDimension();
				Rectangle rect = new Rectangle(x,m_target.getInsets().top+colHeaderRow,1,rGridRect.height-colHeaderRow);
				setSizingRectX(rect);
				graphics.fillRect(rect.x,rect.y,rect.width,rect.height);
			}
			graphics.dispose();
			return;
		}	
		// Math.min(1, count) makes this branch impossible when there are no header rows or
		// columns, because row and column are never below 0 then.
		if(cell.col < Math.min(1,m_target.getHeaderCols()) && cell.row < Math.min(1,m_target.getHeaderRows()))
		{
			onClickedTopLeftCell();
		}
		else if(cell.col < m_target.getHeaderCols())
		{
			onClickedRowHeader(cell.row,cell.col);
		}
		else if(cell.row < m_target.getHeaderRows())
		{
			onClickedColHeader(cell.row,cell.col);
		}
		else if(m_target.isSelectionEnabled() && m_target.getSelectionMode()!=1 && !m_target.isReadOnly())
		{
			//In case we will drag selection over cells
			m_target.setDragState(5);
		}
		graphics.dispose();
	}

	protected void onClickedTopLeftCell()
	{
		// Selecting the whole table needs selection enabled, a selection mode other than 2 and a
		// writable grid.
		if(!(m_target.isSelectionEnabled() && m_target.getSelectionMode() != 2 && !m_target.isReadOnly()))
			return;
		GXRange range = new GXRange();
		range.setTable();
		m_target.setSelectRange(range,true);
		m_target.update();
	}

	protected void onClickedRowHeader(int row,int col)
	{
		// Only presses in header column 0 select a row.
		if(col>0) 
			return;
		if(!(m_target.isSelectionEnabled() && m_target.getSelectionMode()!=2 && !m_target.isReadOnly()))
			return;
		GXRange range = new GXRange();
		range.setRows(row,row);
		m_target.setDragState(3);
		m_target.selectRows(row,row,true);
	}

	protected void onClickedColHeader(int row,int col)
	{
		// Only presses in header row 0 select a column.
		if(row>0)
			return;
		if(!(m_target.isSelectionEnabled() && m_target.getSelectionMode()!=2 && !m_target.isReadOnly()))
			return;
		GXRange range = new GXRange();
		range.setCols(col,col);
		m_target.setDragState(4);
		m_target.selectCols(col,col,true);
	}
//-------------------------------------------------------------------------
//Mouse Events
//-------------------------------------------------------------------------
		
	public void mouseReleased(MouseEvent e)
	{	
		// Auto-scroll stops before any early return, so a right-button release also ends it.
		m_target.stopAutoScroll();
		boolean isPopupTrigger = (e.getModifiers() & InputEvent.META_MASK) != 0;
		if(isPopupTrigger)
			return;
		// A release without a press recorded by this controller is ignored.
		if(m_bMouseDown == false)
			return;
		m_bMouseDown = false;
		
		Point pt = e.getPoint();
		
		if(isDoubleClicked())
		{
			setDoubleClicked(false);
			m_target.setDragState(0);
			return;
		}
		// The control key is passed on to the drop handler.
		if(m_target.isDragDrop())
		{
			m_target.setDragDrop(false);
			m_target.setDragCell(false);
			m_target.onSelDragDrop(pt.x,pt.y,e.isControlDown());
			return ;
		}
		else if(isMakeCellActive())
		{
			setMakeCellActive(false);
			return;
		}
		if(m_target.isTracking())
		{
			if(m_target.getDragState()==8)
			{
				// The new size is measured from the tracking start; a release at x=250 with a
				// tracking x of 200 gives width 50, and negative results are clamped to 0.
				m_target.onEndTracking(m_target.getTrackRowID(),m_target.getTrackColID(),new Dimension(Math.max(pt.x-getTrackingCellX(),0),Math.max(pt.y-getTrackingCellY(),0)));
				return;
			}
			else if(m_target.getDragState()==7)
			{
				m_target.onEndTracking(0,m_target.getTrackColID(),new Dimension(Math.max(pt.x-getTrackingCellX(),0),0));
				return;
			}
			else if(m_target.getDragState()==6)
			{
				m_target.onEndTracking(m_target.getTrackRowID(),0,new Dimension(0,Math.max(pt.y-getTrackingCellY(),0)));
				return;
			}
		}
		
		GXCell cellNext = m_target.getCurrentCell();
		if(m_target.getDragState()==3 || 
				m_target.getDragState()==4 || 
				m_target.getDragState()==5)
		{
			m_target.setDragState(0);
			// Redraws the header row or column of the current cell after a header selection drag
			// ends.
			if(cellNext.row>0 && cellNext.col==0)
			{
				m_target.invalidateRows(cellNext.row,cellNext.row);
			}
			else if(cellNext.col>0 && cellNext.row==0)
			{
				m_target.invalidateCols(cellNext.col,cellNext.col);
			}
			return;
		}
	}
	public void	mouseEntered(MouseEvent e)
	{
	}

	public void	mouseExited(MouseEvent e)
	{
		// Leaving the grid cancels capture and resets the cursor unless a move is being tracked.
		if(isMouseBeCaptured() && !m_target.isTrackingMove())
		{
			m_target.setDragState(0);
			m_target.setCursor(Cursor.DEFAULT_CURSOR);
			setMouseState(false);
		}
	}
	public void	mouseClicked(MouseEvent e)
	{ 
		boolean isPopupTrigger = (e.getModifiers() & InputEvent.META_MASK) != 0;
		if(isPopupTrigger)
			return;
		Component awtInplaceEdit = m_target.getAwtComponent();
		// Clicks are not reported while the in-place editor is showing.
		if(awtInplaceEdit != null && awtInplaceEdit.isShowing()) {
			return;
		}
		//Notifies Clicked Event
		Point pt = e.getPoint();
		int x = pt.x;
		int y = pt.y;
		GXCell cell = m_target.calcValidClientRowColFromPt(x,y);
		onClickedCell(cell.row,cell.col);	
	}

	/**
	 * Empty hook receiving the row and column of each reported click; subclasses can override it.
	 */
	public void onClickedCell(int row, int col)
	{
	}
}

/*
 * Hosts a grid panel as the current page of a tabbed container and maps scrollbar adjustments onto
 * the grid's top row and left column. setCurrentPage stores the panel, sizes it to the view and
 * seeds both scrollbars from the grid's top row and left column. setBounds keeps the stored panel
 * filling the view after that. adjustmentValueChanged turns track, page-down and page-up events
 * into a new top row or left column, keeps it when onTopRowChange or onLeftColChange accepts it,
 * and forwards it to the grid. Subclasses supply scroll tracking, listener setup and range fixing,
 * which the event handler calls.
 */
package com.drabevan.grid;

import com.drabevan.jwc.jsheet.Cell;
import com.ralsanex.blend.tab.v2_0.Tabs;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;

public abstract class GXGridView extends Tabs implements IGXGridView{
/**
 * Current page; getGrid and the forwarding methods act on it only when it is a GXGridCore.
 */
Panel panel;
/**
 * These flags are set on the first TRACK event of each axis so addListeners runs only then; this
 * class never clears them.
 */
public boolean horizTracking = false;
public boolean verticalTracking = false;			
/**
 * Checked after each non-track adjustment: while it is null, addListeners is called again.
 */
public Cell cachedLastCell;
	
	public GXGridView(){
		super(false);		
		setHScrollbarHeight(18);
	}

	/**
	 * Returns null when no page is set or the page is another kind of Panel.
	 */
	public GXGridCore getGrid() {
		if (panel instanceof GXGridCore)
			return (GXGridCore)panel;
		else
			return null;
	}

	public void setGrid(GXGridCore panel)
	{
		this.panel = panel;
	}
					
	/**
	 * Mouse events reach the tab handling only when no grid is shown or the grid is not
	 * click-editing; otherwise they are dropped here.
	 */
	protected void processMouseEvent(MouseEvent e) {
		GXCore1 grid = getGrid();
		if(grid!=null){
			if(!grid.isClickEditing())
				super.processMouseEvent(e);
		}
		else super.processMouseEvent(e);
		
	}
		
	/**
	 * Reads the size before switching so the new page can be stretched over the view; a zero size
	 * leaves the page bounds alone. Returns false with nothing changed if the superclass refuses.
	 * Scrollbar values are leftCol-1 or topRow-1, floored at 0, so top row 5 gives value 4, which
	 * fits the value+1 passed to scrollTrack. Any other panel disables both scrollbars.
	 */
	public boolean setCurrentPage(Panel p) 
	{
		Dimension dms = getSize();
		if(!super.setCurrentPage(p))
			return false;
		if (dms.width > 0 && dms.height > 0)
			p.setBounds(0,0, dms.width, dms.height);
		panel = p;
		if (p instanceof GXGridCore) {
			GXCore grid = getGrid();
			Scrollbar hb = getHScrollbar();
			hb.setEnabled( true );
			int tmp = grid.getLeftCol();
			if (tmp > 0) tmp = tmp-1;
			else tmp = 0;
			setHScrollbarInfoAt(tmp, hb.getVisibleAmount(), 
				 hb.getMinimum(), hb.getMaximum(), selected);
			Scrollbar vb = getVScrollbar();
			vb.setEnabled( true );
			tmp = grid.getTopRow();
			if (tmp > 0) tmp = tmp-1;
			else tmp = 0;
			setVScrollbarInfoAt(tmp, vb.getVisibleAmount(), 
				 vb.getMinimum(), vb.getMaximum(), selected);
			getScrollbarInfoAt( selected );
		} else {
			getHScrollbar().setEnabled( false );
			getVScrollbar().setEnabled( false );
		}
		return true;
	}

	public void onTopRowChanged(int nTopRow)
	{
		Panel p = panel;
		if ( p!=null && p instanceof GXGridCore ) {
			((GXGridCore)p).onTopRowChanged(nTopRow);
		}
	}

	public void onLeftColChanged(int nLeftCol)
	{
		Panel p = panel;
		if ( p!=null && p instanceof GXGridCore ) {
			((GXGridCore)p).onLeftColChanged(nLeftCol);
		}
	}
	
	/**
	 * Keeps the page at the origin, filling the whole view, after every resize.
	 */
	public void setBounds(int x, int y, int width, int height) 
	{
		super.setBounds(x, y, width, height);
		Panel p = panel;
		if ( p != null )
			p.setBounds(0,0,width,height);
	}
	
	public void addNotify()
	{
		super.addNotify();
		initialUpdate();
		}
		
	public void initialUpdate()
	{
	}

	public void updateScrollbar() 			
	{
		Panel p = panel;
		if ( p!=null && p instanceof GXGridCore ) {
			((GXGridCore)p).updateScrollbar();
		}
	}

	/**
	 * Page-down target: the row before the last visible one becomes the top row, plus one if it
	 * already is the top, so the page always moves. Capped at the scrollbar maximum. Example: top
	 * 10 and last visible 11 give 10, which is bumped to 11.
	 */
	int getScrollDownRow()
	{
		int nTopRow = getGrid().getLastVisibleRow() - 1;
		if(this.m_nTopRow == nTopRow)
			nTopRow++;
		int nMax = getVScrollbar().getMaximum();
		if (nTopRow > nMax) 
			nTopRow = nMax;
		return nTopRow;
	}
	
	/**
	 * Page-up target: starts from the top inset plus row 0's height when visible, then walks up
	 * from the top row adding heights until the sum passes the grid height. Example: grid height
	 * 100, inset 0, row 0 of 20, other rows 30, top 5: the sums are 50, 80, 110 and the walk stops
	 * at row 2. That is more than one row back from 5, so row 3 is returned. The result is floored
	 * at the scrollbar minimum.
	 */
	int getScrollUpRow()
	{
		GXCore grid = getGrid();
		int h = grid.getInsets().top;
		int row,col 	=	0;
		if(!grid.isRowHidden(col)) h += grid.getRowHeight(col);
		for(row=this.m_nTopRow;row>0;row--) 
		{
			if(h > grid.m_nGridHeight) {
				break;
			}
			h += grid.getRowHeight(row);
		}
		if(h >grid.m_nGridHeight)
			if(this.m_nTopRow > row+1)
				row++;
		if(row < getVScrollbar().getMinimum()) row = getVScrollbar().getMinimum();
		return row;
		
	}
	
	/**
	 * Column counterpart of getScrollDownRow, capped at the horizontal maximum.
	 */
	int getScrollRightCol()
	{
		int nLeftCol = getGrid().getLastVisibleCol() - 1;
		if(this.m_nLeftCol == nLeftCol)
			nLeftCol++;
		int nMax = getHScrollbar().getMaximum();
		if (nLeftCol > nMax) 
			nLeftCol = nMax;
		return nLeftCol;
	}
	
	/**
	 * Column counterpart of getScrollUpRow, summing column widths against the grid width and
	 * flooring at the horizontal minimum.
	 */
	int getScrollLeftCol()
	{
		GXCore grid = getGrid();
		int w = grid.getInsets().top;
		int col 	=	0;
		if(!grid.isColHidden(col)) w += grid.getColWidth(col);
		for(col=this.m_nLeftCol;col>0;col--) 
		{
			if(w > grid.m_nGridWidth) {
				break;
			}
			w += grid.getColWidth(col);
		}
		if(w >grid.m_nGridWidth)
			if(this.m_nLeftCol > col+1)
				col++;
		if(col < getHScrollbar().getMinimum()) col = getHScrollbar().getMinimum();
		return col;
		
	}

	/**
	 * Only ADJUSTMENT_VALUE_CHANGED events move the grid: a vertical scrollbar source drives the
	 * top row, and any other Scrollbar source drives the left column.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) 
	{
		int nTmp,id = e.getID();
		Scrollbar sb;
		if(id==AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED) {
			if ((e.getSource() instanceof Scrollbar &&
				(sb=(Scrollbar)e.getSource())!=null) &&
				sb.getOrientation() == Scrollbar.VERTICAL) {
				nTmp	= getVScrollbar().getValue();
				// During a thumb drag only scrollTrack runs, with value+1, and the method returns
				// before the row is stored or the range fixed.
				if(e.getAdjustmentType()== AdjustmentEvent.TRACK){
					if(!verticalTracking){
						verticalTracking  = true;
						addListeners();
					}
					scrollTrack(nTmp + 1);
					return;
				}
				else if(e.getAdjustmentType()== AdjustmentEvent.BLOCK_INCREMENT) {
					// Page moves overwrite the scrollbar with the computed target; unit moves keep
					// the scrollbar's own value.
					nTmp = getScrollDownRow();
					getVScrollbar().setValue(nTmp);
				}
				else if(e.getAdjustmentType()== AdjustmentEvent.BLOCK_DECREMENT) {
					nTmp 	= getScrollUpRow();
					getVScrollbar().setValue(nTmp);
				}
				// The top row is stored and forwarded only if onTopRowChange accepts it.
				if (onTopRowChange(nTmp)) {
					m_nTopRow = nTmp;
					onTopRowChanged(nTmp);
				}
			}
			else if ((e.getSource() instanceof Scrollbar)) {
				nTmp = getHScrollbar().getValue();
				if(e.getAdjustmentType()== AdjustmentEvent.TRACK){
					if(!this.horizTracking){
						this.horizTracking = true;
						addListeners();
					}
					scrollTrack(nTmp + 1);
					return;
				}
				else if(e.getAdjustmentType()== AdjustmentEvent.BLOCK_INCREMENT) {
					nTmp = getScrollRightCol();
					getHScrollbar().setValue(nTmp);
				}
				else if(e.getAdjustmentType()== AdjustmentEvent.BLOCK_DECREMENT) {
					nTmp 	= getScrollLeftCol();
					getHScrollbar().setValue(nTmp);
				}
				if (onLeftColChange(nTmp)) {
					m_nLeftCol = nTmp;
					onLeftColChanged(nTmp);
				}
			}
		}
		// Runs for every non-track event, even those ignored above: listeners are re-added while
		// no last cell is cached, then the scroll range is fixed.
		if(e.getAdjustmentType()!=AdjustmentEvent.TRACK ) {
			if(this.cachedLastCell==null ){
				addListeners();
			}			
			this.fixScrollRange();
		}
	}
		
	public int getTopRow() {
		return m_nTopRow;
		}

	public void setTopRow(int nTopRow) {
		m_nTopRow = nTopRow;
		}

	public int getLeftCol() {
		return m_nLeftCol;
		}

	public void setLeftCol(int m_nLeftCol) {
		this.m_nLeftCol = m_nLeftCol;
		}
		
	/**
	 * Subclass hooks: fixScrollRange after each finished adjustment, scrollTrack with value+1
	 * during drags, addListeners when a drag starts or no last cell is cached.
	 */
	public abstract void fixScrollRange();
	public abstract void scrollTrack(int nTmp);
	public abstract void addListeners();
	

}

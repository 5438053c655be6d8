package com.drabevan.grid;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

/**
 * Turns mouse motion over a grid into drag, selection and resize state. All state lives on the
 * GXCore1 target, not here: the tracking origin, the capture flag, the drag state and the tracked
 * row/column.
 */
public class GXGridMouseMotionControler implements MouseMotionListener, Serializable  
{
  protected GXCore1 m_target;

  public GXGridMouseMotionControler(GXCore1 target)
  {
    m_target = target;
  }

  /**
   * The tracking X/Y pair holds the pixel origin of the edge being resized. isResizingCol and
   * isResizingRow set it, and mouseDragged compares the pointer against it.
   */
  public int getTrackingCellX() { return m_target.m_nTrackingCellX; }
  public void setTrackingCellX(int cellx) { m_target.m_nTrackingCellX = cellx; }
  public int getTrackingCellY() { return m_target.m_nTrackingCellY;}
  public void setTrackingCellY(int celly) { m_target.m_nTrackingCellY = celly;}
  
  public void setMouseState(boolean state) { m_target.m_bCaptured = state;}
  public boolean isMouseBeCaptured() { return m_target.m_bCaptured; }

  /* MouseMotionListener  */
  public void mouseDragged(MouseEvent e) 
  {
    /*
     * Mouse Dragged
     *
     * - Intialize x and y
     *
     */
    Point p = e.getPoint();
    int x = p.x;
    int y = p.y;

    /** 
     * Drag Drop (Move Cells)
     * Selection Cells, Rows, Cols
     * Tracking Cell Resize
     */
    if (m_target.isDragDrop() )
    {
      // A drag-drop move takes priority over every drag state; the switch below is not reached
      // while it is active.
      onDragDropMove(x, y, e.isControlDown() );
      return;
    }

    // Drag states used here: 3 select rows, 4 select columns, 5 select cells, 6 row resize, 7
    // column resize, 8 both. onDragDropMove also reads 9 and 10.
    switch(m_target.getDragState())
    {
      // Select Rows
      case 3:
        onSelectRows(x, y);
        return;

      // Select Columns
      case 4:
        onSelectCols(x, y);
        return;

      // Select Cells
      case 5:
        onSelectCells(x, y);
        return;

      // cell.row Resize
      case 6:
        // A resize is ignored once the pointer is more than 3 pixels above the tracked origin.
        // With a tracking Y of 100, y = 97 still resizes but y = 96 does not.
        if ((y - getTrackingCellY()) >=  -3) 
          onVerticalResize(x, y);
        break;

      // cell.col Resize
      case 7:
        if ((x - getTrackingCellX()) >=  -3) 
          onHorizontalResize(x, y);
        break;
	
      // Cell Resize
      case 8:
        if ((x - getTrackingCellX()) >=  -3) 
          if ((y - getTrackingCellY()) >=  -3) 
            onDiagonalResize(x, y);
        break;
      default:
        break;
     
    }
  }
  
  /** 
   * This method is called when the mouse is moved
   * Calculate the cursor shapes and track cell boundaries when mouse dragged
   * Calculated values:
   * - Calculate the cursor shape
   * - Intialise some variables such as:
   *   -- m_target.nTrackColID, m_target.nTrackRowID
   *   -- getTrackingCellX
   *   -- getTrackingCellY
   *   -- bCaptured
   *   -- Cell Rectangle
   *   -- Range and Range selection Flag
   *
   *  @param e     MouseEvent
   */
  public void mouseMoved(MouseEvent e) 
  {
    /*
     * Mouse Moved 
     */

    // We don't capture the cursor when we're drawing selections
    if (e.isControlDown())
    {
      // The cursor is reset only if this controller had captured it. An uncaptured cursor is left
      // as it is.
      if (isMouseBeCaptured() ) 
        m_target.setCursor(Cursor.DEFAULT_CURSOR);
      setMouseState(false);
      return;
    }

    Point p = e.getPoint();
    int x = p.x;
    int y = p.y;

    // Left or top of grid --
    // no tracking or default cell coord calculation needed
    if ( (x < (m_target.getInsets().left + 4) ) || (y < (m_target.getInsets().top + 4) ) )
    {
      return;
    }

    // A null or invalid cell ends processing and leaves the cursor and capture state unchanged.
    GXCell cellcoord = m_target.calcValidClientRowColFromPt(x, y);
    if (cellcoord == null || (!cellcoord.isValid() ) )
      return;

    // Order matters. Cell drag is tried only when no valid range lies under the pointer, and range
    // drag is tried before resize. So a cell or range border shows the move cursor rather than a
    // resize cursor.
    Rectangle rect = m_target.calcRectFromRowCol(cellcoord.row, cellcoord.col);

    // Check whether the mouse pointer is on or within 
    // the boundaries of a range
    GXRange range = m_target.getRangeAtRowCol(cellcoord.row, cellcoord.col);

    // Skip all processing when grid contains table (in any state)
    if (range != null && range.isTable() )
      return;

    // Cell Drag
    if (!( (range != null) && range.isValid() ))
      if (isDragCell(x, y, cellcoord, rect) )
        return;

    // Range Drag
    if (isDragRange(x, y, cellcoord, range) )
      return;

    // row, cloumn resize is only at the cell boundaries
    boolean resize_c = isResizingCol(x, y, cellcoord, rect);
    boolean resize_r = isResizingRow(x, y, cellcoord, rect);

    // Resize row or column
    setResizeMode(resize_c, resize_r, cellcoord);
    return;
  }

  /** 
   * Returns true if potential drag & drop (cell move) mode has been encountered
   * Also Resizes graphical cursor if needed.
   *
   * @param cellcoord 
   * @param rect 
   */
  protected boolean isDragCell(int x, int y, GXCell cellcoord, 
                               Rectangle rect)
  {

    // Potential Cell Drag Code
    GXCell currentcell = m_target.getCurrentCell();
    // A cell drag can start only from the current cell, with cell moving enabled and an AWT
    // component present. Any failed test clears the drag-cell flag.
    if ((!m_target.isMoveCells() ) || (!cellcoord.equals(currentcell) )
        || (!rect.contains(x, y))
        || m_target.getAwtComponent() == null
        || m_target.getAwtComponent().isShowing() )
    {
      m_target.setDragCell(false);
      return false;
    }

    // Note that drag & drop move by 3 pixels cannot start
    // from row/col header
    Rectangle modRect = new Rectangle(rect.x + 3, rect.y + 3,
                                      rect.width - 6, rect.height - 6);
    // modRect is the cell shrunk by 3 pixels on every side, so a drag starts only in the outer
    // 3-pixel band. A 90x22 cell at (10,40) gives an inner rectangle at (13,43) of size 84x16, so
    // the point (11,50) is in the band. Header cells never start a cell drag.
    if (cellcoord.row < m_target.getHeaderRows() 
        || cellcoord.col < m_target.getHeaderCols() 
        || modRect.contains(x, y))
      return false;

    // setCursor and the flags are written only when the state actually changes, not on every
    // motion event.
    if ( (!isMouseBeCaptured() ) || 
         (m_target.getCursorType(  ) != java.awt.Cursor.MOVE_CURSOR )
       )
    {
      m_target.setCursor(Cursor.MOVE_CURSOR);

      // Set mouse captured
      setMouseState(true);
      // Set this to true else we start a drag immediately
      m_target.setDragCell(true);
    }

    // True leaves the mouse captured with the move cursor and the drag-cell flag set.
    return true;
  } 

  /**
   * Returns true when the pointer is over the given range where it may be moved, and shows the
   * move cursor. Unlike isDragCell, it never sets the drag-cell flag.
   */
  protected boolean isDragRange(int x, int y, GXCell cellcoord, 
                                GXRange range)
  {
    Rectangle rect;
    if (range == null)
      return false;

    rect = m_target.calcRectFromRange(range);
    if (rect == null || (rect != null) && (!rect.contains(x, y)))
      return false;

    if (range.isTable() )
      return false;

    // The row header, column header or cell at the pointer
    // may not be moved
    boolean fGridWithinOneCell = 
       (    (cellcoord.col == 0 && (!m_target.isMoveRows() ))
         || (cellcoord.row == 0 && (!m_target.isMoveCols() ))
         || (cellcoord.row >= m_target.getHeaderRows() && 
             cellcoord.col >= m_target.getHeaderCols() 
               && (!m_target.isMoveCells() ))
       );
    // Column 0 is treated as the row header and row 0 as the column header. Each needs its own
    // move permission; body cells need cell moving.
    if (fGridWithinOneCell)
      return false;

    // In the header strips (row 0 or column 0) the whole range rectangle starts a move. Elsewhere
    // only its 3-pixel border outside the header rows and columns does.
    Rectangle modRect = new Rectangle(rect.x + 3, rect.y + 3,
                                      rect.width - 6, rect.height - 6);

    // Note that drag & drop move by 3 pixels cannot start
    // from row/col header
    if (cellcoord.row != 0 &&  cellcoord.col != 0 
        && (cellcoord.row < m_target.getHeaderRows() || 
            cellcoord.col < m_target.getHeaderCols() || modRect.contains(x, y) ) )
      return false;

    if ( !isMouseBeCaptured() || 
         (m_target.getCursorType( ) != java.awt.Cursor.MOVE_CURSOR)
       )
    {
      m_target.setCursor(Cursor.MOVE_CURSOR);

      // Set mouse captured
      setMouseState(true);
    }

    return true;
  }

  protected boolean isResizingCol(int x, int y, GXCell cellcoord, 
                                  Rectangle rect)
  {
    boolean resize_c = false;

    // Within 3 pixels of the left edge, the previous column is resized, and its left edge becomes
    // the tracking X. With rect.x = 100 and a previous width of 90, the tracking X is 10. The left
    // edge is tested first, so it wins on very narrow cells.
    if (Math.abs(x - rect.x) < 3) 
    {
      // We use a value of 3 for accuracy reasons
      m_target.setTrackColID((cellcoord.col - 1));
      setTrackingCellX(rect.x - m_target.getColWidth(m_target.getTrackColID()) );
      resize_c = true;
    }
    else
      if (Math.abs((rect.x + rect.width) - x) < 3) 
      {
        // We use a value of 3 for accuracy reasons
        m_target.setTrackColID(cellcoord.col);
        setTrackingCellX(rect.x);
        resize_c = true;
      }
    return resize_c;
  }

  protected boolean isResizingRow(int x, int y, GXCell cellcoord, 
                                  Rectangle rect)
  {
    boolean resize_r = false;
    // Same rule as isResizingCol, applied to rows: near the top edge, the row above is tracked
    // from its own top.
    if (Math.abs(y - rect.y) < 3) 
    {
      // We use a value of 3 for accuracy reasons
      m_target.setTrackRowID((cellcoord.row - 1));
      setTrackingCellY(rect.y - m_target.getRowHeight(m_target.getTrackRowID()) );
      resize_r = true;
    }
    else
      if (Math.abs((rect.y + rect.height) - y) < 3) 
      {
        // We use a value of 3 for accuracy reasons
        m_target.setTrackRowID(cellcoord.row);
        setTrackingCellY(rect.y);
        resize_r = true;
      }
    return resize_r;
  }

  /** 
   * Performs the resize if a potential resize operation is detected
   *
   */
  protected void setResizeMode(boolean resize_c, boolean resize_r, GXCell cellcoord)
  {
    // Now resize the column or row
    if (resize_c && resize_r && (m_target.getTrackColID() != 0) && 
        (m_target.getTrackRowID() != 0) &&
        m_target.onStartTracking(m_target.getTrackRowID(),
        	m_target.getTrackColID(), 8))
    {
      // The diagonal state is taken only when both edges are hit, neither tracked index is 0, and
      // onStartTracking accepts. Otherwise the column case and then the row case are tried.
      m_target.setDragState(8);
      if ( (!isMouseBeCaptured() ) || 
          (m_target.getCursorType( ) != java.awt.Cursor.SE_RESIZE_CURSOR) )
        m_target.setCursor(Cursor.SE_RESIZE_CURSOR);
      setMouseState(true);
    }
    else
      if (resize_c && (m_target.onStartTracking(cellcoord.row,
          m_target.getTrackColID(), 7)))
      {
        // The column case passes the pointer's row and the row case passes the pointer's column,
        // not a tracked index.
        m_target.setDragState(7);
        if ((!isMouseBeCaptured()) || 
            (m_target.getCursorType( ) != java.awt.Cursor.W_RESIZE_CURSOR) )
          m_target.setCursor(Cursor.W_RESIZE_CURSOR );
        setMouseState(true);
      }
      else
        if (resize_r && (m_target.onStartTracking(m_target.getTrackRowID(),
            cellcoord.col, 6)))
        {
          m_target.setDragState(6);
          if ((!isMouseBeCaptured()) || 
              (m_target.getCursorType( ) != java.awt.Cursor.S_RESIZE_CURSOR) )
            m_target.setCursor(Cursor.S_RESIZE_CURSOR);
          setMouseState(true);
        }
        else
        {
          // Let the user add the selection
          m_target.setDragState(0);
          // When no resize applies, the drag state returns to 0 and capture is released, so a
          // following drag selects instead.
          if (isMouseBeCaptured() )
            m_target.setCursor(Cursor.DEFAULT_CURSOR);
          setMouseState(false);
        }
  }

  /** Move Cells (DragDrop)
   *
   *
   */
   protected void onDragDropMove(int x, int y, boolean bControlDown)
   {
     GXCell coord;
     // Coordinates below 2 are clamped to 2, so x = -15 is treated as x = 2.
     if (x < 2)
       x = 2;
     if (y < 2)
       y = 2;

     boolean fMovable = false;
     // 9: moving rows, 10: moving columns
     if (m_target.getDragState() == 9)
       coord = m_target.calcValidClientRowColFromPt(0, y);
     else if (m_target.getDragState() == 10)
       coord = m_target.calcValidClientRowColFromPt(x, 0);
     else
       coord = m_target.calcValidClientRowColFromPt(x, y);

     GXProperties properties = m_target.getParam().getProperties();

     // Scroll view
     if (properties.isAutoScroll())
       m_target.scrollToView(coord.row, coord.col);

     // Add the drag offset (clicked cell relative to range)
     // to get the cell coordinate of the target position
    GXCell offset = m_target.getDragOffset(coord);
    // If the dragged range would start before row or column 1, the target is shifted back. With
    // offset.col = -2 and coord.col = 2 the start would be 0, so coord.col becomes 3 and the start
    // becomes 1.
    GXCell dragStartCoord = new GXCell(coord.row + offset.row,
    		           coord.col + offset.col);
    if (dragStartCoord.col < 1)
      coord.col = 1 - offset.col;
    if (dragStartCoord.row < 1)
      coord.row = 1 - offset.row;

    Rectangle rect = m_target.calcRectFromRowCol(coord.row, coord.col);
    int start_x = rect.x;
    int start_y = rect.y;

    // The drag image is drawn at the target cell's top-left corner before the selection move is
    // reported.
    m_target.printDragImg(start_x, start_y, true, true, bControlDown);
    m_target.onSelDragMove(coord.row,  coord.col );
    m_target.setTrackingMove(true);
   }


  /* Select Rows */
  protected void onSelectRows(int x, int y)
  {

    GXCell currcell = m_target.getCurrentCell();
    // The current cell is the anchor: the selection runs from its row to the row under the
    // pointer.
    GXCell coord = m_target.calcValidClientRowColFromPt(x, y);
    GXProperties properties = m_target.getParam().getProperties();
    if (properties.isAutoScroll())
      m_target.scrollToView(coord.row, currcell.col);

    GXRange newrange = new GXRange();
    newrange.setRows(currcell.row, coord.row);
    GXRange oldrange = m_target.getSelectRange();
    // Selection work is done only when the range changes, or when there was none. The old range is
    // removed before the new one is set, and printMark receives both.
    if (oldrange == null || (oldrange != null ) && (!oldrange.equals(newrange)))
    {
      // Remove oldrange
      m_target.removeSelectedRange(oldrange);

      // Add all rows in range to selection and return this range
      m_target.setSelectRange(newrange);

      // Print the current selection range
      m_target.printMark(oldrange, newrange);
    }
  }

  /* Select Cols */
  protected void onSelectCols(int x, int y)
  {
    GXCell currcell = m_target.getCurrentCell();
    GXCell coord = m_target.calcValidClientRowColFromPt(x, y);

    GXProperties properties = m_target.getParam().getProperties();
    if (properties.isAutoScroll())
      m_target.scrollToView(currcell.row, coord.col);

    GXRange newrange = new GXRange();
    newrange.setCols(currcell.col, coord.col);
    GXRange oldrange = m_target.getSelectRange();
    if (oldrange == null || (oldrange != null ) && (!oldrange.equals(newrange)))
    {
      // Remove oldrange
      m_target.removeSelectedRange(oldrange);

      // Add all columns in range to selection and return this range
      m_target.setSelectRange(newrange);

      // Print the current selection range
      m_target.printMark(oldrange, newrange);
    }
  }

  /* Select Cells */
  protected void onSelectCells(int x, int y)
  {
    GXCell currcell = m_target.getCurrentCell();
    GXCell coord = m_target.calcValidClientRowColFromPt(x, y);

    // Autoscroll uses the unclamped pointer cell, so hovering over a header scrolls up or left
    // before the header clamp below applies.
    scrollToView(coord);
    GXRange oldrange = m_target.getSelectRange();

    // The selection does not extend into the header rows/cols
    GXRange newrange =
         new GXRange(currcell.row, currcell.col,
       Math.max(m_target.getHeaderRows(), coord.row),
       Math.max(m_target.getHeaderCols(), coord.col));

    // if selection unchanged ==> return
    if (oldrange == null || (oldrange != null ) && (!oldrange.equals(newrange)))
    {
      // Remove oldrange
      m_target.removeSelectedRange(oldrange);

      // Add current Cell to selection and return newrange
      m_target.setSelectRange(newrange, true);

      // Print the current selection range
      m_target.printMark(oldrange, newrange);
    }
  }

  protected void scrollToView(GXCell coord)
  {
     GXProperties properties = m_target.getParam().getProperties();
     if (!properties.isAutoScroll())
       return;

     // Scroll when the cell lies in the header area
     // or beyond the last visible row/col
     boolean fScrollToView = (coord.row < m_target.getHeaderRows() || 
          coord.col < m_target.getHeaderCols() || 
          coord.row >= m_target.getLastVisibleRow() || 
          coord.col >= m_target.getLastVisibleCol() );
     // Inside the visible area, any running autoscroll is stopped.
     if (!fScrollToView)
     {
   		m_target.stopAutoScroll();
   		return;
     }

     // Handle Vertical Autoscroll
     if (coord.row < m_target.getHeaderRows())
 		m_target.startAutoScroll(KeyEvent.VK_UP);
     
     // Handle Horizontal Autoscroll
     if (coord.col < m_target.getHeaderCols())
   		m_target.startAutoScroll(KeyEvent.VK_LEFT);

     if (coord.row >= m_target.getLastVisibleRow())
     	m_target.startAutoScroll(KeyEvent.VK_DOWN);
    
     if (coord.col >= m_target.getLastVisibleCol())
       m_target.startAutoScroll(KeyEvent.VK_RIGHT);
  }

  // Diagonal resizing of cell
  protected void onDiagonalResize(int x, int y)
  {
    GXProperties properties = m_target.getParam().getProperties();
    // Only the column-width tracking mode gates the diagonal resize. The Dimension carries the
    // pointer x and y.
    if (properties.getTrackColWidthMode() != 0) 
    {
      m_target.onMoveTracking(m_target.getTrackRowID(), m_target.getTrackColID(), 
                   new Dimension(x, y));
    }
  }

  /* Horizontal resizing of a cell (Colum Width) */
  protected void onHorizontalResize(int x, int y)
  {
    GXProperties properties = m_target.getParam().getProperties();
    GXCell currcell = m_target.getCurrentCell();
    // The unused axis is passed as 0 in the Dimension.
    if (properties.getTrackColWidthMode() != 0) 
      m_target.onMoveTracking(currcell.row, m_target.getTrackColID(),
                   new Dimension(x, 0));
  }

  /* Vertical resizing of a cell (Row Height) */
  protected void onVerticalResize(int x, int y)
  {
    GXProperties properties = m_target.getParam().getProperties();
    GXCell currcell = m_target.getCurrentCell();
    if (properties.getTrackRowHeightMode() != 0) 
    {
      m_target.onMoveTracking(m_target.getTrackRowID(), currcell.col,
                   new Dimension(0, y));
    }
  }
}

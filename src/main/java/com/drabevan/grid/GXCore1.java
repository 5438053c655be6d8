package com.drabevan.grid;

import com.ralsanex.blend.text.v2_0.Text;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class GXCore1 extends GXCore{

	/**
	 * Constructs a grid with 2 rows and 2 columns.
	 */
	public GXCore1(){
		this(2,2);
	}

	/**Constructs a grid with the specified rows and columns.
	 *
	 */
	public GXCore1(int rows, int cols){
		super(rows, cols);
		// The grid starts with (1,1) as both the current and the previous cell.
		m_gxCurrentCell = new GXCell(1, 1);
		m_gxPreviousCell = new GXCell(1, 1);
		m_nDraggingState = coNoDragging;
	}
	protected GXCell m_gxCurrentCell;	//The current cell.
	protected GXCell m_gxPreviousCell;	//The previous current cell.
	protected GXCell m_gxFirstSelectedCell;	//The cell where starts selection or deselection.
	protected GXStyle m_gxStCurrentCell; //Style from current cell.

	public static final int coNoDragging = 0;	//No dragging in progress.
	public static final int coSelectedCurCell = 1; //Current cell is selected
	public static final int coSelectedTable = 2;	//All cells are selected.
	public static final int coDraggingVerticalSelection = 3;	//Rows are selected.
	public static final int coDraggingHorizontalSelection = 4;   //Columns are selected.
	public static final int coDraggingSelection = 5;
	public static final int coDraggingVerticalResizing = 6;
	public static final int coDraggingHorizontalResizing = 7;
	public static final int coDraggingDiagonalResizing = 8;
	public static final int coDraggingRows = 9; //Rows are dragged.
	public static final int coDraggingCols = 10;	//Cols are dragged.
	public static final int coDraggingCells = 11; //Cells are dragged.
	public static final int coNOP = -1;

	protected GXControl m_awtComponent;	//The Awt Component that's associated with the control/style.
	protected Rectangle m_rectSelection;
	protected Rectangle m_rectDraggingX;
	protected Rectangle m_rectDraggingY;

	/**
	 * Enables Control for Built-ins
	 */
	public void enableFeatures(){
		// Installs the default key, mouse, resizing and selection handlers. Each one can be
		// replaced through its setter.
		super.enableFeatures();
		setGXKeyListener(new GXGridKeyControler(this));
		setGXMouseListener(new GXGridMouseControler(this));
		setGXMouseMotionListener(new GXGridMouseMotionControler(this));
		setGXResizingImp(new GXResizingImp(this));
		setGXSelectionImp(new GXSelectionImp(this));
	}

	/**
	 *  Invoked when the grid is loaded.
	 */
	protected void gridInitialUpdate(){
		super.gridInitialUpdate();
		GXStyle ts = new GXStyle();
		getTableStyle(ts);
		ts.setControl(new GXTextField(this));
		setTableStyle(ts);
		Graphics g = getGraphics();
  		// Header fonts are only created when a Graphics is available.
  		if(g != null){
	  m_hdrPlainFont = new Font("Dialog", Font.PLAIN, 12);
	  m_hdrBoldFont = new Font(m_hdrPlainFont.getName(), Font.BOLD, m_hdrPlainFont.getSize());
	  g.dispose();
		}
	}

	/**This method registers controls that are used by the default cell
	 * controls. These controls must be instantiated and registered in order
	 * to use GXStyle.setControlType to control the behavior of the Controls
	 * associated with cells.
	 */
	public void registerControls(){
		super.registerControls();
		registerControl(new GXTextField(this), TEXT);
	}


	/**
	 * Determines whether the grid is in readonly mode or not.
	 * @return boolean
	 */
	public boolean isReadOnly(){
		return getParam().isLockReadOnly();
	}
	/**
	 * This method sets the entire grid to readonly or not. This does not
	 * correspond to the top style's readonly value but is a grid property.
	 * <br>For example,if (grid.isReadOnly() || style.getReadOnly()) a cell
	 * is read only.
	 * @param bReadonly boolean
	 */
	public void setReadOnly(boolean bReadonly){
		if(bReadonly) {//clear the current cell when switching to read only mode
			deactiveCurrentCell();
			m_gxCurrentCell = new GXCell();
		}
		// The lock is set after deactivation because onDeactiveCurrentCell returns early, without
		// storing anything, once isReadOnly() is true.
		getParam().setLockReadOnly(bReadonly);
	}

	/**
	 * This method returns true if <code>setSelectionMode</code>
	 * is set to a value other than 0. Returns false otherwise.
	 * @return boolean
	 */
	public boolean isSelectionEnabled(){
		// Mode 0 means disabled, and any other mode counts as enabled.
		if(getParam().getProperties().getSelectionMode()==0)
	  		return false;
		return true;
	} //--isSelectionEnabled
	/**
	 * Sets the selection mode to 3 if enabled, or to 0 if disabled.
	 * With mode 0, rowHeaders, colHeaders and cells will not
	 * allow selection or selection artifacts.
	 * @param bEnable boolean
	 */
	public void setSelectionEnabled(boolean bEnable){
		int mode = 0;
		// 3 is one of the two modes, with 2, for which keyboard moves redraw the selection mark.
		if(bEnable==true)
			mode = 3;

		getParam().getProperties().setSelectionMode(mode);
	} //--setSelectionEnabled
	
	public int getSelectionMode(){
		return (getParam().getProperties().getSelectionMode());
	}

	public void setSelectionMode(int selectionMode){
		getParam().getProperties().setSelectionMode(selectionMode);
	} //--setSelectionMode

	/**
	 * This method returns true if <code>setClickEditing</code> is set to true.
	 * Returns false otherwise.
	 * @return boolean
	 */
	public boolean isClickEditing(){
		return m_bClickEditing;
	} //--isClickEditing
	/**
	 * Passing a value of true turns click mode editing on, while passing a value of false turns this mode off.
	 * @param bClickEditing boolean
	 */
	public void setClickEditing(boolean bClickEditing){
		m_bClickEditing = bClickEditing;
	} //--setClickEditing
	
	/**
	 * This method should be called to enable drag & drop in the form of a call
	 * to this method with a boolean value of true.
	 * @param val  boolean value specifying whether to enable this feature.
	 */
	public void setDragDrop(boolean val){
		m_bDragnDrop =  val;
	}
	/**
	 * Determines whether or not the drag and drop feature is enabled.
	 * @return boolean
	 */

	public boolean isDragDrop(){
	  return m_bDragnDrop;
	}
	/**
	 * @param dragstate int
	 */
	public void setDragState(int dragstate){
		m_nDraggingState = dragstate;
	}
	/**
	 * @return int
	 */
	public int getDragState(){
	return m_nDraggingState;
	}
	public int getCursorType(){
	return m_nCursorType;
	}
	/**
	 * Sets whether a cell is being dragged.
	 * @param val boolean
	 */
	public void setDragCell(boolean val){
		m_bDragCell = val;
	} //--setDragCell
	/**
	 * Determines whether a cell or cells range is being dragged.
	 * @return boolean
	 */
	public boolean isDragCell(){
		return m_bDragCell;
	} //--isDragCell
	/**
	 * Sets the tracking state.
	 * @param val boolean
	 */
	public void setTrackingState(boolean val){
		m_bTracking = val;
	} //--setTrackingState
	/**
	 * Determines whether column tracking is in progress.
	 * @return boolean
	 */
	public boolean isTracking(){
		return m_bTracking;
	} //--isTracking

	/**
	 * Determines once again is this column has changed its tracking state.
	 * @return boolean
	 */
	public boolean isTrackingMove(){
		return m_bTrackMove;
	}
	/**
	 * Sets if this column has changed its tracking state.
	 */
	public  void setTrackingMove(boolean val){
		m_bTrackMove = val;
	}

	/**
	 * @return Component
	 */
	public Component getAwtComponent(){
		// Returns null when the control is not an AWT Component.
		if((m_awtComponent != null) && (m_awtComponent instanceof Component))
			return (Component)m_awtComponent;
		return null;
	}

	/**
	 * Returns the current cell's control, if there is one.
	 * @return GXControl
	 */
	protected  GXControl getCurrentCellControl(){
		GXCell cc = getCurrentCell();
		if(cc != null && cc.isValid())
			return getGXControl(cc.row,cc.col) ;
		return null;
	}

	/**
	 * Returns the control registered in the grid parameters for the given id.
	 * @param row int
 	 * @return GXControl
	 */
	protected  GXControl getGXControl(int row){
		return getParam().getGXControl(row);
	}
	/**
	 * Returns the control for a specific cell location, or null if there
	 * is no control for the cell.
	 * @param row int
 	 * @param col int
	 * @return GXControl
	 */
	protected  GXControl getGXControl(int row, int col){
		GXStyle ts = getStyleObject();
		if(getStyleRowCol(row,col,ts)){
	  			return ts.getControl();
		}
		return null;

	}

	/**
	 * Returns the current cell.
	 *
	 * @return GXCell
	 */
	public GXCell getCurrentCell() {
		return m_gxCurrentCell ;
	}
	/**
	 * Sets the current cell to the specified GXCell
	 */
	public void setCurrentCell(GXCell currentCell){
		m_gxCurrentCell = currentCell;
	}

	/**
	 * Returns whether the cell identifed by row and col is the current cell.
	 *
	 * @param row int
	 * @param col int
	 * @return boolean
	 */
	public boolean isCurrentCell(int row, int col){
		GXCell cell = getCurrentCell();
		if((cell.row == row) && (cell.col == col)) return true;
		return false;
	}

	/**
	 * Gets the value from a specified cell location.
	 *
	 * @param    row           int
	 * @param    col           int
	 */
	public String getValueRowCol(int row, int col){
		GXStyle ts = getStyleObject();
		getStyleRowCol(row,col,ts,2);
		return ts.getValue();
	}
	/**
	 * Sets the current cell to a specified cell location.
	 *
	 * @param    row           int
	 * @param    col           int
	 * @return boolean
	 */
	public boolean setCurrentCell(int row, int col){
		int oldRow = -1,oldCol = -1;
		GXCell cc = getCurrentCell();
		if(cc != null && cc.isValid()) {
			oldRow = cc.row;
			oldCol = cc.col;
		}
		boolean bMoved = moveTo(row,col);
		// On a refused move, the old coordinates are handed to storeCurrentCell, which does
		// nothing in this class.
		if(!bMoved && oldRow != -1)
			storeCurrentCell(oldRow,oldCol);
			return bMoved;
	} //--setCurrentCell
	protected void storeCurrentCell(int nRow, int nCol){}
	/**
	 * Returns true if the current cell can be changed to the cell specified by
	 * row and col. If the cell can't be changed it may be because
	 * the passed cell is disabled.
	 *
	 * @param checkEnabled boolean
	 * @param row int
	 * @param col int
	 * @param curRow int
	 * @param curCol int
	 * @return boolean
	 */
	public boolean canSelectCurrentCell(boolean checkEnabled, int row, int col, int curRow, int curCol){
		boolean bValid = true;
		// Only indices above the counts are rejected here. Negative indices are not checked.
		if(row > getRowCount() || col > getColCount()) return false;

		setWarningText(null);
		getCurrentCell();
		getCurrentCellStyle();
		if(checkEnabled && row >= getHeaderRows() && col >= getHeaderCols()){
			GXStyle ts = getStyleObject();
	  		getStyleRowCol(row,col,ts);
	  // Parsed as (bValid && !includeEnabled) || enabled. With bValid still true here, a cell is
	  // selectable when its style does not include an enabled setting or is enabled. Header cells,
	  // and calls with checkEnabled false, skip this check.
	  bValid = bValid && !ts.getIncludeEnabled() || ts.getEnabled();
	  recycleStyleObject(ts);
		}
		return bValid;
	} //--canSelectCurrentCell

	/**
	 * Returns a GXStyle object that represents the style of the current cell.
	 * @return GXStyle
	 */
	public GXStyle getCurrentCellStyle(){
		return m_gxStCurrentCell;
	}
	/**
	 * Sets the current cell's style to gxStyle.
	 */
	public void setCurrentCellStyle(GXStyle gxStyle){
		if(gxStyle != null) {
			// Keeps a pool object filled by copy(gxStyle), not the argument itself. A null
			// argument clears the current-cell style.
			m_gxStCurrentCell = getStyleObject();
		    m_gxStCurrentCell.copy(gxStyle);
		}
		else {
			m_gxStCurrentCell = null;
		}
	} //--setCurrentCellStyle
	/**
	 * Sets an error message, or some other type of warning text. This message is
	 * returned by getWarningText.
	 *
	 * @param s String warning text.
	 */
	public void setWarningText(String s){
		m_strWarningText = s;
	} //--setWarningText
	/**
	 * Returns the error message or some other type of warning text that may have
	 * been set previously in a call to setWarningText.
	 *
	 * @return String warning text.
	 */
	public String getWarningText(){
		return m_strWarningText;
	}
	/**
	 * Displays the warning text retrieved from getWarningText, if it is not null.
	 */
	public void displayWarningText(){
		if(m_strWarningText != null)
			GXDebug.msg(m_strWarningText);
	}
	/**
	 * Applies the specified GXStyle to the current cell range. If the current cell is active, it is
	 * deactivated.
	 *
	 * @param base GXStyle style to be applied
	 * @param flags int store flags
	 * @see #deactiveCurrentCell
	 */
	public void applyStyleToCurrentRange(GXStyle base, int flags){
		// Commits any pending edit in the active control before the new style is written.
		onDeactiveCurrentCell();
		GXRange range = getSelectRange();
		// The selection is used first. If neither it nor the current cell is valid, nothing is
		// applied.
		if(range != null  && range.isValid()){
			setStyleRange(range,base,flags,0);
	  return;
		}
		GXCell cell = getCurrentCell();
		if(cell.isValid()){
			setStyleRange(new GXRange(cell.row,cell.col,cell.row,cell.col),base,flags,0);
	  		return;
		}
	} //--applyStyleToCurrentRange
	/**
	 * Applies the specified GXStyle to the current cell range using the flags value 2.
	 *
	 * @param base GXStyle style to be applied
	 * @see #deactiveCurrentCell
	 */
	public void applyStyleToCurrentRange(GXStyle base){
		this.applyStyleToCurrentRange(base, 2);
	} //--applyStyleToCurrentRange
	/**
	 * Sets the style for specific range of cells.
	 */
	public boolean setStyleRange(GXRange gridRange, GXStyle base){
	  return setStyleRange(gridRange,base,2,0);
	} //--setStyleRange
	/**
	 * Sets the style for specific range of cells.
	 */
	public boolean setStyleRange(GXRange gridRange, GXStyle base, int flags, int nStoreValuesOffset,boolean bRedraw){
		return setStyleRange(gridRange,base,flags,nStoreValuesOffset,null,0,0,bRedraw);
	} //--setStyleRange
	/**
	 * Sets the style for specific range of cells.
	 */
	public boolean setStyleRange(GXRange gridRange, GXStyle base, int flags, int nStoreValuesOffset){
		return setStyleRange(gridRange,base,flags,nStoreValuesOffset,null,0,0);
	}
	public boolean setStyleRange(GXRange range, GXStyle base, int flags, int nStoreValuesOffset, GXStyle[] bases, int offset, int count){
		return setStyleRange(range,base,flags,nStoreValuesOffset,bases,offset,count,true);
	}
	/**
	 * Sets the styles for a specific range of cells.
	 *
	 * @param range GXRange set of cells to which style will be applied.
	 * @param base GXStyle style to be applied to these cells. If null, GXStyle[] base must not be null.
	 * @param flags int store flags.
	 * @param bases GXStyle[] style array that is used only if base == null. bases[0] is used for range.left, bases[length-1]
	 *		for range.right.
	 * @param bRedraw if true, the range is repainted.
	 */
	public boolean setStyleRange(GXRange range, GXStyle base, int flags, int nStoreValuesOffset, GXStyle[] bases, boolean bRedraw){
		int i, j;
		if(range == null) return false;
		if(base == null){
			// Row ranges take one style per row, bases[i - top]. Column ranges take one per
			// column, bases[j - left].
			if(range.isRows()){
			for(i = range.top; i <= range.bottom; i++)
					setRowStyle(i, bases[i-range.top]);
			}
			else if(range.isCols()){
				for(j = range.left; j <= range.right; j++)
				setColStyle(j, bases[j-range.left]);
			}
			else {
				int k = 0;
				int nBaseFlags = 1;
		  for(i = range.top; i <= range.bottom; i++){
					for(j = range.left; j <= range.right; j++){
						// Row-major index into bases. For rows 2..3 and cols 5..7 (width 3), cell
						// (3,6) uses k = 1*3 + 1 = 4. bases needs width*height entries.
						k = (i-range.top)*range.getWidth()+(j-range.left);
						// A null entry is stored with flag 4, a non-null one with flag 1. The
						// flags argument is not used on this path.
						if(bases[k] == null)
							storeStyleRowCol(i,j,bases[k],4,nStoreValuesOffset);
						else
							storeStyleRowCol(i,j,bases[k],nBaseFlags,nStoreValuesOffset);
		  		}
		  	}
		  }
		}
		else{
			if(range.isRows()){
				for(i = range.top; i <= range.bottom; i++){
					setRowStyle(i, base);
				}
			}
			else if(range.isCols()){
				for(j = range.left; j <= range.right; j++){
					setColStyle(j, base);
				}
			}
			else if(!range.isTable()){
				for(i = range.top; i <= range.bottom; i++){
			  for(j = range.left; j <= range.right; j++){
			  	storeStyleRowCol(i,j,base,flags);
			  }
				}
			}
			else{
				setTableStyle(base);
			}
		}
		if(bRedraw)
			repaintRange(range);
		return true;
	} //--setStyleRange
	public void repaintRange(GXRange repaintRange){
		GXRange r1;
	  for(int i = repaintRange.top; i <= repaintRange.bottom; i++){
			for(int j = repaintRange.left; j <= repaintRange.right; j++){
				// Widens the passed range itself, not a copy, so floated text running past the
				// right edge is repainted too. getFloatedCellRowCol returns null in this class, so
				// this only has an effect when a subclass overrides it.
				r1 = getFloatedCellRowCol(i,j,false);
				if(r1 != null && r1.right > repaintRange.right)
					repaintRange.right = r1.right;
			}
		}

		Graphics g;
		Rectangle r = calcRectFromRange(repaintRange);
		if(r == null) return;
		// The 3-pixel margin covers the focus marks paintFocusRect draws outside the cell.
		r.grow(3,3);
		g = getGraphics();
		if(g != null){
		try {
		update(g,r.x,r.y, r.width, r.height);
		}
		catch (Exception e) {}
		g.dispose();
		}
	}
	/**
	 * Determines whether the model has been modified.
	 * @return boolean
	 */
	public boolean getModifiedFlag(){
		return m_bModifiedFlag;
	} //--getModifiedFlag
	/**
	 * Sets the modified flag to true.
	 */
	public void setModifiedFlag(){
		m_bModifiedFlag = true;
	}
	/**
	 * Sets value of m_bModifiedFlag.
	 *
	 * @param v boolean value to set m_bModifiedFlag to.
	 */
	public void setModifiedFlag(boolean v){
		m_bModifiedFlag = v;
	}

	/**
	 * Returns the style object that is located a the specified location.
	 *
	 * @param row The row of the cell for which the style is being retrieved.
	 * @param col The column of the cell for which the style is being retrieved.
	 * @param t The style object to initialize with the retrieved style.
	 * @param nBaseStyle base style selector; 5 is treated as 2.
	 * @param nStoreValOffset indicates which of the grid's base values are to be used.
	 * @return boolean true if successful.
	 */
	public boolean	getStyleRowCol(int row, int col,  GXStyle t, int nBaseStyle, int nStoreValOffset){
		if(nBaseStyle == 5) nBaseStyle = 2;
		if(! super.getStyleRowCol(row,col,t,nBaseStyle,nStoreValOffset)	)
	  return false;
		try{
			// When this cell is the current cell and its control is on screen, the control's
			// values overwrite t, so readers see what is being typed before it is stored. A null
			// current cell or current style, or a style without a control, ends in the catch, and
			// t keeps the stored values.
			if(m_gxCurrentCell.equals(new GXCell(row,col)) && (getAwtComponent() != null) && getAwtComponent().isShowing()){
				//
				// use the values of the control
				//
				if(m_gxStCurrentCell != null) m_gxStCurrentCell.getControl().onSetGXStyle(t,false);//false--no paint
				return true;
			}
		} catch (NullPointerException e) {}

		return true;
	}


	//
	// returns the rectangle of a cell
	//
	public Rectangle calcRectFromRowCol(int row, int col){
		GXRange r = getFloatedCellRowCol(row,col,true);
		// A floated range spanning more than one column takes precedence over covers. Otherwise
		// the result is the single-cell rectangle.
		if(r != null && r.left != r.right) {
			return calcCoverRect(r);
		}

		GXCover area = getCoveredCellRowCol(row,col,true);
		if(area != null)
			return calcCoverRect(area.getRange());
		return calcRectFromRowCol(row,col,row,col);
	} //--calcRectFromRowCol
	/**
	 * If the cell identified by cell is a part of a floated cell, the
	 * range containing that cell is returned.
	 * @return GXRange
	 */
	public GXRange getFloatedCellRowCol(int r, int c,boolean bCell){
		return null;
	} //--getFloatedCellRowCol
	/**
	 * If the cell identified by r and  c is a part of a covered cell, the
	 * the area that contains that cell is returned.
	 * @return GXCover
	 */
	public GXCover getCoveredCellRowCol(int r, int c,boolean bCell){
		int n = getCoverCount();
		for(int k = 0; k < n; k++){
			GXCover area = getCoverAt(k);
	  if(bCell){
	  	// With bCell true, only the cover's own cell matches. Otherwise any cell inside the
	  	// cover's range matches. The first cover found wins.
	  	if(area.getCell().equals(new GXCell(r,c)))
	  		return area;
	  }
	  else{
		  	if(area.getRange().isCellInRange(r,c))
	  	return area;
	  }
		}
		return null;
	} //--getCoveredCellRowCol
	/**Hides a range of rows.
	 * @param rowBegin the first row to hide.
	 * @param rowEnd the row after the last row to hide.
	 * @return boolean
	 */
	public boolean hideRows(int rowBegin,int rowEnd){
		// rowEnd is exclusive: hideRows(3,5) hides rows 3 and 4.
		int r;
		for(r = rowBegin; r < rowEnd; r++)
			storeRowHeight(r);//Store a row height,with passing rowHeigt=0
	  updateScrollbar();
		return true;
	} //--hideRows
	/**Hides a range of columns.
	 * @param colBegin The first column to hide.
	 * @param colEnd The column after the last column to hide.
	 * @return bool True if the operation was successful. False otherwise.
	 */
	public boolean hideCols(int colBegin,int colEnd){
		// colEnd is exclusive: hideCols(3,5) hides columns 3 and 4.
		int c;
		for(c = colBegin; c < colEnd; c++)
			storeColWidth(c);//Store a column width, with passing GColWidth=0 where nWidth=0;
	  updateScrollbar();
		return true;
	} //--hideCols

	/**Resizes a range of columns to fit their content. The width is limited
	 * to three quarters of the grid width.
	 * @param range The range of columns to resize.
	 * @param bRedraw if true, the affected area is repainted.
	 */
	public void resizeColWidthsToFit(GXRange range, boolean bRedraw){
		GXStyle ts;
		if(!range.isValid()) return;
		int c1,c2,r2,r1,w=0;
  // A row range measures every column, and a column range measures every row.
  if(range.isRows()) {c1=0; c2 = getColCount()-1;}
		else {c1=range.left; c2=range.right;}
		if(range.isCols()) {r1=0; r2 = getRowCount()-1;}
		else {r1=range.top; r2=range.bottom;}
		for(int i = c1; i <= c2; i++){
			// Hidden columns are skipped, so they stay hidden.
			if(getColWidth(i) == 0) continue;
			w = 0;
	  for(int j = r1; j <= r2; j++){
			ts = new GXStyle();
			if(getStyleRowCol(j,i,ts)){
				Dimension cellSize = getCellSize(ts, 0, false);
				if(cellSize.width > w) w = cellSize.width;
			}
	  }
	  // Capped at three quarters of the grid width, so 600 for an 800-pixel grid. A width of 0,
	  // for example when every cell has a null value, falls back to the default width.
	  if(w > 3*m_nGridWidth/4) w = 3*m_nGridWidth/4;
		        if(w == 0) w = getDefaultColWidth();
	  storeColWidth(i,w);
		}
		if(bRedraw){
			Graphics g;
			Rectangle r = calcRectFromRange(range);
			g = getGraphics();
			if(g != null){
	  	// Repaints from the range's origin to the grid's right and bottom edges, since the resize
	  	// shifts everything after it.
	  	update(g,r.x,r.y, m_nGridWidth - r.x, m_nGridHeight - r.y);
	  	g.dispose();
			}
		}

	} //--resizeColWidthsToFit
	protected Dimension getCellSize(GXStyle ts, int width, boolean bConsiderWrapping){
		if(ts.getValue() != null){//only for simple text right now
			Object o = null;
			Font f;
			FontMetrics fm;
			if(ts.getIncludeFont() && ts.getFont() != null) f = ts.getFont();
		  else f = getFont();
			fm = getFontMetrics(f);
			Vector v;
			if(bConsiderWrapping) v = Text.wrapText(ts.getValue(),width,true,fm);
			else v = Text.wrapText(ts.getValue(),0,false,fm);
			// The width is the widest line plus 25 pixels of padding. The height is the line
			// height times the number of lines plus 4. Two lines at 15 pixels give 34, and a
			// 60-pixel line gives a width of 85.
			int i = 0, w = 0,d = 25, h = 0;
			String st;
			for(i = 0; i < v.size(); i++){
				st = (String)v.elementAt(i);
		if(fm.stringWidth(st)+d > w)
			w = fm.stringWidth(st)+d;
			}
			h = fm.getHeight()*i+4;
			return new Dimension(w,h);
		}
		// A null value measures 0x0. The resize methods then use the default size.
		return new Dimension(0,0);
	}
	/**
	 * Resizes a range of rows to fit their contents. The height is limited
	 * to three quarters of the grid height.
	 * @param range The range to limit the resizing operation.
	 * @param bRedraw if true, the affected area is repainted.
	 */
	public void resizeRowHeightsToFit(GXRange range, boolean bRedraw){
		GXStyle ts;
		if(!range.isValid()) return;
		int c1,c2,r2,r1,h=0;
  if(range.isRows()) {c1=0; c2 = getColCount()-1;}
		else {c1=range.left; c2=range.right;}
		if(range.isCols()) {r1=0; r2 = getRowCount()-1;}
		else {r1=range.top; r2=range.bottom;}
		for(int i = r1; i <= r2; i++){
			// Hidden rows are skipped, so they stay hidden.
			if(getRowHeight(i) == 0) continue;
			h = 0;
	  for(int j = c1; j <= c2; j++){
			ts = new GXStyle();
			if(getStyleRowCol(i,j,ts)){
				// Text is wrapped at the column width, so a long value increases the height, not
				// the width.
				Dimension cellSize = getCellSize(ts, this.getColWidth(j), true);
				if(cellSize.height > h) h = cellSize.height;
			}
	  }
	  // Capped at three quarters of the grid height. A height of 0 falls back to the default row
	  // height.
	  if(h > 3*m_nGridHeight/4) h = 3*m_nGridHeight/4;
		        if(h == 0) h = getDefaultRowHeight();
	  storeRowHeight(i,h);
		}

		if(bRedraw){
			Graphics g;
			Rectangle r = calcRectFromRange(range);
			g = getGraphics();
			if(g != null){
	  	update(g,r.x,r.y, m_nGridWidth - r.x, m_nGridHeight - r.y);
	  	g.dispose();
			}
		}

	} //--resizeRowHeightsToFit
	/**
	 * Convert a point representing a location in the grid's pixel space to a cell.
	 * @param x The pixel location on the X axis
	 * @param y The pixel location on the Y axis
	 * @return GXCell
	 */
	public GXCell calcValidClientRowColFromPt(int x, int y){
		int rows = getRowCount(), cols = getColCount(), i = 0, j = 0;
		Insets ins = getInsets();
		int y1 = ins.top;
		int x1 = ins.left;
		// After each loop, i and j point one past the column and row hit, hence i-1 and j-1. With
		// left inset 0 and widths 50 and 60, x=70 gives i=2, which is column 1. Hidden columns
		// still advance the index without adding width.
		while(x1 <= x && i < cols){
			if(!isColHidden(i))
	  			x1 += getColWidth(i);
	  i++;
		}
		while(y1 <= y && j < rows){
			if(!isRowHidden(j))
	  			y1 += getRowHeight(j);
	  j++;
		}
		for(int k = 0; k < getCoverCount(); k++){
			GXCover a = getCoverAt(k);
	  // A point inside a covered area resolves to the covering cell.
	  if(a.getRange().isCellInRange(j-1,i-1))
	  	return a.getCell();
		}
		return new GXCell(j-1,i-1);
	} //--calcValidClientRowColFromPt
			protected boolean m_bProcessFocusEvent = true;
			public void setProcessFocusEvent(boolean val){
				m_bProcessFocusEvent = val;
			}
			protected void processFocusEvent(java.awt.event.FocusEvent e){
	  		int id = e.getID();
	  		switch(id){
	  case FocusEvent .FOCUS_GAINED:
	  	gotFocus();
	  	break;
	  case FocusEvent .FOCUS_LOST:
	  	lostFocus();
	  	break;
			}
			super.processFocusEvent(e);
		}
		public boolean isFocusTraversable(){
	  if(hasFocus()) return false;
		return true;
		}
		boolean m_bHasFocus = false;
		public boolean hasFocus(){
			return m_bHasFocus;
		}
		public void gotFocus(){
			m_bHasFocus = true;
			GXCell ggc = getCurrentCell();
			// Redraws the current cell's mark on focus gain, except in click-editing mode.
			if(ggc != null && ggc.isValid() && !isClickEditing()){
	  GXRange grng = new GXRange(ggc.row,ggc.col,ggc.row,ggc.col);
	  printMark(grng,grng);
		}
		}

		public void lostFocus(){
			m_bHasFocus = false;
		}
		public void focusGained(FocusEvent e){}
		/**
	 * Invoked when a grid loses the input focus.
	 */
		public void focusLost(FocusEvent e){
			try {
			  // Deactivates only when the source is still showing. Any exception, including a
			  // non-Component source, is ignored.
			  if(!((Component)e.getSource()).isShowing()) return;
			  	deactiveCurrentCell();
			}
			catch (Exception eo) {}
		}
		/**
	 * Determines whether the cell identified by cell is valid.
	 *
	 * @param cell GXCell to be examined
	 * @return boolean true is the cell is valid, false otherwise.
	 */
		public boolean isValidCell(GXCell cell){
			if(cell != null && cell.isValid() && cell.row < getRowCount() && cell.col < getColCount())
	  return true;
		else
	  		return false;
	} //--isValidCell

	String OSName = System.getProperty("os.name");
	/**
	 * Sets the cursor type.
	 *
	 * @param cursor int constants valued by java.awt.Cursor.
	 */
  	public void setCursor(int cursor){
  	// On systems other than the three Windows names listed, a non-default cursor is recorded as
  	// MOVE_CURSOR. The AWT cursor set below is still the requested one.
  	m_nCursorType = cursor;
	try{
  		if(!OSName.equals("Windows NT") && !OSName.equals("Windows 95") && !OSName.equals("Windows 98") && cursor != Cursor.DEFAULT_CURSOR)
  			m_nCursorType = Cursor.MOVE_CURSOR;
	}
	catch(Exception e){};
		setCursor(Cursor.getPredefinedCursor(cursor));
  	}
  	//
	//Virtual method, allows user to provide a different offset for the Drag
	//
	public GXCell getDragOffset(GXCell startCell){
		return new GXCell();
	}
	//Virtual method,allows the user to visually display the drag...
	protected void printDragImg(int mouseX,int mouseY,boolean moveHeaders,boolean moveHeaderSelected,boolean print){
	}
	//Virtual method, override this method to enable the moving of rows
	public boolean isMoveRows(){//default to no
		return false;
	}
	//Virtual method, override this method to enable the moving of cols
	public boolean isMoveCols(){//default to no
		return false;
	}
	//Virtual method, override this method to enable the moving of cells
	public boolean isMoveCells(){//default to no
		return false;
	}

	//
	//Virtual functions for moving cells
	public boolean onSelDragStart(int c1,int r1,int c2,int r2){
		return true;
	}
	public boolean onSelDragMove(int c2,int r2){
		return true;
	}
	public boolean onSelDragDrop(int c2,int r2,boolean move){
		return true;
	}
	//
	//The following method is for merging the cell with the surrounding ones, when the list item is selected
	protected synchronized void mergeCell(int row, int col){}
	//
	//Activates the current cell...
	//
	protected void activateCurrentCell(MouseEvent e, int x, int y){
		if(!m_gxCurrentCell.isValid()) return;
		GXCell cc = getCurrentCell();
		GXStyle ts = getStyleObject();
		getStyleRowCol(cc.row,cc.col,ts);
		if(ts == null){
			recycleStyleObject(ts);
			return;
		}

		m_awtComponent = ts.getControl();
		recycleStyleObject(ts);
		// Text-field controls are activated without being shown. Other controls are shown.
		activateCurrentCell((m_awtComponent !=null) && !(m_awtComponent instanceof GXTextField));
	}
	//
	//Activates the current cell, optionally showing its control
	//
	public synchronized boolean activateCurrentCell(boolean bShowControl){

		GXCell cc = getCurrentCell();
		GXStyle t =getStyleObject();

		// Offset 5 is used when the control will be shown, and 0 otherwise.
		int nStoreValOffset = 5;
		if(!bShowControl)
			nStoreValOffset = 0;
		getStyleRowCol(cc.row,cc.col,t,0,nStoreValOffset);

		if(t == null ) return false;
		GXControl aCtrl = t.getControl();
		if(aCtrl == null ) return false;
		// Only the previous current-cell style is recycled. t now belongs to m_gxStCurrentCell and
		// must not be recycled here.
		if(m_gxStCurrentCell != null)
			recycleStyleObject(m_gxStCurrentCell);

		m_gxStCurrentCell = (GXStyle)t;
		if(isBaseStyleUsed()) t.loadBaseStyle();
		if(bShowControl){
			aCtrl.onSetGXStyle((GXStyle)t,true);
		}
		boolean bReadOnly = isReadOnly() || t.getReadOnly();
		//disallow showing component if cell is a header cell
		if(bReadOnly == false && cc.row >= getHeaderRows() && cc.col >= getHeaderCols())
			bReadOnly = false;
		else bReadOnly = true;
		Rectangle r = calcRectFromRowCol(cc.row,cc.col);
		//
		//Add the control if it is possible, setting up the correct size as well
		try {
	  	if(aCtrl instanceof Component){
	  		if(((Component)aCtrl).getParent() != this && !bReadOnly) add((Component)aCtrl);
	  		onSetControlBounds((Component)aCtrl, cc.row, cc.col, r);
	  	}
	  if (aCtrl instanceof Component) {
	  	if(bShowControl && !bReadOnly) {
	  		((Component)aCtrl).setVisible(true);
	  		((Component)aCtrl).setEnabled(true);
	  	}
	  	else {
	  		((Component)aCtrl).setVisible(false);
	  		((Component)aCtrl).setEnabled(false);
	  	}
	  }
		}
		catch (Exception et) {}
		Graphics g;
		g = getGraphics();
		if(g != null){
			Rectangle tr  = calcRectFromRowCol(m_gxPreviousCell.row,m_gxPreviousCell.col);
	  // Repaints the previous cell with the same margins, so its old focus frame is erased.
	  update(g,tr.x - 2,tr.y - 2, tr.width+7, tr.height + 7);
	  if(!bShowControl || !(aCtrl instanceof Component)){
	  	paintFocusRect(g);
	  }
	  g.dispose();
		}
		//Transfer the focus to the control when double clicked, otherwise keep it on the grid
		setProcessFocusEvent(false);
		// Focus goes to the control only after a double click on an editable cell with a visible
		// Component control. In every other case the grid keeps focus.
		if(!bReadOnly && bShowControl && m_bDoubleClicked && (aCtrl instanceof Component)){
			((Component)aCtrl).requestFocus();
		}else{
			requestFocus();
		}
		setProcessFocusEvent(true);
		m_awtComponent = m_gxStCurrentCell.getControl();

		if(isAutoScroll()) scrollToView(cc.row,cc.col);
		return true;
	}//--activateCurrentCell
	protected void onSetControlBounds(Component ctrl, int row, int col, Rectangle rBound){
		ctrl.setBounds(rBound.x,rBound.y, rBound.width, rBound.height);
	}
	//
	protected void printMark(GXRange oldRange, GXRange newRange){
		if(!isSelectionEnabled()) return;
		Graphics g;
		Rectangle r = calcRectFromRange(newRange);
		if(r == null) return;
		if(oldRange != null && oldRange.isValid()) r = r.union(calcRectFromRange(oldRange));
		g = getGraphics();
		if(g != null){
			calcRectFromRowCol(0,0,0,0);
  		// The -2 and +7 margins cover the focus frame. For a cell at x=100 with width 80, the
  		// marks span pixels 98..183, and the repaint covers 98..184.
  		update(g,r.x - 2,r.y - 2, r.width + 7, r.height + 7);
  		g.dispose();
		}
	}
	/**
	 * Moves to a specific cell location and makes that cell the
	 * current cell.
	 * @param row int, The row of the specified cell.
	 * @param col int, The column of the specified cell.
	 * @return boolean, True is the move was successful, otherwise false.
	 */

	public boolean moveTo(int row, int col){
		int fRow = getStartRow();
		int mRow = getRowCount();
		int fCol = getStartCol();
		int mCol = getColCount();
		// Clamps to the range from the start row/column to count-1. With 10 rows and start row 1,
		// moveTo(-3) goes to row 1 and moveTo(15) to row 9.
		if(row < fRow) row = fRow;
		if(row >= mRow) row = mRow - 1;
		if(col < fCol) col = fCol;
		if(col >= mCol) col = mCol - 1;
		GXCell cr = getCurrentCell();
		if(!onLeftCurrentCell(cr.row,cr.col)) return false;
		// A failed deactivation, such as a control whose onValidate returns false, blocks the
		// move. The user stays on the cell until the input is valid. Read-only grids skip this
		// check.
		if(!isReadOnly() && cr.isValid() && !deactiveCurrentCell()) return false;//deactivate Active Cell
		// The previous cell is the old GXCell object itself. It is repainted below to erase the
		// old focus mark.
		m_gxPreviousCell = m_gxCurrentCell;
		m_gxCurrentCell = new GXCell(row,col);
		GXCell old = m_gxPreviousCell;

		Graphics g;
		g = getGraphics();
		if(g != null){
			if(old != null){
				Rectangle r  = calcRectFromRowCol(old.row,old.col);
	  		update(g,r.x - 2,r.y - 2, r.width+7, r.height + 7);
			}
	  g.setClip(0, 0, m_nGridWidth, m_nGridHeight);
	  if(!isCellBeSelected(row,col))
	  	paintFocusRect(g);
	  else{
	  	Rectangle r  = calcRectFromRowCol(row,col);
	  	update(g,r.x - 2,r.y - 2, r.width+7, r.height + 7);
	  }
	  if(((getHeaderRows() > 0) && getMarkCurRow()) || ((getHeaderCols() > 0 && getMarkCurCol()))){
	  	g.setClip(getInsets().left, getInsets().top, m_nGridWidth, m_nGridHeight);
	  	updateHeaders(g);
	  }
	  g.dispose();
		}
		// Stays false until activateCurrentCell below sets it back to true.
		setProcessFocusEvent(false);
		//
		//Standard scrolling behaviour enabled
		if(isAutoScroll()) scrollToView(row,col);
		// Both are cleared before activation so that getStyleRowCol does not push the old cell's
		// control values into the new cell's style. activateCurrentCell then recycles nothing,
		// because the old style reference is already dropped.
		m_gxStCurrentCell = null;
		m_awtComponent = null;
		activateCurrentCell(false);
		onCurrentCellChanged(row,col);
		// Anchor for later shift-selection.
		m_gxFirstSelectedCell = m_gxCurrentCell;
		return true;
	} //--moveTo
	/**
	 * Moves to the specified row in the current column and makes that cell the
	 * current cell.
	 *
	 * @param row int The row of the specified cell.
	 * @return boolean True is the move was successful, otherwise false.
	 */
	public boolean moveTo(int row){
		return moveTo(row,m_gxCurrentCell.col);
	} //--moveTo
	/**
	 * If the cell is currently activated, then this method removes the activation
	 * style. The current cell is not de-choosen.
	 *
	 * @return boolean True if the cell is successfully deactivated.
	 */
	public synchronized boolean deactiveCurrentCell(){
		GXCell gxCurCell = getCurrentCell();
		boolean bRet = false;
		if(gxCurCell.isValid()){
			try {
		// An exception during deactivation counts as failure.
		bRet = onDeactiveCurrentCell();
			}
			catch (Exception et) {}
			if(bRet) {
		// On success, the previous-cell object takes the current coordinates.
		m_gxPreviousCell.row = gxCurCell.row;
		m_gxPreviousCell.col = gxCurCell.col;
			}
		}
		return bRet;
	} //--deactiveCurrentCell
	public boolean escaped=false;
	protected synchronized boolean onDeactiveCurrentCell(){
		GXStyle ggs= getCurrentCellStyle();
		GXCell gxCurCell = getCurrentCell();
		// When escaped is set, deactivation reports success without validating or storing anything
		// from the control.
		if(escaped ==true) {
			return true;
		}
		Component comp = getAwtComponent();
		if(comp != null && comp.isShowing()){
			if(isReadOnly() || (ggs != null && ggs.getReadOnly())) return true;
			if(ggs != null && ggs.getIncludeControl()){
				GXControl aCtrl = ggs.getControl();
				boolean bValid = aCtrl.onValidate();
				if(!bValid) return false;
				//Extract the value typed into the control, and put that in the style object.
				//This will cause the grid to use the value.
				if(aCtrl.getModify()){
					aCtrl.onSetGXStyle((GXStyle)ggs,false);//no Paint
					GXStyle ts = getStyleObject();
					getStyleRowCol(gxCurCell.row,gxCurCell.col,ts,2);
					if(ggs.getIncludeValue()) ts.setValue(ggs.getValue(),false);
					if(ggs.getIncludeChoice()) ts.setChoice(ggs.getChoice(),false);
					if(ggs.getIncludeUserAttrs()) ts.setUserAttrs(ggs.getUserAttrs());
					if(ggs.getIncludeData()) ts.setData(ggs.getData());
					setClickEditing(false);
					if(!storeStyleRowCol(gxCurCell.row,gxCurCell.col,ts,1,0)){
						recycleStyleObject(ts);
						return false;
					}
					recycleStyleObject(ts);
					mergeCell(gxCurCell.row,gxCurCell.col);
					processGXGridEvent(new GXGridEvent(this, GXGridEvent.CELL_VALUE_CHANGED, gxCurCell ));

				}
				// The control is hidden even when nothing was modified.
				if(aCtrl instanceof Component){
					((Component)aCtrl).setVisible(false);
				}

			}
		}
		return true;
	} //--onDeactiveCurrentCell
	//
	//This methods updates the header based on properties
	protected void updateHeaders(Graphics g){
	}


	protected void updateHeader(Graphics g,int row, int col, int style3D, Font f){
		GXStyle ts = getStyleObject();
		GXCell substitute;
		// A covered header is painted through its covering cell.
		if((substitute = isCellBeCovered(row,col)) != null){
			row = substitute.row;
			col = substitute.col;
		}
		getStyleRowCol(row,col,ts);

		// Paints only when the 3D frame style or the font differs. It then stores the change, so
		// the next call with the same values does nothing.
		if(ts.getDraw3dFrame() != style3D || !f.equals(ts.getFont())){
	  ts.setDraw3dFrame(style3D);
	  ts.setFont(f);
	  Rectangle r = calcRectFromRowCol(row,col);
	  ts.doPaint(g,r,row,col);
	  g.setColor((style3D == 2 ? Color.black : getControlShadowColor()));
	  g.drawLine(r.x,r.y + r.height,r.x + r.width,r.y + r.height);
	  g.drawLine(r.x + r.width,r.y,r.x + r.width,r.y + r.height);
	  //
	  //Save back the style changes
	  storeStyleRowCol(row,col,ts,1);
		}
		recycleStyleObject(ts);
	} //--updateHeader
	//
	//This method is called when the current cell is about to be left.
	protected boolean onLeftCurrentCell(int row,int col){
		processGXGridEvent(new GXGridEvent(this,GXGridEvent.LEAVE_CURRENT_CELL,new GXCell(row,col)));
		return true;
	}
	//
	//Notifies listeners that the current cell has changed
	//
	protected void onCurrentCellChanged(int row,int col){
		m_gxFirstSelectedCell = m_gxCurrentCell;
		processGXGridEvent(new GXGridEvent(this,GXGridEvent.CURRENT_CELL_CHANGED,new GXCell(row,col)));
	}
	/**
	 * Sets whether the grid should use its standard autoscrolling behavior.
	 * @param bAutoScroll
	 */
	public void setAutoScroll(boolean bAutoScroll){
		getParam().getProperties().setAutoScroll(bAutoScroll);
	}
	public boolean isAutoScroll(){
		return getParam().getProperties().isAutoScroll();
	}
	//
	//Scrolls so that the specified cell becomes visible
	public void scrollToView(int row, int col){
		Adjustable hs = getHAdjustable();
		Adjustable vs = getVAdjustable();
		int m_nLastVisRow = vs.getValue() + getMaxVisibleRows() - 1;
		int m_nLastVisCol = hs.getValue() + getMaxVisibleCols() - 1;
		// The method does nothing until the scrollbars report at least one visible row and column.
		if(m_nLastVisRow < 1 || m_nLastVisCol < 1) return;

		//
		//Standard scrolling behaviour enabled
		int nRow,nCol,nRowCount;
		int nColCount;
		nRowCount = getRowCount();
		nColCount = getColCount();

		if(isRowHidden(row) || row+1 < getTopRow()){
			if(row < getHeaderRows()) row=getTopRow() - 1;
	  // Moves the scroll value so that row becomes the top row. With value 4, top row 5 and row 2,
	  // nRow is 1. A header row maps to one step up from the current position.
	  nRow =vs.getValue()- getTopRow()+row;
	  if(nRow < vs.getMinimum()) nRow = vs.getMinimum();
	  // A listener veto through onTopRowChange ends the whole call, including the horizontal part.
	  if(!onTopRowChange(nRow)) return;
	  vs.setValue(nRow);
	  scroll(1,nRow);
	  onTopRowChanged(nRow);
		}
		if(row > m_nLastVisRow){
	  // Scrolls by the overflow. With the last visible row at 20, target row 23 and value 8, nRow
	  // is 11. Rows of zero height right after that position are skipped.
	  nRow  =vs.getValue() + row-m_nLastVisRow;
	  int nFRows = getFrozenRows();
	  //skip rows with zero height
	  for(int i = nFRows + nRow; getRowHeight(i) == 0 && i < nRowCount; i++)
	  	nRow++;

	  // The scrollbar maximum is raised when the target comes near it, so setValue is not limited.
	  if(nRow > vs.getMaximum() - 2){
	  	vs.setMaximum(nRow);
	  }

	  if(!onTopRowChange(nRow)) return;
	  vs.setValue(nRow);
	  scroll(1,nRow);
	  onTopRowChanged(nRow);
		}

		if(isColHidden(col) || col+1 < getLeftCol()){
			if(col < getHeaderCols()) col = getLeftCol() - 1;
	  	nCol =hs.getValue()- getLeftCol()+col;
	  	if(nCol < hs.getMinimum()) nCol = hs.getMinimum();
	  if(!onLeftColChange(nCol)) return;
	  hs.setValue(nCol);
	  scroll(0,nCol);
	  onLeftColChanged(nCol);
		}
		if(col > m_nLastVisCol){
	  nCol  =hs.getValue() + col-m_nLastVisCol;
	  int nFCols = getFrozenCols();

	  //skip columns with zero width
	  for(int i = nFCols + nCol; getColWidth(i) == 0 && i < nColCount; i++)
	  	nCol++;

	  if(nCol > hs.getMaximum() - 2){
	  	hs.setMaximum(nCol + 2);

	  }
	  if(!onLeftColChange(nCol)) return;
	  hs.setValue(nCol);
	  scroll(0,nCol);
	  onLeftColChanged(nCol);
		}

	}
	public void setTopLeftCell(int row,int col){
		Adjustable hs = getHAdjustable();
		Adjustable vs = getVAdjustable();
		int nRow,nCol,nRowCount;
		int nColCount;
		nRowCount = getRowCount();
		nColCount = getColCount();
		if(row < getHeaderRows()) row=getTopRow() - 1;

		nRow =vs.getValue()- getTopRow()+row;
		if(nRow < vs.getMinimum()) nRow = vs.getMinimum();
		if(nRow > vs.getMaximum()) vs.setMaximum(nRow);
		//
		// when the operation was canceled we return.
		//
		if(!onTopRowChange(nRow)) return;
		vs.setValue(nRow);
		scroll(1,nRow);
		onTopRowChanged(nRow);

		if(col < getHeaderCols()) col = getLeftCol() - 1;
		nCol =hs.getValue()- getLeftCol()+col;
		if(nCol < hs.getMinimum()) nCol = hs.getMinimum();
		if(nCol > hs.getMaximum()) hs.setMaximum(nCol);
		if(!onLeftColChange(nCol)) return;
		hs.setValue(nCol);
		scroll(0,nCol);
		onLeftColChanged(nCol);
	}

	public GXCell getTopLeftCell(){
		return new GXCell(getTopRow(),getLeftCol());
	}

	/**
	 * Notifies GXGridListeners that leftCol has been changed.
 	 * @param   leftCol     the new value of the status variable.
	 */
	protected void onLeftColChanged(int leftCol){
		super.onLeftColChanged(leftCol);
		processGXGridEvent(new GXGridEvent(this,GXGridEvent.LEFT_COL_CHANGED, new Integer(leftCol)));
	}
	/**
	 * Notifies GXGridListeners that topRow has been changed.
 	 * @param   topRow     the new value of the status variable.
	 */
	protected void onTopRowChanged(int topRow){
		super.onTopRowChanged(topRow);
		processGXGridEvent(new GXGridEvent(this,GXGridEvent.TOP_ROW_CHANGED,new Integer(topRow)));
	}

	/**
	 * This method sets the border color of the border that is drawn around the current cell.
	 */
	public void setFocusRectColor(Color colFR){
		this.m_gxParam.getProperties().setColor(11,colFR);
	}
	/**
	 * This method retrieves the border color of the border that is drawn around the current cell.
	 * @return Color
	 */
	public Color getFocusRectColor(){
		return  this.m_gxParam.getProperties().getColor(11);
	}
	//
	//Draws the focus rectangle around the current cell or the selection containing it
	//
	protected void paintFocusRect(Graphics g){
		GXRange cRange = getSelectRange();
		boolean isCurvedCellInRange = m_gxCurrentCell.isValid() && isVisibleCell(m_gxCurrentCell);
		// The frame is also drawn when the current cell is off screen but lies in a selection that
		// still reaches the visible area below or right of the headers.
		boolean isFrozenCurCell = (cRange != null && cRange.isCellInRange(m_gxCurrentCell.row,m_gxCurrentCell.col) && cRange.bottom >= Math.max(getHeaderRows(),m_nTopRow) && cRange.right >= Math.max(getHeaderCols(),m_nLeftCol));
		if(isCurvedCellInRange || isFrozenCurCell){
			Rectangle r = ((cRange != null) && cRange.isValid() && cRange.isCellInRange(m_gxCurrentCell.row,m_gxCurrentCell.col)) ? calcRectFromRange(cRange) : calcRectFromRowCol(m_gxCurrentCell.row, m_gxCurrentCell.col);
//draw a rectangle around the current cell..
			g.setColor(getFocusRectColor());
	  		// Draws an inner and an outer outline with a background-colored line between them,
	  		// plus a 5x5 handle at the bottom-right corner framed in the background color.
	  		g.drawRect(r.x, r.y,  r.width - 1, r.height - 1);
	  		g.drawRect(r.x - 2, r.y - 2, r.width + 3, r.height + 3);
			g.setColor(getBackground());
			g.drawRect(r.x + 1, r.y + 1,  r.width - 3, r.height - 3);
			g.setColor(getFocusRectColor());
			g.fillRect(r.x + r.width - 2,r.y + r.height - 2, 5, 5);
			g.setColor(getBackground());
			g.drawRect(r.x + r.width - 3, r.y + r.height - 3, 6, 6);
		}
	}
	//
	//Make sure the focusRect is drawn when scrolling...
	public synchronized void scroll(int n, int m){
		// Scrolling moves pixels, so the focus frame is drawn again afterwards.
		super.scroll(n,m);
		Graphics g = getGraphics();
		if(g != null){
			paintFocusRect(g);
			g.dispose();
		}
	}
	//
	//Paints the selection range
	protected void paintSelectionRange(Graphics g){
		IGXSelection gxSelImp = getGXSelectionImp();
		if(gxSelImp == null || gxSelImp._isEmpty())
			return;
		Rectangle r = g.getClipBounds();
		if(r == null) r = getBounds();
		Dimension d = getSize();
	int nRowCount = getRowCount();
		int nColCount = getColCount();
		g.setColor(getBackground());
		// XOR mode: painting the same cells twice restores them. The current cell is left
		// uninverted unless getInvertCurCellIfSelected is true.
		g.setXORMode(getSelectionRectColor());
		int i = getInsets().left,j = getInsets().top,w = 0,h = 0;

		for(int k = 0; k < nRowCount && j < d.height; k++){
			i = getInsets().left;w = 0;
	  // A hidden row makes the loop continue at m_nTopRow, so the pixel position tracks only the
	  // rows on screen. Columns are handled the same way below.
	  if(isRowHidden(k)){k=m_nTopRow-1;continue;}
	  j += h;
	  h = getRowHeight(k);
	  if(j > r.y + r.height) break;
	  if(j +h < r.y || j > r.y+r.height) continue;
	  for(int l = 0; l < nColCount && i < d.width; l++){
			if(isColHidden(l)){l=m_nLeftCol-1;continue;}
			i += w;
			w = getColWidth(l);
			if(i > r.x + r.width) break;
			if(i + w < r.x || i > r.x+r.width) continue;
			if(isCellBeSelected(k,l) && (getInvertCurCellIfSelected() || ! new GXCell(k,l).equals(m_gxCurrentCell))){
		int drawW = w;
					// One pixel is kept free on the right, and on the bottom through h-1, so grid
					// lines stay visible.
					if(getDrawVLine()) drawW--;
		g.fillRect(i,j,drawW,h-1);
	  }
		}
		}
		g.setPaintMode();

	} //--paintSelectionRange
	protected boolean m_bInvertCurCellIfSelected = false;

	/**
	 * This method sets a flag that indicates whether or not the current
	 * cell should be drawn as selected.
	 *
	 * @param bInvertCurCellIfSelected true is the cell should be drawn
	 * as selected, false otherwise. The default value for this field
	 * is false.
	 */
	public void setInvertCurCellIfSelected(boolean bInvertCurCellIfSelected){
		this.m_bInvertCurCellIfSelected = bInvertCurCellIfSelected;
		this.repaint();
	} //--setInvertCurCellIfSelected
	/**
	 * Determines whether the current cell should be drawn as selected.
	 */
	public boolean getInvertCurCellIfSelected(){
		return m_bInvertCurCellIfSelected;
	} //--getInvertCurCellIfSelected
	//
	//Aligns the component with the current cell, or moves it out of sight if the cell is not visible
	protected synchronized void onMoveCurControl(){
		Component component = getAwtComponent();
		if(component != null){
			if(isVisibleCell(getCurrentCell())){
	  Rectangle rr = calcRectFromRowCol(m_gxCurrentCell.row,m_gxCurrentCell.col);
	  component.setBounds(rr.x,rr.y,rr.width,rr.height);
	 }
	 else{
			// When the cell scrolls out of view, the control is parked just outside the grid's
			// area and focus returns to the grid.
			component.setLocation(getSize().width,getSize().height );
			setProcessFocusEvent(false);
			requestFocus();
			setProcessFocusEvent(true);
	 }

		}
	}//--onMoveCurControl

	/**
	 * Called when a button in a cell has been clicked.
	 *
	 * @param   r             int the row location of the button
	 * @param   col           int the col location of the button
	 * @return boolean
	 */

	protected boolean onClickedButton(int r,int col){
		return true;
	} //--onClickedButton

	protected boolean onClickedListBox(int r,int c){
		return true;
	} //--onClickedListBox

	protected boolean onClickedComboBox(int r,int c){
		return true;
	} //--onClickedComboBox

	protected boolean onClickedSpinner(int r,int c){
		return true;
	} //--onClickedSpinner

	protected boolean onMaskEditModified(int r,int c){
		return true;
	}

	protected boolean onTextModified(int r,int c, String contents){
		return true;
	}

	protected boolean onClickedDateField(int r,int c){
		return true;
	} //--onClickedDateField

	protected boolean onClickedTimeField(int r,int c){
		return true;
	} //--onClickedTimeField

	protected boolean onClickedCurrencyField(int r,int c){
		return true;
	} //--onClickedCurrencyField

	protected boolean onClickedCheckbox(int r,int c){
		return true;
	} //--onClickedCheckbox


	protected boolean m_bDoubleClicked = false;
	//
	protected boolean onDoubleClicked(int row,int col){
		m_bDoubleClicked = true;
		//
		//Restores hidden columns or rows when double clicked on their resize border
		if(m_nCursorType == Cursor.W_RESIZE_CURSOR){
			// On a resize border, the hidden column or row is the one before the clicked index,
			// and it gets the default size back.
			if(getColWidth(col-1) == 0){
	  storeColWidth(col-1, getDefaultColWidth());
	  repaint();
			}
		}
		else if(m_nCursorType == Cursor.N_RESIZE_CURSOR)
			if(getRowHeight(row-1)==0)	{
	  storeRowHeight(row-1, getDefaultRowHeight());
	  repaint();
			}
		return true;
	} //--onDoubleClicked

	//
	// for Mouse Processing
	//
	protected void processMouseEvent(MouseEvent e){
		Dimension d = getSize();
		Point p = e.getPoint();
		int id = e.getID();

		switch(id){
	case MouseEvent.MOUSE_CLICKED:
		mouseClicked(e,p.x,p.y);
		break;
	case MouseEvent.MOUSE_PRESSED:
		mouseDown(e,p.x,p.y);
		break;
	case MouseEvent.MOUSE_RELEASED:
		mouseUp(e,p.x,p.y);
		break;
	case MouseEvent.MOUSE_ENTERED:
		mouseEnter(e,p.x,p.y);
		break;
	case MouseEvent.MOUSE_EXITED:
		mouseExit(e,p.x,p.y);
		break;
		}
		// Events are passed on to super, so ordinary AWT listeners still receive them.
		super.processMouseEvent(e);
	}
	//
	//Forward mouse events to the grid's mouse listener
	//
	protected boolean mouseClicked(MouseEvent e,int x,int y){
		if(m_gxMouseControler != null){
			m_gxMouseControler.mouseClicked(e);
			return true;
		}
		return false;
	}

	protected boolean mouseEnter(MouseEvent e,int x,int y){
		if(m_gxMouseControler != null){
			m_gxMouseControler.mouseEntered(e);
			return true;
		}
		return false;
	}

	protected boolean mouseDown(MouseEvent e,int x,int y){
		if(m_gxMouseControler != null){
			m_gxMouseControler.mousePressed(e);
			return true;
		}
		return false;
	}

	protected boolean mouseUp(MouseEvent e,int x,int y){
		if(m_gxMouseControler != null){
			m_gxMouseControler.mouseReleased(e);
			return true;
		}
		return false;
	}

	protected boolean  mouseExit(MouseEvent evt, int x, int y){
		if(m_gxMouseControler != null){
			m_gxMouseControler.mouseExited(evt);
			return true;
		}
		return false;
	}
	MouseListener m_gxMouseControler;
	public void setGXMouseListener(MouseListener l){
		m_gxMouseControler = l;
	}
	public MouseListener getGXMouseListener(){
		return m_gxMouseControler;
	}

	MouseMotionListener m_gxMouseMotionControler;
	protected void processMouseMotionEvent(MouseEvent e){

		Dimension d = getSize();
		Point p = e.getPoint();
		int id = e.getID();

		switch(id){
	case MouseEvent.MOUSE_MOVED:
		mouseMove(e,p.x,p.y);
		break;
	case MouseEvent.MOUSE_DRAGGED:
		mouseDrag(e,p.x,p.y);
		break;
		}
		super.processMouseMotionEvent(e);
	}
	public void setGXMouseMotionListener(MouseMotionListener l){
		m_gxMouseMotionControler = l;
	}
	public MouseMotionListener getGXMouseMotionListener(){
		return m_gxMouseMotionControler;
	}

	//
	//Forward mouse motion events to the grid's mouse motion listener
	//
	protected boolean mouseDrag(MouseEvent e,int x,int y){
		if(m_gxMouseMotionControler != null){
			m_gxMouseMotionControler.mouseDragged(e);
			return true;
		}
		return false;
	}

	protected boolean mouseMove(MouseEvent e,int x,int y){
		if(m_gxMouseMotionControler != null){
			m_gxMouseMotionControler.mouseMoved(e);
			return true;
		}
		return false;
	}


	protected boolean m_bSelectMultipleRows = false;

	/**
	 * Returns whether multiple rows can be selected.
	 *
	 */
	public boolean isSelectMultipleRows(){
		return m_bSelectMultipleRows;
	}
	/**
	 * Sets whether multiple rows can be selected.
	 * @param b boolean
	 */
	public void setSelectMultipleRows(boolean b){
		m_bSelectMultipleRows = b;
	}

	protected void onShiftSelection(GXCell cell){
		GXRange bak = getSelectRange();
		removeSelectedRange(bak);
		GXCell gxPrevCell = getCurrentCell();
		// A shift-click from a header into the body clears the selection and builds no range.
		if((cell.col >= getHeaderCols() && gxPrevCell.col < getHeaderCols()) || (cell.row >= getHeaderRows() && gxPrevCell.row < getHeaderRows())){
			clearSelection();
			return;
		}
		GXRange r = new GXRange();
		// A click in the row headers selects whole rows, and one in the column headers whole
		// columns. Otherwise the rectangle from the current cell to the clicked cell is selected.
		if(cell.col < getHeaderCols())
			r.setRows(gxPrevCell.row,cell.row);
		else if(cell.row < getHeaderRows())
			r.setCols(gxPrevCell.col,cell.col);
		else r.setCells(gxPrevCell.row,gxPrevCell.col,cell.row,cell.col);
		setSelectRange(r, true);

		printMark(bak,r);

	}
	//
	//Handles a selection made with the control key held down
	//
	protected void onCtrlSelection(GXCell cell){
		// Cell (0,0) selects the table. Column 0 toggles the row and row 0 toggles the column;
		// otherwise the cell is added.
		if(cell.col == 0)
			if(cell.row == 0){
	  		GXRange rb = new GXRange();
	  		rb.setTable();
	  		setSelectRange(rb, true);
			}
			else{
	  		GXRange r = new GXRange();
	  		r.setRows(cell.row,cell.row);
	  		setSelectRange(r,!isRowBeSelected(cell.row));
	  		setDragState(coDraggingVerticalSelection);
			}
  			else if(cell.row == 0){
  				GXRange r = new GXRange();
  				r.setCols(cell.col,cell.col);
  				setSelectRange(r, !isColBeSelected(cell.col));
  				setDragState(coDraggingHorizontalSelection);
  			}
			else{
	  			setDragState(coDraggingSelection);
	  			setSelectRange(new GXRange(cell.row,cell.col,cell.row,cell.col), true);
			}
		deactiveCurrentCell();
		// Sets the current cell directly without moveTo, so no leave or change events fire and no
		// veto applies. The passed object itself becomes the current cell.
		setCurrentCell(cell);
		GXStyle s = new GXStyle();
		getStyleRowCol(cell.row,cell.col,s);
		setCurrentCellStyle(s);
		activateCurrentCell(false);

		Graphics g;
		g = getGraphics();
		if(g != null){
  			updateHeaders(g);
  			g.dispose();
		}
	}
	protected GXRange getStartRange(){
		GXRange selRange = getSelectRange();
		if(selRange != null && selRange.isValid()){
			return selRange;
	}
		GXCell cell = getCurrentCell();
		GXRange r  = new GXRange(cell.row,cell.col,cell.row,cell.col);
		return r;
	}
	protected void onMoveCurrentCell(int keyCode, boolean bAddSelection, GXRange startRange){
		if(moveToNextCell(keyCode)){
			// The selection mark is redrawn only in selection modes 2 and 3.
			if(bAddSelection && (getSelectionMode() == 3 || getSelectionMode() == 2)){
				printMark(startRange, getSelectRange());
			}
		}
	}
	public boolean moveToNextCell(int keyCode){
		GXCell curCell = getCurrentCell();
		GXCell nextCell = nextCell(curCell,keyCode);
		// An unchanged cell counts as failure, and moveTo is not called.
		boolean bSuccess = !nextCell.equals(curCell);
		if(bSuccess)		//return success if current cell has changed successfully.
			bSuccess = moveTo(nextCell.row,nextCell.col);
		return bSuccess;
	} //--moveToNextCell
	public GXCell nextCell(GXCell srcCell, int keyCode){
		GXCell nextCell = new GXCell();
		GXCell curCell = getCurrentCell();
		int c = srcCell.col,r = srcCell.row;
		GXRange selRange = getSelectRange();
		//inside a multi-cell selection the movement wraps around within the selection
		boolean bRestrictedMove =(!(selRange.getWidth() > 1 || selRange.getHeight() > 1) ? false : true);
		int minLeftCell = bRestrictedMove ? selRange.left : 1, maxRightCell = bRestrictedMove ? selRange.right : getColCount();
		int minTopCell = bRestrictedMove ? selRange.top : 1,maxBottomCell = bRestrictedMove ? selRange.bottom : getRowCount();
		GXCell covCell;
		switch(keyCode){
	case KeyEvent.VK_LEFT:
		do{
			c--;
			if(c < minLeftCell){
	  		if(bRestrictedMove){
	  		c = selRange.right;
	  		r--;
	  		if(r < selRange.top) r = selRange.bottom;
	  		}
	  		else return srcCell;
			}
			// A covered cell is entered through its anchor, and only when the anchor lies in the
			// direction of travel. Otherwise the loop keeps stepping past it.
			if((covCell = isCellBeCovered(r,c)) != null && covCell.col < srcCell.col && canSelectCurrentCell(true, covCell.row, covCell.col, curCell.row, curCell.col)) return covCell;
		}while(covCell != null || getColWidth(c) == 0 || !canSelectCurrentCell(true,r,c,curCell.row, curCell.col));
		return new GXCell(r,c);
	   case KeyEvent.VK_RIGHT:
		do{
			c++;
			if(c > maxRightCell){
				if(bRestrictedMove){
	  		c = selRange.left;
	  		r++;
	  		if(r > selRange.bottom) r = selRange.top;
	  		}
	  		else return srcCell;
			}
			if((covCell = isCellBeCovered(r,c)) != null && covCell.col > srcCell.col && canSelectCurrentCell(true, covCell.row, covCell.col, curCell.row, curCell.col)) return covCell;
		}while(covCell != null || getColWidth(c) == 0 || !canSelectCurrentCell(true,r,c,curCell.row, curCell.col));
		return new GXCell(r,c);
	case KeyEvent.VK_UP:
		do{
			r--;
			if(r < minTopCell){
	  		if(bRestrictedMove){
	  		r = selRange.bottom;
	  		c--;
	  		if(c < selRange.left) c = selRange.right;
	  		}
	  		else return srcCell;
			}
			if((covCell = isCellBeCovered(r,c)) != null && covCell.row < srcCell.row && canSelectCurrentCell(true, covCell.row, covCell.col, curCell.row, curCell.col)) return covCell;
		}while(covCell != null || getRowHeight(r) == 0 || !canSelectCurrentCell(true,r,c,curCell.row,curCell.col));
		return new GXCell(r,c);
	   case KeyEvent.VK_DOWN:
		do{
			r++;
			if(r > maxBottomCell){
				if(bRestrictedMove){
	  		r = selRange.top;
	  		c++;
	  		if(c > selRange.right) c = selRange.left;
	  		}
	  		else return srcCell;
			}
			if((covCell = isCellBeCovered(r,c)) != null && covCell.row > srcCell.row && canSelectCurrentCell(true, covCell.row, covCell.col,curCell.row, curCell.col)) return covCell;
		}while(covCell != null || getRowHeight(r) == 0 || !canSelectCurrentCell(true,r,c,curCell.row, curCell.col));
		return new GXCell(r,c);
	case KeyEvent.VK_PAGE_UP:
		{
			int hidden = 0;//height in pixels of the frozen rows
			int fr = getFrozenRows();
			for(int i = 0; i < fr; i++)
				hidden += getRowHeight(i);

			Dimension dg;
			int nRow = getTopRow(), acc = 0, h;
			dg = getGridDimension();
			// A page is the grid height minus the horizontal scrollbar and the frozen rows. Rows
			// are counted upward from the top row until that height is used.
			while(nRow > getHeaderRows() && acc < dg.height-getHScrollbarHeight()-hidden){
		  		h = getRowHeight(nRow);nRow--;
		  acc += h;
			}
			if(nRow > getHeaderRows()) nRow++;
			while(nRow >= getHeaderRows()){
					GXCell sub;
					if((sub = isCellBeCovered(nRow,srcCell.col)) != null && sub.row < srcCell.row && canSelectCurrentCell(true,sub.row,sub.col,curCell.row,curCell.col))
			return sub;
					if(sub == null && getRowHeight(nRow) > 0 && canSelectCurrentCell(true,nRow,srcCell.col,curCell.row,curCell.col))
			return new GXCell(nRow,srcCell.col);
					nRow--;
			}
		}
			return srcCell;
		   case KeyEvent.VK_PAGE_DOWN:
		{
			int hidden = 0;
			int fr = getFrozenRows();
			for(int i = 0; i < fr; i++)
				hidden += getRowHeight(i);

			Dimension dg;
			int nRow = getLastVisibleRow(), acc = 0, h;
			dg = getGridDimension();
			// Counts rows downward from the last visible row until a page height is used. The
			// search then moves down to the first selectable visible row in the same column.
			while(nRow < getRowCount() && acc < dg.height-getHScrollbarHeight()-hidden){
		  h = getRowHeight(nRow);nRow++;
		  acc += h;
			}
			nRow--;
			while(nRow < getRowCount()){
					GXCell sub;
					if((sub = isCellBeCovered(nRow,srcCell.col)) != null && sub.row > srcCell.row && canSelectCurrentCell(true, sub.row, sub.col,curCell.row, curCell.col))
			return sub;
					if(sub == null && getRowHeight(nRow) > 0 && !isRowHidden(nRow) && canSelectCurrentCell(true,nRow,srcCell.col,curCell.row,curCell.col))
			return new GXCell(nRow,srcCell.col);
					nRow++;
			}

			//no selectable row below, search upwards from the last row
			do{
					if(nRow < getHeaderRows())
			return srcCell;
					nRow--;
			}while(getRowHeight(nRow) <= 0 || isRowHidden(nRow) || !canSelectCurrentCell(true,nRow,srcCell.col,curCell.row,curCell.col));
			return new GXCell(nRow,srcCell.col);
		}
		   default:
	// Keys other than the arrows and page keys return a fresh default GXCell.
	return nextCell;
		}
	} //--nextCell

	KeyListener m_gxKeyControler;
	public void setGXKeyListener(KeyListener l){
		m_gxKeyControler = l;
	}
	public KeyListener getGXKeyListener(){
		return m_gxKeyControler;
	}
	//
	// for Keyboard Processing
	//
	protected void processKeyEvent(KeyEvent e){
		int keyCode = e.getKeyCode();
		if(e.getID() == KeyEvent.KEY_PRESSED){
			// With drag and drop enabled, key presses never reach keyDown or the key listener.
			// Only Control redraws the drag image.
			if(m_bDragnDrop){
				if(keyCode == KeyEvent.VK_CONTROL)
					printDragImg(m_nXMouse,m_nYMouse,true,true,true);//Show new cursor...
		  	}
			else{
				keyDown(e,keyCode);
			}
		}
		else if(e.getID() == KeyEvent.KEY_RELEASED){
			// Releasing Control always calls printDragImg, whether or not drag and drop is
			// enabled.
			if(keyCode == KeyEvent.VK_CONTROL){
				printDragImg(m_nXMouse,m_nYMouse,true,true,false);
			}
			if(m_gxKeyControler != null){
				m_gxKeyControler.keyReleased(e);
			}
		}
		else if(e.getID() == KeyEvent.KEY_TYPED){
			if(m_gxKeyControler != null){
				m_gxKeyControler.keyTyped(e);
			}
		}

		// While the grid has focus, isFocusTraversable is false and Tab is consumed, so Tab does
		// not move focus out of the grid.
		if(e.getKeyChar() == '\t' && !isFocusTraversable()){
			e.consume();
		}
		super.processKeyEvent(e);
	}
	//
	//Forwards key presses to the grid's key listener.
	//
	protected boolean keyDown(KeyEvent e,int keyCode){
		if(m_gxKeyControler != null){
			m_gxKeyControler.keyPressed(e);
			return true;
		}
		return false;
	}

	//Do control
	protected void onControlKey(KeyEvent e){}
	//To be overridden for handling the delete key
	protected void onDeleteKey(KeyEvent e){}
	//
	//
	Vector gxGridListener = new Vector(10);

	public void addGXGridListener(GXGridListener s){
		gxGridListener.addElement(s);
	}

	public void removeGXGridListener(GXGridListener s){
		gxGridListener.removeElement(s);
	}

	public void processGXGridEvent( GXGridEvent evt ){

		GXGridListener[] list = new GXGridListener[gxGridListener.size()];
		// Listeners are copied under the lock and called outside it, so a listener can add or
		// remove listeners during dispatch.
		synchronized(gxGridListener) {
			for(int i=0;i< gxGridListener.size();i++)
				list[i]=(GXGridListener)gxGridListener.elementAt(i);
		}

		for(int i = 0; i < list.length; i++ )
			list[i].onGXGridEvent(evt);

	}
	//////////////////////////////////
	//Thread Introduced for Autoscrolling (for selection...)
	//////////////////////////////////
	static class ScrollThread extends Thread{
		private GXCore1 grid;
		public void run(){
			while(true){
				// The thread runs until m_nDirection is -1 or another thread replaces it. Each pass
				// scrolls one row or column toward the edge and stops auto-scroll there.
				if(grid.m_nDirection == -1 || grid.m_scrollThread != this) return;
				switch(grid.m_nDirection){
		//
		//
		case KeyEvent.VK_LEFT:
		if(grid.getLeftCol() > grid.getHeaderCols())
			grid.scrollToView(grid.getTopRow(),grid.getLeftCol()-1);
		else grid.stopAutoScroll();
		break;
		//
		//
		case KeyEvent.VK_RIGHT:
		if(grid.getLastVisibleCol() < grid.getColCount()-1)
			grid.scrollToView(grid.getTopRow(),grid.getLastVisibleCol()+1);
		else grid.stopAutoScroll();
		break;
		//
		//
		case KeyEvent.VK_UP:
		if(grid.getTopRow() > grid.getHeaderRows())
			grid.scrollToView(grid.getTopRow()-1,grid.getLeftCol());
		else grid.stopAutoScroll();
		break;
		//
		//
		case KeyEvent.VK_DOWN:
		if(grid.getLastVisibleRow() < grid.getRowCount()-1)
			grid.scrollToView(grid.getLastVisibleRow()+1,grid.getLeftCol());
		else grid.stopAutoScroll();
		break;
				}
			}
		}
		ScrollThread(GXCore1 g){
			grid = g;
		}
	};

	protected boolean m_bCaptured = false;
	protected boolean m_bDragnDrop = false;	 //Enable Drag and Drop also
	protected transient boolean m_bDragCell  = false;
	protected boolean m_bTracking  = false;
	protected boolean m_bTrackMove  = false;
	protected boolean m_bMakeCellActive = false;
	protected boolean m_bClickEditing = false;

	protected int m_nCursorType = Cursor.DEFAULT_CURSOR;
	protected int m_nDraggingState;
	protected int m_nRowTracking;
	protected int m_nColTracking;
	protected int m_nTrackingCellX;
	protected int m_nTrackingCellY;
	protected int m_nTrackingRowHeight;
	protected int m_nTrackingColWidth;
	protected int m_nXMouse;
	protected int m_nYMouse;
	protected Font m_hdrPlainFont;
	protected Font m_hdrBoldFont;

	protected boolean m_bModifiedFlag = false;

	public final static int TEXT = 3;

		// Warning Information
	protected String m_strWarningText = "";
	IGXSelection m_gxSelectionImp;
	public void setGXSelectionImp(IGXSelection selImp){
		m_gxSelectionImp = selImp;
	}
	public IGXSelection getGXSelectionImp(){
		return m_gxSelectionImp;
	}

	public GXRange getSelectRange(){
		IGXSelection selImp = getGXSelectionImp();
		// Returns the most recently added range. Without a selection, it falls back to a one-cell
		// range at the current cell.
		if(selImp != null && selImp._size() > 0)
			return (GXRange)selImp._lastElement();
		if(getCurrentCell() != null){
			GXCell cc = getCurrentCell();
			return new GXRange(cc.row, cc.col, cc.row, cc.col);
	}
		return null;
	}
	public boolean setSelectRange(GXRange selRange){
		return setSelectRange(selRange,true);
	}
	public boolean  setSelectRange(GXRange selRange, boolean selState){
		IGXSelection selImp = getGXSelectionImp();
		if(selImp == null || selRange == null) return false;
		selImp.setSelectRange(selRange,selState);
		// Event 19 reports selecting and event 20 deselecting. removeSelectedRange sends 21 and
		// clearSelection sends 22.
		int evType = selState ? 19 :
  	20;
		processGXGridEvent(new GXGridEvent(this,evType,selRange));
		return true;
	}
	public boolean removeSelectedRange(GXRange selRange){
		IGXSelection selImp = getGXSelectionImp();
		if(selImp == null || selRange == null) return false;
	selImp._removeElement(selRange);
		processGXGridEvent(new GXGridEvent(this,GXGridEvent.REMOVE_RANGE,selRange));
		return true;
	}
	public void selectRows(int firstRow, int lastRow, boolean selState){
		GXRange gr = new GXRange();
		// Arguments may come in either order.
		gr.setRows(Math.min(firstRow,lastRow),Math.max(firstRow,lastRow));
		setSelectRange(gr,selState);
	}
	public void selectCols(int firstCol,int lastCol, boolean selState){
		GXRange gr = new GXRange();
		gr.setCols(Math.min(firstCol,lastCol),Math.max(firstCol,lastCol));
		setSelectRange(gr,selState);
	}
	public void selectRange(int t, int l, int b, int r, boolean selState){
		setSelectRange(new GXRange(t,l,b,r),selState);
	}

	public boolean isRowBeSelected(int row){
		IGXSelection selImp = getGXSelectionImp();
		if(selImp != null)
	  	return selImp.isRowBeSelected(row);
		return false;
	}

	public int[] getSelectedRows(){
		IGXSelection selImp = getGXSelectionImp();
		if(selImp != null)
			return selImp.getSelectedRows();
		return null;

	}
	public int[] getSelectedCols(){
		IGXSelection selImp = getGXSelectionImp();
		if(selImp != null)
		return selImp.getSelectedCols();
		return null;
	}

	public boolean isColBeSelected(int col){
		IGXSelection selImp = getGXSelectionImp();
		if(selImp != null)
	  	return selImp.isColBeSelected(col);
		return false;
	}
	public boolean isCellBeSelected(int row,int col){
		IGXSelection selImp = getGXSelectionImp();
		if(selImp != null)
	  	return selImp.isCellBeSelected(row,col);
		return false;
	}
	public void clearSelection(){
		IGXSelection selImp = getGXSelectionImp();
	// Nothing happens, and no event is sent, when the selection is empty.
	if(selImp != null && selImp._size() > 0){
			Rectangle r = calcRectFromRange(getSelectRange());
			r.x -= 2;r.y -= 2;r.width += 5;r.height += 5;
	selImp._removeAllElements();
	Graphics g = getGraphics();
	if(g != null){
				try {
		update(g, r.x,r.y,r.width,r.height);
				}
				catch (Exception e) {}
		g.dispose();
	}
	processGXGridEvent(new GXGridEvent(this,GXGridEvent.CLEAR_SELECTED_RANGES,selImp));
		}
	}
	protected void shiftSelectionRange(int startRow,int startCol,int dRows,int dCols,boolean bExtSelection){
		IGXSelection selImp = getGXSelectionImp();
		if(selImp != null)
			selImp.shiftSelectionRange(startRow,startCol,dRows,dCols,bExtSelection);
	}

	public GXRange getRangeAtRowCol(int r, int c){
		IGXSelection selImp = getGXSelectionImp();
		if(selImp != null)
			return selImp.getRangeAtRowCol(r,c);
		return null;
	}

	IGXResizing m_gxResizingImp;
	public void setGXResizingImp(IGXResizing rezImp){
		m_gxResizingImp = rezImp;
	}
	public IGXResizing getGXResizingImp(){
		return m_gxResizingImp;
	}

	//Properties Accesor for Track state
	public boolean isSizingOnlyHeaders(){
		return getParam().getProperties().isSizingOnlyHeaders();
	}
	public void setSizingOnlyHeaders(boolean s){
		getParam().getProperties().setSizingOnlyHeaders(s);
	}
	//
	//The following section is for sizing...(not imp interface)
	//
	protected void onChangedRowHeightPerDragging(int id,int nRowHeight){
		if(m_gxResizingImp != null)
			m_gxResizingImp.onChangedRowHeightPerDragging(id,nRowHeight);
	}
	//

	protected void onChangedColWidthPerDragging(int id,int nColWidth){
		if(m_gxResizingImp != null)
			m_gxResizingImp.onChangedColWidthPerDragging(id, nColWidth);
	}
	//
	// for multiple column managing
	//
	// define if we have to perform a column width of row height tracking
	protected boolean onStartTracking(int typ, int toChange, int onWhichCell){
		if(m_gxResizingImp != null)
			return m_gxResizingImp.onStartTracking(typ,toChange,onWhichCell);
		return false;
	}
	//

	protected boolean onMoveTracking(int typ,int id,  Dimension newSize){
		if(m_gxResizingImp != null)
			return m_gxResizingImp.onMoveTracking(typ,id,newSize);
		return false;
	}
	//
	protected void onEndTracking(int typ, int id, Dimension newSize){
		if(m_gxResizingImp != null)
			m_gxResizingImp.onEndTracking(typ,id,newSize);
	}
	//
	protected boolean onTrackColWidth(int newWidth){
		// A width of zero or less is refused, so a column is not hidden through tracking.
		if(newWidth <=	0)
			return false;
		return true;
	}
	//
	protected boolean onTrackColWidthStart(int id){
		// Keeps the width from before tracking starts, before listeners are notified.
		m_nTrackingColWidth = getColWidth(id);
		processGXGridEvent(new GXGridEvent(this,GXGridEvent.SIZE_COLUMN_START,new Integer(id)));
		return true;
	}
	//
	protected boolean onTrackColWidthMove( int id, int offset){
		processGXGridEvent(new GXGridEvent(this,GXGridEvent.SIZE_COLUMN,new Integer(id)));
		return true;
	}
	//
	protected boolean onTrackColWidthEnd(int id, int offset){
		return true;
	}
	//////////////////////////////////
	//Row Heights
	///////////////////////////////////
	protected boolean onTrackRowHeight( int newHeight){
		if(newHeight <=	0)
			return false;
		return true;
	}
	//
	protected boolean onTrackRowHeightStart(int id){
		// Keeps the height from before tracking starts, before listeners are notified.
		m_nTrackingRowHeight = getRowHeight(id);
		processGXGridEvent(new GXGridEvent(this,GXGridEvent.SIZE_ROW_START,new Integer(id)));
		return true;
	}
	//
	protected boolean onTrackRowHeightMove( int id, int offset){
		processGXGridEvent(new GXGridEvent(this,GXGridEvent.SIZE_ROW,new Integer(id)));
		return true;
	}
	//
	protected boolean onTrackRowHeightEnd(int id, int offset){
		return true;
	}

	//Properties Accesor for Track state
	public void setTrackColWidthMode(int s){
		getParam().getProperties().setTrackColWidthMode(s);
	}
	public int getTrackColWidthMode(){
		return getParam().getProperties().getTrackColWidthMode();
	}
	public void setTrackRowHeightMode(int s){
		getParam().getProperties().setTrackRowHeightMode(s);
	}
	public int getTrackRowHeightMode(){
		return getParam().getProperties().getTrackRowHeightMode();
	}
	public int getTrackColID(){
		return m_nColTracking;
	}
	public void setTrackColID(int id){
		m_nColTracking=id;
	}
	public int getTrackRowID(){
		return m_nRowTracking;
	}
	public void setTrackRowID(int id){
		m_nRowTracking=id;
	}
	//

	public boolean	setStyleRange(GXRange range,GXStyle ts,int flags,int nStoreValuesOffset,GXStyle[] tss,int nColBegin,int nColEnd, boolean updt){
		return setStyleRange(range,ts,flags,nStoreValuesOffset,tss,updt);
	}

	public boolean setRowHeight(int absRow,int newHeights,int nRowCount, int[] storeHeights, int nPxlOff, int nRowOff){
		return setRowHeight(absRow,newHeights,nRowCount,storeHeights);
	}

	public boolean setColWidth(int absCol,int newHeights,int nRowCount, int[] storeHeights, int nPxlOff, int nRowOff){
		return setColWidth(absCol,newHeights,nRowCount,storeHeights);
	}
	public boolean removeCols(int absCol,int count,int nStoreValuesOffset, int type){
		return storeRemoveCols( absCol,count);
	}
	//-----------
	public boolean insertCols(int absCol,int count, int[] widths, int startRow, int endRow){
		if(storeInsertCols(absCol,count)){
			// widths must have at least count entries. insertRows returns true whether or not
			// heights are given.
			if(widths != null)
				for(int i =0; i < count; i++){
					storeColWidth(absCol + i, widths[i]);
				}
				return true;
			}
		return false;
	}
	public boolean insertRows(int absRow,int count, int [] heights, int startCol, int endCol){

		if(storeInsertRows(absRow,count)){
			if(heights != null){
				for(int i = 0; i < count; i++){
					storeRowHeight(absRow + i, heights[i]);
				}
				return true;
			}
		return true;
		}
		return false;
	}
	//
	public boolean removeRows(int absRow,int count,int nStoreValuesOffset,  int type){
		return storeRemoveRows( absRow, count);
	}
	//--------------
	public boolean moveCols(int startCol, int destCol, int count,int unused1,int unused2){
		return storeMoveCols(startCol,destCol,count);
	}
	public boolean moveRows(int startRow, int destRow, int count,int unused1,int unused2){
		return storeMoveRows(startRow,destRow,count);
	}

	public boolean setFrozenRows(int newVal, int unused1, int unused2, int rowCount){
		setFrozenRows(newVal);
		return true;
	}
	public boolean setFrozenCols(int newVal, int unused1, int unused2, int colCount){
		setFrozenCols(newVal);
		return true;
	}
	//----------------
		public boolean setDefaultRowHeight(int height, int unused1, int unused2){
		setDefaultRowHeight(height);
		return true;
	}
	public boolean setDefaultColWidth(int width, int unused1, int unused2){
		setDefaultColWidth(width);
		return true;
	}
	public boolean setCoverCellsRowCol(int firstRow,int firstCol,int lastRow,int lastCol, int coverType, int mergeCellAlign){
		return setCoverCellsRowCol(firstRow,firstCol, lastRow, lastCol);
	}
	public boolean setUncoverCellsRowCol(int uRow, int uCol, int count, int op){
		return setUncoverCellsRowCol( uRow,  uCol);
	}

	public void getArrayWithColWidths( int firstCol, int lastCol, int[] wArray){
		// lastCol is inclusive, so wArray needs lastCol - firstCol + 1 entries.
		int count = lastCol - firstCol + 1;
	if(wArray == null) return;
	for(int i = 0; i < count; i++)
	  		wArray[i] = this.getColWidth(firstCol + i);
	}
	//
	public void getArrayWithRowHeights(int firstRow, int lastRow, int[] wArray){
		int count = lastRow - firstRow + 1;
		if(wArray == null) return;
	for(int i = 0; i < count; i++)
	  		wArray[i] = this.getRowHeight(firstRow + i);
	}
	//
	// for selection right now...
	//
	transient volatile ScrollThread m_scrollThread;
	//
	volatile int m_nDirection = -1;
	public synchronized void startAutoScroll(int direction){
	m_nDirection = direction;
		// A running thread just picks up the new direction. A second thread is only started when
		// none is alive.
		if(m_scrollThread == null || !m_scrollThread.isAlive()){
			m_scrollThread = new ScrollThread(this);
			m_scrollThread.start();
		}
	}
	public synchronized void stopAutoScroll(){
		// The thread is not interrupted. It ends on its next check of m_nDirection.
		if(m_scrollThread != null){
			m_scrollThread = null;
		}
		m_nDirection = -1;
	}
	//
	//Tool tip support: shows the cell value or its coordinates
	//
	public String getToolTipText(MouseEvent evt){
		Point p = evt.getPoint();
		GXCell cell = calcValidClientRowColFromPt(p.x,p.y);
		if((cell != null) && cell.isValid())
			return getToolTipTextRowCol(cell.row,cell.col);
		return null;
	}
	public String getToolTipTextRowCol(int row, int col){
		GXStyle ts = getStyleObject();
		getStyleRowCol(row,col,ts);
		Object st = null;
		if(ts.getIncludeValue() && ts.getValue() != null)
			st = ts.getValue();
		else st = new StringBuffer("cell ").append(row).append(", ").append(col).toString();
		return (String)st;
	}
}

/*
 * Keeps a grid component in step with a remote sheet and its view. The server reports changes to
 * values, styles, sizes and properties through SheetEventsImpl, and those handlers turn server
 * styles into grid styles. User edits, resizes and shortcut keys go the other way, back to the
 * server. Only a window of cells around the visible area is observed. onCurrentViewChanged,
 * preCache and setObserver move that window and its per-pane observer pairs. Style lookups share
 * the book's style table. Nothing is fetched or observed until gridInitialUpdate clears the init
 * flag.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXBorder;
import com.drabevan.grid.GXCell;
import com.drabevan.grid.GXData;
import com.drabevan.grid.GXGridCore;
import com.drabevan.grid.GXGridEvent;
import com.drabevan.grid.GXGridListener;
import com.drabevan.grid.GXRange;
import com.drabevan.grid.GXStyle;
import com.drabevan.grid.GXTextField;
import com.drabevan.jwc.dialog.InfoDlg;
import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CNumericStyle;
import com.drabevan.jwc.orb.CProtection;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheet;
import com.drabevan.jwc.orb.CSheetProperties;
import com.drabevan.jwc.orb.CSheetView;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.ObserverManager;
import com.drabevan.util.Util;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

import org.omg.CORBA.SystemException;

public class Sheet extends GXGridCore implements ISheet {
    protected JSClient target;
    protected CSheet cSheet;
    protected CSheetView cSheetView;

    protected SheetObserver sheetObserver;
    protected SheetViewObserver sheetViewObserver;
    /**
     * Holds four pairs of observer managers, one pair per pane: slots 0/1 for the main region, 2/3
     * left, 4/5 top and 6/7 corner. In each pair the even slot holds the sheet-view observer and
     * the odd slot holds the sheet observer. Pairs are always created and cleared together.
     */
    protected ObserverManager[] observerManagers;
    /**
     * Holds extra observer sets made through addObserver, separate from the pane slots. They are
     * removed one by one in removeObserver and all together in removeAllObservers.
     */
    protected Vector sheetObservers = new Vector(1, 1);
    /**
     * Created on first use, and only while the client's tracking mode is anything other than
     * "None".
     */
    protected CellAgeTracker updateTracker;

    protected short nmid;
    /**
     * Stays true until gridInitialUpdate ends. While it is set, onCurrentViewChanged,
     * setActivateObserver and setFreezePaneCell do no observer or size work.
     */
    private boolean init = true;
    protected boolean isDesignMode;
    private Book book;

    private CCell lastCell;
    private DataTracker dataTracker;
    private WSEvents wsevents;
    private SheetEventsImpl sheetEvents;

    /**
     * The window currently observed on the server. It starts as the single cell (1,1), so nearly
     * any first visible area falls outside it and makes preCache set up real observers.
     */
    protected Range obsRange = new Range(1, 1, 1, 1); // Observing Range
    /**
     * The book's shared table from Integer style index to CStyle. getCStyle and cacheStyles fill
     * it, and styleIndexCleared evicts entries so the next lookup refetches.
     */
    protected Hashtable styles;
    private boolean initScrollbar = true;
    /**
     * Filled by either getWorkArea overload. getWorkArea(true) reuses it instead of asking the
     * server again.
     */
    private Range cachedWorkArea;

    public Sheet() {
        // 32769 matches the limit setGridSize accepts (row+1 up to 32769), with row and column 0
        // used as headers.
        super(32769, 32769);

        // A design-time sheet has no server objects, so the header column gets a fixed width
        // instead of one read from the view.
        isDesignMode = true;
        saveColWidth(0, 25);
    }

    public Sheet(CSheet cSheet, JSClient target, Book book)
        throws CException {
        super(32769, 32769);
        this.cSheet = cSheet;
        this.target = target;
        this.styles = book.getStyles();
        this.book = book;
        isDesignMode = false;
        // lastCell bounds the sizes fetched in resetSize and the extent given to whole-row or
        // whole-column selections in getSelection.
        lastCell = cSheet.getLastCell(5, 0);

        cSheetView = cSheet.getSheetView();
        // Server sizes pass through Util.convertT2P before they are stored. The resize listener in
        // WSEvents converts back with Util.convertP2T when it writes sizes to the server.
        saveColWidth(0, Util.convertT2P(cSheetView.getColWidth(0)));
        saveRowHeight(0, Util.convertT2P(cSheetView.getRowHeight(0)));
        setDefaultRowHeight(Util.convertT2P(cSheetView.getDefaultRowHeight()));
        setDefaultColWidth(Util.convertT2P(cSheetView.getDefaultColWidth()));
        sheetProp = cSheetView.getSheetProperties();

        // Eight slots, used in pairs as observeAllRange lays them out.
        observerManagers = new ObserverManager[8];
        // Registered at once and kept in a field so setActivateObserver and removeAllObservers can
        // remove exactly this listener. Every handler filters events by sheet index.
        target.addSheetListener(sheetEvents = new SheetEventsImpl());
        GXData data = m_gxParam.getData();
        // The grid data is bounded to the work area. Counts are bottom+1 and right+1 because index
        // 0 is the header, so a work area of rows 1..100 gives a row count of 101.
        Range range = getWorkArea();
        data.setStartCol(range.left);
        data.setStartRow(range.top);
        data.storeRowCount(range.bottom + 1);
        data.storeColCount(range.right + 1);
        // Created last, after the sheet's fields are set, since it is handed this sheet and the
        // client.
        dataTracker = new DataTracker(this, target);
    }

    public boolean isFocusable() {
        return true;
    }

    /**
     * The order matters: the base grid sets up first, then server styles and properties are
     * applied, and only then is init cleared. From that point view changes start fetching sizes
     * and moving observers.
     */
    protected void gridInitialUpdate() {
        super.gridInitialUpdate();
        initJSheet();
        if (isDesignMode == false) {
            updateSheetProperties(sheetProp);
            // At design time the panel is not told, and the grid listener and style cache are not
            // set up.
            target.getMainPanel().addedSheet(this);
            addGXGridListener(wsevents = new WSEvents());

            // An int array of length 1 holds a single 0, so this preloads style index 0, the
            // default style, into the shared table if it is missing.
            cacheStyles(new int[1]);
        }
        // Cleared only after setup, so onCurrentViewChanged calls made during setup return at
        // once.
        init = false;
    }

    public void initJSheet() {
        super.initJSheet();
        // A design-time sheet has no server styles; it keeps the grid's own.
        if (isDesignMode)
            return;
        try {
            // The server's default style (index 0, read through the cache) is converted and merged
            // into the grid's table style. A CException leaves the table style as the grid made
            // it.
            GXStyle newStyle = new GXStyle();
            GXStyle tableStyle = new GXStyle();
            CStyle defaultStyle;
            getTableStyle(tableStyle);
            defaultStyle = getCStyle(0);
            convertCStyleToGXStyle(defaultStyle, newStyle);
            tableStyle.changeStyle(newStyle, 1);
            setTableStyle(tableStyle);
        } catch (CException e) {}

    }

    public void enableFeatures() {
        super.enableFeatures();
        setGXKeyListener(new SheetKeyControler(this));
        setGXMouseListener(new SheetMouseControler(this));
        setGXMouseMotionListener(new SheetMouseMotionControler(this));
    }

    /**
     * Receives sheet notifications from the client for every sheet of the book. Each handler first
     * compares the event's sheet index with getIndex() and ignores the others.
     */
    class SheetEventsImpl extends SheetAdapter {
        /**
         * Applies a batch of new cell values. For each cell it builds a style holding the server's
         * formatted text and the cell's server style, marks numeric and negative values, and
         * stores it. It then updates overflow text and, for the active cell, the formula bar. One
         * repaint covers the bounding box of all cells in the batch.
         */
        public void cellValueUpdated(SheetEvent sheetEvent) {
            if (sheetEvent.getSheetIndex() != getIndex()) {
                return;
            }
            CCellData[] cellDatas = sheetEvent.getCellData();
            // The first entry seeds the bounding box, so the batch must hold at least one entry.
            // For example, cells (3,5) and (7,2) grow the box to a top-left of (3,2) and a
            // bottom-right of (7,5).
            CCell topleft = new CCell(cellDatas[0].cell.row, cellDatas[0].cell.col);
            CCell bottomright = new CCell(topleft.row, topleft.col);
            CCell active = getActiveCell();
            try {
                for (int i = 0; i < cellDatas.length; i++) {
                    CValue value = cellDatas[i].value;
                    CCell cCell = cellDatas[i].cell;
                    if (cCell.col < topleft.col)
                        topleft.col = cCell.col;
                    if (cCell.row < topleft.row)
                        topleft.row = cCell.row;
                    if (cCell.col > bottomright.col)
                        bottomright.col = cCell.col;
                    if (cCell.row > bottomright.row)
                        bottomright.row = cCell.row;

                    // Two pooled style objects are used per cell. styleObject is the new style to
                    // be saved, and currStyle is a copy of what the cell holds now, read only to
                    // find its CStyle. Both go back to the pool at the end of each pass.
                    GXStyle styleObject = getStyleObject();
                    styleObject.setValue(cellDatas[i].formattedString, false);
                    GXStyle currStyle = getStyleObject();
                    getStyleRowCol(cCell.row, cCell.col, currStyle, 0);
                    CStyle cellStyle = currStyle.getCStyle();
                    // If no CStyle is stored on the cell, it is looked up by style index through
                    // the cache. An index of -1 becomes 0 there.
                    if (cellStyle == null)
                        cellStyle = getCStyle(currStyle.getStyleIndex());
                    convertCStyleToGXStyle(cellStyle, styleObject);
                    if (value.is_numVal()) {
                        // Attribute bit 1 marks a numeric value, and setStyleAttr reads it later
                        // to align the cell. Bit 2 marks a negative value, which takes the numeric
                        // style's negative colour instead of the normal foreground.
                        styleObject.addAttr((byte) 1);
                        Color foreground;
                        if (value.numVal() < 0.00) {
                            styleObject.addAttr((byte) 2);
                            foreground = Util.convertCColorToColor(cellStyle.numericStyle.negative);
                        } else {
                            styleObject.removeAttr((byte) 2);
                            foreground = Util.convertCColorToColor(cellStyle.fg);
                        }
                        styleObject.setForeground(foreground);
                        // general alignment: numbers to the right
                        if ((cellStyle.align & 0x0F) == 1) {
                            styleObject.setHorizontalAlignment(2);
                        }
                    } else {
                        styleObject.removeAttr((byte) 1);
                        // general alignment: text to the left
                        if ((cellStyle.align & 0x0F) == 1) {
                            styleObject.setHorizontalAlignment(1);
                        }
                    }
                    int styleIndex = currStyle.getStyleIndex();
                    // A cell with no style index is saved under index 0, the same default that
                    // getCStyle substitutes for -1.
                    if (styleIndex == -1) {
                        styleObject.setStyleIndex(0);
                    }

                    saveStyleRowCol(cCell.row, cCell.col, styleObject, 1);
                    // Only when the client's tracking mode is something other than "None" does
                    // each updated cell go to the age tracker with its new value.
                    if (!getTarget().getTracking().equalsIgnoreCase("None")) {
                        if (updateTracker == null)
                            updateTracker = new CellAgeTracker(Sheet.this);
                        updateTracker.cellUpdated(cCell, value);
                    }

                    // A new value can change how far text overflows into neighbouring cells, so
                    // the floated-cell state is recomputed.
                    updateFloatedCell(cCell.row, cCell.col, false);

                    recycleStyleObject(styleObject);
                    recycleStyleObject(currStyle);
                    if ((active.row == cCell.row) && (active.col == cCell.col)) {
                        String provCellEntry = "";
                        // Only when bit 1 of the cell's protection flags is set is the entry text
                        // fetched for the formula bar. Otherwise the bar receives an empty string.
                        if ((getCellProtection(cCell) & 1) == 1) {
                            provCellEntry = getCellEntry(cCell);
                        }
                        updateFormulaBar(cCell, provCellEntry);
                    }
                }
            } catch (com.drabevan.jwc.orb.CException ce) {
                // A CException stops the rest of the batch and returns before the range is
                // invalidated.
                return;
            } catch (
                org.omg.CORBA.SystemException se) {
                // A CORBA failure is reported, and then the code still falls through to invalidate
                // the range.
                target.fatalError(se);
            }
            invalidateRange(new GXRange(topleft.row, topleft.col, bottomright.row, bottomright.col));
        }

        /**
         * Applies one style index to every cell of a range. The grid style is built once from the
         * server style, and setStyleAttr adjusts it per cell for alignment and queues cells whose
         * number format changed. The same object is then saved to each cell. The finally block
         * repaints the range, returns pooled objects and has the data tracker refetch the queued
         * cells.
         */
        public void cellStyleUpdated(SheetEvent sheetEvent) {
            if (sheetEvent.getSheetIndex() != getIndex()) {
                return;
            }
            Range range = sheetEvent.getRange();
            CCell active = getActiveCell();
            GXStyle styleObject = null;
            GXStyle domCellStyle = null;
            int i = 0;
            try {
                domCellStyle = getStyleObject();
                int styleIndex = sheetEvent.getStyleIndex();
                CStyle cellStyle =  getCStyle(styleIndex);
                domCellStyle.setStyleIndex(styleIndex);
                domCellStyle.setCStyle(cellStyle);
                convertCStyleToGXStyle(cellStyle, domCellStyle);
                for (int row = range.top; row <= range.bottom; row++) {
                    for (int col = range.left; col <= range.right; col++) {
                        styleObject = getStyleObject();
                        getStyleRowCol(row, col, styleObject, 0);
                        // setStyleAttr reads the cell's previous style, taken from styleObject, so
                        // the old value must be read before the new style is saved.
                        domCellStyle = setStyleAttr(cellStyle, styleObject,domCellStyle, styleIndex, row, col);
                        saveStyleRowCol(row, col, domCellStyle, 1);
                        //update floatedCols.
                        updateFloatedCell(row, col, false);
                        
                        recycleStyleObject(styleObject);
                        if ((active.row == row) && (active.col == col)) {
                            // The format bar follows the active cell, so it is refreshed only when
                            // that cell lies in the range.
                            updateFormatBar(cellStyle);
                        }
                    }
                }              
            } catch (com.drabevan.jwc.orb.CException ce) {} catch (
                org.omg.CORBA.SystemException se) {
                target.fatalError(se);
            } finally {
            	 // It runs even after an error, so cells already saved are repainted and the
            	 // queued data refresh still happens.
            	 repaintRange(new GXRange(range.top, range.left, range.bottom, range.right));
                 recycleStyleObject(styleObject);
                 recycleStyleObject(domCellStyle);
                 getDataTracker().update();         
            }
        }              
            
        /**
         * Applies one style index per cell, taken in row-major order. For rows 2-3 and columns
         * 1-2, indices[0] goes to (2,1), [1] to (2,2), [2] to (3,1) and [3] to (3,2). The counter
         * advances inside the setStyleAttr call, after its current value has been used.
         */
        public void rangeStyleUpdated(SheetEvent sheetEvent) {
            if (sheetEvent.getSheetIndex() != getIndex()) {
                return;
            }
            Range range = sheetEvent.getRange();
            int[] styleIndices = sheetEvent.getStyleIndexes();
            CCell active = getActiveCell();
            GXStyle styleObject = null;
            GXStyle domCellStyle = null;
            CStyle cellStyle = null;
            int i = 0;
            try {
                // All indices missing from the shared table are fetched in one server call first,
                // so getCStyle in the loop mostly hits the cache.
                cacheStyles(styleIndices);
                for (int row = range.top; row <= range.bottom; row++) {
                    for(int col=range.left; col<=range.right;col++){
                        cellStyle =  getCStyle(styleIndices[i]);
                        domCellStyle = getStyleObject();
                        domCellStyle.setStyleIndex(styleIndices[i]);
                        domCellStyle.setCStyle(cellStyle);
                        convertCStyleToGXStyle(cellStyle, domCellStyle);
                        styleObject = getStyleObject();
                        getStyleRowCol(row, col, styleObject, 0);
                        domCellStyle = setStyleAttr(cellStyle, styleObject,domCellStyle,styleIndices[i++], row, col);

                        saveStyleRowCol(row, col, domCellStyle, 1);
                        updateFloatedCell(row, col, false);
                        if ((active.row == row) && (active.col == col)) {
                            updateFormatBar(cellStyle);
                        }
                    }
                }
            } catch (com.drabevan.jwc.orb.CException ce) {} catch (
                org.omg.CORBA.SystemException se) {
                target.fatalError(se);
            } catch (ArrayIndexOutOfBoundsException e) {

            } finally {
                repaintRange(new GXRange(range.top, range.left, range.bottom, range.right));
                recycleStyleObject(styleObject);
                recycleStyleObject(domCellStyle);
                getDataTracker().update();                
            }

        }

        /**
         * Evicting the entry makes the next getCStyle for this index fetch a fresh copy from the
         * view.
         */
        public void styleIndexCleared(SheetEvent sheetEvent) {
            if (sheetEvent.getSheetIndex() != getIndex()) {
                return;
            }
            int styleIndex = sheetEvent.getStyleIndex();
            
            /*Remove the corresponding style from the cached table*/ 
            styles.remove(new Integer(styleIndex));
        }

        public void rowHeightUpdated(SheetEvent sheetEvent) {
            if (sheetEvent.getSheetIndex() != getIndex()) {
                return;
            }
            int[] rheights = sheetEvent.getSizes();
            int start = sheetEvent.getStart();

            // The sizes cover consecutive rows starting at the event's start index. They are
            // stored as delivered, with no unit conversion.
            for (int i = 0; i < rheights.length; i++) {
                saveRowHeight(start++, rheights[i]);
            }

            // Changed heights can change which rows are visible, so the view-change logic runs to
            // refetch sizes and move observers before the repaint.
            onCurrentViewChanged();
            invalidateTable();
        }

        public void colWidthUpdated(SheetEvent sheetEvent) {
            if (sheetEvent.getSheetIndex() != getIndex()) {
                return;
            }
            int[] cwidths = sheetEvent.getSizes();
            int start = sheetEvent.getStart();

            for (int i = 0; i < cwidths.length; i++) {
                saveColWidth(start++, cwidths[i]);
            }

            // Text overflow depends on column widths, so floated cells are recomputed in the
            // changed columns for every visible row.
            for (int row = getTopRow(); row <= getLastVisibleRow(); row++) {
                for (int col =  sheetEvent.getStart(); col <= sheetEvent.getEnd();col++){
                    updateFloatedCell(row,col,false);
                }
            }
            onCurrentViewChanged();
            invalidateTable();

        }

        public void sheetPropertiesUpdated(SheetEvent sheetEvent) {
            if (sheetEvent.getSheetIndex() != getIndex()) {
                return;
            }
            // The new properties replace the stored ones, and setObserver reads the freeze pane
            // from them later.
            sheetProp = sheetEvent.getSheetProperties();
            updateSheetProperties(sheetProp);
            invalidateTable();
        }
    }

    public DataTracker getDataTracker() {
        return dataTracker;
    }

    /**
     * Asks the server directly, whether or not the cell is inside the observed window.
     */
    public CCellData getCellData(Cell cell)
        throws CException {
        return cSheet.getCellData( cell.getAsCCell());
    }

    /**
     * Points the main observer pair at a range and, when freeze panes are shown, places observers
     * on the frozen panes too. It returns the main range actually observed, which may be shifted.
     * It returns null when the sheet objects are missing or the server call fails.
     */
    protected Range setObserver(Range range) {
        if ((cSheet != null) && (cSheetView != null)) {
            try {
                CRange observe = range.asCRange();

                // The two shared observer objects are created once and reused by every pane.
                // Separate managers in observerManagers hold their registrations.
                if (sheetViewObserver == null) {
                		sheetViewObserver = new SheetViewObserver(this, target);
                }
                if (sheetObserver == null) {
                		sheetObserver = new SheetObserver(this, target);
                }
                if (getShowFreezePane()) {
                    CCell freezePane = sheetProp.freezePane;
                    CRange tempRange = new CRange(1, 1, 1, 1);
                    // A main range that starts above or left of the freeze cell is moved to begin
                    // at it, keeping its size. With a freeze cell of (5,3) and rows 1..20
                    // requested, the main range becomes rows 5..24.
                    if (freezePane.row > observe.top) {
                        observe.bottom = freezePane.row + (observe.bottom - observe.top);
                        observe.top = freezePane.row;
                    }
                    if (freezePane.col > observe.left) {
                        observe.right = freezePane.col + (observe.right - observe.left);
                        observe.left = freezePane.col;
                    }

                    // Frozen columns 1..col-1 are observed over the same rows as the main range,
                    // in slots 2/3.
                    if (sheetProp.freezePane.col > 1) {
                        tempRange.top = observe.top;
                        tempRange.left = 1;
                        tempRange.bottom = observe.bottom;
                        tempRange.right = freezePane.col - 1;
                        observeAllRange(tempRange, 2);
                    }
                    // Frozen rows 1..row-1 are observed over the main range's columns, in slots
                    // 4/5.
                    if (sheetProp.freezePane.row > 1) {
                        tempRange.top = 1;
                        tempRange.left = observe.left;
                        tempRange.bottom = freezePane.row - 1;
                        tempRange.right = observe.right;
                        observeAllRange(tempRange, 4);
                    }
                    // The corner, above and left of the freeze cell, is observed only when both
                    // rows and columns are frozen.
                    if ((sheetProp.freezePane.row > 1) && (sheetProp.freezePane.col > 1)) {
                        tempRange.top = 1;
                        tempRange.left = 1;
                        tempRange.bottom = freezePane.row - 1;
                        tempRange.right = freezePane.col - 1;
                        observeAllRange(tempRange, 6);
                    }
                } else {
                    // Remove all the observers for the divided parts
                    if (observerManagers[2] != null) {
                        observerManagers[2].removeObserver(); // Remove Left Pane
                        observerManagers[3].removeObserver(); // Remove Left Pane
                        observerManagers[2] = null;
                        observerManagers[3] = null;
                    }
                    if (observerManagers[4] != null) {
                        observerManagers[4].removeObserver(); // Remove Top Pane
                        observerManagers[5].removeObserver(); // Remove Top Pane
                        observerManagers[4] = null;
                        observerManagers[5] = null;
                    }
                    if (observerManagers[6] != null) {
                        observerManagers[6].removeObserver(); // Remove Corner Pane
                        observerManagers[7].removeObserver(); // Remove Corner Pane
                        observerManagers[6] = null;
                        observerManagers[7] = null;
                    }
                }
                observeAllRange(observe, 0);
                return new Range(observe);
            } catch (org.omg.CORBA.SystemException se) {
                // On either failure the method falls through to return null, and callers then keep
                // their old obsRange.
                target.fatalError(se, "setObserver");
            } catch (CException ce) {
                target.errorMsgForException(ce);
            }
        }
        return null;

    }

    // Sets or modifies the observers on any type of pane. Synchronized: a pane's two observers
    // are made by two calls, and another thread must not find only the first.
    protected synchronized void observeAllRange(CRange observe, int type)
        throws CException {
                /* this is the type of the pane on which we want to add observers. 0 is
                   the main region, 2 is the left region, 4 is the top region, and 6 is the corner region */
        if ((type == 0) || (type == 2) || (type == 4) || (type == 6)) {
            // Add Observers for the pane
            if (observerManagers[type] == null) {
                // The first call for a pane registers both observers. The sheet observer uses the
                // book's caching flag and update interval. Later calls only move both to the new
                // range. Any other type value leaves the slots untouched.
                observerManagers[type] = cSheetView.addObserver(sheetViewObserver, observe);
                observerManagers[type + 1] = cSheet.addCacheableObserver(sheetObserver, observe, book.isServerCacheable(), book.getUpdateInterval());
            } else {
                observerManagers[type].modifyObserver(observe);
                observerManagers[type + 1].modifyObserver(observe);
            }
        }
    }


    /**
     * Fetches sizes for rows or columns top..bottom and stores them converted to pixels. The upper
     * bound is clipped to lastCell. For example, rows 40..60 with a last row of 50 fetch 11
     * heights for rows 40..50. Called with 0,0, it refreshes only the header row or column.
     */
    private void resetSize(boolean row, int top, int bottom) throws CException {

    	if(row) {
		    	int temp = (bottom > lastCell.row) ? lastCell.row : bottom;
		
		        int[] rheights = cSheetView.getRowHeights(top, temp);
		        for (int i = 0; i < rheights.length; i++) {
		            saveRowHeight(top++, Util.convertT2P(rheights[i]));
		        }
		        
	    } else {
		    	int temp = (bottom > lastCell.col) ? lastCell.col : bottom;
		
		        int[] cwidths = cSheetView.getColWidths(top, temp);
		        for (int i = 0; i < cwidths.length; i++) {
		            saveColWidth(top++, Util.convertT2P(cwidths[i]));
		        }
	    }
    }
    /**
     * Runs only when the visible bounds differ from those recorded by the base grid. It clamps the
     * bounds to at least 1, fetches sizes for the visible area plus four extra rows and columns,
     * then moves the cached observer window before letting the base class handle the change.
     */
    protected void onCurrentViewChanged() {
        // Nothing is fetched while the grid is still initialising, at design time, or when this
        // is not the active sheet.
        if (init || isDesignMode) {
            return;
        }
        if (getIndex() != book.getActiveSheet()) {
            return;
        }

        if ((m_prevTopRow != getTopRow())
            || (m_prevLeftCol != getLeftCol())
            || (m_prevBottomRow != getLastVisibleRow())
            || (m_prevRightCol != getLastVisibleCol())) {
            int prevRow = 0;
            int prevCol = 0;
            int top = (getTopRow() < 1 ? 1 : getTopRow());
			int left = (getLeftCol() < 1 ? 1 : getLeftCol());
			int right = (getLastVisibleCol() < 1 ? 1 : getLastVisibleCol());
			int bottom = (getLastVisibleRow() < 1 ? 1 : getLastVisibleRow());

			try {
				// repeat until the visible area stops changing after resizing
				while(! (prevRow == bottom && prevCol == right) ) {
					if(prevRow != bottom) {
						prevRow = bottom;
						resetSize(true, top, bottom + 4);
						bottom = (getLastVisibleRow() < 1 ? 1 : getLastVisibleRow());
					}
					if(prevCol != right) {
						prevCol = right;
						resetSize(false, left, right + 4);
						right = (getLastVisibleCol() < 1 ? 1 : getLastVisibleCol());
					}
				}

	            // The result becomes the new cached window. It is unchanged when the view still
	            // fits inside the old one, or when setObserver failed and gave null.
	            Range newRange = preCache(new Range(top, left, bottom, right), obsRange);
	            if (newRange != null)
	                obsRange = newRange;
            } catch (org.omg.CORBA.SystemException se) {
                target.fatalError(se, "onCurrentViewChanged");
            } catch (CException ce) {
                // fail silently
            }

            // Reached even after a swallowed CException, so the grid still updates for the new
            // view.
            super.onCurrentViewChanged();
        }
    }

    /**
     * Returns the observed window unchanged when the requested range lies inside it. Otherwise the
     * range is padded on every side by the client's cache size and passed with the work area to
     * Util.clipRange. The old window's cells outside the new range have their styles dropped, and
     * observers move to the new range. With a cache size of 10, visible rows 20..50 become 10..60
     * before clipping.
     */
    private Range preCache(Range range, Range observed) 
        throws CException {
        // if actual range request is contained in current observed region, do nothing
        // otherwise, pad the requested range, and clear current and set new observer

        int cacheSize = target.getCacheSize();
        if (range.left >= observed.left && range.top >= observed.top && range.right <= observed.right && range.bottom <= observed.bottom)
            return observed;

        // update range to include caching overhead
        range.left -= cacheSize;
        range.top -= cacheSize;
        range.right += cacheSize;
        range.bottom += cacheSize;

        // clip to current workarea
        Range workArea = getWorkArea();
        if (workArea == null)
            workArea = new Range(1, 1, 32768, 32768);
        Util.clipRange(range, workArea);
        // clear current cell styles
        clearCells(observed.subtract(range));
        return setObserver(range);
    }

    /**
     * Drops the stored style of every cell in the given ranges through saveStyleRowCol with a null
     * style. A null element ends the walk, and a range with any bound below 1 is skipped.
     */
    public void clearCells(Range[] ranges) {
        for (int i = 0; i < ranges.length; ++i) {
            Range r = ranges[i];
            if (r == null)
                break;
            if (r.top > 0 && r.left > 0 && r.bottom > 0 && r.right > 0) {
                for (int row = r.top; row <= r.bottom; row++) {
                    for (int col = r.left; col <= r.right; col++) {
                        saveStyleRowCol(row, col, null, 4);
                    }
                }
            }
        }
    }

    /**
     * Makes an independent pair of observers for a range, apart from the pane slots. The returned
     * ObserverItems, also kept in sheetObservers, is the handle that modifyObserver and
     * removeObserver expect.
     */
    public ObserverItems addObserver(CRange range, short type,
                              boolean cacheable, int updateInterval)
        throws CException {
            SheetObserver sObserver = new SheetObserver(this, target);
            ObserverManager sManager = cSheet.addCacheableObserver( sObserver, range, cacheable, updateInterval);
            SheetViewObserver svObserver = new SheetViewObserver(this, target);
            ObserverManager svManager = cSheetView.addObserver( svObserver, range);
            ObserverItems obsItems = null;
            sheetObservers.addElement(obsItems = new ObserverItems(sObserver, sManager, svObserver, svManager, type));
            return obsItems;

    }

    public ObserverItems addObserver(CRange range, short type) 
        throws CException {
        return addObserver(range, type, false, 0);
    }

    public void modifyObserver(ObserverItems obsItems, CRange newRange)
        throws CException {
        obsItems.getSheetObserverManager().modifyObserver(newRange);
        obsItems.getSheetViewObserverManager().modifyObserver(newRange);
    }

    /**
     * Each observer is unregistered from its manager before its callback is released through the
     * book's client. The entry is then dropped from sheetObservers.
     */
    public void removeObserver(ObserverItems obsItems) 
        throws CException {

        SheetObserver sObserver = obsItems.getSheetObserver();
        obsItems.getSheetObserverManager().removeObserver();
        getBook().target.releaseCallback(sObserver);

        SheetViewObserver svObserver = obsItems.getSheetViewObserver();
        obsItems.getSheetViewObserverManager().removeObserver();
        getBook().target.releaseCallback(svObserver);

        sheetObservers.removeElement(obsItems);

    }

    /**
     * Turns server observation of this sheet on or off. It returns without action before
     * initialisation ends or before the shared observers exist. Turning it off removes every pane
     * observer, ignoring errors, and stops sheet events. The shared observer objects are kept, so
     * a later enable can register them again.
     */
    public void setActivateObserver(boolean enable) 
        throws CException {
        if (init || (cSheet == null) || (cSheetView == null) || (sheetObserver == null) || (sheetViewObserver == null))
            return;

        if (enable) {
            target.getMainPanel();
            // Arguments 0,0 refetch only the header row height and header column width.
            resetSize(true, 0, 0);
            resetSize(false, 0, 0);
            target.addSheetListener( sheetEvents );
            // Observation restarts on the visible area, with every bound raised to at least 1, and
            // that area becomes the observed window.
            Range newRange = setObserver(new Range((getTopRow() < 1 ? 1 : getTopRow()),
                                     (getLeftCol() < 1 ? 1 : getLeftCol()),
                                     (getLastVisibleRow() < 1 ? 1 : getLastVisibleRow()),
                                     (getLastVisibleCol() < 1 ? 1 : getLastVisibleCol())));
            if (newRange != null)
                obsRange = newRange;
        } else {
            for (int i = 0; i < observerManagers.length; i++) {
                if (observerManagers[i] != null) {
                    try {                    	
                        observerManagers[i].removeObserver();
                    } catch (Exception ex) {}
                    observerManagers[i] = null;
                }
            }
            target.removeSheetListener( sheetEvents );
        }
    }

    /**
     * Always detaches the grid listener and the sheet listener. With forever set it stops there
     * and leaves the server observers registered. Otherwise it also removes the pane observers,
     * the extra observer sets and the shared callbacks, and cleans up the data tracker.
     */
    public void removeAllObservers(boolean forever) {
        removeGXGridListener(wsevents);
        if (sheetEvents != null) {
   		target.removeSheetListener( sheetEvents );
            sheetEvents = null;
        }
        if (forever) return;        
        for (int i = 0; i < observerManagers.length; i++) {
            if (observerManagers[i] != null) {
                try {
                    observerManagers[i].removeObserver();
                    observerManagers[i] = null;
                } catch (Exception ex) {
                    // Ignore
                }
            }
        }
        // The loop walks a clone because removeObserver removes elements from sheetObservers
        // during the walk.
        for (Enumeration e=((Vector)sheetObservers.clone()).elements();
             e.hasMoreElements();) {
            try {
                removeObserver((ObserverItems) e.nextElement());
            } catch (Exception ex) {
                // Ignore
            }
        }

        if (sheetObserver != null) {
            target.releaseCallback(sheetObserver);
            sheetObserver = null;
        }
        if (sheetViewObserver != null) {
            target.releaseCallback(sheetViewObserver);
            sheetViewObserver = null;
        }

        if (dataTracker != null) {
            dataTracker.cleanup();
            dataTracker = null;
        }

    }

    public JSClient getTarget() {
        return target;
    }

    /**
     * The range becomes the grid's selection, and the whole table is repainted.
     */
    public void setSelection(CRange selection) {
        setSelectRange(new GXRange(selection.top, selection.left, selection.bottom, selection.right));
        invalidateTable();
    }

    public void setSelection(CRange[] selections) {
        // just selecting the first range
        setSelectRange(new GXRange(selections[0].top, selections[0].left, selections[0].bottom, selections[0].right));
        invalidateTable();
    }

    public void setSelection(CRange ranges, boolean add) {
        // does not do the add .. just selects the range
        setSelectRange(new GXRange(ranges.top, ranges.left, ranges.bottom,ranges.right));
        invalidateTable();
    }

    /**
     * Always returns an array of exactly one range. Without a valid grid selection it returns the
     * active cell. A whole-column selection spans rows 1..lastCell.row, and a whole-row selection
     * spans columns 1..lastCell.col.
     */
    public CRange[] getSelection() {
        GXRange g = getSelectRange();
        if (g== null || !g.isValid()){
        		CCell active = getActiveCell();
        		g = new GXRange(active.row, active.col, active.row, active.col);
        } 
        else {
        	if (g.isCols()) {
        		g = new GXRange(1, g.left, lastCell.row, g.right); 
        	} else if (g.isRows()) {
        		g = new GXRange(g.top, 1, g.bottom, lastCell.col);
        	}
        }
        
        CRange[] result = new CRange[1];
        Range r = new Range(g.top, g.left, g.bottom, g.right);
        CRange cr = r.asCRange();
        result[0] = cr;
        return result;
    }

    public CRange getOneSelection() {
        CRange[] ranges = getSelection();
        // Falls back to the active cell when there is no valid selection, because getSelection
        // does.
        return (CRange) ranges[0];
    }

    public Book getBook() {
        return book;
    }

    public CCell getActiveCell() {
        // A new CCell is made on each call, so callers can change it without moving the grid's
        // current cell.
        return new CCell(getCurrentCell().row, getCurrentCell().col);
    }

    public void setActiveCell(CCell activeCell) {
        setCurrentCell(activeCell.row, activeCell.col);
    }

    public CSheet getCSheet() {
        return cSheet;
    }

    public CSheetView getCSheetView() {
        return cSheetView;
    }

    public short getIndex() {
        // Looked up in the book by name id on every call, so the index follows the sheet if its
        // position in the book changes.
        return book.getIndex(nmid);
    }

    public short getNameID() {
        return nmid;
    }

    public void setNameID(short id) {
        nmid = id;
    }

    /**
     * Changes only the grid copy of the current cell's value and sends nothing to the server. If
     * an editor component exists its text is replaced. Otherwise the cell is repainted. An invalid
     * current cell is ignored.
     */
    public void setCellEntry(String newEntry) {
        GXCell currCell = getCurrentCell();
        GXTextField text = (GXTextField) getAwtComponent();
        
        if (currCell.isValid()){
            GXStyle styleObject = new GXStyle();
            styleObject.setValue(newEntry);
		    saveStyleRowCol(currCell.row, currCell.col, styleObject, 1);
	        if (text != null)
		        	text.setText(newEntry);
	        else	
    				invalidateCell(currCell.row, currCell.col);
        }
    }

    public void setCellEntry(CCell cell, String newEntry) throws CException {
        cSheet.setCellEntry(cell, newEntry);
    }

    public String getCellEntry(CCell cell) throws CException {
        return cSheet.getCellEntry(cell);
    }

    public String getCellHTML(CCell cell, int format) throws CException {
        return cSheet.getCellHTML(cell, format);
    }

    public void setCellValue(CCell cell, CValue value) throws CException {
        cSheet.setCellValue(cell, value);
    }

    public CValue getCellValue(CCell cell) throws CException {
        // The whole cell data is fetched from the server and only its value is returned.
        CCellData cellData = cSheet.getCellData( cell);
        return cellData.value;
    }

    public CNumericStyle newCNumericStyle(Color negColor, String customformat, int formatType, int formatPrecision, int attr) {
        return new CNumericStyle(Util.convertColorToCColor(negColor),customformat,formatType,formatPrecision,attr);
    }

    /**
     * Applies to the selection, or to the active cell when nothing is selected. Compare setCStyle,
     * which needs a real selection.
     */
    public void setStyle(CStyle style) throws CException {
        CRange active = getOneSelection();
        cSheetView.setCellStyle(active, style);
    }

    /**
     * Inside the observed window the CStyle stored on the grid cell is used. Outside it, or when
     * none is stored, the server's style index for the cell is resolved through the cache. The
     * clone keeps callers' edits away from stored styles.
     */
    public CStyle getCStyle(CCell cell) throws CException {
        CStyle style = null;
        if (obsRange.contains(new Cell(cell))) {
            GXStyle currStyle = getStyleObject();
            getStyleRowCol(cell.row, cell.col, currStyle,
                           2);
            style = currStyle.getCStyle();
            recycleStyleObject(currStyle);
            if (style != null)
                return (CStyle) style.clone();
        }
        return getCStyle(cSheetView.getCellStyleIndex(cell));
    }
    
    public CStyle getCStyle(int index) throws CException {
        Object style = null;
        // -1, meaning no style index, is read as the default style 0.
        if (index == -1) { 
      		index=0;
        }
        if ((style = styles.get(new Integer(index))) == null) {
        	style = cSheetView.getCellStyle(index);
            styles.put( new Integer(index), style);
        }
        // A clone is returned so a caller that edits the style cannot change the shared cached
        // entry.
        return (CStyle) ((CStyle) style).clone();
    }

    /**
     * Returns false without any server call when there is no valid grid selection.
     */
    public boolean setCStyle(CStyle style) throws CException {
        GXRange gxRange = getSelectRange();
        if (gxRange != null && gxRange.isValid()) {
            Range range = new Range(gxRange.top, gxRange.left,
                                    gxRange.bottom, gxRange.right);
            cSheetView.setCellStyle(range.asCRange(), style);
            return true;
        }
        return false;
    }

    protected boolean isActiveCell(CCell cCell) {
    	return false;
    }

    public void addProtection(CRange[] ranges, String protectionPassword, int protection) throws CException {
        cSheet.addProtection(ranges, protectionPassword, protection);
    }

    public void removeProtection(CRange[] ranges, String protectionPassword, int protection) throws CException {
        cSheet.removeProtection(ranges, protectionPassword, protection);
    }

    public com.drabevan.jwc.orb.CProtection[] getProtectionList() throws CException {
        return cSheet.getProtectionList();
    }

    public int getCellProtection(CCell cell) throws CException {
        return cSheet.getCellProtection(cell);
    }

    /**
     * Cells with a row or column below 1 are ignored. After initialisation the observers are
     * rebuilt on the current window, so the frozen panes get their own observers.
     */
    public void setFreezePaneCell(CCell newFreezeCell) {
        if ((newFreezeCell.row < 1) || (newFreezeCell.col < 1)) {
            return;
        }
        super.setFreezePaneCell(newFreezeCell.row, newFreezeCell.col);
        // Do changes for observers
        if (!init) {
            Range newRange = setObserver(obsRange);
            if (newRange != null)
                obsRange = newRange;
        }
    }

    public void setBGImage(java.awt.Image bgImage) {
    }

    public void setVisibleGridLines(boolean val) {
        setDrawHLine(val);
        setDrawVLine(val);
        invalidateTable();
    }

    /**
     * Hidden headers get size 0. Shown headers get their size back from the view. The view-change
     * logic then runs because the visible area shifts.
     */
    public void setVisibleHeaders(boolean val) {
        try {
            saveColWidth(0, (val ? Util.convertT2P(cSheetView.getColWidth(0)) : 0));
            saveRowHeight(0, (val ? Util.convertT2P(cSheetView.getRowHeight(0)) : 0));
            onCurrentViewChanged();
            invalidateTable();
        } catch (CException ce) {}
        catch (org.omg.CORBA.SystemException se) {
            target.fatalError(se);
        }
    }

    public void setGridSize(int row, int col) {
        // Accepted counts are 1..32768. One is added for the header row and column.
        if ((row > 0 && row < 32769) && (col > 0 && col < 32769)) {
            setRowCount(row + 1);
            setColCount(col + 1);
            invalidateTable();
        }
    }

    public Cell getGridSize() {
        // The counts include the header row and column, so they are one more than the values
        // passed to setGridSize.
        return new Cell(getRowCount(), getColCount());
    }

    /**
     * When the editor's font is taller than the current row, rows above are added until the
     * heights cover it. normalRect moves up by each added height. For a font height of 20, a row
     * of 12 and a row above of 15, one row up gives 27 and the rect moves up 15.
     */
    protected int getPotentialEditModeTopRow(int currRow, int col, Rectangle normalRect) {
        int row = currRow;
        Component awt = getAwtComponent();
        if (awt instanceof GXTextField) {
            GXTextField textfield = (GXTextField) awt;
            FontMetrics fm = textfield.getFontMetrics(textfield.getFont());
            int fontHeight = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading();
            int totalHeight = getRowHeight(currRow);
            while (fontHeight > totalHeight) {
                row--;
                int incRowH = getRowHeight(row);
                totalHeight += incRowH;
                normalRect.y -= incRowH;
            }
        }
        return row;
    }

    /**
     * Finds the last column that a cell's entry text spans, measured in the cell's font. For text
     * 150 pixels wide in 64-pixel columns, widths of 64, 128 and 192 are summed, so the result is
     * col+2. An empty entry or a server error returns col.
     */
    protected int getPotentialFloatCol(int row, int col) {
        String cellEntry = null;
        try {
            cellEntry = getCellEntry(new CCell(row, col));
        } catch (CException ce) {
            return col; // return col
        }
        if (cellEntry == null || cellEntry.equals("")) {
            return col; // return col
        }
        GXStyle currStyle = getStyleObject();
        getStyleRowCol(row, col, currStyle);
        int stringWidth = getFontMetrics(currStyle.getFont()).stringWidth(cellEntry);
        recycleStyleObject(currStyle);
        int colWidth = getColWidth(col);
        while (stringWidth > colWidth) {
            col++;
            colWidth += getColWidth(col);
        }
        return col;
    }

    protected void setRepaintOff(boolean isLocked) {
        // Turning the lock off repaints the table so changes made while it was on appear.
        setLockUpdate(isLocked);
        if (!isLocked) {
            invalidateTable();
        }
    }

    /**
     * Re-applies the properties last received from the server.
     */
    public void updateSheetProperties() {
        updateSheetProperties(sheetProp);
    }

    /**
     * Each block runs only when its bit is set in attr, so a properties update changes only the
     * parts it flags. Within a block, further attr bits give the value. For the freeze block, a
     * clear bit 4 shows panes, and hiding them moves the active cell to (1,1). Headers and grid
     * lines are shown when bits 2 and 1 are clear.
     */
    private void updateSheetProperties(CSheetProperties sheetProp) {

        if ((sheetProp.attr & 0x1000) != 0) {
            this.setBackground(Util.convertCColorToColorWhite(sheetProp.bgColor));
        }
        if ((sheetProp.attr & 0x4000) != 0) {
            this.setGridLineColor(Util.convertCColorToColor(sheetProp.gridLineColor));
        }
        if ((sheetProp.attr & 0x8000) != 0) {
            // Uses this class's overload, which ignores cells below 1 and rebuilds observers once
            // initialised.
            this.setFreezePaneCell(sheetProp.freezePane);
        }
        if ((sheetProp.attr & 0x10) != 0) {
            boolean freeze = (sheetProp.attr & 4) == 0 ? true : false;
            this.setShowFreezePane(freeze);
            if (!freeze) {
                setActiveCell(new CCell(1, 1));
            }
        }
        if ((sheetProp.attr & 0x20) != 0) {
            setTopLeftCell(sheetProp.topleft.row, sheetProp.topleft.col);
        }
        if ((sheetProp.attr & 0x200) != 0) {
            this.setVisibleHeaders(((sheetProp.attr & 2) == 0) ? true : false);
        }
        if ((sheetProp.attr & 0x400) != 0) {
             setVisibleGridLines(((sheetProp.attr & 1) == 0) ? true : false);
        }
        if ((sheetProp.attr & 0x100) != 0) {
             this.setHeadingType(((sheetProp.attr & 8) == 0) ? true : false);
        }
        if ((sheetProp.attr & 0x800) != 0) {
		// Sets the grid data bounds to the new work area the same way the constructor does. It
		// then pushes the top row and left column into the area if they lie before it.
		GXData gxData = m_gxParam.getData();
		gxData.setStartCol(sheetProp.workarea.left);
		gxData.setStartRow(sheetProp.workarea.top);
		gxData.storeRowCount(sheetProp.workarea.bottom + 1);
		gxData.storeColCount(sheetProp.workarea.right + 1);
		//update top row and leftmost column values.
		if(m_nTopRow < sheetProp.workarea.top) 
			m_nTopRow = sheetProp.workarea.top;
		if(m_nLeftCol < sheetProp.workarea.left) 
			m_nLeftCol = sheetProp.workarea.left;

            	invalidateTable();
        }
    }

    /**
     * The last properties received from the view. Besides setting display options, setObserver
     * reads the freeze pane from it.
     */
    protected CSheetProperties sheetProp;

    /**
     * Copies into a grid style only the parts that the included bitmask selects: font, foreground,
     * background, alignment, wrap and hidden flags, and borders. Parts not selected keep whatever
     * the grid style already holds. The font is set whenever the CStyle carries one.
     */
    protected void convertCStyleToGXStyle(CStyle cStyle, GXStyle gxStyle) {
        if (cStyle.font != null) {
            int name = 0;
            int style = 0;
            int size = 12;
            int iSpecial = 0;
            String fname = "Dialog";

            // If any of the three low bits is set, name, style and size are all taken from the
            // font. Otherwise the defaults stay: Dialog, plain, size 12.
            if ((cStyle.included & 7) != 0) {
                style = cStyle.font.style;
                size = cStyle.font.size;
                fname = cStyle.font.name;
            } else {
                if ((cStyle.included & 1) != 0)
                    fname = cStyle.font.name;
                if ((cStyle.included & 2) != 0)
                    style = cStyle.font.style;
                if ((cStyle.included & 4) != 0)
                    size = cStyle.font.size;
            }
            if (style != 0) {
                // Bits 0x70000 pass straight into the font style, and bits 1 and 2 add bold and
                // italic. The bits tested next go to the special-effects value. A style of 0x5
                // gives a bold font and special value 4.
                name |= style & 0x70000;
                if ((style & 1) != 0) {
                    name |= Font.BOLD;
                }
                if ((style & 2) != 0) {
                    name |= Font.ITALIC;
                }
                // the remaining style bits are passed through as special effects
                if ((style & 4) != 0) {
                    iSpecial |= 4;
                }
                if ((style & 8) != 0) {
                    iSpecial |= 8;
                }
                if ((style & 0x10) != 0) {
                    iSpecial |= 0x10;
                }
                if ((style & 0x20) != 0) {
                    iSpecial |= 0x20;
                }
                if ((style & 0x40) != 0) {
                    iSpecial |= 0x40;
                }
                if ((style & 0x100) != 0) {
                    iSpecial |= 0x100;
                }
                if ((style & 0x200) != 0) {
                    iSpecial |= 0x200;
                }
            }

            gxStyle.setFont(book.getFont(fname, name, size));
            gxStyle.setSpecial(iSpecial);
        }
        if ((cStyle.included & 0x10) != 0) {
            gxStyle.setForeground(Util.convertCColorToColor(cStyle.fg));
        }

        if ((cStyle.included & 0x20) != 0) {
            gxStyle.setBackground(Util.convertCColorToColor(cStyle.bg));
        }
        if ((cStyle.included & 0x40) != 0) {
            int val = cStyle.align;
            // The low nibble sets horizontal and the high nibble vertical alignment. Horizontal
            // codes map 3 to 3, 4 to 2 and 2 to 1, and any other code to 0. Vertical codes map
            // 0x30 to 3 and 0x10 to 1, and anything else to 2. For example, align 0x34 gives
            // horizontal 2 and vertical 3.
            int alignH = (val & 0x0F);
            int alignV = (val & 0xF0);
            int hAlign =0, vAlign=0;
            // map the sheet alignment codes to grid alignment codes
            if (alignH == 3) hAlign = 3;
            else if (alignH == 4) hAlign = 2;
                 else if (alignH == 2) hAlign = 1;

            if (alignV == 0x30) vAlign = 3;
            else if (alignV == 0x10) vAlign = 1;
                 else vAlign = 2;

            gxStyle.setHorizontalAlignment(hAlign);
            gxStyle.setVerticalAlignment(vAlign);
        }
        if ((cStyle.included & 0x4000) != 0) {
            gxStyle.setWrapText((cStyle.attr & 1) != 0);
            gxStyle.setHidden((cStyle.attr & 2) != 0);
        }
        if ((cStyle.included & 0x2000) != 0) {
            // Each of the five border words holds the line style in bits 24-27, diagonal flags at
            // 0x20 and 0x40 after the shift, and a colour in the low 24 bits. For example,
            // 0x210000FF gives line style 1, diagonal flag 0x20 and colour 0xFF. Entries 0-3 go to
            // grid sides 1, 3, 0 and 2, and entry 4 sets only the diagonals its flags name.
            for (int j = 0; j < 5; j++) {
                long val = cStyle.borders[j];
                byte lineStyle = (byte)((val & 0x0F000000) >> 24);
                byte diagonalType = (byte) ((val & 0x60000000) >> 24);
                int bcolor = (int) (val & 0x00FFFFFF);

                int borderStyle = 0;
                switch (lineStyle) {
                case 0:
                    borderStyle = 0;
                    break;
                case 1:
                    borderStyle = 1;
                    break;
                case 2:
                    borderStyle = 2;
                    break;
                case 5:
                    borderStyle = 3;
                    break;
                case 6:
                    borderStyle = 4;
                    break;
                // Line styles not listed map to grid style 1.
                default:
                    borderStyle = 1;
                }
                Color color = Util.convertCColorToColor(bcolor);
                GXBorder border = new GXBorder(color, (byte) borderStyle);
                switch (j) {
                case 0:
                    gxStyle.setBorders(1, border);
                    break;
                case 1:
                    gxStyle.setBorders(3, border);
                    break;
                case 2:
                    gxStyle.setBorders(0, border);
                    break;
                case 3:
                    gxStyle.setBorders(2, border);
                    break;
                case 4:
                    // Draw Diagonals
                    if ((diagonalType & 0x20) == 0x20) {
                        gxStyle.setBorders(5, border);
                    }
                    if ((diagonalType & 0x40) == 0x40) {
                        gxStyle.setBorders(4, border);
                    }
                }

            }
        }

    }

    private void updateFormatBar(CStyle cellStyle) {
        // The bar is reset from a CellStyle wrapper, and only when it exists and is visible.
        MainPanel mainPanel = target.getMainPanel();
        FormatBar formatBar = mainPanel.formatBar;
        if (formatBar != null && formatBar.isVisible()) {
            CellStyle ntsStyle = new CellStyle(cellStyle);
            formatBar.resetControl(ntsStyle);
        }

    }

    private void updateFormulaBar(CCell cell, String cellEntry) {
        // The bar shows the active cell: a cell left while its entry was fetched is not shown.
        CCell active = getActiveCell();
        if (active.row != cell.row || active.col != cell.col)
            return;
        // The address is always updated. The text is left alone while a text editor is showing, so
        // the editor's content is not overwritten.
        MainPanel mainPanel = target.getMainPanel();
        FormulaBar formulaBar = mainPanel.formulaBar;
        if (formulaBar != null && formulaBar.isVisible()) {
            formulaBar.setRowCol(getCellAddress(cell.row, cell.col));
            Component comp = getAwtComponent();
            if ((!(comp != null && comp.isShowing() && comp instanceof GXTextField))) {
                formulaBar.setText(cellEntry);
            }
        }
    }

    /**
     * The destination has the source's size, anchored at (row,col). A source of rows 2-4 and
     * columns 3-5 dropped at (10,1) gives a destination of (10,1)-(12,3). Copy sends mode 1 and
     * move sends mode 2. On a CException the selection stays unchanged. Otherwise the destination
     * becomes the selection and its top-left becomes the current cell.
     */
    public void dragAndDrop(int row, int col, boolean copy) {
        CRange src = getOneSelection();
        int destRows = src.right - src.left;
        int destCols = src.bottom - src.top;

        Range dest = new Range(row, col, row + destCols, col + destRows);
        try {
            cSheet.dragAndDrop(src, dest.asCRange(),
                               ((copy == true) ? 1 : 2));
        } catch (CException ce) {
            return;
        } catch (org.omg.CORBA.SystemException se) {
            target.fatalError(se);
        }
        removeSelectedRange(new GXRange(src.top, src.left, src.bottom, src.right));
        setSelection(dest.asCRange());
        setCurrentCell(new GXCell(dest.top, dest.left));
    }

    protected GXStyle getStyleObject() {
        return super.getStyleObject();
    }

    protected void recycleStyleObject(GXStyle sObject) {
        super.recycleStyleObject(sObject);
    }

    protected void saveRowHeight(int row, int height) {
	    // The height is converted from device to logical units and written straight into the
	    // grid's size table under the row index.
	    m_gxParam.getRowHeights().put(new Integer(row), 
	    	new Integer(height_DPtoLP(height)));
    }

    protected void saveColWidth(int col, int width) {
	    m_gxParam.getColWidths().put(new Integer(col), 
	    	new Integer(width_DPtoLP(width)));
    }

    /**
     * Header row and column cells are never stored, yet report success. A stored style that
     * carries a value also refreshes that cell's overflow text.
     */
    protected boolean saveStyleRowCol(int row, int col, GXStyle style, int attr){
        if (row == 0 || col == 0) return true;
        boolean r = m_gxParam.getData().storeStyleRowCol(row, col, style, attr, 0);
        if (style != null && style.getIncludeValue())
        		updateFloatedCell(row,col,true);
        return r;
    }

    /**
     * A style carrying a value for a data cell goes to the server as the cell entry instead of
     * into the grid. Error 1281 shows its text in a warning dialog, then refetches the cell and
     * feeds it back as a sheet event, and it still counts as success. Other server errors beep,
     * report and return false. Styles without a value, and header cells, go to the base class.
     */
    public boolean storeStyleRowCol(int row, int col, GXStyle style, int attr, int state) {
        if (row > 0 && col > 0 && style != null
            && style.getIncludeValue()) {
            try {
                Cell cell = new Cell(row, col);
                cSheet.setCellEntry(cell.getAsCCell(), style.getValue());
                return true;
            } catch (org.omg.CORBA.SystemException se) {
                return false;
            } catch (CException ce) {
                if (ce.errorNum == 1281) {
                    new InfoDlg(Util.getFrame(this),
                                "Warning",
                                Integer.toString(ce.errorNum) + ": " +ce.errorText,
                                1).show();
                    try {
                        CCellData[] celldata = new CCellData[1];
                        celldata[0] = cSheet.getCellData( new CCell(row, col));
                        target.processSheetEvent(new SheetEvent(target, 1, getIndex(), celldata));
                    } catch (com.drabevan.jwc.orb.CException ce2) {
                        //Ignore
                    }
                    catch (org.omg.CORBA.SystemException se) {
                        target.fatalError(se);
                    }
                    return true;
                }
                getToolkit().beep();
                target.errorMsgForException(ce);
                return false;
            }
        }
        return super.storeStyleRowCol(row, col, style, attr, state);
    }

    /**
     * Handles control-key shortcuts. Bold, underline and italic start from the active cell's style
     * and apply it to the whole selection through the client. Clipboard and fill keys act on the
     * client's selection. Every server or client error is reported as a message instead of being
     * thrown.
     */
    protected void onControlKey(KeyEvent e){
        int code = e.getKeyCode();
        try{
            switch(code){
            	case KeyEvent.VK_EQUALS:
            	case 187:
            		target.recalcNow();
            		break;
            		
            	case KeyEvent.VK_B:
            		CellStyle tmpStyle = new CellStyle(getCStyle(getActiveCell()));
            		tmpStyle.setBold();
            		target.setCellStyleForRange(new Range(getOneSelection()),
            		                                    tmpStyle);
            		break;
            	case KeyEvent.VK_U:
            		tmpStyle = new CellStyle(getCStyle(getActiveCell()));
            		tmpStyle.setUnderline();
            		target.setCellStyleForRange(new Range(getOneSelection()),
            		                                    tmpStyle);
            		break;
            	case KeyEvent.VK_I:
            		tmpStyle = new CellStyle(getCStyle(getActiveCell()));
            		tmpStyle.setItalic();
            		target.setCellStyleForRange(new Range(getOneSelection()),
            		                                    tmpStyle);
            		break;	
            	
            		// All the following are another shortcut to some time consuming, tough-to-reach menu navigations.
            	case KeyEvent.VK_C:
            		target.copy(target.getSelection());
            		break;	
            	case KeyEvent.VK_V:
            		target.paste(target.getSelection());
            		break;
            	case KeyEvent.VK_R:
            		target.copyRight(target.getSelection());
            		break;
            	case KeyEvent.VK_D:
            		target.copyDown(target.getSelection());
            		break;
            	case KeyEvent.VK_X:
            		target.cut(target.getSelection());
            		break;
            		
            case KeyEvent.VK_O:
            	target.openBookDlg();
            	break;
            		
            case KeyEvent.VK_S:
            	// A file name not starting with "/" opens the save-as dialog, and any other name
            	// is saved in place.
            	if(!(target.getFileName()).startsWith("/"))
            		target.saveAsDlg();
            	else
            		target.saveBook();
            	break;
            	
            case KeyEvent.VK_W:
            	target.closeBookChecked();
            	break;
            case KeyEvent.VK_N:
            	target.newBookDlg();
            	break;
            	
            case KeyEvent.VK_P:
            	book.printSheet();
            	break;

                case KeyEvent.VK_Z:
                    // Undo is preferred when possible, and redo is tried only when undo is not.
                    // With neither possible the key just beeps. Afterwards the affected sheet is
                    // activated, its ranges are selected and the active cell moves to the top-left
                    // of the first range.
                    boolean canUndo = target.isUndoAble();
                    if (!canUndo && !target.isRedoAble()) {
                        getToolkit().beep();
                        return;
                    }
                    SheetHolder sheetHolder = new SheetHolder();
                    Range[] restoredRanges;
                    if (canUndo) {
                        restoredRanges = target.undo(sheetHolder);
                    } else{
                        restoredRanges = target.redo(sheetHolder);
                    }
                    target.setActiveSheet(sheetHolder.sheetIndex);
                    target.setSelectionUsingRanges(restoredRanges);
                    target.setActiveCell(new Cell(restoredRanges[0].top,
                                                 restoredRanges[0].left));
                    break;
            }
        }catch(CException ce){
           target.errorMsgForException(ce);
        }catch(JSException jse){
        	 target.errorMsgForException(jse);
        }catch(org.omg.CORBA.SystemException se){
        	 target.errorMsg("CORBA Error\n" + se);
		}
    }
    
    
    protected void onDeleteKey(KeyEvent e) {
    	int keycode = e.getKeyCode();
    	// Only the Delete key clears data. A JSException is dropped silently.
    	if(keycode == KeyEvent.VK_DELETE) {
    		try {
    			target.clearData(target.getSelection());
    		} catch(JSException jse) {
                return;
    		} catch(org.omg.CORBA.SystemException se) {
    			target.fatalError(se);
    		}
    	}   	
    }
    protected void onTopRowChanged(int topRow) {
        super.onTopRowChanged(topRow);
        // The book records the new top row, and the change is broadcast as a sheet event carrying
        // it.
        book.setTopRow(topRow);
        target.processSheetEvent(new SheetEvent(target, 12, getIndex(), topRow));
    }    

    protected void onLeftColChanged(int leftCol){
        super.onLeftColChanged(leftCol);
        // Same as onTopRowChanged, for the leftmost column.
        book.setLeftCol(leftCol);
        target.processSheetEvent(new SheetEvent(target, 13,
                                 getIndex(), leftCol));
    }

    protected boolean onTextModified(int row, int col, String text) {
        boolean retVal = super.onTextModified(row, col, text);

        MainPanel mainPanel = target.getMainPanel();
        // While text is being edited the format bar is disabled. The formula bar mirrors the
        // cell's value, and a sheet event carries the cell and its text.
        FormatBar formatBar = mainPanel.formatBar;
        if (formatBar != null && formatBar.isVisible()) {
            formatBar.setEnabled(false);
        }
        GXStyle cellStyle = getStyleObject();
        getStyleRowCol(row, col, cellStyle);
        if (cellStyle != null) {
            MainPanel formulaPanel = target.getMainPanel();
            FormulaBar formulaBar = formulaPanel.formulaBar;
            if (formulaBar != null && formulaBar.isVisible()) {
                if (cellStyle.getIncludeValue()) {
                    formulaBar.setText(cellStyle.getValue());
                }
            }
            target.processSheetEvent(new SheetEvent(target, 14,
                                                    new Cell(row, col, getIndex()), cellStyle.getValue()));
        }
        recycleStyleObject(cellStyle);
        return retVal;
    }

    protected void onCurrentCellChanged(int row, int col) {
			    getCellValue(row, col);        
    	        super.onCurrentCellChanged(row, col);
    	        // Header cells (row or column 0 or below) get no formula bar update and no event.
    	        if (row <= 0 || col <=0) return;
    	        CCell cell = new CCell(row, col);
    	        try {
    	            // The entry text is fetched only when bit 1 of the cell's protection flags is
    	            // set. Otherwise, or on a NullPointerException, the bar gets an empty string.
    	            // Other exceptions are dropped, and the event is still sent.
    	            if ((getCellProtection(cell) & 1)==1)
    	            {
    	                try {
    	                    String provCellEntry = getCellEntry(cell);
    	                    updateFormulaBar(cell, provCellEntry);
    	                } catch (CException cex) {} catch (org.omg.CORBA.SystemException se) {
    	                    target.fatalError(se);
    	                }
    	            }
    	        else {
    	            updateFormulaBar(cell, "");
    	        }
    	        } catch (java.lang.NullPointerException ne) {
    	            updateFormulaBar(cell, "");
    	        } catch (Exception e) {}
    	        target.processSheetEvent(new SheetEvent(target, 15, new Cell(cell,getIndex())));
    }

    protected boolean onDoubleClicked(int row, int col) {
        // Double-clicking disables the format bar and sends a sheet event for the cell.
        boolean retVal = super.onDoubleClicked(row, col);
        MainPanel mainPanel = target.getMainPanel();
        FormatBar formatBar = mainPanel.formatBar;
        if (formatBar != null && formatBar.isVisible())
            formatBar.setEnabled(false);
        Cell cell = new Cell(row, col, getIndex());
        target.processSheetEvent(new SheetEvent(target, 16, cell));        
        return retVal;
    }

    /**
     * Turns grid resize and editor events into server calls and user messages. Column widths and
     * row heights are converted back to server units with Util.convertP2T before they are sent.
     */
    class WSEvents implements GXGridListener {
        public void onGXGridEvent(GXGridEvent e) {
            switch (e.getID()) {

            case 11: // column width changed
                try {
                    int which = ((Integer) e.getArg()).intValue();
                    int width = Util.convertP2T(getColWidth(which));
                    GXRange gxRange = getSelectRange();
                    // With whole columns selected, resizing one inside the selection sizes all of
                    // it. The column just left or right of it is sized together with the
                    // selection, and any other column is sized alone and then the selection too.
                    // For a selection of columns 3..5, resizing column 2 sets columns 2..5.
                    if (gxRange != null && gxRange.isCols()) {
                        CRange active = (new Range(gxRange.top,
                                             gxRange.left, gxRange.bottom,
                                             gxRange.right)).asCRange();
                        
                        if ((which >= active.left) &&
                                   (which <= active.right)) {
                            cSheetView.setColWidth(active.left, active.right, width);
                        } else if(which==gxRange.left-1){
                            cSheetView.setColWidth(which, active.right, width);
                        } else if(which==gxRange.right+1){
                            cSheetView.setColWidth(active.left, which, width);
                        } else {
                                cSheetView.setColWidth(which, which, width);
                            cSheetView.setColWidth(active.left, active.right, width);
                        }
                    } else {
                        cSheetView.setColWidth(which, which, width);
                    }                     
                } catch (org.omg.CORBA.SystemException se) {
                    target.fatalError(se);
                } catch (CException ce) {}
                break;
            case 12: // row height changed
                try {
                    int which = ((Integer) e.getArg()).intValue();
                    int height =  Util.convertP2T(getRowHeight(which));
                    GXRange gxRange = getSelectRange();
                    // Same cases as for columns, applied to whole-row selections.
                    if (gxRange != null && gxRange.isRows()) {
                        CRange active =(new Range(gxRange.top,
                                             gxRange.left, gxRange.bottom,
                                             gxRange.right)).asCRange();

                        if ((which >= gxRange.top) &&
                                   (which <= gxRange.bottom)) {
                            cSheetView.setRowHeight(active.top, active.bottom, height);
                        } else if(which==gxRange.top-1){
                            cSheetView.setRowHeight(which, active.bottom, height);
                        } else if(which==active.bottom+1){
                            cSheetView.setRowHeight(active.top, which, height);
                        } else {
                            cSheetView.setRowHeight(which, which, height);
                            cSheetView.setRowHeight(active.top, active.bottom, height);
                        }
                    } else {
                        cSheetView.setRowHeight(which, which, height);
                    }                     
                } catch (org.omg.CORBA.SystemException se) {
                    target.fatalError(se);
                } catch (CException ce) {}
                break;
                
            case 31: // text field showing
                try {
                    GXCell gxcell = (GXCell) e.getArg();
                    Component comp = getAwtComponent();
                    if (comp instanceof GXTextField) {
                        GXTextField text = (GXTextField) comp;
                        // For a general-aligned cell the editor gets horizontal alignment 1. The
                        // editor is then loaded with the server entry text rather than the
                        // displayed value.
                        int currCellAlign = getCStyle(getCurrentCellStyle().getStyleIndex()).align & 0x0F;
                        if ((currCellAlign  == 1))
                            text.setHAlign(1);
                        text.setText(cSheet.getCellEntry(new CCell(gxcell.row, gxcell.col)));
                    }
                } catch (CException ce) {} catch
                    (org.omg.CORBA.SystemException se) {
                    target.fatalError(se);
                } catch (Exception ex) {}
                break;
            case 32: // read-only cell
                  // The argument tells whether the whole sheet is read-only, as opposed to only
                  // the cell.
                  Boolean sheetReadOnly =(Boolean) e.getArg() ;
                  getToolkit().beep();
                  target.errorMsg(sheetReadOnly.booleanValue()? "This sheet is readonly":"This cell is readonly");

                break;
            }
        }

    }
    public void clearSelectedData() {
        try {
            // Clears the server data in the range from getSelection, which falls back to the
            // active cell.
            cSheet.clearData(getSelection());
        } catch (CException ce) {} catch
            (org.omg.CORBA.SystemException se) {
            target.fatalError(se);
        }
    }

    public void print(Graphics g) {
        // Double buffering is turned off for printing and put back to its previous setting
        // afterwards.
        boolean printStatus = isDoubleBuffering();
        setDoubleBuffering(false);
        super.print(g);
        // restore state of the object.
        setDoubleBuffering(printStatus);

	}

    public synchronized void draw(Graphics g) {
	        Dimension size = getSize();

        // On the first draw with a non-zero size, outside design mode, the book sets up its scroll
        // range once.
        if(initScrollbar && !isDesignMode && size.height != 0 && size.width != 0) {
           ((Book)target.book).fixScrollRange();
	   initScrollbar = false;
        }

	super.draw(g);
    }

    /**
     * Stretches the main observer pair from the view's top-left to the sheet's last cell so the
     * print covers all data. It prints through the privilege call each browser needs, then puts
     * observers back on the cached window. Any exception is swallowed, and the sheet is not
     * printed.
     */
    public void printSheet(String jobName) {
	try {
          Frame frame = Util.getFrame(this);
          if(frame == null) {
              frame = new Frame();
          }
	  CCell lastCell = cSheet.getLastCell(6, 1);
          int top = (getTopRow() < 1 ? 1 : getTopRow());
          int left = (getLeftCol() < 1 ? 1 : getLeftCol());
	  int bottom = lastCell.row;
	  int right = lastCell.col;
	  Range obsRange2 = new Range(top, left, bottom, right);
	  // The main observer pair must exist, so this works only after observation has started.
	  observerManagers[0].modifyObserver(obsRange2.asCRange());
	  observerManagers[1].modifyObserver(obsRange2.asCRange());

              if (target.isNetscapeBrowser()) {
                try {
                  PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
                  PrintJob printJob = getToolkit().getPrintJob(frame, jobName, new Properties());
                  if(printJob != null)
                    print(jobName, printJob, bottom, right);
                  setObserver(obsRange);
                }
                catch(ForbiddenTargetException ex) {
                  PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
                  PrintJob printJob = getToolkit().getPrintJob(frame, jobName, new Properties());
                  if(printJob != null)
                    print(jobName, printJob, bottom, right);
                  setObserver(obsRange);
                }
              }
              else if (target.isIEBrowser()) {
                try {	// the following check is basically to use the class in an application
                  if(Class.forName("com.ms.security.PolicyEngine") == null) {	// without com.ms.security.PolicyEngine
                    return;
                  }
                  PolicyEngine.assertPermission(PermissionID.PRINTING);
                  PrintJob printJob = getToolkit().getPrintJob(frame, jobName, new Properties());
                  if(printJob != null)
                    print(jobName, printJob, bottom, right);
                  setObserver(obsRange);
                }
                catch (Throwable t) {
                  t.printStackTrace();
                  Util.msg("Could not print from Microsoft Internet Explorer as there was no Printing Permission.");
                }
              }
              else {
                PrintJob printJob = getToolkit().getPrintJob(frame, jobName, new Properties());
                if(printJob != null)
                  print(jobName, printJob, bottom, right);
                setObserver(obsRange);
              }
	}
	catch(Exception a){
	}
    }

    /**
     * Same flow as printSheet, but the observers and the print cover only the client's current
     * selection.
     */
    public void printSelected(String jobName){
	try {
          Frame frame = Util.getFrame(this);
          if(frame == null) {
              frame = new Frame();
          }
	  Range selection = target.getSelection();
	  observerManagers[0].modifyObserver(selection.asCRange());
	  observerManagers[1].modifyObserver(selection.asCRange());

              if (target.isNetscapeBrowser()) {
                try {
                  PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
                  PrintJob printJob = getToolkit().getPrintJob(frame, jobName, new Properties());
                  if(printJob != null)
                    printSelection(jobName, printJob, selection);
                  setObserver(obsRange);
                }
                catch(ForbiddenTargetException ex) {
                  PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
                  PrintJob printJob = getToolkit().getPrintJob(frame, jobName, new Properties());
                  if(printJob != null)
                    printSelection(jobName, printJob, selection);
                  setObserver(obsRange);
                }
              }
              else if (target.isIEBrowser()) {
                try {	// the following check is basically to use the class in an application
                  if(Class.forName("com.ms.security.PolicyEngine") == null) {	// without com.ms.security.PolicyEngine
                    return;
                  }
                  PolicyEngine.assertPermission(PermissionID.PRINTING);
                  PrintJob printJob = getToolkit().getPrintJob(frame, jobName, new Properties());
                  if(printJob != null)
                    printSelection(jobName, printJob, selection);
                  setObserver(obsRange);
                }
                catch (Throwable t) {
                  t.printStackTrace();
                  Util.msg("Could not print from Microsoft Internet Explorer as there was no Printing Permission.");
                }
              }
              else {
                PrintJob printJob = getToolkit().getPrintJob(frame, jobName, new Properties());
                if(printJob != null)
                  printSelection(jobName, printJob, selection);
                setObserver(obsRange);
              }
	}
	catch(Exception a){
	}
    }
    public Range getWorkArea() throws CException {
		    // Always asks the server again and refreshes the cached copy.
		    cachedWorkArea = new Range(getCSheetView().getSheetProperties().workarea);
	    return cachedWorkArea;
    }

    public Range getWorkArea(boolean cached) throws CException {
    	// Reuses the cached copy unless it is missing or the caller asks for a fresh one.
    	if(!cached || cachedWorkArea == null) {
		    cachedWorkArea = new Range(getCSheetView().getSheetProperties().workarea);
        }

	    return cachedWorkArea;
    }

    /**
     * Returns domCellStyle adjusted for one cell. With general alignment, cells marked numeric
     * (attribute bit 1, set in cellValueUpdated) align to grid value 2 and others to 1. When a
     * cell holding a value moves from one real style index to another and any numeric format field
     * or attr differs, the cell is queued in the data tracker so its displayed value is refetched.
     */
    private GXStyle setStyleAttr(CStyle cStyle,GXStyle styleObject, GXStyle domCellStyle, int styleIndex, int row, int col ) {

        try {
            byte attr = styleObject.getAttr();
    		if ((cStyle.align & 0x0F)
    		                            == 1) {
            	if ((attr & 1) != 0)
            		domCellStyle.setHorizontalAlignment(2);
            	else
            		domCellStyle.setHorizontalAlignment(1);
        	}            	
            int  oldStyleIndex=  styleObject.getStyleIndex();
            if(oldStyleIndex != -1 && styleIndex!= oldStyleIndex){
                if(styleObject.getValue()!= null){
                    CStyle oldStyle = styleObject.getCStyle();
                    if(oldStyle== null)
                        oldStyle = getCStyle(oldStyleIndex);
                    // a changed number format means the displayed value must be refreshed
                    if( (!cStyle.numericStyle.customFormat.equals(oldStyle.numericStyle.customFormat)) || (cStyle.numericStyle.formatType!=oldStyle.numericStyle.formatType)
                        || (cStyle.numericStyle.precision!= oldStyle.numericStyle.precision)||(cStyle.numericStyle.attr!=oldStyle.numericStyle.attr)
                        || (cStyle.numericStyle.negative!=oldStyle.numericStyle.negative)||(cStyle.attr!=oldStyle.attr))
                        dataTracker.add(new Cell(row,col,getIndex()));
                }
                
            }    
        } catch (org.omg.CORBA.SystemException se) {
            target.fatalError(se);
        } catch (CException ce) {
        }

        return domCellStyle;
    }

    /**
     * Loads into the shared table every listed style index it lacks, in one server call.
     * Duplicates and cached indices are skipped, so [3,3,7,0] with 0 cached requests [3,7]. The
     * results are stored by position, matching the request order. A CException leaves the table
     * unchanged.
     */
    private void cacheStyles(int[] styleIndex) {
        int length = styleIndex.length;
        if (length == 0) return;

        Vector v = new Vector(length);
        for (int counter=0; counter < length; counter++ ) {
            Integer sIndex = new Integer(styleIndex[counter]);
            if (!v.contains(sIndex) && !styles.containsKey(sIndex))
                v.addElement(sIndex);
        }
        int vectorsize = v.size();
        if (vectorsize == 0) return;
        int[] temp = new int[vectorsize];
        for (int counter = 0; counter < vectorsize; counter++)
            temp[counter] = ((Integer)v.elementAt(counter)).intValue();

        CStyle[] cstylearray;
        try {
            cstylearray = cSheetView.getCellStyleSet(temp);
        } catch (CException ce) {
            return;
        }

        for(int counter = 0;counter < vectorsize; counter++)
            styles.put(v.elementAt(counter), cstylearray[counter]);

    }

}

/*
 * Extends the core grid with feature behaviour that it hands to pluggable implementations for drag
 * and drop, copy and paste, printing, merged cells and floating cells; enableFeatures creates all
 * five together. Many public methods just forward to one of these fields and return false, null or
 * -1 when it is unset. Cover ranges queued in m_rgList are painted in two passes by paintCovers
 * and cleared afterwards, and updateSpanCellsRange shifts stored span ranges by row or column
 * offsets. While a cell is edited in floating mode, onTextModified widens or narrows the editor
 * across neighbouring columns and tracks the last spanned column in m_nSpanCol, which
 * onCurrentCellChanged resets. The class also keeps a private clipboard, freeze panes, header
 * labels and a record of the visible view.
 */
package com.drabevan.grid;

import com.drabevan.jwc.jsheet.Range;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

public class GXGridCore extends GXCore1 implements ClipboardOwner {

    //top row of the last recorded view.
    protected transient int m_prevTopRow;
    //left col of the last recorded view.
    protected transient int m_prevLeftCol;
    //bottom row of the last recorded view.
    protected transient int m_prevBottomRow;
    //right col of the last recorded view.
    protected transient int m_prevRightCol;

    public static final int COMBOBOX = 4;
    public static final int LISTBOX = 5;
    public static final int BUTTON = 6;
    public static final int SPINNER = 7;
    public static final int MASKEDIT = 8;
    public static final int LABEL = 9;
    public static final int CHECKBOX = 10;
    public static final int DATEFIELD = 11;
    public static final int TIMEFIELD = 12;
    public static final int CURRENCYFIELD = 13;
    /**
     * Unlike the control codes above, these two are not final, so any code can reassign them at
     * run time.
     */
    public static int MergeHorz = 1;
    public static int MergeVert = 2;

    /**
     * Each of these five fields stays null until enableFeatures or the matching setter fills it,
     * and every delegating method below checks for null first.
     */
    IGXMergeCells m_gxMergeCellsImp;       //Interface to merge cells implementation
    IGXFloatCells m_gxFloatCellsImp;       //Interface to float cells implementation

    IGXDragDrop m_gxDragDropImp;       //Interface to drag drop implementation
    IGXCopyPaste m_gxCopyPasteImp;     //Interface to copy paste implementation
    IGXPrint m_gxPrintImp;             //Interface to print implementation

    public GXGridCore() {
    }

    public GXGridCore(int nRows, int nCols) {
        super(nRows, nCols);
    }

    /**
     * Order matters here: the header row and column are set before row 0 and column 0 are sized.
     * setFloatCellsMode only acts when a float implementation is already set, so enableFeatures
     * should run before this method. Each call adds another resize listener.
     */
    public void initJSheet() {
        //disable redo/undo
        getParam().enableUndo(false);

        //one header row and one header col
        setHeaderRows(1);
        setHeaderCols(1);

        //to make first row and first col default 18 pixels high and 30 pixels wide
        storeRowHeight(0, 18);
        storeColWidth(0, 30);

        // automatically set move rows & cols OFF
        // only individual columns or rows that are to become moveable
        // should have this to ON
        setMoveCols(false);
        setMoveRows(false);

        // change the way float cells behave
        GXStyle stFlt = new GXStyle();
        // The table style is read into a fresh style, changed and written back, so settings
        // already in the table style are kept.
        getTableStyle(stFlt);

        // for float cells...
        stFlt.setFloatCell(true);                       // this style is 'float-able'
        stFlt.setFloodCell(true);                       // changes style of flooded cells...
        stFlt.setVerticalAlignment(2);

        setTableStyle(stFlt);

        //set rect color for drag n drop
        setDraggingRectColor(Color.green);
        setTrackRowHeightMode(1);
        setTrackColWidthMode(1);

        setMoveCells(true);
        setFloatCellsMode(1, false);

        //add componentListener to listen the component resized event
        this.addComponentListener(new CL(this));
    }

    // let default processing occur, then update values of
    // m_prevTopRow & m_prevLeftCol
    protected void onLeftColChanged(int leftCol) {
        // The superclass handles the scroll first, so getTopRow and getLastVisibleCol already
        // report the new view when it is recorded.
        super.onLeftColChanged(leftCol);
        //set topRow and leftCol
        onCurrentViewChanged();
    }

    // let default processing occur, then update values of
    // m_prevTopRow & m_prevLeftCol
    protected void onTopRowChanged(int topRow) {
        super.onTopRowChanged(topRow);
        //set topRow and leftCol
        onCurrentViewChanged();
    }

    /**
     * Reads the bounds of the current view into the m_prev fields; the scroll handlers and the
     * resize listener CL call it, so the fields stay current without polling.
     */
    protected void onCurrentViewChanged() {
        m_prevTopRow = getTopRow();
        m_prevLeftCol = getLeftCol();
        m_prevBottomRow = getLastVisibleRow();
        m_prevRightCol = getLastVisibleCol();
    }

    /**
     * Static nested listener that holds the grid explicitly and re-records the visible view
     * whenever the component is resized.
     */
    static class CL extends ComponentAdapter {
        private GXGridCore m_core;

        CL(GXGridCore interCore) {
            m_core = interCore;
        }

        public void componentResized(ComponentEvent e) {
            m_core.onCurrentViewChanged();
        }
    }

    /**
     * expose arbitrary cell-region to repainting,
     * based on its range (w/ row & col info).
     * <p>
     * This method should be used to cause a cell or cells to be
     * repainted or updated after an operation which affects their
     * contents.
     */
    public void invalidateRange(GXRange invalidRg) {
        // get the graphics context of the current view
        Graphics graph = getGraphics();
        // convert..
        Rectangle rect = calcRectFromRange(invalidRg);
        // refresh cells if graph context exists...
        if (graph != null) {
            // set to only repaint portion of interest...

            graph.clipRect(rect.x, rect.y, rect.width, rect.height);
            // call the component update method
            update(graph, rect.x, rect.y, rect.width, rect.height);
            // clean up
            graph.dispose();
        } else {
            // calls repaint() instead of update()
            repaint(rect.x, rect.y, rect.width, rect.height);
        }
    }

    /**
     * Installs a new implementation of each feature bound to this grid and replaces any set
     * earlier. Until this runs, the drag, copy, print, merge and float methods below do nothing or
     * return their fallback values.
     */
    public void enableFeatures() {
        super.enableFeatures();
        setGXDragDropImp(new GXDragDropImp(this));
        setGXCopyPasteImp(new GXCopyPasteImp(this));
        setGXMergeCellsImp(new GXMergeCellsImp(this));
        setGXFloatCellsImp(new GXFloatCellsImp(this));
        setGXPrintImp(new GXPrintImp(this));
    }

    public void setDebugEnabled(boolean enabled) {
        GXDebug.setDebugEnabled(enabled);
    }

    public void setDraggingRectColor(Color color) {
        // The colour goes into the shared property set at the same index that getDraggingRectColor
        // reads.
        m_gxParam.getProperties().setColor(12, color);
    }

    public Color getDraggingRectColor() {
        return m_gxParam.getProperties().getColor(12);
    }

    /**
     * The four selection-drag hooks here accept every drag start and move by returning true; the
     * drop hooks further down also report an event.
     */
    protected boolean onSelDragRowsStart(int firstRow, int lastRow) {
        return true;
    }

    protected boolean onSelDragColsStart(int firstCol, int lastCol) {
        return true;
    }

    protected boolean onSelDragRowsMove(int firstRow, int lastRow, int atRow) {
        return true;
    }

    protected boolean onSelDragColsMove(int firstCol, int lastCol, int atCol) {
        return true;
    }

    /**
     * A private, named clipboard used only by this grid, not the system clipboard. Because it is
     * transient it is null after deserialization, which is why setClipboard recreates it and
     * getClipboardContent checks for null.
     */
    transient Clipboard clipboard = new Clipboard("AppletClipboard");
    protected transient int m_nSpanCol;

    /**
     * Required by ClipboardOwner; losing ownership needs no clean-up here.
     */
    public void lostOwnership(Clipboard clipboard, Transferable contents) {
    }

    /**
     * Wraps the styles and their source range in one transfer object and makes this grid the owner
     * of the content.
     */
    public void setClipboard(GXStyle[] stList, GXRange rgClip) {
        if (clipboard == null)
            clipboard = new Clipboard("AppletClipboard");
        GXTransferData tsData = new GXTransferData(stList, rgClip);
        clipboard.setContents(tsData, this);
    }

    /**
     * Returns null when the clipboard is unset or empty, or when getTransferData fails for any
     * reason, such as content of another flavour, so callers only need a null check.
     */
    public GXTransferData getClipboardContent() {
        if (clipboard == null)
            return null;
        Transferable transferable = clipboard.getContents(this);
        if (transferable != null) {
            try {
                return (GXTransferData) transferable.getTransferData(GXTransferData.gxTransferData);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reports the finished row drag as a grid event whose payload is the boxed target row, then
     * accepts the drop.
     */
    protected boolean onSelDragRowsDrop(int firstRow, int lastRow, int atRow) {
        //Fire GXGridEvent
        processGXGridEvent(new GXGridEvent(this, GXGridEvent.DRAG_ROW_FINISHED, new Integer(atRow)));
        return true;
    }

    protected boolean onSelDragColsDrop(int firstCol, int lastCol, int atCol) {
        //Fire GXGridEvent
        processGXGridEvent(new GXGridEvent(this, GXGridEvent.DRAG_COLUMN_FINISHED, new Integer(atCol)));
        return true;
    }

    /* **** accessors for properties  **** */
    public void setMoveRows(boolean enable) {
        getParam().setMoveRows(enable);
    }

    public boolean isMoveRows() {
        return getParam().getMoveRows();
    }

    public void setMoveCols(boolean enable) {
        getParam().setMoveCols(enable);
    }

    public boolean isMoveCols() {
        return getParam().getMoveCols();
    }

    public void setMoveCells(boolean enable) {
        getParam().setMoveCells(enable);
    }

    public boolean isMoveCells() {
        return getParam().getMoveCells();
    }

    /**
     * Unlike the other drag methods this one does not check for a missing implementation, so it
     * needs enableFeatures to have run.
     */
    public GXCell getDragOffset(GXCell start) {
        return m_gxDragDropImp.getDragOffset(start);
    }

    public void setGXDragDropImp(IGXDragDrop interImpl) {
        this.m_gxDragDropImp = interImpl;
    }

    public IGXDragDrop getGXDragDropImp() {
        return m_gxDragDropImp;
    }

    protected void printDragImg(int start, int offset, boolean bIn, boolean bEnd, boolean isRowSel) {
        if (m_gxDragDropImp != null)
            m_gxDragDropImp.printDragImg(start, offset, bIn, bEnd, isRowSel);
    }

    /**
     * Without a drag implementation, every drag start, move and drop is refused by returning
     * false.
     */
    public boolean onSelDragStart(int mouseRow, int mouseCol, int mouseDownRow, int mouseDownCol) {
        if (m_gxDragDropImp != null)
            return m_gxDragDropImp.onSelDragStart(mouseRow, mouseCol, mouseDownRow, mouseDownCol);
        else
            return false;
    }

    public boolean onSelDragMove(int atRow, int atCol) {
        if (m_gxDragDropImp != null)
            return m_gxDragDropImp.onSelDragMove(atRow, atCol);
        else
            return false;
    }

    public boolean onSelDragDrop(int atRow, int atCol, boolean cut) {
        if (m_gxDragDropImp != null)
            return m_gxDragDropImp.onSelDragDrop(atRow, atCol, cut);
        else
            return false;
    }

    public void dragAndDrop(int atRow, int atCol, boolean cut) {
    }

    public void setGXCopyPasteImp(IGXCopyPaste interImpl) {
        this.m_gxCopyPasteImp = interImpl;
    }

    public IGXCopyPaste getGXCopyPasteImp() {
        return m_gxCopyPasteImp;
    }

    /**
     * The copy and paste wrappers return false, or null for _copy, when no copy-paste
     * implementation is installed.
     */
    public boolean _canCut() {
        if (m_gxCopyPasteImp != null)
            return m_gxCopyPasteImp.canCut();
        else
            return false;
    }

    public boolean _cut() {
        if (m_gxCopyPasteImp != null)
            return m_gxCopyPasteImp.cut();
        else
            return false;
    }

    public GXRange _copy() {
        if (m_gxCopyPasteImp != null)
            return m_gxCopyPasteImp.copy();
        else
            return null;
    }

    public boolean _canPaste() {
        if (m_gxCopyPasteImp != null)
            return m_gxCopyPasteImp.canPaste();
        else
            return false;
    }

    public boolean _canPaste(GXRange canpasterange) {
        if (m_gxCopyPasteImp != null)
            return m_gxCopyPasteImp.canPaste(canpasterange);
        else
            return false;
    }

    public boolean _paste() {
        if (m_gxCopyPasteImp != null)
            return m_gxCopyPasteImp.paste();
        else
            return false;
    }


    public void setGXPrintImp(IGXPrint interImpl) {
        this.m_gxPrintImp = interImpl;
    }

    public IGXPrint getGXPrintImp() {
        return m_gxPrintImp;
    }

    public void print(Graphics gc) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.print(gc);
    }

    public void print(PrintJob pjob) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.print(pjob);
    }

    public void print(String printtype, PrintJob pjob, int startpage, int endpage) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.print(printtype, pjob, startpage, endpage);
    }

    public void print(String printtype, PrintJob pjob, Range printrange) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.print(printtype, pjob, printrange);
    }

    public void printSelection(String printtype, PrintJob pjob, Range printrange) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.printSelection(printtype, pjob, printrange);
    }

    /**
     * -1 marks "no print implementation"; the four margin getters share this fallback.
     */
    public int getLeftMargin() {
        if (m_gxPrintImp != null)
            return m_gxPrintImp.getLeftMargin();
        else
            return -1;
    }

    public int getTopMargin() {
        if (m_gxPrintImp != null)
            return m_gxPrintImp.getTopMargin();
        else
            return -1;
    }

    public int getRightMargin() {
        if (m_gxPrintImp != null)
            return m_gxPrintImp.getRightMargin();
        else
            return -1;
    }

    public int getBottomMargin() {
        if (m_gxPrintImp != null)
            return m_gxPrintImp.getBottomMargin();
        else
            return -1;
    }

    public void setLeftMargin(int left) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.setLeftMargin(left);
    }

    public void setTopMargin(int top) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.setTopMargin(top);
    }

    public void setRightMargin(int right) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.setRightMargin(right);
    }

    public void setBottomMargin(int bottom) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.setBottomMargin(bottom);
    }

    /**
     * Returns null when no print implementation is installed, so callers must handle a missing
     * page list.
     */
    public Vector onPreparePrinting(int printdestination, int printtype) {
        if (m_gxPrintImp != null)
            return m_gxPrintImp.onPreparePrinting(printdestination, printtype);
        else
            return null;
    }

    public void print(Graphics gc, GXRange prgrid, Dimension dm) {
        if (m_gxPrintImp != null)
            m_gxPrintImp.print(gc, prgrid, dm);
    }


    /*----------------------- Merge Cells implementation ---------------------------------*/

    /**
     * delegates the cover rectangle calculation to the print implementation
     */
    protected Rectangle calcCoverRect(GXRange rg, GXRange trg) {
        if (m_gxPrintImp != null)
            return m_gxPrintImp.calcCoverRect(rg, trg);
        else
            return null;
    }

    /**
     * Both span implementations shift their own ranges before the superclass updates its covers.
     * The arguments go to the implementations with t before mc, while the superclass gets them in
     * the order received.
     */
    protected void updateCovers(int lr, int rd, int mc, int t, boolean iR) {
        if (m_gxMergeCellsImp != null) {
            m_gxMergeCellsImp.updateSpanCellsRange(lr, rd, t, mc, iR);
        }
        if (m_gxFloatCellsImp != null) {
            m_gxFloatCellsImp.updateSpanCellsRange(lr, rd, t, mc, iR);
        }
        super.updateCovers(lr, rd, mc, t, iR);
    }

    /**
     * Runs only when a cover implementation exists and at least one of merge or float is
     * installed. The first loop paints each queued cover's content, the second draws borders for
     * its top row and the next visible row below. m_rgList is emptied at the end, so covers must
     * be queued again before each paint.
     */
    protected void paintCovers(Graphics grph) {
        if (getGXCoverImp() != null && (m_gxMergeCellsImp != null || m_gxFloatCellsImp != null)) {
            // One style object is reused for every cell, and clearAllIncludes is called after each
            // use so settings from one cell do not leak into the next.
            GXStyle spanoldst = new GXStyle();
            for (int i = 0; i < m_rgList.size(); i++) {
                GXRange rg = (GXRange) m_rgList.getAt(i);
                Rectangle r = calcCoverRect(rg);
                // A cover whose first column has zero width is hidden, so its content is not
                // painted.
                if (getColWidth(rg.left) == 0)
                    continue;
                // The cover starts above the top row or left of the left column in view, so only
                // part of it shows. It is painted at full size into a clipped copy of the
                // graphics, shifted so its bottom or right edge meets the visible part.
                if (rg.top < m_nTopRow || rg.left < m_nLeftCol) {
                    r = new Rectangle();
                    Dimension total = new Dimension();
                    calcCoverRect(rg, r, total);
                    // Now clip the image
                    Graphics bufGc = grph.create();
                    bufGc.clipRect(r.x, r.y, r.width, r.height);
                    // r.height - total.height is negative when part is scrolled off: a cover 60
                    // pixels tall with 20 visible is shifted up by 40.
                    if (rg.top < m_nTopRow)
                        bufGc.translate(0, r.height - total.height);
                    if (rg.left < m_nLeftCol)
                        bufGc.translate(r.width - total.width, 0);

                    getStyleRowCol(rg.top, rg.left, spanoldst);
                    spanoldst.doPaint(bufGc, new Rectangle(r.x, r.y, total.width, total.height), rg.top, rg.left);
                    // The copy from create() is disposed here; the caller's graphics is never
                    // clipped or translated.
                    bufGc.dispose();
                } else {
                    getStyleRowCol(rg.top, rg.left, spanoldst);
                    spanoldst.doPaint(grph, r, rg.top, rg.left);
                }
                // draw the grid-lines if flag was set...
                drawGridLines(grph, rg.top, rg.left, r.x, r.y, r.width, r.height, spanoldst);
                spanoldst.clearAllIncludes();
            }
            for (int i = 0; i < m_rgList.size(); i++) {
                GXRange rg = (GXRange) m_rgList.getAt(i);
                Rectangle r = calcCoverRect(rg);
                // Paint row-wise
                int offset = 0, cellXOffset = r.x, cellYOffset = r.y;
                int row = rg.top, colEl;
                int cellWidth = 0, cellHeight = getRowHeight(row);
                for (int cel = rg.left; cel <= rg.right; cel++) {
                    // The offset grows by the previous cell's width before the current width is
                    // read, so the first column adds 0 and zero-width columns add nothing to later
                    // offsets.
                    cellXOffset += cellWidth;
                    cellWidth = getColWidth(colEl = cel);
                    if (cellWidth != 0) {
                        // the current style (which may make this cell-region
                        // a covering-cell as well)
                        getStyleRowCol(row, colEl, spanoldst);
                        drawCellBorders(grph, row, cel, cellXOffset, cellYOffset,
                                cellWidth, cellHeight, spanoldst, cel == rg.left);
                        spanoldst.clearAllIncludes();
                    }
                }
                // Paint the next visible row below
                cellXOffset = r.x;
                cellYOffset = r.y + cellHeight;
                row++;
                cellWidth = 0;
                // Skips rows of zero height to find the next visible row below the cover's top
                // row, stopping at getRowCount().
                while (row < getRowCount()) {
                    cellHeight = getRowHeight(row);
                    if (cellHeight > 0)
                        break;
                    row++;
                }
                for (int cel = rg.left; cel <= rg.right; cel++) {
                    // Cells of that row that belong to a merged or floated span get no borders
                    // here.
                    if (getSpanCellsRowCol(row, cel) == null) {
                        cellXOffset += cellWidth;
                        cellWidth = getColWidth(colEl = cel);
                        if (cellWidth != 0) {
                            // the current style (which may make this cell-region
                            // a covering-cell as well)
                            getStyleRowCol(row, colEl, spanoldst);
                            drawCellBorders(grph, row, cel, cellXOffset, cellYOffset,
                                    cellWidth, cellHeight, spanoldst, cel == rg.left);
                            spanoldst.clearAllIncludes();
                        }
                    }
                }
            }
            m_rgList.removeAllElements();
        }
    }

    /**
     * Fills r and total through the cover implementation; without one they keep the values the
     * caller passed, such as the empty rectangle paintCovers creates.
     */
    public void calcCoverRect(GXRange rg, Rectangle r, Dimension total) {
        IGXCover coverImpl = getGXCoverImp();
        if (coverImpl != null) {
            coverImpl.calcCoverRect(rg, r, total);
        }
    }

    /**
     * Asks the float pool and then the merge pool to fill the same range, so when a cell is in
     * both, the merge range is returned. Returns null if neither pool holds the cell or both pools
     * are missing.
     */
    protected GXRange getSpanCellsRowCol(int r, int c) {
        boolean ret = false;
        GXRange rg = new GXRange();
        if (getFloatCellsPool() != null) {
            if (getFloatCellsPool().getSpanCellsRowCol(r, c, rg)) {
                ret = true;
            }
        }
        if (getMergeCellsPool() != null) {
            if (getMergeCellsPool().getSpanCellsRowCol(r, c, rg)) {
                ret = true;
            }
        }
        if (ret)
            return rg;
        else
            return null;

    }

    /**
     * Both ends move by the same shift, so a range keeps its height or width; rows move top and
     * bottom, columns move left and right.
     */
    protected void updateRange(GXRange rg, int shift, boolean iR) {
        if (iR) {
            rg.top += shift;
            rg.bottom += shift;
        } else {
            rg.left += shift;
            rg.right += shift;
        }
    }

    /**
     * Changes the given ranges in place. The start compared is top for rows and left for columns,
     * and each of the three type codes shifts them differently.
     */
    protected void updateSpanCellsRange(int fr, int to, int type, int t, boolean isRow, GXPtrArray spanCells) {
        // With type 2, every range starting at or after fr moves forward by to. For example fr=4,
        // to=2: a range at top 4 moves to 6 and one at top 3 stays.
        if (type == 2) {
            int spCnt = spanCells.size();
            for (int i = 0; i < spCnt; i++) {
                GXRange rg = (GXRange) spanCells.getAt(i);
                if ((fr <= rg.top && isRow) || (fr <= rg.left && !isRow)) {
                    updateRange(rg, to, isRow);
                }
            }
        } else if (type == 1) {
            int spCnt = spanCells.size();
            // Matching ranges are collected first and removed after the loop, so the list is not
            // changed while the loop still counts on spCnt items.
            GXPtrArray rgCol = new GXPtrArray();
            for (int i = 0; i < spCnt; i++) {
                GXRange rg = (GXRange) spanCells.getAt(i);
                // For type 1, a range starting after fr moves back by min(to, start) - fr + 1. For
                // example, fr=3, to=5 and top=8 gives a shift of -3, so the new top is 5.
                // ranges starting at the removed position are dropped
                if ((fr == rg.top && isRow) || (fr == rg.left && !isRow)) {
                    rgCol.add(rg);
                } else if ((fr < rg.top) && isRow) {
                    updateRange(rg, -(Math.min(to, rg.top) - fr + 1), isRow);
                } else if ((fr < rg.left) && !isRow) {
                    updateRange(rg, -(Math.min(to, rg.left) - fr + 1), isRow);
                }
            }
            for (int i = 0; i < rgCol.size(); i++) {
                spanCells.removeElement((GXRange) rgCol.getAt(i));
            }
        }
        // With type 0, rows or columns fr..to are relocated relative to t. Ranges starting inside
        // fr..to move with the block, ranges before the block but after t move forward by its
        // size, and ranges after the block but no later than t move back by its size.
        if (type == 0) {
            int spCnt = spanCells.size();
            for (int i = 0; i < spCnt; i++) {
                GXRange rg = (GXRange) spanCells.getAt(i);
                if (isRow) {
                    if ((fr <= rg.top) && (rg.top <= to)) {
                        int origIncr;
                        // Inside the block: fr=5, to=7, t=2 gives a shift of 2-5+1 = -2, so top 6
                        // becomes 4; fr=2, to=4, t=9 gives 9-4 = 5, so top 3 becomes 8.
                        if (t < fr) {
                            origIncr = t - fr + 1;
                        } else {
                            origIncr = t - to;
                        }
                        updateRange(rg, origIncr, true);
                    } else if ((t < rg.top) && (to > rg.top)) {
                        updateRange(rg, (to - Math.max(rg.top, fr) + 1), true);
                    } else if ((t >= rg.top) && (fr < rg.top)) {
                        updateRange(rg, -(Math.min(to, rg.top) - fr + 1), true);
                    }
                } else {
                    if ((fr <= rg.left) && (rg.left <= to)) {
                        int origIncr;
                        if (t < fr) {
                            origIncr = t - fr + 1;
                        } else {
                            origIncr = t - to;
                        }
                        updateRange(rg, origIncr, false);
                    } else if ((t < rg.left) && (to > rg.left)) {
                        updateRange(rg, (to - Math.max(rg.left, fr) + 1), false);
                    } else if ((t >= rg.left) && (fr < rg.left)) {
                        updateRange(rg, -(Math.min(to, rg.left) - fr + 1), false);
                    }
                }
            }
        }
    }


    public void setGXMergeCellsImp(IGXMergeCells interImpl) {
        this.m_gxMergeCellsImp = interImpl;
    }

    public IGXMergeCells getGXMergeCellsImp() {
        return m_gxMergeCellsImp;
    }

    /**
     * accessor methods
     */
    public GXSpanCellPool getMergeCellsPool() {
        // The merge and float pools are reached only through their implementations, so both are
        // null before enableFeatures.
        if (m_gxMergeCellsImp != null)
            return m_gxMergeCellsImp.getMergeCellsPool();
        else
            return null;
    }

    public void setMergeCellsMode(int mmode, boolean fixupnow) {
        if (m_gxMergeCellsImp != null)
            m_gxMergeCellsImp.setMergeCellsMode(mmode, fixupnow);
    }

    public int getMergeCellsMode() {
        if (m_gxMergeCellsImp != null)
            return m_gxMergeCellsImp.getMergeCellsMode();
        else
            return -1;
    }

    /**
     * Synchronized like mergeCell and clearFloatCells, so these changes to the span pools do not
     * overlap when called on this grid from several threads.
     */
    public synchronized void clearMergeCells() {
        if (m_gxMergeCellsImp != null)
            m_gxMergeCellsImp.clearMergeCells();
    }

    public boolean canMergeCell(int atRow, int atCol, GXStyle cellStyle, int mcmode) {
        if (m_gxMergeCellsImp != null)
            return m_gxMergeCellsImp.canMergeCell(atRow, atCol, cellStyle, mcmode);
        else
            return false;
    }

    public boolean canMergeCells(GXStyle mergeToStyle, GXStyle mergeFromStyle) {
        if (m_gxMergeCellsImp != null)
            return m_gxMergeCellsImp.canMergeCells(mergeToStyle, mergeFromStyle);
        else
            return false;
    }

    public synchronized void mergeCell(int atRow, int atCol) {
        if (m_gxMergeCellsImp != null)
            m_gxMergeCellsImp.mergeCell(atRow, atCol);
    }

    /**
     * Same lookup with highBound false; the overload below takes the mode first and passes it
     * after the row and column.
     */
    public GXRange getMergedCellRowCol(int newRow, int newCol) {
        if (m_gxMergeCellsImp != null)
            return m_gxMergeCellsImp.getMergedCellRowCol(newRow, newCol, false);
        else
            return null;
    }

    public GXRange getMergedCellRowCol(int mcmode, int row, int col) {
        if (m_gxMergeCellsImp != null)
            return m_gxMergeCellsImp.getMergedCellRowCol(row, col, mcmode);
        else
            return null;
    }

    public GXRange getMergedCellRowCol(int newRow, int newCol, boolean highBound) {
        if (m_gxMergeCellsImp != null)
            return m_gxMergeCellsImp.getMergedCellRowCol(newRow, newCol, highBound);
        else
            return null;
    }

    /**
     * Delegates with mode 0 and returns false when no merge implementation is installed.
     */
    public boolean setMergedCellRowCol(GXRange rg, boolean addRemoveMerge) {
        return setMergeCellRowCol(rg, addRemoveMerge, 0);
    }

    public int getSpanCol() {
        return m_nSpanCol;
    }

    /*-----------------------Float Cells implementation -------------------------------*/

    public void setGXFloatCellsImp(IGXFloatCells interImpl) {
        this.m_gxFloatCellsImp = interImpl;
    }

    public IGXFloatCells getGXFloatCellsImp() {
        return m_gxFloatCellsImp;
    }

    /**
     * accessor methods
     */
    public GXSpanCellPool getFloatCellsPool() {
        if (m_gxFloatCellsImp != null)
            return m_gxFloatCellsImp.getFloatCellsPool();
        else
            return null;
    }

    /**
     * In float mode 1 the span column is reset to the cell's potential float column before the
     * superclass handles the move; getPotentialFloatCol here returns the column itself, so
     * onTextModified starts spanning from the current cell.
     */
    protected void onCurrentCellChanged(int newRow, int newCol) {
        if (getFloatCellsMode() == 1)
            m_nSpanCol = getPotentialFloatCol(newRow, newCol);
        super.onCurrentCellChanged(newRow, newCol);
    }

    /**
     * The text-modified event is fired before any resizing. Click editing is turned on exactly
     * when the stored value starts with "=". The method always returns true.
     */
    protected boolean onTextModified(int row, int col, String strText) {
        processGXGridEvent(new GXGridEvent(this, GXGridEvent.TEXT_MODIFIED, new GXCell(row, col)));

        int stPaintablePos = -1;
        boolean retVal = true;
        String celltext;
        GXStyle st = new GXStyle();
        GXStyle curSt;
        getStyleRowCol(row, col, st);
        curSt = st;
        celltext = curSt.getValue();
        if (celltext != null && celltext.startsWith("="))
            setClickEditing(true);
        else
            setClickEditing(false);

        // wrapped text never floats
        if (!(curSt.getIncludeWrapText() && curSt.getWrapText())) {
            if (getFloatCellsMode() == 1 && canFloatCell(row, col, true)) {
                Component renderer = getAwtComponent();
                if (renderer instanceof GXTextField) {
                    // A fixed 4-pixel allowance added to the text width and the insets when
                    // deciding whether the text fits.
                    int reflectedColBeginning = 4;
                    FontMetrics metrics = renderer.getFontMetrics(renderer.getFont());
                    stPaintablePos = metrics.stringWidth(celltext);
                    Rectangle p = renderer.getBounds();
                    Insets ins = ((GXTextField) renderer).getInsets();
                    // Widens the editor one column at a time while the text does not fit. Example:
                    // text 120 wide, insets 2 and 2, editor 80 wide gives 124 >= 80; adding a
                    // 64-pixel column makes 144, and 124 < 144 ends the loop.
                    while (stPaintablePos + ins.left + ins.right + reflectedColBeginning >= p.width) //text still doesnt fit
                    {
                        //Try an expand
                        int prevspan = m_nSpanCol;
                        if (prevspan < getColCount() - 1)    //Not the last column possible
                        {
                            // m_nSpanCol advances even when the grown editor would pass the grid's
                            // right edge and is not resized; in that case the width stays the same
                            // and the loop exits.
                            m_nSpanCol++;
                            int newspan = getColWidth(m_nSpanCol);
                            ((GXTextField) renderer).setXOffset(0);
                            // The editor grows only while its new right edge stays left of the
                            // grid's inner edge, insets.left plus m_nGridWidth.
                            if (p.x + p.width + newspan <
                                    (getInsets().left +
                                            this.m_nGridWidth)) {
                                renderer.setSize(p.width + newspan, p.height);
                            }

                        }

                        //Did expansion take place ?
                        if (renderer.getBounds().width != p.width)
                            p = renderer.getBounds();
                        else
                            break;
                    }
                    //Check for contraction
                    if (m_nSpanCol > col)
                    {
                        int newspan = getColWidth(m_nSpanCol);
                        if (stPaintablePos + ins.left + ins.right + reflectedColBeginning <= p.width - newspan) {
                            renderer.setSize(p.width - newspan, p.height);
                            m_nSpanCol--;
                            onSpanCell(row, col);
                        }
                    }
                }
            }
        }
        return retVal;
    }

    public void setFloatCellsMode(int fmode, boolean fixupnow) {
        if (m_gxFloatCellsImp != null) {
            m_gxFloatCellsImp.setFloatCellsMode(fmode, fixupnow);
        }
    }

    public int getFloatCellsMode() {
        if (m_gxFloatCellsImp != null)
            return m_gxFloatCellsImp.getFloatCellsMode();
        else
            return -1;
    }

    public synchronized void clearFloatCells() {
        if (m_gxFloatCellsImp != null) {
            m_gxFloatCellsImp.clearFloatCells();
        }
    }

    public boolean canFloatCell(int atRow, int atCol, boolean canexppot) {
        if (m_gxFloatCellsImp != null)
            return m_gxFloatCellsImp.canFloatCell(atRow, atCol, canexppot);
        else
            return false;
    }

    public void updateFloatedCell(int newRow, int newCol, boolean requiresRepaint) {
        if (m_gxFloatCellsImp != null) {
            setFloatCellsMode(
                    1
                    , true
            );

            m_gxFloatCellsImp.updateFloatedCell(newRow, newCol, requiresRepaint);
        }
    }

    protected void onSpanCell(int atRow, int atCol) {
        //Inform the GXFloatCell Implementation
        if (m_gxFloatCellsImp != null)
            m_gxFloatCellsImp.onSpanCell(atRow, atCol);
    }

    /**
     * Sizes an editor control over the cell and, for text that is not wrapped, across its
     * potential float columns. The width and height come from the cover rectangle while p's x and
     * y are kept; p itself is changed as well.
     */
    protected void onSetControlBounds(Component c, int row, int col, Rectangle p) {
        int topCell = row, bottomCell = col;
        GXStyle st = new GXStyle();
        getStyleRowCol(row, col, st);
        GXRange range;


        // Wrapped text never spans, so the control covers just the cell.
        if (st.getIncludeWrapText() && (st.getWrapText())) {
            range = new GXRange(row, col, row, col);
        } else {
            int reflectedCellEnd = getPotentialFloatCol(row, col);
            // Spans from the cell to the potential float column in the same row; in this class
            // that column is the cell's own, giving a one-cell range.
            range = new GXRange(topCell, bottomCell, row, reflectedCellEnd);
        }

        // get the rectangle facilitating float cells,
        // place control over it
        Rectangle r = calcCoverRect(range);
        p.width = r.width;
        p.height = r.height;
        c.setBounds(p.x
                , p.y
                , p.width
                , p.height
        );
    }

    public GXRange getFloatedCellRowCol(int newRow, int newCol) {
        if (m_gxFloatCellsImp != null)
            return m_gxFloatCellsImp.getFloatedCellRowCol(newRow, newCol, false);
        else
            return null;
    }

    public GXRange getFloatedCellRowCol(int newRow, int newCol, boolean canexppot) {
        if (m_gxFloatCellsImp != null)
            return m_gxFloatCellsImp.getFloatedCellRowCol(newRow, newCol, canexppot);
        else
            return null;
    }

    public boolean setFloatedCellRowCol(GXRange rg, boolean addRemoveFloat) {
        if (m_gxFloatCellsImp != null)
            return m_gxFloatCellsImp.setFloatedCellRowCol(rg, addRemoveFloat);
        else
            return false;
    }

    /**
     * Base rule that a cell floats no further than its own column; onCurrentCellChanged,
     * onSetControlBounds and fixupFloatedCell all take their span limit from this.
     */
    protected int getPotentialFloatCol(int rowEl, int colEl) {
        return colEl;
    }

    protected int getPotentialEditModeTopRow(int curEditRow, int curEditCol,
                                             Rectangle curEditRt) {
        return curEditRow;
    }

    /**
     * After an update to a cell, adjusts the float range covering it
     * or the float range of the cell to its left.
     */
    protected boolean fixupFloatedCell(int curRow, int curCol) {
        boolean fChange = false;
        String cellVal;
        // Nothing is done when floating is off or the cell is in column 1.
        if (getFloatCellsMode() == 0 || (curCol == 1))
            return false;
        cellVal = getCellValue(curRow, curCol);
        if ((cellVal == null) || (cellVal.equals(""))) {
            // An empty cell lets the left neighbour's text float into it. Without a float range
            // there, the neighbour alone is used as the starting range.
            GXRange orig = getFloatedCellRowCol(curRow, curCol - 1, false), modif = orig;
            if (orig == null) {
                modif = new GXRange(curRow, curCol - 1, curRow, curCol - 1);
            }
            // Scans right from the edited cell up to the neighbour's potential float column and
            // stops at the first non-empty cell; i ends on the last empty column. With
            // getPotentialFloatCol as defined here, endChk is curCol-1, so the loop does not run
            // and no new range is made.
            int endChk = getPotentialFloatCol(curRow, modif.left), i;
            i = curCol;
            while (i <= endChk) {
                cellVal = getCellValue(curRow, i);
                if ((cellVal != null) && (!cellVal.equals("")))
                    break;
                i++;
            }
            i--;

            // The old range is removed before any new one is added. A range covering only the
            // neighbour is not re-added, since i must exceed modif.left. Example with a limit of
            // 8: curCol 5, columns 5 and 6 empty, 7 filled gives float 4..6.
            setFloatedCellRowCol(modif, false);
            if (i > modif.left) {
                setFloatedCellRowCol(new GXRange(curRow, modif.left, curRow, i), true);
                fChange = true;
            }
        } else {
            // A non-empty cell inside a float range that starts further left cuts that range short
            // just before it: range 2..6 with text typed at 4 becomes 2..3.
            GXRange toFloat = getFloatedCellRowCol(curRow, curCol, false);

            if ((toFloat != null) && (toFloat.left != curCol)) {
                //Update float range
                setFloatedCellRowCol(toFloat, false);
                setFloatedCellRowCol(new GXRange(curRow, toFloat.left, curRow, curCol - 1), true);
                fChange = true;
            }
        }
        return fChange;
    }

    /**
     * Undo and redo are turned off in initJSheet; these stubs report no action and -1 counts, and
     * the capitalised variants just forward to them.
     */
    public boolean undo() {
        return false;
    }

    public boolean Undo() {
        return undo();
    }

    public boolean redo() {
        return false;
    }

    public boolean Redo() {
        return redo();
    }

    public int getUndoCount() {
        return -1;
    }

    public int getRedoCount() {
        return -1;
    }

    public int getUndoMax() {
        return -1;
    }

    public int getRedoMax() {
        return -1;
    }

    public void setUndoMax(int u) {
    }

    public void setRedoMax(int r) {
    }

    public void emptyUndoList() {
    }

    public void emptyRedoList() {
    }

    /**
     * A row is accepted from getHeaderRows() up to getRowCount(); the frozen count becomes headers
     * + row - 1, so with one header row, row 3 freezes 3 rows. The same rule holds for columns,
     * and the grid is updated even when neither value is accepted.
     */
    public void setFreezePaneCell(int row, int col) {
        int hdrRows = getHeaderRows();
        int hdrCols = getHeaderCols();
        if ((row >= hdrRows) && (row <= getRowCount())) {
            m_gxParam.setFrozenRowIndex(row);
            setFrozenRows(hdrRows + row - 1);
        }
        if ((col >= hdrCols) && (col <= getColCount())) {
            m_gxParam.setFrozenColIndex(col);
            setFrozenCols(hdrCols + col - 1);
        }
        update();
    }

    /**
     * Covers from the current cell to the selection's bottom-right corner, then clears the
     * selection and repaints. A null or invalid selection returns with no change.
     */
    public void setCover() {
        GXRange selrg = getSelectRange();
        if (selrg == null || (selrg.isValid()) == false)
            return;
        else {
            GXCell curCell = getCurrentCell();
            setCoverCellsRowCol(curCell.row, curCell.col, selrg.bottom, selrg.right, 0, 0);
            clearSelection();
            repaint();
        }
    }

    public void uncover() {
        GXCell curCell = getCurrentCell();
        setUncoverCellsRowCol(curCell.row, curCell.col, 0, 0);
    }

    /**
     * Forwards to the five-argument insertCols with null and zero for the extra arguments; the
     * capitalised variants just forward.
     */
    public boolean insertCols(int atCol, int addCols) {
        return insertCols(atCol, addCols, null, 0, 0);
    }

    public boolean InsertCols(int atCol, int addCols) {
        return insertCols(atCol, addCols);
    }

    public boolean insertRows(int atRow, int addRows) {
        return insertRows(atRow, addRows, null, 0, 0);
    }

    public boolean InsertRows(int atRow, int addRows) {
        return insertRows(atRow, addRows);
    }

    //set the (merged) cell range from row
    public boolean setMergeCellRowCol(GXRange mgrg, boolean addRemoveMerge,
                                      int mcmode) {
        GXRange m = new GXRange();
        if (getMergeCellsPool() != null)
            getMergeCellsPool().getSpanCellsRowCol(mgrg.top, mgrg.left, m);

        boolean bRet = false;
        if (m_gxMergeCellsImp != null)
            bRet = m_gxMergeCellsImp.setMergeCellRowCol(mgrg, addRemoveMerge);
        return bRet;
    }

    //set the (float) cell range from row
    public boolean setFloatCellRowCol(GXRange mgrg, boolean addRemoveFloat,
                                      int mcmode) {
        GXRange m = new GXRange();
        if (getFloatCellsPool() != null)
            getFloatCellsPool().getSpanCellsRowCol(mgrg.top, mgrg.left, m);

        boolean bRet = false;
        if (m_gxFloatCellsImp != null)
            bRet = m_gxFloatCellsImp.setFloatedCellRowCol(mgrg, addRemoveFloat);
        return bRet;
    }

    /**
     * Non-positive sizes are ignored, so the stored default stays unchanged.
     */
    public void setDefaultColWidth(int colwidth) {
        if (colwidth <= 0) return;
        storeDefaultColWidth(colwidth);
    }

    public void setDefaultRowHeight(int rowheight) {
        if (rowheight <= 0) return;
        storeDefaultRowHeight(rowheight);
    }

    /**
     * Re-applies the unchanged bounds after switching the scrollbar, so whatever setBounds
     * computes from the size runs again; setShowHScrollbar and setBorder do the same.
     */
    public void setShowVScrollbar(boolean bvisible) {
        if (bvisible)
            showVScrollbar();
        else
            hideVScrollbar();
        Rectangle r = getBounds();
        setBounds(r.x, r.y, r.width, r.height);
    }

    /**
     * Reports the inverse of the hide flag, so the scrollbar counts as shown unless it was hidden.
     */
    public boolean getShowVScrollbar() {
        if (m_bHideVScrollbar)
            return false;
        else
            return true;
    }

    public void setShowHScrollbar(boolean bvisible) {
        if (bvisible)
            showHScrollbar();
        else
            hideHScrollbar();
        Rectangle r = getBounds();
        setBounds(r.x, r.y, r.width, r.height);
    }

    public boolean getShowHScrollbar() {
        if (m_bHideHScrollbar)
            return false;
        else
            return true;
    }

    public void setBorder(boolean bborder) {
        super.setBorder(bborder);
        Rectangle r = getBounds();
        setBounds(r.x, r.y, r.width, r.height);
    }

    String[] arColLabels;

    /**
     * The array is kept for getColLabels before validation, even if it is null or empty. Labels go
     * into header row 0 from column 1 and stop when labels run out or index reaches getColCount():
     * 3 labels in a 10-column grid fill columns 1 to 3.
     */
    public void setColLabels(String[] colLabels) {
        this.arColLabels = colLabels;
        int index; // label无效 使用默认
        if (colLabels == null || colLabels.length < 1)
            return;
        for (index = 0; index < colLabels.length && index < getColCount(); index++) {
            GXStyle style = new GXStyle();
            style.setValue(colLabels[index]);
            storeStyleRowCol(0, index + 1, style, 2);
        }
    }

    public String[] getColLabels() {
        return arColLabels;
    }

    String[] arRowLabels;

    /**
     * Same as setColLabels but down header column 0, from row 1, bounded by getRowCount().
     */
    public void setRowLabels(String[] rowLabels) {
        this.arRowLabels = rowLabels;
        int index; // label无效 使用默认
        if (rowLabels == null || rowLabels.length < 1)
            return;
        for (index = 0; index < rowLabels.length && index < getRowCount(); index++) {
            GXStyle style = new GXStyle();
            style.setValue(rowLabels[index]);
            storeStyleRowCol(index + 1, 0, style, 2);
        }
    }

    public String[] getRowLabels() {
        return arRowLabels;
    }

    String strColLabel = "";

    /**
     * The string is remembered even if null or empty, but only a non-empty label is written, into
     * header row 0 at the current cell's column.
     */
    public void setCurColLabel(String colLabel) {
        this.strColLabel = colLabel;
        if (colLabel == null || colLabel.length() < 1)
            return;
        GXCell curCell = getCurrentCell();
        GXStyle style = new GXStyle();
        style.setValue(colLabel);
        storeStyleRowCol(0, curCell.col, style, 2);
    }

    public String getCurColLabel() {
        return strColLabel;
    }

    String strRowLabel = "";

    /**
     * As setCurColLabel, but written into header column 0 at the current cell's row.
     */
    public void setCurRowLabel(String rowLabel) {
        this.strRowLabel = rowLabel;
        if (rowLabel == null || rowLabel.length() < 1)
            return;
        GXCell curCell = getCurrentCell();
        GXStyle style = new GXStyle();
        style.setValue(rowLabel);
        storeStyleRowCol(curCell.row, 0, style, 2);
    }

    public String getCurRowLabel() {
        return strRowLabel;
    }

    // label mode: 2 = letters, 1 = numbers
    int nColLabel = 1;

    /**
     * Relabels header row 0 from the first column after the headers up to getColCount()-1,
     * counting from 1. With one header column and getColCount() of 4, columns 1 to 3 get A, B, C
     * or 1, 2, 3. Any other mode is stored but writes nothing.
     */
    public void setColLabel(int LabelMode) {
        this.nColLabel = LabelMode;
        if (nColLabel == 2) {
            int ncount = 0;
            for (int i = getHeaderCols(); i < getColCount(); i++) {
                ncount++;
                GXStyle style = new GXStyle();
                style.setValue(intToLetter(ncount))
                        .setBaseStyle(colHeaderStyle())
                        .setControl(new GXLabel(this));
                storeStyleRowCol(0, i, style, 2);
            }
        } else if (nColLabel == 1) {
            int ncount = 0;
            for (int i = getHeaderCols(); i < getColCount(); i++) {
                ncount++;
                GXStyle style = new GXStyle();
                style.setValue(String.valueOf(ncount))
                        .setBaseStyle(colHeaderStyle())
                        .setControl(new GXLabel(this));
                storeStyleRowCol(0, i, style, 2);
            }
        }
    }

    public int getColLabel() {
        return nColLabel;
    }

    /**
     * The field starts at 2, but header cells change only when setRowLabel is called.
     */
    int nRowLabel = 2;

    public void setRowLabel(int LabelMode) {
        this.nRowLabel = LabelMode;
        if (nRowLabel == 2) {
            int ncount = 0;
            for (int i = getHeaderRows(); i < getRowCount(); i++) {
                ncount++;
                GXStyle style = new GXStyle();
                style.setValue(intToLetter(ncount))
                        .setBaseStyle(rowHeaderStyle())
                        .setControl(new GXLabel(this));
                storeStyleRowCol(i, 0, style, 2);
            }
        } else if (nRowLabel == 1) {
            int ncount = 0;
            for (int i = getHeaderRows(); i < getRowCount(); i++) {
                ncount++;
                GXStyle style = new GXStyle();
                style.setValue(String.valueOf(ncount))
                        .setBaseStyle(rowHeaderStyle())
                        .setControl(new GXLabel(this));
                storeStyleRowCol(i, 0, style, 2);
            }
        }
    }

    public int getRowLabel() {
        return nRowLabel;
    }

    /**
     * Convert count into its base 26 letter label (1 -> A, 27 -> AA)
     */
    protected String intToLetter(int count) {
        // Inputs below 1 give an empty string.
        int offset = count;
        if (offset < 1)
            return "";
        int bucket = offset / 26;
        int offSet = offset % 26;
        // A remainder of 0 means the last letter is Z and one is borrowed from the bucket: 52
        // gives Z with bucket 1, then A, so AZ.
        if (offSet == 0) {
            --bucket;
            offSet = 26;
        }
        StringBuffer sb = new StringBuffer(String.valueOf((char) ('A' + offSet - 1)));
        // Each further base-26 letter is put in front, with the same borrow on zero: 702 gives ZZ
        // and 703 gives AAA.
        while (bucket > 0) {
            offSet = bucket % 26;
            bucket = bucket / 26;
            if (offSet == 0) {
                --bucket;
                offSet = 26;
            }
            char digit = (char) ('A' + offSet - 1);
            sb.insert(0, String.valueOf(digit));
        }
        return sb.toString();
    }
}

/*
 * Shows a server-side workbook (CBook) as a tabbed grid view with one page per sheet. Sheet names
 * and name IDs are cached in sheetInfo from cbook.getSheetNames(), and the rename, move, insert
 * and remove handlers refresh it, so index, name and name-ID lookups depend on it matching the
 * page order. Only the initially active sheet is built in the constructor; other tabs start as
 * plain Panels and become Sheets through initNewSheet when getSheetAt or setCurrentPage first
 * reaches them. A sheet that cannot be opened gets an ErrorPanel, and scrollbar ranges are
 * recomputed by fixScrollRange through calcScrollRange.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXGridView;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheet;
import com.drabevan.jwc.orb.CSheetInfo;
import com.drabevan.jwc.orb.ObserverManager;
import com.drabevan.util.FontList;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Hashtable;

import org.omg.CORBA.SystemException;

class Book extends GXGridView implements IBook {
    protected JSClient target;
    protected CBook cbook;
    /**
     * Registered with cbook in the server-backed constructor and released by removeObserver, which
     * also drops the manager returned by that registration.
     */
    protected BookObserver bookObserver;
    protected ObserverManager bookObserverManager;

    /**
     * Keeps the tabs in step with server-side sheet changes delivered through the JSClient book
     * listener; a CORBA SystemException goes to target.fatalError, while a CException while
     * refreshing sheetInfo is ignored.
     */
    class BookEventsImpl extends BookAdapter {
        public void sheetNameChanged(BookEvent event) {
            setLabelAt(event.getSheetIndex(), event.getName());

            try {
                sheetInfo = cbook.getSheetNames();
            } catch (SystemException e) {
                target.fatalError(e);
            } catch (CException c) {
            }
        }

        public void sheetMoved(BookEvent event) {
            try {
                // isMoving sends setCurrentPage down its plain path while the grid rearranges
                // pages.
                isMoving = true;
                movePage(event.getFrom(), event.getTo());
                isMoving = false;
                // Refreshed after the move so that sheetInfo positions match the new tab order.
                sheetInfo = cbook.getSheetNames();
            } catch (SystemException e) {
                target.fatalError(e);
            } catch (CException c) {
            }
        }

        public void sheetInserted(BookEvent event) {
            short index = event.getSheetIndex();
            short id = event.getNameID();

            try {
                // Refreshed before the page is added, so name-ID and index lookups already know
                // the new sheet; isInserting keeps setCurrentPage on its plain path while
                // insertPage runs.
                sheetInfo = cbook.getSheetNames();
                isInserting = true;

                try {
                    CSheet sheet = cbook.getSheet(id);
                    Sheet jsheet = new Sheet(sheet, target, Book.this);
                    jsheet.setNameID(id);
                    insertPage(event.getName(), jsheet, index);
                } catch (CException e) {
                    // A sheet the server refuses still gets a tab at the same index, holding an
                    // ErrorPanel with the error text.
                    insertPage(event.getName(), addNonSheet(e), index);
                }
            } catch (SystemException e) {
                isInserting = false;
                target.fatalError(e);
            } catch (CException c) {
            }
            // Reached after success and after a CException, so the flag is cleared on those paths
            // too.
            isInserting = false;
        }

        public void sheetRemoved(BookEvent event) {
            short index = event.getSheetIndex();
            Panel p = getPanelAt(index);

            // The removed sheet's observers and data tracker are released before its page is
            // dropped.
            if (p instanceof Sheet) {
                ((Sheet)p).removeAllObservers(true);
                ((Sheet)p).getDataTracker().cleanup();
            }

            // setCurrentPage deactivates curSheet's observer, so it must not keep pointing at a
            // removed panel.
            if (p == curSheet)
                curSheet = null;

            try {
                sheetInfo = cbook.getSheetNames();
                removePageAt(index);
            } catch (SystemException e) {
                target.fatalError(e);
            } catch (CException c) {
            }
        }

        /**
         * A close on the server forces the client to close this book as well.
         */
        public void bookClosed(BookEvent event) {
			target.errorMsg("This book was closed on the server.");
	        target.forceCloseBook();
		}
    }

     /**
      * Caches Font objects so that repeated cell formatting with the same face, size and style
      * reuses one instance.
      */
     class FontPool {
        Hashtable fonts = new Hashtable(10, 4.0f);

        public FontPool() {
            FontList.getFontList(true);
        }

        public Font getFont(String face, int cellFontFlag, int point) {
			// Only the low two bits of cellFontFlag form the AWT style (Font.BOLD is 1 and
			// Font.ITALIC is 2); bits 16 to 18 carry a family hint used below.
			int style = cellFontFlag & 0x3;

            String fName = FontList.getFontName(face, true);
            // The style is always a single digit from 0 to 3, so the key splits unambiguously; for
            // example, "Serif" at 10 points, bold, gives "Serif101".
            String fKey = (new StringBuffer(String.valueOf(fName))).append(point).append(style).toString();

            if (!fonts.containsKey(fKey)) {
                Font f = new Font(fName, style, point);

                /** if the font can't be found, then substitute based on family-hint */
                if (! FontList.checkFontInSystem(fName, false)) {
                    String fontFamily = f.getFamily();

                    // Substitution happens only when AWT reports the requested name or Dialog as
                    // the family. For example, flag 0x30001 gives hint 3 and style 1, so bold
                    // SansSerif; hints 0, 6 and 7 keep the original Font.
                    if (fontFamily.equalsIgnoreCase(fName) || fontFamily.equalsIgnoreCase("Dialog")) {
                        switch((cellFontFlag >> 16) & 0x07) {
                            case 1: f = new Font("DialogInput", style, point); break;
                            case 2: f = new Font("Monospaced", style, point); break;
                            case 3: f = new Font("SansSerif", style, point); break;
                            case 4: f = new Font("Serif", style, point); break;
                            case 5: f = new Font("Symbol", style, point); break;
                            default: break;
                        }
                    }

                }
                // The font is cached under the requested key even when it was substituted, so the
                // system check runs once per key.
                fonts.put(fKey, f);
            }
            return (Font)fonts.get(fKey);
        }
    }

    static class ErrorPanel extends Panel {
        String message;
        private Book book;

        public ErrorPanel(Book book, String message) {
            this.book = book;
            this.message = message;
        }

        public void paint(Graphics g) {
            Dimension d = getSize();
            FontMetrics fm = g.getFontMetrics();

            // Centred horizontally; the baseline sits at mid-height, so the text appears slightly
            // above the centre.
            g.drawString(message, d.width/2 - fm.stringWidth(message)/2, d.height/2);
        }
    }

    /**
     * Once addListeners has attached it, the first mouse move without button 1 held ends a drag:
     * it commits a pending horizontal or vertical track and detaches, or, if only cachedLastCell
     * is set, just detaches.
     */
    static class SymMouseMotion extends MouseMotionAdapter {
        private Book book;

        SymMouseMotion(Book book) {
            this.book = book;
        }

        public void mouseMoved(MouseEvent event) {
            if (book.horizTracking && (event.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK) {
                book.finishedHorizTrack();
                book.removeListeners();
            } else if (book.verticalTracking &&
                    (event.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK) {
                book.finishedVerticalTrack();
                book.removeListeners();
            } else if (book.cachedLastCell != null &&
                       (event.getModifiers() & InputEvent.BUTTON1_MASK) != InputEvent.BUTTON1_MASK) {
                book.removeListeners();
            }
        }
    }

    /**
     * Stays true until initialUpdate, and while it does, setCurrentPage skips observer activation
     * and sheet loading.
     */
    protected boolean init = true;

    protected Sheet curSheet;
    protected boolean isDesignMode;
    protected boolean isInserting = false;
    protected boolean isMoving = false;
    /**
     * getStyles returns this table itself, so all callers share it.
     */
    protected Hashtable styles = new Hashtable(100, 20.0f);
    /**
     * Maps handles from addSheetObserver to their ObserverItems; observerCnt only increases, so a
     * handle is never reused.
     */
    protected Hashtable observers = new Hashtable(2, 2.0f);
    protected int observerCnt;
    /**
     * Indexed by tab position; each entry gives a sheet name and its server name ID.
     */
    protected CSheetInfo[] sheetInfo;
    protected FontPool fp;
    protected BookEventsImpl bookEvents;
    /**
     * One instance is shared by the scrollbars, the book and the active sheet, so removeListeners
     * can detach it from all of them.
     */
    protected Book.SymMouseMotion mouseMotion = new Book.SymMouseMotion(this);
    protected boolean isServerCacheable = false;
    protected int updateInterval;

    /**
     * Design-time book with no server or target: a single empty Sheet named Sheet1.
     */
    public Book() {
        isDesignMode = true;
        fp = new FontPool();
        addPage("Sheet1", curSheet = new Sheet());
    }

    /**
     * Registers the book observer and the event handler first, then loads sheet names and builds a
     * Sheet only for the server's initial sheet.
     */
    public Book(CBook cbook, JSClient target, boolean isCacheable, int updateSecs) throws CException {
        this.target = target;
        this.cbook = cbook;
        this.isServerCacheable = isCacheable;
        this.updateInterval = updateSecs;
        this.fp = new FontPool();

        if (cbook != null) {
            isDesignMode = false;
            bookObserver = new BookObserver(this, target);
            bookObserverManager = cbook.addObserver(bookObserver);
            target.addBookListener(bookEvents = new BookEventsImpl());

            sheetInfo = cbook.getSheetNames();

            // getSheetNames reads sheetInfo, so it has to follow the assignment above.
            String[] sheets = getSheetNames();
            // If the initial sheet's name ID is not in sheetInfo, activeSheet is -1 and every tab
            // starts as a placeholder Panel.
            short activeSheet = getIndex(cbook.getInitialSheet());
            for (int i = 0; i < sheets.length; i++) {
                if (i == activeSheet) {
                    try {
                        addPage(sheets[i], curSheet = initNewSheet(activeSheet));
                    } catch (CException e) {
                        addPage(sheets[i], addNonSheet(e));
                    }
                } else
                    addPage(sheets[i], new java.awt.Panel());
            }

            setActiveSheet(activeSheet);

        } else {
            // A null cbook gives a disabled, design-mode book with one local sheet.
            isDesignMode = true;
            addPage("Sheet1", curSheet = new Sheet());
            setEnabled(false);
        }
    }

    public boolean isServerCacheable() {
        return isServerCacheable;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

    public void initialUpdate() {
        super.initialUpdate();
        fixScrollRange();
        // From here on, setCurrentPage performs the full activation logic.
        init = false;
    }

    /**
     * Returns a handle for modifySheetObserver and removeSheetObserver; the first call returns 0
     * and the next returns 1. getSheetAt may load the sheet from the server first.
     */
    public int addSheetObserver(short sheet, CRange range, boolean activate, int status) throws CException {
        Sheet jsheet = (Sheet) getSheetAt(sheet);
        ObserverItems items = jsheet.addObserver(range, getNameID(sheet), activate, status);

        observers.put(new Integer(observerCnt), items);

        return observerCnt++;
    }

    public int addSheetObserver(short sheet, CRange range) throws CException {
        return addSheetObserver(sheet, range, false, 0);
    }

    /**
     * The sheet is found again through its stored name ID, so a handle still works after the sheet
     * moves; unknown handles are ignored.
     */
    public void modifySheetObserver(int item, CRange range) throws CException {
        ObserverItems items = (ObserverItems)observers.get(new Integer(item));

        if (items != null) {
            Sheet jsheet = (Sheet) getSheetAt(getIndex(items.getNameIndex()));
            jsheet.modifyObserver(items, range);
        }
    }

    /**
     * The handle is dropped from the map even if the sheet lookup fails, because the CException is
     * swallowed.
     */
    public void removeSheetObserver(int item) {
        ObserverItems items = (ObserverItems)observers.remove(new Integer(item));

        if (items != null) {
            try {
                Sheet jsheet = (Sheet) getSheetAt(getIndex(items.getNameIndex()));
                jsheet.removeObserver(items);
            } catch (CException e) {}
        }
    }

    public Hashtable getStyles() {
        return styles;
    }

    public Font getFont(String face, int cellFontFlag, int point) {
        return fp.getFont(face, cellFontFlag, point);
    }

    /**
     * An index outside sheetInfo, including a negative one, becomes CException 10001 instead of an
     * array error.
     */
    public CSheet getCSheetAt(short index) throws CException {
        try {
            return cbook.getSheet(sheetInfo[index].sheetNMID);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new CException((short)10001, "Invalid sheet reference");
		}
    }

    public String[] getSheetNames() {
        String[] names = new String[sheetInfo.length];

        for (int i = 0; i < sheetInfo.length; i++) {
            names[i] = sheetInfo[i].sheetname;
        }

        return names;
    }

    /**
     * Returns -1 for an index outside sheetInfo.
     */
    public short getNameID(short index) {
		if (index >= 0 && index < sheetInfo.length)
        	return sheetInfo[index].sheetNMID;
		else
			return -1;
	}

    /**
     * Returns the ID of the first sheet with an exactly matching name, or -1 for null or an
     * unknown name.
     */
    public short getNameID(String name) {
        if (name != null) {
            for (int i = 0; i < sheetInfo.length; i++) {
                if (name.equals(sheetInfo[i].sheetname))
                    return sheetInfo[i].sheetNMID;
            }
            return -1;
        } else
            return -1;
    }

    /**
     * Returns the tab index holding this name ID, or -1 if there is none.
     */
    public short getIndex(short nameID) {
        for (short i = 0; i < sheetInfo.length; i++) {
            if (sheetInfo[i].sheetNMID == nameID)
                return i;
        }
        return -1;
    }

    /**
     * start, which the tab-strip buttons also move, is set one before index, so index 3 gives 2;
     * index 0 leaves it unchanged.
     */
    public void setActiveSheet(short index) {
        setCurrentPageAt(index);

        if (index > 0)
            start = (short) (index-1);
    }

    public ISheet getSheet() throws CException {
        return getSheetAt((short)getSelectedTabIndex());
    }

    /**
     * Any non-Sheet panel, including an ErrorPanel, leads to a new server fetch on every call.
     */
    public ISheet getSheetAt(short index) throws CException {
        Panel p = getPanelAt(index);

        if (p instanceof Sheet)
            return (Sheet)p;

        return initNewSheet(index);
    }

    /**
     * If the active sheet cannot be obtained, neither the sheet nor the grid changes its
     * buffering.
     */
    public void setDoubleBuffering(boolean set) {
        try {
            ((Sheet)getSheet()).setDoubleBuffering(set);
            super.setDoubleBuffering(set);
        } catch (CException e) {
        }
    }

    public short getActiveSheet() {
        return (short) getSelectedTabIndex();
    }

    /**
     * getCSheetAt throws before anything is replaced, so on failure the page keeps its old panel.
     */
    private Sheet initNewSheet(short index) throws CException {
        CSheet csheet = getCSheetAt(index);
        Sheet newSheet = new Sheet(csheet, target, this);
        newSheet.setNameID(getNameID(index));
        setPanelAt(index, newSheet);

        return newSheet;
    }

    public CBook getCBook() {
        return cbook;
    }

    /**
     * The server-side registration is removed before the callback object is released; nulling both
     * fields makes a second call do nothing.
     */
    protected void removeObserver() throws CException {
        if (bookObserverManager != null) {
            bookObserverManager.removeObserver();
            bookObserverManager = null;
        }

        if (bookObserver != null) {
            target.releaseCallback(bookObserver);
            bookObserver = null;
        }
    }

    public void close() {
        close(true);
    }

    /**
     * The flag decides whether the server book is closed too. Panels are visited until getPanelAt
     * returns null.
     */
    public void close(boolean close) {
        Panel p;
        int i = 0;

        while ((p = getPanelAt(i++)) != null) {
            if (p instanceof Sheet) {
                ((Sheet)p).removeAllObservers(false);
				p = null;
            }
        }

        // Errors while detaching are ignored, and the finally block still attempts the server
        // close.
        try {
            removeObserver();
        } catch (Exception e) {
        } finally {
            try {
                if (close) cbook.closeBook();
            } catch (Exception e) {
            }
        }

        target.removeBookListener(bookEvents);
        cbook = null;
        fp = null;
    }

    /**
     * During design mode, insertion, start-up or a move, the page is simply shown. Otherwise the
     * old sheet's observer is deactivated, the new page is loaded if it is a placeholder, and
     * event 8 is sent with the tab index.
     */
    public boolean setCurrentPage(Panel p) {
        if (isDesignMode || isInserting || init || isMoving) {
            super.setCurrentPage(p);
            return true;
        }

        try {
            short index = (short) getSelectedTabIndex();

            if (curSheet != null)
                curSheet.setActivateObserver(false);

            if (p instanceof Sheet) {
                curSheet = (Sheet) p;
                curSheet.setActivateObserver(true);
            } else {
                try {
                    curSheet = initNewSheet(index);
                } catch (SystemException e) {                    
                    target.fatalError(e);
                } catch (CException c) {
                    // An existing ErrorPanel is shown again instead of a second one being created.
                    super.setCurrentPage((p instanceof ErrorPanel) ? p : addNonSheet(c));
                    curSheet = null;
                    return false;
                }
            }

            super.setCurrentPage(curSheet);
            // Sheet properties, bar enabling and scroll ranges are refreshed only once the new
            // sheet is the current page.
            curSheet.updateSheetProperties();
            enableBars(true);
            fixScrollRange();

            if (target != null)
                target.processBookEvent(new BookEvent(target,
                        8, index));
            return true;

        } catch (SystemException e) {
            target.fatalError(e);
            return false;
        } catch (CException c) {
            return false;
        }
    }

    /**
     * For example, errorNum 10001 with text "Invalid sheet reference" shows "10001: Invalid sheet
     * reference"; 8203 shows the permission message. The format and formula bars are disabled
     * while it is shown.
     */
    private Panel addNonSheet(CException c) {
		String msg;

		if (c.errorNum == 8203) {
			msg = (String) "No permissions to read this sheet.";
		} else
			msg = (String) (c.errorNum + ": " + c.errorText);

        Panel p = new ErrorPanel(this, msg);
        enableBars(false);
        target.getMainPanel().addedSheet(p);
        return p;
    }

    /**
     * Only bars that exist and are visible are enabled or disabled.
     */
    private void enableBars(boolean set) {
        FormatBar fb = target.getMainPanel().formatBar;

        if (fb != null && fb.isVisible())
            fb.setEnabled(set);

        FormulaBar fbl = target.getMainPanel().getFormulaBar();

        if (fbl != null && fbl.isVisible())
            fbl.setEnabled(set);
    }

    /**
     * Returns true whenever a SystemException or CException occurs, so a failure counts as
     * protected.
     */
    public boolean isSheetProtected(short index) {
        try {
            // bit 2 marks write access
            if ((cbook.getSheetProtection(getNameID(index)) &
                    2) != 0)
                return false;
            else
                return true;

        } catch (SystemException e) {
            target.fatalError(e);
        } catch (CException c) {
        }
        return true;
    }

    /**
     * Protection bit 2 set means writable and gives false; any failure gives true.
     */
    public boolean isBookProtected() {
        try {
            if ((cbook.getProtection() & 2) != 0)
                return false;
            else
                return true;

        } catch (SystemException e) {
            target.fatalError(e);
        } catch (CException c) {
        }
        return true;
    }

    /**
     * start steps back only in tab styles 1 and 2, but the tab strip is redrawn whenever start is
     * above 0.
     */
    protected void onLeftButton() {
        if (start > 0) {
            synchronized(this) {
                if (m_nStyle == 1 || m_nStyle == 2)
                    start--;
            }
            drawBottomTab(getGraphics());
        }
    }

    protected void onRightButton() {
        Dimension dims = getSize();
        // getLastIndex for the current width is the largest value start may take.
        if (start < getLastIndex(dims.width)) {
            if (m_nStyle == 1 || m_nStyle == 2)
                start++;
            drawBottomTab(getGraphics());
        }
    }

    protected void onFirstButton() {
        if (start > 0) {
            start = 0;
            drawBottomTab(getGraphics());
        }
    }

    protected void onLastButton() {
        Dimension dims = getSize();
        if (start < getLastIndex(dims.width)) {
            start =  getLastIndex(dims.width);
            // Jumping to the end also marks the last page as the last visible one.
            lastVisiblePage = (short)(numOfPages - 1);
            drawBottomTab(getGraphics());
        }
    }

    public void printSheet() {
        // The active tab's name from sheetInfo is passed along with the print request.
        if (curSheet != null)
            curSheet.printSheet(sheetInfo[getActiveSheet()].sheetname);
    }

    public void printSelected() {
        if (curSheet != null)
            curSheet.printSelected(sheetInfo[getActiveSheet()].sheetname);
    }

    public void fixScrollRange() {
        // A design-time book has no server sheet to size the bars by; they keep the grid's range.
        if (isDesignMode)
            return;
        // Current bar values and maxima are captured before any change; they become
        // calcScrollRange's start and end cells.
        Scrollbar vbar = getVScrollbar();
        Scrollbar hbar = getHScrollbar();
        int max = vbar.getMaximum();
        int max1 = hbar.getMaximum();
        // This local start shadows the tab-strip field and holds the vertical bar's value.
        int start = vbar.getValue();
        int start1 = hbar.getValue();
        // While addListeners has cached the last cell, a drag avoids asking the server for it on
        // every call.
        Cell lastCell = cachedLastCell;
        Range range = null;
        try {           
            ISheet sheet = getSheet();            
            if (sheet instanceof Sheet)
                range = (Range) (((Sheet)sheet).getWorkArea(true).clone());

            if (lastCell == null) {
                CCell cCell = ((Sheet)getSheetAt(getActiveSheet())).getCSheet().getLastCell(6, 1);
                lastCell = new Cell(cCell);
            }
        } catch (CException e) {     
            // If the sheet or its last cell cannot be read, a 1x1 used area and a 32768x32768 work
            // area are used.
            lastCell = new Cell(1, 1);
            range = new Range(1, 1, 32768, 32768);
        }

        try {
            int maxRow = ((Sheet) getSheetAt(getActiveSheet())).getMaxVisibleRows() - 2;
            int maxCol = ((Sheet) getSheetAt(getActiveSheet())).getMaxVisibleCols() - 2;

            // When the last visible row minus the bar minimum equals the bottom, the range
            // collapses to one row; otherwise a page of rows is removed. For example, bottom 1000
            // with 22 visible rows (maxRow 20) gives 981.
            if (((Sheet) getSheetAt(getActiveSheet())).getLastVisibleRow() - vbar.getMinimum() == range.bottom)
                range.bottom = range.top;
            else if (maxRow > 0)
                range.bottom = range.bottom - maxRow + 1;

            // A collapsed range hides the bar.
            if (range.top == range.bottom)
                vbar.setVisible(false);
            else
                vbar.setVisible(true);

            if (((Sheet) getSheetAt(getActiveSheet())).getLastVisibleCol() - hbar.getValue() == range.right)
                range.right  = range.left;
            else if (maxCol > 0)
                range.right = range.right - maxCol + 1;

            if(range.left ==  range.right)
                hbar.setVisible(false);
            else
                hbar.setVisible(true);

        } catch (Exception zz) {
        }

        Cell rangeEnd = calcScrollRange(range, lastCell,
                    new Cell(start, start1), new Cell(max, max1));

        // The minimum sits one below the first row or column of the work area.
        vbar.setMinimum(range.top-1);
        hbar.setMinimum(range.left-1);

        vbar.setMaximum(rangeEnd.row);

        hbar.setMaximum(rangeEnd.col);


    }


    /**
     * Attaches the shared listener and caches the server's last cell; nothing is cached when the
     * current page is not a Sheet.
     */
    public void addListeners() {
        getHScrollbar().addMouseMotionListener(mouseMotion);
        getVScrollbar().addMouseMotionListener(mouseMotion);
        addMouseMotionListener(mouseMotion);
        try {
            ISheet sheet = getSheet();
            if (!(sheet instanceof Sheet))
                return;
            ((Sheet)sheet).addMouseMotionListener(mouseMotion);
            CCell cCell = getCSheetAt(getActiveSheet()).getLastCell(6, 1);
            cachedLastCell = new Cell(cCell);
        } catch (CException e) {
        }
    }

    public void removeListeners() {
        // Cleared first so that the next fixScrollRange fetches a fresh last cell.
        cachedLastCell = null;
        getHScrollbar().removeMouseMotionListener(mouseMotion);
        getVScrollbar().removeMouseMotionListener(mouseMotion);
        removeMouseMotionListener(mouseMotion);
        try {
            ISheet sheet = getSheet();
            if (!(sheet instanceof Sheet))
                return;
            ((Sheet)sheet).removeMouseMotionListener(mouseMotion);
        } catch (CException e) {
        }
    }

    /**
     * -1 shows the active cell's address in the formula bar. Any other value is a tracked scroll
     * position: for a vertical track with frozen row 5, position 10 shows "14"; for a horizontal
     * track the column heading is shown only when the sheet uses alphabetic headings.
     */
    public void scrollTrack(int pixel) {
        if (pixel == -1) {
            try {
                ISheet sheet = getSheet();
                if (!(sheet instanceof Sheet))
                    return;
                Sheet s = (Sheet)sheet;
                CCell cc = s.getActiveCell();
                target.getMainPanel().getFormulaBar().setRowCol(
                        s.getCellAddress(cc.row, cc.col));
            } catch (CException e) {
                target.getMainPanel().getFormulaBar().setRowCol("");
            }
        } else {
            String text = "";
            Cell freezeCell = new Cell(1, 1);
            boolean showFreeze = false;

            try {
                freezeCell = target.getFreezePaneCell();
                showFreeze = target.getShowFreezePane();
            } catch (Exception e) {
            }

            if (verticalTracking) {
                if (showFreeze)
                    pixel += freezeCell.row - 1;
                text = Integer.toString(pixel);
            } else {
                if (showFreeze)
                    pixel += freezeCell.col - 1;
                try {
                    ISheet sheet = getSheet();
                    if (sheet instanceof Sheet) {
                        Sheet s = (Sheet)sheet;
                        if (s.getHeadingType())
                            text = s.alphaHeading(pixel);
                    }
                } catch (CException e) {
                    text = "";
                }
            }
            target.getMainPanel().getFormulaBar().setRowCol(text);
        }
    }

    /**
     * The new left column is adopted only if onLeftColChange accepts it; the formula bar then
     * shows the active cell again.
     */
    public void finishedHorizTrack() {
        int trk = getHScrollbar().getValue();
        if (onLeftColChange(trk)) {
            m_nLeftCol = trk;
            onLeftColChanged(trk);
        }
        horizTracking = false;
        scrollTrack(-1);
    }

    /**
     * Same as the horizontal case, using the top row.
     */
    public void finishedVerticalTrack() {
        int trk = getVScrollbar().getValue();
        if (onTopRowChange(trk)) {
            m_nTopRow = trk;
            onTopRowChanged(trk);
        }
        scrollTrack(-1);
        verticalTracking = false;
    }

    /**
     * Chooses bar maxima from the current maximum (end), the position (start) and the last used
     * cell, then clamps them to the work area. For example, with end.row 200: lastCell.row 150
     * gives 250; lastCell 50 at position 190 gives 400; lastCell 50 at position 50 gives 150.
     */
    public final static Cell calcScrollRange(Range workArea, Cell lastCell,
                                    Cell start, Cell end) {
        // Margins beyond the last used cell and minimum sizes, as rows and columns.
        int defROff = 100;
        int defCOff = 30;
        int defRows = 107;
        int defCols = 50;
        int col = end.col;
        int row = end.row;

        // Growth factor (double) and the 90% and 40% position thresholds for growing and
        // shrinking.
        final double incV = 1;
        final double highV = 0.9;
        final double lowV = 0.4;

        // The first rule that matches wins: room past the last cell, near the end, below the
        // minimum, or near the top.
        if (lastCell.row+defROff > end.row) {
            row = Math.max(lastCell.row + defROff, defRows);
        } else if (start.row > end.row*highV) {
            row = end.row + Math.round((float) (end.row*incV));
        } else if (defRows > end.row) {
            row = defRows;
        } else if (start.row < end.row*lowV) {
            row = Math.max(defRows, Math.max(lastCell.row + defROff,
                        Math.round((float)(end.row*lowV))));
        }

        // The same rules as for rows, with a margin of 30 and a minimum of 50 columns.
        if (lastCell.col+defCOff > end.col) {
            col = Math.max(lastCell.col + defCOff, defCols);
        } else if (start.col > end.col*highV) {
            col = end.col + Math.round((float)(end.col*incV));
        } else if (defCols > end.col) {
            col = defCols;
        } else if (start.col < end.col*lowV) {
            col = Math.max(defCols, Math.max(lastCell.col + defCOff,
                        Math.round((float) (end.col*lowV))));
        }

        // No maximum may pass the work area's right or bottom edge.
        if (col > workArea.right) col = workArea.right;

        if (row > workArea.bottom) row = workArea.bottom;

        return new Cell(row, col);
    }
}

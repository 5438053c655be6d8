package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXCell;
import com.drabevan.jwc.Connection;
import com.drabevan.jwc.jsheet.dialog.PasteSpecialDlg;
import com.drabevan.jwc.orb.CCellHolder;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CSortKeys;
import com.drabevan.util.Util;

import java.applet.Applet;
import java.awt.Color;
import java.awt.datatransfer.ClipboardOwner;

/**
 * Applet front end for a remote spreadsheet. Every public operation first requires a logged-on
 * connection and then an open book. Both failures are reported with code 10002, and server
 * CExceptions are passed to throwException.
 */
public class JSClient extends Applet implements ClipboardOwner {

    public int getInputCell(Cell lTopLeft, Cell lBottomRight) throws JSException {
        // 0 is the value returned if throwException returns instead of throwing.
        int lResult = 0;    // No Input Cell at present
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to get the Input Cell for the selected sheet
                try {
                    // Holders that the server call fills with the start and end cells of the input
                    // area.
                    CCellHolder lCCellHolderStart = new CCellHolder();
                    CCellHolder lCCellHolderEnd = new CCellHolder();
                    // The int returned by the server call is passed back to the caller unchanged.
                    lResult = getCSheet().getInputCell(lCCellHolderStart, lCCellHolderEnd);
                    // Convert to JSheet class
                    lTopLeft = new Cell(lCCellHolderStart.value);
                    lBottomRight = new Cell(lCCellHolderEnd.value);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lResult;
    }

    public void recalcTable() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to recalculate the table
                try {
                    getCSheet().recalcTable();
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void setSortRange(Range lRange) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to set the sort range
                try {
                    // validate is given the current sheet index and the sheet count. Its result
                    // picks which sheet receives the sort range.
                    getCSheet(lRange.validate(getSheetIndex(), getSheetCount())).setSortRange(lRange.asCRange());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public Range getSortRange() throws JSException {
        Range lRange = null;    // No sort range
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Built from the server's sort range. null is returned if throwException
                    // returns after an error.
                    lRange = new Range(getCSheet().getSortRange());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lRange;
    }

    /**
     * Takes a Vector of CSortKeys, not of the SortKeys objects that getSortKeys returns.
     */
    public void setSortKeys(java.util.Vector lSortKeys) throws JSException{
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to set the Sort Keys
                try {
                    // Every element of the vector must be a CSortKeys. Vector.copyInto throws
                    // ArrayStoreException for any other type, and that is not caught by the
                    // CException handler. An empty vector sends a zero-length array.
                    CSortKeys[] lCSortKeys = new CSortKeys[lSortKeys.size()];
                    lSortKeys.copyInto(lCSortKeys);
                    getCSheet().setSortKeys(lCSortKeys);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public SortKeys[] getSortKeys() throws JSException {
        SortKeys[] lSortKeys = null;    // No sort keys
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to get the sort keys
                try {
                    // The server keys are converted one by one into SortKeys, so the returned
                    // array has the same length and order. An empty result gives an empty array,
                    // not null.
                    CSortKeys[] lCSortKeys = getCSheet().getSortKeys();
                    int lLength = lCSortKeys.length;
                    lSortKeys = new SortKeys[lLength];
                    for (int i = 0 ; i < lLength ; i++) {
                        lSortKeys[i] = new SortKeys(lCSortKeys[i]);
                    }
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lSortKeys;
    }

    /**
     * Same keys as getSortKeys, with the elements being SortKeys objects.
     */
    public java.util.Vector getSortKeysAsVector() throws JSException {
        return (Util.newVector(getSortKeys()));
    }

    public void removeSortKeys() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to remove the Sort Keys
                try {
                    getCSheet().removeSortKeys();
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void sortNow(boolean lOnSortRange) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to do the sort
                try {
                    getCSheet().sortNow(lOnSortRange);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void distribute(Range lSource, Range lDestination) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to do the distribute method
                try {
                    // Neither range goes through validate here; both are sent to the current sheet
                    // as given.
                    getCSheet().distribute(lSource.asCRange(), lDestination.asCRange());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    /**
     * Evaluates a formula against the given sheet when a book is open, otherwise against the
     * connection's session. Returns null when neither is available or when throwException returns
     * after an error.
     */
    public JSEvaluateValue evaluate(short lSheetIndex, String lFormula) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // Try to evaluate a formula
            try {
                // If the book is open...
                if (isBookOpen())
                    return new JSEvaluateValue(getCSheet(lSheetIndex).Evaluate(lFormula));
                else {
                    // With no book open this falls back to the session instead of reporting "No
                    // book open.", and lSheetIndex is not used on that path. If there is no
                    // session either, nothing is thrown and null is returned.
                    if (connection.getSession() != null)
                        return new JSEvaluateValue(connection.getSession().Evaluate(lFormula));
                }
            }
            catch (CException e) {
                throwException(e, true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void setCellStyleForCell(Cell xCell, CellStyle lCellStyle) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Convert Cell to Range
                    Range lRange = new Range(xCell, xCell);
                    // validate picks the sheet whose view gets the style, from the current index
                    // and sheet count.
                    getCSheetView(lRange.validate(getSheetIndex(), getSheetCount())).setCellStyle(lRange.asCRange(), lCellStyle.getCStyle());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void setCellStyleForRange(Range lRange, CellStyle lCellStyle) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Set the Cell Style
                try {
                    getCSheetView(lRange.validate(getSheetIndex(), getSheetCount())).setCellStyle(lRange.asCRange(), lCellStyle.getCStyle());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public CellStyle getCellStyle(Cell lCell) throws JSException{
        CellStyle lCellStyle = null;
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The cell is validated first so the style is read from the sheet it selects,
                    // not always the current one.
                    short xSheetIndex = lCell.validate(getSheetIndex(), getSheetCount());
                    lCellStyle = new CellStyle(getSheet(xSheetIndex).getCStyle(lCell.getAsCCell()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lCellStyle;
    }

    public void setBGColor(Color lColor) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // SheetProperties wraps the current sheet view. The setter applies the colour
                    // through it, and getBGColor reads it back through the static getter.
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setBGColor(lColor);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public void setBGColor(int lRed, int lGreen, int lBlue) throws JSException {
        // java.awt.Color throws IllegalArgumentException for any component outside 0 to 255,
        // before the login and book checks run.
        setBGColor(new Color(lRed, lGreen, lBlue));
    }
    public Color getBGColor() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Returns null if throwException returns after an error.
                    return(SheetProperties.getBGColor(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }
    public int getBGColorRed() throws JSException {
        // Each component getter calls getBGColor separately, so reading red, green and blue makes
        // three separate requests.
        return (getBGColor().getRed());
    }
    public int getBGColorGreen() throws JSException {
        return (getBGColor().getGreen());
    }
    public int getBGColorBlue() throws JSException {
        return (getBGColor().getBlue());
    }

    public void setGridLineColor(Color lColor) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setGridLineColor(lColor);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public Color getGridLineColor() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return(SheetProperties.getGridLineColor(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void setFreezePaneCell(Cell lCell) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    // The freeze pane cell is set on the current sheet view.
                    lProperties.setFreezePaneCell(lCell);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public Cell getFreezePaneCell() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return(SheetProperties.getFreezePaneCell(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void setShowFreezePane(boolean lShowFreezePane) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setShowFreezePane(lShowFreezePane);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);

    }
    public boolean getShowFreezePane() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return(SheetProperties.getShowFreezePane(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        // Default returned if throwException returns after an error; it reports the freeze pane as
        // shown.
        return true;
    }

    public void setSheetWorkArea(Range lWorkArea) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    // The work area is applied to the current sheet view; no validate step picks
                    // another sheet.
                    lProperties.setSheetWorkArea(lWorkArea);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public Range getSheetWorkArea() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return(SheetProperties.getSheetWorkArea(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void scrollToView(int lRow , int lCol) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Only the current sheet is used for the bounds check and the scroll.
                    Sheet lSheet =(Sheet)getSheet(getSheetIndex());
                    int lStartRow = lSheet.getStartRow();
                    int lRowCount = lSheet.getRowCount();
                    int lStartCol = lSheet.getStartCol();
                    int lColCount = lSheet.getColCount();
                    // The upper bounds are count - 1, not start + count - 1, so with a start row
                    // of 1 and a row count of 100 the accepted rows are 1 to 99. Both row and
                    // column are checked before anything is sent to the sheet.
                    if  ((lRow < lStartRow) || (lRow > (lRowCount -1)) ||
                         (lCol < lStartCol) || (lCol > (lColCount -1))) {
                            // Thrown inside the try so that the local range check is reported by
                            // the catch below, through throwException, the same way as a server
                            // error.
                            throw new CException((short) 10002, "Argument is out of range.");
                    }
                    lSheet.scrollToView (lRow , lCol);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void setTopLeftCell(int lRow , int lCol) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    Sheet lSheet =(Sheet)getSheet(getSheetIndex());
                    int lStartRow = lSheet.getStartRow();
                    int lRowCount = lSheet.getRowCount();
                    int lStartCol = lSheet.getStartCol();
                    int lColCount = lSheet.getColCount();
                    // Same bounds rule as scrollToView: rows from getStartRow() to getRowCount() -
                    // 1, columns from getStartCol() to getColCount() - 1.
                    if  ((lRow < lStartRow) || (lRow > (lRowCount -1)) ||
                         (lCol < lStartCol) || (lCol > (lColCount -1))) {
                            throw new CException((short) 10002, "Argument is out of range.");
                    }
                    lSheet.setTopLeftCell (lRow , lCol);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public Cell getTopLeftCell() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The grid cell's row and column are copied into a Cell; null is returned if
                    // throwException returns after an error.
                    GXCell lGXCell = ((Sheet)getSheet(getSheetIndex())).getTopLeftCell();
                    return (new Cell(lGXCell.row, lGXCell.col));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void setShowCellGrid(boolean lShowCellGrid) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setShowCellGrid(lShowCellGrid);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public boolean getShowCellGrid() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return (SheetProperties.getShowCellGrid(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        // Default returned if throwException returns after an error; it reports the cell grid as
        // shown.
        return true;
    }

    public void setShowHeadings(boolean lShowHeadings) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setShowHeadings(lShowHeadings);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public boolean getShowHeadings() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return (SheetProperties.getShowHeadings(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        // Default returned if throwException returns after an error; it reports the headings as
        // shown.
        return true;
    }

    public void setHeadingStyleR1C1(boolean lUseR1C1) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setHeadingStyleR1C1(lUseR1C1);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public boolean getHeadingStyleR1C1() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return (SheetProperties.getHeadingStyleR1C1(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        // Default returned if throwException returns after an error; it reports the heading style
        // as not R1C1.
        return false;
    }

    public int getDefaultColWidth() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Returned as the sheet view reports it. No convertT2P is applied here, unlike
                    // getColWidth.
                    return (getCSheetView().getDefaultColWidth());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        // Returns 0 if throwException returns after an error.
        return 0;
    }

    public int getDefaultRowHeight() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Returned as the sheet view reports it, without the convertT2P step that
                    // getRowHeight applies.
                    return (getCSheetView().getDefaultRowHeight());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return 0;
    }

    public void setRowHeight(int lRow , int lCount , int lHeightInPels) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The caller gives the height in pixels. Util.convertP2T converts it before it
                    // reaches the sheet view, and getRowHeight converts back with Util.convertT2P,
                    // so callers work in pixels both ways.
                    getCSheetView().setRowHeight(lRow, lCount, Util.convertP2T(lHeightInPels));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
   }

    public int getRowHeight(int lRow) throws JSException {
        int lResult = 0;
        try {
            // Uses the current sheet index. The catch routes any CException raised while resolving
            // it through throwException, like the other errors.
            lResult = getRowHeight(lRow, getSheetIndex());
        }
        catch (CException e) {
            throwException(e, true);
        }
        return lResult;
   }
   public int getRowHeight(int lRow, short xSheetIndex) throws JSException {
        int lResult = 0;
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Reads from the view of the given sheet, not the current one, so callers can
                    // query any sheet by index.
                    lResult = Util.convertT2P(getCSheetView(xSheetIndex).getRowHeight(lRow));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lResult;
    }

    public void setColWidth(int lCol , int lCount , int lWidthInPels) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The width is given in pixels and converted with Util.convertP2T, matching
                    // getColWidth, which converts back with Util.convertT2P.
                    getCSheetView().setColWidth(lCol, lCount, Util.convertP2T(lWidthInPels));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public int getColWidth(int lCol) throws JSException {
        int lResult = 0;
        try {
            // Uses the current sheet index. Errors go through throwException as in getRowHeight.
            lResult = getColWidth(lCol, getSheetIndex());
        }
        catch (CException e) {
            throwException(e, true);
        }
        return lResult;
    }

    public int getColWidth(int lCol , short xSheetIndex) throws JSException {
        int lResult = 0;
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    lResult = Util.convertT2P(getCSheetView(xSheetIndex).getColWidth(lCol));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lResult;
    }
    public void clearFormat(Range lRange) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The range is converted with Util.convertRangeToCRange here rather than
                    // asCRange, and the sheet is chosen by validate.
                    getCSheetView(lRange.validate(getSheetIndex(), getSheetCount())).clearFormat(Util.convertRangeToCRange(lRange));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    // Returns false only if the dialog reports a negative status
   public boolean pasteSpecialDlg() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // The dialog is created once, on first use, and reused by later calls. The field
                // is transient, so after deserialization it starts as null and is rebuilt here.
                if(pasteSpecialDialog == null)
                    pasteSpecialDialog = new PasteSpecialDlg(this);

                // Opens the paste special dialog for the current book.
                pasteSpecialDialog.show();
                // getStatus is read only after show returns, so it reflects how the user left the
                // dialog.
                if(!pasteSpecialDialog.getStatus())
                    return false;
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        // Also returned after a failed login or book check, if throwException returns without
        // throwing.
        return true;
   }
   protected transient PasteSpecialDlg pasteSpecialDialog;
   /**
    * The connection's getSession is used by evaluate when no book is open.
    */
   protected Connection connection;
}

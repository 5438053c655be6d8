package com.drabevan.jwc.jsheet;
import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.util.Util;

import java.applet.Applet;
import java.awt.Image;
import java.awt.datatransfer.ClipboardOwner;
import java.util.Vector;

// This section of the JSClient class holds methods for pasting, charts, protection,
// copy and insert operations, matrix functions, and finding and replacing cells.
// It uses these members declared in the other sections:
//   public static void setCallTimeout(int i)
//   public static int getCallTimeout()
//   public static void resetCallTimeout()
//   public boolean isBookOpen()
//   public boolean isLoggedOn()
//   public void throwException(CException e, boolean z) throws JSException
//   public void throwException(JSException e, boolean z) throws JSException
//   private short getSheetIndex() throws CException
//   protected ISheet getSheet(short s) throws CException
//   private CSheet getCSheet() throws CException
//   private CSheet getCSheet(short s) throws CException
//   public int getSheetCount() throws JSException
//   public void setActiveCell(Cell cell) throws JSException
//   public Cell getActiveCell() throws JSException
//   protected String getClipboardContent()
public class JSClient extends Applet implements ClipboardOwner {
    protected boolean localClipboard = false;
    protected Cell findStart;
    protected String findText;
    protected int findType;

    /**
     * Pastes into every range in the vector and returns the ranges actually filled. The vector
     * must hold at least one Range, because element 0 is read before the loop to fix the sheet
     * that all the others must match.
     */
    public Vector pasteVector(Vector rangeVector) throws JSException {
        Range[] ranges = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    CRange[] cranges = new CRange[rangeVector.size()];
                    int len = rangeVector.size();
                    // Element 0 decides the target sheet. The loop below validates it again, so it
                    // always agrees with itself. Every other range must resolve to the same sheet,
                    // or the paste fails with 10008 before anything is sent.
                    short current = ((Range) rangeVector.elementAt(0)).validate(getSheetIndex(), getSheetCount());
                    for (int i = 0; i < len; i++) {
                        short sheetIndex = ((Range) rangeVector.elementAt(i)).validate(getSheetIndex(), getSheetCount());
                        if (current != sheetIndex) {
                            throw new CException((short) 10008, "Ranges reference different sheets.");
                        }
                        cranges[i] = ((Range) rangeVector.elementAt(i)).asCRange();
                    }
                    // When localClipboard is false, the system clipboard text is sent to the sheet
                    // first with copyWithData. That way the paste below uses that text rather than
                    // whatever the sheet last copied. This step must stay ahead of paste.
                    if (!this.localClipboard) {
                        String text = getClipboardContent();
                        if (text != null) {
                            getCSheet(current).copyWithData(text);
                        }
                    }
                    // paste can fill a different area than requested. The returned ranges are what
                    // gets selected and handed back, not the argument ranges.
                    CRange[] copied = getCSheet(current).paste(cranges);
                    getSheet(current).setSelection(copied);
                    ranges = Util.convertCRangeToRange(copied);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        // ranges is still null here if any step above failed and throwException returned.
        return Util.newVector(ranges);
    }

    /**
     * Array form of pasteVector with the same single-sheet rule and clipboard order. A null or
     * empty array is rejected with 10009 instead of being read.
     */
    public Range[] pasteArray(Range[] rangeArray) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                if (rangeArray != null && rangeArray.length >= 1) {
                    try {
                        CRange[] ranges = new CRange[rangeArray.length];
                        short current = rangeArray[0].validate(getSheetIndex(), getSheetCount());
                        for (int i = 0; i < rangeArray.length; i++) {
                            short sheetIndex = rangeArray[i].validate(getSheetIndex(), getSheetCount());
                            if (current != sheetIndex) {
                                throw new CException((short) 10008, "Ranges reference different sheets.");
                            }
                            ranges[i] = rangeArray[i].asCRange();
                        }
                        if (!this.localClipboard) {
                            String text = getClipboardContent();
                            if (text != null) {
                                getCSheet(current).copyWithData(text);
                            }
                        }
                        CRange[] temp = getCSheet(current).paste(ranges);
                        getSheet(current).setSelection(temp);
                        return Util.convertCRangeToRange(temp);
                    } catch (CException ce) {
                        throwException(ce, true);
                    }
                } else {
                    throwException(new JSException((short) 10009, "Invalid argument."), true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return null;
    }

    public boolean isPasteAble() throws JSException {
        boolean flag = false;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // True when the system clipboard holds text or the sheet reports something to
                    // paste. With clipboard text present, canPaste is never called.
                    flag = getClipboardContent() != null || getCSheet().canPaste();
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return flag;
    }

    /**
     * Special paste is offered only while localClipboard is set, and then only if an ordinary
     * paste is possible as well.
     */
    public boolean isSpecialPasteAble() throws JSException {
        if (!this.localClipboard || !isPasteAble()) {
            return false;
        }
        return true;
    }

    /**
     * The returned Cell is tagged with the sheet index that was passed in, not with the current
     * sheet.
     */
    public Cell getLastCell(short sheetIndex, int dim, int direction) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    CCell ccell = getCSheet(sheetIndex).getLastCell(dim, direction);
                    return new Cell(ccell, sheetIndex);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return null;
    }

    public String[] getChartList() throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    return getCSheet().getChartList();
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return null;
    }

    public Vector getChartListAsVector() throws JSException {
        return Util.newVector(getChartList());
    }

    /**
     * height is handed on to getImage unchanged, and the bytes are turned into an Image by the
     * applet toolkit. chart stays null on failure.
     */
    public Image getChartAsImage(String chartName, int height, short sheetIndex) throws JSException {
        Image chart = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    byte[] t = getCSheet(sheetIndex).getChart(chartName).getImage(height);
                    chart = getToolkit().createImage(t);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return chart;
    }

    public byte[] getChartAsBytes(String chartName, int size, short sheetIndex) throws JSException {
        byte[] ret = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    ret = getCSheet(sheetIndex).getChart(chartName).getImage(size);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return ret;
    }

    /**
     * The range's own sheet, not the current one, receives the new chart. The image is always
     * requested with 1, unlike getChartAsImage, which forwards the caller's value.
     */
    public Image newChartAsImage(String type, String title, Range range, int orient, int labels) throws JSException {
        Image chart = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    byte[] t = getCSheet(index).newChartImage(type, title, range.asCRange(), orient, labels).getImage(1);
                    chart = getToolkit().createImage(t);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return chart;
    }

    /**
     * Same as newChartAsImage, but the raw image bytes are returned instead of an Image.
     */
    public byte[] newChartAsBytes(String type, String title, Range range, int orient, int labels) throws JSException {
        byte[] ret = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    ret = getCSheet(index).newChartImage(type, title, range.asCRange(), orient, labels).getImage(1);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return ret;
    }

    public String newChart(String type, String title, Range range, int orient, int labels) throws JSException {
        String name = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    // chart creation may take longer than an ordinary call
                    setCallTimeout(3 * getCallTimeout());
                    name = getCSheet(index).newChart(type, title, range.asCRange(), orient, labels);
                } catch (CException ce) {
                    throwException(ce, true);
                } finally {
                    // Runs on every path, including a failed validate before the timeout was
                    // raised. The next call therefore always starts from the default timeout.
                    resetCallTimeout();
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return name;
    }

    public void deleteChart(String chartName) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    getCSheet().deleteChart(chartName);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    /**
     * The range is wrapped in a one-element array because the sheet call takes an array of ranges.
     * password and permission are passed through unchecked.
     */
    public void addProtection(Range range, String password, int permission) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    CRange[] cr = new CRange[1];
                    cr[0] = range.asCRange();
                    getCSheet(index).addProtection(cr, password, permission);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void removeProtection(Range range, String password, int permission) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    CRange[] cr = new CRange[1];
                    cr[0] = range.asCRange();
                    getCSheet(index).removeProtection(cr, password, permission);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    /**
     * Returns the protection value the sheet reports for the cell, or 0 if the call failed and
     * throwException returned.
     */
    public int getMyPermissionOnCell(short sheet, Cell cell) throws JSException {
        int ret = 0;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // -2 stands for the current sheet
                    if (sheet == -2) {
                        sheet = getSheetIndex();
                    }
                    // The cell is validated against the given sheet, or against the current sheet
                    // when -2 was passed.
                    short index = cell.validate(sheet, getSheetCount());
                    ret = getSheet(index).getCellProtection(cell.getAsCCell());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return ret;
    }

    /**
     * Uses the current sheet as the default for a range that names no sheet. A failure while
     * reading the current index is reported the same way as a sheet error.
     */
    public void copyDown(Range range) throws JSException {
        try {
            copyDown(getSheetIndex(), range);
        } catch (CException ce) {
            throwException(ce, true);
        }
    }

    public void copyDown(short sheetIndex, Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    getCSheet(range.validate(sheetIndex, getSheetCount())).copyDown(Util.convertRangeToCRange(range));
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    /**
     * No sheet-index overload exists here, so a range without a sheet always falls back to the
     * current sheet.
     */
    public void copyRight(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).copyRight(Util.convertRangeToCRange(range));
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void deleteLeft(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).deleteLeft(range.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void deleteUp(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).deleteUp(range.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void insertRight(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).insertRight(range.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void insertDown(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).insertDown(range.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    /**
     * Searches from the active cell, moves the active cell to the hit and returns it. The text and
     * type are kept for findAgain.
     */
    public Cell find(String text, int type) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // findStart is set to the active cell before the search. If the search fails
                    // and throwException returns, it still holds a usable cell for the
                    // setActiveCell call below.
                    this.findStart = getActiveCell();
                    this.findText = text;
                    this.findType = type;
                    // The hit replaces the start cell, so the next search begins from it rather
                    // than from the same place.
                    this.findStart = new Cell(getCSheet().find(this.findStart.getAsCCell(), text, type));
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        // Runs after the try block whether or not the search succeeded. On failure, this reselects
        // the cell the search started from.
        setActiveCell(this.findStart);
        return this.findStart;
    }

    /**
     * Repeats the last find with its stored text and type, starting from the current active cell.
     * Because find moves the active cell to each hit, successive calls step through the matches.
     * Before any find, findText is null and findType is 0.
     */
    public Cell findAgain() throws JSException {
        Cell found = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    found = find(this.findText, this.findType);
                } catch (JSException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return found;
    }

    /**
     * Replacement starts at the active cell on the current sheet. The count is whatever the sheet
     * returns, or 0 if the call failed.
     */
    public int replaceAll(String findWhat, String replaceWith, int matchType) throws JSException {
        int count = 0;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    count = getCSheet().replaceAll(getActiveCell().getAsCCell(), findWhat, replaceWith, matchType);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return count;
    }

    /**
     * The range and the target cell must resolve to the same sheet, otherwise the call fails with
     * 10007 before the sheet is asked.
     */
    public void determinant(Range range, Cell cell) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = range.validate(getSheetIndex(), getSheetCount());
                    short index2 = cell.validate(getSheetIndex(), getSheetCount());
                    if (index1 != index2) {
                        throw new CException((short) 10007, "Range and Cell reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.determinant(range.asCRange(), cell.getAsCCell());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    /**
     * Both ranges must be on one sheet, otherwise 10008. The source and target ranges are passed
     * in that order.
     */
    public void invert(Range orginalRange, Range newRange) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = orginalRange.validate(getSheetIndex(), getSheetCount());
                    short index2 = newRange.validate(getSheetIndex(), getSheetCount());
                    if (index1 != index2) {
                        throw new CException((short) 10008, "Ranges reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.invert(orginalRange.asCRange(), newRange.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    /**
     * All three ranges must resolve to the same sheet, otherwise 10008. Their order is passed
     * unchanged to the sheet.
     */
    public void multiply(Range r1, Range r2, Range r3) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = r1.validate(getSheetIndex(), getSheetCount());
                    short index2 = r2.validate(getSheetIndex(), getSheetCount());
                    short index3 = r3.validate(getSheetIndex(), getSheetCount());
                    if (index1 != index2 || index1 != index3) {
                        throw new CException((short) 10008, "Ranges reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.multiply(r1.asCRange(), r2.asCRange(), r3.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    /**
     * Both ranges must resolve to the same sheet, otherwise 10008.
     */
    public void nsolve(Range r1, Range r2) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = r1.validate(getSheetIndex(), getSheetCount());
                    short index2 = r2.validate(getSheetIndex(), getSheetCount());
                    if (index1 != index2) {
                        throw new CException((short) 10008, "Ranges reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.nsolve(r1.asCRange(), r2.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    /**
     * All three ranges must resolve to the same sheet, otherwise 10008. Their order is passed
     * unchanged to the sheet.
     */
    public void regress(Range r1, Range r2, Range r3) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = r1.validate(getSheetIndex(), getSheetCount());
                    short index2 = r2.validate(getSheetIndex(), getSheetCount());
                    short index3 = r3.validate(getSheetIndex(), getSheetCount());
                    if (index1 != index2 || index1 != index3) {
                        throw new CException((short) 10008, "Ranges reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.regress(r1.asCRange(), r2.asCRange(), r3.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public Range transpose(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = range.validate(getSheetIndex(), getSheetCount());
                    CSheet sheet = getCSheet(index1);
                    CRange cr = sheet.transpose(range.asCRange());
                    // The range returned by the sheet is tagged with the source sheet index, so
                    // callers can use it without validating again.
                    Range ret = new Range(cr, index1);
                    return ret;
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return null;
    }

    public void setTableRange(Range tableRange) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    getCSheet(tableRange.validate(getSheetIndex(), getSheetCount())).setTableRange(tableRange.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    /**
     * Reads the table range of the current sheet. The Range is built without a sheet index.
     */
    public Range getTableRange() throws JSException {
        Range range = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    range = new Range(getCSheet().getTableRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return range;
    }

    /**
     * Only the logon state is tested before the sheet is called. The two cells must resolve to the
     * same sheet, otherwise the call fails with 10006. which is passed through as given.
     */
    public void setInputCell(int which, Cell referenceCell, Cell inputCell) throws JSException {
        if (isLoggedOn()) {
            try {
                short index = referenceCell.validate(getSheetIndex(), getSheetCount());
                short index2 = inputCell.validate(getSheetIndex(), getSheetCount());
                if (index != index2) {
                    throw new CException((short) 10006, "Cells reference different sheets");
                }
                getCSheet(index).setInputCell(which, referenceCell.getAsCCell(), inputCell.getAsCCell());
            } catch (CException ce) {
                throwException(ce, true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }
}

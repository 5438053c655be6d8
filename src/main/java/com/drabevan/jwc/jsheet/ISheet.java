package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CProtection;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheet;
import com.drabevan.jwc.orb.CSheetView;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.CValue;

/**
 * Client-side handle on one sheet. The ObserverItems returned by addObserver is what
 * modifyObserver and removeObserver take back. Calls that reach sheet data declare CException,
 * while the selection and active-cell calls do not. getIndex is the index that DataTracker stamps
 * on the cell and style updates it queues.
 */
interface ISheet
{
  /**
   * Adds an observer to the view of the sheet specified by the index.<br>
   * Registers interest in ranges of cells, updates of cell values and
   * styles.<br>
   * Cell value changes in the specified observer range triggers a
   * JSSheetEvent delivered to this class's update() method.
   *
   * @param range the range for which the observer must be notified
   *
   * @return the observer.
   *
   * @exception CException CException
   * @see  com.drabevan.jwc.orb.CSheetView
   * @see  com.drabevan.jwc.orb.CRange
   * @see  com.drabevan.jwc.orb.CSheetListener#update
   * @see  com.drabevan.jwc.jsheet.SheetEvent
   */
  public ObserverItems addObserver(CRange range, short type)
      throws CException;

  /**
   * Adds an observer to the view of the sheet specified by the index.<br>
   * Registers interest in ranges of cells, updates of cell values and
   * styles.<br>
   * Cell value changes in the specified observer range triggers a
   * JSSheetEvent delivered to this class's update() method.
   *
   * @param range the range for which the observer must be notified
   *
   * @return the observer.
   *
   * @exception CException CException
   * @see  com.drabevan.jwc.orb.CSheetView
   * @see  com.drabevan.jwc.orb.CRange
   * @see  com.drabevan.jwc.orb.CSheetListener#update
   * @see  com.drabevan.jwc.jsheet.SheetEvent
   */
  public ObserverItems addObserver(CRange range, short type, boolean isPartialRow, int optimiseType)
      throws CException;


  /**
   * Modifies an existing observer .<br>
   *
   * @param observer the observer to be modified.
   *
   * @param range the range for which the observer must be notified
   * of events.
   *
   * @exception CException CException
   *
   * @see #addObserver(CRange, short)
   */
  public void modifyObserver(ObserverItems observer, CRange range)
      throws CException;


  /**
   * Removes observer for a sheet specified by an index. The observer which
   * was previously installed by the addObserver() method will no longer
   * receieve notification of events on this sheet. If called for one of the
   * views supported, the call will have no effect.<br>
   * @param observer observer to be removed.
   * @exception CException CException
   */
  public void removeObserver(ObserverItems observer) throws CException;


  /**
   * Removes or adds listener for updates corresponding to sheets.
   *@param flag true for adding and false for removing
   *@exception CException CException
   *
   **/
  public void setActivateObserver(boolean flag) throws CException;

  /**
   * Gets the underlying CORBA object representing the sheet.<br>
   * @return CORBA CSheet object.
   */
  public CSheet getCSheet();


  /**
   * Gets the view of the sheet.
   * The purpose is to enable clients to query and manipulate
   * cell characteristics and style information. <br>
   * @return CSheetView object.<br>
   * @see   CStyle
   * @see   CSheet
   */
  public CSheetView getCSheetView();


  /**
   * This method gets the sheet index.
   *  @return index of the sheet
   */
  public short getIndex();

  /**
   * Sets the CStyle of a range or column. Following properties may be set.
   * * 1. Font Name, Style and Size:- Font name for cell. Font name specified
   * must be supported on both the client as well as server system.<BR>
   * Font Styles :- <BR>Font.PLAIN:0, Font.BOLD: 1, Font.ITALIC: 2, <BR>
   * Fonts.UNDERLINE: 32, Fonts.STRIKETHROUGH:4<br>
   * Font Size:- Size of the font for the cell.
   * The font size may be a float or integer value.<br>
   * For float values, the float value will be rounded off to nearest integer
   * value.
   * <br>
   * 2. Text Alignment: Vertical and Horizontal Alignment of text
   * Vertical Alignments :-<br>
   * VALIGN_TOP : 16
   * VALIGN_CENTER : 48
   * VALIGN_BOTTOM: 32
   * VALIGN_JUSTIFY: 64
   * Horizontal Alignments :-
   * HALIGN_LEFT: 2
   * HALIGN_CENTER: 3
   * HALIGN_RIGHT: 4
   * HALIGN_JUSTIFY: 5
   * 3. Cell Borders: Border line styles for each border of the cell.
   * Following Border Line Styles are supported:-
   * Border Line Styles
   *  JSConstants.BORDER_NONE = 0
   *  JSConstants.BORDER_LINE = 1
   *  JSConstants.BORDER_MEDIUM = 2
   *  JSConstants.BORDER_DASHED = 3
   *  JSConstants.BORDER_DOTTED = 4
   *  JSConstants.BORDER_THICK = 5
   *  JSConstants.BORDER_DOUBLE = 6
   *  JSConstants.BORDER_HAIR = 7
   *  JSConstants.BORDER_MED_DASHED = 8
   *  JSConstants.BORDER_DASH_DOT = 9
   *  JSConstants.BORDER_MED_DASH_DOT = 10
   *  JSConstants.BORDER_DASH_DOT_DOT = 11
   *  JSConstants.BORDER_SLANT_DASH_DOT = 13
   *  (Note: One of these constants must be the LineStyle parameter in the
   *  setBorders method)
   *  Cell Border positions
   *  JSConstants.LEFT_BORDER
   *  JSConstants.RIGHT_BORDER
   *  JSConstants.BOTTOM_BORDER
   *  JSConstants.TOP_BORDER
   *  JSConstants.DIAGONAL_BORDER                                               <br>
   *                                                                            <br>
   * Diagonal Border Styles :                                                  <br>
   * JSConstants.DIAGONAL_BORDER_DOWN                                          <br>
   * JSConstants.DIAGONAL_BORDER_UP                                            <br>
   * JSConstants.DIAGONAL_BORDER_BOTH                                          <br>
   * Note : One of these diagonal border styles must be the parmeter diagLineStyle
   * in the setBorders method)                                                 <br>
   * 4. Text Wrap in Cell- Wraps text within cell if set to true.<br>
   * 5. Text Indentation- Indent the text from Left by specified number of pixels.
   * Set this property for Left Alignment only.<br>
   * 6. Cell Border color- Sets the border color for each border of the 
   * cell/range of cells.<br>
   * 7. Background Color and Foreground Color.<br>
   * 8. Cell Number Format- Numeric format such as Currency, Date, Time, General, 
   * SCientific, etc.<br>
   * Number Formats:<br>
   * FORMAT_GENERAL   
   * FORMAT_FIXED   
   * FORMAT_CURRENCY   
   * FORMAT_PERCENT   
   * FORMAT_SCIENTIFIC   
   * FORMAT_DATE1   
   * FORMAT_DATE2   
   * FORMAT_DATE3   
   * FORMAT_DATE4   
   * FORMAT_DATE5   
   * FORMAT_TIME1   
   * FORMAT_TIME2   
   * FORMAT_TIME3   
   * FORMAT_TIME4   
   * FORMAT_CUSTOM   
   * <br>
   * 9. Precision of Number in Cell(Decimal precision):-<br>
   * For fractional values exceeding specified precision, value is rounded off.<br>
   * Precision of number includes digits before as well as after decimal point.<br>
   * Total number of digits in precision must range from 1 to 20.<br>
   * If the integral part of the number exceeds the precision, Zepp Sheet Bean
   * rounds of the entire number to nearest integer.<br>
   * When formatting Scientific number, the precision value ranges between 1 and 16.
   * Number Format of Negative values:-Color for text of negative values.<br>
   * 10. Custom Format- Custom format may be specified as a String.
   * CustomFormatString becomes null if any other format is set.<br>
   * 11. UseCommas:-Flag to set or reset commas between groups of thousands. <br>                        * 12. UseParens:-Flag to use parenthesis for negative numbers<br>
   * 13. ShowZeros:-Flag to show zeros as values, placed in cell.<br>
   *
   * Behaviour of included flag:-
   * Use the following constants specifying the included state of any of
   * the CellStyle attributes:
   * <br>
   * NOTHING_DEFINED   = 0
   * FONT_NAME_DEFINED    = 1
   * FONT_STYLE_DEFINED   = 2
   * FONT_SIZE_DEFINED    = 4
   * FG_DEFINED  =  16
   * BG_DEFINED =  32
   * ALIGNMENT_DEFINED   = 64
   * NUMFORMAT_DEFINED   = 128
   * NUMNEGCOLOR_DEFINED   = 256
   * NUMFORMAT_CUSTOM_DEFINED   = 512
   * NUMFORMAT_TYPE_DEFINED  = 1024
   * NUMPRECISION_DEFINED   = 2048
   * NUMDIGITSRIGHT_DEFINED = 4096
   * BORDER_DEFINED              = 8192
   * STYLE_BOOLS_DEFINED    = 16384
   *
   * For testing any of the above flags, use the bitwise AND operator with the
   * JSStyle.included member and any combination of the above constants.
   * For example,
   * int included = jsStyle.getCStyle().included;
   * if(included & JSStyle.FONT_NAME_DEFINED != 0) fontNameDefined = true;
   * if(included & JSStyle.FONT_SIZE_DEFINED != 0) fontSizeDefined = true;
   *
   * @param style the style to set
   *
   * @exception CException CException
   * @return success status
   */
  public boolean setCStyle(CStyle style) throws CException;

  /**
   * Gets the CStyle of a cell.
   * @exception CException CException
   * @param cell cell whose CStyle is to be returned
   *
   * @return CStyle of the cell.
   */
  public CStyle getCStyle(CCell cell) throws CException;

  /**
   * This function is used to set the cell entry of a cell. It can be used
   * to set constants and formulas. Constants may be a value or a string.
   * If the cell id already contains data, it will be over written.  Cell
   * formatting will remain the same.
   * @exception CException CException
   * @param   cell the cell which is to be used as reference.
   * @param   newEntry String value denoting constant or formula.
   * (formula string may begin with '=')
   *
   */
  public void setCellEntry(CCell cell, String newEntry) throws CException;


  /**
   * This method sets cell value in a cell.
   * If the cell id already contains data, it will be over written.  Cell
   * formatting will remain the same.
   * @exception CException CException
   * @param   cell The cell which is to be used as reference.
   * @param   value value denoting constant
   */
  public void setCellValue(CCell cell, CValue value)throws CException;

  /**
   * This function gets the cell entry of a cell.
   * @exception CException CException
   * @param   cell
   *
   * @return String which represents the cell Entry.
   */
  public String getCellEntry(CCell cell) throws CException;

  /**
   * Get the cell data in HTML text format.
   * @exception CException CException
   * @param cell
   * @param options select rich text options
   *
   * @return String which represents HTML text of cell or Range of cells.
   */
  public String getCellHTML(CCell cell, int options) throws CException;

  /**
   * This method gets the cell value from a cell.
   *
   * @exception CException CException
   *
   * @param   cell The cell which is to be used as reference.
   *
   * @return CValue whose value depends on value of Cell.
   */
  public CValue getCellValue(CCell cell) throws CException;


  /**
  * Returns references to rectangles in the selected range in the current
  * sheet.
  *
  * @return Selected ranges.
  *
  * @see CRange
  */
  public CRange[] getSelection();

  /**
   * Selects the range of cells specified by Cell range.
   * If the end cell of range exceeds the current size of sheet, the current
   * size of the sheet is selected. The method getSelection() may not
   * return this range.
   * Only one range may be selected.
   * Actual range of cells selected is returned by getSelection() method.
   *
   * @param  range a handle to the range to be selected.
   */
  public void setSelection(CRange range);

  /**
   * Selects the set of ranges specified by Cell ranges in the current sheet.
   * If the end cell of range exceeds the current size of sheet, the current
   * size of the sheet is selected. The method getSelection() may not
   * return this range.
   *
   * @param  ranges an array of handles to the ranges to be selected.
   */
  public void setSelection(CRange[] ranges);

  /**
   * Selects the set of ranges specified by Cell ranges in the current sheet.
   * If the end cell of range exceeds the current size of sheet, the current
   * size of the sheet is selected. The method getSelection() may not
   * return this range.
   *
   * @param  r1 a handle to the range to be selected.
   */
  public void setSelection(CRange r1, boolean keepView);

  /**
   * Sets the active cell.
   *
   * @param cell selected cell.
   *
   * @see #getActiveCell
   */
  public void setActiveCell(CCell cell);

  /**
   * Returns a reference to the active cell.
   *
   * @return active cell.
   *
   * @see #setActiveCell
   */
  public CCell getActiveCell();


  /**
   * Adds protection of ranges of cells with the given password.
   * Protected cell ranges can be selected. Cells in these ranges other
   * than manually unprotected areas or auto unprotected areas, cannot be
   * modified.
   *
   * @param targets an array of ranges of cells to be protected.
   * @exception CException CException
   */
  public void addProtection(CRange[] targets, String password, int permission)
      throws CException;


  /**
   * Removes protection from the given ranges which were protected earlier
   * through the addProtection() method. If ranges were already partially
   * protected, they are partially unprotected.
   *
   * @param targets an array of ranges of cells to be unprotected.
   * @exception CException CException
   */
  public void removeProtection(CRange[] targets, String password, int permission)
      throws CException;

  /**
   * Returns the list of protections installed on the sheet through
   * the addProtection() method.
   *
   * @exception CException CException
   * @return list of protections.
   *
   * @see #addProtection
   */
  public CProtection[] getProtectionList() throws CException;


  public int getCellProtection(CCell cell)  throws CException;

  /**
   * The tracker that batches cell and style updates for this sheet. Its addStyle and addStyleRange
   * take the range's sheet index from getIndex.
   */
  public DataTracker getDataTracker();

  /**
   * DataTracker.run calls this for each cell queued with add(). If any call throws, that whole
   * batch of cells is dropped without an event.
   */
  public CCellData getCellData(Cell cell) throws CException;
}

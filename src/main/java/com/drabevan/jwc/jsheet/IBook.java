package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;

/**
 * Client-side handle on a workbook. Sheets are addressed by short index, by name or by a base-36
 * id. addSheetObserver returns an int id, which is what modifySheetObserver and
 * removeSheetObserver take. A negative sheet index there observes every sheet.
 */
interface IBook
{
  /**
   * Adds an observer to the view of the sheet specified by the index.<br>
   * Registers interest in ranges of cells, updates of cell values and
   * styles.<br>
   * Cell value changes in the specified observer range triggers a
   * JSSheetEvent delivered to this class's update() method.
   *
   * @param index index of the sheet which is being observed. If a
   * sheet index of less than 0 is specified, all sheets in the workbook are
   * observed.
   *
   * @param range the range for which the observer must be notified
   * of events.
   *
   * @return id of the observer.
   * @exception CException CException
   *
   * @see  com.drabevan.jwc.orb.CSheetView
   * @see  com.drabevan.jwc.orb.CRange
   * @see  com.drabevan.jwc.orb.CSheetListener#update
   * @see  com.drabevan.jwc.jsheet.SheetEvent
   */
  public int addSheetObserver(short index, CRange range)
      throws CException;

  /**
   * Adds an observer to the view of the sheet specified by the index.<br>
   * Registers interest in ranges of cells, updates of cell values and
   * styles.<br>
   * Cell value changes in the specified observer range triggers a
   * JSSheetEvent delivered to this class's update() method.
   *
   * @param index index of the sheet which is being observed. If a
   * sheet index of less than 0 is specified, all sheets in the workbook are
   * observed.
   *
   * @param range the range for which the observer must be notified
   * of events.
   *
   * @return id of the observer.
   * @exception CException CException
   *
   * @see  com.drabevan.jwc.orb.CSheetView
   * @see  com.drabevan.jwc.orb.CRange
   * @see  com.drabevan.jwc.orb.CSheetListener#update
   * @see  com.drabevan.jwc.jsheet.SheetEvent
   */
  public int addSheetObserver(short index, CRange range, boolean isPartialRow, int type)
      throws CException;


  /**
   * Modifies an existing observer .<br>
   *
   * @param observerID id of the observer to be modified.
   *
   * @param range the range for which the observer must be notified
   * of events.
   *
   * @exception CException CException
   *
   * @see #addSheetObserver(short, CRange)
   */
  public void modifySheetObserver(int observerID, CRange range)
      throws CException;

  /**
   * Removes an observer previously added by the addSheetObserver() method.<br>
   *
   **/
  public void removeSheetObserver(int observerID);

  /**
   * Gets CORBA CBook object which is used by the client's ISheet and IBook s.
   * @exception CException CException
   * @return CORBA CBook object.
  **/
  public CBook getCBook() throws CException;


  /**
   * Gets the currently active sheet in the workbook.<br>
   * @exception CException CException
   *
   * @return currently active ISheet .
   */
  public ISheet getSheet() throws CException;


  /**
   * Gets an ISheet by index.<br>
   * @exception CException CException
   *
   * @param index index of the sheet in the workbook.
   * @return ISheet.
   *
   * @see #getActiveSheet
   */
  public ISheet getSheetAt(short index) throws CException;

  /**
   * Makes current sheet in workbook active.<br>
   * @exception CException CException
   *
   * @param index Index of the sheet to be activated in the workbook.
   *
   * @see #getActiveSheet
   */
  public void setActiveSheet(short index) throws CException;

  /**
   * Gets the currently active sheet's index in the workbook.<br>
   * @exception CException CException
   *
   * @return index of active sheet.
   *
   * @see #setActiveSheet
   */
  public short getActiveSheet() throws CException;


  /**
   * Gets the name id for the sheet with the given index.
   * @exception CException CException
   *
   * @return the id of the given sheet number.
   */
  public short getNameID(short index) throws CException;


  /**
   * Gets the name id for the sheet specified in the String param.
   * @exception CException CException
   * @return the id of the given sheet name.
   */
  public short getNameID(String sheetname) throws CException;

  /**
   * Gets the name of sheets in workbook.
   * @exception CException CException
   * @return array of String object containing the sheetnames.
   */
  public String[] getSheetNames() throws CException;


  /**
   * Gets the index of the sheet specified by the Integer base 36 number.
   * @exception CException CException
   * @return the index of the sheet.
   */
  public short getIndex(short base36) throws CException;

  public void close() throws CException;

  public void close(boolean saveBook) throws CException;
}

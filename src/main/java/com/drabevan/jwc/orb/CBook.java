/*
 * Declares the workbook operations a client calls through a CORBA object reference, together with
 * the integer and boolean codes those operations take or return. CBookHelper turns a raw reference
 * into this type. Each Holder parameter is a CORBA out parameter whose value field the call fills
 * in.
 */
package com.drabevan.jwc.orb;

public interface CBook extends org.omg.CORBA.Object {

  public final static int RECALC_COL = 1;
  public final static int RECALC_ROW = 2;
  public final static int RECALC_NATURAL = 3;

  /**
   * PROTECTION_READ to PROTECTION_MERGE are distinct powers of two, so a combination such as
   * READ|WRITE equals 3 and each right can be tested with a bitwise AND; NONE is 0.
   */
  public final static int PROTECTION_NONE = 0;
  public final static int PROTECTION_READ = 1;
  public final static int PROTECTION_WRITE = 2;
  public final static int PROTECTION_GRANT = 4;
  public final static int PROTECTION_SAVE = 8;
  public final static int PROTECTION_LOCKED = 16;
  public final static int PROTECTION_MERGE = 32;

  public final static boolean ENCRYPT = true;
  public final static boolean NO_ENCRYPT = false;

  /**
   * Match the boolean readWrite parameter of setPassword and isPasswordSet.
   */
  public final static boolean READWRITE_PASSWORD = true;
  public final static boolean READONLY_PASSWORD = false;

  public final static int SAVE_123_1A = 1;
  public final static int SAVE_123_20 = 2;
  public final static int SAVE_DIF = 3;
  public final static int SAVE_SYLK = 4;
  public final static int SAVE_TEXT = 5;
  public final static int SAVE_HTML = 6;
  public final static int SAVE_WINGZ2 = 10;
  public final static int SAVE_WINGZ3 = 11;
  public final static int SAVE_WINGZ4 = 12;
  public final static int SAVE_EXCEL95 = 15;
  public final static int SAVE_EXCEL97 = 16;

  /**
   * These are consecutive codes from 1 to 5, not bit flags, so they are compared for equality.
   */
  public final static int QSAVE_OK = 1;
  public final static int QSAVE_OSPERM = 2;
  public final static int QSAVE_INUSE = 3;
  public final static int QSAVE_NOPERM = 4;
  public final static int QSAVE_RECOVERED = 5;

  /**
   * Powers of two, like the protection codes, so they can be combined with bitwise OR.
   */
  public final static int MOD_ANY = 1;
  public final static int MOD_USER = 2;
  public final static int MOD_USER_NOSAVE = 4;

  public String getFullName() throws CException;

  public CSheet getSheet(short sheetIndex) throws CException;

  public short insertSheetAt(short sheetIndex, String name) throws CException;

  public void deleteSheet(short sheetIndex) throws CException;

  public void moveSheet(short oldIndex, short newIndex) throws CException;

  public short getInitialSheet() throws CException;

  public void setInitialSheet(short sheetIndex) throws CException;

  public CSheetInfo[] getSheetNames() throws CException;

  public void setSheetName(short sheetIndex, String newName) throws CException;

  /**
   * firstSheet is an out parameter set by the call, alongside the returned array of ranges; redo
   * works the same way.
   */
  public CRange[] undo(org.omg.CORBA.ShortHolder firstSheet) throws CException;

  public CRange[] redo(org.omg.CORBA.ShortHolder firstSheet) throws CException;

  public boolean isUndoable() throws CException;

  public boolean isRedoable() throws CException;

  /**
   * Unlike most operations here, recalc and recalcRange declare no CException.
   */
  public void recalc(boolean force);

  public void recalcRange(short root, CRange rng);

  public void setRecalcMode(boolean automatic) throws CException;

  public boolean getRecalcMode() throws CException;

  public void setRecalcIterationNum(int num) throws CException;

  public int getRecalcIterationNum() throws CException;

  public void setRecalcIterationRange(short sheetIndex, CRange range, double maxChange, int maxIterations) throws CException;

  /**
   * All four arguments are holders filled in by the call, mirroring the inputs of
   * setRecalcIterationRange.
   */
  public void getRecalcIterationRange(org.omg.CORBA.ShortHolder sheetIndex, CRangeHolder range, org.omg.CORBA.DoubleHolder maxChange, org.omg.CORBA.IntHolder maxIterations) throws CException;

  public void setRecalcType(int type) throws CException;

  public int getRecalcType() throws CException;

  public void setNamedRange(String name, NamedRange range) throws CException;

  public NamedRange getNamedRange(String name) throws CException;

  public String[] getNamedRanges() throws CException;

  public void renameRangeName(String oldName, String newName) throws CException;

  public void removeRangeName(String name) throws CException;

  public void addProtection(String id, int type) throws CException;

  public void removeProtection(String id, int type) throws CException;

  public CProtection[] getProtectionList() throws CException;

  public void removeAllProtection() throws CException;

  public void addSheetProtection(short sheetIndex, String id, int type) throws CException;

  public void removeSheetProtection(short sheetIndex, String id, int type) throws CException;

  public CProtection[] getSheetProtectionList(short sheetIndex) throws CException;

  public int getProtection() throws CException;

  public int getSheetProtection(short sheetIndex) throws CException;

  public void setPassword(String password, String userId, boolean readWrite) throws CException;

  public boolean isPasswordSet(boolean readWrite) throws CException;

  public void save() throws CException;

  public void saveAsType(int type, String filename) throws CException;

  public void saveCopy(String filename) throws CException;

  public int isSaveable() throws CException;

  public int isModified() throws CException;

  public void clearModified(int modType) throws CException;

  public int addFacet(int facetType, boolean returnInterface) throws CException;

  public void deleteFacet(int facetId) throws CException;

  public int[] facetList(int facetType) throws CException;

  public CFacet getFacet(int facetId) throws CException;

  /**
   * Takes a CBookObserver and returns an ObserverManager object reference.
   */
  public ObserverManager addObserver(CBookObserver observer) throws CException;

  public EvaluateValue Evaluate(String s) throws CException;

  public void closeBook() throws CException;

  public String[] getUserList() throws CException;

  public String[] getCustomFormats() throws CException;

  public Object _deref();

}

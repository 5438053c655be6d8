/*
 * Declares the remote operations on a spreadsheet sheet that a client calls through a CORBA
 * reference, together with int constants grouped by prefix. Every operation declared here can
 * throw CException, so callers handle one checked exception type for all of them. Cells and ranges
 * are passed as CCell and CRange values. The observer-adding calls each hand back an
 * ObserverManager.
 */
package com.drabevan.jwc.orb;

public abstract interface CSheet extends org.omg.CORBA.Object{
	
	/**
	 * READ and WRITE occupy separate bits, 1 and 2, so OR-ing both gives 3.
	 */
	public static final int CELLFLAG_READ = 1;
	public static final int CELLFLAG_WRITE = 2;
	/**
	 * Each group numbers its members from 1, so 0 matches no member. The same number recurs across
	 * groups: 1 is DRAGANDDROP_COPY, SIZE_LASTROW, PASTE_ADD, FIND_TEXT and more. An int alone
	 * therefore does not show which group it belongs to.
	 */
	public static final int DRAGANDDROP_COPY = 1;
	public static final int DRAGANDDROP_MOVE = 2;
    /**
     * Six selectors, numbered 1 to 6, covering the last row, column or cell, each with a _WITHDATA
     * variant.
     */
    public static final int SIZE_LASTROW = 1;
    public static final int SIZE_LASTCOL = 2;
    public static final int SIZE_LASTROW_WITHDATA = 3;
    public static final int SIZE_LASTCOL_WITHDATA = 4;
    public static final int SIZE_LASTCELL = 5;
    public static final int SIZE_LASTCELL_WITHDATA = 6;
	
	
    /**
     * Runs 1 to 6: four arithmetic modes, then values-only and formulas-only.
     */
    public static final int PASTE_ADD = 1;
    public static final int PASTE_DIVIDE = 2;
    public static final int PASTE_MULTIPLY = 3;
    public static final int PASTE_SUBTRACT = 4;
    public static final int PASTE_VALUES = 5;
    public static final int PASTE_FORMULAS = 6;
    public static final int FIND_TEXT = 1;
    public static final int FIND_VALUES = 2;
    public static final int FIND_FORMULAS = 3;
    public static final int FIND_CRITERIA = 4;
    public static final int SORT_BYROW = 1;
	public static final int SORT_BYCOL = 2;
    /**
     * Formats run 1 to 7. Nothing in the interface's types ties them to a particular int
     * parameter.
     */
    public static final int FILE_EPS = 1;
    public static final int FILE_EPSI = 2;
    public static final int FILE_GIF = 3;
	public static final int FILE_INSET = 4;
	public static final int FILE_TEXT = 5;
	public static final int FILE_HTML = 6;
	public static final int FILE_XML = 7;
	/**
	 * Also separate bits, 1 and 2, like the cell flags.
	 */
	public static final int HTML_INC_TD = 1;
	public static final int HTML_INC_HD = 2;
	public abstract String getName() throws CException;
	public abstract void setCellValue(CCell ccell, CValue cvalue)throws CException;
	public abstract void setRangeValues(CRange crange, CValue acvalue[])throws CException;
	public abstract void setCellEntry(CCell ccell, String s)throws CException;
	public abstract void setRangeEntry(CRange crange, String as[])throws CException;
	public abstract String getCellEntry(CCell ccell)throws CException;
	public abstract String[] getRangeEntry(CRange crange)throws CException;
	public abstract CCellData getCellData(CCell ccell)throws CException;
	public abstract CCellData[] getRangeData(CRange crange)throws CException;
	/**
	 * The clearing, clipboard, protection and fill calls take CRange arrays, so one call can cover
	 * several ranges. deleteLeft, deleteUp, insertRight and insertDown each take a single CRange.
	 */
	public abstract void clearAll(CRange acrange[])throws CException;
	public abstract void clearFormula(CRange acrange[])throws CException;
	public abstract void clearData(CRange acrange[])throws CException;
	public abstract void cut(CRange acrange[])throws CException;
	public abstract void copy(CRange acrange[])throws CException;
	public abstract void copyWithData(String s)throws CException;
	/**
	 * Returns ranges instead of void, so the caller gets a CRange array back from the paste.
	 */
	public abstract CRange[] paste(CRange acrange[])throws CException;
	public abstract void clearClipboard()throws CException;
	public abstract boolean canPaste()throws CException;
	public abstract CRange dragAndDrop(CRange crange, CRange crange1, int i)throws CException;
	public abstract CSheetView getSheetView()throws CException;
	public abstract CCell getLastCell(int i, int j)throws CException;
	public abstract CImage newChartImage(String name, String s1, CRange crange,int type,int styleId)throws CException;
	public abstract String newChart(String name, String s1, CRange crange,int type,int styleId)throws CException;
	public abstract String[] getChartList()throws CException;
	public abstract CImage getChart(String s)throws CException;
	public abstract void deleteChart(String s)throws CException;
	/**
	 * addChartObserver, addObserver and addCacheableObserver each return an ObserverManager.
	 */
	public abstract ObserverManager addChartObserver(CChartObserver cchartobserver, String s)throws CException;
	public abstract void addProtection(CRange acrange[], String s, int i)throws CException;
	public abstract void removeProtection(CRange acrange[], String s, int i)throws CException;
	public abstract CProtection[] getProtectionList()throws CException;
	public abstract int getCellProtection(CCell ccell)throws CException;
	public abstract void copyDown(CRange acrange[])throws CException;
	public abstract void copyRight(CRange acrange[])throws CException;
	public abstract void deleteLeft(CRange crange)throws CException;
	public abstract void deleteUp(CRange crange)throws CException;
	public abstract void insertRight(CRange crange)throws CException;
	public abstract void insertDown(CRange crange)throws CException;
	public abstract void pasteSpecial(CRange acrange[], int i)throws CException;
	public abstract CCell find(CCell ccell, String s, int i)throws CException;
	public abstract int replaceAll(CCell ccell, String s, String s1, int i)throws CException;
	public abstract void determinant(CRange crange, CCell ccell)throws CException;
	public abstract void invert(CRange crange, CRange crange1)throws CException;
	public abstract void multiply(CRange crange, CRange crange1, CRange crange2)throws CException; 
	public abstract void nsolve(CRange crange, CRange crange1)throws CException; 
	public abstract void regress(CRange crange, CRange crange1, CRange crange2)throws CException; 
	public abstract CRange transpose(CRange crange)throws CException;
	public abstract void setTableRange(CRange crange)throws CException; 
	public abstract CRange getTableRange()throws CException;
	public abstract void setInputCell(int i, CCell ccell, CCell ccell1)throws CException;
	/**
	 * Takes two CCellHolder arguments, following the CORBA holder pattern for out parameters, in
	 * addition to returning an int.
	 */
	public abstract int getInputCell(CCellHolder ccellholder, CCellHolder ccellholder1)throws CException;
	public abstract void recalcTable()throws CException;
	public abstract void setSortRange(CRange crange)throws CException;
	public abstract CRange getSortRange()throws CException;
	public abstract void setSortKeys(CSortKeys acsortkeys[])throws CException;
	public abstract CSortKeys[] getSortKeys()throws CException;
	public abstract void removeSortKeys()throws CException;
	public abstract void sortNow(boolean flag)throws CException;
	public abstract void saveRangeAs(String s, CRange acrange[], int i)throws CException;
	public abstract void distribute(CRange crange, CRange crange1)throws CException;
	/**
	 * Evaluate is capitalised, unlike the other operations, so callers must use that exact
	 * spelling.
	 */
	public abstract EvaluateValue Evaluate(String s)throws CException;
	public abstract ObserverManager addObserver(CSheetObserver csheetobserver, CRange crange)throws CException;
	public abstract ObserverManager addCacheableObserver(CSheetObserver csheetobserver, CRange crange, boolean flag, int i)throws CException;
	public abstract String getCellHTML(CCell ccell, int i)throws CException;
	public abstract String getRangeHTML(CRange crange, int i)throws CException;
	/**
	 * Unqualified Object here means java.lang.Object, because the interface names
	 * org.omg.CORBA.Object in full.
	 */
	public abstract Object _deref();
	   
	

}

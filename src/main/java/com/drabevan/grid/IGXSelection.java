/*
 * Declares selection queries and edits for a grid: setting and shifting the selected range,
 * testing rows, columns and cells, finding the range under a mouse point, and listing selected
 * rows and columns.
 */
package com.drabevan.grid;

public abstract interface IGXSelection {
    public void                     shiftSelectionRange(int nOldCurRow, int nOldCurCol, 
                                        int nNewCurRow, int nNewCurCol, boolean bUpdateSelection);
    public boolean                  setSelectRange(GXRange range, boolean bUpdateCurRngLocation);
    public boolean                  isRowBeSelected(int nRow);
    public boolean                  isColBeSelected(int nCol);
    public boolean                  isCellBeSelected(int nRow, int nCol);
    public GXRange                  getRangeAtRowCol(int xMouse, int yMouse);
    public int []                   getSelectedRows();
    public int []                   getSelectedCols();
    /**
     * The underscore methods share their names with java.util.Vector's size, isEmpty, contains,
     * elementAt, removeElement, removeAllElements and lastElement, and use Object elements.
     */
    public int                      _size();
    public boolean                  _isEmpty();
    public boolean                  _contains(Object elem);
    public Object                   _elementAt(int nIndex);
    public boolean                  _removeElement(Object elem);
    public void                     _removeAllElements();
    public Object                   _lastElement();
}

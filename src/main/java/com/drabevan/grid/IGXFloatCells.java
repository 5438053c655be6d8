/*
 * Declares float-cell handling backed by a GXSpanCellPool: a mode setting, clearing, checking and
 * updating floated cells, looking up and setting their span, and recomputing span ranges, several
 * with a vertical or horizontal flag.
 */
package com.drabevan.grid;

public abstract interface IGXFloatCells {
    public GXSpanCellPool       getFloatCellsPool();
    public void                 setFloatCellsMode(int nMode, boolean bUpdateCurCell);
    public int                  getFloatCellsMode();
    public void                 clearFloatCells();
    public boolean              canFloatCell(int nH, int nV, boolean bUpdateCurCell);
    public void                 updateFloatedCell(int nRow, int nCol, boolean bVertical);
    public void                 onSpanCell(int nRow, int nCol);
    public GXRange              getFloatedCellRowCol(int nRow, int nCol, boolean bRow);
    public boolean              setFloatedCellRowCol(GXRange span, boolean bVertical);
    /**
     * IGXMergeCells.updateSpanCellsRange has the same signature, so a class implementing both
     * interfaces satisfies both with one method.
     */
    public void                 updateSpanCellsRange(int nMinRow, int nMinCol, 
                                    int nMaxRow, int nMaxCol, boolean bVertical);
}

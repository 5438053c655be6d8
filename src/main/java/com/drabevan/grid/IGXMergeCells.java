/*
 * Declares merged-cell handling that parallels IGXFloatCells: a GXSpanCellPool, a mode, clearing,
 * checks on whether cells or two styles can merge, merging at a cell, looking up the merged range
 * around a cell, and setting or undoing a merge.
 */
package com.drabevan.grid;

public abstract interface IGXMergeCells {
    public GXSpanCellPool       getMergeCellsPool();
    public void                 setMergeCellsMode(int nMode, boolean bUpdateCurCell);
    public int                  getMergeCellsMode();
    public void                 clearMergeCells();
    public boolean              canMergeCell(int nNewRow, int nNewCol, GXStyle style, int nDir);
    public boolean              canMergeCells(GXStyle a, GXStyle b);
    public void                 mergeCell(int nNewRow, int nNewCol);
    /**
     * These three lookup overloads differ only in their last argument, which is an int type, a
     * boolean, or nothing at all.
     */
    public GXRange              getMergedCellRowCol(int nRow, int nCol, int nType);
    public GXRange              getMergedCellRowCol(int nRow, int nCol, boolean bMerged);
    public GXRange              getMergedCellRowCol(int nRow, int nCol);
    
    public boolean              setMergeCellRowCol(GXRange span, boolean bUnmerge);
    public void                 updateSpanCellsRange(int nMinRow, int nMinCol,
                                    int nMaxRow, int nMaxCol, boolean bVertical);
}

/*
 * Declares row and column resizing by mouse: starting, moving and ending tracking, plus callbacks
 * that report a row's new height or a column's new width.
 */
package com.drabevan.grid;

import java.awt.Dimension;

public abstract interface IGXResizing {
    public void     onChangedRowHeightPerDragging(int nRow, int nNewHeight);
    public void     onChangedColWidthPerDragging(int nRow, int nNewWidth);
    public boolean  onStartTracking(int xSelStart, int ySelStart, int nHit);
    public boolean  onMoveTracking(int xSelEnd, int ySelEnd, Dimension selTableScroll);
    public void     onEndTracking(int xSelEnd, int ySelEnd, Dimension selTableScroll);
}

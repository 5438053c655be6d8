/*
 * Declares mouse dragging of a selection: a start at a row and column with mouse coordinates,
 * moves, and a drop with a copy flag, plus painting of the drag image.
 */
package com.drabevan.grid;

public abstract interface IGXDragDrop {
    public GXCell       getDragOffset(GXCell cell);
    public void         printDragImg(int x, int y, boolean bPrintDragCursor, 
                                boolean bPrintDefBackImg, boolean bSelectionBound);
    public boolean      onSelDragStart(int row, int col, int xMouse, int yMouse);
    public boolean      onSelDragMove(int xMouse, int yMouse);
    public boolean      onSelDragDrop(int xMouse, int yMouse, boolean bCopy);
}

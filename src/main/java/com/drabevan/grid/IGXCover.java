/*
 * Declares cover handling for a grid: finding the cover at a cell, adding, removing and indexed
 * access to covers, computing a cover's rectangle from a GXRange, and painting covers with AWT
 * Graphics.
 */
package com.drabevan.grid;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract interface IGXCover {
    public GXCell       isCellBeCovered(int nRow, int nCol);
    public void         updateCovers(int nGridRow, int nGridCol, 
                                int nRows, int nCols, boolean bRedraw);
    public boolean      removeCover(GXCell cover);
    public void         addCover(GXCover cover);
    public int          getCoverCount();
    public GXCover      getCoverAt(int ith);
    public Rectangle    calcCoverRect(GXRange rng);
    /**
     * This overload fills a caller-supplied Rectangle instead of returning one, and also takes a
     * scroll offset as a Dimension.
     */
    public void         calcCoverRect(GXRange rng, Rectangle rect, Dimension scroll);
    public void         paintCovers(Graphics g);
}

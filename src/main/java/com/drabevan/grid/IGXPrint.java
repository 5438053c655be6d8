/*
 * Declares printing of a grid through AWT: to a Graphics or a PrintJob, with four page margins,
 * page preparation that returns a Vector, and variants limited to a GXRange, a page span or the
 * selection, optionally with a title on each page.
 */
package com.drabevan.grid;

import com.drabevan.jwc.jsheet.Range;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.util.Vector;

public abstract interface IGXPrint {
    public void                         print(Graphics g);
    public void                         print(PrintJob pj);
    public int                          getLeftMargin();
    public int                          getTopMargin();
    public int                          getRightMargin();
    public int                          getBottomMargin();

    public void                         setLeftMargin(int nX);
    public void                         setTopMargin(int nY);
    public void                         setRightMargin(int nX);
    public void                         setBottomMargin(int nY);
    /**
     * Returns a raw Vector, so callers must cast its elements.
     */
    public Vector                       onPreparePrinting(int nFromPage, int nToPage);
    public void                         print(Graphics g, GXRange printRange, 
                                            Dimension pageSize);
    /**
     * Unlike IGXCover.calcCoverRect, this also takes the printed range besides the cover range.
     */
    public Rectangle                    calcCoverRect(GXRange printRange, GXRange rng);

    /**
     * The page span is given as first and last page numbers.
     */
    public void                         print(String titleOnTopOfPages, 
                                            PrintJob pj, int nFirstPageNo, 
                                            int nLastPageNo);
    /**
     * Range here is the jsheet type, not GXRange, so page spans use a different range class than
     * grid cells.
     */
    public void                         print(String titleOnTopOfPages, 
                                            PrintJob pj, Range srcPageRange);
    public void                         printSelection(String titleOnTopOfPages, 
                                            PrintJob pj, Range srcPageRange);  
    public void                         printSelectedRange(Graphics g, 
                                            GXRange printRange, Dimension pageSize);  
    public void                         printSelection(PrintJob pj);
}

/*
 * Carries out row-height and column-width resizing by mouse drag for a GXCore1 grid and keeps no
 * state of its own: the sizing rectangles, tracking sizes and flags it reads and writes all live
 * in the target. A drag runs as onStartTracking, which may refuse it, then any number of
 * onMoveTracking calls that draw a one-pixel sizing line in XOR mode, then onEndTracking, which
 * stores the new size and clears the tracking state. The stored size passes through
 * onChangedColWidthPerDragging or onChangedRowHeightPerDragging, which apply the track mode from
 * GXProperties and fire a size-finished grid event.
 */
package com.drabevan.grid;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;

public class GXResizingImp implements IGXResizing, Serializable
{

    public GXResizingImp(GXCore1 target)
    {
     // Every method uses the target without a null check, so it must not be null.
     m_target = target;
    }

///////////////////////////////////////////////////////////////////////////
//

    public void setSizingRectX (Rectangle rect)
    {
        // These accessors write straight through to the target's fields, so the rectangle drawn by
        // one onMoveTracking call is the one the next call erases.
        m_target.m_rectDraggingX = rect;
    }

    public Rectangle getSizingRectX ()
    {
        return m_target.m_rectDraggingX;
    }

    public void setSizingRectY (Rectangle rect)
    {
        m_target.m_rectDraggingY = rect;
    }

    public Rectangle getSizingRectY ()
    {
        return m_target.m_rectDraggingY;
    }

    public int getTrackingRowHeight ()
    {
    	return m_target.m_nTrackingRowHeight;
    }

    public void setTrackingRowHeight (int rowHeight)
    {
        m_target.m_nTrackingRowHeight = rowHeight;
    }

    public int getTrackingColWidth ()
    {
    	return m_target.m_nTrackingColWidth;
    }

    public void setTrackingColWidth (int colWidth)
    {
        m_target.m_nTrackingColWidth = colWidth;
    }


    public int getTrackingCellX ()
    {
        return m_target.m_nTrackingCellX;
    }

    public int getTrackingCellY ()
    {
        return m_target.m_nTrackingCellY;
    }


    public void onChangedRowHeightPerDragging(int rowID, int rowHeigth)
    {
        m_target.setCurrentCellStyle (new GXStyle());

        // In all-track mode the height is raised to the grid minimum and stored for each row from
        // the first non-header row on; single-track stores it for rowID only; no-track stores
        // nothing, but the event and the layout still happen.
        int mode = m_target.getParam().getProperties().getTrackRowHeightMode();

        if (mode == GXProperties.modeAllTrack)
        {
            int minHeight = m_target.getParam().getMinRowHeight();

            rowHeigth = rowHeigth > minHeight ? rowHeigth : minHeight;

            for (int i = m_target.getHeaderRows(); i < m_target.getRowCount(); i++)
                m_target.storeRowHeight(i, rowHeigth);
        }
        else if (mode == GXProperties.modeSingleTrack)
        {
            // A height below 3 uses the one-argument storeRowHeight instead of the dragged value,
            // so a drag to 2 pixels does not store 2.
            if (rowHeigth < 3)
            {
                m_target.storeRowHeight(rowID);
            }
            else
                m_target.storeRowHeight(rowID, rowHeigth);
        }

        // 12: row height changed
        GXGridEvent eve = new GXGridEvent(m_target, GXGridEvent.SIZE_ROW_FINISHED,
                                             new Integer(rowID));
        // The event carries the row id as an Integer, and doLayout runs only after listeners have
        // seen it.
        m_target.processGXGridEvent(eve);

        m_target.doLayout();
    }


    public void onChangedColWidthPerDragging(int colID, int colWidth)
    {
      // The current cell style is set to null before any width is stored.
      m_target.setCurrentCellStyle (null);

      int mode = m_target.getParam().getProperties().getTrackColWidthMode();

      if (mode == GXProperties.modeAllTrack)
      {
         int minWidth = m_target.getParam().getMinColWidth();

         // Example: with a minimum of 10, a drag to 6 stores 10 for every non-header column.
         colWidth = colWidth > minWidth ? colWidth : minWidth;

         for (int i = m_target.getHeaderCols(); i < m_target.getColCount(); i++)
            m_target.storeColWidth(i, colWidth);
      }
      else if (mode == GXProperties.modeSingleTrack)
   {
      if (colWidth < 3)
         m_target.storeColWidth(colID);
      else
         m_target.storeColWidth(colID, colWidth);
   }

   // 11: column width changed
   GXGridEvent eve = new GXGridEvent(m_target, GXGridEvent.SIZE_COLUMN_FINISHED,
                             new Integer(colID));
      m_target.processGXGridEvent(eve);

   m_target.doLayout();
    }

    // drag states: 6 = vertical sizing, 7 = horizontal sizing, 8 = both
    public boolean onStartTracking (int trackingRow,
                                    int trackingCol,
                                    int dragState)
    {
        // It is cleared first so that onEndTracking can tell a click with no movement from a real
        // drag.
        m_target.setTrackingMove (false);

        // A grip inside the cell area, with row and column both above 0, is refused when the
        // target allows sizing only in the headers.
        if (trackingRow > 0 && trackingCol > 0)
            if (m_target.isSizingOnlyHeaders())
                return false;

        // For a single direction both target callbacks must agree, and the start callback runs
        // only if the first one returns true. State 8 skips both callbacks and is checked only
        // against the track modes below.
        if ( (dragState == 7
               && !(m_target.onTrackColWidth (trackingCol) &&
                    m_target.onTrackColWidthStart (trackingCol)))
             || (dragState == 6
                 && !(m_target.onTrackRowHeight (trackingRow) &&
                      m_target.onTrackRowHeightStart (trackingRow)))
        )
        {
            return false;
        }

        // No-track mode refuses any drag that would change that dimension, including the combined
        // state 8.
        if ((dragState == 7 ||
             dragState == 8 )
            && this.m_target.getParam().getProperties().getTrackColWidthMode() == GXProperties.modeNoTrack)
            return false;

        if ((dragState == 6 ||
             dragState == 8)
            && this.m_target.getParam().getProperties().getTrackRowHeightMode() == GXProperties.modeNoTrack)
            return false;

        // These are set only after every check has passed, so a refused drag leaves tracking off.
        m_target.setDragState (dragState);
        m_target.setTrackingState (true);

        return true;
    }


    public boolean onMoveTracking (int trackingRow, int trackingCol, Dimension sizedCell)
    {
        // Moves that arrive without an accepted start are ignored; this method returns true in
        // every case.
        if (!m_target.isTracking())
            return true;

        m_target.setTrackingMove (true);

        boolean stat = false;

        // State 8 draws without asking the target; a single direction is drawn only if its move
        // callback accepts the new position.
        if (m_target.getDragState() == 8)
            stat = true;
        else if (m_target.getDragState() == 7)
            stat = m_target.onTrackColWidthMove (trackingCol, sizedCell.width);
        else if (m_target.getDragState() == 6)
            stat = m_target.onTrackRowHeightMove (trackingRow, sizedCell.height);

        if (stat == false)
            return true;

        Graphics pDC = m_target.getGraphics();

        if (pDC == null)
            return true;

        pDC.setColor(m_target.getBackground());

        // In XOR mode, painting the same rectangle twice restores the pixels, and the blocks below
        // erase the previous line that way.
        pDC.setXORMode (m_target.getSizeLineColor());

        // erase the previous sizing lines
        if (m_target.getDragState() == 7 || m_target.getDragState() == 8)
     {
         Rectangle pRect = this.getSizingRectX();
         if (pRect != null)
             pDC.fillRect(pRect.x, pRect.y, pRect.width, pRect.height);
   }

   if (m_target.getDragState() == 6 || m_target.getDragState() == 8)
   {
       Rectangle pRect = this.getSizingRectY();
         if (pRect != null)
            pDC.fillRect(pRect.x, pRect.y, pRect.width, pRect.height);
   }

        if (m_target.getDragState() == 7 || m_target.getDragState() == 8)
        {
            // sizedCell.width is used as the x position of the line, which runs from below header
            // row 0 down to the grid height.
            Rectangle rect = new Rectangle (sizedCell.width,
                                            m_target.getInsets().top + m_target.getRowHeight(0),
                                            1,
                                            m_target.getGridDimension().height - m_target.getRowHeight(0));
            this.setSizingRectX(rect);

            pDC.fillRect(rect.x, rect.y, rect.width, rect.height);
   }

        if (m_target.getDragState() == 6 || m_target.getDragState() == 8)
        {
            // sizedCell.height is used as the y position, and the line starts to the right of
            // header column 0.
            Rectangle rect = new Rectangle (m_target.getInsets().left + m_target.getColWidth(0),
                                            sizedCell.height,
                                            m_target.getGridDimension().width - m_target.getColWidth(0),
                                            1);
            this.setSizingRectY(rect);

            pDC.fillRect(rect.x, rect.y, rect.width, rect.height);
   }

        if (m_target.getDragState() == 7 || m_target.getDragState() == 8)
        {
            // Outside all-track mode the header strip from the tracked cell to the right edge is
            // repainted.
            if ( m_target.getParam().getProperties().getTrackColWidthMode() == GXProperties.modeAllTrack)
            {
                // headers are not redrawn while all columns are tracked
            }
            else
            {
                Rectangle rect = new Rectangle (this.getTrackingCellX(), m_target.getInsets().top,
                                                m_target.getInsets().left + m_target.getGridDimension().width - this.getTrackingCellX(),
                                                m_target.getRowHeight(0));
                pDC = m_target.getGraphics();

                if (pDC != null)
                    m_target.update(pDC, rect.x, rect.y, rect.width, rect.height);
            }
   }

   if (m_target.getDragState() == 6 || m_target.getDragState() == 8)
   {
       if (m_target.getParam().getProperties().getTrackRowHeightMode() == GXProperties.modeAllTrack)
       {
           // headers are not redrawn while all rows are tracked
       }
       else
       {
           // The row header column is repainted the same way, from the tracked cell down to the
           // bottom of the grid.
           Rectangle rect = new Rectangle ( m_target.getInsets().left,
                                            this.getTrackingCellY(),
                                            m_target.getColWidth(0),
                                            m_target.getInsets().top
                                            + m_target.getGridDimension().height - this.getTrackingCellY() );

           pDC = m_target.getGraphics();
           if (pDC != null)
               m_target.update (pDC,
                                   rect.x, rect.y,
                          rect.width, rect.height);
       }
   }

   // This disposes the last Graphics that was obtained.
   if (pDC != null)
       pDC.dispose();

        return true;
    }


    public void onEndTracking (int row, int col, Dimension sizeData)
    {
   if (m_target.getAwtComponent() != null &&
      m_target.getAwtComponent().isShowing())
         return;
        // The column and row parts run independently, so state 8 applies both.
        if (m_target.getDragState() == 7 || m_target.getDragState() == 8)
        {
        	if (m_target.onTrackColWidthEnd (col, sizeData.width) == true)
            {
                if (m_target.isTrackingMove() == true)
                {
                    // The tracking width is stored before setColWidth applies the dropped width,
                    // and it is reset to 0 afterwards.
                    m_target.storeColWidth(m_target.getTrackColID(), this.getTrackingColWidth());
                    m_target.setColWidth(m_target.getTrackColID(), m_target.getTrackColID(), sizeData.width, null, 0, 0);

                    this.setTrackingColWidth(0);
                    // This call applies the track mode and fires SIZE_COLUMN_FINISHED.
                    this.onChangedColWidthPerDragging(m_target.getTrackColID(), sizeData.width);
                }
            }
     }

   if (m_target.getDragState() == 6 || m_target.getDragState() == 8)
   {
        	if (m_target.onTrackRowHeightEnd (row, sizeData.height) == true)
       {
           if (m_target.isTrackingMove() == true)
           {
               m_target.storeRowHeight(m_target.getTrackRowID(), this.getTrackingRowHeight());
               m_target.setRowHeight(m_target.getTrackRowID(), m_target.getTrackRowID(), sizeData.height, null, 0, 0);

               this.setTrackingRowHeight(0);
               this.onChangedRowHeightPerDragging(m_target.getTrackRowID(), sizeData.height);
           }
       }
   }

        // Only a real drag changes sizes, so only then is the scrollbar refreshed; both paths
        // repaint.
        if (m_target.isTrackingMove() == true)
        {
            m_target.updateScrollbar();
            m_target.update();
        }
   else
        {
            m_target.update();
        }

   // With null rectangles, the first erase of the next drag draws nothing.
   this.setSizingRectX (null);
        this.setSizingRectY (null);
        m_target.setTrackingMove (false);
        m_target.setTrackingState (false);
    }


//////////////////////////////////////////////////////////////////////////////

    protected GXCore1 m_target;
}

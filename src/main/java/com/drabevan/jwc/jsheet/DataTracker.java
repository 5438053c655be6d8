/*
 * Batches sheet changes on a background thread and hands them to a JSClient as SheetEvents.
 * addCellData fills a Hashtable keyed by Cell, so a later entry for the same cell replaces an
 * earlier one, then wakes the sweeper; addStyle, addStyleRange and add queue style ranges and
 * cells. The run loop, every 500 ms or when woken, drains cell data (event 1), style entries (6
 * for one index, 7 for an array) and queued cells read back through ISheet.getCellData (event 1).
 * It stops once cleanup sets m_Finished or target.m_RunThreads turns false.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CRange;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

class DataTracker implements Runnable
{
 private int SLEEP_MILLIS = 1000;

 /**
  * A queued style change: type true means idx holds one style index, false means idxs holds an
  * array.
  */
 public class CellStyles
 {

  public boolean type = false;
  public Range range;
  public int idx;
  public int[] idxs;

  public CellStyles(Range range, int idx)
  {
   this.range = range;
   this.idx = idx;
   this.type = true;
  }

  public CellStyles(Range range, int[] idxs)
  {
   this.range = range;
   this.idxs = idxs;
  }
 }

 Hashtable cellData;
 Vector cellStyles;
 Vector cells;
 Thread  sweeper;
 ISheet sheet;
 JSClient target;
 short idx;
 boolean m_Finished = false;
 Object m_LockObj = new Object();

 public DataTracker(ISheet sheet, JSClient target)
 {
  this.target = target;

  this.sheet = sheet;

  cellData = new Hashtable(10, 10f);
  cellStyles = new Vector(5);
  cells = new Vector(10, 10);

  sweeper = new Thread(this, "DataTracker");
  sweeper.start();
 }

 public void addCellData(CCellData[] data)
 {
  synchronized(cellData)
  {
   // Overwritten on each call, so a drained batch is reported under the last sheet index set here.
   idx = sheet.getIndex();
   for(int i = 0; i < data.length; i++)
   {
    Cell cell = new Cell(data[i].cell);
    cellData.put(cell, data[i]);
   }
  }
  update();
 }

 public void addStyle(CRange cells, int style)
 {
  cellStyles.addElement(new CellStyles(new Range(cells,
                                                 sheet.getIndex()),
                       style));
 }

 public void addStyleRange(CRange ranges, int[] styles)
 {
  cellStyles.addElement(new CellStyles(new Range(ranges,
                                                 sheet.getIndex()),
                       styles));
 }



 void add(Cell cell)
 {
  cells.addElement(cell);
 }

 void update()
 {
  synchronized(this)
  {
   // Interrupting the timed wait in run sends the batch without waiting out the 500 ms.
   sweeper.interrupt();
  }
 }

 public void run()
 {
  CCellData[] data;

  while (target.m_RunThreads && !m_Finished)
  {
   synchronized (m_LockObj)
   {
    if (!m_Finished)
    {

    if (cellData != null && !cellData.isEmpty())
    {
    synchronized(cellData)
    {
     // Copying and clearing under the cellData lock keeps addCellData from adding entries that
     // clear would then lose.
     data = new CCellData[cellData.size()];
     int i = 0;
     for(Enumeration e=cellData.elements(); e.hasMoreElements();)
     {
      data[i++]=(CCellData)e.nextElement();
     }
     cellData.clear();
    }

     target.processSheetEvent(new SheetEvent(target,
                             1,
                             idx, data));
    }

  if(cellStyles != null && !cellStyles.isEmpty())
  {
   synchronized(cellStyles)
   {
   try
   {
    for(Enumeration e=cellStyles.elements(); e.hasMoreElements();)
    {
     CellStyles cs = (CellStyles)e.nextElement();
     if(cs.type)
      target.processSheetEvent(new SheetEvent(target,
                             6,
                            cs.range, cs.idx));
     else
      target.processSheetEvent(new SheetEvent(target,
                             7,
                            cs.range, cs.idxs));
    }
    cellStyles.removeAllElements();
   }
    catch(Exception ex)
   {}
   finally
   {
    // Also cleared in finally, so a failing processSheetEvent drops the queue rather than
    // resending it every sweep.
    cellStyles.removeAllElements();
   }
   }
  }

    // Shadows the field and starts at -1, so no event goes out unless the cell batch is read
    // without error.
    short idx = -1;
    if(cells != null && !cells.isEmpty())
    {

    synchronized(cells)
    {

     data = new CCellData[cells.size()];
     int i = 0;
     // The first queued cell's sheet index labels the whole batch.
     idx = ((Cell)cells.firstElement()).getSheetIndex();

    try
    {
    for(Enumeration e=cells.elements(); e.hasMoreElements();)
    {
     data[i++]=sheet.getCellData((Cell)e.nextElement());
    }
    }
     catch(Exception ex)
    {
     idx = -1;
    }
    finally
    {
     cells.removeAllElements();
    }
    }

    if(idx >= 0)
     target.processSheetEvent(new SheetEvent(target,
                             1,
                             idx, data));
    }
    }
   }

   try
   {
    synchronized(this)
    {
     wait(500L);
    }
   }
   catch(InterruptedException ex) {}
  }
 }

 /**
  * Set under m_LockObj, so a sweep in progress finishes before the loop sees the flag.
  */
 public void cleanup()
 {
  synchronized (m_LockObj)
  {
    m_Finished = true;
  }
 }

}

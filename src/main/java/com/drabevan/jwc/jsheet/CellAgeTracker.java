/*
 * Highlights cells whose values change, in an up colour when a value rises and a down colour when
 * it falls, and fades the highlight off on a daemon thread. cellUpdated compares each new value
 * with the cell's previous one in a TrackData, creates or renews the cell's CellAge, and schedules
 * a TimeData in a list kept sorted by due time. The sweeper in run waits while the list is empty
 * and otherwise ages the head entry when due, rescheduling it until its CellAge reports it is
 * finished. The list and m_agelist are only changed while holding the tracker's monitor.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXCell;
import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CValue;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

class CellAgeTracker implements Runnable
{
    private final static int TICK_NOCHANGE = 0;
    private final static int TICK_UP = 1;
    private final static int TICK_DOWN = 2;
    
    /**
     * Interval between ageing steps, replaced by the target's tracking duration in seconds when
     * that is positive; a duration of 3 gives 3000.
     */
    private int SLEEP_MILLIS = 1000;
    private int MIN_SLEEP_TIME = 250;
    
    private Hashtable m_celllist;
    private Hashtable m_agelist;
    private Vector m_ageTimeList;
    private Thread m_sweeper;
    private Sheet m_sheet;
    private Color m_upcolor;
    private Color m_downcolor;
    private byte m_tracktype;
    
    public CellAgeTracker(Sheet sheet)
    {
        m_sheet = sheet;
        
        m_agelist = new Hashtable();
        m_celllist = new Hashtable();
        m_ageTimeList = new Vector();
        
        m_sweeper = new Thread(this);
        m_sweeper.setDaemon(true);
        m_sweeper.start();
        
        m_upcolor = m_sheet.getTarget().getTrackingUpColor();
        m_downcolor = m_sheet.getTarget().getTrackingDownColor();
        String colortype = m_sheet.getTarget().getTracking();
        // Any tracking string other than the three named ones, compared without case, selects
        // background fade.
        if (colortype.equalsIgnoreCase("Foreground")) {
            m_tracktype = CellAge.HIGHLIGHT_FG;
        }
        else if (colortype.equalsIgnoreCase("Foreground Fade")) {
            m_tracktype = CellAge.HIGHLIGHT_FGFADE;
        }
        else if (colortype.equalsIgnoreCase("Background")) {
            m_tracktype = CellAge.HIGHLIGHT_BG;
        }
        else {
            m_tracktype = CellAge.HIGHLIGHT_BGFADE;
        }
        
        int duration = m_sheet.getTarget().getTrackingDuration();
        if (duration > 0)
            SLEEP_MILLIS = duration*1000;
    }
    
    void cellUpdated(CCell cell, CValue value) {
        GXCell jcell = new GXCell(cell.row,cell.col);
        Color color = m_upcolor;
        int tick;
        boolean doUpdate = true;
        
        if (!m_celllist.containsKey(jcell)) {
            //... keep a track of which cells are being updated.
            TrackData trackdata = new TrackData(value);
            m_celllist.put(jcell,trackdata);
            tick = trackdata.getTickChange();
            // A first value is compared with zero, so 5 reads as up and -2 as down; a first value
            // of zero, or one that is neither number nor date, is still shown as up so every new
            // cell is highlighted.
            if (tick == TICK_NOCHANGE)
                tick = TICK_UP;
        }
        else {
            //... find out if up or down
            TrackData trackdata = (TrackData) m_celllist.get(jcell);
            trackdata.updateValue(value);
            tick = trackdata.getTickChange();
        }
        
        switch (tick) {
            case TICK_UP:
                color = m_upcolor;
                break;
            case TICK_DOWN:
                color = m_downcolor;
                break;
            case TICK_NOCHANGE:
                // An unchanged value leaves any current highlight to keep fading.
                doUpdate = false;
                break;
        }
        
        if (doUpdate) {
          synchronized(this) {
            if (m_agelist.containsKey(jcell)) {
                //... renew age of this cell
                CellAge cellAge = (CellAge) m_agelist.get(jcell);
                // Moving the cell's pending entry to the end of the list pushes its next ageing
                // step a full interval away.
                for (int i = 0; i < m_ageTimeList.size(); i++) {
                    TimeData td = (TimeData) m_ageTimeList.elementAt(i);
                    if (td.getCellAge() == cellAge) {
                        //... reset the age.
                        m_ageTimeList.removeElementAt(i);
                        scheduleTimeData(td);
                        break;
                    }
                }
            }
            else {
                //... age this cell
                CellAge cellAge = new CellAge(m_sheet,jcell,color,m_tracktype);
                TimeData timedata = new TimeData(cellAge, jcell);
                m_agelist.put(jcell,cellAge);
                scheduleTimeData(timedata);
            }
            
            // Setting the colour before rebirth lets a cell that rose and then fell switch from
            // the up to the down colour at full strength.
            CellAge cellAge = (CellAge) m_agelist.get(jcell);
            cellAge.setCellColor(color);
            cellAge.setCellBorn();
            
            //... wake up age tracker thread.
            synchronized(this) {
                notify();
            }
          }
        }
        
        // Dropping the history of an emptied cell makes its next value compare against zero again.
        if (value.is_nullVal()) {
            m_celllist.remove(jcell);
        }
    }
    
    //... put in scheduled position;
    private void scheduleTimeData(TimeData timedata)
    {
        // Every entry is due SLEEP_MILLIS from now, so a new entry is never earlier than the head;
        // an equal due time goes after existing ones, keeping ascending order.
        long curtime = System.currentTimeMillis()+SLEEP_MILLIS;
        timedata.setAgeTime(curtime);
        
        boolean isInserted = false;
        for (int i = 0; i < m_ageTimeList.size(); i++) {
            TimeData tmp = (TimeData) m_ageTimeList.elementAt(i);
            if (tmp.getAgeTime() > curtime) {
                m_ageTimeList.insertElementAt(timedata,i);
                isInserted = true;
                break;
            }
        }
        if (!isInserted) {
            m_ageTimeList.addElement(timedata);
        }
    }
    
    //... sweeper loop: ages each cell when its scheduled time comes
    public void run()
    {
        while (true) {
            long curtime;
            synchronized(this) {
            
            if (m_ageTimeList.size() > 0) {
                TimeData timedata = (TimeData) m_ageTimeList.elementAt(0);
                curtime = timedata.getAgeTime()-System.currentTimeMillis();
                
                if (curtime < MIN_SLEEP_TIME) {
                    m_ageTimeList.removeElementAt(0);
                    boolean finished = timedata.getCellAge().ageMe();
                    
                    //... we need to keep the object around if more ageing is to be done.
                    if (finished) {
                        // Finished means the original colour is back, so the cell is forgotten and
                        // a later update creates a fresh CellAge.
                        m_agelist.remove(timedata.getKey());
                    }
                    else {
                        scheduleTimeData(timedata);
                    }
                    
                    continue;
                }
            }
            else {
                try {
                    synchronized(this) {
                        wait();
                    }
                } catch (InterruptedException err) {
                }
                continue;
            }
            }
            
            try {
                // Sleeps outside the lock so cellUpdated can proceed; since new entries are never
                // due before the head, the wake-up is not late, and an interrupt just makes the
                // loop recheck.
                Thread.sleep(curtime);
            }catch (InterruptedException err) {
            }
        }
    }
    
    class TrackData
    {
        public TrackData(CValue value)
        {
            updateValue(value);
        }
        
        private double m_prevval = 0.0f;
        private double m_currval;
        
        /**
         * Numbers and dates count by their numeric value and anything else as 0.
         */
        public void updateValue(CValue value)
        {
            m_prevval = m_currval;
            if (value.is_numVal()) {
                m_currval = value.numVal();
            }
            else if (value.is_dateTime()) {
                m_currval = value.dateTime();
            }
            else {
                m_currval = 0.0f;
            }
        }
        
        public int getTickChange()
        {
            int ret;
            
            if (m_currval == m_prevval)
                ret = TICK_NOCHANGE;
            else if (m_currval > m_prevval)
                ret = TICK_UP;
            else
                ret = TICK_DOWN;
            
            return ret;
        }
    }
    
    class TimeData
    {
        public TimeData(CellAge cellage,GXCell key)
        {
            m_cellAge = cellage;
            m_key = key;
        }
        
        private CellAge m_cellAge;
        private long m_ageTime;
        private GXCell m_key;
        
        public CellAge getCellAge() { return m_cellAge; }
        public GXCell getKey() { return m_key; }
        public long getAgeTime() { return m_ageTime; }
        public void setAgeTime(long time) { m_ageTime = time; }
    }
}

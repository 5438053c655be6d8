/*
 * Carries a grid notification: the source component, an integer kind taken from the constants
 * below, and an optional argument whose meaning depends on the kind. Listeners read getID and
 * getArg, and toString appends both to the EventObject text.
 */
package com.drabevan.grid;

import java.util.EventObject;

///////////////////////////////////////////////////////////////////////////
// class GXGridEvent

public class GXGridEvent extends EventObject
{
/**
 * The IDs skip 4, 13 and 23 to 28, so compare against the named constants rather than assuming a
 * contiguous range.
 */
public final static int TOP_ROW_CHANGED     = 1;
public final static int LEFT_COL_CHANGED    = 2;
public final static int LEAVE_CURRENT_CELL  = 3;
public final static int CURRENT_CELL_CHANGED= 5;
public final static int CELL_VALUE_CHANGED  = 6;
public final static int SIZE_COLUMN_START   = 7;
public final static int SIZE_ROW_START      = 8;   
public final static int SIZE_COLUMN         = 9;
public final static int SIZE_ROW            = 10;
public final static int SIZE_COLUMN_FINISHED= 11;
public final static int SIZE_ROW_FINISHED   = 12;
public final static int DRAG_COLUMN_STARTED   = 14;
public final static int DRAG_ROW_STARTED      = 15;
public final static int DRAG_COLUMN_FINISHED  = 16;
public final static int DRAG_ROW_FINISHED     = 17;
public final static int DOUBLE_CLICKED      = 18;
public final static int SELECT_RANGE        = 19;   
public final static int DESELECT_RANGE      = 20;  
public final static int REMOVE_RANGE        = 21; 
public final static int CLEAR_SELECTED_RANGES =22; 
public final static int CELL_FOCUSED        = 29;
public final static int TEXT_MODIFIED       = 30;
public final static int ACTIVATE_CELL       = 31;
public final static int READ_ONLY           = 32;

/**
 * The source goes to EventObject, which throws IllegalArgumentException when it is null.
 */
public GXGridEvent(GXCore1 o, int nID, Object oArg) {
  super(o);

  m_nID = nID;
  m_oArg = oArg;
}

public int getID() {
  return m_nID;
}

public Object getArg() {
  return m_oArg;
}

public String toString() {
  // String.valueOf prints a null argument as "null" instead of failing.
  return (super.toString() + " [ID= " + getID() + "]" + " [arg= " + String.valueOf(getArg()) + "]");
}

int m_nID;
Object m_oArg;
}

/*
 * Wraps a CCursor and turns its fetch results into a JSDbRowSet, or into a Range when the rows are
 * written to a location string. fetch, fetchAt and fetchInto each triple the JSClient call timeout
 * for the duration of the call. They restore it in finally, whether the call returns or throws.
 * DBException becomes JSDbException throughout, and fetchInto also maps CException to JSException.
 */
package com.drabevan.jwc.jsheet.db;

import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.jsheet.JSValueMatrix;
import com.drabevan.jwc.jsheet.Range;
import com.drabevan.jwc.orb.CCursor;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.DBException;

public class JSDbCursor {

    CCursor ccursor;

    /**
     * The FETCH_* values are the direction codes that the fetch methods pass straight through to
     * the cursor.
     */
    public static final int FETCH_FIRST = 1;
    public static final int FETCH_NEXT = 2;
    public static final int FETCH_PREVIOUS = 3;
    public static final int FETCH_LAST = 4;
    public static final int FETCH_CURRENT = 5;
    public static final int FETCH_ABSOLUTE = 6;
    public static final int FETCH_RELATIVE = 7;
    public static final int FETCH_ALL = 8;
    public static final int FETCH_ROWS = 9;
    /**
     * Has the value 1, the same as FETCH_FIRST, so its meaning depends on the parameter that
     * receives it.
     */
    public static final int COLUMN_HEADERS = 1;

    public JSDbCursor(CCursor cc) {
	ccursor = cc;
    }

    public JSDbRowSet fetch(int direction)
    throws JSDbException {
	try {
	  // Let the timeout be higher than usual for this call.
	  JSClient.setCallTimeout(3 * JSClient.getCallTimeout());
	  return new JSDbRowSet(ccursor.fetch(direction));
	}
	catch (DBException e) {throw new JSDbException(e);}
	finally {
	  // Restore normal call timeout:
	  JSClient.resetCallTimeout();
	}
    }

    /**
     * Unlike fetch, it also forwards a row number, unchanged, together with the direction.
     */
    public JSDbRowSet fetchAt(int direction, int rownum)
    throws JSDbException {
	try {
	  // Let the timeout be higher than usual for this call.
	  JSClient.setCallTimeout(3 * JSClient.getCallTimeout());
	  return new JSDbRowSet(ccursor.fetchAt(direction, rownum));
	}
	catch (DBException e) {throw new JSDbException(e);}
	finally {
	  // Restore normal call timeout:
	  JSClient.resetCallTimeout();
	}
    }

    public int getNumCols()
        throws JSDbException {
	try {
	  // Reports the column count without fetching any rows, under the normal timeout.
	  return ccursor.getNumCols();
	}
	catch (DBException e) {throw new JSDbException(e);}
    }

    public Range fetchInto(String locStr, int direction)
    throws JSDbException, JSException {
	try {
	  // Let the timeout be higher than usual for this call.
	  JSClient.setCallTimeout(3 * JSClient.getCallTimeout());
	  // The direction is narrowed to short here. The FETCH_* codes, from 1 to 9, survive the cast,
	  // but values above 32767 would wrap.
	  return new Range(ccursor.fetchInto(locStr, (short)direction));
	}
	catch (CException e) {throw new JSException(e);}
	catch (DBException e) {throw new JSDbException(e);}
	finally {
	  // Restore normal call timeout:
	  JSClient.resetCallTimeout();
	}
    }

    public void closeCursor()
    throws JSDbException {
	// Closes the cursor under the normal timeout; no rows are returned.
	try {ccursor.closeCursor();}
	catch (DBException e) {throw new JSDbException(e);}
    }

    public JSValueMatrix describeColumns()
    throws JSDbException {
	try {return new JSValueMatrix(ccursor.describeColumns());}
	catch (DBException e) {throw new JSDbException(e);}
    }
}

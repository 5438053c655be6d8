package com.drabevan.jwc.jsheet.db;

import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.jsheet.JSValue;
import com.drabevan.jwc.jsheet.JSValueMatrix;
import com.drabevan.jwc.orb.DBRowSet;

/**
 * Result of one fetch: two result codes plus the fetched rows as a matrix.
 */
public class JSDbRowSet implements Cloneable {

    // InstanceVars
    private int resultCode;
    private int dbResultCode;
    private JSValueMatrix rows;

    // Constructor:
    public JSDbRowSet(DBRowSet drs) {
	super();
	resultCode = drs.resultCode;
	dbResultCode = drs.dbResultCode;
	// drs must be non-null; the rows are built from drs.rows.
	rows = new JSValueMatrix(drs.rows);
    }

    /**
     * Creates a copy of the object.
     * @return The copy of the object.
     */
    public Object clone() {
	try {
	  // clone the primitive fields:
	  JSDbRowSet theClone = (JSDbRowSet)super.clone(); // clones
	    // the primitive fields and returns an identical copy 

	  // Now clone the more complex fields:
	  if (rows != null) {
	    // Copies the matrix so that changes to the clone's rows do not show up in this row set.
	    theClone.rows = (JSValueMatrix)rows.clone();
	  }
	  return theClone;
	}
	catch (CloneNotSupportedException e) {
	  // This should never happen, 'cause we implement Cloneable
	  throw new Error(e.getMessage());
	}
    }

    public int getDbResultCode() {
	return dbResultCode;
    }

    public int getNumRows() {
	return rows.getdim1();
    }

    public int getNumCols() {
	return rows.getdim2();
    }

    public JSValue getElement(int r, int c)
    throws JSException {
	// Row and column are narrowed to short; the third index is always 0.
	return rows.getElement((short)r, (short)c, (short)0);
    }

    public JSValueMatrix getRowSet() {
	// Returns the matrix itself, not a copy, so changes made by the caller affect this row set.
	return rows;
    }

}

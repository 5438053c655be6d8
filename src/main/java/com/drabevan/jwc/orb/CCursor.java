/*
 * Declares the remote cursor operations: fetching rows by a command code, with or without an
 * offset, a buffered fetch that returns a range, column count and descriptions, and closing.
 */
package com.drabevan.jwc.orb;

public interface CCursor extends org.omg.CORBA.Object {

    /**
     * The fetch command codes are numbered consecutively, 1 through 9.
     */
    public final static int FETCH_FIRST = 1;

    public final static int FETCH_NEXT = 2;

    public final static int FETCH_PREVIOUS = 3;

    public final static int FETCH_LAST = 4;

    public final static int FETCH_CURRENT = 5;

    public final static int FETCH_ABSOLUTE = 6;

    public final static int FETCH_RELATIVE = 7;

    public final static int FETCH_ALL = 8;

    public final static int FETCH_ROWS = 9;

    /**
     * Equal to FETCH_FIRST, so a bare int holding 1 cannot show which of the two constants was
     * meant.
     */
    public final static int COLUMN_HEADERS = 1;

    public com.drabevan.jwc.orb.DBRowSet fetch(int command) throws DBException;

    public com.drabevan.jwc.orb.DBRowSet fetchAt(int command, int offset) throws DBException;

    public int getNumCols() throws DBException;

    public com.drabevan.jwc.orb.CRange fetchInto(String charBuf, short fetchNRows) throws DBException, CException;

    public void closeCursor() throws DBException;

    public com.drabevan.jwc.orb.ValueMatrix describeColumns() throws DBException;

    public java.lang.Object _deref();
}

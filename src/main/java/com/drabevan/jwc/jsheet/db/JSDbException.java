package com.drabevan.jwc.jsheet.db;

import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.orb.DBException;

/**
 * Carries the general error fields from JSException plus the SQL-level number and text taken from
 * the same DBException.
 */
public class JSDbException extends JSException implements Cloneable {

    public short sqlErrorNum;
    public String sqlErrorText;
	
    public JSDbException(DBException e) {
	// Message layout: "Error <num>:\n<text>\n\nSQLError <num>:\n<text>".
	super("Error " + e.errorNum + ":\n" + e.errorText +
	  "\n\n" +
	  "SQLError " + e.sqlErrorNum + ":\n" + e.sqlErrorText);
	errorNum = e.errorNum;
	errorText = e.errorText;
	sqlErrorNum = e.sqlErrorNum;
	sqlErrorText = e.sqlErrorText;
    }

    /**
     * Creates a copy of the exception.
     * @return The copy of the exception.
     */
    public Object clone() {
	// clone the primitive fields:
	JSDbException theClone = (JSDbException)super.clone();

	// Now clone the more complex fields:
	if (sqlErrorText != null) {
	  // Gives the clone its own String instance for the SQL text.
	  theClone.sqlErrorText = new String(sqlErrorText);
	}
	return theClone;
    }

}

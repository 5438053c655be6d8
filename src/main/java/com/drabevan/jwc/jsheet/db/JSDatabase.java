/*
 * Forwards SQL statements, SQL files, queries and table or column descriptions to a CDatabase.
 * Each DBException from those calls is rethrown as a JSDbException, and a CException from
 * disconnect is rethrown as a plain JSException. Query and describe results come back wrapped in a
 * JSDbCursor, and info values come back wrapped in a JSValue. Only runSQL raises the JSClient call
 * timeout, and it restores the timeout in a finally block.
 */
package com.drabevan.jwc.jsheet.db;

import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.jsheet.JSValue;
import com.drabevan.jwc.orb.CDatabase;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.DBException;

public class JSDatabase {

    CDatabase cdatabase;

    public JSDatabase(CDatabase cdb) {
	cdatabase = cdb;
    }

    public void runSQL(String sqlString)
    throws JSDbException {
	// The finally block resets the timeout even when the call throws. For example, a timeout of 10
	// is 30 for this one call.
	try {
	  // Let the timeout be higher than usual for this call.
	  JSClient.setCallTimeout(3 * JSClient.getCallTimeout());
	  cdatabase.runSQL(sqlString);
	}
	catch (DBException e) {throw new JSDbException(e);}
	finally {
	  // Restore normal call timeout:
	  JSClient.resetCallTimeout();
	}
    }

    public void runSQLFile(String fileName)
    throws JSDbException {
	// Runs under the normal call timeout, unlike runSQL.
	try {cdatabase.runSQLFile(fileName);}
	catch (DBException e) {throw new JSDbException(e);}
    }

    public JSDbCursor runQuery(String queryString, boolean isScrollable)
    throws JSDbException {
	try {return new JSDbCursor(cdatabase.runQuery(queryString,
	  isScrollable));}
	catch (DBException e) {throw new JSDbException(e);}
    }

    public JSDbCursor runQueryFile(String fileName, boolean isScrollable)
    throws JSDbException {
	try {return new JSDbCursor(cdatabase.runQueryFile(fileName,
	  isScrollable));}
	catch (DBException e) {throw new JSDbException(e);}
    }

    public void disconnect()
    throws JSException {
	// Catches CException rather than DBException, so a failure here carries no SQL error number or
	// text.
	try {cdatabase.disconnect();}
	catch (CException e) {throw new JSException(e);}
    }

    public JSDbCursor describeTables()
    throws JSDbException {
	try {return new JSDbCursor(cdatabase.describeTables());}
	catch (DBException e) {throw new JSDbException(e);}
    }

    public JSDbCursor describeColumns(String table)
    throws JSDbException {
	try {return new JSDbCursor(cdatabase.describeColumns(table));}
	catch (DBException e) {throw new JSDbException(e);}
    }

    public JSValue sqlGetInfo(int attr)
    throws JSDbException {
	// The attribute code is passed through unchanged and is not checked here.
	try {return new JSValue(cdatabase.sqlGetInfo(attr));}
	catch (DBException e) {throw new JSDbException(e);}
    }

}

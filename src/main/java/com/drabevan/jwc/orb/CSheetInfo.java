/*
 * Carries a sheet name and a short id as a plain value, whose clone gives the copy its own name
 * string.
 */
package com.drabevan.jwc.orb;

public final class CSheetInfo implements Cloneable {

    public String sheetname;
    public short sheetNMID;

    public CSheetInfo() {}

    public CSheetInfo(String s, short word0) {
	sheetname = s;
	sheetNMID = word0;
    }

    public Object clone() {
	try {
	    CSheetInfo csheetinfo = (CSheetInfo)super.clone();
	    // A null name stays null in the copy.
	    if(sheetname!=null){
		csheetinfo.sheetname = new String(sheetname);
  	    }
	    return csheetinfo;
	} catch(CloneNotSupportedException _ex) {
	    // Cannot be reached, since the class implements Cloneable; it is rethrown as Error so
	    // clone declares no checked exception.
	    throw new Error(_ex.getMessage());
	}
    }
}

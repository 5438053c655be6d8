/*
 * Groups a sheet's display settings (colours, a background image int, an attribute int, and the
 * freeze pane, work area and top-left positions) into a value. Its clone does not share cell or
 * range objects with the original.
 */
package com.drabevan.jwc.orb;

public final class CSheetProperties implements Cloneable {

    public int bgColor;

    public int bgImage;

    public int gridLineColor;

    public CCell freezePane;

    public int attr;

    public CRange workarea;

    public CCell topleft;

    public CSheetProperties() {}

    public CSheetProperties(int bgCol, int bgImage, int glc, CCell freezePane, int attr, CRange work, CCell topleft) {
	bgColor = bgCol;
	this.bgImage = bgImage;
	gridLineColor = glc;
	this.freezePane = freezePane;
	this.attr=attr;
	workarea=work;
	this.topleft=topleft;
    }

    public Object clone() {
	try {
	    // super.clone copies the int fields. Each non-null reference field is then replaced by its
	    // own clone, and null fields stay null in the copy.
	    CSheetProperties csheetproperties = (CSheetProperties)super.clone();
	    if(freezePane!=null){
	    	csheetproperties.freezePane=(CCell)freezePane.clone();
	    }
	    if(workarea!=null){
	    	csheetproperties.workarea=(CRange)workarea.clone();
	    }	    
	    if(topleft!=null){
	    	csheetproperties.topleft=(CCell)topleft.clone();
	    }
	    return csheetproperties;
	} catch(CloneNotSupportedException _ex) {
	    // Cannot be reached, since the class implements Cloneable; it is rethrown as Error so
	    // clone declares no checked exception.
	    throw new Error(_ex.getMessage());
	}
    }
}

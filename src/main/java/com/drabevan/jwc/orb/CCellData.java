/*
 * Holds one cell's position, value, formatted text and flags. clone makes a deep copy, so changing
 * the copy's cell or value does not change the original.
 */
package com.drabevan.jwc.orb;

public final class CCellData implements java.lang.Cloneable
{
    /* Instance Variables */

    public CCell cell;
    public CValue value;
    public String formattedString;
    public int flags;

    /* Constructors */

    public CCellData() { }

    public CCellData(CCell cell, CValue value, String formattedString, int flags)
    {
	this.cell = cell;
	this.value = value;
	this.formattedString = formattedString;
	this.flags = flags;
    }

    /* clone */

    public java.lang.Object clone()
    {
	try
	{
	    CCellData _copy = (CCellData) super.clone();
	    if (this.cell != null) _copy.cell = (CCell) this.cell.clone();
	    if (this.value != null) _copy.value = (CValue) this.value.clone();
	    // The text is copied as well; a null field stays null in the copy, as it does for cell and
	    // value.
	    if (this.formattedString != null) _copy.formattedString = new String(this.formattedString);
	    return _copy;
	}
	catch(CloneNotSupportedException _e) { throw new Error(_e.getMessage()); }
    }
}

/*
 * A mutable record of a cell range's four edges. All the fields are public and unchecked, so
 * nothing enforces top <= bottom or left <= right.
 */
package com.drabevan.jwc.orb;

/**
 * Cell range by its top, left, bottom and right edges; the shallow clone is enough because all
 * fields are primitives.
 */
public final class CRange implements java.lang.Cloneable
{
    /* Instance Variables */

    public int top;
    public int left;
    public int bottom;
    public int right;

	/* Constructors */

    public CRange() { }

    public CRange(int top, int left, int bottom, int right)
    {
	    this.top = top;
	    this.left = left;
	    this.bottom = bottom;
	    this.right = right;
    }

    /* clone */

    public java.lang.Object clone()
    {
	    // The catch can't run because the class implements Cloneable; it only converts the checked
	    // exception.
	    try { return super.clone(); }
        catch(CloneNotSupportedException _e) { throw new Error(_e.getMessage()); }
    }
}

/*
 * Plain row and column pair used as a CORBA struct value; clone gives a shallow copy, which is
 * complete because both fields are ints.
 */
package com.drabevan.jwc.orb;

public final class CCell implements java.lang.Cloneable
{
    /* Instance Variables */

    public int row;
    public int col;

	/* Constructors */

    public CCell() { }

    public CCell(int row, int col)
    {
	    this.row = row;
	    this.col = col;
    }

    /* clone */

    public java.lang.Object clone()
    {
	    try { return super.clone(); }
        catch(CloneNotSupportedException _e) { throw new Error(_e.getMessage()); }
    }
}

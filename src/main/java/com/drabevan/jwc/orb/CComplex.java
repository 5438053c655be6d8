/*
 * Pair of doubles, real and imag, with a clone that copies field by field, which is complete
 * because both fields are primitives.
 */
package com.drabevan.jwc.orb;

public final class CComplex implements java.lang.Cloneable
{
    /* Instance Variables */

    public double real;
    public double imag;

    /* Constructors */

    public CComplex() { }

    public CComplex(double real, double imag)
    {
	this.real = real;
	this.imag = imag;
    }

    /* clone */

    public java.lang.Object clone()
    {
	try { return (CComplex) super.clone(); }
	catch(CloneNotSupportedException _e) { throw new Error(_e.getMessage()); }
    }
}

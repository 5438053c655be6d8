/*
 * Holder for a CComplex, starting with a zeroed instance, that lets the value travel as a
 * Streamable; reading replaces value with a new object and writing sends the current one, both
 * through CComplexHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CComplexHolder implements Streamable
{
    /* Instance Variables */

    public CComplex value;

    /* Constructors */

    public CComplexHolder() { this.value = new CComplex(); }

    public CComplexHolder(CComplex __arg) { this.value = __arg; }

    /* Read/Write Operations */

    public void _read(InputStream i) { this.value = CComplexHelper.read(i); }

    public void _write(OutputStream o) { CComplexHelper.write(o, this.value); }

    public TypeCode _type() { return CComplexHelper.type(); }
}

/*
 * Holder that lets a CCell be passed as a Streamable; the default constructor starts with an empty
 * CCell, and _read, _write and _type all delegate to CCellHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CCellHolder implements Streamable
{
    /* Instance Variables */

    public CCell value;

    /* Constructors */

    public CCellHolder() { this.value = new CCell(); }

    public CCellHolder(CCell __arg) { this.value = __arg; }

    /* Read/Write Operations */

    public void _read(InputStream i) { this.value = CCellHelper.read(i); }

    public void _write(OutputStream o) { CCellHelper.write(o, this.value); }

    public TypeCode _type() { return CCellHelper.type(); }
}

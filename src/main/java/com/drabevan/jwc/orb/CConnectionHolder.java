/*
 * Holder for a CConnection reference, null until set or read, so it can be passed as a Streamable
 * or placed in an Any; _read stores a reference narrowed by CConnectionHelper.read.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CConnectionHolder implements Streamable
{
    /* Instance Variables */

    public CConnection value;

    /* Constructors */

    public CConnectionHolder() { }

    public CConnectionHolder(CConnection __arg) { this.value = __arg; }

    /* Read/Write Operations */

    public void _read(InputStream i) { this.value = CConnectionHelper.read(i); }

    public void _write(OutputStream o) { CConnectionHelper.write(o, this.value); }

    public TypeCode _type() { return CConnectionHelper.type(); }
}

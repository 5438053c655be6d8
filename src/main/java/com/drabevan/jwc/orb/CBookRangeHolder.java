/*
 * Holder that wraps one CBookRange so it can be passed as a Streamable, for example into an Any by
 * CBookRangeHelper.insert. _read and _write delegate to CBookRangeHelper, and _read replaces value
 * with a new object.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CBookRangeHolder implements Streamable
{
    /* Instance Variables */

    public CBookRange value;

    /* Constructors */

    public CBookRangeHolder() { this.value = new CBookRange(); }

    public CBookRangeHolder(CBookRange __arg) { this.value = __arg; }

    /* Read/Write Operations */

    public void _read(InputStream i) { this.value = CBookRangeHelper.read(i); }

    public void _write(OutputStream o) { CBookRangeHelper.write(o, this.value); }

    public TypeCode _type() { return CBookRangeHelper.type(); }
}

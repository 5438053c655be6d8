/*
 * Streamable holder for an int array that hands reading and writing to CBorderArrayHelper. Unlike
 * the struct holders, its no-argument constructor leaves value null, so value must be set, or
 * filled by _read, before _write.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CBorderArrayHolder implements Streamable
{
    /* Instance Variables */

    public int[] value;

    /* Constructors */

    public CBorderArrayHolder() { }

    public CBorderArrayHolder(int[] __arg) { this.value = __arg; }

    /* Read/Write Operations */

    public void _read(InputStream i) { this.value = CBorderArrayHelper.read(i); }

    public void _write(OutputStream o) { CBorderArrayHelper.write(o, this.value); }

    public TypeCode _type() { return CBorderArrayHelper.type(); }
}

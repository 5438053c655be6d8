/*
 * Streamable wrapper around one CCellData that starts with an empty instance, so the struct can be
 * placed in an Any or used where a holder is needed; _read and _write go through CCellDataHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CCellDataHolder implements Streamable
{
    /* Instance Variables */

    public CCellData value;

    /* Constructors */

    public CCellDataHolder() { this.value = new CCellData(); }

    public CCellDataHolder(CCellData __arg) { this.value = __arg; }

    /* Read/Write Operations */

    public void _read(InputStream i) { this.value = CCellDataHelper.read(i); }

    public void _write(OutputStream o) { CCellDataHelper.write(o, this.value); }

    public TypeCode _type() { return CCellDataHelper.type(); }
}

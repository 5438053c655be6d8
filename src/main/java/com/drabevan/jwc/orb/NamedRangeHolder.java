package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *@brief Class NamedRangeHolder (Streamable support).
 * This holder object supports the passing of out and inout parameters.
 * @see NamedRange
 **/
public final class NamedRangeHolder implements Streamable {

    public NamedRange value;

    /**
     * Starts with an empty NamedRange: sheetNMID is 0 and range is null.
     */
    public NamedRangeHolder() {
        value = new NamedRange();
    }

    public NamedRangeHolder(NamedRange val) {
        value = val;
    }

    /**
     * Replaces the held reference with a freshly read NamedRange.
     */
    public void _read (InputStream i) {
        value = NamedRangeHelper.read(i);
    }

    public void _write (OutputStream o) {
        NamedRangeHelper.write(o, value);
    }

    public TypeCode _type() {
        return NamedRangeHelper.type();
    }
}

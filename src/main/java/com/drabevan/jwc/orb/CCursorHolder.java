package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Streamable wrapper for a CCursor reference. The default constructor leaves value null.
 */
public final class CCursorHolder implements Streamable {
    public CCursor value;

    public CCursorHolder() {
    }

    public CCursorHolder(CCursor initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        value = CCursorHelper.read(in);
    }

    public void _write(OutputStream out) {
        CCursorHelper.write(out, value);
    }

    public TypeCode _type() {
        return CCursorHelper.type();
    }
}

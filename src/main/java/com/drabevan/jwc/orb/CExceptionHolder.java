/*
 * Wraps one CException so it can be streamed or stored in an Any, using CExceptionHelper for all
 * encoding.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CExceptionHolder implements Streamable {
    public CException value;

    public CExceptionHolder() {
        // Unlike the holders for interface references, starts with an empty CException instead of
        // null.
        value = new CException();
    }

    public CExceptionHolder(CException initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        // Replaces value with a new instance instead of filling the existing one.
        value = CExceptionHelper.read(in);
    }

    public void _write(OutputStream out) {
        CExceptionHelper.write(out, value);
    }

    public TypeCode _type() {
        return CExceptionHelper.type();
    }
}

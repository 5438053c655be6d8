/*
 * Wraps one CFont for out and inout parameters and Any storage. CFontHelper does all streaming and
 * supplies the typecode.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CFontHolder implements Streamable {
    public CFont value;

    public CFontHolder() {
        // Starts with an empty CFont, so value is never null after default construction.
        value = new CFont();
    }

    public CFontHolder(CFont initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        // Replaces the held CFont with a newly read one.
        value = CFontHelper.read(in);
    }

    public void _write(OutputStream out) {
        CFontHelper.write(out, value);
    }

    public TypeCode _type() {
        return CFontHelper.type();
    }
}

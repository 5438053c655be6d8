/*
 * Lets a CDatabase reference be passed as an out or inout argument or stored in an Any. Reading,
 * writing and the typecode are all delegated to CDatabaseHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CDatabaseHolder implements Streamable {
    public CDatabase value;

    /**
     * Creates an empty holder whose value is null until it is assigned or read.
     */
    public CDatabaseHolder() {
    }

    public CDatabaseHolder(CDatabase initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        value = CDatabaseHelper.read(in);
    }

    public void _write(OutputStream out) {
        CDatabaseHelper.write(out, value);
    }

    public TypeCode _type() {
        return CDatabaseHelper.type();
    }
}

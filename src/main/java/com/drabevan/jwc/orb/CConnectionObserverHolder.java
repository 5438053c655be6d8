/*
 * Carries one CConnectionObserver reference in a mutable public field, so it can serve as an out
 * or inout argument or sit inside an Any. All marshalling and the typecode are handled by
 * CConnectionObserverHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CConnectionObserverHolder implements Streamable {
    public CConnectionObserver value;

    /**
     * Leaves value null until it is assigned or read.
     */
    public CConnectionObserverHolder() {
    }

    public CConnectionObserverHolder(CConnectionObserver initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        // Replaces the held reference instead of updating it.
        value = CConnectionObserverHelper.read(in);
    }

    public void _write(OutputStream out) {
        CConnectionObserverHelper.write(out, value);
    }

    public TypeCode _type() {
        return CConnectionObserverHelper.type();
    }
}

/*
 * Holds one CSessionObserver reference as a Streamable so it can be carried in an Any or returned
 * through an out parameter. All marshalling and the type code come from CSessionObserverHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CSessionObserverHolder implements Streamable {

    public CSessionObserver value;

    public CSessionObserverHolder() {}

    public CSessionObserverHolder(CSessionObserver value) {
	this.value = value;
    }

    public void _read(InputStream inputstream) {
	// Replaces value with the reference read from the stream after narrowing, which may be null.
	value = CSessionObserverHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream) {
	CSessionObserverHelper.write(outputstream, value);
    }

    public TypeCode _type() {
	return CSessionObserverHelper.type();
    }
}

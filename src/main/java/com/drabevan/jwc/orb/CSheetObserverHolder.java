/*
 * Holds one CSheetObserver reference as a Streamable for Any values and out parameters. It
 * delegates marshalling and the type code to CSheetObserverHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CSheetObserverHolder implements Streamable {

    public CSheetObserver value;

    public CSheetObserverHolder() {}

    public CSheetObserverHolder(CSheetObserver value) {
	this.value = value;
    }

    public void _read(InputStream inputstream) {
	value = CSheetObserverHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream) {
	CSheetObserverHelper.write(outputstream, value);
    }

    public TypeCode _type() {
	return CSheetObserverHelper.type();
    }
}

/*
 * Holds a CSheetInfo value as a Streamable for Any values and out parameters, using
 * CSheetInfoHelper for marshalling.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CSheetInfoHolder implements Streamable {

    public CSheetInfo value;

    public CSheetInfoHolder() {
	// Unlike the reference holders, this starts with an empty CSheetInfo, so value is non-null
	// before any _read.
	value = new CSheetInfo();
    }

    public CSheetInfoHolder(CSheetInfo value) {
	this.value = value;
    }

    public void _read(InputStream inputstream) {
	value = CSheetInfoHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream) {
	CSheetInfoHelper.write(outputstream, value);
    }

    public TypeCode _type() {
	return CSheetInfoHelper.type();
    }
}

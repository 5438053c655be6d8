/*
 * Holds one CSheet reference as a Streamable for Any values and out parameters. It delegates all
 * marshalling and the type code to CSheetHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CSheetHolder implements Streamable {

    public CSheet value;

    public CSheetHolder() {}

    public CSheetHolder(CSheet value) {
	this.value = value;
    }

    public void _read(InputStream inputstream) {
	value = CSheetHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream) {
	CSheetHelper.write(outputstream, value);
    }

    public TypeCode _type() {
	return CSheetHelper.type();
    }
}

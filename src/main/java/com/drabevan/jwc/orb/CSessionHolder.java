/*
 * Wraps one CSession reference as a Streamable so it can travel inside an Any or as an out
 * parameter. Reading, writing and the type code all come from CSessionHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CSessionHolder implements Streamable {

    /**
     * Stays null after the no-argument constructor until it is set directly or filled by _read.
     */
    public CSession value;

    public CSessionHolder() {}

    public CSessionHolder(CSession value) {
	this.value = value;
    }

    public void _read(InputStream inputstream) {
	value = CSessionHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream) {
	CSessionHelper.write(outputstream, value);
    }

    public TypeCode _type() {
	return CSessionHelper.type();
    }
}

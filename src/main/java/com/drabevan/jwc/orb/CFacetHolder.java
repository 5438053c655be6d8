/*
 * Holds one CFacet reference for out and inout parameters and Any storage. Streaming and the
 * typecode come from CFacetHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CFacetHolder implements Streamable {
    public CFacet value;

    /**
     * value starts as null.
     */
    public CFacetHolder() {
    }

    public CFacetHolder(CFacet initialValue) {
        value = initialValue;
    }

    public void _read(InputStream in) {
        value = CFacetHelper.read(in);
    }

    public void _write(OutputStream out) {
        CFacetHelper.write(out, value);
    }

    public TypeCode _type() {
        return CFacetHelper.type();
    }
}

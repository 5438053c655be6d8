package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 *@brief Class EvaluateValueHolder (Streamable support).
 * This holder object supports the passing of out and inout parameters.
 * @see EvaluateValue
 **/
public final class EvaluateValueHolder implements Streamable {

    public EvaluateValue value;

    /**
     * Starts with an empty union (discriminator 0). Writing it unchanged sends label 0 with no
     * payload.
     */
    public EvaluateValueHolder() {
        value = new EvaluateValue();
    }

    public EvaluateValueHolder(EvaluateValue val) {
        value = val;
    }

    /**
     * Replaces the held reference instead of updating the existing object.
     */
    public void _read (InputStream i) {
        value = EvaluateValueHelper.read(i);
    }

    public void _write (OutputStream o) {
        EvaluateValueHelper.write(o, value);
    }

    public TypeCode _type() {
        return EvaluateValueHelper.type();
    }
}

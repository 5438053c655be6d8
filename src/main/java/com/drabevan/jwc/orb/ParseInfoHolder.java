/*
 * Wraps one ParseInfo so the CORBA runtime can stream it, and hands reading, writing and the
 * typecode to ParseInfoHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Out and inout carrier for ParseInfo.
 */
public final class ParseInfoHolder implements Streamable {

    public ParseInfo value;

    public ParseInfoHolder() {
        value = new ParseInfo();
    }

    public ParseInfoHolder(ParseInfo val) {
        value = val;
    }

    public void _read (InputStream i) {
        // Reading replaces value with a freshly built struct instead of filling the old one.
        value = ParseInfoHelper.read(i);
    }

    public void _write (OutputStream o) {
        ParseInfoHelper.write(o, value);
    }

    public TypeCode _type() {
        return ParseInfoHelper.type();
    }
}

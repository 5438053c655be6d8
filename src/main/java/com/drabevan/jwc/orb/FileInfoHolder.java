/*
 * Lets a FileInfo travel as a CORBA out or inout value, with all stream and type code work handed
 * to FileInfoHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FileInfoHolder implements Streamable {

    public FileInfo value;

    /**
     * Starts with an empty FileInfo, so the default holder does not carry null.
     */
    public FileInfoHolder() {
        value = new FileInfo();
    }

    public FileInfoHolder(FileInfo val) {
        this.value = val;
    }

    public void _read (InputStream i) {
        this.value = FileInfoHelper.read(i);
    }

    public void _write (OutputStream o) {
        FileInfoHelper.write(o, this.value);
    }

    public TypeCode _type() {
        return FileInfoHelper.type();
    }
}

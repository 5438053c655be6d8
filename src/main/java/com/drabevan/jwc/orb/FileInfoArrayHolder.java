/*
 * Holds a FileInfo array for CORBA out and inout use, delegating stream reads, writes and the type
 * code to FileInfoArrayHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FileInfoArrayHolder implements Streamable {

  public FileInfo[] value;

  /**
   * The default value is null until it is set or read.
   */
  public FileInfoArrayHolder() {
  }

  public FileInfoArrayHolder(FileInfo[] val) {
    this.value = val;
  }

  public void _read (InputStream i) {
    this.value = FileInfoArrayHelper.read(i);
  }

  public void _write (OutputStream o) {
    FileInfoArrayHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return FileInfoArrayHelper.type();
  }
}

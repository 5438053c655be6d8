/*
 * Holds an int array for CORBA out and inout parameters, passing stream reads, writes and the type
 * code to LongArrayHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LongArrayHolder implements Streamable {

  public int[] value;

  /**
   * The default value is null until it is set or read.
   */
  public LongArrayHolder() {
  }

  public LongArrayHolder(int[] val) {
    this.value = val;
  }

  public void _read (InputStream i) {
    this.value = LongArrayHelper.read(i);
  }

  public void _write (OutputStream o) {
    LongArrayHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return LongArrayHelper.type();
  }
}

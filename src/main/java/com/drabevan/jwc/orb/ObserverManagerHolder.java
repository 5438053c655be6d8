/*
 * Holds an ObserverManager reference for CORBA out and inout parameters. Reads narrow the incoming
 * reference through ObserverManagerHelper, which also handles writes and the type code.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObserverManagerHolder implements Streamable {

  public ObserverManager value;

  /**
   * The default value is null until it is set or read.
   */
  public ObserverManagerHolder() {
  }

  public ObserverManagerHolder(ObserverManager val) {
    this.value = val;
  }

  public void _read (InputStream i) {
    this.value = ObserverManagerHelper.read(i);
  }

  public void _write (OutputStream o) {
    ObserverManagerHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return ObserverManagerHelper.type();
  }
}

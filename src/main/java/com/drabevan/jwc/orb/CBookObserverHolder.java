/*
 * Wraps a CBookObserver reference so it can be passed as a CORBA out or inout parameter or placed
 * in an Any, with stream reads, writes and typecode handled by CBookObserverHelper.
 */
package com.drabevan.jwc.orb;

public final class CBookObserverHolder implements org.omg.CORBA.portable.Streamable {

  public CBookObserver value;

  public CBookObserverHolder() { }

  public CBookObserverHolder(CBookObserver init_value) {
    value = init_value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = CBookObserverHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    CBookObserverHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CBookObserverHelper.type();
  }

}

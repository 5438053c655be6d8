/*
 * Wraps a CBook reference so it can travel as a CORBA out or inout parameter or inside an Any,
 * delegating reads, writes and typecode to CBookHelper.
 */
package com.drabevan.jwc.orb;

public final class CBookHolder implements org.omg.CORBA.portable.Streamable {

  public CBook value;

  public CBookHolder() { }

  public CBookHolder(CBook init_value) {
    value = init_value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = CBookHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    CBookHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return CBookHelper.type();
  }

}

/*
 * Carries a CNumericStyle as an out or inout value and lets an Any stream it through
 * CNumericStyleHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CNumericStyleHolder implements Streamable {

  public CNumericStyle value;


  public CNumericStyleHolder() {
    // The default holder owns a fresh empty style, so value is never null before _read; its
    // customFormat is still null, though.
    value = new CNumericStyle();
  }


  public CNumericStyleHolder(CNumericStyle initial) {
    value = initial;
  }


  public void _read(InputStream in) {
    value = CNumericStyleHelper.read(in);
  }


  public void _write(OutputStream out) {
    CNumericStyleHelper.write(out,value);
  }


  public TypeCode _type() {
    return CNumericStyleHelper.type();
  }
}

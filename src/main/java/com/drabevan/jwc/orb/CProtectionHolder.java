/*
 * Carries a CProtection as an out or inout value and lets an Any stream it through
 * CProtectionHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CProtectionHolder implements Streamable {

  public CProtection value;


  public CProtectionHolder() {
    // Gives the holder an empty CProtection, whose range is still null until _read replaces value.
    value = new CProtection();
  }


  public CProtectionHolder(CProtection initial) {
    value = initial;
  }


  public void _read(InputStream in) {
    value = CProtectionHelper.read(in);
  }


  public void _write(OutputStream out) {
    CProtectionHelper.write(out,value);
  }


  public TypeCode _type() {
    return CProtectionHelper.type();
  }
}

/*
 * Carries a CProperty as an out or inout value and lets an Any stream it through CPropertyHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CPropertyHolder implements Streamable {

  public CProperty value;


  public CPropertyHolder() {
    // Starts from an empty CProperty, so value is not null, but its name, value and list fields
    // are.
    value = new CProperty();
  }


  public CPropertyHolder(CProperty initial) {
    value = initial;
  }


  public void _read(InputStream in) {
    value = CPropertyHelper.read(in);
  }


  public void _write(OutputStream out) {
    CPropertyHelper.write(out,value);
  }


  public TypeCode _type() {
    return CPropertyHelper.type();
  }
}

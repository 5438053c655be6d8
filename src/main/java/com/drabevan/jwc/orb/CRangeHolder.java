/*
 * Carries a CRange as an out or inout value and lets an Any stream it through CRangeHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CRangeHolder implements Streamable {

  public CRange value;


  public CRangeHolder() {
    // Gives the holder a fresh CRange, so _write before _read sends its default field values.
    value = new CRange();
  }


  public CRangeHolder(CRange initial) {
    value = initial;
  }


  public void _read(InputStream in) {
    value = CRangeHelper.read(in);
  }


  public void _write(OutputStream out) {
    CRangeHelper.write(out,value);
  }


  public TypeCode _type() {
    return CRangeHelper.type();
  }
}

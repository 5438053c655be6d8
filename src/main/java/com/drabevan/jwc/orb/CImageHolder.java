/*
 * Carries one CImage reference as an out or inout value and lets an Any stream it, passing
 * reading, writing and the TypeCode on to CImageHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CImageHolder implements Streamable {

  public CImage value;


  /**
   * Leaves value null until _read runs or the caller assigns it.
   */
  public CImageHolder() {
  }


  public CImageHolder(CImage initial) {
    value = initial;
  }


  public void _read(InputStream in) {
    value = CImageHelper.read(in);
  }


  public void _write(OutputStream out) {
    CImageHelper.write(out,value);
  }


  public TypeCode _type() {
    return CImageHelper.type();
  }
}

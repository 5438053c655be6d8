/*
 * Streamable wrapper for one CSheetView reference, used to place it in an Any; stream and TypeCode
 * work goes to CSheetViewHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;

final public class CSheetViewHolder
implements org.omg.CORBA.portable.Streamable {
  public CSheetView value;
  /**
   * Leaves value null until it is set or read.
   */
  public CSheetViewHolder() { }
  public CSheetViewHolder(CSheetView _value_) {
	value = _value_;
  }
  public void _read(org.omg.CORBA.portable.InputStream _in_) {
	value = CSheetViewHelper.read(_in_);
  }
  public void _write(org.omg.CORBA.portable.OutputStream _out_) {
	CSheetViewHelper.write(_out_, value);
  }
  public TypeCode _type() {
	return CSheetViewHelper.type();
  }
}

/*
 * Streamable wrapper holding one CSheetViewObserver reference so it can go into an Any; its stream
 * and TypeCode methods delegate to CSheetViewObserverHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;

final public class CSheetViewObserverHolder
implements org.omg.CORBA.portable.Streamable {
  public CSheetViewObserver value;
  /**
   * value is null after this constructor until it is assigned or read.
   */
  public CSheetViewObserverHolder() { }
  public CSheetViewObserverHolder(CSheetViewObserver _value_) {
	value = _value_;
  }
  public void _read(org.omg.CORBA.portable.InputStream _in_) {
	value = CSheetViewObserverHelper.read(_in_);
  }
  public void _write(org.omg.CORBA.portable.OutputStream _out_) {
	CSheetViewObserverHelper.write(_out_, value);
  }
  public TypeCode _type() {
	return CSheetViewObserverHelper.type();
  }
}

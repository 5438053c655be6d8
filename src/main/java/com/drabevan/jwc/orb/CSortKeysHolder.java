/*
 * Streamable wrapper for one CSortKeys value, delegating stream and TypeCode work to
 * CSortKeysHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;

final public class CSortKeysHolder
implements org.omg.CORBA.portable.Streamable {
  public CSortKeys value;

  /**
   * Unlike the interface holders, this starts with a fresh CSortKeys, so _write on a default
   * holder sends 0 and false rather than failing on null.
   */
  public CSortKeysHolder() {
    value = new CSortKeys();
  }

  public CSortKeysHolder(CSortKeys _value_) {
	value = _value_;
  }

  public void _read(org.omg.CORBA.portable.InputStream _in_) {
	 value = CSortKeysHelper.read(_in_);
  }

  public void _write(org.omg.CORBA.portable.OutputStream _out_) {
	CSortKeysHelper.write(_out_, value);
  }

  public TypeCode _type() {
	return CSortKeysHelper.type();
  }
}

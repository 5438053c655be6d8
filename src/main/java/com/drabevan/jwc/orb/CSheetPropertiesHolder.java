package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;

/**
 * A Holder class for CSheetProperties
 */
final public class CSheetPropertiesHolder implements org.omg.CORBA.portable.Streamable {
  /**
   * The CSheetProperties field
   */
  public CSheetProperties value;

  /**
   * constructs a new CSheetPropertiesHolder with a newly created
   * CSheetProperties
   */
  public CSheetPropertiesHolder() {
    // The default holder starts with a fresh non-null value rather than null.
    value = new CSheetProperties();
  }

  /**
   * constructs a new CSheetPropertiesHolder and
   * initializes it with the specified CSheetProperties
   * @param _value_ reference to a CSheetProperties
   */
  public CSheetPropertiesHolder(CSheetProperties _value_) {
    // Stores the given reference; the struct is not copied.
    value = _value_;
  }

  /**
   * reads the CSheetProperties value from a stream
   * @param _in_ the stream on which the operation takes place
   */
  public void _read(org.omg.CORBA.portable.InputStream _in_) {
    // Replaces value with a newly read object instead of filling in the existing one.
    value = CSheetPropertiesHelper.read(_in_);
  }

  /**
   * writes the CSheetProperties value onto a stream
   * @param _out_ the stream on which the operation takes place
   */
  public void _write(org.omg.CORBA.portable.OutputStream _out_) {
    CSheetPropertiesHelper.write(_out_, value);
  }

  /**
   * return the CSheetProperties type
   * @return the type
   */
  public TypeCode _type() {
    return CSheetPropertiesHelper.type();
  }
}

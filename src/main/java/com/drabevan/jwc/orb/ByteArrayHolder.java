/*
 * Wraps a byte array so it can travel as a CORBA out or inout parameter or inside an Any; stream
 * reads, stream writes and the typecode all come from ByteArrayHelper.
 */
package com.drabevan.jwc.orb;

public final class ByteArrayHolder implements org.omg.CORBA.portable.Streamable {

  public byte[] value;

  public ByteArrayHolder() { }

  public ByteArrayHolder(byte[] init_value) {
    value = init_value;
  }

  public void _read(org.omg.CORBA.portable.InputStream in) {
    value = ByteArrayHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out) {
    ByteArrayHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type() {
    return ByteArrayHelper.type();
  }

}

/*
 * Converts byte arrays to and from CORBA streams and Any values as a sequence of octets. write
 * sends a long length followed by the bytes, read takes them back in the same order, and extract
 * checks the Any's typecode against type() before reading.
 */
package com.drabevan.jwc.orb;

public class ByteArrayHelper {
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, byte[] value) {
    any.insert_Streamable(new ByteArrayHolder(value));
  }

  public static byte[] extract(org.omg.CORBA.Any any) {
    if(any.type().equal(type()) == false) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  /**
   * Built once and cached; a bound of 0 makes the sequence unbounded, so any length matches.
   */
  public static org.omg.CORBA.TypeCode type() {
    if(_type == null){
      org.omg.CORBA.TypeCode _primitiveTypeCode = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
      _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, _primitiveTypeCode);
      }
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:ByteArray:1.0";
  }

  /**
   * A negative length read from the stream makes the array allocation throw
   * NegativeArraySizeException.
   */
  public static byte[] read(org.omg.CORBA.portable.InputStream in) {
    byte[] value;
    int _len0 = in.read_long();
    value = new byte[_len0];
    in.read_octet_array(value,0,value.length);
    return value;
  }

  /**
   * For {1,2,3} the stream gets the long 3 and then the three octets.
   */
  public static void write(org.omg.CORBA.portable.OutputStream out, byte[] value) {
    out.write_long(value.length);
    out.write_octet_array(value,0,value.length);
  }

}

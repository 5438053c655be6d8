/*
 * Marshals a Java int array as an unbounded CORBA sequence of long: the length first, then the
 * elements in one bulk array transfer. The type code is built once and cached. Any access runs
 * through LongArrayHolder.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class LongArrayHelper {
  private static TypeCode _type;

  public static void insert(Any any, int[] s) {
    any.insert_Streamable(new LongArrayHolder(s));
  }

  public static int[] extract(Any any) {
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      TypeCode elementType = ORB.init().get_primitive_tc(TCKind.tk_long);
      _type = ORB.init().create_sequence_tc(0, elementType);
    }return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:LongArray:1.0";
  }

  public static int[] read(InputStream istream) {
    // The leading count sizes the array, and read_long_array then fills all of it. For example, a
    // count of 3 reads exactly three more longs.
    int[] values = new int[istream.read_long()];
    istream.read_long_array(values, 0, values.length);
    return values;
  }

  public static void write(OutputStream ostream, int[] s) {
    // The length goes before the data so that read can allocate the array before filling it.
    ostream.write_long(s.length);
    ostream.write_long_array(s, 0, s.length);
  }
}

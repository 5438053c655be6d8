/*
 * Marshals a FileInfo array as an unbounded CORBA sequence: a long count, then each element
 * written by FileInfoHelper. The type code is built once from the element type and cached. Any
 * access goes through FileInfoArrayHolder.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class FileInfoArrayHelper {
  private static TypeCode _type;

  public static void insert(Any any, FileInfo[] s) {
    any.insert_Streamable(new FileInfoArrayHolder(s));
  }

  public static FileInfo[] extract(Any any) {
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      TypeCode elementType = FileInfoHelper.type();
      // A bound of 0 marks the sequence as unbounded.
      _type = ORB.init().create_sequence_tc(0, elementType);
    }return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:FileInfoArray:1.0";
  }

  public static FileInfo[] read(InputStream istream) {
    // The count read from the stream sizes the array directly. A count of 0 yields an empty array
    // and no element reads, while a count of 2 triggers exactly two FileInfoHelper reads.
    FileInfo[] infos = new FileInfo[istream.read_long()];
    for (int i = 0; i < infos.length; i++) {
      infos[i] = FileInfoHelper.read(istream);
    }
    return infos;
  }

  public static void write(OutputStream ostream, FileInfo[] s) {
    ostream.write_long(s.length);
    for (int i = 0; i < s.length; i++)
      FileInfoHelper.write(ostream, s[i]);
  }
}

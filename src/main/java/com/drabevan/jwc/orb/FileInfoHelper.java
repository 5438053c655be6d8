/*
 * Marshals the FileInfo struct for CORBA. type() builds a cached struct type code listing the four
 * fields. read and write stream those fields in the same order: a string, a long, a double and a
 * string. insert and extract route through an Any using FileInfoHolder, and extract first checks
 * that the Any carries this type code.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class FileInfoHelper {
  private static TypeCode _type;

  public static void insert(Any any, FileInfo s) {
    any.insert_Streamable(new FileInfoHolder(s));
  }

  public static FileInfo extract(Any any) {
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // Member order here must match the order read and write use on the stream: fileName,
      // fileType, dateStamp, server.
      StructMember[] members = new StructMember[4];


      members[0] = new StructMember("fileName",
                                    ORB.init().get_primitive_tc(TCKind.tk_string),
                                    null);

      members[1] = new StructMember("fileType",
                                    ORB.init().get_primitive_tc(TCKind.tk_long),
                                    null);

      members[2] = new StructMember("dateStamp",
                                    ORB.init().get_primitive_tc(TCKind.tk_double),
                                    null);

      members[3] = new StructMember("server",
                                    ORB.init().get_primitive_tc(TCKind.tk_string),
                                    null);

      _type = ORB.init().create_struct_tc(
      id(),
        "FileInfo",
        members);
    }

    return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:FileInfo:1.0";
  }

  /**
   * Fills a fresh FileInfo field by field. The read order must mirror write, or each later field
   * would be taken from the wrong bytes.
   */
  public static FileInfo read(InputStream istream) {
    FileInfo result = new FileInfo();
    result.fileName = istream.read_string();
    result.fileType = istream.read_long();
    result.dateStamp = istream.read_double();
    result.server = istream.read_string();
    return result;
  }

  /**
   * Writes the fields in struct order. The int fileType goes out as a 32-bit CORBA long.
   */
  public static void write(OutputStream ostream, FileInfo s) {
    ostream.write_string(s.fileName);
    ostream.write_long(s.fileType);
    ostream.write_double(s.dateStamp);
    ostream.write_string(s.server);
  }
}

/*
 * Moves ParseInfo structs between Java objects and CORBA streams or Anys. type() builds the struct
 * typecode on its first call and caches it in _type, and extract compares an Any's typecode
 * against it before decoding. read and write handle the five fields in one fixed order: parseType,
 * startLine, endLine, userFields, then fixedWidths. That order must match the typecode members,
 * and read and write must match each other.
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

/**
 * Static marshalling helpers for the ParseInfo struct: three longs, a string and a LongArray.
 */
public class ParseInfoHelper {

  private static TypeCode _type;


  public static void insert(final Any any, final ParseInfo info) {
    // Wrapping the value in ParseInfoHolder makes the Any write it through write below.
    any.insert_Streamable(new ParseInfoHolder(info));
  }


  public static ParseInfo extract(final Any any) {
    // A mismatched typecode throws BAD_TYPECODE instead of misreading the stream.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }


  public static TypeCode type() {
    if (_type == null) {
      StructMember  _members[] = new StructMember[5];
      _members[0] = new StructMember("parseType", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[1] = new StructMember("startLine", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[2] = new StructMember("endLine", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[3] = new StructMember("userFields", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      // The sequence member reuses LongArrayHelper's typecode, so both agree on its layout.
      _members[4] = new StructMember("fixedWidths", LongArrayHelper.type(), null);
      _type = ORB.init().create_struct_tc(id(),"ParseInfo", _members);
    }
    return _type;
  }


  public static ORB _orb() {
    // The no-argument ORB.init returns the shared singleton ORB.
    return ORB.init();
  }


  public static String id() {
    return "IDL:ParseInfo:1.0";
  }


  public static ParseInfo read(final InputStream in) {
    ParseInfo info = new ParseInfo();
    info.parseType = in.read_long();
    info.startLine = in.read_long();
    info.endLine = in.read_long();
    info.userFields = in.read_string();
    info.fixedWidths = LongArrayHelper.read(in);
    return info;
  }


  public static void write(final OutputStream out, final ParseInfo info) {
    out.write_long(info.parseType);
    out.write_long(info.startLine);
    out.write_long(info.endLine);
    out.write_string(info.userFields);
    LongArrayHelper.write(out, info.fixedWidths);
  }
}

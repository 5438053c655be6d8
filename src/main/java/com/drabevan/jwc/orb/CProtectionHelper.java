/*
 * Marshals CProtection as a CORBA struct. It nests CRange through CRangeHelper for the TypeCode,
 * for read and for write. type() builds the TypeCode once, extract checks against it, and read and
 * write handle the fields in the member order. insert goes through CProtectionHolder.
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

public class CProtectionHelper {

  /**
   * Cached on the first type() call and shared with extract and CProtectionHolder._type.
   */
  private static TypeCode _type;


  public static void insert(final Any any, final CProtection protection) {
    any.insert_Streamable(new CProtectionHolder(protection));
  }


  public static CProtection extract(final Any any) {
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }


  public static TypeCode type() {
    if (_type == null) {
      StructMember  _members[] = new StructMember[5];
      _members[0] = new StructMember("bookname", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      // tk_short, so the member is two bytes on the wire rather than the four of a long.
      _members[1] = new StructMember("sheetNMID", ORB.init().get_primitive_tc(TCKind.tk_short), null);
      _members[2] = new StructMember("range", CRangeHelper.type(), null);
      _members[3] = new StructMember("userorgroup", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      _members[4] = new StructMember("access", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _type = ORB.init().create_struct_tc(id(),"CProtection", _members);
    }
    return _type;
  }


  public static ORB _orb() {
    return ORB.init();
  }


  public static String id() {
    return "IDL:CProtection:1.0";
  }


  public static CProtection read(final InputStream in) {
    CProtection protection = new CProtection();
    protection.bookname = in.read_string();
    // Must use read_short to match write_short; reading a long here would take in the first bytes
    // of the range.
    protection.sheetNMID = in.read_short();
    // The nested range uses four longs, after which the stream is at userorgroup.
    protection.range = CRangeHelper.read(in);
    protection.userorgroup = in.read_string();
    protection.access = in.read_long();
    return protection;
  }


  /**
   * The order matches read and the TypeCode: book name, sheet id, range, user or group, access.
   */
  public static void write(final OutputStream out, final CProtection protection) {
    out.write_string(protection.bookname);
    out.write_short(protection.sheetNMID);
    CRangeHelper.write(out,protection.range);
    out.write_string(protection.userorgroup);
    out.write_long(protection.access);
  }
}

/*
 * Marshals CRange as a CORBA struct of four longs: top, left, bottom, right. type() builds the
 * TypeCode once, extract checks against it, and read and write move the four values in that same
 * order. CProtectionHelper and CRangeHolder use this helper.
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

public class CRangeHelper {

  /**
   * Built on the first type() call; CProtectionHelper.type also takes its nested member TypeCode
   * from here.
   */
  private static TypeCode _type;


  public static void insert(final Any any, final CRange range) {
    any.insert_Streamable(new CRangeHolder(range));
  }


  public static CRange extract(final Any any) {
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }


  public static TypeCode type() {
    if (_type == null) {
      // Four members, which makes the encoded range four longs of 32 bits each.
      StructMember  _members[] = new StructMember[4];
      _members[0] = new StructMember("top", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[1] = new StructMember("left", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[2] = new StructMember("bottom", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[3] = new StructMember("right", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _type = ORB.init().create_struct_tc(id(),"CRange", _members);
    }
    return _type;
  }


  public static ORB _orb() {
    return ORB.init();
  }


  public static String id() {
    return "IDL:CRange:1.0";
  }


  public static CRange read(final InputStream in) {
    CRange range = new CRange();
    // A range written as top 1, left 2, bottom 10, right 5 arrives as exactly 1, 2, 10, 5 in the
    // same fields; no ordering between top and bottom is checked or enforced.
    range.top = in.read_long();
    range.left = in.read_long();
    range.bottom = in.read_long();
    range.right = in.read_long();
    return range;
  }


  /**
   * No null check: a null range fails on the first field access.
   */
  public static void write(final OutputStream out, final CRange range) {
    out.write_long(range.top);
    out.write_long(range.left);
    out.write_long(range.bottom);
    out.write_long(range.right);
  }
}

/*
 * Marshals CNumericStyle as a CORBA struct. type() builds a five-member struct TypeCode once, and
 * extract checks it before reading. read and write move the fields one after another in the same
 * order as that TypeCode. insert goes through CNumericStyleHolder, which calls back into write.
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

public class CNumericStyleHelper {

  /**
   * Cached after the first type() call and shared with extract and CNumericStyleHolder._type.
   */
  private static TypeCode _type;


  public static void insert(final Any any, final CNumericStyle style) {
    any.insert_Streamable(new CNumericStyleHolder(style));
  }


  public static CNumericStyle extract(final Any any) {
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }


  public static TypeCode type() {
    if (_type == null) {
      // The member order must match the order in which read and write handle the fields, or an Any
      // checked against this TypeCode would be decoded wrongly.
      StructMember  _members[] = new StructMember[5];
      _members[0] = new StructMember("negative", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[1] = new StructMember("customFormat", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      _members[2] = new StructMember("formatType", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[3] = new StructMember("precision", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[4] = new StructMember("attr", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _type = ORB.init().create_struct_tc(id(),"CNumericStyle", _members);
    }
    return _type;
  }


  public static ORB _orb() {
    return ORB.init();
  }


  public static String id() {
    return "IDL:CNumericStyle:1.0";
  }


  public static CNumericStyle read(final InputStream in) {
    CNumericStyle style = new CNumericStyle();
    // The fields are read in exactly the order write emits them; for style (1, "0.00", 2, 3, 0)
    // the stream carries long 1, the string, then longs 2, 3, 0, and swapping two reads would put
    // 3 into formatType.
    style.negative = in.read_long();
    style.customFormat = in.read_string();
    style.formatType = in.read_long();
    style.precision = in.read_long();
    style.attr = in.read_long();
    return style;
  }


  public static void write(final OutputStream out, final CNumericStyle style) {
    // No null check: a null style fails on the first field access.
    out.write_long(style.negative);
    out.write_string(style.customFormat);
    out.write_long(style.formatType);
    out.write_long(style.precision);
    out.write_long(style.attr);
  }
}

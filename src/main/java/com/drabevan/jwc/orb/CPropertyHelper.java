/*
 * Marshals CProperty as a CORBA struct with seven members. Two of them are nested types, value and
 * list, whose TypeCodes and wire form come from CValueHelper and StringArrayHelper. read and write
 * walk the fields in the member order, and extract checks the TypeCode before it reads.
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

public class CPropertyHelper {

  /**
   * Built once on the first call and then reused for extract and CPropertyHolder._type.
   */
  private static TypeCode _type;


  public static void insert(final Any any, final CProperty property) {
    any.insert_Streamable(new CPropertyHolder(property));
  }


  public static CProperty extract(final Any any) {
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }


  public static TypeCode type() {
    if (_type == null) {
      StructMember  _members[] = new StructMember[7];
      _members[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      _members[1] = new StructMember("description", ORB.init().get_primitive_tc(TCKind.tk_string), null);
      // Taking nested TypeCodes from the other helpers makes the first call here also build
      // theirs.
      _members[2] = new StructMember("value", CValueHelper.type(), null);
      _members[3] = new StructMember("valueFlag", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[4] = new StructMember("minimum", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[5] = new StructMember("maximum", ORB.init().get_primitive_tc(TCKind.tk_long), null);
      _members[6] = new StructMember("list", StringArrayHelper.type(), null);
      _type = ORB.init().create_struct_tc(id(),"CProperty", _members);
    }
    return _type;
  }


  public static ORB _orb() {
    return ORB.init();
  }


  public static String id() {
    return "IDL:CProperty:1.0";
  }


  public static CProperty read(final InputStream in) {
    CProperty property = new CProperty();
    property.name = in.read_string();
    property.description = in.read_string();
    // The nested read uses exactly the bytes CValueHelper.write produced, so the stream is
    // positioned on valueFlag afterwards.
    property.value = CValueHelper.read(in);
    property.valueFlag = in.read_long();
    property.minimum = in.read_long();
    property.maximum = in.read_long();
    // The list comes last on the wire, so a sequence with many strings does not shift any of the
    // earlier fields.
    property.list = StringArrayHelper.read(in);
    return property;
  }


  /**
   * Write order must stay the same as read; the name goes first, then the description, value, the
   * three longs, and last the list.
   */
  public static void write(final OutputStream out, final CProperty property) {
    out.write_string(property.name);
    out.write_string(property.description);
    CValueHelper.write(out,property.value);
    out.write_long(property.valueFlag);
    out.write_long(property.minimum);
    out.write_long(property.maximum);
    StringArrayHelper.write(out,property.list);
  }
}

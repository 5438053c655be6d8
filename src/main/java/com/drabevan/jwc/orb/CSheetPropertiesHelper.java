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
 * A helper class for CSheetProperties
 */
public class CSheetPropertiesHelper {
  /**
   * Built on the first call to type() and reused by every later call.
   */
  private static TypeCode _type;

  //
  // insert/extract
  //

  /**
   * inserts a CSheetProperties into an Any
   * @param a the Any
   * @param that the CSheetProperties
   */
  public static void insert(Any a, CSheetProperties that) {
    Any tmp0;
    tmp0 = a; // copy reference
    tmp0.insert_Streamable(new CSheetPropertiesHolder(that));
  }

  /**
   * extracts a CSheetProperties from an Any
   * @param a the Any
   * @return the CSheetProperties
   */
  public static CSheetProperties extract(Any a) {
    // extract only accepts an Any whose typecode equals this struct's typecode; any other content
    // throws BAD_TYPECODE instead of being read.
    if (a.type().equal(type()))
      return read(a.create_input_stream());
    else
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
  }

  //
  // Static Type method
  //
  /**
   * returns the typecode for CSheetProperties
   * @return the typecode
   */
  public static TypeCode type() {
    if (_type == null) {
      // Members must be listed in the same order that read() and write() stream the fields, since
      // the typecode describes the wire layout.
      StructMember[] _mbrs = new StructMember[7];

      _mbrs[0] = new StructMember("bgColor", ORB.init().get_primitive_tc(TCKind.tk_long),null);
      _mbrs[1] = new StructMember("bgImage", ORB.init().get_primitive_tc(TCKind.tk_long),null);
      _mbrs[2] = new StructMember("gridLineColor", ORB.init().get_primitive_tc(TCKind.tk_long),null);
      // The nested cell and range typecodes come from their own helpers, so changes to those
      // structs carry through here.
      _mbrs[3] = new StructMember("freezePane", CCellHelper.type(),null);    
      _mbrs[4] = new StructMember("attr", ORB.init().get_primitive_tc(TCKind.tk_long),null);
      _mbrs[5] = new StructMember("workarea", CRangeHelper.type(),null);    
      _mbrs[6] = new StructMember("topleft", CCellHelper.type(),null);    
      _type = ORB.init().create_struct_tc(CSheetPropertiesHelper.id(), "CSheetProperties", _mbrs);
    }

    return _type;
  }

  //
  // Helper _orb method
  //
  /**
   * return the ORB
   * @return the ORB
   */
  public static ORB _orb() {
    return ORB.init();
  }

   //
   // Id Method
   //

   /**
    * id
    * @return The CORBA repository identifier 
    */
   public static String id() {
      return "IDL:CSheetProperties:1.0";
   }

  //
  // read/write
  //

  /**
   * read a CSheetProperties from a stream
   * @return a CSheetProperties
   * @param _in_ the stream to read from
   */
  public static CSheetProperties read(InputStream _in_) {
    CSheetProperties that = new CSheetProperties();
    // Fields are read in exactly the order write() emits them; reordering either side misaligns
    // every field after the change.
    that.bgColor = _in_.read_long();
    that.bgImage = _in_.read_long();
    that.gridLineColor = _in_.read_long();
    that.freezePane = CCellHelper.read(_in_);
    that.attr = _in_.read_long();    
    that.workarea = CRangeHelper.read(_in_);
    that.topleft = CCellHelper.read(_in_);

    return that;
  }

  /**
   * write a CSheetProperties to a stream
   * @param _out_ the stream to write to
   * @param _s_ the CSheetProperties to write
   */
  public static void write(OutputStream _out_, CSheetProperties _s_) {
    // Each CORBA long is a 32-bit value mapped to a Java int.
    _out_.write_long(_s_.bgColor);
    _out_.write_long(_s_.bgImage);
    _out_.write_long(_s_.gridLineColor);
    CCellHelper.write(_out_, _s_.freezePane);
    _out_.write_long(_s_.attr);   
    CRangeHelper.write(_out_, _s_.workarea);
    CCellHelper.write(_out_, _s_.topleft);
  }
}

/*
 * Moves CSheetView object references across CORBA streams and Any values, and supplies the
 * interface's TypeCode and repository id. Every reference produced by read or bind passes through
 * narrow. narrow returns a ready CSheetView unchanged; otherwise it checks the remote type and
 * wraps the delegate in a _CSheetViewStub. CSheetViewHolder forwards its stream and type calls
 * here.
 */
package com.drabevan.jwc.orb;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CSheetViewHelper {
   /**
    * Built by the first type() call and reused by all later calls.
    */
   private static TypeCode _type;

   //
   // insert/extract
   //
   public static void insert(Any a, CSheetView that) {
      Any tmp0;
      tmp0 = a; // copy reference
      tmp0.insert_Streamable(new CSheetViewHolder(that));
   }

   public static CSheetView extract(Any a) {
      // An Any holding any other TypeCode is rejected with BAD_TYPECODE before its stream is read.
      if (a.type().equal(type()))
         return read(a.create_input_stream());
      else
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
   }

   //
   // Static Type method
   //
   public static TypeCode type() {
      if (_type == null)
         _type = ORB.init().create_interface_tc(CSheetViewHelper.id(), "CSheetView");
      return _type;
   }

   //
   // Helper _orb method
   //
   public static ORB _orb() {
      return ORB.init();
   }

   //
   // Id Method
   //
   public static String id() {
      return "IDL:CSheetView:1.0";
   }

   //
   // read
   //
   public static CSheetView read(InputStream i_) {
         // read_Object gives a plain reference and narrow types it; a null reference comes back as
         // null.
         return narrow(i_.read_Object());
    }

  //
  // write
  //
  public static void write(OutputStream _o_, CSheetView _s_) {
     _o_.write_Object(_s_);
  }

  //
  // bind
  //
  /** bind to generic object; implicit name server
   */
  public static final CSheetView bind() {
    // Each bind overload hands the stub's interface list to BaseObject.__bind and narrows the
    // result; the variants taking an ORB pass it through.
    return narrow(BaseObject.__bind(":\\:CSheetView:::IR:CSheetView", _CSheetViewStub._interfaces));
  }

  /** bind to generic object; implicit name server
   */
  public static final CSheetView bind(ORB _orb_) {
    return narrow(BaseObject.__bind(":\\:CSheetView:::IR:CSheetView", _CSheetViewStub._interfaces, _orb_));
  }

  /** bind to generic object; specified MarkerServer host
   */
  public static final CSheetView bind(String _host_) {
    // Host variants first ask the given host for a reference string. The null marker here selects
    // no particular object, unlike the overloads that take _marker_.
    String _ref_ = BaseObject.objref_from_markerserver(_host_, "CSheetView", "CSheetView", null);
    return narrow(BaseObject.__bind(_ref_, _CSheetViewStub._interfaces));
  }

  /** bind to generic object; specified MarkerServer host
   */
  public static final CSheetView bind(String _host_, ORB _orb_) {
    String _ref_ = BaseObject.objref_from_markerserver(_host_, "CSheetView", "CSheetView", null);
    return narrow(BaseObject.__bind(_ref_, _CSheetViewStub._interfaces, _orb_));
  }

  /** bind to specific object; specified MarkerServer host
   */
  public static final CSheetView bind(String _host_, String _marker_) {
    String _ref_ = BaseObject.objref_from_markerserver(_host_, "CSheetView", "CSheetView", _marker_);
    return narrow(BaseObject.__bind(_ref_, _CSheetViewStub._interfaces));
  }

  /** bind to specific object; specified MarkerServer host
   */
  public static final CSheetView bind(String _host_, String _marker_, ORB _orb_) {
    String _ref_ = BaseObject.objref_from_markerserver(_host_, "CSheetView", "CSheetView", _marker_);
    return narrow(BaseObject.__bind(_ref_, _CSheetViewStub._interfaces, _orb_));
  }

  //
  // narrow
  //
  public static CSheetView narrow(org.omg.CORBA.Object obj) throws org.omg.CORBA.BAD_PARAM {
    if (obj == null)
       return null;
    else {//Orbix
     	if (obj instanceof _CSheetViewStub)
          return (_CSheetViewStub) obj;
     	if (obj instanceof CSheetView)
          return (CSheetView) obj;
    }
    // Reached only for a reference that is neither a stub nor a CSheetView. _is_a asks whether it
    // supports this repository id, and a new stub then shares obj's delegate, so obj must be an
    // ObjectImpl.
    if (obj._is_a(id())) {
      _CSheetViewStub stub = new _CSheetViewStub();
      stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return stub;
    } else
	throw new BAD_PARAM();
  }
}

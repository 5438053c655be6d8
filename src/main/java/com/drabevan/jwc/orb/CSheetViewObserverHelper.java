/*
 * Carries CSheetViewObserver references through CORBA streams and Any values, with a lazily built
 * interface TypeCode and a fixed repository id. read and every bind overload end in narrow.
 * Callers therefore get null, the given object itself when it already implements the interface, or
 * a _CSheetViewObserverStub sharing the remote delegate; a reference of another type raises
 * BAD_PARAM.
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

public class CSheetViewObserverHelper {
   /**
    * Shared by every caller once set; the first type() call creates it.
    */
   private static TypeCode _type;

   //
   // insert/extract
   //
   public static void insert(Any a, CSheetViewObserver that) {
      Any tmp0;
      tmp0 = a; // copy reference
      // Wrapping the value in a holder lets the Any obtain both the TypeCode and the marshalled
      // value through this helper.
      tmp0.insert_Streamable(new CSheetViewObserverHolder(that));
   }

   public static CSheetViewObserver extract(Any a) {
      // TypeCode equality is required before decoding, so an Any of another type raises
      // BAD_TYPECODE instead.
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
         _type = ORB.init().create_interface_tc(CSheetViewObserverHelper.id(), "CSheetViewObserver");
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
      return "IDL:CSheetViewObserver:1.0";
   }

   //
   // read
   //
   public static CSheetViewObserver read(InputStream i_) {

         // A null object reference read from the stream is returned as null.
         return narrow(i_.read_Object());
    }
  //
  // write
  //
  public static void write(OutputStream _o_, CSheetViewObserver _s_) {
     _o_.write_Object(_s_);
  }

  //
  // bind
  //

  /** bind to generic object; implicit name server
   */
  public static final CSheetViewObserver bind() {
    // The no-argument forms resolve through BaseObject.__bind with a fixed reference string and
    // the stub's interface list; the ORB forms also pass the ORB.
    return narrow(BaseObject.__bind(":\\:CSheetViewObserver:::IR:CSheetViewObserver", _CSheetViewObserverStub._interfaces));
  }

  /** bind to generic object; implicit name server
   */
  public static final CSheetViewObserver bind(ORB _orb_) {
    return narrow(BaseObject.__bind(":\\:CSheetViewObserver:::IR:CSheetViewObserver", _CSheetViewObserverStub._interfaces, _orb_));
  }

  /** bind to generic object; specified MarkerServer host
   */
  public static final CSheetViewObserver bind(String _host_) {
    // Here the reference string comes from the named host. A null marker asks for a generic
    // object, whereas the _marker_ overloads name a specific one.
    String _ref_ = BaseObject.objref_from_markerserver(_host_, "CSheetViewObserver", "CSheetViewObserver", null);
    return narrow(BaseObject.__bind(_ref_, _CSheetViewObserverStub._interfaces));
  }

  /** bind to generic object; specified MarkerServer host
   */
  public static final CSheetViewObserver bind(String _host_, ORB _orb_) {
    String _ref_ = BaseObject.objref_from_markerserver(_host_, "CSheetViewObserver", "CSheetViewObserver", null);
    return narrow(BaseObject.__bind(_ref_, _CSheetViewObserverStub._interfaces, _orb_));
  }

  /** bind to specific object; specified MarkerServer host
   */
  public static final CSheetViewObserver bind(String _host_, String _marker_) {
    String _ref_ = BaseObject.objref_from_markerserver(_host_, "CSheetViewObserver", "CSheetViewObserver", _marker_);
    return narrow(BaseObject.__bind(_ref_, _CSheetViewObserverStub._interfaces));
  }

  /** bind to specific object; specified MarkerServer host
   */
  public static final CSheetViewObserver bind(String _host_, String _marker_, ORB _orb_) {
    String _ref_ = BaseObject.objref_from_markerserver(_host_, "CSheetViewObserver", "CSheetViewObserver", _marker_);
    return narrow(BaseObject.__bind(_ref_, _CSheetViewObserverStub._interfaces, _orb_));
  }

  //
  // narrow
  //
  public static CSheetViewObserver narrow(org.omg.CORBA.Object obj)
  throws org.omg.CORBA.BAD_PARAM {
    if (obj == null)
       return null;
    else {//Orbix
      // Already-typed references skip the type check and are returned as they are.
      if (obj instanceof _CSheetViewObserverStub)
          return (_CSheetViewObserverStub) obj;
      if (obj instanceof CSheetViewObserver)
          return (CSheetViewObserver) obj;
    }
    // For an untyped reference, _is_a confirms the repository id. The new stub reuses obj's
    // delegate, so obj must be an ObjectImpl or the cast fails.
    if (obj._is_a(id())) {
      _CSheetViewObserverStub stub = new _CSheetViewObserverStub();
      stub._set_delegate(((ObjectImpl) obj)._get_delegate());
      return stub;
    } else
      throw new BAD_PARAM();
  }
}

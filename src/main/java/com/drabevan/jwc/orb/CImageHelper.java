/*
 * Converts CImage object references to and from CORBA Any values and marshalling streams, and
 * obtains such references by binding or narrowing. insert wraps the reference in a CImageHolder,
 * whose _write comes back to write here. extract first compares the Any's TypeCode with the lazily
 * built interface TypeCode and only then reads. read passes whatever reference the stream yields
 * through narrow, and every bind overload narrows the result of BaseObject.__bind, so callers
 * receive a CImage, null, or a BAD_PARAM.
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

public class CImageHelper {

  /**
   * Built on the first type() call and reused afterwards; extract and CImageHolder._type both rely
   * on it.
   */
  private static TypeCode _type;


  public static void insert(final Any any, final CImage image) {
    any.insert_Streamable(new CImageHolder(image));
  }


  public static CImage extract(final Any any) {
    // An Any holding any other type is rejected with BAD_TYPECODE before a single byte is read
    // from it.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }


  public static TypeCode type() {
    if (_type == null) {
      // An interface TypeCode carries only the repository id from id() and the name, with no
      // members.
      _type = ORB.init().create_interface_tc(id(),"CImage");
    }
    return _type;
  }


  public static ORB _orb() {
    return ORB.init();
  }


  public static String id() {
    return "IDL:CImage:1.0";
  }


  public static CImage read(final InputStream in) {
    // A nil reference read from the stream reaches narrow as null and comes back as null.
    return (CImage) narrow(in.read_Object());
  }


  public static void write(final OutputStream out, final CImage image) {
    out.write_Object(image);
  }


  public final static CImage bind() {
    return narrow(BaseObject.__bind(":\\:CImage:::IR:CImage", _CImageStub._interfaces));
  }


  public final static CImage bind(final ORB orb) {
    return narrow(BaseObject.__bind(":\\:CImage:::IR:CImage", _CImageStub._interfaces, orb));
  }


  public final static CImage bind(final String host) {
    // Host-based overloads build the reference from the host and the "CImage" names; the key
    // overloads pass the key where these pass null.
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CImage", "CImage", null), _CImageStub._interfaces));
  }


  public final static CImage bind(final String host, final ORB orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CImage", "CImage", null), _CImageStub._interfaces, orb));
  }


  public final static CImage bind(final String host, final String key) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CImage", "CImage", key), _CImageStub._interfaces));
  }


  public final static CImage bind(final String host, final String key, final ORB orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CImage", "CImage", key), _CImageStub._interfaces, orb));
  }


  /**
   * Returns null for null, and throws BAD_PARAM when the object does not report the CImage
   * repository id.
   */
  public static CImage narrow(final org.omg.CORBA.Object that)
                       throws org.omg.CORBA.BAD_PARAM {
      if (that == null)
           return null;
      // References that are already a CImage or a stub are returned unchanged; only other
      // references are asked through _is_a, which may be a remote call.
      if (that instanceof CImage)
           return (CImage) that;
      else if (that instanceof _CImageStub)
           return (CImage) that;
      else if (that._is_a(id())) {
           _CImageStub stub = new _CImageStub();
           // The new stub shares the delegate of the given reference, so its calls go to the same
           // object as that reference.
           stub._set_delegate(((ObjectImpl) that)._get_delegate());
           return stub;
      }
      else
      throw new BAD_PARAM();
   }
}

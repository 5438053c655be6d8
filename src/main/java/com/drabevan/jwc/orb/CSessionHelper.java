/*
 * Converts CSession object references to and from Any values and streams, and obtains sessions by
 * binding or narrowing. insert goes through a CSessionHolder, and extract checks the cached
 * interface TypeCode before it reads. read, and every bind overload, send the raw reference
 * through narrow. Callers therefore receive a CSession, null for a nil reference, or a BAD_PARAM
 * when the object is of another interface.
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

public class CSessionHelper {

  /**
   * Lazily built on the first type() call and then reused by extract and by any holder's _type.
   */
  private static TypeCode _type;


  public static void insert(final Any any, final CSession session) {
    any.insert_Streamable(new CSessionHolder(session));
  }


  public static CSession extract(final Any any) {
    // An Any holding another type is rejected with BAD_TYPECODE before the stream is created.
    if (!any.type().equal(type())) {
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    }
    return read(any.create_input_stream());
  }


  public static TypeCode type() {
    if (_type == null) {
      // An interface TypeCode holds only the repository id and the name CSession.
      _type = ORB.init().create_interface_tc(id(),"CSession");
    }
    return _type;
  }


  public static ORB _orb() {
    return ORB.init();
  }


  public static String id() {
    return "IDL:CSession:1.0";
  }


  public static CSession read(final InputStream in) {
    // A nil reference read from the stream is passed through narrow and comes back as null.
    return (CSession) narrow(in.read_Object());
  }


  public static void write(final OutputStream out, final CSession session) {
    // Writes the reference as an object reference, not the state of the session.
    out.write_Object(session);
  }


  public final static CSession bind() {
    return narrow(BaseObject.__bind(":\\:CSession:::IR:CSession", _CSessionStub._interfaces));
  }


  public final static CSession bind(final ORB orb) {
    return narrow(BaseObject.__bind(":\\:CSession:::IR:CSession", _CSessionStub._interfaces, orb));
  }


  public final static CSession bind(final String host) {
    // These overloads look the reference up by host and the "CSession" names; the key overloads
    // pass the key where these pass null.
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CSession", "CSession", null), _CSessionStub._interfaces));
  }


  public final static CSession bind(final String host, final ORB orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CSession", "CSession", null), _CSessionStub._interfaces, orb));
  }


  public final static CSession bind(final String host, final String key) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CSession", "CSession", key), _CSessionStub._interfaces));
  }


  public final static CSession bind(final String host, final String key, final ORB orb) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "CSession", "CSession", key), _CSessionStub._interfaces, orb));
  }


  /**
   * Returns null for null, returns existing CSession and stub objects unchanged, and otherwise
   * checks the repository id, throwing BAD_PARAM on a mismatch.
   */
  public static CSession narrow(final org.omg.CORBA.Object that)
                       throws org.omg.CORBA.BAD_PARAM {
      if (that == null)
           return null;
      if (that instanceof CSession)
           return (CSession) that;
      else if (that instanceof _CSessionStub)
           return (CSession) that;
      else if (that._is_a(id())) {
           _CSessionStub stub = new _CSessionStub();
           // The stub takes over the other reference's delegate, so both send their calls to the
           // same object.
           stub._set_delegate(((ObjectImpl) that)._get_delegate());
           return stub;
      }
      else
      throw new BAD_PARAM();
   }
}

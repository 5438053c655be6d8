/*
 * Converts between generic CORBA object references and the ObserverManager interface. read, write
 * and the Any methods move references on streams. The bind overloads obtain a reference through
 * BaseObject calls and pass it through narrow. narrow returns existing stubs or implementations as
 * they are, wraps any other object that answers _is_a for this id in a new stub sharing its
 * delegate, and rejects the rest.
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

public class ObserverManagerHelper {
  private static TypeCode _type;

  public static void insert(Any any, ObserverManager s) {
    any.insert_Streamable(new ObserverManagerHolder(s));
  }

  public static ObserverManager extract(Any any) {
    if (!any.type().equal(type()))
      throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  public static TypeCode type() {
    if (_type == null) {
      // An interface type code carries only the repository id and the name, so no members are
      // listed.
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "ObserverManager");
    }return _type;
  }

  public static ORB _orb() {
    return ORB.init();
  }

  public static String id() {
    return "IDL:ObserverManager:1.0";
  }

  public static ObserverManager read(InputStream istream) {
    // Reads a generic object reference and narrows it, so a null reference comes back as null.
    return narrow(istream.read_Object());
  }

  public static void write(OutputStream ostream, ObserverManager s) {
    ostream.write_Object(s);
  }

  public static final ObserverManager bind() {
    // The overloads without a host bind by a fixed marker string. The host overloads first build
    // an object reference from the host and the ObserverManager names, optionally with an
    // addressing mode.
    return narrow(BaseObject.__bind(":\\:ObserverManager:::IR:ObserverManager", _ObserverManagerStub._interfaces));
  }

  /**
   * Performs the same bind, but passes the given ORB along.
   */
  public static final ObserverManager bind(ORB orb2) {
    return narrow(BaseObject.__bind(":\\:ObserverManager:::IR:ObserverManager", _ObserverManagerStub._interfaces, orb2));
  }

  public static final ObserverManager bind(String host) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "ObserverManager", "ObserverManager", null), _ObserverManagerStub._interfaces));
  }

  public static final ObserverManager bind(String host, ORB orb2) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "ObserverManager", "ObserverManager", null), _ObserverManagerStub._interfaces, orb2));
  }

  public static final ObserverManager bind(String host, String  addressingMode) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "ObserverManager", "ObserverManager", addressingMode), _ObserverManagerStub._interfaces));
  }

  public static final ObserverManager bind(String host, String  addressingMode, ORB orb2) {
    return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host, "ObserverManager", "ObserverManager", addressingMode), _ObserverManagerStub._interfaces, orb2));
  }

  public static ObserverManager narrow(org.omg.CORBA.Object obj) throws BAD_PARAM {
    if (obj == null)
      return null;
    // A stub or a local implementation already satisfies the interface, so it is returned without
    // wrapping.
    if (obj instanceof _ObserverManagerStub) {
      return (_ObserverManagerStub)obj;
    }if (obj instanceof ObserverManager) {
      return (ObserverManager)obj;
    }if (obj._is_a(id())) {
      _ObserverManagerStub result = new _ObserverManagerStub();
      result._set_delegate(((ObjectImpl)obj)._get_delegate());
      return result;
    }
    // Any other object fails with BAD_PARAM instead of returning null.
    throw new BAD_PARAM();
  }
}

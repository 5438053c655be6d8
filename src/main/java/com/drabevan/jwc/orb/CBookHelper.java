/*
 * Moves CBook object references between CORBA streams, Any values and typed stubs, and obtains
 * references through the bind overloads. read and write pass the reference as a plain object,
 * extract checks the Any's typecode first, and each read and bind result goes through narrow to
 * reach the CBook type.
 */
package com.drabevan.jwc.orb;

public class CBookHelper {
  private static org.omg.CORBA.TypeCode _type;

  public static void insert(org.omg.CORBA.Any any, CBook value) {
    any.insert_Streamable(new CBookHolder(value));
  }

  public static CBook extract(org.omg.CORBA.Any any) {
    if(any.type().equal(type()) == false) throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
    return read(any.create_input_stream());
  }

  /**
   * Interface typecode for id(), created on first use and cached after that.
   */
  public static org.omg.CORBA.TypeCode type() {
    if(_type == null)
      _type = org.omg.CORBA.ORB.init().create_interface_tc(id(), "CBook");
    return _type;
  }

  public static org.omg.CORBA.ORB _orb() {
    return org.omg.CORBA.ORB.init();
  }

  public static String id() {
    return "IDL:CBook:1.0";
  }

  public static CBook read(org.omg.CORBA.portable.InputStream in) {
    return narrow(in.read_Object());
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, CBook value) {
    out.write_Object(value);
  }

  /**
   * The forms without a host bind by a fixed name string. The host forms first build an object
   * reference from the host and an optional marker, passing null when none is given. Forms taking
   * an ORB pass it on to the bind call.
   */
  public final static CBook bind() {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(":\\:CBook:::IR:CBook", _CBookStub._interfaces));
  }

  public final static CBook bind(org.omg.CORBA.ORB orb) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(":\\:CBook:::IR:CBook", _CBookStub._interfaces, orb));
  }

  public final static CBook bind(String host) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CBook", "CBook", null), _CBookStub._interfaces));
  }

  public final static CBook bind(String host, org.omg.CORBA.ORB orb) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CBook", "CBook", null), _CBookStub._interfaces, orb));
  }

  public final static CBook bind(String host, String marker) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CBook", "CBook", marker), _CBookStub._interfaces));
  }

  public final static CBook bind(String host, String marker, org.omg.CORBA.ORB orb) {
    return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject.__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject.objref_from_markerserver(host, "CBook", "CBook", marker), _CBookStub._interfaces, orb));
  }

  /**
   * null comes back as null, and an existing stub or local implementation is returned as it is.
   * Anything else is asked through _is_a whether it supports id(); if so, a new _CBookStub shares
   * its delegate and so talks to the same remote object, and if not, BAD_PARAM is thrown.
   */
  public static CBook narrow(org.omg.CORBA.Object value) throws org.omg.CORBA.BAD_PARAM {
    if(value != null){
      if(value instanceof _CBookStub)
      return (_CBookStub) value;
      else if(value instanceof CBook)
      return (CBook) value;
      else if(value._is_a(id())){
        _CBookStub stub = new _CBookStub();
        stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) value)._get_delegate());
        return stub;
      }else throw new org.omg.CORBA.BAD_PARAM();
    } else return null;
  }

}

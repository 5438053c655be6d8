/*
 * Converts between IT_daemon references and CORBA Anys, portable streams and generic object
 * references, and obtains IT_daemon proxies through the OrbixWeb bind mechanism. insert and
 * extract go through the interface TypeCode and a streamable holder. read, extract and every bind
 * overload pass their object reference through narrow, which returns null, a typed IT_daemon or
 * throws BAD_PARAM.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class IT_daemonHelper
{
  /**
   * Created by type() on first use and reused afterwards.
   */
  private static TypeCode _type;
  
  public static void insert(Any a, IT_daemon s)
  {
    a.insert_Streamable(new IT_daemonHolder(s));
  }

  public static IT_daemon extract(Any a)
  {
    // Rejects an Any whose TypeCode is not the IT_daemon interface TypeCode before any reference
    // is read from it.
    if (!a.type().equal(type()))
      throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
    return read(a.create_input_stream());
  }

  public static TypeCode type()
  {
    if (_type == null)
    {
      ORB orb = ORB.init();
      _type = orb.create_interface_tc(IT_daemonHelper.id(),
                                       "IT_daemon");
    }
    return _type;
  }

  public static ORB _orb()
  {
    return ORB.init();
  }

  public static String id()
  {
    return "IDL:IT_daemon:1.0";
  }

  public static IT_daemon read(InputStream in)
  {
    return narrow(in.read_Object());
  }

  public static void write(OutputStream out, IT_daemon s)
  {
    out.write_Object(s);
  }

  /**
   * Binds without a domain use a fixed object reference string for the IT_daemon marker and
   * interface.
   */
  public final static IT_daemon bind()
  {
    return narrow(BaseObject.__bind(":\\:IT_daemon:::IR:IT_daemon", _IT_daemonStub._interfaces));
  }

  public final static IT_daemon bind(ORB orb)
  {
    return narrow(BaseObject.__bind(":\\:IT_daemon:::IR:IT_daemon", _IT_daemonStub._interfaces, orb));
  }

  /**
   * Domain-based binds ask BaseObject.objref_from_markerserver for an object reference string. The
   * overloads differ only in passing a server name (null when none is given) and an explicit ORB.
   */
  public final static IT_daemon bind(String domain)
  {
    String __objref = BaseObject.objref_from_markerserver(domain, "IT_daemon", "IT_daemon", null);
    return narrow(BaseObject.__bind(__objref, _IT_daemonStub._interfaces));
  }

  public final static IT_daemon bind(String domain, ORB orb)
  {
    String __objref = BaseObject.objref_from_markerserver(domain, "IT_daemon", "IT_daemon", null);
    return narrow(BaseObject.__bind(__objref, _IT_daemonStub._interfaces, orb));
  }

  public final static IT_daemon bind(String domain, String name)
  {
    String __objref = BaseObject.objref_from_markerserver(domain, "IT_daemon", "IT_daemon", name);
    return narrow(BaseObject.__bind(__objref, _IT_daemonStub._interfaces));
  }

  public final static IT_daemon bind(String domain, String name, ORB orb)
  {
    String __objref = BaseObject.objref_from_markerserver(domain, "IT_daemon", "IT_daemon", name);
    return narrow(BaseObject.__bind(__objref, _IT_daemonStub._interfaces, orb));
  }

  /**
   * Null maps to null, and existing stubs or IT_daemon instances are returned as they are. Any
   * other object is asked through _is_a whether it supports the IT_daemon repository id; if it
   * does, a new stub sharing its delegate is returned, otherwise BAD_PARAM is thrown.
   */
  public static IT_daemon narrow(org.omg.CORBA.Object o)
    throws BAD_PARAM
  {
    if (o == null)
      return null;
    else if (o instanceof _IT_daemonStub)
      return (_IT_daemonStub)o;
    else if (o instanceof IT_daemon)
      return (IT_daemon)o;
    else
      if (o._is_a(id()))
      {
        _IT_daemonStub __p = new _IT_daemonStub();
        __p._set_delegate(((ObjectImpl)o)._get_delegate());
        return __p;
      }
      throw new BAD_PARAM();
  }
}

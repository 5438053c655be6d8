/*
 * Converts CConnection object references for CORBA through stream read and write, Any insert and
 * extract, and bind lookups. read and every bind overload route the reference through narrow.
 * narrow reuses an object that already has the type or wraps a matching remote one in a
 * _CConnectionStub. type() builds the interface TypeCode on its first call and then returns the
 * cached one.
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

public class CConnectionHelper
{
    static private TypeCode _type;

    /* Insert/Extract Object values into/from Anys */

    public static void insert(Any _a, CConnection _s) { _a.insert_Streamable(new CConnectionHolder(_s)); }

    public static CConnection extract(Any _a) {
	// An Any that holds anything but a CConnection reference raises BAD_TYPECODE before any read.
	if(!_a.type().equal(type()))
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(_a.create_input_stream());
    }

    /* TypeCode Access Functions */

    public static TypeCode type()
    {
        if (_type == null)
        {
            _type = _orb().create_interface_tc(id(), "CConnection");
        }
        return _type;
    }

    public static ORB _orb()
    {
	    return ORB.init();
    }

    public static String id() { return "IDL:CConnection:1.0"; }

    /* Read/Write Operations */

    public static CConnection read(InputStream _is) { return CConnectionHelper.narrow(_is.read_Object()); }

    public static void write(OutputStream _os,final CConnection obj) { _os.write_Object(obj); }

    /* bind Operations */

    public static final CConnection bind()
    {
        return CConnectionHelper.narrow(BaseObject.__bind(":\\:CConnection:::IR:CConnection", _CConnectionStub._interfaces));
    }

    public static final CConnection bind(ORB _orb)
    {
        return CConnectionHelper.narrow(BaseObject.__bind(":\\:CConnection:::IR:CConnection", _CConnectionStub._interfaces, _orb));
    }

    public static final CConnection bind(final String _host)
    {
        java.lang.String _incarnation = null;
        // With a host but no incarnation, null is passed as the incarnation when the bind name is
        // built.
        java.lang.String _name = BaseObject.objref_from_markerserver(_host, "CConnection", "CConnection", _incarnation);
        return CConnectionHelper.narrow(BaseObject.__bind(_name, _CConnectionStub._interfaces));
    }

    public static final CConnection bind(final String _host, ORB _orb)
    {
        java.lang.String _incarnation = null;
        java.lang.String _name = BaseObject.objref_from_markerserver(_host, "CConnection", "CConnection", _incarnation);
        return CConnectionHelper.narrow(BaseObject.__bind(_name, _CConnectionStub._interfaces, _orb));
    }

    public static final CConnection bind(final String _host, final String _incarnation)
    {
        // Here the caller's incarnation goes into the name; the ORB overload below only adds the
        // ORB to __bind.
        java.lang.String _name = BaseObject.objref_from_markerserver(_host, "CConnection", "CConnection", _incarnation);
        return CConnectionHelper.narrow(BaseObject.__bind(_name, _CConnectionStub._interfaces));
    }

    public static final CConnection bind(final String _host, final String _incarnation, ORB _orb)
    {
        java.lang.String _name = BaseObject.objref_from_markerserver(_host, "CConnection", "CConnection", _incarnation);
        return CConnectionHelper.narrow(BaseObject.__bind(_name, _CConnectionStub._interfaces, _orb));
    }

    /* Narrow Operation */

    public static CConnection narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
    {
        // Checks run cheapest first: null stays null, stubs and local implementations return
        // unchanged, and only other objects are asked _is_a, which may need a remote call; a
        // failed check throws BAD_PARAM.
        if (obj == null) return null;
        if (obj instanceof _CConnectionStub) return (_CConnectionStub)obj;
        if (obj instanceof CConnection) return (CConnection)obj;
        if (obj._is_a(CConnectionHelper.id()))
        {
            _CConnectionStub stub = new _CConnectionStub();
            // The stub takes over obj's delegate, so both refer to the same remote object.
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return (CConnection)stub;
        }
	    else throw new BAD_PARAM();
    }
}

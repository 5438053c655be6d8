/*
 * Marshals and narrows CFacet references and packs them into an Any through CFacetHolder. The
 * interface typecode is built lazily in a static field. Each typed result, whether it comes from
 * read, extract or a bind overload, goes through narrow.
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

public class CFacetHelper {
    /**
     * Null until type() is first called.
     */
    private static TypeCode _type;

    public static void insert(Any a, CFacet val) {
        a.insert_Streamable(new CFacetHolder(val));
    }

    public static CFacet extract(Any a) {
        // Any with another typecode is refused before reading.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CFacet");
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CFacet:1.0";
    }

    public static CFacet read(InputStream in) {
        // Because narrow is used, a reference that does not support the CFacet repository ID
        // causes BAD_PARAM.
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CFacet val) {
        out.write_Object(val);
    }

    public final static CFacet bind() {
        // Hostless overloads use a fixed marker string. The others build the reference from the
        // host and an optional impl_name, and the ORB overloads supply the ORB to bind through.
        return narrow(BaseObject.__bind(":\\:CFacet:::IR:CFacet", _CFacetStub._interfaces));
    }

    public final static CFacet bind(ORB orb) {
        return narrow(BaseObject.__bind(":\\:CFacet:::IR:CFacet", _CFacetStub._interfaces, orb));
    }

    public final static CFacet bind(String host) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CFacet", "CFacet",null),
             _CFacetStub._interfaces));
    }

    public final static CFacet bind(String host, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CFacet", "CFacet",null),
             _CFacetStub._interfaces, orb));
    }

    public final static CFacet bind(String host, String impl_name) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CFacet", "CFacet", impl_name),
             _CFacetStub._interfaces));
    }

    public final static CFacet bind(String host, String impl_name, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CFacet", "CFacet", impl_name),
             _CFacetStub._interfaces, orb));
    }

    public static CFacet narrow(org.omg.CORBA.Object rtn) throws BAD_PARAM {
        // Returns null for null, returns typed or local objects unchanged, and otherwise checks
        // _is_a before wrapping.
        if (rtn == null)
           return null;
        if (rtn instanceof _CFacetStub)
           return (_CFacetStub) rtn;
        if (rtn instanceof CFacet)
           return (CFacet) rtn;
        if (rtn._is_a(id())) {
           _CFacetStub _rtn = new _CFacetStub();
           // The new stub shares the delegate, so both references reach the same object.
           _rtn._set_delegate(((ObjectImpl) rtn)._get_delegate());
           return _rtn;
        }
        throw new BAD_PARAM();
    }
}

/*
 * Marshals CCursor references, wraps them in an Any through CCursorHolder, and converts generic
 * references into typed ones. read, extract and all six bind overloads pass their result through
 * narrow. The interface typecode is created once and kept in a static field.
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

public class CCursorHelper {
    /**
     * Cached typecode, filled by the first call to type().
     */
    private static TypeCode _type;

    public static void insert(Any a, CCursor val) {
        a.insert_Streamable(new CCursorHolder(val));
    }

    public static CCursor extract(Any a) {
        // Compares typecodes first, so a mismatched Any fails with BAD_TYPECODE rather than a
        // narrowing error.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CCursor");
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        // The same ID is used for the typecode and for the _is_a test in narrow.
        return "IDL:CCursor:1.0";
    }

    public static CCursor read(InputStream in) {
        // The raw reference from the stream is converted to a CCursor by narrow, which throws
        // BAD_PARAM if the object is not a cursor.
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CCursor val) {
        out.write_Object(val);
    }

    public final static CCursor bind() {
        // The no-host forms use a fixed marker string. The host forms derive the reference from
        // the host and an optional impl_name, and the ORB forms bind through the given ORB.
        return narrow(BaseObject.__bind(":\\:CCursor:::IR:CCursor", _CCursorStub._interfaces));
    }

    public final static CCursor bind(ORB orb) {
        return narrow(BaseObject.__bind(":\\:CCursor:::IR:CCursor", _CCursorStub._interfaces, orb));
    }

    public final static CCursor bind(String host) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CCursor", "CCursor",null),
             _CCursorStub._interfaces));
    }

    public final static CCursor bind(String host, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CCursor", "CCursor",null),
             _CCursorStub._interfaces, orb));
    }

    public final static CCursor bind(String host, String impl_name) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CCursor", "CCursor", impl_name),
             _CCursorStub._interfaces));
    }

    public final static CCursor bind(String host, String impl_name, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CCursor", "CCursor", impl_name),
             _CCursorStub._interfaces, orb));
    }

    public static CCursor narrow(org.omg.CORBA.Object rtn) throws BAD_PARAM {
        // A null input yields null rather than an exception.
        if (rtn == null)
           return null;
        if (rtn instanceof _CCursorStub)
           return (_CCursorStub) rtn;
        if (rtn instanceof CCursor)
           return (CCursor) rtn;
        if (rtn._is_a(id())) {
           // Wraps the same delegate in a fresh stub, so both references address one object.
           _CCursorStub _rtn = new _CCursorStub();
           _rtn._set_delegate(((ObjectImpl) rtn)._get_delegate());
           return _rtn;
        }
        throw new BAD_PARAM();
    }
}

/*
 * Provides the marshalling, Any packing, typecode and narrowing helpers for CDatabase references.
 * The typecode is created lazily and kept in a static field. Reading, extracting and binding all
 * return through narrow, which either returns an already typed object, wraps a compatible one in a
 * new _CDatabaseStub, or throws BAD_PARAM.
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

public class CDatabaseHelper {
    /**
     * Stays null until type() first runs, and is reused after that.
     */
    private static TypeCode _type;

    public static void insert(Any a, CDatabase val) {
        // The holder created here routes streaming and typecode queries back to this helper.
        a.insert_Streamable(new CDatabaseHolder(val));
    }

    public static CDatabase extract(Any a) {
        // Guards against an Any that holds some other type, before any data is read.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CDatabase");
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CDatabase:1.0";
    }

    public static CDatabase read(InputStream in) {
        // Reads an untyped reference and narrows it, so a reference that is not a CDatabase fails
        // here with BAD_PARAM.
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CDatabase val) {
        out.write_Object(val);
    }

    public final static CDatabase bind() {
        // Binding without a host uses a fixed marker string. Host variants build the reference
        // from the host and impl_name, where null means no impl_name is given, and some variants
        // also take an explicit ORB.
        return narrow(BaseObject.__bind(":\\:CDatabase:::IR:CDatabase", _CDatabaseStub._interfaces));
    }

    public final static CDatabase bind(ORB orb) {
        return narrow(BaseObject.__bind(":\\:CDatabase:::IR:CDatabase", _CDatabaseStub._interfaces, orb));
    }

    public final static CDatabase bind(String host) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CDatabase", "CDatabase",null),
             _CDatabaseStub._interfaces));
    }

    public final static CDatabase bind(String host, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CDatabase", "CDatabase",null),
             _CDatabaseStub._interfaces, orb));
    }

    public final static CDatabase bind(String host, String impl_name) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CDatabase", "CDatabase", impl_name),
             _CDatabaseStub._interfaces));
    }

    public final static CDatabase bind(String host, String impl_name, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CDatabase", "CDatabase", impl_name),
             _CDatabaseStub._interfaces, orb));
    }

    public static CDatabase narrow(org.omg.CORBA.Object rtn) throws BAD_PARAM {
        // Null passes through unchanged; typed stubs and local implementations are returned
        // without wrapping.
        if (rtn == null)
           return null;
        if (rtn instanceof _CDatabaseStub)
           return (_CDatabaseStub) rtn;
        if (rtn instanceof CDatabase)
           return (CDatabase) rtn;
        // Only references that are not already typed reach this check, which asks whether the
        // object supports this repository ID.
        if (rtn._is_a(id())) {
           _CDatabaseStub _rtn = new _CDatabaseStub();
           _rtn._set_delegate(((ObjectImpl) rtn)._get_delegate());
           return _rtn;
        }
        // Raised for a non-null reference that fails every test above.
        throw new BAD_PARAM();
    }
}

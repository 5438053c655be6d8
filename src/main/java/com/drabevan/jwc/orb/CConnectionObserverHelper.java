/*
 * Converts CConnectionObserver object references to and from their CORBA forms. It reads and
 * writes them on ORB streams and packs them into an Any through CConnectionObserverHolder. It also
 * builds a typecode that is cached in a static field and turns generic references into typed ones.
 * Every path that yields a typed reference, whether read, extract or a bind overload, ends in
 * narrow, so null handling, type checks and stub creation live in one place.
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

public class CConnectionObserverHelper {
    /**
     * Stays null until the first call to type(), after which every caller shares the same
     * instance.
     */
    private static TypeCode _type;

    public static void insert(Any a, CConnectionObserver val) {
        // The Any keeps the holder, whose _write and _type call back into write and type() here.
        a.insert_Streamable(new CConnectionObserverHolder(val));
    }

    public static CConnectionObserver extract(Any a) {
        // An Any whose typecode differs is rejected before any stream is opened.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        // Built on first use from the repository ID and the interface name.
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "CConnectionObserver");
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CConnectionObserver:1.0";
    }

    public static CConnectionObserver read(InputStream in) {
        // A null reference on the stream comes back as null, because narrow lets null through.
        return narrow(in.read_Object());
    }

    public static void write(OutputStream out, CConnectionObserver val) {
        out.write_Object(val);
    }

    public final static CConnectionObserver bind() {
        // Overloads without a host pass a fixed marker string to BaseObject.__bind. Overloads with
        // a host first build the reference from the host and impl_name, where null means no
        // implementation name is given. The ORB variants pass an explicit ORB.
        return narrow(BaseObject.__bind(":\\:CConnectionObserver:::IR:CConnectionObserver", _CConnectionObserverStub._interfaces));
    }

    public final static CConnectionObserver bind(ORB orb) {
        return narrow(BaseObject.__bind(":\\:CConnectionObserver:::IR:CConnectionObserver", _CConnectionObserverStub._interfaces, orb));
    }

    public final static CConnectionObserver bind(String host) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CConnectionObserver", "CConnectionObserver",null),
             _CConnectionObserverStub._interfaces));
    }

    public final static CConnectionObserver bind(String host, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CConnectionObserver", "CConnectionObserver",null),
             _CConnectionObserverStub._interfaces, orb));
    }

    public final static CConnectionObserver bind(String host, String impl_name) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CConnectionObserver", "CConnectionObserver", impl_name),
             _CConnectionObserverStub._interfaces));
    }

    public final static CConnectionObserver bind(String host, String impl_name, ORB orb) {
        return narrow(BaseObject.__bind(BaseObject.objref_from_markerserver(host,"CConnectionObserver", "CConnectionObserver", impl_name),
             _CConnectionObserverStub._interfaces, orb));
    }

    public static CConnectionObserver narrow(org.omg.CORBA.Object rtn) throws BAD_PARAM {
        // Checks run from cheapest to costliest: null passes through, and an existing stub or
        // local implementation is returned as is. Only after that is the object asked whether it
        // supports this repository ID.
        if (rtn == null)
           return null;
        if (rtn instanceof _CConnectionObserverStub)
           return (_CConnectionObserverStub) rtn;
        if (rtn instanceof CConnectionObserver)
           return (CConnectionObserver) rtn;
        if (rtn._is_a(id())) {
           _CConnectionObserverStub _rtn = new _CConnectionObserverStub();
           // The new stub reuses the delegate of the reference it was given, so calls reach the
           // same object; rtn must be an ObjectImpl for this cast.
           _rtn._set_delegate(((ObjectImpl) rtn)._get_delegate());
           return _rtn;
        }
        // Anything that is not this type and does not answer true to _is_a is refused.
        throw new BAD_PARAM();
    }
}

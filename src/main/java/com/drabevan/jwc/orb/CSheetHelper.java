/*
 * Converts CSheet references to and from their CORBA forms: Any values, marshalled streams, bound
 * references and generic objects. insert and extract go through CSheetHolder and read, and read
 * and every bind overload end in narrow. The interface type code is created lazily and cached in a
 * static field.
 */
package com.drabevan.jwc.orb;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public class CSheetHelper {

    public static void insert(Any any, CSheet csheet) {
	// The holder's type is type(), so extract on this Any passes its type comparison.
	any.insert_Streamable(new CSheetHolder(csheet));
    }

    public static CSheet extract(Any any) {
	// A mismatched type code throws BAD_TYPECODE before any bytes are read.
	if(!any.type().equal(type())){
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}
	InputStream inputstream = any.create_input_stream();
	return read(inputstream);
    }
    /**
     * Built on the first type() call and reused afterwards.
     */
    private static TypeCode _type = null;

    public static TypeCode type() {
	if(_type == null){
	    _type = _orb().create_interface_tc(id(), "CSheet");
	}
	return _type;
    }

    public static ORB _orb() {
	// Returns the singleton ORB from the no-argument init, not a fresh ORB on each call.
	return ORB.init();
    }

    public static String id() {
	return "IDL:CSheet:1.0";
    }

    public static CSheet read(InputStream inputstream) {
	// A null reference read from the stream comes back as null.
	org.omg.CORBA.Object obj = inputstream.read_Object();
	CSheet csheet = narrow(obj);
	return csheet;
    }

    public static void write(OutputStream outputstream, CSheet csheet) {
	outputstream.write_Object((org.omg.CORBA.Object) csheet);
    }

    public static final CSheet bind() {
	// Binds with the fixed marker string through the default path, then narrows the result to
	// CSheet.
	org.omg.CORBA.Object obj = BaseObject.__bind(":\\:CSheet:::IR:CSheet", _CSheetStub._interfaces);
	CSheet csheet = narrow(obj);
	return csheet;
    }

    public static final CSheet bind(ORB orb) {
	org.omg.CORBA.Object obj = BaseObject.__bind(":\\:CSheet:::IR:CSheet", _CSheetStub._interfaces, orb);
	CSheet csheet = narrow(obj);
	return csheet;
    }

    /**
     * objref_from_markerserver turns markerServer into a reference string, with null as its fourth
     * argument; the two-string overloads pass host there.
     */
    public static final CSheet bind(String markerServer) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSheet", "CSheet", null);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSheetStub._interfaces);
	CSheet csheet = narrow(obj);
	return csheet;
    }

    public static final CSheet bind(String markerServer, ORB orb) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSheet", "CSheet", null);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSheetStub._interfaces, orb);
	CSheet csheet = narrow(obj);
	return csheet;
    }

    public static final CSheet bind(String markerServer, String host) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSheet", "CSheet", host);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSheetStub._interfaces);
	CSheet csheet = narrow(obj);
	return csheet;
    }

    public static final CSheet bind(String markerServer, String host, ORB orb) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSheet", "CSheet", host);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSheetStub._interfaces, orb);
	CSheet csheet = narrow(obj);
	return csheet;
    }

    /**
     * Order matters: a stub or local CSheet is returned as is. Only otherwise is _is_a consulted,
     * which may ask the object itself. A supported object is wrapped in a new stub sharing its
     * delegate; anything else raises BAD_PARAM.
     */
    public static CSheet narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM {
	if(obj == null){
	    return null;
	}
	try {
	    // The cast failure is caught and ignored so the next check runs.
	    return (_CSheetStub) obj;
	} catch(ClassCastException _ex) {
	}
	try {
	    CSheet csheet = (CSheet) obj;
	    return csheet;
	} catch(ClassCastException _ex) {
	}
	if(obj._is_a(id())){
	    _CSheetStub csheetstub = new _CSheetStub();
	    // Requires obj to be an ObjectImpl; the shared delegate keeps calls going to the same
	    // target.
	    Delegate delegate = ((ObjectImpl) obj)._get_delegate();
	    csheetstub._set_delegate(delegate);
	    return csheetstub;
	} else{
	    throw new BAD_PARAM();
	}
    }
}

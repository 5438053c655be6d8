/*
 * Converts CSheetObserver references to and from their CORBA forms: Any values, marshalled
 * streams, bound references and generic objects. insert and extract go through
 * CSheetObserverHolder and read, while read and all bind overloads pass their result through
 * narrow. That makes narrow the single place that picks the returned type. The interface type code
 * is cached in a static field after its first use.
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

public class CSheetObserverHelper {


    public static void insert(Any any, CSheetObserver csheetobserver) {
	// Wrapping in the holder gives the Any this helper's type code, which extract checks against.
	any.insert_Streamable(new CSheetObserverHolder(csheetobserver));
    }

    public static CSheetObserver extract(Any any) {
	// Any other type in the Any raises BAD_TYPECODE here, before reading.
	if(!any.type().equal(type())){
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}
	InputStream inputstream = any.create_input_stream();
	return read(inputstream);
    }
    /**
     * Null until type() first runs, then shared by every later call.
     */
    private static TypeCode _type = null;

    public static TypeCode type() {
	if(_type == null){
	    _type = _orb().create_interface_tc(id(), "CSheetObserver");
	}
	return _type;
    }

    public static ORB _orb() {
	// The no-argument init hands back the singleton ORB each time.
	return ORB.init();
    }

    public static String id() {
	return "IDL:CSheetObserver:1.0";
    }

    public static CSheetObserver read(InputStream inputstream) {
	// A null object on the stream yields a null result from narrow.
	org.omg.CORBA.Object obj = inputstream.read_Object();
	CSheetObserver csheetobserver = narrow(obj);
	return csheetobserver;
    }

    public static void write(OutputStream outputstream, CSheetObserver csheetobserver) {
	// Always a valid cast, since CSheetObserver extends org.omg.CORBA.Object.
	outputstream.write_Object((org.omg.CORBA.Object) csheetobserver);
    }

    public static final CSheetObserver bind() {
	// Uses the fixed marker string and the default binding path, then narrows.
	org.omg.CORBA.Object obj = BaseObject.__bind(":\\:CSheetObserver:::IR:CSheetObserver", _CSheetObserverStub._interfaces);
	CSheetObserver csheetobserver = narrow(obj);
	return csheetobserver;
    }

    public static final CSheetObserver bind(ORB orb) {
	org.omg.CORBA.Object obj = BaseObject.__bind(":\\:CSheetObserver:::IR:CSheetObserver", _CSheetObserverStub._interfaces, orb);
	CSheetObserver csheetobserver = narrow(obj);
	return csheetobserver;
    }

    /**
     * objref_from_markerserver builds the reference string from markerServer; the overloads without
     * markerServer use the fixed marker string, and the ORB overloads bind through that ORB.
     */
    public static final CSheetObserver bind(String markerServer) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSheetObserver", "CSheetObserver", null);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSheetObserverStub._interfaces);
	CSheetObserver csheetobserver = narrow(obj);
	return csheetobserver;
    }

    public static final CSheetObserver bind(String markerServer, ORB orb) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSheetObserver", "CSheetObserver", null);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSheetObserverStub._interfaces, orb);
	CSheetObserver csheetobserver = narrow(obj);
	return csheetobserver;
    }

    public static final CSheetObserver bind(String markerServer, String host) {
	// The host overloads pass host as the fourth argument; the others pass null.
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSheetObserver", "CSheetObserver", host);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSheetObserverStub._interfaces);
	CSheetObserver csheetobserver = narrow(obj);
	return csheetobserver;
    }

    public static final CSheetObserver bind(String markerServer, String host, ORB orb) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSheetObserver", "CSheetObserver", host);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSheetObserverStub._interfaces, orb);
	CSheetObserver csheetobserver = narrow(obj);
	return csheetobserver;
    }

    /**
     * Returns null for null. Next it tries a stub cast, then an interface cast, and only then the
     * _is_a query. A supported remote object gets a new stub sharing its delegate, so no second
     * bind is made; an unsupported one raises BAD_PARAM.
     */
    public static CSheetObserver narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM {
	if(obj == null){
	    return null;
	}
	try {
	    // The ClassCastException is swallowed so the next check can run.
	    return (_CSheetObserverStub) obj;
	} catch(ClassCastException _ex) {
	}
	try {
	    CSheetObserver csheetobserver = (CSheetObserver) obj;
	    return csheetobserver;
	} catch(ClassCastException _ex) {
	}
	if(obj._is_a(id())){
	    _CSheetObserverStub csheetobserverstub = new _CSheetObserverStub();
	    // Requires obj to be an ObjectImpl so its delegate can be read.
	    Delegate delegate = ((ObjectImpl) obj)._get_delegate();
	    csheetobserverstub._set_delegate(delegate);
	    return csheetobserverstub;
	} else{
	    throw new BAD_PARAM();
	}
    }
}

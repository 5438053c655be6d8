/*
 * Converts CSessionObserver references to and from their CORBA forms: Any values, marshalled
 * streams, bound references and generic objects. insert and extract go through
 * CSessionObserverHolder and read, and read narrows whatever object the stream yields. Every bind
 * overload also ends in narrow, so narrow decides the concrete type handed back. The interface
 * type code is built once and kept in a static field that all callers share.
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

public class CSessionObserverHelper {

    public static void insert(Any any, CSessionObserver csessionobserver) {
	// The holder reports its type through type(), so extract on the same Any passes its type
	// check.
	any.insert_Streamable(new CSessionObserverHolder(csessionobserver));
    }

    public static CSessionObserver extract(Any any) {
	// An Any carrying any other type fails here, before anything is read from it.
	if(!any.type().equal(type())){
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}
	InputStream inputstream = any.create_input_stream();
	return read(inputstream);
    }
    /**
     * Null until the first type() call builds it; later calls reuse the same instance.
     */
    private static TypeCode _type = null;

    public static TypeCode type() {
	if(_type == null){
	    _type = _orb().create_interface_tc(id(), "CSessionObserver");
	}
	return _type;
    }

    public static ORB _orb() {
	// The no-argument init returns the process-wide singleton ORB, so repeated calls do not create
	// new ORBs.
	return ORB.init();
    }

    public static String id() {
	return "IDL:CSessionObserver:1.0";
    }

    public static CSessionObserver read(InputStream inputstream) {
	// A null reference on the stream reaches narrow as null and is returned as null.
	org.omg.CORBA.Object obj = inputstream.read_Object();
	CSessionObserver csessionobserver = narrow(obj);
	return csessionobserver;
    }

    public static void write(OutputStream outputstream, CSessionObserver csessionobserver) {
	// The cast always holds, because CSessionObserver extends org.omg.CORBA.Object.
	outputstream.write_Object((org.omg.CORBA.Object) csessionobserver);
    }

    /**
     * These overloads use the fixed marker string, while the overloads taking markerServer build one
     * with objref_from_markerserver; the ORB overloads bind through the given ORB.
     */
    public static final CSessionObserver bind() {
	org.omg.CORBA.Object obj = BaseObject.__bind(":\\:CSessionObserver:::IR:CSessionObserver", _CSessionObserverStub._interfaces);
	CSessionObserver csessionobserver = narrow(obj);
	return csessionobserver;
    }

    public static final CSessionObserver bind(ORB orb) {
	org.omg.CORBA.Object obj = BaseObject.__bind(":\\:CSessionObserver:::IR:CSessionObserver", _CSessionObserverStub._interfaces, orb);
	CSessionObserver csessionobserver = narrow(obj);
	return csessionobserver;
    }

    public static final CSessionObserver bind(String markerServer) {
	// Passes null as the host; the two overloads that take a host string pass it here instead.
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSessionObserver", "CSessionObserver", null);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSessionObserverStub._interfaces);
	CSessionObserver csessionobserver = narrow(obj);
	return csessionobserver;
    }

    public static final CSessionObserver bind(String markerServer, ORB orb) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSessionObserver", "CSessionObserver", null);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSessionObserverStub._interfaces, orb);
	CSessionObserver csessionobserver = narrow(obj);
	return csessionobserver;
    }

    public static final CSessionObserver bind(String markerServer, String host) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSessionObserver", "CSessionObserver", host);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSessionObserverStub._interfaces);
	CSessionObserver csessionobserver = narrow(obj);
	return csessionobserver;
    }

    public static final CSessionObserver bind(String markerServer, String host, ORB orb) {
	String objref = BaseObject.objref_from_markerserver(markerServer, "CSessionObserver", "CSessionObserver", host);
	org.omg.CORBA.Object obj = BaseObject.__bind(objref, _CSessionObserverStub._interfaces, orb);
	CSessionObserver csessionobserver = narrow(obj);
	return csessionobserver;
    }

    /**
     * Tries the cheapest checks first: an existing stub or a local implementation is returned
     * unchanged, and only after both casts fail is _is_a asked whether the object supports id().
     * On success a new stub shares the original's delegate, so its calls reach the same target;
     * otherwise BAD_PARAM is thrown.
     */
    public static CSessionObserver narrow(org.omg.CORBA.Object obj)
    throws BAD_PARAM {
	if(obj == null){
	    return null;
	}
	try {
	    // A failed cast throws ClassCastException, which is swallowed here so control falls
	    // through to the next check.
	    return (_CSessionObserverStub) obj;
	} catch(ClassCastException _ex) {
	}
	try {
	    CSessionObserver csessionobserver = (CSessionObserver) obj;
	    return csessionobserver;
	} catch(ClassCastException _ex) {
	}
	if(obj._is_a(id())){
	    _CSessionObserverStub csessionobserverstub = new _CSessionObserverStub();
	    // Requires obj to be an ObjectImpl. Reusing its delegate gives the new stub the existing
	    // connection without binding again.
	    Delegate delegate = ((ObjectImpl) obj)._get_delegate();
	    csessionobserverstub._set_delegate(delegate);
	    return csessionobserverstub;
	} else{
	    throw new BAD_PARAM();
	}
    }
}

/*
 * Moves UnionDef object references into and out of Any values and marshal streams, and obtains
 * them by binding or narrowing. Extraction checks the Any's TypeCode against type(), which is
 * built once from id() and cached. read() takes an object reference from a stream and hands it to
 * narrow(). Each bind overload also passes the reference returned by BaseObject.__bind through
 * narrow().
 */
package org.omg.CORBA;

public class UnionDefHelper {

    public static void insert(Any any, UnionDef that) {
	any.insert_Streamable(new UnionDefHolder(that));
    }

    public static UnionDef extract(Any any) {
	// A mismatched TypeCode throws BAD_TYPECODE before any stream is read.
	if (any.type().equal(type()))
	    return read(any.create_input_stream());
	else
	    throw new BAD_TYPECODE("Error inserting/extracting " +
				   "value from typecode.");
    }

    /**
     * Cached interface TypeCode; it stays null until type() first runs, and later calls reuse it.
     */
    private static TypeCode _type = null;
    public static TypeCode type() {
	if (_type == null)
	    _type = ORB.init().create_interface_tc(id(), "UnionDef");
	return _type;
    }
    
    public static ORB _orb() {
	return ORB.init();
    }
    
    public static String id() {
	return "IDL:UnionDef:1.0";
    }
    
    public static UnionDef read(org.omg.CORBA.portable.InputStream _is) {
	return narrow(_is.read_Object());
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, UnionDef val) {
	_os.write_Object(val);
    }
    
    /**
     * The bind overloads differ only in two things: whether a marker string, and optionally an
     * addr, is first resolved through objref_from_markerserver, and whether a given ORB is passed
     * on. All of them narrow the result.
     */
    public static final UnionDef bind() {
	return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject
		      .__bind(":\\:UnionDef:::IR:UnionDef",
			      _UnionDefStub._interfaces));
    }

    public static final UnionDef bind(ORB orb) {
	return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject
		      .__bind(":\\:UnionDef:::IR:UnionDef",
			      _UnionDefStub._interfaces, orb));
    }

    public static final UnionDef bind(String markerString) {
	return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject
		      .__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
			      .objref_from_markerserver(markerString, 
							"UnionDef", 
							"UnionDef", 
							null), 
			      _UnionDefStub._interfaces));
    }
    
    public static final UnionDef bind(String markerString, ORB orb) {
	return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject
		      .__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
			      .objref_from_markerserver(markerString, 
							"UnionDef", 
							"UnionDef", 
							null), 
			      _UnionDefStub._interfaces, 
			      orb));
    }

    public static final UnionDef bind(String markerString, String addr) {
	return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject
		      .__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
			      .objref_from_markerserver(markerString,
							"UnionDef",
							"UnionDef",
							addr),
			      _UnionDefStub._interfaces));
    }
    
    public static final UnionDef bind(String markerString, String addr, ORB orb) {
	return narrow(IE.Gallerel.OrbixWeb.CORBA.BaseObject
		      .__bind(IE.Gallerel.OrbixWeb.CORBA.BaseObject
			      .objref_from_markerserver(markerString,
							"UnionDef",
							"UnionDef",
							addr),
			      _UnionDefStub._interfaces, 
			      orb));
    }

    /**
     * Null comes back as null. An existing stub or local UnionDef object is returned as it is.
     * Otherwise the object is asked whether it supports id(); only then is a new stub made that
     * shares its delegate, and if not, BAD_PARAM is thrown.
     */
    public static UnionDef narrow(org.omg.CORBA.Object _obj) throws BAD_PARAM {
	if (_obj == null) {
	    return null;
	} else if (_obj instanceof org.omg.CORBA._UnionDefStub) {
	    return (_UnionDefStub)_obj;
	} else if (_obj instanceof org.omg.CORBA.UnionDef) {
	    return (UnionDef)_obj;
	} else if (_obj._is_a(id())){
	    org.omg.CORBA._UnionDefStub _stub;
	    _stub = new org.omg.CORBA._UnionDefStub();
	    // The cast requires _obj to be an ObjectImpl; the new stub then sends its calls through
	    // that same delegate.
	    _stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl)_obj)
			     ._get_delegate());
	    return (org.omg.CORBA.UnionDef)_stub;
	}
	else 
	    throw new BAD_PARAM();
    }
}

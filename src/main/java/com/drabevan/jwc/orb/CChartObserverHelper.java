/*
 * Converts CChartObserver object references for CORBA: it writes and reads them as object
 * references, inserts and extracts them in Anys, and obtains them with bind. read and every bind
 * overload pass the reference they get through narrow. narrow returns an object that already has
 * the type, or wraps a matching remote one in a _CChartObserverStub. The interface TypeCode is
 * made on the first use of type() and cached.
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

public class CChartObserverHelper
{
    static private TypeCode _type;

    /* Insert/Extract Object values into/from Anys */

    public static void insert(Any _a, CChartObserver _s) { _a.insert_Streamable(new CChartObserverHolder(_s)); }

    public static CChartObserver extract(Any _a) {
	if(!_a.type().equal(type()))
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(_a.create_input_stream());
    }

    /* TypeCode Access Functions */

    public static TypeCode type()
    {
        if (_type == null)
        {
            _type = _orb().create_interface_tc(id(), "CChartObserver");
        }
        return _type;
    }

    public static ORB _orb()
    {
	    return ORB.init();
    }

    public static String id() { return "IDL:CChartObserver:1.0"; }

    /* Read/Write Operations */

    public static CChartObserver read(InputStream _is) { return CChartObserverHelper.narrow(_is.read_Object()); }

    /**
     * Writes the object reference, not the object's state.
     */
    public static void write(OutputStream _os,final CChartObserver obj) { _os.write_Object(obj); }

    /* bind Operations */

    public static final CChartObserver bind()
    {
        // Binds by a fixed name with no host; the ORB overload below differs only in passing the
        // given ORB.
        return CChartObserverHelper.narrow(BaseObject.__bind(":\\:CChartObserver:::IR:CChartObserver", _CChartObserverStub._interfaces));
    }

    public static final CChartObserver bind(ORB _orb)
    {
        return CChartObserverHelper.narrow(BaseObject.__bind(":\\:CChartObserver:::IR:CChartObserver", _CChartObserverStub._interfaces, _orb));
    }

    public static final CChartObserver bind(final String _host)
    {
        // With only a host, the incarnation is null; BaseObject.objref_from_markerserver turns the
        // host, the two names and the incarnation into the name passed to __bind.
        java.lang.String _incarnation = null;
        java.lang.String _name = BaseObject.objref_from_markerserver(_host, "CChartObserver", "CChartObserver", _incarnation);
        return CChartObserverHelper.narrow(BaseObject.__bind(_name, _CChartObserverStub._interfaces));
    }

    public static final CChartObserver bind(final String _host, ORB _orb)
    {
        java.lang.String _incarnation = null;
        java.lang.String _name = BaseObject.objref_from_markerserver(_host, "CChartObserver", "CChartObserver", _incarnation);
        return CChartObserverHelper.narrow(BaseObject.__bind(_name, _CChartObserverStub._interfaces, _orb));
    }

    public static final CChartObserver bind(final String _host, final String _incarnation)
    {
        java.lang.String _name = BaseObject.objref_from_markerserver(_host, "CChartObserver", "CChartObserver", _incarnation);
        return CChartObserverHelper.narrow(BaseObject.__bind(_name, _CChartObserverStub._interfaces));
    }

    public static final CChartObserver bind(final String _host, final String _incarnation, ORB _orb)
    {
        java.lang.String _name = BaseObject.objref_from_markerserver(_host, "CChartObserver", "CChartObserver", _incarnation);
        return CChartObserverHelper.narrow(BaseObject.__bind(_name, _CChartObserverStub._interfaces, _orb));
    }

    /* Narrow Operation */

    public static CChartObserver narrow(org.omg.CORBA.Object obj) throws BAD_PARAM
    {
        // Order matters: a null reference gives null, and an object that already is a stub or an
        // implementation is returned as is without a remote check. Only otherwise is _is_a asked,
        // and that may contact the object.
        if (obj == null) return null;
        if (obj instanceof _CChartObserverStub) return (_CChartObserverStub)obj;
        if (obj instanceof CChartObserver) return (CChartObserver)obj;
        if (obj._is_a(CChartObserverHelper.id()))
        {
            // The new stub shares obj's delegate, so calls on it go to the same remote object.
            _CChartObserverStub stub = new _CChartObserverStub();
            stub._set_delegate(((ObjectImpl)obj)._get_delegate());
            return (CChartObserver)stub;
        }
	    else throw new BAD_PARAM();
    }
}

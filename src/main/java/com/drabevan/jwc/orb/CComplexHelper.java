/*
 * Marshals CComplex as two doubles, real first and then imag, and builds the matching struct
 * TypeCode once and caches it. read and write must keep that order; for 1.5 + 2i the stream holds
 * 1.5 then 2.0. extract reads from an Any only after its TypeCode matches.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CComplexHelper
{
    static private TypeCode _type;

    /* Insert/Extract Streamable values into/from Anys */

    public static void insert(Any _a, CComplex _s) { _a.insert_Streamable(new CComplexHolder(_s)); }

    public static CComplex extract(Any _a) {
	if(!_a.type().equal(type()))
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(_a.create_input_stream());
    }

    /* TypeCode Access Functions */

    public static TypeCode type()
    {
        if (_type == null)
        {
	    StructMember[] _fields = new StructMember[2];
            _fields[0] = new StructMember("real", _orb().get_primitive_tc(TCKind.tk_double), null);
            _fields[1] = new StructMember("imag", _orb().get_primitive_tc(TCKind.tk_double), null);

            // The repository id from id() ties this TypeCode to the IDL struct CComplex.
            _type = _orb().create_struct_tc(id(), "CComplex", _fields);
        }
        return _type;
    }

    public static ORB _orb()
    {
	    return ORB.init();
    }

    public static String id() { return "IDL:CComplex:1.0"; }

    /* Read/Write Operations */

    public static CComplex read(InputStream _is)
    {
	CComplex _s = new CComplex();
	_s.real = _is.read_double();
	_s.imag = _is.read_double();
	return _s;
    }

    public static void write( OutputStream _os, CComplex _s)
    {
	_os.write_double(_s.real);
	_os.write_double(_s.imag);
    }

}

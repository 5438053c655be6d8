/*
 * Converts CCell to and from CORBA streams as two longs, row then column, and builds the matching
 * struct TypeCode once and caches it. CCellDataHelper nests this layout and this TypeCode inside
 * its own, so changing them here changes CCellData's as well.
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

public class CCellHelper
{
    static private TypeCode _type;

    /* Insert/Extract Streamable values into/from Anys */

    public static void insert(Any _a, CCell _s) { _a.insert_Streamable(new CCellHolder(_s)); }

    public static CCell extract(Any _a) {
	// This TypeCode check stops a CCell from being read out of an Any that holds another type.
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
            _fields[0] = new StructMember("row", _orb().get_primitive_tc(TCKind.tk_long), null);
            _fields[1] = new StructMember("col", _orb().get_primitive_tc(TCKind.tk_long), null);

            _type = _orb().create_struct_tc(id(), "CCell", _fields);
        }
        return _type;
    }

    public static ORB _orb()
    {
	    return ORB.init();
    }

    public static String id() { return "IDL:CCell:1.0"; }

    /* Read/Write Operations */

    public static CCell read(InputStream _is)
    {
	CCell _s = new CCell();
	// Row must be read before col to match write; for row 2 and col 7 the stream holds 2 then 7.
	_s.row = _is.read_long();
	_s.col = _is.read_long();
	return _s;
    }

    public static void write( OutputStream _os, CCell _s)
    {
	_os.write_long(_s.row);
	_os.write_long(_s.col);
    }

}

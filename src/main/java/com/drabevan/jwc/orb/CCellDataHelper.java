/*
 * Reads and writes CCellData on CORBA streams, handing the nested cell and value to CCellHelper
 * and CValueHelper, and builds its struct TypeCode from their TypeCodes. type, read and write
 * share the order cell, value, formattedString, flags, and all three must keep it. The TypeCode is
 * built on the first type() call and reused after that.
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

public class CCellDataHelper
{
    static private TypeCode _type;

    /* Insert/Extract Streamable values into/from Anys */

    public static void insert(Any _a, CCellData _s) { _a.insert_Streamable(new CCellDataHolder(_s)); }

    public static CCellData extract(Any _a) {
	// Only an Any whose TypeCode equals this struct's passes; anything else raises BAD_TYPECODE.
	if(!_a.type().equal(type()))
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(_a.create_input_stream());
    }

    /* TypeCode Access Functions */

    public static TypeCode type()
    {
        if (_type == null)
        {
	    StructMember[] _fields = new StructMember[4];
            _fields[0] = new StructMember("cell", CCellHelper.type(), null);
            _fields[1] = new StructMember("value", CValueHelper.type(), null);
            _fields[2] = new StructMember("formattedString", _orb().get_primitive_tc(TCKind.tk_string), null);
            _fields[3] = new StructMember("flags", _orb().get_primitive_tc(TCKind.tk_long), null);

            _type = _orb().create_struct_tc(id(), "CCellData", _fields);
        }
        return _type;
    }

    public static ORB _orb()
    {
	    return ORB.init();
    }

    public static String id() { return "IDL:CCellData:1.0"; }

    /* Read/Write Operations */

    public static CCellData read(InputStream _is)
    {
	CCellData _s = new CCellData();
	_s.cell = CCellHelper.read(_is);
	_s.value = CValueHelper.read(_is);
	_s.formattedString = _is.read_string();
	// flags travels as a CORBA long, the 32-bit type that maps to Java int.
	_s.flags = _is.read_long();
	return _s;
    }

    public static void write( OutputStream _os, CCellData _s)
    {
	CCellHelper.write(_os, _s.cell);
	CValueHelper.write(_os, _s.value);
	_os.write_string(_s.formattedString);
	_os.write_long(_s.flags);
    }

}

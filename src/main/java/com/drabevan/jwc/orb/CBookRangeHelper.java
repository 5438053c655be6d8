/*
 * Converts CBookRange values to and from CORBA streams and Anys, and builds their struct TypeCode.
 * read and write must keep the same field order: bookName, firstSheet, lastSheet, then the nested
 * range through CRangeHelper. The stream carries no field names, so any mismatch misreads every
 * later field. type() builds the TypeCode once and caches it in _type, and extract compares it
 * with the Any's TypeCode before reading.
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

public class CBookRangeHelper
{
    /**
     * Cached struct TypeCode; it stays null until the first call to type().
     */
    static private TypeCode _type;

    /* Insert/Extract Streamable values into/from Anys */

    public static void insert(Any _a, CBookRange _s) { _a.insert_Streamable(new CBookRangeHolder(_s)); }

    public static CBookRange extract(Any _a) {
	// An Any that holds any other type raises BAD_TYPECODE here instead of having mismatched bytes
	// read as a CBookRange.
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
            _fields[0] = new StructMember("bookName", _orb().get_primitive_tc(TCKind.tk_string), null);
            _fields[1] = new StructMember("firstSheet", _orb().get_primitive_tc(TCKind.tk_short), null);
            _fields[2] = new StructMember("lastSheet", _orb().get_primitive_tc(TCKind.tk_short), null);
            // The range member takes its TypeCode from CRangeHelper, so that TypeCode is built
            // first whenever this one is.
            _fields[3] = new StructMember("range", CRangeHelper.type(), null);

            _type = _orb().create_struct_tc(id(), "CBookRange", _fields);
        }
        return _type;
    }

    public static ORB _orb()
    {
	    return ORB.init();
    }

    public static String id() { return "IDL:CBookRange:1.0"; }

    /* Read/Write Operations */

    public static CBookRange read(InputStream _is)
    {
	CBookRange _s = new CBookRange();
	_s.bookName = _is.read_string();
	_s.firstSheet = _is.read_short();
	_s.lastSheet = _is.read_short();
	_s.range = CRangeHelper.read(_is);
	return _s;
    }

    public static void write( OutputStream _os, CBookRange _s)
    {
	_os.write_string(_s.bookName);
	_os.write_short(_s.firstSheet);
	_os.write_short(_s.lastSheet);
	CRangeHelper.write(_os, _s.range);
    }

}

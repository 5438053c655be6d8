/*
 * Marshals CSheetInfo as a CORBA struct of a string followed by a short, and wraps it in Any
 * values through CSheetInfoHolder. read, write and type() list the two fields in the same order.
 * That order must stay matched, or fields are read from the wrong bytes.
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

public class CSheetInfoHelper {


    public static void insert(Any any, CSheetInfo csheetinfo) {
	any.insert_Streamable(new CSheetInfoHolder(csheetinfo));
    }

    public static CSheetInfo extract(Any any) {
	if(!any.type().equal(type())){
	    throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}
	InputStream inputstream = any.create_input_stream();
	return read(inputstream);
    }
    private static TypeCode _type = null;

    public static TypeCode type() {
	if(_type == null){
	    StructMember structmember[] = new StructMember[2];
	    // Member order mirrors read and write: sheetname first, then sheetNMID.
	    structmember[0] = new StructMember("sheetname", _orb().get_primitive_tc(TCKind.tk_string), null);
	    structmember[1] = new StructMember("sheetNMID", _orb().get_primitive_tc(TCKind.tk_short), null);
	    _type = _orb().create_struct_tc(id(), "CSheetInfo", structmember);
	}
	return _type;
    }

    public static ORB _orb() {
	return ORB.init();
    }

    public static String id() {
	return "IDL:CSheetInfo:1.0";
    }

    public static CSheetInfo read(InputStream inputstream) {
	// Each call builds a new object, so earlier results are never overwritten.
	CSheetInfo csheetinfo = new CSheetInfo();
	csheetinfo.sheetname = inputstream.read_string();
	csheetinfo.sheetNMID = inputstream.read_short();
	return csheetinfo;
    }

    public static void write(OutputStream outputstream, CSheetInfo csheetinfo) {
	// Writes fields in struct order; read expects exactly this sequence.
	outputstream.write_string(csheetinfo.sheetname);
	outputstream.write_short(csheetinfo.sheetNMID);
    }
}

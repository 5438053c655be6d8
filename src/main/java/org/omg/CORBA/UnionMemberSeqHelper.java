/*
 * Marshals UnionMember arrays as an unbounded IDL sequence: a header holding the element count,
 * followed by each element read or written through UnionMemberHelper.
 */
package org.omg.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class UnionMemberSeqHelper {

    public static void insert(Any any, UnionMember[] that) {
	any.insert_Streamable(new org.omg.CORBA.UnionMemberSeqHolder(that));
    }
    
    public static UnionMember[] extract(Any any) {
	if (any.type().equal(type()))
	    return read(any.create_input_stream());
	else
	    throw new BAD_TYPECODE("Error inserting/extracting " +
				   "value from typecode.");
    }
    
    private static TypeCode _type = null;
    public static TypeCode type() {
	if (_type == null) {
	    TypeCode t = org.omg.CORBA.UnionMemberHelper.type();
	    // A bound of 0 makes the sequence unbounded; the result is cached for later calls.
	    _type = ORB.init().create_sequence_tc(0, t);
	}
	return _type;
    }

    public static ORB _orb() {
	return ORB.init();
    }
    
    public static String id() {
	return "IDL:UnionMemberSeq:1.0";
    }
    
    public static UnionMember[] read(org.omg.CORBA.portable.InputStream _is) {
	// The header yields the element count; for example, 3 allocates three slots, which are filled
	// in stream order.
	int _sz = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
	UnionMember val[] = new UnionMember[_sz];
	for (int i0 = 0;i0 < _sz;i0++) 
	    val[i0] = org.omg.CORBA.UnionMemberHelper.read(_is);
	return val;
    }
    
    public static void write(org.omg.CORBA.portable.OutputStream _os, UnionMember val[]) {
	// val must be non-null, since its length goes into the header before the elements are written.
	_OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), val.length);
	for (int i0 = 0;i0 < val.length;i0++) 
	    org.omg.CORBA.UnionMemberHelper.write(_os, val[i0]);
    }    
}

/*
 * Marshals CFont as a CORBA struct of a string and two longs, builds the matching struct typecode,
 * and moves values in and out of an Any via CFontHolder. The typecode member order, read and write
 * must all agree.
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

public class CFontHelper {
    /**
     * Built once on first use of type().
     */
    private static TypeCode _type;

    public static void insert(Any a, CFont val) {
        a.insert_Streamable(new CFontHolder(val));
    }

    public static CFont extract(Any a) {
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            StructMember[] _members = new StructMember[ 3 ];
            _members[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            // The IDL long maps to the 32-bit Java int, which fits the style and size fields.
            _members[1] = new StructMember("style", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _members[2] = new StructMember("size", ORB.init().get_primitive_tc(TCKind.tk_long), null);
            _type = ORB.init().create_struct_tc(id(), "CFont", _members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CFont:1.0";
    }

    /**
     * Fills a new CFont in member order: the name, then style, then size.
     */
    public static CFont read(InputStream in) {
        CFont val = new CFont();
        val.name = in.read_string();
        val.style = in.read_long();
        val.size = in.read_long();
        return val;
    }

    public static void write(OutputStream out, CFont val) {
        // Must use the same order as read and as the typecode members, or the fields shift on the
        // receiving side.
        out.write_string(val.name);
        out.write_long(val.style);
        out.write_long(val.size);
    }
}

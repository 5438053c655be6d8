/*
 * Marshals CException, builds its exception typecode, and moves it in and out of an Any through
 * CExceptionHolder. The member order in the typecode, errorNum then errorText, matches the order
 * in which read and write handle the fields.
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

public class CExceptionHelper {
    /**
     * Built once by type() and shared afterwards.
     */
    private static TypeCode _type;

    public static void insert(Any a, CException val) {
        a.insert_Streamable(new CExceptionHolder(val));
    }

    public static CException extract(Any a) {
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE( "Error inserting/extracting value from typecode." );
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            // Two members, short then string, matching the two fields of CException and the stream
            // order used by read and write.
            StructMember[] _members = new StructMember[ 2 ];
            _members[0] = new StructMember("errorNum", ORB.init().get_primitive_tc(TCKind.tk_short), null);
            _members[1] = new StructMember("errorText", ORB.init().get_primitive_tc(TCKind.tk_string), null);
            _type = ORB.init().create_exception_tc(id(), "CException", _members);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CException:1.0";
    }

    /**
     * Creates a fresh CException and fills its fields in declared order. A stream written with the
     * fields in any other order would be misread.
     */
    public static CException read(InputStream in) {
        CException val = new CException();
        val.errorNum = in.read_short();
        val.errorText = in.read_string();
        return val;
    }

    public static void write(OutputStream out, CException val) {
        // Field order must match read: the short first, then the string.
        out.write_short(val.errorNum);
        out.write_string(val.errorText);
    }
}

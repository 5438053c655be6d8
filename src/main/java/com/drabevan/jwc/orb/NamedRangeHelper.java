/*
 * Marshals the NamedRange struct for CORBA. A cached struct type code lists a short and a CRange.
 * read and write stream the short first, then hand the range to CRangeHelper. Any access goes
 * through NamedRangeHolder, and extract rejects an Any with another type code.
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

public class NamedRangeHelper {
    private static TypeCode _type;

    public static void insert(Any any, NamedRange s) {
        any.insert_Streamable(new NamedRangeHolder(s));
    }

    public static NamedRange extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            StructMember[] members = new StructMember[2];

            members[0] = new StructMember("sheetNMID",
                    ORB.init().get_primitive_tc(TCKind.tk_short),
                    null);

            // The range member reuses CRangeHelper's type code, so the nested struct is described
            // in one place.
            members[1] = new StructMember("range",
                    CRangeHelper.type(),
                    null);

            _type = ORB.init().create_struct_tc(id(),
                    "NamedRange",
                    members);
        }
        return _type;
    }



    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:NamedRange:1.0";
    }

    /**
     * Reads the short before the nested range, the same order write uses. Swapping them would
     * misread every field that follows.
     */
    public static NamedRange read(InputStream istream) {
        NamedRange result = new NamedRange();

        result.sheetNMID = istream.read_short();

        result.range = CRangeHelper.read(istream);

        return result;
    }

    public static void write(OutputStream ostream, NamedRange s) {
        ostream.write_short(s.sheetNMID);
        CRangeHelper.write(ostream, s.range);
    }
}

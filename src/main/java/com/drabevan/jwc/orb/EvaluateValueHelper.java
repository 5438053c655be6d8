/*
 * Marshals the EvaluateValue union for CORBA. type() builds and caches a union type code with a
 * long discriminator and three branches. read and write stream the label first and then the branch
 * body through the matching member helper. insert and extract move values through an Any via
 * EvaluateValueHolder, and extract refuses an Any whose type code differs from type().
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EvaluateValueHelper {
    /**
     * Holds the union type code, built on the first type() call and reused afterwards.
     */
    private static TypeCode _type;

    public static void insert(Any any, EvaluateValue value) {
        any.insert_Streamable(new EvaluateValueHolder(value));
    }

    public static EvaluateValue extract(Any any) {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            UnionMember[] members = new UnionMember[3];


            // Each branch label is carried in an Any holding a long, matching the tk_long
            // discriminator and the labels 1, 2 and 3 that EvaluateValue uses.
            Any _value = _orb().create_any();
            _value.insert_long(1);
            members[0] = new UnionMember("value", _value, CValueHelper.type(),
                    null);

            Any _range = _orb().create_any();
            _range.insert_long(2);
            members[1] = new UnionMember("range", _range,
                    CBookRangeHelper.type(), null);

            Any _matrix = _orb().create_any();
            _matrix.insert_long(3);
            members[2] = new UnionMember("matrix", _matrix,
                    ValueMatrixHelper.type(), null);

            _type = ORB.init().create_union_tc(
                    id(),
                    "EvaluateValue",
                    ORB.init().get_primitive_tc(TCKind.tk_long),
                    members);

        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:EvaluateValue:1.0";
    }

    public static EvaluateValue read(InputStream istream) {
        EvaluateValue result = new EvaluateValue();
        // Reads the label before the body. For example, a stream starting with 2 is followed by a
        // CBookRange, which range() stores under label 2.
        int label = istream.read_long();
        switch(label) {
        case 1:
        {
            CValue _value = CValueHelper.read(istream);
            result.value(_value);
            break;
        }
        case 2:
        {
            CBookRange _range = CBookRangeHelper.read(istream);
            result.range(_range);
            break;
        }
        case 3:
        {
            ValueMatrix _matrix = ValueMatrixHelper.read(istream);
            result.matrix(_matrix);
            break;
        }
        // An unknown label reads no body and leaves the result in the default state, with label
        // Integer.MAX_VALUE and a null payload.
        default:
            result.__default ();
            break;

        }
        return result;
    }

    public static void write(OutputStream ostream, EvaluateValue value) {
        // The label is always written. Labels outside 1 to 3 write no body, so an unset union with
        // label 0 reads back through the default branch with label Integer.MAX_VALUE.
        ostream.write_long(value.discriminator());
        switch(value.discriminator()) {
        case 1: CValueHelper.write(ostream, value.value());
            break;
        case 2: CBookRangeHelper.write(ostream, value.range());
            break;
        case 3: ValueMatrixHelper.write(ostream, value.matrix());
            break;
        }
    }
}

/*
 * Marshals String arrays as an unbounded CORBA sequence of strings. type() builds a sequence
 * TypeCode on the primitive string TypeCode on first use and caches it. write emits an array
 * header with that TypeCode and the length, then each string. read consumes the same header, then
 * that many strings in order. insert wraps the array in a holder, and extract checks the Any's
 * TypeCode before decoding its stream.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import java.util.ArrayList;

public class stringSeqHelper
{
    private static TypeCode _type = null;
    public static void insert (Any a, String[] s){
        a.insert_Streamable(new stringSeqHolder(s));
    }

    public static String[] extract (Any a){
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read (a.create_input_stream ());
    }

    public static TypeCode type (){
        if (_type == null) {
            // The element type is the primitive string TypeCode, matching the read_string and
            // write_string calls used per element.
            TypeCode _memberType= ORB.init().get_primitive_tc(TCKind.tk_string);
            _type = ORB.init().create_sequence_tc(0, _memberType);
        }
        return _type;
    }

    public static ORB _orb() {
        return  ORB.init();
    }

    public static String id (){
        return "IDL:IT_daemon/stringSeq:1.0";
    }

    public static String[] read (InputStream istream){
        int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        // A length of 0 yields an empty array, while a negative length throws MARSHAL.
        if (length < 0)
            throw new MARSHAL("Invalid sequence length: " + length);
        ArrayList values = new ArrayList();
        for(int index = 0; index < length; index++) {
            values.add(istream.read_string());
        }
        String[] value = new String[values.size()];
        values.toArray(value);
        return value;
    }

    public static void write (OutputStream ostream, String[] value){
        // The header count must equal the number of strings written, since read uses it to know
        // how many to consume.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        for(int index = 0; index < value.length; index++) {
            ostream.write_string( value[index]);
        }
    }
}

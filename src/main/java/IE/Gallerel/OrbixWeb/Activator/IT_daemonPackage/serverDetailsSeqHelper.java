/*
 * Converts serverDetails arrays to and from CORBA streams and Anys. type() builds an unbounded
 * sequence TypeCode around serverDetailsHelper's element type on first use and caches it. write
 * emits an array header with that TypeCode and the array length, then hands each element to
 * serverDetailsHelper in order. read consumes the same header and reads that many elements back in
 * the same order. extract rejects an Any whose TypeCode differs before decoding its stream.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

import java.util.ArrayList;

public class serverDetailsSeqHelper
{
    private static TypeCode _type = null;
    public static void insert (Any a, serverDetails[] s){
        a.insert_Streamable(new serverDetailsSeqHolder(s));
    }

    public static serverDetails[] extract (Any a){
        // Checked by TypeCode equality, so an Any holding any other type throws here instead of
        // being misread.
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read (a.create_input_stream ());
    }

    public static TypeCode type (){
        if (_type == null) {
            TypeCode _memberType = serverDetailsHelper.type();
            // A bound of 0 makes the sequence unbounded.
            _type = ORB.init().create_sequence_tc(0, _memberType);
        }
        return _type;
    }

    public static ORB _orb() {
        return  ORB.init();
    }

    public static String id (){
        return "IDL:IT_daemon/serverDetailsSeq:1.0";
    }

    public static serverDetails[] read (InputStream istream){
        int length = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        // A negative header length, e.g. -1, throws before any element is read.
        if (length < 0)
            throw new MARSHAL("Invalid sequence length: " + length);
        ArrayList values = new ArrayList();
        for(int index = 0; index < length; index++) {
            values.add(serverDetailsHelper.read(istream));
        }
        serverDetails[] value = new serverDetails[values.size()];
        values.toArray(value);
        return value;
    }

    public static void write (OutputStream ostream, serverDetails[] value){
        // The count in the header must match the number of elements the loop writes, because read
        // trusts it.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        for(int index = 0; index < value.length; index++) {
            serverDetailsHelper.write(ostream, value[index]);
        }
    }
}

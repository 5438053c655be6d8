/*
 * Converts serverDetails to and from CORBA streams and Any values and builds the struct's type
 * code. read, write and the member list in type() must all visit the members in the same order.
 * Any insertion goes through serverDetailsHolder, which calls back into write and type.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the struct IT_daemon::serverDetails; members go on the wire in declaration order.
 */
public class serverDetailsHelper
{
    /**
     * Built on the first call to type() and reused by every later call.
     */
    private static TypeCode _type = null;

    /**
     * Wrapping in the holder gives the Any this struct's type code and marshals through write.
     */
    public static void insert(Any a, serverDetails s) { a.insert_Streamable(new serverDetailsHolder(s)); }

    public static serverDetails extract(Any a)
    {
        // Rejects an Any with any other type code before reading, so data of another type is never
        // decoded as this struct.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            TypeCode str = ORB.init().get_primitive_tc(TCKind.tk_string);
            StructMember[] m = {
                new StructMember("server", str, null), new StructMember("marker", str, null),
                new StructMember("user", str, null), new StructMember("code", str, null),
                new StructMember("comms", str, null), new StructMember("port", str, null),
                new StructMember("pid", ORB.init().get_primitive_tc(TCKind.tk_ulong), null),
                new StructMember("status", LaunchStatusHelper.type(), null)};
            _type = ORB.init().create_struct_tc(id(), "serverDetails", m);
        }
        return _type;
    }

    public static String id() { return "IDL:IT_daemon/serverDetails:1.0"; }

    public static serverDetails read(InputStream in)
    {
        // Java evaluates arguments left to right, so the constructor's parameter order fixes the
        // read order: six strings, then pid, then status.
        return new serverDetails(in.read_string(), in.read_string(), in.read_string(), in.read_string(),
                                 in.read_string(), in.read_string(), in.read_ulong(), LaunchStatusHelper.read(in));
    }

    public static void write(OutputStream out, serverDetails s)
    {
        out.write_string(s.server);
        out.write_string(s.marker);
        out.write_string(s.user);
        out.write_string(s.code);
        out.write_string(s.comms);
        out.write_string(s.port);
        out.write_ulong(s.pid);
        LaunchStatusHelper.write(out, s.status);
    }
}

/*
 * Converts LaunchStatus values to and from the wire and Anys; the type code is built on first use
 * and cached in a static field.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the enum IT_daemon::LaunchStatus: on the wire its ordinal as an unsigned long.
 */
public class LaunchStatusHelper
{
    private static TypeCode _type = null;

    public static void insert(Any a, LaunchStatus s) { a.insert_Streamable(new LaunchStatusHolder(s)); }

    public static LaunchStatus extract(Any a)
    {
        // An Any of any other type is refused before reading, so its contents are never misread as
        // an ordinal.
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        // The member names must stay in ordinal order because read and write use the position: 0
        // is inActive and 2 is automaticLaunch.
        if (_type == null)
            _type = ORB.init().create_enum_tc(id(), "LaunchStatus",
                                              new String[] {"inActive", "manualLaunch", "automaticLaunch"});
        return _type;
    }

    public static String id() { return "IDL:IT_daemon/LaunchStatus:1.0"; }

    public static LaunchStatus read(InputStream in) { return LaunchStatus.from_int(in.read_ulong()); }

    public static void write(OutputStream out, LaunchStatus s) { out.write_ulong(s.value()); }
}

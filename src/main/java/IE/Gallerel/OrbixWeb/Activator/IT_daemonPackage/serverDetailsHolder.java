/*
 * Wraps one serverDetails so it can travel as a Streamable, as serverDetailsHelper.insert does
 * when it puts a value into an Any.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for the struct IT_daemon::serverDetails.
 */
public final class serverDetailsHolder implements Streamable
{
    public serverDetails value;

    public serverDetailsHolder() {}

    public serverDetailsHolder(serverDetails initial) { value = initial; }

    public void _read(InputStream in) { value = serverDetailsHelper.read(in); }

    /**
     * The helper reads value's fields directly, so value must be set before writing.
     */
    public void _write(OutputStream out) { serverDetailsHelper.write(out, value); }

    public TypeCode _type() { return serverDetailsHelper.type(); }
}

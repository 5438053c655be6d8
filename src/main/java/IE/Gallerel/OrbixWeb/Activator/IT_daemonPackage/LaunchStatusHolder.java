/*
 * Carries a LaunchStatus through CORBA out and inout arguments and Any values, handing reading,
 * writing and the type code to LaunchStatusHelper.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for the enum IT_daemon::LaunchStatus.
 */
public final class LaunchStatusHolder implements Streamable
{
    public LaunchStatus value;

    public LaunchStatusHolder() {}

    public LaunchStatusHolder(LaunchStatus initial) { value = initial; }

    /**
     * Replaces value with whatever status the stream holds next.
     */
    public void _read(InputStream in) { value = LaunchStatusHelper.read(in); }

    public void _write(OutputStream out) { LaunchStatusHelper.write(out, value); }

    public TypeCode _type() { return LaunchStatusHelper.type(); }
}

/*
 * Carries an IT_daemon reference as an out or inout parameter: _read and _write hand the reference
 * to IT_daemonHelper, and _type reports the helper's type code.
 */
package IE.Gallerel.OrbixWeb.Activator;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for IT_daemon references.
 */
public final class IT_daemonHolder implements Streamable
{
    public IT_daemon value;

    public IT_daemonHolder() {}

    public IT_daemonHolder(IT_daemon __arg) { this.value = __arg; }

    public void _read(InputStream i) { this.value = IT_daemonHelper.read(i); }

    public void _write(OutputStream o) { IT_daemonHelper.write(o, this.value); }

    public TypeCode _type() { return IT_daemonHelper.type(); }
}

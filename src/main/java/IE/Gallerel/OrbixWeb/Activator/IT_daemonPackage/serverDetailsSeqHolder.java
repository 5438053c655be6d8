/*
 * Holds the serverDetails array that the dispatcher passes to listActiveServers, and lets the ORB
 * marshal it through serverDetailsSeqHelper.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for IT_daemon::serverDetailsSeq, the out argument of listActiveServers.
 */
public final class serverDetailsSeqHolder implements Streamable
{
    public serverDetails[] value;

    public serverDetailsSeqHolder() {}

    public serverDetailsSeqHolder(serverDetails[] initial) { value = initial; }

    public void _read(InputStream in) { value = serverDetailsSeqHelper.read(in); }

    /**
     * Unlike stringSeqHolder, this hands the value to the helper unchanged, with no substitute for
     * null.
     */
    public void _write(OutputStream out) { serverDetailsSeqHelper.write(out, value); }

    public TypeCode _type() { return serverDetailsSeqHelper.type(); }
}

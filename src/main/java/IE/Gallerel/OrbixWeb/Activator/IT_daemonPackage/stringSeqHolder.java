/*
 * Holds a string array for sequence arguments, marshalled through stringSeqHelper; the dispatcher
 * uses it both for incoming host and group lists and for returned listings.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for IT_daemon::stringSeq, the out argument of the listing operations.
 */
public final class stringSeqHolder implements Streamable
{
    public String[] value;

    public stringSeqHolder() {}

    public stringSeqHolder(String[] initial) { value = initial; }

    /**
     * Replaces value with the sequence just read.
     */
    public void _read(InputStream in) { value = stringSeqHelper.read(in); }

    /** A list left null ("none") goes out empty. */
    public void _write(OutputStream out) { stringSeqHelper.write(out, value == null ? new String[0] : value); }

    public TypeCode _type() { return stringSeqHelper.type(); }
}

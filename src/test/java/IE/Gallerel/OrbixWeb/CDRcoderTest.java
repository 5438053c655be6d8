/*
 * Checks three things about the CDR decoder. It reads little-endian values with CDR alignment. An
 * IOR built by hand, with an IIOP 1.2 profile carrying tagged components and a second profile of
 * another ID, keeps everything through parsing and through a round trip via to_string. Each canned
 * exception reply from IIOPProt decodes to the expected system exception class and minor code. The
 * LE helper builds the input bytes, padding each value to a multiple of its own size counted from
 * offset 0, as the decoder does.
 */
package IE.Gallerel.OrbixWeb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.exceptionDetails;
import IE.Gallerel.OrbixWeb.IIOP.CDRcoder;
import IE.Gallerel.OrbixWeb.IIOP.IIOPProt;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.IIOP.iiopBody;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/**
 * The CDR codec on data another ORB may send: little-endian values, IIOP 1.2 profiles with
 * components and foreign profiles; and the canned exception replies.
 */
public class CDRcoderTest
{
    /** Little-endian CDR writer, aligned from offset 0 like the codec. */
    private static class LE
    {
        ByteBuffer b = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        /**
         * Pads with zero bytes up to the next multiple of n; after one octet at position 1, a
         * ushort first pads one byte and lands at 2.
         */
        LE align(int n) { while (b.position() % n != 0) b.put((byte)0); return this; }
        LE octet(int v) { b.put((byte)v); return this; }
        LE ulong(int v) { align(4); b.putInt(v); return this; }
        LE ushort(int v) { align(2); b.putShort((short)v); return this; }
        LE dbl(double v) { align(8); b.putDouble(v); return this; }
        /**
         * CDR string: a ulong length that counts the terminating zero ("abc" gives 4), the bytes,
         * then the zero.
         */
        LE string(String s) { ulong(s.length() + 1); b.put(s.getBytes()); return octet(0); }
        /**
         * Octet sequence: a ulong count, then the raw bytes, with no terminator.
         */
        LE octets(byte[] d) { ulong(d.length); b.put(d); return this; }
        /**
         * Copies only what was written, not the whole 512-byte buffer.
         */
        byte[] bytes() { byte[] r = new byte[b.position()]; System.arraycopy(b.array(), 0, r, 0, r.length); return r; }
    }

    @Test
    public void readsLittleEndianWithAlignment()
    {
        // Offsets: flag octet 1 at 0, ushort at 2 after one pad byte, ulong at 4, double at 8,
        // string length at 16 with "abc\0" at 20, and the final octet at 24, giving 25 bytes.
        byte[] data = new LE().octet(1).ushort(-2).ulong(70000).dbl(2.5).string("abc").octet(7).bytes();
        CDRcoder c = new CDRcoder(data, data.length, false);
        // The leading octet switches the decoder to little-endian for every read that follows.
        c.setCoderSex(c.read_octet());
        // -2 was written as the unsigned pattern 0xFFFE and comes back through read_short as
        // signed.
        assertEquals(-2, c.read_short());
        assertEquals(70000, c.read_ulong());
        assertEquals(2.5, c.read_double(), 0);
        assertEquals("abc", c.read_string());
        assertEquals(7, c.read_octet());
    }

    @Test
    public void keepsIIOP12ProfileComponentsAndForeignProfiles()
    {
        byte[] codeSets = {1, 0, 0, 0, 1, 0, 1, 5};
        // The profile body carries its own flag octet 1 and version octets 1.2. It also holds the
        // host, the port and the object key, then a component count of 2; each component is a
        // ulong tag and an octet sequence.
        byte[] body = new LE().octet(1).octet(1).octet(2).string("somehost").ushort(4321)
            .octets(new byte[] {9, 8, 7}).ulong(2)
            .ulong(1).octets(codeSets).ulong(0x26).octets(new byte[] {1, 2}).bytes();
        // The bytes of a profile under ID 1234, which the decoder has to carry along unparsed.
        byte[] foreign = {1, 0, 0, 0, 42};
        // IOR: flag octet, type ID, a profile count of 2, then profile 0 with the IIOP body and
        // profile 1234 with the foreign bytes.
        byte[] iorData = new LE().octet(1).string("IDL:CConnection:1.0").ulong(2)
            .ulong(0).octets(body).ulong(1234).octets(foreign).bytes();

        IOR ior = new IOR("IOR:" + IOR.be2ae(iorData, iorData.length));
        // Writing the parsed IOR back out and parsing it again shows that the components and the
        // foreign profile are re-encoded, not dropped.
        IOR again = new IOR(ior.to_string((ORB)ORB.init(new String[0], null)));

        for (IOR i : new IOR[] {ior, again})
        {
            assertEquals("IDL:CConnection:1.0", i.typeID());
            assertEquals(2, i.numProfiles);
            iiopBody b = i.iterateIopProfiles();
            assertEquals(2, b.minor);
            assertEquals("somehost", b.host);
            assertEquals(4321, b.port);
            assertArrayEquals(new byte[] {9, 8, 7}, b.objectKey);
            // Components keep the order they were written in: the first holds the codeSets bytes,
            // the second has tag 0x26.
            assertEquals(2, b.components.length);
            assertEquals(0x26, b.components[1].tag);
            assertArrayEquals(codeSets, b.components[0].data);
            assertEquals(1234, i.profiles[1].profileID);
        }
    }

    @Test
    public void cannedRepliesDecodeAsTheirExceptions()
    {
        IIOPProt p = new IIOPProt();
        // Each row holds a reply buffer, the expected exception class name and the expected minor
        // code.
        Object[][] cases = {
            {p.timeoutBuffer(), "org.omg.CORBA.COMM_FAILURE", 10087},
            {p.failureBuffer(), "org.omg.CORBA.COMM_FAILURE", 10081},
            {p.marshalExBuffer(), "org.omg.CORBA.MARSHAL", 0},
            {p.wonderwallBuffer(), "org.omg.CORBA.MARSHAL", 12174},
        };
        for (Object[] c : cases)
        {
            exceptionDetails d = ((CDRcoder)c[0]).extractException(2, null);
            assertEquals(c[1], d.className());
            assertEquals(c[2], d.minor());
        }
    }
}

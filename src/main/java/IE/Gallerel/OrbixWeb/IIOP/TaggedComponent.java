/*
 * Builds and parses the tagged components of an IIOP profile. Each component's data is an
 * encapsulation that begins with a byte-order octet: encapsulation() writes that octet and
 * reader() applies it. The make methods build components for an IOR being published, and sslPort
 * and inboundProxies decode them again when an IOR is read. write and read move a component to and
 * from a profile's coder as tag, length and octets.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

/**
 * A tagged component of an IIOP 1.1+ profile: its tag and its data, an encapsulation kept as
 * octets. The components this ORB writes are SSL (the secure port), bi-directional IIOP and the
 * firewall's inbound proxies; any other component is carried through unread.
 */
public class TaggedComponent
{
    public static final int TAG_SSL_SEC_TRANS = 20;
    public static final int TAG_FIREWALL_PROXIES = 3457;
    /** OrbixWeb's own tag: the server takes requests back over the client's connection. */
    public static final int TAG_BIDIR_IIOP = 0x49540001;

    public TaggedComponent(int tag, byte[] data)
    {
        this.tag = tag;
        this.data = data;
    }

    public TaggedComponent(TaggedComponent c)
    {
        tag = c.tag;
        // The octets are cloned so that the copy can be changed without touching the original.
        data = c.data.clone();
    }

    /** The octets the component adds to its profile: tag, length and data. */
    public int length()
    {
        // Eight octets go to the tag and length words ahead of the data, so a 10-octet data array
        // adds 18.
        return 8 + data.length;
    }

    /** SSL component: the association options offered and required, then the SSL port. */
    public static TaggedComponent makeSSLTag(short port, ORB orb)
    {
        CDRcoder encap = encapsulation();
        encap.write_ushort((short)0x66);   // integrity, confidentiality, trust in target and client
        encap.write_ushort((short)0);
        // The two option words come first, so sslPort skips two ushorts before it reads the port.
        encap.write_ushort(port);
        return new TaggedComponent(TAG_SSL_SEC_TRANS, encap.toByteArray());
    }

    public static TaggedComponent makeBiDirConnTag()
    {
        return new TaggedComponent(TAG_BIDIR_IIOP, encapsulation().toByteArray());
    }

    /** Firewall component: the IORs of the proxies that accept requests for this server. */
    public static TaggedComponent makeInboundProxiesTag(IOR[] proxies)
    {
        CDRcoder encap = encapsulation();
        encap.write_ulong(proxies.length);
        for (int i = 0; i < proxies.length; i++)
            encap.insertIOR(proxies[i], true);
        return new TaggedComponent(TAG_FIREWALL_PROXIES, encap.toByteArray());
    }

    /** The SSL port of an SSL component, else 0. */
    int sslPort()
    {
        if (tag != TAG_SSL_SEC_TRANS)
            return 0;
        CDRcoder encap = reader();
        encap.read_ushort();
        encap.read_ushort();
        // The mask keeps a port above 32767 positive: 40000 is stored as the short -25536 and
        // reads back as 40000.
        return encap.read_ushort() & 0xffff;
    }

    /** The proxy IORs of a firewall component. */
    IOR[] inboundProxies()
    {
        CDRcoder encap = reader();
        int n = encap.read_ulong();
        // A negative count, or one larger than the number of data octets, cannot fit in the data.
        // It is treated as 0, so the method returns an empty array instead of allocating for it.
        if (n < 0 || n > data.length)
            n = 0;
        IOR[] iors = new IOR[n];
        for (int i = 0; i < n; i++)
        {
            iors[i] = new IOR();
            encap.extractIOR(iors[i], true);
        }
        return iors;
    }

    void write(CDRcoder out)
    {
        out.write_ulong(tag);
        out.write_ulong(data.length);
        out.write_octet_array(data, 0, data.length);
    }

    static TaggedComponent read(CDRcoder in)
    {
        int tag = in.read_ulong();
        return new TaggedComponent(tag, in.readOctetSeq());
    }

    private CDRcoder reader()
    {
        CDRcoder encap = new CDRcoder(data, data.length, false);
        // The first octet of an encapsulation gives its byte order, so it is read before anything
        // else and applied to the rest.
        encap.setCoderSex(encap.read_octet());
        return encap;
    }

    static CDRcoder encapsulation()
    {
        CDRcoder encap = new CDRcoder(64);
        // The byte-order octet goes first, as reader() and iiopBody.decode expect.
        encap.write_octet(CDRcoder.BYTE_SEX);
        return encap;
    }

    public int tag;
    public byte[] data;
}

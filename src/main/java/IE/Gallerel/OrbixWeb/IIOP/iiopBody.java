/*
 * Parses and rebuilds the encapsulation inside an IIOP profile. decode reads the fields in wire
 * order into a new instance, and encode writes them back in the same order; the components list
 * exists only from minor version 1. getSSLPort and the inbound-proxy iterator search the
 * components. The iterator decodes the proxy IORs once and caches them in _proxies.
 */
package IE.Gallerel.OrbixWeb.IIOP;

/**
 * The body of a TAG_INTERNET_IOP profile: IIOP version, host, port and object key, and from
 * IIOP 1.1 on the tagged components.
 */
public class iiopBody
{
    public iiopBody(byte major, byte minor, String host, int port, byte[] objectKey, TaggedComponent[] components)
    {
        this.major = major;
        this.minor = minor;
        this.host = host;
        this.port = port;
        this.objectKey = objectKey;
        // The key and component arrays are kept as given, without copying, and keyLen starts as
        // the key's full length.
        this.keyLen = objectKey.length;
        this.components = components;
    }

    /** A deep copy. */
    public iiopBody(iiopBody b)
    {
        this(b.major, b.minor, b.host, b.port, b.objectKey.clone(), null);
        // keyLen comes from the source rather than from the clone's length, so a body that encodes
        // fewer key octets than its array holds keeps doing so. _proxies is not copied; it is
        // rebuilt on first use.
        keyLen = b.keyLen;
        if (b.components != null)
        {
            components = new TaggedComponent[b.components.length];
            for (int i = 0; i < components.length; i++)
                components[i] = new TaggedComponent(b.components[i]);
        }
    }

    public int getSSLPort()
    {
        for (int i = 0; components != null && i < components.length; i++)
        {
            int p = components[i].sslPort();
            if (p > 0)
                return p;
        }
        return 0;
    }

    /** A firewall profile has the firewall proxies component first. */
    public boolean isFirewallProfile()
    {
        return components != null && components.length > 0
            && components[0].tag == TaggedComponent.TAG_FIREWALL_PROXIES;
    }

    public IOR iterateInboundProxies()
    {
        return iterateInboundProxies(null);
    }

    /** The inbound proxy after prev (null: the first), or null at the end. */
    public IOR iterateInboundProxies(IOR prev)
    {
        if (!isFirewallProfile())
            return null;
        if (_proxies == null)
            _proxies = components[0].inboundProxies();
        int i = 0;
        if (prev != null)
        {
            // Proxies are matched by identity, so prev must be an IOR this method returned. With
            // two proxies the calls give [0], then [1], then null. An unknown prev runs past the
            // end and also gives null.
            while (i < _proxies.length && _proxies[i] != prev)
                i++;
            i++;
        }
        return i < _proxies.length ? _proxies[i] : null;
    }

    /** Encodes the body as the encapsulation a profile carries. */
    byte[] encode()
    {
        CDRcoder encap = TaggedComponent.encapsulation();
        encap.write_octet(major);
        encap.write_octet(minor);
        encap.write_string(host);
        // The port is written as an unsigned 16-bit word, so only 0 to 65535 survive encoding;
        // decode masks it back into that range.
        encap.write_ushort((short)port);
        encap.write_ulong(keyLen);
        encap.write_octet_array(objectKey, 0, keyLen);
        // A 1.0 body has no components list. From 1.1 on, a null array is written as a count of 0.
        if (minor >= 1)
        {
            int n = components == null ? 0 : components.length;
            encap.write_ulong(n);
            for (int i = 0; i < n; i++)
                components[i].write(encap);
        }
        return encap.toByteArray();
    }

    static iiopBody decode(byte[] data)
    {
        CDRcoder encap = new CDRcoder(data, data.length, false);
        encap.setCoderSex(encap.read_octet());
        byte major = encap.read_octet();
        byte minor = encap.read_octet();
        String host = encap.read_string();
        int port = encap.read_ushort() & 0xffff;
        byte[] key = encap.readOctetSeq();
        TaggedComponent[] comps = null;
        // A 1.1 body may end right after the key; components then stays null.
        if (minor >= 1 && encap.position() < encap.length())
        {
            int n = encap.read_ulong();
            // A count that is negative or larger than the byte length is rejected before the array
            // is allocated.
            if (n < 0 || n > data.length)
                throw new org.omg.CORBA.MARSHAL("invalid component count " + n);
            comps = new TaggedComponent[n];
            for (int i = 0; i < n; i++)
                comps[i] = TaggedComponent.read(encap);
        }
        return new iiopBody(major, minor, host, port, key, comps);
    }

    public String toString()
    {
        return "IIOP[version=" + major + "." + minor + ",host=" + host + ",port=" + port
            + ",key length=" + keyLen + ",components=" + (components == null ? 0 : components.length) + "]";
    }

    public byte major;
    public byte minor;
    public String host;
    public int port;
    public byte[] objectKey;
    public int keyLen;
    public TaggedComponent[] components;
    private IOR[] _proxies;
}

package IE.Gallerel.OrbixWeb.OrbixProt;

import IE.Gallerel.OrbixWeb.IIOP.CDRcoder;

/**
 * Coder of the Orbix protocol. Its own encoding is not written yet (the Orbix protocol is a later
 * step); until then it encodes as CDR and only names its protocol (0).
 */
public class HDRcoder extends CDRcoder
{
    public HDRcoder() {}

    public HDRcoder(int size)
    {
        super(size);
    }

    public HDRcoder(byte[] buf, int len, boolean dup)
    {
        super(buf, len, dup);
    }

    public int targetProtocol()
    {
        return 0;
    }
}

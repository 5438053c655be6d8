/*
 * Holds one IOR profile, either parsed or raw. decode parses only TAG_INTERNET_IOP profiles into
 * an iiopBody and keeps every other profile's octets. encode returns the re-encoded body when
 * there is one, and otherwise those octets unchanged. The copy constructor is deep, so changing a
 * copied profile leaves the IOR it came from as it was.
 */
package IE.Gallerel.OrbixWeb.IIOP;

/**
 * One profile of an IOR. An IIOP profile (tag 0) is held parsed in profileBody; any other
 * profile, the multiple-components one included, as the octets of its encapsulation, so that it
 * can be written back as it came.
 */
public class TaggedProfile
{
    public TaggedProfile() {}

    /** A deep copy. */
    public TaggedProfile(TaggedProfile p)
    {
        profileID = p.profileID;
        profileLen = p.profileLen;
        if (p.profileBody != null)
            profileBody = new iiopBody(p.profileBody);
        if (p.profileData != null)
            profileData = p.profileData.clone();
    }

    public iiopBody getBody()
    {
        return profileBody;
    }

    /** Makes this a TAG_MULTIPLE_COMPONENTS profile holding the given components. */
    public void makeMultiComponentBody(TaggedComponent[] components)
    {
        profileID = IOR.TAG_MULTIPLE_COMPONENTS;
        CDRcoder encap = TaggedComponent.encapsulation();
        encap.write_ulong(components.length);
        for (int i = 0; i < components.length; i++)
            components[i].write(encap);
        profileData = encap.toByteArray();
        // Keeps profileLen equal to the length of the encapsulation just built.
        profileLen = profileData.length;
    }

    /** Takes host and port from another IIOP profile. */
    public void copyLocation(TaggedProfile from)
    {
        // Both profiles need a parsed IIOP body, or this throws NullPointerException. The object
        // key and the components stay as they were.
        profileBody.host = from.profileBody.host;
        profileBody.port = from.profileBody.port;
    }

    /** The profile's encapsulation as it goes on the wire. */
    byte[] encode()
    {
        return profileBody != null ? profileBody.encode() : profileData;
    }

    static TaggedProfile decode(int id, byte[] data)
    {
        TaggedProfile p = new TaggedProfile();
        p.profileID = id;
        // profileLen records the encapsulation's size for parsed and raw profiles alike.
        p.profileLen = data.length;
        if (id == IOR.TAG_INTERNET_IOP)
            p.profileBody = iiopBody.decode(data);
        else
            p.profileData = data;
        return p;
    }

    public int profileID;
    public int profileLen;
    public iiopBody profileBody;
    byte[] profileData;
}

/*
 * Holds a CORBA interoperable object reference as a repository type ID plus an array of tagged
 * profiles, and converts it to and from the stringified "IOR:" hex form through CDRcoder. A
 * reference is built in one of four ways: parsed from a string, deep-copied from another IOR,
 * adopted from a profile array, or assembled from host, port and key. The assembled form adds
 * extra 1.1 and multiple-components profiles chosen from ORB settings. Getters read the first
 * TAG_INTERNET_IOP profile, while setters update every such profile and recompute its profileLen
 * by hand. numProfiles must stay equal to profiles.length, because some loops use the count and
 * others the array length.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb._CORBA;

import java.util.Vector;

public class IOR
{

    /* constructor */

    public IOR()
    {
        numProfiles = 0;
    }

    public IOR(String ior)
    {
        numProfiles = 0;
        // A string without the "IOR:" prefix leaves this reference with no profiles and a null
        // type ID.
        from_string(ior);
    }

    public IOR(IOR source)
    {
        if(source == null)
        {
            numProfiles = 0;
        }
        else
        {
            m_typeID = source.m_typeID;
            numProfiles = source.numProfiles;
            // A new array is allocated and each entry is rebuilt with the TaggedProfile copy
            // constructor, so replacing or appending entries here leaves the source's array
            // untouched.
            profiles = new TaggedProfile[numProfiles];
            for(int i = 0; i < numProfiles; i++)
                profiles[i] = new TaggedProfile(source.profiles[i]);

        }
    }

    public IOR(String typeID, String host, int port, byte objectKey[])
    {
        // Uses the older layout, so profile 0 takes its minor version from the ORB configuration.
        _init(typeID, host, port, objectKey, false, _CORBA.Orbix);
    }

    public IOR(String typeID, String host, int port, byte objectKey[], boolean newIORStyle, ORB orb)
    {
        _init(typeID, host, port, objectKey, newIORStyle, orb);
    }

    private void _init(String typeID, String host, int port, byte objectKey[], boolean newIORStyle, ORB orb)
    {
        // -----------------------------------------------------------------
        //  decide up front which profiles & components are reqd
        // -----------------------------------------------------------------
        numProfiles = 1;
        // extendedProfile marks the 1.1 profile, multiComponentProfile the multiple-components
        // profile, and extendedComponents counts components for the 1.1 profile. For example, SSL
        // plus BiDir give 3 profiles and extendedComponents = 2.
        int extendedProfile = 0;
        int multiComponentProfile = 0;
        int extendedComponents = 0;
        byte major = IIOP_MAJOR;
        byte minor = 0;
        // Each enabled feature adds one component to the extended 1.1 profile. For example, BiDir
        // alone gives numProfiles 2 and extendedComponents 1, while BiDir, SSL and firewall
        // proxies together give numProfiles 3 and extendedComponents 3.
        int useBiDir = orb.config().get_USE_BIDIR_IIOP() ? 1 : 0;
        short tempSSLport = (short)orb.config().get_SSL_IIOP_LISTEN_PORT();
        // SSL counts only when a listen port is configured, the ORB has SSL and the security
        // policy accepts secure connections. Otherwise the port is forced to 0, so every later SSL
        // branch is skipped.
        if(tempSSLport != 0 && orb.hasSSL() && orb.getSecurityPolicy().getCanSecureAccept())
        {
            extendedComponents++;
            if(extendedProfile == 0)
            {
                numProfiles++;
                extendedProfile = 1;
            }
            if(multiComponentProfile == 0)
            {
                numProfiles++;
                multiComponentProfile = 1;
            }
        } else
        {
            tempSSLport = 0;
        }
        if(useBiDir != 0)
        {
            extendedComponents++;
            if(extendedProfile == 0)
            {
                numProfiles++;
                extendedProfile = 1;
            }
        }


        // A non-null proxy list adds a firewall component to the extended profile, and creates
        // that profile if no earlier feature did.
        IOR inboundProxies[] = FirewallProfile.inboundProxies();
        if(inboundProxies != null)
        {
            extendedComponents++;
            if(extendedProfile == 0)
            {
                numProfiles++;
                extendedProfile = 1;
            }
        }

        // With newIORStyle the standard profile stays at minor 0; otherwise it takes the
        // configured IIOP minor version.
        if(!newIORStyle)
            minor = orb.config().get_IIOP_MINOR();
        if(orb.diagOn())
        {
            orb.log("building an IOR using...", true);
            orb.log("  number of IIOP profiles: " + numProfiles, true);
            orb.log("  profile[0] (standard), version = 1." + minor + ", zero components", true);
            if(extendedProfile != 0)
                orb.log("  profile[1] (extended), version = 1.1, " + extendedComponents + "component(s)", true);
        }
        m_typeID = typeID;

        profiles = new TaggedProfile[numProfiles];

        // Profile 0 is a plain TAG_INTERNET_IOP body with no components, and the extended profile
        // below is cloned from it.
        profiles[0] = new TaggedProfile();
        profiles[0].profileID = TAG_INTERNET_IOP;
        profiles[0].profileLen = 0;
        byte objectKeyCopy[] = new byte[objectKey.length];
        System.arraycopy(objectKey, 0, objectKeyCopy, 0, objectKey.length);
        profiles[0].profileBody = new iiopBody(major, minor, host, port, objectKey, null);
        // Length is tracked by hand: with host "h1" and a 10-byte key it is 2+2+2+10 = 16, or 20
        // when minor is above 0.
        profiles[0].profileLen = 2 + host.length() + 2 + objectKey.length;
        if(minor > 0)
        {
            profiles[0].profileLen += 4;
        }

        TaggedProfile zero = null;
        TaggedProfile one = null;
        // _componentPosition is the next free slot in the extended profile's component array. The
        // three blocks that fill it run in a fixed order (BiDir, SSL, proxies), and each is
        // guarded by the same condition that incremented extendedComponents, so the filled slots
        // match the array size exactly.
        int _componentPosition = 0;
        int _profilePosition = 1;
        if(extendedProfile != 0)
        {
            // The extended profile is a clone of profile 0 raised to minor 1. It gets an empty
            // component array sized for the counted features, and 4 is added to its length.
            zero = profiles[_profilePosition++] = new TaggedProfile(profiles[0]);
            zero.profileBody.minor = 1;
            if(extendedComponents > 0)
            {
                zero.profileBody.components = new TaggedComponent[extendedComponents];
                zero.profileLen += 4;
            }
        }
        // multiComponentProfile is set only in the SSL branch, so this profile carries just the
        // SSL tag, and its length is the sum of its component lengths.
        if(multiComponentProfile != 0)
        {
            if(orb.diagOn())
                orb.log("  Building multi-component profile for IOR", true);
            int _componentCount = 0;
            int _componentPos = 0;
            if(tempSSLport != 0)
                _componentCount++;
            TaggedComponent[] _components = new TaggedComponent[_componentCount];
            one = profiles[_profilePosition++] = new TaggedProfile();
            one.profileID = TAG_MULTIPLE_COMPONENTS;
            if(tempSSLport != 0)
            {

                _components[_componentPos] = TaggedComponent.makeSSLTag(tempSSLport, orb);
                one.profileLen += _components[_componentPos].length();
                _componentPos++;
            }

            one.makeMultiComponentBody(_components);
        }
        if(useBiDir != 0)
        {


            if(orb.diagOn())
                orb.log("  building bidirectional IIOP tagged component for IOR", true);
            // zero is non-null here because useBiDir != 0 already set extendedProfile.
            zero.profileBody.components[_componentPosition] = TaggedComponent.makeBiDirConnTag();
            zero.profileLen += zero.profileBody.components[_componentPosition].length();
            _componentPosition++;

        }
        if(tempSSLport != 0)
        {

            if(orb.diagOn())
                orb.log("  building SSL-IIOP tagged component for IOR", true);
            // zero is non-null because an SSL port also set extendedProfile.
            zero.profileBody.components[_componentPosition] = TaggedComponent.makeSSLTag(tempSSLport, orb);
            zero.profileLen += zero.profileBody.components[_componentPosition].length();
            _componentPosition++;

        }
        if(inboundProxies != null)
        {

            if(orb.diagOn())
                orb.log("  building firewall proxy tagged component for IOR", true);
            // zero is non-null because proxies also set extendedProfile.
            zero.profileBody.components[_componentPosition] = TaggedComponent.makeInboundProxiesTag(inboundProxies);
            zero.profileLen += zero.profileBody.components[_componentPosition].length();
            _componentPosition++;
        }
    }



    /* interface */


    public IOR(String type, TaggedProfile [] pf) {
        // Adopts the given array as is; a null array leaves profiles null and numProfiles 0.
        m_typeID = type;
        if(pf != null) {
            numProfiles = pf.length;
            profiles = pf;
        }
    }

    public TaggedProfile [] getProfiles() {
        return profiles;
    }


    /**
     * Returns the key of the first TAG_INTERNET_IOP profile, or null when there is none; host and
     * _port use the same first-match scan.
     */
    public byte [] objectKey() {

        for(int i=0; i<numProfiles; i++) {
            if( profiles[i].profileID == TAG_INTERNET_IOP)
                return profiles[i].profileBody.objectKey;
        }
        return null;
        
    }

    public String host() {
        for(int i=0; i<numProfiles; i++) {
            if(profiles[i].profileID == TAG_INTERNET_IOP)
                return profiles[i].profileBody.host;
        }
        return null;
    }

    public String typeID() {
        return(m_typeID);
    }

    public void _host(String host) {

        // Unlike the getters, this updates every TAG_INTERNET_IOP profile and recomputes each
        // profileLen from the new host length and the stored keyLen.
        for(int i=0; i<numProfiles; i++) {
            if(profiles[i].profileID == TAG_INTERNET_IOP) {
                        profiles[i].profileBody.host = host;
                        profiles[i].profileLen = 2+host.length()
                                                + 2
                                                + profiles[i].profileBody.keyLen;
            }
        }
    }

    /**
     * Does not read this object's state: it returns a new reference for strings with the "IOR:"
     * prefix and null otherwise.
     */
    public IOR string_to_ior(String ior) {
        if(ior.startsWith("IOR:"))
            return new IOR(ior);
        else
            return null;
    }

    public String to_string(ORB orb) {

        try {
            // The coder holds byte-order octet 0 (big-endian) followed by the encoded reference.
            // Only the first length() bytes of its buffer are hex-encoded, and any exception
            // during encoding makes the method return null.
            CDRcoder linearCoder = new CDRcoder(512);

            byte byte_sex = 0;      // big endian

            // write byte sex
            linearCoder.write_octet(byte_sex);

            linearCoder.insertIOR(this,true, true, orb);

            return "IOR:"+be2ae(linearCoder.buffer(), linearCoder.length());
        }
        catch (Exception e) {
            return null;
        }
    }

    public String getOrbixObjectKey() {
       
        for(int i=0; i<numProfiles; i++) {
            if(profiles[i].profileID == TAG_INTERNET_IOP) {
                        // Only the first TAG_INTERNET_IOP profile is examined. Its key is returned
                        // as text when it begins with a colon and a backslash, the form
                        // createOrbixObjectKey produces; otherwise null is returned.
                        char b0 = (char) profiles[i].profileBody.objectKey[0];
                        char b1 = (char) profiles[i].profileBody.objectKey[1];
                        if (b0 == ':' && b1 == '\\')
                        {
                            // The String(byte[], int hibyte) constructor with hibyte 0 maps each
                            // byte to the char with the same unsigned value, with no charset
                            // decoding.
                            return new String(profiles[i].profileBody.objectKey, 0);
                        } else
                        {
                            return null;
                        }
           }
        }
        return null;
    }



    public int _port() {
        for(int i=0; i<numProfiles; i++) {
            if(profiles[i].profileID == TAG_INTERNET_IOP)
                return profiles[i].profileBody.port;
        }
        return 0;
    }

    /**
     * Scans TAG_INTERNET_IOP profiles in order and returns the first positive SSL port reported by
     * a body, or 0 if none is found.
     */
    public int _sslPort() {
        for(int i=0; i<numProfiles; i++) {
            if(profiles[i].profileID == TAG_INTERNET_IOP) {
                int port = profiles[i].profileBody.getSSLPort();
                if(port > 0) return port;
            }
        }
        return 0;
    }

    /**
     * Sets the port on every TAG_INTERNET_IOP profile and leaves profileLen unchanged.
     */
    public void _port(int p) {

        for(int i=0; i<numProfiles; i++) {
            if(profiles[i].profileID == TAG_INTERNET_IOP)
                profiles[i].profileBody.port = p;
        }
    }

    public String createOrbixObjectKey()
    {

        for(int i=0; i<numProfiles; i++) {
            if(profiles[i].profileID == TAG_INTERNET_IOP) {
                // Builds the key from the first TAG_INTERNET_IOP profile. For host "h", port 1570
                // and type ID "IDL:Foo/Bar:1.0", the result is a colon, a backslash, then
                // "h:1570:::IR:Foo_Bar".
                String stype = toOrbixType(m_typeID);
                if(stype == null)
                    return null;
                return ":\\"+profiles[i].profileBody.host+":"+
                    profiles[i].profileBody.port+":"+"::IR:"+stype;
            }
        }
        return null;
    }
        

    public static String toOrbixType(String typeID) {

        if(typeID == null)
            return "CORBA_Object";
        
        // Trace for "IDL:omg.org/CosNaming/NamingContext:1.0": start is 4, the omg.org prefix
        // moves it to 12, end is the last colon, and the result is "CosNaming_NamingContext". A
        // type ID with no colon gives start 0 and the default name.
        int start=typeID.indexOf(':')+1;

        if(typeID.startsWith("IDL:omg.org/"))
            start+=8;

        int end=typeID.lastIndexOf(':');
        // With fewer than two colons, start exceeds end and the default name is returned.
        return( (start>0 && start<=end)? (typeID.substring(start, end)).replace('/','_')
                             : "CORBA_Object" );
    }

    public void syncObject(ObjectRef or) {

        // The object must be a BaseObject. The returned key array is stored directly in every
        // TAG_INTERNET_IOP profile, and each profileLen is recomputed from the host length and the
        // new keyLen.
        byte b[] = ((BaseObject) or)._getBytes();
        for(int i=0; i<numProfiles; i++) {
            if(profiles[i].profileID == TAG_INTERNET_IOP) {
                profiles[i].profileBody.objectKey = b;
                profiles[i].profileBody.keyLen = b.length;
                profiles[i].profileLen = 2+profiles[i].profileBody.host.length()
                                            + 2
                                            + profiles[i].profileBody.keyLen;
            }
        }
    }

    public void from_string(String ior) {

        if(ior.startsWith("IOR:")) {
            CDRcoder cd = new CDRcoder();
            // The leading decoded octet is the byte-order flag, and it must be applied before
            // extractIOR reads multi-byte values. An empty hex part or a missing prefix leaves
            // this reference unchanged.
            byte [] ab = ae2be(ior.substring(4));
            if(ab != null) {
                cd.beginDecoding(ab);
                byte byte_sex = cd.read_octet();
                // set byte_sex ....
                cd.setCoderSex(byte_sex);
                cd.extractIOR(this,true);
            }
        }
    }

    // -----------------------------------------------------------------
    //  convert ascii hex to big-endian byte array
    // -----------------------------------------------------------------

    public static byte [] ae2be(String s) {

        // Each pair of characters gives one byte, high nybble first, so "0A1f" decodes to 0x0A,
        // 0x1F. An empty string returns null, and an odd length runs past the array and throws
        // ArrayIndexOutOfBoundsException.
        if(s.length() == 0)
            return null;

        int pos = 0;
	byte ret[] = new byte[s.length()/2];
        char [] cs = s.toCharArray();

	for(int i = 0; i<s.length(); i+=2) {
            byte b = hex2nybble(cs[i]);
            // The new array starts zeroed, so OR-ing in the shifted high nybble and then the low
            // nybble builds each byte.
            ret[pos] |= b<<4;
	    b = hex2nybble(cs[i+1]);
	    ret[pos] |= b;
	    pos++;
	}
	return ret;
    }
    

    protected static byte hex2nybble(char c) {

	// Upper- and lower-case hex digits are accepted; any other character decodes as 0 instead of
	// failing.
	byte b=0;
	switch(c) {
	case '0': 
	case '1': 
	case '2': 
	case '3': 
	case '4': 
	case '5': 
	case '6': 
	case '7': 
	case '8': 
	case '9':
		b = (byte)(c - '0');
		break;
	case 'a': 
	case 'b': 
	case 'c': 
	case 'd': 
	case 'e': 
	case 'f': 
		b = (byte)(c - 'a' + 10);
		break;
	case 'A': 
	case 'B': 
	case 'C': 
	case 'D': 
	case 'E': 
	case 'F': 
		b = (byte)(c - 'A' + 10);
		break;
	}
	return(b);
    }

    public static String be2ae(byte [] b, int len) {

        char [] chars = new char[len*2];
        
        int pos = 0;
        for(int i=0; i<len; i++) {
            // The mask after the shift removes sign extension: byte 0xAB is -85, which shifts to
            // -6, and & 0xF leaves 10, giving 'a' and then 'b'.
            chars[pos++] = hexchars[(char) (b[i] >> 4) & 0xF];
            chars[pos++] = hexchars[(char) (b[i] & 0xF)];
        }
        return(new String(chars));
    }


    // -----------------------------------------------------------------
    //  iterate iiop profile bodies - pass first call one null and on
    //  each sebsequent call pass previous return value - until
    //  hit end
    // -----------------------------------------------------------------

    public iiopBody iterateIopProfiles(iiopBody current)
    {
        // Walks the profiles in order, skipping null and non-TAG_INTERNET_IOP entries, and returns
        // the body after the one identical to current. For [iiop A, multi, iiop B] successive
        // calls give A, then B, then null, and a current not found in the array also yields null.
        boolean nextOneTheCorrectOne = false;
        if(current == null)
        {
            nextOneTheCorrectOne = true;
        }
        for(int i = 0; i < profiles.length; i++)
        {
            if(profiles[i] == null || profiles[i].profileID != TAG_INTERNET_IOP)
                continue;
            if(nextOneTheCorrectOne)
                return profiles[i].profileBody;
            if(current == profiles[i].profileBody)
                nextOneTheCorrectOne = true;
        }

        return null;   // end of sub-profiles
    }

    public iiopBody iterateIopProfiles()
    {
        return iterateIopProfiles(null);
    }

    // -----------------------------------------------------------------
    //  returns a string representation of this IOR
    // -----------------------------------------------------------------

    public String toString()
    {
        String s = "IOR[type=\"" + m_typeID + "\" ";

        for(int i = 0; i < profiles.length; i++)
        {
            if(i > 0)
                s = s + ", ";
            // Null profiles print as Profile[null] and non-IIOP profiles show only their tag, so
            // no body is read for them.
            if(profiles[i] == null)
                s = s + "Profile[null]";
            else
            if(profiles[i].profileID != TAG_INTERNET_IOP)
                s = s + "Profile[ID=" + profiles[i].profileID + "]";
            else
                s = s + profiles[i].profileBody.toString();
        }

        return s + "]";
    }

    // -----------------------------------------------------------------
    //  given another ior copy the inbound proxy components from
    //  that into this ior
    // -----------------------------------------------------------------

    public boolean copyInboundProxiesTag(IOR ior)
    {
        // -----------------------------------------------------------------
        //  firstly check we need to do this - need a 1.1 profile that
        //  doesnt have the firewall component already then first see if
        //  the new ior has a firewall component. If so do it
        // -----------------------------------------------------------------

        // first check the current ior - if it has a firewall proxies tag
        // already then do nothing (we should only be copying the new IORs
        // data into this one the FIRST time) and as it happens we can get
        // a ref to the current 1.1 profile if there is one!

        TaggedProfile currentIIOP11 = null;
        // The scan keeps the last IIOP profile at version 1.1 or above as the target. It returns
        // false as soon as any such profile is already a firewall profile, so the tag is copied
        // only once.
        for(int i = 0; i < profiles.length; i++)
            if( profiles[i] != null && profiles[i].profileID==TAG_INTERNET_IOP &&
                profiles[i].profileBody.major >= 1 && profiles[i].profileBody.minor >= 1)
            {
                    currentIIOP11 = profiles[i];
                    if(profiles[i].profileBody.isFirewallProfile())
                        return false;
            }

        // now locate the firewall proxies tag from the new ior (if non null)
        // - return now if no proxies are found

        TaggedComponent fwProxiesTag = null;
        // The break leaves only the inner loop, and the outer loop stops through its fwProxiesTag
        // == null test. As a result, the first firewall proxies tag of the first firewall profile
        // in the other reference is used.
        for(int i = 0; i < ior.profiles.length && fwProxiesTag == null; i++)
            if( ior.profiles[i] != null && ior.profiles[i].profileID==TAG_INTERNET_IOP &&
                ior.profiles[i].profileBody.isFirewallProfile())
                    for(int ii = 0; ii < ior.profiles[i].profileBody.components.length; ii++)
                        if(ior.profiles[i].profileBody.components[ii].tag == TaggedComponent.TAG_FIREWALL_PROXIES)
                        {
                            fwProxiesTag = ior.profiles[i].profileBody.components[ii];
                            break;
                        }

        if(fwProxiesTag == null)
            return false;

        // -----------------------------------------------------------------
        //  if there is no 1.1 profile in this - add one now
        // -----------------------------------------------------------------

        if(currentIIOP11 == null)
        {
            // Relies on numProfiles equalling profiles.length. The old entries are copied into an
            // array one slot larger, and the new last slot receives a clone of profile 0 raised to
            // minor 1.
            numProfiles++;
                    TaggedProfile newArray[] = new TaggedProfile[numProfiles];
			        for(int i = 0; i < numProfiles - 1; i++)
                        newArray[i] = profiles[i];

                    profiles = newArray;

            // new 1.1 profile cloned from the first one, no components yet
            currentIIOP11 = profiles[numProfiles-1] = new TaggedProfile(profiles[0]);
            currentIIOP11.profileBody.minor = 1;
        }

        // -----------------------------------------------------------------
        //  components currently null? create a new one element array
        //  in this case and reset fields - else copy away into a
        //  a new larger array
        // -----------------------------------------------------------------

        TaggedComponent na[];
        int offset = 0;
        // A fresh component array adds 4 to profileLen, matching what _init adds when it gives the
        // extended profile components. An existing array is instead copied into one a slot larger,
        // and the new tag goes at the end.
        if(currentIIOP11.profileBody.components == null)
        {
            currentIIOP11.profileBody.components = new TaggedComponent[1];
            currentIIOP11.profileLen += 4;    // allow for 1.1 profile
        } else
        {
            na = new TaggedComponent[currentIIOP11.profileBody.components.length + 1];
            System.arraycopy(currentIIOP11.profileBody.components, 0, na, 0, na.length - 1);
                    offset = na.length - 1;
                    currentIIOP11.profileBody.components = na;
        }

        // -----------------------------------------------------------------
        //  finally clone underlying data etc.
        // -----------------------------------------------------------------

        currentIIOP11.profileBody.components[offset] = new TaggedComponent(fwProxiesTag);
        // The copied component's own length is then added, so profileLen also covers the new tag.
        currentIIOP11.profileLen += currentIIOP11.profileBody.components[offset].length();
        
        return true;
    }    

    /**
     * Given another IOR copy all iiop <b>1.1</b> profiles and all
     * non-iiop profiles into this one; the copied 1.1 profiles take
     * their location from the first iiop profile of this IOR
    **/
    public void copy11Profiles(IOR ior, ORB orb)
    {
        // Collects copies of every non-IIOP profile and every IIOP profile whose major and minor
        // are both 1 or above from the other reference; plain 1.0 IIOP profiles are left out.
        Vector vtmp = new Vector(1,1);

        // locate the first 1.0 profile that is already in this IOR
        // - we will use this for all cloned 1.1 profiles that come
        // in via the new ior
        TaggedProfile regularProfile = getProfileWithTag(TAG_INTERNET_IOP);
        // Without an IIOP profile here there is no location to give the copies, so nothing is
        // added.
        if(regularProfile == null)
            return;

        if(orb.diagOn())
            orb.log("-- copying IIOP 1.1 profiles from " + ior.toString() + " into " + toString(), false);

        for(int i = 0; i < ior.profiles.length; i++)
        {
            TaggedProfile tp = ior.profiles[i];
            if(tp != null)
            {
                boolean isTag0    = (tp.profileID==TAG_INTERNET_IOP);
                boolean is11   = (isTag0 && tp.profileBody.major >= 1 && tp.profileBody.minor >= 1);
                if(!isTag0 || is11)
                    {
                    TaggedProfile newOne = new TaggedProfile(tp);

                    // Copied 1.1 profiles take their location from this reference's first IIOP
                    // profile instead of keeping the other reference's.
                    if(isTag0 && is11)
                        newOne.copyLocation(regularProfile);      // take location from existing profile
                    vtmp.addElement(newOne);
                }
            }
        }

        TaggedProfile copyArray[] = new TaggedProfile[vtmp.size()];
        vtmp.copyInto(copyArray);
        // Copies are appended after the existing profiles with no duplicate check, so calling this
        // twice with the same reference adds them twice.
        addProfiles(copyArray);                                // add to existing ior

        if(orb.diagOn())
            orb.log("-- copied, result is " + toString(), false);
    }

    private TaggedProfile getProfileWithTag(byte tag)
    {
        for(int i = 0; i < profiles.length; i++)
        {
            TaggedProfile tp = profiles[i];
            if(tp != null && tp.profileID == tag)
                return tp;
        }
        return null;
    }

    private void addProfiles(TaggedProfile sparearray[])    /* add an array at end of existing ones */
    {
        TaggedProfile newArray[] = new TaggedProfile[profiles.length + sparearray.length];
        System.arraycopy(profiles, 0, newArray, 0, profiles.length);
        System.arraycopy(sparearray, 0, newArray, profiles.length, sparearray.length);
        setProfiles(newArray);
    }

    private void setProfiles(TaggedProfile newProfiles[])
    {
        profiles = newProfiles;
        // Keeps numProfiles equal to the array length, which the loops bounded by numProfiles
        // depend on.
        numProfiles = newProfiles.length;
    }

    /**
     * Must equal profiles.length: objectKey, host and the port and host setters loop on this
     * count, while other methods use the array length.
     */
    public int numProfiles;
    public TaggedProfile profiles[];

    public String m_typeID;			// repository ID

    /**
     * Standard IOP profile tag values, used to pick out IIOP and multiple-components profiles.
     */
    public static final byte TAG_INTERNET_IOP       = 0;
    public static final byte TAG_MULTIPLE_COMPONENTS = 1;

    public static final byte IIOP_MAJOR             =1;

    /**
     * Lower-case digits, so to_string emits lower-case hex, which ae2be also accepts.
     */
    protected static char hexchars[] = {
	'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

}

package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * An internal structure holding the SSL Security Policy
 * for both clients and servers.  This class stores the security
 * information inside the ORB and is used to decide which secure and
 * insecure connections are allowed.
 *
 */

public class SecurityPolicy
{
    /**
     * SEMISECURE, one of three values defining types of invocation policy.
     * Both secure and insecure communication is used.
     */
    public static final int SEMISECURE = 0;


    /**
     * FULLYSECURE, one of three values defining types of invocation policy.
     * Only secure communication is used.
     */
    public static final int FULLYSECURE = 1;

    /**
     * FULLYINSECURE, one of three values defining types of invocation policy.
     * Only insecure communication is used.
     */

    public static final int FULLYINSECURE = 2;

    /**
     *
     * Construct a SecurityPolicy object with the insecure default policy.
     *
     * @param o The OrbixWeb ORB associated with this security policy.
     * @see   #resetSecurityPolicy
     *
     */

    public SecurityPolicy(ORB o)
    {
        orb = o;
        // Starts with insecure accept and insecure connect, giving category FULLYINSECURE, and
        // with all four trust lists empty.
        resetSecurityPolicy();
    }

    /**
     *
     * Reset this SecurityPolicy object to the insecure
     * default settings.  Also removes any trusted clients and servers
     * information.
     *
     * @see   #resetSpecifiedServers
     * @see   #resetSpecifiedInterfaces
     *
     */

    public synchronized void resetSecurityPolicy()
    {
        // build policy from same code as setInvocationPolicy calls
        setInvocationPolicy("IT_INSECURE_ACCEPT,IT_INSECURE_CONNECT");

        // delete existing trust relationships
        allowedInsecureInterfaces = new Vector();
        allowedSecureInterfaces = new Vector();
        allowedInsecureServers = new Vector();
        allowedSecureServers = new Vector();
    }

    /**
     *
     * Delete all previosly declared trust relationships to allowed
     * servers. This does not reset the owning ORB's default
     * insecure/secure behaviour.
     *
     * @see   #resetSecurityPolicy
     * @see   #resetSpecifiedInterfaces
     *
     */

    public synchronized void resetSpecifiedServers()
    {
        // Only the server lists are cleared; invocation flags and interface lists stay as they
        // are.
        allowedInsecureServers = new Vector();
        allowedSecureServers = new Vector();
    }

    /**
     *
     * Delete all previosly declared trust relationships to allowed
     * interfaces. This does not reset the owning ORB's default
     * insecure/secure behaviour.
     *
     * @see   #resetSecurityPolicy
     * @see   #resetSpecifiedServers
     *
     */

    public synchronized void resetSpecifiedInterfaces()
    {
        // Only the interface lists are cleared; invocation flags and server lists stay as they
        // are.
        allowedInsecureInterfaces = new Vector();
        allowedSecureInterfaces = new Vector();
    }

    /**
     *
     * Set the OrbixWeb invocation policy from a comma-separated string.
     *
     * @param s The string representing the exact invocation security policy
     *			a combination of the following:
     *			IT_SECURE_ACCEPT, IT_INSECURE_ACCEPT, IT_SPECIFIED_INSECURE_CONNECT,
     *			IT_INSECURE_CONNECT, IT_SPECIFIED_SECURE_CONNECT,
     *			and IT_SECURE_CONNECT.
     *
     * @return true if the string was unserialised correctly, false if not.
     *
     */

    public synchronized boolean setInvocationPolicy(String s)
    {
        // Options are ORed together, so order and repeats do not matter; for example,
        // "IT_SECURE_ACCEPT, IT_INSECURE_CONNECT" gives 0x01|0x08 = 0x09.
        int p = 0;
        try
        {
            // StringTokenizer skips empty tokens between doubled commas, and trim allows spaces
            // around names; a null s throws here and returns false.
            StringTokenizer st = new StringTokenizer(s,",");
            while (st.hasMoreTokens())
            {
                // Names are matched exactly, case included; an unknown name throws and is caught
                // below.
                p |= invocationPolicyOptionToInt(st.nextToken().trim());
            }
        }
        catch (Exception e)
        {
            // unknown option names cause an exception
            return false;
        }
        // Applied only after every token parsed, so a rejected string leaves the previous policy
        // unchanged.
        setInvocationPolicy(p);
        return true;
    }

    /**
     *
     * Set the OrbixWeb invocation policy from a bit mask.
     *
     * @param newPolicy The new invocation security policy
     *			a logical-or combination of the bits for:
     *			IT_SECURE_ACCEPT, IT_INSECURE_ACCEPT, IT_SPECIFIED_INSECURE_CONNECT,
     *			IT_INSECURE_CONNECT, IT_SPECIFIED_SECURE_CONNECT,
     *			and IT_SECURE_CONNECT.
     *
     * @return always true
     *
     */

    public synchronized boolean setInvocationPolicy(int newPolicy)
    {
        /*
         * Set all fields to false initially, then build back up the policy
         * based upon the parsed flag.
         */

        canInsecureConnectForSpecified = false;
        canSecureAccept = false;
        canSecureConnectForSpecified = false;
        canSecureConnect = false;
        canInsecureConnect = false;
        canInsecureAccept = false;
        trySecureConnectFirst = false;

        /*
         * Rebuild the policy by setting the true fields when a correpsonding
         * bit is found.
         *
         * insecureUsed and secureUsed decide the category value that can
         * be retrieved from the getSecurityCategory() method. */

        int secureUsed=0, insecureUsed=0;

        // Bits: 0x01 secure accept, 0x02 insecure accept, 0x04 specified insecure connect, 0x08
        // insecure connect, 0x10 secure connect, 0x20 specified secure connect. These must agree
        // with invocationPolicyOptionToInt.
        if ((newPolicy & 0x01)!=0) // IT_SECURE_ACCEPT
        {
            canSecureAccept = true;
            secureUsed = 1;
        }

        if ((newPolicy & 0x02)!=0) // IT_INSECURE_ACCEPT
        {
            canInsecureAccept = true;
            insecureUsed = 1;
        }

        // first consider the "short-cut" or implied fields, then
        // continue to set the plain versions overriding then where necessary later

        if ((newPolicy & 0x04)!=0) // IT_SPECIFIED_INSECURE_CONNECT
        {
            // Specified insecure means secure connect to everyone plus insecure only to listed
            // targets, so it counts as both secure and insecure.
            canInsecureConnectForSpecified = true;
            canSecureConnect = true;
            // Every option that allows secure connecting sets this; secure accept alone does not.
            trySecureConnectFirst = true;
            secureUsed = insecureUsed = 1;
        }

        // Every branch only sets flags to true, so the order of these checks does not change the
        // result.
        if ((newPolicy & 0x10)!=0) // IT_SECURE_CONNECT
        {
            canSecureConnect = true;
            trySecureConnectFirst = true;
            secureUsed = 1;
        }

        if ((newPolicy & 0x08)!=0) // IT_INSECURE_CONNECT
        {
            canInsecureConnect  = true;
            insecureUsed = 1;
        }

        // Mirror of 0x04: insecure connect to everyone, secure only to listed targets.
        if ((newPolicy & 0x20)!=0) // IT_SPECIFIED_SECURE_CONNECT
        {
            canSecureConnectForSpecified = true;
            canInsecureConnect = true;
            trySecureConnectFirst = true;
            secureUsed = insecureUsed = 1;
        }

        // Example: 0x09 (secure accept plus insecure connect) gives SEMISECURE, and 0x11 gives
        // FULLYSECURE. With no known bit set, as with 0 or 0x40, the category keeps its previous
        // value.
        if(secureUsed !=0 && insecureUsed !=0)
        {
            securityCategory = SecurityPolicy.SEMISECURE;
        }
        else if (secureUsed !=0)
        {
            securityCategory = SecurityPolicy.FULLYSECURE;
        }
        else if (insecureUsed !=0)
        {
            securityCategory = SecurityPolicy.FULLYINSECURE;
        }

        // Bits above 0x20 are ignored, so this never fails.
        return true;
    }

    /**
     *
     * Present explicit approval for an insecure connection to a specific
     * interface.  This only matters if canInsecureConnectForSpecified
     * is set to true and canInsecureConnect is not.
     *
     * @param s The name of the interface requiring unauthenticated connections.
     *
     */

    public synchronized void allowInsecureInterface(String s)
    {
        // Adds nothing if an equal name is already listed, so each name appears at most once
        // through this method.
        String x = getAllowedInsecureInterface(s);
        if (x != null)
            return;
        else
            allowedInsecureInterfaces.addElement(s);
    }

    /**
     *
     * Remove an interface from the list of interfaces allowed to make insecure
     * connections.  This method only has an effect if the interface is already
     * present.
     *
     * @param s The name of the interface that must no longer allow unauthenticated connections.
     *
     * @see   #resetSpecifiedInterfaces
     */

    public synchronized void blockInsecureInterface(String s)
    {
        String x = getAllowedInsecureInterface(s);
        // Removes the stored entry equal to s; since allow never adds duplicates, at most one is
        // present.
        if (x == null)
            return;
        else
            allowedInsecureInterfaces.removeElement(x);
    }

    /**
     *
     * Retrieve the security category as an integer constant
     * defined in this class.
     *
     * @return  SEMISECURE, FULLYSECURE or FULLYINSECURE.
     *
     */

    public synchronized int getSecurityCategory()
    {
        // Reflects the last policy that set at least one known bit.
        return securityCategory;
    }

    /**
     *
     * Find if supplied interface name is in the list of interfaces allowed to make insecure
     * connections.
     *
     * @param  interfaceName The name of the interface that must allow unauthenticated connections.
     * @return if the interface name was found, return interfaceName. Otherwise return null.
     *
     * @see   #blockInsecureInterface
     */
    public synchronized String getAllowedInsecureInterface(String interfaceName)
    {
        // Matching is exact and case-sensitive; interfaceName must not be null unless the list is
        // empty. The same rules apply to the other three lookups.
        for(int i = 0, size = allowedInsecureInterfaces.size(); i < size; i++){
            String entry = (String)(allowedInsecureInterfaces.elementAt(i));
            if(entry != null && interfaceName.equals(entry))
                return entry;
        }
        return null;
    }

    /**
     *
     * Present explicit approval for a secure connection to a specific
     * interface.  This only matters if canSecureConnectForSpecified
     * is set to true and canSecureConnect is not.
     *
     * @param s The name of the interface requiring authenticated connections.
     *
     */

    public synchronized void allowSecureInterface(String s)
    {
        // Adds nothing if an equal name is already listed.
        String x = getAllowedSecureInterface(s);
        if (x != null)
            return;
        else
            allowedSecureInterfaces.addElement(s);
    }

    /**
     *
     * Remove an interface from the list of interfaces allowed to make secure
     * connections.  This method only has an effect if the interface is already
     * present.
     *
     * @param s The name of the interface that must no longer allow authenticated connections.
     *
     * @see   #resetSpecifiedInterfaces
     */

    public synchronized void blockSecureInterface(String s)
    {
        String x = getAllowedSecureInterface(s);
        if (x == null)
            return;
        else
            allowedSecureInterfaces.removeElement(x);
    }

    /**
     *
     * Find if supplied interface name is in the list of interfaces allowed to make secure
     * connections.
     *
     * @param  interfaceName The name of the interface that must allow authenticated connections.
     * @return if the name was found, return interfaceName. Otherwise return null.
     *
     * @see   #blockSecureInterface
     */
    public synchronized String getAllowedSecureInterface(String interfaceName)
    {
        for(int i = 0, size = allowedSecureInterfaces.size(); i < size; i++){
            String entry = (String)(allowedSecureInterfaces.elementAt(i));
            if(entry != null && interfaceName.equals(entry))
                return entry;
        }
        return null;
    }

    /**
     *
     * Specify a server which is allowed to make
     * insecure connections.  This only matters if canInsecureConnectForSpecified
     * is set to true and canInsecureConnect is not.
     *
     * @param s The name of the server requiring unauthenticated connections.
     *
     */

    public synchronized void allowInsecureServer(String s)
    {
        // Adds nothing if an equal name is already listed.
        String x = getAllowedInsecureServer(s);
        if (x != null)
            return;
        else
            allowedInsecureServers.addElement(s);
    }

    /**
     *
     * Remove a server from the list of servers allowed to make insecure
     * connections.  This method only has an effect if the server is already
     * present.
     *
     * @param s The name of the server that must no longer allows unauthenticated connections.
     *
     * @see   #resetSpecifiedServers
     */

    public synchronized void blockInsecureServer(String s)
    {
        String x = getAllowedInsecureServer(s);
        if (x == null)
            return;
        else
            allowedInsecureServers.removeElement(x);
    }

    /**
     *
     * Find if named server is in the list of servers allowed to make
     * insecure connections.
     *
     * @param  serverName The name of the server to look for
     * @return if the server name was found, return serverName. Otherwise return null.
     *
     * @see   #blockInsecureServer
     */

    public synchronized String getAllowedInsecureServer(String serverName)
    {
        for(int i = 0, size = allowedInsecureServers.size(); i < size; i++){
            String entry = (String)(allowedInsecureServers.elementAt(i));
            if(entry != null && serverName.equals(entry))
                return entry;
        }
        return null;
    }

    /**
     *
     * Present explicit approval for a secure connection to a specific
     * server.  This only matters if canSecureConnectForSpecified
     * is set to true and canSecureConnect is not.
     *
     * @param s The name of the server requiring authenticated connections.
     *
     */

    public synchronized void allowSecureServer(String s)
    {
        // Adds nothing if an equal name is already listed.
        String x = getAllowedSecureServer(s);
        if (x != null)
            return;
        else
            allowedSecureServers.addElement(s);
    }

    /**
     *
     * Remove a server from the list of servers allowed to make secure
     * connections.  This method only has an effect if the server is already
     * present.
     *
     * @param s The name of the server that must no longer allows authenticated connections.
     *
     * @see   #resetSpecifiedServers
     */

    public synchronized void blockSecureServer(String s)
    {
        String x = getAllowedSecureServer(s);
        if (x == null)
            return;
        else
            allowedSecureServers.removeElement(x);
    }

    /**
     *
     * Find if named server is in the list of servers allowed to make
     * secure connections.
     *
     * @param  serverName The name of the server to look for
     * @return if the server name was found, return serverName. Otherwise return null.
     *
     * @see   #blockSecureServer
     */

    public synchronized String getAllowedSecureServer(String serverName)
    {
        for(int i = 0, size = allowedSecureServers.size(); i < size; i++){
            String entry = (String)(allowedSecureServers.elementAt(i));
            if(entry != null && serverName.equals(entry))
                return entry;
        }
        return null;
    }

    /**
     *
     * Returns if the canSecureAccept flag is set.
     *
     * @return       true if this ORB accepts secure connections
     *                .
     * @see   #getCanInsecureAccept
     */
    public synchronized boolean getCanSecureAccept()
    {
        return canSecureAccept;
    }

    /**
     *
     * Returns if the canInsecureAccept flag is set.
     *
     * @return       true if this ORB accepts insecure connections
     *                .
     * @see   #getCanSecureAccept
     */
    public synchronized boolean getCanInsecureAccept()
    {
        return canInsecureAccept;
    }

    /**
     *
     * Returns if outgoing connections may use SSL communication.
     *
     * @return       true if this ORB may connect securely
     *                .
     * @see   #getCanInsecureConnect
     */
    public synchronized boolean getCanSecureConnect()
    {
        return canSecureConnect;
    }

    /**
     *
     * Returns if all outgoing connections are allowed to use plain IIOP communication.
     *
     * @return       true if this ORB may connect insecurely
     *                .
     * @see   #getCanSecureConnect
     */
    public synchronized boolean getCanInsecureConnect()
    {
        return canInsecureConnect;
    }

    /**
     *
     * Returns if outgoing connections to specified servers are allowed to use plain IIOP communication.
     *
     * @return       true if outgoing connections to specified servers can use plain IIOP communication.
     *                .
     * @see   #getCanSecureConnectForSpecified
     */
    public synchronized boolean getCanInsecureConnectForSpecified()
    {
        return this.canInsecureConnectForSpecified;
    }

    /**
     *
     * Returns if outgoing connections to specified servers are allowed to use SSL communication.
     *
     * @return       true if outgoing connections to specified servers can use SSL communication.
     *                .
     * @see   #getCanInsecureConnectForSpecified
     */
    public synchronized boolean getCanSecureConnectForSpecified()
    {
        return this.canSecureConnectForSpecified;
    }

    /**
     *
     * Returns if a secure connection is to be tried before an insecure one.
     *
     * @return       true if this ORB tries to connect securely first.
     *                .
     */
    public synchronized boolean getTrySecureConnectFirst()
    {
        return this.trySecureConnectFirst;
    }

    /**
     *
     * Determine if the named interface allows unauthenticated connections,
     * considering both the IT_SPECIFIED_INSECURE_CONNECT policy
     * set using this SecurityPolicy object and
     * the "trust" relationships set for this ORB.
     *
     * @param  interfaceName The name of the interface to check
     * @return true if the interface can by contacted insecurely.
     *
     */

    public boolean isAllowedInsecureInterface(String interfaceName)
    {
        // permitted for everyone
        if(canInsecureConnect)
            return true;

        // check specified insecure policy
        if (canInsecureConnectForSpecified && getAllowedInsecureInterface(interfaceName) != null){
            return true;
        }

        // A listed interface counts only while canInsecureConnectForSpecified is set; for example,
        // after IT_SPECIFIED_SECURE_CONNECT, canInsecureConnect is true, so this point is never
        // reached.
        return false;
    }

    /**
     *
     * Determine if the named interface allows authenticated connections,
     * considering both the IT_SPECIFIED_SECURE_CONNECT policy
     * set using this SecurityPolicy object and
     * the "trust" relationships set for this ORB.
     *
     * @param  interfaceName The name of the interface to check
     * @return true if the interface can by contacted securely.
     *
     */

    public boolean isAllowedSecureInterface(String interfaceName)
    {
        // permitted for everyone
        if(canSecureConnect)
            return true;

        // check specified secure policy
        if (canSecureConnectForSpecified && getAllowedSecureInterface(interfaceName) != null)
            return true;

        return false;
    }

    /**
     *
     * Determine if the named server allows unauthenticated connections,
     * considering both the IT_SPECIFIED_INSECURE_CONNECT policy
     * set using this SecurityPolicy object and
     * the "trust" relationships set for this ORB.
     *
     * @param  serverName The name of the server to check
     * @return true if the server can by contacted insecurely.
     *
     */

    public boolean isAllowedInsecureServer(String serverName)
    {
        // permitted for everyone
        if(canInsecureConnect)
            return true;

        // check specified insecure policy
        if(canInsecureConnectForSpecified &&
            getAllowedInsecureServer(serverName) != null)
            return true;

        return false;
    }

    /**
     *
     * Determine if the named server allows authenticated connections,
     * considering both the IT_SPECIFIED_SECURE_CONNECT policy
     * set using this SecurityPolicy object and
     * the "trust" relationships set for this ORB.
     *
     * @param  serverName The name of the server to check
     * @return true if server can by contacted securely.
     *
     */

    public boolean isAllowedSecureServer(String serverName)
    {
        // Blanket secure connect passes every server; for example, IT_SPECIFIED_INSECURE_CONNECT
        // also sets canSecureConnect, so the list below is never consulted.
        if(canSecureConnect)
            return true;

        // Otherwise the server must be listed and IT_SPECIFIED_SECURE_CONNECT must be in force.
        if(canSecureConnectForSpecified &&
            getAllowedSecureServer(serverName) != null)
        {
            return true;
        }

        return false;
    }

    /**
     *
     * Indicates whether the authenticate clients flag is set in the
     * ORB configuration.
     *
     * @return true if clients must authenticate themselves.
     *
     */
    public synchronized boolean getAuthenticateClients()
    {
        // Read from the ORB configuration on every call, not stored here, so resetSecurityPolicy
        // does not change it.
        return orb.config().get_SECURITY_AUTHENTICATE_CLIENTS();
    }

    /**
     *
     * Dump the Security policy contents as a debugging aid.
     *
     * @return all the security policy settings in a form suitable for display
     *
     * @see   #getPolicyAsString
     */

    public String toString()
    {
        return "[OrbixWeb Security Policy "+getPolicyAsString()+"]";
    }

    /*----- Implementation Methods---------------------------------*/

    private static int invocationPolicyOptionToInt(String s)
    {
        // Returned values must match the bit tests in setInvocationPolicy(int).
        if(s.equals("IT_SECURE_ACCEPT"))
        {
            return 1;
        }
        else if (s.equals("IT_INSECURE_ACCEPT"))
        {
            return 2;
        }
        else if(s.equals("IT_INSECURE_CONNECT"))
        {
            return 8;
        }
        else if(s.equals("IT_SECURE_CONNECT"))
        {
            return 16;
        }
        else if(s.equals("IT_SPECIFIED_INSECURE_CONNECT"))
        {
            return 4;
        }
        else if(s.equals("IT_SPECIFIED_SECURE_CONNECT"))
        {
            return 32;
        }
        else
            throw new IllegalArgumentException();
    }

    private String getPolicyAsString()
    {
        // Output order is fixed by these checks, not by input order; for example, policy 0x0A
        // gives "IT_INSECURE_ACCEPT,IT_INSECURE_CONNECT".
        String rv = "";
        if(canSecureAccept)
            rv += "IT_SECURE_ACCEPT,";
        if(canInsecureAccept)
            rv += "IT_INSECURE_ACCEPT,";
        if(canSecureConnect)
            rv += "IT_SECURE_CONNECT,";
        if(canInsecureConnect)
            rv += "IT_INSECURE_CONNECT,";
        if(canInsecureConnectForSpecified)
            rv += "IT_SPECIFIED_INSECURE_CONNECT,";
        if(canSecureConnectForSpecified)
            rv += "IT_SPECIFIED_SECURE_CONNECT,";
        try {
            // Drops the trailing comma; with no flag set, substring(0, -1) throws and "(unknown)"
            // is used.
            rv = rv.substring(0,rv.length() - 1);
        }
        catch (StringIndexOutOfBoundsException e) {
            rv = "(unknown)";
        }
        return rv;
    }

    /**************** data fields *************************************************/

    private int securityCategory=SecurityPolicy.FULLYINSECURE; // default

    /**
     * Record which ORB the policy is associated with.
     */
    protected ORB orb;

    protected int entityType;

    /** Flags controlling Security Policy.
     */

    // 1) accepting incoming connections
    protected boolean canSecureAccept;


    // 2) accepting incoming connections
    protected boolean canInsecureAccept;

    // 3) making outgoing connections
    protected boolean canSecureConnect;
    /**
     * When canSecureConnect is false, this limits secure connections to listed interfaces and
     * servers.
     */
    protected boolean canSecureConnectForSpecified;

    // 4) making outgoing connections
    protected boolean canInsecureConnect;
    /**
     * When canInsecureConnect is false, this limits insecure connections to listed interfaces and
     * servers.
     */
    protected boolean canInsecureConnectForSpecified;

    /** Controls which communication is tried first, secure or insecure.
     */
    protected boolean trySecureConnectFirst;

    // Client Side Structure
    protected Vector allowedInsecureInterfaces;
    protected Vector allowedSecureInterfaces;

    // Server Side Structure
    protected Vector allowedInsecureServers;
    protected Vector allowedSecureServers;
};

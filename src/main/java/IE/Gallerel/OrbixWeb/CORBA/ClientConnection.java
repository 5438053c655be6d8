package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;
import IE.Gallerel.OrbixWeb.Features.InstrumentBase;
import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.Features.SecurityPolicy;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.IIOP.FirewallProfile;
import IE.Gallerel.OrbixWeb.IIOP.FragmentInQueue;
import IE.Gallerel.OrbixWeb.IIOP.IIOPProt;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.IIOP.iiopBody;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixProt;
import IE.Gallerel.OrbixWeb.SSL.SSLSocketConnection;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.io.EOFException;
import java.io.IOException;
import java.net.UnknownHostException;

import netscape.security.PrivilegeManager;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

/**
* This class implements the "connection object".
* It is used to represent a CORBA client-side connection, encapsulating
* such a connection along with the associated receiver thread,
* the cache of outstanding requests and their responses, and the
* message sequencing.
* <p>
* The receiver thread is private to this class.  It is notified
* of incoming new requests and replies, which are matched against
* the outstanding requests.
* <p>
* In addition to all of the above, this class also contains
* a back-pointer to the BaseObject through which it was created.
* <p>
* The following connection types are supported:
* <ol>
* <li>USE_DIRECT_CONN,    - ordinary TCP socket connection
* <li>USE_DIRECT_SSL,     - SSL connection
* <li>USE_IIOP_PROXY,     - GIOP connection with CORBA firewall
* <li>USE_HTTP_TUNNELLING - HTTP tunnelled GIOP.
* </ol>
* @see BaseObject
*/
public class ClientConnection implements Runnable, Stringable
{
    //
    //-------------------------------------------------
    // PUBLICs INSTANCE VARIABLEs
    //-------------------------------------------------
    //

    /** Used by connection logic to maintain count of number of BaseObjects
        on binding list */
    public int refcount;

    /** Connection table entry key--this is constructed from the
        server, marked interface and host */
    public String key;

    /** Connection key (previous value) - this becomes necessary
        when providing support for bi-directional connections */
    public String old_key;

    /** Link to next connection in connect table */
    public ClientConnection next;

    /** Back-link to previous connection in connect table */
    public ClientConnection prev;

    /** Access time of the connection (milliseconds since 1 Jan 1970) */
    public long accesstime;

    /** Closure policy for this connection:<code>per_method</code>,
        <code>pooled</code>, <code>shared</code> or <code>single_threaded</code> */
    public String policy;

    /** Whether connection is currently open */
    public boolean is_open;

    /** Whether this connection has been closed due to an exception such as
        <code>EOFException</code>.   In this case, an exception has already
        been generated which will cause the connection to be entered for
        re-use, otherwise the connection table's <code>expireConnections()</code>
        method, when called, would enter any hereto active connections
        mistakenly into the connection table as unused. */
    protected boolean connection_failed;

    /** Data socket for connection */
    protected SocketConnection socket;

    /** Orbix specific fields */
    public int port;
    public BaseObject target_object;

    /** Host to which the connection is made */
    public String host;

    /** Server name to which the connection is made */
    public String server;

    /** Principal (user name) used for this connection */
    public String user_name;

    /** If this connection is for callbacks to a locator daemon then this
        member variable will point to the connection which is being used
        for the locator calls.  It is necessary to keep this information
        as the policy for this connection should determine when the daemon
        connection is released */
    public ClientConnection daemon_conn;


    // ------------------------------------------------------
    //
    // Extra ORB Info available from within the connection
    //
    // ------------------------------------------------------
    /** Interface marked name to which connection was bound */
    public String marker;

    /** A marked interface name returned from the locator in response to
        a bind request */
    public String remote_marker;

    /** If connected to a locator this is the user name of the user under
        which the locator is running */
    public String remote_user;

    /** If connected to a locator this is the PID of the locator process */
    public int remote_pid;

    // ------------------------------------------------------
    // Constants for message types
    // ------------------------------------------------------

    /** Request message */
    public static final int IT_MSG_REQ = 0;
    /** Reply message */
    public static final int IT_MSG_REPLY = 1;
    /** System exception message */
    public static final int IT_MSG_SYS_EXCEPTION = 2;
    /** Special protocol message */
    public static final int IT_MSG_PROTOCOL = 3;
    /** User exception message */
    public static final int IT_MSG_USER_EXCEPTION = 4;

    // ------------------------------------------------------------
    // Constants to identify the type of incoming connection needed
    // ------------------------------------------------------------

    /** Direct (i.e. non-SSL) connection */
    public static final int USE_DIRECT_CONN = 0;
    /** Direct SSL connection */
    public static final int USE_DIRECT_SSL  = 1;
    /** HTTP tunnelled GIOP connection */
    public static final int USE_HTTP_TUNNELLING = 2;
    /** GIOP with CORBA firewall (i.e. IIOP proxy) connection */
    public static final int USE_IIOP_PROXY = 3;

    // ------------------------------------------------------
    // Misc
    // ------------------------------------------------------

    /** This is set to true for client connections and false for server
        (i.e. incoming) connections */
    public boolean _fromClient = false;

    /** True if this connection to a daemon */
    public boolean _isDaemon = false;

    //
    //-------------------------------------------------
    // PROTECTED INSTANCE VARIABLES
    //-------------------------------------------------
    //

    /** Sequence number of next call over this connection:  use as request ID */
    protected int seqn = 1;

    /** If the open method has already been called */
    protected boolean _openCalled = false;

    /** Reference to Orbix daemon, for IIOP Proxy connections */
    protected static BaseObject iiopProxyRef = null;

    /** InterfaceKey of Orbix daemon, for IIOP Proxy connections */
    protected static String iiopProxyKey = null;

    /** Reader thread for this connection */
    protected Thread recv_thread;

    //
    //-------------------------------------------------
    // PRIVATE INSTANCE VARIABLES
    //-------------------------------------------------
    //

    // Number of outstanding requests in the request cache
    private int num_requests;

    // Current capacity of the request cache
    private int max_requests;

    // Outstanding requests and their (possibly not yet received) responses
    private Request[] reqs;
    /**
     * Parallel to reqs: responses[i] belongs to reqs[i]. Only the first num_requests slots are
     * used; a null response means the reply has not arrived yet.
     */
    private Response[] responses;

    // Protocol used on this connection
    private Protocol _protocol;

    // Type of connection (one of the USE_* constants)
    private int connection_type;

    // Failure of the most recent direct connection attempt
    private static Exception lastConnectFailure = null;

    /** This is true for bi-directional connections */
    private boolean _isBiDir = false;

    // Key for bi-directional connections
    private static int _biDirKey;

    // Orb owning this connection
    protected ORB _orb;

    // Queue for reading incoming message fragments
    private FragmentInQueue _inFrags;

    // Sender ID of most recent (or currently being sent) message fragment
    private int _lastFragSenderId = -1;

    // Minor version of the GIOP protocol in use (only valid for IIOP)
    private byte _iiop_minor;


    //-------------------------------------------------
    // CONSTRUCTORs
    //-------------------------------------------------

    //
    // Only the ORB, the key and the user name are set up here.
    //
    /**
    * public (for locating) constructor for dummy global connection.
    * Only used for building up connection objects on server side.
    */
    public ClientConnection(ORB orb) {
        // Used only for server-side connections. The request cache is not created here;
        // send_request creates it when first needed.
        _orb = orb;
        host = "";
        server = "";
        marker = "*";
        // With empty host and server this key is "@:*".
        key = server + "@" + host + ":" + marker;
        policy = "shared";
        connection_type = USE_DIRECT_CONN;
        user_name = _orb.get_principal_string();
    }

    /**
    * Constructor
    */
    public ClientConnection(BaseObject t, int connectionType) {
        _orb = t._orb();
        target_object = t;
        host = t._host();
        server = t._implementation();
        marker = t._marker();
        // With no implementation name the port is used, so the key and daemon test below always
        // have a server.
        if (server == null) server = String.valueOf(t._port());
        // A connection counts as a daemon connection when the server name is IT_daemon, or the
        // target's _kind is 1 and its port is the configured ORBIXD_IIOP_PORT. Daemon connections
        // get one connect attempt and no transformer.
        if (server.equals("IT_daemon") ||
                (t._kind == 1 && t._port() == _orb.config().get_ORBIXD_IIOP_PORT()))
            _isDaemon = true;
        if (marker == null) marker = "";
        key = t._serverKey(connectionType) + "@" + host+ ":" + t._markerKey();
        policy = "shared";
        connection_type = connectionType;
        _initRequestCache();
        user_name = _orb.get_principal_string();
        // Must come after _isDaemon is set, since daemon connections keep their minor version.
        determineIIOPMinorVersion();
        if (diagOn()) log("created connection object for target "+t,false);
        return;
    }

    // /////////////////////////////////////////////////////
    //
    // Methods to determine which IIOP minor verison to use
    //
    // /////////////////////////////////////////////////////

    // Analyse the IIOP profile in the first part of the object
    // reference to determine what minor IIOP version to use.
    // The value in the configuration file is used to ensure
    // that we do not exceed our IIOP minor version.
    private void determineIIOPMinorVersion() {
        // Extract the IOR
        IOR ior = target_object._getIORInUse();
        if (ior == null)
            return;	// No IIOP profile at all (unlikely!)
        // The minor version is only raised, never lowered, and never above the configured
        // IIOP_MINOR. Example: limit 1 and a profile with minor 2 leave it unchanged.
        iiopBody iiopProf = ior.iterateIopProfiles();
        // The Orbix daemon is (and always will be) minor version 0.
        // Also, we will bind using the minor version in the object
        // reference subject to the limit in our config file.
        if (!_isDaemon && _iiop_minor < iiopProf.minor && iiopProf.minor <= _orb.config().get_IIOP_MINOR())
            _iiop_minor = iiopProf.minor;
    }

    // /////////////////////////////////////////////////////
    //
    // Connection cache methods
    //
    // /////////////////////////////////////////////////////

    //
    // Set up the number of request slots we are using.
    //

    private void _initRequestCache()
    {
        // Both arrays start at the configured size; send_request grows them when they are full.
        max_requests = _orb.config().get_REQ_CACHE_SIZE();
        reqs = new Request[max_requests];
        responses = new Response[max_requests];
    }

    /**
     * Order of attempts: a direct connection when a server profile has the same port and host as
     * an outbound proxy profile; then each outbound proxy profile; only when there is no outbound
     * proxy, inbound proxies on intranet hosts from the last firewall profile seen; then a direct
     * connection to an intranet host. A failed direct connection throws the stored failure rather
     * than moving on.
     */
    private SocketConnection FirewallConnect() throws Exception {
        // Return SocketConnection object on successful connection
        // which must be cast according to connection type
        // May throw IIOP-defined exception
        IOR iiopProxy = FirewallProfile.outboundProxy();
        IOR targetIOR = target_object._getIORInUse();
        if (targetIOR == null)
            throw new Error("got non-IIOP objref in FirewallConnect");
        iiopBody serverProf, proxyProf, firewallProf = null;
        // A firewall profile is just an IIOP profile with a TAG_FIREWALL
        // as the first IOP tagged component.  Since the _getIORInUse() gets
        // the IIOP profile with the least overhead, this will also be
        // the _firewallProfile (if there is one, else a regular IIOP profile)
        for (serverProf = targetIOR.iterateIopProfiles();
                serverProf != null;
                serverProf = targetIOR.iterateIopProfiles(serverProf)) {
            // Check for "firewall profile" and record for possible later use
            if (serverProf.isFirewallProfile())
                firewallProf = serverProf;
            // See if server is accessible directly via one of its IIOP profiles.
            // If so, make connection directly
            if (iiopProxy!=null)
                for (proxyProf = iiopProxy.iterateIopProfiles();
                        proxyProf != null;
                        proxyProf = iiopProxy.iterateIopProfiles(proxyProf))
                    if (proxyProf.port == serverProf.port)
                        if (_orb.connect_table().HostCompare(proxyProf.host,serverProf.host)) {
                            SocketConnection s = connectWithIopProfile(serverProf);
                            if (s!=null)
                                return s;
                            // connectWithIopProfile returned null, so lastConnectFailure holds the
                            // reason for this attempt.
                            throw lastConnectFailure;
                        }
        }
        if (iiopProxy!=null)
            for (proxyProf = iiopProxy.iterateIopProfiles();
                    proxyProf != null;
                    proxyProf = iiopProxy.iterateIopProfiles(proxyProf)) {
                FirewallProfile fw = FirewallProfile.connectViaProxy(targetIOR,proxyProf,iiopProxy,_orb);
                if (fw!=null) {
                    // The target now refers to the object through the proxy. TRANSIENT with
                    // COMPLETED_NO makes the caller try again with the new reference instead of
                    // using this connection.
                    target_object._setIOR(fw.objViaProxy._getIOR());
                    target_object._set_key(fw.keyViaProxy);
                    throw new TRANSIENT(10699,CompletionStatus.COMPLETED_NO);
                };
            }
        else if (firewallProf != null) {	// This is an unlikely situation....
            // Now get the IOR of the addressing-this proxy daemon
            for (IOR inboundProxy = firewallProf.iterateInboundProxies();
                    inboundProxy != null;
                    inboundProxy = firewallProf.iterateInboundProxies(inboundProxy))
                for (proxyProf = inboundProxy.iterateIopProfiles();
                        proxyProf != null;
                        proxyProf = inboundProxy.iterateIopProfiles(proxyProf))
                    if (FirewallProfile.isIntranetHost(proxyProf.host)) {
                        // OK, connect to the it_daemon through this inbound proxy
                        FirewallProfile fw = FirewallProfile.connectViaProxy(targetIOR,proxyProf,
                                inboundProxy,_orb);
                        if (fw!=null) {
                            target_object._setIOR(fw.objViaProxy._getIOR());
                            target_object._set_key(fw.keyViaProxy);
                            throw new TRANSIENT(10699,CompletionStatus.COMPLETED_NO);
                        }
                    }
        }

        // Try a direct connection--but only if on our local network
        for (serverProf = targetIOR.iterateIopProfiles();
                serverProf != null;
                serverProf = targetIOR.iterateIopProfiles(serverProf))
            if (FirewallProfile.isIntranetHost(serverProf.host)) {
                SocketConnection s = connectWithIopProfile(serverProf);
                if (s!=null)
                    return s;
                throw lastConnectFailure;
            }

        // Nothing more to do, raise final exception
        throw new COMM_FAILURE(ErrorMsgs.getMessage(12084, null),12084,CompletionStatus.COMPLETED_NO);
    }

    // Make a connection for the given service on the given port.
    // Returns null for failure (and sets the lastConnectFailure in the case).
    private SocketConnection connectWithIopProfile(iiopBody p)
    {
        // Never throws. On failure it returns null and leaves the cause in the static
        // lastConnectFailure, which the caller must read before any other connection attempt sets
        // it.
        SocketConnection s = null;
        if (diagOn()) log("attempting to connect directly using profile "+p.toString(),false);
        // Minor version handling
        // Set the IIOP version based on the given profile
        // The Orbix daemon is (and always will be) minor version 0.
        if (!_isDaemon && _iiop_minor < p.minor && p.minor <= _orb.config().get_IIOP_MINOR())
            _iiop_minor = p.minor;
        // The daemon gets one attempt, others get max_connect_retries + 1. Each IOException, the
        // last one included, is followed by a 2 s sleep; example: 2 retries means 3 attempts and
        // up to 6 s of sleeping. Any other exception stops at once.
        int maxAttempts;
        // special retries situation required (for certain bind situations)
        if (_isDaemon)
            maxAttempts = 0 + 1;		// Only try this once
        else
            maxAttempts = _orb.max_connect_retries() + 1;
        for (int attempt=1; attempt<=maxAttempts; attempt++)
            try {
                // SSL is used only if the ORB has it enabled; otherwise an SSL connection type
                // falls back to the connection manager or a plain socket.
                if (connection_type == USE_DIRECT_SSL && _orb.sslEnabled())
                    s = new SSLSocketConnection(p.host,p.getSSLPort(),target_object._getIOR(),_orb);
                else
                    // Centralised connection manager, if one is installed
                    if (_orb.connectionMgr()!=null)
                        s = _orb.connectionMgr().connectTo(p.host,p.port,target_object);
                    else
                        s = new SocketConnection(p.host,p.port,target_object);
                break;
            }
            catch (IOException e) {
                if (diagOn()) {
                    log("connection attempt "+attempt+" of "+maxAttempts+
                            " failed",false);
                    log("exception attempt returned exception: "+e,true);
                }

                // and keep going
                try {
                    Thread.sleep(2000);
                }
                catch (Exception t) {};
                if (attempt==maxAttempts) {
                    lastConnectFailure=e;
                    return null;
                }
            }
            catch (Exception ee) {
                lastConnectFailure=ee;
                return null;
            }
        return s;
    }


    //
    // Method for actually forming the connection (as opposed to calling
    // the open method from the connection which just initiates it).
    // This method will be surrounded by try -- catch blocks
    //

    /**
    * Invoked when network connection is to be made
    * @param hostname A string containing the hostname (as supplied in an IOR key)
    * @param portno The also-derived port number
    */
    public SocketConnection IIOPConnect(String hostname, int portno) throws Exception {
        // An empty host or port 0 is refused before any policy check or connection attempt.
        if (hostname==null || hostname.equals("") || portno==0)
            throw new IOException("host or port are invalid: forbidden by security policy?");

        // Ensure security check passes
        if (checkSecurityRestrictions() == false)
            throw ExceptionHelper.new_COMM_FAILURE(ErrorMsgs.getMessage(12124, target_object._implementation()), 12082, CompletionStatus.COMPLETED_NO);
        SecurityPolicy policy = _orb.getSecurityPolicy();
        String marker = target_object._interfaceMarker();
        String server = target_object._implementation();
        // Either the interface marker or the server being allowed is enough. SSL connections are
        // checked against the secure lists, all other types against the insecure lists.
        if (connection_type == USE_DIRECT_SSL) {
            boolean i = policy.isAllowedSecureInterface(marker);
            boolean s = policy.isAllowedSecureServer(server);
            if (i || s)
                ;	// do nothing - is OK
            else                // else force client-side error
                throw ExceptionHelper.new_COMM_FAILURE(ErrorMsgs.getMessage(12124, server), 12082, CompletionStatus.COMPLETED_NO);
        }
        else {
            boolean i = policy.isAllowedInsecureInterface(marker);
            boolean s = policy.isAllowedInsecureServer(server);
            if (i || s)
                ;	// do nothing - is OK
            else                // else force client-side error
                throw ExceptionHelper.new_COMM_FAILURE(ErrorMsgs.getMessage(12124, server), 12082, CompletionStatus.COMPLETED_NO);
        }

        SocketConnection conn = null;
        switch (connection_type) {

            case USE_DIRECT_CONN:
            case USE_IIOP_PROXY:
            case USE_DIRECT_SSL:
                if (diagOn()) log("Trying to connect to host "+ hostname + " port " + portno + " using IIOP",false);
                // For these types the target's own IOR profiles choose the address; hostname and
                // portno are used only for the log message.
                return FirewallConnect();
            case USE_HTTP_TUNNELLING:
                if (diagOn()) log("Trying to connect to host "+ hostname + " port " + portno + " using HTTP-tunnelled IIOP",false);
                conn = new HttpSocketConnection(hostname,portno,target_object,_orb);
                // The tunnel is tested before it is returned, so a failure shows up here and not
                // on the first send.
                conn.testConnection();
                break;
            default:
                if (diagOn()) log("can`t connect : requested connection type unknown!!",false);
                conn = null;
        }
        return conn;
    }


    //
    // Make a connection using the Orbix protocol.
    //

    /**
    * Invoked when network connection is to be made
    * @param hostname A string containing the hostname (as supplied in an IOR key)
    * @param portno The also-derived port number
    */
    public SocketConnection OrbixProtConnect(String hostname, int portno) throws Exception {
        int maxAttempts;

        // Ensure security check passes
        if (checkSecurityRestrictions() == false)
            throw ExceptionHelper.new_COMM_FAILURE(ErrorMsgs.getMessage(12124, target_object._implementation()), 12082, CompletionStatus.COMPLETED_NO);

        if (diagOn()) log("Trying to connect to host "+hostname+" port "+portno+" using Orbix Protocol",false);
        if (_isDaemon)
            maxAttempts = 0 +1;		// Only try this once
        else
            maxAttempts = _orb.max_connect_retries() + 1;
        IOException lastFailure = null;
        // Returns the first socket that connects. Only IOExceptions are retried, with a 2 s pause
        // after each; after the last attempt the last IOException is thrown.
        for (int attempt=1; attempt<=maxAttempts; attempt++)
            try {
                if (_orb.connectionMgr() != null)
                    return _orb.connectionMgr().connectTo(hostname, portno, target_object);
                else
                    if (connection_type == USE_DIRECT_SSL) {
                        // The IOR is passed as null for SSL connections made over the Orbix
                        // protocol.
                        return new SSLSocketConnection(hostname, portno, null, _orb);
                    }
                    else
                        return new SocketConnection(hostname,portno,target_object);
            }
            catch (IOException e) {
                if (diagOn()) {
                    log("connection attempt "+attempt+" of "+maxAttempts+ " refused",false);
                    log("exception attempt returned exception: "+e,true);
                }

                // keep going
                try { Thread.sleep(2000); } catch (Exception t) {}
                lastFailure = e;
            }

        throw lastFailure;
    }

    //
    // Class method for setting the protocol to be used on this connection
    //
	
    /**
    * Set the protocol to be used on this connection
    * @param proto the protocol object representing the api
    * of the protocol to be used on the connection
    */
    public final void setProtocol(Protocol proto) {
        _protocol = proto;
    }

    //
    // Open the connection
    //
    //

    /**
    * Initiate the connection full formation
    */
    public synchronized void openConnection() {
        // Error mapping: SystemException passes through unchanged and must stay caught before
        // Exception; an unknown host gives COMM_FAILURE 10086; other I/O errors give 12082 for the
        // daemon and 10091 otherwise; anything else gives NO_PERMISSION. Each failure releases
        // daemon_conn first so the daemon connection is not kept.
        try {
            socket = _protocol.openConnection(this,host,port);
            if (_orb.connection_callback() != null)
                _orb.connection_callback().OpenCallBack(server, socket.getConnectionObject());
            InstrumentBase inst = _orb.Instrument();
            if (inst != null)
                inst.newConnection(this,false);
        }
        catch (SystemException e) { throw e; }
        catch (UnknownHostException e) {
            if (diagOn()) {
                log("connect attempt failed : host unknown",false);
                log("connect attempt returned exception "+e,true);
            }
            if (daemon_conn != null) {
                _orb.connect_table().releaseConnection(daemon_conn);
                daemon_conn = null;
            }
            throw ExceptionHelper.new_COMM_FAILURE(host,10086,CompletionStatus.COMPLETED_NO);
        }
        catch (IOException e) {
            if (diagOn()) {
                log("connect attempt failed : i/o exception",false);
                log("connect attempt returned exception "+e,true);
            }
            if (daemon_conn != null) {
                _orb.connect_table().releaseConnection(daemon_conn);
                daemon_conn = null;
            }
            // Force an exception
            if (_isDaemon)
                throw ExceptionHelper.new_COMM_FAILURE(host+"/"+port,12082,CompletionStatus.COMPLETED_NO);
            else
                throw ExceptionHelper.new_COMM_FAILURE(host+"/"+port,10091,CompletionStatus.COMPLETED_NO);
        }
        catch (Exception e)
        {
            if (diagOn()) {
                log("connect attempt failed : unknown java exception",false);
                log("connect attempt returned exception "+e,true);
            }
            if (daemon_conn != null) {
                _orb.connect_table().releaseConnection(daemon_conn);
                daemon_conn = null;
            }
            throw ExceptionHelper.new_NO_PERMISSION(host,12121,CompletionStatus.COMPLETED_NO);
        }

        // Runs only after the socket is open and the callbacks have been told, and before the
        // reader thread starts.
        _protocol.completeConnection(this);
        is_open = true;
        _openCalled = true;

        //
        // Create the reader thread, with the reader priority taken
        // from the configuration.
        //
        if (_orb.config().get_USE_EXTENDED_CAPABILITIES() && JvmSupport.hasNetscapeCapabilities() && _orb.needPrivsToMakeThread()) {
            try {
                PrivilegeManager.enablePrivilege("UniversalThreadGroupAccess");
                recv_thread = new Thread(this._orb.getOrbThreadGroup(), this, toString());
            }
            catch (Throwable th) {};	// if any problem just get a new thread
        }

        // Also covers a failed privileged creation above, which leaves recv_thread null.
        if (recv_thread == null)
            recv_thread = new Thread(this,toString());
        if (_orb.runningInApplet() == false)
        {
            try
            {
                // setDaemon has to come before start(); a Java thread cannot change it once
                // running. Outside an applet a daemon reader does not keep the JVM alive.
                recv_thread.setDaemon(true);
                recv_thread.setPriority(_orb.config().get_READER_PRIORITY());
            }
            catch (Exception e) {
                // may be refused by a security manager
            }
        }
        // toString() used as the thread name above already includes the socket, since the socket
        // is set by this point.
        recv_thread.start();

        // Bit 1 of the ORB diag level prints the open message: to the ORB log when diagOn, else to
        // standard output.
        if ((_orb.diag() & 1) != 0) {
            String ts = _protocol.getOpenMsg(this);
            if (diagOn())
                _orb.log().loEntry(_orb,ts);
            else
                System.out.println("[ "+ts+" ]");
        }

        return;
    }


    //
    // Class methods for ORB level operations
    //
    //

    /**
    * The short form of the toString() method.
    */

    public String toShortString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Connection[");
        if (socket != null)
            buf.append(socket.toString());
        else
            buf.append("key="+key);
        buf.append("]");
        return buf.toString();
    }


    /**
    * This method returns a descriptive identifier for the connection.
    * This will have the form: 'Connection[PROTOCOL, SOCKET_OR_KEY, FLAGS]'
    * where PROTOCOL is either IIOP or Orbix, followed by the socket
    * (or the connection key if there is no socket) and the daemon and
    * bi-directional flags, if set.
    * @return A String describing the connection
    */

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Connection[");
        if (_protocol instanceof IIOPProt)
            buf.append("IIOP");
        else
            buf.append("Orbix");
        if (socket != null)
            buf.append(", "+socket.toString());
        else
            buf.append(", key="+key);
        if (_isDaemon)
            buf.append(", is_daemon");
        if (_isBiDir)
            buf.append(", is_bidirectional");
        buf.append("]");
        return buf.toString();
    }

    //
    // Close the connection, note that no further requests can be made
    // over this connection.
    //

    private void _close() {
        // Any positive diag level prints the close message; connections from a client have the
        // server name of this ORB put in front.
        if (_orb.diag() >= 1)
        {
            String ts = "";
            if (_fromClient)
                ts += _orb.myServer()+": ";
            ts += _protocol.getCloseMsg(this);
            if (diagOn())
                _orb.log().loEntry(_orb,ts);
            else
                System.out.println("[ "+ts+" ]");
        }
        if (_orb.connection_callback() != null)
            _orb.connection_callback().CloseCallBack(server, getConnectionObject());
        InstrumentBase inst = _orb.Instrument();
        if (inst != null)
            inst.endConnection(this);
        // Set before the fragment queue and socket are shut, so the reader thread that wakes from
        // its blocked read sees a deliberate close.
        is_open = false;
        noMoreFragments();
        // Kill off the stream sockets and interrupt the read thread.
        try {
            Thread t = Thread.currentThread();
            // The reader thread is never stopped or interrupted when it is the thread doing the
            // close, as when a per_method connection closes itself from cacheResponse.
            if (_orb.config().get_NATIVE_THREAD_WORKAROUND() &&
                    recv_thread != t && recv_thread != null)
                recv_thread.stop();		// so kill it!

            if (socket != null) {
                socket.close(); socket = null;
            }
            // In this case we are the reader, so don't kill ourselves!! Either way a reopen
            // needs a new reader thread.
            if (recv_thread != null && recv_thread != t)
                recv_thread.interrupt();
            recv_thread = null;
        } catch (Exception ignore) { }
    }

    /**
     * Returns true only when the connection was already closed and nothing is outstanding. Closing
     * an open connection returns false, and so does a closed connection that still has requests
     * waiting.
     */
    public synchronized boolean close() {
        if (!is_open) {
            if (num_requests > 0)
                return false;
            return true;
        }

        _close();

        if (daemon_conn != null) {
            try {
                _orb.connect_table().releaseConnection(daemon_conn);
            }
            catch (SystemException e) {}
            daemon_conn = null;
        }
        if (_fromClient)
            ServerConnection.removeClient();
        // Wakes threads blocked in get_response so they check their entries again after the close.
        notifyAll();
        _orb.connect_table().destroy(this);
        return false;
    }

    //
    // This is a wrapping of the sendBuffer below to enforce the
    // interleaving of message fragments from messages being sent
    // by different threads.
    //
    public synchronized void sendFragment(byte[] buf, int offset, int length, int senderId) {
        // Only one sender may send fragments at a time. A sender holds the connection from its
        // first fragment until lastFragmentSent, and wait() releases the monitor so that sender
        // can finish. -1 means no sender holds it, so sender IDs must be 0 or more to claim it.
        while (_lastFragSenderId >= 0 && _lastFragSenderId != senderId) {
            try { wait(); } catch (InterruptedException e) {;}
        }
        _lastFragSenderId = senderId;
        sendBuffer(buf,offset,length);
    }
    /**
     * Only the sender that holds the connection can release it; calls from any other sender are
     * ignored.
     */
    public synchronized void lastFragmentSent(int senderId)  {
        if (senderId == _lastFragSenderId) {
            _lastFragSenderId = -1;
            notifyAll();
        }
    }

    /**
    * Send a data buffer
    * @param buf The buffer to send
    * @param offset Offset into buffer for sending
    * @param length Number of bytes of buffer to send
    */

    public synchronized void sendBuffer(byte[] buf, int offset, int length) {
        if (diagOn()) {
            log("About to send "+length+" bytes",false);
            log("Buffer dump follows... ",true);
            // The dump starts at byte 0 of the buffer and runs to the end of the sent range, so
            // bytes before offset are shown too.
            dumpBuffer(buf,offset+length);
        }
        // With no socket, an earlier open call makes this a COMM_FAILURE; otherwise the connection
        // is opened here on first use.
        if (socket == null) if (_openCalled) {
            if (diagOn()) log("Cannot send : socket not open!",false);
            throw ExceptionHelper.new_COMM_FAILURE(ErrorMsgs.getMessage(10083, null), 10083, CompletionStatus.COMPLETED_NO);
        }
        else
            openConnection();
        try	{
            socket.write(buf,offset,length);
        } catch (IOException e)	{
            if (diagOn()) {
                log("write() failed : i/o exception",false);
                log("i/o exception "+e,true);
            }
            throw ExceptionHelper.new_COMM_FAILURE(ErrorMsgs.getMessage(10083, null), 10083, CompletionStatus.COMPLETED_NO);
        }
        if (diagOn())
            log("bytes successfully sent",false);
    }

    /**
    * Send a request on an established connection
    */
    public synchronized void send_request(Request req, boolean skipCache)
    {
        // Sending, growing the cache and storing the request all happen under this object's
        // monitor, so the reader thread's cacheResponse, which takes the same monitor, cannot look
        // for this request before it is in the cache.
        target_object = req._target;
        host        = target_object._host();
        // keep request server name - never change it
        if (req.isReply() == false)
        {
            // Replies keep the server name that the connection already has.
            server      = target_object._implementation();
        }
        marker      = target_object._marker();
        // A connection that was opened and has since closed is not reopened; the request fails
        // with COMM_FAILURE 12081.
        if (is_open == false) {
            if (_openCalled)
                throw ExceptionHelper.new_COMM_FAILURE(ErrorMsgs.getMessage(12081, null), 12081, CompletionStatus.COMPLETED_NO);
            this.openConnection();	// furnish connection...
        }
        // Update the protocol message buffer with the header for the
        // particular communication protocol, e.g. IIOP or Orbix.
        req.getProt().updateMsg(req);	// fixup request

        // length is both input and output of the transformer; the value read after the call is the
        // one sent.
        IntHolder length = new IntHolder(req.coder.length());
        byte[] buf = doOutgoingTransformer(req.coder.buffer(),length,req);

        sendBuffer(buf,0,length.value);

        // A skipped request never enters the cache, so no response can be matched or waited for.
        if (skipCache)
            return;

        // The server-side constructor does not create the cache, so it is made on first use.
        if (reqs == null)
            _initRequestCache();
        // If request cache is full, then increase its size by max_reqs
        if (num_requests >= max_requests)
        {
            // Grows by REQ_CACHE_SIZE each time it is full. Example: a size of 8 with 8
            // outstanding grows both arrays to 16.
            short max_reqs = _orb.config().get_REQ_CACHE_SIZE();
            Request[] new_reqs = new Request[num_requests + max_reqs];
            Response[] new_rsps = new Response[num_requests + max_reqs];
            System.arraycopy(reqs, 0, new_reqs, 0, num_requests);
            System.arraycopy(responses, 0, new_rsps, 0, num_requests);
            reqs = new_reqs;
            responses = new_rsps;
            max_requests = num_requests + max_reqs;
        }
        reqs[num_requests] = req;
        responses[num_requests] = null;
        num_requests++;
    }
    /**
    * Retrieve a response from an established connection
    */
    public synchronized int get_response(Request req)
    {
        // Entries can shift down while this thread waits, because other calls remove entries and
        // compact the arrays, so the request's index is searched again on every pass.
        int found = 0;
        int i = -1;
        long start_time = System.currentTimeMillis();
        while (found == 0) {
            for (i=0;i<num_requests;i++)
                if (reqs[i] == req) break;

            if (i >= num_requests)
                throw ExceptionHelper.new_NO_RESPONSE(ErrorMsgs.getMessage(10280, null), 10280, CompletionStatus.COMPLETED_NO); // not found
            if (responses[i] != null) {
                found = 1;
                break;
            }

            // Give up waiting once the transaction timeout has elapsed
            if (_orb.tx_timeout() != 0 && start_time + _orb.tx_timeout() < System.currentTimeMillis()) {
                // With a non-zero tx_timeout the wait is cut short: a type 2 response is made from
                // the protocol's timeout buffer, the same type the IT_MSG_SYS_EXCEPTION constant
                // has, and is handed to the request like a real one. Example: tx_timeout 5000
                // waits in 5000 ms steps and gives up on the first pass after 5 s have passed.
                MarshalBuffer b = _protocol.timeoutBuffer();
                responses[i] = new Response(b,2,req._get_seqn(),null);
                found = responses[i]._type;
                break;
            }

            if (found == 0) {
                if (diagOn())	log("waiting for response to request (request id="+req._get_seqn()+")",false);
                try {
                    if (_orb.tx_timeout() == 0)
                        wait();
                    else
                        wait(_orb.tx_timeout());
                } catch (InterruptedException ignore) { ;}
            }
        }
        _OrbixWeb.Object(req.target());

        if (diagOn())	req.log("got response to request",false);

        found = responses[i]._type;
        if (_orb.sclEnabled())
            req.setSCL(responses[i]._scl);
        req._set_response(responses[i], _protocol.canHaveTypeCode() && found == 1);

        // Compacts the parallel arrays over the removed slot. Example: with 3 entries and i = 0,
        // slots 1 and 2 move to 0 and 1 and slot 2 is cleared.
        num_requests--;
        for (;i<num_requests;i++) {
            reqs[i] = reqs[i+1];
            responses[i] = responses[i+1];
        }
        reqs[i] = null;
        responses[i] = null;

        // The literals are the IT_MSG_* values: 1 reply, 2 system exception, 3 protocol message, 4
        // user exception. Any other type throws UNKNOWN, after the entry has already left the
        // cache.
        switch (found)
        {
            case 1:
                break;
            case 2:
            case 4:
                ExceptionHelper.extract(req,found);
                break;
            case 3:
                req.getObj()._getProt().handleSpecialMsg(req);
                break;
            default:
                throw ExceptionHelper.new_UNKNOWN(ErrorMsgs.getMessage(10000, null), 10000, CompletionStatus.COMPLETED_NO); // unknown reply
        }
        return 1;
    }

    /**
    * Retrieve any outstanding response on the specified connection
    * (called without holding key and use key stored in connection).
    */
    public synchronized Request get_any_response() {
        // Returns the first request in cache order whose response has arrived, or null when none
        // has.
        for (int i=0;i<num_requests;i++)
            if (responses[i] != null) {
                Request req = reqs[i];
                req.get_response();
                return req;
            }
        return null;
    }
    /**
    * Say whether a response is ready for request
    */
    public synchronized boolean poll_response(Request req) {
        // A request that is not in the cache is a NO_RESPONSE error here, not a false result.
        int i;
        for (i=0;i<num_requests;i++)
            if (reqs[i] == req)
                break;
        if (i >= num_requests)
            throw ExceptionHelper.new_NO_RESPONSE(ErrorMsgs.getMessage(10280, null), 10280, CompletionStatus.COMPLETED_NO); // not found
        if (responses[i] == null)
            return false;
        return true;
    }
    /**
    * Say whether any response is ready - return if any can be got
    * ready for response has stored connection key in it...
    */
    public synchronized boolean poll_any_response() {
        for (int i=0;i<num_requests;i++) {
            if (responses[i] != null)
                return true;
        }

        return false;
    }
    /**
    * Forget about response for request - ignore interest in this
    * request.
    */
    public synchronized void ignore_response(Request req) {
        // Removes the request and any response it had; a request that is not in the cache is a
        // NO_RESPONSE error.
        for (int i=0;i<num_requests;i++)
            if (reqs[i] == req) {
                num_requests--;
                for (;i<num_requests;i++) {
                    reqs[i] = reqs[i+1];
                    responses[i] = responses[i+1];
                }
                reqs[i] = null;
                responses[i] = null;
                return;
            }
        throw ExceptionHelper.new_NO_RESPONSE(ErrorMsgs.getMessage(10280, null), 10280, CompletionStatus.COMPLETED_NO); // not found
    }

    //
    // Body of the run() method, which does all the work required on an
    // incoming connection: it reads the message header, determines the
    // protocol and hands the message to that protocol.
    //

    public void run ()
    {

        if (diagOn())
            log("connection reader thread started",false);

        // The handshake completes on the reader thread before its first read.
        if (isSecureConnection())
            socket.completeHandshake();

        while (true) {

            try {
                byte[] header = new byte[4];
                if (diagOn()) log("waiting for next incoming message",false);
                // If this side closed the connection during the read, socket is null afterwards
                // and the loop ends through the EOFException below.
                socket.read(header,0,4);
                // OK, did we mean to close or did we get closed?
                if (socket == null)
                    throw new EOFException("closed by our side");

                if (diagOn() == true) {
                    log("received requested bytes",false);
                    log("determining protocol from following received bytes...",true);
                    dumpBuffer(header,header.length);
                }

                // At this point we must determine which protocol has been used
                if (header[0] != _CORBA.magic[0] || header[1] != _CORBA.magic[1] ||
                        header[2] != _CORBA.magic[2] || header[3] != _CORBA.magic[3]) {
                    // A buffer that does not start with the CORBA magic is checked for an SSL
                    // start before being treated as Orbix protocol, so it fails with COMM_FAILURE
                    // 12085 instead of being parsed.
                    if (isSSL(header)) {
                        String msg = ErrorMsgs.getMessage(12085, null);
                        COMM_FAILURE cf = new COMM_FAILURE(msg,12085,CompletionStatus.COMPLETED_NO);
                        throw cf;
                    }
                    // The protocol objects are shared by every connection and created on first
                    // use; _protocol is set again from each message header.
                    if (_CORBA.globOrbixProtocol == null)
                        _CORBA.globOrbixProtocol = new OrbixProt();
                    _protocol = _CORBA.globOrbixProtocol;
                }
                else
                {
                    if (_CORBA.globIIOPProtocol == null)
                        _CORBA.globIIOPProtocol = new IIOPProt();
                    _protocol = _CORBA.globIIOPProtocol;
                }
                _protocol.incomingMessage(this,header);

            }
            catch (MARSHAL me) {
                // A transformer failure fails the waiting calls but keeps the reader looping. Any
                // other MARSHAL is thrown out of run and ends the reader thread without going
                // through socketFailure.
                if (me.minor == 12174)
                    wonderwallXformerFailure(me);
                else throw me;
            }
            catch (Exception e)
            {
                // is_open is cleared by _close before the socket is shut, so a read that fails
                // because this side closed the connection ends the thread quietly; only an
                // unexpected failure reaches socketFailure.
                if (is_open)
                    socketFailure(e);
                return;
            }
        }
    }


    //
    // ReceiveBuffer --- used by the protocol classes to read an incoming
    // message in order to create a new Response.
    //
    /**
    * Receive a buffer from an open connection
    * @param buf Reference to the buffer
    * @param offset Position in buffer to receive into
    * @param length Maximum amount of data to receive
    */
    public void receiveBuffer(byte[] buf, int offset, int length)
    {
        if (diagOn())
            log("attempting to receive "+length+" bytes from connection",false);

        try	{
            socket.read(buf,offset,length);
        } catch (IOException e)	{
            if (diagOn())
                log("caught i/o exception",true);
            throw new COMM_FAILURE(e.toString());
        }

        if (diagOn())
        {
            log("received requested bytes",false);
            log("received bytes are...",true);
            dumpBuffer(buf,offset+length);
        }
        return;
    }


    ///////////////////////////////////////////////////////////////////
    //
    //                  TRANSFORMER METHODS
    //
    //////////////////////////////////////////////////////////////////

    public byte[] doOutgoingTransformer(byte[] buf, IntHolder buflen, Request req)
    {
        // The buffer is transformed only when a transformer is registered for this server and
        // host. The daemon, or a port equal to the protocol's daemon port, is sent untransformed,
        // except on an IIOP proxy connection, where that test is skipped.
        byte[] transformedBuffer;
        IT_reqTransformer xformer = _orb.getTransformer(server, host);
        boolean xform = true;
        if (xformer == null)	// See if there's a transformer registered
            xform = false;
        else		// See if we need it?  Transform iff needed
            if (connection_type != USE_IIOP_PROXY // IIOP requests going to proxy must always be untransformed.
                    // so we use connection type rather than protocol, specifically
                    // so that target-addressed requests also be sent untransformed.
                    &&  (_isDaemon==true ||
                    this.port == _protocol.daemonPort(this)))
                xform = false;		// if daemon, don't xform!


        if (xform) {
            if (diagOn())
            {
                log("about to execute outgoing transformer on buffer",false);
                log("untranformed buffer dump...",true);
                dumpBuffer(buf,buflen.value);
            }

            // The transformer may change the message length; buflen is updated so the caller sends
            // the right number of bytes.
            byte[] tmpBuf = _protocol.transformOut(xformer,buf,buflen,req,this);
            transformedBuffer = tmpBuf;

            if (diagOn())
            {
                log("Buffer transformation complete",false);
                log("transformed buffer dump...",true);
                dumpBuffer(transformedBuffer,buflen.value);
            }
        }
        else	transformedBuffer = buf;

        return transformedBuffer;
    }
    public byte[] doIncomingTransformer(byte[] buf)
    {
        // Daemon traffic is never transformed in; otherwise the transformer for this server and
        // host is used when one is registered.
        byte[] ret_buf = buf;
        if (_isDaemon)
            return ret_buf;	// Don't xform!
        IT_reqTransformer xformer = _orb.getTransformer(server, host);
        if (xformer != null) {
            if (diagOn())
            {
                log("calling incoming transformer",false);
                log("untransformed buffer dump...",true);
                dumpBuffer(buf,0,buf.length);
            }
            ret_buf = _protocol.transformIn(xformer,buf,this);
        }
        return ret_buf;
    }

    /**
    * Runs the incoming transformer on the part of the buffer after the given offset
    */
    public byte[] incomingTransform(IT_reqTransformer xformer,byte[] os, int offset) {
        // The bytes before the offset are not passed to the transformer
        byte[] oos = new byte[os.length-offset];
        // Only the bytes from offset on are given to the transformer. Example: a 100 byte buffer
        // with offset 12 passes 88 bytes.
        System.arraycopy(os, offset, oos, 0, os.length-offset);
        octetSeqHolder ioo = new octetSeqHolder(oos);
        boolean ret = xformer.transform(ioo,host,false,null);
        oos = ioo.value;
        // Fewer than 8 bytes back from the transformer, or a false return, is a COMM_FAILURE.
        if (!ret || oos.length < 8)	// GIOP message must surely be length of 8!
            throw ExceptionHelper.new_COMM_FAILURE(xformer.transform_error(),10097, CompletionStatus.COMPLETED_NO);
        // Only the transformed part is copied into the result; its first offset bytes stay zero.
        // Example: offset 12 and 80 transformed bytes give a 92 byte array.
        byte[] ro = new byte[oos.length+offset];
        System.arraycopy(oos, 0, ro, offset, oos.length);

        if (diagOn())
        {
            log("finished incoming transformer",false);
            log("transformed buffer dump...",true);
            dumpBuffer(ro,offset,ro.length-offset);
        }
        return ro;
    }

    //
    // Cache the response in the request slot.  Wait for the slot if
    // necessary.
    //

    public synchronized void cacheResponse(Response response)
    {
        int i;
        for (i=0;i<num_requests;i++) {
            // Matching is by sequence number. Slots with a response already are skipped, so a
            // repeated ID goes to the next waiting request with that number, if any.
            if (reqs[i] == null || reqs[i]._get_seqn() != response._seqn)
                continue;
            if (responses[i] != null)	// "the cache must be invalid!"
                continue;
            responses[i] = response;
            notifyAll();
            // A per_method connection is closed as soon as its first response is stored; close is
            // re-entrant here because this thread already holds the monitor.
            if (policy.equals("per_method"))
                close();	// close a per-method connection after it is used
            return;
        }
        // A response with no matching request, for example one sent with skipCache, is dropped.
        if (i >= num_requests && diagOn())
            log("no request matching response - ignoring it",false);
    }

    //
    // Called when we receive an asynchronous exception --- we pass an exception
    // to all outstanding requests to fail the call (if they don't get a
    // response back through the request-handler that is).
    //

    protected synchronized void socketFailure(Exception e)
    {
        if (diagOn())
        {
            log("socket exception caught, informing any waiting requests",false);
            log("socket exception : "+e.toString(),true);
        }
        // Fills every waiting slot with a type 2 failure response before closing, so blocked
        // callers get an exception instead of waiting for ever.
        connection_failed = true;
        // Throw the exception
        for (int i=0;i<num_requests;i++)
            if (responses[i] == null)
            {
                int id = 0;
                if (reqs[i] != null) id = reqs[i]._get_seqn();
                responses[i] = new Response
                (_protocol.failureBuffer(),2,id,null);
            }
        close();	// closes receiving connection, also
        notifyAll();
    }

    //
    // Called when we get a MARSHAL#12174, a Wonderwall exception generated
    // by the transformer failing.
    //
    protected synchronized void wonderwallXformerFailure(Exception e)
    {
        // The message is just displayed on the console (since it's in an
        // internal OrbixWeb thread).  But most importantly, we release the
        // waiting calling thread with an exception none-the-less.
        if (_orb.diagOn())
        {
            _orb.log("-- Wonderwall transformer for "+key+" failed.",false);
            e.printStackTrace();
        }
        // Unlike socketFailure this leaves the connection open; only the calls waiting now are
        // failed.
        for (int i=0;i<num_requests;i++)
            if (responses[i] == null)
            {
                int id = 0;
                if (reqs[i] != null) id = reqs[i]._get_seqn();
                responses[i] = new Response
                (_protocol.wonderwallBuffer(),2,id,null
                );
            }
        notifyAll();
    }


    //
    // Utility routines for access to 4 byte network ordered integers in an
    // array.
    //

    private synchronized void storeIntInArray
    (byte[] a, int offset, int i)
    {
        // Big endian, network order.
        a[offset++] = (byte)((i>>24)&0xff);
        a[offset++] = (byte)((i>>16)&0xff);
        a[offset++] = (byte)((i>> 8)&0xff);
        a[offset++] = (byte)((i    )&0xff);
        return;
    }

    /**
     * Masks undo Java's sign extension of bytes. Example: 0x00 0x00 0x01 0x02 reads as 258.
     */
    private int getIntFromArray(byte[] a, int offset)
    {
        // Big endian, network order.
          return ( (a[offset  ]<<24)&0xFF000000 |
                 (a[offset+1]<<16)&0x00FF0000 |
                 (a[offset+2]<< 8)&0x0000FF00 |
                 (a[offset+3]    )&0x000000FF   );
    }

    //
    // Utility routines for generating unique request IDs
    //
    //

    /**
    * Generate a request ID
    */
    protected int genSeqn()  {
        // Pre-increment with seqn starting at 1 means the first ID given out is 2.
        return ++seqn;
    }

    /**
    * Retrieve the underlying connection object of the socket.
    * @return The connection object, opening the connection on demand
    */
    public Object getConnectionObject() {
        // Opens the connection on first use; after an earlier open call with no socket it returns
        // null.
        if (socket == null)
            if (_openCalled)
                return null;
            else
                openConnection();	// only open on demand
        return socket.getConnectionObject();
    }

    /**
    * This method is a destructor---it closes down the connection
    * Java specifics
    */
    protected void finalize() {
        // Only shuts the socket and reader; it does not release daemon_conn or call the connect
        // table's destroy as close does.
        if (is_open == false)
            return;
        // Shutdown connection
        _close();
    }

    /**
    * Returns whether this connection is a secure connection
    */
    protected boolean isSecureConnection()
    {
        if (socket == null)
            return false;
        return socket.isSecureConnection();
    }

    //Called when determining which protocol via the heuristic.
    private boolean isSSL(byte[] m) {
        // Looks only at the first two bytes; shorter buffers are never treated as SSL.
        if (m.length > 1) {
            if (m[0]==(byte)0x16 && m[1]==(byte)0x03)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    // /////////////////////////////////////////////////////////////////////
    //
    // Security policy-specific helper code
    //
    // /////////////////////////////////////////////////////////////////////
    private boolean checkSecurityRestrictions() {
        // Ensure security check passes
        SecurityPolicy policy = _orb.getSecurityPolicy();
        // Same rule as the inline check in IIOPConnect: either the interface marker or the server
        // allowed passes.
        String marker = target_object._interfaceMarker();
        String server = target_object._implementation();
        boolean i, s;
        if (connection_type == USE_DIRECT_SSL) {
            i = policy.isAllowedSecureInterface(marker);
            s = policy.isAllowedSecureServer(server);
            if (i || s)
                return true;
            else				// else force client-side error
                return false;
        }
        else {
            i = policy.isAllowedInsecureInterface(marker);
            s = policy.isAllowedInsecureServer(server);
            if (i || s)
                return true;
            else				// else force client-side error
                return false;
        }
    }

    // ///////////////////////////////
    //
    // Bi-directional GIOP methods
    //
    // ///////////////////////////////

    protected boolean authenticationFailed() {
        return socket.authenticationFailed();
    }

    public int getConnectionType() {
        return connection_type;
    }

    /**
     * Does nothing unless _fromClient is set, the connection is open and it is not already
     * bi-directional, so calling it twice leaves the key as it is.
     */
    public synchronized void enableBiDir() {
        // Only applicable to orb created objects...
        if (!_fromClient || _isBiDir || !is_open)
            return;
        // The table key changes from the server key to a unique "bidir:N" taken from a counter
        // shared by all connections, starting at "bidir:0", and the connection is entered in the
        // table under that key.
        key = "bidir:" + this._biDirKey++;
        _orb.connect_table().enterConnection(this);	// enter in table
        _isBiDir = true;   // signal if for bidir
    }

    ///////////////////////////////////////////////////////////////////
    //
    //                   BUFFER DUMP METHODS
    //
    ///////////////////////////////////////////////////////////////////

    //
    // Code for showing internal buffer structure.  Used for debugging
    // purposes.
    //

    /**
    * Dump a buffer into a string buffer
    */
    public void dumpBuffer(String pfx, byte[] b, int offset, int len)
    {
        String ps = pfx;
        int i,j,k,l;

        boolean hex = false;
        char c;
        StringBuffer r = new StringBuffer("");
        StringBuffer sb1,sb2;

        // A length that runs past the buffer is cut to the buffer's end.
        if (offset + len > b.length)
            len = b.length - offset;
        int end = offset + len;
        // Eight bytes per line: the offset as a 4-digit zero-padded decimal, each byte as an
        // unsigned value 4 wide, then the printable characters.
        for (i=offset;i<offset+len;i+=8) {
            sb1 = new StringBuffer();
            sb2 = new StringBuffer((hex ?
                    (toPaddedHex(i,4,'0')) :
                        (toPaddedDec(i,4,'0')))+"   ");
            for (j=i;j<i+8;j+=4) {
                if (j >= end)
                    break;
                for (k=j;k<j+4;k++) {
                    if (k >= end)
                        break;
                    // Bytes are signed, so values 0x80 and above are negative and fail the first
                    // test; they print as '.'.
                    if (b[k] < ' ' || b[k] >= 0x80)
                        c = '.';
                    else	c = (char)b[k];
                    sb1.append(c);
                }
                sb2.append(" ");
                // Converts a signed byte to 0..255; example: -1 becomes 255.
                l = (b[j]>=0)?b[j]:(256+b[j]);
                sb2.append(hex ? toPaddedHex(l,4,' ') : toPaddedDec(l,4,' '));

                if (j+1 < end) {
                    l = (b[j+1]>=0)?b[j+1]:(256+b[j+1]);
                    sb2.append(hex ? toPaddedHex(l,4,' ') : toPaddedDec(l,4,' '));
                    if (j+2 < end) {
                        l = (b[j+2]>=0)?b[j+2]:(256+b[j+2]);
                        sb2.append(hex ? toPaddedHex(l,4,' ') : toPaddedDec(l,4,' '));
                        if(j+3 < end) {
                            l = (b[j+3]>=0)?b[j+3]:(256+b[j+3]);
                            sb2.append(hex ? toPaddedHex(l,4,' ') : toPaddedDec(l,4,' '));
                        }
                    }
                }
            }
            // Pads the numbers to a fixed 47 columns so the character columns line up on a short
            // last line.
            while(sb2.length()<47)
                sb2.append(" ");
            r.append(ps);
            r.append(sb2);
            r.append(sb1);
            r.append("\n");
        }
        _orb.log().dumpBuffer(this,r.toString());
    }
    public void dumpBuffer(byte[] b, int offset, int len)
    {
        dumpBuffer("--  dump: ",b,offset,len);
    }
    public void dumpBuffer(byte[] b, int len)
    {
        dumpBuffer("--  dump: ",b,0,len);
    }
    public void dumpBuffer(byte[] b)
    {
        dumpBuffer("--  dump: ",b,0,b.length);
    }


    // Convert an integer to a right-justified representation of
    // a character representation of the binary integer.
    private static String toPaddedDec(int i,int pad,char fillc)
    {
        // Example: 7 with pad 4 and '0' gives "0007"; longer values are not cut.
        String r = Integer.toString(i);
        while (r.length()<pad)
            r = fillc + r;
        return r;
    }
    private static String toPaddedHex(int i,int pad,char fillc)
    {
        String r = Integer.toHexString(i);
        while (r.length()<pad)
            r = fillc + r;
        return r;
    }


    ///////////////////////////////////////////////////////////////////
    //
    //                   FRAGMENT METHODS
    //
    ///////////////////////////////////////////////////////////////////

    public FragmentInQueue createFragmentInQueue() {
        if (diagOn()) log("Creating new queue for incoming message fragments",false);
        // Returns null when a queue already exists; the current one stays in place.
        if (_inFrags != null)
            return null;
        _inFrags = new FragmentInQueue();
        return _inFrags;
    }

    public FragmentInQueue currFragmentInQueue() {
        return _inFrags;
    }

    // Tell the queue that there are no more message fragments
    public synchronized void noMoreFragments() {
        // Tells any reader of the queue that no more fragments will arrive and drops the
        // connection's handle; called from _close as well.
        if (diagOn()) log("no more incoming message fragments expected, informing queue reader",false);
        if (_inFrags != null)
            _inFrags.noMoreFragments();
        _inFrags = null;
    }

    // Release the connection's handle to the incoming message fragment queue
    public void releaseFragmentInQueue() {
        // Drops only the connection's handle; the queue itself is left for its reader to finish.
        if (diagOn()) log("last fragment of message has been queued, connection releasing queue",false);
        _inFrags = null;
    }

    ///////////////////////////////////////////////////////////////////
    //
    //                   IIOP MINOR VERSION METHODS
    //
    ///////////////////////////////////////////////////////////////////
    /**
    * Accessors for the IIOP minor version in use
    */
    public byte iiop_minor() {
        return _iiop_minor;
    }
    protected void iiop_minor(byte n) {
        _iiop_minor = n;
    }

    ///////////////////////////////////////////////////////////////////
    //
    //                   LOGGING METHODS
    //
    ///////////////////////////////////////////////////////////////////

    /**
    * Logging method when called from a member instance (adds conection specific context)
    */
    public void log(String msg, boolean c) {
        _orb.log().connectionEntry(this,msg,c);
    }

    /**
    * Internal method for slight performance optimisation for diagnostic log.
    * @see ORB#diag
    */
    public final boolean diagOn() {
        // Connection diagnostics are on only when bit 0x40 of the ORB diag level is set.
        if ((_orb.diag() & 0x40) == 0)
            return false;
        return true;
    }

    /**
    * Return a reference to the Orb to which this Connection is associated
    */
    public final ORB orb() {
        return _orb;
    }

    public boolean isLocallyInitiated() {
        return (_fromClient) ? false : true;
    }
    public String getServerName() {
        return server;
    }
    public String getMarker() {
        return marker;
    }
    public String getRemoteUsername() {
        return remote_user;
    }
    public int getRemotePid() {
        return remote_pid;
    }
    public int getConnectionProtocol()
    {
        if (_protocol instanceof IIOPProt)
            return PROTOCOL_IIOP;
        else if (_protocol instanceof OrbixProt)
            return PROTOCOL_ORBIX;
        else
            return PROTOCOL_UNKNOWN;
    }
    /**
     * Maps the USE_* connection type to a TRANSPORT_* constant; unknown types give
     * TRANSPORT_UNKNOWN.
     */
    public int getConnectionTransport()
    {
        switch (connection_type) {
            case USE_DIRECT_CONN:	return TRANSPORT_TCP;
            case USE_DIRECT_SSL:	return TRANSPORT_SSL;
            case USE_IIOP_PROXY:	return TRANSPORT_IIOP_PROXY;
            case USE_HTTP_TUNNELLING:	return TRANSPORT_HTTP;
            default:			return TRANSPORT_UNKNOWN;
        }
    }
    public static final int PROTOCOL_IIOP = 0;
    public static final int PROTOCOL_ORBIX = 1;
    /**
     * 0xFFFF is 65535, well clear of the small protocol and transport values.
     */
    public static final int PROTOCOL_UNKNOWN = 0xFFFF;
    public static final int TRANSPORT_TCP = 0;
    public static final int TRANSPORT_SSL = 1;
    public static final int TRANSPORT_IIOP_PROXY = 2;
    public static final int TRANSPORT_HTTP = 3;
    public static final int TRANSPORT_UNKNOWN = 0xFFFF;

    protected synchronized SocketConnection getSocket() {
        return socket;
    }
}

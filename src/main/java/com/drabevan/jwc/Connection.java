package com.drabevan.jwc;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.drabevan.jwc.orb.CConnection;
import com.drabevan.jwc.orb.CConnectionHelper;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.CSessionHelper;
import com.drabevan.jwc.orb.ObserverManager;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Hashtable;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.SystemException;

/**
 * Connects to the platform services. 
 * A Connection object holds the specific parameters for one
 * specific Connection, and may only be used to contact a single server.
 * In most applications, one Connection object is used to make the
 * connection, and further transactions are actually performed
 * using a Session object, which is available after the logon
 *
 * @see Session
 */
public class Connection
{

    // Maximum lengths of logon information

    /**
     * The maximum user name length
     */
    public static final int MAXUSERNAME = 16;

    /**
     * The maximum group name length
     */
    public static final int MAXGROUPNAME = 16;

    /**
     * The maximum password length
     */
    public static final int MAXPASSWORD = 8;

    // Default ping interval

    /**
     * The default ping interval
     */
    public static final int defaultPingInterval = 10;

    /**
     * Observer for connection events
     * @see com.drabevan.jwc.orb._CConnectionObserverImplBase
     */
    static class ConObserver extends ConnectionObserverBase {

	private Connection connection;
	CConnection conn;

	ConObserver(Connection con, CConnection conn) {
	    this.connection = con;
	    this.connection = connection;
	    this.conn = conn;
	}

	/**
	 * Forwards the server's ping to the connection; the priority is not passed on.
	 */
	public void ping(int outStanding, double minsLoad, int priority) {
	    conn.ping(outStanding, minsLoad);
	}
    }

    // Release identifier of this client
    private static String RELEASE_NUMBER = "1.1.0.J41";

    // Server object marker used when binding through orbixd
    private static String theServerHandle = ":JSServer";

    public static String BINDTYPE_ORBIX  = "orbixd";
    public static String BINDTYPE_LISTEN = "listen";
    public static String BINDTYPE_FILE = "file";
    public static String BINDTYPE_IOR = "ior";
    public static String BINDTYPE_URL = "url";

    /** The Object Request Broker used for CORBA transports
     */
    protected static ORB theOrb = null;
    public static String theOrbLock = "theOrbLock";
    public ORB getTheOrb() { return theOrb; }

    // Object members
    /**
     * The CConnection server interface for this connector object
     * @see com.drabevan.jwc.orb.CConnection
     */
    protected CConnection theCConnection;

    /**
     * The observer object associated with the connection
     * @see com.drabevan.jwc.orb.CConnectionObserver
     */
    protected ConObserver theConObserver;

    /**
     * The CSession server interface for this connector object
     * @see com.drabevan.jwc.orb.CSession
     */
    protected CSession    theCSession;

    /**
     * The observer object associated with the session
     * @see com.drabevan.jwc.orb.CSessionObserver
     */
    protected SessionObserverBase theSessionObserver;

    /**
     * The observer manager used to remove the CSessionObserver
     */
    protected ObserverManager SessObsMngr;

    protected Parameters  theParameters;

    /**
     * Timeout interval for pings
     */
    protected int pingInterval = defaultPingInterval;

    /** 
     * default orb calltimeout period
     */
    protected static int defaultTimeout = 0;

    /**
     * current orb calltimeout period
     */
    protected static int currentTimeout = 0;

    /** 
     * flag to indicated if connection pooling is requested
     */
    protected boolean useConnectionPooling = true;

    /** 
     * Applet instance passed to ORB.init() when no command line
     * arguments are given.
     */
    protected Applet theApplet;

    /** 
     * command line arguments for applications, passed to ORB.init().
     */
    protected String[] theArguments;

    /**
     * private reference to the high level objects
     */
    private HostConn myHC;
    private UserConn myUC;

    /**
     * Instantiates a 'blank' Connection object
     *
     * @param Parameters The instance of the Parameters object with the
     * basic properties set.
     *
     * @see com.drabevan.jwc.Parameters
     */
    public Connection(Parameters theParameters) {
	this.theParameters = theParameters;
    }

    /**
     * Instantiates a 'blank' Connection object that can also connect
     * an applet to multiple remote servers.
     * Only one parameter out of applet and theArguments needs to be set,
     * depending on whether the process using the library is a Java applet
     * or a standalone Java or Beans application.
     *
     * @param riv_Applet The Java Applet object in which the library is loaded.
     * @param riv_Arguments The application command line argumrnets when the
     * library is part of a Java program or a bean.
     * @param Parameters The instance of the Parameters object with the
     * basic properties set.
     *
     * @see com.drabevan.jwc.Parameters
     */
    public Connection(Applet riv_Applet, String[] riv_Arguments, 
	    Parameters theParameters) {
	this.theApplet    = riv_Applet;
	this.theArguments = riv_Arguments;
	this.theParameters = theParameters;
    }

    /** 
     * triggers deallocation of call back objects
     *
     * @param aReference The callback object to release
     */
    public void releaseCallback(org.omg.CORBA.Object aReference) {
	if (aReference != null) {
	    // Requires the shared ORB to exist. Null references are ignored.
	    getTheOrb().disconnect(aReference);
	}
    }

    /** 
     * <p>Callbacks from the server to the connection and session
     * observers require server sockets to be opened on the client.
     * This function indicates if those server sockets are likely to
     * succeed by requesting the vendor specific network privileges
     * and opening a test server socket.
     *
     * @returns true if server sockets are likely to be accepted by the JRE.
     */
    public boolean canAccept() {
	String tmpstr = "";
	boolean result = true;

	// A missing java.vendor property makes the check fail.
	try { tmpstr = System.getProperty("java.vendor").toLowerCase();
	} catch (Exception ex) { return false; }

	boolean isNetscape = false;
	boolean isMicrosoft = false;

	isNetscape = (tmpstr.indexOf("netscape") >= 0);
	isMicrosoft = (tmpstr.indexOf("microsoft") >= 0);

	// Under Netscape the IIOPRuntime privilege must be granted before the test socket can be
	// opened. A refusal means callbacks cannot be accepted.
	if (isNetscape) {
	    try { PrivilegeManager.enablePrivilege("IIOPRuntime"); }
	    catch (ForbiddenTargetException ex) {
		return false;
	    }
	    catch (Exception ex) {
		return false;
	    }
	} 

	else {
	// Microsoft VM disables network permissions. Need to undo this!
	    try {
		if (isMicrosoft) {
		    // Class.forName throws when the class is absent, and the Throwable handler turns that
		    // into false.
		    if(Class.forName("com.ms.security.PolicyEngine") != null)
			PolicyEngine.assertPermission(PermissionID.NETIO);
		}
	    } catch (Throwable th) { return false; }
	}

	// Port 0 lets the system pick any free port, so success only shows that this JRE allows
	// listening sockets at all.
	try { ServerSocket check = new ServerSocket(0); }
	catch (Exception ex) { result = false; }

	return result;
    }

    /**
     * constructs and initializes the single orb instance to be
     * used with all connections. This should only be called on 
     * a newly initialized Connection object for a connection
     * to a server.
     *
     * @exception CException thrown on error in initialising orb.
     *
     * @see com.drabevan.jwc.orb.CConnection
     */
    public synchronized void orbinit() throws CException {
	// The ORB is static and shared by all Connection objects, so only the first call builds it.
	// Later calls keep its settings, including the first caller's timeout.
	if(orbinited() == true)
	    return;

	// Drop an applet that can no longer answer parameter requests
	if (theApplet != null) {
	    try { String nullStr = theApplet.getParameter("");
	    } catch (NullPointerException ex) { theApplet = null; }
	}

	try {
	    // Command line arguments take precedence over an applet when both are given.
	    if (theArguments != null) {
		// Application scenario
		theOrb = (ORB)ORB.init(theArguments,null);
		theOrb.setConfigItem("IT_ACCEPT_CONNECTIONS",
			String.valueOf(true));
	    } else {
		// Applet scenario and Application trials
		theOrb = (ORB)ORB.init(theApplet,null);
		// An applet ORB accepts incoming connections, which observer callbacks need, only when a
		// test server socket can be opened.
		if(canAccept()) {
		    theOrb.setConfigItem("IT_ACCEPT_CONNECTIONS",
			    String.valueOf(true));
		} else {
		    theOrb.setConfigItem("IT_ACCEPT_CONNECTIONS",
			    String.valueOf(false));
		}
	    }
	} catch (INITIALIZE ex) {
	    // Only the CORBA INITIALIZE exception is mapped to 12300; other runtime exceptions from
	    // init propagate unchanged.
	    throw new CException((short) 12300,
		    "Error initializing CORBA orb: " + ex.toString());
	}

	theOrb.setConfigItem("useDefaults",String.valueOf(true));
	theOrb.setConfigItem("IT_USE_BIDIR_IIOP",String.valueOf(true));
	theOrb.setConfigItem("OrbixWeb.ORB","BOA");
	theOrb.setConfigItem("IT_CONNECTION_TIMEOUT", "-1");
	int timeout = theParameters.getParameterAsInt("timeout");
	// A timeout of 0 or less falls back to 60 seconds.
	defaultTimeout = (timeout > 0) ? timeout : 60;
	// Applies the default to the new ORB; for example, 60 seconds becomes a call timeout of 60000.
	resetCallTimeout();
    }

    /**
     * set the client-server call timeout to the largest possible value
     */
    public static void setCallNoTimeout() { 
	// currentTimeout is not changed, so getCallTimeout() still reports the previous value.
	if (theOrb != null) 
	    theOrb.defaultTxTimeout(Integer.MAX_VALUE); 
    }

    /**
     * set the current client-server call timeout value
     */
    public static void setCallTimeout(int theTimeout) { 
	// The value is stored in seconds even when no ORB exists yet. The ORB is given the value times
	// 1000; for example, 30 becomes 30000.
	currentTimeout = theTimeout;
	if (theOrb != null) 
	    theOrb.defaultTxTimeout(theTimeout * 1000); 
    }

    /**
     * get the current client-server call timeout value
     */
    public static int getCallTimeout() { 
	return currentTimeout;
    }

    /**
     * reset the current client-server call timeout value to its default
     */
    public static void resetCallTimeout() { 
	// Before orbinit() has run, the default is 0.
	setCallTimeout(defaultTimeout);
    }

    /**
     * indicates if the orb has been created yet
     *
     * @returns boolean true if orb built
     */
    public boolean orbinited() {
	if(theOrb == null)
	    return(false);
	return(true);
    }

    /**
     * allows users to turn on or off any load balancing
     * support that may be configured on the server components
     *
     * @param riv_Balance true if balancing allowed. false otherwise
     */
    public void setLoadbalance(boolean riv_Balance) {
	theParameters.setParameter("loadbalance", String.valueOf(riv_Balance));
    }

    /**
     * allows users to get current load bal on the server components
     *
     * @return boolean true if balancing allowed. false otherwise
     */
    public boolean getLoadbalance() {
	return theParameters.getParameterAsBoolean("loadbalance");
    }

    /**
     * This method recovers the JWC CORBA Interface Reference to the 
     * platform Server through its listen server socket.
     *
     * @param serverName Name of the host server, or IP alias
     * @param port The socket number for the service managed by the JWC Server
     * @param loadBalance if allowed will try to return a different CORBA
     * IOR than the first one offered by the server. If it fails will 
     * return the first one offered.
     */
    private String getIOR(String serverName, int port, boolean loadBalance) 
	throws CException {

	// get ior from server listen port
	Socket        sock = null;
	InputStreamReader  sr   = null;
	BufferedReader      bf   = null;
	String     ref    = null;
	String     auxref = null;

	try {
	    sock = new Socket(serverName,port);

	    sr = new InputStreamReader(sock.getInputStream());
	    bf = new BufferedReader(sr);

	    // The server sends IORs one per line. Without load balancing the first line is used. With
	    // it, the third line is used if present and the fourth is read and dropped. For example,
	    // lines A, B, C, D give C, and lines A and B alone give A.
	    ref = bf.readLine();
	    auxref = bf.readLine();
	    if (loadBalance) {
		auxref = bf.readLine();
		bf.readLine();
		if (auxref != null)
		    ref = auxref;
	    }

	} catch (UnknownHostException e) {
	    throw new CException((short) 12304,
		    "Unknown host: "+serverName);
	} catch (IOException e2) {
	    throw new CException((short) 12305,
		    "Can't retrieve IOR from "+serverName);
	} catch (Exception e3) {
	    throw new CException((short) 12306,
		    "Can't contact host "+serverName);
	}

	return (ref);
    }

    /**
     * reads the CORBA IOR from a file.
     *
     * @param fileName File with the CORBA IOR
     */
    private String getIOR(String fileName) throws CException {

	// get ior from file
	BufferedReader br = null;
	String thename;

	try {
	    br = new BufferedReader(new FileReader(fileName));
	    thename = br.readLine();
	} catch (IOException e) {
	    throw new CException((short) 12307,
		    "Can't read file: "+fileName);
	}
	return (thename);
    }

    /**
     * recovers the CORBA IOR from a URL
     *
     * @param url URL of the CORBA IOR
     */
    private String getURLIOR(String url) throws CException {
	// get ior from url

	String thename = null;
	BufferedReader br = null;
	URL m_url = null;

	try {
	    m_url = new URL(url);
	    URLConnection urlc = m_url.openConnection();
	    br = new BufferedReader(
		    new InputStreamReader(urlc.getInputStream()));

	    thename = br.readLine();
	} catch (IOException e) {
	    throw new CException((short) 12308,
		    "Can't access URL: "+url);
	}
	return (thename);
    }

    /**
     * establish low-level connection to the JWC Server.
     * The current parameters define which Server to contact and how to
     * look up its IOR; this may involve new orb creation.
     * With connection pooling, an existing connection to the same
     * host and port is reused.
     *
     * @exception CException thrown on error in initialising orb, obtaining
     * the IOR, or on an IDL version mismatch.
     *
     * @see com.drabevan.jwc.orb.CConnection
     */
    public void connect() throws CException {

	// ensure that we are disconnected from any previous Server
	disconnect();

	if(!orbinited()) orbinit();

	// Pooling is read from the parameters on every connect, so it can change between connections
	// made by the same object.
	useConnectionPooling = theParameters.getParameterAsBoolean("poolconnection");

	String chost = theParameters.getParameter("host");
	int cport = theParameters.getParameterAsInt("port");
	// Pool key; for example, host "srv" and port 5000 give "srv:5000". The configured port is
	// used, so a listen bind with port 0 is keyed "srv:0" even though it contacts port 5000.
	String thekey = chost + ":" + cport;
	
	if (useConnectionPooling) {
	    myHC = HostConn.get(thekey);
	    if (myHC != null) {
		theCConnection = myHC.getConnection();
		theConObserver = myHC.getObserver();
		// A pooled connection returns early. It skips the version check and reuses the observer
		// already registered with the server.
		return;
	    }
	}

	String bindtype = theParameters.getParameter("bindtype");

	if(bindtype.equals(BINDTYPE_ORBIX)) {
	    int port = cport;
	    // Port 0 keeps the ORB's own daemon port setting.
	    if (port != 0)
		theOrb.setConfigItem("IT_ORBIXD_IIOP_PORT",
			String.valueOf(port));
	    theCConnection 
		= CConnectionHelper.bind(theServerHandle, chost);

	} else if(bindtype.equals(BINDTYPE_LISTEN) ||
		bindtype.equals(BINDTYPE_FILE)   ||
		bindtype.equals(BINDTYPE_IOR)    ||
		bindtype.equals(BINDTYPE_URL)) {

	    String ref = null;

	    if(bindtype.equals(BINDTYPE_LISTEN)) {
		chost = theParameters.getParameter("host");
		int port = theParameters.getParameterAsInt("port");
		// default listen port
		if (port == 0)
		    port = 5000;
		ref =
		    getIOR(chost, port,
			    theParameters.getParameterAsBoolean("loadbalance"));
	    } else if(bindtype.equals(BINDTYPE_FILE)) {
		String fileName = theParameters.getParameter("iorref");
		ref =
		    getIOR(fileName);
	    } else if(bindtype.equals(BINDTYPE_URL)) {
		String url = theParameters.getParameter("iorref");
		ref =
		    getURLIOR(url);
	    } else if(bindtype.equals(BINDTYPE_IOR)) {
		ref = theParameters.getParameter("iorref");
	    }

	    // Any lookup can yield null: an empty IOR file or URL, a listen socket closed before its
	    // first line, or an unset "iorref".
	    if(ref == null) {
		throw new CException(
			(short) 12309,
			"Unable to obtain IOR reference when " +
			"connecting");
	    }

	    // Any failure to parse or narrow the IOR is reported as 12302 with the underlying message.
	    try {
		theCConnection = CConnectionHelper.narrow(theOrb.string_to_object(ref));
	    } catch(Exception e) {
		throw new CException((short) 12302,
			e.getMessage());
	    }
	} else {
	    throw new CException((short) 12301,
		    "Invalid bind type");
	}

	// Check the versions of the IDL installed on the client and server
	// match up as defined by the version number and release number.
	if( !validateVersion() ) {
	    // Both versions are read before the reference is dropped, because getServerIDLVersion()
	    // needs connected() to be true.
	    String theServerVersion = getServerIDLVersion();
	    String theClientVersion = getClientIDLVersion();

	    // Dropping the reference keeps connected() false after a server has been rejected.
	    theCConnection = null;

	    throw new CException((short) 12303,
		    "IDL version mismatch (Server " + theServerVersion + 
		    ", Client " + theClientVersion + ")");
	}

	// The observer is only created and registered once the server has passed the version check.
	theConObserver = new ConObserver(this, theCConnection);
	theCConnection.setPingInterval(defaultPingInterval, theConObserver);

	// The new pool entry starts with one reference, held by this object.
	if (useConnectionPooling) {
	    myHC = new HostConn(thekey, theCConnection, theConObserver);
	}
    }

    /**
     * Provides the mechanism to make a connection once the server name
     * and port are known.  Once connected, references to the CORBA
     * connection interface are available, although the user must 
     * log on before any requests may be issued (other than for the IDL
     * version).
     *
     * @param serverName Name of the host server (hostname or IP Alias)
     * @param port The port for the service managed by the JWC server
     *
     * @exception CException Thrown for any problem trying to connect and validate the IDL versions match
     */
    public void connect(String serverName, int port) throws CException {

	theParameters.setParameter("host", serverName);
	theParameters.setParameter("port", String.valueOf(port));
	connect();
    }

    /**
     * Provides the mechanism to make a connection once the 
     * CORBA IOR reference is known.
     *
     * @param iorRef The IOR reference to the CORBA connection interface
     *
     * @exception CException Thrown for any problem trying to connect and validate the IDL versions match
     */
    public void connect(String iorRef) throws CException {

	theParameters.setParameter("bindtype", BINDTYPE_IOR);
	theParameters.setParameter("iorref", String.valueOf(iorRef));
	connect();
    }


    /**
     * Disconnects and tidies up the Connection object
     *
     * @exception CException Thrown for any problem disconnecting
     * and logging off the Session that is currently bound to this 
     * Connection object
     *
     * @see com.drabevan.jwc.orb.CSession
     */
    public void disconnect() throws CException {

	// Ensure to logoff
	if(loggedon())
	    logoff();

	// Releases this object's reference to the pooled connection. The server connection only closes
	// when no other Connection object still holds it.
	if (myHC != null)
	    myHC.disconnect();

	myHC = null;

	theCConnection = null;
	theConObserver = null;
    }

    /**
     * Tears down without a regular logoff and swallows any exception. After an exception, the
     * fields keep whatever state they had reached.
     */
    public void forceDisconnect() {

	// Drop the session and connection without a regular logoff

	try {
	    // invalidate the current session

	    theCSession    = null;

	    // Pool entries are only released while a connection exists. The session reference has
	    // already been cleared above.
	    if (connected()) {
		try {
		    if (SessObsMngr != null) SessObsMngr.removeObserver();
		} catch (Exception ignore) { };

		// The pooled session is released in its forced form before the connection reference is
		// given up.
		if ((myHC != null) && (myUC != null))
		    myHC.forceLogoff(myUC.getUser());

		if (myHC != null)
		    myHC.disconnect();
	    }

	    myHC = null;
	    myUC = null;

	    theCConnection = null;
	    theConObserver = null;

	    theSessionObserver   = null;
	    SessObsMngr = null;
	}
	catch (Exception ex) {
	    return;
	}
	return;
    }

    /**
     * Returns the status of the Connection as to whether a 
     * connection exists or not.
     *
     * @return boolean true if connected
     *
     * @see com.drabevan.jwc.Connection#connect(java.lang.String, int)
     */
    public boolean connected() {
	if(theCConnection == null) {
	    return(false);
	}
	return(true);
    }

    /**
     * Once the Connection has been established, this method makes
     * the actual logon request; it operates using the Connection's
     * internal parameters.
     * If the logon is successful, a reference to a CSession object
     * for the logged on user is recovered.
     *
     * @param theSessionObserver an implementation of the 
     * SessionObserverBase that will be
     * interested in client registration events.
     *
     * @exception CException thrown by logon
     * @see com.drabevan.jwc.orb.CConnection#logon(java.lang.String, java.lang.String)
     * @see com.drabevan.jwc.orb.CSessionObserver
     * @see com.drabevan.jwc.orb.CSession
     */
    public void logon(SessionObserverBase theSessionObserver) throws CException {

	if(connected()) {

	    if(loggedon()) {
		// if already logged on then sign off first
		logoff();
	    }

	    // User name and password identify the pooled session

	    String riv_Key = theParameters.getParameter("user")
		+":"+theParameters.getParameter("password");

	    // Sessions are pooled per connection under "user:password", so the same user with another
	    // password gets a separate session.
	    if(useConnectionPooling && myHC != null) {
		myUC = myHC.getSession(riv_Key);
		if (myUC != null) {
		    theCSession = myUC.getSession();
		    this.theSessionObserver = theSessionObserver;
		    // Reusing a pooled session only needs a new observer on it; the server is not asked to
		    // log on again.
		    try {
			SessObsMngr = theCSession.addObserver
			    (theSessionObserver);
			return;
		    } catch (SystemException e) {
			// pooled session is no longer usable, log on afresh
			myHC.forceLogoff(myUC.getUser());
			// Once the stale pooled session is dropped, execution falls through to a fresh logon
			// below.
			myUC = null;
			theCSession = null;
			this.theSessionObserver = null;
		    }
		}
	    }

	    try {
		// Get the user name and pass to the orb (therefore Server) 

		theCSession = theCConnection.logon(
			theParameters.getParameter("user"),
			theParameters.getParameter("password"));
		// The observer manager is kept so that logoff() can remove exactly this observer.
		SessObsMngr = theCSession.addObserver(theSessionObserver);

	    } catch(CException ce) {
		throw ce;
	    }
	    this.theSessionObserver   = theSessionObserver;
	    // A fresh logon enters the pool only after the server has accepted it. addSession()
	    // returns an existing entry for the same key instead of replacing it.
	    if (useConnectionPooling) {
		myUC = myHC.addSession(riv_Key, theCSession);
	    }

	} else {
	    // Logging on before connect() fails with 12310.
	    throw new CException((short) 12310,
		    "Unable to logon prior to connecting to a server");
	}
    }

    /**
     * Once the Connection has been established, this method makes
     * the actual logon request; it changes the objects internal
     * parameters to the specified ones, and registeres a session
     * Observer to listen to operator events
     *
     * @param theUserName Name of the user
     * @param theUserPassword Password for the user
     * @param theSessionObserver an implementation of the 
     * SessionObserverBase that will be
     * interested in client registration events.
     *
     * @exception CException thrown by logon
     * @see com.drabevan.jwc.orb.CConnection#logon(java.lang.String, java.lang.String)
     * @see com.drabevan.jwc.orb.CSessionObserver
     * @see com.drabevan.jwc.orb.CSession
     */
    public void logon(String theUserName, String theUserPassword,
	    SessionObserverBase theSessionObserver) throws CException {

	// Can accept logon names above 16 characters
	String riv_User;
	if(theUserName.trim().length() > MAXUSERNAME) {
	    riv_User = theUserName.trim().substring(0,Connection.MAXUSERNAME);
	}
	else {
	    riv_User = theUserName;
	}
	// and passwords above 8 characters
	String riv_Pass;
	if(theUserPassword.trim().length() > MAXPASSWORD) {
	    riv_Pass = theUserPassword.trim().substring(0,Connection.MAXPASSWORD);
	}
	else {
	    riv_Pass = theUserPassword;
	}
	// Set the new parameter values
	theParameters.setParameter("user", riv_User);
	theParameters.setParameter("password", riv_Pass);

	// The new user and password stay in the parameters even when this logon fails.
	logon(theSessionObserver);
    }

    /**
     * Logs off from the server, removes the session observer and
     * releases the session held by this Connection object.
     *
     * @exception CException 
     * @see com.drabevan.jwc.orb.CSession
     */
    public void logoff() throws CException {
	if(loggedon()) {

	    // The password parameter is cleared on every logoff, so it must be set again before
	    // calling logon(observer).
	    theParameters.setParameter("password","");

	    // Failures while removing the observer or releasing the pooled session are ignored; the
	    // session is dropped regardless.
	    try {
		try {
		    if (SessObsMngr != null) SessObsMngr.removeObserver();
		    SessObsMngr = null;
		    theSessionObserver = null;
		} catch (Exception ignore) { };

		// Only sessions taken from the pool are released there.
		if ((myHC != null) && (myUC != null))
		    myHC.logoff(myUC.getUser());

	    } catch(Exception x) {};

	    // Always reached, so loggedon() is false afterwards.
	    theCSession = null;
	}
    }


    /**
     * Returns the status of logged on or not
     *
     * @return boolean true if logged on
     */
    public boolean loggedon() {
	if(theCSession == null) {
	    return(false);
	}
	return(true);
    }

    /**
     * Recovers the CORBA interface reference to the CSession
     * object, once logon has succeeded
     *
     * @return CSession A reference to the associated CSession object
     *
     * @see com.drabevan.jwc.orb.CSession
     */
    public CSession getSession() {
	return(theCSession);
    }

    /**
     * get the identity of the Connection defined by 
     * the parameters we have been created with
     *
     * @return String A reference to the Connection Identity
     */
    public String getIdentity() {
	return(theParameters.getParameter("identity"));
    }

    /**
     * Returns a reference to the associated SessionObserver to
     * enable the Session to be observed
     *
     * @return SessionObserverBase The session observer registered at logon
     */
    public SessionObserverBase getSessionObserver() {
	return(theSessionObserver);
    }

    /**
     * Once the Connection has been established, this method 
     * sets the new host name
     *
     * @param theHostName Name of the host server
     */
    public boolean setServerName(String theHostName) {
	// Set the new parameter value
	return(theParameters.setParameter("host", theHostName));
    }

    /**
     * Recovers the hostname currently set for the connection
     * @return theHostname Name of the host server we are bound to
     */
    public String getServerName() {
	return(theParameters.getParameter("host"));
    }

    /**
     * Once the Connection has been established, this method 
     * sets the new port number
     *
     * @param thePort The port to be used when connecting to the server
     */
    public boolean setServerPort(int thePort) {
	// Set the new parameter value
	return(theParameters.setParameter("port", String.valueOf(thePort)));
    }

    /**
     * Recovers the port currently set for the connection
     *
     * @return PortNumber The port number for the host server we are bound to
     */
    public int getServerPort() {
	return(theParameters.getParameterAsInt("port"));
    }

    /**
     * Once the Connection has been established, this method 
     * sets the new user name
     *
     * @param theUserName Name of the user
     */
    public boolean setUserName(String theUserName) {
	// user name above maximum length accepted
	theUserName = theUserName.trim();
	if(theUserName.length() > MAXUSERNAME) {
	    // Set the new parameter value
	    return(theParameters.setParameter("user",theUserName.substring(0,Connection.MAXUSERNAME)));
	}
	else {
	    return(theParameters.setParameter("user",theUserName));
	}
    }

    /**
     * Recovers the user name that currently set for the connection
     *
     * @return UserName The user name currently set
     */
    public String getUserName() {
	return(theParameters.getParameter("user"));
    }

    /**
     * Once the Connection has been established, this method 
     * sets the new user password
     *
     * @param theUserPassword Password for the user
     */

    public boolean setUserPassword(String theUserPassword) {
	// user password above maximum length accepted
	theUserPassword = theUserPassword.trim();
	if(theUserPassword.length() > MAXPASSWORD) {
	    // Set the new parameter value
	    return(theParameters.setParameter("password",theUserPassword.substring(0,Connection.MAXPASSWORD)));
	}
	else {
	    // Set the new parameter value
	    return(theParameters.setParameter("password", theUserPassword));
	}
    }

    /**
     * Recovers the user password that currently set for the connection
     *
     * @return UserPassword The user password currently set
     */
    public String getUserPassword()  {
	return(theParameters.getParameter("password"));
    }

    /**
     * Applcation call timeout interval in seconds. 0 uses the default
     * of 60 seconds.
     *
     * @param timeout The call timeout interval in seconds.
     */
    public boolean setTimeout(int timeout) {
	return(theParameters.setParameter("timeout", String.valueOf(timeout)));
    }

    /**
     * Recovers the application call timeout interval.
     *
     * @return timeout timeout interval
     */
    public int getTimeout()  {
	return(theParameters.getParameterAsInt("timeout"));
    }

    /**
     * Once the Connection has been established, this method 
     * sets the new bind type
     *
     * @param theBindType Either orbixd, listen, file, ior or url
     */
    public boolean setBindType(String theBindType) {
	boolean stat = false;

	// Matching ignores case, but the stored value is always the lowercase constant. Unknown types
	// return false and leave the parameter unchanged.
	if(theBindType.equalsIgnoreCase(BINDTYPE_ORBIX)) 
	    stat = theParameters.setParameter("bindtype", BINDTYPE_ORBIX);
	else if(theBindType.equalsIgnoreCase(BINDTYPE_FILE))
	    stat = theParameters.setParameter("bindtype", BINDTYPE_FILE);
	else if(theBindType.equalsIgnoreCase(BINDTYPE_LISTEN)) 
	    stat = theParameters.setParameter("bindtype", BINDTYPE_LISTEN);
	else if(theBindType.equalsIgnoreCase(BINDTYPE_IOR))
	    stat = theParameters.setParameter("bindtype", BINDTYPE_IOR);
	else if(theBindType.equalsIgnoreCase(BINDTYPE_URL))
	    stat = theParameters.setParameter("bindtype", BINDTYPE_URL);

	return(stat);
    }

    /**
     * Recovers the bind type currently set for the connection
     *
     * @return BindType Type of bind currently set
     */
    public String getBindType() {

	return(theParameters.getParameter("bindtype"));
    }

    /**
     * Once the Connection has been established, this method 
     * sets the new IOR reference
     *
     * @param theIORRef An IOR reference to bind with
     */
    public boolean setBindIORRef(String theIORRef) {

	// Set the new parameter value
	return(theParameters.setParameter("iorref", theIORRef));
    }

    /**
     * Recovers the IOR reference currently set for the connection
     *
     * @return IORReference The IOR reference to bind with
     */
    public String getBindIORRef() {

	return(theParameters.getParameter("iorref"));
    }

    /**
     * This method recovers the version and release number of the 
     * locally installed
     * Java library IDL files
     *
     * @return The version and release number of the CORBA interface
     */
    public String getClientIDLVersion() {
	// Gives "13.5", the lowest server version validateVersion() accepts.
	return(13 + "." + 5);
    }

    /**
     * This method recovers the version and release number of the 
     * CORBA interfaces
     *
     * @return The version and release number of the CORBA interface
     */
    public String getServerIDLVersion() {
	String theVersion = "Unavailable";

	// Check we have an IOR to the server CORBA connection
	if(connected()) {
	    try {
		// Version is the return value and release is passed back in the holder
		IntHolder r = new IntHolder();
		int v = theCConnection.getVersion(r);
		// For example, version 13 with release 5 gives "13.5".
		theVersion = String.valueOf(v) + "." + String.valueOf(r.value);
	    }
	    catch(CException e) {
		;
		// Version Unavailble
	    }
	}
	return(theVersion);
    }

    /**
     * This method recovers the Release Version of the server
     *
     * @return The release version of the server
     */
    public String getServerReleaseVersion() {
	return("Unavailable");
    }

    /**
     * This method recovers the release version of this Client code
     *
     * @return The release version of this JWC Client
     */
    public String getClientReleaseVersion() {
	return(RELEASE_NUMBER);
    }

    /**
     * This method checks whether the CORBA IDL versions for the client and
     * server match - and should therefore be able to communicate
     *
     * @return Boolean, true if the server IDL version is 13 and its
     * release at least 5
     */
    public boolean validateVersion() {
	boolean matched = false;

	// Check we have an IOR to the server CORBA connection
	if(connected()) {
	    try {
		// Version is the return value and release is passed back in the holder
		IntHolder r = new IntHolder();
		// Only server version 13 with release 5 or later is accepted; for example, 13.5 and 13.9
		// pass, while 13.4 and 14.0 fail.
		int v = theCConnection.getVersion(r);
		// Check versions match as well as release numbers
		if((v == 13) && (r.value >= 5)) {
		    // Versions and release supported
		    matched = true;
		}
	    }
	    catch(CException e) {
		;
		// Version Unavailble
	    }
	}
	// An unreachable or failing server also yields false.
	return(matched);
    }

    // allow one per identity
    static Hashtable clientState = new Hashtable(); 

    // Saved connection and session details
    class ConnState {
	/**
	 * Snapshot taken when saveState() runs: host, port, user, password and the stringified
	 * connection and session references. Building it requires the shared ORB.
	 */
	Object cstate;
	String s_server;
	String s_port;
	String s_user;
	String s_password;
	String s_serverport;
	String s_userpassword;
	String s_connection;
	String s_session;
	ConnState(Object m) {
	    s_server = theParameters.getParameter("host");
	    s_port = theParameters.getParameter("port");
	    s_user = theParameters.getParameter("user");
	    s_password = theParameters.getParameter("password");
	    s_connection = theOrb.object_to_string(theCConnection);
	    s_session = theOrb.object_to_string(theCSession);
	    cstate = m;
	}
    }

    public void saveState(String ident, 
	    Object m) {
	synchronized (clientState) {
	    ConnState tmp_old;
	    tmp_old = new ConnState(m);
	    // One entry per identity; saving again under the same identity replaces the earlier state.
	    clientState.put(ident, tmp_old);
	}
    }


    public void removeState(String ident) {
	synchronized (clientState) {
	    // A null identity is ignored.
	    if (ident != null) {
		ConnState tmp_old;
		if ((tmp_old = (ConnState)clientState.get(ident)) != null)
		    clientState.remove(ident);
	    }
	}
    }

    public Object getSavedState(Applet ra, String ident) {
	synchronized (clientState) {
	    ConnState tmp_state;
	    if ((tmp_state = (ConnState)clientState.get(ident)) == null) 
		return null;

	    // The entry is removed before any restore is tried, so a saved state can be restored at
	    // most once. A failed restore does not put it back.
	    clientState.remove(ident);

	    try {

		String s_server = tmp_state.s_server;
		String s_port = tmp_state.s_port;
		String s_user = tmp_state.s_user;
		String s_password = tmp_state.s_password;

		String thekey = s_server + ":" + s_port;
		String riv_Key = s_user +":"+s_password;

		theApplet = ra;
		myHC = null;
		myUC = null;
		// The shared ORB may have been released when the last pooled connection closed, so it is
		// recreated here with the given applet. orbinit() keeps an ORB that already exists.
		orbinit();

		// A pooled connection to the same host and port takes priority over the saved IOR string.
		// Taking it raises the pool's reference count.
		if (useConnectionPooling) {
		    myHC = HostConn.get(thekey);
		    if (myHC != null) {
			theCConnection = myHC.getConnection();
			theConObserver = myHC.getObserver();
		    }
		}

		// Without a pooled connection, the saved IOR string is turned back into a live reference
		// and a fresh observer is registered, as connect() does.
		if (myHC == null) {
		    theCConnection = 
			CConnectionHelper.narrow(theOrb.string_to_object(tmp_state.s_connection));
		    theConObserver = new ConObserver(this, theCConnection);
		    theCConnection.setPingInterval(defaultPingInterval, theConObserver);
		} else {
		    myUC = myHC.getSession(riv_Key);
		    if (myUC != null)
			theCSession = myUC.getSession();
		}

		if (myUC == null)
		    theCSession = 
			CSessionHelper.narrow(theOrb.string_to_object(tmp_state.s_session));

		if (useConnectionPooling) {
		    if (myHC == null) {
			myHC = new HostConn(thekey, theCConnection, theConObserver);
		    }
		    if (myUC == null)
			myUC = myHC.addSession(riv_Key, theCSession);
		}

		// The parameters are only rewritten once the restore has succeeded, so a failed restore
		// keeps the previous ones.
		theParameters.setParameter("host", s_server);
		theParameters.setParameter("port", s_port);
		theParameters.setParameter("user", s_user);
		theParameters.setParameter("password", s_password);
		pingInterval = defaultPingInterval;
	    } 

	    catch (Exception ex) {
		// Any failure while restoring releases whatever was obtained so far and leaves this object
		// disconnected. The method then returns null instead of the saved object.
		if (myHC != null) {
		    if (myUC != null)
			myHC.forceLogoff(myUC.getUser());
		    myHC.disconnect();
		}
		myUC = null;
		myHC = null;
		theCConnection = null;
		theConObserver = null;
		theCSession    = null;
		theSessionObserver   = null;
		SessObsMngr = null;
		tmp_state.cstate = null;
	    }
	    // On success this is the object given to saveState().
	    return tmp_state.cstate;
	}
    }

    public boolean addSessionObserver
	(SessionObserverBase theSessionObserver) {
	// Without a session there is nothing to observe.
	if (theCSession == null) return false;
	try {
	    SessObsMngr = theCSession.addObserver
		(theSessionObserver);
	}

	catch (Exception ex) {
	    // A failure to add the observer is treated as a dead session. The whole connection and its
	    // pool entries are released, not just the observer.
	    if (myHC != null) {
		if (myUC != null)
		    myHC.forceLogoff(myUC.getUser());
		myHC.disconnect();
	    }
	    myUC = null;
	    myHC = null;
	    theCConnection = null;
	    theConObserver = null;
	    theCSession    = null;
	    theSessionObserver   = null;
	    SessObsMngr = null;
	    return false;
	}
	return true;
    }
}

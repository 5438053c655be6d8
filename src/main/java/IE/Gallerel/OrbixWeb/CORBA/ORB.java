/*
 * Acts as the ORB that client and server code call for object references, connections, request
 * dispatch, host identity and configuration, and it hands most server-side work to a BOA it
 * creates on demand. ORBs are built through the static init and _initialise methods, or the
 * constructors, and the first one becomes the process default in _CORBA.Orbix. Configuration is
 * read once into an OrbConfig, which many methods below consult. Host name, IP address and the
 * unknown-host flag are static, so every ORB in the JVM shares them. The connection table and the
 * BOA are created lazily, and shutdown() releases both so that later calls create fresh ones.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Activator.Activator;
import IE.Gallerel.OrbixWeb.Features.AuthenticationFilter;
import IE.Gallerel.OrbixWeb.Features.ConnectionManager;
import IE.Gallerel.OrbixWeb.Features.DiagnosticsLog;
import IE.Gallerel.OrbixWeb.Features.Filter;
import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;
import IE.Gallerel.OrbixWeb.Features.InstrumentBase;
import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.LoaderListClass;
import IE.Gallerel.OrbixWeb.Features.OrbConfig;
import IE.Gallerel.OrbixWeb.Features.SecurityPolicy;
import IE.Gallerel.OrbixWeb.Features.ServiceContextHandler;
import IE.Gallerel.OrbixWeb.Features.ServiceContextObjectList;
import IE.Gallerel.OrbixWeb.Features.ServiceContextRequestList;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.Features.ThreadFilter;
import IE.Gallerel.OrbixWeb.Features.ioCallback;
import IE.Gallerel.OrbixWeb.Features.locatorClass;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.SSL.IT_SSL;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.applet.Applet;
import java.net.InetAddress;
import java.net.URL;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Random;
import java.util.Vector;

import netscape.security.PrivilegeManager;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Current;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.ParameterDescription;
import org.omg.CORBA.portable.ObjectImpl;

//
// Proxy class representing an ORB
//

public class ORB extends singletonORB implements BOA, Stringable {

    /**
     * Holds every configuration item; the protected constructor sets it through _set_parameters,
     * while the no-argument constructor leaves it unset until set_parameters is called, and
     * methods such as pingDuringBind, unknownHost and myHost read it without a null check.
     */
    private OrbConfig _parameters;

    private int _myPid = -1;
    private String _myPidStr;
    /**
     * Diagnostics level as a bit set: diagOn() tests the value 4 and setReqTransformer prints when
     * the level is at least 2, so the default of 1 produces neither.
     */
    private int _diag = 1;
    private DiagnosticsLog _diagLog;
    private int _tx_timeout;
    /**
     * Read back by max_connect_retries(); maxConnectRetries(int) swaps in a new value and returns
     * the old one.
     */
    private int _max_connect_retries = 5;
    /**
     * Stored in inverted form from noReconnectOnFailure(boolean), so true here means a failed
     * connection may be reopened.
     */
    boolean _reconnect_on_failure = true;
    private BOA _boa;
    IT_reqTransformer _transformer;
    /**
     * Count of used slots in the three parallel arrays below; index i in each array describes the
     * same transformer entry, and slots at or beyond this count are unused.
     */
    private int _num_transformers;
    /**
     * Server names for per-server transformers; the arrays grow together in steps of 3 inside
     * setReqTransformer.
     */
    private String _trans_server[];
    private String _trans_host[];
    private IT_reqTransformer _trans_object[];
    private ioCallback _connection_callback;
    private ThreadFilter _threadFilter;
    private AuthenticationFilter _auth_filter;
    private Filter _process_filters[];
    private locatorClass _locator;
    public URL codeBase;
    private boolean _collocated;
    private ConnectTable _connect_table;
    private FactoryTable _factory;
    protected ConnectionManager _connMgr;
    protected BaseInfo _baseInfo = new BaseInfo();
    private org.omg.CORBA.Principal _user_name;
    private String _user_name_str;

    private InitService _initService;
    private URL _codeBase;
    private SecurityPolicy _securityPolicy;
    private ThreadGroup _orbThreadGroup;
    private boolean _needPrivsToMakeThread = false;
    private BaseObject _iiopProxy;
    private String _iiopProxyKey;
    private IT_SSL _ssl;
    private InstrumentBase _instrument;

    /**
     * Static, so one resolved host name, IP address and address object serve every ORB in the JVM;
     * setHostname, myHostIP and myHostname fill them.
     */
    private static String _myHost = null;
    private static String _myHostIP = null;
    private static InetAddress _myHostAddress = null;
    /**
     * Starts true and becomes false only after an address has been resolved in setHostname or
     * myHostIP; myHostIP sets it back to true when the local address cannot be read.
     */
    private static boolean _unknownHost = true; // i.e. unknown!
    /**
     * Static flag that shutdown() clears on every ORB.
     */
    private static boolean _readSystemProperties;

    /**
     * Service context handler lists, created on the first register call while sclEnabled is true
     * and dropped by enableServiceContextList.
     */
    private ServiceContextRequestList perRequestSCL;
    private ServiceContextObjectList perObjectSCL;
    private boolean sclEnabled = false;

    //
    // Create a new ORB
    //

    public ORB() {
	// The no-argument constructor claims the default slot in _CORBA.Orbix if it is free, and
	// throws INITIALIZE when the existing default has an activator.
	checkDefaultOrbInit(this);
	JvmSupport.printBanner(this);
    }

    //
    // Protected constructor used by the static ORB initialisation
    //
    
    protected ORB(Applet applet, String argv[], Properties prop) {
	// No default-ORB check here; _create_orb makes it after construction, so a subclass calling
	// this constructor directly does not become _CORBA.Orbix.
	_set_parameters(applet, argv, prop);	
    }

    public String toShortString() {
	// The default ORB prints under its global name so log lines show whether they came from
	// _CORBA.Orbix or from another instance.
	if(_CORBA.Orbix == this)		
	    return "_CORBA.Orbix";     
        else
	    return "ORB@" + hashCode();
    }
    public String toString() {
        return toShortString();
    }

    public void connectionMgr(ConnectionManager connectionMgr) {
	_connMgr = connectionMgr;
    }

    public final ConnectionManager connectionMgr() {
	return _connMgr;
    }

    //
    // closeConnection() -- close the connection to objref's server
    //

    public boolean closeConnection(org.omg.CORBA.Object objref) {
        // The reference is converted to the ORB's own object type to obtain the key under which
        // the connection table stores its channel.
        BaseObject baseRef = (BaseObject) _OrbixWeb.Object(objref);
        return connect_table().closeConnection( baseRef._get_key() );
    }

    // 
    // hasValidOpenChannel() -- true if passed object referance
    //                        already has a connection established
    //

    public boolean hasValidOpenChannel(org.omg.CORBA.Object objref) {
        return hasValidOpenChannel(_OrbixWeb.Object(objref));
    }

    public boolean hasValidOpenChannel(ObjectRef objref) {
        // An open channel is looked up by the object key, so two references with the same key
        // share one channel.
        String key = ((BaseObject)objref)._get_key();
	return connect_table().is_open(key);
    }

    //
    // string_to_object() -- OMG operation to translate an object string (IOR) into
    //                       an object reference. If the key is local, a
    //                       local object is returned.
    //

    public org.omg.CORBA.Object string_to_object(String s) {
	String key=s;
	// A stringified IOR is parsed so that the local search uses its object key; any other string
	// is treated as the key itself.
	if(s.startsWith("IOR:")) {
	    IOR ior = new IOR(s);
	    // The deprecated String(byte[], int) constructor makes each byte one char with high byte
	    // 0, so key bytes map one to one onto chars.
	    key=new String(ior.objectKey(), 0);
	}
        // An object already present in this process is returned directly, and the factory only
        // builds a remote proxy when no local object matches; the factory receives the original
        // string, not the extracted key.
        org.omg.CORBA.Object ret =
                BaseObject._localObjectSearch(key, true, this);
	if(ret!=null) {
	    return ret; }
	else
	    return _factory.New(s);
    }

    //
    // string_to_object(objName, host, port, intStr, svrName, markerName)
    //                  Translate string for object
    //                  described with args into object ref.
    //                  Checks for a local object first.
    //

    public org.omg.CORBA.Object string_to_object(
					  String objName,
                                          String host, String port,
					  String intStr, String svrName, String markerName) {
        // Builds the same key string a local object would carry, so the local search can match it
        // before a remote reference is made.
        String s = BaseObject._objref_assemble(objName, port,
					       intStr, host,
					       svrName, markerName);
	org.omg.CORBA.Object ret =
	    BaseObject._localObjectSearch(s, true, this);
	if(ret!=null) {
	    return ret; }
	else
	    return _factory.New(objName, host, port, intStr, svrName, markerName);
    }

    //
    // object_to_string() -- Standard OMG call to stringify an object.
    //

    public String object_to_string( org.omg.CORBA.Object b ) {
	// A null reference cannot be stringified and is reported as an invalid object reference with
	// error 10024, before any work is completed.
	if ( b == null )
	     throw new INV_OBJREF(
		ErrorMsgs.getMessage(10024, null),
		10024,
		CompletionStatus.COMPLETED_NO);

	return _OrbixWeb.Object(b)._object_to_string();
    }

    public boolean isBaseInterfaceOf( org.omg.CORBA.Object b,
		            String idlclsname )
    {
        if (b == null || idlclsname == null)
            return false;

        // Only the repository ids the object lists in _ids() are compared, each by exact string
        // match; a null object, name or id list gives false.
        String ora_interfaces[] = ((ObjectImpl)b)._ids();
        if (ora_interfaces == null)
            return false;

        /* fast version - just matches type id */
        for(int i = 0; i < ora_interfaces.length; i++)
            if(idlclsname.equals(ora_interfaces[i]))
                return true;
        return false;
    }

    public boolean isBaseInterfaceOf( String b,
                        String idlclsname )
    {
        if (b == null || idlclsname == null)
            return false;

        String ora_interfaces[] = null;
        try {
            // The class is loaded by name and instantiated through its no-argument constructor
            // just to read its ids; any failure, such as a missing class, a failing constructor or
            // a class that is not an ObjectImpl, gives false.
            ora_interfaces = ((ObjectImpl)Class.forName(b).newInstance())._ids();
          }
        catch( java.lang.Exception e) {
		return false;
	}
        if (ora_interfaces == null)
            return false;

        for(int i = 0; i < ora_interfaces.length; i++)
            if(idlclsname.equals(ora_interfaces[i]))
                return true;
        return false;
    }

    /**
     * baseInterfacesOf()
     * @return - array of interface names
     */

    public String[] baseInterfacesOf( String b) {

        try {
            // Same instantiation as isBaseInterfaceOf(String, String), but a failure returns null
            // instead of an empty array.
            return ((ObjectImpl)Class.forName(b).newInstance())._ids();
        }
        catch( java.lang.Exception e) {
                return null;
        }
    }       

    public int setDiagnostics( int level ) {
	// Returns the previous level so a caller can restore it later.
	int prev = _diag;
	_diag = level;
	return prev;
    }

    public final int diag() {
	return _diag;
    }
    
    public void setDiagnosticsLog(DiagnosticsLog diagLog) {
	_diagLog = diagLog;
    }

    public DiagnosticsLog log() {
	// Created on first use, so log() never returns null even when no log was set.
	if (_diagLog == null)
	    _diagLog = new DiagnosticsLog();
	return _diagLog;
    }

    public void log( String s, boolean dump ) {
	log().orbEntry( this, s, dump );
    }

    public boolean diagOn() {
		// Only bit value 4 of the level enables ORB log entries; for example level 5 turns them on
		// and level 3 does not.
		if((_diag & 4) == 0) {
			return false;
		} else {
			return true;
		}
	}

    //
    // pingDuringBind() -- Sets the pingDuringBind configuration item,
    //                     returns the previous setting
    //

    public boolean pingDuringBind(boolean ping) {
        // The previous value is read before the new one is written, so the caller gets the old
        // setting back.
        boolean oldping = _parameters.getPingDuringBind();
	_parameters.setConfigItem("pingDuringBind",
                                  String.valueOf(ping));
        return oldping;
    }

    //
    // defaultTxTimeout() -- Sets the default timeout value,
    //                       returns the previous value
    //

    public int defaultTxTimeout(int timeout) {
	// Only stored and returned through tx_timeout(); this class never reads it itself.
	int oldtimeout = _tx_timeout;
	_tx_timeout = timeout;
	return oldtimeout;
    }

    protected final int tx_timeout() {
	return _tx_timeout;
    }

    public int maxConnectRetries(int r) {
 	int oldmax = _max_connect_retries;
        _max_connect_retries = r;
        return oldmax;
    }

    protected final int max_connect_retries() {
    	return _max_connect_retries;
    }

    public boolean noReconnectOnFailure(boolean b) {
	boolean was = _reconnect_on_failure;
	// The argument means "do not reconnect", so it is stored negated, and the return value is the
	// previous "do not reconnect" setting: if reconnecting was allowed, false is returned.
	_reconnect_on_failure = !b;
	return was ? false : true;
    }

    protected boolean reconnect_on_failure() {
	return _reconnect_on_failure;
    }

    public void reSizeConnectionTable(int size) {
	// connect_table() creates the table if needed, so resizing works before the first connection.
	connect_table().setMaxSize(size);
    }

    public void set_principal( String s) {
        _user_name = new Principal( s);
    }

    public void set_principal( org.omg.CORBA.Principal p) {
        _user_name = p;
    }

    public org.omg.CORBA.Principal get_my_principal() {
	// get_principal_string() fills _user_name as a side effect when it is still null, so this
	// method returns the user name principal, or "nobody" when none can be read.
	if (_user_name == null) {
	    get_principal_string();
	}
        return _user_name;
    }
    
    public org.omg.CORBA.Principal get_principal() {
	org.omg.CORBA.Principal p=null;
	// A principal known to the BOA, such as the caller of the current server request, wins over
	// this process's own user name.
	if(_boa!=null)
	   p = _boa.get_principal();
	if(p==null) {
	   p = get_my_principal();
	}
	return p;
    }

    public String get_principal_string() {
        String principal=null;
	// The BOA's principal string wins, then a cached string, and only then is the user name
	// resolved.
	if(_boa!=null)
	  principal = _boa.get_principal_string();
	if(principal!=null)
	    return principal;
	else
	  if(_user_name_str!=null)
	      return _user_name_str;
	  else
	    if(_user_name==null){
		// Inside an applet sandbox the user.name property is not read at all, so applets always
		// get "nobody" unless a principal was set.
		boolean securityAllowsGet = false;
		if (!runningInApplet()) {
		    securityAllowsGet = true;
		}
              try {
		  if(securityAllowsGet)
		    principal = System.getProperty("user.name");
		  }
              catch(Exception e) { // security
                  System.out.println("[OrbixWeb: browser security policy denied access to user name, using 'nobody']");
              }
              if(principal==null) // if not resolved, 
		 principal="nobody";  // make it nobody.
	      // A user name of "?" is treated the same as a missing one.
	      if(principal.equals("?"))
		 principal="nobody";
              // The principal object and its string are cached together, so later calls return the
              // string without reading the property again.
              _user_name= new Principal( principal);
	      _user_name_str = principal;
	      return principal;
            }
	    else 
              // just get the string
	      {
		   // A principal set through set_principal is converted from its access name bytes, each
		   // byte becoming one char, and the string is cached.
		   _user_name_str = 
		       new String(
			   _OrbixWeb.Principal(_user_name).access_name(),
			   0);
		   return _user_name_str;
		}
    }

   //
   // create_operation_list() -- Dynamic Invocation Interface operation
   //                            for producing a Named Value List for
   //                            the parameters of an operation given
   //                            an IFR definition.
   //

    public org.omg.CORBA.NVList create_operation_list(
			OperationDef oper ) {

	// With no operation definition there is no list to build, so null is returned.
	if(oper == null)
		return null;

	ParameterDescription pdl[] = oper.params();
	int size = pdl.length;
	// One value is added per parameter, in the order the operation definition gives, each holding
	// an Any that has only the parameter type set.
	NVList max = new NVList(size);
	
	for(int i = 0; i<size; i++) {
	    /* empty any  */
	    Any a = new Any();
	    a.type(pdl[i].type);
	    /* parameter mode is 0-based, argument flags are 1-based */
	    max.add_value(pdl[i].name, a, pdl[i].mode.value() + 1);
	}
	return max;
    }

   //
   // send_multiple_requests_deferred()
   //


    public void send_multiple_requests_deferred(org.omg.CORBA.Request req[] ) {

	// A null array is rejected, while null elements inside it are skipped.
	if(req == null)
	    throw new BAD_PARAM();
	// Each request is sent deferred in array order; the replies are collected later through
	// get_next_response or poll_next_response.
	for(int i=0; i<req.length; i++) {
	    if(req[i] != null)
		req[i].send_deferred();
	}
    }

   //
   // send_multiple_requests_oneway()
   //

   public void send_multiple_requests_oneway(org.omg.CORBA.Request req[] ) {

	if(req==null)
	    throw new BAD_PARAM();
	for(int i=0; i<req.length; i++) {
	    if(req[i] != null)
		req[i].send_oneway();
	}
    }


    //
    // get_next_response() -- blocks on the first connection in the table;
    //                        if there is none, sleeps and retries
    //

    public org.omg.CORBA.Request get_next_response() {
	// Loops until a connection exists; while the table is empty it waits 500 ms on this ORB's
	// monitor and tries again.
	while( true ) {
	    Enumeration e = connect_table().elements();
	    try {
		// Only the first connection in the table is asked for a reply, and this call blocks until
		// that connection has one.
		return ((ClientConnection)e.nextElement()).get_any_response();
	    }
	    catch(NoSuchElementException ex) {
		// just sleep for now
		synchronized(this) {
		    try {
			// An interrupt only ends the current wait early; the loop goes on.
			wait(500);
		    } catch(InterruptedException ipe) {}
		}
	    }
	}
    } // get_next_response

    //
    // poll_next_response() --
    //

    public boolean poll_next_response() {
	// same as get_next_response but gives a true or 
	// false result
	Enumeration e = connect_table().elements();
	try {
	    // Polls each connection in turn and stops at the first one with a reply; when every
	    // connection has been polled without one, nextElement throws and false is returned, which
	    // also happens at once on an empty table.
	    while(!((ClientConnection)e.nextElement()).poll_any_response()) {}
	    return true;
	}
	catch(NoSuchElementException ex) {
	    return false;
	}
    }


    //
    // setMyReqTransformer() -- Per-client request transform function
    //

    public synchronized IT_reqTransformer setMyReqTransformer(IT_reqTransformer func) {
	// A client-wide transformer set here masks every per-server transformer in getTransformer;
	// passing null restores the per-server lookup.
	IT_reqTransformer was = _transformer;
	_transformer = func;
	return was;
    }

    public final IT_reqTransformer getMyReqTransformer() {
	return _transformer;
    }

    public synchronized void setReqTransformer(IT_reqTransformer func, 
		                 String serverName, String hostname) {
	if(serverName == null)
		return;

	// An entry matches when the server names are equal and the host is either null on both sides
	// or compares equal through the connection table; a match is replaced in place and no new slot
	// is used.
	for (int i=0;i<_num_transformers;i++) {
		if (
		    (serverName.equals(_trans_server[i])) &&
		    ((hostname == null && _trans_host[i] == null) ||
		     (hostname != null) &&
		     connect_table().HostCompare(hostname, _trans_host[i]))
		    ) {
		    // replace
		    _trans_object[i] = func;
			if(_diag >=2)
				System.out.println(
					"-- Replacing transformer for server '" + 
						serverName + 
						"' on host '" + hostname + 
							"'");
		    return;
		}
	}

	// no entry to replace so extend cache
	if (_trans_host == null ||
	    _num_transformers >= _trans_host.length) {
	    // The arrays grow by 3 slots: the first add allocates 3, and the fourth add grows them to
	    // 6, copying the used slots across.
	    int size = 3;
	    if (_trans_host != null)
		size += _trans_host.length;
	    String temp_trans_host[] = new String[ size ];
	    String temp_trans_server[] = new String[ size ];
	    IT_reqTransformer temp_trans_object[] = new IT_reqTransformer[ size ];

	    // Only the used slots are copied; with no entries yet there is nothing to copy.
	    if (_num_transformers > 0) {
		System.arraycopy(_trans_host, 0, 
				 temp_trans_host, 0, 
				 _num_transformers);
		System.arraycopy(_trans_server, 0,
				 temp_trans_server, 0,
				 _num_transformers);
		System.arraycopy(_trans_object, 0,
				 temp_trans_object, 0,
				 _num_transformers);
	    }
	    _trans_host = temp_trans_host;
	    _trans_server = temp_trans_server;
	    _trans_object = temp_trans_object;
	}

	// add entry 

				if(_diag >=2)
					System.out.println(
					 "-- Adding transformer for server '" + 
						 serverName + 
						 "' on host '" + 
							hostname + 
							 "'");
                       // The new entry takes the first free slot in all three arrays and the count
                       // then moves past it.
                       _trans_server[_num_transformers] = serverName;
	               _trans_host[_num_transformers] = hostname;
        	       _trans_object[_num_transformers] = func;
                       _num_transformers++;
    }

    public synchronized IT_reqTransformer getTransformer(String serverName, String hostname) {
	// if we have a global one, it masks all others
	if (_transformer != null)
	    return _transformer;

	// otherwise search 
	// locate server transformer if it exists, with a generic one
	IT_reqTransformer exact_server = null;

	// A host-specific match returns at once, while a generic entry with a null host is remembered
	// as the fallback; serverName must be non-null once any entry exists, because equals is called
	// on it.
	for (int i=0;i<_num_transformers;i++)
	    if (serverName.equals(_trans_server[i])) {
		// server exists, but is host-specific ?
		if (_trans_host[i] != null &&
		    connect_table().HostCompare(_trans_host[i], hostname))
		    return _trans_object[i]; // host-specific 
		else
		if (_trans_host[i] == null) // generic
		    exact_server = _trans_object[i];
	    }
	// found fall back generic
	return exact_server;
    }

    public void setHostPort(String svrName, int port) {
        connect_table().setHostPort(svrName, port);
    }
    
    public int getHostPort(String svrName) {
	return connect_table().getHostPort(svrName);
    }

    public boolean unknownHost() {
	// The static flag is checked first, then whichever cached value the IORs will carry: the IP
	// address when IORs use DNS, else the host name.
	if (_unknownHost) {
		return true;
	}
	if (_parameters.get_IORS_USE_DNS()) {
		if (_myHostIP == null) {
			return true;
		}
        } else {
		if (_myHost == null) {
			return true;
		}	
	}
	return false;
    }

    /**
     * myHost()
     */

    public void myHost(String hostname) {
      _parameters.setConfigItem("IT_LOCAL_HOSTNAME",hostname);
    }

    public void setHostname(String s) {
        // A null or empty name clears the cached host, IP and address so that the next lookup
        // resolves them again; the unknown-host flag is left as it is.
        if (s == null || s.equals("")) {
            // setHostname(null) to enforce resolution
            _myHostAddress = null;
            _myHostIP = null;
            _myHost = null;
        } else {
            // fill in IP address
            _myHost = s;
            // The supplied name is kept even when it cannot be resolved, and only a successful
            // lookup marks the host as known.
            try {
                _myHostAddress = InetAddress.getByName(_myHost);
                _myHostIP = _myHostAddress.getHostAddress();
                _unknownHost = false;

            } catch(Exception e) {
                System.out.println(
                    "[OrbixWeb warning: not allowed to resolve IP address of " +
                    _myHost+ "]");
                    // IP address unknown, so IORs must use the host name
                _myHostAddress = null;
                // When the name cannot be resolved the IP falls back to the loopback address, and
                // IORs are switched to DNS so they carry the host name instead of that loopback
                // IP.
                _myHostIP = "127.0.0.1";
                _parameters.setConfigItem("IT_IORS_USE_DNS","true");
            }
        }
    }

    public String proxyHost() {
	if(_boa!=null)
            return _boa.proxyHost();
	else
	    return null;
    }

    public int proxyPort() {
        if(_boa!=null)
            return _boa.proxyPort();
	else
            return 0;
    }

    public void setProxyServer(String svrName, int port) {
        BOA_init().setProxyServer(svrName, port);
    }

    public void enableProxyServer(boolean b) {
        BOA_init().enableProxyServer(b);
    }

    public DaemonMgr myDaemon() {
       return BOA_init().myDaemon();
    }

    public String myHost() {
        // A configured proxy host replaces the local host in IORs, so it wins over both the IP
        // address and the host name.
        if ( _boa != null && _boa.proxyHost() != null ) {
            // IOR will contain proxy host name instead of local host
            return _boa.proxyHost();
        }

	// The IORS_USE_DNS setting chooses between the numeric address and the host name.
	if (!_parameters.get_IORS_USE_DNS()) {
		return myHostIP();
	} else {
		return myHostname();
	}
    }

    public String myHostIP() {
	if (_boa != null && _boa.proxyHost() != null) {
		// IOR will contain proxy host name instead of local host
		return _boa.proxyHost();
	}
	String myHostname = null;
    String localHostname = null;
	// A cached IP is returned at once, so the local address is resolved at most once until
	// setHostname clears it.
	if (_myHostIP != null)
		return _myHostIP;
    // When IT_LOCAL_HOSTNAME is configured it is written back through myHost(String) and the
    // cached IP is returned as it stands, without resolving the local address.
    if (!(localHostname = _parameters.get_LOCAL_HOSTNAME()).equals("")) {
      myHost(localHostname);
      return _myHostIP;
    }

	// resolve our IP address
	try {
		// Falls back to asking the JVM for the local host; a refusal, as in a browser sandbox,
		// leaves the loopback address and marks the host unknown.
		_myHostAddress = InetAddress.getLocalHost();
		_myHostIP = _myHostAddress.getHostAddress();
		_unknownHost = false;


	} catch(Exception e) {
		System.out.println(
		    "[OrbixWeb warning: not allowed to get the local IP address: callbacks are not possible in this browser]");
		_myHostAddress = null;
		_myHostIP = "127.0.0.1";
		_unknownHost = true;
	}
	return _myHostIP; // may be null
    }

    public String myHostname() {
	String hostname = null;
	if (_boa != null)
		hostname = _boa.proxyHost();
	if (hostname != null) {
		// IOR will contain proxy host name instead of local host
		return hostname;
	}

	// The cached name is used when present, and a configured IT_LOCAL_HOSTNAME takes priority over
	// resolving the name.
	if (_myHost != null)
		return _myHost;

    String localHostname = null;
    if (!(localHostname = _parameters.get_LOCAL_HOSTNAME()).equals("")) {
      myHost(localHostname);
      return _myHost;
    }

	/** make sure myHostIP has been called first */
	myHostIP(); // resolves _myHostAddress
	// myHostIP() must run first because it fills _myHostAddress; without an address the name is
	// "localhost".
	if (_myHostAddress == null)
		_myHost = "localhost";
	else {
		try {
			// A name with no dot, or whose only dot is its first character, counts as unqualified
			// and is completed with LOCAL_DOMAIN when one is configured.
			hostname = _myHostAddress.getHostName();
            // check if fully qualified host name
			if (hostname.indexOf(".") <= 0) {
              	// For example, host "node7" with domain "lan" becomes "node7.lan" if that name
              	// resolves, and otherwise the IP address is used.
              	String localDomain = _parameters.get_LOCAL_DOMAIN();
            	if (!localDomain.equals("")) {
                	//
                	// try to figure if fully qualified name can be resolved.
		    		// build and test fully qualified version of name
		        	// any failure => fall back to the IP address
                	//
            		String fullQualName= hostname + "." + localDomain;

					// Any lookup failure counts as an unresolvable name, so the IP address is used
					// in its place.
					boolean dnsOK = false;	
                	try {
						dnsOK = (InetAddress.getByName(fullQualName) != null);
                	} catch (Exception ex) {
                  		dnsOK = false;   
					}

                	if (!dnsOK) {
                  		hostname = myHostIP();// fully qualify failed, set to IP
                	} else 
                  		hostname = fullQualName;
				}
			}	
		}
		catch(SecurityException sec) {
			System.out.println(
			"[OrbixWeb warning: not allowed to resolve my hostname, using IP address instead]");
			hostname = myHostIP();
		}
		// The result is cached in the static field, so every ORB in the JVM sees the same name
		// afterwards.
		_myHost = hostname;
	}
	return _myHost;
    }

    public final int myPid() {
	// The value -1 marks "not yet chosen"; a random 16-bit value, 0 to 65535, is added to a fixed
	// base, so the result lies between -889275714 and -889210179 and never equals -1.
	if (_myPid == -1) {
		Random gen = new Random();
		_myPid = (gen.nextInt() & 0x0000ffff) + -889275714;
	}
	return _myPid;
    }

    public final void myPid(int pid) {
	_myPid = pid;
	// The cached string form is cleared so that myPidStr() rebuilds it from the new value.
	_myPidStr = null;
    }

    public String myServer() {
	// A server reports its BOA's server name; a plain client uses its process id string instead.
	if(_boa != null)
	    return _boa.myServer();
	else
	    return myPidStr();
    }

    protected String myPidStr() {
	// Built once from myPid() and cached until myPid(int) clears it.
	if (_myPidStr == null)
	    _myPidStr = new String(String.valueOf(myPid()));
	return _myPidStr;
    }

    public String[] list_initial_services() {
	return initService().list();
    }

    public org.omg.CORBA.Object resolve_initial_references(String key) throws InvalidName {
	// A key with no entry in the initial service table raises InvalidName; otherwise the resolved
	// string is turned into a reference, which may be local.
	if (initService().resolve(key) == null)
		throw new InvalidName();
	return string_to_object(initService().resolve(key));
    }
    
    public void initialise_references()   {
        initService().initialise(this); 
    }

    public InitService initService() {
        // Created on first use, so initial references work without an explicit set-up call.
        if (_initService == null) {
            _initService = new InitService(this);
        }
        return _initService;
    }

    public String makeIOR(String host, int port, String type_id,
                          String svc, String marker, String key) {
        return initService().makeIOR(host, port, type_id, svc, marker, key);
    }

    public String makeIOR(String host, int port, byte [] objectKey, String type_id) {
        return initService().makeIOR(host, port, objectKey, type_id);
    }

    //
    // collocated() -- true if the reference satisfies op. in client&server
    //
    public boolean collocated() {
	return _collocated;
    }

    public boolean collocated(boolean b) {
	boolean had = _collocated;
	_collocated = b;
	return had;
    }

    public int processNextEvent() {	
	return BOA_init().processNextEvent();
    }

    public boolean processRequest(ServerRequest request) {
        return BOA_init().processRequest( request );
    }

    public int processNextEvent(int microseconds) {
	return BOA_init().processNextEvent(microseconds);
    }

    public int processEvents(int microseconds) {
	return BOA_init().processEvents(microseconds);
    }

    public int processEvents() {
	return BOA_init().processEvents();
    }

    public boolean isEventPending() {
        return BOA_init().isEventPending(); 
    }

    public void impl_is_ready(String svrName, int svrActivation) {
	BOA_init().impl_is_ready(svrName, svrActivation);
    }

    public void impl_is_ready(int svrActivation) {
	BOA_init().impl_is_ready(svrActivation);
    }

    public void impl_is_ready(String svrName) {
	BOA_init().impl_is_ready(svrName);
    }

    public void impl_is_ready( ) {
	BOA_init().impl_is_ready();
    }

    public void deactivate_impl(String svrName) {
	BOA_init().deactivate_impl(svrName);
    }

    public void obj_is_ready(org.omg.CORBA.Object objRef, String markerName, 
	int svrActivation) { 
	BOA_init().obj_is_ready( objRef, markerName, svrActivation);
    }

    public void obj_is_ready(org.omg.CORBA.Object objRef, String markerName) {
        BOA_init().obj_is_ready(objRef, markerName); 
    }

    public void deactivate_obj(org.omg.CORBA.Object objRef) {
	BOA_init().deactivate_obj(objRef);
    }

    public String myImplementationName() {
	return BOA_init().myImplementationName();
    }

    public String myMarkerName() {
	return BOA_init().myMarkerName();
    }

    public String myMarkerPattern() {
	return BOA_init().myMarkerPattern();
    }

    public short myActivationMode() {
        return BOA_init().myActivationMode();
    }

    public org.omg.CORBA.Object checkServerObjectTable(
		                            String objectKey,
					    boolean assoc ) {
	// Without a BOA no server objects exist, so there is nothing to find.
	if (_boa == null)
	    return null;
	return _boa.checkServerObjectTable( objectKey, assoc );
    }

    public org.omg.CORBA.Object create(
	byte reference_data[], String type_id, String markerName) {
	throw new NO_IMPLEMENT();
    }

    public byte[] get_id( org.omg.CORBA.Object servant ) {
	throw new NO_IMPLEMENT();
    }

    // Removes a server-side object via the BOA.

    public void dispose( org.omg.CORBA.Object o ) {
	BOA_init().dispose(o);
    }

    public void change_implementation (
		  org.omg.CORBA.Object obj,
                  String impl_name
		) {
	BOA_init().change_implementation(obj, impl_name);
    }

    //
    // anyClientsConnected() -- Are any direct clients still connected
    //                          to a server side ?
    //

    public boolean anyClientsConnected() {
        return BOA_init().anyClientsConnected();
    }

    //
    // numClientsConnected() -- Number of clients connected to
    //                          a server side
    //

    public int numClientsConnected() {
        return BOA_init().numClientsConnected();
    }

    public boolean setNoHangup(boolean b) {
        return BOA_init().setNoHangup(b);
    }

    public boolean noHangup() {
	return BOA_init().noHangup();
    }

    public void setServerName(String s) {
	BOA_init().setServerName(s);
    }

    public void activator(Activator act) {
	BOA_init().activator(act);
    }
    
    public Activator activator() {
	// Without a BOA there is no activator, and returning null here avoids creating a BOA just to
	// answer the question; checkDefaultOrbInit and _create_orb rely on this.
	if (_boa == null) {
		return null;
	}
	return BOA_init().activator();
    }
   
    public void continueThreadDispatch(org.omg.CORBA.Request req) {
        BOA_init().continueThreadDispatch(req);
    }

    public String myImpRepPath() {
	throw new NO_IMPLEMENT();
    }
    public String myIntRepPath() {
	throw new NO_IMPLEMENT();
    }

    public String myMethodName() {
	if (_boa != null)
		return _boa.myMethodName();
	else
		return "";
    }

    public boolean propagateTIEdelete(boolean b) {
	throw new NO_IMPLEMENT();
    }

    public boolean filterBadConnectAttempts( boolean newvalue ) {
        return BOA_init().filterBadConnectAttempts(newvalue);
    }

    public boolean enableLoaders(boolean b) {
        return BOA_init().enableLoaders(b);
    }

    public boolean doUseLoaders() {
        return BOA_init().doUseLoaders();
    }

    public org.omg.CORBA.Object tryLoaders( String marker, 
			 String objectKey, boolean expect ) {
	 return BOA_init().tryLoaders(marker, objectKey, expect);
    }

    public short changeObjectMarker(String old_marker, String new_marker,
		      String object_name) {
	// Without a BOA no marker can be changed and 0 is returned.
	if (_boa == null)
	   return 0;
	else
	   return _boa.changeObjectMarker( old_marker, new_marker, object_name );
    }

    //
    // finalize() -- called by the garbage collector; shuts the ORB down
    //

    public void finalize() {
	// Garbage collection of the ORB shuts it down as an incomplete shutdown.
	if(diagOn()) {
	    log("finalizing", false);
	}
	shutdown(false);
    }

    //
    // shutdown() -- releases the connection table and shuts down the BOA
    //

    public synchronized void shutdown(boolean completed) {
	// Synchronized on the ORB, the same monitor connect_table() uses to create the table, so a
	// table cannot be created while it is being released.
	if(diagOn()) {
	    log("shutdown called", false);
	}

	// The field is cleared after the table shuts down, so a later connect_table() call builds a
	// new, empty table.
	if(_connect_table!=null) {
	    _connect_table.shutdown();
	    _connect_table = null; }
	// The BOA is shut down before it is dropped, and BOA_init() creates a new one on the next
	// server call.
	if(_boa!=null) {
	    _boa.shutdown(completed);
	}
	_boa = null;

	// if _CORBA.Orbix, can re-initialise
	if (this == _CORBA.Orbix) {
		// Clearing the default lets the next ORB constructed become _CORBA.Orbix.
		_CORBA.Orbix = null;
	}
	// The static flag is cleared for every ORB, not only for this instance.
	_readSystemProperties = false;
    }

    public void unregisterIOCallback() {
	    _connection_callback = null;
    }

    public void registerIOCallback(ioCallback cb) {
	    _connection_callback = cb;
    }

    public SecurityPolicy getSecurityPolicy() {
      return _securityPolicy;
    }

    protected final ioCallback connection_callback() {
	    return _connection_callback;
    }

    public final ThreadFilter threadFilter() {
	    return _threadFilter;
    }

    public final void threadFilter(ThreadFilter t) {
	    _threadFilter = t;
    }

    public final AuthenticationFilter auth_filter() {
	    return _auth_filter;
    }

    public final void auth_filter(AuthenticationFilter a) {
	    _auth_filter = a;
    }

    public final Filter[] process_filters() {
	    return _process_filters;
    }

    public final void process_filters (Filter a[]) {
	    _process_filters = a;
    }

    public Current get_current() {
	return BOA_init().get_current();
    }


    public void set_current(ServerRequest request) {
        BOA_init().set_current(request);
    }

    public void connect(
		  org.omg.CORBA.Object objref) {
        BOA_init().connect(objref);
    }

    public void connect(org.omg.CORBA.Object objref,
		  String marker) {
        BOA_init().connect(objref, marker);
    }

    public void connect(org.omg.CORBA.Object objref, LoaderClass lcls) {
        BOA_init().connect(objref, lcls);
    }

    public void connect(org.omg.CORBA.Object objref,
                         String marker, LoaderClass lcls) {
        BOA_init().connect(objref, marker, lcls);
    }


    public void disconnect(org.omg.CORBA.Object objref) {
        BOA_init().disconnect(objref);
    }

    public Vector serverObjects(String markername) {
        return BOA_init().serverObjects(markername);
    }

    public Thread connectThread() {
	return BOA_init().connectThread();
    }

    public IT_SSL SSL_init() {
        // Each call creates a new SSL object and replaces any earlier one.
        _ssl =  new IT_SSL(this);
	return _ssl;
    }

    public boolean sslEnabled() {
        if (_ssl == null)
            return false;
        else return true;
    }

    public final IT_SSL SSL() {
        return _ssl;
    }
    
    public final void SSL(IT_SSL ssl) {
            _ssl= ssl;
    }
    
    public final boolean hasSSL() {
        if ( _ssl == null)
            return false;
         // SSL counts as available only when an SSL object exists and reports itself installed;
         // sslEnabled() checks only that the object exists.
         return _ssl.SSLIsInstalled();
    }

    public final InstrumentBase Instrument() {
	return _instrument;
    }

    public final void RegisterInstrumenter(InstrumentBase i) {
       _instrument=i; 
    }

    public final void UnregisterInstrumenter() {
       _instrument=null; 
    }

    /** 
     * Implementation is the same as JvmSupport.runningInApplet
     * except that it uses _codeBase if known, instead of looking
     * for call stack evidence. This is useful because the call stack
     * evidence won't be there if an applet creates a listening 
     * connection in a separate thread (as is often done).
     */
    public boolean runningInApplet()
    {
	// With sandbox detection turned off in the configuration the ORB never treats itself as an
	// applet.
	if(!config().get_DETECT_APPLET_SANDBOX())
	    return false;       
	// A known code base, set from the applet in _set_parameters, is enough; otherwise JvmSupport
	// decides.
	if (_codeBase == null && !JvmSupport.runningInApplet())
	    return false;
	return true;
    }


    /**
     * Method: codeBase()
     * @return - code base URL of the hosting applet
     */
    public final URL codeBase() {
	return _codeBase;
    }

    //
    // getOrbThreadGroup() -- return ORB thread group
    //

    public ThreadGroup getOrbThreadGroup() {

	// The group is chosen once and cached, so later calls do not repeat the privilege request.
	if (_orbThreadGroup != null) {
	    return _orbThreadGroup;
	}

	// Reset before deciding, so the flag is true only when a new group is created below.
	_needPrivsToMakeThread = false;

	// get capacity to create group
	boolean proceed = true;
	// The ORB's own group is used only when enabled in the configuration and, inside an applet,
	// only when extended capabilities are both configured and present.
	if (!config().get_USE_ORB_THREADGROUP()) {
	    proceed = false;
	} 
	// Inside an applet both the configuration and the browser must allow extended capabilities.
	if (runningInApplet()) {
	   if (!config().get_USE_EXTENDED_CAPABILITIES()) {
	      proceed = false;
	   }
	   else if(!JvmSupport.hasNetscapeCapabilities()) {
	      proceed = false;
	   }
	}
	// When a dedicated group is not allowed, ORB threads join the caller's thread group.
	if (!proceed) {
	    // get member in existing group
	    _orbThreadGroup = Thread.currentThread().getThreadGroup();
	    return _orbThreadGroup;
	}

	/** 
	    try to create the group Catch
		security exception if
		cannot. 
	*/ 

	try {
	    // Group access privilege is requested before walking up the thread group tree; a refusal
	    // lands in the catch block below.
	    PrivilegeManager.enablePrivilege("UniversalThreadGroupAccess");
	    ThreadGroup tg =
	        Thread.currentThread().getThreadGroup();
	    ThreadGroup tgt = tg;
	    // Climbs from the current group towards the root and stops at the first group named
	    // "main"; if none has that name the new group is placed under the root.
	    while (tg != null) {
	        String name = tg.getName();
	        if (name != null && name.equals("main")) {
		    tgt = tg;
		    break;
	        }
	        tgt = tg;
	        tg = tg.getParent();
	    }
	    // Threads made in this group need the same privilege, which the flag records for callers.
	    _orbThreadGroup = new ThreadGroup(tgt, "OrbixWeb Thread Group");
	    _needPrivsToMakeThread = true;
	} 
	catch (Exception e) {
	   // Any failure, including a denied privilege, falls back to the caller's thread group with
	   // the flag left false.
	   _orbThreadGroup = Thread.currentThread().getThreadGroup();
	}

	return _orbThreadGroup;
    }

    public boolean needPrivsToMakeThread() {
		// The group is chosen first because that choice is what sets the flag.
		getOrbThreadGroup();
		return _needPrivsToMakeThread;
    }

    //
    // init(Applet a, Properties p) Returns an ORB configured from
    //   the Applet parameters and the properties p
    //
    public static synchronized org.omg.CORBA.ORB init (Applet app, Properties p) {
	// Synchronized on the class, so concurrent init calls cannot both claim the default ORB slot.
	return _initialise(app, null, p);
    }

    //
    // init(String args[], Properties p) Returns an ORB after reading
    //   the command line paramters in args and the properties p.
    //
    public static synchronized org.omg.CORBA.ORB init(java.lang.String[] args, Properties p) {
	return _initialise(null, args, p);
    }

    //
    // init(Properties p) Returns an ORB configured with the properties in p
    //
    public static synchronized org.omg.CORBA.ORB init(Properties p) {
	return _initialise(null, null, p);
    }

    //
    // METHOD: init() returns the default singleton ORB
    //
    public static org.omg.CORBA.ORB init() {
	// Returns a shared singletonORB instance, not a full ORB; it is created on the first call and
	// this method is not synchronized.
	if (_singletonORB == null) {
	    _singletonORB = new singletonORB();
	}
	return _singletonORB;
    }

    public void set_parameters (
		java.lang.String[] args, 
		Properties p) 
    throws INITIALIZE
    {	
	_set_parameters(null, args, p);
    }

    public void set_parameters (
		Applet app, 
		Properties p) 
    throws INITIALIZE
    {	
	_set_parameters(app, null, p);
    }

    protected static org.omg.CORBA.ORB _initialise(Applet a, String args[], Properties p) {
	// The banner is printed only for a newly initialised ORB, after the default-ORB check in
	// _create_orb has passed.
	ORB _orb = _create_orb(a, args, p); 
	JvmSupport.printBanner(_orb);
	return _orb;
    }

    public final OrbConfig config() {
	return _parameters;
    }

    protected synchronized void _set_parameters (Applet a, 
				    String args[], 
				    Properties p) {
	// Each call starts from a new OrbConfig, so settings from an earlier call are discarded.
	_parameters = new OrbConfig(this);
	// JVM system properties are read only outside an applet; if reading them fails, initialisation
	// ends with INITIALIZE.
	if (a == null) {
            try {
                _parameters.readProperties(System.getProperties());
	    } catch (Exception e) {
		throw new INITIALIZE("Exception reading properties, probably this is an applet but no applet parameter supplied to ORB.init");
	    }
	}
	// For an applet the code base is kept for runningInApplet(), and applet parameter tags are
	// read into the configuration.
	if (a != null) {
            _codeBase = a.getCodeBase();
	    _parameters.readAppletTags(a);
	}
	if (args != null)
	    _parameters.readCommandLineArguments(args);
	if (p != null)
	    _parameters.setConfiguration(p);
	// The factory table and security policy are built only after the applet tags, command-line
	// arguments and properties have been applied.
	_factory = new FactoryTable(this);
        _securityPolicy = new SecurityPolicy(this);
	// The configuration file on the classpath is read last, followed by the warning check.
	_parameters.readConfigFileFromClasspath();
	_parameters.printWarningIfNecessary();
    }

    private static ORB _create_orb(Applet a, String args[], Properties p) {

	// within an in-process server (_CORBA.Orbix has an activator)
	// _CORBA.Orbix is reused rather than creating a new ORB
	if (_CORBA.Orbix != null && _CORBA.Orbix.activator() != null) {
	    // NOTE ***** no argument or properties processing
	    if (_CORBA.Orbix.diag() > 0) {
		// Inside an in-process server the existing default ORB is returned unchanged, so the
		// arguments and properties passed in are not applied at all.
		_CORBA.Orbix.log("Warning: in-process mode OrbixWeb ORB initialisation returning _CORBA.Orbix", false);
	    }
	    return _CORBA.Orbix;
	}

	// create new orb
	ORB orb = new ORB(a, args, p);
	// Checked after construction, so an ORB whose parameters fail to load never becomes the
	// default.
	checkDefaultOrbInit(orb);
	return orb;
    }
	
    private static synchronized void checkDefaultOrbInit(ORB _orb) {

	// if this is to be the default orb, assign it as the
	// proxy _CORBA.Orbix
	if (_CORBA.Orbix ==  null) {
	    // The first ORB to pass through here becomes the process default; later ORBs are allowed
	    // and simply stay non-default.
	    _CORBA.Orbix = _orb;
	    if (_orb.diagOn()) {
		_orb.log("default ORB constructed", false);
	    }
	    return;
	}

	/** the default orb has an activator, so no further
		  orb may be constructed
	*/
	else if (_CORBA.Orbix.activator() != null) {
		// Once the default ORB has an activator no other ORB may be created, and error 12257 is
		// raised.
		throw new INITIALIZE(
		    ErrorMsgs.getMessage(12257, null),
		    12257,
		    CompletionStatus.COMPLETED_NO
		);
	}
    }

    public java.util.Properties getConfiguration() {
	return _parameters.getConfiguration();
    }

    public void setConfiguration (Properties p) {
	_parameters.setConfiguration(p);
    }
    
    public void setConfigItem(String key, String value) {
	_parameters.setConfigItem(key, value);
    }
    
    public String getConfigItem(String key) {
	return _parameters.getConfigItem(key);
    }

    public CurrentRequest current_request() {
	return BOA_init().current_request();
    }

    public LoaderListClass loaders() {
	return BOA_init().loaders();
    }


    public ServerRequestCache requestCache()  {
	return BOA_init().requestCache();
    } 

    public Object getLock() {
	return BOA_init().getLock();
    }

    public ServerObjectTable objectTable() {
	return BOA_init().objectTable();
    }

    public EventHandler eventHandler() {
	return BOA_init().eventHandler();
    }

    public int getIIOPListenPort() {
	return BOA_init().getIIOPListenPort();
    }

    public ConnectTable connect_table() {
	// Double-checked creation: the unsynchronized check keeps the common path fast, and the second
	// check inside the monitor stops two threads from both building a table.
	if (_connect_table == null) {
	    synchronized (this) {
		if (_connect_table == null) {
		    _connect_table = new ConnectTable(this);
		}
	    }
	}
	return _connect_table;
    }

    public final DaemonMgr[] getDaemonConnections() {
	// Reads the field directly, so connect_table() must have created the table before this is
	// called.
	return _connect_table.getDaemonConnections();
    }

    protected BaseObject iiopProxyRef() {
	if (_iiopProxy != null) {
	    return _iiopProxy;
	}
	// Resolved through the "IIOPProxy" initial service and cached for later calls; null while
	// no proxy is configured.
	String proxy = initService().resolve("IIOPProxy");
	// The resolved proxy is cached, while a missing entry is looked up again on every call.
	if (proxy == null)
	    return null;
	_iiopProxy = (BaseObject)_OrbixWeb.Object(string_to_object(proxy));
	return _iiopProxy;
    }

    protected String iiopProxyKey() {
	String key = _iiopProxyKey;
	if (key == null) {
	    // Built once from the proxy's first server key and its host, for example key "S" on host
	    // "h" gives "S@h::_iiop_:"; an IIOP proxy must be configured before this is called.
	    key =
		iiopProxyRef()._serverKey(0) + "@" +
		iiopProxyRef()._host() + ":"  + ":_iiop_:";
	    _iiopProxyKey = key;
	}
	return key;
    }

    public final BOA BOA_init() {
	// Created on first use, so every BOA delegating method above creates a BOA if none exists.
	if (_boa == null) {
	    _boa = new BOAImpl(this);
	}
	return _boa;
    }

    /**
     * Replaces any existing BOA, even one already created by BOA_init(), except the daemon's.
     */
    public final BOA BOA_init(java.lang.String impl_name) {
       // a server run inside the daemon (the BOA has an activator) shares the daemon's BOA
       if (_boa != null && _boa.activator() != null)
           return _boa;
       // Any other existing BOA is replaced without being shut down.
       _boa = new BOAImpl(this, impl_name);
	return _boa;
    }

    public final BOA boa() {
	return _boa;
    }

    public final FactoryTable factoryTable() {
	return _factory;
    }

    public final BaseInfo baseInfo() {
	return _baseInfo;
    }

    public final locatorClass locator() {
	return _locator;
    }

    public final void locator(locatorClass l) {
	_locator = l;
    }

    public final ORB orb() {
	return this;
    }

    public void registerPerRequestServiceContextHandler(ServiceContextHandler handler) {
	// Handlers are registered only while service context lists are enabled; otherwise the call is
	// silently ignored.
	if ( sclEnabled() ) {
	    if (perRequestSCL == null) {
		perRequestSCL = new ServiceContextRequestList();
	    }
	    perRequestSCL.register(handler);
	}
    }

    public void unregisterPerRequestServiceContextHandler(int id) {
	if ( sclEnabled() ) {
	    // The list is created only by a register call, so at least one handler must have been
	    // registered since the lists were last enabled.
	    perRequestSCL.unregister(id);
	}
    }

    public void registerPerObjectServiceContextHandler(ServiceContextHandler handler, 
						       org.omg.CORBA.Object object) {
	if ( sclEnabled() ) {
	    if (perObjectSCL == null) {
		perObjectSCL = new ServiceContextObjectList();
	    }
	    perObjectSCL.register(handler, object);
	}
    }

    public void unregisterPerObjectServiceContextHandler(int id) {
	if ( sclEnabled() ) {
	    perObjectSCL.unregister(id);
	}
    }

    public ServiceContextRequestList getPerRequestList() {
	return perRequestSCL;
    }

    public ServiceContextObjectList getPerObjectList() {
	return perObjectSCL;
    }

    public void enableServiceContextList(boolean b) {
	// Only switching from off to on keeps the lists; every other call, including enabling again
	// while already on, stores the value and drops both lists with all their handlers.
	if (!sclEnabled && b) {
	    sclEnabled =b;
	} else {
	    sclEnabled = b;
	    perRequestSCL = null;
	    perObjectSCL = null;
	}
    }

    public boolean sclEnabled() {
	return sclEnabled;
    }

    // default singleton ORB returned by init()
    private static singletonORB _singletonORB;


} /* class ORB */

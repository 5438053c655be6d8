package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Activator.Activator;
import IE.Gallerel.OrbixWeb.Activator.ServerThread;
import IE.Gallerel.OrbixWeb.Features.InstrumentBase;
import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.LoaderListClass;
import IE.Gallerel.OrbixWeb.Features.OrbConfig;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.Features.ThreadFilter;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.IIOP.LOCATION_FORWARD;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.util.Properties;
import java.util.Vector;

import netscape.security.PrivilegeManager;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Current;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

public class BOAImpl implements BOA, Stringable
{

    public static final short perMethodActivationMode = 0;
    public static final short unsharedActivationMode  = 1;
    public static final short persistentActivationMode = 2;
    public static final short sharedActivationMode = 3;
    public static final short unknownActivationMode = 4;

    public Activator	_act;
    protected String 	_codeProtocol;
    protected String 	_commsProtocol;
    public int       	_commsPort;
    protected String	_markerName, _markerPattern, _methodName;

    protected int       _myActPolicy = persistentActivationMode;
    protected int	_wellKnownPort;
    protected String    _myServerName;
 
    private String      _id;
    private String	_serverName;
    private ORB		_orb;

    protected DaemonMgr	_myDaemon;
    protected boolean	_registerServer=false;	
    protected EventHandler _eventHandler;
    protected boolean	_implIsActive=false;
    private int         _timeOut;
    protected boolean   _noHangup;
    private   boolean    _useProxy=false;
    private   int        _proxyPort;
    private   String     _proxyHost;
    private int         _iiopPort;
    private int         _exportIIOPPort;
    private Object      m_objLock = new Object();

    private BOAImpl()
    {
    }

    protected BOAImpl(ORB orb)
    {
	_set_parameters(orb, null);
    }

    protected BOAImpl(ORB orb, String orbname)
    {
	_set_parameters(orb, orbname);
    }

    protected void _set_parameters(ORB orb, String orbname)
    {
	_orb = orb;

	_commsPort = orb.config().get_COMMS_PORT();		
        if(orb.config().get_MULTI_THREADED_SERVER())
	  _current_request = new CurrentRequestTable();
	else
	  _current_request = new CurrentRequestHolder();

	// Only the Orbix ORB reads the activation environment, and it is non-transient only when
	// IIOP_USE_LOCATOR is set. Other ORBs are always transient, so getIIOPListenPort never offers
	// them the well-known port.
	if (orb == _CORBA.Orbix)
	  {
	    _transient = !(orb.config().get_IIOP_USE_LOCATOR());
	    setActivationEnvironment(orbname);
	  }
	else
	  _transient = true;

	_loaders  	      = new LoaderListClass();
	_requestCache = new ServerRequestCache(orb);
	// The constructing thread is recorded; stopEventHandler notifies on it.
	_serverThread = Thread.currentThread();
    }

    public String toShortString()
    {
	return "BOA[server=\""+ myServer() +"\"]";
    }

    public String toString()
    {
	return toShortString();
    }

    public org.omg.CORBA.Object 
 create(byte[] oid, String interfaceId, String marker)
    {
		throw new NO_IMPLEMENT();
	}

    public byte[] get_id(org.omg.CORBA.Object obj)
    {
	throw new NO_IMPLEMENT();
    }

    public org.omg.CORBA.Principal get_principal()
    {
	ServerRequest r = _current_request.retrieve();
	if (r != null) 
	  return r.get_principal();
	else
	  return null;
   }

    public String get_principal_string()
    {
	ServerRequest r = _current_request.retrieve();
	if (r != null)
	  return r._caller;
	else
	  return null;
    }

    /**
     * The loader, if any, saves the object before it leaves the table. Objects of another ORB, or
     * calls made before any table exists, return without effect.
     */
    public synchronized void disconnect (org.omg.CORBA.Object p_impl)
    {
	if (p_impl == null)
	    throw new BAD_PARAM(ErrorMsgs.getMessage(10024, null), 10024, CompletionStatus.COMPLETED_NO);
	
	ObjectRef obj = _OrbixWeb.Object(p_impl);

	if(_objectTable==null || obj._orb()!=_orb)
	    return;

        if(obj!=null)
	{
	    if(obj._loader() != null)
		obj._loader().save(p_impl, 1);
	    _objectTable.remove(obj._marker(), obj._interfaceMarker());
	}
	if(_orb.config().get_IMPL_READY_IF_CONNECTED()==true
	       && _objectTable.isEmpty())
	{
	    // remove 'command-line' impl_is_ready semantics when the last object 
	    // has been disconnected
	    shoutServerStop(myServer());
	    stopEventHandler();
	}
    }

    public void change_implementation(org.omg.CORBA.Object obj_ref, String implname)
    {
	setServerName(implname);
    }
	
    
    /**
     * Returns true when there is no event handler or no request arrived within timeout, which is
     * what ends the processEvents loop.
     */
    protected  boolean processOneEvent(int timeout)
    {
	ServerRequest r;
	boolean result=true;
	
	if(_eventHandler==null)
	    return true;

	if((r = _eventHandler.nextRequest(timeout))!=null)
	{
	    if(diagOn())
		log("found a pending request in cache", false);
	    result = processRequest(r);
	    r=null;
	}
	return result;
    }

    /**
     * Always returns false, so processEvents keeps looping after a dispatched request. Every exit
     * path removes the request stored in _current_request.
     */
    public boolean processRequest(ServerRequest r)
    {
	String operation;
	ServerObjectMgr target;
	try{
	    _current_request.store(r);
	    target=null;
	    target=r.getTarget();
	    operation=r.operation();
	    if(diagOn())
	    {
		log("about to dispatch request \""+operation+"\"", false);
		log("request to dispatch : "+r, true);
	    }
	    // Names starting with '_' go to the special-operation dispatcher first. If it does not
	    // handle them, they fall through to normal dispatch.
	    if(operation.charAt(0)=='_' && 
	       ServerDispatcher.dispatchSpecial(r, target, operation))
	    {
		_current_request.remove();
		return false;
	    }
	    if(target!=null) 
	    {
		// Each filter in the m_next chain may veto. A veto drops the request without dispatching
		// it and without sending a reply from here.
		if (_orb.threadFilter() != null) {
		    ThreadFilter filter = _orb.threadFilter();
		    while (filter != null) {
			if (!filter.inRequestPreMarshal(r)) {
			    _current_request.remove();
			    return false;
			}
			filter = filter.m_next;
		    }
		}	
		ServerDispatcher.system_dispatch(r, target);
		_current_request.remove();
		return false;
	    }
	    if(diagOn())	    
		log("target object not found for request : "+r, true);
	    // Oneway requests with no target are dropped silently; two-way requests get INV_OBJREF
	    // 10100. Send errors are ignored in both reply paths.
	    if(! r.isOneway())
	    {
		if(diagOn())
		    log("returning INV_OBJREF exception to client", true);
		r.convertToException(new INV_OBJREF(10100, CompletionStatus.COMPLETED_NO));
		try{r.send(true);}
		catch(Exception e) {}
	    }
	    _current_request.remove();
	    return false;
	}
	catch(LOCATION_FORWARD e)
	{
	    // The reply becomes a forward to the host and port carried by the exception.
	    r.forward(e.host, e.port);
	    try{r.send(true);}
	    catch(Exception ex) {}
	    _current_request.remove();
	    return false;
	}
    }

    // Event handling methods : 

  

    private void checkShutdown()
    {
      if (_shutdown)
	{
	  throw new INITIALIZE(ErrorMsgs.getMessage(12255, null), 12255, CompletionStatus.COMPLETED_NO);
	}
   
    }

    protected synchronized void initEventHandler()
    {
        checkShutdown();

	if(_eventHandler==null)
	{
	    if(_orb.config().get_ACCEPT_CONNECTIONS()==false)
	    {
		_eventHandler = new EventHandler(this, null);
	    }
	    else
	    {
		// There are up to three listeners: the IIOP port, the comms port when it differs, and SSL.
		// iiop and ssl remember array indexes so the ports actually bound can be read back. For
		// example, with no IIOP port and comms 1570, ports is {1570}, iiop is 0 and _iiopPort
		// becomes 1570. With neither port, the single entry -1 is used and _iiopPort takes the
		// port the OS chose.
		int[] ports = new int[3];
		int count = 0;
		int iiop  = -1;
		int ssl   = -1;
		int ssllistenport = 0;

		// Read from config only when not already set, so a port from the activation environment
		// takes precedence. impl_is_ready resets it to 0 to force a re-read.
		if (_iiopPort==0)
		  _iiopPort = _orb.config().get_IIOP_LISTEN_PORT();
		
		ssllistenport = _orb.config().get_SSL_IIOP_LISTEN_PORT();


		if (_iiopPort > 0)
		  {
		    iiop = count;
		    ports[count++] = _iiopPort;
		  }
		if (_commsPort > 0 && _commsPort != _iiopPort)
		  {
		    if (iiop < 0)
		      iiop = count;
		    ports[count++] = _commsPort;
		  }
		if (count == 0)
		{
		  iiop = count;
		  ports[count++] = -1; // let the OS select a port
		}
		
		if (_orb.hasSSL()) {
		    if (ssllistenport> 0)  {
		        if ((ssllistenport != _iiopPort) &&
		        	(ssllistenport != _commsPort)   ){
		    	ssl = count;
		    	ports[count++] = ssllistenport;
			} else {
			    if (_orb.diag()>1) _orb.log().loEntry(_orb, "Error initialising SSL listener port :  already an IIOP or Orbix listener there!");
			}
		    } else {
		    	// With SSL on but no SSL port configured, -2 is passed and the bound port is
		    	// written back to IT_SSL_IIOP_LISTEN_PORT.
		    	ssl = count;
		    	ports[count++] = -2;
		    }
		}		

		if(count>0)
		  {
		    int tempPorts[] = new int[count];
		    for (int i=0;i<count;i++)
		      tempPorts[i] = ports[i];
		    _eventHandler = new EventHandler(this, tempPorts);	    
		    if (iiop >= 0)
		      _iiopPort = _eventHandler.port(iiop);
		    if (ssl >= 0)
		    	_orb.config().setConfigItem("IT_SSL_IIOP_LISTEN_PORT",String.valueOf(_eventHandler.port(ssl)));
		  }
		else	
		  _eventHandler = new EventHandler(null);

		if (diagOn() && iiop >= 0)
		  log("IIOP listener established on port "+_iiopPort, false);
	    }
	}
    }
	
    protected synchronized void readyEventHandler()
    {
	if(diagOn())
	    log("ready event handler", false);
	initEventHandler();
	_eventHandler.acceptClients(true);
	_eventHandler.acceptRequests(true);
    }
	
    /**
     * Requests are refused before clients. Clearing _connectThread lets the next connect start a
     * fresh processor thread. Waiters on _serverThread, the thread that built this BOA, are woken.
     */
    public synchronized void stopEventHandler()
    {
	if(diagOn())
	    log("stop event handler", false);
	if(_eventHandler!=null)
	{
	    _eventHandler.acceptRequests(false);
	    _eventHandler.acceptClients(false);
	}
	_connectThread=null;
	synchronized(_serverThread)
	{
	    _serverThread.notifyAll();
	}
    }

    public synchronized void closeEventHandler()
    {
	if(diagOn())
	    log("close event handler", false);
	if(_eventHandler!=null)
	{
	    _eventHandler.shutdown();
	    _eventHandler=null;
	}
    }

  /**
   * Wait for one event to occur and then process it.
   * @param timePeriodToWait : Length of time to wait for an
   * invocation to arrive
   * @return int : one if no request was processed, else zero
   */
 public int processNextEvent(int timePeriodToWait)
    {
	readyEventHandler();
	return processOneEvent(timePeriodToWait) ? 1 : 0;
    }

    /**
     * Wait for one event to occur and then process it.
     * @return int : one if no request was processed, else zero
     */
public int processNextEvent()
    {
	return processNextEvent(_orb.config().get_DEFAULT_TIMEOUT()); 
    }


    /**
     * Wait for multiple events to occur and process then each in turn.
     * @param timePeriodToWait : Length of time to wait for
     * invocations to arrive
     * @return int : always 1
     */
 public int processEvents(int timePeriodToWait)
    {
	boolean processingComplete;
	
	processingComplete=false;
	readyEventHandler();
	try
	{
	    
	    // Loops until one wait passes with no request.
	    while(processingComplete==false)
		processingComplete=processOneEvent(timePeriodToWait);
	}
	finally
	{ 
	    // Without an activator, a positive timeout stops the handler on exit. A timeout of 0, as
	    // connect uses, leaves it accepting so the Request Processor thread can keep serving.
	    if(_act==null && timePeriodToWait>0)
		stopEventHandler();
	}
	return 1;
	
    }


    /**
     * Wait for one or more events to occur and process them.
     * @return int : always 1
     */
public int processEvents()
    {
	return processEvents(_orb.config().get_DEFAULT_TIMEOUT()); 
    }

    /**
     * Return a boolean indicating if an invocation is already queued waiting 
     * to be processed.
     * @return boolean : true if an event pending else false
     */
    public boolean isEventPending() 
    {
      return _requestCache.poll_request();
    }


    /**
     * Indicates if this Orbix Server has any clients connected.
     * @return boolean : true if one or more clients connected else false
     */
    public boolean anyClientsConnected() 
    {
	if(ServerConnection.numClients()>0)
	    return true;
	else
	    return false;
    }


    /**
     * Indicates how many clients are connected to this Orbix Server.
     * @return int : number of connected clients
     */
    public int numClientsConnected() 
    {
      return ServerConnection.numClients();
    }
    
    /**
     * Sets the hang-up behaviour of the server when a client connection
     * has closed unexpectedly.
     * @return boolean : the previous setting
     */
    public boolean setNoHangup(boolean timePeriod)
    {
	boolean oldValue=_noHangup;
	
	_noHangup=timePeriod;
	return oldValue;
    }

    public boolean noHangup()
    {
	return _noHangup;
    }

    public void setProxyServer(String h, int p)
    {
	_proxyPort=p;
	_proxyHost=h;
    }

    /**
     * setProxyServer stores the host and port, but they are reported only after
     * enableProxyServer(true).
     */
    public final String proxyHost()
    {
	String p=null;
	if(_useProxy)
	    p=_proxyHost;
	return p;
    }


    public final int proxyPort()
    {
	int p=0;
	if(_useProxy)
	    p=_proxyPort;
	return p;
    }
    

    public void enableProxyServer(boolean state)
    {
	_useProxy=state;
    }


    public void activator(Activator act)
    {
        _act = act;
        // The daemon serves on more than one thread, and myServer names a connected object after
        // the request of its own thread: one slot for all threads could hold another thread's
        // request, and a launched server's object was then named for the daemon.
        if(act!=null && !(_current_request instanceof CurrentRequestTable))
            _current_request = new CurrentRequestTable();
    }

    public Activator activator()
    {
        return _act;
    }
    
        
    /**
     * The instrument hears of the start only until impl_is_ready marks the implementation active.
     */
    protected void shoutServerStart(String sid)
    {
	if(_act!=null)
	    _act.serverReady(sid, myMarkerName(), null);
	
       if (!_implIsActive)
	 {
	   InstrumentBase i = orb().Instrument();
	   if (i!=null)
	     i.startServer(sid, -1L);
	 }
    }

 
    protected void shoutServerStop(String sid)
    {
       InstrumentBase i = orb().Instrument();
       if (i!=null)
         i.endServer(sid);
    }   

  /**
   * Reports a start on every call, even when the name is unchanged. With an activator nothing is
   * renamed, and a null or empty name changes nothing.
   */
  public synchronized void setServerName(String name)
    {
	shoutServerStart(name);
	if(_act!=null)
	    return;
	
	if(name!=null && name.equals("")==false)
	{
	    if(_myServerName==null || !(_myServerName.equals(name)))
	    {
		// only rename when no code protocol was given by the activation environment
	      if (_codeProtocol == null || _codeProtocol.length() < 1)
		{
		  _myServerName = name;
		  /* table may have been created with pid string as key */
		  if(_objectTable!=null)
		    _objectTable.reOrganise(_myServerName);
		  return;
		}
	    }
	}
	return;
    }


    /**
     * Returns the colon-separated field of s, counting from 1. For "a:b:c", field 1 gives "a" and
     * field 2 gives "b". Any field of 3 or more gives "c", because the scan stops at the end and
     * keeps the last start. Field 0 makes substring throw, which is caught and yields an empty
     * string.
     */
    private String env_field(String s, int field)
    {
	int field_cnt, sep_index, value_index;
	int len;

	if(s==null)
	    return null;

	sep_index=-1;
	value_index=0;
	// pick out start of Nth field 
	
	try
	{
	    char sep=':';
	    
	    for(field_cnt=0; field_cnt<field; field_cnt++)
	    {
		value_index=sep_index+1;
		if((sep_index=s.indexOf(sep,sep_index+1))==-1)
		{
		    sep_index=s.length();
		    break;
		}
	    }
	    
	    // isolate field from start index and length
	    s=s.substring(value_index,sep_index);
	}
	catch(Exception e)
	{
	    if(diagOn())
		log("exception parsing server environment property : "+e, true);
	    s=new String("");
	}
	return s;
    }

    private void setActivationEnvironment(String name)
    {
	Properties prop = null;
	Properties locatorStart=null;
	String envString=null;
	String portStr=null;
	String actPolicy=null;
	String pid=null;
        String well_known_port = null;
        String iiop_port = null;

	if(diagOn())
	    log("reading activation environment", true);

	if(_orb.runningInApplet()==false)
	{
	    try
	    {
		prop = System.getProperties();
		envString=prop.getProperty("orbixweb.env");
		// A value of one character or less falls back to the separate orbixweb.* properties.
		if (envString != null && envString.length() > 1)
		{
		    if(diagOn())
			log("parsing activation properties: "+envString, true);

		    // Fields are read by position, so their order in orbixweb.env matters. Fields 10 and
		    // 11 exist only in this single-property form.
		    _commsProtocol  = env_field(envString, 1);
		    _codeProtocol   = env_field(envString, 2);
		    _myServerName= env_field(envString, 4);
		    _markerPattern = env_field(envString, 6);
		    _markerName    = env_field(envString, 7);
		    _methodName  = env_field(envString, 9);
		    actPolicy =  env_field(envString, 8);
		    portStr   =  env_field(envString, 3);
		    pid = env_field(envString, 5);
		    well_known_port = env_field(envString, 10);
                    iiop_port = env_field(envString, 11);
		}
		else
		{
		    if(diagOn())
			log("parsing server environment from multiple properties", true);

		 _commsProtocol = prop.getProperty("orbixweb.server_comms");
		 _codeProtocol = prop.getProperty("orbixweb.server_code");

		 _myServerName= prop.getProperty("orbixweb.server_name");

		 _markerPattern = prop.getProperty("orbixweb.marker_pattern");
		 _markerName = prop.getProperty("orbixweb.marker_name");
		 _methodName = prop.getProperty("orbixweb.method_name");

		 portStr        = prop.getProperty("orbixweb.server_port");
		  actPolicy     = prop.getProperty("orbixweb.act_policy");
		  pid           = prop.getProperty("orbixweb.pid");
		}

		// A one-character value is ignored here, as for pid and the IIOP port below. Only the
		// well-known port accepts a single digit.
		if (portStr != null && portStr.length() > 1)
		  _commsPort     = (Integer.parseInt(portStr));

		if (_myServerName != null)
		  if (_myServerName.equals(""))
		    _myServerName = null;

		if (pid != null && pid.length() > 1)
		  _orb.myPid(Integer.parseInt(pid));


		// An empty policy means persistent; an unrecognised one maps to unknownActivationMode.
		if(actPolicy==null || actPolicy.equals(""))
		  _myActPolicy=persistentActivationMode;
		else if(actPolicy.equals("shared_m"))
		  _myActPolicy=sharedActivationMode;
		else if(actPolicy.equals("unshared_m"))
		  _myActPolicy=unsharedActivationMode;
		else if(actPolicy.equals("permethod_m"))
		  _myActPolicy=perMethodActivationMode;
		else 
		  _myActPolicy=unknownActivationMode;

		if (well_known_port != null && well_known_port.length()>0 )
		    _wellKnownPort = Integer.parseInt(well_known_port);	

                if (iiop_port != null && iiop_port.length()>1 )
                    _iiopPort = Integer.parseInt(iiop_port);
	    }
	    catch(Exception e)
	    {
		if(diagOn())
		    log("exception getting activation environment, presume manual launch", true);
	    }
	}

	// An explicit name is applied after the properties and always wins. Setting a code protocol
	// here also means impl_is_ready will not register with the daemon and setServerName will not
	// rename.
	if(name!=null)
	{
	    if(diagOn())
		log("merging application-specified server name=\""+name+"\"", true);
	    _myServerName=name;
	    _commsProtocol="tcp";
	    _codeProtocol="xdr";
	}
    }



    /**
     * Relinquishes control from OrbixWeb to enable the processing of requests.
     * This method is called by a server after its objects are created and
     * registered. The server process relinquishes control to the BOA which in
     * turn transfers control back to the application to process invocations.
     * 
     * @param server_name String : name of the Server that is ready.
     * @param timer int : the time period to wait for a request.
     */
    public void impl_is_ready(String server_name, int timer)
    {
       checkShutdown();

        // Null becomes "" so the empty-name check below can raise BAD_PARAM 10021.
        if(server_name==null)
	    server_name = new String("");
	
       setServerName(server_name);
       // Set after setServerName so that its shoutServerStart still reports the start to the
       // instrument once.
       _implIsActive=true;
       
       // register the server name with the daemon when no code protocol is known yet
       boolean needsRegistration = (_codeProtocol == null || _codeProtocol.length() < 1);
	
       if (needsRegistration)
       {
	 if(server_name.equals(""))
	    throw new BAD_PARAM(ErrorMsgs.getMessage(10021, null), 10021, CompletionStatus.COMPLETED_NO);
	
	// get daemon to register persistent server
	 if(_myDaemon==null)
	   _myDaemon = _orb.connect_table().get_daemon("localhost", true);
	
	
         // The daemon supplies both protocols and the port. port.value must be a decimal integer,
         // or NumberFormatException escapes from impl_is_ready.
         StringHolder code = new StringHolder();
         StringHolder comms = new StringHolder();
         StringHolder port = new StringHolder();
         _myDaemon.registerServer(server_name, _orb.myPid(), code, comms, port);
         _codeProtocol = code.value;
         _commsProtocol = comms.value;
         _commsPort = Integer.parseInt(port.value);
      
         // Resetting _iiopPort makes the next initEventHandler re-read the IIOP port from config.
         _iiopPort = 0;
         _wellKnownPort = _orb.config().get_ORBIXD_IIOP_PORT();
            _orb.setConfigItem("IT_SSL_IIOP_LISTEN_PORT", "0");

	// throw away the normal listener
	  stopEventHandler();
	  // Closing nulls the handler, so processEvents below builds a new one with the
	  // daemon-assigned comms port.
	  closeEventHandler();
	
	  if(_orb.diag() >= 2 )
	    {
		String msg="registered persistent server ("+server_name+","+_codeProtocol+
		    "/"+_commsProtocol+",port="+_commsPort+",pid="+_orb.myPid()+")";
		if(diagOn())
		    _orb.log().hiEntry(_orb, msg);
		else
		    System.out.println("[ "+msg+" ]");
	    }
	}
	if(diagOn())
	    log("impl_is_ready : about to begin processing events", false);
	
	// A server run inside the daemon (its thread has the server's name) leaves the requests to
	// the daemon's threads and only waits here; killing it interrupts this wait, which ends it.
	// The kill also marks the thread, as code the server ran before (printing to the daemon's
	// console) can swallow the interrupt.
	if(_act!=null && _current_request.server()!=null)
	{
	    if(Thread.currentThread() instanceof ServerThread && ((ServerThread)Thread.currentThread()).killed())
		throw new ThreadDeath();
	    try { if(timer!=0) Thread.sleep(timer<0 ? Long.MAX_VALUE : timer); }
	    catch(InterruptedException e) { throw new ThreadDeath(); }
	    return;
	}
	processEvents(timer);
    }

    /**
     * Relinquishes control from OrbixWeb to enable the processing of requests.
     * This method is called by a server after its objects are created and
     * registered. The server process relinquishes control to the BOA which in
     * turn transfers control back to the application to process invocations.
     * 
     * @param timer int : the time period to wait for a request.
     */
public void impl_is_ready(int timer)
    {
	impl_is_ready("", timer);
    }


    /**
     * Relinquishes control from OrbixWeb to enable the processing of requests.
     * This method is called by a server after its objects are created and
     * registered. The server process relinquishes control to the BOA which in
     * turn transfers control back to the application to process invocations.
     * 
     * @param server_name String : name of the Server that is ready.
     */
public void impl_is_ready(String server_name)
    {
	impl_is_ready(server_name, _orb.config().get_DEFAULT_TIMEOUT());
    } 


    /**
     * Relinquishes control from OrbixWeb to enable the processing of requests.
     * This method is called by a server after its objects are created and
     * registered. The server process relinquishes control to the BOA which in
     * turn transfers control back to the application to process invocations.
     */
public void impl_is_ready()
    {
	impl_is_ready("", _orb.config().get_DEFAULT_TIMEOUT());
    }


    /**
     * Deactivates the current implementation from OrbixWeb.
     * 
     * @param serverName String : name of the Server
     */
    
    public void deactivate_impl(String serverName)
    {
	shoutServerStop(serverName);
        if(_act!=null)
	    _act.serverNotReady(serverName, myMarkerName(), null);
        else
	    stopEventHandler();
    }

public Thread connectThread()
    {
	return _connectThread;
    }


public void connect(org.omg.CORBA.Object impl)
    {	
        connect(impl,(String)null,(LoaderClass)null);
    }

    public void connect(org.omg.CORBA.Object impl,java.lang.String marker)
    {	
        connect(impl,marker,(LoaderClass)null);
    }

    public void connect(org.omg.CORBA.Object impl,LoaderClass loader)
    {
        connect(impl,(String)null,loader);
    }


    public synchronized void connect(org.omg.CORBA.Object impl,java.lang.String marker,LoaderClass loader)
    {
        if (impl == null)
            throw new BAD_PARAM(ErrorMsgs.getMessage(10024, null), 10024, CompletionStatus.COMPLETED_NO);
        
        // With SSL on, a non-persistent activation mode is refused when the security category is
        // 0.
        if (_orb.sslEnabled() == true
            && this.myActivationMode() != persistentActivationMode
        && _orb.getSecurityPolicy().getSecurityCategory() == 0)
        {
            String err = ErrorMsgs.getMessage(16135, null);
            throw new NO_IMPLEMENT(err, 16135, CompletionStatus.COMPLETED_NO);
        }
        
        checkShutdown();
        
        // With IMPL_READY_IF_CONNECTED on, the first connect makes the server ready implicitly.
        // impl_is_ready runs with timeout 0 so processEvents leaves the handler accepting, and its
        // errors are only logged. A background Request Processor thread then runs the event
        // handler. stopEventHandler clears _connectThread, so a later connect starts a new thread.
        if(_implIsActive==false || _connectThread==null)
        {
            if(_orb.config().get_IMPL_READY_IF_CONNECTED()==true)
            {
                if(_implIsActive==false)
                {
                    try
                    {
                        this.impl_is_ready(_myServerName,0);
                    }
                    catch (SystemException e)
                    {
                        if (diagOn())log("Exception calling impl_is_ready() during connect() : "+e.toString(), true);
                    }
                }
                readyEventHandler();
                
                if (_connectThread == null)
                {
                    if (_orb.config().get_USE_EXTENDED_CAPABILITIES() == true)
                    {
                        // With extended capabilities on a Netscape JVM that needs privileges, the
                        // thread goes into the ORB's thread group. Any failure there falls back to
                        // the plain thread below.
                        if (JvmSupport.hasNetscapeCapabilities() && _orb.needPrivsToMakeThread())
                        {
                            try
                            {
                                PrivilegeManager.enablePrivilege("UniversalThreadGroupAccess");
                                _connectThread = new Thread(_orb.getOrbThreadGroup(), _eventHandler);
                            }
                            catch (Throwable e)
                            {
                            }
                        }
                    }
                    if (_connectThread == null)
                        _connectThread = new Thread(_eventHandler, "Request Processor");
                    _connectThread.start();
                }
            }
        }
        ServerObjectMgr or = null;
        
        // See if Object already in ServerObjectTable
        
        try
        {
            // A BAD_OPERATION here is ignored and the object is treated as not yet in the table.
            ObjectRef ref = _OrbixWeb.Object(impl);
            
            // If Marker not specified then use the marker of the object
            // reference if one exists -- else null
            if (marker == null)
            {
                String newMarker = ref._marker();
                if (newMarker != null && newMarker.length() > 0)
                    marker = newMarker;
            }
            if (_objectTable != null)
                or = _objectTable.findObject(marker, ref._interfaceMarker());
        }
        catch (org.omg.CORBA.BAD_OPERATION es)
        {
        }
        
        // only do this once per object
        if (or == null)
        {
            // Only DynamicImplementation servants can be connected; anything else gives INV_OBJREF
            // 10100. The servant's delegate is replaced by a DummyDelegate, and its first
            // repository id names the interface.
            DynamicImplementation dsrv = null;
            try
            {
            	dsrv = (DynamicImplementation) impl;
                dsrv._set_delegate(new DummyDelegate());
            }
            catch (ClassCastException ce)
            {
                throw new INV_OBJREF(ErrorMsgs.getMessage(10100, null), 10100, CompletionStatus.COMPLETED_NO);
            }
            // the new manager is not kept here
            new ServerObjectMgr(this, IOR.toOrbixType(dsrv._ids()[0]), marker, loader, dsrv);
        }
        // once the object is there, so that a server run inside the daemon is found when its launch returns
        shoutServerStart(this.myServer());
    }

    
    // dispose is semantically identical to disconnect
public void dispose(org.omg.CORBA.Object impl)
    {
	disconnect(impl);    
    }
    

/**
 * Allowed only in unshared activation mode; other modes get BAD_OPERATION 10257.
 */
public void obj_is_ready(org.omg.CORBA.Object impl, String server_name , int timeout)
    {
	if(_myActPolicy==unsharedActivationMode)
	    impl_is_ready(server_name, timeout);
	else
	    throw new BAD_OPERATION(ErrorMsgs.getMessage(10257, null), 10257, CompletionStatus.COMPLETED_NO);
    }

public void obj_is_ready(org.omg.CORBA.Object implementation, String server_name)
    {
	obj_is_ready(implementation, server_name, _orb.config().get_DEFAULT_TIMEOUT());
    }
    
/**
 * Same mode rule as obj_is_ready; deactivates with a null server name.
 */
public void deactivate_obj(org.omg.CORBA.Object impl)
    {
	if(_myActPolicy==unsharedActivationMode)
	    deactivate_impl(null);
	else
	    throw new BAD_OPERATION(ErrorMsgs.getMessage(10257, null), 10257, CompletionStatus.COMPLETED_NO);
    }
    


/**
 * Same store, dispatch and remove pattern as processRequest, without special operations or thread
 * filters. r must be a ServerRequest.
 */
public void continueThreadDispatch(org.omg.CORBA.Request r)
    {
        ServerRequest req = ((ServerRequest)r);
        _current_request.store(req);
        ServerDispatcher.system_dispatch(req, req.getTarget());
        _current_request.remove();
    }

	    
    public final DaemonMgr myDaemon()
    {
	return _myDaemon;
    }

    public String myImpRepPath()
    {
	throw new NO_IMPLEMENT(ErrorMsgs.getMessage(10200, null), 10200, CompletionStatus.COMPLETED_NO);
    }

public String myIntRepPath()
    {
	throw new NO_IMPLEMENT(ErrorMsgs.getMessage(10200, null), 10200, CompletionStatus.COMPLETED_NO);
    }

public String myImplementationName()
    {
	return myServer();
    }

/**
 * Own marker first, then the activator's, then "*".
 */
public String myMarkerName()
    {
	if(_markerName!=null)
	    return _markerName;
	else if(_act!=null)
	    return _act.myMarkerName();
	else
	return "*";
    }

public String myMarkerPattern()
    {
	if(_markerPattern!=null)
	    return _markerPattern;
	else if(_act!=null)
	    return _act.myMarkerPattern();
	else
	    return "";
    }

    public String myMethodName()
    {
	if(_methodName!=null)
	    return _methodName;
	else
	    return "";
    }

public short myActivationMode()
    {
	    return (short) _myActPolicy;
    }

public boolean propagateTIEdelete(boolean param)
    {
	throw new NO_IMPLEMENT(ErrorMsgs.getMessage(10200, null), 10200, CompletionStatus.COMPLETED_NO);
    }

public boolean filterBadConnectAttempts(boolean param)
    {
	throw new NO_IMPLEMENT(ErrorMsgs.getMessage(10200, null), 10200, CompletionStatus.COMPLETED_NO);
    }
	
    private   boolean _useLoaders = true;
  public boolean enableLoaders(boolean state)
    {
	boolean old=_useLoaders;
	_useLoaders=state;
	return old;
    }

    public boolean doUseLoaders()
    {
	return _useLoaders;
    }
		
    
    private boolean _transient;

    /**
     * Chooses the port placed in created IORs, in this priority: the cached value, the proxy port,
     * the orbixd well-known port for non-transient servers, the configured IIOP listen port, the
     * comms port, and finally the port the listener bound, starting it if needed. Only the last
     * three are cached in _exportIIOPPort. Proxy and well-known ports are returned fresh on each
     * call.
     */
    public int getIIOPListenPort()
    {
	if(diagOn())
	    log("checking for IIOP port to export, current value="+
		_exportIIOPPort,
			true);
	if(_exportIIOPPort>0)
	    return _exportIIOPPort;
	if(_useProxy)
	{
	    if(diagOn())
		log("created IORs embed proxy port", true);
	    return _proxyPort;
	}
	if(! _transient && _wellKnownPort>0)
	{
	    if(diagOn())
		log("created IORs embed persistent (orbixd) port", true);
	    return _wellKnownPort;
	}
	if(_orb.config().get_IIOP_LISTEN_PORT()>0)
	{
	    if(diagOn())
		log("created IORs embed configured server port", true);
	    _exportIIOPPort=_orb.config().get_IIOP_LISTEN_PORT();
	}
	else if (_commsPort > 0)  // Assume the orbixd set port (without intervention)
	  {
	    if(diagOn())
	      log("created IORs embed transient server port set by orbixd", true);
	    _exportIIOPPort = _commsPort;
	  }
		
	if(_exportIIOPPort<=0)
	{
	    if(_iiopPort<=0)
	    {
		if(diagOn())
		    log("no port for IORs yet, Initialising event handler to get one", true);
		// no luck yet, so try starting the listener
		initEventHandler();
	    }
	    _exportIIOPPort=_iiopPort;
	}
	if(diagOn())
	  log("IIOP port to export="+_exportIIOPPort, false);
	
	return _exportIIOPPort;
    }

  /**
   * The server named by the current request wins. Otherwise the configured name is used, and with
   * none the pid string, which also clears _registerServer.
   */
  public String myServer()
    {
	String srv;
	    
	if ((srv = _current_request.server())!=null)
	    return srv;
	// in the daemon, a request is handled for the server its object key names
	ServerRequest r = _act != null ? _current_request.retrieve() : null;
	if (r != null && r.server_name() != null)
	    return r.server_name();
	
	if(_myServerName==null)
	{

	    _registerServer = false;
	    srv = _orb.myPidStr();
	}
	else
	    srv = _myServerName;
	return srv;
    }

    
 public synchronized short changeObjectMarker(String oldMarker, 
						    String interfaceId,
						    String newMarker)
    {
	if(_objectTable!=null)
	    return _objectTable.changeObjectMarker(oldMarker, interfaceId, newMarker);
	else
	    return 0;
    }

/**
 * Looks up the marker (field 3) and interface (field 6) of the stringified reference. When loaders
 * are enabled, the table is created on demand and a miss is passed to the loaders with the insert
 * flag.
 */
public org.omg.CORBA.Object checkServerObjectTable(String ior, boolean insert)
    {
	ServerObjectMgr target;
	String marker;
	String interfaceId;

	marker = BaseObject.objref_field(ior, 3);
  interfaceId = BaseObject.objref_field(ior, 6);
  if (diagOn ()) {
    log("checking server object table for : marker=" + marker + ",interface=" +
        interfaceId, false);
  }
  if (_objectTable == null && doUseLoaders() == false) {
    if (diagOn ()) {
      log("no table and loaders not in use", true);
    }
    return null;

  }
  target = objectTable().findObject(marker, interfaceId);
  if (target == null) {
    if (doUseLoaders ()) {
      if (diagOn ()) {
        log("not in table, try loaders...", true);
      }

      return tryLoaders(marker, interfaceId, insert);
    }
    else {
      if (diagOn ()) {
        log("target not in table and loaders not in use", true);
      }
      return null;
    }
  }
  return target.getImplObj();
    }
		

    public org.omg.CORBA.Object tryLoaders(String marker, String interfaceId, boolean insert)
    {
	return _loaders.load(marker, interfaceId, insert);
    }

private static int _boanum;


    public void finalize()
{
	shutdown(true);
    }

    private boolean _shutdown = false;

  /**
   * _shutdown is set first, so connect, impl_is_ready and initEventHandler throw INITIALIZE 12255
   * from now on. Only without an activator is the handler closed and the object table cleaned, and
   * the table only when loaders are enabled.
   */
  public synchronized void shutdown(boolean waitForCompletion)
    {
      _shutdown = true;
	if(diagOn())
	    log("shutting down BOA", false);
	try{Thread.yield();}catch(Exception x){}
	
	deactivate_impl(myServer());
	
	if(_act==null)
	{
	  closeEventHandler();
	  
	    // cleanout sequence
	  try
	    {
        if (doUseLoaders () != false) {
        // loaders are in use, so clean up the object table
          
        if (_objectTable == null)
          return;
        if (diagOn ())
          log("cleaning out object table", true);
        _objectTable.cleanUp();
        _objectTable = null;
      }
	  }
	  catch(SystemException e)
	    {
	      if(diagOn())
		log("exception cleaning outobject table : "+e, true);
	    }
	}
    }

public Vector serverObjects(String marker)
    {
	if(_objectTable==null)
	    return new Vector(0);
	else
	    return _objectTable.serverObjects(marker);
    }

public Current get_current()
    {
        return new OrbCurrent(this);
    }
    
public void set_current(ServerRequest request)
    {
        _current_request.store(request);
	}

    CurrentRequest _current_request;

    // Loaders :
    LoaderListClass _loaders;


public LoaderListClass loaders()
    {
        return _loaders;
    }



ServerRequestCache _requestCache;
Thread _serverThread;
Thread _connectThread;
ServerObjectTable _objectTable;


public ServerRequestCache requestCache()
    {
        return _requestCache;
    }



/**
 * Created lazily on first use. The second null check under the lock keeps two threads from both
 * creating a table.
 */
public ServerObjectTable objectTable()
    {
        if (_objectTable == null)
        {
            synchronized(this)
            {
                if (_objectTable==null )
                    _objectTable= new ServerObjectTable(this);
            }
        }
        return _objectTable;
    }

public EventHandler eventHandler()
{
    return _eventHandler;
}

public CurrentRequest current_request()
{
    return _current_request;
}

        
    /** logs a BOA message
     * @param msg Message to be logged.
     * @param force passed on to the log
     */
	public void log(String msg, boolean force)
	{
		_orb.log().boaEntry(this, msg, force);
	}

    /**
     * Diagnostics are on when bit 8 of the ORB diag level is set: 9 or 12 turn them on, 2 or 7 do
     * not.
     */
    public boolean diagOn()
    {
	if ((_orb.diag() & 8) == 0)
	    return false;
	return true;
    }

    public OrbConfig config()
    {
	return _orb.config();
    }

    public ORB orb()
    {
        return _orb;
    }

    public Object getLock()
    {
	return m_objLock;
    }

}

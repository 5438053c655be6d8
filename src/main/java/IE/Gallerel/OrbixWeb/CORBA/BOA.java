package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Activator.Activator;
import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.LoaderListClass;
import IE.Gallerel.OrbixWeb.Features.OrbConfig;
import IE.Gallerel.OrbixWeb.Features.Stringable;

import java.util.Vector;

import org.omg.CORBA.Current;

/**
 * BOA class
 */
public interface BOA extends Stringable {

	/**
	 * Process CORBA requests and events.
	 * This is a blocking call, that will not return until a 
	 * CORBA request has been processed, a non-CORBA event 
	 * has been handled, a timeout has occurred or an error has occurred.  
	 * Returns the number of events processed.
	 */
	public int processNextEvent();
	
	/**
	 * Process a CORBA request previously extracted from the ORB by
	 * one of the processing methods.
	 * Returns true if the request was processed.
	 */
	public boolean processRequest(ServerRequest thisRequest);

	/**
	 * Process CORBA requests and events for the specified number of milliseconds.
	 * This is a blocking call, that will not return until a 
	 * CORBA request has been processed, a non-CORBA event 
	 * has been handled, a timeout has occurred or an error has occurred.  
	 * Returns the number of events processed.
	 */
	public int processNextEvent(int timeout);

	/**
	 * Process CORBA requests and events for the specified number of milliseconds.
	 * This is a blocking call, that will not return until a 
	 * CORBA request has been processed, a non-CORBA event 
	 * has been handled, a timeout has occurred or an error has occurred.  
	 * Returns the number of events processed.
	 */
	public int processEvents(int timeout);

	/**
	 * Process CORBA requests and events.
	 * This is a blocking call, that will not return until a 
	 * CORBA request has been processed, a non-CORBA event 
	 * has been handled, a timeout has occurred or an error has occurred.  
	   */
    	public int processEvents();

	/**
	 * Return true if any unprocessed events are pending.
	 * Please note that this may return true indicating that a
	 * CORBA request is pending, but in fact there may be a non-CORBA
	 * event pending.
	 */
	public boolean isEventPending();
	
	/** 
	 * Announce that the calling server is ready to accept 
	 * invocations for CORBA objects associated with a particular
	 * implementation name.
	 *
	 * @param	implName	the implementation name to associate with this server
	 * @param	activationMode 	OBJECT_PER_PROCESS, SHARED or UNSHARED
	 */
	public void impl_is_ready(String implName, int activationMode);

	/**
	 * Announce that the calling server is ready to accept 
	 * invocations for CORBA objects associated with a particular
	 * implementation name.
	 * 
	 * @param	implName	the implementation name for this server 
	 */
	public void impl_is_ready(String implName);

	/**
	 * Announce that the calling server is ready to accept 
	 * invocations for CORBA objects.
	 * 
	 * @param	activationMode 	OBJECT_PER_PROCESS, SHARED or UNSHARED
	 */
	public void impl_is_ready(int activationMode);

	/**
	 * Announce that the calling server is ready to accept 
	 * invocations for CORBA objects.
	 */
	public void impl_is_ready();

	/**
	 * Deactivate calling server.
	 * 
	 * @param	implName	the implementation name to deactivate
	 */
	public void deactivate_impl(String implName);

	/**
	 * Make the specified CORBA object known to
	 * OrbixWeb.
	 * 
	 * @param obj		CORBA object reference for the new object.
	 * @param activationMode 	OBJECT_PER_PROCESS, SHARED or UNSHARED
	 */
	public void obj_is_ready(org.omg.CORBA.Object obj, String marker, int activationMode);
	
	/**
	 * 
	 * Register an object running within an already activated server with the daemon.
	 * 
	 * @param obj
	 * @param marker pass a marker value, or null to generate a new unique marker for the CORBA object.
	 */
  public void obj_is_ready (org.omg.CORBA.Object obj, String marker);

	/**
	 * 
	 * The opposite of obj_is_ready. The specified CORBA object cannot receive any more invocations, and the OrbixWeb run-time is free to dispose of it.
	 * 
	 * @param obj Object reference for the object to deactivate.
	 */
  public void deactivate_obj (org.omg.CORBA.Object obj);

	/**
	 * 
	 * Return the ORB's OrbixD client/daemon interface.
	 */
  public DaemonMgr myDaemon ();

	/**
	 * 
	 * Returns the name of the current server's implementation.
	 */
  public String myImplementationName ();

	/**
	 * 
	 * If called from within a server implementation method, this returns the server object's _interfaceMarker() value. Otherwise it returns null.
	 */
  public String myMarkerName ();

	/**
	 * 
	 * If called from within a server implementation method, this returns the server object's _markerPattern() value. Otherwise it returns null.
	 */
  public String myMarkerPattern ();

	/** 
	 * 
	 * If called from within a server implementation method, this returns the server object's _activationMode() value. Otherwise it returns -1.
	 */
  public short myActivationMode ();

	/**
	 * 
	 * Obtains a pointer to an existing CORBA object implemented in the calling address space with server object interface identifier marker.
	 * 
	 * If requested, this creates a CORBA object with that identifier marker.
	 */
  public org.omg.CORBA.Object checkServerObjectTable (String marker, boolean create);

	/**
	 * 
	 * Releases the OrbixWeb library's hold on the memory associated with obj. Do not use obj after calling this method.
	 */
  public void dispose (org.omg.CORBA.Object obj);

	/**
	 * 
	 * Call this method from within a CORBA implementation to change the implementation name associated with a CORBA object. The next CORBA invocation for the object will be directed to a server for the new implementation.
	 */
  public void change_implementation (org.omg.CORBA.Object obj, String newImplName);

	/**
	 * This method is used by servers to retrieve the 
	 * <strong>current user</strong> - that is the identity of the user who is 
	 * currently associated with their thread (effectively, the identity of 
	 * the client who invoked the IDL operation currently in progress).
	 *
	 * @return principal denoting current user
	 */
	public org.omg.CORBA.Principal get_principal();

	/**
	 * Convenience method in servers to retrieve the principal name (string) 
	 * of the client who invoked the IDL operation currently in progress.
	 *
	 * @return principal name string.
	 */
	public String get_principal_string();
	
	public boolean anyClientsConnected();
	
	public int numClientsConnected();
				
	public boolean setNoHangup(boolean noCleanup);
	
	public boolean noHangup();
		
	public void setServerName(String name);
	
	public void activator(Activator anActivator);
	
	public Activator activator();

	public void continueThreadDispatch(org.omg.CORBA.Request theRequest);
	
	public String myServer();
	
	public String myImpRepPath();
	
	public String myIntRepPath();
	
	public String myMethodName();
	
	public boolean propagateTIEdelete(boolean setto);
	
	public boolean filterBadConnectAttempts(boolean setto);

	public boolean enableLoaders (boolean aFlag);
	
	public boolean doUseLoaders ();

	public org.omg.CORBA.Object tryLoaders(String marker, String key, boolean bindToServer);
				
	public short changeObjectMarker(String aMarker, String anObjName, String anObjKey);
		
	public void shutdown(boolean waitFlag);
	
	public Current get_current();
	
	public void set_current(ServerRequest req);
	
	/**
	 * The four connect overloads differ only in whether a marker and a LoaderClass are given
	 * alongside the object.
	 */
	public void connect(org.omg.CORBA.Object object);
	
	public void connect(org.omg.CORBA.Object object,String marker);
	
	public void connect(org.omg.CORBA.Object object, LoaderClass loader);
			
	public void connect(org.omg.CORBA.Object object,String marker, LoaderClass loader);
	
	public void disconnect(org.omg.CORBA.Object object);
						
	public Vector serverObjects(String markerOrNull);
	
	/**
	 * This returns the Thread itself, so callers can test isAlive or join on it.
	 */
	public java.lang.Thread connectThread();
	
	public CurrentRequest current_request();

	public LoaderListClass loaders();

	public ServerRequestCache requestCache();
		
	public ServerObjectTable objectTable();
		
	public EventHandler eventHandler();
	
	public int getIIOPListenPort();

	public boolean diagOn();
	
	/**
	 * The flag marks the message as one meant only for verbose output.
	 */
	public void log(String s, boolean verboseOnly);
	
	public String proxyHost();
	
	public int proxyPort();
	
	public void setProxyServer(String host, int port);
	
	public void enableProxyServer(boolean flag);
	
	public OrbConfig config();
	
	public ORB orb();
	
	public String toShortString();

	/**
	 * The result is typed as plain Object, so it is only usable as a monitor for synchronized
	 * blocks and wait/notify.
	 */
	public Object getLock();
	
} //< interface BOA

/*
 * Serves the daemon's remote operations over three stores: an implementation repository of
 * registered servers, a shared launch table of started servers, and a locator that keeps host and
 * group lists. Detail queries pass from getImplementationDetails or getIIOPDetails into
 * getAllImplementationDetails. That method checks registration and invoke rights, then fills the
 * holders either from a launch record or by loading the registered server through its
 * DefServerManager. Server records are read and rewritten as a positional NVList in which slot 4
 * is the owner, slot 5 the launch rights and slot 6 the invoke rights; isOwner, hasInvokeRights
 * and hasLaunchRights depend on that layout. Directory operations work directly on the filesystem
 * under the IT_IMP_REP_PATH configuration item. Each directory there holds an OWNER file whose
 * first line is a semicolon-separated list of permitted principals.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.LaunchStatus;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetails;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb.CORBA.DSIServerRequest;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * The implementation for the IT_daemon interface.
 * OrbixWeb Deamon Interface Implementation
 */
public class IT_daemonImpl extends _IT_daemonImplBase 
{
    // private data
    //
    private DefImplFinder           finder;
    /**
     * Every location-service call goes to this object unchanged; the daemon adds no checks or name
     * conversion of its own in front of it.
     */
    private LocatorImpl             locator;

    // set through the methods below, default is 'not allowed'
    private boolean allowUnregisteredServers = false;

    /**
     * Built once when the class loads and shared by all instances, so every use refers to the same
     * exception object.
     */
    protected static final Exception no_p;
    static {

	// The same minor code is used for the message lookup and for the exception, so the text and
	// the code always stay paired.
	String msg_str = ErrorMsgs.getMessage(12814, null);
	no_p = new NO_PERMISSION(msg_str, 12814, 
				 CompletionStatus.COMPLETED_NO);
    }

    /**
     * Both collaborators are stored as given. The finder backs every repository lookup and update
     * below; the locator backs only the location-service methods.
     */
    public IT_daemonImpl( DefImplFinder finder,LocatorImpl locator )
    {
        this.finder = finder;
        this.locator = locator;
    }


// ---------------------- allowing unregistered server stuff ---------
    /**
     * Tell the daemon to respond to implementation detail queries
     * for unregistered servers.
     */
    public void allowUnregisteredServers() {
        // getAllImplementationDetails reads this flag on each call, so the change applies to the
        // next query without any other step.
        allowUnregisteredServers = true;
    }

    /**
     * Tell the daemon to NOT respond to implementation detail queries
     * for unregistered servers (default behaviour, unless you've changed it
     * via allowUnregisteredServers()).
     */
    public void disallowUnregisteredServers() {
        // Restores the default. From then on, a name missing from the repository makes detail
        // queries fail with BAD_OPERATION.
        allowUnregisteredServers = false;
    }

    /**
     * Returns true if unregistered servers are allowed.
     */
    public boolean areUnregisteredServersAllowed() {
        return allowUnregisteredServers;
    }

    /** Retrieve details relating to how an implementation is
	activated, and, if found in the implementaion repository,
	how the function is transported and packed 
    */
    public void getImplementationDetails( String name, 
                                          String marker,
					  String command,
					  StringHolder code,
					  StringHolder comms,
					  StringHolder orbix_port,
                                          StringHolder activation
	)
        throws SystemException
    {
	// getAllImplementationDetails always fills an IIOP port, but this operation has no
	// out-parameter for it, so a local holder takes the value and it is dropped.
	StringHolder iiop_port = new StringHolder();
	// The catch rethrows the same exception object, so callers see exactly what
	// getAllImplementationDetails raised.
	try {
	    getAllImplementationDetails(name, marker, command, 
					code, comms, 
					orbix_port, iiop_port,
					activation);
	}
	catch (SystemException e) {
	    throw e;
	}
    }

    public void getIIOPDetails(String name,
			       String marker,
			       String command,
			       StringHolder iiop_port,
			       StringHolder activation
	)
        throws SystemException
    {
	// Fresh holders absorb code, comms and the Orbix port, so only the IIOP port and the
	// activation reach the caller. The same rights checks and server loading as
	// getImplementationDetails still apply.
	getAllImplementationDetails(name,
				    marker,
				    command,
				    new StringHolder(), // code
				    new StringHolder(), // comms
				    new StringHolder(), // orbix_port
				    iiop_port,
				    activation
		    );
    }

    /**
     * Order matters here. Rights are checked before any holder is written. A registered server is
     * always answered from the repository, even when unregistered servers are allowed, because the
     * launch table is consulted only for names the finder cannot find.
     */
    private void getAllImplementationDetails(String name, 
					     String marker,
					     String command,
					     StringHolder code,
					     StringHolder comms,
					     StringHolder orbix_port,
					     StringHolder iiop_port,
					     StringHolder activation
	)
        throws SystemException
    {
	// avoid potential null pointer invocations
	if (name == null 
	    || marker == null 
	    || code == null
	    || comms == null
	    || orbix_port == null
	    || iiop_port == null
	    || activation == null
	    ) {
	    // A null name, marker or holder is rejected as BAD_PARAM before any lookup, so the helpers
	    // below can dereference them freely.
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}

	// convert '/' to native format
	name = DefImplFinder.convertToNativePathFormat( name );

	// Does server exist in the IT_IMP_REP ? Where unregistered servers are allowed, one that
	// doesn't is looked up in the launch table below.
	boolean registered = serverExists( name );
	// With the flag off, an unknown name ends the call here. The launch-table path below is
	// therefore reached only when the flag is on.
	if( registered == false && !allowUnregisteredServers )
	{
	    DJException.throw_BAD_OPERATION_Exception( 10241, name );
	}

	// Does client have invoke rights ? Only a registered server has a rights list.
	if( registered ) {
        // The cast expects the finder to return a DefServerManager for a registered name. Its
        // details list supplies the owner at slot 4 and the invoke rights at slot 6.
        DefServerManager mngr = 
            (DefServerManager) finder.find( null, name );

	NVList list = mngr.details();
        // The principal string identifies the caller of the current request. hasInvokeRights
        // strips trailing NULs from it before comparing, and the owner passes even without being
        // listed.
        if( hasInvokeRights( _CORBA.Orbix.get_principal_string(), list ) == false )
        {
	    DJException.throw_NO_PERMISSION_Exception( 10121, name );
	    return;
        }
	}

	// Stays false on the registered path and also when the launch table has no record. In both
	// cases control goes on to the repository lookup.
	boolean found_unregistered = false;

	// if unregistered servers are allowed
	// and we can't find the server details
	// in the Implementation Repository get the information
	// from the launch table.
	if ((allowUnregisteredServers)
	    && (!serverRegistered(name))) {
	    // Fills the holders from the launch table only. A true result means a record was found,
	    // and the repository is then not consulted at all.
	    found_unregistered = getDetailsForUnregisteredServer(name, 
								 marker, 
								 command,
								 code,
								 comms, 
								 orbix_port, 
								 iiop_port,
								 activation);
	    
	}

	if (!found_unregistered) {
	    // Server is found in the Implemetation
	    // Repository.
	    getDetailsForRegisteredServer(name, marker, command, code,
					  comms, orbix_port, 
					  iiop_port,
					  activation);
	}
    } // getAllImplementationDetails

    /**
     * Unlike serverExists, this neither converts the path nor rejects null; its only caller passes
     * a name that is already converted. Any SystemException from the finder counts as not
     * registered.
     */
    private boolean serverRegistered(String name) {
	ServerManager sm = null;

	try {
	    sm = finder.find(null, name);
	}
	catch (SystemException e) {
	    // already null
	}

	if (sm == null) {
	    return false;
	}

	return true;
    }


    private boolean 
    getDetailsForUnregisteredServer(String name, 
				    String marker,
				    String command,
				    StringHolder code,
				    StringHolder comms,
				    StringHolder orbix_port,
				    StringHolder iiop_port,
				    StringHolder activation) 
	throws SystemException{

	// if lr is null we return immediately
	LaunchRecord lr = (LaunchRecord) DefImplFinder.getLaunchTable().get(
	    LaunchTable.getLaunchKey(name, "*", null));
	
	// The key is always built with the "*" marker, so the marker argument plays no part in which
	// record is found.
	if (lr != null) {
	    code.value = lr.code;
	    comms.value = lr.comms;
	    // Both ports are ints in the record and are returned as decimal strings; for example, 1570
	    // becomes "1570".
	    orbix_port.value = String.valueOf(lr.orbix_port);
	    iiop_port.value = String.valueOf(lr.iiop_port);
	    // Activation is reported as "shared" for every launch-table answer, whatever mode the
	    // record was created with.
	    activation.value = "shared";
	    
	    return true;
	}
	
	return false;
    }

    /* return the details of a registered implementation */
    private void 
    getDetailsForRegisteredServer(String name, 
				  String marker,
				  String command,
				  StringHolder code,
				  StringHolder comms,
				  StringHolder orbix_port,
				  StringHolder iiop_port,
				  StringHolder activation) 
	throws SystemException{

        DefServerManager dsMnger = null;
        ServerManager sm         = null;

        // Twelve slots are reserved, one for each of the twelve named entries added before load().
        DJNVList dsDetails  = new DJNVList(12);

        // Details that must be retrieved from the 
        // implementation repository.
        String[]  markers     = null;
        String[]  commands    = null;
        int       activationMode = 0;
        String    owner       = null;
        String[]  launchRights   = null;
        String[]  invokeRights   = null;
        int       version        = 0;
        int       numServers     = 0;
        int       port           = 0;
        String    comms_id       = null;
        String    code_id        = null;


        String    act            = null;

        // Reading starts at 1 because slot 0 is skipped, as in getServer2. Each read
        // post-increments, so the fields come out in a fixed order: 1 markers, 2 commands, 3
        // activation, 4 owner, 5 launch rights, 6 invoke rights, 7 version, 8 number of servers, 9
        // port, 10 comms, 11 code.
        int       index          = 1;

	// The finder is queried here and again below. The result of this first query only supplies the
	// list used for the launch-rights check.
	NVList list = (NVList) ((DefServerManager) 
				finder.find(null, name)).details();


        // This path needs launch rights on top of the invoke check already made by the caller. The
        // owner, an "all" entry or a listed principal passes.
        if( hasLaunchRights( _CORBA.Orbix.get_principal_string(), list ) == false )
        {
	    DJException.throw_NO_PERMISSION_Exception( 10122, name );
	    return;
        }

	sm   = finder.find ( null, name );
	dsMnger     = (DefServerManager) sm;

	// Retrieve its details 
	
	// Use DJNVList to wrap the retrieval of 
	// details above the standard NVList
	
	try
	{
	    markers        = DJNVList.getStringArrayFromNVList( index++, list );
	    commands       = DJNVList.getStringArrayFromNVList( index++, list );
	    activationMode = DJNVList.getIntFromNVList( index++, list );
	    owner          = DJNVList.getStringFromNVList( index++, list );
	    launchRights   = DJNVList.getStringArrayFromNVList( index++, list );
	    invokeRights   = DJNVList.getStringArrayFromNVList( index++, list );
	    version        = DJNVList.getIntFromNVList( index++, list );
	    numServers     = DJNVList.getIntFromNVList( index++, list );
	    port           = DJNVList.getIntFromNVList( index++, list );
	    comms_id       = DJNVList.getStringFromNVList( index++, list );
	    code_id        = DJNVList.getStringFromNVList( index++, list );
	}
	catch( Bounds b )
	{
	    // A details list too short for slot 11 surfaces as BAD_OPERATION naming the server,
	    // instead of as the checked Bounds exception.
	    DJException.throw_BAD_OPERATION_Exception(10142, name);
	}

	// Convert activation mode to a string value
	act = ActivationPolicy.activationModeToString( activationMode );


	// If a null (or "" ) marker is passed then the marker
        // used will be a "*".
	if( marker == null )
	{
	    // A missing or empty marker falls back to "*". That is the same wildcard
	    // getCommandForMarker tries when a named marker has no entry.
	    marker = "*";
	}
	else if( marker.equals( "" ) == true )
	{
	    marker = "*";
	}

	// Get its command
	String cmd = null;

	// Example: with markers {"m1","*"} and commands {"c1","c2"}, marker "m1" gives "c1" and marker
	// "m9" gives "c2". Without a "*" entry, "m9" gives null.
	cmd = getCommandForMarker( marker, markers, commands );

	// if this is null its not found so..
	if (cmd == null) {
	    // A server with neither the requested marker nor a "*" entry cannot be answered, so
	    // BAD_OPERATION carries the marker that failed.
	    DJException.throw_BAD_OPERATION_Exception( 10246, marker);
	}
	
	// Copy details to be sent as reply
	dsDetails.add( "NAME", name );
	// Only the chosen marker and its command are passed on, so load() receives a single
	// marker/command pair and not the full lists from the repository.
	dsDetails.add( "MARKERS", new String[]{ marker } );
	dsDetails.add( "COMMANDS", new String[]{ cmd } );
	dsDetails.add( "ACTIVATION", activationMode );
	dsDetails.add( "OWNER", owner );
	dsDetails.add( "LAUNCH", launchRights );
	dsDetails.add( "INVOKE", invokeRights );
	dsDetails.add( "VERSION", version);
	dsDetails.add( "NUMSERVERS", numServers );
	dsDetails.add( "PORT", port );
	dsDetails.add( "COMMS", comms_id );
	dsDetails.add( "CODE", code_id );


	// load() receives the rebuilt details and returns the active server; the cast expects a
	// DefActiveServer. That server's launch record supplies the ports reported below.
	DefActiveServer as;

	as = (DefActiveServer) dsMnger.load( dsDetails );

	// Return the details to the caller
	code.value = code_id;
	// Code and comms come from the repository entry. The two ports are read from the loaded
	// server's launch record, not from the PORT value in the repository details.
	comms.value = comms_id;
	orbix_port.value = String.valueOf(as.getLaunchRecord().orbix_port);
	iiop_port.value = String.valueOf(as.getLaunchRecord().iiop_port);

	activation.value = act;

    }


    /** Add an entry in the launch table for a persistent server,
	allocating a port for it.
     */
    public void 
    registerPersistentServer(String name, 
			     int activationMode,
			     StringHolder code,
			     StringHolder comms,
			     StringHolder port)
	throws SystemException
    {
	// The key uses "*" as its marker. That is the same form getDetailsForUnregisteredServer and
	// killServer look up, so the record added here is the one they find.
	name = DefImplFinder.convertToNativePathFormat( name );
	String key = LaunchTable.getLaunchKey(name, "*", null);
	LaunchRecord lr = DefImplFinder.getLaunchTable().get(key);
	// An existing record blocks registration only while it reports itself connected. If it is not
	// connected, a new record is added under the same key.
	if (lr != null && lr.isConnected()) {
	    throw new BAD_OPERATION(ErrorMsgs.getMessage(10243, name),
			       10243, CompletionStatus.COMPLETED_NO);
	}

	// The name must also be known to the finder, because its details list supplies the owner and
	// the launch rights checked next.
	NVList list = (NVList) ((DefServerManager) 
				finder.find(null, name)).details();

        if( hasLaunchRights( _CORBA.Orbix.get_principal_string(), list ) == false )
        {
	    DJException.throw_NO_PERMISSION_Exception( 10122, name );
	    return;
        }

	// allocate a port for the server.
	int cport = ProcessManager.allocateServerPort();
	// The single allocated port serves as both the Orbix and the IIOP port. For example,
	// allocating 1592 puts "1592" in the holder and 1592 in both fields of the record.
	port.value = (new Integer(cport)).toString();

	// A persistent server registered here always gets code "cdr" and comms "tcp", whatever its
	// repository entry holds.
	code.value = "cdr";
	comms.value = "tcp";
	    
	LaunchRecord launch = new LaunchRecord(name, "*", code.value,
						comms.value, cport, cport,
						activationMode, null);
	// The record is in the table before the thread starts, so lookups made during start-up already
	// see it.
	DefImplFinder.getLaunchTable().add(key, launch);


	// The connection comes from the request being served, which ties the new record to the client
	// that registered it. The cast means this call must arrive through DSI request dispatch.
	ClientConnection conn = 
	    ((DSIServerRequest)_OrbixWeb.Current().get_request()).request()._conn;

	// connect() and serverReady() run before start(), so the record is already marked connected
	// and ready when the PersistentServer thread begins.
	Thread t = new PersistentServer(conn, launch);
	launch.connect();
	launch.serverReady();
	t.start();
    }
    
    // 
    // Location Service Related Operations, delegated to the locator.
    //
    public boolean
    lookUp( String name, stringSeqHolder hosts, byte session, String principal )
    {
	// Location calls pass straight through to the locator; names are not converted and the
	// principal is handed on as given.
	return locator.lookUp( name, hosts, session, principal );
    }

    public boolean
    addHostsToServer(String name, String[] hosts)
    {
	return locator.addHostsToServer( name, hosts );
    }

    public boolean
    addHostsToGroup(String group,  String[] hosts)
    {
	return locator.addHostsToGroup( group, hosts );
    }

    public boolean
    addGroupsToServer(String name, String[] groups)
    {
	return locator.addGroupsToServer( name, groups );
    }

    public boolean
    delHostsFromServer(String name, String[] hosts)
    {
	return locator.delHostsFromServer( name, hosts );
    }

    public boolean
    delHostsFromGroup(String group, String[] hosts)
    {
	return locator.delHostsFromGroup( group, hosts );
    }

    public boolean
    delGroupsFromServer(String name, String[] groups)
    {
	return locator.delGroupsFromServer( name, groups );
    }

    public boolean
    listHostsInServer(String name, stringSeqHolder hosts)
    {
	return locator.listHostsInServer( name, hosts );
    }

    public boolean
    listHostsInGroup(String group,  stringSeqHolder hosts )
    {
	return locator.listHostsInGroup( group, hosts );
    }

    public boolean
    listGroupsInServer(String name, stringSeqHolder groups)
    {
	return locator.listGroupsInServer( name, groups );
    }
    // end Location Service Related Operations
    //


    public void 
    listActiveServers(serverDetailsSeqHolder dh)
        throws SystemException
    {
	// The table is read directly, and numElements is a snapshot of its size taken before the loop.
	Hashtable launchTable = DefImplFinder.getLaunchTable();

        Enumeration launchRecords = launchTable.elements();
        int numElements = launchTable.size();

	Vector launchedServers = new Vector(5,5);

	LaunchRecord lr = null;
	serverDetails sd = null;

	// The loop runs as many times as the snapshot count. If the enumeration runs out early,
	// NoSuchElementException skips the remaining turns instead of failing the call.
	for (int i=0; i<numElements; i++) {
	    try {
		lr = (LaunchRecord) launchRecords.nextElement();
		sd = launchRecordToServerDetails( lr );
		launchedServers.addElement(sd);
	    }
	    catch (NoSuchElementException e) {
		continue;
	    }
	}

	// An empty table yields a zero-length array, never null.
	dh.value = vectorToServerDetailsArray(launchedServers);
	return;

    }

    
    private serverDetails 
    launchRecordToServerDetails( LaunchRecord lr )
    {
	serverDetails sd = null;
	LaunchStatus ls = null;
	// Connected records are reported as automaticLaunch and every other record as inActive; no
	// other LaunchStatus value is produced here.
	if (lr.isConnected()) {
	    ls = LaunchStatus.automaticLaunch;
	}
	else {
	    ls = LaunchStatus.inActive;
	}

	String userName = null;
	// A record without a user name reports an empty string, so the reply never carries null in
	// that field.
	if (lr.user_name == null) {
	    userName = "";
	}
	else {
	    userName = new String(lr.user_name.name());
	}

	// Only the IIOP port goes into serverDetails; the record's Orbix port is not reported.
	sd = new serverDetails( lr.serverName, 
				     lr.marker, 
				     userName, 
				     lr.code, 
				     lr.comms, 
				     String.valueOf( lr.iiop_port ),
				     lr.pid,
				     ls );

	return sd;
    }

    private serverDetails[]
    vectorToServerDetailsArray( Vector vec )
    {
	// The array is sized to the vector, so copyInto fills it exactly, with no trailing nulls.
	serverDetails[] arr = new serverDetails[vec.size()];
	vec.copyInto(arr);
	return arr;
    }

    public void killServer(String server_name, String server_marker)
	throws SystemException
    {
	// Only the server name is required; a null or empty marker is replaced with "*".
	if (server_name == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}

	if (server_marker == null || server_marker.equals("")) {
	    server_marker = "*";
	}

	// convert pathName delimiters
	server_name = DefImplFinder.convertToNativePathFormat(server_name);

	// The key is built with "*" whatever marker was passed, so the marker does not change which
	// record is killed.
	String key = LaunchTable.getLaunchKey(server_name,
						  "*",
						  null);

	LaunchRecord lr = 
	    (LaunchRecord) DefImplFinder.getLaunchTable().get(key);

	// The record is destroyed first and only then removed from the table. An unknown name raises
	// BAD_OPERATION instead of returning quietly.
	if (lr != null) {
	    lr.destroy();    
	    DefImplFinder.getLaunchTable().remove(key);
	}
	else {
	    DJException.throw_BAD_OPERATION_Exception(10244, server_name);
	}

	return;

    }
   
    public void newSharedServer(String directory,
			  	String[] allowUsersLaunch,
			  	String[] allowUsersInvoke,
			  	int activation)
        throws SystemException
    {
	// Both rights arrays are required even when empty; null for either, or for the directory, is
	// rejected as BAD_PARAM.
	if (directory == null || 
	    allowUsersLaunch == null ||
	    allowUsersInvoke == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}
	
	// convert '/' if necessary
	directory = DefImplFinder.convertToNativePathFormat( directory );

	// An existing name is refused instead of being overwritten. The check uses the converted name,
	// so the two separator styles name the same server.
	if( serverExists( directory ) == true )
        {
	    DJException.throw_BAD_OPERATION_Exception(10248, directory);
        }

	// The caller's principal becomes the owner. Later isOwner checks on this server pass only for
	// that exact string.
	String owner = _CORBA.Orbix.get_principal_string();
              
        // The last two arguments give one server and port 0. These are the values newSharedServer2
        // lets the caller choose.
        finder.newShared(	owner,
				directory,
				allowUsersLaunch,
				allowUsersInvoke,
				activation,
				1,
				0
			 );
    }
    
    public void newSharedServer2(String directory,
				 String[] allowUsersLaunch,
				 String[] allowUsersInvoke,
				 int activation,
				 int numservers,
				 int port)
        throws SystemException
    {
	// Same checks as newSharedServer. numservers and port are handed to the finder as given,
	// without range checks here.
	if (directory == null || 
	    allowUsersLaunch == null ||
	    allowUsersInvoke == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}
	
	// convert '/' if necessary
	directory = DefImplFinder.convertToNativePathFormat( directory );

	if( serverExists( directory ) == true )
        {
	    DJException.throw_BAD_OPERATION_Exception(10248, directory);
        }

	String owner = _CORBA.Orbix.get_principal_string();
              
        finder.newShared(	owner,
				directory,
				allowUsersLaunch,
				allowUsersInvoke,
				activation,
				numservers,
				port
			 );
    }
    

    // not implemented
    public void newUnSharedServer( String directory,
				   String[] allowUsersLaunch,
				   String[] allowUsersInvoke,
				   int activation)
        throws SystemException
    {
	throwNoImplement("newUnSharedServer");
    }

    // not implemented
    public void newPerMethodServer(String directory,
				   String[] allowUsersLaunch,
				   String[] allowUsersInvoke)
        throws SystemException
    {
	throwNoImplement("newPerMethodServer");
    }

    public void 
    listServers(String directory, stringSeqHolder names)
    {
	// Only the holder is checked. A null directory is accepted, and both null and "" mean the
	// root.
	if (names == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}

	directory = DefImplFinder.convertToNativePathFormat( directory );

	// Two tables are scanned. Matching servers are listed first, in table order, followed by
	// subdirectories tagged with " -dir-".
	Hashtable servers = finder.getKnownServers();
	Hashtable dirs = finder.getKnownDirs();

	Vector names_vec = new Vector( 5, 5 );

        
	// An empty directory means the root
        if( directory != null )
        {
            if( directory.equals( "" ) == true )
                directory = null;
        }

	//For each server check if has same directory as requested
	getServers(directory, servers.elements(), names_vec); 
	//For each direcroty check if the directory has same
	//parent directory as requested
	getSubdirs(directory, dirs.elements(), names_vec);

	// put vector into an array
        names.value = new String[names_vec.size()];
        // The vector is copied into a new array of exactly its size, so an empty directory gives a
        // zero-length array. Example result: server names first, then entries such as "x -dir-".
        names_vec.copyInto(names.value);
    }

    // if dir = null only return servers in the impRepDir root. 
    private void
    getServers(String dir, Enumeration servers, Vector namesVec)
    {
	ImpRepEntry ire;
	while (servers.hasMoreElements()) {
	    ire = (ImpRepEntry) servers.nextElement();
	    // Every entry of the table is tested, and each one that isInDir accepts is appended in
	    // enumeration order.
	    if (ire.isInDir(dir)) {
		namesVec.addElement(ire.getName());
	    }
	}
    }


    private void 
    getSubdirs(String dir, Enumeration servers, Vector namesVec)
    {
	ImpRepEntry ire;
	String individualDir;
	// Directory labels are gathered in a UniqueList first and copied to namesVec only afterwards,
	// so they always follow the server names.
	UniqueList allDirs = new UniqueList();

	while (servers.hasMoreElements()) {
	    ire = (ImpRepEntry) servers.nextElement();
	    // Only entries that are not servers and lie in the requested directory count. oneLevelDown
	    // turns each one into its child segment under dir; for example, dir "america" and entry
	    // "america/by-plane/team" yield "by-plane".
	    if (!ire.isServer && ire.isInDir(dir)) {
     		individualDir = oneLevelDown( ire.name(), dir );
		// The suffix " -dir-" produces labels such as "by-plane -dir-", which lets a caller tell
		// directories from server names in one list.
		allDirs.add(individualDir + " " + "-dir" + "-");
	    }
	}

	Enumeration alldirs = allDirs.elements();
	while (alldirs.hasMoreElements())
	    namesVec.addElement((String) alldirs.nextElement());
    }


    // e.g. name = america/by-plane/team/app-1 dir = america/by-plane
    // should return "team".
    private String 
    oneLevelDown(String name, String dir)
    {
	String nativedir = DefImplFinder.convertToNativePathFormat( dir );
	String nativename = DefImplFinder.convertToNativePathFormat( name );
	char separator = File.separatorChar;
	// count each segment of the name. i.e. "america"/"by-train" ...
	StringTokenizer tok1 = new StringTokenizer(nativename, separator + "");

	// With no directory, the first segment is returned; for example, "america/by-plane/team" gives
	// "america".
	if (nativedir == null) // return top level directory of name.
	    return tok1.nextToken();

	StringTokenizer tok2 = new StringTokenizer(nativedir, separator + "");

        // e.g. name = "newton" dir = "america/by-plane"
	if (tok1.countTokens() < tok2.countTokens()) 
	    return null;

	// Skips as many leading segments of name as dir has, then returns the next one. For name
	// "a/b/c/d" and dir "a/b", two tokens are skipped and "c" is returned. The segments are not
	// compared, so only the number of segments in dir matters.
	while (tok2.hasMoreTokens()) {
	    tok2.nextElement();
	    tok1.nextElement();
	}

	// If name has exactly as many segments as dir, no token is left and nextToken throws
	// NoSuchElementException.
	return tok1.nextToken();	
    }


    public void deleteServer( String name )
        throws SystemException
    {
	if (name == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}

        // convert '/' if necessary
        name = DefImplFinder.convertToNativePathFormat( name );

	// The cast expects a DefServerManager for the converted name. deleteDirectory calls this
	// method only after its own isOwner check on the server.
	DefServerManager sm = (DefServerManager) finder.find( null, name );

	finder.delete( sm );
	
    }

    public boolean serverExists( String name )
    {

	if (name == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}
	
	name = DefImplFinder.convertToNativePathFormat( name );
	
	DefServerManager mngr = null;
	// A SystemException from the finder is treated like a null result: the name is reported as
	// missing instead of failing the call.
	try {
	    mngr = (DefServerManager) finder.find( null, name );
	}
	catch (SystemException e) {
	    return false;
	}

	if( mngr == null )
	{
	    return false;
	}

	return true;
    }


    public void
    getServer(	String name,
		StringHolder comms,
	     	StringHolder code,
		StringHolder activation,
		IntHolder    activationMode,
		StringHolder owner,
		StringHolder invokeRights,
		StringHolder launchRights,
		stringSeqHolder markers,
		stringSeqHolder extraNames,
		stringSeqHolder commands)
        throws SystemException
    {
	// Delegates with throwaway IntHolders, so the number of servers and the port that getServer2
	// reads are dropped.
	getServer2(name,
		   comms,
		   code,
		   activation,
		   activationMode,
		   owner,
		   invokeRights,
		   launchRights,
		   new IntHolder(), // number of servers
		   new IntHolder(), // port
		   markers,
		   extraNames,
		   commands);
    }


    public void
    getServer2(String name,
	       StringHolder comms,
	     	StringHolder code,
		StringHolder activation,
		IntHolder    activationMode,
		StringHolder owner,
		StringHolder invokeRights,
		StringHolder launchRights,
		IntHolder numServers,
		IntHolder port,
		stringSeqHolder markers,
		stringSeqHolder extraNames,
		stringSeqHolder commands)
    {
	name = DefImplFinder.convertToNativePathFormat( name );
	    
        DefServerManager mngr = null;        
        ServerManager sm = null;        

	sm   = finder.find ( null, name );
	mngr = (DefServerManager) sm;
	
	NVList list = mngr.details();

        // Reading starts at 0. Slot 0 and slot 7 are read and discarded only so that index stays
        // aligned with the fixed layout: 1 markers, 2 commands, 3 activation, 4 owner, 5 launch, 6
        // invoke, 8 servers, 9 port, 10 comms, 11 code.
        int index = 0;
        
        String[]          entries  = null;
        String[]          cmnds    = null;

	int                  act      = 0;    // default
	String               own      = null;
	String[]             launch   = null;
	String[]             inkRights= null;
	int                  numservers = 0;
	int                  num      = 0;
        String               com_s     = null;
        String               cod_s     = null;
        
	try
	{
            // name and version are skipped
            DJNVList.getStringFromNVList( index++, list );
            entries = DJNVList.getStringArrayFromNVList( index++, list );
            cmnds   = DJNVList.getStringArrayFromNVList( index++, list );
            act     = DJNVList.getIntFromNVList( index++, list );
            own     = DJNVList.getStringFromNVList( index++, list );
            launch  = DJNVList.getStringArrayFromNVList( index++, list );
            inkRights = DJNVList.getStringArrayFromNVList( index++, list );
	    // Slot 7 is read only to move index past it.
	    DJNVList.getIntFromNVList(index++, list);
	    numservers = DJNVList.getIntFromNVList(index++, list);
	    num = DJNVList.getIntFromNVList(index++, list);
	    com_s = DJNVList.getStringFromNVList( index++, list );
	    cod_s = DJNVList.getStringFromNVList( index++, list );
	}
	catch( Bounds b )
	{
	    DJException.throw_BAD_OPERATION_Exception(10142, name);
	}

        // Each rights array becomes a single string through DefImplFinder.rightsToString, so the
        // caller gets one text value per list.
        String act_s       = ActivationPolicy.activationModeToString( act );
        String invoke_s    = DefImplFinder.rightsToString( inkRights );
        String launch_s    = DefImplFinder.rightsToString( launch );

	comms.value = com_s;
	code.value  = cod_s;

	activation.value = act_s;
	// The text form and the numeric activation mode are both derived from the same slot 3 value.
	activationMode.value = act;
	owner.value = own;
	invokeRights.value = invoke_s;
	launchRights.value = launch_s;
	numServers.value = numservers;
	port.value = num;
	markers.value = entries;
	commands.value = cmnds;
	// extraNames is always a one-element array holding an empty string.
	extraNames.value = new String[1];
	extraNames.value[0] = "";
    } 

    // not implemented
    public void addMarker( String name, String marker, String command)
        throws SystemException
    {
	throwNoImplement("addMarker");
    }

    // not implemented
    public void removeMarker( String name, String marker )
        throws SystemException
    {
	throwNoImplement("removeMarker");
    }

    public void addUnsharedMarker( String name, String marker, String command )
    {
	// The ownership check runs first, on the raw name, which throwIfNotOwner converts itself. If
	// the finder returns null for the name, no exception is raised there.
	throwIfNotOwner( name );
	name = DefImplFinder.convertToNativePathFormat( name );

        DefServerManager mngr = null;
        ServerManager sm = null;

	sm   = finder.find ( null, name );
	mngr = (DefServerManager) sm;

	// The update carries only MARKERS and COMMANDS, each a one-element array. The manager
	// therefore receives just the new marker and its command; how they are merged is left to
	// DefServerManager.update.
	DJNVList dsDetails = new DJNVList(2);
	// update markers and commands

	// MARKERS
	String[] markers  = new String[1];
	markers[0] = marker;

	// COMMANDS
	String[] commands = new String[1];
	commands[0]  = command;

	dsDetails.add( "MARKERS", markers );
	dsDetails.add( "COMMANDS", commands );

	mngr.update( dsDetails );
    }

    // not implemented
    public void removeUnsharedMarker( String name, String marker )
        throws SystemException
    {
	throwNoImplement("removeUnsharedMarker");
    }

    public void addSharedMarker( String name, String marker, String command )
        throws SystemException
    {
	// Nulls are rejected before validation because throwExceptionIfWrong calls command.equals and
	// passes the raw strings to the validators.
	if (name == null || 
	    marker == null ||
	    command == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}

	// Validation comes before the ownership check, so a malformed request fails with BAD_PARAM
	// even when the caller is not the owner.
	throwExceptionIfWrong(name, marker, command);
	throwIfNotOwner( name );

	name = DefImplFinder.convertToNativePathFormat( name );

        DefServerManager mngr = null;
        ServerManager sm = null;

	sm   = finder.find ( null, name );
	mngr = (DefServerManager) sm;

	DJNVList dsDetails = new DJNVList(2);
	// update markers and commands

	// MARKERS
	String[] markers  = new String[1];
	markers[0] = marker;

	// COMMANDS
	String[] commands = new String[1];
	commands[0]  = command;

	dsDetails.add( "MARKERS", markers );
	dsDetails.add( "COMMANDS", commands );

	// Same two-entry update as addUnsharedMarker, after the extra null and validity checks.
	mngr.update( dsDetails );
    }

    /**
     * Check the marker, command and name are valid.
     * IT_daemon::addSharedMarker() is the only caller
     * @exception BAD_PARAM with minor code indicating failure reason.
     */
    private void
    throwExceptionIfWrong(String name,
			  String marker,
			  String command) {
	// Checking stops at the first failure, in the order name, marker, command. A command of "" is
	// refused, but one made only of spaces is passed through.
	if (!(DefImplFinder.validateServerName(name))) {
	    DJException.throw_BAD_PARAM_Exception(10032, name);
	}
	else if (!(DefImplFinder.validateMarker(marker))) {
	    DJException.throw_BAD_PARAM_Exception(10030, marker);
	}
	else if (command.equals("")) {
	    DJException.throw_BAD_PARAM_Exception(12813, null);
	}
    }
    
    // not implemented
    public void removeSharedMarker( String name, String marker )
        throws SystemException
    {
		throwNoImplement("removeSharedMarker");
    }

    // not implemented
    public void addMethod( String name, String marker, String method )
        throws SystemException
    {
		throwNoImplement("addMethod");
    }

    // not implemented
    public void removeMethod( String name, String marker )
        throws SystemException
    {
		throwNoImplement("removeMethod");
    }

    public void newDirectory( String name )
        throws SystemException
    {
        File f;
	int right=0;

        // The repository root comes from the IT_IMP_REP_PATH configuration item. Every directory
        // operation builds its filesystem paths by joining this root with the converted name.
        String impRepPath = DefImplFinder.convertToNativePathFormat( _CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH") );

        name = DefImplFinder.convertToNativePathFormat( name );
       
        // The full filesystem path of the directory to be created.
        String ownerPath = new String(impRepPath+File.separatorChar+name);

	String owner = _CORBA.Orbix.get_principal_string();
        // Strip a trailing NUL from the principal

	if (owner.endsWith("\0")) {
	    // Only one trailing NUL is removed, by rebuilding the string without its last char; for
	    // example, "u1\0" becomes "u1". isOwner, by contrast, strips every trailing NUL.
	    char[] chars = owner.toCharArray();
	    owner = "";
	    for (int i1=0; i1<chars.length - 1; i1++) {
		owner += (new Character(chars[i1])).toString();
	    }
	    
	}
	
	f=new File(ownerPath);

	// An existing file or directory of that name is refused before the name itself is validated.
	if (f.exists() ) {
	    DJException.throw_BAD_OPERATION_Exception(10253, name);
	}
	
        //Illegle to use "\" or "/"
        //Check for illegle name
	if (name.startsWith((new Character(File.separatorChar)).toString()))
	    DJException.throw_BAD_PARAM_Exception(10033, name);
	// An absolute name or any ".." segment is refused, so the new directory stays under the
	// repository root.
	if (hasParentSegment(name))
	    DJException.throw_BAD_PARAM_Exception(10033, name);

	StringTokenizer st = new StringTokenizer(name,
							 (new Character(File.separatorChar)).toString());
	// levels is the number of path segments. A single-segment name skips the parent loop and is
	// created directly in the root.
	int levels = st.countTokens();
	
	// Check that every parent directory exists and allows the caller

	while (levels > 1) {

	    // Each pass rebuilds a prefix of levels-1 segments with a trailing separator. For "a/b/c",
	    // the passes check "a/b/" and then "a/".
	    String newName = new String("");
	    for (int h=0; h<levels - 1; h++)
		newName += st.nextToken() + File.separatorChar;
	  
	    File parent = new File(impRepPath+File.separatorChar+newName);

	    if (!parent.exists() ) {
		DJException.throw_BAD_OPERATION_Exception(10254, newName);
	    }
	    else {//Check if owner is an allowable owner
                
		// The parent's OWNER file is read. Its first line must list the caller or "all" between
		// semicolons, as in ";u1;all;".
		File file = new File( impRepPath + File.separatorChar + newName +
				      "OWNER" );
                
		try {
		    BufferedReader br = new BufferedReader(new FileReader( file ));
                    
		    String input = new String(br.readLine());
		    br.close();
		    
		    StringTokenizer brokenLine = new StringTokenizer( input, ";" );
		    
		    while ( brokenLine.hasMoreTokens() ) {
			String tmp = brokenLine.nextToken();
			// "all" admits every caller. StringTokenizer skips empty tokens, so the leading and
			// trailing semicolons produce no blank entries.
			if ( tmp.equals( "all" ) || tmp.equals( owner ) )
			    right=1;
		    }
		    if( right == 0 )
			DJException.throw_NO_PERMISSION_Exception(10127, newName );
		}

		catch (FileNotFoundException e){
		    System.out.println("File not found");
		    // A parent with no OWNER file denies the request. Other read errors are only printed,
		    // and the loop continues.
		    DJException.throw_NO_PERMISSION_Exception(10127, newName ); }
		
		catch (IOException e) {
		    System.out.println("Could not access owner file"); }
		
	    }
	    // Building the prefix consumed the tokenizer, so it is recreated for the next, shorter
	    // prefix.
	    st = new StringTokenizer(name,
					 (new Character( File.separatorChar )).toString() );
        
	    levels--;	
	}


	try {
	    // The directory is made on disk, then registered with the finder, then given an OWNER file
	    // naming only the creator; for example, ";u1;".
	    f.mkdir();

	    finder.createDir(name);
	    
	    f = new File(impRepPath + File.separatorChar + name +
			 File.separatorChar +
			 "OWNER" );
            
	    BufferedWriter br = new BufferedWriter( new FileWriter( f ));
	    
	    br.write(";"+owner+";");
	    br.newLine();
	    br.close();
	    
	}
	
	catch (IOException e) {
	    // I/O failures are printed and not raised, so the caller sees success even if the OWNER
	    // file could not be written.
	    System.out.println("Problem creating new directory");
	}

    }

    public void deleteDirectory(String canonicalName, boolean recursive)
        throws SystemException
    {
		String               owner = null;
		
		File file;
		boolean go_ahead = false;
		String impRepPath = DefImplFinder.convertToNativePathFormat( _CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH") );


		String owner_name = _CORBA.Orbix.get_principal_string();
		// As in newDirectory, at most one trailing NUL is removed from the principal before
		// comparing.
		if (owner_name.endsWith("\0")) {
		    char[] chars = owner_name.toCharArray();
		    owner_name = "";
		    for (int i1=0; i1<chars.length - 1; i1++) {
			owner_name += (new Character(chars[i1])).toString();
		    }
		}

		canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );

		// A ".." segment is refused, so the recursive deletion below cannot reach outside the
		// repository root.
		if (hasParentSegment(canonicalName)) {
		    DJException.throw_BAD_PARAM_Exception(10033, canonicalName);
		}
		
		File startDirectory = new File(impRepPath +
						File.separatorChar +
						canonicalName);
	
		// A missing directory raises BAD_OPERATION, and none of the branches below run.
		if (!startDirectory.exists()) {
		    DJException.throw_BAD_OPERATION_Exception(10254, canonicalName);
		}
		
		else {
		    
		    
		    try {
		
			File exist = new File( impRepPath +
					    File.separatorChar + 
					    canonicalName+
					    File.separatorChar+
					    "OWNER" );
		    
			// The caller must appear in the OWNER line, or the line must contain "all". A missing
			// file raises NO_PERMISSION, while other read errors are only printed and deletion
			// continues.
			BufferedReader br = new BufferedReader(new FileReader(exist) );
			
			String input = new String(br.readLine());
			br.close();
			
			StringTokenizer brokenLine = new StringTokenizer( input, ";" );
			
			while ( brokenLine.hasMoreTokens() ) {
			    owner = brokenLine.nextToken();
			    
			    if ( owner.equals( "all" ) || owner.equals( owner_name ) )
				go_ahead = true;
			}
		
			if ( go_ahead == false ) {
			    DJException.throw_NO_PERMISSION_Exception(10127, canonicalName );
			}
		    }
		    
		    catch (FileNotFoundException e) {
			System.out.println( "Could not find Owner file for directory " + canonicalName );
			DJException.throw_NO_PERMISSION_Exception(10127, canonicalName );
		    }
		    
		    catch (IOException e) {
			System.out.println( "Could not access Owner file in directory " + canonicalName );
		    }
		    
		    
		    if ( recursive == true ) {
			
			file = startDirectory;
			
			String[] entries = file.list();
			
			for (int i1=0; i1<entries.length; i1++) {
			    
			    // Entries ending in .imp or .IMP are servers, and the four-character extension is
			    // cut off; for example, "srv.imp" in "x" becomes server "x/srv". Any other entry
			    // except OWNER is treated as a subdirectory and deleted recursively with the same
			    // checks.
			    if ( entries[i1].endsWith(".imp") ||
				 entries[i1].endsWith(".IMP") ) {
				String tmp = entries[i1].substring(0,entries[i1].length()-4);
				
				DefServerManager sm = (DefServerManager) finder.find( null, canonicalName + File.separatorChar + tmp );
		
				NVList list = sm.details();
		
				// Servers the caller does not own stay in place, and they then keep this directory
				// from being removed below.
				if ( isOwner( _CORBA.Orbix.get_principal_string(), list ) ==
				     true ) {
				    deleteServer( canonicalName + File.separatorChar + tmp);
				}
			    }
			    
			    else if ( entries[i1].equals( "OWNER" ) ) {
			    }
			    
			    else
				deleteDirectory( canonicalName + File.separatorChar+entries[i1], true );
			}
		
		    }
		    
		    else {//Not recursive
		    
			// Non-recursive deletion needs OWNER to be the only entry; anything else raises
			// BAD_OPERATION.
			if ( !( (startDirectory.list().length)==1 )|| !( startDirectory.list()[0].equals( "OWNER" ) ) )
			    DJException.throw_BAD_OPERATION_Exception(10256, canonicalName);
		    }

		    // Cleanup happens only when at most the OWNER file is left. Otherwise the method
		    // returns with the directory still present and no exception.
		    if (startDirectory.list().length <= 1) {   
			String delete_name = impRepPath+
			    File.separatorChar +
			    canonicalName +
			    File.separatorChar +
			    "OWNER";
			file = new File(delete_name);
			// OWNER is deleted first because File.delete removes only empty directories. The
			// finder is told last, after both filesystem deletions.
			file.delete();
			
			delete_name = impRepPath+
			    File.separatorChar +
			    canonicalName;
			
			file = new File(delete_name);
			file.delete();
			finder.deleteDir(canonicalName);
			return;
		    }
		}
    }

    public void 
    changeOwnerServer( String new_owner, String canonicalName )
        throws SystemException
    {

	// Both arguments are required; the new owner string is stored as given, with no check that it
	// names a known principal.
	if (canonicalName == null || new_owner == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}

        canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );

		if( serverExists( canonicalName ) == true )
		{

			DefServerManager mngr = null;
        	ServerManager    sm = null;
        	sm   = finder.find ( null, canonicalName );
        	mngr = (DefServerManager) sm;
        	NVList dsDetails = mngr.details();	


			String principal = _CORBA.Orbix.get_principal_string();
			// Only the recorded owner may hand the server on. Entries in the invoke or launch
			// lists, including "all", do not count.
			if( isOwner( principal, dsDetails ) )
        	{

        		// Slot 4 holds the owner, the same slot isOwner reads.
        		int index = 4;
		
				DJNVList.setValue( index, new_owner, dsDetails );
        		// The modified list is written back through the finder under the same converted
        		// name.
        		finder.changeServer( canonicalName, dsDetails );
			}	
			else {
				DJException.throw_NO_PERMISSION_Exception(10126, null);
			}
		}
		else {
	    	DJException.throw_BAD_OPERATION_Exception(10241, canonicalName);
		}
    }

    // not implemented
    public void 
    changeOwnerDir( String canonicalName, String old_owner )
        throws SystemException
    {
	throwNoImplement("changeOwnerDir");
    }
    
    public void
    addInvokeRights( String user, String canonicalName )
        throws SystemException
    {
	int              index = 0;
	String[]         invoke_r  = null;

	if (user == null || 
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}


	canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );

	// does server exist
	if( serverExists( canonicalName ) == true )
	{
	    
	    // may the caller invoke it?
	    DefServerManager mngr = null;
	    ServerManager    sm   = null;
	    sm   = finder.find ( null, canonicalName );
	    mngr = (DefServerManager) sm;
	    NVList dsDetails = mngr.details();
	    
	    String principal = _CORBA.Orbix.get_principal_string();
	    // Any caller with invoke rights, not only the owner, may extend the invoke list.
	    if( hasInvokeRights( principal, dsDetails ) )
	    {
		    
		// Slot 6 of the details list holds the invoke rights.
		index = 6;
		boolean already = false;	
		
		try
		{
		    invoke_r = DJNVList.getStringArrayFromNVList( index, dsDetails );
		}
		catch( Bounds b )
		{
		    DJException.throw_BAD_OPERATION_Exception(10142, canonicalName);
		}
		
		//check if "user" already has invoke rights
		for( int i = 0; i < invoke_r.length; i++ )
		{
		    // A user who is already listed leaves both the list and the repository untouched.
		    if( invoke_r[i].equals( user ) == true )
		    {
			already = true;
		    }
		}
		
		//if not then put in user
		if( already == false )
		{   
		    // count entries other than ";" first
		    int n = 0;
		    // Entries equal to ";" are dropped from the copy. For example, {"u1", ";", "u2"} plus
		    // "u3" becomes {"u1", "u2", "u3"}.
		    for( int i = 0; i < invoke_r.length; i++ )
		    {
			if( invoke_r[i].equals( ";" ) == false )
			{
			    n++;
			}
		    }
		    
		    String[] new_invokeRs = new String[n+1];
		    int j = 0;
		    
		    for( int i = 0; i < invoke_r.length; i++)
		    {
			if( invoke_r[i].equals( ";" ) == false )
			{
			    new_invokeRs[j++] = invoke_r[i];
			}
		    }
		    
		    // The new user always goes in the last slot, which the count above reserved.
		    new_invokeRs[ new_invokeRs.length - 1 ] = user;
		    
		    DJNVList.setValue( index, new_invokeRs, dsDetails );
		    // The list is changed in the fetched details, and changeServer then writes it to the
		    // repository.
		    finder.changeServer( canonicalName, dsDetails );
		}
	    }
	    else {
		DJException.throw_NO_PERMISSION_Exception(10121, canonicalName);
	    }	
	}
	else 
	{
	    DJException.throw_BAD_OPERATION_Exception( 10241, canonicalName);
	}
    }

    public void
    removeInvokeRights( String user, String canonicalName )
        throws SystemException
    {
	int              index = 0;
	String[]         invoke_r  = null;


	if (user == null || 
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
    

	canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );
        
	// does server exist
	if( serverExists( canonicalName ) == true )
	{
	    
	    // may the caller invoke it?
	    DefServerManager mngr = null;
	    ServerManager    sm   = null;
	    sm   = finder.find ( null, canonicalName );
	    mngr = (DefServerManager) sm;
	    NVList dsDetails = mngr.details();
	    
	    String principal = _CORBA.Orbix.get_principal_string();
	    // Removing invoke rights needs the same invoke check as adding them, so any listed user
	    // may remove another.
	    if( hasInvokeRights( principal, dsDetails ) )
	    {
	
		index = 6;
		boolean already = false;	
		
		try
		{
		    invoke_r = DJNVList.getStringArrayFromNVList( index, dsDetails );
		}
		catch( Bounds b )
		{
		    DJException.throw_BAD_OPERATION_Exception(10142, canonicalName);
		}
		
		//check if "user" already has invoke rights
		for( int i = 0; i < invoke_r.length; i++ )
		{
		    if( invoke_r[i].equals ( user ) == true )
		    {
			already = true;
		    }
		}
		
		//if so then remove user
		if( already == true )
		{   
		    
		    // The new array is one entry shorter. For example, removing "u2" from {"u1","u2","u3"}
		    // gives {"u1","u3"}; unlike the add path, ";" entries are kept.
		    String[] new_invokeRs = new String[invoke_r.length -1];
		    
		    int j = 0;
		    for( int i = 0; i < invoke_r.length; i++)
		    {
			if( invoke_r[i].equals ( user ) == false)
			{
			    new_invokeRs[j++] = invoke_r[i];
			}
		    }
		    
		    DJNVList.setValue( index, new_invokeRs, dsDetails );
		    finder.changeServer( canonicalName, dsDetails );
		}
	    }
	    else {
		DJException.throw_NO_PERMISSION_Exception(10121, canonicalName);
	    }
	}
	else 
	{
	    DJException.throw_BAD_OPERATION_Exception(10241, canonicalName);
	}
    }

    public void
    addLaunchRights( String user, String canonicalName )
        throws SystemException
    {
	int              index = 0;
	String[]         launch_r  = null;


	if (user == null || 
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	

	canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );

	// does server exist
	if( serverExists( canonicalName ) == true )
	{
	    
	    // may the caller launch it?
	    DefServerManager mngr = null;
	    ServerManager    sm   = null;
	    sm   = finder.find ( null, canonicalName );
	    mngr = (DefServerManager) sm;
	    NVList dsDetails = mngr.details();
	    
	    String principal = _CORBA.Orbix.get_principal_string();
	    // Changing launch rights needs launch rights: the owner, an "all" entry or a listed
	    // principal.
	    if( hasLaunchRights( principal, dsDetails ) )
	    {
	    
	
		// Slot 5 of the details list holds the launch rights.
		index = 5;
		boolean already = false;	
		
		try
		{
		    launch_r = DJNVList.getStringArrayFromNVList( index, dsDetails );
		}
		catch( Bounds b )
		{
		    DJException.throw_BAD_OPERATION_Exception(10142, canonicalName);
		}
		
		//check if "user" already has launch rights
		for( int i = 0; i < launch_r.length; i++ )
		{
		    if( launch_r[i].equals( user ) == true )
		    {
			already = true;
		    }
		}
		
		//if not then put in user
		if( already == false )
		{   
		    // count entries other than ";" first
		    int n = 0;
		    // As for invoke rights, ";" entries are dropped and the new user is appended last; for
		    // example, {";","u1"} plus "u2" becomes {"u1","u2"}.
		    for( int i = 0; i < launch_r.length; i++ )
		    {
			if( launch_r[i].equals( ";" ) == false )
			{
			    n++;
			}
		    }
		    
		    String[] new_launchRs = new String[n+1];
		    int j = 0;
		    
		    for( int i = 0; i < launch_r.length; i++)
		    {
			if( launch_r[i].equals( ";" ) == false )
			{
			    new_launchRs[j++] = launch_r[i];
			}
		    }
		    
		    new_launchRs[ new_launchRs.length - 1 ] = user;
		    
		    DJNVList.setValue( index, new_launchRs, dsDetails );
		    finder.changeServer( canonicalName, dsDetails );
		}
	    }
	    else {
		DJException.throw_NO_PERMISSION_Exception(10122, canonicalName);
	    }
	}
	else 
	{
	    DJException.throw_BAD_OPERATION_Exception( 10241, canonicalName);
	}

    }

    public void
    removeLaunchRights( String user, String canonicalName )
        throws SystemException
    {
	int              index = 0;
	String[]         launch_r = null;


	if (user == null || 
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	
        
	canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );

	// does server exist
	if( serverExists( canonicalName ) == true )
	{
	    
	    // may the caller launch it?
	    DefServerManager mngr = null;
	    ServerManager    sm   = null;
	    sm   = finder.find ( null, canonicalName );
	    mngr = (DefServerManager) sm;
	    NVList dsDetails = mngr.details();
	    
	    String principal = _CORBA.Orbix.get_principal_string();
	    if( hasLaunchRights( principal, dsDetails ) )
	    {
		
		index = 5;
		boolean already = false;	
		
		try
		{
		    launch_r = DJNVList.getStringArrayFromNVList( index, dsDetails );
		}
		catch( Bounds b )
		{
		    DJException.throw_BAD_OPERATION_Exception(10142, canonicalName);
		}
		
		//check if "user" already has launch rights
		for( int i = 0; i < launch_r.length; i++ )
		{
		    if( launch_r[i].equals ( user ) == true )
		    {
			already = true;
		    }
		}
		
		//if so then remove user
		if( already == true )
		{   
			
		    // One slot shorter than the old list. Every entry except the removed user is copied in
		    // its original order.
		    String[] new_launchRs = new String[launch_r.length -1];
		    
		    int j = 0;
		    for( int i = 0; i < launch_r.length; i++)
		    {
			if( launch_r[i].equals ( user ) == false)
			{
			    new_launchRs[j++] = launch_r[i];
			}
		    }
		    
		    DJNVList.setValue( index, new_launchRs, dsDetails );
		    finder.changeServer( canonicalName, dsDetails );
		}
	    }
	    else {
		DJException.throw_NO_PERMISSION_Exception(10122, canonicalName);
	    }
	}
	else 
	{
	    DJException.throw_BAD_OPERATION_Exception(10241, canonicalName);
	}
    }

    public void
    addInvokeRightsDir( String user, String canonicalName )
        throws SystemException
    {
	if (user == null ||
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	

	canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );
	// Every recursive call applies this check again to the longer name, so a ".." cannot appear at
	// any depth.
	if (hasParentSegment(canonicalName))
	    DJException.throw_BAD_PARAM_Exception(10033, canonicalName);

	File f;
	String impRepPath = DefImplFinder.convertToNativePathFormat( _CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH") );
	String owner_name = _CORBA.Orbix.get_principal_string();
	
	if (owner_name.endsWith("\0")) {
	    char[] chars = owner_name.toCharArray();
	    owner_name = "";
	    for (int i1=0; i1<chars.length - 1; i1++) {
			owner_name += (new Character(chars[i1])).toString();
	    }
	}
	

	try {
	    
	    f=new File(impRepPath +
		       File.separatorChar +
		       canonicalName);
	    
	    // Only an existing directory is processed. A plain file with that name raises
	    // BAD_OPERATION, just like a missing path.
	    if( f.exists() && f.isDirectory() )
	    {
		File exist = new File(impRepPath +
				      File.separatorChar +
				      canonicalName +
				      File.separatorChar+
				      "OWNER" );
		
		BufferedReader br = new BufferedReader(new FileReader(exist));

		boolean allow = false;
		String input = br.readLine();
		br.close();

		//Check if owner
		StringTokenizer brokenLine = new StringTokenizer( input, ";" );	   
		// Here only the caller's own name grants access; unlike newDirectory and deleteDirectory,
		// an "all" token does not.
		while( brokenLine.hasMoreTokens() ) {
		    if( brokenLine.nextToken().equals( owner_name ) == true )
			{
			    allow = true;
			}
		}
	
		if( allow == true ) {
		    //for each file in the dir
		    //if direcroty goto addInvokeRightsDir
		    //if file add invoke rights
		    //else ignore
		    String[] servers = f.list();

		    // Subdirectories are handled by recursion. Every other file except OWNER is taken as a
		    // server whose last four characters are an extension, so "srv.imp" becomes "srv", and
		    // each server then goes through addInvokeRights with its own invoke check.
		    for( int z = 0; z < servers.length; z++)
		    {
			File fp; 
			fp = new File(impRepPath + File.separatorChar +
				      canonicalName + File.separatorChar +
				      servers[z]);
			
			if( fp.isDirectory() )
			{
			    addInvokeRightsDir( user, canonicalName + File.separatorChar +
						servers[z] );
			}
			else {
			    if( servers[z].equals( "OWNER" ) ) continue;
			    else
				addInvokeRights( user, canonicalName + File.separatorChar +
						 servers[z].substring( 0, servers[z].length() - 4));
			}
		    }

		} // END (if allow == true )
		else
		{
		    DJException.throw_NO_PERMISSION_Exception(10127,  canonicalName );
		}
	    }
	    else {
		DJException.throw_BAD_OPERATION_Exception(10254, canonicalName);
	    }
	}
	    
	
	catch (FileNotFoundException e) {
	    
	    // A missing OWNER file only prints a message. No exception reaches the caller and nothing
	    // is changed.
	    System.out.println("Couldn`t find Owner file");
	}
	
	catch (IOException e)
	{
	    System.out.println("Problem reading from Owner file");
	}
	
    
    }

    public void removeInvokeRightsDir( String user, String canonicalName )
        throws SystemException
    {

	if (user == null || 
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}
	
	canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );
	if (hasParentSegment(canonicalName))
	    DJException.throw_BAD_PARAM_Exception(10033, canonicalName);

	File f;
	String impRepPath = DefImplFinder.convertToNativePathFormat( _CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH") );
	String owner_name = _CORBA.Orbix.get_principal_string();
	
	if (owner_name.endsWith("\0")) {
	    char[] chars = owner_name.toCharArray();
	    owner_name = "";
	    for (int i1=0; i1<chars.length - 1; i1++) {
		owner_name += (new Character(chars[i1])).toString();
	    }
	}
	

	try {
	    
	    f=new File(impRepPath +
		       File.separatorChar +
		       canonicalName);

	    // Same directory and ownership checks as addInvokeRightsDir.
	    if( f.exists() && f.isDirectory() )
	    {

		File exist = new File(impRepPath +
				      File.separatorChar +
				      canonicalName +
				      File.separatorChar+
				      "OWNER" );
		
		BufferedReader br = new BufferedReader(new FileReader(exist));

		boolean allow = false;
		String input = br.readLine();
		br.close();

		//Check if owner
		StringTokenizer brokenLine = new StringTokenizer( input, ";" );	   
		while( brokenLine.hasMoreTokens() ) {
		    if( brokenLine.nextToken().equals( owner_name ) == true )
			{
			    allow = true;
			}
		}
	
		// The caller must be named in the directory's OWNER line; "all" does not grant this
		// operation.
		if( allow == true ) {
		    //for each file in the dir
		    //if direcroty goto removeInvokeRightsDir
		    //if file removeInvokeRights
		    //else ignore
		    String[] servers = f.list();

		    for( int z = 0; z < servers.length; z++)
		    {
			File fp; 
			fp = new File(impRepPath + File.separatorChar +
				      canonicalName + 
				      File.separatorChar + 
				      servers[z] );
			
			if( fp.isDirectory() )
			{
			    removeInvokeRightsDir( user, canonicalName + 
						   File.separatorChar + 
						   servers[z] );
			}
			else {
			    // Server names are derived by dropping the last four characters, and each is
			    // passed to removeInvokeRights, which applies its own invoke check per server.
			    if( servers[z].equals( "OWNER" ) ) continue;
			    else
				removeInvokeRights( user, canonicalName + 
						    File.separatorChar + 
						    servers[z].substring( 0, servers[z].length() - 4));
			}
		    }

		} // END (if allow == true )
		else
		{
		    DJException.throw_NO_PERMISSION_Exception(10127,  canonicalName );
		}
	    }
	    else {
		DJException.throw_BAD_OPERATION_Exception(10254, canonicalName);
	    }
	}
	    
	
	catch (FileNotFoundException e) {
	    
	    System.out.println("File not found");
	}
	
	catch (IOException e)
	{
	    System.out.println("Problem accessing file");
	}
	

    }
   
    public void
    addLaunchRightsDir( String user, String canonicalName )
        throws SystemException
    {
	
	if (user == null || 
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}
	
	canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );
	if (hasParentSegment(canonicalName))
	    DJException.throw_BAD_PARAM_Exception(10033, canonicalName);

	File f;
	String impRepPath = DefImplFinder.convertToNativePathFormat( _CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH") );
	String owner_name = _CORBA.Orbix.get_principal_string();
	
	if (owner_name.endsWith("\0")) {
	    char[] chars = owner_name.toCharArray();
	    owner_name = "";
	    for (int i1=0; i1<chars.length - 1; i1++) {
		owner_name += (new Character(chars[i1])).toString();
	    }
	}
	

	try {
	    
	    f=new File(impRepPath +
		       File.separatorChar +
		       canonicalName);

	    // Same directory and ownership checks as addInvokeRightsDir, applied to launch rights.
	    if( f.exists() && f.isDirectory() )
	    {
		File exist = new File(impRepPath +
				      File.separatorChar +
				      canonicalName +
				      File.separatorChar+
				      "OWNER" );
		
		BufferedReader br = new BufferedReader(new FileReader(exist));

		boolean allow = false;
		String input = br.readLine();
		br.close();

		//Check if owner
		StringTokenizer brokenLine = new StringTokenizer( input, ";" );	   
		while( brokenLine.hasMoreTokens() ) {
		    if( brokenLine.nextToken().equals( owner_name ) == true )
			{
			    allow = true;
			}
		}
	
		if( allow == true ) {
		    //for each file in the dir
		    //if direcroty goto addLaunchRightsDir
		    //if file add LaunchRights
		    //else ignore
		    String[] servers = f.list();

		    for( int z = 0; z < servers.length; z++)
		    {
			File fp; 
			fp = new File(impRepPath + File.separatorChar +
				      canonicalName + File.separatorChar +
				      servers[z]);
			
			if( fp.isDirectory() )
			{
			    addLaunchRightsDir( user, canonicalName + File.separatorChar +
						servers[z] );
			}
			else {
			    // Each server file goes to addLaunchRights, which also requires the caller to hold
			    // launch rights on that server.
			    if( servers[z].equals( "OWNER" ) ) continue;
			    else
				addLaunchRights( user, canonicalName + File.separatorChar +
						 servers[z].substring( 0, servers[z].length() - 4));
			}
		    }

		} // END (if allow == true )
		else
		{
		    DJException.throw_NO_PERMISSION_Exception(10127,  canonicalName );
		}
	    }
	    else {
		DJException.throw_BAD_OPERATION_Exception(10254, canonicalName);
	    }
	}
	    
	
	catch (FileNotFoundException e) {
	    
	    System.out.println("File not found");
	}
	
	catch (IOException e)
	{
	    System.out.println("Problem reading from file");
	}
	
    }

public void removeLaunchRightsDir( String user, String canonicalName )
        throws SystemException
    {

	if (user == null || 
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	
	canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );
	if (hasParentSegment(canonicalName))
	    DJException.throw_BAD_PARAM_Exception(10033, canonicalName);

	File f;
	String impRepPath = DefImplFinder.convertToNativePathFormat( _CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH") );
	String owner_name = _CORBA.Orbix.get_principal_string();
	

	if (owner_name.endsWith("\0")) {
	    char[] chars = owner_name.toCharArray();
	    owner_name = "";
	    for (int i1=0; i1<chars.length - 1; i1++) {
		owner_name += (new Character(chars[i1])).toString();
	    }
	}
	
	try {
	    
	    f=new File(impRepPath +
		       File.separatorChar +
		       canonicalName);

	    // An existing directory whose OWNER line names the caller is required before any server is
	    // touched.
	    if( f.exists() && f.isDirectory() )
	    {
		
		File exist = new File(impRepPath +
				      File.separatorChar +
				      canonicalName +
				      File.separatorChar+
				      "OWNER" );
		
		BufferedReader br = new BufferedReader(new FileReader(exist));

		boolean allow = false;
		String input = br.readLine();
		br.close();

		//Check if owner
		StringTokenizer brokenLine = new StringTokenizer( input, ";" );	   
		while( brokenLine.hasMoreTokens() ) {
		    if( brokenLine.nextToken().equals( owner_name ) == true )
			{
			    allow = true;
			}
		}
	
		if( allow == true ) {
		    //for each file in the dir
		    //if direcroty goto removeLaunchRightsDir
		    //if file removeLaunchRights
		    //else ignore
		    String[] servers = f.list();

		    for( int z = 0; z < servers.length; z++)
		    {
			File fp; 
			fp = new File(impRepPath + File.separatorChar +
				      canonicalName + File.separatorChar +
				      servers[z]);
			
			if( fp.isDirectory() )
			{
			    removeLaunchRightsDir( user, canonicalName + File.separatorChar +
						servers[z] );
			}
			else {
			    // Subdirectories recurse; the other files except OWNER lose their four-character
			    // extension and go to removeLaunchRights.
			    if( servers[z].equals( "OWNER" ) ) continue;
			    else
				removeLaunchRights( user, canonicalName + File.separatorChar +
						 servers[z].substring( 0, servers[z].length() - 4));
			}
		    }

		} // END (if allow == true )
		else
		{
		    DJException.throw_NO_PERMISSION_Exception(10127,  canonicalName );
		}
	    }
	    else {
		DJException.throw_BAD_OPERATION_Exception(10254, canonicalName);
	    }
	}
	    
	
	catch (FileNotFoundException e) {
	    
	    System.out.println("File not Found");
	}
	
	catch (IOException e)
	{
	    System.out.println("Problem reading from file");
	}

    }


    public void
    addDirRights( String user, String canonicalName )

    throws SystemException
    {
        
	if (user == null || 
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	

		canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );
		if (hasParentSegment(canonicalName))
		    DJException.throw_BAD_PARAM_Exception(10033, canonicalName);


        File fp;
       
        String impRepPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        String owner_name = _CORBA.Orbix.get_principal_string();
	
	if (owner_name.endsWith("\0")) {
	    char[] chars = owner_name.toCharArray();
	    owner_name = "";
	    for (int i1=0; i1<chars.length - 1; i1++) {
		owner_name += (new Character(chars[i1])).toString();
	    }
	}
	
	fp = new File( impRepPath + File.separatorChar + canonicalName );


	// Only an existing directory is processed; otherwise BAD_OPERATION names the path.
	if( fp.exists() && fp.isDirectory() )
	{
	    File exist = new File(impRepPath +
				  File.separatorChar +
				  canonicalName +
				  File.separatorChar+
				  "OWNER" );
	    
	    try {
		
		BufferedReader br = new BufferedReader(new FileReader(exist));
		
		String input = new String(br.readLine());
		br.close();
		
		
		//Check if owner
		StringTokenizer brokenLine = new StringTokenizer( input, ";" );	   
		boolean allow = false;
		
		// Only the caller's own name proves ownership here, not "all".
		while( brokenLine.hasMoreTokens() ) {
		    if( brokenLine.nextToken().equals( owner_name ) == true )
			{
			    allow = true;
			}
		}
		
		if( allow == false ) {
		    DJException.throw_NO_PERMISSION_Exception(10127, canonicalName );
		    return;
		}		
		// allow is reused: from here on it means the user is already listed.
		allow = false;
		
		//Check if user exits
		brokenLine = new StringTokenizer( input, ";" );
		while( brokenLine.hasMoreTokens() ) {
		    if( brokenLine.nextToken().equals( user ) == true )
			{
			    allow = true;
			}
		}
		
		if( allow == false ) {
		    
		    // Opening the FileWriter empties OWNER at once. The old line is then written back with
		    // the user appended; for example, ";u1;" plus "u2" gives ";u1;u2;".
		    BufferedWriter br1 = new BufferedWriter(new FileWriter(exist));
		    
		    br1.write(input+user + ";");
		    
		    br1.newLine();
		    br1.close();
		}
	    }
	    catch(FileNotFoundException e) { System.out.println("File not found");}
	    catch(IOException e) { System.out.println("Could not write to owner file");}
	}
	else {
	    DJException.throw_BAD_OPERATION_Exception(10254, canonicalName);
	}

    }
    
public void
    removeDirRights( String user, String canonicalName )
    throws SystemException
    {
        
	if (user == null || 
	    canonicalName == null) {
	    DJException.throw_BAD_PARAM_Exception(12021, null);
	}	

		canonicalName =  DefImplFinder.convertToNativePathFormat( canonicalName );
		if (hasParentSegment(canonicalName))
		    DJException.throw_BAD_PARAM_Exception(10033, canonicalName);

        File fp;
       
        String impRepPath = DefImplFinder.convertToNativePathFormat(_CORBA.Orbix.getConfigItem("IT_IMP_REP_PATH"));
        String owner_name = _CORBA.Orbix.get_principal_string();
	
	if (owner_name.endsWith("\0")) {
	    char[] chars = owner_name.toCharArray();
	    owner_name = "";
	    for (int i1=0; i1<chars.length - 1; i1++) {
		owner_name += (new Character(chars[i1])).toString();
	    }
	}
	
	fp = new File( impRepPath + File.separatorChar + canonicalName );
	
	// strs is filled only when the user is present in the OWNER line.
	String[] strs=null;
	
	if( fp.exists() && fp.isDirectory() )
	{
	    File exist = new File(impRepPath +
				  File.separatorChar +
				  canonicalName +
				  File.separatorChar+
				  "OWNER" );
	    
	    try {
		
		BufferedReader br = new BufferedReader(new FileReader(exist));
		
		String input = new String(br.readLine());
		br.close();
		
		
		//Check if owner
		StringTokenizer brokenLine = new StringTokenizer( input, ";" );	   
		boolean allow = false;
		
		while( brokenLine.hasMoreTokens() ) {
		    if( brokenLine.nextToken().equals( owner_name ) == true )
			{
			    allow = true;
			}
		}
		
		// A caller who is not named in the OWNER line gets NO_PERMISSION, and the file is left as
		// it was.
		if( allow == false ) {
		    DJException.throw_NO_PERMISSION_Exception(10127, canonicalName );
		    return;
		}		
		allow = false;
		
		//Check if user exits
		brokenLine = new StringTokenizer( input, ";" );
		while( brokenLine.hasMoreTokens() ) {
		    if( brokenLine.nextToken().equals( user ) == true )
			{
			    allow = true;
			}
		}
		
		if( allow == true ) {
		    // Remove user from file
		    BufferedWriter br1 = new BufferedWriter(new FileWriter(exist));
		    
		    // The FileWriter opened above has already emptied OWNER, so the line is tokenised
		    // again from the copy kept in input.
		    brokenLine = new StringTokenizer( input, ";" );
	
		    // Sized for one token fewer than the line holds. For example, ";u1;u2;" has two
		    // tokens, strs gets one slot, and removing "u2" writes "u1;", without the leading
		    // semicolon.
		    strs = new String[brokenLine.countTokens()-1];
		    
		    int j = 0;
		    while( brokenLine.hasMoreTokens() ) {
			String tmp = brokenLine.nextToken();
			if( tmp.equals( user ) == false )
			    strs[j++] = tmp;
		    }
		    
                    for (int i1=0; i1<j; i1++)
			br1.write(strs[i1] + ";");
		    
		    br1.newLine();
		    br1.close();
		}
	    }
	    catch(FileNotFoundException e) { System.out.println("File not found");}
	    catch(IOException e) { System.out.println("Could not write to owner file"); }
	}
	else {
	    DJException.throw_BAD_OPERATION_Exception(10254, canonicalName);
	}

    }




    public boolean
    isOwner( String user, NVList dsDetails )
	throws SystemException
    {
        // Slot 4 of the details list holds the owner name.
        int index = 4;
	try
	{
            String owner = DJNVList.getStringFromNVList( index, dsDetails );
            String principal = user;

	
	    // strip all trailing NULs
	    while (principal.endsWith("\0")) {
		char[] chars = principal.toCharArray();
		principal = "";
		for (int i1=0; i1<chars.length - 1; i1++) {
		    principal += (new Character(chars[i1])).toString();
		}
	    }

            if( owner.equals( principal ) )
            {
                return true;
            }
            else return false;
	}
	catch( Bounds b )
	{
	    DJException.throw_BAD_OPERATION_Exception(10142, null );
	}

	return false;
    }



	public boolean
    hasInvokeRights( String user, NVList dsDetails )
	throws SystemException
    {	
        int index = 4;
	try
	{
            String owner = DJNVList.getStringFromNVList( index, dsDetails );
            String principal = user;


	    // strip all trailing NULs
	    while (principal.endsWith("\0")) {
		char[] chars = principal.toCharArray();
		principal = "";
		for (int i1=0; i1<chars.length - 1; i1++) {
		    principal += (new Character(chars[i1])).toString();
		}
	    }

            // The owner always passes, even if absent from the invoke list, so an empty list
            // admits only the owner.
            if( owner.equals( principal ) )
            {
                return true;
            }

	    
            index = 6;
            String[] invokeRs = DJNVList.getStringArrayFromNVList( index, dsDetails );


            // An "all" entry admits any caller; otherwise the stripped principal must match an
            // entry exactly.
            for( int i = 0; i < invokeRs.length; i++)
            {
                if( invokeRs[i].equals( "all" ) )
                {
                    return true;
                }
                if( invokeRs[i].equals( principal )  )
                {
                    return true;
                }
            }       
	}	
	catch( Bounds b )
	{
	    DJException.throw_BAD_OPERATION_Exception(10142, null );
	}

        return false;
    }

    public boolean
    hasLaunchRights( String user, NVList dsDetails )
	throws SystemException
    {
        int index = 4;
	try
	{
            String owner = DJNVList.getStringFromNVList( index, dsDetails );
            String principal = user;

	    // strip all trailing NULs
	    while (principal.endsWith("\0")) {
		char[] chars = principal.toCharArray();
		principal = "";
		for (int i1=0; i1<chars.length - 1; i1++) {
		    principal += (new Character(chars[i1])).toString();
		}
	    }


            // The owner always passes, even if absent from the launch list.
            if( owner.equals( principal ) )
            {
                return true;
            }
 
            // Slot 5 holds the launch rights. As with invoke rights, "all" or an exact match
            // grants access.
            index = 5;
            String[] launchRs = DJNVList.getStringArrayFromNVList( index, dsDetails );


            for( int i = 0; i < launchRs.length; i++)
            {
                if( launchRs[i].equals( "all" ) )
                {
                    return true;
                }
                if( launchRs[i].equals( principal ) )
                {
                    return true;
                }
            }       
	}       
	catch( Bounds b )
	{
	    DJException.throw_BAD_OPERATION_Exception(10142, null );
	}

        return false;
    }


    private static boolean hasParentSegment(String name) {
	// Only whole segments count: "a/../b" is rejected, while "a..b" and "..x" pass.
	StringTokenizer tok = new StringTokenizer(name, File.separator);
	while (tok.hasMoreTokens()) {
	    if (tok.nextToken().equals(".."))
		return true;
	}
	return false;
    }

    private void throwIfNotOwner( String name )
	throws SystemException {
	String nativeName = DefImplFinder.convertToNativePathFormat( name );
	DefServerManager mngr = (DefServerManager) finder.find( null, nativeName );
	// A name the finder returns null for raises nothing here. Only a known server whose owner
	// differs from the caller raises NO_PERMISSION.
	if( mngr != null
	    && isOwner( _CORBA.Orbix.get_principal_string(), mngr.details() ) == false )
	{
	    DJException.throw_NO_PERMISSION_Exception( 10126, null );
	}
    }

    private void throwNoImplement(String what_not_implemented)
	throws SystemException {
	// Every unsupported operation raises NO_IMPLEMENT with the operation name in quotes; for
	// example, "addMethod" is not implemented in this version.
	throw new NO_IMPLEMENT("\"" + 
			       what_not_implemented +
			       "\" is not implemented in this version.");
    }


    private String getCommandForMarker(String marker,
				       String[] markers,
				       String[] commands) {

	// findIndexFor returning -1 is treated as not found. The wildcard is tried only when the exact
	// marker is missing, so an exact match always wins. The command at the same index is returned,
	// which relies on markers and commands being parallel arrays.
	int index = DefImplFinder.findIndexFor(marker, markers);
	// index2 is consulted only when index is -1, and by then the wildcard lookup has set it.
	int index2 = 0;

	if (index == -1) {
	    index2 = DefImplFinder.findIndexFor("*", markers);
	}
	
	// not found
	if (index == -1 && index2 == -1)
	    return null;

	else if (index == -1)
	    return commands[index2];
	else 
	    return commands[index];
    }
}

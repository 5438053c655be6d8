package IE.Gallerel.OrbixWeb.CORBA;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import org.omg.CORBA.CompletionStatus;

/**
 * The connection table contains open connections, hash-coded by 
 * implementation name and host.  The table maintains an approximate LRU
 * queue, so we can reclaim connections if we reach a certain 
 * limit.
 */
public class ConnectTable 
	implements Runnable {

  // --- Creates a new instance of ConnectTable
  public ConnectTable(ORB orb) {
  	_init(orb, orb.config().get_CONNECT_TABLE_SIZE_DEFAULT());
	}

  public ConnectTable(ORB orb, int maxsize) {
  	_init(orb, maxsize);
	}

  private void _init(ORB orb, int maxsize) {
  	_orb = orb;
  	// The size is clamped to at least 1, so a zero or negative configured size still leaves room
  	// for one connection before cleanup trims.
  	if (maxsize < 1)
  		maxsize = 1;

  	this.maxsize = maxsize;
  	table = new Hashtable();
  	cleanupThread = null;
  	cleanupTime = System.currentTimeMillis();
		hostnameCache = new Hashtable(orb.config().get_OBJECT_TABLE_SIZE());
		hostPortList = new Hashtable(orb.config().get_OBJECT_TABLE_SIZE());
		num_daemons = 0;
		// The initial capacity is 3; add_daemon grows the array 3 slots at a time.
		daemons = new DaemonMgr[3];
	}
	
	/**
	 * wait() releases this monitor, so other synchronized methods run while the thread sleeps.
	 * Each cleanup() resets cleanupTime, so a cleanup triggered elsewhere also pushes this
	 * thread's next run back.
	 */
	public synchronized void run() {

		if (_orb.diagOn())
			_orb.log("connection cleanup thread starting", false);

		do {
			// Wait until the connection timeout has elapsed since the last cleanup
			long elapsed = System.currentTimeMillis() -
								cleanupTime;
			while ((elapsed < _orb.config().get_CONNECTION_TIMEOUT()) && !amStopping) {
				if (_orb.diagOn())
					_orb.log("connection cleanup thread waiting", true);
	
				try {
					// The loop condition keeps this argument positive. A zero argument would make
					// wait() block until notified.
					this.wait(_orb.config().get_CONNECTION_TIMEOUT() - elapsed);
				}
				catch (InterruptedException e) {
					if (_orb.diagOn())
						_orb.log("connection cleanup thread interrupted", true);
				}
	
				elapsed = System.currentTimeMillis() - cleanupTime;
			}
	
			// After shutdown sets amStopping and notifies, one last cleanup still runs before the
			// loop exits.
			cleanup();
		} while (!amStopping);
		
		if (_orb.diagOn())
			_orb.log("connection cleanup thread stopping", false);
			
	}
	
	public synchronized void setMaxSize(int maxsize) {
		if (maxsize < 1)
			maxsize = 1;
		this.maxsize = maxsize;
		// A smaller limit takes effect at once instead of waiting for the next holdConnection.
		if (table.size() > this.maxsize)
			cleanup();
	}

	public synchronized Enumeration elements() {
		return table.elements();
	}
	
	protected final ClientConnection get(String key) {
		return (ClientConnection)table.get(key);
	}
	
	// Enter a connection which sticks around
	public synchronized void enterConnection(ClientConnection entry) {
		// If exists already don't enter
		if ((ClientConnection)table.get(entry.key) != null)
			return;
		// The entry is not linked into the LRU list here, so cleanup does not see it until
		// holdConnection returns it and calls access().
		table.put(entry.key, entry);
		if (_orb.diagOn())
			_orb.log("connection table after new entry=" + table, true);
	}
	
	/**
	 *	Return a connection - returns a connection which we increment the 
	 * reference count on if it exists already, or create a new one otherwise.
	 */
	public synchronized ClientConnection holdConnection (BaseObject obj, int attempt) {

		ClientConnection conn=null;
		String key = obj._get_key();
		
		if (_orb.diagOn())
			_orb.log("getting connection for obj: " + obj, false);

		/*	If the object has a key and there is a connection with this key then return the 
		* connection. */

		String host = obj._host();
		// A key already stored in the object is looked up directly, before the composed keys below
		// are tried.
		if (key != null)
			conn = (ClientConnection)table.get(key);
		if (conn == null) {

			if (obj._kind == 1) {
				// The kind 1 key is serverKey@host::_iiop_:. For example, server key S on host h
				// gives "S@h::_iiop_:".
				key = obj._serverKey(attempt) + "@" + host + ":" + ":_iiop_:";
				conn = _getConnection(key, obj);

				if (conn == null) {
					// Every cached host is run through HostCompare, which may resolve names, so
					// this scan can be slow when the cache is large.
					Enumeration hosts = hostnameCache.keys();
					while (hosts.hasMoreElements()) {
						String cachedhostname = (String)hosts.nextElement();
						if (HostCompare(cachedhostname, host)) {
							key = obj._serverKey(attempt) + "@" + cachedhostname + ":" + ":_iiop_:";
							conn = _getConnection(key, obj);
							if (conn != null) break;
						}
					}
				}

			} else {

				// Try with this specific key first.
				key = obj._implementation() + "@" + obj._host() + ":" + obj._marker();
				conn = _getConnection(key, obj);

				// Try and find any implementation of this name
				if (conn == null) {
					// The wildcard key matches a connection to any server of this implementation
					// on the host, used when none exists for this marker.
					key = obj._implementation() + "@" + host + ":*";
					conn = _getConnection(key, obj);
							
					if (conn == null) {
						Enumeration hosts = hostnameCache.keys();
						while (hosts.hasMoreElements()) {
							String cachedhostname = (String)hosts.nextElement();

						
							// If we do find a connection the object's key is set
							// to the key of that existing connection.
		
							if (HostCompare(cachedhostname, host)) {
								// For each equivalent cached host, the exact marker is tried
								// before the wildcard, matching the order used for the object's
								// own host.
								conn = _getConnection(obj._implementation() + "@" + cachedhostname + ":" + obj._marker(), obj);
										
								if (conn != null) break;
								conn = _getConnection(obj._implementation() + "@" + cachedhostname + ":*", obj);
								if (conn != null) break;
							}
						}
					}
				}
			}
		}

		if (conn == null) {

			if (_orb.diagOn())
				_orb.log("no matching connection found for key " + key + ", opening a new one", false);
	
			// Map in the host name before calling the constructor
			map_host(host);
			conn = new ClientConnection(obj, attempt);
		
			// Configure the connection according to our protocol
			obj._getProt().configureConnection(conn, obj);

			/* Daemon connections of non-direct objects and per_method connections
		 are not entered in the table. */

			if ((conn._isDaemon && (obj._kind != 1)) || conn.policy.equals("per_method")) {
				if (_orb.diagOn())
					_orb.log(conn + " not entered in table", true);
			} else {
				table.put(conn.key, conn);
				if (_orb.diagOn())
					_orb.log("connection table after new entry=" + table, true);

				// If cleanup thread isn't running then start it up
				if (cleanupThread == null || !cleanupThread.isAlive()) {
					if (_orb.diagOn())
						_orb.log("no connection cleanup thread, creating one", true);
			
					// With a timeout of zero or less, no cleanup thread is started, and
					// connections are reclaimed only when the table exceeds maxsize.
					if (_orb.config().get_CONNECTION_TIMEOUT() > 0) {
						cleanupThread = new Thread(this);
						if (!_orb.runningInApplet()){
							try {
								// Failures configuring the thread are logged and ignored.
								cleanupThread.setDaemon(true);
								cleanupThread.setName("OrbixWeb Connection Monitor thread");
							} catch (Exception e) { 
							  if (_orb.diagOn())
									_orb.log("exception configuring conn cleanup thread: "+ e,true);
					  	}
				  	}
			 			cleanupThread.start();
					}
				}
			}

			// Put the key back into the object to say we're using this
			obj._set_key(conn.key);
		}
		// The count is raised before the size check, so the connection just returned cannot be
		// closed by the cleanup below.
		conn.refcount++;
		access(conn);
		
		// Clean up any slack at our end
		if (table.size() > maxsize)
			cleanup();

	  return conn;
	} //< holdConnection


  /**
	 * Release a connection we previously got.  Decrements the
	 * reference count; a negative count is an internal error.
	 */
	public synchronized void releaseConnection(ClientConnection conn) {
		// Reaching zero does not close the connection. It stays open for reuse until cleanup finds
		// it idle past the timeout or the table is over maxsize.
		conn.refcount--;
		if (_orb.diagOn())
			_orb.log(conn + " reference count decremented to " + conn.refcount, true);

		if (conn.refcount < 0)
			throw ExceptionHelper.new_INTERNAL(ErrorMsgs.getMessage(10144,null), 10144, CompletionStatus.COMPLETED_NO);
	}


  /** 
	 * Run connection cleanup.
	 * Go right back down the LRU queue, closing connections
	 * that were last used longer ago than the connection timeout.
	 * If the connection table is greater than maxsize, we then
	 * destroy least recently used connections until the table is
	 * 20% of maxsize below the limit.
	 */
	public synchronized void cleanup() {
		ClientConnection conn;
		ClientConnection next;

		if (_orb.diagOn())
			_orb.log("checking for connections to clean out", true);

		cleanupTime = System.currentTimeMillis();

		// Clean up all connections which have not
		// been used in the time to connection timeout.  Note the daemon
		// connection stays around always.
		conn = leastrecent;
		// The walk goes from the oldest connection toward newer ones. It stops at the first
		// connection still within the timeout, because everything after it was used more recently.
		// A held connection is skipped but does not stop the walk.
		while (conn != null && !conn._isDaemon &&
					 (cleanupTime - conn.accesstime) > _orb.config().get_CONNECTION_TIMEOUT()) {
			// prev is read before closing, because destroy() clears the connection's links.
			next = conn.prev;
			closeConnection(conn.key);
			conn = next;
		}

		//  Remove the excess plus 20% of maxsize using LRU
		if (table.size() > maxsize) {
			// Example: with maxsize 10 and 13 entries, 13 - 10 + 2 = 5 are removed, leaving 8.
			// Integer division means a maxsize below 5 adds no margin. Held connections are
			// neither closed nor counted, so the table can stay above the target.
			int numToRemove = table.size() - maxsize + maxsize * 20 / 100;
			conn = leastrecent;
		
			while (conn != null && numToRemove > 0) {
				next = conn.prev;
				if (destroyConnection(conn.key))
					numToRemove--;
				conn = next;
			}
		}
	}

  
  /**
	 * Remove a connection from the table if the reference count
	 * is 0.
	 */
	public synchronized boolean closeConnection(String name) {
		// A null name reports false. A name not in the table reports true, treating it as already
		// gone.
		if (name == null)
			return false;
		
		ClientConnection conn = (ClientConnection)table.get(name);
		if (conn == null)
			return true;

		if (conn.refcount > 0)
			return false;
		
		return destroyConnection(conn.key);
	}

	public boolean is_open(String name) {
		if (name == null)
			return false;
		ClientConnection conn = (ClientConnection)table.get(name);
		if (conn != null) {
			return (conn.is_open);
		} else {
			return false;
		}
	}
	
	public synchronized void destroyAllConnections() {
		if (_orb.diagOn())
			_orb.log("shutting down all connections in table", false);
			
		// Close every connection until the enumeration runs out
		try {
			Enumeration connections = this.elements();
			// The loop's only normal exit is the NoSuchElementException thrown when the
			// enumeration runs out. The table is cleared only after that.
			while (true) {
					((ClientConnection)connections.nextElement()).close();
			}
		} catch (NoSuchElementException e) {
			HttpKeepAliveCache.emptyKeepAliveCache();
			table.clear();
			System.gc();
		}
	}
	
	
  
  /**
	 * Close a connection if its reference count is 0.
	 */
	public synchronized boolean destroyConnection(String name) {
		// name must be non-null, because Hashtable.get throws NullPointerException on null.
		ClientConnection conn = (ClientConnection)table.get(name);
		if (conn == null)
			return true;

		if (conn.refcount > 0)
			return false;
		
		if (_orb.diagOn())
			_orb.log("close connection " + conn, true);

		conn.close();
		conn = null;
		return true;
	}

	public synchronized void destroy(ClientConnection conn) {
			// In the list, next points toward older connections and prev toward newer ones. The
			// ends are moved inward when conn is one of them.
			if (conn.prev != null)
				conn.prev.next = conn.next;
			if (conn.next != null)
				conn.next.prev = conn.prev;
			
			if (mostrecent == conn)
				mostrecent = conn.next;
			if (leastrecent == conn)
				leastrecent = conn.prev;
			
			if (_orb.diagOn())
				_orb.log("removing connection " + conn, true);
			
			conn.prev = null;
			conn.next = null;
			table.remove(conn.key);

			/*
			 * Remove also the old key (if we have one).
			 */
			if (conn.old_key != null &&
			conn.old_key != conn.key) {
				table.remove(conn.old_key);
			}
			
			if (_orb.diagOn())
				_orb.log("connection table after removal=" + table, true);
			
			if (conn._isDaemon) {
				// Only the first daemon whose host compares equal is removed.
				remove_daemon(conn.host);
			}
		}
	
	  
  /**
	 * Update access time, also move the connection to the front of the LRU queue.
	 */
	protected final void access(ClientConnection conn) {

		// Daemon connections are never timestamped or linked into the LRU list, which is why
		// cleanup never closes them for being idle.
		if (!conn._isDaemon) {
			conn.accesstime = System.currentTimeMillis();
			if (conn == mostrecent)
				return;
	
			if (conn.prev != null)
				conn.prev.next = conn.next;
			if (conn.next != null)
				conn.next.prev = conn.prev;
			
			if (conn == leastrecent)
				leastrecent = conn.prev;
			// leastrecent is null only when the list was empty, so this connection becomes both
			// ends of the list.
			if (leastrecent == null)
				leastrecent = conn;
			
			conn.prev = null;
			conn.next = mostrecent;
			if (mostrecent != null)
				mostrecent.prev = conn;
			mostrecent = conn;
		}
	}

	/**
	 * get_daemon.
	 * Fetches a daemon for the corresponding host.
	 * The daemon is bound if not already known.
	 */

	public synchronized DaemonMgr get_daemon(String host) {
	  return get_daemon(host, false);
	}


  /**
	 * get_daemon.
	 * Returns a known daemon for the host, skipping daemons of protocol kind 1
	 * when forIPEndPoint is set; otherwise binds a new daemon and adds it
	 * to the table.
	 */
	public synchronized DaemonMgr get_daemon(String host, boolean forIPEndPoint)
	{
		int index;

		// Check whether we know this host.

		for (index = 0; index < num_daemons; index++) {
			// Each comparison may resolve host names, so lookups slow as the number of daemons
			// grows.
			if (HostCompare(daemons[index]._host(), host)) {
				if (!forIPEndPoint || daemons[index]._protocolKind() != 1) {
					return daemons[index];
				}
			}
		}

		/*
		 * Host not found so need to bind the daemon
		 */
		DaemonMgr _daemon = DaemonMgr._bind("", host, forIPEndPoint, _orb);
		add_daemon(_daemon);
	  
		return _daemon;
  } //< get_daemon

  /**
	 * add_daemon.
	 * Resize the daemons array if necessary and add the new daemon at the end.
	 */
	public synchronized void add_daemon(DaemonMgr _daemon)
	{
		if (num_daemons >= daemons.length) {
			// Example: when all 3 slots are full, the array grows to 6, keeping the first
			// num_daemons entries.
			DaemonMgr[] daemonsTmp = new DaemonMgr[num_daemons + 3];
			System.arraycopy(daemons, 0, daemonsTmp, 0, num_daemons);
			daemons = daemonsTmp;
		}

		// Finally add it to the end of the array.
		daemons[num_daemons] = _daemon;
		num_daemons++;

	} //< add_daemon

  /**
	 * remove_daemon.
	 * Remove a daemon from the daemons array.
	 */

	public synchronized void remove_daemon(String host)
	{

		for (int index = 0; index < num_daemons; index++) {
			if (HostCompare(daemons[index]._host(), host)) {
				// Later entries shift left by one. The last slot keeps its old reference, but
				// reads are bounded by num_daemons.
				for (int index2 = index; index2 < num_daemons - 1; index2++) {
					daemons[index2] = daemons[index2 + 1]; 
			 	}
			 	num_daemons--;
			 	return;
			}
		}
  } //< remove_daemon



  /**
	 * map_host. 
	 *	If host was not cached add it to the cache.
	 */
	public synchronized void map_host(String host)
	{
		if (hostnameCache.get(host) != null) 
			return; // host already cached
		// Only the keys are read. The value merely marks the host as seen.
		hostnameCache.put(host, Boolean.TRUE);
  }


	// --- map between a hostname and an IP port
	//
	// Used for servers running on a non-OrbixD port; hosts without
	// an entry use the OrbixD port.
	//
	public void setHostPort(String host, int port) {
		if (host == null)
			return;
		// check if this host is already in the table
		for (Enumeration hosts=hostPortList.keys();hosts.hasMoreElements();) {
			String curhostname = (String)hosts.nextElement();
			// An equivalent name updates the existing entry under its original spelling, so one
			// host never gets two ports.
			if (HostCompare(host, curhostname)) {
				hostPortList.put(curhostname, new Integer(port));
				return;
			}
		}
		// host not found so store a new table entry
		hostPortList.put(host, new Integer(port));
	}

	public int getHostPort(String host) {
		if (host != null) {
			for (Enumeration hosts=hostPortList.keys();hosts.hasMoreElements();) {
				String curhostname = (String)hosts.nextElement();
				if (HostCompare(host, curhostname)) {
					return ((Integer)hostPortList.get(curhostname)).intValue();
				}
			}
		}
		// Hosts with no entry, and a null host, get the configured OrbixD port.
		return _orb.config().get_ORBIXD_PORT();
	}

  /**
	 *	Compare hostnames - performs conversion between IP name and addresses,
	 *	and is smart about handling local names etc. This is an expensive operation.
	 */
	public boolean HostCompare(String host1, String host2) {

		// Neither host may be null. Only the exact lowercase string "localhost" is replaced by the
		// local machine's name.
		if (host1.equals(LOCALHOST)) {
			host1 = getLocalhostNetworkName();
		}
		if (host2.equals(LOCALHOST)) {
			host2 = getLocalhostNetworkName();
		}
		//  
		// NB: How we plan to compare network host names:
		//
		//	Case insensitive string comparison. True if equal.
		//	String comparison after adding local domain if that is present.
		//	Resolve both strings to a list of addresses. Any matching addresses
		//	means we're looking at the same host.
		//
		// 1. try simple case-insensitive string comparison
		if (host1.equalsIgnoreCase(host2))
			return true;

		// 2. try comparison after adding local domain if we have one and one or other host
		//    looks to be unqualified.
		String joinedHost1 = host1, joinedHost2 = host2;
		// An index of 0 or less counts as unqualified, so a name with no dot, or starting with
		// one, gets the local domain appended. For example, "host1" with local domain "lan"
		// becomes "host1.lan".
		if (host1.indexOf(".") <= 0) {
			String localDomain = _orb.config().get_LOCAL_DOMAIN();
			if (!localDomain.equals("")) {
				joinedHost1 += "." + localDomain;
			}
		}
		if (host2.indexOf(".") <= 0) {
			String localDomain = _orb.config().get_LOCAL_DOMAIN();
			if (!localDomain.equals("")) {
				joinedHost2 += "." + localDomain;
			}
		}
		if (joinedHost1.equalsIgnoreCase(joinedHost2))
			return true;

		// 3. try comparing InetAddresses

		try {
			// The names are resolved without the appended domain. Any lookup failure makes the
			// hosts compare unequal.
			InetAddress[] addrList1 = InetAddress.getAllByName(host1);
			InetAddress[] addrList2 = InetAddress.getAllByName(host2);

			// if we get here then we found some InetAddresses for the hosts. Compare them.
			for (int ix1=0; ix1<addrList1.length; ix1++){
				for (int ix2=0; ix2<addrList2.length; ix2++){
					if (addrList1[ix1].equals(addrList2[ix2])){
						return true;
					}
				}
			}

		} catch (Exception e) {
			return false; // one or more hosts could not be resolved
		}
		return false;

	} //< HostCompare

	private String getLocalhostNetworkName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			// If the local name cannot be resolved, the literal "localhost" is kept, so comparison
			// continues with the plain string.
			return LOCALHOST;
		}
	}

	private ClientConnection _getConnection(String key, BaseObject obj){
		ClientConnection conn = (ClientConnection)table.get(key);
		if (conn != null) {
			// A connection the security policy forbids is reported as absent, so the caller goes
			// on to open a new connection instead.
			if ((conn.getConnectionType() == 1) && !_orb.getSecurityPolicy().getCanSecureConnect())
				return null;
			if ((conn.getConnectionType() == 0) && !_orb.getSecurityPolicy().isAllowedInsecureInterface(obj._interfaceMarker()))
					return null;
			if (_orb.diagOn())
				_orb.log("found connection " + conn, true);
			// Besides finding a connection, this rewrites the object's key to it, except under
			// per_method policy.
			if (!conn.policy.equals("per_method"))
				obj._set_key(conn.key);
		}
		return conn;
	} //< _getConnection


	// --- Implementation
	
  protected void shutdown() {
  
  	if (_orb.diagOn())
  		_orb.log("clearing out connection table", false);
  	destroyAllConnections();
 	
    // Stop the connection cleanup thread and wake it
    // from its wait.
  	    
  	amStopping = true;
    try {
		  // notify() requires holding this monitor. Calling it here wakes the cleanup thread from
		  // its wait so it sees amStopping and ends.
		  synchronized (this) {
			  if (cleanupThread != null) {
			  	notify();
			  }
		  }
		  cleanupThread = null;
	  } catch (Exception e) {
		  // ignored, shutdown continues
	  }
	} //< shutdown

	protected void finalize(){
		shutdown();
	} //< finalize

	protected void clear(){
		// This empties the table without closing connections or unlinking them from the LRU list.
		table.clear();
	} //< clear

	protected DaemonMgr [] getDaemonConnections() {
		// This returns the internal array itself. Only the first num_daemons slots are valid; the
		// rest may be null or stale.
		return daemons;
	} //< getDaemonConnections

	// --- Members
	
	private boolean amStopping = false;
	private Hashtable table;
	private ClientConnection mostrecent;
	private ClientConnection leastrecent;
	private Thread cleanupThread;

	/**
	 * maxsize is the maximum size of the table we can have before requiring
	 * clean out.
	 */
	private int maxsize;

	/**
	 * cleanupTime is the time in milliseconds of the last cleanup run.
	 */
	private long cleanupTime;


	/**
	 * Hostnames seen when opening connections; searched for equivalent
	 * hosts when looking up an existing connection.
	 */
	private Hashtable hostnameCache;

	// --- Cache the IP ports for the hosts
	private Hashtable hostPortList;
	
	  /** Number of daemon connections */
	private int num_daemons;
	  /** Daemon connections */
	private DaemonMgr daemons[];

	private ORB _orb;
	
	private static final String LOCALHOST = "localhost";


} //< class ConnectTable

/*
 * Pools one CORBA connection per "host:port" key in a static table shared by all Connection
 * objects. The constructor registers itself and starts refCount at 1, getConnection adds a
 * reference, and disconnect drops one, closing the connection and removing the entry at zero. When
 * the table empties, the shared orb is finalized and cleared. Logged-on users are kept per key in
 * users as UserConn entries, removed once their own count reaches zero.
 */
package com.drabevan.jwc;

import com.drabevan.jwc.orb.CConnection;
import com.drabevan.jwc.orb.CSession;

import java.util.Hashtable;

/* internal, holds information associated with a pooled Connection to a host
*/
class HostConn {

    static Hashtable connections = new Hashtable();

    private String host;
    private CConnection connection;
    private Connection.ConObserver conobs;
    private int refCount;
    Hashtable users = new Hashtable();

    HostConn(String host, CConnection connection, Connection.ConObserver conobs) {
	this.host = host;
	this.connection = connection;
	this.conobs = conobs;
	connections.put(host, this);
	this.refCount = 1;
    }

    String getHost() { return host; }
    /**
     * Each call must be matched by one disconnect: a second Connection reusing the entry raises
     * refCount to 2, so its first disconnect returns false.
     */
    CConnection getConnection() { ++refCount; return connection; }
    Connection.ConObserver getObserver() { return conobs; }
    protected static HostConn get(String host) {
	return (HostConn)connections.get(host);
    }

    boolean disconnect() {
	if (--refCount <= 0) {
	    refCount = 0;
	    users = null;
	    try {
		Connection.theOrb.closeConnection(connection);
	    } catch (Exception e) {}
	    connections.remove(host);
	    if (connections.isEmpty()) {
		// last pooled connection gone, release the orb
		try { Connection.theOrb.finalize(); } catch (Exception ignore) {};
		// Clearing theOrb makes Connection.orbinited false, so the next connect builds a new orb.
		Connection.theOrb = null;
	    }
	    return true;
	} else return false;
    }

    int logoff(String name) {
	if (users == null) return 0;
	UserConn uc = (UserConn)users.get(name);
	if (uc != null) {
	    uc.logoff(true);
	    if (uc.getRefcount() <= 0) {
		// no references left, drop the session
		users.remove(name);
		uc = null;
	    }
	}
	return users.size();
    }

    int forceLogoff(String name) {
	if (users == null) return 0;
	UserConn uc = (UserConn)users.get(name);
	if (uc != null) {
	    uc.logoff(false);
	    if (uc.getRefcount() <= 0) {
		// no references left, drop the session
		users.remove(name);
		uc = null;
	    }
	}
	return users.size();
    }

    UserConn getSession(String name) {
	return (UserConn)users.get(name);
    }

    UserConn addSession(String name, CSession cs) {
	UserConn uc;
	// A duplicate name returns the existing UserConn and ignores cs.
	if((uc = (UserConn)users.get(name)) != null)
	    return uc;
	uc = new UserConn(name, cs);
	users.put(name, uc);
	return uc;
    }
    int getRefcount() { return refCount; }
}

/*
 * One pooled session shared by every logon of the same user and password, counted so that only the
 * last logoff reaches the server.
 */
package com.drabevan.jwc;

import com.drabevan.jwc.orb.CSession;

/* internal, holds a pooled session of one user on a pooled host connection
*/
class UserConn {

    /**
     * The pool key, "user:password".
     */
    private String name;
    private CSession session;
    private int refCount;

    UserConn(String name, CSession session) {
	this.name = name;
	this.session = session;
	// The logon that created the session holds the first reference, and getSession() adds one
	// per reuse.
	this.refCount = 1;
    }

    /**
     * Drops one reference. A regular logoff of the last one logs the session off on the server;
     * a forced one (the session is already dead) only drops it.
     */
    void logoff(boolean regular) {
	if (--refCount <= 0) {
	    // The count never goes below 0, and the session is dropped, so getSession after that
	    // returns null.
	    refCount = 0;
	    if (regular) {
		try {
		    // Errors logging off are ignored; the reference is dropped either way.
		    session.logoff();
		} catch (Exception ignore) {}
	    }
	    session = null;
	}
    }

    int getRefcount() { return refCount; }
    String getUser() { return name; }
    CSession getSession() { ++refCount; return session; }
}

/*
 * Remote interface for a connection: a version query, ping and ping-interval control, and logon,
 * which returns a CSession and, like getVersion, may raise CException.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.IntHolder;

public interface CConnection extends org.omg.CORBA.Object
{
    public final static int majorVersion = 13;
    public final static int minorVersion = 5;

    /**
     * retVersion is an IntHolder, so the call can pass back a second int besides its return value.
     */
    public abstract int getVersion(IntHolder retVersion) throws com.drabevan.jwc.orb.CException;

    public abstract void ping(int count,double t);

    public abstract int getPingInterval();

    public abstract void setPingInterval(int interval,com.drabevan.jwc.orb.CConnectionObserver connectionObserver);

    public abstract com.drabevan.jwc.orb.CSession logon(String userName,String serverName) throws com.drabevan.jwc.orb.CException;

    public java.lang.Object _deref();
}

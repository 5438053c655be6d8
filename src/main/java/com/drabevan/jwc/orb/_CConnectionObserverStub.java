/*
 * Client proxy for CConnectionObserver: ping packs version and totalRead as IDL longs and
 * pingInterval as a double, in that order, and sends them one-way, so the caller neither waits for
 * the observer nor hears back from it. The skeleton reports the same repository id held in
 * _interfaces.
 */
package com.drabevan.jwc.orb;

public class _CConnectionObserverStub extends org.omg.CORBA.portable.ObjectImpl implements CConnectionObserver

{
    
    public void ping(int version,double pingInterval,int totalRead)
    {
        org.omg.CORBA.Request _request = _request("ping");
        org.omg.CORBA.Any versionA = _request.add_in_arg();;
        versionA.insert_long(version);
        org.omg.CORBA.Any pingIntervalA = _request.add_in_arg();;
        pingIntervalA.insert_double(pingInterval);
        org.omg.CORBA.Any totalReadA = _request.add_in_arg();;
        totalReadA.insert_long(totalRead);
        _request.send_oneway();
    }


    public static final String _interfaces[] = {
                   "IDL:CConnectionObserver:1.0"
	    };
    
    public String[] _ids()
    {
	return _interfaces;
    }
    
    // Returns null.
    public java.lang.Object _deref()
    {
      return null;
    }
}

/*
 * Client proxy for CChartObserver: chartChanged sends a one-way request with no arguments and
 * returns without waiting for the observer, and _ids reports the interface id that the skeleton
 * also uses.
 */
package com.drabevan.jwc.orb;

public class _CChartObserverStub extends org.omg.CORBA.portable.ObjectImpl implements CChartObserver

{
    
    public void chartChanged()
    {
        org.omg.CORBA.Request _request = _request("chartChanged");
        _request.send_oneway();
    }


    public static final String _interfaces[] = {
                   "IDL:CChartObserver:1.0"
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

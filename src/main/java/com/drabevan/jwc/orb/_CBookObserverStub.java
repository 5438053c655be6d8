/*
 * Client-side proxy for CBookObserver that sends each notification through the dynamic invocation
 * interface. Every method creates a Request named after the operation and adds one in-argument Any
 * per parameter, in declaration order. It then sends the request one-way, so the call returns
 * without waiting for the observer and no result or exception comes back. The argument order and
 * IDL types used here must match what _CBookObserverSkeleton decodes.
 */
package com.drabevan.jwc.orb;

public class _CBookObserverStub extends org.omg.CORBA.portable.ObjectImpl implements CBookObserver

{
    
    public void sheetNameChanged(String name,short sheetNo)
    {
        org.omg.CORBA.Request _request = _request("sheetNameChanged");
        org.omg.CORBA.Any oldNameA = _request.add_in_arg();;
        oldNameA.insert_string(name);
        org.omg.CORBA.Any sheetNoA = _request.add_in_arg();;
        sheetNoA.insert_short(sheetNo);
        // send_oneway does not wait for a reply, so nothing that happens at the observer is
        // reported back to this caller.
        _request.send_oneway();
    }

    
    public void sheetMoved(short oldNo,int newNo)
    {
        org.omg.CORBA.Request _request = _request("sheetMoved");
        org.omg.CORBA.Any oldNoA = _request.add_in_arg();;
        oldNoA.insert_short(oldNo);
        org.omg.CORBA.Any newNoA = _request.add_in_arg();;
        // insert_long marshals the Java int as a 32-bit IDL long, which is the type the skeleton
        // expects for newNo.
        newNoA.insert_long(newNo);
        _request.send_oneway();
    }

    
    public void sheetInserted(String name,short sheetNo,short sheetCount)
    {
        org.omg.CORBA.Request _request = _request("sheetInserted");
        org.omg.CORBA.Any nameA = _request.add_in_arg();;
        nameA.insert_string(name);
        org.omg.CORBA.Any sheetNoA = _request.add_in_arg();;
        sheetNoA.insert_short(sheetNo);
        org.omg.CORBA.Any sheetCountA = _request.add_in_arg();;
        sheetCountA.insert_short(sheetCount);
        _request.send_oneway();
    }

    
    public void sheetRemoved(short sheetNo)
    {
        org.omg.CORBA.Request _request = _request("sheetRemoved");
        org.omg.CORBA.Any sheetNoA = _request.add_in_arg();;
        sheetNoA.insert_short(sheetNo);
        _request.send_oneway();
    }

    
    public void clientJoined(String userName)
    {
        org.omg.CORBA.Request _request = _request("clientJoined");
        org.omg.CORBA.Any nickNameA = _request.add_in_arg();;
        nickNameA.insert_string(userName);
        _request.send_oneway();
    }

    
    public void clientLeft(String userName)
    {
        org.omg.CORBA.Request _request = _request("clientLeft");
        org.omg.CORBA.Any nickNameA = _request.add_in_arg();;
        nickNameA.insert_string(userName);
        _request.send_oneway();
    }

    
    public void bookSaved(String path)
    {
        org.omg.CORBA.Request _request = _request("bookSaved");
        org.omg.CORBA.Any nickNameA = _request.add_in_arg();;
        nickNameA.insert_string(path);
        _request.send_oneway();
    }

    
    public void bookClosed()
    {
        org.omg.CORBA.Request _request = _request("bookClosed");
        _request.send_oneway();
    }


    /**
     * Repository id of the interface; the skeleton's _ids returns this same array.
     */
    public static final String _interfaces[] = {
                   "IDL:CBookObserver:1.0"
	    };
    
    public String[] _ids()
    {
	return _interfaces;
    }
    
    // Returns null.
    public java.lang.Object _deref()
    {
      // A stub only forwards calls, so it has no local implementation object to return.
      return null;
    }
}

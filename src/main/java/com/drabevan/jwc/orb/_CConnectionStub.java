/*
 * Client proxy for CConnection, built on the dynamic invocation interface. Each method creates a
 * Request, adds its in and out arguments, and declares either a result typecode or a Holder to
 * receive the result. ping then sends the request one-way, while the other methods call invoke and
 * wait for the reply. getVersion and logon register CException as a user exception the server may
 * raise. After invoke they check the request's environment, so a reported CException is rethrown
 * as itself and any other user exception becomes MARSHAL.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class _CConnectionStub extends org.omg.CORBA.portable.ObjectImpl implements CConnection

{
    
    public int getVersion(org.omg.CORBA.IntHolder bigRev) throws CException
    {
        org.omg.CORBA.Request _request = _request("getVersion");
        // Registering CException's typecode lets the ORB recognise that exception in the reply and
        // deliver it inside an UnknownUserException.
        _request.exceptions().add( CExceptionHelper.type() );
        // bigRev is an out parameter: the slot gets a long typecode so the reply can fill it, and
        // after invoke its value is copied into the caller's IntHolder.
        org.omg.CORBA.Any bigRevA = _request.add_out_arg();
        bigRevA.type( ORB.init().get_primitive_tc( TCKind.tk_long ) );             
        org.omg.CORBA.Any result = _request.return_value();
        result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _request.invoke();
        if( _request.env() != null )
        {
            if( _request.env().exception() != null )
                {
                    java.lang.Throwable except = _request.env().exception();
                    // A DII caller receives user exceptions wrapped in UnknownUserException, with
                    // the real exception in an Any that is matched by its typecode.
                    if( except instanceof org.omg.CORBA.UnknownUserException )
                    {
                        org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)except;
                        org.omg.CORBA.Any any = ex.except;
                        if( any.type().equal( CExceptionHelper.type() ) )
                        {
                           throw CExceptionHelper.extract(any);
                        }
                        else
                        {
                            throw new org.omg.CORBA.MARSHAL(except.toString());
                        }
                    }
                }
        }
        // For example, a reply carrying bigRev 3 and result 12 leaves bigRev.value at 3 and
        // returns 12.
        bigRev.value = bigRevA.extract_long();
        return result.extract_long();
    }

    
    
    public void ping(int ticks,double elapsed)
    {
        org.omg.CORBA.Request _request = _request("ping");
        org.omg.CORBA.Any ticksA = _request.add_in_arg();;
        ticksA.insert_long(ticks);
        org.omg.CORBA.Any elapsedA = _request.add_in_arg();;
        elapsedA.insert_double(elapsed);
        // One-way call: no result slot is declared, and the method returns once the request has
        // been sent.
        _request.send_oneway();
    }

    
    public int getPingInterval()
    {
        org.omg.CORBA.Request _request = _request("getPingInterval");
        org.omg.CORBA.Any result = _request.return_value();
        // The long typecode tells the ORB how to decode the reply, and extract_long then reads the
        // value as a Java int.
        result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
        _request.invoke();
        return result.extract_long();
    }

    
    
    public void setPingInterval(int interval,CConnectionObserver observer)
    {
        org.omg.CORBA.Request _request = _request("setPingInterval");
        org.omg.CORBA.Any intervalA = _request.add_in_arg();;
        intervalA.insert_long(interval);
        org.omg.CORBA.Any observerA = _request.add_in_arg();;
        // The observer reference is placed in an Any by its helper; invoke still waits for the
        // server even though nothing is returned.
        CConnectionObserverHelper.insert(observerA, observer);
        _request.invoke();
    }

    
    public CSession logon(String user,String password) throws CException
    {
        org.omg.CORBA.Request _request = _request("logon");
        _request.exceptions().add( CExceptionHelper.type() );
        org.omg.CORBA.Any userA = _request.add_in_arg();;
        userA.insert_string(user);
        org.omg.CORBA.Any passwordA = _request.add_in_arg();;
        passwordA.insert_string(password);
        org.omg.CORBA.Any result = _request.return_value();
        CSessionHolder sessionH= new CSessionHolder();
        // Putting the holder into the result Any makes the reply unmarshal directly into sessionH,
        // which is why sessionH.value is returned after the exception check.
        result.insert_Streamable(sessionH);
        _request.invoke();
        if( _request.env() != null )
        {
            if( _request.env().exception() != null )
                {
                    java.lang.Throwable except = _request.env().exception();
                    if( except instanceof org.omg.CORBA.UnknownUserException )
                    {
                        org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)except;
                        org.omg.CORBA.Any any = ex.except;
                        if( any.type().equal( CExceptionHelper.type() ) )
                        {
                           throw CExceptionHelper.extract(any);
                        }
                        else
                        {
                            throw new org.omg.CORBA.MARSHAL(except.toString());
                        }
                    }
                }
        }
        return sessionH.value;
    }


    public static final String _interfaces[] = {
                   "IDL:CConnection:1.0"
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

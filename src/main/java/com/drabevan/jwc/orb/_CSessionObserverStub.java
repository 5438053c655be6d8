/*
 * Client-side proxy that sends CSessionObserver notifications as one-way dynamic requests carrying
 * only in arguments, with no result and no registered exceptions.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Stub class for CSessionObserver
 */
public 
class    _CSessionObserverStub 
         extends ObjectImpl
         implements CSessionObserver 
{

public void messageReceived(String Ip, String message) 
{
  org.omg.CORBA.Request _request__ =_request("messageReceived");
  _request__.add_in_arg().insert_string(Ip);
  _request__.add_in_arg().insert_string(message);
  // send_oneway returns without waiting for a reply, so nothing the observer does is reported back
  // to the caller.
  _request__.send_oneway();
  }

public void killClient(boolean status) 
{
  org.omg.CORBA.Request _request__ =_request("killClient");
  _request__.add_in_arg().insert_boolean(status);
  _request__.send_oneway();
  }


public static final String _interfaces [] = 
{
  "IDL:CSessionObserver:1.0" };

public String[] _ids() { 
  return _interfaces;
}
public java.lang.Object _deref()
{
	return null;
}
}

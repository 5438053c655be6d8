/*
 * Client-side proxy for CFacet. Its one operation, getType, goes out as a dynamic request with no
 * arguments; a CException from the server is unwrapped and rethrown, and the integer result is
 * read from the reply.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Stub class for CFacet
 */
public 
class    _CFacetStub 
         extends ObjectImpl
         implements CFacet 
{

public int getType() 
  throws com.drabevan.jwc.orb.CException{
  org.omg.CORBA.Request _request__ =_request("getType");
  _request__.exceptions().add(com.drabevan.jwc.orb.CExceptionHelper.type());
  org.omg.CORBA.Any _result__ =_request__.return_value();
  // Typing the return Any as a primitive CORBA long before invoke lets the reply decode as a
  // 32-bit int for extract_long.
  _result__.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
  _request__.invoke();
  if (_request__.env() != null && _request__.env().exception() !=null){
    java.lang.Throwable _ex__ = _request__.env().exception();
    if (_ex__ instanceof org.omg.CORBA.UnknownUserException){
      org.omg.CORBA.UnknownUserException _exc__ =  (org.omg.CORBA.UnknownUserException) _ex__;
      if (_exc__.except.type().equal(com.drabevan.jwc.orb.CExceptionHelper.type()))
        throw com.drabevan.jwc.orb.CExceptionHelper.extract(_exc__.except);
      else
        throw new org.omg.CORBA.MARSHAL(_ex__.toString());
    }
  } 
  return _result__.extract_long(); }


public static final String _interfaces [] = 
{
  "IDL:CFacet:1.0" };

public String[] _ids() { 
  return _interfaces;
}
public java.lang.Object _deref()
{
	return null;
}
}

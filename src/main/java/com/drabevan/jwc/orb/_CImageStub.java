/*
 * Client-side proxy for CImage that forwards image bytes, dimensions and type queries to the
 * remote object through dynamic requests. Each method builds a Request under the operation's name,
 * registers CException and marshals its in arguments in signature order. When there is a result,
 * the return Any is prepared before the synchronous invoke. Afterwards a CException is unwrapped
 * from an UnknownUserException, and any other user exception raises MARSHAL. The repository ID
 * list also names CFacet, so the same reference answers for both interfaces.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Stub class for CImage
 */
public 
class    _CImageStub 
         extends ObjectImpl
         implements CImage 
{

/**
 * The byte array and the integer type travel as two in arguments, array first.
 */
public void setImage(byte[] image, int type) 
  throws com.drabevan.jwc.orb.CException{
  org.omg.CORBA.Request _request__ =_request("setImage");
  _request__.exceptions().add(com.drabevan.jwc.orb.CExceptionHelper.type());
  // ByteArrayHelper.insert fills the in-argument Any with the array, whereas the primitive
  // arguments use the Any's own insert methods.
  com.drabevan.jwc.orb.ByteArrayHelper.insert(_request__.add_in_arg(),image);
  _request__.add_in_arg().insert_long(type);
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
  } }

/**
 * Width and then height are sent as two CORBA longs, so swapping the two insert lines would swap
 * them on the server.
 */
public void setDimensions(int width, int height) 
  throws com.drabevan.jwc.orb.CException{
  org.omg.CORBA.Request _request__ =_request("setDimensions");
  _request__.exceptions().add(com.drabevan.jwc.orb.CExceptionHelper.type());
  _request__.add_in_arg().insert_long(width);
  _request__.add_in_arg().insert_long(height);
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
  } }

/**
 * The requested type is the only in argument, and the bytes come back through a ByteArrayHolder
 * inserted into the return Any before invoke.
 */
public byte[] getImage(int type) 
  throws com.drabevan.jwc.orb.CException{
  org.omg.CORBA.Request _request__ =_request("getImage");
  _request__.exceptions().add(com.drabevan.jwc.orb.CExceptionHelper.type());
  _request__.add_in_arg().insert_long(type);
  org.omg.CORBA.Any _result__ =_request__.return_value();
  com.drabevan.jwc.orb.ByteArrayHolder _result__holder = new com.drabevan.jwc.orb.ByteArrayHolder();
  _result__.insert_Streamable(_result__holder);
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
  // The holder's value is the array decoded from the reply, returned only when no user exception
  // was rethrown.
  return _result__holder.value; }

/**
 * getWidth, getHeight and getType share one shape: no arguments, a return Any typed as a primitive
 * long, and extract_long after the call succeeds.
 */
public int getWidth() 
  throws com.drabevan.jwc.orb.CException{
  org.omg.CORBA.Request _request__ =_request("getWidth");
  _request__.exceptions().add(com.drabevan.jwc.orb.CExceptionHelper.type());
  org.omg.CORBA.Any _result__ =_request__.return_value();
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

public int getHeight() 
  throws com.drabevan.jwc.orb.CException{
  org.omg.CORBA.Request _request__ =_request("getHeight");
  _request__.exceptions().add(com.drabevan.jwc.orb.CExceptionHelper.type());
  org.omg.CORBA.Any _result__ =_request__.return_value();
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

/**
 * Repeats CFacet's getType with identical marshalling.
 */
public int getType() 
  throws com.drabevan.jwc.orb.CException{
  org.omg.CORBA.Request _request__ =_request("getType");
  _request__.exceptions().add(com.drabevan.jwc.orb.CExceptionHelper.type());
  org.omg.CORBA.Any _result__ =_request__.return_value();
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


/**
 * Listing CFacet's repository ID after CImage's makes _is_a accept either interface for this stub.
 */
public static final String _interfaces [] = 
{
  "IDL:CImage:1.0", "IDL:CFacet:1.0" };

public String[] _ids() { 
  return _interfaces;
}
public java.lang.Object _deref()
{
	return null;
}
}

/*
 * Client-side proxy that turns each CDatabase call into a CORBA dynamic invocation on the remote
 * object. Each method builds a Request named after the operation and registers the user exception
 * it may raise. It then packs any in arguments into Anys in signature order, prepares the return
 * Any when there is a result, and invokes synchronously. A matching user exception is rethrown as
 * the declared Java exception. The methods keep no fields of their own beyond the static
 * repository ID list.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Stub class for CDatabase
 */
public 
class    _CDatabaseStub 
         extends ObjectImpl
         implements CDatabase 
{

/**
 * Sends the statement as a single string in argument and gets nothing back, so the caller learns
 * of success only by the absence of a DBException.
 */
public void runSQL(String SQLStatement) 
  throws com.drabevan.jwc.orb.DBException{
  // _request, inherited from ObjectImpl, creates a dynamic Request bound to this object reference;
  // the operation name string is what the server dispatches on.
  org.omg.CORBA.Request _request__ =_request("runSQL");
  // Registering the DBException type code lets the ORB recognise that user exception in the reply;
  // the check after invoke compares against the same type code.
  _request__.exceptions().add(com.drabevan.jwc.orb.DBExceptionHelper.type());
  // In arguments are marshalled in the order they are added, so this order has to follow the IDL
  // signature.
  _request__.add_in_arg().insert_string(SQLStatement);
  // invoke blocks until the reply arrives; an exception raised by the server is stored in the
  // request's environment rather than thrown from this call.
  _request__.invoke();
  // Both checks must pass before anything is inspected, so a successful call falls straight
  // through.
  if (_request__.env() != null && _request__.env().exception() !=null){
    java.lang.Throwable _ex__ = _request__.env().exception();
    // A user exception arrives wrapped in UnknownUserException, whose except field is an Any
    // holding the actual exception.
    if (_ex__ instanceof org.omg.CORBA.UnknownUserException){
      org.omg.CORBA.UnknownUserException _exc__ =  (org.omg.CORBA.UnknownUserException) _ex__;
      // If the wrapped Any has the DBException type, the helper unpacks it and it is thrown as the
      // declared checked exception; a user exception of any other type becomes a MARSHAL system
      // exception carrying the wrapper's text.
      if (_exc__.except.type().equal(com.drabevan.jwc.orb.DBExceptionHelper.type()))
        throw com.drabevan.jwc.orb.DBExceptionHelper.extract(_exc__.except);
      else
        throw new org.omg.CORBA.MARSHAL(_ex__.toString());
    }
  } }

/**
 * Same flow as runSQL, with the file name string as the only in argument.
 */
public void runSQLFile(String SQLFilename) 
  throws com.drabevan.jwc.orb.DBException{
  org.omg.CORBA.Request _request__ =_request("runSQLFile");
  _request__.exceptions().add(com.drabevan.jwc.orb.DBExceptionHelper.type());
  _request__.add_in_arg().insert_string(SQLFilename);
  _request__.invoke();
  if (_request__.env() != null && _request__.env().exception() !=null){
    java.lang.Throwable _ex__ = _request__.env().exception();
    if (_ex__ instanceof org.omg.CORBA.UnknownUserException){
      org.omg.CORBA.UnknownUserException _exc__ =  (org.omg.CORBA.UnknownUserException) _ex__;
      if (_exc__.except.type().equal(com.drabevan.jwc.orb.DBExceptionHelper.type()))
        throw com.drabevan.jwc.orb.DBExceptionHelper.extract(_exc__.except);
      else
        throw new org.omg.CORBA.MARSHAL(_ex__.toString());
    }
  } }

/**
 * Two in arguments go out, the statement string first and then the boolean flag; the result is a
 * CCursor reference read back through a holder.
 */
public com.drabevan.jwc.orb.CCursor runQuery(String SQLStatement, boolean getColumnMetaData) 
  throws com.drabevan.jwc.orb.DBException{
  org.omg.CORBA.Request _request__ =_request("runQuery");
  _request__.exceptions().add(com.drabevan.jwc.orb.DBExceptionHelper.type());
  _request__.add_in_arg().insert_string(SQLStatement);
  _request__.add_in_arg().insert_boolean(getColumnMetaData);
  // return_value yields the Any that will receive the reply's result, and it must be prepared
  // before invoke so the ORB knows how to unmarshal it.
  org.omg.CORBA.Any _result__ =_request__.return_value();
  com.drabevan.jwc.orb.CCursorHolder _result__holder = new com.drabevan.jwc.orb.CCursorHolder();
  // Inserting an empty CCursorHolder as a Streamable makes the ORB decode the returned reference
  // straight into the holder.
  _result__.insert_Streamable(_result__holder);
  _request__.invoke();
  if (_request__.env() != null && _request__.env().exception() !=null){
    java.lang.Throwable _ex__ = _request__.env().exception();
    if (_ex__ instanceof org.omg.CORBA.UnknownUserException){
      org.omg.CORBA.UnknownUserException _exc__ =  (org.omg.CORBA.UnknownUserException) _ex__;
      if (_exc__.except.type().equal(com.drabevan.jwc.orb.DBExceptionHelper.type()))
        throw com.drabevan.jwc.orb.DBExceptionHelper.extract(_exc__.except);
      else
        throw new org.omg.CORBA.MARSHAL(_ex__.toString());
    }
  } 
  // Reached only when no user exception was thrown, at which point the holder's value carries the
  // decoded cursor.
  return _result__holder.value; }

/**
 * Mirrors runQuery with the file name string in place of the statement and the same cursor holder
 * for the result.
 */
public com.drabevan.jwc.orb.CCursor runQueryFile(String SQLFilename, boolean getColumnMetaData) 
  throws com.drabevan.jwc.orb.DBException{
  org.omg.CORBA.Request _request__ =_request("runQueryFile");
  _request__.exceptions().add(com.drabevan.jwc.orb.DBExceptionHelper.type());
  _request__.add_in_arg().insert_string(SQLFilename);
  _request__.add_in_arg().insert_boolean(getColumnMetaData);
  org.omg.CORBA.Any _result__ =_request__.return_value();
  com.drabevan.jwc.orb.CCursorHolder _result__holder = new com.drabevan.jwc.orb.CCursorHolder();
  _result__.insert_Streamable(_result__holder);
  _request__.invoke();
  if (_request__.env() != null && _request__.env().exception() !=null){
    java.lang.Throwable _ex__ = _request__.env().exception();
    if (_ex__ instanceof org.omg.CORBA.UnknownUserException){
      org.omg.CORBA.UnknownUserException _exc__ =  (org.omg.CORBA.UnknownUserException) _ex__;
      if (_exc__.except.type().equal(com.drabevan.jwc.orb.DBExceptionHelper.type()))
        throw com.drabevan.jwc.orb.DBExceptionHelper.extract(_exc__.except);
      else
        throw new org.omg.CORBA.MARSHAL(_ex__.toString());
    }
  } 
  return _result__holder.value; }

/**
 * Takes no arguments and returns nothing, and unlike the other operations it registers and
 * rethrows CException instead of DBException.
 */
public void disconnect() 
  throws com.drabevan.jwc.orb.CException{
  org.omg.CORBA.Request _request__ =_request("disconnect");
  _request__.exceptions().add(com.drabevan.jwc.orb.CExceptionHelper.type());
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

public com.drabevan.jwc.orb.CCursor describeTables() 
  throws com.drabevan.jwc.orb.DBException{
  org.omg.CORBA.Request _request__ =_request("describeTables");
  _request__.exceptions().add(com.drabevan.jwc.orb.DBExceptionHelper.type());
  org.omg.CORBA.Any _result__ =_request__.return_value();
  com.drabevan.jwc.orb.CCursorHolder _result__holder = new com.drabevan.jwc.orb.CCursorHolder();
  _result__.insert_Streamable(_result__holder);
  _request__.invoke();
  if (_request__.env() != null && _request__.env().exception() !=null){
    java.lang.Throwable _ex__ = _request__.env().exception();
    if (_ex__ instanceof org.omg.CORBA.UnknownUserException){
      org.omg.CORBA.UnknownUserException _exc__ =  (org.omg.CORBA.UnknownUserException) _ex__;
      if (_exc__.except.type().equal(com.drabevan.jwc.orb.DBExceptionHelper.type()))
        throw com.drabevan.jwc.orb.DBExceptionHelper.extract(_exc__.except);
      else
        throw new org.omg.CORBA.MARSHAL(_ex__.toString());
    }
  } 
  return _result__holder.value; }

/**
 * The table name is the single string argument, and the cursor is read from the holder as in
 * runQuery.
 */
public com.drabevan.jwc.orb.CCursor describeColumns(String table) 
  throws com.drabevan.jwc.orb.DBException{
  org.omg.CORBA.Request _request__ =_request("describeColumns");
  _request__.exceptions().add(com.drabevan.jwc.orb.DBExceptionHelper.type());
  _request__.add_in_arg().insert_string(table);
  org.omg.CORBA.Any _result__ =_request__.return_value();
  com.drabevan.jwc.orb.CCursorHolder _result__holder = new com.drabevan.jwc.orb.CCursorHolder();
  _result__.insert_Streamable(_result__holder);
  _request__.invoke();
  if (_request__.env() != null && _request__.env().exception() !=null){
    java.lang.Throwable _ex__ = _request__.env().exception();
    if (_ex__ instanceof org.omg.CORBA.UnknownUserException){
      org.omg.CORBA.UnknownUserException _exc__ =  (org.omg.CORBA.UnknownUserException) _ex__;
      if (_exc__.except.type().equal(com.drabevan.jwc.orb.DBExceptionHelper.type()))
        throw com.drabevan.jwc.orb.DBExceptionHelper.extract(_exc__.except);
      else
        throw new org.omg.CORBA.MARSHAL(_ex__.toString());
    }
  } 
  return _result__holder.value; }

/**
 * The Java int is sent with insert_long because a CORBA long is 32 bits; the CValue result is
 * decoded through CValueHolder.
 */
public com.drabevan.jwc.orb.CValue sqlGetInfo(int infoType) 
  throws com.drabevan.jwc.orb.DBException{
  org.omg.CORBA.Request _request__ =_request("sqlGetInfo");
  _request__.exceptions().add(com.drabevan.jwc.orb.DBExceptionHelper.type());
  _request__.add_in_arg().insert_long(infoType);
  org.omg.CORBA.Any _result__ =_request__.return_value();
  com.drabevan.jwc.orb.CValueHolder _result__holder = new com.drabevan.jwc.orb.CValueHolder();
  _result__.insert_Streamable(_result__holder);
  _request__.invoke();
  if (_request__.env() != null && _request__.env().exception() !=null){
    java.lang.Throwable _ex__ = _request__.env().exception();
    if (_ex__ instanceof org.omg.CORBA.UnknownUserException){
      org.omg.CORBA.UnknownUserException _exc__ =  (org.omg.CORBA.UnknownUserException) _ex__;
      if (_exc__.except.type().equal(com.drabevan.jwc.orb.DBExceptionHelper.type()))
        throw com.drabevan.jwc.orb.DBExceptionHelper.extract(_exc__.except);
      else
        throw new org.omg.CORBA.MARSHAL(_ex__.toString());
    }
  } 
  return _result__holder.value; }

public String sqlMessage(int sqlcode) 
  throws com.drabevan.jwc.orb.DBException{
  org.omg.CORBA.Request _request__ =_request("sqlMessage");
  _request__.exceptions().add(com.drabevan.jwc.orb.DBExceptionHelper.type());
  _request__.add_in_arg().insert_long(sqlcode);
  org.omg.CORBA.Any _result__ =_request__.return_value();
  // Typing the return Any as the primitive string TypeCode before invoke tells the ORB how to
  // decode the result; the argument-less ORB.init() singleton is used only to obtain that type
  // code.
  _result__.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
  _request__.invoke();
  if (_request__.env() != null && _request__.env().exception() !=null){
    java.lang.Throwable _ex__ = _request__.env().exception();
    if (_ex__ instanceof org.omg.CORBA.UnknownUserException){
      org.omg.CORBA.UnknownUserException _exc__ =  (org.omg.CORBA.UnknownUserException) _ex__;
      if (_exc__.except.type().equal(com.drabevan.jwc.orb.DBExceptionHelper.type()))
        throw com.drabevan.jwc.orb.DBExceptionHelper.extract(_exc__.except);
      else
        throw new org.omg.CORBA.MARSHAL(_ex__.toString());
    }
  } 
  return _result__.extract_string(); }


/**
 * Repository IDs returned by _ids, which ObjectImpl's _is_a checks against.
 */
public static final String _interfaces [] = 
{
  "IDL:CDatabase:1.0" };

public String[] _ids() { 
  return _interfaces;
}
public java.lang.Object _deref()
{
	return null;
}
}

/*
 * Client proxy for CCursor that reads row sets, a column count, a cell range and column
 * descriptions from a remote cursor through the dynamic invocation interface. Every method calls
 * invoke and blocks until the reply arrives. Each one registers DBException as a possible user
 * exception, and fetchInto also registers CException. It then packs its in arguments and prepares
 * a Holder or a typecode to receive the result. After the reply it rethrows a matching user
 * exception or wraps an unmatched one in MARSHAL, and otherwise returns the decoded result.
 * closeCursor follows the same pattern but has no arguments and no result.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

public class _CCursorStub extends org.omg.CORBA.portable.ObjectImpl implements CCursor

{
    
    public DBRowSet fetch(int offset) throws DBException
    {
        org.omg.CORBA.Request _request = _request("fetch");
        // Listing DBException's typecode lets the reply's exception be recognised and handed back
        // inside an UnknownUserException.
        _request.exceptions().add( DBExceptionHelper.type() );
        org.omg.CORBA.Any offsetA = _request.add_in_arg();;
        // offset is sent as a 32-bit IDL long.
        offsetA.insert_long(offset);
        org.omg.CORBA.Any result = _request.return_value();
        // The result Any wraps a DBRowSetHolder, so during invoke the reply's row set is
        // unmarshalled into resultH.value.
        DBRowSetHolder resultH= new DBRowSetHolder();
        result.insert_Streamable(resultH);
        _request.invoke();
        // env() holds any exception the reply carried; when none is set, the holder already
        // contains the result.
        if( _request.env() != null )
        {
            if( _request.env().exception() != null )
                {
                    java.lang.Throwable except = _request.env().exception();
                    // Only user exceptions are unwrapped here, and the Any inside is compared by
                    // typecode with DBException.
                    if( except instanceof org.omg.CORBA.UnknownUserException )
                    {
                        org.omg.CORBA.UnknownUserException ex = (org.omg.CORBA.UnknownUserException)except;
                        org.omg.CORBA.Any any = ex.except;
                        if( any.type().equal( DBExceptionHelper.type() ) )
                        {
                           throw DBExceptionHelper.extract(any);
                        }
                        else
                        {
                            // A user exception other than DBException is reported as MARSHAL,
                            // carrying the original exception's text.
                            throw new org.omg.CORBA.MARSHAL(except.toString());
                        }
                    }
                }
        }
        // Returns the row set that was decoded during invoke.
        return resultH.value;
    }

    
    public DBRowSet fetchAt(int row,int offset) throws DBException
    {
        // Same flow as fetch, except that the starting row is sent as the first long argument,
        // before the offset.
        org.omg.CORBA.Request _request = _request("fetchAt");
        _request.exceptions().add( DBExceptionHelper.type() );
        org.omg.CORBA.Any rowA = _request.add_in_arg();;
        rowA.insert_long(row);
        org.omg.CORBA.Any offsetA = _request.add_in_arg();;
        offsetA.insert_long(offset);
        org.omg.CORBA.Any result = _request.return_value();
        DBRowSetHolder resultH= new DBRowSetHolder();
        result.insert_Streamable(resultH);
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
                        if( any.type().equal( DBExceptionHelper.type() ) )
                        {
                           throw DBExceptionHelper.extract(any);
                        }
                        else
                        {
                            throw new org.omg.CORBA.MARSHAL(except.toString());
                        }
                    }
                }
        }
        return resultH.value;
    }

    
    public int getNumCols() throws DBException
    {
        org.omg.CORBA.Request _request = _request("getNumCols");
        _request.exceptions().add( DBExceptionHelper.type() );
        org.omg.CORBA.Any result = _request.return_value();
        // The long typecode on the return slot tells the ORB how to decode the count, which
        // extract_long then reads as a Java int.
        result.type(ORB.init().get_primitive_tc(TCKind.tk_long));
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
                        if( any.type().equal( DBExceptionHelper.type() ) )
                        {
                           throw DBExceptionHelper.extract(any);
                        }
                        else
                        {
                            throw new org.omg.CORBA.MARSHAL(except.toString());
                        }
                    }
                }
        }
        return result.extract_long();
    }

    
    public CRange fetchInto(String name,short offset) throws DBException,CException
    {
        org.omg.CORBA.Request _request = _request("fetchInto");
        // Two user exceptions are registered. After the reply, the Any is tested against
        // DBException first and then CException, and MARSHAL is thrown only if neither matches.
        _request.exceptions().add( DBExceptionHelper.type() );
        _request.exceptions().add( CExceptionHelper.type() );
        org.omg.CORBA.Any nameA = _request.add_in_arg();;
        nameA.insert_string(name);
        org.omg.CORBA.Any offsetA = _request.add_in_arg();;
        // Here offset goes out as an IDL short, whereas fetch and fetchAt send their offsets as
        // longs.
        offsetA.insert_short(offset);
        org.omg.CORBA.Any result = _request.return_value();
        // The reply's range is unmarshalled into resultH through the result Any.
        CRangeHolder resultH= new CRangeHolder();
        result.insert_Streamable(resultH);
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
                        if( any.type().equal( DBExceptionHelper.type() ) )
                        {
                           throw DBExceptionHelper.extract(any);
                        }
                        else if( any.type().equal( CExceptionHelper.type() ) )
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
        return resultH.value;
    }

    
    public void closeCursor() throws DBException
    {
        org.omg.CORBA.Request _request = _request("closeCursor");
        _request.exceptions().add( DBExceptionHelper.type() );
        // Although closeCursor sends no arguments and expects no result, it still waits for the
        // reply so a DBException can be thrown back to the caller.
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
                        if( any.type().equal( DBExceptionHelper.type() ) )
                        {
                           throw DBExceptionHelper.extract(any);
                        }
                        else
                        {
                            throw new org.omg.CORBA.MARSHAL(except.toString());
                        }
                    }
                }
        }
    }

    
    public ValueMatrix describeColumns() throws DBException
    {
        org.omg.CORBA.Request _request = _request("describeColumns");
        _request.exceptions().add( DBExceptionHelper.type() );
        org.omg.CORBA.Any result = _request.return_value();
        // The holder reads the returned ValueMatrix through ValueMatrixHelper.read, taking the
        // three dimensions first and then the element array.
        ValueMatrixHolder resultH= new ValueMatrixHolder();
        result.insert_Streamable(resultH);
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
                        if( any.type().equal( DBExceptionHelper.type() ) )
                        {
                           throw DBExceptionHelper.extract(any);
                        }
                        else
                        {
                            throw new org.omg.CORBA.MARSHAL(except.toString());
                        }
                    }
                }
        }
        return resultH.value;
    }


    /**
     * Repository id reported by _ids.
     */
    public static final String _interfaces[] = {
                   "IDL:CCursor:1.0"
	    };
    
    public String[] _ids()
    {
	return _interfaces;
    }
    
    // Returns null.
    public java.lang.Object _deref()
    {
      // A stub has no local implementation object, so there is nothing to return but null.
      return null;
    }
}

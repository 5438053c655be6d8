/*
 * Client-side proxy for the remote CSheet object. It turns each Java call into a CORBA Dynamic
 * Invocation Interface request and turns the reply back into Java values. Every operation runs the
 * same steps in order: create a Request named after the IDL operation, register the CException
 * TypeCode, append the arguments in IDL parameter order, prepare the return Any, call invoke, and
 * then inspect the request's Environment before reading any result. A CException raised by the
 * server is rebuilt through CExceptionHelper and thrown as a checked exception, while an
 * UnknownUserException of any other type becomes the unchecked MARSHAL. Structured arguments and
 * results pass through the generated Helper and Holder classes, and primitive ones through the Any
 * insert and extract methods. Apart from the static repository id array, the class keeps no
 * fields, so each call builds and discards its own Request.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.portable.ObjectImpl;

/**
 * Extending ObjectImpl means every _request call below is routed through the ORB delegate attached
 * to this instance. A delegate must be set before any operation runs, because ObjectImpl raises
 * BAD_OPERATION when it has none. Implementing CSheet lets callers hold this proxy through the
 * CSheet type.
 */
public class _CSheetStub extends ObjectImpl implements com.drabevan.jwc.orb.CSheet {

    // IDL operations
    // implementation of getName
    public java.lang.String getName() throws com.drabevan.jwc.orb.CException {
        // getName sends no arguments. _request builds a DII Request bound to the remote object
        // under the operation name, and the server dispatches on that string, so it must match the
        // IDL operation name exactly. Before invoke, the request must also list the CException
        // TypeCode so the ORB can recognise that exception in the reply.
        org.omg.CORBA.Request _r = _request( "getName" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        // ORB.init() with no arguments returns the process-wide singleton ORB, used here only as a
        // TypeCode factory. Typing the return Any as tk_string before the call tells the ORB how
        // to decode the reply body. Without it the Any would have no string type and
        // extract_string below would throw BAD_OPERATION.
        _a.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string ) );

        // invoke is synchronous and returns only after the reply has arrived. A user exception
        // raised by the server is not thrown from this call; the ORB records it in the request's
        // Environment instead, which is why the result is read only after the checks that follow.
        _r.invoke();

        // Both conditions are needed. The Environment reference is tested first so that an absent
        // environment is never dereferenced, and an environment with no recorded exception means
        // the call succeeded.
        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            // A declared user exception arrives as UnknownUserException. Its except field holds
            // the real exception packed inside an Any rather than as a typed Java object.
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                // TypeCode.equal compares full type descriptions, so this matches only the type
                // CExceptionHelper describes, the same TypeCode registered before invoke. Any
                // other user exception takes the else branch and reaches the caller as the
                // unchecked MARSHAL, with the original exception's toString as its message.
                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    // CExceptionHelper.extract rebuilds a typed CException from the Any, so the
                    // caller catches it through the declared throws clause instead of handling raw
                    // CORBA types.
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        java.lang.String __result;

        // extract_string reads the value the ORB decoded into the Any that was typed before
        // invoke. This line runs only if no CException was rethrown above.
        __result = _a.extract_string();

        return __result;
    }

    /**
     * setCellValue is a void operation with two in parameters. Each Helper.insert fills a fresh
     * Any returned by add_in_arg, and the ORB marshals arguments in the order they were added. The
     * cell must therefore come before the value to match the IDL parameter list; swapping the two
     * blocks would send a request that no longer fits that signature.
     */
    public void setCellValue (com.drabevan.jwc.orb.CCell _cell, com.drabevan.jwc.orb.CValue _value) throws com.drabevan.jwc.orb.CException {
        // Each call builds a fresh Request, so no arguments, result slot or Environment carry over
        // from an earlier operation on the same stub.
        org.omg.CORBA.Request _r = _request( "setCellValue" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // cell
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _cell );
        }
        {
            // value
            com.drabevan.jwc.orb.CValueHelper.insert( _r.add_in_arg(), _value );
        }

        // No return Any is prepared because the operation returns void, so a successful reply
        // gives the stub nothing to read.
        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                // In a void operation the exception check is the last step after invoke. A
                // matching CException is thrown to the caller, and a call whose environment
                // records no exception simply returns.
                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends a CRange and then the whole CValue array. ValueArrayHelper writes the array as a
     * single argument rather than one argument per element, so an array of any length still adds
     * exactly two arguments to the request.
     */
    public void setRangeValues (com.drabevan.jwc.orb.CRange _range, com.drabevan.jwc.orb.CValue[] _values) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "setRangeValues" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // values
            com.drabevan.jwc.orb.ValueArrayHelper.insert( _r.add_in_arg(), _values );
        }

        _r.invoke();

        // Because the Request is a local variable created above, the Environment inspected here
        // reflects only this setRangeValues invocation and not any other call made through the
        // stub.
        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Same shape as setCellValue, but the second argument is a plain Java String. It is written
     * with insert_string as an IDL string instead of a CValue built by a Helper.
     */
    public void setCellEntry (com.drabevan.jwc.orb.CCell _cell, java.lang.String _value) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "setCellEntry" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // cell
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _cell );
        }
        {
            // value
            _r.add_in_arg().insert_string( _value );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            // Environment.exception returns a java.lang.Exception, so it is held as a Throwable
            // here. It is cast to UnknownUserException on the next lines only after the instanceof
            // test has passed.
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Pairs a CRange with a String array that StringArrayHelper encodes as one argument. It is the
     * string-array counterpart of setRangeValues, with the same argument count of two.
     */
    public void setRangeEntry (com.drabevan.jwc.orb.CRange _range, java.lang.String[] _values) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "setRangeEntry" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // values
            com.drabevan.jwc.orb.StringArrayHelper.insert( _r.add_in_arg(), _values );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Takes one CCell and returns an IDL string. It combines the single-cell marshalling of
     * setCellEntry with the tk_string result handling used by getName.
     */
    public java.lang.String getCellEntry (com.drabevan.jwc.orb.CCell _cell) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getCellEntry" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // cell
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _cell );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        _a.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string ) );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        java.lang.String __result;

        // The string was decoded into _a during invoke. Reading it is deferred until after the
        // exception check, so a CException always takes priority over any result.
        __result = _a.extract_string();

        return __result;
    }

    /**
     * The result is a String array, which has no primitive TypeCode. It therefore goes through a
     * holder bound to the return Any rather than through _a.type.
     */
    public java.lang.String[] getRangeEntry (com.drabevan.jwc.orb.CRange _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getRangeEntry" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        // A new StringArrayHolder is placed into the return Any with insert_Streamable. The ORB
        // then uses the holder's own TypeCode and read logic to decode the reply directly into
        // _result.value.
        com.drabevan.jwc.orb.StringArrayHolder _result = new com.drabevan.jwc.orb.StringArrayHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        // The array is taken from the holder, not extracted from _a, because insert_Streamable
        // made that holder the content of the return Any.
        java.lang.String __result[] = _result.value;

        return __result;
    }

    /**
     * Sends one CCell and receives a CCellData through CCellDataHolder, following the same holder
     * pattern as getRangeEntry.
     */
    public com.drabevan.jwc.orb.CCellData getCellData (com.drabevan.jwc.orb.CCell _cell) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getCellData" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // cell
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _cell );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CCellDataHolder _result = new com.drabevan.jwc.orb.CCellDataHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        // If the server raised CException, control never reaches this line, so the holder's
        // initial value is never returned to the caller.
        com.drabevan.jwc.orb.CCellData __result = _result.value;

        return __result;
    }

    /**
     * Range form of getCellData: a CRange goes out, and a CCellData array comes back through
     * CellDataArrayHolder.
     */
    public com.drabevan.jwc.orb.CCellData[] getRangeData (com.drabevan.jwc.orb.CRange _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getRangeData" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CellDataArrayHolder _result = new com.drabevan.jwc.orb.CellDataArrayHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CCellData __result[] = _result.value;

        return __result;
    }

    public void clearAll (com.drabevan.jwc.orb.CRange[] _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "clearAll" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Only the string passed to _request distinguishes this request from clearAll. The server
     * selects the operation by that name, so it has to match the IDL spelling and case exactly.
     */
    public void clearFormula (com.drabevan.jwc.orb.CRange[] _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "clearFormula" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Another range-array void operation, sent under the name clearData with the same single
     * RangeArrayHelper argument.
     */
    public void clearData (com.drabevan.jwc.orb.CRange[] _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "clearData" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Range-array void operation sent as cut. The stub keeps no fields of its own, so whatever
     * state the server holds between this call and a later paste exists only on the server.
     */
    public void cut (com.drabevan.jwc.orb.CRange[] _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "cut" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sent as copy with the same single range-array argument as cut; the two requests differ only
     * in the operation name.
     */
    public void copy (com.drabevan.jwc.orb.CRange[] _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "copy" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends a single IDL string and expects no result. Unlike copy, it carries no range array.
     */
    public void copyWithData (java.lang.String _data) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "copyWithData" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // data
            _r.add_in_arg().insert_string( _data );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Takes a range array and returns another. The input is written by RangeArrayHelper and the
     * result is decoded by RangeArrayHolder, so the two directions use different generated classes
     * for the same type.
     */
    public com.drabevan.jwc.orb.CRange[] paste (com.drabevan.jwc.orb.CRange[] _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "paste" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.RangeArrayHolder _result = new com.drabevan.jwc.orb.RangeArrayHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        // The returned array is whatever RangeArrayHolder read from the reply during invoke.
        com.drabevan.jwc.orb.CRange __result[] = _result.value;

        return __result;
    }

    /**
     * Has neither arguments nor a result, so the request carries only the operation name and the
     * registered exception type.
     */
    public void clearClipboard () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "clearClipboard" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );


        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Takes no arguments. The reply is typed tk_boolean before invoke so that it can be read with
     * extract_boolean afterwards.
     */
    public boolean canPaste () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "canPaste" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        _a.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_boolean ) );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        boolean __result;

        // extract_boolean matches the tk_boolean type set on the Any before the call. Asking for
        // any other primitive here would throw BAD_OPERATION.
        __result = _a.extract_boolean();

        return __result;
    }

    /**
     * Sends three in arguments in IDL order: the source range, the target range, and the drop code
     * as an IDL long, which is 32 bits and maps to a Java int. For dragAndDrop(src, dst, 2), the
     * request carries src, dst and 2 in that order. The returned CRange is read from a
     * CRangeHolder.
     */
    public com.drabevan.jwc.orb.CRange dragAndDrop (com.drabevan.jwc.orb.CRange _source, com.drabevan.jwc.orb.CRange _target, int _dropCode) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "dragAndDrop" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // source
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _source );
        }
        {
            // target
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _target );
        }
        {
            // dropCode
            _r.add_in_arg().insert_long( _dropCode );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CRangeHolder _result = new com.drabevan.jwc.orb.CRangeHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CRange __result = _result.value;

        return __result;
    }

    /**
     * Takes no arguments. The CSheetView result is decoded by CSheetViewHolder rather than through
     * a primitive TypeCode.
     */
    public com.drabevan.jwc.orb.CSheetView getSheetView () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getSheetView" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CSheetViewHolder _result = new com.drabevan.jwc.orb.CSheetViewHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CSheetView __result = _result.value;

        return __result;
    }

    /**
     * Sends two IDL long arguments, column first and then row, and decodes a CCell result through
     * CCellHolder. getLastCell(3, 7) sends 3 as the first argument and 7 as the second. Because
     * both have the same type, swapping the two blocks would exchange them with no error at either
     * end.
     */
    public com.drabevan.jwc.orb.CCell getLastCell (int _column, int _row) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getLastCell" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // Column
            _r.add_in_arg().insert_long( _column );
        }
        {
            // Row
            _r.add_in_arg().insert_long( _row );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CCellHolder _result = new com.drabevan.jwc.orb.CCellHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CCell __result = _result.value;

        return __result;
    }

    /**
     * Adds five in arguments in this order: chartType and dataSource as IDL strings, the CRange,
     * then width and height as IDL longs. A call with width 400 and height 300 puts 400 in fourth
     * place and 300 in fifth. The CImage result is decoded by CImageHolder.
     */
    public com.drabevan.jwc.orb.CImage newChartImage (java.lang.String _chartType, java.lang.String _dataSource, com.drabevan.jwc.orb.CRange _range, int _width, int _height) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "newChartImage" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // chartType
            _r.add_in_arg().insert_string( _chartType );
        }
        {
            // dataSource
            _r.add_in_arg().insert_string( _dataSource );
        }
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // width
            _r.add_in_arg().insert_long( _width );
        }
        {
            // height
            _r.add_in_arg().insert_long( _height );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CImageHolder _result = new com.drabevan.jwc.orb.CImageHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CImage __result = _result.value;

        return __result;
    }

    /**
     * Takes the same five arguments in the same order as newChartImage but returns an IDL string
     * instead of a CImage, so the return Any is typed tk_string rather than bound to a holder.
     */
    public java.lang.String newChart (java.lang.String _chartType, java.lang.String _dataSource, com.drabevan.jwc.orb.CRange _range, int _width, int _height) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "newChart" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // chartType
            _r.add_in_arg().insert_string( _chartType );
        }
        {
            // dataSource
            _r.add_in_arg().insert_string( _dataSource );
        }
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // width
            _r.add_in_arg().insert_long( _width );
        }
        {
            // height
            _r.add_in_arg().insert_long( _height );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        _a.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string ) );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        java.lang.String __result;

        __result = _a.extract_string();

        return __result;
    }

    /**
     * Takes no arguments and returns a String array through StringArrayHolder, the same holder
     * type getRangeEntry uses.
     */
    public java.lang.String[] getChartList () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getChartList" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.StringArrayHolder _result = new com.drabevan.jwc.orb.StringArrayHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        java.lang.String __result[] = _result.value;

        return __result;
    }

    /**
     * Sends one chart name as an IDL string and decodes the CImage result with CImageHolder, as
     * newChartImage does.
     */
    public com.drabevan.jwc.orb.CImage getChart (java.lang.String _chartName) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getChart" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // chartName
            _r.add_in_arg().insert_string( _chartName );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CImageHolder _result = new com.drabevan.jwc.orb.CImageHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CImage __result = _result.value;

        return __result;
    }

    /**
     * Takes the same single string argument as getChart but is void, so nothing is read after the
     * exception check.
     */
    public void deleteChart (java.lang.String _chartName) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "deleteChart" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // chartName
            _r.add_in_arg().insert_string( _chartName );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends the observer through CChartObserverHelper followed by an objectName string. It returns
     * an ObserverManager decoded by ObserverManagerHolder.
     */
    public com.drabevan.jwc.orb.ObserverManager addChartObserver (com.drabevan.jwc.orb.CChartObserver _observer, java.lang.String _objectName) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "addChartObserver" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // observer
            com.drabevan.jwc.orb.CChartObserverHelper.insert( _r.add_in_arg(), _observer );
        }
        {
            // objectName
            _r.add_in_arg().insert_string( _objectName );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.ObserverManagerHolder _result = new com.drabevan.jwc.orb.ObserverManagerHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        // The ObserverManager handed back is the value ObserverManagerHolder decoded from the
        // reply; the stub does not retain it.
        com.drabevan.jwc.orb.ObserverManager __result = _result.value;

        return __result;
    }

    /**
     * Sends three in arguments in this order: the range array, the password as an IDL string, and
     * the flags as an IDL long. removeProtection uses an identical argument list and differs only
     * in the operation name.
     */
    public void addProtection (com.drabevan.jwc.orb.CRange[] _range, java.lang.String _password, int _flags) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "addProtection" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // password
            _r.add_in_arg().insert_string( _password );
        }
        {
            // flags
            _r.add_in_arg().insert_long( _flags );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Same three arguments, in the same order, as addProtection, sent under the removeProtection
     * name with no result.
     */
    public void removeProtection (com.drabevan.jwc.orb.CRange[] _range, java.lang.String _password, int _flags) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "removeProtection" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // password
            _r.add_in_arg().insert_string( _password );
        }
        {
            // flags
            _r.add_in_arg().insert_long( _flags );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Takes no arguments and returns a CProtection array through ProtectionArrayHolder.
     */
    public com.drabevan.jwc.orb.CProtection[] getProtectionList () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getProtectionList" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.ProtectionArrayHolder _result = new com.drabevan.jwc.orb.ProtectionArrayHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CProtection __result[] = _result.value;

        return __result;
    }

    /**
     * Sends one CCell. The result is an IDL long, typed tk_long on the return Any before the call
     * and read back as a Java int.
     */
    public int getCellProtection (com.drabevan.jwc.orb.CCell _cell) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getCellProtection" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // cell
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _cell );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        _a.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        int __result;

        // extract_long returns a Java int because IDL long is 32 bits. It pairs with the tk_long
        // type set on the Any before invoke.
        __result = _a.extract_long();

        return __result;
    }

    /**
     * Range-array void operation sent as copyDown, marshalled like clearAll.
     */
    public void copyDown (com.drabevan.jwc.orb.CRange[] _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "copyDown" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    public void copyRight (com.drabevan.jwc.orb.CRange[] _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "copyRight" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Unlike the range-array operations, deleteLeft, deleteUp, insertRight and insertDown each
     * send a single CRange through CRangeHelper and return nothing.
     */
    public void deleteLeft (com.drabevan.jwc.orb.CRange _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "deleteLeft" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Single-range void operation sent as deleteUp, marshalled like deleteLeft.
     */
    public void deleteUp (com.drabevan.jwc.orb.CRange _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "deleteUp" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Single-range void operation sent as insertRight.
     */
    public void insertRight (com.drabevan.jwc.orb.CRange _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "insertRight" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Single-range void operation sent as insertDown.
     */
    public void insertDown (com.drabevan.jwc.orb.CRange _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "insertDown" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends a range array followed by pasteOptions as an IDL long. Unlike paste, it returns
     * nothing.
     */
    public void pasteSpecial (com.drabevan.jwc.orb.CRange[] _range, int _pasteOptions) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "pasteSpecial" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // pasteOptions
            _r.add_in_arg().insert_long( _pasteOptions );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends three in arguments, startCell, the wanted string and flags, and decodes a CCell result
     * through CCellHolder.
     */
    public com.drabevan.jwc.orb.CCell find (com.drabevan.jwc.orb.CCell _startCell, java.lang.String _wanted, int _flags) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "find" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // startCell
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _startCell );
        }
        {
            // wanted
            _r.add_in_arg().insert_string( _wanted );
        }
        {
            // flags
            _r.add_in_arg().insert_long( _flags );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CCellHolder _result = new com.drabevan.jwc.orb.CCellHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CCell __result = _result.value;

        return __result;
    }

    /**
     * Sends four in arguments in this order: startCell, original, replaced and flags, and expects
     * an IDL long result. For replaceAll(start, "a", "b", 0), "a" is the second argument and "b"
     * the third. Since both are strings, swapping those blocks would exchange them with no type
     * error.
     */
    public int replaceAll (com.drabevan.jwc.orb.CCell _startCell, java.lang.String _original, java.lang.String _replaced, int _flags) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "replaceAll" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // startCell
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _startCell );
        }
        {
            // original
            _r.add_in_arg().insert_string( _original );
        }
        {
            // replaced
            _r.add_in_arg().insert_string( _replaced );
        }
        {
            // flags
            _r.add_in_arg().insert_long( _flags );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        // The result is typed tk_long before the call so that extract_long can read it afterwards
        // as a Java int.
        _a.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        int __result;

        __result = _a.extract_long();

        return __result;
    }

    /**
     * Sends an input CRange and an output CCell, both as in arguments. The method is void, so
     * nothing about the output cell comes back to the caller through this stub.
     */
    public void determinant (com.drabevan.jwc.orb.CRange _input, com.drabevan.jwc.orb.CCell _output) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "determinant" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // input
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _input );
        }
        {
            // output
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _output );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends the input range and then the output range, both as in arguments, and expects no
     * result.
     */
    public void invert (com.drabevan.jwc.orb.CRange _input, com.drabevan.jwc.orb.CRange _output) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "invert" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // input
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _input );
        }
        {
            // output
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _output );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends three CRanges in the order input1, input2, output. All share the CRange type, so the
     * order of these blocks is the only thing that tells them apart in the request.
     */
    public void multiply (com.drabevan.jwc.orb.CRange _input1, com.drabevan.jwc.orb.CRange _input2, com.drabevan.jwc.orb.CRange _output) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "multiply" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // input1
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _input1 );
        }
        {
            // input2
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _input2 );
        }
        {
            // output
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _output );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends two CRanges, guessInput then solverOutput, and expects no result.
     */
    public void nsolve (com.drabevan.jwc.orb.CRange _guessInput, com.drabevan.jwc.orb.CRange _solverOutput) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "nsolve" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // guessInput
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _guessInput );
        }
        {
            // solverOutput
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _solverOutput );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends three CRanges in the order xyRange, xValueRange, results. All are in arguments, and no
     * value is returned.
     */
    public void regress (com.drabevan.jwc.orb.CRange _xyRange, com.drabevan.jwc.orb.CRange _xValueRange, com.drabevan.jwc.orb.CRange _results) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "regress" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // xyRange
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _xyRange );
        }
        {
            // xValueRange
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _xValueRange );
        }
        {
            // Results
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _results );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends one CRange and decodes a CRange result through CRangeHolder, the same holder
     * dragAndDrop uses.
     */
    public com.drabevan.jwc.orb.CRange transpose (com.drabevan.jwc.orb.CRange _input) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "transpose" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // input
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _input );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CRangeHolder _result = new com.drabevan.jwc.orb.CRangeHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CRange __result = _result.value;

        return __result;
    }

    /**
     * Sends a single CRange and expects no result. getTableRange reads a CRange back without
     * arguments.
     */
    public void setTableRange (com.drabevan.jwc.orb.CRange _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "setTableRange" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Takes no arguments and decodes the CRange result through CRangeHolder.
     */
    public com.drabevan.jwc.orb.CRange getTableRange () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getTableRange" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CRangeHolder _result = new com.drabevan.jwc.orb.CRangeHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CRange __result = _result.value;

        return __result;
    }

    /**
     * The first argument is an int sent as an IDL long, not a boolean. The rowVal and colVal cells
     * follow, both through CCellHelper and in that order.
     */
    public void setInputCell (int _isColumn, com.drabevan.jwc.orb.CCell _rowVal, com.drabevan.jwc.orb.CCell _colVal) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "setInputCell" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // isColumn
            _r.add_in_arg().insert_long( _isColumn );
        }
        {
            // rowVal
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _rowVal );
        }
        {
            // colVal
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _colVal );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * getInputCell is the only operation in this stub with out parameters. The caller supplies two
     * CCellHolder objects, and each is attached with add_out_arg().insert_Streamable so the ORB
     * writes the returned cells into their value fields during invoke. The int result travels
     * separately in the return Any.
     */
    public int getInputCell (com.drabevan.jwc.orb.CCellHolder _rowVal, com.drabevan.jwc.orb.CCellHolder _colVal) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getInputCell" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // rowVal
            _r.add_out_arg().insert_Streamable( _rowVal );
        }
        {
            // colVal
            _r.add_out_arg().insert_Streamable( _colVal );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        _a.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_long ) );

        // After a successful reply, both caller-supplied holders already contain the decoded out
        // values. Only the int result still has to be extracted below.
        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        int __result;

        __result = _a.extract_long();

        return __result;
    }

    /**
     * Has no arguments and no result; the request carries only its name and the CException type.
     */
    public void recalcTable () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "recalcTable" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );


        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends a single CRange and expects no result. getSortRange is its reading counterpart.
     */
    public void setSortRange (com.drabevan.jwc.orb.CRange _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "setSortRange" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Takes no arguments and decodes a CRange result through CRangeHolder.
     */
    public com.drabevan.jwc.orb.CRange getSortRange () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getSortRange" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.CRangeHolder _result = new com.drabevan.jwc.orb.CRangeHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CRange __result = _result.value;

        return __result;
    }

    /**
     * SortKeysArrayHelper writes the CSortKeys array as one argument. getSortKeys returns the same
     * type through SortKeysArrayHolder.
     */
    public void setSortKeys (com.drabevan.jwc.orb.CSortKeys[] _SortKeys) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "setSortKeys" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // SortKeys
            com.drabevan.jwc.orb.SortKeysArrayHelper.insert( _r.add_in_arg(), _SortKeys );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Takes no arguments and decodes a CSortKeys array through SortKeysArrayHolder.
     */
    public com.drabevan.jwc.orb.CSortKeys[] getSortKeys () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getSortKeys" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.SortKeysArrayHolder _result = new com.drabevan.jwc.orb.SortKeysArrayHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.CSortKeys __result[] = _result.value;

        return __result;
    }

    /**
     * Has no arguments and no result, the same request shape as recalcTable.
     */
    public void removeSortKeys () throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "removeSortKeys" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );


        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends a single IDL boolean written with insert_boolean; sortNow(true) sends TRUE as its only
     * argument.
     */
    public void sortNow (boolean _caseSensitive) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "sortNow" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // caseSensitive
            _r.add_in_arg().insert_boolean( _caseSensitive );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends the file name string first, then the range array, then filterId as an IDL long.
     * saveRangeAs(name, ranges, 1) sends exactly those three values in that order and reads
     * nothing back.
     */
    public void saveRangeAs (java.lang.String _fileName, com.drabevan.jwc.orb.CRange[] _range, int _filterId) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "saveRangeAs" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // fileName
            _r.add_in_arg().insert_string( _fileName );
        }
        {
            // range
            com.drabevan.jwc.orb.RangeArrayHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // filterId
            _r.add_in_arg().insert_long( _filterId );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * Sends the input range and then outputRange, and expects no result.
     */
    public void distribute (com.drabevan.jwc.orb.CRange _input, com.drabevan.jwc.orb.CRange _outputRange) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "distribute" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // input
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _input );
        }
        {
            // outputRange
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _outputRange );
        }

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

    }

    /**
     * The operation name is sent as "Evaluate" with a capital E. Operation names are
     * case-sensitive, so this string must match the IDL exactly. One expression string goes out,
     * and an EvaluateValue comes back through EvaluateValueHolder.
     */
    public com.drabevan.jwc.orb.EvaluateValue Evaluate (java.lang.String _ExpressionStr) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "Evaluate" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // ExpressionStr
            _r.add_in_arg().insert_string( _ExpressionStr );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.EvaluateValueHolder _result = new com.drabevan.jwc.orb.EvaluateValueHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.EvaluateValue __result = _result.value;

        return __result;
    }

    /**
     * Sends the observer through CSheetObserverHelper and then the range to observe, and returns
     * an ObserverManager through ObserverManagerHolder.
     */
    public com.drabevan.jwc.orb.ObserverManager addObserver (com.drabevan.jwc.orb.CSheetObserver _observer, com.drabevan.jwc.orb.CRange _range) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "addObserver" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // observer
            com.drabevan.jwc.orb.CSheetObserverHelper.insert( _r.add_in_arg(), _observer );
        }
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.ObserverManagerHolder _result = new com.drabevan.jwc.orb.ObserverManagerHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.ObserverManager __result = _result.value;

        return __result;
    }

    /**
     * Extends the addObserver arguments with byForce as an IDL boolean and observerInterval as an
     * IDL long, four arguments in all. addCacheableObserver(obs, r, false, 500) sends obs, r,
     * FALSE and 500 in that order.
     */
    public com.drabevan.jwc.orb.ObserverManager addCacheableObserver (com.drabevan.jwc.orb.CSheetObserver _observer, com.drabevan.jwc.orb.CRange _range, boolean _byForce, int _observerInterval) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "addCacheableObserver" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // observer
            com.drabevan.jwc.orb.CSheetObserverHelper.insert( _r.add_in_arg(), _observer );
        }
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // byForce
            _r.add_in_arg().insert_boolean( _byForce );
        }
        {
            // observerInterval
            _r.add_in_arg().insert_long( _observerInterval );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        com.drabevan.jwc.orb.ObserverManagerHolder _result = new com.drabevan.jwc.orb.ObserverManagerHolder();
        _a.insert_Streamable( _result );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        com.drabevan.jwc.orb.ObserverManager __result = _result.value;

        return __result;
    }

    /**
     * Sends a CCell plus htmlFlag as an IDL long and returns a string, typed tk_string before the
     * call.
     */
    public java.lang.String getCellHTML (com.drabevan.jwc.orb.CCell _cell, int _htmlFlag) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getCellHTML" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // cell
            com.drabevan.jwc.orb.CCellHelper.insert( _r.add_in_arg(), _cell );
        }
        {
            // htmlFlag
            _r.add_in_arg().insert_long( _htmlFlag );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        _a.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string ) );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        java.lang.String __result;

        __result = _a.extract_string();

        return __result;
    }

    /**
     * Range form of getCellHTML, with the same htmlFlag argument and string result.
     */
    public java.lang.String getRangeHTML (com.drabevan.jwc.orb.CRange _range, int _htmlFlag) throws com.drabevan.jwc.orb.CException {
        org.omg.CORBA.Request _r = _request( "getRangeHTML" );

        // set up the "exceptions" list for the request
        _r.exceptions().add( com.drabevan.jwc.orb.CExceptionHelper.type() );

        // marshal the arguments
        {
            // range
            com.drabevan.jwc.orb.CRangeHelper.insert( _r.add_in_arg(), _range );
        }
        {
            // htmlFlag
            _r.add_in_arg().insert_long( _htmlFlag );
        }

        // set up the return type
        org.omg.CORBA.Any _a = _r.return_value();
        _a.type( org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string ) );

        _r.invoke();

        if( _r.env() != null && _r.env().exception() != null ) {
            java.lang.Throwable _t = _r.env().exception();
            if( _t instanceof org.omg.CORBA.UnknownUserException ) {
                org.omg.CORBA.UnknownUserException _uex = (org.omg.CORBA.UnknownUserException)_t;

                if( _uex.except.type().equal( com.drabevan.jwc.orb.CExceptionHelper.type() ) ) {
                    throw com.drabevan.jwc.orb.CExceptionHelper.extract( _uex.except );
                }
                else {
                    // unknown exception
                    throw new org.omg.CORBA.MARSHAL( _t.toString() );
                }
            }
        }

        java.lang.String __result;

        __result = _a.extract_string();

        return __result;
    }

    // Type-specific CORBA::Object operations
    public static final java.lang.String[] _interfaces = {
        "IDL:CSheet:1.0"};

    /**
     * ObjectImpl uses these repository ids, for example in is_a checks during narrowing.
     * "IDL:CSheet:1.0" has no module prefix even though the Java package is com.drabevan.jwc.orb, and
     * it must equal the id the server's object reports. The shared static array itself is
     * returned, so a caller that writes into it changes it for every stub instance.
     */
    public java.lang.String[] _ids() { return _interfaces; }

    public java.lang.Object _deref() { return null; }

} // class _CSheetStub

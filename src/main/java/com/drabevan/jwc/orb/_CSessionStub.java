/*
 * Client-side proxy for the remote CSession interface, built on dynamic invocation. Each method
 * creates a request named after its operation, registers the one user exception the operation may
 * raise, and marshals its arguments in parameter order. It then invokes the request and either
 * rethrows the server's declared exception or returns the decoded result. Results are read either
 * through a holder placed in the request's return Any before invoke, or through a return Any given
 * the string type code and extracted afterwards. executeScript is sent one way with no exception
 * check, and every call builds its own Request, so no request state is shared between calls.
 */
package com.drabevan.jwc.orb;

/**
 * Extending ObjectImpl lets _request create requests through the delegate attached to this
 * reference, so a delegate must be set before any method here is called.
 */
public class _CSessionStub extends org.omg.CORBA.portable.ObjectImpl
    implements CSession {
    public ObserverManager addObserver(CSessionObserver sessionObserver)
        throws CException {
        // _request creates a fresh Request for this object under the exact operation name the
        // server dispatches on; a spelling change shows up only at run time, not at compile time.
        org.omg.CORBA.Request _req = _request("addObserver");
        // Registering CException's type code before invoke lets the ORB recognise that reply and
        // hand it back wrapped as an UnknownUserException whose Any holds the exception.
        _req.exceptions().add(CExceptionHelper.type());
        // In arguments are positional, so insertion order must follow the operation's parameter
        // order; here the single observer reference is marshalled through its helper.
        CSessionObserverHelper.insert(_req.add_in_arg(), sessionObserver);
        org.omg.CORBA.Any _a = _req.return_value();
        ObserverManagerHolder _r = new ObserverManagerHolder();
        // Putting an empty holder into the return Any before invoke supplies the expected type
        // code and the object the reply is read into; after invoke, _r.value carries the
        // ObserverManager.
        _a.insert_Streamable(_r);
        // invoke sends the request and blocks until the reply arrives.
        _req.invoke();
        // A declared user exception is reported through the request's environment rather than
        // thrown by invoke, so each two-way call checks the environment after invoking.
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                // The wrapped exception's type code is compared with CException's. On a match, the
                // helper rebuilds the typed exception from the Any and throws it. Any other user
                // exception becomes a MARSHAL carrying the original message text.
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        // Reached only when no declared exception was rethrown, so the holder filled during invoke
        // holds the result.
        return _r.value;
    }
    public FileInfo[] getOpenBookList()
        throws CException {
        // Same sequence as addObserver but with no in arguments; the array holder decodes the
        // returned FileInfo sequence into a Java array.
        org.omg.CORBA.Request _req = _request("getOpenBookList");
        _req.exceptions().add(CExceptionHelper.type());
        org.omg.CORBA.Any _a = _req.return_value();
        FileInfoArrayHolder _r = new FileInfoArrayHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public FileInfo[] getFileList(int type, java.lang.String host, java.lang.String wildcard)
        throws CException {
        org.omg.CORBA.Request _req = _request("getFileList");
        _req.exceptions().add(CExceptionHelper.type());
        // insert_long stores the Java int as a 32-bit IDL long; type goes first, then host and
        // wildcard, matching the parameter order.
        _req.add_in_arg().insert_long(type);
        _req.add_in_arg().insert_string(host);
        _req.add_in_arg().insert_string(wildcard);
        org.omg.CORBA.Any _a = _req.return_value();
        FileInfoArrayHolder _r = new FileInfoArrayHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public java.lang.String getHostForBook(java.lang.String bookName, int instance)
        throws CException {
        org.omg.CORBA.Request _req = _request("getHostForBook");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(bookName);
        _req.add_in_arg().insert_long(instance);
        org.omg.CORBA.Any _a = _req.return_value();
        // The string result uses no holder: setting the return Any's type code to the primitive
        // string type tells the ORB how to decode the reply. ORB.init() with no arguments supplies
        // the singleton ORB, used here only as a type-code factory.
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        // extract_string reads the value decoded during invoke and is reached only after the
        // exception check has passed.
        return _a.extract_string();
    }
    public CBook newBook(java.lang.String bookName, int instance)
        throws CException {
        // newBook returns a remote CBook reference, which CBookHolder decodes from the reply as an
        // object reference.
        org.omg.CORBA.Request _req = _request("newBook");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(bookName);
        _req.add_in_arg().insert_long(instance);
        org.omg.CORBA.Any _a = _req.return_value();
        CBookHolder _r = new CBookHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public CBook newCachedBook(java.lang.String bookName, int instance, boolean showWindow, int pageSize)
        throws CException {
        // Takes newBook's two arguments followed by showWindow and pageSize, marshalled in that
        // order.
        org.omg.CORBA.Request _req = _request("newCachedBook");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(bookName);
        _req.add_in_arg().insert_long(instance);
        // showWindow travels as an IDL boolean and pageSize as a 32-bit long, after bookName and
        // instance.
        _req.add_in_arg().insert_boolean(showWindow);
        _req.add_in_arg().insert_long(pageSize);
        org.omg.CORBA.Any _a = _req.return_value();
        CBookHolder _r = new CBookHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public CBook openBook(java.lang.String host, int instance, java.lang.String pathName)
        throws CException {
        // openBook sends host and instance, then pathName third, and decodes the returned book
        // reference through CBookHolder.
        org.omg.CORBA.Request _req = _request("openBook");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(host);
        _req.add_in_arg().insert_long(instance);
        _req.add_in_arg().insert_string(pathName);
        org.omg.CORBA.Any _a = _req.return_value();
        CBookHolder _r = new CBookHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public CBook openCachedBook(java.lang.String host, int instance, java.lang.String pathName, boolean showWindow, int pageSize)
        throws CException {
        // Takes openBook's three arguments plus showWindow and pageSize, appended in that order.
        org.omg.CORBA.Request _req = _request("openCachedBook");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(host);
        _req.add_in_arg().insert_long(instance);
        _req.add_in_arg().insert_string(pathName);
        _req.add_in_arg().insert_boolean(showWindow);
        _req.add_in_arg().insert_long(pageSize);
        org.omg.CORBA.Any _a = _req.return_value();
        CBookHolder _r = new CBookHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public CBook openText(java.lang.String host, int instance, ParseInfo parmsInfo)
        throws CException {
        org.omg.CORBA.Request _req = _request("openText");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(host);
        _req.add_in_arg().insert_long(instance);
        // The ParseInfo struct is marshalled through its helper as the third argument, after host
        // and instance.
        ParseInfoHelper.insert(_req.add_in_arg(), parmsInfo);
        org.omg.CORBA.Any _a = _req.return_value();
        CBookHolder _r = new CBookHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public CBook newBookFromTemplate(java.lang.String template, java.lang.String dbConnectString, java.lang.String sql, int type)
        throws CException {
        // All four values travel as in arguments in the order template, dbConnectString, sql,
        // type; the new book comes back as a CBook reference.
        org.omg.CORBA.Request _req = _request("newBookFromTemplate");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(template);
        _req.add_in_arg().insert_string(dbConnectString);
        _req.add_in_arg().insert_string(sql);
        _req.add_in_arg().insert_long(type);
        org.omg.CORBA.Any _a = _req.return_value();
        CBookHolder _r = new CBookHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public void deleteBook(java.lang.String pathName)
        throws CException {
        org.omg.CORBA.Request _req = _request("deleteBook");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(pathName);
        // With no return value to decode, only the exception check follows invoke; the call has
        // completed once that check passes.
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
    }
    public void broadcastMessage(java.lang.String groupName, java.lang.String message)
        throws CException {
        // Both strings are sent as in arguments, groupName first, and nothing is returned beyond a
        // possible CException.
        org.omg.CORBA.Request _req = _request("broadcastMessage");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(groupName);
        _req.add_in_arg().insert_string(message);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
    }
    public void executeScript(java.lang.String file) {
        // Sent one way: send_oneway returns without waiting for a reply, so no exception type is
        // registered and the caller learns nothing about whether the script ran or failed.
        org.omg.CORBA.Request _req = _request("executeScript");
        _req.add_in_arg().insert_string(file);
        _req.send_oneway();
    }
    public java.lang.String[] getUsersForBook(java.lang.String bookName)
        throws CException {
        org.omg.CORBA.Request _req = _request("getUsersForBook");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(bookName);
        org.omg.CORBA.Any _a = _req.return_value();
        // StringArrayHolder decodes the returned sequence of strings into a Java String array.
        StringArrayHolder _r = new StringArrayHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public void getUserPropertyGroups(StringArrayHolder groupName, StringArrayHolder groupDesc)
        throws CException {
        org.omg.CORBA.Request _req = _request("getUserPropertyGroups");
        _req.exceptions().add(CExceptionHelper.type());
        // Both parameters are out arguments: the caller's own holders go into the request, so the
        // ORB writes the reply's two string arrays into them and the caller reads groupName.value
        // and groupDesc.value after the call returns.
        _req.add_out_arg().insert_Streamable(groupName);
        // groupDesc is added after groupName, matching the operation's out parameter order.
        _req.add_out_arg().insert_Streamable(groupDesc);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
    }
    public CProperty[] getUserPropertyList(java.lang.String groupName)
        throws CException {
        org.omg.CORBA.Request _req = _request("getUserPropertyList");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(groupName);
        org.omg.CORBA.Any _a = _req.return_value();
        // PropertyListHolder decodes the returned sequence into a CProperty array.
        PropertyListHolder _r = new PropertyListHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public void setUserProperty(java.lang.String groupName, java.lang.String propName, CValue value)
        throws CException {
        org.omg.CORBA.Request _req = _request("setUserProperty");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(groupName);
        _req.add_in_arg().insert_string(propName);
        // The CValue is marshalled through its helper as the third in argument, after the group
        // and property names.
        CValueHelper.insert(_req.add_in_arg(), value);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
    }
    public CValue getUserProperty(java.lang.String groupName, java.lang.String propName)
        throws CException {
        // The group name and property name select the property; the reply's CValue is decoded
        // through CValueHolder.
        org.omg.CORBA.Request _req = _request("getUserProperty");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(groupName);
        _req.add_in_arg().insert_string(propName);
        org.omg.CORBA.Any _a = _req.return_value();
        CValueHolder _r = new CValueHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public java.lang.String[] getDatabases()
        throws CException {
        // No arguments are sent; the database names come back as a string array.
        org.omg.CORBA.Request _req = _request("getDatabases");
        _req.exceptions().add(CExceptionHelper.type());
        org.omg.CORBA.Any _a = _req.return_value();
        StringArrayHolder _r = new StringArrayHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public CDatabase connect(java.lang.String database, java.lang.String user, java.lang.String password)
        throws DBException {
        org.omg.CORBA.Request _req = _request("connect");
        // connect declares DBException rather than CException, so both this registration and the
        // type check below use DBExceptionHelper; any other user exception reaching that check
        // becomes MARSHAL.
        _req.exceptions().add(DBExceptionHelper.type());
        _req.add_in_arg().insert_string(database);
        _req.add_in_arg().insert_string(user);
        _req.add_in_arg().insert_string(password);
        org.omg.CORBA.Any _a = _req.return_value();
        CDatabaseHolder _r = new CDatabaseHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(DBExceptionHelper.type()))
                    throw DBExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public EvaluateValue Evaluate(java.lang.String formula)
        throws CException {
        // The formula text is the only argument; the result is decoded through
        // EvaluateValueHolder.
        org.omg.CORBA.Request _req = _request("Evaluate");
        _req.exceptions().add(CExceptionHelper.type());
        _req.add_in_arg().insert_string(formula);
        org.omg.CORBA.Any _a = _req.return_value();
        EvaluateValueHolder _r = new EvaluateValueHolder();
        _a.insert_Streamable(_r);
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _r.value;
    }
    public java.lang.String FormattedValue(CValue value, CNumericStyle styleParams)
        throws CException {
        org.omg.CORBA.Request _req = _request("FormattedValue");
        _req.exceptions().add(CExceptionHelper.type());
        // Both arguments are structured values marshalled by their helpers, the value first and
        // then the numeric style.
        CValueHelper.insert(_req.add_in_arg(), value);
        CNumericStyleHelper.insert(_req.add_in_arg(), styleParams);
        org.omg.CORBA.Any _a = _req.return_value();
        // As in getHostForBook, the string result is decoded by typing the return Any rather than
        // through a holder.
        _a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
        return _a.extract_string();
    }
    public void logoff()
        throws CException {
        org.omg.CORBA.Request _req = _request("logoff");
        _req.exceptions().add(CExceptionHelper.type());
        // logoff sends no arguments and expects no result; only a CException reply is rethrown.
        _req.invoke();
        if (_req.env() != null && _req.env().exception() != null) {
            Throwable _e = _req.env().exception();
            if (_e instanceof org.omg.CORBA.UnknownUserException) {
                org.omg.CORBA.UnknownUserException _uue = (org.omg.CORBA.UnknownUserException)_e;
                if (_uue.except.type().equal(CExceptionHelper.type()))
                    throw CExceptionHelper.extract(_uue.except);
                else throw new org.omg.CORBA.MARSHAL(_e.toString());
            }
        }
    }
    public java.lang.Object _deref() { return null; }
    
    /**
     * Repository ID returned by _ids, which the ORB uses to identify the interface this stub
     * stands for.
     */
    public static final java.lang.String[] _interfaces = {"IDL:CSession:1.0"};
    public java.lang.String[] _ids() { return _interfaces; } 
}

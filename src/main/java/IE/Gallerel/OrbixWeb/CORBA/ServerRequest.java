/*
 * Represents one incoming call on the server side, from finding its target servant through reading
 * its arguments to building the reply. The constructor stores the header fields the protocol layer
 * parsed. getTarget resolves the servant from the object table, then from the loaders, and
 * otherwise from a pseudo proxy. arguments() reads the in-arguments from the request buffer, and
 * convertToReply, convertToException or forward then switch the coder to a reply and have the
 * Protocol build its header, with marshalReplyArgs writing the result and out-arguments. Filter
 * hooks consult the ORB's auth filter first and then each process filter in order, and
 * instrumentation is told after input is read and before output is sent.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.FILTER_SUPPRESS;
import IE.Gallerel.OrbixWeb.Features.InstrumentBase;
import IE.Gallerel.OrbixWeb.IIOP.CDRcoder;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UnknownUserException;

// Class for Server side requests
// Description just a wrapper for protocol related issues
public class ServerRequest extends Request {

    /**
     * seqn and one_way are kept for building the reply, marker and type are the keys later used to
     * find the target, caller becomes the Principal, and Iiop_minor is only handed back by
     * iiop_minor().
     */
    public ServerRequest(String marker, String type, String server, int seqn,
        String operation, boolean one_way, boolean response_exp,
        MarshalBuffer in_buffer, ClientConnection conn, String caller,
        Protocol prot, byte Iiop_minor) {
                super(operation, response_exp, in_buffer, conn);
                _prot = prot;
                _isOneway = one_way;
                _reply_seqn = seqn;
                _caller = caller;
                _marker = marker;
                _type = type;
                _server = server;
                _iiop_minor = Iiop_minor;
    }


    /**
     * Fills sobj as a side effect as well as returning it, so a hit is cached for getTarget and
     * target().
     */
    private ServerObjectMgr lookUpTarget() {
        // an attempt to find the target
        // looks up by marker if one is given, otherwise by type
        if (diagOn()) {
            log("looking up object table", false);
        }
        // A null or empty marker means lookup by type alone; if the type is null too there is
        // nothing to search, so null is returned and sobj is left unchanged.
        if (_marker == null || _marker.length() == 0) { // type only
            if (diagOn()) {
                log("looking up by type", true);
            }
            if (_type == null) {
                return null;
            }
            sobj = _orb.objectTable().consultByType(_type);
        } else { 
            if (diagOn()) {
                log("looking up by marker", true);
            }
            sobj = _orb.objectTable().consultByMarker(_marker, _type);
        }
        if ( (sobj == null) && diagOn()) {
            log("target not in object table", false);
        }
        return sobj;
    }


    /*
     * this method gets the target object from the object table or the loaders
     * -- if it can't be found, this method will set the local target
     * data member to a pseudo object (see below)
     */


    protected ServerObjectMgr getTarget() {
        if (sobj != null) {
            return sobj; // we've already found the object in the object table
        }

        // ack! we don't have it, so look it up in the object table
        sobj = lookUpTarget();

        // if we can't find it in the object table, ask the loaders if they are enabled
        if ( (sobj == null) && (_CORBA.Orbix.doUseLoaders()) ) {
            if (diagOn()) {
                log("asking BOA to load target", false);
            }
            // A loaded object is unwrapped to its manager and kept in sobj, so the cached check at
            // the top of this method succeeds next time.
            org.omg.CORBA.Object target = _orb.tryLoaders(_marker, _type, false);
            if (target != null) {
                sobj = ((BaseObject)_OrbixWeb.Object(target))._objMgr();
            }
        }

        if (sobj != null) {
            if (diagOn()) {
                log("loaded target, getting target proxy", false);
            }
            _target = (BaseObject)sobj.getObj();
        } else {
            // ack! we still don't have it, so create a pseudo target proxy
            if (diagOn()) {
                log("unable to load target, creating pseudo target proxy", false);
            }
            // The pseudo proxy has an empty marker and no manager behind it, so sobj stays null
            // and every later call repeats the whole lookup.
            _target = new BaseObject(_orb.myHost(), _orb.myServer(), "", "", "IFR", "CORBA_Object", _orb);
        }

        if (diagOn()) {
            log("set target proxy to: " + _target, true);
        }
        return sobj;
    }


    /**
     * Prepares a normal reply; the caller must already have a result in place, because only the
     * header and the pre-marshal filters are handled here.
     */
    public void convertToReply(String returnTypeStr) {
        // One-way calls send nothing back, so no reply coder or header is prepared.
        if (_isOneway) {
            return;
        }

        coder = _prot.getReplyCoder(this); 
        _have_response = false;
        _is_serverside_reply = true;
        // 0 marks a normal reply; convertToException uses 1 for a user and 2 for a system
        // exception, and forward uses 3.
        _exceptionType = 0;

        // Set before buildReply(this) is called, so it is available to the protocol while it
        // builds the header.
        _return_tc = returnTypeStr;
        _prot.buildReply(this);

        // invoke pre-marshalling call in filter chain
        try {
            outReplyPreMarshal();
        } catch (SystemException sysexcept) {
            // Passing false stops convertToException from running the pre-marshal filters again
            // after they have just rejected this reply.
            convertToException(sysexcept, false);
            return;
        }
    }


    // non-procedural data members
    // ----------------------------------------------------------------------

    // OrbixWeb exception object
    public org.omg.CORBA.Any _except;


    public void convertToException(Exception e) {
        convertToException(e, true);
    }


    /**
     * Turns the reply into an exception reply: the type is chosen from e, the filters and
     * instrumentation are told, and the exception body is written last, so a filter can still
     * replace the exception that gets sent.
     */
    public void convertToException(Exception e, boolean filter) {
        // Remembered so that a later forward() on this request makes the same choice about running
        // the pre-marshal filters.
        doFiltering = filter;

        if (_isOneway) {
            return;
        }

        coder = _prot.getReplyCoder(this); 
        _have_response = false;
        _is_serverside_reply = true;

        // A null exception marks a user exception; its payload is taken from _except when the body
        // is written at the end.
        if (e == null) {
            if (diagOn()) {
                log("corba user exception thrown", false);
            }
            _exceptionType = 1;
            _prot.buildReply(this);
        } else if (e instanceof SystemException) {
            if (diagOn()) {
                log("corba system exception thrown, returning it to client", false);
                log("exception thrown : " + e, false);
            }
            _exceptionType = 2;
            _prot.buildReply(this);
        }

        // invoke pre-marshalling call in filter chain
        if (filter) {
            try {
                outReplyPreMarshal();
            } catch (SystemException sysexcept) {
                // A filter rejection replaces e but leaves _exceptionType alone, so for a user
                // exception the replacement only reaches outReplyFailure.
                e = sysexcept;
            }
        }

        // The request records the system exception itself; any other case records an
        // UnknownUserException.
        if (_exceptionType == 2) {
            _setException(e);
        } else {
            _setException(new UnknownUserException());
        }


        try {
            outReplyFailure(e); // invoke outReplyFailure at the end of filter chain
            mgmtOutReply();
        } catch (org.omg.CORBA.SystemException corbaE) { 
            // A system exception raised by the failure filters or instrumentation becomes the
            // exception that is sent when the reply is already a system exception.
            e = corbaE; 
            if (_exceptionType == 2) {
                _setException(e);
            }
        }

        // system exceptions are inserted directly, user exceptions via _except
        if (_exceptionType == 2) {
            coder.insertException(e);
        } else {
            coder.insertException(_except);
        }
    }


    public void forward(String targetHost, int targetPort) {
        coder.reset();
        _have_response = false;
        _is_serverside_reply = true;
        _exceptionType = 3;

        _prot.buildReply(this);

        // The header is built before this check, but a one-way call gets no forward body.
        if (_isOneway) {
            return;
        }

        // invoke pre-marshalling call in filter chain
        if (doFiltering) {
            // A filter rejection is ignored here, so the forward is written anyway.
            try {
                outReplyPreMarshal();
            } catch (SystemException sysexcept) { }
        }

        // When targetProtocol() returns 1 the new location is written as an IOR; for any other
        // protocol an INV_OBJREF exception is written instead.
        if (_prot.targetProtocol() == 1) {
            if (_target == null) {
                // With no resolved target, a proxy is built from the forward host and this
                // request's server, marker and type, so that its object key can go into the IOR.
                _target = new BaseObject(targetHost, _server, _marker, "", "IR", _type, _orb);
            }
            IOR ior = new IOR("", targetHost, targetPort, _target._getBytes());
            ((CDRcoder)coder).insertIOR(ior, true);
        } else {
            coder.insertException(new INV_OBJREF("IIOP locate forward exception in response to a non-IIOP request"));
        }
    }

 
     /*
      *              THE SERVER APPLICATION PROGRAMMER INTERCEPTION POINTS
      *              -----------------------------------------------------
      */
 
 
     public boolean inRequestPreMarshal() {
         // arguments not yet demarshalled
         if (diagOn()) {
             log("at inRequestPreMarshal point", false);
         }
 
         // Any filter returning false aborts the call with FILTER_SUPPRESS marked COMPLETED_NO,
         // because the operation has not yet run; the filters after it are not consulted.
         if ( _orb.auth_filter() != null ) {
             if ( _orb.auth_filter().inRequestPreMarshal(this) == false ) {
                 throw new FILTER_SUPPRESS(ErrorMsgs.getMessage(10502, null), 10502, CompletionStatus.COMPLETED_NO);
             }
         }
         if (_orb.process_filters() != null) {
             for ( int i=0; i<_orb.process_filters().length; i++ ) {
                 if ( _orb.process_filters()[i].inRequestPreMarshal(this) == false ) {
                     throw new FILTER_SUPPRESS(ErrorMsgs.getMessage(10502, null), 10502, CompletionStatus.COMPLETED_NO);
                 }
             }
         } else {
             // Both branches return true, so callers only ever see true or an exception.
             return true;
         }
         return true;
     }
 
 
     /**
      * Same chain and veto rule as inRequestPreMarshal, run by arguments() once the in-arguments
      * have been read.
      */
     public boolean inRequestPostMarshal() {
         if (diagOn()) {
             log("at inRequestPostMarshal point", false);
         }
         // arguments have been demarshalled
 
         if ( _orb.auth_filter() != null ) {
             if ( _orb.auth_filter().inRequestPostMarshal(this) == false ) {
                 throw new FILTER_SUPPRESS(ErrorMsgs.getMessage(10502, null), 10502, CompletionStatus.COMPLETED_NO);
             }
         }
         if (_orb.process_filters() != null) {
             for ( int i=0; i<_orb.process_filters().length; i++ ) {
                 if ( _orb.process_filters()[i].inRequestPostMarshal(this) == false ) {
                     throw new FILTER_SUPPRESS(ErrorMsgs.getMessage(10502, null), 10502, CompletionStatus.COMPLETED_NO);
                 }
             }
         } else {
             return true;
         }
         return true;
     }
 
 
     /**
      * Notification only: each filter is told of the failure and none can veto it;
      * convertToException calls this before instrumentation sees the reply.
      */
     public void outReplyFailure(Exception e) {
         if (diagOn()) {
             log("at outReplyFailure point", false);
         }
         // reply failed after outReplyPreMarshal has been called
         // ie. error during marshalling, client events, etc.
 
         if ( _orb.auth_filter() != null ) {
             _orb.auth_filter().outReplyFailure(this, e);
         }
         if (_orb.process_filters() != null) {
             for ( int i=0; i<_orb.process_filters().length; i++ ) {
                 _orb.process_filters()[i].outReplyFailure(this, e);
             }
         } else {
             return;
         }
     }
 
 
     /**
      * Reply-side vetoes report COMPLETED_YES because the operation has already run;
      * convertToReply and convertToException catch the exception and turn the reply into an
      * exception reply.
      */
     public boolean outReplyPreMarshal() {
         if (diagOn()) {
             log("at outReplyPreMarshal point", false);
         }
         // reply has not yet been sent
 
         if ( _orb.auth_filter() != null ) {
             if ( _orb.auth_filter().outReplyPreMarshal(this) == false ) {
                 throw new FILTER_SUPPRESS(ErrorMsgs.getMessage(10502, null), 10502, CompletionStatus.COMPLETED_YES);
             }
         }
         if (_orb.process_filters() != null) {
             for ( int i=0; i<_orb.process_filters().length; i++ ) {
                 if ( _orb.process_filters()[i].outReplyPreMarshal(this) == false ) {
                     throw new FILTER_SUPPRESS(ErrorMsgs.getMessage(10502, null), 10502, CompletionStatus.COMPLETED_YES);
                 }
             }
         } else {
             return true;
         }
         return true;
     }
 
 
     /**
      * Same chain and COMPLETED_YES veto as outReplyPreMarshal, for the point after the reply has
      * been written.
      */
     public boolean outReplyPostMarshal() {
         if (diagOn()) {
             log("at outReplyPostMarshal point", false);
         }
         // reply has been sent but not acknowledged
 
         if ( _orb.auth_filter() != null ) {
             if ( _orb.auth_filter().outReplyPostMarshal(this) == false ) {
                 throw new FILTER_SUPPRESS(ErrorMsgs.getMessage(10502, null), 10502, CompletionStatus.COMPLETED_YES);
             }
         }
         if (_orb.process_filters() != null) {
             for ( int i=0; i<_orb.process_filters().length; i++ ) {
                 if ( _orb.process_filters()[i].outReplyPostMarshal(this) == false ) {
                     throw new FILTER_SUPPRESS(ErrorMsgs.getMessage(10502, null), 10502, CompletionStatus.COMPLETED_YES);
                 }
             }
         } else {
             return true;
         }
         return true;
     }
 
 

     protected void mgmtInRequest() {
         // Instrument() may return null, so both instrumentation hooks check before calling it.
         InstrumentBase mInst = orb().Instrument();
         if(mInst != null) { mInst.inRequest(this); }
     }
 
 
     protected void mgmtOutReply() {
         InstrumentBase mInst = orb().Instrument();
         if(mInst != null) { mInst.outReply(this); }
     }


    public boolean isOneway() {
        return _isOneway;
    }


    public int _get_seqn() {
        return _reply_seqn;
    }


    public Protocol getProt() {
        return _prot;
    }


    /*  This method's purpose, as its name suggests, is to set this ServerRequest's argument list to the passed NVList
     */
    public void arguments(org.omg.CORBA.NVList parameterList) {
        // set up parameters
        if (diagOn()) {
            log("parameter list set to : ", false);
        }
        // A null list means there is nothing to read, but the post-marshal filters and
        // instrumentation still run.
        _arguments = parameterList;
        if (_arguments == null) {
            inRequestPostMarshal();
            mgmtInRequest();
            return;
        }

        Any anyArg = null;
        int nparms = _arguments.count();
        // The list's backing array is read directly, so parameterList must be this package's
        // NVList and each value this package's Any, or the casts fail.
        NamedValue[] nvArgs = ((NVList)_arguments)._list;

        // get buffers etc. and unmarshal request from the client
        coder.requestCoder(true);
        coder._conn = _conn;

        if (diagOn()) {
            log("unmarshalling in request arguments ", true);
        }
        // Arguments are read in list order, which must match the order the client wrote them; an
        // inout argument has both flag bits set, so the mask test lets it through to be read.
        for (int i = 0 ; i < nparms ; i++) {
            org.omg.CORBA.NamedValue nv = nvArgs[i];
            anyArg = (Any)nv.value();
            anyArg.forReq(true);
            // out-only arguments carry no data in the request
            if ((nv.flags() & (org.omg.CORBA.ARG_IN.value | org.omg.CORBA.ARG_OUT.value)) == org.omg.CORBA.ARG_OUT.value) {
               continue;
            }
            if (diagOn()) {
                log("unmarshalling argument " + i, true);
            }
            // Each Any reads its own value through coder.create_input_stream(), so its type must
            // already be set by whoever built the list.
            anyArg.read_value(coder.create_input_stream());
        }
        // invoke post-marshalling call in filter chain
        inRequestPostMarshal();
        mgmtInRequest();
    }


    /**
     * Writes the result before or after the out-arguments as getProt().resultFirst() dictates;
     * exactly one of the two result blocks runs, and neither runs when there is no result.
     */
    protected void marshalReplyArgs() {
        // marshal reply data back onto output stream

        if (_result_value != null) {
            // get protocol
            if (getProt().resultFirst()) {
                marshalResult();
            }
        }

        if (diagOn()) {
            log("marshalling out reply arguments", false);
        }

        // marshal parameters into CDR buffer
        Any anyArg = null;

        if (_arguments != null) {
                for (int i = 0 ; i < _arguments.count() ; i++) {
                        org.omg.CORBA.NamedValue nv = null;
                        try {
                                nv = _arguments.item(i);
                        } catch(Bounds b) {
                                // An index out of range is reported to the client side as
                                // BAD_TYPECODE.
                                throw new BAD_TYPECODE();
                        }
                        anyArg = (Any)nv.value();

                        // Arguments whose flags outarg rejects are not written back.
                        if (!outarg(nv.flags())) {
                                continue;
                        }
                        if (diagOn()) {
                                log("marshalling argument " + i, true);
                        }
                        anyArg.write_value(coder.create_output_stream());
                }
        }

        if (_result_value != null) {
                // get protocol
                if (!getProt().resultFirst()) {
                    marshalResult();
                }
        }
    }


    private void marshalResult() {
        if (diagOn()) {
            log("marshalling reply result", false);
        }
        ((Any)_result_value).write_value(coder.create_output_stream());
    }


    public org.omg.CORBA.Principal get_principal() {
        // A new Principal is built from the caller string on every call.
        return new Principal(_caller);
    }


    public String server_name() {
        return _server; 
    }


    /**
     * Falls back to the superclass target when neither the object table nor the loaders know the
     * object.
     */
    public org.omg.CORBA.Object target() {
        if (sobj != null) {
            return sobj.getImplObj();
        } else {
            getTarget();
            if (sobj != null) {
                return sobj.getImplObj();
            } else {
                return super.target();
            }
        }
    }


    public org.omg.CORBA.Context ctx() {
        return new Context(this);
    }


    public byte iiop_minor() {
        return _iiop_minor;
    }


    public boolean diagOn() {
        // Server-request diagnostics are on only when the 0x20 bit of the ORB's diag mask is set.
        return (_orb.diag() & 0x20) != 0;
    }


    public String toString() {
        return "Server" + super.toString();
    }


    public String toShortString() {
        return "Server" + super.toShortString();
    }


    // private data members
    // ----------------------------------------------------------------------

    private String _marker;
    private String _server;
    private String _type;
    /**
     * Cached manager of the target, set by lookUpTarget or the loaders and reused by getTarget and
     * target().
     */
    private ServerObjectMgr sobj;
    private byte _iiop_minor;

    // non-procedural data members
    // ----------------------------------------------------------------------

    public boolean doFiltering = true;

    /**
     * One-way requests skip all reply building in convertToReply and convertToException.
     */
    public boolean _isOneway;
    /**
     * 0 normal reply, 1 user exception, 2 system exception, 3 location forward.
     */
    public int _exceptionType;
    public int _reply_seqn;
    public Protocol _prot;
    public String _return_tc;
    public String _caller;
}

package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.InstrumentBase;
import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.Features.SecurityPolicy;
import IE.Gallerel.OrbixWeb.Features.ServiceContext;
import IE.Gallerel.OrbixWeb.Features.ServiceContextHelper;
import IE.Gallerel.OrbixWeb.Features.ServiceContextList;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.IIOP.IIOPProt;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.IIOP.LOCATION_FORWARD;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public
class Request
extends org.omg.CORBA.Request
implements Stringable
    {
    // -----------------  Protected Data members
    
    protected org.omg.CORBA.NVList  _arguments; // invocation arguments
    protected org.omg.CORBA.Any     _result_value; // invocation result
    protected boolean                   _cancelled = false;
    public ClientConnection               _conn;
    
    
    // private fields
    private ServiceContextList _sclist ;
    private        boolean                   _is_dynamic = false;
    private        boolean                   _want_result;
    
    private MarshalBuffer             _other;
    
    private String                          _opname; // operation name
    private static String[] _modes                         = { "",
        "+",
        "-",
    "*" };
    
    public        MarshalBuffer             coder;
    
    public        int                       oneway_index;
    
    private        boolean                   _initialised = false;
    private        int                       _retries = 0xffff;
    
    protected        BaseObject             _target;
    
    private        int                       _def_flags;
    // default flags for in and out args
    private        org.omg.CORBA.Context          _context;
    // invocation variables
    private        int                       _num_out_params;
    private        boolean                   _tryAgain = false;
    
    // flag set if this request is to carry a reply for a servant
    public        boolean                   _is_serverside_reply = false;
    public        boolean                   _is_clientside_reply = false;
    
    public        boolean                   _is_oneway = false;
    /**
     * The Exception from the last request to the target.
     */
    private        org.omg.CORBA.Environment               _env;
    // env if request is an exception
    private        org.omg.CORBA.ExceptionList    _exceptions;
    private        org.omg.CORBA.ContextList      _contexts;
    private        boolean                   _can_insert;
    private        int                       _in_marshalable;
    private        int                       _seqn;
    protected        ORB                       _orb;
    protected        boolean                   _have_response;
    // true once a reply is held by this request
    private boolean                   _semi_secure_2nd_try = false;
    private boolean _forwarded;
    
    // Private constructor
    private Request() { }
    
    // -------------------- Public Interface
    
    /**
     * Returns the name of the operation associated with this Request object.
     * This method is useful to during an invocation as an aid to debugging.
     * @return the name of the operation
     */
    public java.lang.String operation()
        {
        return _opname ;
        }
    
    /**
     * Modifies the operation name of this Request object.
     * @param operationName  the operation name
     */
    public void setOperation( String operationName )
        {
        reset( operationName );
        }
    
    /**
     * Returns the specific object reference to later invoke this request on.
     * This method is useful to provide additional context in the event of
     * failure during an invocation.
     * @return the target object
     */
    public org.omg.CORBA.Object target()
        {
        // Each call returns a new wrapper around the same target.
        return new BaseObjectImpl( _target ) ;
        }
    
    /**
     * Get the Protocol type for the target of this request
     */
    public Protocol getProt()
        {
        return _target._getProt();
        }
    
    /**
     * Modifies the specific object reference associated with this Request
     * object.
     * @param targetObject  the new target object
     */
    public void setTarget( org.omg.CORBA.Object targetObject )
        {
        reset( targetObject );
        }
    
    /**
     * Returns the list of arguments for this request.  The list is
     * incomplete until all arguments are added.
     * @return the argument list
     */
    public org.omg.CORBA.NVList arguments()
        {
        return _arguments ;
        }
    
    /**
     * Sets the arguments of this request to a copy of the given list.
     * A null list is ignored.
     */
    protected void arguments( org.omg.CORBA.NVList nvl )
        {
        // The list is cloned, so later changes to the caller's list do not affect this request.
        if (nvl == null)
            return;
        _arguments = (org.omg.CORBA.NVList) ((NVList) nvl).clone() ; 
        }       
    
    /**
     * Sets the result value of this request from the given
     * <code>NamedValue</code>.
     */
    protected void result( org.omg.CORBA.NamedValue nr )
        {
        _result_value = nr.value() ;
        }
    
    /**
     * Get the Context for this request.
     * If there is none then creates one
     * @return Context
     * @see IE.Gallerel.OrbixWeb.CORBA.Context
     */
    public org.omg.CORBA.Context ctx() 
        {
        if (_context == null)
            _context = new Context();
        return _context; 
        }
    
    /**
     * Sets the context for this request.  A new empty context
     * is used if <code>null</code> is given.
     * @see org.omg.CORBA.Context
     */
    public void ctx(org.omg.CORBA.Context ctx)
        { 
        // A null argument still leaves a non-null context, so send() goes on encoding one.
        if (ctx == null) {
            _context = new Context(); 
            return;           
            }
        _context = ctx; 
        }
    
    /**
     * Returns the result associated with this request.
     *
     * @return the result of the request
     * @see org.omg.CORBA.NamedValue
     */
    public org.omg.CORBA.NamedValue result()
        {
        // the result is returned under an empty name
        return new NamedValue("",_result_value,org.omg.CORBA.ARG_OUT.value );
        }
    
    /**
     * Returns the environment associated with this request.
     *
     * @see org.omg.CORBA.Environment
     */
    public org.omg.CORBA.Environment env()
        {
        return _env; 
        }

    /**
     * Sets the environment associated with this request.
     *
     */
    public void env(org.omg.CORBA.Environment env)
        {
        _env = env; 
        }
    
    /**
     * Sets the list of exceptions that this request might raise.
     *
     * @param  exceptions	the user exception list
     */
    public void exceptions(org.omg.CORBA.ExceptionList exceptions)
        {
        _exceptions = exceptions; 
        }
    
    /**
     * Sets the list of contexts that this request might use.
     *
     * @param  contexts	the contexts list
     */
    public void contexts(org.omg.CORBA.ContextList contexts)
        {
        _contexts = contexts; 
        }
    
    /**
     * Returns a list of user exceptions that this request can raise.
     *
     * @return the user exceptions that this request might raise
     */
     public org.omg.CORBA.ExceptionList exceptions()
         {
         if (_exceptions == null)
             _exceptions = new ExceptionList();
         return _exceptions; 
         }
     
     // --------
     
     /**
      * Returns the list of contexts for this request.
      * @return the contexts referenced in this request
      */
     public org.omg.CORBA.ContextList contexts()
         {
         // Creating a context list also creates a context, so the next send() encodes one.
         if (_contexts == null) {
             _contexts = new ContextList();
         if (_context == null)
             _context = new Context();
             }
         return _contexts; 
         }
     
     
     /**
      * Resets this request, keeping its target and operation.
      */
     public void reset() 
         {
         this.reset( _target , _opname );
         }
     
     /**
      * Resets the target to a new value. Same as setTarget().
      */
     public void reset(org.omg.CORBA.Object obj) 
         {
         this.reset( obj, _opname);
         }
     
     /**
      * Resets the op to a new value.
      */
     public void reset(String operation) 
         {
         this.reset( _target , operation);
         }
    
     /**
      * Resets the target and op to a new values.
      */
     public void reset(org.omg.CORBA.Object obj, String operation) 
         {
         // Drops any pending reply and releases the connection. It then rebuilds the buffer, which
         // needs a non-null target.
         if (coder != null)
             coder.reset();
         this._target   = (BaseObject)
             _OrbixWeb.Object(obj);
         this._opname   = operation;
         this._arguments          = null;
         this._def_flags          = org.omg.CORBA.ARG_IN.value ;
         this._context  = null;
         this._exceptions = null;  
         this._contexts   = null;
         this._result_value     = null;	  
         this._num_out_params   = 0;
         this._env = null;
         
         // Errors from giving up the old connection are ignored so the reset always finishes.
         if ( _conn != null ) {
             try {
                 _conn.ignore_response( this ) ;
                 _orb.connect_table().releaseConnection( _conn  ) ;
                 } catch (SystemException e) {
                     // really nothing to do
                     }
             _conn  = null ;
             }        
        
         _have_response=false;
         _want_result=false;
         _can_insert =true;
         _in_marshalable = 0;
         _seqn = 0;
         _other = null;      
         _initialised = false;
         initialiseBuffer();
         }
     
     /**
      * Adds the specified argument to this request's list of
      * arguments.
      * @see org.omg.CORBA.NVList
      */
     public void add_arg(String name, org.omg.CORBA.Any value, int flags) 
         {
         // Unlike the private add_arg, this does not create the argument list.
         this._arguments.add_value(name,value,flags);
         }
     
     /**
      *      Creates an Any for the protocol of the target of this request.
      */
     private Any create_any()
         {
         // The Any is bound to the target's protocol, so its marshalling matches the request.
         return new Any(targetProtocol(), true);
         }
     
     /**
      *      Add an "in" argument to the Request. Returns an Any which can be used
      *      to type and insert the data.
      */
     public org.omg.CORBA.Any add_in_arg() 
         {
         return this.add_arg( null , this.create_any() , org.omg.CORBA.ARG_IN.value ) ;
         }
     public org.omg.CORBA.Any add_inout_arg() 
         {
         return this.add_arg( null, this.create_any() , org.omg.CORBA.ARG_INOUT.value ) ;
         }
     public org.omg.CORBA.Any add_out_arg() 
         {
         return this.add_arg( null , this.create_any() , org.omg.CORBA.ARG_OUT.value ) ;
         }
     public org.omg.CORBA.Any add_named_in_arg(String name) 
         {
         return this.add_arg( name, this.create_any() , org.omg.CORBA.ARG_IN.value ) ;
         }
     public org.omg.CORBA.Any add_named_out_arg(String name) 
         {
         return this.add_arg( name, this.create_any() , org.omg.CORBA.ARG_OUT.value ) ;
         }
     public org.omg.CORBA.Any add_named_inout_arg(String name) 
         {
         return this.add_arg( name, this.create_any() , org.omg.CORBA.ARG_INOUT.value ) ;
         }
    /**
     * Creates the argument list on first use and returns the same Any, so the caller fills it in
     * place.
     */
    private org.omg.CORBA.Any add_arg(String name, Any value, int flags)
    {
        if (_arguments == null)
            _arguments = new NVList();
        _arguments.add_value(name,value,flags);
        return value;
    }
     
     /**
      * Sets the type of the result of the invocation.
      *
      * @param <code>tc</code> a <code>TypeCode</code> that describes the type of the
      * result value
      *
      */
     public void set_return_type(org.omg.CORBA.TypeCode tc) 
         {
         // Creates the result Any if needed. _unmarshalResult() reads a result only when one
         // exists.
         if (_result_value == null)
             _result_value = create_any(); 
         this._result_value.type(tc);
         }
     /**
      * Returns the Return value for this Request.
      * @return the result of the invocation
      */
    public org.omg.CORBA.Any return_value()
    {
        if (_result_value == null)
            _result_value = create_any(); 
        return _result_value;
    }
     
     
     /**
      * Returns the default attrib parameter passing mode for unflagged
      * parameters.
      *
      * @return the default attrib for unflagged parameters
      */
     public int argFlag()
         {
         return this._def_flags;
         }
     
     /**
      * Sets the default attrib parameter passing mode for unflagged
      * parameters of future operations
      */
     public void setArgFlag(int defFlags)
         {
         _def_flags = defFlags ;
         }
     
    /**
     * Send this Request and wait for the reply.
     *
     * The request is re-sent as long as a retry is required, for example
     * after a location forward.
     */
    public synchronized void invoke()
    {
        // Each pass sets _tryAgain and clears _env first. get_response() clears _tryAgain only on
        // success, and the retry paths leave it set, so the loop ends on a good reply or a thrown
        // exception.
        do {
            _tryAgain = true;
            _env = null;
            send_deferred();
            get_response();
            
        } while (_tryAgain == true);
        // Zeroed so a reused request gets a fresh sequence number from _set_seqn() on its next
        // initialisation.
        _seqn = 0; //if we reuse the request.
    }
     
     /**
      * Sends a oneway request to the destination specified in the Request's
      * target.  The oneway flag does not need to be set; send_oneway() sets
      * it internally.  No response is expected.
      */
     public void send_oneway() 
         {
         _is_oneway = true;
         // Marks the message as oneway at oneway_index. The connection is released at once because
         // no reply will come.
         coder.set_oneway( oneway_index ) ;
         send(true);
         _orb.connect_table().releaseConnection( _conn ) ;
         _conn=null;
         // With the number zeroed, a later get_response() or poll_response() raises BAD_INV_ORDER.
         _seqn = 0; //dont want to reuse request now.
         }
     
    /**
     * Marshal the Request and send. Call get_response to get the response.
     */        
    public void send_deferred()
    {
      send(false);
    }
    
    /**
     * Marshal the Request and send. Call get_response to get the response.
     */        
    protected void send(boolean is_oneway)
        {
        if (!(_target != null &&
            _opname != null &&
            _opname.length() >= 1 ))
            throw ExceptionHelper.new_BAD_INV_ORDER(ErrorMsgs.getMessage(12324, null) , 
            12324,
            CompletionStatus.COMPLETED_NO);
        
        // a previous reply replaced the buffer: restore the request buffer
        if (_have_response == true) {
            // _set_response() swapped the reply buffer into coder and parked the request buffer in
            // _other. Put the request buffer back before marshalling again.
            coder = _other;
            _other=null;
            _have_response=false;
            _env = null;
            }
        
        _marshal(); 
        // Length after the arguments are marshalled but before the context is encoded. coder is
        // cut back to it once the message is sent.
        int max = coder.length();
        
        _can_insert =true ; // now allow insertions

        if ( this._context != null ) { 
            // Marks the context encoding as in progress. It is cleared straight after, so the flag
            // is 1 only during _encode.
            _in_marshalable = 1;
            _OrbixWeb.Context( _context )._encode( this,_contexts );
            _in_marshalable = 0;
            }
        
        try {
            // Server-side replies skip the outgoing post-marshal filters. A filter that returns
            // false suppresses the request before anything is sent.
            if (   !_is_serverside_reply 
                        && !outRequestPostMarshal() 
                           ) {
                throw ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage(10502, null) , 
                                                           10502,
                                                           CompletionStatus.COMPLETED_NO);
                }
            }
        catch (SystemException ex) {
            inReplyFailure(ex);
            throw ex;
            }
        if (_is_serverside_reply==false) {
            if (_orb.diag() >= 2 ) {
                String s = "Outgoing ";
                if (is_oneway) s += "oneway ";
                s += "request " + getOperation()
                                + " to "  + _target._implementation() + "@" + _target._host() ;
                if (this.diagOn()) {
                    _orb.log().hiEntry(this._orb, s) ;
                     } else {
                    System.out.println("[ " + s + " ]" ) ;
                     }
                 }
            mgmtOutRequest();
        }
        // A COMM_FAILURE gets one reconnect and resend. If reconnection is not possible, the
        // failure interceptors run before it propagates. A failure of the second send propagates
        // without them. A TRANSIENT (the target now refers to the object through a proxy) gets the
        // request built afresh, as a retry does, and sent again while invoke's retries last.
        try {
            _conn.send_request(this,is_oneway) ;
            }
        catch ( COMM_FAILURE c) {
            if ( ! reconnect_on_failure() ) {
                // ensure interceptors fired
                inReplyFailure( c );
                throw c;
                }
             _conn.send_request(this,is_oneway) ;
            }
        catch(TRANSIENT t)	{
            retryRequest(t, false);
            send( is_oneway);
            return;
            }
        // No further insertions are allowed once the data has gone out.
        _can_insert =false ;
        coder.allDataSent();
        coder.length( max );
        return;
    }
     
      private boolean reconnect_on_failure()
          {
          if ( this.diagOn() ) this.log("reconnect after failed connection?",true) ;
          // a connection marked as failed is replaced by a new one
          // if the ORB allows reconnection

          if ((_conn != null) 
              && (_conn.is_open == false) 
              && (_conn.connection_failed == true) 
              && (_orb.reconnect_on_failure() ==true)) {
              if ( this.diagOn() ) this.log("attempting to reconnect after failed connection",false) ;
              _conn = this.newConnection();
              return true;
              }
          return false;
          }
     
     /**
      * generate the protocol message
      */
    public void _marshal()
    {
        if (_arguments == null || _is_serverside_reply==true)
            return;
            
        org.omg.CORBA.NamedValue a = null;
        Any p = null;
        for( int i=0; i<_arguments.count(); i++ ) {
            try {
                a = _arguments.item( i );
            }
            catch (Bounds b) {
                throw ExceptionHelper.new_BAD_TYPECODE();
            }
            p = (Any)a.value();
            if (this.inarg(a.flags()) == true)
                 p.write_value(coder);
        }
    }

   public boolean inarg(int flags)
       {
       // Only the low two bits of flags choose the mode. With ARG_IN 1, ARG_OUT 2 and ARG_INOUT 3,
       // flags 3 is both in and out, and flags 0 is neither.
       if (((flags & 3) == org.omg.CORBA.ARG_IN.value) || ((flags & 3) == org.omg.CORBA.ARG_INOUT.value))
            return true;
       return false;
       }
       
   public boolean outarg(int flags)
       {
       if (((flags & 3) == org.omg.CORBA.ARG_OUT.value) || ((flags & 3) == org.omg.CORBA.ARG_INOUT.value))
            return true;
       return false;
       }
   
   // Is this a Dynamic Invocation?
   public boolean isDynamic()
       {
       return _is_dynamic;
       }
     
   // Return the operation name.
   public String getOperation() 
       {
       return _opname;
       }
 
   /**
    * get the response for a previous send_deferred(); do not call for 
    * oneway requests.
    */
   public void get_response()
       {
       try {
       if (!_have_response) {
           // A zero sequence number means nothing was sent on this request, for example after
           // send_oneway() or a completed invoke().
           if (_seqn == 0)
               throw ExceptionHelper.new_BAD_INV_ORDER(
                                                        ErrorMsgs.getMessage(12326, null) ,
12326,
CompletionStatus.COMPLETED_NO);
           // Kept because the handlers below need the connection the reply was awaited on, and
           // _conn may be replaced by reconnect_on_failure().
           ClientConnection conn = _conn ;
           try {
              _conn.get_response(this);
              if (_env != null) {
                  if ( this.diagOn() ) this.log("get_response returned an exception",true) ;
                  Exception ex = _env.exception();
                  if (ex instanceof SystemException)
                      throw (SystemException) ex;
                  if (ex instanceof LOCATION_FORWARD)
                      throw (LOCATION_FORWARD) ex;
                  }
              _tryAgain = false;
           } catch (LOCATION_FORWARD sf)
               {
               if ( this.diagOn() ) this.log("got LOCATION_FORWARD status",false) ;
               // Forward to the new IOR. _forwarded stops newConnection() from reverting to the
               // original location. The retry is forced, so it does not depend on the retry count.
               _target._setIOR( sf.ior ); 
               _forwarded=true;
               _orb.connect_table().releaseConnection( conn ) ;
               _conn=null;
               mgmtInReply();
               retryRequest(null, true);
               // if try again is true, the request is re-sent
           } catch (COMM_FAILURE c) {
               if ( this.diagOn() ) this.log("got COMM_FAILURE exception",false) ;
               if ( reconnect_on_failure() ) {
                   this.retryRequest(c, false);
                   } else {
                   this.rethrowException(c);
                   }
           } catch (NO_PERMISSION no)
               {
               if ( this.diagOn() ) this.log("got NO_PERMISSION exception",false) ;
               // Without a connection there is no connection type to switch, so the exception goes
               // to the caller.
               if ( conn == null ) this.rethrowException(no) ;

               // Check if the connection should be re-opened with the other security setting
               int currentConnType =  conn.getConnectionType();

               // Minor 12124 allows one retry with the other security setting. It goes from
               // insecure (0) to secure when secure connecting is possible, or from secure (1) to
               // insecure when the interface may be reached insecurely. _semi_secure_2nd_try
               // limits this to once per request.
               if ( no.minor == 12124
                   && _semi_secure_2nd_try == false
                   &&
                   ( (
			_orb.getSecurityPolicy().getCanSecureConnect () &&
		         currentConnType == 0 )
		   ||
		   ( _orb.getSecurityPolicy().isAllowedInsecureInterface (
                                _target._interfaceMarker()  ) &&
		         currentConnType == 1 ) )
                   ) {
                    // close the existing conn before retrying
                    _orb.connect_table().closeConnection( conn.key ) ;
                    _semi_secure_2nd_try = true;
                    _conn = null; // Rebuild the conn
                    this.retryRequest(no, true);
                   }
               else
                    this.rethrowException(no) ;         
            
           } catch (SystemException e) {
               // if system exception, it is passed to caller
               if ( this.diagOn() ) this.log("system exception raised, rethrowing to caller: " + e ,true) ;
                this.rethrowException(e);
           }
       }
       } finally {
           // Runs on every exit, including retries and exceptions. unmarshalReply() only reads a
           // reply when _env is null, and only releases the connection when no retry is pending.
           this.unmarshalReply();
       }
       
   }

    
    /**
     * Called by  get_response to force the method to be rerun.
     */
    private void retryRequest(SystemException e, boolean anyway) 
        {
        // 0xffff means the count has not yet been loaded from the ORB's max_connect_retries().
        if (this._retries == 0xffff)
            this._retries = _orb.max_connect_retries();
        // The decrement happens even for a forced retry, because it is evaluated first. With a
        // limit of 2, two counted retries pass (2→1, 1→0) and the third fails (0→-1). No retry
        // happens at all unless _tryAgain is still set.
        if (this._tryAgain ==true && 
            (-- this._retries >= 0 || anyway==true) ) {
            // invoke() then resends through a fresh initialiseBuffer(), which gets a new
            // connection and rebuilds the header.
            this._initialised=false; /* force a fresh connection */
            this.initialiseBuffer();
            _tryAgain = true;
            this._have_response=false;
            } else {
            // With no cause given, retries were exhausted after a forward, and TRANSIENT 10601 is
            // raised instead.
            if (e == null)
            e = new TRANSIENT(ErrorMsgs.getMessage(10601, null) ,
                              10601,
                              CompletionStatus.COMPLETED_NO);
            throw e;
            }
        }
    
    private void rethrowException(SystemException e) 
        {
        _tryAgain=false;
        throw e;
        }
    
    private void unmarshalReply() 
        {
        try { if ( _env == null ) {
        
            if (_orb.sclEnabled()) {
               ServiceContextHelper.incomingReplyHandler( this );
            }

            // The reply has already arrived, so a filter refusal here is reported as
            // COMPLETED_YES.
            if ( ! this.inReplyPreMarshal() )
                throw ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage(10502, null) , 
                                                           10502,
                                                           CompletionStatus.COMPLETED_YES);
            this._unmarshalArgs(); 
	    
            if ( !this.inReplyPostMarshal()) 
                throw ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage(10502, null) , 
                                                           10502,
                                                           CompletionStatus.COMPLETED_YES);
            mgmtInReply(); }
            } finally { if (_conn!=null && ! _tryAgain) {
	        if ( this.diagOn() ) this.log("releasing connection after request completion",true) ;
        	_orb.connect_table().releaseConnection(_conn);
        	_conn = null;
		}
	    }
    }
     
     
    /**
     * Poll the status of a reply to a Request sent with send_deferred().
     * @return true if the reply has been received
     */
    public boolean poll_response( ) {
       if (_have_response) return true;
       if (_seqn == 0)
		throw ExceptionHelper.new_BAD_INV_ORDER( 
                                                 ErrorMsgs.getMessage(12326, null) , 
12326,
CompletionStatus.COMPLETED_NO);
        // A reply that is already available is read at once.
        boolean _gotit = _conn.poll_response(this);
        if (_gotit) {
            _conn.get_response(this);
            }
        return _gotit ;
        }
    /**
      * True if result of invocation (for send_deferred)
      * is an exception.
      */
     public boolean isException()
        {
        if (_env == null) return false;
        return true;
        }
    
    /**
     * @return the exception associated with this request
     * (only valid after an invocation )
     */
    public Exception _getException( ) 
        {
        if (_env != null)      
            return _env.exception();
        return null;
        }
    
    protected void _setException( Exception e)
        {
        _env = new Environment();
        _env.exception(e);
        }

    /**********************
            Interceptor Methods
    ***********************/

   public boolean outRequestPreMarshal() {
        if ( this.diagOn() ) this.log("at outRequestPreMarshal point",true) ;
        // Filters may only add to the message while _can_insert is set, which is between header
        // construction and the end of send().
        if ( !_can_insert ) 
            throw ExceptionHelper.new_BAD_INV_ORDER( ErrorMsgs.getMessage(12323, null) , 
                                                     12323,
                                                     CompletionStatus.COMPLETED_NO);
       // Over a daemon connection, Orbix protocol (kind 0) requests to IT_daemon carry the
       // caller's principal. A marshal failure there becomes MARSHAL 10172. Other connections go
       // through the authentication filter instead.
       if ( _conn._isDaemon) {
            // add on authentication principal
            if (_target._kind == 0
                        && _target._implementation().equals("IT_daemon") ) {
                try {
                    if ( this.diagOn() )
                        this.log("Orbix protocol orbixd request - adding principal for authentication", true) ;
                    this.coder.write_Principal(_orb.get_my_principal());
                } catch (SystemException ex)
                    {                       
                    throw ExceptionHelper.new_MARSHAL( ErrorMsgs.getMessage(10172, null) , 
                                                       10172,
                                                       CompletionStatus.COMPLETED_NO);
                    }
                }
            }
         else { // authentication filter
            if (_orb.auth_filter() != null) {
                if ( _orb.auth_filter().outRequestPreMarshal(this) == false  )                    
                    return false;
                }
            }
                
       // Process filters run in array order, and the first one that returns false stops the rest.
       if (_orb.process_filters() != null) {
           for (int i=0; i<_orb.process_filters().length; i++) {
                if (_orb.process_filters()[i].outRequestPreMarshal(this) == false )
                    return false;
                }
           return true;
           } else
               return true;
        }
    
   public boolean inReplyPostMarshal() {
       if ( this.diagOn() ) this.log("at inReplyPostMarshal point",true) ;

           // Reply filters need a received reply, otherwise BAD_INV_ORDER 12322.
           if ( !_have_response ) 
                throw ExceptionHelper.new_BAD_INV_ORDER( ErrorMsgs.getMessage(12322, null) , 
                                                         12322,
                                                         CompletionStatus.COMPLETED_NO);
            if (_orb.auth_filter() != null) {
                if ( _orb.auth_filter().inReplyPostMarshal(this) == false) {
                    SystemException ex = ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage(10502, null) , 
                                                                              10502,
                                                                              CompletionStatus.COMPLETED_NO);
                    inReplyFailure( ex ) ;
                    throw (SystemException) ex;
                    }
                }
        
       if ( _orb.process_filters() != null ) {
            try {

            int num_filters = _orb.process_filters().length;
            for (int i=0; i<num_filters; i++) {
                if (_orb.process_filters()[i].inReplyPostMarshal(this) == false) {
                    SystemException ex = ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage(10502, null) , 
                                                                              10502,
                                                                              CompletionStatus.COMPLETED_NO);
                    inReplyFailure( ex ) ;
                    throw ex; }
                }
            }
            catch (SystemException e) {
                this.inReplyFailure(e);
                throw e;
            }

            return true;
            }
        else
            return true;
       

     }
    
    private boolean outRequestPostMarshal() {
        if ( this.diagOn() ) this.log("at outRequestPostMarshal point",true) ;
        /* This allows the auth filter and the process filters,
         * which will both get a chance to fix up the outgoing message
         */
        if (_orb.auth_filter() != null) {
            if (_orb.auth_filter().outRequestPostMarshal(this) == false)
                return false;
            }
        if (_orb.process_filters() != null) {
            for (int i=0; i<_orb.process_filters().length; i++) {
                if (_orb.process_filters()[i].outRequestPostMarshal(this) == false)
                    return false;
                }
            return true;
            }
       else
           return true;
    }
    
    private boolean inReplyPreMarshal() {
       if ( this.diagOn() ) this.log("at inReplyPreMarshal point",true) ;
            
           if ( !_have_response ) 
                throw ExceptionHelper.new_BAD_INV_ORDER( ErrorMsgs.getMessage(12322, null) , 
                                                         12322,
                                                         CompletionStatus.COMPLETED_NO);
               
            if (_orb.auth_filter() != null) {
                if ( _orb.auth_filter().inReplyPreMarshal(this) == false) {
                    SystemException ex = ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage(10502, null) , 
                                                                              10502,
                                                                              CompletionStatus.COMPLETED_NO);
                    inReplyFailure( ex ) ;
                    throw (SystemException) ex;}
           }

        
        if ( _orb.process_filters() != null ) {
            try {
               int num_filters = _orb.process_filters().length;
            for (int i=0; i<num_filters; i++) {
                if (_orb.process_filters()[i].inReplyPreMarshal(this) == false) {
                   SystemException ex = ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage(10502, null) , 
10502,
CompletionStatus.COMPLETED_NO);
                   inReplyFailure( ex ) ;
		   throw ex; }
		        }
           }
          catch (SystemException e) {
                this.inReplyFailure(e);
                throw e;
           }

            return true;
	
	}
       else
            return true;

     }
    
    /**
     * Notifies the authentication filter, then each process filter, then instrumentation. Every
     * failed request is reported to them this way.
     */
    public  void  inReplyFailure (Exception ex) 
        {
		if ( this.diagOn() ) 
			this.log(new StringBuffer("at inReplyfailure point for exception: ").append(ex).toString(), true);
        if (_orb.auth_filter() != null)
            _orb.auth_filter().inReplyFailure(this, ex);
        
        if (_orb.process_filters() != null) {
            int num_filters = _orb.process_filters().length;
            for (int i=0; i<num_filters; i++)
                _orb.process_filters()[i].inReplyFailure(this, ex);
            }
        mgmtInReply();
        }
    
    protected void mgmtInReply() {
        InstrumentBase ins = _orb.Instrument();
        if (ins != null )
            ins.inReply(this);
        }
    
    protected void mgmtOutRequest() {
        InstrumentBase ins = _orb.Instrument();
        if (ins != null ) 
            ins.outRequest(this);
        }
    
    // unmarshals the reply message into the result and the
    // out and inout arguments
    
    
    private void _unmarshalResult()
        {              
            // No result is read unless set_return_type() or return_value() created the result Any.
            if ( this._result_value == null ) return ;
            if ( this.diagOn() ) this.log("unmarshalling result",true) ;
            _OrbixWeb.Any( this._result_value ).read_value( coder.create_input_stream() );
        }    
      
    
    
    // unmarshal args
    private void _unmarshalArgs()
       {
               

         // The protocol decides whether the result comes before or after the out and inout
         // arguments in the reply.
         if (getProt().resultFirst()) 
        {
            _unmarshalResult();         
          }
                                                                
            org.omg.CORBA.NamedValue a = null ;
            // goes through arguments; if the are inout or out params
            // then these are stored internally
            if (_arguments != null) {
                int count = _arguments.count();
                NamedValue[] list = ((NVList)_arguments)._list ;
                for( int i=0; i < count; i++ ) {
                    a = list[i] ;
                         // Any flags value above ARG_IN counts as an output here, so 2 and 3 are
                         // read back. Unlike outarg(), higher bits are not masked off first.
                         if ( a.flags() > org.omg.CORBA.ARG_IN.value  ) {
                            if ( this.diagOn() ) this.log("unmarshalling argument " + i ,true) ;
                            _OrbixWeb.Any( a.value() ).read_value( coder.create_input_stream() );
                            }
                      }
                }
             
            if (! getProt().resultFirst()) {
                _unmarshalResult();         
                }
        }
     
     
    // -------------------- ORB Internal methods
    
     
    public static Request IT_create()
        { 
        return new Request(); 
        }
    public static Request IT_create(org.omg.CORBA.Object target)
        { 
        return new Request(_OrbixWeb.Object(target)); 
        }
    public static Request IT_create(org.omg.CORBA.Object target, String operation)
        { 
        return new Request( _OrbixWeb.Object(target), operation);
        }  
    
    public static Request _nil()
        {
        return null;
        }
    

    /**
     * No buffer is built yet. It is built when a target and operation are set through reset().
     */
    public Request(ObjectRef t)
        {
        this._init(t, null , false);      
        }
    
    public Request(ObjectRef t, String op)
        {
        this._init(t, op , false);

        this.initialiseBuffer();
        }
    
    public Request(ObjectRef t, String op, boolean is_dynamic ) {
        this._init(t, op , is_dynamic );      
        this.initialiseBuffer();
    }
    
     /**
      * Takes the reply buffer of the given Response
      */
    protected void _set_response(Response bo, boolean is_dynamic) 
        {
        _is_clientside_reply = true;
        this._have_response=true;
        // The request buffer is kept in _other until send() swaps it back.
        _other = coder; //save out args in this other memory.
        coder = bo._coder;    
        coder.requestCoder(true);
        }
    
    /**
     * Builds a request around an already received message, so it starts with a reply and takes its
     * ORB from the connection.
     */
    protected Request(String op, boolean is_dynamic, MarshalBuffer mb , ClientConnection conn)
        {
        this._init( null, op , is_dynamic );
         this._orb = conn._orb ;
         this._conn = conn ;
        coder = mb ;
        _have_response=true;
        }
    
    
    public int _get_seqn() 
        {
        return _seqn; 
        }
    
    public void _set_seqn()
        {
        // A number is drawn from the connection only once per request, while it is still zero.
        if (_seqn == 0)
            _seqn = _conn.genSeqn();
        }
    
    protected boolean _dynamic()
        {
        return _is_dynamic;
        }

	public boolean isOneWay()
		{
		return _is_oneway;
		}
        /**
         * Once a buffer exists, its protocol takes precedence over the target's kind.
         */
        public int targetProtocol()
            {
            if (this.coder != null)
              return coder.targetProtocol();
            else
                return _target._kind;
            } 
public BaseObject getObj(){ return _target; } 
        public int getMessageLength() 
            {
            return coder.length();
            }
        public MarshalBuffer getCoder() 
            {
            return coder;
            }
        
        public InputStream create_input_stream()
            {
            return coder.create_input_stream();
            }
        public OutputStream create_output_stream() 
            {
            return coder.create_output_stream();
            }
public Object getClientConnection() {return _conn.getConnectionObject(); }

    /**
     * Answer on flags about the type of call to be used
     */
    private int getConnectTryOrderForSSL()
        {
        if ( _orb.sslEnabled() == false ) return 0 ; 
        
        int polFlag = _orb.SSL().getInvocationPolicy();

        // Bit 0x10 forces SSL (1) and is checked before bit 8, which forces a plain connection
        // (0). So polFlag 0x18 yields 1.
        if (( polFlag & 0x10 ) != 0 )       
            return 1;
        else
        if (( polFlag & 8 ) != 0 )       
            return 0 ;
        
        String serverName = _target._implementation()  ;
        String intfName = _target._interfaceMarker();
        SecurityPolicy sp = _orb.getSecurityPolicy() ;
        int retVal = 1;

        // Bit 4: use plain if the server or the interface is on the insecure-allowed lists. Bit
        // 0x20: use plain unless one of them is on the secure lists. With neither bit set, SSL is
        // used.
        if (( polFlag & 4) != 0 )  {
            boolean intfOK = sp.getAllowedInsecureInterface(intfName)!=null ;
            boolean serverOK = sp.getAllowedInsecureServer( serverName) != null;
            if  (serverOK || intfOK )  
                retVal = 0 ; }
        else   
        if (( polFlag & 0x20) != 0) {
            boolean intfOK = sp.getAllowedSecureInterface(intfName)!=null ;
            boolean serverOK = sp.getAllowedSecureServer( serverName)!= null;
            if  (intfOK == false && serverOK == false )  
                retVal = 0 ;
                }
                                   
        return retVal ;
        }
        public boolean isReply()
            {
            if (_is_clientside_reply == false && _is_serverside_reply == false)
                return false;
            else
                return true;
            }
        
        public byte iiop_minor()
            {
            if (this._conn != null)
                return this._conn.iiop_minor();
            // Without a connection the minor version reads as 0.
            return 0;
            }
        
        
        public String toString() 
            {
            StringBuffer _tmp = new StringBuffer(64);
            
            _tmp.append("Request[")
                .append( this.isReply() ? "reply" : "request" )
                .append( this._is_oneway ? ", oneway" : "" )
                .append( ", request_id=" )
                .append( this._get_seqn() )
                .append("")
                .append( ", target=" )
                .append( (_target != null ) ? _target.toString() : "none" )
                .append( ", operation=\"" )
                .append( _opname )
                .append("\"")
                .append( (_env != null ) ? ", exception=" + _env.exception() : "" )
                .append("]");
            return _tmp.toString();
            }
            
            
        public String toShortString()
            {
            return 
                new StringBuffer("Request[\"").append(_opname).append("\"").append("]").toString();
            }
            

   /**
     * Writes a diagnostic entry for this request.
     */
    public void log(String msg, boolean dump)
        {
        _orb.log().requestEntry(this, msg, dump );
        }
    
    /**
     * Is diagnostics on for requests?
     */
    public boolean diagOn()
        {
        // Request diagnostics depend only on bit 0x20 of the ORB's diag level.
        if ( (_orb.diag() &  0x20) == 0 ) return false;
        return true;
        } 

	private void initialiseBuffer()
		{
        // Every request needs a target before a buffer can be built. This includes reset(), which
        // ends here.
        if (_target == null) 
            throw new INV_OBJREF( "target for request is nil") ;

        // Builds the connection and header only once. retryRequest() clears _initialised to force
        // a rebuild.
        if (_initialised) {
            return;
            }
					
                boolean daemonBind = false ;
		
		// A daemon bind is the first request of an IIOP-bind target aimed at the daemon's IIOP
		// port, when the target is not IT_daemon itself.
		if (_target._iiopBind ==true
			&& _target._firstRequest == true
			&&_target._port() == _orb.config().get_ORBIXD_IIOP_PORT()
			&&_target._implementation().equals("IT_daemon") == false) {
                   daemonBind = true ;
                   IIOPProt.getIIOPDetails(_target);
                   _forwarded = true; // the daemon chose the location: newConnection keeps it
                }
         // A failure to connect is reported to the failure interceptors before it propagates.
         try {
                _conn = newConnection() ;
                } catch (SystemException e) {
                    this.inReplyFailure( e );
                    throw e ;
                    }
  
                if ( daemonBind 
                     && _orb.config().get_BIND_IIOP_VERSION().equals("11") ) 
                    {
                    if ( this.diagOn() ) this.log("bind using IIOP 1.1",false);
                    _conn.iiop_minor( (byte) 1 ) ; 
                    }
               _target._firstRequest = false;
            
                // Keeps any sequence number already set, so a rebuild during retries resends under
                // the same id.
                _set_seqn();    
            
                if (coder == null) {
                    coder = _target._getProt().getCoder( this );
		    }
                coder.reset();
                coder.requestCoder(true);

        // Outbound service contexts are added before the header is built, and the pre-marshal
        // filters run after it. The arguments follow later in send().
        if (_orb.sclEnabled()) {
            ServiceContextHelper.outboundRequestHandler( this );
            }
            
                _target._getProt().buildRequest( this );
                _can_insert =true ; // now allow insertions
      try {
            if (     _target != null 
                     && _opname != null
                     && (this.outRequestPreMarshal() == false)) {
                    throw ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage(10502, null) , 
10502,
CompletionStatus.COMPLETED_NO);
                    }
        }
      catch (SystemException ex) {
		this.inReplyFailure( ex );
		throw ex;
                }
        
            // Set only after the filters accept, so a suppressed request is rebuilt in full next
            // time.
            _initialised=true;
        }


    private ClientConnection _tryConnectViaWonderwall() {
        // Proxying applies only to kind 1 targets. A target that is the proxy itself, or shares
        // its host and port, is refused so the proxy is never reached through itself.
        if ( _target._kind != 1)
            throw new TRANSIENT( 10695,
                                 CompletionStatus.COMPLETED_NO);
        
        if (_target._is_equivalent(_orb.iiopProxyRef())) 
            throw new TRANSIENT( 10697 ,
                                 CompletionStatus.COMPLETED_NO);

        if ( _orb.connect_table().HostCompare( _target._host(), _orb.iiopProxyRef()._host()) &&
		 _target._port() == _orb.iiopProxyRef()._port() ) 
        	throw new TRANSIENT( 10697 ,
                                 CompletionStatus.COMPLETED_NO);

	      // Cleared so that the nested request below does not look up this target's connection by
	      // the old key.
	      _target._set_key(null);
              
              // ask the proxy for a proxified reference to the target
              Request r1 = new Request( _orb.iiopProxyRef() , "_connectToObject" , false ) ;
              // The proxy receives a copy carrying the IOR currently in use, and returns a
              // reference through the proxy.
              BaseObject b = (BaseObject)_target.clone();
              b._initIOR(_target._getIORInUse()) ;
              r1.add_in_arg().insert_Object( b ) ; 
              r1.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_objref)) ;
              
              r1.invoke() ;

              org.omg.CORBA.Object tmp = r1.return_value().extract_Object() ;
              
              if (tmp == null)
                  throw new TRANSIENT( 10697,
                                       CompletionStatus.COMPLETED_NO);
              
              IOR ior = _OrbixWeb.Object(tmp)._getIOR();
              if (this.diagOn()) this.log("proxified IOR=" + ior.to_string( _orb ) , true );
              
              _target._setIOR( ior );
              
              // Marked as forwarded so newConnection() keeps the proxified IOR. The proxy's key
              // shares the connection held under type 3.
              _forwarded = true;                        
              _target._set_key( _orb.iiopProxyKey());
              return _orb.connect_table().holdConnection( _target , 3) ;  
          }

    /**
     * Connection types to try in order: the direct (or SSL) type only for
     * Orbix protocol targets, otherwise also HTTP tunnelling and the IIOP
     * proxy, ordered by the configured preference.
     */
    private int[] getConnectTryOrder()
        {
        int[] direct = new int[1];
        if (_orb.sslEnabled())
            direct[0] = getConnectTryOrderForSSL();
        else
            direct[0] = 0;
        // Orbix protocol (kind 0) targets only ever try the direct type.
        if (_target._kind == 0)
            return direct;
        int[] order = new int[3];
        // Types are 0 direct, 1 SSL, 2 HTTP tunnel, 3 IIOP proxy. With no preference set and SSL
        // off, the order is {0, 2, 3}.
        if (_orb.config().get_IIOP_PROXY_PREFERRED()) {
            order[0] = 3;
            order[1] = direct[0];
            order[2] = 2;
            }
        else if (_orb.config().get_HTTP_TUNNEL_PREFERRED()) {
            order[0] = 2;
            order[1] = direct[0];
            order[2] = 3;
            }
        else {
            order[0] = direct[0];
            order[1] = 2;
            order[2] = 3;
            }
        return order;
        }
        
    private ClientConnection  newConnection() throws SystemException {   
        // attempts to connect according to the connection types laid
        // out in getConnectTryOrder(); if none succeeds the first
        // SystemException raised is thrown
          
        String confToUse =  _target._get_key() ;
          
        ClientConnection conn = null ;
        if ( confToUse != null )
            conn = _orb.connect_table().get( confToUse );
        // An existing table entry is reused if it is open or has not been opened yet. It gets
        // another reference and is marked as accessed, under the table's lock as in
        // holdConnection: another thread's call may release the connection at the same moment.
        synchronized (_orb.connect_table()) {
            if ( conn != null && (conn.is_open || !(conn._openCalled) )) {
                conn.refcount++;
                _orb.connect_table().access(conn);
                return conn;
                }
            }
          if ( diagOn()) this.log("no connection found to target",false);
          boolean canOpenToAnyHost=false;
          // Inside an applet, connecting to any host needs the browser privileges requested below.
          // A failure to get them is ignored.
          if (!_orb.runningInApplet() ) {
        	canOpenToAnyHost = true;
          }
          else
          if (_orb.config().get_USE_EXTENDED_CAPABILITIES()
              &&  JvmSupport.hasNetscapeCapabilities() ) {
              try {
                  netscape.security.PrivilegeManager.enablePrivilege("IIOPRuntime"); 
                  netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect"); 
                  canOpenToAnyHost = true;
                  } catch (Throwable t) {}
              }

          if (diagOn()) this.log(new StringBuffer("can open connections to any host? :  ").append(canOpenToAnyHost).toString() , true);

          // Only kind 1 targets go through the ordered attempts below.
          if (_target._kind != 1) 
              return _orb.connect_table().holdConnection(_target, 0);
          
          int[] order = this.getConnectTryOrder();
          SystemException ex = null ;
          // try any other available connection
          for( int i=0; i< order.length; i++) {
              try {
                  
                  switch( order[i] ) 
                      {
                      case 3:
                          if (_orb.iiopProxyRef() != null) {
                              if (diagOn()) 
                                  this.log("trying to connect using IIOP proxy",false);
                              return _tryConnectViaWonderwall();
                              } 
                          break;
                      case 0:
                           if ( diagOn() ) 
                               this.log("trying to connect using direct connection to target", false);
                           // Unless a forward chose the current location, a direct connection
                           // first goes back to the target's original IOR.
                           if (!_forwarded && _target._getIORInUse() != _target._getIOR() ) {
                              _target._revertLocation(); // try original IOR again
                              }
                           try {
                               return _orb.connect_table().holdConnection( _target , 0) ;
                               } catch (SystemException ex2) {
                                   if (_target._getIORInUse() != _target._getIOR() ) {
                                      _target._revertLocation(); // try original IOR again
                                      // if fails, another exception will be thrown
                                      return _orb.connect_table().holdConnection( _target , 0) ;
                                       }
                                   }                  
                      // A direct attempt that fails with nothing to revert falls through to here,
                      // so SSL/IIOP is tried next when the IOR has an SSL port or no IOR is set.
                      case 1 :
                          if ( _target._getIOR() == null 
                                   || _target._getIOR()._sslPort() != 0 ) {
                            if ( diagOn() ) this.log("trying to connect using SSL/IIOP", false);
                            return _orb.connect_table().holdConnection( _target , order[i]) ;
                            }
                          break;
                      case 2:
                          if ( diagOn() ) this.log("trying to connect using HTTP-tunnelled IIOP", false);
                          return _orb.connect_table().holdConnection( _target , 2) ;
                      default:
                          if ( diagOn() )
                              this.log("unrecognised connection type, skip to next type", false);
                      }                
              } catch (SystemException se2) {
                  // Minor 10699 repeats the same connection type without counting as a failure.
                  if ( se2.minor == 10699 ) {
                      // retry the same connection type
                      i--;
                      continue ;
                      } else {
                      if ( diagOn() )
                          this.log("exception raised : " + se2 + ", check for next connection type", false);
                  }
              // Only the first failure is kept and rethrown once every type has been tried.
              if ( ex == null ) ex = se2 ; // remember the first SystemException            
              } 
          }
          
          throw ex ;
    }
        
    public ORB orb() { return _orb; }
    
    /**
     * Get the service context having the specified id.
     */
    public ServiceContext getServiceContext( int scid )
        {
        // The first lookup creates an empty list and returns null.
        if ( this._sclist == null ) {
            this._sclist = new ServiceContextList();
            return null ;
          }
        return this._sclist.get( scid );
        }
    
    /**
     * Add a ServiceContext to the list of ServiceContexts for this Request
     */
    public void addServiceContext( ServiceContext sc )
        {
        if ( this._sclist == null )
            this._sclist = new ServiceContextList();
        this._sclist.register( sc );
        }
    
    public  ServiceContext[] getSCL()
        {
        if ( this._sclist == null ) return null ;
        return _sclist.getList();
        }
    
    public void setSCL( ServiceContext[] in )
        {
        // A null array leaves the current list in place.
        if ( in != null ) 
            this._sclist = new ServiceContextList( in ) ;
        }
    
    public void deleteSCL()
        {
        this._sclist = null;
        }
    
    
    private void _init(  ObjectRef t, String op, boolean is_dynamic) 
        {
        // With a null target, _orb stays unset unless a constructor sets it.
        if ( t != null ) {
	    	this._target   = (BaseObject) t ;
                this._orb = this._target._orb() ;
                }
        this._opname   = op ;
        this._def_flags = org.omg.CORBA.ARG_IN.value  ;
    	this._is_dynamic = is_dynamic;
                this._can_insert =true ; // now allow insertions
                this._exceptions = null;
        }
        }

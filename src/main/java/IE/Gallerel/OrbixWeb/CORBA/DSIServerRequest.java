package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_PARAM;

/** ServerRequest allows a DSI implementation to determine, at run time,
  * meta-information on a call.
  *
  * @see org.omg.CORBA.ServerRequest
  * @see BOA
*/

public class DSIServerRequest extends org.omg.CORBA.ServerRequest
{
 	/**
 	 * Wraps the ORB's ServerRequest and forwards each DSI call to it.
 	 */
 	public DSIServerRequest(ServerRequest request)
	{
		_request = request;
	}

	 /** Retrieves the operation name from the request object
	 <b>NOTE:</b> op_name() returns an unqualified operation
	 name. The scope of the interface is apparent because of the target of
	 the Servant method invoked upon.
   * @see ServerRequest
  */
	public String op_name()
	{
		return _request.operation();
	}
 
	/**
	 * The Application Programmer retrieves the context of the
	 * request with this method.
   * @return  a context object that relates to the request
   * @see org.omg.CORBA.ServerRequest
  */
	public org.omg.CORBA.Context ctx()
	{
		return _request.ctx();
	}

	/** Assigns parameter values to the supplied pre-constructed NVList.
	 <p>The caller to params() must allocate an NVList of Any type
	 objects and must set all the types (but not necessarily all the 
	 values) within those Anys to reflect the actual parameter types 
	 contained in this request. On return from this invocation, 
	 the local implementation replaces each in or inout parameter 
	 value in the NVList with the actual value sent at invocation, 
	 and places each out parameter type and value into the NVList.
   * @see  ServerObject
   * @see  org.omg.CORBA.ORB
   * @see  org.omg.CORBA.Request#arguments
  */
	public void params(org.omg.CORBA.NVList pl) 
	{
		_request.arguments(pl);
	}

	/** Sets the result Any of passed to it in the ServerRequest object.
	 <p>A DSI servant calls result() to supply a return value.
	 * @param  val     	the result Any 
   * @see  org.omg.CORBA.ServerRequest
   * @see  org.omg.CORBA.ORB
  */
	public void result(org.omg.CORBA.Any val)
	{ 
		// The result is stored before the Any is marked; a BAD_PARAM from the conversion is
		// ignored and the result stays set.
		_request._result_value = val;
    
		/*
		 * Set the forReq value in the any.
		 */
        
		try
		{
			Any a = _OrbixWeb.Any(val);
			a.forReq(true);
		}
		catch ( BAD_PARAM e )
		{
		}
	}

	/**
	 * Sets the exception Any. The DSI servant calls this method to supply 
	 * information about an exception raised while servicing this request. 
	 * @param e the exception that occurred.
	 * @see org.omg.CORBA.ServerRequest
	 */
	public void except(org.omg.CORBA.Any e)
	{
		// Stored as given with no type check or conversion.
		_request._except = e;
	}
	
	// Used by the DSA adapter
	public ServerRequest request()
	{
		return _request;
	}
	
	ServerRequest _request;
}

/*
 * Acts as the client-side proxy for a remote CSheetView object, calling it through the CORBA
 * Dynamic Invocation Interface instead of precompiled marshalling code. Every operation follows
 * one sequence. It creates a Request named after the remote operation, declares CException as the
 * expected user exception, appends in-arguments in parameter order, prepares the return Any with a
 * type code or a Holder, calls invoke, and then turns a returned CException into a Java throw.
 * Each call builds its own Request, and the only field is the static repository-id array.
 * addObserver hands back an ObserverManager reference, the interface that _ObserverManagerStub
 * implements.
 */
package com.drabevan.jwc.orb;

public class _CSheetViewStub extends org.omg.CORBA.portable.ObjectImpl
	implements CSheetView
{
	/**
	 * Sends a CRange followed by a CStyle. No return Any is prepared because the operation returns
	 * nothing.
	 */
	public void setCellStyle(CRange arg0, CStyle arg1)
		throws CException
	{
		org.omg.CORBA.Request		_req;

		// _request, inherited from ObjectImpl, creates a Request bound to this object reference.
		// The string must match the IDL operation name exactly, because it is the only thing that
		// selects the operation on the server.
		_req = _request("setCellStyle");
		// CException's type code has to be registered before invoke. That lets the ORB recognize
		// this user exception in the reply and deliver it wrapped in an UnknownUserException,
		// which the check after invoke unpacks.
		_req.exceptions().add( CExceptionHelper.type() );
		// In-arguments are marshalled in the order add_in_arg is called, so these two insertions
		// must stay in the IDL parameter order.
		CRangeHelper.insert( _req.add_in_arg(), arg0 );
		CStyleHelper.insert( _req.add_in_arg(), arg1 );

		// invoke sends the request and waits for the reply. A user exception from the server is
		// then read from env() rather than caught here.
		_req.invoke();

		// Both conditions are needed: the Environment may be absent, and on a normal reply it
		// holds no exception. Only an UnknownUserException is translated below.
		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				// Type codes are compared with equal, and a match means the wrapped Any holds a
				// CException that extract can rebuild with the server's field values. A user
				// exception of any other type has no declared Java counterpart in this signature,
				// so it is rethrown as the MARSHAL system exception instead.
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
	}

	/**
	 * Sends one CCell and reads back an IDL long, which maps to a Java int.
	 */
	public int getCellStyleIndex(CCell arg0)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getCellStyleIndex");
		_req.exceptions().add( CExceptionHelper.type() );
		CCellHelper.insert( _req.add_in_arg(), arg0 );
		// The return Any has to carry its type code before invoke, or the ORB would not know how
		// to decode the reply. tk_long is the 32-bit IDL integer, and ORB.init() with no arguments
		// is used here only as a source of primitive type codes.
		_result = _req.return_value();
		_result.type( org.omg.CORBA.ORB.init().get_primitive_tc(
     		  org.omg.CORBA.TCKind.tk_long ));

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		// extract_long works because the Any's type was set to tk_long before the call. An Any
		// typed any other way would refuse this extraction.
		return _result.extract_long();
	}

	/**
	 * Returns an IDL sequence of longs as an int[] by binding a LongArrayHolder to the return Any,
	 * rather than setting a primitive type code.
	 */
	public int[] getRangeStyleIndex(CRange arg0)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getRangeStyleIndex");
		_req.exceptions().add( CExceptionHelper.type() );
		CRangeHelper.insert( _req.add_in_arg(), arg0 );
		_result = _req.return_value();
		LongArrayHolder _resultH = new LongArrayHolder();
		// insert_Streamable sets the Any's type code from the holder and makes the reply unmarshal
		// straight into the holder. That is why the result is read from _resultH.value and never
		// extracted from _result.
		_result.insert_Streamable( _resultH );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		// The array in the holder is whatever the reply decoded to, so its length is decided by
		// the server and not by the CRange that was sent.
		return _resultH.value;
	}

	/**
	 * The int goes out as an IDL long with no client-side range check, and the reply is a single
	 * CStyle received through a CStyleHolder.
	 */
	public CStyle getCellStyle(int arg0)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getCellStyle");
		_req.exceptions().add( CExceptionHelper.type() );
		_req.add_in_arg().insert_long(arg0);
		_result = _req.return_value();
		CStyleHolder _resultH = new CStyleHolder();
		_result.insert_Streamable( _resultH );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _resultH.value;
	}

	/**
	 * The two ints are sent as separate IDL longs in argument order. For example, a call with 2
	 * and 9 marshals 2 first and 9 second. The reply arrives as a CStyle array inside a
	 * StyleArrayHolder.
	 */
	public CStyle[] getCellStyles(int arg0, int arg1)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getCellStyles");
		_req.exceptions().add( CExceptionHelper.type() );
		_req.add_in_arg().insert_long(arg0);
		_req.add_in_arg().insert_long(arg1);
		_result = _req.return_value();
		StyleArrayHolder _resultH = new StyleArrayHolder();
		_result.insert_Streamable( _resultH );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _resultH.value;
	}

	/**
	 * Unlike getCellStyles, the int array is marshalled whole as one sequence argument through
	 * LongArrayHelper, so its length travels with it instead of being sent as a separate long.
	 */
	public CStyle[] getCellStyleSet(int[] arg0)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getCellStyleSet");
		_req.exceptions().add( CExceptionHelper.type() );
		LongArrayHelper.insert(_req.add_in_arg(), arg0);
		_result = _req.return_value();
		StyleArrayHolder _resultH = new StyleArrayHolder();
		_result.insert_Streamable( _resultH );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _resultH.value;
	}

	/**
	 * Ships a complete CSheetProperties value in one argument. getSheetProperties is the matching
	 * read that returns the same type through a holder.
	 */
	public void setSheetProperties(CSheetProperties arg0)
		throws CException
	{
		org.omg.CORBA.Request		_req;

		_req = _request("setSheetProperties");
		_req.exceptions().add( CExceptionHelper.type() );
		CSheetPropertiesHelper.insert( _req.add_in_arg(), arg0 );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
	}

	/**
	 * Takes no arguments, so the Request carries only the operation name, the exception list and a
	 * CSheetPropertiesHolder to receive the reply.
	 */
	public CSheetProperties getSheetProperties()
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getSheetProperties");
		_req.exceptions().add( CExceptionHelper.type() );
		_result = _req.return_value();
		CSheetPropertiesHolder _resultH = new CSheetPropertiesHolder();
		_result.insert_Streamable( _resultH );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _resultH.value;
	}

	/**
	 * This argument-free query sets up its return value exactly as getCellStyleIndex does, with a
	 * tk_long type code on the return Any.
	 */
	public int getDefaultRowHeight()
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getDefaultRowHeight");
		_req.exceptions().add( CExceptionHelper.type() );
		_result = _req.return_value();
		// Even with no arguments, the type code must still be set before invoke so that the reply
		// can be decoded into the Any.
		_result.type( org.omg.CORBA.ORB.init().get_primitive_tc(
     		  org.omg.CORBA.TCKind.tk_long ));

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _result.extract_long();
	}

	/**
	 * Has the same shape as getDefaultRowHeight and differs only in the operation name sent.
	 */
	public int getDefaultColWidth()
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getDefaultColWidth");
		_req.exceptions().add( CExceptionHelper.type() );
		_result = _req.return_value();
		_result.type( org.omg.CORBA.ORB.init().get_primitive_tc(
     		  org.omg.CORBA.TCKind.tk_long ));

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _result.extract_long();
	}

	/**
	 * The three ints are sent as three IDL longs in argument order. All three share one type code,
	 * so swapping any two add_in_arg lines would pass values into the wrong parameter slots
	 * without any marshalling error.
	 */
	public void setRowHeight(int arg0, int arg1, int arg2)
		throws CException
	{
		org.omg.CORBA.Request		_req;

		_req = _request("setRowHeight");
		_req.exceptions().add( CExceptionHelper.type() );
		_req.add_in_arg().insert_long(arg0);
		_req.add_in_arg().insert_long(arg1);
		_req.add_in_arg().insert_long(arg2);

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
	}

	/**
	 * Sends a single int as an IDL long and decodes a single IDL long in reply.
	 */
	public int getRowHeight(int arg0)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getRowHeight");
		_req.exceptions().add( CExceptionHelper.type() );
		_req.add_in_arg().insert_long(arg0);
		_result = _req.return_value();
		_result.type( org.omg.CORBA.ORB.init().get_primitive_tc(
     		  org.omg.CORBA.TCKind.tk_long ));

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _result.extract_long();
	}

	/**
	 * Has the same wire shape as setRowHeight, three longs in argument order with no reply value,
	 * under a different operation name.
	 */
	public void setColWidth(int arg0, int arg1, int arg2)
		throws CException
	{
		org.omg.CORBA.Request		_req;

		_req = _request("setColWidth");
		_req.exceptions().add( CExceptionHelper.type() );
		_req.add_in_arg().insert_long(arg0);
		_req.add_in_arg().insert_long(arg1);
		_req.add_in_arg().insert_long(arg2);

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
	}

	/**
	 * Mirrors getRowHeight: one long is sent and one long is decoded from a tk_long-typed return
	 * Any.
	 */
	public int getColWidth(int arg0)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getColWidth");
		_req.exceptions().add( CExceptionHelper.type() );
		_req.add_in_arg().insert_long(arg0);
		_result = _req.return_value();
		_result.type( org.omg.CORBA.ORB.init().get_primitive_tc(
     		  org.omg.CORBA.TCKind.tk_long ));

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _result.extract_long();
	}

	/**
	 * Sends two longs and receives a long sequence through a LongArrayHolder. For example,
	 * arguments 0 and 5 marshal 0 then 5, and the returned int[] is whatever length the server
	 * produced.
	 */
	public int[] getRowHeights(int arg0, int arg1)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getRowHeights");
		_req.exceptions().add( CExceptionHelper.type() );
		_req.add_in_arg().insert_long(arg0);
		_req.add_in_arg().insert_long(arg1);
		_result = _req.return_value();
		LongArrayHolder _resultH = new LongArrayHolder();
		_result.insert_Streamable( _resultH );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _resultH.value;
	}

	/**
	 * Uses the same two-long request and LongArrayHolder reply as getRowHeights under its own
	 * operation name.
	 */
	public int[] getColWidths(int arg0, int arg1)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("getColWidths");
		_req.exceptions().add( CExceptionHelper.type() );
		_req.add_in_arg().insert_long(arg0);
		_req.add_in_arg().insert_long(arg1);
		_result = _req.return_value();
		LongArrayHolder _resultH = new LongArrayHolder();
		_result.insert_Streamable( _resultH );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _resultH.value;
	}

	/**
	 * Sends an array of CRange values as one sequence argument through RangeArrayHelper, and
	 * expects no return value.
	 */
	public void clearFormat(CRange[] arg0)
		throws CException
	{
		org.omg.CORBA.Request		_req;

		_req = _request("clearFormat");
		_req.exceptions().add( CExceptionHelper.type() );
		RangeArrayHelper.insert( _req.add_in_arg(), arg0 );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
	}

	/**
	 * Sends the range sequence first and the int second. Reordering the two insertions would break
	 * the match with the IDL parameter list.
	 */
	public void pasteSpecial(CRange[] arg0, int arg1)
		throws CException
	{
		org.omg.CORBA.Request		_req;

		_req = _request("pasteSpecial");
		_req.exceptions().add( CExceptionHelper.type() );
		RangeArrayHelper.insert( _req.add_in_arg(), arg0 );
		_req.add_in_arg().insert_long(arg1);

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
	}

	/**
	 * Passes a CSheetViewObserver object reference and a CRange, and receives an ObserverManager
	 * reference through its holder. The removeObserver and modifyObserver operations that
	 * _ObserverManagerStub implements are called on that returned reference.
	 */
	public ObserverManager addObserver(CSheetViewObserver arg0, CRange arg1)
		throws CException
	{
		org.omg.CORBA.Request		_req;
		org.omg.CORBA.Any			_result;

		_req = _request("addObserver");
		_req.exceptions().add( CExceptionHelper.type() );
		CSheetViewObserverHelper.insert( _req.add_in_arg(), arg0 );
		CRangeHelper.insert( _req.add_in_arg(), arg1 );
		_result = _req.return_value();
		ObserverManagerHolder _resultH = new ObserverManagerHolder();
		_result.insert_Streamable( _resultH );

		_req.invoke();

		if ( _req.env() != null && _req.env().exception() != null )
		{
			Throwable e = _req.env().exception();
			if ( e instanceof org.omg.CORBA.UnknownUserException )
			{
				org.omg.CORBA.UnknownUserException	uue = 
					(org.omg.CORBA.UnknownUserException)e;
				if ( uue.except.type().equal( CExceptionHelper.type() ))
				{
					throw CExceptionHelper.extract( uue.except );
				}

				// Unrecognized user exception, throw as CORBA MARSHAL system exception.

				throw new org.omg.CORBA.MARSHAL( e.toString() );
			}
		}
		return _resultH.value;
	}

	//	Type-specific CORBA::Object operations
	public static final String[] _interfaces = { "IDL:CSheetView:1.0" };

	/**
	 * Returns the shared static array itself, not a copy, so a caller that modifies it changes the
	 * ids reported by every instance. Its single entry is the repository id of the IDL interface
	 * this stub speaks for.
	 */
	public String[] _ids() { return _interfaces; }

	public Object _deref() { return null; }
}

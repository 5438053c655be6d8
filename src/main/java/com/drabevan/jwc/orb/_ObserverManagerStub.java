/*
 * Acts as the client-side proxy for an ObserverManager reference, such as the one that addObserver
 * on the sheet view returns. Each operation builds a Request named after the remote operation,
 * registers CException as the expected user exception and invokes it. A returned CException is
 * rethrown as a Java exception, and any other user exception becomes MARSHAL.
 */
package com.drabevan.jwc.orb;

public class _ObserverManagerStub extends org.omg.CORBA.portable.ObjectImpl
	implements ObserverManager
{
	/**
	 * Sends a request with no arguments and no return value. The only thing identifying the target
	 * is this object reference.
	 */
	public void removeObserver()
		throws CException
	{
		org.omg.CORBA.Request		_req;

		_req = _request("removeObserver");
		_req.exceptions().add( CExceptionHelper.type() );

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
	 * Sends a single CRange. Like removeObserver, it prepares no return Any because nothing comes
	 * back.
	 */
	public void modifyObserver(CRange arg0)
		throws CException
	{
		org.omg.CORBA.Request		_req;

		_req = _request("modifyObserver");
		_req.exceptions().add( CExceptionHelper.type() );
		CRangeHelper.insert( _req.add_in_arg(), arg0 );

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

	//	Type-specific CORBA::Object operations
	public static final String[] _interfaces = { "IDL:ObserverManager:1.0" };

	public String[] _ids() { return _interfaces; }

	public Object _deref() { return null; }
}

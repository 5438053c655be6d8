/*
 * Server-side dynamic skeleton that receives CSessionObserver calls as a ServerRequest, decodes
 * their arguments and forwards them to abstract methods that a subclass implements. invoke hands
 * each request to the static _invoke. _invoke dispatches on the operation name and builds a typed
 * NVList for the in arguments, which the ORB fills before the servant method is called.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.ServerRequest;

/**
 * Dynamic Skeleton class for CSessionObserver
 */
public abstract class _CSessionObserverSkeleton extends org.omg.CORBA.DynamicImplementation {
	// Constructor
	protected _CSessionObserverSkeleton() {
	}
	
	/**
	 * Reuses the stub's repository ID list, so client and server advertise the same interface.
	 */
	public String[] _ids() {
		return _CSessionObserverStub._interfaces;
	}
	
	public void invoke(ServerRequest request) {
		_invoke(request, this);
	}
	public static void _invoke(ServerRequest _request__, _CSessionObserverSkeleton _obj__) {
		String _opName__ = _request__.op_name();
		org.omg.CORBA.Any _arg__ = _obj__._orb().create_any();
		java.lang.Object _servant__ = null;
		if (_opName__.equals("messageReceived")) {
			// One Any per parameter, each typed as a string and flagged ARG_IN, added in the same
			// order the stub sends them.
			org.omg.CORBA.NVList _nvlist__ = _obj__._orb().create_list(2);
			org.omg.CORBA.Any _arg0__ = _obj__._orb().create_any();
			_arg0__.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
			_nvlist__.add_value(null, _arg0__, org.omg.CORBA.ARG_IN.value);
			org.omg.CORBA.Any _arg1__ = _obj__._orb().create_any();
			_arg1__.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
			_nvlist__.add_value(null, _arg1__, org.omg.CORBA.ARG_IN.value);
			// params must receive the typed list before any extract, because this call unmarshals
			// the incoming values into the Anys.
			_request__.params(_nvlist__);
			// No result or exception is set on the request, matching the client's one-way send.
			_obj__.messageReceived(_arg0__.extract_string(), _arg1__.extract_string());
			
		} else if (_opName__.equals("killClient")) {
			// Same steps as messageReceived with a single boolean argument.
			org.omg.CORBA.NVList _nvlist__ = _obj__._orb().create_list(1);
			org.omg.CORBA.Any _arg0__ = _obj__._orb().create_any();
			_arg0__.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean));
			_nvlist__.add_value(null, _arg0__, org.omg.CORBA.ARG_IN.value);
			_request__.params(_nvlist__);
			_obj__.killClient(_arg0__.extract_boolean());
			
		} else
			throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
	}
	/**
	 * operation messageReceived
	 */
	public abstract void messageReceived(String Ip, String message);
	/**
	 * operation killClient
	 */
	public abstract void killClient(boolean status);
	
	
}

package com.drabevan.jwc;

import com.drabevan.jwc.orb._CConnectionObserverImplBase;

/**
 * Base class for all CORBA operational status observers.
 * The base class implements a method for the CORBA ping method
 * which is called from the server to check a connection is still alive.
 * Specific operator observers should inherit from this base class, and
 * overide the ping method as they wish.
 *
 * @see com.drabevan.jwc.orb.CConnection
 * @see com.drabevan.jwc.orb._CConnectionObserverImplBase
 */
abstract public class ConnectionObserverBase extends _CConnectionObserverImplBase {

	/**
	 * Default ping processor; does nothing.
	 * An inheriting class should override this method
	 * unless it explicitely sets the ping interval to 0.
	 *
	 * @param outstanding The numbers of outstanding replies to the observer
	 * @param load The Average queue length of the server
	 * @param priority The priority passed with the ping
	 */
	public void ping(long outstanding, double load, long priority) {
	}
}

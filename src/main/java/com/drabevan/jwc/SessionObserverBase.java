package com.drabevan.jwc;

import com.drabevan.jwc.orb._CSessionObserverImplBase;

/**
 * Base class for the observers of a logged on session.
 * Constructing one registers it with the ORB, so that the server can call
 * it back with the messages sent to the user and with the request to end
 * the client.
 *
 * @see com.drabevan.jwc.orb.CSession#addObserver
 * @see com.drabevan.jwc.orb._CSessionObserverImplBase
 */
abstract public class SessionObserverBase extends _CSessionObserverImplBase {
}

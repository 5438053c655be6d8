/*
 * Empty bodies for all four session callbacks, so subclasses override only those they need.
 */
package com.drabevan.jwc.jsheet;

public abstract class SessionAdapter implements SessionListener {
	public void bookOpened(SessionEvent se) {}	
	public void bookClosed(SessionEvent se) {}
	public void messageReceived(SessionEvent se) {}
	public void killClient(SessionEvent se) {}
}

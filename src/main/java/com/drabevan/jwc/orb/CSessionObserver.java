/*
 * Declares a remote callback interface with a call taking two strings, a call taking a boolean
 * flag, and _deref.
 */
package com.drabevan.jwc.orb;

public abstract interface CSessionObserver extends org.omg.CORBA.Object {

    public abstract void messageReceived(String s, String s1);

    public abstract void killClient(boolean flag);

    public abstract Object _deref();
}

/*
 * Remote callback interface with one operation, ping, which takes a count, a time in milliseconds
 * and an int.
 */
package com.drabevan.jwc.orb;

public interface CConnectionObserver extends org.omg.CORBA.Object
{
    public abstract void ping(int count,double milliseconds,int data);

    public java.lang.Object _deref();
}

/*
 * Remote interface for changing an observer's range or removing it. Each of these two calls can
 * raise CException.
 */
package com.drabevan.jwc.orb;

public interface ObserverManager extends org.omg.CORBA.Object {

  public void removeObserver() throws CException;

  public void modifyObserver(CRange range) throws CException;

  public Object _deref();
}

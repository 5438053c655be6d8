/*
 * Remote interface with a single notification, chartChanged, that takes and returns nothing.
 */
package com.drabevan.jwc.orb;

public interface CChartObserver extends org.omg.CORBA.Object
{
    public abstract void chartChanged();

    public java.lang.Object _deref();
}

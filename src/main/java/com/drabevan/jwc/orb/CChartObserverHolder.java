/*
 * Holder for a CChartObserver reference so it can be passed as a Streamable or put in an Any;
 * value starts null, and _read stores the narrowed reference from CChartObserverHelper.read.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CChartObserverHolder implements Streamable
{
    /* Instance Variables */

    public CChartObserver value;

    /* Constructors */

    public CChartObserverHolder() { }

    public CChartObserverHolder(CChartObserver __arg) { this.value = __arg; }

    /* Read/Write Operations */

    public void _read(InputStream i) { this.value = CChartObserverHelper.read(i); }

    public void _write(OutputStream o) { CChartObserverHelper.write(o, this.value); }

    public TypeCode _type() { return CChartObserverHelper.type(); }
}

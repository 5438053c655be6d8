/*
 * Base for CChartObserver servants: each constructor registers the new object through
 * _CORBA.Orbix.connect, optionally with an entity name, a LoaderClass or both, so
 * _CChartObserverSkeleton can route chartChanged calls to it; _deref returns the servant itself.
 */
package com.drabevan.jwc.orb;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

public abstract class _CChartObserverImplBase extends _CChartObserverSkeleton implements CChartObserver {
    
    public _CChartObserverImplBase()
    {
        _CORBA.Orbix.connect(this);
    }
    
    public _CChartObserverImplBase(String entityName)
    {
        _CORBA.Orbix.connect(this,entityName);
    }
    
    public _CChartObserverImplBase(LoaderClass loader)
    {
        _CORBA.Orbix.connect(this,loader);
    }

    public _CChartObserverImplBase(String entityName, LoaderClass loader)
    {
        _CORBA.Orbix.connect(this,entityName,loader);
    }
    // Returns this object.
    public java.lang.Object _deref()
    {
      return (java.lang.Object) this;
    }
        
}

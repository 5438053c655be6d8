/*
 * Base for CBookObserver servants: each constructor passes the new object to _CORBA.Orbix.connect,
 * optionally with an entity name, a LoaderClass or both, so calls decoded by
 * _CBookObserverSkeleton can reach the subclass.
 */
package com.drabevan.jwc.orb;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

public abstract class _CBookObserverImplBase extends _CBookObserverSkeleton implements CBookObserver {
    
    public _CBookObserverImplBase()
    {
        _CORBA.Orbix.connect(this);
    }
    
    public _CBookObserverImplBase(String entityName)
    {
        _CORBA.Orbix.connect(this,entityName);
    }
    
    public _CBookObserverImplBase(LoaderClass loader)
    {
        _CORBA.Orbix.connect(this,loader);
    }

    public _CBookObserverImplBase(String entityName, LoaderClass loader)
    {
        _CORBA.Orbix.connect(this,entityName,loader);
    }
    // Returns this object.
    public java.lang.Object _deref()
    {
      return (java.lang.Object) this;
    }
        
}

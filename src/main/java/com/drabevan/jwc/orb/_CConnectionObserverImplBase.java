/*
 * Base for CConnectionObserver servants: each constructor connects the new object to _CORBA.Orbix,
 * with an optional entity name and LoaderClass, so that ping calls decoded by
 * _CConnectionObserverSkeleton reach the subclass's implementation; _deref returns the servant
 * itself.
 */
package com.drabevan.jwc.orb;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

public abstract class _CConnectionObserverImplBase extends _CConnectionObserverSkeleton implements CConnectionObserver {
    
    public _CConnectionObserverImplBase()
    {
        _CORBA.Orbix.connect(this);
    }
    
    public _CConnectionObserverImplBase(String entityName)
    {
        _CORBA.Orbix.connect(this,entityName);
    }
    
    public _CConnectionObserverImplBase(LoaderClass loader)
    {
        _CORBA.Orbix.connect(this,loader);
    }

    public _CConnectionObserverImplBase(String entityName, LoaderClass loader)
    {
        _CORBA.Orbix.connect(this,entityName,loader);
    }
    // Returns this object.
    public java.lang.Object _deref()
    {
      return (java.lang.Object) this;
    }
        
}

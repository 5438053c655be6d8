/*
 * Server-side base for CSheetObserver implementations: each constructor registers the new object
 * with the _CORBA.Orbix runtime, optionally under a marker and with a loader, so a subclass
 * supplies only the six callbacks.
 */
package com.drabevan.jwc.orb;

import IE.Gallerel.OrbixWeb._CORBA;

public abstract class _CSheetObserverImplBase extends _CSheetObserverSkeleton
    implements CSheetObserver {
  public _CSheetObserverImplBase() {
    _CORBA.Orbix.connect(this);
  }

  public _CSheetObserverImplBase(java.lang.String marker) {
    _CORBA.Orbix.connect(this, marker);
  }

  public _CSheetObserverImplBase(IE.Gallerel.OrbixWeb.Features.LoaderClass loader) {
    _CORBA.Orbix.connect(this, loader);
  }

  public _CSheetObserverImplBase(java.lang.String marker,
                                 IE.Gallerel.OrbixWeb.Features.LoaderClass loader) {
    _CORBA.Orbix.connect(this, marker, loader);
  }

  public java.lang.Object _deref() {
    return this;
  }

}

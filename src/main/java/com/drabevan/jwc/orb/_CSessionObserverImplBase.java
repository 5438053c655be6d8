package com.drabevan.jwc.orb;

import IE.Gallerel.OrbixWeb._CORBA;

/**
 * This class serves as the base for the implementation
 */
public 
abstract class _CSessionObserverImplBase 
              extends _CSessionObserverSkeleton
              implements CSessionObserver
{
  /**
   * Construct and register a CORBA object
   */
  public _CSessionObserverImplBase()
  {
    // connect registers the object with the Orbix runtime inside this constructor. That happens
    // before any subclass constructor body runs, so subclass fields are still unset at that point.
    _CORBA.Orbix.connect(this);
  }

  /**
   * Construct and register a CORBA object
   */
  public _CSessionObserverImplBase(String marker)
  {
    _CORBA.Orbix.connect(this, marker);
  }

  /**
   * Construct and register a CORBA object
   * using the specified LoaderClass object
   */
  public _CSessionObserverImplBase(IE.Gallerel.OrbixWeb.Features.LoaderClass lc)
  {
    _CORBA.Orbix.connect(this, lc);
  }

  /**
   * Construct and register a CORBA object
   * using the specified marker and LoaderClass object
   */
  public _CSessionObserverImplBase
        (
          String marker,
          IE.Gallerel.OrbixWeb.Features.LoaderClass lc
        )
  {
    _CORBA.Orbix.connect(this, marker, lc);
  }


   /**
    * De-references this skeleton
    */
   public Object _deref()
   {
     // This class is the implementation itself, so unlike the stubs it returns this.
     return this;
   }

}

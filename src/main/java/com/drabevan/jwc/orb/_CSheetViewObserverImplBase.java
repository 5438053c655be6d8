package com.drabevan.jwc.orb;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Base class for server-side implementations of the CSheetViewObserver
 * interface. It extends the skeleton class
 * _CSheetViewObserverSkeleton and connects the new object to the ORB
 * on construction.
 * @see com.drabevan.jwc.orb.CSheetViewObserver
 * @see com.drabevan.jwc.orb._CSheetViewObserverSkeleton
 */
public abstract class _CSheetViewObserverImplBase
   extends _CSheetViewObserverSkeleton
   implements com.drabevan.jwc.orb.CSheetViewObserver
{
   /**
    * Create a new CSheetViewObserver object and connect it to the ORB.
    */
   public _CSheetViewObserverImplBase()
   {
      // Connecting here runs before any subclass constructor body or field initializer, so
      // subclass state is still unset at the moment the object is registered with the ORB.
      _CORBA.Orbix.connect(this);
   }

   /**
    * Create a new named CSheetViewObserver object and connect it to the ORB.
    * @param markerName the marker for the object reference to be created.
    */
   public _CSheetViewObserverImplBase( String markerName )
   {
      _CORBA.Orbix.connect(this, markerName);
   }

   /**
    * Create a new CSheetViewObserver object and connect it to the ORB
    * using an explicit LoaderClass.
    * @param loader the LoaderClass.
    */
   public _CSheetViewObserverImplBase(LoaderClass loader)
   {
      _CORBA.Orbix.connect(this, loader);
   }

   /**
    * Create a new named CSheetViewObserver object and connect it to the ORB
    * using an explicit LoaderClass.
    * @param markerName the marker for the object reference to be created.
    * @param loader the LoaderClass.
    */
   public _CSheetViewObserverImplBase(String markerName, LoaderClass loader)
   {
      _CORBA.Orbix.connect(this, markerName, loader);
   }

   /**
    * Dereference the server-side object.
    * @return This server-side object.
    */
   public Object _deref()
   {
      // Returns the servant itself, whereas the client stub's _deref returns null because it has
      // no local object.
      return this;
   }



}

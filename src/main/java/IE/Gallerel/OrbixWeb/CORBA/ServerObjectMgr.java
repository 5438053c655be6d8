/*
 * Binds one servant to a server-side object reference and keeps it in the BOA's object table under
 * its marker. initialise builds an object key from host, server name, marker and interface type,
 * and wraps it in an IOR with the servant's first repository id. It links servant and BaseObject
 * both ways and picks a loader. The loader may then assign or change the marker, after which the
 * table record is made or moved to match.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.NullLoader;
import IE.Gallerel.OrbixWeb.IIOP.IOR;

import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.StringHolder;

public class ServerObjectMgr {

	public ServerObjectMgr( BOA boa, String interfaceType,
				 String marker, LoaderClass loader,
				 DynamicImplementation servantObject ) {
		
		initialise( interfaceType, marker, loader, servantObject, boa );
	    }
	
	/**
	 * Used when the table reassigns every object to a new implementation name; objectRef must be a
	 * BaseObject, as initialise makes it.
	 */
	protected void changeImplementation( String implementation ) {
		
	    ((BaseObject)objectRef)._implementation(implementation);
	    }
	
	public void initialise( String typeInfo, String markerArg, 
			         LoaderClass loader, DynamicImplementation servantRef,
			         BOA boa ) {
		
		servantObject  = servantRef;
		interfaceType  = typeInfo;
		marker        = new StringHolder( markerArg );
		String host  = boa.orb().myHost();
		String impl  = boa.myServer();
		byte[] key   = null;
		
		// The key text carries host, server name, marker and interface type, separated by colons.
		key = BaseObject._getKeyFromString( ":" + "\\" + host + ":" +
						 impl + ":" + markerArg + "::IFR:" +
						 interfaceType );	
		IOR ior = new IOR( servantRef._ids()[0], boa.orb().myHost(),
				    boa.getIIOPListenPort(), key );
		BaseObject baseObjectRef = new BaseObject( ior, boa.orb() );
		
		baseObjectRef._objMgr( this );
		baseObjectRef._idlist = servantRef._ids();
		// The servant forwards its object operations to this BaseObject, which points back to this
		// manager through _objMgr.
		servantRef._set_delegate( baseObjectRef );
		
		// A given loader is used only when the BOA has loaders enabled; otherwise the shared
		// NullLoader is used.
		if( loader != null && boa.doUseLoaders() )
		    baseObjectRef._loader( loader );
		else
		    baseObjectRef._loader( default_loader );
		
		objectRef = baseObjectRef;
		
		if( boa.diagOn() )
		  boa.log("initial server object marker=" + marker.value, true);
		
		// With a marker, the object is recorded first and the loader may then rename it. For
		// example, marker "a" renamed to "b" is removed under "a" and recorded under "b", while a
		// rename to null leaves it out of the table.
		if( marker.value != null ) {
		    boa.objectTable().record( this );
		    
		    StringHolder newMarker = new StringHolder( marker.value );
		    
		    baseObjectRef._loader().record( servantRef, newMarker );
		    
		    if( boa.diagOn() )
		      boa.log("loader returned server object marker=" + 
			       marker.value, true);
		    
		    if( marker.value.equals( newMarker.value ) ) {
			return;
		    } else {
			boa.objectTable().remove( this );
			
			if( newMarker.value != null ) {
			    baseObjectRef._marker( newMarker.value );
			    marker = newMarker;
			    boa.objectTable().record( this );
			}
			    
			if( boa.diagOn() )
			    boa.log("initialised server object " + 
				    baseObjectRef, true);
			return;
		    }
		} else {
		    // Without a marker, the loader may supply one through the holder; only then is the
		    // object named and recorded.
		    baseObjectRef._loader().record( servantRef, marker );
		    
		    if( marker.value != null ) {
			baseObjectRef._marker( marker.value );
			boa.objectTable().record( this );
		    }
		}
		
		if( boa.diagOn() )
		  boa.log("initialised server object " + baseObjectRef, true);

	    } //initialise()
   
	public String getMarker() {
		return marker.value;
	    }
	
	public String getInterfaceType() {
		return interfaceType;
	    }
	
	public ObjectRef getObj() {
		return objectRef;
	    }
	
	public DynamicImplementation getImplObj() {
		return servantObject;
	    }

       public boolean _isConnected = true; // set to false if removed(in Object Table);
      
       ServerObjectMgr    next;

       StringHolder       marker;          
       String       interfaceType;

       ObjectRef          objectRef;       
       
       DynamicImplementation    servantObject;  
       
       /**
        * Shared by every manager that was given no loader or whose BOA has loaders disabled.
        */
       static LoaderClass default_loader = new NullLoader();	

} // class ServerObjectMgr

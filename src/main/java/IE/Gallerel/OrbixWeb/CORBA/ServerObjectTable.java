package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.InstrumentBase;
import IE.Gallerel.OrbixWeb.IIOP.IOR;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.StringHolder;

/**
 * Maps markers to object managers. The same table holds type aliases under names prefixed with ':'
 * and a ":CORBA_Object" alias, which together support anonymous binds.
 */
public class ServerObjectTable {

	/*
	 * 'findObject()' will examine 
	 * the incoming request objectKey to extract the <interface
	 * type> and/or <marker>. If a <marker> is present then the hash table
	 * will first be searched looking for a matching hash. If this is
	 * successful then it is checked to see if its type is
	 * assignment compatible with the interface type extracted
	 * from the object key. If this fails then an object not existent
	 * error is generated. If <marker> is not present then the
	 * hash will be searched by interface type. 
	 */
	public ServerObjectTable( BOA boa ) {

		this.boa = boa;
		objectTable  = 
		  new Hashtable(this.boa.orb().config().get_OBJECT_TABLE_SIZE(),
				this.boa.orb().config().get_OBJECT_TABLE_LOAD_FACTOR());
	    }
	
	public synchronized void cleanUp() { // clean up map , close to reclaim
		                             // memory
		Enumeration  e = objectTable.elements();
		Object  curr = null, 
			tmp  = null;
		
		// Each object is saved before its records are removed. The loop ends when the enumeration
		// runs out. An alias removed with its object still comes up, without its value.
		for( ;; ) 
		  try {
		      tmp = curr;
		      curr = e.nextElement();
		      ServerObjectMgr v = (ServerObjectMgr)curr;
		      if (v == null) continue;
		      ((BaseObject)v.getObj())._save( 0 );
		      remove( v );
		      
		  } catch( java.util.NoSuchElementException ex) {
		      break;
		  }

		objectTable.clear(); 
		System.gc();

	    } // cleanUp()
	
	/**
	 * Returns -1 if the new marker is taken, 0 if no such object is local, and 1 once it is
	 * renamed. The collision check runs before the old record is removed, and again on the name
	 * a loader picks, so a refusal leaves the table unchanged.
	 */
	protected synchronized short changeObjectMarker(String interfaceType,
							 String oldMarker,
							 String newMarker){
		
		if(boa.diagOn()) boa.log("changeObjectMarker "+ 
					   "(type=\"" + interfaceType + "\")", true);
		
		ServerObjectMgr m = (ServerObjectMgr)
		  objectTable.get( newMarker );
	    
		if( m != null ) {
		    if(boa.diagOn())
		      boa.log("updating local object failed: marker already in use",
			       false);
		    return -1;
		}
	    
		m = findObject( oldMarker, interfaceType );
	    
		if( m == null ) {
		    if(boa.diagOn())
		      boa.log("updating local object : object not local", false);
		    return 0;
		}
	    
		if(boa.diagOn())
		  boa.log("updating local object : removing old object record",false);
	    
		remove( oldMarker, interfaceType );   // remove old record
	    
		if( boa.doUseLoaders() ) { // give loader a chance to rename
		    if(boa.diagOn())
		      boa.log("changing server object marker to \"" + 
			       newMarker + "\"", false);
		    
		    StringHolder newMarkerObj = new StringHolder( newMarker );
		    // The loader may choose a different name, and that name is the one recorded.
		    if( m.getObj()._loader().rename(m.getObj(),newMarkerObj))
			newMarker = newMarkerObj.value;
		}
		
		// The loader's name may be taken as well: the old record is put back and the rename refused.
		if( objectTable.get( newMarker ) != null ) {
		    record( m );
		    return -1;
		}
		
		// update base marker 
		((BaseObject)(m.getObj()))._updateMarker( newMarker );
		m.marker.value = newMarker;
		
		record( m );
		return 1;
	    } // changeObjectMarker()
	

public ServerObjectMgr findObject( String marker, String interfaceType ) {
	
	ServerObjectMgr m;
	
	if( marker == null || marker.equals("") ) {

	    // anonymous bind to interface 
	    m = consultByType( interfaceType );

	    if(m == null && boa.diagOn() )
	      boa.log("anonymous bind failed on type '" +
		       interfaceType + "'", false);

	} else {
	    
	    m = consultByMarker( marker, interfaceType );
	}
	
	return( m );
    } // findObject()
	
public synchronized void record( ServerObjectMgr mgr ) {
	
	String marker     = mgr.getMarker();
	String interfaceType = mgr.getInterfaceType();
	
	if(boa.diagOn()) boa.log("Recording object " + marker +
				  " of type " + interfaceType, false);
	
	ServerObjectMgr m = (ServerObjectMgr)objectTable.get( marker );
	
	// Recording the same manager again does nothing. Any other manager under this marker is
	// refused with BAD_PARAM.
	if( m == mgr )  {
	    return;
	}
	
	if( m != null )
	  throw ExceptionHelper.new_BAD_PARAM("object marker already in use :"
					      + " " + marker,
					      12228,
					      CompletionStatus.COMPLETED_NO);
	
	objectTable.put( marker, mgr );
	
	// provision for IT_ interfaces
	InstrumentBase instrument = boa.orb().Instrument();
	if(instrument != null)
	  instrument.newObj(mgr.getImplObj());
	
	
	// provision for anonymous binds to object(if only one object of 
	// matching type has been recorded)
	
	String[] idl = (mgr.getImplObj())._ids();
	
	
	for (int i = 0; i < idl.length; i++) {
	    String id = idl[i];
	    String mangledType = mangleTypeID( id );
	    
	    // The first object recorded for a type keeps the alias. Later objects of that type never
	    // replace it.
	    m = (ServerObjectMgr)objectTable.get( mangledType );
	    
	    if( m == null ) {
		if(boa.diagOn()) boa.log("recording object for anonymous"+
					  " bind for type \"" +
					  id + "\"", true);
		objectTable.put( mangledType, mgr );
	    }
	}
	
	// provision for anonymous binds to any object
	
	m = (ServerObjectMgr)objectTable.get( ":CORBA_Object" );
	
	// The first object ever recorded answers an anonymous bind to any object.
	if( m == null )
	  objectTable.put( ":CORBA_Object", mgr );
    } // record()
	
public ServerObjectMgr consultByMarker( String marker,
					String interfaceType) {

	if(boa.diagOn()) boa.log("consulting object table by marker \"" +
				  marker + "\"", false);
	ServerObjectMgr m = (ServerObjectMgr)objectTable.get( marker );
	
	if( m == null )
	    return( m );
	
	/*
	 * interfaceType may end with a trailing \000, which breaks the
	 * comparison with "xx.yy.zz" below, so strip it
	 */
	String assertionType = interfaceType;
	
	try { 
	    int len = assertionType.length();
	    // An empty type makes charAt throw, which the catch absorbs, leaving the type unchanged.
	    if( assertionType.charAt(len-1) == '\000' )
	      assertionType = assertionType.substring(0,len-1);
	} catch( Exception ex ) { /* nothing todo */ }
	if( m.getInterfaceType().equals( assertionType ) )
	  return m;

	// "CORBA_Object" matches any object found by marker.
	if( assertionType.equals( "CORBA_Object" ) ) 
            return( m );   // generic object
	
	boolean ok = false;
	
	String[] idl = (m.getImplObj())._ids();
	
	for (int i = 0; (!ok) && (i < idl.length); i++) {
	    // The servant's ids are compared in Orbix form, the same form used to build the type
	    // aliases.
	    if(assertionType.equals(IOR.toOrbixType(idl[i])))
	      ok = true;
	}

	if( !ok ) {
	    if(boa.diagOn())boa.log("target object \"" + marker +
				     "\" not compatible " +
				     "with type \"" +
				     interfaceType + "\"", false);
	    m = null;
	}
	
	return( m );
    } // consultByMarker()
	
public ServerObjectMgr consultByType( String interfaceType ) {

	if(boa.diagOn()) boa.log("consulting object table by type \"" +
				  interfaceType + "\"", true);

	// The type must already be in Orbix form. For example, "CORBA_Object" becomes ":CORBA_Object",
	// the catch-all alias.
	String mangledType = mangleInterfaceType( interfaceType );
	return (ServerObjectMgr)objectTable.get( mangledType );
      }

public  void reSize( int newSize ){ 
    }
    
public synchronized void reOrganise( String impl ) {
	Enumeration e = objectTable.elements();
	for( ;e.hasMoreElements() ;) {
	    ServerObjectMgr tmp = (ServerObjectMgr)e.nextElement();
	    // Aliases point at the same managers, so one manager may be updated more than once.
	    if(tmp != null) tmp.changeImplementation( impl );
	}
	
    }
	
public void remove( ServerObjectMgr mgr )         { // by ref
	remove( mgr.getMarker(), mgr.getInterfaceType() );
    }
	
public synchronized void remove( String marker, String interfaceType ) {

	ServerObjectMgr m = null;
	
	m = (ServerObjectMgr)objectTable.get( marker );
	
	objectTable.remove( marker );
	
	// provision for IT_ interfaces
	InstrumentBase instrument = boa.orb().Instrument();
	if(instrument != null && m != null)
	instrument.deleteObj(m.getImplObj());
	
	if( m == null ) return;
	
	if(boa.diagOn()) boa.log("removed object with marker " + marker, false);
	m._isConnected = false;

	// ...and provision for anonymous binds
	
	String mangledType;
	
	String[] idl = (m.getImplObj())._ids();
	ServerObjectMgr tmph = null;

	for (int i = 0; i < idl.length; i++) {

	    String id = idl[i];
	    mangledType = mangleTypeID( id );
	    
	    tmph = (ServerObjectMgr)objectTable.get( mangledType );
	    
	    // Only aliases that point at this servant are removed, so another object's anonymous bind
	    // survives. No other object of the same type is moved into the freed alias.
	    if( tmph == null || (tmph.getImplObj() != m.getImplObj()))
	      continue;
	    
	    if(boa.diagOn())
	      boa.log("removed anonymous bind support for interface " +
		       id, true);
	    objectTable.remove( mangledType );
	}
	
	tmph =(ServerObjectMgr)objectTable.get( ":CORBA_Object" );
	
	if( tmph == null || (tmph.getImplObj() != m.getImplObj())) return;
	
	objectTable.remove( ":CORBA_Object" );
	
    } //remove()
     
public String mangleTypeID( String id ) {
	
	return mangleInterfaceType( IOR.toOrbixType(id) );
    }

// converts "xx.yy.zz" to ":xx.yy.zz" because type name can
// be same as information about it.

public String mangleInterfaceType( String interfaceType ) {
	
	String ret_str = ":" + interfaceType;
	return( ret_str );
    }

public boolean isEmpty() {
	return objectTable.isEmpty();
    }

public Vector serverObjects(String serverAddress) {
	Vector result = new Vector( objectTable.size() );
	Enumeration e = objectTable.elements();
	
	while( e.hasMoreElements() ) {
	    ServerObjectMgr m = (ServerObjectMgr)e.nextElement();
	    if(m == null) continue;
	    // Values include the type aliases, so one object can be added more than once.
	    if( serverAddress == null || 
		(m.getObj()._implementation()).equals(serverAddress) )
	       result.addElement( m.getObj() );
	}
	return( result );
    }
    
BOA boa;
Hashtable  objectTable; // on marker

 } // class ServerObjectTable

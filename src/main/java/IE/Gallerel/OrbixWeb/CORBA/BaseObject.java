/*
 * Implements the client-side delegate behind a CORBA object reference. It holds either an
 * Orbix-style string, whose fields are separated by its first character and escaped by its second,
 * or an IIOP IOR when _kind is 1. Accessors read fields out of _objref with objref_field, and
 * setters rebuild it with _objref_assemble and then sync the IORs so both forms agree.
 * _persistent_ior keeps the reference as first obtained, while _ior_in_use follows forwards set by
 * _setIOR until _revertLocation or _host moves it back. The static __bind methods turn a name into
 * a proxy, finding hosts through a locator, the code base or the local daemon when the name has
 * none; type and existence checks try local knowledge before sending a Request.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.IIOP.IIOPProt;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixProt;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.RepositoryHelper;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.Delegate;

/**
* BaseObject Class.
*/

public class BaseObject extends Delegate
    implements IE.Gallerel.OrbixWeb.CORBA.ObjectRef, Stringable
{
  /**
   * Builds a second delegate for the same ORB with copies of the key and reference strings; the
   * loader, the object manager and, for kind 1, both IOR fields are shared by reference. _idlist
   * and _firstRequest are not carried over, so the clone starts with no cached type IDs.
   */
  public Object clone()
  {
     BaseObject PBaseObject = new BaseObject(_myOrb);

     PBaseObject._kind        = _kind;
     PBaseObject._key         = (_key!=null)    ? new String(_key)    : null;
     PBaseObject._objref      = (_objref!=null) ? new String(_objref) : null;
     PBaseObject._iiopBind    = _iiopBind;
     PBaseObject._myloader    = _myloader;
     PBaseObject._myobjMgr    = _myobjMgr;

     switch(_kind)
     {
	   case 1 : PBaseObject._persistent_ior  = this._persistent_ior;
		    	          PBaseObject._ior_in_use     = this._ior_in_use;
			          break;
     }

     return (Object) PBaseObject;
  }




  private BaseObject()
  {

  }

  public BaseObject(ORB o)
  {
	_myOrb = o;
  }


  /**
   * Adopts the IOR as the kind 1 form; _checkObject sets both IOR fields and returns the
   * Orbix-style key found in the IOR or created from it.
   */
  public BaseObject(IE.Gallerel.OrbixWeb.IIOP.IOR i, ORB o)
  {
	_myOrb=o;
	_objref = _checkObject(i);
  }

  public BaseObject(String s, ORB o)
  {
	_myOrb=o;

	// an object reference needs an interface marker
	if (objref_field(s, 6).length() == 0 )
		throw ExceptionHelper.new_INV_OBJREF(
			ErrorMsgs.getMessage(10105, null),
			10105,
			CompletionStatus.COMPLETED_NO);
	// _kind is still 0 here, so a plain string is stored as given, and only a string starting with
	// IOR: is parsed into an IOR.
	_objref = _checkObject(s);
  }

  /////////////////////////////////////////////////////////////

  public BaseObject(String hostName, String implName, String objName,
           String interfaceHost, String interfaceImplName,
   String interfaceMarker, ORB o)
  {
	_myOrb=o;
	// Null parts become empty fields, but a null or empty interfaceMarker makes _objref_assemble
	// throw INV_OBJREF.
	_objref = _objref_assemble(hostName, implName, objName,
	 interfaceHost, interfaceImplName, interfaceMarker);

  }


  public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object obj)
  {
    return _duplicate();
  }

  /**
   * References are not counted: duplicating returns this same delegate, and both release methods
   * do nothing.
   */
  public org.omg.CORBA.Object _duplicate()
  {
    return this;
  }

  public void release(org.omg.CORBA.Object obj)
  {
  }

  public void _release()
  {
    // do nothing
  }

  // Pings the server and takes the object reference from its reply.
  public void _IT_PING()
  {
    // The ping carries one out argument, a string holder wrapped so that the reply can fill
    // h.value.
    Request r = new Request (this, "_IT_PING", false);

	StringHolder h = new StringHolder ();
	r.add_out_arg()
       	    .insert_Streamable
       	       (new StringHolderHolder (h));

    r.invoke();
    // The server's reply replaces the whole Orbix string, and the persistent IOR is then synced so
    // it matches the new string.
    _objref=h.value;


    if (_persistent_ior != null) _persistent_ior.syncObject(this);
  }



  public org.omg.CORBA.Request request(org.omg.CORBA.Object obj, String Md)
  {
    return _request(Md);
  }


  public org.omg.CORBA.Request _request(String Md)
  {
    org.omg.CORBA.Request PRequest = new Request(this, Md);
    return PRequest;
  }

  public org.omg.CORBA.ORB orb(org.omg.CORBA.Object obj)
  {
    return _myOrb;
  }


//--------------------------------------------------------------------------
// CORBA Object call interface:



  ///////////////////////////////////////////////////////////////
  // Access to implementation details for each object

  public  void   _host(String s)
  {



    		// For an IIOP reference only the IOR's host changes and _objref is left as is;
    		// pointing _ior_in_use back at the persistent IOR drops any forward, so later calls
    		// use the new host.
    		if (_kind == 1 && _persistent_ior != null) {
    		   _persistent_ior._host(s);

		   _ior_in_use = _persistent_ior;

		} else {
    		  // Otherwise the Orbix string is rebuilt with the new host, with every other field
    		  // read back from the current string.
    		  _objref = _objref_assemble(
    		    s, _implementation(), _marker(),
      		    _interfaceHost(), _interfaceImplementation(),
      		    _interfaceMarker());
    		}
  }

  /**
   * Only an IIOP reference that already has a persistent IOR has a port to change; for any other
   * reference the call has no effect.
   */
  public  void   _port(int i)
  {
    	if (_kind == 1 && _persistent_ior != null)
        {
    	   _persistent_ior._port(i);
		   _ior_in_use = _persistent_ior;
    	}
  }
  
 public boolean  _marker(String s) 
{
  // The ORB decides the outcome. -1 refuses the rename and returns false; 1 returns true and
  // leaves the local reference untouched. Any other result updates this reference through
  // _updateMarker and returns true.
  short result = _myOrb.changeObjectMarker(_interfaceMarker(), _marker(), s);
  if (result == -1)
     return false;
  else if (result == 1)
     return true;
  else
     _updateMarker(s);
  return true;
}

 public synchronized void  _updateMarker(String s)
  {
         _objref = _objref_assemble(
        _host(), _implementation(),
        s,
        _interfaceHost(), _interfaceImplementation(),
        _interfaceMarker());
        if (diagOn()) log("Renamed object to "+_objref,true);

		// Both IORs are synced from the new string; the second check keeps one IOR object from
		// being synced twice when no forward is active.
		if(_persistent_ior!=null) {
  		 _persistent_ior.syncObject(this);
		}

		if(_ior_in_use!=null && _ior_in_use!=_persistent_ior)
		    _ior_in_use.syncObject(this);

  }

  /**
   * Same rebuild-and-sync sequence as _updateMarker, but for the implementation field (field 2).
   */
  public synchronized void   _implementation(String s)
  {
    _objref = _objref_assemble(
        _host(), s, _marker(),
        _interfaceHost(), _interfaceImplementation(),
        _interfaceMarker());

	if(_persistent_ior!=null) {
	    _persistent_ior.syncObject(this);
	}

	if(_ior_in_use!=null && _ior_in_use!=_persistent_ior)
	    _ior_in_use.syncObject(this);
  }

  /**
   * For an IIOP reference the host comes from the IOR in use, so after a forward it names the
   * forwarded location, not the host in _objref.
   */
  public  String _host() {
	if (_kind == 1 && _ior_in_use!=null) return _ior_in_use.host();
	else return  objref_field(_objref,  1); }


  public  String _implementation() { return objref_field(_objref, 2); }
  
  /**
   * All IIOP references share one fixed marker key, while Orbix references use their own marker
   * field.
   */
  public  String _markerKey()
    {
      if (_kind == 1)
	return ":_iiop_:";
      else
	return _marker();
    }
  
  /**
   * For kind 1 the key is a port number as text. With sslPreference 1 it is the SSL port, or null
   * when the ORB has SSL disabled; with any other value it is the plain port of the IOR in use.
   * Orbix references use the implementation name.
   */
  public String _serverKey(int sslPreference)
    {
      
      if (_kind == 1)
	{
	  if (sslPreference == 1)
	    {
	      if (_myOrb.sslEnabled()) 
		return String.valueOf(_ior_in_use._sslPort());
	      else
		return null;
	    }
	  else
	    return String.valueOf(_ior_in_use._port());
	}
      else
	return _implementation();
    }
  /**
   * Field layout used throughout: 1 host, 2 implementation, 3 marker, 4 interface host, 5
   * interface implementation, 6 interface marker.
   */
  public  String _marker() { return objref_field(_objref, 3); }
  public  String _interfaceHost() { return objref_field(_objref, 4); }
  public  String _interfaceImplementation() { return objref_field(_objref, 5); }
  public  String _interfaceMarker()
    {
      // The IIOP form derives the marker from the persistent IOR's type ID, so kind 1 needs
      // _persistent_ior to be set.
      if (_kind == 1)
	return IOR.toOrbixType(_persistent_ior.m_typeID); 
      else
	return objref_field(_objref, 6);
    }
  
  


  public ImplementationDef
    get_implementation(org.omg.CORBA.Object obj)
  {
    return _get_implementation();
  }

  public ImplementationDef _get_implementation()
  {

    return new IE.Gallerel.OrbixWeb.CORBA.ImplementationDef(_implementation());

  }

  public InterfaceDef get_interface(org.omg.CORBA.Object obj)
  {
    return _get_interface();
  }

  public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object obj)
  {
    return _get_interface();
  }

  public org.omg.CORBA.Object _get_interface_def()
  {
    return _get_interface();
  }

  // Policies and domain managers (CORBA 2.3) are not supported by this ORB.
  public org.omg.CORBA.Policy _get_policy(int policy_type)
  {
    throw new org.omg.CORBA.NO_IMPLEMENT("policies are not supported");
  }

  public org.omg.CORBA.DomainManager[] _get_domain_managers()
  {
    throw new org.omg.CORBA.NO_IMPLEMENT("domain managers are not supported");
  }

  public org.omg.CORBA.Object _set_policy_override(org.omg.CORBA.Policy[] policies,
                                                   org.omg.CORBA.SetOverrideType set_add)
  {
    throw new org.omg.CORBA.NO_IMPLEMENT("policies are not supported");
  }

  public InterfaceDef _get_interface()
  {
    org.omg.CORBA.Object ifr;

    // The Interface Repository is found through the initial-references service; a missing entry,
    // or one the ORB cannot turn into an object, raises BAD_PARAM before any lookup.
    String s = _myOrb.initService().resolve("InterfaceRepository");
    ifr = s == null ? null : _myOrb.string_to_object(s);

    if(ifr == null)
      throw new BAD_PARAM("initial reference for Interface Repository not set");

    // The repository is searched by the static type ID, and narrowing the entry found yields the
    // InterfaceDef.
    String temp_id = _getStaticTypeID();

    org.omg.CORBA.Repository rep =  RepositoryHelper.narrow(ifr);
    org.omg.CORBA.Contained contained = rep.lookup_id(temp_id);

    return InterfaceDefHelper.narrow(contained);
  }


  
  ////////////////////////////////////////////////////////////////

  public  String _getStaticTypeID()
  {
  	// Sources are tried in a fixed order: the first entry of the cached ID list, the persistent
  	// IOR's type ID, an ID built from the interface marker, and finally the CORBA Object ID. A
  	// reference whose field 6 is Bank gives IDL:Bank:1.0.
  	if (_idlist!=null) {
  		return _idlist[0];
  	}
  	if (_persistent_ior != null) {
  		return _persistent_ior.m_typeID;
  	}
  	if (_objref != null) {
  	  return "IDL:" + objref_field (_objref, 6) + ":1.0";
  	}
  	return "IDL:CORBA/Object:1.0";
  	}

  ////////////////////////////////////////////////////////////////
  public  String _object_to_string()
  {
    // Uses the reference's own kind, so an IIOP reference gives an IOR string and any other
    // reference gives its Orbix string, which may be null.
    return _object_to_string(_kind);
  }

  public  String _object_to_string(int kind)
  {
      switch(kind)
	{
	case 1:
	  // The IOR is built on first use; _objref must be set by then, because its bytes become the
	  // object key.
	  if (_persistent_ior == null) _create_ior();
	  return _persistent_ior.to_string(_myOrb);
	default:
	  return _objref;
	}
  }

  public void _create_ior()
  {
    // An object this ORB serves gets an IOR aimed at the ORB's own host and IIOP listen port. Any
    // other object gets the reference's host and the configured daemon IIOP port.
    if(_isOneOfOurs(_objref, _myOrb))
      {
	_persistent_ior = new IOR(_getStaticTypeID(),
				  _myOrb.myHost(),
				  _myOrb.getIIOPListenPort(),
				  _getBytes(),
				  false, _myOrb);
      }
    else
      {
	_persistent_ior = new IOR(_getStaticTypeID(),
				  _host(),
				  _myOrb.config().get_ORBIXD_IIOP_PORT(),
				  _getBytes(),
				  false, _myOrb);
      }
    // The new IOR also becomes the one in use, which discards any earlier forward.
    _ior_in_use = _persistent_ior;
  }

  // these are the bytes which form the key of the new IOR etc.
  public  byte[] _getBytes()
  {
    return _getKeyFromString(_objref);
  }

  /**
   * Produces one byte per character plus a trailing zero: "ab" gives three bytes, the last being
   * 0. The deprecated String.getBytes keeps only the low eight bits of each character, and a null
   * string throws.
   */
  protected final static byte[] _getKeyFromString(String s)
  {
    int len = s.length();
    byte[] b = new byte[len+1];
    s.getBytes(0,len,b,0);
    b[len] = (byte)0;
    return b;
  }

  /////////////////////////////////////////////////////////////////

  public boolean _isRemote()
  {
    // A reference counts as remote exactly when _isOneOfOurs rejects it.
    if(_isOneOfOurs(_objref, _myOrb))
      return false;
    else
      return true;
  }

  public  IOR _getIOR()
  {
    return _persistent_ior;
  }

  public IOR _getIORInUse()
  {
     return _ior_in_use;
  }

  /**
   * Returns to the persistent IOR, then clears the connection key and sets _firstRequest again, as
   * _setIOR also does when it moves to a new location.
   */
  protected void _revertLocation()  // to undo forwards
  {
    if (_persistent_ior != null)
      _ior_in_use = _persistent_ior;
    _key = null;
    _firstRequest = true;
  }

  /**
   * Switches to a forwarded location. The new IOR becomes the one in use, while the persistent IOR
   * stays as the original so that _revertLocation can return to it.
   */
  public void _setIOR(IOR ior)
  {
	_ior_in_use = ior;

	String typeID = _getStaticTypeID();

	if (_persistent_ior != null)
		{
				// When a key exists and the configuration does not keep forwarder connections
				// alive, the old connection is closed first; a failure there is only logged, and
				// the forward still goes ahead.
				if (!_myOrb.config().get_KEEP_ALIVE_FORWARDER_CONN() &&
					_key != null)
				{
					try
					{
						_myOrb.closeConnection(this);
					}
					catch(SystemException axs) {
						if (diagOn()) log
						("Exception closing daemon/locator connection : "+axs,true);
					}
				}

				// take the type ID from the original reference
				typeID = _persistent_ior.m_typeID;

				// When the two IORs hold different numbers of profiles, copy11Profiles is applied
				// to the forwarded IOR, with the original as its source.
				if (_persistent_ior.numProfiles != _ior_in_use.numProfiles) {
					_ior_in_use.copy11Profiles(_persistent_ior,_myOrb);

				}
		}

	// A forwarded IOR without a type ID takes the original's or, when there is no persistent IOR,
	// the static type ID.
	if (   _ior_in_use.m_typeID == null
		|| _ior_in_use.m_typeID.length() == 0)
		_ior_in_use.m_typeID = typeID;

	_key = null;
	_firstRequest = true;

	byte[] b = _ior_in_use.objectKey();
	// An object key longer than two bytes that starts with ':' and '\\' holds an Orbix-style
	// reference, and _objref is replaced by the string the IOR extracts from it; other keys leave
	// _objref unchanged.
	if ( b != null && b.length > 2)
	{
		if ( b[0] == ':' && b[1] == '\\' )
		{
			String obj_ref = null;
			obj_ref = _ior_in_use.getOrbixObjectKey();

			_objref = obj_ref;
		}
	}
	if (diagOn())
	{
		log("forwarded to new location", true);
		log("new object="+_ior_in_use, true);
	}
  }

  /**
   * Makes the reference IIOP from an IOR already built, with no forward active; _objref is not
   * touched.
   */
  public void _initIOR(IOR ior)
  {
  	_persistent_ior = ior;
  	_ior_in_use = ior;
  	_kind = 1;
  }

  //////////////////////////////////////////////////////////////////


  public org.omg.CORBA.Request create_request(org.omg.CORBA.Object obj,
                    org.omg.CORBA.Context   contextArg,
                    String operation,
                    org.omg.CORBA.NVList    argList,
                    org.omg.CORBA.NamedValue resultArg)
  {
        return _create_request(contextArg, operation, argList, resultArg);
  }

  public org.omg.CORBA.Request
      _create_request(   org.omg.CORBA.Context   contextArg,
                                 String            operation,
                                 org.omg.CORBA.NVList    argList,
                                 org.omg.CORBA.NamedValue resultArg)
  {
        // Context and argument list are set as given, while a null resultArg leaves the Request's
        // own result in place.
        Request r = new Request(this, operation);
        r.ctx(contextArg);
        r.arguments(argList);
        if (resultArg!=null)
                r.result(resultArg);

        return r;
  }

  public org.omg.CORBA.Request create_request(org.omg.CORBA.Object obj,
                    org.omg.CORBA.Context   contextArg,
                    String operation,
                    org.omg.CORBA.NVList    argList,
                    org.omg.CORBA.NamedValue resultArg,
                    org.omg.CORBA.ExceptionList excptList,
                                org.omg.CORBA.ContextList ctxList)
  {
        return _create_request(contextArg, operation, argList, resultArg, excptList, ctxList);
  }

  public org.omg.CORBA.Request
       _create_request(   org.omg.CORBA.Context   contextArg,
                                 String            operation,
                                 org.omg.CORBA.NVList    argList,
                                 org.omg.CORBA.NamedValue resultArg,
                                 org.omg.CORBA.ExceptionList excptList,
                                 org.omg.CORBA.ContextList ctxList)
  {
        // The longer form builds the basic request, then adds the exception and context lists
        // through the OrbixWeb view of it.
        org.omg.CORBA.Request r = _create_request(contextArg, operation, argList, resultArg);
        _OrbixWeb.Request(r).exceptions(excptList);
        _OrbixWeb.Request(r).contexts(ctxList);

        return r;
  }




  ///////////////////////////////////////////////////////////////////
  // Methods not part of the CORBA spec but used internally.

  /**
   * Whether the connection table holds an open connection under this object's key.
   */
  public boolean _hasValidOpenChannel()
  {
    // The key is null until _set_key sets it and is cleared on each forward or revert; the lookup
    // is then made with a null key.
    return _myOrb.connect_table().is_open(_key);
  }

  public String  _get_key() {return _key;}
  public void  _set_key(String s) {_key = s;}

   /**
    * Equality goes through _is_equivalent, so two distinct delegates naming the same host,
    * implementation and marker compare equal; anything that is not a BaseObject gives false.
    */
   public boolean equals(Object o)
   {
      if (o != null)  {
         if( o instanceof BaseObject)
   	    return _is_equivalent((BaseObject)o);
      }
      return false;
   }

  // Returns field i of an Orbix-style object reference; the first character
  // is the separator and the second the escape character.
  public static String objref_field(String s, int i)
  {
    // For ":\\h:srv:obj:ih:in:Bank", field 1 starts at index 2, ends at the ':' at index 3 and
    // gives "h"; field 2 runs from index 4 to 7 and gives "srv". The last field has no closing
    // separator, so nd becomes the length. A null or one-character string, or any exception while
    // scanning, gives an empty string, never null.
    if (s == null || s.length() < 2 ) return new String("");
    char c = s.charAt(0);
    char d = s.charAt(1);
    int st = 0;
    int nd = 1;
    int n = 0;

    try{
    while (n < i)
    {
      if (s.charAt(nd - 1) != d || (s.charAt(nd - 1) == d && s.charAt(nd) == c))
      st=nd+1;
      // A separator at index 2 follows the escape character that opens every reference, yet it is
      // not treated as escaped; so in ":\\:srv..." field 1 comes out empty instead of merging into
      // field 2.
      if ((nd=s.indexOf(c,nd+1)) == -1) { nd=s.length(); break; }
      // an escaped separator does not end the field
      if (nd!=2 && s.charAt(nd-1) == d) continue;
      n++;
    }
    return s.substring(st,nd);
    }catch(Exception e){
    return new String("");}
  }

//--------------------------------------------------------------------------
  public static String _objref_assemble(String host, String server, String object,
          String iHost, String iName, String iMarker)
  {
    // The interface marker is the only required part and is checked before the null defaults are
    // applied.
    if (iMarker ==null||iMarker.length()==0)
      throw ExceptionHelper.new_INV_OBJREF(
	                ErrorMsgs.getMessage(10105, null),
	                10105,
	                CompletionStatus.COMPLETED_NO);
    if (host   == null) host   = "";
    if (server == null) server = "";
    if (object == null) object = "";
    if (iHost  == null) iHost  = "";
    if (iName  == null) iName  = "";


    // With host h, server srv, object obj, no interface host, interface name IFR and marker Bank,
    // the result is ":\\h:srv:obj::IFR:Bank".
    String l = ":\\" +
               host   + ":" +
               server + ":" +
               object + ":" +
               iHost  + ":" +
               iName  + ":" +
	       iMarker;

    return l;


  }

  // assemble object portion of ref from ":marker:marker" strings
  public static String objref_from_markerserver
    (String object, String iName, String iMarker, String host)
  {
    String obj_marker = "";
    String server = "";
    int i;

    // The object argument is split at its first ':' into marker and server. With no ':' the whole
    // string is the marker and iName is the server; a leading ':' gives an empty marker.
    // "acct1:BankSrv" with marker Bank and host h gives ":\\h:BankSrv:acct1::IFR:Bank".
    if ((i=object.indexOf(':'))==-1) {obj_marker=object;server=iName;}
    else if(i==0) {obj_marker=""; try{server=object.substring(1); }catch(Exception e){}}
    else {try {obj_marker=object.substring(0, i);
    	       server=object.substring(i+1); }catch(StringIndexOutOfBoundsException e){}}

    return _objref_assemble(host, server, obj_marker, null, "IFR", iMarker);
  }

  public static org.omg.CORBA.Object __bind(String name, String[] parms)
  {
	// always the default ORB instance
	return __bind(name, parms, _CORBA.Orbix);
  }
  public static org.omg.CORBA.Object __bind(String name)
  {
	// always the default ORB instance
	return __bind(name, null, _CORBA.Orbix);
  }

  /**
   * Records the ID list in the ORB's shared cache under its first ID, the key _local_is_a reads
   * through the static type ID.
   */
  private void _storeIDs() {
	if (_idlist!=null) _myOrb.baseInfo().put(_idlist[0], _idlist);
  }


  public static org.omg.CORBA.Object __bind(String name, String[] params, org.omg.CORBA.ORB ORB_arg)
 {
	// A null ORB raises INITIALIZE before any lookup.
	if(ORB_arg == null) {
		throw new INITIALIZE(ErrorMsgs.getMessage(12256, null),
                                12256,
                                CompletionStatus.COMPLETED_NO);
	}

	ORB theOrb = _OrbixWeb.ORB(ORB_arg);

	if(theOrb.collocated())
	  {
	    // In a collocated ORB a name with no host gets the ORB's own host name: ":\\:srv:obj..."
	    // becomes ":\\myhost:srv:obj...", because substring(2) keeps the empty host's closing
	    // separator.
	    if(objref_field(name, 1).equals("")) // host name not specified
	      {
      		name = new String (":\\" + theOrb.myHostname() +
        	name.substring(2));
	      }
	  }

	// Without a host, candidate hosts are gathered and tried in turn: a configured locator comes
	// first, then the code base's host, then the daemon on localhost.
	if(objref_field(name, 1).equals("")) // host name not specified
	{
  		if(theOrb.diagOn()) theOrb.log("no host name specified in bind call: trying locator", false);

		org.omg.CORBA.Object o = null;

  	    	// if we have no locator
                String[] hostNames;
		if(theOrb.locator() == null)
    		{
		        // if a codeBase is set up
		        if(theOrb.codeBase() != null)
        		{
                		hostNames = new String[1];
                		hostNames[0] = theOrb.codeBase().getHost();
        		}
	        	else
			{

				try
				{
			 		if(theOrb.diagOn()) theOrb.log(
					"bind: requesting target host location from local daemon",
					true);

					String localHost = "localhost";
					/* Ask the daemon on localhost where the server runs */

					DaemonMgr d = theOrb.connect_table().get_daemon(localHost);
  		   			stringSeqHolder h = new stringSeqHolder();
				 	// The daemon is asked by server name (field 2) with the configured hop count;
				 	// the hosts it returns are tried first and localhost last.
				 	d.lookUp(objref_field(name,2), h,
				     		(byte)theOrb.config().get_LOCATOR_HOPS(), "");

            				hostNames = new String[h.value.length+1];

           				/* localhost is tried after the hosts the daemon returned */
            				System.arraycopy(h.value, 0, hostNames, 0, h.value.length);
            				hostNames[h.value.length] = "localhost";

				}
				catch(INITIALIZE axs)
				{
  					// An initialization failure is rethrown as is, while any other system error
  					// from the daemon becomes COMM_FAILURE.
  					if (theOrb.diagOn()) theOrb.log
    					("(bind) local daemon locator lookup failed : probable cause - config file problem", false);
    					throw axs;
				}
	    			catch(SystemException axs)
	    			{
				 	if(theOrb.diagOn()) theOrb.log("(bind) local daemon locator lookup failed", false);
					throw ExceptionHelper.new_COMM_FAILURE (	"no host specified",
								  			10086,
								   			CompletionStatus.COMPLETED_NO
							      		  	       );
				}
		        }
		}
		else //locator
		{
  			if(theOrb.diagOn()) theOrb.log ("(bind) Calling configured locator service",true);
  			hostNames = theOrb.locator().lookUp(objref_field(name, 2),
  				theOrb.config().get_LOCATOR_HOPS(),
  				theOrb.get_default_context());
		}

		// Each attempt keeps fields 2 to 6 of the name, so only the host differs between attempts.
		for(int i=0; i<hostNames.length; i++)
		{
			String ref = _objref_assemble(hostNames[i],
  			objref_field(name, 2), objref_field(name, 3), objref_field(name, 4),
  			objref_field(name, 5), objref_field(name, 6));

			o = theOrb.factoryTable().New(ref, params);
			ObjectRef iBaseObj = _OrbixWeb.Object(o);
			// With IIOP binding configured, the proxy is switched to kind 1 with an IOR aimed at
			// the candidate host and the configured daemon IIOP port, keyed by the Orbix string,
			// and its ID list is cached.
			if (theOrb.config().get_BIND_USING_IIOP())
			{
				((BaseObject)iBaseObj)._persistent_ior = new IE.Gallerel.OrbixWeb.IIOP.IOR(
				((BaseObject)iBaseObj)._getStaticTypeID(),
				hostNames[i],
				theOrb.config().get_ORBIXD_IIOP_PORT(),
        				((BaseObject)iBaseObj)._getBytes(), true, theOrb);

        			((BaseObject)iBaseObj)._ior_in_use = ((BaseObject)iBaseObj)._persistent_ior;
        			((BaseObject)iBaseObj)._kind = 1;
        			((BaseObject)iBaseObj)._iiopBind = true;
				((BaseObject)iBaseObj)._storeIDs();

		    	}

			// Only the optional ping is guarded. INV_OBJREF ends the bind at once, while any other
			// system error moves on to the next host; without the ping the first host is returned.
			// Once all hosts have failed, COMM_FAILURE names the server.
			try
			{
        			if(theOrb.config().getPingDuringBind())
        			{
         				iBaseObj._IT_PING();
				}

				return o;
			}
			catch (INV_OBJREF axs)
			{
				throw axs;
			}
    			catch(SystemException axs)
    			{
			  	continue;
			}
		}
		throw ExceptionHelper.new_COMM_FAILURE (objref_field(name, 2),
			10094,
			CompletionStatus.COMPLETED_NO
			);
	}//host not specified

  // we have a host

	org.omg.CORBA.Object o =  _localObjectSearch(name, true, theOrb);
	// With a host given, an object this ORB already serves, or can start, is returned before any
	// proxy is made.
	if(o != null) return o;

	o = theOrb.factoryTable().New(name,params);
	ObjectRef iBaseObj = _OrbixWeb.Object(o);

        // Same IIOP conversion as in the host loop, aimed at the named host; here a ping failure
        // is not caught and reaches the caller.
        if (theOrb.config().get_BIND_USING_IIOP())
        {
 		((BaseObject)iBaseObj)._persistent_ior = new IE.Gallerel.OrbixWeb.IIOP.IOR(
                	((BaseObject)iBaseObj)._getStaticTypeID(),
				objref_field(name, 1),
				theOrb.config().get_ORBIXD_IIOP_PORT(),
        			((BaseObject)iBaseObj)._getBytes(), true, theOrb);

      			((BaseObject)iBaseObj)._ior_in_use = ((BaseObject)iBaseObj)._persistent_ior;
      			((BaseObject)iBaseObj)._kind = 1;
      			((BaseObject)iBaseObj)._iiopBind = true;
	      		((BaseObject)iBaseObj)._storeIDs();

		}

      	if(theOrb.config().getPingDuringBind())
      	{
		iBaseObj._IT_PING();
      	}

	return o;
}

  public static org.omg.CORBA.Object _localObjectSearch (
     String name, boolean startup, ORB theOrb)
 {
	// The server object table is searched only when the configuration asks for it or the name
	// belongs to this ORB.
	if (theOrb.config().get_ALWAYS_CHECK_LOCAL_OBJS()
    ||
     _isOneOfOurs(name, theOrb))
   	{
	  org.omg.CORBA.Object o = theOrb.checkServerObjectTable(name, startup);
	  if (o != null) return o;

	  // With startup true and an activator present, the server is launched through the daemon and
	  // the table is searched again.
	  if (startup  && theOrb.activator() != null)
	  {
		o = launchServerAndCheckObjectTable(name, theOrb);
    		if (o != null)
      		return o;
  	  }
	}

	// In a collocated ORB there is nowhere else to look, so a failed search throws INV_OBJREF
	// during startup and returns null otherwise.
	if (theOrb.collocated())
	{
		if (startup)
			throw ExceptionHelper.new_INV_OBJREF
				(name,10103,CompletionStatus.COMPLETED_NO);
		else
			return null;
	}
	else
		return null;
  }

  private static org.omg.CORBA.Object launchServerAndCheckObjectTable
  (String objref, ORB o)
  {
	String iiopServer = objref_field(objref, 2);
	String iiopMarker = objref_field(objref, 3);
	StringHolder sh1 = new StringHolder();
	StringHolder sh2 = new StringHolder();

	// The daemon fills the two holders, which are not read; the table is then searched with
	// startup true.
	o.activator().IT_daemon().getIIOPDetails
		(iiopServer, iiopMarker, null, sh1, sh2 );
	// exceptions are left to the caller

	return o.checkServerObjectTable(objref,true);
  }
  //////////////////////////

  protected synchronized String _checkObject(IE.Gallerel.OrbixWeb.IIOP.IOR ior)
  {

    // Sets the IIOP state before deriving the Orbix string, which is the key embedded in the IOR
    // if it holds one, or else one that createOrbixObjectKey builds.
    _kind = 1;
    _persistent_ior = ior;
    _ior_in_use = ior;


    String s = _persistent_ior.getOrbixObjectKey();
    if(s != null)
    {
      return s;
    }

    return _persistent_ior.createOrbixObjectKey();
    }

  protected synchronized String _checkObject(String s)
  {
    // A string beginning with IOR: is parsed and handled as an IOR. Any other string is kept as
    // the Orbix reference, and a reference already of kind 1 gets a fresh IOR built from it so
    // that both forms agree.
    if(s.startsWith("IOR:"))
      {
	IE.Gallerel.OrbixWeb.IIOP.IOR ior = new IE.Gallerel.OrbixWeb.IIOP.IOR(s);
	return _checkObject(ior);
      }
    else
      {
	if (_kind == 1)
	  {
	    _objref = s;
	    _create_ior();
	  }
	return s;
      }
  }


//--------------------------------------------------------------------------
// Methods not part of the CORBA spec but used internally.

  public int _port()
  {
   // Non-IIOP references, and IIOP ones without an IOR in use, report port 0.
   switch(_kind)
     {
     case 1:
       if(_ior_in_use != null)
	 return _ior_in_use._port();
       else
	  return 0;
     default: // Orbix and local
       return 0;
     }
  }

  public String _id()
  {
   switch(_kind)
     {
     case 1:
       if(_persistent_ior != null)
	 return _persistent_ior.m_typeID;
       else
	  return _getStaticTypeID();
     default: // Orbix and local
	  return _getStaticTypeID();
     }
  }

  public String _name()
  {
    return _interfaceMarker();
  }



  public Protocol _getProt()
  {
    Protocol p = null;

    // Each kind maps to one protocol object shared by all references through static fields of
    // _CORBA and created on first use: IIOPProt for kind 1, OrbixProt otherwise.
    switch(_kind)
      {
      case 1:
	if(_CORBA.globIIOPProtocol == null)
	  _CORBA.globIIOPProtocol = new IIOPProt();

	p = _CORBA.globIIOPProtocol;
	break;
      default: // Orbix and local
	if(_CORBA.globOrbixProtocol == null)
	  _CORBA.globOrbixProtocol = new OrbixProt();

	p = _CORBA.globOrbixProtocol;
	break;
      }
    return p;
  }

  public int _protocolKind()
  {
    return _kind;
  }

  public static boolean _isOneOfOurs(String o, ORB myOrb)
  {
    // In a collocated ORB every reference counts as local.
    if(myOrb.collocated())
      {
	return true;
      }

    // Without an activator, the server name in field 2 must match the ORB's own server before
    // hosts are compared.
    if(myOrb.activator() == null)
      {
	String ourServer = myOrb.myServer();
	String nameServer = objref_field(o, 2);

	if(ourServer == null || nameServer == null)
	  {
	    return false;
	  }
	else if(!ourServer.equals(nameServer))
	  {
	    return false;
	  }
    }

    String ourHost = myOrb.myHostname();
    String nameHost = objref_field(o, 1);

    if(ourHost == null || nameHost == null)
    {
      return false;
    }

    // Host names are compared through the connection table's HostCompare rather than by string
    // equality.
    if(_hostCompare(myOrb, ourHost, nameHost))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public static boolean _hostCompare(ORB myOrb, String ourHost, String nameHost)
  {
    // use connection table to check HostNames are compatible

    return myOrb.connect_table().HostCompare(ourHost, nameHost);
  }


  //////////////////////////////////////////////////////////////

public boolean is_a(org.omg.CORBA.Object obj, String id)
{
    return _is_a(id);
}

public boolean _is_a(String id)
{
	 if (diagOn()) log("_is_a "+id+"?",false);

        // Local knowledge is tried first. A server is asked only about a reference this ORB does
        // not serve; a local reference that fails the local check is reported as not of that type.
        if(_local_is_a(id))
        {
                return true;
        }

        if(!_isOneOfOurs(_objref, _myOrb))
        {
                return _remote_is_a(id);
        }
        return false;
   }

   /**
    * For kind 1 the first check reads _persistent_ior, which must then be set.
    */
   public boolean _local_is_a(String id)
   {
        // if it's iiop ior, check typeID in persistent ref
        if (_kind == 1 && id.equals(_persistent_ior.m_typeID)) return true;

	// if its orbix-style ior, check marker
	if (_objref!=null && IOR.toOrbixType(id).equals(objref_field(_objref,6)))
		return true;

	// check cache of other side records of id for this type
	if (_idlist==null) {
		// The cache is loaded lazily from the ORB's shared table, keyed by the static type ID, and
		// kept in _idlist; once set, its first entry also becomes what _getStaticTypeID returns.
		_idlist = _myOrb.baseInfo().get(_getStaticTypeID());
	}
	if (_idlist!=null) {
		for (int i=0; i<_idlist.length; i++)
			if (_idlist[i].equals(id)) return true;
	}

	// every object is a CORBA::Object
        if (id.equals("IDL:CORBA/Object:1.0")) return true;

        if (diagOn()) log("no local info that this is a "+id,false);

        return false;
   }

   public boolean _remote_is_a(String id)
   {
        if (diagOn()) log("Asking server if this is a "+id,false);

        // The server is first asked with the ID as given and, after a false answer, again with the
        // Orbix form from IOR.toOrbixType; a true answer to either counts.
        Request r = new Request(this,"_is_a",false);

        r.add_in_arg().insert_string(id);

        r.set_return_type(_CORBA._tc_boolean);
        try
        {
                r.invoke();


                boolean res = r.return_value().extract_boolean();

  			// if _is_a comes back false, try again with an
  			// Orbix-style id
  			if (!res) {
  				r =  new Request(this,"_is_a",false);

  				r.add_in_arg().insert_string(IOR.toOrbixType(id));

  				r.set_return_type(_CORBA._tc_boolean);
  				r.invoke();

  				res = r.return_value().extract_boolean();
  			}

  			// cache affirmative answer
  			if (res && !_myOrb.baseInfo().contains(_getStaticTypeID()) )
  				{
  					// A positive answer is cached only when the type has no entry yet, as a
  					// one-entry list under the static type ID, so a later check for the same ID is
  					// answered locally.
  					String ids[] = new String[1];
  					ids[0] = id;
  					_myOrb.baseInfo().put(_getStaticTypeID(),ids);
  				}

                return res;
        }
        catch(SystemException axs)
        {
		// A system error during either request is treated as a yes.
		return true;
	}

   }

  //////////////////////////////////////////////////////////////
  public boolean non_existent(org.omg.CORBA.Object obj)
  {
    return _non_existent();
  }

  public boolean _non_existent()
  {
    // A local reference exists exactly when the server object table holds it; startup is false, so
    // no server is launched for this check.
    if(_isOneOfOurs(_objref, _myOrb))
    {
      if(_myOrb.checkServerObjectTable(_objref, false) != null)
      {
        return false;
      }
      else
      {
        return true;
      }
    }
    else
      {
	// Orbix-style references are probed with a ping, where only INV_OBJREF means the object is
	// gone. Other references send a _non_existent request and return the server's answer. Any
	// other system error yields false.
	try
	  {
	    // Orbix-style references are checked with a ping
	    if (_objref != null &&
	    _objref.length() >= 2 &&
	    _objref.charAt(0) == ':' &&
	    _objref.charAt(1) == '\\')
	    {
	      try
		{
		  _IT_PING();
		}
	      catch (INV_OBJREF axs)
		{
		  return true;
		}
	      return false;
	    }

	    Request r = new Request (this, "_non_existent",  false);
	    r.set_return_type (_CORBA._tc_boolean);
	    r.invoke();
	    return r.return_value().extract_boolean();
      }
	catch(SystemException axs)
	{
	  return false;
	}
      }
  }


  /////////////////////////////////////////////////////////////////
  public int hash(org.omg.CORBA.Object obj, int max)
  {
    return _hash(max);
  }

  public int _hash(int max)
  {

    // Folds hashCode into 0..max: a hash of -25 with max 9 becomes 25, then 25 % 10 = 5. A value
    // already in range, max included, is kept.
    int h = hashCode();

    if (h < 0) h = -h;
    if (h > max) h = h % (max + 1);
    return h;
  }

  public boolean is_equivalent(org.omg.CORBA.Object theObjA,
                                     org.omg.CORBA.Object theObjB)
  {
    return _is_equivalent(theObjB);
  }

  public boolean _is_equivalent(org.omg.CORBA.Object theObj)
  {
    if (theObj == null) return false;
    // The argument is cast directly, so it must be a BaseObject behind the OrbixWeb view.
    BaseObject BO = (BaseObject) _OrbixWeb.Object(theObj);

    if (diagOn()) log("_is_equivalent to "+BO+"?", false);

    if(this == BO)
    {
      return true;
    }

    // When both sides have Orbix strings, host, implementation and marker must match and the
    // marker must be non-empty; the interface fields are ignored. Otherwise, when both have
    // persistent IORs, host and port must match and the object keys must agree byte for byte.
    if (_objref!=null && BO._objref!=null)
    {
		if (diagOn())
			log("comparing "+_objref+" to "+BO._objref,true);
		return (   objref_field(_objref,1).equals(objref_field(BO._objref,1))
			&& objref_field(_objref,2).equals(objref_field(BO._objref,2))
			&& objref_field(_objref,3).equals(objref_field(BO._objref,3))
			&& objref_field(_objref,3).length()!=0)? true : false;
    }
    else if(_persistent_ior != null && BO._persistent_ior != null)
    {
		if (diagOn())
			log("comparing IOR to "+BO._persistent_ior,true);
      		if(_persistent_ior.host().equals(BO._persistent_ior.host()) &&
      		_persistent_ior._port() == BO._persistent_ior._port())
      		{
			if (diagOn())
	    		log("comparing object keys",true);
			byte[] lhs = _persistent_ior.objectKey();
			byte[] rhs = BO._persistent_ior.objectKey();
			// With a null key, or keys of different lengths, the result is true only when both are
			// the same array reference, which covers two null keys.
			if (lhs == null || rhs == null || lhs.length != rhs.length)
		    	return lhs == rhs;
			else
			      for (int i=0; i<lhs.length; i++)
				if (lhs[i] != rhs[i]) return false;
	  		return true;
      		}
    }

    return false;
  }

  //////////////////////////////////////////////////////////////

  public ORB _orb() { return _myOrb; }
  public LoaderClass _loader()  { return _myloader;}
  public void _save() { _save(2); }
  public void _save(int i)
  {
    // Saving happens only when the ORB uses loaders and a loader is attached; the object manager
    // must then be set, since it supplies the implementation object. The no-argument form passes
    // 2.
    if (_myOrb.doUseLoaders() && _myloader != null)
      _myloader.save(_objMgr().getImplObj(),i);
  }
  public void _loader(LoaderClass l)  {  _myloader = l;}



  public void _objMgr(ServerObjectMgr s) { _myobjMgr = s; }
  public ServerObjectMgr _objMgr() { return _myobjMgr; }



  private ORB  _myOrb = null;
  /**
   * 0 for an Orbix-style or local reference, 1 for an IIOP reference; most methods branch on this
   * value.
   */
  public int _kind  = 0;
  /**
   * The reference as first obtained; _ior_in_use follows forwards and is reset to this one by
   * _revertLocation, _host, _port and _create_ior.
   */
  protected IE.Gallerel.OrbixWeb.IIOP.IOR _persistent_ior;
  protected IE.Gallerel.OrbixWeb.IIOP.IOR _ior_in_use ;
  public boolean _iiopBind = false;
  protected LoaderClass _myloader;
  protected ServerObjectMgr _myobjMgr;
  /**
   * Repository IDs this object is known to support; the first entry serves as the static type ID.
   */
  public String[] _idlist;

  protected boolean _firstRequest=true;

  /**
   * Connection table key for this reference; null until set, and cleared on each forward or
   * revert.
   */
  private String _key;
  protected String _objref = null;

  public String toShortString()
  {
    // Prefers the IOR form, then the Orbix string, and prints a nil marker when the reference
    // holds neither.
    if(_persistent_ior != null)
    {
      return _persistent_ior.toString();
    }
    else
    {
      if(_objref != null)
	return "OrbixRef[" + _objref + "]";
      else
	return "Object[(nil)]";
    }
  }

  public String toString()
  {
    return toShortString();
  }

  ////////////////////////////////////////////////////////////////
    	public void log(String msg, boolean ior)
    	{
    		_myOrb.log().proxyEntry(this, msg, ior);
    	}

	public final boolean diagOn()
	{
	// Proxy diagnostics are on when bit 0x10 of the ORB's diagnostic mask is set; the log calls
	// here check this first.
	if ((_myOrb.diag() & 0x10)!=0) return true;
	else return false;
	}
}

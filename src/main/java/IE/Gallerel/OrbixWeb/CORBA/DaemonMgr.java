package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb._CORBA;

import java.util.Hashtable;

import org.omg.CORBA.StringHolder;

/***********************************************************************/
/**
This class must not be documented in the user documentation!
***********************************************************************/
public class DaemonMgr extends BaseObject{
	//hidden class
	public DaemonMgr(ORB o)
	{
		// The single repository id this proxy reports for the daemon interface.
		super(o);
		_idlist = new String[1];
		_idlist[0] = "IDL:IT_daemon:1.0";
		_firstRequest = false;
	}

	/**
	 * Out arguments are wrapped in StringHolderHolder so invoke writes straight into the caller's
	 * holders; argument order must match the daemon operation.
	 */
	public void getImplementationDetails (String server, String host, String markerstring,
					StringHolder pathName, StringHolder startCmd, StringHolder enableLoaded, StringHolder librarians)
	{
			// create a request to the daemon
		org.omg.CORBA.Request r = _request("getImplementationDetails");
		//	 insert the parameters
		r.add_in_arg().insert_string(server);
		r.add_in_arg().insert_string(host);
		r.add_in_arg().insert_string(markerstring);
		r.add_out_arg().insert_Streamable(new StringHolderHolder(pathName));
		r.add_out_arg().insert_Streamable(new StringHolderHolder(startCmd));
		r.add_out_arg().insert_Streamable(new StringHolderHolder(enableLoaded));
		r.add_out_arg().insert_Streamable(new StringHolderHolder(librarians));
	
			// make the request
		r.invoke();
	}
	
	public void getIIOPDetails (String server, String host, String markerstring,
		StringHolder version, StringHolder activationMode)
	{
		String existing_server;
		// Servers already seen in shared mode are answered locally when a connection to that
		// server is open in the connect table, skipping the daemon call.
		if (_iiopPorts != null)
		{
			if ((existing_server = (String)_iiopPorts.get(server)) != null)
			{
				// do not call the daemon
				// check to see if connection exists already
				String conkey = existing_server + "@" + _host() + ":" + ":_iiop_:";
				ClientConnection comp = _orb().connect_table().get(conkey);
				if (comp != null &&
					comp.server.equals(server))
				{
					// server connection is open, and server ALREADY exists.
					// this means that activation mode is 'shared'
					version.value = existing_server;
					activationMode.value = "shared";
					return;
				}
			}
		}	
		// create a request to the daemon
		org.omg.CORBA.Request r = _request("getIIOPDetails");
		//	 insert the parameters
		r.add_in_arg().insert_string(server);
		r.add_in_arg().insert_string(host);
		r.add_in_arg().insert_string(markerstring);
		r.add_out_arg().insert_Streamable(new StringHolderHolder(version));
		r.add_out_arg().insert_Streamable(new StringHolderHolder(activationMode));
	
			// make the request
		r.invoke();
		
		// check activation mode
		if (activationMode.value.equals("shared"))
		{
			// Only shared-mode answers are cached; the table is created on first use.
			if (_iiopPorts == null) _iiopPorts = new Hashtable<String, String>(16);
			_iiopPorts.put(server, version.value);
		}
	}
	
		
	public void registerServer (String pathName, int pid, StringHolder loaderpath, StringHolder loadercmd, StringHolder exePath)
	{
			// create a request to the daemon
		org.omg.CORBA.Request r = _request("registerPersistentServer");
		//	 insert the parameters
		r.add_in_arg().insert_string(pathName);
		r.add_in_arg().insert_ulong(pid);
		r.add_out_arg().insert_Streamable(new StringHolderHolder(loaderpath));
		r.add_out_arg().insert_Streamable(new StringHolderHolder(loadercmd));
		r.add_out_arg().insert_Streamable(new StringHolderHolder(exePath));
	
			// make the request
		r.invoke();
	}


	// see if the implementation daemon knows about an object
	public boolean lookUp(String name, stringSeqHolder path, byte loaded, String dListener)
	{
			// create a request to the daemon
		org.omg.CORBA.Request r = _request("lookUp");
			//	 insert the parameters
		r.add_in_arg().insert_string(name);
		// The out argument sits between in arguments to keep the operation's parameter order.
		r.add_out_arg().insert_Streamable(path);
		r.add_in_arg().insert_octet(loaded);
		r.add_in_arg().insert_string(dListener);
  
			// set the return type
		r.set_return_type(_CORBA._tc_boolean);

			// make the request
		r.invoke();
    
			// access the result
		boolean result = r.return_value().extract_boolean();
		return result;
	}

	public final static DaemonMgr _bind(String markerString, String host, ORB orb) {
		return _bind(markerString, host, false, orb);
	}
	
	public final static DaemonMgr _bind(String markerString, String host, boolean isDaemonUp, ORB orb) {
		DaemonMgr dmgr = new DaemonMgr(orb);
		
		dmgr._objref  = BaseObject.objref_from_markerserver(markerString, "IT_daemon", "IT_daemon", host);

		// When binding over IIOP and the daemon is not known to be up, the proxy targets the
		// configured daemon IIOP port directly.
		if (orb.config().get_BIND_USING_IIOP() && !isDaemonUp)
		{
			dmgr._initIOR(new IOR(	"IDL:IT_daemon:1.0", 
							host, 
							orb.config().get_ORBIXD_IIOP_PORT(),
							dmgr._getBytes(), true, orb));
			dmgr._iiopBind = true;
		} else dmgr._kind = 0;

		return dmgr;
	}

	
	// map: server name -> version string for shared IIOP servers
	private Hashtable<String, String> _iiopPorts;
}

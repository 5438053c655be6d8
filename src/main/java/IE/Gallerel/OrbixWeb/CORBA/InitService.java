package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb._CORBA;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;

/**
 * Holds the initial references of the ORB, as stringified IORs indexed by
 * name.
 *
 * The naming, interface repository and trading references are built from
 * the configuration; an IIOP proxy reference is added if one is configured,
 * and the INITIAL_REFERENCES configuration setting can add or override
 * references as "name ior" pairs.
 */
public class InitService {

	// reference to the ORB since most functions need this
	ORB _orb; 

	// The references that makeup the service.
	Hashtable   refs;


	// Constructors

	public  InitService(ORB proxyOrb) {
	  // All references are built when the object is constructed.
	  this.initialise(proxyOrb);
	}

	// Public Methods

	/**
	* Asks the ORB to initialise its references.
	*/
	public static void initialise()
	{
		_CORBA.Orbix.initialise_references();
	}


	/**
	 * Returns the stringified reference registered under the given name.
	 */

	public String resolve(String name) {
		// Returns null for a name that has no entry.
		return (String)this.get_initial_references().get(name);
	}

	/**
	 * Returns the names of the initial references available.
	 */
	public String[] list() {
		Hashtable refs = this.get_initial_references();
		String[] arr = new String[refs.size()];

		Enumeration keys = refs.keys();

		for (int i=0; i<arr.length; i++) {
			arr[i] = (String)keys.nextElement();
		}

		return arr;
	}


	/**
	 * Returns the table of initial references.
	 */
	public Hashtable get_initial_references() {
		return this.refs;
	}


	/** Create the initial references from the ORB's configuration. */
	public synchronized void initialise(ORB proxyOrb) {

		_orb = proxyOrb;
		refs = new Hashtable(16);

		boolean dotFound = false;

		String hostname			= _orb.config().get_NS_HOSTNAME();
		String localDomain      = _orb.config().get_LOCAL_DOMAIN();
		String ipAddr			= _orb.config().get_NS_IP_ADDR();

		// A hostname without a dot gets the local domain appended when that domain is longer than
		// one character. For example, "ns" with "lan" becomes "ns.lan".
		dotFound 	= (hostname.indexOf('.') >= 0 ? true : false);

		// 
		// We don't have a fully qualified hostname so concatenate the
		// local-domain onto the hostname
		//
        if ((!dotFound && localDomain.length() > 1)) {
        	hostname	+= "."+localDomain;
        }

		// An IP address shorter than 2 characters counts as unset, and the hostname is used as the
		// address.
		if (ipAddr == null || ipAddr.length() < 2) {
			ipAddr = hostname;
		}

		// All three services share the name server's host and port. They differ only in server
		// name, service name and repository id.
		String namingRef 	= makeIOR(ipAddr, _orb.config().get_NS_PORT(), hostname, _orb.config().get_NAMES_SERVER(),  "", "IDL:omg.org/CosNaming/NamingContext:1.0");
		String ifrRef 		= makeIOR(ipAddr, _orb.config().get_NS_PORT(), hostname, "IFR", 					"", "IDL:Repository:1.0");
		String tradingRef	= makeIOR(ipAddr, _orb.config().get_NS_PORT(), hostname, _orb.config().get_TRADING_SERVER(), "", "IDL:omg.org/CosTrading/Lookup:1.0");


		refs.put("InterfaceRepository", ifrRef);
		refs.put("NameService", 		namingRef);
		refs.put("TradingService", 	tradingRef);

		//
		// If an IIOP proxy is configured, make a reference to it available too
		//
		if	(_orb.config().get_IIOP_PROXY_HOST() != null && _orb.config().get_IIOP_PROXY_PORT() != 0){
			String proxyHost = _orb.config().get_IIOP_PROXY_HOST();
			dotFound 	=  (proxyHost.indexOf('.') >= 0 ? true : false);

	        if ((!dotFound && localDomain.length() > 1)) {
	        	proxyHost += "."+localDomain;
	        }

			String proxyRef 		= makeIOR(proxyHost, _orb.config().get_IIOP_PROXY_PORT(), proxyHost, "IIOPProxy", "", "IDL:IIOPProxy:1.0");
			refs.put("IIOPProxy", proxyRef);

		}
		
		//
		// And now let the developer override some of these initial references
		// by parsing "name ior" pairs in to the refs Hashtable
		//
		String inits= proxyOrb.config().get_INITIAL_REFERENCES();
		if (inits != null)
		{
			// Tokens are whitespace-separated and taken in pairs. Later pairs replace earlier ones
			// and the built-in entries, and an odd trailing token is ignored.
			StringTokenizer split= new StringTokenizer(inits);
			int				tsize= split.countTokens();
			try {

				for (int i= 0; i < tsize/2; i++) {

					String	name	= split.nextToken();
					String	ior		= split.nextToken();
					refs.put(name, ior);
				}
			} catch (NoSuchElementException ex) {
				throw new BAD_PARAM(ErrorMsgs.getMessage(12250, null), 12250, CompletionStatus.COMPLETED_NO);
			}
		}
	}

  /**
   * Build a stringified IOR for a service, using an Orbix object key made
   * from the given serverName and serviceName.
   */

	  
	public String makeIOR(String hostname, int port, String serverName, 
							String serviceName, String instance, String repId) {

		// A null or empty host falls back to the server name.
		if (hostname == null || hostname.length() < 1) {
	    	hostname = serverName;
		}
		
		byte[] objKey = makeOrbixObjectKey(serverName, serviceName, instance, 
							IOR.toOrbixType(repId));
		return makeIOR(hostname, port, objKey, repId);
	}

	public String makeIOR(String hostname, int port, byte[] objKey, String repId) {
		String result  = (new IOR(repId, hostname, port,
				objKey, true, this._orb)).to_string(this._orb);

		return result;
	}

  /**
   * Generate an Orbix object key from a server name, service name, instance
   * and interface type, as a nul-terminated byte array.
   */

  public byte[] makeOrbixObjectKey(String serverNam, String serviceNam, String instanc, String iTyp) {

	  	String sb;

		if (instanc == null) 	instanc	= "";
        if (serviceNam == null) serviceNam= "";

		// For example, server "NS" with empty service and instance and type T gives
		// ":\NS::::IFR:T" followed by a NUL.
		sb = ":\\" + serverNam + ":" + serviceNam + ":" + instanc + ":" + ":IFR:" +iTyp + "\0";

		byte[] result = new byte[sb.length()];

		// This getBytes form keeps only the low 8 bits of each char, and the trailing NUL becomes
		// the last byte.
		sb.getBytes(0, sb.length(), result, 0); 
		
		return result;
	}

  /**
   * bind a string name to an object
   */

	public void bind(String name, org.omg.CORBA.Object obj) {
		// Adds or replaces an entry in the same table that resolve() and list() read.
		get_initial_references().put(name, _orb.object_to_string(obj));
	}


}

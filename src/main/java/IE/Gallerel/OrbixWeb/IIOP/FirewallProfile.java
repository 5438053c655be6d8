/*
 * Holds proxy settings for reaching objects across a firewall: an intranet host test, a cached
 * outbound proxy reference, and a call that connects to an object through a proxy. The static
 * fields keep the last outbound proxy string and its decoded IOR so later calls reuse them.
 * connectViaProxy returns a new instance carrying the key and object it obtained, or null.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.Request;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.SystemException;

//
//  "proxy requirement" settings, including trusted-intranet and
//  outbound-proxy information.
//
//
public class FirewallProfile
{
    /**
     * Stringified form last decoded by outboundProxy; it is compared with the current string
     * before outboundIOR is reused.
     */
    static String outboundStringified;
    static IOR outboundIOR ;
    static String inboundStringifieds[] ;
    static IOR inboundIORs[] ;


    public  String keyViaProxy ;
    public  ObjectRef objViaProxy ;


    /**
     * Splits the domain list on whitespace and resolves every address of hname_. Each address's
     * host name is then tested with checkIntranet. An unresolvable host is not intranet, and one
     * matching name is enough.
     */
    static public boolean isIntranetHost ( String hname_ )
    {
        String intranet = "";
	 
        //  if the intranet domain list is empty, then all hosts
        //  are local.
        //
	if ( intranet.equals("") ) return true ;

        //  set it up as a list
        //
        java.util.StringTokenizer st =
          new java.util.StringTokenizer(intranet);
        String[] tds = new String[st.countTokens()];
        int index = 0;

        while (st.hasMoreElements()) {

	    try { tds[index] = (String)st.nextElement(); }
	    catch (java.util.NoSuchElementException e) {
		tds[index] = "..ignore..";
	    }

            index += 1;
	}

        //  must define outside of try-block for reachability
        //  in loop check.
        //
        java.net.InetAddress ipaddrs[] = null;

        try {
	    ipaddrs =  java.net.InetAddress.getAllByName(hname_);
	} catch (java.net.UnknownHostException e) {
	    return false ;
	}

        //  now with each hostname use getHostname() and if it still
        //  end in a member then OK -- failing an exact match
        // possibility return false
        //
	String target = null;

        for ( index= 0; index< ipaddrs.length; index++) {
	    target = ipaddrs[index].getHostName();
	    if ( checkIntranet ( target, tds ) ) return true ;
	}
            
	return false;

    }

    /**
     * Strips one trailing dot and treats a name with no dot as intranet. It then drops the
     * leftmost label again and again, comparing each remaining suffix case-insensitively with the
     * list. For example, a.b.example.org tries b.example.org, then example.org, then org. The full
     * name itself is never compared.
     */
    static private boolean checkIntranet ( String target, String tds[] )
    {

	if ( target.endsWith("."))
	    target = target.substring(0, target.length()-1);

	//  any trailing portion of the domain-name matches the
	//  intranet members.
	//
	int index2 = target.indexOf('.');
	if ( index2 < 0 ) {
	    //  no domain in this name -- assume its local
	    System.out.println(
	      "-- hostname '" + target + "' is intranet -- no domain"
	    );

	    return true ;
	}

	while ( index2 >= 0 ) {
	    target = target.substring(index2+1);

	    for ( int index3= 0; index3< tds.length; index3++) {
		 if ( target.equalsIgnoreCase(tds[index3]))
		     return true ;
	    }

	    index2 = target.indexOf('.');
	}

	return false ;

    }

    static public IOR outboundProxy()
    {
        String mb = "";
	 
        //  if no proxy, then null
	//
	if ( mb.equals("") ) return null ;

	 
	//  check if have already remembered this one's info.
	//
	if ( outboundIOR != null
           && outboundStringified != null
           && mb != null
           && outboundStringified.equals( mb )
	) { return outboundIOR ; }

	 
	//  otherwise decode it fresh.
	//
	outboundStringified = mb ;
	// Reached only when no cached IOR matches mb; both statics are replaced, so a later call with
	// the same string returns the cached IOR without decoding it again.
	outboundIOR = new IOR( mb ) ;

	return outboundIOR ;
    }

    static public IOR[] inboundProxies()
    {
	return null;
    }


    //  connect to object via proxy
    //
    //  also need to get key used for handling return-communications
    //
    static public FirewallProfile connectViaProxy
    ( IOR proxyIOR , iiopBody desiredBody, IOR actualIOR, ORB orb )
    {
        //  create a single-profile IOR from the desired profile body
        //
        orb.log ( "attempt to connect via proxy \"" + desiredBody.toString() + "\""
         , /* trace : */ false
	) ;


	// This reference carries only desiredBody and the type id of actualIOR, so the call below goes
	// out over that single profile, with the proxy passed as its argument.
	IOR actualIOReffed = new IOR();

        actualIOReffed.numProfiles = 1;
        actualIOReffed.m_typeID = actualIOR.typeID();
        actualIOReffed.profiles = new TaggedProfile[1];
        actualIOReffed.profiles[0] = new TaggedProfile();
        actualIOReffed.profiles[0].profileBody = desiredBody;
 
        BaseObject remoteServer
          = new BaseObject(actualIOReffed, orb);

	BaseObject proxy = new BaseObject(proxyIOR, orb);

	//  speak to our proxy to get the connection established
	//
        String opname = "_connectToObject" ;

	try {
	    //  first the Request()
	    //
	    Request r = new Request(remoteServer, opname, false);

	    //  the in-params
	    //
	    r.add_in_arg().insert_Object(proxy);

	    //  the result param
	    //
	    r.set_return_type(_CORBA._tc_Object);

	    //  the invoke
	    //
	    r.invoke();


	    //  access results
	    //
	    String connkey = remoteServer._get_key() ;


	    // The returned object and the target's key are what the caller keeps; a SystemException
	    // anywhere in the call is logged and yields null.
	    org.omg.CORBA.Any result = r.return_value();
	    org.omg.CORBA.Object connectedObj = result.extract_Object();

	    FirewallProfile rslt = new FirewallProfile();
	    rslt.keyViaProxy = connkey ;
	    rslt.objViaProxy = _OrbixWeb.Object(connectedObj) ;

	    orb.log ( opname + " succeeded, connection key=" + connkey
              , /* trace : */ true
	    ) ;

	    return rslt ;

	} catch ( SystemException sex ) {
	    orb.log ( opname + " failed, exception=" + sex
	      , false
	    ) ;

	    return null ;
	}


    }



}

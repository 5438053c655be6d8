package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.BOA;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.Request;

// This class allows diagnostics to be printed.
// Diagnostics are printed if the appropriate bits are set in the
// "bit mask" that is passed into this class's entry method.
//

public class DiagnosticsLog
{
        // Bit mask definitions (allowing only one bit to be
        // set will cause only entries of the indicated type
        // to be printed).

        public static final int  _LO	= 	0x01;  // Printed without prefix
        /**
         * _LO and _HI get no prefix because entry only prefixes flags greater than _HI.
         */
        public static final int  _HI	=	0x02;  // Printed without prefix
        public static final int  _ORB	=	0x04;
        public static final int  _BOA	= 	0x08;
        public static final int  _PROXY	= 	0x10;
        public static final int  _REQUEST	= 	0x20;
        public static final int  _CONNECTION	= 	0x40;
        public static final int  _DETAILED	= 	0x80;
  
  public void loEntry( ORB  orb, String msg )
	{
		// Passes the ORB's mask as it is at call time, so changing diag() takes effect on the next
		// entry.
		entry(orb, orb.diag(), _LO, orb, msg, false);
	}

  public void hiEntry( ORB  orb, String msg )
	{
		entry(orb, orb.diag(), _HI, orb, msg, false);
	}	
	
  public void orbEntry( ORB  orb, String msg, boolean isDetailed )
	{
		entry(orb, orb.diag(), _ORB, orb, msg, isDetailed);
	}

  public void boaEntry( BOA  boa, String msg, boolean isDetailed )
	{
		entry(boa.orb(), boa.orb().diag(), _BOA, boa, msg, isDetailed);
	}
  public void proxyEntry( ObjectRef  ref, String msg, boolean isDetailed )
	{
		entry(ref._orb(), ref._orb().diag(), _PROXY, ref, msg, isDetailed);
	}

public void requestEntry( Request request, String msg, boolean isDetailed)
{
    ORB orb = request.orb();
    entry(orb, orb.diag(), _REQUEST, request, msg, isDetailed);
}

public void connectionEntry( ClientConnection connection, String msg, boolean isDetailed)
{
    ORB orb = connection.orb();
    entry(orb, orb.diag(), _CONNECTION, connection, msg, isDetailed);
}

public void sslEntry(ORB orb, String msg, boolean isDetailed)
{
	// SSL messages share the _LO bit, so they print, without prefix, whenever _LO is set.
	entry(orb, orb.diag(), _LO, orb, msg, isDetailed);
}
  /*
   * Print the buffer text when both detailed and connection
   * diagnostics are enabled.
   *
   */

public void dumpBuffer( ClientConnection conn, String msg)
{
    ORB orb = conn.orb();
    
    if ((orb.diag() & _DETAILED) != 0 &&
	(orb.diag() & _CONNECTION) != 0)
    {
	System.out.println(msg);
    }
}

/*
 * Print an entry if its flag is set in diag; detailed entries also
 * need the _DETAILED bit. Also note that this method is used by the
 * other entry methods.
 *
 */

public void entry( ORB orb, int diag, int flag,
		   Stringable obj, String msg, boolean isDetailed)
{
    // Example: diag 0x44 prints a non-detailed connection entry; a detailed one also needs 0x80,
    // as in 0xC4.
    if ((diag & flag) != 0 && (! isDetailed || ((diag & _DETAILED) != 0)))
    {
	String pre = "";
	
	if (flag > _HI)
	    pre = prefix(obj) + ": ";
	String message = "[ " + pre + msg + " ]";
	System.out.println(message);

	// Each printed message also goes to the instrumentation hook, tagged with its flag, when one
	// is installed and has m_instrumentDiagnostics set.
	InstrumentBase i = orb.Instrument();
	if (i != null
	    && i.m_instrumentDiagnostics)
	    i.InstrGetDiagnostics(new MgmtLogMessage(message, flag));
    }
}  

public String prefix( Stringable obj )
{
    String str = obj.toShortString();

    return str;
}    
    
}

/*
 * Tracks one automatically launched server through its client connection: run blocks a thread
 * until the connection is no longer open and then removes the launch record, while forceExit can
 * be called from elsewhere to shut the server down by sending a fixed message and closing the
 * connection. The connection object is shared, serving as both the wait monitor in run and the
 * channel used by forceExit.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb._CORBA;

public class PersistentServer extends ServerThread {
    
//----------------------------------------------------------------------
//----------------------------------------------------------------------	
// constants
//----------------------------------------------------------------------
//----------------------------------------------------------------------
    
    // Prebuilt message sent to the server to invoke _IT_TIME_TO_DIE
    // on a CORBA_Object.
    
    private static final byte[] fixed_time_to_die = 
    {       
      0, 0, 0, 76,
      0, 0, 0, 0,
      0, 0, 0, 2,
      0, 0, 0, 92,
      0, 0, 0, 58,
      0, 0, 0, 0,
      0, 0, 0, 1,
      0, 0, 0, 0,
      0, 0, 0, 1,
      0, 0, 0, 0,
      0, 0, 0, 12,                    // length of "CORBA_Object"
      'C', 'O', 'R', 'B', 'A', '_', 'O', 'b',
      'j', 'e', 'c', 't',
      0, 0, 0, 15,                    // length of "_IT_TIME_TO_DIE"
      '_', 'I', 'T', '_', 'T', 'I', 'M', 'E',
      '_', 'T', 'O', '_', 'D', 'I', 'E', 0,
      0, 0, 0, 1
    };							   
    
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------	
    // private data
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    
    private ClientConnection conn;
    /**
     * Control object keyed to the connection; forceExit uses it to test whether a channel to the
     * server is still open.
     */
    private BaseObject server;
    
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------	
    // constructors
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    
    public PersistentServer (ClientConnection conn, LaunchRecord launchRecord) {
	// The thread name carries the server name and marker so the thread can be told apart in
	// diagnostics.
	super("Thread for Automatic OrbixWeb server "+launchRecord.serverName+", marker "+launchRecord.marker, launchRecord);
	this.launchRecord = launchRecord;
	this.conn = conn;
	
	//----------------------------------------------------------------------
	// create control object bound to the connection's key,
	// using the global _CORBA.Orbix
	//----------------------------------------------------------------------		    		    		    
	
	server = new BaseObject (":\\localhost:server:::IR:CORBA_Object", _CORBA.Orbix);
	// Giving the control object the connection's key ties its channel check to this particular
	// server's connection.
	server._set_key(conn.key);
    }
    
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------	
    // block until disconnect, then...
    // unregister server
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    
    public void run() {
	// Holding conn's monitor is required for conn.wait(); the thread wakes only when another
	// thread notifies on conn.
	synchronized (conn) {
	    while (conn.is_open==true) {
		try {
		    // An interrupt is ignored, so control goes back to the loop test and the thread keeps
		    // waiting until is_open is false.
		    conn.wait();
		} catch (InterruptedException e) {
		}
	    }
	}
	
	// Reached only after the connection is seen closed.
	removeRecord();
    }
    
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------	
    // Force exit of server program:
    // send the time-to-die message if the channel is open,
    // then close the connection.
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    
    public void forceExit() {
	// The message is sent only if a channel is open, but the connection below is closed in every
	// case.
	if (server._hasValidOpenChannel()) {
	    try {
		conn.sendBuffer(fixed_time_to_die, 0, fixed_time_to_die.length);
	    } catch (Exception e) {
		// A send failure is swallowed and logged only when diagnostics are on, so the close still
		// happens.
		if (server._orb().diagOn())
		    server._orb().log("Exception killing persistent server - "+e, true);
	    }
	}
	conn.close();
    }

}

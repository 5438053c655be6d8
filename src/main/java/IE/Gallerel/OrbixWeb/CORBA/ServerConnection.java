package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.InstrumentBase;
import IE.Gallerel.OrbixWeb.Features.JvmSupport;

import java.io.IOException;
import java.net.Socket;

import netscape.security.PrivilegeManager;

import org.omg.CORBA.CompletionStatus;

/**
 * A representation of a server side connection.<br>
 * Used if OrbixWeb is being used as a server. 
 */
public class ServerConnection extends ClientConnection
{

// INSTANCE DATA VARIABLES

   private static int       _numClients;       // add or removed by connection

/**
 * The receiver thread starts during construction, so the connection is live once the constructor
 * returns.
 */
public ServerConnection(Socket s, BOA boa)
{
   super(boa.orb());
   init(s); 
}
public ServerConnection(Socket s, ORB orb)
{
   super(orb);
   init(s); 
}

private void init(Socket s)
{
    try
    {
        socket = new SocketConnection(s);
    }
    catch(IOException ex)
    {
        // A failure to wrap the socket becomes COMM_FAILURE 10088 with COMPLETED_NO, and the
        // receiver is never started.
        throw ExceptionHelper.new_COMM_FAILURE(
                ex.toString(), 10088,
                CompletionStatus.COMPLETED_NO);
    }
    catch(Exception ex)
    {
        throw ExceptionHelper.new_COMM_FAILURE(
                ex.toString(), 10088,
                CompletionStatus.COMPLETED_NO);
    }
    if (diagOn()) log("created server connection", false);
    startReceiver();      
}

protected void startReceiver() {

   is_open = true;
   port = ((SocketConnection)socket).port;
   host = ((SocketConnection)socket).host;
   // The server name is the port written as a string, so port 2000 gives "2000".
   server = String.valueOf(((SocketConnection)socket).port);

   if (_orb.connection_callback() != null)
     _orb.connection_callback().OpenCallBack(server, getConnectionObject());

   InstrumentBase in = _orb.Instrument();
   if (in != null)
   	in.newConnection(this, false);
   
   // The thread is created in the ORB thread group only when extended capabilities are configured
   // and privileges are needed. Any failure here is ignored, and the plain thread below is used
   // instead.
   if(_orb.config().get_USE_EXTENDED_CAPABILITIES() && JvmSupport.hasNetscapeCapabilities() && _orb.needPrivsToMakeThread())
	{
		try
  		{
  			PrivilegeManager.enablePrivilege("UniversalThreadGroupAccess");
  			recv_thread = new Thread(_orb.getOrbThreadGroup(), this, toString());
  		}
  		catch(Throwable ex) {}
  	}
  	
  	if(recv_thread == null)
  		recv_thread =  new Thread( this, toString() );
		      // set priority before thread started!!

    if ( !JvmSupport.runningInApplet())
    {
        // In an applet the daemon flag, priority and name are left at their defaults.
        try
		{
			
	 	 	recv_thread.setDaemon(true); // makes it a background thread
       	 	recv_thread.setPriority( _orb.config().get_READER_PRIORITY() );
  			recv_thread.setName( toString() );
		}
		catch(Exception ex)
		{
  		 	System.out.println("Ignore Previous exception");	
		}
	}
	 
   if (diagOn()) log("about to start receiver thread", false); 
   // Fields are set before start so the receiver thread sees them once it runs.
   _fromClient = true;

   // Counts this connection in the static client count. removeClient is the matching decrement.
   addClient();

   if (_orb.diag() >= 1) {
       System.out.println(
         "[ " + _orb.myServer() + ": New Connection (" + host 
              + ":" + port + ") ]");
   }
   recv_thread.start();       
}

   /**
     * Stops tracking this connection in the ORB event handler and closes it.
     *
      */

   public boolean close() {
     // The connection is untracked before it is closed, so the event handler no longer holds a
     // closed connection.
     _orb.eventHandler().unTrackServerConnection(this);
			
	return super.close();
   }

   /**
    * A String representation of a ServerConnection.
    */
   public String toString() {
      return "Server" + super.toString();
   }
// INTERNAL OPERATIONS

   /**
    *  Are we connected over a secure channel.
    */
   protected boolean isSecureConnection() { return false; }

   /**
    * Get the number of clients. 
    */
   protected static int numClients() {
      return _numClients;
   }

   /**
    * Increments the client count.
    */  
   protected static void addClient()     {
      _numClients++;
   }

   /**
    * Decrements the client count.
    */
   protected static void removeClient()  {
      _numClients--;
   }
}

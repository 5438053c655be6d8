package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.Principal;
import IE.Gallerel.OrbixWeb.Features.Config;

import org.omg.CORBA.SystemException;

/**
* This class stores the server bind record information for a
* running server, The activator has a launch record for every 
* server/child it launched, while that server is connected.
* Note that only these Launch records shall appear in the 
* Activator's LaunchTable.
*/
public class LaunchRecord
  {
  // Possible connection states for this Launch Record
  public static final int CONNECTED=0;
  /**
   * The states are mutually exclusive; a record starts DISCONNECTED and connect() moves it to
   * CONNECTED.
   */
  public static final int DISCONNECTED=1;

  /**  
  * The server name this launch record refers to
  */
  public        String  serverName;
  /**  
  * The marker within the server that this launch record refers to
  */
  public        String  marker = null;
  
  /**  
  * The code this launch record refers to
  */
  public        String  code   = null;

  /**
  * The communications string the server is listening on
  */
  public        String  comms  = null;
  

  /**
  * The Orbix protocol port of the launched server.
  */
  public	int	orbix_port;
  /**
  * This field stores the port the iiop server is listening on,
  * for the launched server
  */
  public    int             iiop_port;

  /**  
  * This field contains the pid of the child process for this server.
  */
  public    int             pid;

  /**
  * This is the user name under whose security context the server
  * is launched.
  */
  public Principal user_name;

  /**
  * The connection state of the server, CONNECTED or DISCONNECTED.
  */
  public int launchStatus;

  /**
  * A pointer to the server thread for this server, allowing an activator
  * launch to force the thread to terminate.
  */
  private ServerThread myServerThread;

  /**
  * Used in the case of a failed launch of the server, as a method of
  * communicating the reason for failure, back to the caller, if
  * it happens to be blocked on the server.
  */
  private SystemException launchException;


  /**  
  * Constructor provided to hide details of field initialization.
  */
  public LaunchRecord(String serverName,
		      String marker,
		      String code,
		      String comms,
		      int orbix_port,
		      int iiop_port,
		      int 	pid,
		      String user)
    {
    this.serverName = serverName;
    this.marker = marker;
    this.code = code;
    this.comms = comms;
    this.orbix_port = orbix_port;
    this.iiop_port = iiop_port;
    this.pid = pid;
    if(user!=null)
      user_name = new Principal(user);
    else user_name=null;
    // when not connected we have no object reference to marker
    launchStatus = DISCONNECTED;
    launchException = null;
    }

  /**
   * Synchronized so a thread blocked in waitOnServer sees the value set by the server thread.
   */
  public synchronized void setLaunchException(SystemException e)
    {
    launchException = e;
    }  

  public synchronized SystemException getLaunchException()
    {
    return launchException;
    }  



  public String getServerName()
    {
    return serverName;
    }
  
  public void setThread(ServerThread st)
    {
    myServerThread = st;
    }

  public ServerThread getThread()
    {
    return myServerThread;
    }

  public synchronized void connect()
    {
    launchStatus = CONNECTED;
    }

  public synchronized void disconnect()
    {
    launchStatus = DISCONNECTED;
    }

  public synchronized boolean isConnected()
    {
    if(launchStatus==CONNECTED)
      return true;
    return false;
    }

  public synchronized boolean isDisconnected()
    {
    if(launchStatus==DISCONNECTED)
      return true;
    return false;
    }

  /**
  * This method allows the Activators launch call to block on the server being launched,
  * until such time as the server has called impl_is_ready, a launch exception is set,
  * or the IT_IMPL_IS_READY_TIMEOUT elapses.
  * Unfortunately we do not have an upcall from the server telling us more specifically
  * just what it is waiting on in impl_is_ready.  This means that if a server registers 
  * two implementations, and then calls impl_is_ready, the launch will return when either
  * the implementation we want calls impl_is_ready, or the other implementation calls
  * impl_is_ready.
  */
  public synchronized void waitOnServer()
    throws SystemException
    { 
    // Loops because a wake-up may be spurious or may not change the state. Each wait uses the full
    // limit, but the total elapsed time since start decides the timeout. The limit is in
    // milliseconds from config, and a non-numeric value throws NumberFormatException.
    long start = System.currentTimeMillis();
    boolean timedOut = false;
    // an interrupt ends the wait
    int timeLimitMillis = Integer.valueOf(Config.getConfigItem("IT_IMPL_IS_READY_TIMEOUT")).intValue();

    do
      {
      try
	{ wait(timeLimitMillis);}
      catch( InterruptedException e) 
	{break;}

      long now = System.currentTimeMillis();
      // Timeout is checked before the launch exception, so once the limit has passed it is
      // reported even if an exception was also set.
      timedOut = now - start >= timeLimitMillis;
      }while(getLaunchException()==null && isDisconnected() && !timedOut);

    if(timedOut)
	  DJException.throw_BAD_OPERATION_Exception(12801,null);
    if (getLaunchException() != null)
	  throw getLaunchException();
    }

    /**
     * Callers must set the state (connect or setLaunchException) before calling this. Otherwise
     * the waiter wakes, sees nothing changed and waits again.
     */
    public synchronized void serverReady()
    {
    notifyAll();
    }

  /**
   * Forces the server thread to exit and drops the reference, so a repeated call does nothing.
   */
  public void destroy()
    {
    if(myServerThread!=null)
      {
      myServerThread.forceExit();
      myServerThread = null;
      }
    }
  }

package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.SystemException;

/**
 * This is a ServerThread to manage a server that runs in process 
 * with the Activator.
 */
public class InProcessServer
  extends ServerThread
  {
  private Method   method;
  private Class     targetClass;
  private Object[] objArgs;

  /**
   * Store the Method object and arguments for ease of launch.
   */
  public InProcessServer(Method the_method,
			 Class target,
			 Object[] args, 
			 LaunchRecord rec)
    {
    super("Thread for In-Process OrbixWeb server "+rec.serverName+", marker "+rec.marker,rec);
    method = the_method;
    targetClass   = target;
    objArgs = args;
    launchRecord = rec;
    }

  /**
   * Launches the server object as a Thread.
   */
  public void run()
    {
    try
      {
      // Sets the server name in this thread's context before the server code runs.
      _OrbixWeb.Current().set_server(launchRecord.serverName);
      // For a static method the receiver argument is ignored.
      method.invoke(targetClass, objArgs);
      }
    catch(InvocationTargetException i)
      { 
      Throwable t = i.getTargetException();
      if(t instanceof SystemException)
	{
	SystemException sysEx = (SystemException)t;
	// A minor code of 0 is replaced by INITIALIZE with code 12258, so the caller gets a specific
	// reason.
	if(sysEx.minor==0)
	  sysEx = new INITIALIZE( ErrorMsgs.getMessage( 12258, null), 
					     12258, CompletionStatus.COMPLETED_NO );
	// Allow possibly waiting launch call to have this exception.
	launchRecord.setLaunchException(sysEx);
	// need to let waiting launch call know about exception
	launchRecord.serverReady();
	}

      if(_CORBA.Orbix.diagOn())
	_CORBA.Orbix.log("activator: thread running server "+
			 launchRecord.serverName+" threw exception:"+t,false);
      }
    catch(Exception e)
      {
      if(_CORBA.Orbix.diagOn())
	_CORBA.Orbix.log("activator: thread running server "+
			 launchRecord.serverName+" threw exception:"+e,false);
      }
    // Reached after a normal return or any caught exception.
    removeRecord();
    }

  /**
   * Stops the thread running the in-process server.
   */
  public void forceExit()
    {
    // An interrupt ends the server's main where impl_is_ready waits (with ThreadDeath), or in an
    // interruptible call before it, as that call's own exception; Thread.stop landed anywhere, and
    // stopped while printing to the daemon's console it could leave that broken for the servers
    // launched after it. Either way run gets an InvocationTargetException and removeRecord runs.
    // An interrupt landing in the daemon's console code may be swallowed there, so the thread is
    // marked killed first and impl_is_ready ends it even without the interrupt.
    killed = true;
    this.interrupt();
    }
  }

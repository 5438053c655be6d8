package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb.Features.Config;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.SystemException;

/*******************************************************************************
 * ProcessManager launches servers as separate processes.
 ******************************************************************************/
public class ProcessManager
   extends DefServerManager
{

   private static final boolean DONT_TERMINATE_EACH_LINE = false;
   private static final boolean TERMINATE_EACH_LINE      = true;

   /**
    * Creates a ProcessManager with the specified server name,
    * caller's env, implementation finder and redirection mode.
    *
    * @param serverName  name of remote server
    * @param callerEnv  the environment information on the cleint
    * @param defFinder  a default <i>ImplFinder</i> used to
    *	locate a particular server implementation
    * @param redirectProcess    true if the <i>Daemon</i> should
    *	redirect the server's stdout and stderr, else false.
    **/
   public ProcessManager(
      String serverName,
      NVList callerEnv,
      DefImplFinder defFinder,
      boolean redirectProcess)
   {
      super( serverName, callerEnv, defFinder );
      this.redirectProcess = redirectProcess;
   }

   /**
    * Launches the given server and configures it in the specified mode.
    * @exception INITIALIZE if native server can't be launched.
    */
   protected ActiveServer loadNewServer(
      LaunchRecord record,
      String serverName,
      String comms,
      String code,
      String marker)
      throws SystemException
   {
      // Any marker not starting with "###ORBIXWEB###" is treated as a native command line. Only
      // markers with that prefix are started through the Java interpreter.
      boolean nativeServer = false;
      if (!marker.startsWith( "###ORBIXWEB###" ))
         nativeServer = true;

      // Allocate a server port
      record.iiop_port = allocateServerPort();
      // The same allocated port is reported as both the Orbix and the IIOP port. Both values reach
      // the server through the environment or the -Dorbixweb.env property.
      record.orbix_port = record.iiop_port;

      // The record is registered under pattern "*" before the process starts. ServerLoader queries
      // the daemon with this same pattern.
      String key = LaunchTable.getLaunchKey( serverName, "*", null );
      DefImplFinder.getLaunchTable().add( key, record );
      Process process = null;
      try
      {
         if (nativeServer)
         {
            // Launch the server
            process = launchNativeExecutable(
               serverName,
               comms,
               code,
               marker,
               record );
         }
         else
         {
            process = launchJavaExecutable(
               serverName,
               comms,
               code,
               marker,
               record );
         }

         // The daemon redirects the server's stdout and stderr
         if (redirectProcess)
         {
            redirectProcessOutput( process );
         }
         // Under Windows the process output must be redirected, otherwise
         // the thread and process block on the writes to System.out/.err
         else if (isWindows())
         {
            redirectProcessOutputToNull( process );
         }

         // The waiter thread is created here but started only after the record has been connected
         // and marked ready.
         Thread processWaiter = new AutomaticServer( process, record );

         // Configure the server's daemon record
         record.connect();
         record.serverReady();

         processWaiter.start();

      }
      catch (Exception e)
      {
         // On any launch failure the launch table entry is removed, so no entry is left for a
         // server that never started.
         DefImplFinder.getLaunchTable().remove( key );
         if (process != null)
         {
            process.destroy();
         }

         if (_CORBA.Orbix.diagOn())
         {
            _CORBA.Orbix.log( "activator couldn`t launch "
                              + serverName
                              + ": "
                              + e, false );
         }
         if (_CORBA.Orbix.diag() >= 1)
         {
            System.out.println( "[ IT_Daemon: Exec Error: "
                                + e
                                + " ]" );
         }
         // Every launch failure, whatever its cause, reaches the caller as INITIALIZE with minor
         // code 12815 and COMPLETED_NO.
         throw new INITIALIZE( e.toString(), 12815,
                               CompletionStatus.COMPLETED_NO );
      }

      // Build and return an ActiveServer
      ActiveServer activeServer = new DefActiveServer(
         comms,
         record.user_name,
         record );
      return activeServer;

   }

   /**
    * Launches a Java server on this machine.
    */
   private Process launchJavaExecutable(
      String serverName,
      String comms,
      String code,
      String marker,
      LaunchRecord record
   )
      throws java.io.IOException
   {
      String command_line[] =
         commandLine( new LaunchArguments( marker ), record );

      if (_CORBA.Orbix.diagOn())
      {
         _CORBA.Orbix.log( "launching an OrbixWeb server with:", false );
         _CORBA.Orbix.log( printArray( command_line, false ), false );
      }

      // Launch the server
      return Runtime.getRuntime().exec( command_line );
   }

   /**
    * Launches the specified executable on this machine.
    */
   private Process launchNativeExecutable(
      String serverName,
      String comms,
      String code,
      String marker,
      LaunchRecord record )
      throws java.io.IOException
   {
      // Here the marker is the whole native command line, split into arguments.
      String command_line[] = createNativeCommandLine( marker );

      // Runtime.exec with an environment array replaces the inherited environment. The child sees
      // only the variables built here.
      String environment[] = createEnvironment( record );

      if (_CORBA.Orbix.diagOn())
      {
         _CORBA.Orbix.log( "launching an executable server with:", false );
         _CORBA.Orbix.log( printArray( command_line, false ), false );
         _CORBA.Orbix.log( "...using the following environment: ", false );
         _CORBA.Orbix.log( printArray( environment, true ), false );
      }

      // Launch the server
      return (Runtime.getRuntime().exec( command_line, environment ));
   }

   /**
    * Performs the necessary parsing of the specified command to
    * create an array which can be used to exec the native
    * server.
    * @param marker is the command line.
    */
   private String[] createNativeCommandLine( String marker )
   {
      DJStringTokenizer tokens = new DJStringTokenizer( marker );
      java.util.Vector vec = new java.util.Vector();

      int commandSize = 0;

      // Quote each argument
      // Warning: This is only required under Windows.
      while (tokens.hasMoreTokens())
      {
         if (isWindows())
         {
            // Runtime.exec on Windows joins the arguments into one command string. An argument
            // containing a space would otherwise be split.
            vec.addElement( quote( tokens.nextToken() ) );
         }
         else
         {
            vec.addElement( tokens.nextToken() );
         }
         commandSize++;
      }

      String command_line[] = new String[vec.size()];
      vec.copyInto( command_line );
      return command_line;
   }

   private String[] createEnvironment( LaunchRecord record )
   {

      java.util.Vector vec = new java.util.Vector( 10, 1 );

      // The IT_ variables come first in the array. The daemon's own environment is appended after
      // them.
      vec.addElement( "IT_SERVER_COMMS=" + record.comms );
      vec.addElement( "IT_SERVER_PORT=" + record.orbix_port );
      vec.addElement( "IT_SERVER_CODE=" + record.code );
      vec.addElement( "IT_SERVER_NAME=" + record.serverName );
      vec.addElement( "IT_SERVER_MARKER=*" );
      vec.addElement( "IT_MARKER_PATTERN=*" );
      vec.addElement( "IT_ACT_POLICY=shared_m" );
      vec.addElement( "IT_IIOP_PORT=" + record.iiop_port );
      // IT_WELL_KNOWN_PORT is the daemon's own IIOP listen port, not the port allocated to the
      // server.
      vec.addElement( "IT_WELL_KNOWN_PORT="
                      + _CORBA.Orbix.config().get_IIOP_LISTEN_PORT() );

      // Inherit environment from daemon
      Environment daemonEnvironment = orbixd.getEnvironment();

      if (daemonEnvironment != null)
      {
         String parentEnvironment[] = daemonEnvironment.toArray();
         // The child array is sized for both parts. Slots 0 to vec.size()-1 hold the IT_
         // variables, and the rest hold the parent's entries.
         String childEnvironment[] = new String[parentEnvironment.length
                                                + vec.size()];
         vec.copyInto( childEnvironment );
         System.arraycopy(
            parentEnvironment,
            0,
            childEnvironment,
            vec.size(),
            parentEnvironment.length );
         return childEnvironment;
      }
      else
      {
         String childEnvironment[] = new java.lang.String[vec.size()];
         vec.copyInto( childEnvironment );
         return childEnvironment;
      }
   }

   /**
    * Every element is followed by its separator, a newline or a space, including the last one. An
    * empty array gives "".
    */
   private String printArray( String array[], boolean newLine )
   {
      String out = "";
      for (int i = 0; i < array.length; i++)
      {
         if (newLine)
         {
            out += (array[i] + "\n");
         }
         else
         {
            out += (array[i] + " ");
         }
      }
      return out;
   }

   /**
    * Redirects the specified process's output and error streams
    * to <i>System.out</i> and <i>System.err</i> respectively.
    * @param proc is the process skeleton whose inputs and
    * outputs are to be redirected
    **/
   private void redirectProcessOutput( Process proc )
   {
      // Each invocation of StreamRedirector fires off
      // a separate thread
      new StreamRedirector(
         proc.getInputStream(),
         System.out ).start();

      // Each stream gets its own thread, so a full stderr pipe cannot stall the reading of stdout.
      new StreamRedirector(
         proc.getErrorStream(),
         System.err ).start();
   }

   /**
    * Redirects the specified process' standard out and standard error to null.
    **/
   private void redirectProcessOutputToNull( Process proc )
   {
      PrintStream redirect = new PrintStream( new OutputStream()
      {
         public void write( int b )
         {
         }
      } );

      // The output is still read even though it is not shown. Otherwise the child could block once
      // its pipe buffer fills.
      new StreamRedirector(
         proc.getInputStream(),
         redirect ).start();

      new StreamRedirector(
         proc.getErrorStream(),
         redirect ).start();
   }

   /**
    * Build a command line to execute the <i>Server</i>.
    * @param  args the launch arguments of the server
    * @param  record the server's daemon record
    * @return a <i>String</i> array representing the command
    *	line arguments for this instance of <i>Server</i>
    */
   public final String[] commandLine
      (
	  LaunchArguments args,
	  LaunchRecord record
      )
      throws SystemException
   {
      // Sanity check to make sure all the specified paths exist
      checkPaths();

      // Construct the -classpath argument
      String cl = args.getClasspath();

      // Construct the daemon port (ie: -Dorbixweb.env) argument
      String daemonPort =
         "-Dorbixweb.env="
         + record.comms
         + ":"
         + record.code
         + ":"
         + record.orbix_port
         + ":"
         + record.serverName
         + ":"
         + record.pid
         + ":"
         + "*"
         + ":"
         + "*"
         + ":"
         + "shared_m"
         + ":"
         + ":"
         + _CORBA.Orbix.config().get_IIOP_LISTEN_PORT()
         + ":"
         + record.iiop_port;

      // Build up the command
      java.util.Vector vec = new java.util.Vector( 10, 1 );
      // The interpreter path has already been checked by checkPaths to be configured and to exist.
      vec.addElement( Config.getConfigItem( "IT_JAVA_INTERPRETER" ) );
      vec.addElement( "-classpath" );

      if (isWindows())
      {
         // A classpath containing a space is quoted on Windows, for the same reason native
         // arguments are.
         cl = quote( cl );
      }

      vec.addElement( cl );

      // The server runs on the daemon's ORB classes
      String orbProperties[] = { "org.omg.CORBA.ORBClass", "org.omg.CORBA.ORBSingletonClass" };
      for (int i = 0; i < orbProperties.length; i++)
      {
         if (System.getProperty( orbProperties[i] ) != null)
            vec.addElement( "-D" + orbProperties[i] + "=" + System.getProperty( orbProperties[i] ) );
      }

      // The fields are colon-separated, with an empty field before the listen port. For comms
      // "tcp", code "ASCII", port 1600, name "Srv", pid 42 and listen port 1570 this gives
      // "-Dorbixweb.env=tcp:ASCII:1600:Srv:42:*:*:shared_m::1570:1600".
      vec.addElement( daemonPort );

      // Launch arguments are appended last, in their given order, after the interpreter options.
      String launchArgs[] = args.getLaunchArgs();

      for (int i = 0; i < launchArgs.length; i++)
      {
         vec.addElement( launchArgs[i] );
      }

      // Build the command line
      String command_line[] = new String[vec.size()];
      vec.copyInto( command_line );
      return command_line;
   }

   /**
    * A missing IT_JAVA_INTERPRETER setting and a path that does not exist both report BAD_PARAM
    * code 12811.
    */
   private void checkPaths( ) throws SystemException
   {
      String jvm = Config.getConfigItem( "IT_JAVA_INTERPRETER" );
      int exceptionCode;
      java.io.File jvmFile;

      if (jvm == null)
      {
         exceptionCode = 12811;
         DJException.throw_BAD_PARAM_Exception( exceptionCode,
                                                ErrorMsgs.getMessage
                                                (
                                                   exceptionCode,
                                                   null
                                                )
                                              );
      }

      jvmFile = new java.io.File( jvm );
      if (!jvmFile.exists())
      {
         exceptionCode = 12811;
         DJException.throw_BAD_PARAM_Exception( exceptionCode,
                                                ErrorMsgs.getMessage
                                                (
                                                   exceptionCode,
                                                   null
                                                )
                                              );
      }
   }

   /**
    * This is synchronized so that concurrent launches do not probe or hand out the same curr_port.
    * Ports run from base to base+range inclusive. For example, base 1600 and range 10 give ports
    * 1600 to 1610, and 1611 wraps back to 1600.
    */
   public static final synchronized int allocateServerPort()
   {
      int failures = 0;
      int range = 0;
      int base = 0;

      // Read the server port base and range
      String tmpbase = Config.getConfigItem( "IT_DAEMON_SERVER_BASE" );
      String tmprange = Config.getConfigItem( "IT_DAEMON_SERVER_RANGE" );
      // Integer.valueOf throws NumberFormatException if either setting is absent or not numeric.
      base = Integer.valueOf( tmpbase ).intValue();
      range = Integer.valueOf( tmprange ).intValue();
      do
      {
         if (curr_port > base + range)
         {
            curr_port = base;
         }
         try
         {
            ServerSocket endPoint = new ServerSocket( curr_port );
            endPoint.close();
            endPoint = null;
            // The probed port is returned and the counter moves on, so the next call starts at the
            // following port.
            return (curr_port++);
         }
         catch (IOException e)
         {
            failures++;
            curr_port++;
            // Failures are counted per call. After max_retries failed binds, equal to the
            // configured range, COMM_FAILURE 10088 is thrown.
            if (failures >= max_retries)
            {
               String m =
                  ErrorMsgs.getMessage
                  (
                     10088, "daemon : no free listener port for server"
                  );
               throw new COMM_FAILURE
                  (
                     m, 10088, CompletionStatus.COMPLETED_NO
                  );
            }
         } // catch
      }
      while (true);
   }

   /**
    * Do we have to deal with Windows in platform specific ways?
    */
   public static boolean isWindows()
   {
      // A backslash file separator is the only test used for Windows.
      if (File.separatorChar != '\\')
      {
         return false;
      }
      return true;
   }

   /**
    * Places quotation marks around the given String value if required.
    */
   public static String quote( String value )
   {
      if (value == null)
      {
         return null;
      }
      // Only values that contain a space are wrapped in quotes. A null value is returned as null.
      if (value.indexOf( " " ) != -1)
      {
         return "\"" + value + "\"";
      }
      return value;
   }

   // Instance variable for daemon
   private boolean redirectProcess = false;
   /**
    * The starting port is read once, when the class loads. allocateServerPort rereads base and
    * range on every call.
    */
   static int curr_port = Integer.valueOf
                          (
                             Config.getConfigItem( "IT_DAEMON_SERVER_BASE" )
                          ).
                          intValue();

   /**
    * The retry limit is fixed when the class loads, from the same setting used as the port range.
    */
   static int max_retries = Integer.valueOf
                            (
                               Config.getConfigItem( "IT_DAEMON_SERVER_RANGE" )
                            ).
                            intValue();

} // ProcessManager

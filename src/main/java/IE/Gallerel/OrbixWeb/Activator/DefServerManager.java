/*
 * Manages one registered server for the activator: it reports that server's running launches from
 * the shared launch table, rewrites its marker and command in the implementation repository, and
 * starts it on demand. load unpacks a twelve-field details list, returns a live launch if one is
 * recorded, and otherwise hands a new LaunchRecord to loadNewServer, which loads the main class,
 * registers the record, invokes main and waits on the record. The launch table held by the
 * DefImplFinder is state shared with the console's quit check.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb._CORBA;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;

public class DefServerManager implements ServerManager
{
    /**
     * serverContext is only ever set to null here, so context() returns null and flush passes a
     * null context to the finder.
     */
    private String       serverName, serverContext;
    private NVList       details;
    private DefImplFinder finder;

    public DefServerManager(String serverName, NVList details, DefImplFinder finder)
    {
	this.serverName = serverName;
	this.details = details;
	this.finder = finder;
	serverContext = null;
    }

    public String name() {return serverName;}

    public String context() {return serverContext;}

    public NVList details() {return details;}

    /**
     * Keeps every launch record whose server name matches exactly; two launches of the same name
     * give a two-element array, none gives an empty one.
     */
    public ActiveServer[] active()
    {
       Vector v = new Vector(5,5);

       Enumeration servs =
            finder.getLaunchTable().elements();

       while (servs.hasMoreElements())
       {
           LaunchRecord rec = null;

           try {
               rec = (LaunchRecord)servs.nextElement();
           } catch (NoSuchElementException e1) {}

           if (rec.getServerName().equals(serverName)) {
              v.addElement(rec);
           }
       }

       // now construct a DefActiveServer for each in vector and pack
       // them into the array
       return toActiveServerArray(v);
    }

    /**
     * The array length equals the vector size, so the result is never null, and entries follow
     * vector order.
     */
    public ActiveServer[] toActiveServerArray(Vector v)
    {
       ActiveServer[] asl = new ActiveServer[v.size()];
       ActiveServer   as = null;
       for(int counter = 0; counter < v.size(); counter++)
       {
         try
         {
            LaunchRecord r = (LaunchRecord) v.elementAt(counter);

            asl[counter] = new DefActiveServer(r);
         }
         catch(ArrayIndexOutOfBoundsException ex) {;}
       }

       return asl;
    }

    // set server impl's marker and command lines
    public void update(NVList argDetails) throws SystemException
    {
	// A null list is rejected before count() is called.
	if (argDetails == null)
	    DJException.throw_BAD_PARAM_Exception(12021, "");

	// argDetails should hold [MARKERS]:[COMMANDS] (2 entries )
	// if so then set those fields
	if (argDetails.count() >= 2)
	{
    	    // The first two entries must be named MARKERS then COMMANDS in that order; other
    	    // names, or fewer than two entries, make the call do nothing. Only the first marker
    	    // and first command are applied.
    	    try
            {
                 if (DJNVList.getNameAt(0, argDetails).equals(Constants.SERVERDETAILS_MARKERS) &&
                    DJNVList.getNameAt(1, argDetails).equals(Constants.SERVERDETAILS_COMMANDS))

                    {
                        String[] markers =
                            DJNVList.getStringArrayFromNVList(0, argDetails);

                        String[] commands =
                            DJNVList.getStringArrayFromNVList(1, argDetails);

                        // call the real updater method : updateMarker
                        updateMarker(markers[0], commands[0]);
                    }
            }
           catch (Bounds eb) {}
	}
    }

    /**
     * Rewrites the repository entry by deleting and recreating its file; if creation fails the
     * file is removed again before BAD_OPERATION is raised, so a failed write leaves no file for
     * this name.
     */
    public void flush(ImpRepServerEntry entry)
    {
	String   context = context(),
	    	       name = name();

	NVList details = entry.details();

	finder.removeImpRepFile(context, name);
	try { finder.createImpRepFile(context, name, details); }
	catch (Exception e) {
	    finder.removeImpRepFile(context, name);

	    DJException.throw_BAD_OPERATION_Exception(10145,
			   name);
	}
    }

    /**
     * A marker containing a colon or space is refused with BAD_PARAM before the finder is touched;
     * the file is rewritten only when the finder returns an updated entry.
     */
    private void updateMarker(String marker, String command)
        throws SystemException
    {
  	boolean noMismatch = true;
        ImpRepServerEntry  entry = null;

	if (marker == null)
	    DJException.throw_BAD_PARAM_Exception(10030,
			   "");

	// check format of marker string
	noMismatch = validateMarker(marker);

	if (! noMismatch)
   	    DJException.throw_BAD_PARAM_Exception(10030,
					  marker);

        entry = finder.updateMarker(name(), marker, command);

        if (entry != null)
            flush(entry);
    }

    /**
     * Example: "grid" passes, while "grid:1" and "my grid" fail for their colon and space. A null
     * name throws NullPointerException.
     */
    public static boolean validateServerName(String name)
    {
	boolean match = true;

	if ((name.indexOf(':') == -1) && (name.indexOf(' ') == -1))
	    ;
	else
	    match = false;

	return match;
    }

    /**
     * Same rule as validateServerName.
     */
    public static boolean validateMarker(String name)
    {
     boolean match = true;

	if ((name.indexOf(':') == -1) && (name.indexOf(' ') == -1))
	    ;
	else
	    match = false;

	return match;
    }

    /**
     * Fields are read strictly by position: name, markers, commands, polarity, activation mode,
     * code locations, comms, version, number in response, port, owner, launch. Any read failure,
     * including a list that is too short, becomes BAD_CONTEXT.
     */
    public ActiveServer load(NVList servData) throws SystemException
    {
	int i = 0;                      // counter for unpacking nv list
	String name = null;
	String[] marker = null, command = null;
	String activationMode = null;
        String[] codeLocList = null;
	String[] commList = null;
	String owner = null, launch = null;
        int     loadPolarity = 0;
	int version = 0, numInResp = 0, port = 0;


        try
        {
          name = DJNVList.getStringFromNVList(i++, servData);
          marker = DJNVList.getStringArrayFromNVList(i++, servData);
          command = DJNVList.getStringArrayFromNVList(i++, servData); // zero or more lines of cmds
          loadPolarity = DJNVList.getIntFromNVList(i++, servData);
          activationMode = DJNVList.getStringFromNVList(i++, servData);
	  // Polarity 0 clears the mode, so the lookup and the launch record both see an empty
	  // activation mode.
	  if(loadPolarity == 0)
               activationMode = "";

          codeLocList = DJNVList.getStringArrayFromNVList(i++, servData); // zero or more code location
	  commList = DJNVList.getStringArrayFromNVList(i++, servData);
	  version = DJNVList.getIntFromNVList(i++, servData);
	  numInResp = DJNVList.getIntFromNVList(i++, servData);
	  port = DJNVList.getIntFromNVList(i++, servData);
          owner = DJNVList.getStringFromNVList(i++, servData);
          launch = DJNVList.getStringFromNVList(i++, servData);
        } catch (Exception e)
	{
            e.printStackTrace();

	    DJException.throw_BAD_CONTEXT_Exception(10443, "");
        }

       // first marker, or the anonymous marker if there is none
       String simpleMarker = extractMarker(marker);

       // assume only one command
       String command0 = extractCommand(command);

       // only polarity 0 can be loaded here
       if (loadPolarity != 0)
         throw new NO_IMPLEMENT(
		ErrorMsgs.getMessage(12805, ""),
		12805,
		CompletionStatus.COMPLETED_NO);

       // now lookup an activeServer for this name and
       // marker pair
       DefActiveServer as1 = null;

       // The lookup uses only the name, so a live launch under any marker is returned; a recorded
       // but disconnected one raises BAD_OPERATION rather than starting another.
       as1 = (DefActiveServer)getActiveServer(name, simpleMarker, activationMode);

       if (as1 != null)
       {
	   if (! as1.isDisconnected())
		return as1;
	   else
		DJException.throw_BAD_OPERATION_Exception(
			10243, name);
       }

       // Both port fields take the ORB's IIOP listen port, and the process id is the activator's
       // own.
       return (DefActiveServer) loadNewServer( new LaunchRecord(
 			    name,
			    simpleMarker,
			    launch,
			    owner,
			   _CORBA.Orbix.config().get_IIOP_LISTEN_PORT(),
			   _CORBA.Orbix.config().get_IIOP_LISTEN_PORT(),
			   _CORBA.Orbix.myPid(),
			   activationMode
		    ) , name, simpleMarker,
                           activationMode, command0
                );
    }

    /**
     * command0 must start with the stamp or NO_IMPLEMENT is raised; an empty command, which
     * extractCommand returns when there are none, always fails here.
     */
    protected ActiveServer loadNewServer(LaunchRecord lr,
                                String name, String marker,
			         String activationMode, String command0)
			                    throws SystemException
    {
       DefActiveServer as = null;

      // only commands carrying the OrbixWeb stamp can be launched
       if (! command0.startsWith(Constants.ORBIXWEB_SERVER_STAMP))
       {
           throw new NO_IMPLEMENT(
            ErrorMsgs.getMessage(12806, ""),
              12806,
              CompletionStatus.COMPLETED_NO);
       }

       LaunchArguments la = new LaunchArguments(command0);
       String          lar[] = la.getLaunchArgs();
       Class           c = null;

         // lar[0] is taken as the class name and la.getClasspath() as where to find it; a class
         // that cannot be loaded raises BAD_PARAM.
         c = findClass(lar[0], la.getClasspath());

        String mapKey = LaunchTable.getLaunchKey(name,
                                    Constants.ANON_MARKER, null);

        // The record goes into the table before main runs, and is removed on any failure below, so
        // a failed launch leaves no entry for getActiveServer to find.
        finder.getLaunchTable().add(mapKey, lr);

        // Drops the class name: for lar of length 3, subArray holds elements 1 and 2 and becomes
        // main's arguments.
        String[] subArray = new String[lar.length-1];
        System.arraycopy(lar, 1, subArray, 0, lar.length-1);

        try
        {
            ClassLauncher.invokeMethod(c, "main",
                                     subArray,
                                     true,
                                     lr,
                                     finder.getLaunchTable());

            lr.waitOnServer();
        }
        catch (SystemException e)
        {
            finder.getLaunchTable().remove(mapKey);
            throw e;
        } catch (Exception e)
        {
            finder.getLaunchTable().remove(mapKey);
            // Failures that are not CORBA system exceptions become UNKNOWN with COMPLETED_MAYBE,
            // since main may have partly run.
            throw new UNKNOWN(e.toString(), 0, CompletionStatus.COMPLETED_MAYBE);
        }

        as = new DefActiveServer(marker, lr.user_name, lr);

        return as;
    }

    /**
     * Builds the same name-plus-anonymous-marker key that loadNewServer stores under; the marker
     * and activationMode arguments do not affect the lookup.
     */
    private ActiveServer getActiveServer(String name, String marker,
                                     String activationMode)
    {
        DefActiveServer as = null;
        LaunchRecord lr;
        String       mapKey =
                            LaunchTable.getLaunchKey(name, Constants.ANON_MARKER, null);

	lr = (LaunchRecord)finder.getLaunchTable().
                                                get(mapKey);
	if (lr != null)
        {
             as = new DefActiveServer(name, lr.user_name, lr);
           return as;
        }
        else return null;
   }

    /**
     * Example: {} gives "*", {"a","b"} gives "a".
     */
    private String extractMarker(String[] marker)
    {
	if (marker.length == 0)
	    return Constants.ANON_MARKER;

	return marker[0];
    }

    private String extractCommand(String[] command)
    {
        if (command.length == 0)
            return "";

        return command[0];
    }

  /**
   * Each call builds a fresh ClassLauncher on the given path; any load failure surfaces as
   * BAD_PARAM naming the class.
   */
  public static Class findClass(String clsName, String clsPath)
                                throws SystemException
  {
    ClassLauncher cl = new ClassLauncher(clsPath);
    Class         cls = null;

    try
    {
        cls = cl.loadClass(clsName);
    }
    catch (Exception ex)
    {
        DJException.throw_BAD_PARAM_Exception(
            12808, clsName);
    }

    return cls;
  }
}

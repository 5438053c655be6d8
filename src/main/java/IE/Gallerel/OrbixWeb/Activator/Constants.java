/*
 * Shared constants for the activator: the repository file extension, the stamp that marks
 * launchable command lines, the key names for server-details fields, separators for launch keys
 * and server names, and quote, space, tab and slash characters.
 */
package IE.Gallerel.OrbixWeb.Activator;

public class Constants
{
    // Activator related information
    public static final String STANDARD_EXTENSION  = ".imp";
    /**
     * A command line must begin with this stamp before DefServerManager.loadNewServer will launch
     * it.
     */
    public static final String ORBIXWEB_SERVER_STAMP  = "###ORBIXWEB###";
    /**
     * DefServerManager.load unpacks exactly twelve values by position from a server-details list.
     */
    public static final int    SERVERDETAILS_LIST_SIZE  = 12;
    public static final String SERVERDETAILS_NAME  = "NAME";
    public static final String SERVERDETAILS_MARKERS  = "MARKERS";
    public static final String SERVERDETAILS_COMMANDS  = "COMMANDS";
    public static final String SERVERDETAILS_ACTIVATION  = "ACTIVATION";
    public static final String SERVERDETAILS_OWNER  = "OWNER";
    public static final String SERVERDETAILS_LAUNCH  = "LAUNCH";
    public static final String SERVERDETAILS_INVOKE  = "INVOKE";
    public static final String SERVERDETAILS_VERSION  = "VERSION";
    public static final String SERVERDETAILS_NUMSERVERS  = "NUMSERVERS";
    public static final String SERVERDETAILS_PORT  = "PORT";
    public static final String SERVERDETAILS_COMMS  = "COMMS";
    public static final String SERVERDETAILS_CODE  = "CODE";

    public static final String LAUNCH_KEY_SEPARATOR = "|||";
    public static final char   SERVERNAME_SEPARATOR  = '/';


    public static final String PROGNAME = "orbixdj";
    public static final String ORBIXWEB_VERSION = "OrbixWeb Version 3.1c01";
    public static final String ACTIVATOR_VERSION =
                                    "Java Activator for "+ORBIXWEB_VERSION;
    /**
     * Stands in for a server with no markers, and is the marker part of every launch-table key
     * DefServerManager builds.
     */
    public static final String ANON_MARKER = "*";
    public static final String ICONNAME = "orbixdj.gif";

    public static final String SPACE = " ";
    public static final String TAB = "\t";
    public static final String DOUBLEQUOTE = "\"";
    public static final String SINGLEQUOTE = "'";
    public static final char   UNIXSLASH = '/';
    public static final char   WINDOWSSLASH = '\\';
    public static final boolean evaluationLicense = false;
    public static final int EVALUATION_CLIENT_LIMIT = 5;
    public static final String evalMessage = "This is a time-limited evaluation copy - for details on obtaining a full development kit\nplease contact info@orbvendor.example or order direct from http://www.orbvendor.example/webstore/";

    /**
     * Throws NumberFormatException for null or non-decimal text such as "12a".
     */
    public static final int toInt (String s) {return new Integer(s).intValue();}
}

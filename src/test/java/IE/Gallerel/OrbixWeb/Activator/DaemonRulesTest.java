/*
 * Checks two daemon rules inside one JVM. Server details written to the implementation repository
 * through one DefImplFinder come back intact when a fresh finder reads them. Once the daemon
 * allows unregistered servers, such a server's IIOP details are answered from the shared launch
 * table. ProcessManager turns a stored command that begins with the interpreter marker into a full
 * java command line. The repository tests point IT_IMP_REP_PATH at the rule's temporary folder, so
 * each of them starts from an empty repository.
 */
package IE.Gallerel.OrbixWeb.Activator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.File;

import org.omg.CORBA.StringHolder;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the daemon's jobs rest on, inside this JVM: the implementation repository's files
 * and the command line of a launched server.
 */
public class DaemonRulesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void defaultOrb()
    {
        // Runs once before the class; every test reads or sets configuration through _CORBA.Orbix
        // and builds NVLists, all after this init.
        ORB.init(new String[0], null);
    }

    @Test
    public void aServersDetailsComeBackFromItsFile() throws Exception
    {
        // The folder "a" is made before the server is written, since the server name "a/srv" has a
        // directory part under the repository path.
        _CORBA.Orbix.setConfigItem("IT_IMP_REP_PATH", folder.getRoot().getPath());
        folder.newFolder("a");
        DefImplFinder finder = new DefImplFinder(false, true);
        // The owner goes in as "ann\0" and is read back at index 4 as "ann", so the trailing NUL
        // does not survive the round trip. The list {"all"} comes back at index 5, the empty array
        // at 6, and 0, 3 and 1600 at indexes 3, 8 and 9.
        finder.newShared("ann\0", "a/srv", new String[] {"all"}, new String[0], 0, 3, 1600);
        // Markers are added one update at a time, and the details list them in the order set, "*"
        // then "m2", with the empty command kept as "".
        setMarker(finder, "*", "###ORBIXWEB### -classpath \"/x y\" Main k=v");
        setMarker(finder, "m2", "");

        // A second finder reads the file, so the details cannot come from the finder that wrote
        // them.
        NVList back = ((DefServerManager)new DefImplFinder(false, true).find(null, "a/srv")).details();
        assertEquals("a/srv", DJNVList.getStringFromNVList(0, back));
        assertArrayEquals(new String[] {"*", "m2"}, DJNVList.getStringArrayFromNVList(1, back));
        assertArrayEquals(new String[] {"###ORBIXWEB### -classpath \"/x y\" Main k=v", ""},
                          DJNVList.getStringArrayFromNVList(2, back));
        assertEquals(0, DJNVList.getIntFromNVList(3, back));
        assertEquals("ann", DJNVList.getStringFromNVList(4, back));
        assertArrayEquals(new String[] {"all"}, DJNVList.getStringArrayFromNVList(5, back));
        assertArrayEquals(new String[0], DJNVList.getStringArrayFromNVList(6, back));
        assertEquals(3, DJNVList.getIntFromNVList(8, back));
        assertEquals(1600, DJNVList.getIntFromNVList(9, back));
        // Neither protocol nor code set was given to newShared, yet the details report "tcp" and
        // "cdr".
        assertEquals("tcp", DJNVList.getStringFromNVList(10, back));
        assertEquals("cdr", DJNVList.getStringFromNVList(11, back));
    }

    @Test
    public void whereAllowedAnUnregisteredRunningServersDetailsComeFromTheLaunchTable() throws Exception
    {
        _CORBA.Orbix.setConfigItem("IT_IMP_REP_PATH", folder.getRoot().getPath());
        // The daemon gets its own finder over the same repository path and null as its second
        // argument.
        IT_daemonImpl daemon = new IT_daemonImpl(new DefImplFinder(false, true), null);
        daemon.allowUnregisteredServers();
        // The key is built from the server name and marker the same way for add and remove. The
        // record is taken out in finally because the launch table is static and stays in the JVM
        // for later tests.
        String key = LaunchTable.getLaunchKey("loose", "*", null);
        DefImplFinder.getLaunchTable().add(key, new LaunchRecord("loose", "*", "cdr", "tcp", 2002, 2003, 7, null));
        try {
            StringHolder port = new StringHolder(), activation = new StringHolder();
            // The port comes from the record's second port, 2003, not its first, 2002, and a
            // record found this way reports "shared" activation.
            daemon.getIIOPDetails("loose", "*", "", port, activation);
            assertEquals("2003", port.value);
            assertEquals("shared", activation.value);
        } finally {
            DefImplFinder.getLaunchTable().remove(key);
        }
    }

    private static void setMarker(DefImplFinder finder, String marker, String command)
    {
        // A two-entry list, one marker and its one command, is applied to the stored server
        // through update; the command at index k belongs to the marker at index k.
        DJNVList change = new DJNVList(2);
        change.add(Constants.SERVERDETAILS_MARKERS, new String[] {marker});
        change.add(Constants.SERVERDETAILS_COMMANDS, new String[] {command});
        finder.find(null, "a/srv").update(change);
    }

    @Test
    public void aJavaServerIsStartedOnTheDaemonsOrb()
    {
        // The expected first element is this JVM's own java launcher, set as IT_JAVA_INTERPRETER
        // so the marker has something to be replaced by.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        _CORBA.Orbix.setConfigItem("IT_JAVA_INTERPRETER", java);
        LaunchRecord record = new LaunchRecord("srv", "*", "cdr", "tcp", 2001, 2001, 7, null);
        // Single quotes group "/x y" and double quotes group "a b", with the quotes dropped. The
        // two ORB class properties go in after the classpath option and before the main class. The
        // env property joins tcp, cdr, port 2001, srv, 7, "*", "*", "shared_m", an empty field,
        // the daemon's IIOP listen port and the record's second port, 2001, with colons.
        String[] cmd = new ProcessManager("srv", null, null, true).commandLine(
            new LaunchArguments("###ORBIXWEB### -classpath '/x y' Main \"a b\" c"), record);
        assertArrayEquals(new String[] {java, "-classpath", "/x y",
            "-Dorg.omg.CORBA.ORBClass=" + System.getProperty("org.omg.CORBA.ORBClass"),
            "-Dorg.omg.CORBA.ORBSingletonClass=" + System.getProperty("org.omg.CORBA.ORBSingletonClass"),
            "-Dorbixweb.env=tcp:cdr:2001:srv:7:*:*:shared_m::" + _CORBA.Orbix.config().get_IIOP_LISTEN_PORT() + ":2001",
            "Main", "a b", "c"}, cmd);
    }
}

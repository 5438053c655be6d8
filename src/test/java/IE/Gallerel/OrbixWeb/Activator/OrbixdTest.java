/*
 * Runs orbixd as a child JVM over a temporary implementation repository and binds an IT_daemon
 * proxy to it. Through that proxy it checks server registration, rights, directories, launching,
 * killing and the locator. startDaemon writes the host and host-group files, starts the daemon on
 * a free port and waits until it accepts connections. All tests share this daemon, its ORB and its
 * folder, so each test uses its own server names and most delete them again. The in-process tests
 * start extra daemons with -inprocess on their own ports and stop them in finally blocks.
 */
package IE.Gallerel.OrbixWeb.Activator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.LaunchStatus;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetails;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.serverDetailsSeqHolder;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage.stringSeqHolder;
import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.drabevan.jwc.dialog.InfoDlg;
import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CConnectionHelper;
import com.drabevan.jwc.orb.CSession;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import jsserver.StandInProcess;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * The orbixd daemon in a child JVM (its console on the test display), driven through the
 * IT_daemon stub from this JVM, and the client's "orbixd" bind through it to the server stand-in.
 */
public class OrbixdTest
{
    private static File rep;
    private static int daemonPort;
    private static Process daemon;
    private static ORB orb;
    private static IT_daemon d;
    private static String me;

    @Rule
    public Timeout timeout = Timeout.seconds(90);

    @BeforeClass
    public static void startDaemon() throws Exception
    {
        rep = Files.createTempDirectory("imprep").toFile();
        // Each hosts line gives a server, its hosts and its groups, and each group line a group
        // and its hosts. Sales has two hosts and group east, Parts also names a group the group
        // file lacks, and Tools names the group empty, which has no hosts.
        Files.writeString(new File(rep, "Orbix.hosts").toPath(), "Sales:hostA,hostB:east\nParts:hostE:east,nogroup\nTools:hostF:empty,east\n");
        Files.writeString(new File(rep, "Orbix.hostgroups").toPath(), "east:hostC:\nempty::\n");
        daemonPort = freePort();
        daemon = start(daemonPort);
        orb = client(daemonPort);
        d = IT_daemonHelper.bind("", "localhost", orb);
        // This is the caller's principal; the daemon records it as owner of the servers and
        // directories this ORB creates.
        me = orb.get_principal_string();
    }

    @AfterClass
    public static void stopDaemon() throws Exception
    {
        stop(daemon);
        // The walk is sorted in reverse so each file comes before its parent directory, and
        // directories are empty by the time they are deleted.
        for (File f : Files.walk(rep.toPath()).sorted((a, b) -> b.compareTo(a)).map(p -> p.toFile()).toArray(File[]::new))
            f.delete();
    }

    static int freePort() throws IOException
    {
        // Binding port 0 lets the system pick a free port; the socket is closed and only the
        // number is returned.
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    /** orbixd on the given port, once it takes connections. */
    static Process start(int port, String... more) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs orbixd with this JVM's classpath and this ORB implementation. Repository, locator
        // and interpreter settings point at the temporary folder and this JVM's java. The server
        // base port is another free port, with a range of 100.
        List<String> cmd = new ArrayList<>(Arrays.asList(java,
            "-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB",
            "-cp", System.getProperty("java.class.path"), orbixd.class.getName(),
            "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_IMP_REP_PATH=" + rep,
            "-OrbixWeb.IT_LOCATOR_PATH=" + rep, "-OrbixWeb.IT_JAVA_INTERPRETER=" + java,
            "-OrbixWeb.IT_DAEMON_SERVER_BASE=" + freePort(), "-OrbixWeb.IT_DAEMON_SERVER_RANGE=100"));
        cmd.addAll(Arrays.asList(more));
        // Output is discarded, so the child never blocks on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls every 200 ms for up to 30 s; a successful connect means the daemon listens, while
        // a dead process or a timeout kills it and fails the test.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(200))
        {
            try (Socket s = new Socket("localhost", port))
            {
                return p;
            }
            catch (IOException e)
            {
                if (!p.isAlive() || System.currentTimeMillis() > end)
                {
                    stop(p);
                    fail("orbixd did not start");
                }
            }
        }
    }

    static void stop(Process p) throws Exception
    {
        // Descendants are killed first so that servers the daemon launched do not outlive it;
        // waitFor blocks until the process has exited.
        p.descendants().forEach(ProcessHandle::destroyForcibly);
        p.destroyForcibly();
        p.waitFor();
    }

    /** An ORB of its own for each daemon, which it finds at the daemon port. */
    static ORB client(int daemonPort)
    {
        Properties props = new Properties();
        props.setProperty("OrbixWeb.IT_ORBIXD_IIOP_PORT", String.valueOf(daemonPort));
        // Each daemon port gets a separate ORB, so a test can talk to another daemon without
        // changing the shared ORB's settings.
        ORB o = (ORB)ORB.init(new String[0], props);
        o.defaultTxTimeout(30000);
        return o;
    }

    static void expect(Class<? extends SystemException> kind, int minor, Runnable call)
    {
        try
        {
            call.run();
            // Reaching this line means the call returned normally; fail throws an AssertionError,
            // which the catch below does not take.
            fail("no " + kind.getSimpleName() + " " + minor);
        }
        catch (SystemException e)
        {
            // The class must match exactly, not as a subclass, and so must the minor code.
            assertEquals(kind, e.getClass());
            assertEquals(minor, e.minor);
        }
    }

    static String[] servers(IT_daemon daemon, String dir)
    {
        stringSeqHolder names = new stringSeqHolder();
        daemon.listServers(dir, names);
        return names.value;
    }

    static serverDetails active(IT_daemon daemon, String name)
    {
        serverDetailsSeqHolder all = new serverDetailsSeqHolder();
        daemon.listActiveServers(all);
        for (serverDetails s : all.value)
            if (s.server.equals(name))
                return s;
        return null;
    }

    /**
     * The server stand-in as JSServer, which everybody may launch and call, with its books and
     * users (ann and bob) in the repository folder.
     */
    static void registerStandIn() throws IOException
    {
        if (d.serverExists("JSServer"))
            return;
        File books = new File(rep, "books/ann");
        books.mkdirs();
        // The book is copied from the stubs folder, relative to the working directory.
        Files.copy(new File("stubs/jsserver/books/ann/prices.jss").toPath(), new File(books, "prices.jss").toPath());
        Files.writeString(new File(rep, "users.properties").toPath(), "ann=ann\nbob=bob\n");
        File settings = new File(rep, "jsserver.properties");
        Files.writeString(settings.toPath(), "port=0\nbooks=books\nusers=users.properties\nior=jsserver.ior\n");
        // Launch and invoke rights are both all, so any caller may start and call the server.
        // Marker * runs jsserver.JSServer with this test's classpath and the settings file.
        d.newSharedServer("JSServer", new String[] {"all"}, new String[] {"all"}, 0);
        d.addSharedMarker("JSServer", "*", "###ORBIXWEB### -classpath \"" + System.getProperty("java.class.path")
                          + "\" jsserver.JSServer " + settings);
    }

    /**
     * The client, started with -bindtype orbixd against the daemon, logs on as ann and opens her
     * book; bob, bound to JSServer through the same daemon, then sees ann among its users.
     */
    static void clientLogsOn(int daemonPort, ORB bobsOrb) throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The client runs in its own JVM, so its bind goes through the daemon at daemonPort.
        Process client = new ProcessBuilder(java, "-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB",
            "-cp", System.getProperty("java.class.path"), "com.drabevan.jwc.jsheet.JSClient",
            "-bindtype", "orbixd", "-host", "localhost", "-port", String.valueOf(daemonPort),
            "-user", "ann", "-password", "ann", "-bookname", "/ann/prices.jss", "-openmode", "shared")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try
        {
            // bob binds through bobsOrb and opens the same book, so ann shows up in its user list
            // once her client has opened it.
            CBook book = CConnectionHelper.bind(":JSServer", "localhost", bobsOrb).logon("bob", "bob")
                .openBook("/ann/prices.jss", 1, "");
            // Polls for up to 40 s and fails early if the client process has died.
            for (long end = System.currentTimeMillis() + 40000; !Arrays.asList(book.getUserList()).contains("ann"); )
            {
                assertTrue("ann's client did not log on", System.currentTimeMillis() < end && client.isAlive());
                Thread.sleep(200);
            }
        }
        finally
        {
            // The client is killed whether or not the check passed.
            stop(client);
        }
    }

    @Test
    public void registersListsReadsAndDeletesAServer() throws Exception
    {
        // The launch list ann, ';', bob comes back as ann,bob, and 2 and 4000 come back as num and
        // port.
        d.newSharedServer2("Books", new String[] {"ann", ";", "bob"}, new String[] {"all"}, 0, 2, 4000);
        d.addSharedMarker("Books", "*", "###ORBIXWEB### books.Main");
        assertTrue(d.serverExists("Books"));
        // Each server is stored as a .imp file in the repository folder.
        assertTrue(new File(rep, "Books.imp").isFile());
        assertTrue(Arrays.asList(servers(d, "")).contains("Books"));

        StringHolder comms = new StringHolder(), code = new StringHolder(), activation = new StringHolder(),
            owner = new StringHolder(), invoke = new StringHolder(), launch = new StringHolder();
        IntHolder mode = new IntHolder(), num = new IntHolder(), port = new IntHolder();
        stringSeqHolder markers = new stringSeqHolder(), extra = new stringSeqHolder(), commands = new stringSeqHolder();
        d.getServer2("Books", comms, code, activation, mode, owner, invoke, launch, num, port, markers, extra, commands);
        assertEquals("shared", activation.value);
        assertEquals(me, owner.value);
        assertEquals("ann,bob", launch.value);
        assertEquals("all", invoke.value);
        assertEquals(2, num.value);
        assertEquals(4000, port.value);
        assertArrayEquals(new String[] {"*"}, markers.value);
        assertArrayEquals(new String[] {"###ORBIXWEB### books.Main"}, commands.value);

        d.deleteServer("Books");
        assertFalse(d.serverExists("Books"));
        assertFalse(new File(rep, "Books.imp").exists());
        // Minor 10241 is what calls on an unknown server raise throughout these tests.
        expect(BAD_OPERATION.class, 10241, () -> d.deleteServer("Books"));
        expect(BAD_OPERATION.class, 10241, () -> d.getServer2("Books", comms, code, activation, mode, owner,
            invoke, launch, num, port, markers, extra, commands));
    }

    @Test
    public void changesRightsAndMarkersAndRefusesACallerWithoutRights()
    {
        d.newSharedServer("Ledger", new String[0], new String[0], 0);
        d.addInvokeRights("ann", "Ledger");
        d.addInvokeRights("bob", "Ledger");
        // Rights are lists: removing ann leaves bob, and carl is the only launch right.
        d.removeInvokeRights("ann", "Ledger");
        d.addLaunchRights("carl", "Ledger");
        d.addSharedMarker("Ledger", "*", "###ORBIXWEB### old.Main");
        // A second shared marker with the same name replaces the command instead of adding an
        // entry.
        d.addSharedMarker("Ledger", "*", "###ORBIXWEB### ledger.Main");
        d.addUnsharedMarker("Ledger", "east", "###ORBIXWEB### ledger.East");
        expect(org.omg.CORBA.BAD_PARAM.class, 10030, () -> d.addSharedMarker("Ledger", "a b", "x"));

        StringHolder comms = new StringHolder(), code = new StringHolder(), activation = new StringHolder(),
            owner = new StringHolder(), invoke = new StringHolder(), launch = new StringHolder();
        stringSeqHolder markers = new stringSeqHolder(), extra = new stringSeqHolder(), commands = new stringSeqHolder();
        d.getServer("Ledger", comms, code, activation, new IntHolder(), owner, invoke, launch, markers, extra, commands);
        assertEquals("bob", invoke.value);
        assertEquals("carl", launch.value);
        assertArrayEquals(new String[] {"*", "east"}, markers.value);
        assertArrayEquals(new String[] {"###ORBIXWEB### ledger.Main", "###ORBIXWEB### ledger.East"}, commands.value);

        // Given away, the server is no longer the caller's: the daemon refuses him.
        d.changeOwnerServer("zoe", "Ledger");
        // Once zoe owns the server, the former owner is refused with 10121 for rights and details
        // and 10126 for taking it back; an unknown server still gives 10241.
        expect(NO_PERMISSION.class, 10121, () -> d.addInvokeRights(me, "Ledger"));
        expect(NO_PERMISSION.class, 10121, () -> d.getIIOPDetails("Ledger", "", "", new StringHolder(), new StringHolder()));
        expect(NO_PERMISSION.class, 10126, () -> d.changeOwnerServer(me, "Ledger"));
        expect(BAD_OPERATION.class, 10241, () -> d.getIIOPDetails("Nobody", "", "", new StringHolder(), new StringHolder()));
        // Deleting still succeeds for the former owner.
        d.deleteServer("Ledger");
    }

    @Test
    public void makesAndRemovesADirectory() throws Exception
    {
        d.newDirectory("dept");
        // The first line of the OWNER file is the creator's principal between semicolons.
        assertEquals(";" + me + ";", Files.readAllLines(new File(rep, "dept/OWNER").toPath()).get(0));
        // Listings show a directory with the suffix ' -dir-'.
        assertTrue(Arrays.asList(servers(d, "")).contains("dept -dir-"));
        d.newSharedServer("dept/Payroll", new String[0], new String[0], 0);
        assertArrayEquals(new String[] {"Payroll"}, servers(d, "dept"));
        // A server under a missing directory gives 10254, and deleting a directory that holds a
        // server without the recursive flag gives 10256.
        expect(BAD_OPERATION.class, 10254, () -> d.newSharedServer("nodir/X", new String[0], new String[0], 0));
        expect(BAD_OPERATION.class, 10256, () -> d.deleteDirectory("dept", false));

        d.deleteDirectory("dept", true);
        assertFalse(new File(rep, "dept").exists());
        assertFalse(d.serverExists("dept/Payroll"));
        assertFalse(Arrays.asList(servers(d, "")).contains("dept -dir-"));
    }

    @Test
    public void theClientBindsThroughTheDaemonWhichLaunchesTheStandInListsAndKillsIt() throws Exception
    {
        registerStandIn();
        clientLogsOn(daemonPort, orb);
        assertEquals(1, daemon.descendants().count());
        serverDetails s = active(d, "JSServer");
        // The bind launched the server, so its status is automaticLaunch and its marker is the
        // registered one.
        assertEquals(LaunchStatus.automaticLaunch, s.status);
        assertEquals("*", s.marker);
        assertTrue(Integer.parseInt(s.port) > 0);

        // Binding a server the repository lacks raises the same 10241 as the daemon calls do.
        expect(BAD_OPERATION.class, 10241, () -> CConnectionHelper.bind(":Nobody", "localhost", orb));

        d.killServer("JSServer", "");
        // Polls for up to 10 s until the daemon has no child processes left.
        for (long end = System.currentTimeMillis() + 10000; daemon.descendants().count() > 0; Thread.sleep(100))
            assertTrue("the killed server is still running", System.currentTimeMillis() < end);
        assertEquals(null, active(d, "JSServer"));
        // Killing a server that is not running gives 10244.
        expect(BAD_OPERATION.class, 10244, () -> d.killServer("JSServer", ""));
    }

    @Test
    public void registersAPersistentServer()
    {
        d.newSharedServer("Manual", new String[0], new String[0], 0);
        StringHolder code = new StringHolder(), comms = new StringHolder(), port = new StringHolder();
        // Registers pid 4242 and reads back cdr as code and tcp as comms, along with a port that
        // listActiveServers also reports.
        d.registerPersistentServer("Manual", 4242, code, comms, port);
        assertEquals("cdr", code.value);
        assertEquals("tcp", comms.value);
        serverDetails s = active(d, "Manual");
        assertEquals(port.value, s.port);
        assertEquals(4242, s.pid);
        // A second registration gives 10243, and an unknown name gives 10241.
        expect(BAD_OPERATION.class, 10243, () -> d.registerPersistentServer("Manual", 4242, code, comms, port));
        expect(BAD_OPERATION.class, 10241, () -> d.registerPersistentServer("Unknown", 1, code, comms, port));
    }

    /** A server started by hand, which registers with the daemon as Orders. */
    public static class Persistent
    {
        /**
         * impl_is_ready with Integer.MAX_VALUE keeps serving until the process is killed.
         */
        public static void main(String[] args)
        {
            ((ORB)ORB.init(args, null)).impl_is_ready("Orders", Integer.MAX_VALUE);
        }
    }

    @Test
    public void killsAPersistentServer() throws Exception
    {
        d.newSharedServer("Orders", new String[0], new String[0], 0);
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The daemon port is passed as a system property so that the server registers with this
        // daemon.
        Process server = new ProcessBuilder(java, "-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB", "-DOrbixWeb.IT_ORBIXD_PORT=" + daemonPort,
            "-cp", System.getProperty("java.class.path"), Persistent.class.getName())
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try
        {
            // Waits up to 30 s for the registration to appear among active servers, failing early
            // if the process has died.
            for (long end = System.currentTimeMillis() + 30000; active(d, "Orders") == null; Thread.sleep(200))
                assertTrue("the server did not register", System.currentTimeMillis() < end && server.isAlive());
            d.killServer("Orders", "");
            // The kill must end the process itself within 10 s.
            assertTrue("the killed server is still running", server.waitFor(10, TimeUnit.SECONDS));
            assertEquals(null, active(d, "Orders"));
        }
        finally
        {
            stop(server);
        }
    }

    @Test
    public void theLocatorTellsAServersHosts()
    {
        stringSeqHolder hosts = new stringSeqHolder();
        assertTrue(d.lookUp("Sales", hosts, (byte)1, ""));
        // Sets are compared because order is not asserted: Sales's own hosts plus hostC from group
        // east.
        assertEquals(new HashSet<>(Arrays.asList("hostA", "hostB", "hostC")), new HashSet<>(Arrays.asList(hosts.value)));
        // a group missing from the group file, or with no hosts, leaves the other groups' hosts
        assertTrue(d.lookUp("Parts", hosts, (byte)1, ""));
        assertEquals(new HashSet<>(Arrays.asList("hostE", "hostC")), new HashSet<>(Arrays.asList(hosts.value)));
        assertTrue(d.lookUp("Tools", hosts, (byte)1, ""));
        assertEquals(new HashSet<>(Arrays.asList("hostF", "hostC")), new HashSet<>(Arrays.asList(hosts.value)));

        assertTrue(d.addHostsToServer("Sales", new String[] {"hostD"}));
        assertTrue(d.delHostsFromServer("Sales", new String[] {"hostA"}));
        assertTrue(d.listHostsInServer("Sales", hosts));
        // hostD is added and hostA removed; here the order is asserted.
        assertArrayEquals(new String[] {"hostB", "hostD"}, hosts.value);
        assertTrue(d.listGroupsInServer("Sales", hosts));
        assertArrayEquals(new String[] {"east"}, hosts.value);
        // Adding a host that is already listed gives 10521.
        expect(BAD_OPERATION.class, 10521, () -> d.addHostsToServer("Sales", new String[] {"hostB"}));

        assertFalse(d.lookUp("Unknown", hosts, (byte)1, ""));
        // An unknown server returns false with an empty list.
        assertEquals(0, hosts.value.length);
    }

    @Test
    public void theClientBindsThroughADaemonThatRunsTheStandInsideItself() throws Exception
    {
        registerStandIn();
        int port = freePort();
        // This second daemon shares the repository, so JSServer is already registered with it.
        Process inside = start(port, "-inprocess");
        try
        {
            ORB o = client(port);
            clientLogsOn(port, o);
            assertEquals(0, inside.descendants().count());
            assertEquals(String.valueOf(port), active(IT_daemonHelper.bind("", "localhost", o), "JSServer").port);
        }
        finally
        {
            stop(inside);
        }
    }

    @Test
    public void aServerKilledInsideTheDaemonEndsTheSessionsOfItsClients() throws Exception
    {
        registerStandIn();
        int port = freePort();
        Process inside = start(port, "-inprocess");
        // The shared ORB's daemon port is pointed at the in-process daemon for JSClient's bind,
        // and finally restores it so later tests reach the main daemon.
        orb.setConfigItem("IT_ORBIXD_IIOP_PORT", String.valueOf(port)); // the client binds on the default ORB
        try
        {
            JSClient c = new JSClient(new String[] {"-bindtype", "orbixd", "-host", "localhost", "-port",
                String.valueOf(port), "-user", "bob", "-password", "bob", "-poolconnection", "false"});
            Frame frame = new Frame();
            frame.add("Center", c);
            // c.start and showing the frame run in the background while the test waits for the
            // logon.
            StandInProcess.background(() -> {
                c.start();
                frame.setVisible(true);
            });
            StandInProcess.await("logged on", c::isLoggedOn);
            // The kill goes through a separate ORB bound to the same daemon; the client must then
            // show the dialog, whose OK is pressed.
            IT_daemonHelper.bind("", "localhost", client(port)).killServer("JSServer", "");
            StandInProcess.press(StandInProcess.waitFor(InfoDlg.class), "OK"); // "Session Terminated."
        }
        finally
        {
            orb.setConfigItem("IT_ORBIXD_IIOP_PORT", String.valueOf(daemonPort));
            stop(inside);
        }
    }

    @Test
    public void killsAServerThatRunsInsideTheDaemonWhichThenLaunchesItAfresh() throws Exception
    {
        registerStandIn();
        int port = freePort();
        Process inside = start(port, "-inprocess");
        try
        {
            ORB o = client(port);
            IT_daemon daemon = IT_daemonHelper.bind("", "localhost", o);
            CSession session = CConnectionHelper.bind(":JSServer", "localhost", o).logon("bob", "bob");
            // The server is killed right after logon, and the daemon no longer lists it as active.
            daemon.killServer("JSServer", "");
            assertEquals(null, active(daemon, "JSServer"));
            // its objects are gone once it has ended its clients' sessions: the session is not found
            // in the copy the call launches afresh
            for (int i = 0; ; i++, Thread.sleep(100))
            {
                try
                {
                    // Retries every 100 ms, for about 5 s, until the old session reference raises
                    // INV_OBJREF with minor 10100.
                    session.getOpenBookList();
                    assertTrue("the killed server still serves", i < 50);
                }
                catch (INV_OBJREF e)
                {
                    assertEquals(10100, e.minor);
                    break;
                }
            }
            // A fresh bind makes the daemon launch JSServer again inside itself, listed with the
            // daemon's port.
            CConnectionHelper.bind(":JSServer", "localhost", o).logon("bob", "bob").getOpenBookList();
            assertEquals(String.valueOf(port), active(daemon, "JSServer").port);
        }
        finally
        {
            stop(inside);
        }
    }
}

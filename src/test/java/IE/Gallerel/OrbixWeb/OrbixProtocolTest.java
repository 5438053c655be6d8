/*
 * Runs a real Orbix-protocol call path across processes. Class setup starts orbixd in a child JVM
 * and waits until its port accepts connections. It then builds a client ORB that binds without
 * IIOP and registers JSServer with the daemon together with the command line that starts it. Each
 * test binds or resolves a CConnection, calls it, and uses protocolTo to read the connection table
 * and check that the connection uses the Orbix protocol. Teardown kills the daemon and every
 * process it launched.
 */
package IE.Gallerel.OrbixWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import IE.Gallerel.OrbixWeb.Activator.IT_daemon;
import IE.Gallerel.OrbixWeb.Activator.IT_daemonHelper;
import IE.Gallerel.OrbixWeb.Activator.orbixd;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.drabevan.jwc.orb.CConnection;
import com.drabevan.jwc.orb.CConnectionHelper;
import com.drabevan.jwc.orb.CException;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.IntHolder;

/**
 * The Orbix protocol end to end: a client ORB with IT_BIND_USING_IIOP=false finds the spreadsheet
 * server stand-in through the orbixd daemon (both in child JVMs, the server launched by the
 * daemon), and its calls travel over the Orbix protocol.
 */
public class OrbixProtocolTest
{
    /**
     * The daemon's repository paths, the users file, the server's properties and its books
     * directory all live in this folder.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The orbixd child process. It is started once per class and stopped in stop.
     */
    private static Process daemon;
    /**
     * Client ORB shared by all tests; start configures it to bind over the Orbix protocol.
     */
    private static ORB orb;

    private static int freePort() throws IOException
    {
        // Binding port 0 lets the system pick an unused port. The socket is closed on return, so
        // the daemon can bind that port.
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void start() throws Exception
    {
        File dir = tmp.getRoot();
        // The user ann with password pw is what the logon test succeeds with.
        Files.writeString(new File(dir, "users.properties").toPath(), "ann=pw\n");
        Files.writeString(new File(dir, "jsserver.properties").toPath(), "port=0\n");
        int port = freePort();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The child JVM gets this package's ORB classes and the test's class path. The
        // Orbix-protocol and IIOP ports of the daemon are the same free port, and the daemon has a
        // separate free base port with a range of 100 for the servers it launches. Its output is
        // discarded, so the only signs of a failure are the port check and isAlive.
        daemon = new ProcessBuilder(java,
            "-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB",
            "-cp", System.getProperty("java.class.path"), orbixd.class.getName(),
            "-OrbixWeb.IT_ORBIXD_IIOP_PORT=" + port, "-OrbixWeb.IT_IMP_REP_PATH=" + dir,
            "-OrbixWeb.IT_LOCATOR_PATH=" + dir, "-OrbixWeb.IT_JAVA_INTERPRETER=" + java,
            "-OrbixWeb.IT_DAEMON_SERVER_BASE=" + freePort(), "-OrbixWeb.IT_DAEMON_SERVER_RANGE=100")
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The daemon's port is polled every 200 ms. A failed connection is retried until 30 s have
        // passed, and the test fails as soon as the daemon has exited.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(200))
        {
            try (Socket s = new Socket("localhost", port))
            {
                break;
            }
            catch (IOException e)
            {
                assertTrue("orbixd did not start", daemon.isAlive() && System.currentTimeMillis() < end);
            }
        }

        Properties p = new Properties();
        // With IIOP binding off, binds go through the daemon over the Orbix protocol. Both port
        // properties point at the one daemon port.
        p.setProperty("OrbixWeb.IT_BIND_USING_IIOP", "false");
        p.setProperty("OrbixWeb.IT_ORBIXD_PORT", String.valueOf(port));
        p.setProperty("OrbixWeb.IT_ORBIXD_IIOP_PORT", String.valueOf(port));
        orb = (ORB)ORB.init(new String[0], p);
        orb.defaultTxTimeout(30000);
        // The daemon is bound over the Orbix protocol, since the ORB's properties have IIOP
        // binding turned off.
        IT_daemon d = IT_daemonHelper.bind("", "localhost", orb);
        d.newSharedServer("JSServer", new String[] {"all"}, new String[] {"all"}, 0);
        // The "*" marker runs one shared JSServer process for every object. Its command gives the
        // class path, the books directory and the properties file written above.
        d.addSharedMarker("JSServer", "*", "###ORBIXWEB### -classpath \"" + System.getProperty("java.class.path")
            + "\" -Djsserver.books=" + new File(dir, "books") + " jsserver.JSServer " + new File(dir, "jsserver.properties"));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (daemon != null)
        {
            // Descendants are killed first, because destroying the daemon alone would leave the
            // server it launched running.
            daemon.descendants().forEach(ProcessHandle::destroyForcibly);
            daemon.destroyForcibly();
            daemon.waitFor();
        }
    }

    /** The protocol of the client's connection to the server, as the connection table has it. */
    private static int protocolTo(String server)
    {
        // The first connection whose server field matches is used. The -1 returned when none
        // matches makes the caller's assertEquals fail.
        for (Enumeration e = orb.connect_table().elements(); e.hasMoreElements();)
        {
            ClientConnection c = (ClientConnection)e.nextElement();
            if (server.equals(c.server))
                return c.getConnectionProtocol();
        }
        return -1;
    }

    /**
     * The first bind makes the daemon launch the server JVM, so the test gets a generous 60 s
     * limit.
     */
    @Test(timeout = 60000)
    public void callsTravelOverTheOrbixProtocolThroughTheDaemon() throws Exception
    {
        CConnection c = CConnectionHelper.bind(":JSServer", "localhost", orb);
        IntHolder release = new IntHolder();
        assertEquals(13, c.getVersion(release));
        assertEquals(5, release.value);
        assertEquals(ClientConnection.PROTOCOL_ORBIX, protocolTo("JSServer"));
        try
        {
            c.logon("ann", "wrong");
            fail("CException expected");
        }
        catch (CException e)
        {
            assertEquals(8201, e.errorNum); // the server stand-in's "logon refused"
        }
        // Calls after the refused logon still succeed, so a user exception leaves the connection
        // usable.
        c.ping(1, 0.5);
        assertEquals(13, c.getVersion(release));
        assertTrue(c.logon("ann", "pw") != null);

        try
        {
            // JSServer is the only server registered with the daemon, so a bind to "Nobody" is
            // refused by the daemon with minor code 10241.
            CConnectionHelper.bind(":Nobody", "localhost", orb);
            fail("BAD_OPERATION expected from the daemon");
        }
        catch (BAD_OPERATION e)
        {
            assertEquals(10241, e.minor);
        }
    }

    @Test(timeout = 60000)
    public void anOrbixStringReferenceReachesItsObject() throws Exception
    {
        // An Orbix-style string reference is resolved through the daemon and narrowed, and the
        // call on it must also use the Orbix protocol.
        CConnection c = CConnectionHelper.narrow(orb.string_to_object(":\\localhost:JSServer:::IFR:CConnection"));
        assertEquals(13, c.getVersion(new IntHolder()));
        assertEquals(ClientConnection.PROTOCOL_ORBIX, protocolTo("JSServer"));
    }
}

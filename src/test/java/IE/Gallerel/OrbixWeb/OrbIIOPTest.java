/*
 * Starts one child JVM running OrbTestServer before the class, takes the IOR it prints as its
 * first line, and calls it from this JVM through CConnectionHelper.narrow; the child is killed
 * after the class. The static orb shared by all tests accepts connections, so the server can call
 * back an object served here. Tests cover results and out arguments, a user exception, oneway
 * calls, an unknown operation and a callback. The timeout test starts its own child. Two tests use
 * separately initialised ORBs to check shutdown order in the object table and a refused loader
 * rename.
 */
package IE.Gallerel.OrbixWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.Features.LoaderClass;

import com.drabevan.jwc.orb.CConnection;
import com.drabevan.jwc.orb.CConnectionHelper;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb._CConnectionObserverImplBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.StringHolder;

/**
 * CORBA calls over IIOP between this JVM and a child JVM serving OrbTestServer on the project's
 * ORB and BOA, through the project's CConnection stub.
 */
public class OrbIIOPTest
{
    /**
     * The client ORB every test shares; the test that changes its timeout and retry settings puts
     * them back in finally.
     */
    private static ORB orb;
    private static Process server;
    private static String ior;

    @BeforeClass
    public static void startServer() throws Exception
    {
        orb = (ORB)ORB.init(new String[0], null);
        // Lets this ORB take incoming calls, which serverCallsBackAnObjectServedHere needs for the
        // server's call to the observer.
        orb.setConfigItem("IT_ACCEPT_CONNECTIONS", "true");
        server = startChild();
        ior = firstLine(server);
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        stop(server);
    }

    static Process startChild() throws Exception
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The child gets this JVM's classpath and the project's ORB classes, so both sides run the
        // same code; error output is merged so one reader drains both streams.
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
            "-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB",
            OrbTestServer.class.getName());
        pb.redirectErrorStream(true);
        return pb.start();
    }

    /** The IOR the child prints; the rest of its output is drained so it never blocks. */
    static String firstLine(Process p) throws Exception
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // Reads the first line on a pool thread with a 30 second limit, so a child that prints
        // nothing ends in a TimeoutException instead of a hang.
        String line = CompletableFuture.supplyAsync(() -> {
            try { return in.readLine(); } catch (Exception e) { return null; }
        }).get(30, TimeUnit.SECONDS);
        // Keeps reading after the IOR so the child's output pipe never fills and blocks it; as a
        // daemon thread it does not keep the JVM alive.
        Thread drain = new Thread(() -> {
            try { while (in.readLine() != null) { } } catch (Exception e) { }
        });
        drain.setDaemon(true);
        drain.start();
        // The message carries what the child printed, so a child that failed at start shows its
        // first line.
        assertTrue("server printed " + line, line != null && line.startsWith("IOR:"));
        return line;
    }

    static void stop(Process p) throws Exception
    {
        // The null check lets stopServer run when startChild threw and no process was stored.
        if (p != null)
        {
            p.destroyForcibly();
            p.waitFor(10, TimeUnit.SECONDS);
        }
    }

    private static CConnection reach(String ref)
    {
        // The stringified IOR becomes an object reference, narrowed to the CConnection stub.
        return CConnectionHelper.narrow(orb.string_to_object(ref));
    }

    @Test(timeout = 30000)
    public void reachedByIorAnswersResultAndOutArgument() throws Exception
    {
        CConnection c = reach(ior);
        IntHolder release = new IntHolder();
        // One call gives two results: 13 as its return value and 5 in the IntHolder.
        assertEquals(13, c.getVersion(release));
        assertEquals(5, release.value);
    }

    @Test(timeout = 30000)
    public void userExceptionArrivesAsItself()
    {
        CConnection c = reach(ior);
        try
        {
            // The server refuses the password "wrong" with a CException carrying 99 and "refused",
            // which arrives typed, not as a system exception.
            c.logon("ann", "wrong");
            fail("CException expected");
        }
        catch (CException e)
        {
            assertEquals(99, e.errorNum);
            assertEquals("refused", e.errorText);
        }
    }

    @Test(timeout = 30000)
    public void onewayCallsArrive() throws Exception
    {
        CConnection c = reach(ior);
        // The count is read first, so pings sent by earlier tests do not matter; only the three
        // sent here must add on.
        int before = c.getPingInterval();
        for (int i = 0; i < 3; i++)
            c.ping(i, 0.5);
        // The BOA dispatches on more than one thread, so a later two-way call may overtake them.
        long deadline = System.currentTimeMillis() + 10000;
        while (c.getPingInterval() < before + 3 && System.currentTimeMillis() < deadline)
            Thread.sleep(50);
        assertEquals(before + 3, c.getPingInterval());
    }

    @Test(timeout = 30000)
    public void unknownOperationIsBadOperation() throws Exception
    {
        try
        {
            // A dynamic request for an operation the servant lacks; invoke raises BAD_OPERATION.
            reach(ior)._request("noSuchOperation").invoke();
            fail("BAD_OPERATION expected");
        }
        catch (BAD_OPERATION e)
        {
            // the servant knows no such operation
        }
    }

    @Test(timeout = 30000)
    public void serverCallsBackAnObjectServedHere() throws Exception
    {
        CountDownLatch arrived = new CountDownLatch(1);
        // The callback runs on an ORB thread, so it writes into an array and counts down a latch
        // that the test thread waits on for up to 10 seconds.
        int[] got = new int[3];
        _CConnectionObserverImplBase observer = new _CConnectionObserverImplBase() {
            public void ping(int version, double interval, int totalRead)
            {
                got[0] = version;
                got[1] = (int)interval;
                got[2] = totalRead;
                arrived.countDown();
            }
        };
        // The server answers setPingInterval by calling ping on the observer with 10, an interval
        // that truncates to 1, and 7.
        reach(ior).setPingInterval(10, observer);
        assertTrue(arrived.await(10, TimeUnit.SECONDS));
        assertEquals(10, got[0]);
        assertEquals(1, got[1]);
        assertEquals(7, got[2]);
    }

    @Test(timeout = 60000)
    public void lateReplyAndGoneServerEndInCommFailure() throws Exception
    {
        // A separate child, so killing it later leaves the class's server running for other tests.
        Process other = startChild();
        // Each call's result is kept and passed back in finally. Setting zero retries makes the
        // call after the kill fail at once instead of trying to reconnect.
        int oldTimeout = orb.defaultTxTimeout(0);
        int oldRetries = orb.maxConnectRetries(0);
        try
        {
            CConnection c = reach(firstLine(other));
            assertEquals(13, c.getVersion(new IntHolder()));

            // A 500 ms limit, and the password "slow" makes the server reply later than that, so
            // the call ends in COMM_FAILURE with minor code 10087.
            orb.defaultTxTimeout(500);
            try
            {
                c.logon("ann", "slow");
                fail("COMM_FAILURE expected for the late reply");
            }
            catch (COMM_FAILURE e)
            {
                assertEquals(10087, e.minor);
            }
            // Back to 0 before the next call, so the failure below comes from the dead server, not
            // from the timeout.
            orb.defaultTxTimeout(0);

            stop(other);
            try
            {
                c.getVersion(new IntHolder());
                fail("COMM_FAILURE expected for the gone server");
            }
            catch (COMM_FAILURE e)
            {
                // connection lost, and no new one can be opened
            }
        }
        finally
        {
            orb.defaultTxTimeout(oldTimeout);
            orb.maxConnectRetries(oldRetries);
            // Called again in case an assertion failed before the first stop; destroying a process
            // that has already ended does nothing.
            stop(other);
        }
    }

    /**
     * An ORB shuts down whatever order its object table gives: with the marker "33", the table's
     * enumeration comes to the object's record after its alias, which is removed with it.
     */
    @Test(timeout = 30000)
    public void anOrbShutsDownWhicheverOfAnObjectsRecordsComesFirst()
    {
        // A new ORB, so the object table here holds only the object connected below.
        ORB other = (ORB)ORB.init(new String[0], null);
        other.connect(new DynamicImplementation() {
            public String[] _ids()
            {
                return new String[] {"IDL:CConnectionObserver:1.0"};
            }

            public void invoke(ServerRequest r)
            {
            }
        }, "33");
        // The test passes if shutdown returns without throwing, whichever of the object's two
        // records the enumeration reaches first.
        other.shutdown(false);
    }

    /** A loader that renames an object to a marker another object holds is refused, and the object keeps its own. */
    @Test(timeout = 30000)
    public void aRenameThatTheLoaderTurnsToATakenMarkerLeavesTheObjectUnderItsOwn()
    {
        ORB other = (ORB)ORB.init(new String[0], null);
        other.connect(new _CConnectionObserverImplBase() {
            public void ping(int outstanding, double load, int priority) {}
        }, "one");
        _CConnectionObserverImplBase two = new _CConnectionObserverImplBase() {
            public void ping(int outstanding, double load, int priority) {}
        };
        // The loader's rename returns true but sets the marker to "one", which the first object
        // holds.
        other.connect(two, "two", new LoaderClass() {
            public boolean rename(org.omg.CORBA.Object obj, StringHolder marker)
            {
                marker.value = "one";
                return true;
            }
        });
        BaseObject ref = (BaseObject)two._get_delegate();
        // _marker("three") returns false, and the object stays findable under "two" with the same
        // servant.
        assertFalse(ref._marker("three"));
        assertEquals("two", ref._marker());
        assertSame(two, other.objectTable().findObject("two", ref._interfaceMarker()).getImplObj());
        other.shutdown(false);
    }
}

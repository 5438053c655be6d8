/*
 * Runs OrbTestServer in a child JVM and calls it from an ORB in this JVM. That ORB is configured
 * to prefer an HTTP tunnel through an HttpTunnelProxy. The tests check that results, out
 * arguments, user exceptions and oneways all pass through the proxy, and that two threads sharing
 * the tunnelled connection each get their own replies. start reuses OrbIIOPTest's child helpers
 * and runs once before the tests; stop closes the proxy, then kills the child.
 */
package IE.Gallerel.OrbixWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.Tunnel.HttpTunnelProxy;

import com.drabevan.jwc.orb.CConnection;
import com.drabevan.jwc.orb.CConnectionHelper;
import com.drabevan.jwc.orb.CException;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.IntHolder;

/**
 * GIOP tunnelled over HTTP: a client ORB whose IT_HTTP_TUNNEL_* settings name the tunnelling proxy
 * stand-in on this machine, preferring the tunnel, calls OrbTestServer in a child JVM through it.
 */
public class HttpTunnelTest
{
    /**
     * Set once in start and shared by both tests.
     */
    private static Process server;
    private static HttpTunnelProxy proxy;
    private static ORB orb;
    private static CConnection target;

    @BeforeClass
    public static void start() throws Exception
    {
        server = OrbIIOPTest.startChild();
        String ior = OrbIIOPTest.firstLine(server);
        proxy = new HttpTunnelProxy(0);
        Properties p = new Properties();
        p.setProperty("OrbixWeb.IT_HTTP_TUNNEL_HOST", "localhost");
        // The proxy's real port is read back through port() rather than assumed.
        p.setProperty("OrbixWeb.IT_HTTP_TUNNEL_PORT", String.valueOf(proxy.port()));
        p.setProperty("OrbixWeb.IT_HTTP_TUNNEL_PROTO", "http");
        p.setProperty("OrbixWeb.IT_HTTP_TUNNEL_PREFERRED", "true");
        // The tunnel settings must be in place when the ORB is created, before the IOR is
        // resolved.
        orb = (ORB)ORB.init(new String[0], p);
        target = CConnectionHelper.narrow(orb.string_to_object(ior));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Null when starting the child or reading its IOR failed before the proxy was made.
        if (proxy != null)
            proxy.stop();
        OrbIIOPTest.stop(server);
    }

    @Test(timeout = 30000)
    public void callsReachTheServerThroughTheTunnel() throws Exception
    {
        // Counted from here, because the other test may already have sent calls through the same
        // proxy.
        int before = proxy.forwarded;
        IntHolder release = new IntHolder();
        assertEquals(13, target.getVersion(release));
        assertEquals(5, release.value);

        int pings = target.getPingInterval();
        target.ping(1, 0.5);
        try
        {
            target.logon("ann", "wrong");
            fail("CException expected");
        }
        catch (CException e)
        {
            assertEquals(99, e.errorNum);
        }
        // the BOA dispatches on more than one thread, so the oneway may be overtaken
        long deadline = System.currentTimeMillis() + 10000;
        while (target.getPingInterval() < pings + 1 && System.currentTimeMillis() < deadline)
            Thread.sleep(50);
        assertEquals(pings + 1, target.getPingInterval());
        // At least six calls go out here: getVersion, getPingInterval, ping, logon, at least one
        // poll and the final getPingInterval.
        assertTrue("forwarded " + (proxy.forwarded - before), proxy.forwarded - before >= 6);
    }

    @Test(timeout = 30000)
    public void callsFromTwoThreadsEachGetTheirReply() throws Exception
    {
        // the threads' calls share one tunnelled connection, and so its replies
        Thread other = new Thread(() -> {
            // These replies are ping counts, so a reply handed to the wrong thread would show up
            // as a getVersion result other than 13.
            for (int i = 0; i < 50; i++)
                target.getPingInterval();
        });
        other.start();
        for (int i = 0; i < 50; i++)
            assertEquals(13, target.getVersion(new IntHolder()));
        // Waits for the other thread so that its calls end before the class's stop tears down the
        // proxy and the server.
        other.join();
    }
}

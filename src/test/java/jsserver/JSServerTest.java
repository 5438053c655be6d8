package jsserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CConnection;
import com.drabevan.jwc.orb.CConnectionHelper;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.CSheet;
import com.drabevan.jwc.orb._CConnectionObserverImplBase;
import com.drabevan.jwc.orb._CSessionObserverImplBase;
import com.drabevan.jwc.orb._CSheetObserverImplBase;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.omg.CORBA.IntHolder;

/** The stand-in server started as README says, in a child JVM, called through the client's stubs. */
public class JSServerTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static ORB orb;
    private static Process server;
    private static String ior;
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        Files.writeString(tmp.newFile("users.properties").toPath(), "ann=pw\nbob=pw2\n");
        String java = System.getProperty("java.home") + "/bin/java";
        ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
            "-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB", "-Djsserver.port=0",
            "-Djsserver.books=" + tmp.getRoot() + "/books", "-Djsserver.users=" + tmp.getRoot() + "/users.properties",
            "-Djsserver.ior=" + tmp.getRoot() + "/jsserver.ior", JSServer.class.getName());
        pb.redirectErrorStream(true);
        server = pb.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String[] lines = CompletableFuture.supplyAsync(() -> {
            try {
                return new String[] {out.readLine(), out.readLine()};
            } catch (Exception e) {
                return new String[2];
            }
        }).get(30, TimeUnit.SECONDS);
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception e) { }
        });
        drain.setDaemon(true);
        drain.start();
        ior = lines[0];
        assertTrue("server printed " + ior, ior != null && ior.startsWith("IOR:"));
        port = Integer.parseInt(lines[1].substring(lines[1].lastIndexOf(' ') + 1));
        orb = (ORB) ORB.init(new String[0], null);
        orb.setConfigItem("IT_ACCEPT_CONNECTIONS", "true");
    }

    @AfterClass
    public static void stop() throws Exception {
        if (server != null) {
            server.destroyForcibly();
            server.waitFor(10, TimeUnit.SECONDS);
        }
    }

    private static CConnection reach(String ref) {
        return CConnectionHelper.narrow(orb.string_to_object(ref));
    }

    private static String firstLine(java.io.InputStream in) throws Exception {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in))) {
            return r.readLine();
        }
    }

    private static CSession logon(String user, String password) throws CException {
        return reach(ior).logon(user, password);
    }

    @Test(timeout = 30000)
    public void everyBindReachesTheConnectionAndAWrongPasswordIsRefused() throws Exception {
        File iorFile = new File(tmp.getRoot(), "jsserver.ior");
        String listen;
        try (Socket s = new Socket("localhost", port)) {
            listen = firstLine(s.getInputStream());
        }
        for (String ref : new String[] {ior, listen, firstLine(Files.newInputStream(iorFile.toPath())),
                firstLine(new URL(iorFile.toURI().toString()).openStream())}) {
            IntHolder release = new IntHolder();
            assertEquals(13, reach(ref).getVersion(release));
            assertEquals(5, release.value);
        }
        for (String[] bad : new String[][] {{"ann", "wrong"}, {"nobody", "pw"}}) {
            try {
                logon(bad[0], bad[1]);
                fail(bad[0]);
            } catch (CException e) {
                assertEquals(Server.LOGON_REFUSED, e.errorNum);
            }
        }
    }

    @Test(timeout = 30000)
    public void cellsOfASharedBookAreComputedAndSentToWatchingSessions() throws Exception {
        CSession ann = logon("ann", "pw"), bob = logon("bob", "pw2");
        CBook annBook = ann.newBook("shared", 1);
        assertEquals("/ann/shared.jss", annBook.getFullName());
        CBook bobBook = bob.openBook("shared.jss", 1, ""); // the open dialog's Shared tab sends the bare name
        assertArrayEquals(new String[] {"ann", "bob"}, bobBook.getUserList());

        BlockingQueue<CCellData> seen = new LinkedBlockingQueue<>();
        _CSheetObserverImplBase watcher = new _CSheetObserverImplBase() {
            public void cellValueUpdated(CCellData[] data) {
                seen.addAll(java.util.List.of(data));
            }
            public void insertedRight(CRange r) { }
            public void insertedDown(CRange r) { }
            public void deletedLeft(CRange r) { }
            public void deletedUp(CRange r) { }
            public void observerError(CRange r, short code, String text) { }
        };
        CSheet bobSheet = bobBook.getSheet(bobBook.getSheetNames()[0].sheetNMID);
        bobSheet.addCacheableObserver(watcher, new CRange(1, 1, 20, 10), false, 0);

        CSheet annSheet = annBook.getSheet(annBook.getInitialSheet());
        annSheet.setCellEntry(new CCell(1, 1), "2");
        annSheet.setCellEntry(new CCell(1, 2), "3");
        annSheet.setCellEntry(new CCell(1, 3), "=A1+B1*2");
        CCellData c1 = annSheet.getCellData(new CCell(1, 3));
        assertEquals(8.0, c1.value.numVal(), 0);
        assertEquals("8", c1.formattedString);
        assertEquals("=A1+B1*2", bobSheet.getCellEntry(new CCell(1, 3)));

        annSheet.setCellEntry(new CCell(1, 1), "10");
        CCellData last = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            CCellData d = seen.poll(1, TimeUnit.SECONDS);
            if (d != null && d.cell.col == 3 && d.formattedString.equals("16"))
                last = d;
            if (last != null)
                break;
        }
        assertTrue("bob's observer got C1 = 16", last != null);
        try {
            annSheet.setCellEntry(new CCell(2, 1), "=SUM(");
            fail();
        } catch (CException e) {
            assertEquals(Server.BAD_FORMULA, e.errorNum);
        }
    }

    @Test(timeout = 30000)
    public void messagesAndPingsReachTheClient() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        reach(ior).setPingInterval(1, new _CConnectionObserverImplBase() {
            public void ping(int outstanding, double load, int priority) {
                got.add("ping");
            }
        });
        assertEquals("ping", got.poll(10, TimeUnit.SECONDS));
        CSession bob = logon("bob", "pw2");
        bob.addObserver(new _CSessionObserverImplBase() {
            public void messageReceived(String from, String message) {
                got.add(from + ": " + message);
            }
            public void killClient(boolean status) { }
        });
        logon("ann", "pw").broadcastMessage("bob", "hello");
        String message;
        do
            message = got.poll(10, TimeUnit.SECONDS);
        while ("ping".equals(message));
        assertEquals("ann: hello", message);
    }
}

/*
 * Runs JSClient inside AppletHost on a daemon thread for each test, against one StandInProcess
 * server that is started once per class over a temporary folder holding ann's books and a users
 * file. host() puts the page, the server's port and shared open mode before each test's overrides,
 * then waits for the page's Frame and takes its first component as the client. Every call into the
 * client goes through edt, and await repeats such a call until it holds, so state changed by the
 * host or the server is read on the event thread. After each test all windows are disposed and the
 * host thread joined, so one applet at a time runs.
 */
package com.drabevan.jwc.jsheet;

import static org.junit.Assert.*;

import applethost.AppletHost;
import com.ralsanex.blend.text.v2_0.Text;
import com.drabevan.jwc.dialog.ConnectDlg;
import com.drabevan.jwc.dialog.ErrorDlg;
import com.drabevan.jwc.dialog.MessageViewer;
import com.drabevan.jwc.orb.CConnectionHelper;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CSession;
import java.awt.Component;
import java.awt.EventQueue;
import jsserver.StandInProcess;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.omg.CORBA.ORB;

/**
 * JSClient as an applet: the example page's host (applethost.AppletHost) gives it the page's
 * parameters and calls init, start, stop and start; the server stand-in runs in a child JVM.
 */
public class JSClientAppletTest {
    /**
     * A class rule, so the folder outlives every test: the server reads books from it for the
     * whole class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /** Covers the closing of the windows too. */
    @Rule
    public Timeout timeout = Timeout.seconds(60);
    /**
     * Shared by all tests; port and ior are read from it.
     */
    private static StandInProcess server;
    private static String port;
    /**
     * The latest host thread; host() replaces it and closeWindows joins it.
     */
    private static Thread host;

    @BeforeClass
    public static void startServer() throws Exception {
        // Books live under books/<owner>; later tests copy more books into books/ann.
        Files.createDirectories(tmp.getRoot().toPath().resolve("books/ann"));
        // Two sheets named First and Second, whose cells read as Cell(1, 1) hold one and two; the
        // tests assert on these names and texts.
        Files.writeString(tmp.getRoot().toPath().resolve("books/ann/two.jss"), "JSheet stand-in book 1\nowner\tann\n"
            + "password\t\ninitial\t1\naccess\tpublic\t43\nsheet\t1\tFirst\nsheetaccess\tpublic\t35\n"
            + "cell\t1\t1\t0\tone\nsheet\t2\tSecond\nsheetaccess\tpublic\t35\ncell\t1\t1\t0\ttwo\n");
        // ann's password is ann, which otherSession and the retry test use.
        Files.writeString(tmp.newFile("users.properties").toPath(), "ann=ann\n");
        server = new StandInProcess(tmp.getRoot());
        port = server.port;
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** Closing the page's Frame ends its host, which stops and destroys the applet. */
    @After
    public void closeWindows() throws Exception {
        for (Window w : Window.getWindows())
            w.dispose();
        // Bounded at 20 s, well inside the 60 s timeout.
        host.join(20000);
    }

    /**
     * Starts the example page in the host with some of its parameters overridden; returns its applet.
     * The tests' applets share their book, opened shared: a stopped applet leaves its book open, to
     * take it up again when started.
     */
    private static JSClient host(String... overrides) throws Exception {
        // The three fixed parameters come first and the overrides after them, so a test can pass
        // openmode=exclusive after openmode=shared.
        String[] args = new String[overrides.length + 3];
        args[0] = "stubs/applethost/jsheet.html";
        args[1] = "port=" + port;
        args[2] = "openmode=shared";
        System.arraycopy(overrides, 0, args, 3, overrides.length);
        // AppletHost.run blocks for the page's life, so it gets its own thread; its failures are
        // printed, not thrown, and the test then fails in waitFor or await instead.
        host = new Thread(() -> {
            try {
                AppletHost.run(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Daemon, so a host that never ends cannot keep the JVM alive.
        host.setDaemon(true);
        host.start();
        // waitFor returns the first showing Frame, and the applet is its component 0.
        return (JSClient) JSClientStartTest.waitFor(Frame.class).getComponent(0);
    }

    /** Calls the client on the event thread, as the grid expects. */
    private static <T> T edt(Callable<T> call) throws Exception {
        // The FutureTask carries the call's result or exception back to the test thread.
        FutureTask<T> task = new FutureTask<>(call);
        EventQueue.invokeLater(task);
        try {
            // Waits at most 10 s; a TimeoutException goes to the caller.
            return task.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Unwraps the client's own exception so a test can catch it by type, as the last test
            // does with JSException.
            throw (Exception) e.getCause();
        }
    }

    /**
     * Runs the condition on the event thread up to 300 times, 50 ms apart, so about 15 s plus the
     * calls' time; an exception from the condition counts as not yet, and running out fails the
     * test with the given text.
     */
    private static void await(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300; i++) {
            try {
                if (edt(done))
                    return;
            } catch (Exception e) {
                // not there yet
            }
            Thread.sleep(50);
        }
        fail(what);
    }

    /**
     * A session of ann's through an ORB of the test's own, made while an applet's ORB is there: the first
     * ORB made while there is none becomes the one that the applets' observers are served by.
     */
    private static CSession otherSession() throws Exception {
        return CConnectionHelper.narrow(ORB.init(new String[0], null).string_to_object(server.ior)).logon("ann", "ann");
    }

    /** Opens a book exclusively once the stand-in lets go of it: at once, or once its holder's ping fails. */
    private static void openExclusively(CSession session, String path) throws Exception {
        // Retries every 500 ms; each refusal arrives as a CException, and the refusal at i = 60
        // fails with the server's error text, so the wait lasts about 30 s.
        for (int i = 0; ; i++, Thread.sleep(500)) {
            try {
                session.openBook(path, 2, "");
                return;
            } catch (CException e) {
                assertTrue(e.errorText, i < 60);
            }
        }
    }

    private static String sheetName(JSClient c) throws Exception {
        // getActiveSheet gives an index that getSheetNameAt turns into a name.
        return c.getSheetNameAt(c.getActiveSheet());
    }

    @Test
    public void pageParametersReachTheClientWhichOpensTheNamedSheetWithTheChosenBars() throws Exception {
        // The sheet named by the page must become the active one; its cell (1, 1) reads two, as
        // written in startServer.
        JSClient c = host("identity=params", "bookname=/ann/two.jss", "sheetname=Second");
        await("the named sheet opened", () -> sheetName(c).equals("Second"));
        assertEquals("two.jss two", edt(() -> c.getBookName() + " " + c.getCellText(new Cell(1, 1))));
        MainPanel mp = c.getMainPanel();
        Text input = mp.formulaBar.input;
        // A width over 100 is taken as laid out; measuring earlier could paint a field too narrow
        // for the text.
        await("the bars laid out", () -> mp.formulaBar.isShowing() && mp.statusBar.isShowing() && input.getWidth() > 100);
        // No parameter asks for the format bar, so it stays hidden while the other two show.
        assertFalse(mp.formatBar.isShowing());
        // The formula bar draws the active cell's whole entry from its start.
        int[] drawn = edt(() -> {
            // Paints the input into an off-screen RGB image so its drawn pixels can be measured.
            BufferedImage image = new BufferedImage(input.getWidth(), input.getHeight(), BufferedImage.TYPE_INT_RGB);
            input.paint(image.getGraphics());
            int left = image.getWidth(), right = -1;
            // Skips a 2-pixel border; a pixel counts as ink when its low (blue) byte is under 128,
            // so dark text on a light field is found. left ends as the first inked column and
            // right as the last.
            for (int x = 2; x < image.getWidth() - 2; x++)
                for (int y = 2; y < image.getHeight() - 2; y++)
                    if ((image.getRGB(x, y) & 0xff) < 128) {
                        left = Math.min(left, x);
                        right = x;
                    }
            // Returns the ink's left edge, the ink's width, and the width the font gives for two.
            return new int[] {left, right - left + 1, input.getFontMetrics(input.getFont()).stringWidth("two")};
        });
        // The ink starts within 4 pixels of the left edge and spans the width of two within 2
        // pixels, so the whole entry is drawn from its start rather than a scrolled tail.
        assertTrue(drawn[0] <= 4);
        assertEquals(drawn[2], drawn[1], 2);
    }

    @Test
    public void withHiddenGridComponentsTheBookIsAnNBookAndTheWindowNeedsNoGrid() throws Exception {
        // hidegridcomponents=true gives an NBook and no main panel, as the asserts below require.
        JSClient c = host("identity=nogrid", "bookname=/ann/two.jss", "hidegridcomponents=true");
        await("the book opened", () -> c.isBookOpen());
        assertTrue(c.book instanceof NBook);
        assertNull(c.getMainPanel());
        Frame frame = (Frame) c.getParent();
        edt(() -> {
            // Activation is dispatched on the event thread; the iconify and deiconify after it are
            // dispatched from the test thread.
            frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ACTIVATED));
            return null;
        });
        // Iconifying the page's Frame stops the applet: it logs off and closes its book, which the
        // await confirms.
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
        await("stopped", () -> !c.isLoggedOn() && !c.isBookOpen());
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED)); // the state has no top-left cell
        await("started with its book", () -> c.isBookOpen());
        frame.dispose(); // the page closed: the applet saves its state and logs off
        host.join(20000);
        // Once the host has ended, the client must be logged off.
        assertFalse(c.isLoggedOn());
    }

    @Test
    public void stopThenStartRestoresBookSheetTopLeftAndActiveCell() throws Exception {
        JSClient c = host("identity=restore", "bookname=/ann/two.jss", "sheetname=Second");
        await("the book opened", () -> sheetName(c).equals("Second"));
        edt(() -> {
            // Switches to sheet 0, First, before setting the cells, so the active cell and
            // top-left belong to it.
            c.setActiveSheet((short) 0);
            // The view is scrolled away from the active cell, as by the scroll bars.
            c.setActiveCell(new Cell(2, 1));
            c.setTopLeftCell(5, 3);
            return null;
        });
        // The scroll takes effect later, so it is awaited before stopping.
        await("scrolled", () -> c.getTopLeftCell().row == 5 && c.getTopLeftCell().col == 3);
        Frame frame = (Frame) c.getParent();
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
        await("stopped", () -> !c.isLoggedOn() && !c.isBookOpen());
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED));
        // Deiconifying starts the applet again; it must reopen the book and restore the view it
        // had.
        await("restored", () -> c.getTopLeftCell().row == 5 && c.getTopLeftCell().col == 3);
        // Book, sheet, top-left and active cell all match what was set before the stop, and cell
        // (1, 1) reads one, proving First is the sheet shown.
        assertEquals("two.jss First [row=5,col=3,sheet index=-2] [row=2,col=1,sheet index=-2] one", edt(() ->
            c.getBookName() + " " + sheetName(c) + " " + c.getTopLeftCell() + " " + c.getActiveCell() + " "
                + c.getCellText(new Cell(1, 1))));
    }

    /** A stopped applet's book taken by another session: started again, it logs on afresh and is refused the book. */
    @Test
    public void aStoppedAppletWhoseSessionWasEndedStartsAfresh() throws Exception {
        // A fresh copy under its own name, so no other test's session holds this book.
        Files.copy(new File("stubs/jsserver/books/ann/prices.jss").toPath(), tmp.getRoot().toPath().resolve("books/ann/ended.jss"));
        JSClient c = host("identity=ended", "bookname=/ann/ended.jss");
        await("the book opened", () -> c.isBookOpen());
        // Made while the applet's ORB exists, as otherSession's comment requires.
        CSession other = otherSession();
        Frame frame = (Frame) c.getParent();
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ICONIFIED));
        // Only the logoff is awaited: per host()'s comment, a stopped applet leaves its book open.
        await("stopped", () -> !c.isLoggedOn());
        openExclusively(other, "/ann/ended.jss");
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_DEICONIFIED));
        JSClientStartTest.press(JSClientStartTest.waitFor(ErrorDlg.class), "OK"); // the book is open exclusively
        // Though refused the book, the restarted applet must end logged on with a new session and
        // no book open.
        await("logged on afresh with no book", () -> c.isLoggedOn() && !c.isBookOpen());
        // Ends the second session so that it holds the book no longer than the test.
        other.logoff();
    }

    /** The README's page run twice: the closed page's exclusive book opens for the next session. */
    @Test
    public void aClosedPagesExclusiveBookOpensForTheNextSession() throws Exception {
        // No bookname override is passed, so the page's own book is opened; this copy is the one
        // the other session takes afterwards.
        Files.copy(new File("stubs/jsserver/books/ann/prices.jss").toPath(), tmp.getRoot().toPath().resolve("books/ann/prices.jss"));
        JSClient c = host("openmode=exclusive");
        await("the book opened", () -> c.isBookOpen());
        CSession other = otherSession();
        ((Frame) c.getParent()).dispose();
        host.join(20000);
        // Succeeds only once the closed applet's exclusive hold on the book is released.
        openExclusively(other, "/ann/prices.jss");
    }

    /** An entry typed into C3 and Enter, ten times: the formula bar names C4, the cell Enter moves to, each time. */
    @Test
    public void afterEachEntryTheFormulaBarShowsTheCellEnterMovesTo() throws Exception {
        Files.copy(new File("stubs/jsserver/books/ann/prices.jss").toPath(), tmp.getRoot().toPath().resolve("books/ann/entries.jss"));
        JSClient c = host("identity=entries", "bookname=/ann/entries.jss");
        // The book counts as shown once at least one Sheet component exists under the client.
        await("the book shown", () -> c.isBookOpen() && !StandInProcess.all(c, Sheet.class).isEmpty());
        Sheet sheet = StandInProcess.all(c, Sheet.class).get(0);
        FormulaBar bar = c.getMainPanel().formulaBar;
        // Twenty entries, cycling the digits 0 to 9 twice.
        for (int i = 0; i < 20; i++) {
            // For example i = 13 gives '3'.
            char digit = (char) ('0' + i % 10);
            edt(() -> {
                c.setActiveCell(new Cell(3, 3));
                // A digit key on the sheet starts an edit; its key code is VK_0 plus the digit,
                // e.g. VK_3 for '3'. The Enter then goes to the editor component that
                // getAwtComponent returns.
                sheet.dispatchEvent(new KeyEvent(sheet, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_0 + digit - '0', digit));
                Component editor = sheet.getAwtComponent();
                editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
                return null;
            });
            // C4 must read 10 plus the digit, e.g. 13 after entering 3; with its formula
            // =SUM(C2:C3) that holds only when C3 has taken the entry.
            await("C4 sums the entry", () -> String.valueOf(10 + digit - '0').equals(sheet.getValueRowCol(4, 3)));
            // After every Enter the bar names C4 and shows its formula, not C3's entry.
            assertEquals("C4 =SUM(C2:C3)", edt(() -> bar.rowCol.getText() + " " + bar.input.getText()));
        }
    }

    /** A wrong password, then the right one, in the connect dialog: the session's callbacks reach the client. */
    @Test
    public void afterAWrongPasswordTheConnectDialogsSessionGetsItsMessages() throws Exception {
        // password=wrong makes the first logon fail with an ErrorDlg, after which the connect
        // dialog is offered.
        JSClient c = host("identity=retry", "password=wrong", "bookname=/ann/two.jss");
        JSClientStartTest.press(JSClientStartTest.waitFor(ErrorDlg.class), "OK");
        ConnectDlg connect = JSClientStartTest.waitFor(ConnectDlg.class);
        // OK with the fields left as they are is refused again with another ErrorDlg.
        StandInProcess.click(connect, "OK");
        JSClientStartTest.press(JSClientStartTest.waitFor(ErrorDlg.class), "OK");
        edt(() -> {
            // The dialog's third TextField is set to ann; the following OK logs on and opens the
            // book.
            StandInProcess.all(connect, TextField.class).get(2).setText("ann");
            return null;
        });
        JSClientStartTest.press(connect, "OK");
        await("the book opened", () -> c.isBookOpen());
        // A broadcast from another session must show a MessageViewer, so the callbacks follow the
        // session that finally logged on, not the refused attempts.
        otherSession().broadcastMessage("ann", "hello");
        StandInProcess.waitFor(MessageViewer.class);
    }

    @Test
    public void withoutAPageWindowCallbacksStayOffAndErrorsStillReachTheUser() throws Exception {
        // missing.jss is never created, so opening it fails with an ErrorDlg while the client
        // stays logged on.
        JSClient c = host("identity=nowindow", "bookname=/ann/missing.jss");
        ErrorDlg dlg = JSClientStartTest.waitFor(ErrorDlg.class);
        JSClientStartTest.press(dlg, "OK");
        // jscb being set is taken as start having finished.
        await("started", () -> c.jscb != null);
        assertTrue(c.isLoggedOn());
        assertFalse(c.isBookOpen());
        // With no JSObject, jscb must be registered with none of the three listener lists.
        assertNull(c.getJSObject());
        assertFalse(c.sessionListeners.contains(c.jscb) || c.bookListeners.contains(c.jscb)
            || c.sheetListeners.contains(c.jscb));
        try {
            // With no book open, getActiveCell throws a JSException, which edt rethrows unwrapped.
            edt(() -> c.getActiveCell());
            fail("no book is open");
        } catch (JSException e) {
            assertEquals("No book open.", e.errorText);
        }
    }
}

/*
 * Before the class, starts one server through StandInProcess over a temporary folder holding
 * users.properties for ann and bob, two books of ann's and a database named "test". It then starts
 * two shared clients, ann and bob, on the listen bind. Tests wait for their client's logon and
 * close the books they open on ann or bob before ending, so the next test starts with none open.
 * Dialogs are driven from the test thread with waitFor, press and click, while client calls that
 * block on a modal dialog run on background threads. Teardown disposes every window and stops the
 * server.
 */
package jsserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;
import static jsserver.StandInProcess.all;
import static jsserver.StandInProcess.await;
import static jsserver.StandInProcess.background;
import static jsserver.StandInProcess.click;
import static jsserver.StandInProcess.press;
import static jsserver.StandInProcess.waitFor;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import com.drabevan.grid.GXStyle;
import com.drabevan.jwc.dialog.AboutDlg;
import com.drabevan.jwc.dialog.ConnectDlg;
import com.drabevan.jwc.dialog.ErrorDlg;
import com.drabevan.jwc.dialog.InfoDlg;
import com.drabevan.jwc.dialog.MessageSender;
import com.drabevan.jwc.dialog.MessageViewer;
import com.drabevan.jwc.dialog.OpenDlg;
import com.drabevan.jwc.dialog.OpenPrivDlg;
import com.drabevan.jwc.dialog.ParseDlg;
import com.drabevan.jwc.jsheet.Cell;
import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.jsheet.Range;
import com.drabevan.jwc.jsheet.Sheet;
import com.drabevan.jwc.jsheet.db.JSDatabase;
import com.drabevan.jwc.jsheet.db.JSDbCursor;
import com.drabevan.jwc.jsheet.db.JSDbException;
import com.drabevan.jwc.jsheet.db.JSDbRowSet;
import com.drabevan.jwc.jsheet.dialog.ChartListDlg;
import com.drabevan.jwc.jsheet.dialog.ChartViewerDlg;
import com.drabevan.jwc.jsheet.dialog.PropsDlg;
import com.drabevan.jwc.orb.CConnectionHelper;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.jwc.orb._CConnectionObserverImplBase;
import com.ralsanex.blend.listbox.v2_0.ListBox;
import com.ralsanex.blend.spin.v2_0.Spinner;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JDialog;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the client on the stand-in server, both started as README says: the server in a
 * child JVM, clients in this one.
 */
public class JSServerTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static StandInProcess server;
    private static String ior, port;
    /**
     * Counts clients started, so each gets its own identity: test0, test1 and so on.
     */
    private static int clients;
    /** ann's and bob's clients, logged on through the listen bind. */
    private static JSClient ann, bob;

    @BeforeClass
    public static void start() throws Exception {
        // One line per user, name=password.
        Files.writeString(tmp.newFile("users.properties").toPath(), "ann=pw\nbob=pw2\n");
        Files.createDirectories(tmp.getRoot().toPath().resolve("books/ann"));
        Files.writeString(tmp.getRoot().toPath().resolve("books/ann/sales.txt"), "Month\tSales\nJan\t120\nFeb\t150\n");
        // A book whose second line sets a password; opening it with an empty one is refused with
        // NEEDS_PASSWORD.
        Files.writeString(tmp.getRoot().toPath().resolve("books/ann/locked.jss"), Book.HEADER + "\npassword\tsesame\n");
        // The extra argument names a database "test" in memory; getDatabases then returns
        // {"test"}.
        server = new StandInProcess(tmp.getRoot(), "db.test=jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
        ior = server.ior;
        port = server.port;
        ann = client("-user", "ann", "-password", "pw");
        bob = client("-user", "bob", "-password", "pw2");
    }

    @AfterClass
    public static void stop() throws Exception {
        for (Window w : Window.getWindows())
            w.dispose();
        if (server != null)
            server.stop();
    }

    /** A client started in its frame as JSClient.main does; the listen bind unless args say otherwise. */
    private static JSClient client(String... args) throws Exception {
        // The defaults come first and args are appended after them. The ending test passes a
        // second -port and logs on to the other server, so a later option overrides an earlier
        // one.
        List<String> all = new ArrayList<>(List.of("-host", "localhost", "-port", port,
            "-poolconnection", "false", "-identity", "test" + clients++));
        all.addAll(Arrays.asList(args));
        JSClient c = new JSClient(all.toArray(new String[0]));
        Frame frame = new Frame("JSheet");
        frame.setSize(800, 600);
        frame.add("Center", c);
        // Starting and showing run on a daemon thread, so client() returns before logon; tests
        // wait on isLoggedOn.
        Thread t = new Thread(() -> {
            c.start();
            frame.setVisible(true);
        });
        t.setDaemon(true);
        t.start();
        return c;
    }

    private static void onEventThread(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    private static Sheet sheet(JSClient c) {
        return all(c, Sheet.class).get(0);
    }

    private static String shown(JSClient c, int row, int col) {
        // An empty cell's null becomes "", so tests can compare with equals.
        String v = sheet(c).getValueRowCol(row, col);
        return v == null ? "" : v;
    }

    @Test(timeout = 60000)
    public void everyBindLogsOnAndAWrongPasswordKeepsTheConnectDialog() throws Exception {
        File iorFile = new File(tmp.getRoot(), "jsserver.ior");
        // The same IOR reached three ways: read from the server's file, fetched from its file:
        // URL, or given as a string. Each client disconnects once logged on.
        String[][] binds = {{"-bindtype", "file", "-iorref", iorFile.getPath()},
            {"-bindtype", "url", "-iorref", iorFile.toURI().toString()}, {"-bindtype", "ior", "-iorref", ior}};
        for (String[] bind : binds) {
            List<String> args = new ArrayList<>(List.of("-user", "bob", "-password", "pw2"));
            args.addAll(Arrays.asList(bind));
            JSClient c = client(args.toArray(new String[0]));
            await(bind[1] + " bind logs on", c::isLoggedOn);
            c.disconnect();
        }
        await("listen bind logs on", ann::isLoggedOn);
        // aboutDlg blocks while its dialog is open, so it runs in the background while the test
        // presses OK.
        background(ann::aboutDlg);
        AboutDlg about = waitFor(AboutDlg.class);
        assertTrue(all(about, Label.class).stream().anyMatch(l -> l.getText().equals("Server IDL version: 13.5")));
        press(about, "OK");

        // A wrong password first shows an ErrorDlg and then the ConnectDlg. OK with the same
        // password shows another error and keeps the dialog; the third text field is the password.
        JSClient c = client("-user", "ann", "-password", "wrong");
        press(waitFor(ErrorDlg.class), "OK");
        ConnectDlg connect = waitFor(ConnectDlg.class);
        click(connect, "OK");
        press(waitFor(ErrorDlg.class), "OK");
        assertTrue("the connect dialog stays", connect.isShowing());
        TextField password = all(connect, TextField.class).get(2);
        onEventThread(() -> password.setText("pw"));
        press(connect, "OK");
        await("the right password logs on", c::isLoggedOn);
        try {
            // The connect call refuses a wrong password with LOGON_REFUSED.
            c.connect("localhost", "ann", "wrong");
            fail("a wrong password is refused");
        } catch (JSException e) {
            assertEquals(Server.LOGON_REFUSED, e.errorNum);
        }
    }

    @Test(timeout = 60000)
    public void typedFormulasAreComputedAndShownInTheGrid() throws Exception {
        await("logged on", ann::isLoggedOn);
        // Mode 2 opens the book exclusive: while ann holds a book made this way, bob's open is
        // refused with IN_USE.
        ann.newBook("calc", 2);
        ann.setCellEntry(new Cell(1, 1), "2");
        ann.setCellEntry(new Cell(1, 2), "3");
        // C1 = 2 + 3 * 2 = 8.
        ann.setCellEntry(new Cell(1, 3), "=A1+B1*2");
        ann.setCellEntry(new Cell(2, 1), "text");
        ann.setCellEntry(new Cell(4, 1), "=SUM(A1:A3)");
        // A4 sums 2, a text cell and an empty cell, giving 2. B4 = (8 - 2) + COUNT(A1:A2), which
        // is 1 since text is not counted, + AVERAGE(2, 3) = 2.5, giving 9.5.
        ann.setCellEntry(new Cell(4, 2), "=MAX(A1:C1)-MIN(A1:C1)+COUNT(A1:A2)+AVERAGE(A1:B1)");
        await("the grid shows C1 = 8", () -> shown(ann, 1, 3).equals("8"));
        await("the grid shows A4 = 2 and B4 = 9.5", () -> shown(ann, 4, 1).equals("2") && shown(ann, 4, 2).equals("9.5"));
        // The entry keeps the formula text while the grid shows its value.
        assertEquals("=A1+B1*2", ann.getCellEntry(new Cell(1, 3)));
        assertEquals("text", shown(ann, 2, 1));
        try {
            // "=SUM(" does not parse, and the call throws BAD_FORMULA instead of storing the cell.
            ann.setCellEntry(new Cell(5, 1), "=SUM(");
            fail("a formula that does not parse is refused");
        } catch (JSException e) {
            assertEquals(Server.BAD_FORMULA, e.errorNum);
        }
        ann.closeBook();
    }

    /** The heights of the bars of the first series' colour in an image, left to right. */
    private static List<Integer> bars(BufferedImage img) {
        List<Integer> bars = new ArrayList<>();
        // For each x, counts the pixels of the first series' colour in that column. A bar is
        // recorded at its left edge, where a coloured column follows an uncoloured one; last
        // starts at 0 so a bar at x = 0 counts too.
        for (int x = 0, last = 0; x < img.getWidth(); x++) {
            int h = 0;
            for (int y = 0; y < img.getHeight(); y++)
                h += (img.getRGB(x, y) & 0xFFFFFF) == (Chart.COLORS[0].getRGB() & 0xFFFFFF) ? 1 : 0;
            if (h > 0 && last == 0)
                bars.add(h);
            last = h;
        }
        return bars;
    }

    @Test(timeout = 60000)
    public void theChartListAndViewerShowABarChartOfARange() throws Exception {
        await("logged on", ann::isLoggedOn);
        ann.newBook("chart", 2);
        ann.setCellEntry(new Cell(1, 1), "10");
        ann.setCellEntry(new Cell(1, 2), "30");
        ann.setCellEntry(new Cell(1, 3), "=A1*2");
        // A1:C1 holds 10, 30 and 20 (=A1*2). The bytes from getChartAsBytes with 1 and 0 give bars
        // of 80, 240 and 160 pixels, eight pixels a unit.
        String name = ann.newChart("bar", "Sales", new Range("A1..C1"), 0, 0);
        assertArrayEquals(new String[] {name}, ann.getChartList());
        assertEquals(List.of(80, 240, 160), bars(ImageIO.read(new ByteArrayInputStream(ann.getChartAsBytes(name, 1,
            (short) 0)))));

        // chartsDlg blocks while its list is open; View opens the viewer, whose screen area is
        // captured until three bars show.
        background(() -> {
            try {
                ann.chartsDlg();
            } catch (JSException e) {
                throw new RuntimeException(e);
            }
        });
        press(waitFor(ChartListDlg.class), "View");
        ChartViewerDlg viewer = waitFor(ChartViewerDlg.class);
        Robot robot = new Robot();
        await("the viewer shows the three bars", () -> bars(robot.createScreenCapture(new Rectangle(
            viewer.getLocationOnScreen(), viewer.getSize()))).size() == 3);
        press(viewer, "Close");

        ann.deleteChart(name);
        assertEquals(0, ann.getChartList().length);
        try {
            // A second delete of the same name raises NO_CHART.
            ann.deleteChart(name);
            fail("a deleted chart is gone");
        } catch (JSException e) {
            assertEquals(Chart.NO_CHART, e.errorNum);
        }
        ann.closeBook();
    }

    @Test(timeout = 60000)
    public void aDatabaseQueryReturnsItsRowsIntoCells() throws Exception {
        await("logged on", bob::isLoggedOn);
        assertArrayEquals(new String[] {"test"}, bob.getDatabases());
        JSDatabase db = bob.dbConnect("test", "sa", "");
        db.runSQL("create table fruit(name varchar(20), qty int)");
        // runSQLFile finds the bare name in bob's books folder.
        Files.writeString(tmp.getRoot().toPath().resolve("books/bob/fruit.sql"),
            "insert into fruit values('apple', 12);\ninsert into fruit values('pear', 7);\ninsert into fruit values('plum', 30);\n");
        db.runSQLFile("fruit.sql");
        bob.newBook("stock", 2);
        // Only plum (30) and apple (12) pass qty > 10, in that order. Two rows of two columns land
        // at B2:C3, so B2 is "plum" and C3 is "12".
        JSDbCursor rows = db.runQuery("select name, qty from fruit where qty > 10 order by qty desc", false);
        assertEquals(2, rows.getNumCols());
        Range into = rows.fetchInto("B2", JSDbCursor.FETCH_ALL);
        assertEquals(List.of(2, 2, 3, 3), List.of(into.top, into.left, into.bottom, into.right));
        await("the grid shows the rows", () -> shown(bob, 2, 2).equals("plum") && shown(bob, 3, 3).equals("12"));

        // After FETCH_ALL the cursor is at the end, so NEXT gives nothing. FIRST gives plum, ROWS
        // 5 from there gives the one row left, apple with 12. ABSOLUTE -2 counts back from the end
        // to plum, and PREVIOUS from the first row gives nothing.
        assertEquals(0, rows.fetch(JSDbCursor.FETCH_NEXT).getNumRows());
        assertEquals("plum", rows.fetch(JSDbCursor.FETCH_FIRST).getElement(0, 0).get_strVal());
        JSDbRowSet rest = rows.fetchAt(JSDbCursor.FETCH_ROWS, 5);
        assertEquals(1, rest.getNumRows());
        assertEquals(12.0, rest.getElement(0, 1).get_numVal(), 0);
        assertEquals("plum", rows.fetchAt(JSDbCursor.FETCH_ABSOLUTE, -2).getElement(0, 0).get_strVal());
        assertEquals(0, rows.fetch(JSDbCursor.FETCH_PREVIOUS).getNumRows());
        rows.closeCursor();
        JSDbRowSet tables = db.describeTables().fetch(JSDbCursor.FETCH_ALL);
        // The third column of the table list is the name, FRUIT in upper case as the database
        // keeps unquoted names.
        assertEquals("FRUIT", tables.getElement(0, 2).get_strVal());
        try {
            // A missing table raises SQL_ERROR, and the database's own text names it.
            db.runSQL("select * from nope");
            fail("the database refuses a query of a table it lacks");
        } catch (JSDbException e) {
            assertEquals(DatabaseServant.SQL_ERROR, e.errorNum);
            assertTrue(e.sqlErrorText, e.sqlErrorText.contains("NOPE"));
        }
        db.disconnect();
        bob.closeBook();
    }

    /** Runs a print call, presses Print in the JDK's print dialog and returns the text of the PDF printed. */
    private static String printed(Runnable print) throws Exception {
        // New PDFs appear in the home folder's PDF directory. Names there before the call are
        // ignored, and the folder is polled 100 times at 200 ms. A file whose text command fails
        // or yields blank text, as one still being written would, is tried again on the next
        // round.
        File pdfs = new File(System.getProperty("user.home"), "PDF");
        List<String> before = Arrays.asList(pdfs.exists() ? pdfs.list() : new String[0]);
        background(print);
        JDialog dlg = waitFor(JDialog.class);
        JButton ok = all(dlg, JButton.class).stream().filter(b -> b.getText().equals("Print")).findFirst().get();
        onEventThread(ok::doClick);
        for (int i = 0; i < 100; i++, Thread.sleep(200))
            for (String f : pdfs.exists() ? pdfs.list() : new String[0])
                if (!before.contains(f)) {
                    Process p = new ProcessBuilder("pdftotext", new File(pdfs, f).getPath(), "-").start();
                    String text = new String(p.getInputStream().readAllBytes());
                    if (p.waitFor() == 0 && !text.isBlank())
                        return text;
                }
        throw new AssertionError("no PDF printed in " + pdfs);
    }

    @Test(timeout = 90000)
    public void aSheetAndASelectionPrintOnThePdfPrinter() throws Exception {
        // Skipped, not failed, when the JVM finds no default print service.
        assumeTrue("a print service (.ci/run sets up CUPS and its PDF printer)",
            PrintServiceLookup.lookupDefaultPrintService() != null);
        await("logged on", ann::isLoggedOn);
        ann.newBook("printed", 2);
        ann.setCellEntry(new Cell(1, 1), "Apples");
        ann.setCellEntry(new Cell(1, 2), "=6*7");
        ann.setCellEntry(new Cell(2, 1), "Pears");
        await("the grid shows the cells", () -> shown(ann, 1, 2).equals("42") && shown(ann, 2, 1).equals("Pears"));
        String sheet = printed(() -> {
            try {
                ann.printSheet();
            } catch (JSException e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(sheet, sheet.contains("Apples") && sheet.contains("42") && sheet.contains("Pears"));
        // With only B1 selected the printout has "42" and no "Apples".
        ann.setSelectionUsingRange(new Range("B1"));
        String selection = printed(() -> {
            try {
                ann.printSelectedSheetRange();
            } catch (JSException e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(selection, selection.contains("42") && !selection.contains("Apples"));
        // A third print is cancelled in its dialog; the grid must go on showing changes to cells
        // outside the selection.
        background(() -> {
            try {
                ann.printSelectedSheetRange();
            } catch (JSException e) {
                throw new RuntimeException(e);
            }
        });
        JDialog dlg = waitFor(JDialog.class);
        onEventThread(all(dlg, JButton.class).stream().filter(b -> b.getText().equals("Cancel")).findFirst().get()::doClick);
        await("the cancelled dialog closes", () -> !dlg.isShowing());
        ann.setCellEntry(new Cell(2, 1), "Plums");
        await("the grid still shows cells outside the selection", () -> shown(ann, 2, 1).equals("Plums"));
        ann.closeBook();
    }

    @Test(timeout = 60000)
    public void aSavedBookOpensAgainSavesAsAnotherNameAndIsDeleted() throws Exception {
        await("logged on", bob::isLoggedOn);
        bob.newBook("kept", 2);
        bob.setCellEntry(new Cell(2, 2), "=7*6");
        bob.saveBook();
        bob.closeBook();
        // The listing takes a type, a folder and a pattern; "/bob/../.." would leave the books
        // folder, so it is answered with NOT_FOUND.
        assertTrue(Arrays.stream(bob.getFileList(3, "/bob", "*.jss")).anyMatch(f -> f.fileName.equals("kept.jss")));
        try {
            bob.getFileList(3, "/bob/../..", "*");
            fail("a path stays in the books folder");
        } catch (JSException e) {
            assertEquals(Server.NOT_FOUND, e.errorNum);
        }
        try {
            // locked.jss sets a password, so an empty one is refused with NEEDS_PASSWORD.
            bob.openBook("/ann/locked.jss", 2, "");
            fail("a book with a password needs it");
        } catch (JSException e) {
            assertEquals(Server.NEEDS_PASSWORD, e.errorNum);
        }
        bob.openBook("/bob/kept.jss", 1, ""); // shared, so the open dialog's Shared tab lists it
        await("the value is back", () -> shown(bob, 2, 2).equals("42"));
        assertArrayEquals(new String[] {"/bob/kept.jss"},
            Arrays.stream(bob.getOpenBookList()).map(f -> f.fileName).toArray());

        // Saving under another name makes copy.jss the open book. Saving onto kept.jss is refused
        // with EXISTS, kept.jss can then be deleted, and the open copy.jss cannot (IN_USE).
        bob.saveBookAsType(12, "/bob/copy.jss");
        assertEquals("/bob/copy.jss", bob.getFileName());
        try {
            bob.saveBookAsType(12, "/bob/kept.jss");
            fail("an existing name is refused");
        } catch (JSException e) {
            assertEquals(Server.EXISTS, e.errorNum);
        }
        bob.deleteBook("/bob/kept.jss");
        try {
            bob.deleteBook("/bob/copy.jss");
            fail("an open book is not deleted");
        } catch (JSException e) {
            assertEquals(Server.IN_USE, e.errorNum);
        }
        bob.closeBook();
        FileInfo[] files = bob.getFileList(3, "/bob", "*.jss");
        assertEquals(List.of("copy.jss"), Arrays.stream(files).map(f -> f.fileName).toList());
    }

    @Test(timeout = 60000)
    public void delimitedTextOpensThroughTheParseDialog() throws Exception {
        await("logged on", ann::isLoggedOn);
        // openBookDlg blocks through its chain of dialogs, so it runs in the background and is
        // joined once the last OK is pressed.
        Thread open = background(() -> {
            try {
                ann.openBookDlg();
            } catch (JSException e) {
                throw new RuntimeException(e);
            }
        });
        OpenDlg dlg = waitFor(OpenDlg.class);
        TextField name = all(dlg, TextField.class).get(0);
        onEventThread(() -> {
            // The field gets focus first, as when the user clicks it, and then the path.
            name.dispatchEvent(new FocusEvent(name, FocusEvent.FOCUS_GAINED));
            name.setText("/ann/sales.txt");
        });
        press(dlg, "OK");
        // The tab-separated text opens as sales.jss; row 1 holds the headings, and row 3, column 2
        // holds Feb's 150.
        press(waitFor(ParseDlg.class), "OK");
        press(waitFor(OpenPrivDlg.class), "OK");
        open.join(20000);
        assertEquals("/ann/sales.jss", ann.getFileName());
        await("the grid shows the text's cells", () -> shown(ann, 3, 2).equals("150") && shown(ann, 1, 1).equals("Month"));
        ann.closeBook();
    }

    @Test(timeout = 60000)
    public void thePropertiesDialogListsAndChangesUserProperties() throws Exception {
        await("logged on", bob::isLoggedOn);
        Thread props = background(() -> {
            try {
                bob.propsDlg();
            } catch (JSException e) {
                throw new RuntimeException(e);
            }
        });
        PropsDlg dlg = waitFor(PropsDlg.class);
        ListBox list = all(dlg, ListBox.class).get(0);
        // One row is the font's height plus one pixel of spacing, so showing 7 rows needs at least
        // 7 * h inside the list.
        int h = list.getFontMetrics(list.getFont()).getHeight() + 1; // a row, with the list's spacing
        assertTrue("the dialog shows its 7 rows", list.getInsideRect().height >= 7 * h);
        Checkbox first = all(dlg, Checkbox.class).get(0);
        assertEquals("Show the format bar", first.getLabel());
        assertTrue(first.getState());
        onEventThread(() -> {
            // setState fires no listener, so the ItemEvent is dispatched by hand; the same is done
            // for the spinner's field and the choice below.
            first.setState(false);
            first.dispatchEvent(new ItemEvent(first, ItemEvent.ITEM_STATE_CHANGED, first, ItemEvent.DESELECTED));
        });
        // Row 4 edits the seconds spinner, row 3 the tracking choice, and rows 4 and 0 are clicked
        // again. The values read afterwards from rows 0, 3 and 4 must still be false, Background
        // and 5.
        int[] rows = {4, 3, 4, 0}; // the spinner's row, the choice's, and back
        for (int k = 0; k < rows.length; k++) {
            int y = list.getInsideRect().y + rows[k] * h + h / 2;
            onEventThread(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 20, y, 1, false,
                MouseEvent.BUTTON1)));
            if (k == 0) {
                TextField seconds = all(all(dlg, Spinner.class).get(0), TextField.class).get(0);
                onEventThread(() -> {
                    seconds.setText("5");
                    seconds.dispatchEvent(new ActionEvent(seconds, ActionEvent.ACTION_PERFORMED, "5"));
                });
            } else if (k == 1) {
                Choice tracking = all(dlg, Choice.class).get(0);
                onEventThread(() -> {
                    tracking.select("Background");
                    tracking.dispatchEvent(new ItemEvent(tracking, ItemEvent.ITEM_STATE_CHANGED, "Background",
                        ItemEvent.SELECTED));
                });
            }
        }
        StringBuilder settings = new StringBuilder();
        for (int i : new int[] {0, 3, 4})
            settings.append(list.getItemAt(i).getSubItem(1).getText()).append(' ');
        assertEquals("switching rows changes nothing", "false Background 5 ", settings.toString());
        // OK warns that the client must restart, then closes. A fresh session as bob reads the
        // stored values: formatbar 0, tracking Background, trackingduration 5.
        click(dlg, "OK");
        press(waitFor(ErrorDlg.class), "OK"); // "restart the client to see the change"
        await("OK closes the dialog", () -> !dlg.isShowing());
        props.join(10000);
        ORB orb = (ORB) ORB.init(new String[0], null);
        CSession session = CConnectionHelper.narrow(orb.string_to_object(ior)).logon("bob", "pw2");
        assertEquals(0.0, session.getUserProperty("jsheet", "formatbar").numVal(), 0);
        assertEquals("Background", session.getUserProperty("jsheet", "tracking").strVal());
        assertEquals(5.0, session.getUserProperty("jsheet", "trackingduration").numVal(), 0);
    }

    @Test(timeout = 60000)
    public void aBookOpenedExclusiveRefusesOtherSessionsUntilItIsClosed() throws Exception {
        await("logged on", () -> ann.isLoggedOn() && bob.isLoggedOn());
        ann.newBook("mine", 2);
        ann.saveBook();
        try {
            // Mode 1 is a shared open. It is refused while ann holds the book exclusive, the error
            // names ann, and the book stays out of bob's open list until ann closes it.
            bob.openBook("/ann/mine.jss", 1, "");
            fail("ann has the book open exclusive");
        } catch (JSException e) {
            assertEquals(Server.IN_USE, e.errorNum);
            assertTrue(e.errorText, e.errorText.contains("ann"));
        }
        assertTrue(Arrays.stream(bob.getOpenBookList()).noneMatch(f -> f.fileName.equals("/ann/mine.jss")));
        ann.closeBook();
        bob.openBook("/ann/mine.jss", 2, "");
        bob.closeBook();
    }

    @Test(timeout = 60000)
    public void aReadOnlyBookPermissionRefusesCellEditsAndLeavesTheBookSaved() throws Exception {
        await("logged on", () -> ann.isLoggedOn() && bob.isLoggedOn());
        ann.newBook("readonly", 1);
        ann.setCellEntry(new Cell(1, 1), "5");
        // The book is saved with these protections for bob, so bob's shared open with the bare
        // name "readonly.jss" lets him read but not edit.
        ann.addSheetProtection((short) 0, "bob", 1 | 2);
        ann.addBookProtection("bob", 1);
        ann.saveBook();
        bob.openBook("readonly.jss", 1, "");
        try {
            bob.setCellEntry(new Cell(1, 1), "6");
            fail("bob may only read the book");
        } catch (JSException e) {
            assertEquals(Server.PROTECTED, e.errorNum);
        }
        // a key typed into a cell bob may only read is refused at once, and the cell stays empty
        bob.setActiveCell(new Cell(5, 2));
        Sheet grid = sheet(bob);
        // invokeLater, not invokeAndWait: the refused key opens a modal ErrorDlg inside the
        // dispatch, and the test thread must stay free to press its OK.
        EventQueue.invokeLater(() -> {
            grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_8, '8'));
            Component editor = grid.getAwtComponent();
            editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        press(waitFor(ErrorDlg.class), "OK");
        await("B5 shows empty", () -> shown(bob, 5, 2).isEmpty());
        bob.closeBook();
        // closeBookChecked runs in the background in case it opens a dialog; ann's book was saved
        // and not changed since, so it closes without one.
        background(() -> {
            try {
                ann.closeBookChecked();
            } catch (JSException e) {
                throw new RuntimeException(e);
            }
        }).join(10000);
        assertFalse("ann closes her saved book unasked", ann.isBookOpen());
    }

    private static Color fill(JSClient c, int row, int col) {
        // A cell's fill is read from its style in the client's sheet.
        GXStyle style = new GXStyle();
        sheet(c).getStyleRowCol(row, col, style);
        return style.getBackground();
    }

    @Test(timeout = 60000)
    public void aCellAnotherUserTypesLightsUpWithTheCellsThatFollowIt() throws Exception {
        await("logged on", () -> ann.isLoggedOn() && bob.isLoggedOn());
        // With tracking on Background, another user's changes colour the cells. C3 falls from 4 to
        // 2 and D3 falls with it from 8 to 4, while E5 rises from empty to 9. "Background Fade" is
        // set again at the end for later tests.
        ann.setTracking("Background");
        ann.newBook("lit", 1);
        ann.setCellEntry(new Cell(3, 3), "4");
        ann.setCellEntry(new Cell(3, 4), "=C3*2");
        await("ann's grid shows D3", () -> shown(ann, 3, 4).equals("8"));
        bob.openBook("lit.jss", 1, "");
        bob.setCellEntry(new Cell(3, 3), "2");
        bob.setCellEntry(new Cell(5, 5), "9"); // a cell that was empty
        Color down = ann.getTrackingDownColor(), up = ann.getTrackingUpColor();
        await("ann's grid lights C3 and D3 as fallen, E5 as risen", () -> down.equals(fill(ann, 3, 3))
            && down.equals(fill(ann, 3, 4)) && up.equals(fill(ann, 5, 5)));
        bob.closeBook();
        ann.closeBook();
        ann.setTracking("Background Fade");
    }

    @Test(timeout = 60000)
    public void aServerAskedToEndEndsTheSessionsOfItsClients() throws Exception {
        File dir = tmp.newFolder("ending");
        Files.writeString(new File(dir, "users.properties").toPath(), "ann=pw\n");
        // A second server with its own folder and only ann, so ending it leaves the class's server
        // and clients alone.
        StandInProcess ending = new StandInProcess(dir);
        JSClient c = client("-port", ending.port, "-user", "ann", "-password", "pw");
        await("logged on", c::isLoggedOn);
        c.newBook("open", 2);
        ending.end();
        // After OK on the termination notice, the client closes its book and logs off by itself.
        InfoDlg terminated = waitFor(InfoDlg.class); // "Session Terminated."
        press(terminated, "OK");
        await("the client closed its book and disconnected", () -> !c.isBookOpen() && !c.isLoggedOn());
    }

    @Test(timeout = 90000)
    public void aClientKilledWithABookOpenIsLoggedOffOnceItsPingFails() throws Exception {
        await("logged on", bob::isLoggedOn);
        // A book copied from the stubs folder is opened by a client in a child JVM as ann, with
        // its output discarded.
        Files.copy(new File("stubs/jsserver/books/ann/prices.jss").toPath(), tmp.getRoot().toPath().resolve("books/ann/held.jss"));
        Process killed = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB", JSClient.class.getName(),
            "-host", "localhost", "-port", port, "-user", "ann", "-password", "pw", "-bookname", "/ann/held.jss")
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
        try {
            // Waits up to 600 times 50 ms, 30 seconds, for the server to list ann on the book,
            // then kills the child without a logoff.
            for (int i = 0; i < 600 && bob.getUsersForBook("/ann/held.jss").length == 0; i++)
                Thread.sleep(50);
            assertArrayEquals(new String[] {"ann"}, bob.getUsersForBook("/ann/held.jss"));
        } finally {
            killed.destroyForcibly();
        }
        // Up to 1000 times 50 ms, 50 seconds, for the server to drop ann once its pings to the
        // dead client fail.
        for (int i = 0; i < 1000 && bob.getUsersForBook("/ann/held.jss").length > 0; i++)
            Thread.sleep(50);
        assertArrayEquals(new String[0], bob.getUsersForBook("/ann/held.jss"));
    }

    @Test(timeout = 60000)
    public void changesMessagesAndPingsReachTheOtherClient() throws Exception {
        await("logged on", () -> ann.isLoggedOn() && bob.isLoggedOn());
        ann.newBook("shared", 1);
        ann.setCellEntry(new Cell(1, 1), "5");
        ann.setCellEntry(new Cell(1, 2), "=A1*2");
        // Both streams are captured while bob opens the book, to check that ann's client prints
        // nothing; finally puts them back even if the wait fails.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setErr(System.out);
        try {
            bob.openBook("shared.jss", 1, ""); // the open dialog's Shared tab sends the bare name
            await("bob sees ann's book", () -> shown(bob, 1, 2).equals("10"));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertEquals("the holder's client prints nothing", "", printed.toString());
        // B1 is =A1*2, so ann's 21 shows as 42 on bob's grid.
        ann.setCellEntry(new Cell(1, 1), "21");
        await("bob's grid follows ann's change", () -> shown(bob, 1, 2).equals("42"));

        ann.broadcastMessage("bob", "look at B1");
        MessageViewer viewer = waitFor(MessageViewer.class);
        assertEquals("Message From: ann", viewer.getTitle());
        press(viewer, "Close");
        bob.setMessageSenderPopupState(false); // bob's messenger logs what comes, with no popup
        onEventThread(ann::messageSender);
        MessageSender messenger = waitFor(MessageSender.class);
        TextField text = all(messenger, TextField.class).get(0);
        onEventThread(() -> {
            messenger.selectRecipient("bob");
            text.setText("one");
        });
        // Send is enabled once there is text. After a send the field is emptied and Send greyed,
        // and Enter in the empty field sends nothing.
        Button send = all(messenger, Button.class).stream().filter(b -> b.getLabel().equals("Send")).findFirst().get();
        await("Send is enabled", send::isEnabled);
        onEventThread(() -> send.dispatchEvent(new ActionEvent(send, ActionEvent.ACTION_PERFORMED, "Send")));
        await("Send is greyed with the field emptied", () -> !send.isEnabled());
        onEventThread(() -> text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n')));
        ann.broadcastMessage("bob", "two");
        // The messenger, its log and, below, its popup checkbox and the client's viewer are
        // private fields, reached by reflection.
        Field field = JSClient.class.getDeclaredField("messageSender");
        Field log = MessageSender.class.getDeclaredField("messageLog");
        field.setAccessible(true);
        log.setAccessible(true);
        TextArea bobs = (TextArea) log.get(field.get(bob));
        await("bob's messenger logs the second", () -> bobs.getText().contains("two"));
        // The log holds three messages from ann: "look at B1", "one" and "two"; splitting on "ann:
        // " gives four parts.
        assertEquals("one message a Send, none for Enter in the empty field: " + bobs.getText(), 3, bobs.getText().split("ann: ").length - 1);
        press(messenger, "Close");
        Field box = MessageSender.class.getDeclaredField("disable");
        box.setAccessible(true);
        Checkbox enable = (Checkbox) box.get(field.get(bob)); // labelled Enable Popup
        Field viewers = JSClient.class.getDeclaredField("messageViewer");
        viewers.setAccessible(true);
        // Each change of the Enable Popup box sets the message viewer's popup state to match.
        for (boolean on : new boolean[] {false, true}) {
            onEventThread(() -> {
                enable.setState(on);
                enable.dispatchEvent(new ItemEvent(enable, ItemEvent.ITEM_STATE_CHANGED, enable, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
            });
            assertEquals("Enable Popup " + on + " in the messenger", on, ((MessageViewer) viewers.get(bob)).getPopupState());
        }

        CountDownLatch pinged = new CountDownLatch(1);
        ORB orb = (ORB) ORB.init(new String[0], null);
        // A fresh ORB that accepts connections, so the server can call the observer served in this
        // JVM.
        orb.setConfigItem("IT_ACCEPT_CONNECTIONS", "true");
        // Asks for pings at interval 1; the first call of ping releases the latch within 10
        // seconds.
        CConnectionHelper.narrow(orb.string_to_object(ior)).setPingInterval(1, new _CConnectionObserverImplBase() {
            public void ping(int outstanding, double load, int priority) {
                pinged.countDown();
            }
        });
        assertTrue("the server pings", pinged.await(10, TimeUnit.SECONDS));
        bob.closeBook();
        ann.closeBook();
        assertFalse(ann.isBookOpen());
    }
}

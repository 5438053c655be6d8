/*
 * Drives a JSClient, shown in a Frame in this JVM, against a server that StandInProcess runs in a
 * child JVM, and checks formatting, editing, sheets, undo and recalc, names, protection, find,
 * sort, matrices and evaluation. start sets up one logged-on client that every test shares, and
 * closeTheBook closes any open book before each test, so tests share the client and server but
 * never a book. Tests act through the client's public methods or by dispatching AWT events and
 * reflective menu calls on the event queue. They then poll with await and grid until the shown
 * cells or styles match, because the client's display updates after the calls return.
 */
package jsserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static jsserver.StandInProcess.all;
import static jsserver.StandInProcess.await;
import static jsserver.StandInProcess.background;
import static jsserver.StandInProcess.press;
import static jsserver.StandInProcess.waitFor;

import com.drabevan.grid.GXStyle;
import com.drabevan.grid.GXTextField;
import com.drabevan.jwc.dialog.YesNoDlg;
import com.drabevan.jwc.jsheet.Cell;
import com.drabevan.jwc.jsheet.CellStyle;
import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.jsheet.Protection;
import com.drabevan.jwc.jsheet.Range;
import com.drabevan.jwc.jsheet.Sheet;
import com.drabevan.jwc.jsheet.SheetHolder;
import com.drabevan.jwc.jsheet.dialog.BorderPicker;
import com.drabevan.jwc.jsheet.dialog.ClearDlg;
import com.drabevan.jwc.jsheet.dialog.ColorPicker;
import com.drabevan.jwc.jsheet.dialog.FormatDlg;
import com.drabevan.jwc.jsheet.dialog.MoveSheetDlg;
import com.drabevan.jwc.jsheet.dialog.PasteSpecialDlg;
import com.drabevan.jwc.jsheet.dialog.RenameSheetDlg;
import com.drabevan.jwc.orb.CSortKeys;
import com.ralsanex.blend.tab.v2_0.Tabs;
import com.ralsanex.blend.text.v2_0.Text;
import gjt.ImageButton;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The client's formatting, editing, sheet, undo, recalc, name, protection, find, sort, matrix
 * and evaluate jobs on the stand-in server: the server in a child JVM, the client in this one.
 */
public class ServerCommandsTest {
    /**
     * As a ClassRule the folder exists before start runs, which writes the users file into it
     * before the server is started on it.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Started once in start and stopped in stop; every test talks to this one server.
     */
    private static StandInProcess server;
    /**
     * The one client all tests drive, logged on as ann; closeTheBook closes its open book before
     * each test.
     */
    private static JSClient ann;

    @BeforeClass
    public static void start() throws Exception {
        // The user ann with password pw has to be in the folder before the server starts, because
        // the client below logs on with exactly these values.
        Files.writeString(tmp.newFile("users.properties").toPath(), "ann=pw\n");
        server = new StandInProcess(tmp.getRoot());
        String port = server.port;
        // Arguments come as name and value pairs, with flags such as -showformatbar standing
        // alone; the format and formula bars are shown because tests click format bar buttons and
        // read the formula bar's text.
        ann = new JSClient(new String[] {"-host", "localhost", "-port", port, "-poolconnection", "false", "-user", "ann",
            "-password", "pw", "-showformatbar", "-showformulabar", "-tracking", "None"});
        // The client goes into a visible frame so its components are laid out and showing; tests
        // find them with all and check isShowing.
        Frame frame = new Frame("JSheet");
        frame.setSize(800, 600);
        frame.add("Center", ann);
        // start and setVisible run on a background thread, and this thread polls with await until
        // isLoggedOn holds.
        background(() -> {
            ann.start();
            frame.setVisible(true);
        });
        await("logged on", ann::isLoggedOn);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Disposes every window, the frame and any dialog a failed test left open.
        for (Window w : Window.getWindows())
            w.dispose();
        // server is still null if start failed before the process was created.
        if (server != null)
            server.stop();
    }

    /** Presses and releases the mouse on a component, as a click does. */
    private static void click(Component k) {
        // Both events go in one task on the event queue, at point (2,2) with click count 1 and the
        // left button; invokeLater returns before they are handled, so callers poll for the
        // outcome.
        EventQueue.invokeLater(() -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                k.dispatchEvent(new MouseEvent(k, id, 0, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /**
     * setState alone fires no ItemEvent in AWT, so a SELECTED event is dispatched as well, both
     * inside invokeAndWait; a label that no checkbox has makes get throw NoSuchElementException.
     */
    private static void check(Window w, String label) throws Exception {
        Checkbox box = all(w, Checkbox.class).stream().filter(x -> x.getLabel().equals(label)).findFirst().get();
        EventQueue.invokeAndWait(() -> {
            box.setState(true);
            box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
        });
    }

    /**
     * Like Runnable but allowed to throw, so client methods that throw JSException can be passed
     * as method references.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Runs a call such as formatCellsDlg on a background thread so the test thread can go on to
     * find the dialog with waitFor; a checked exception is rethrown unchecked on that thread.
     */
    private static Thread later(Call call) {
        return background(() -> {
            try {
                call.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Reads what the first Sheet shows at a row and column counted from 1; no sheet and a null
     * value both give "", so an empty cell compares equal to the empty string.
     */
    private static String shown(int row, int col) {
        String v = all(ann, Sheet.class).stream().findFirst().map(s -> s.getValueRowCol(row, col)).orElse(null);
        return v == null ? "" : v;
    }

    /** Waits until the grid shows the texts, row by row from the top left cell given. */
    private static void grid(int top, int left, String... rows) throws InterruptedException {
        for (int i = 0; i < rows.length; i++) {
            // The limit -1 keeps trailing empty strings, so "text|" gives two texts and the second
            // cell is checked to be empty; without it trailing empty cells would go unchecked.
            String[] texts = rows[i].split("\\|", -1);
            for (int j = 0; j < texts.length; j++) {
                // Fresh locals for each cell, so the lambda below can capture them.
                int row = top + i, col = left + j;
                String text = texts[j];
                // The message is built once before waiting, so it shows the cell's text as it was
                // when the wait began.
                await("cell " + row + "," + col + " shows \"" + text + "\", not \"" + shown(row, col) + "\"",
                    () -> shown(row, col).equals(text));
            }
        }
    }

    /**
     * Each entry is an address, '=' and the text, as "B1==A1*10": at is the first '=', the row is
     * the digits after the letter (1), the column counts the letter from A as 1 (B gives 2), and
     * the rest is the entry ("=A1*10"); columns must be single letters.
     */
    private static void enter(String... entries) throws JSException {
        for (String e : entries) {
            int at = e.indexOf('=');
            ann.setCellEntry(new Cell(Integer.parseInt(e.substring(1, at)), e.charAt(0) - 'A' + 1), e.substring(at + 1));
        }
    }

    /**
     * Fails with the server's error text as the message when the number differs.
     */
    private static void code(JSException e, short errorNum) {
        assertEquals(e.errorText, errorNum, e.errorNum);
    }

    /**
     * Every test makes its own book with newBook, so a book left open by the test before is closed
     * first.
     */
    @Before
    public void closeTheBook() throws JSException {
        if (ann.isBookOpen())
            ann.closeBook();
    }

    @Test(timeout = 60000)
    public void theFormatBarAndDialogStyleASelectionAndClearTakesItOff() throws Exception {
        ann.setTracking("Background Fade"); // changed cells light up for 4 steps of a second
        ann.setTrackingDuration(1);
        // Tracking is on before any value exists, so A1 is entered and awaited first.
        ann.newBook("styled", 2);
        enter("A1=0");
        grid(1, 1, "0"); // A1 known, so the next value lights up
        enter("A1=1234.5", "B1=-2", "A2=text");
        ann.setSelectionUsingRange(new Range(1, 1, 2, 2));
        List<ImageButton> buttons = all(ann, ImageButton.class); // bold, italic, underline, left, centre, right, $, %, ...
        click(buttons.get(0));
        // Bit 1 of the font style is the bold bit as in java.awt.Font; styled waits until both
        // corners A1 and B2 have it.
        styled("bold", s -> (s.getFontStyle() & 1) == 1);
        click(buttons.get(4));
        styled("centred", s -> (s.getAlignment() & 0xf) == 3);
        click(buttons.get(6));
        // The currency format shows 1234.5 as $1,234.50 and -2 in parentheses, while text stays as
        // it is and B2 stays empty.
        grid(1, 1, "$1,234.50|($2.00)", "text|");
        // Button 10 opens a ColorPicker; its 18th component is clicked, and the test reads back
        // the colour this picked rather than naming one.
        click(buttons.get(10));
        ColorPicker fill = waitFor(ColorPicker.class);
        click(all(fill, Component.class).get(17));
        await("the fill is picked", () -> !fill.isShowing());
        Color colour = fill.getColor();
        styled("filled", s -> s.getBGColor().equals(colour));
        // Waits out the tracking highlight so the check below reads the cell's own background and
        // not the light.
        Thread.sleep(4000);
        GXStyle shown = new GXStyle();
        await("the fill stays when the light fades", () -> all(ann, Sheet.class).get(0).getStyleRowCol(1, 1, shown)
            && colour.equals(shown.getBackground()));
        // Later style checks then see no highlight on changed cells.
        ann.setTracking("None");
        click(buttons.get(12));
        click(all(waitFor(BorderPicker.class), Component.class).get(10)); // outline
        later(ann::formatCellsDlg);
        FormatDlg format = waitFor(FormatDlg.class);
        java.awt.List categories = all(format, java.awt.List.class).get(0);
        EventQueue.invokeAndWait(() -> {
            // The category is chosen by its label's index, so the list's order does not matter;
            // List.select fires no event, so an ItemEvent is dispatched for the dialog to react.
            categories.select(List.of(categories.getItems()).indexOf("Percentage"));
            categories.dispatchEvent(new ItemEvent(categories, ItemEvent.ITEM_STATE_CHANGED, categories, ItemEvent.SELECTED));
        });
        press(format, "OK");
        // Percentage multiplies by 100: 1234.5 shows as 123450.00% and -2 as -200.00%.
        grid(1, 1, "123450.00%|-200.00%");
        // The outline of A1:B2 gives A1 lines on two of the four border indices and B2 on the
        // other two.
        CellStyle a1 = ann.getCellStyle(new Cell(1, 1)), b2 = ann.getCellStyle(new Cell(2, 2));
        assertEquals(List.of(1, 0, 1, 0), List.of(a1.getBorderLineStyle(0), a1.getBorderLineStyle(1), a1.getBorderLineStyle(2),
            a1.getBorderLineStyle(3)));
        assertEquals(List.of(0, 1, 0, 1), List.of(b2.getBorderLineStyle(0), b2.getBorderLineStyle(1), b2.getBorderLineStyle(2),
            b2.getBorderLineStyle(3)));
        // the grid draws top and left lines only: the outline's bottom and right stand beyond it too
        assertEquals(1, ann.getCellStyle(new Cell(3, 2)).getBorderLineStyle(2));
        assertEquals(1, ann.getCellStyle(new Cell(2, 3)).getBorderLineStyle(0));

        later(ann::clearDlg);
        ClearDlg clear = waitFor(ClearDlg.class);
        check(clear, ClearDlg.FORMATS_LABEL);
        press(clear, "OK");
        // Clearing formats keeps the values, which show unformatted again.
        grid(1, 1, "1234.5|-2");
        styled("plain", s -> (s.getFontStyle() & 1) == 0 && (s.getAlignment() & 0xf) == 1 && s.getBGColor().equals(Color.white)
            && s.getBorderLineStyle(3) == 0);

        // the public methods take a first row or column and a count
        ann.setRowHeight(3, 2, 40);
        ann.setColWidth(2, 2, 120);
        // Rows 3 and 4 were set and row 5 was not, so 3 and 4 match and 5 differs, showing the
        // second argument is a count and not a last row; columns work the same way.
        assertEquals(ann.getRowHeight(3), ann.getRowHeight(4));
        assertTrue(ann.getRowHeight(5) != ann.getRowHeight(4));
        assertEquals(ann.getColWidth(2), ann.getColWidth(3));
        assertTrue(ann.getColWidth(4) != ann.getColWidth(3));
    }

    @Test(timeout = 60000)
    public void aSavedBookKeepsTheFormatsOfEmptyCellsNamesSizesProtectionsAndSheets() throws Exception {
        ann.newBook("kept", 2);
        // Each style is read from its cell, changed in one attribute and written back.
        CellStyle fill = ann.getCellStyle(new Cell(2, 2)), line = ann.getCellStyle(new Cell(6, 2));
        fill.setBGColor(Color.yellow);
        ann.setCellStyleForCell(new Cell(2, 2), fill);
        line.setBorders(CellStyle.BOTTOM_BORDER, 0, Color.black, CellStyle.BORDER_LINE);
        // The bottom line of B6:C8 is later checked as a top line on B9, the cell just below the
        // range.
        ann.setCellStyleForRange(new Range(6, 2, 8, 3), line);
        ann.setNamedRange("Total", new Range(6, 2, 8, 3));
        ann.setRowHeight(4, 1, 40);
        ann.addProtection(new Range(1, 1, 1, 1), "pw", 2);
        ann.insertSheetAt((short) 1, "Second");
        // Save, close and reopen by the path /ann/ plus the book's name and .jss, so everything
        // checked below has to come back from the saved book.
        ann.saveBook();
        ann.closeBook();
        ann.openBook("/ann/kept.jss", 2, "");
        // The reopened book's styles are polled; a JSException counts as not yet, and the wait
        // goes on.
        await("empty B2 keeps its fill and B9 the line above it", () -> {
            try {
                return Color.yellow.equals(ann.getCellStyle(new Cell(2, 2)).getBGColor())
                    && ann.getCellStyle(new Cell(9, 2)).getBorderLineStyle(CellStyle.TOP_BORDER) == 1;
            } catch (JSException e) {
                return false;
            }
        });
        assertEquals(new Range(6, 2, 8, 3), ann.getNamedRange("Total"));
        assertTrue(ann.getRowHeight(4) != ann.getRowHeight(5));
        // The same permission mask that a newly added protection gives in the other test.
        assertEquals(1 | 4 | 8 | 32, ann.getMyPermissionOnCell((short) -2, new Cell(1, 1)));
        // The inserted sheet follows Sheet1, and Sheet1 stays selected.
        assertEquals("*Sheet1 Second", tabs());
    }

    /** Waits until A1 and B2 have a style. */
    private static void styled(String what, Predicate<CellStyle> style) throws InterruptedException {
        await(what, () -> {
            try {
                // Only the corners of the selection A1:B2 are checked.
                return style.test(ann.getCellStyle(new Cell(1, 1))) && style.test(ann.getCellStyle(new Cell(2, 2)));
            } catch (JSException e) {
                return false;
            }
        });
    }

    @Test(timeout = 60000)
    public void cutCopyPasteSpecialFillInsertAndDeleteMoveCellsAndReferencesFollow() throws Exception {
        ann.newBook("edits", 2);
        enter("A1=1", "A2=2", "B1==A1*10", "C1==A2+B1");
        ann.copy(new Range(1, 1, 1, 2));
        // Copying A1:B1 to A3 pastes the whole range there: A3 gets 1 and B3 gets =A3*10, its
        // reference moved down two rows; C1 was not copied, so C3 stays empty.
        ann.paste(new Range(3, 1, 3, 1));
        grid(1, 1, "1|10|12", "2||", "1|10|");
        assertEquals("=A3*10", ann.getCellEntry(new Cell(3, 2)));
        ann.cut(new Range(2, 1, 2, 1));
        // Cutting A2 to D5 moves the value, and C1's reference follows it: =A2+B1 becomes =D5+B1.
        ann.paste(new Range(5, 4, 5, 4));
        grid(1, 1, "1|10|12", "|||", "1|10||", "|||", "|||2");
        assertEquals("=D5+B1", ann.getCellEntry(new Cell(1, 3)));

        ann.copy(new Range(1, 1, 1, 2)); // 1, 10 added to 1, 10 in row 3
        ann.setSelectionUsingRange(new Range(3, 1, 3, 2));
        later(ann::pasteSpecialDlg);
        PasteSpecialDlg special = waitFor(PasteSpecialDlg.class);
        // Values and Add add the copied values to those already there, so row 3 becomes 1+1 and
        // 10+10, and B3 holds the number 20, not a formula.
        check(special, "Values");
        check(special, "Add");
        press(special, "OK");
        grid(3, 1, "2|20");
        assertEquals("20", ann.getCellEntry(new Cell(3, 2)));

        ann.copyDown(new Range(1, 2, 2, 3));
        ann.copyRight(new Range(3, 1, 3, 3));
        grid(1, 2, "10|12", "0|0");
        grid(3, 1, "2|2|2");
        assertEquals("=D6+B2", ann.getCellEntry(new Cell(2, 3)));

        ann.insertDown(new Range(1, 1, 1, 4));
        grid(2, 1, "1|10|12");
        ann.insertRight(new Range(1, 1, 20, 1));
        grid(2, 2, "1|10|12", "|0|0");
        // The formula first in C1 moved down to C2 and then right to D2; its references moved with
        // the cells they point at, D5 to E6 and B1 to C2.
        assertEquals("=E6+C2", ann.getCellEntry(new Cell(2, 4)));
        ann.deleteLeft(new Range(1, 1, 20, 1));
        ann.deleteUp(new Range(1, 1, 1, 4));
        // Deleting what was inserted brings the formula back to C1 as it was.
        assertEquals("=D5+B1", ann.getCellEntry(new Cell(1, 3)));
        // Deleting D5 itself, the cell the formula refers to, leaves #REF! both in the formula and
        // in C1's value.
        ann.deleteUp(new Range(5, 4, 5, 4));
        grid(1, 3, "#REF!");
        assertEquals("=#REF!+B1", ann.getCellEntry(new Cell(1, 3)));
        // Text put on the system clipboard from outside is pasted as tab-separated columns and
        // newline-separated rows: 7 and x in row 10, 8 in row 11.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("7\tx\n8\n"), null);
        EventQueue.invokeAndWait(() -> { }); // the client hears it lost the clipboard
        ann.paste(new Range(10, 1, 10, 1));
        grid(10, 1, "7|x", "8|");
        ann.setSelectionUsingRange(new Range(10, 1, 11, 1));
        // Drags the selection A10:A11 to row 10, column 3: 7 and 8 move to C10:C11 while x in B10
        // stays.
        all(ann, Sheet.class).get(0).dragAndDrop(10, 3, false);
        grid(10, 1, "|x|7", "||8");
    }

    /** Chooses an item of a tab's popup menu, as the mouse does. */
    private static void tabMenu(String item) throws Exception {
        choose("bookMenu", item);
    }

    /**
     * getDeclaredField finds only fields declared on the object's own class; an inherited one
     * throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The MenuHelper of MainPanel that its field helper names. */
    private static Object menu(String helper) throws Exception {
        // MainPanel is matched by its simple class name among all containers of the client.
        return field(all(ann, Container.class).stream().filter(k -> k.getClass().getSimpleName().equals("MainPanel"))
            .findFirst().get(), helper);
    }

    /**
     * Chooses an item of a popup menu of MainPanel (helper names its field) or of its submenus, as the
     * mouse does: the menu's items are brought up to date first, and the item must be enabled.
     */
    private static void choose(String helper, String item) throws Exception {
        Object menu = menu(helper);
        PopupMenu items = (PopupMenu) field(menu, "popupMenu");
        // showMenu is looked up by name on MenuListener and called on the listener held in the
        // helper's menuListener field, before the enabled check.
        Method show = Class.forName("com.drabevan.jwc.jsheet.MenuListener").getMethod("showMenu", Menu.class);
        show.setAccessible(true);
        show.invoke(field(menu, "menuListener"), items);
        // An item that no menu has gives null, and the check below then throws
        // NullPointerException.
        MenuItem m = find(items, item);
        assertTrue(item + " can be chosen", m.isEnabled());
        // The action runs on a background thread so the test thread can go on to waitFor a dialog
        // the item opens.
        background(() -> m.dispatchEvent(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, item)));
    }

    private static MenuItem find(Menu menu, String item) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            MenuItem m = menu.getItem(i);
            // Submenus are searched depth first in item order and the first matching action
            // command wins; a Menu is tested as a submenu, never by its own command.
            MenuItem hit = m instanceof Menu sub ? find(sub, item) : m.getActionCommand().equals(item) ? m : null;
            if (hit != null)
                return hit;
        }
        return null;
    }

    @Test(timeout = 30000)
    public void shiftAloneLeavesTheCellAndTheFormulaBarsPopupCutsCopiesAndPastes() throws Exception {
        ann.newBook("bar", 2);
        enter("B2=1.5");
        ann.setActiveCell(new Cell(2, 2));
        // The formula bar's input is the first Text component that is not a GXTextField.
        Text input = all(ann, Text.class).stream().filter(t -> !(t instanceof GXTextField)).findFirst().get();
        await("the bar shows B2", () -> input.getText().equals("1.5"));
        Sheet sheet = all(ann, Sheet.class).get(0);
        // Shift pressed alone on the sheet must neither open the cell editor nor change the bar's
        // text.
        EventQueue.invokeAndWait(() -> sheet.dispatchEvent(new KeyEvent(sheet, KeyEvent.KEY_PRESSED, 0,
            KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED)));
        // An empty task waits until the events queued by the key press have run.
        EventQueue.invokeAndWait(() -> { });
        assertFalse("no editor", sheet.getAwtComponent() != null && sheet.getAwtComponent().isShowing());
        assertEquals("1.5", input.getText());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("x"), null);
        StringBuilder texts = new StringBuilder();
        Object menu = menu("formulabarMenu");
        // copy keeps 1.5; paste at position 3 adds the copied 1.5 after the text, giving 1.51.5;
        // cut of the first three characters leaves 1.5. The x set on the clipboard above would
        // show instead if copy had not replaced it.
        for (String item : new String[] {"copy", "paste", "cut"}) {
            MenuItem m = find((PopupMenu) field(menu, "popupMenu"), item);
            EventQueue.invokeAndWait(() -> {
                if (item.equals("paste"))
                    input.setCursorPos(3);
                else
                    input.select(0, 3);
                // the right button's press that opens the popup keeps the selection
                input.dispatchEvent(new MouseEvent(input, MouseEvent.MOUSE_PRESSED, 0,
                    MouseEvent.BUTTON3_DOWN_MASK, 90, 2, 1, false, MouseEvent.BUTTON3));
                m.dispatchEvent(new ActionEvent(m, ActionEvent.ACTION_PERFORMED, item));
                texts.append(input.getText()).append(' ');
            });
        }
        assertEquals("1.5 1.51.5 1.5 ", texts.toString());
        EventQueue.invokeAndWait(() -> input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_PRESSED, 0, 0,
            KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
    }

    /** The tabs' labels, the selected one starred. */
    private static String tabs() {
        // Labels are read until getLabelAt gives null; each gets a leading space, or " *" when
        // selected, and the outer spaces are trimmed, so Sheet1 selected and then Second gives
        // "*Sheet1 Second".
        Tabs tabs = all(ann, Tabs.class).get(0);
        StringBuilder b = new StringBuilder();
        for (int i = 0; tabs.getLabelAt(i) != null; i++)
            b.append(i == tabs.getSelectedTabIndex() ? " *" : " ").append(tabs.getLabelAt(i));
        return b.toString().trim();
    }

    @Test(timeout = 60000)
    public void sheetsAreInsertedDeletedRenamedAndMovedThroughTheTabMenuAndDialogs() throws Exception {
        ann.newBook("sheets", 2);
        enter("A1=one");
        tabMenu("insert");
        // The new sheet comes before Sheet1; stars are dropped because which tab is selected is
        // not checked here.
        await("a new sheet before the first, not " + tabs(), () -> tabs().replace("*", "").equals("Sheet2 Sheet1"));
        ann.setActiveSheet((short) 0);
        enter("A1=two");
        ann.setActiveSheet((short) 1);
        // A row just past the visible area, so showing it needs scrolling.
        int below = all(ann, Sheet.class).get(0).getLastVisibleRow() + 1;
        enter("A" + below + "=far");
        ann.setTopLeftCell(below, 1); // a sheet shown again loads the cells scrolled to
        grid(below, 1, "far");
        ann.setActiveSheet((short) 0);
        tabMenu("rename");
        RenameSheetDlg rename = waitFor(RenameSheetDlg.class);
        TextField name = all(rename, TextField.class).get(0);
        EventQueue.invokeAndWait(() -> name.setText("Second"));
        press(rename, "OK");
        await("renamed, not " + tabs(), () -> tabs().equals("*Second Sheet1"));
        tabMenu("move");
        MoveSheetDlg move = waitFor(MoveSheetDlg.class);
        EventQueue.invokeAndWait(() -> move.getList().select(2)); // (move to end)
        press(move, "OK");
        await("moved to the end, not " + tabs(), () -> tabs().equals("Sheet1 *Second"));
        // The sheet renamed Second, which holds "two", is active after the move.
        assertEquals("two", ann.getCellEntry(new Cell(1, 1)));
        ann.setActiveSheet((short) 0);
        tabMenu("delete");
        // Delete asks first, and Yes on the YesNoDlg confirms; Sheet1 goes and Second is left.
        press(waitFor(YesNoDlg.class), "Yes");
        await("deleted, not " + tabs(), () -> tabs().equals("*Second"));
        grid(1, 1, "two");
        try {
            ann.deleteSheet("Second");
            fail("the last sheet stays");
        } catch (JSException e) {
            code(e, (short) 10002);
        }
        try {
            // Names are compared without case: "second" clashes with "Second".
            ann.insertSheetAt((short) 1, "second");
            fail("a sheet name is the book's once");
        } catch (JSException e) {
            code(e, Server.NAME_TAKEN);
        }
        try {
            ann.setSheetNameAt((short) 0, "");
            fail("a sheet has a name");
        } catch (JSException e) {
            code(e, Server.BAD_NAME);
        }
    }

    /** Whether the grid's panes are frozen at a cell. */
    private static boolean frozenAt(int row, int col) {
        Sheet sheet = all(ann, Sheet.class).get(0);
        // True only while panes show frozen and both counts match.
        return sheet.getShowFreezePane() && sheet.getFrozenRows() == row && sheet.getFrozenCols() == col;
    }

    @Test(timeout = 60000)
    public void freezePanesFreezesAtTheActiveCellAndTheBookKeepsIt() throws Exception {
        ann.newBook("frozen", 2);
        ann.setActiveCell(new Cell(3, 3));
        // With C3 active, the panes item gives three frozen rows and three frozen columns.
        choose("sheetMenu", "panes");
        await("the panes freeze at C3", () -> frozenAt(3, 3));
        ann.saveBook();
        ann.closeBook();
        ann.openBook("/ann/frozen.jss", 2, "");
        await("the reopened book is frozen at C3", () -> frozenAt(3, 3));
    }

    /** Types a key with Ctrl held on the sheet. */
    private static void control(int key) {
        // invokeLater returns before the key is handled, so callers poll the grid for the result.
        Sheet sheet = all(ann, Sheet.class).get(0);
        EventQueue.invokeLater(() -> sheet.dispatchEvent(new KeyEvent(sheet, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK,
            key, KeyEvent.CHAR_UNDEFINED)));
    }

    @Test(timeout = 60000)
    public void anEntryIsUndoneAndRedoneAndManualRecalcWaitsForTheRecalcKey() throws Exception {
        ann.newBook("undo", 2);
        enter("A1=5", "B1==A1*2");
        // The second entry makes one undo step, which takes A1 back to 5 and so B1 back to 10.
        enter("A1=7");
        grid(1, 1, "7|14");
        control(KeyEvent.VK_Z);
        grid(1, 1, "5|10");
        assertTrue(ann.isRedoAble());
        // redo gives back the ranges it changed, here only A1, though B1 is recalculated too.
        assertArrayEquals(new Range[] {new Range(1, 1, 1, 1)}, ann.redo(new SheetHolder()));
        grid(1, 1, "7|14");
        assertFalse(ann.isRedoAble());

        ann.setRecalcMode(false);
        assertFalse(ann.getRecalcMode());
        enter("A1=1", "C1==A1+1");
        // With manual recalc, C1 shows 2 when entered but B1 keeps 14, as the change to A1 was not
        // yet recalculated.
        grid(1, 1, "1|14|2");
        // Ctrl with = recalculates, and B1 becomes 1*2 = 2.
        control(KeyEvent.VK_EQUALS);
        grid(1, 1, "1|2|2");
        enter("A1=4");
        // recalcRange recalculates only C1, giving 4+1 = 5 while B1 keeps 2.
        ann.recalcRange(new Range(1, 3, 1, 3));
        grid(1, 1, "4|2|5");
        ann.setRecalcMode(true);
        // A2 refers to itself and shows #REF! until an iteration number is set; with 10 the value
        // grows from 0 by 1 ten times to 10.
        enter("A2==A2+1");
        grid(2, 1, "#REF!");
        ann.setRecalcIterationNumber(10);
        ann.recalcNow();
        grid(2, 1, "10");
    }

    @Test(timeout = 60000)
    public void namesProtectionFindReplaceAndSortWorkThroughThePublicMethods() throws Exception {
        ann.newBook("lists", 2);
        enter("A1=pear", "A2=apple", "A3=fig", "B1=3", "B2=1", "B3=2", "C1==B1*2");
        ann.setNamedRange("Prices", new Range(1, 2, 3, 2));
        // Names are matched without case: prices finds Prices, whose sum is 3+1+2 = 6.
        enter("D1==SUM(prices)");
        grid(1, 4, "6");
        assertEquals(new Range(1, 2, 3, 2), ann.getNamedRange("PRICES"));
        ann.renameRangeName("Prices", "Cost");
        // Renaming a name rewrites the formulas that use it.
        assertEquals("=SUM(Cost)", ann.getCellEntry(new Cell(1, 4)));
        try {
            ann.renameRangeName("Cost", "B2");
            fail("a cell address names no range");
        } catch (JSException e) {
            code(e, Server.BAD_NAME);
        }
        assertArrayEquals(new String[] {"Cost"}, ann.getNamedRanges());
        ann.removeRangeName("Cost");
        // With the name removed the formula still uses it and shows #NAME?.
        grid(1, 4, "#NAME?");

        ann.setSortRange(new Range(1, 1, 3, 3));
        // One key on column B: the rows come out with B as 3, 2, 1, and C1's formula moves with
        // the pear row.
        ann.setSortKeys(new Vector<>(List.of(new CSortKeys((short) 2, false))));
        ann.sortNow(false);
        grid(1, 1, "pear|3|6", "fig|2|", "apple|1|");
        ann.setSortKeys(new Vector<>());
        // With no keys the rows come out by column A, apple, fig, pear, and the formula follows
        // its row to C3 as =B3*2.
        ann.sortNow(false);
        grid(1, 1, "apple|1|", "fig|2|", "pear|3|6");
        assertEquals("=B3*2", ann.getCellEntry(new Cell(3, 3)));

        ann.setActiveCell(new Cell(1, 1));
        // The search starts after the active cell A1, so upper case P first finds lowercase p in
        // pear in A3, and findAgain wraps round to apple in A1.
        assertEquals(new Cell(3, 1), ann.find("P", 1));
        assertEquals(new Cell(1, 1), ann.findAgain());
        // The count is of cells, not of matches: apple has two p's and becomes abble, and pear
        // becomes bear.
        assertEquals(2, ann.replaceAll("p", "b", 1));
        grid(1, 1, "abble", "fig", "bear");

        ann.addProtection(new Range(1, 1, 2, 1), "secret", 2);
        // A2 is inside the protected range A1:A2.
        assertEquals(1 | 4 | 8 | 32, ann.getMyPermissionOnCell((short) -2, new Cell(2, 1)));
        try {
            enter("A2=x");
            fail("a protected cell refuses an entry");
        } catch (JSException e) {
            code(e, Server.PROTECTED);
        }
        try {
            ann.removeProtection(new Range(2, 1, 2, 1), "guess", 2);
            fail("the protection's password is needed");
        } catch (JSException e) {
            code(e, Server.NEEDS_PASSWORD);
        }
        // The right password removes the protection from A2, and A2 takes an entry again.
        ann.removeProtection(new Range(2, 1, 2, 1), "secret", 2);
        enter("A2=x");
        grid(2, 1, "x");
        ann.addBookProtection("bob", 3);
        ann.addSheetProtection((short) 0, "bob", 1);
        // bob's access on the sheet is the 1 just given, and on the book the 3.
        assertEquals(1, ((Protection) ann.getPermissionsVectorOnSheet((short) 0).stream()
            .filter(p -> ((Protection) p).userorgroup.equals("bob")).findFirst().get()).access);
        assertEquals(3, List.of(ann.getPermissionsOnBook()).stream().filter(p -> p.userorgroup.equals("bob")).findFirst().get().access);
        ann.removeSheetProtection((short) 0, "bob", 1);
        assertTrue(List.of(ann.getPermissionsOnSheet((short) 0)).stream().noneMatch(p -> p.userorgroup.equals("bob")));
        assertFalse(ann.isPasswordSet(false));
        // Setting a first password takes the empty string as the old one.
        ann.setPassword("", "sesame", false);
        assertTrue(ann.isPasswordSet(false));
        try {
            ann.setPassword("guess", "", false);
            fail("the old password is needed");
        } catch (JSException e) {
            code(e, Server.NEEDS_PASSWORD);
        }
    }

    @Test(timeout = 60000)
    public void matricesTablesEvaluateAndScriptsComputeFromTheSheet() throws Exception {
        ann.newBook("matrix", 2);
        enter("A1=2", "B1=1", "A2=1", "B2=1", "D1=1", "E1=3", "D2=2", "E2=5", "D3=3", "E3=7", "G1=4", "G2=10");
        // The determinant of A1:B2, 2*1-1*1 = 1, is written to C1.
        ann.determinant(new Range(1, 1, 2, 2), new Cell(1, 3));
        // The inverse of [[2,1],[1,1]] is [[1,-1],[-1,2]] in A4:B5, and A1:B2 times it gives the
        // identity in A7:B8.
        ann.invert(new Range(1, 1, 2, 2), new Range(4, 1, 5, 2));
        ann.multiply(new Range(1, 1, 2, 2), new Range(4, 1, 5, 2), new Range(7, 1, 8, 2));
        grid(1, 3, "1");
        grid(4, 1, "1|-1", "-1|2", "", "1|0", "0|1");
        // Transposing the row A4:B4 (1, -1) returns the new range A4:A5: B4 is emptied and A5 gets
        // -1, while B5 keeps 2.
        assertEquals(new Range(4, 1, 5, 1), ann.transpose(new Range(4, 1, 4, 2)));
        grid(4, 1, "1|", "-1|2");
        // E1:E3 (3, 5, 7) on D1:D3 (1, 2, 3) fits E = 1 + 2D, so for G1:G2 (4, 10) H1:H2 gets 9
        // and 21.
        ann.regress(new Range(1, 4, 3, 5), new Range(1, 7, 2, 7), new Range(1, 8, 2, 8));
        grid(1, 8, "9", "21");
        // S1:T2 is [[1,2],[2,4]], with determinant 1*4-2*2 = 0.
        enter("S1=1", "T1=2", "S2=2", "T2=4");
        try {
            ann.invert(new Range(1, 19, 2, 20), new Range(10, 1, 11, 2));
            fail("a singular matrix has no inverse");
        } catch (JSException e) {
            code(e, Server.BAD_MATRIX);
        }

        enter("J1=1", "J2==J1*J1-2", "K1=1", "K2=5", "K3=7", "K4=12", "L1=5", "L2=10");
        // Changes J1 until J2 = J1*J1-2 is 0, which gives the square root of 2.
        ann.nsolve(new Range(1, 10, 1, 10), new Range(2, 10, 2, 10));
        grid(1, 10, "1.414213562");
        // Counts K1:K4 (1, 5, 7, 12) into bins up to L1 = 5 and L2 = 10 and one more above,
        // written down M1:M3: 2, 1, 1.
        ann.distribute(new Range(1, 11, 4, 11), new Range(1, 12, 2, 12));
        grid(1, 13, "2", "1", "1");

        enter("N1=1", "P1==N1*10", "O2=2", "O3=3");
        // The table O1:P3 has inputs 2 and 3 in O2:O3 and the formula =N1*10 in P1, with N1 as its
        // input cell.
        ann.setTableRange(new Range(1, 15, 3, 16));
        ann.setInputCell(1, new Cell(1, 14), new Cell(1, 14));
        Cell rowInput = new Cell(), colInput = new Cell();
        assertEquals(1, ann.getInputCell(rowInput, colInput));
        assertArrayEquals(new int[] {1, 14, 1, 14}, new int[] {rowInput.row, rowInput.col, colInput.row, colInput.col});
        ann.recalcTable();
        // Each input goes through N1, so P2 is 2*10 and P3 is 3*10.
        grid(2, 16, "20", "30");
        // The input cell keeps its own value 1 after the table is filled.
        grid(1, 14, "1");

        // A1*G1-B2 on sheet 0 is 2*4-1 = 7.
        assertEquals(7.0, ann.evaluate((short) 0, "=A1*G1-B2").get_value().get_numVal(), 0);
        // Each script line is an address, '=' and a formula; the line that is not one is passed
        // over and the lines after it still run, so Q1 = 1+5+7+12 = 25 and Q2 = 25/5 = 5.
        ann.executeScript("Q1=SUM(K1:K4)\nthis is no formula\nQ2=Q1/5");
        grid(1, 17, "25", "5");
        ann.closeBook();
        // evaluate still works with no book open and with no leading '=': 2^10 = 1024.
        assertEquals(1024.0, ann.evaluate((short) 0, "2^10").get_value().get_numVal(), 0);
    }
}

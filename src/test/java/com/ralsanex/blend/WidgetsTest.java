/*
 * Exercises the blend widgets Tabs, Spinner, SortableListBox, ListBox, Text and MultiText, one or
 * two per test, each placed alone in a new Frame by show. Input is built as mouse and key events
 * and dispatched straight to the component inside run, which is invokeAndWait, so the assertions
 * after run see every event fully handled. Text.wrapText is also checked as a pure function with a
 * monospaced font. The after-method disposes the frame show made.
 */
package com.ralsanex.blend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralsanex.blend.button.v2_0.Arrow;
import com.ralsanex.blend.listbox.v2_0.ListBox;
import com.ralsanex.blend.listbox.v2_0.SortableListBox;
import com.ralsanex.blend.spin.v2_0.Spinner;
import com.ralsanex.blend.tab.v2_0.Tabs;
import com.ralsanex.blend.text.v2_0.MultiText;
import com.ralsanex.blend.text.v2_0.Text;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The blend widgets, each shown in a frame and driven by dispatched input.
 */
public class WidgetsTest {
    /**
     * Set by show and disposed after each test; stays null in a test that shows nothing, like the
     * wrap test.
     */
    Frame frame;

    /**
     * Builds the frame on the event thread, then polls up to 100 times 20 ms apart until the
     * component shows, so its size and geometry are laid out before use.
     */
    Component show(Component c) throws Exception {
        EventQueue.invokeAndWait(() -> {
            frame = new Frame();
            frame.add(c);
            frame.setSize(300, 200);
            frame.setVisible(true);
        });
        for (int i = 0; i < 100 && !c.isShowing(); i++)
            Thread.sleep(20);
        return c;
    }

    @After
    public void dispose() throws Exception {
        if (frame != null)
            EventQueue.invokeAndWait(() -> frame.dispose());
    }

    static void run(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    /**
     * A button-1 press then release at (x, y); a count of 2 makes the pair a double click.
     */
    static void click(Component c, int x, int y, int count) {
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
            c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_MASK, x, y, count, false, MouseEvent.BUTTON1));
    }

    /**
     * Sends only KEY_PRESSED with no KEY_TYPED, so the widgets must act on the press alone.
     */
    static void key(Component c, int code, char ch, int mods) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, mods, code, ch));
    }

    /**
     * Finds a tab arrow among the Tabs' direct children by its action command; null if there is
     * none.
     */
    static Arrow arrow(Container c, String command) {
        for (Component k : c.getComponents())
            if (k instanceof Arrow && command.equals(((Arrow) k).getActionCommand()))
                return (Arrow) k;
        return null;
    }

    @Test
    public void tabsAddSwitchAndRemovePages() throws Exception {
        Tabs tabs = new Tabs();
        Panel one = new Panel(), two = new Panel(), three = new Panel(), four = new Panel();
        List<Integer> selections = new ArrayList<>();
        show(tabs);
        run(() -> {
            tabs.addPage("One", one);
            tabs.addPage("Two", two);
            tabs.addPage("&Three", three);
            // The listener is added after the pages, so only the later selections are recorded.
            tabs.addItemListener(e -> { if (e.getStateChange() == ItemEvent.SELECTED) selections.add((Integer) e.getItem()); });
        });
        assertTrue(one.isVisible());
        assertFalse(two.isVisible());

        // right moves one tab and last jumps to the final one; each fires one SELECTED, giving 1
        // and then 2.
        run(() -> click(arrow(tabs, "right"), 3, 3, 1));
        assertEquals(1, tabs.getSelectedTabIndex());
        assertTrue(two.isVisible());
        assertFalse(one.isVisible());

        run(() -> click(arrow(tabs, "last"), 3, 3, 1));
        assertEquals(2, tabs.getSelectedTabIndex());
        assertTrue(three.isVisible());
        assertFalse(two.isVisible());
        assertEquals(List.of(1, 2), selections);

        run(() -> {
            tabs.addPage("Four", four);
            // Removing page 0 shifts the rest down, so Three, the selected page, moves from index
            // 2 to 1; tab texts keep their & as given.
            tabs.removePageAt(0);
        });
        assertArrayEquals(new String[] {"Two", "&Three", "Four"}, tabs.getTabs());
        assertSame(three, tabs.getPanelAt(tabs.getSelectedTabIndex()));

        // a click on the last tab, found from the right, shows its page
        int y = tabs.getYOffset() + tabs.getTabHeight() / 2;
        run(() -> {
            // Clicks each column from the right edge leftwards until the selection leaves index 1,
            // which first happens on the rightmost tab, Four.
            for (int x = tabs.getWidth(); x > 0 && tabs.getSelectedTabIndex() == 1; x--)
                click(tabs, x, y, 1);
        });
        assertEquals(2, tabs.getSelectedTabIndex());
        assertTrue(four.isVisible());
        assertFalse(three.isVisible());
    }

    @Test
    public void spinnerStepsWithinItsBounds() throws Exception {
        Spinner spin = new Spinner(0, 3, false);
        List<String> changes = new ArrayList<>();
        show(spin);
        spin.addActionListener(e -> changes.add("action " + ((Spinner) e.getSource()).getValue()));
        spin.addPropertyChangeListener(e -> changes.add(e.getPropertyName() + " " + e.getNewValue()));
        // Component 1 is the arrow box and component 0 the text field, as the casts assume; arrow
        // 0 steps up and arrow 1 down.
        Container arrows = (Container) spin.getComponent(1);
        run(() -> {
            // From 2 three up-clicks reach 3 and then stop at the bound, and only one action and
            // one value change are recorded, so clicks at the bound report nothing.
            spin.setValue(2);
            for (int i = 0; i < 3; i++)
                click(arrows.getComponent(0), 3, 3, 1);
        });
        assertEquals(3, spin.getValue());
        assertEquals(List.of("action 3", "value 3"), changes);

        run(() -> click(arrows.getComponent(1), 3, 3, 1));
        assertEquals(2, spin.getValue());

        TextField field = (TextField) spin.getComponent(0);
        run(() -> {
            // 9 is over the upper bound, so the value stays at 3.
            field.setText("9");
            field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "9"));
        });
        assertEquals(3, spin.getValue());
        run(() -> {
            // A non-number is refused: the value stays 3 and the field shows 3 again.
            field.setText("x");
            field.dispatchEvent(new ActionEvent(field, ActionEvent.ACTION_PERFORMED, "x"));
        });
        assertEquals(3, spin.getValue());
        assertEquals("3", field.getText());
    }

    @Test
    public void listBoxAddsSortsAndSelectsItems() throws Exception {
        SortableListBox list = new SortableListBox(false);
        List<Integer> items = new ArrayList<>();
        List<String> actions = new ArrayList<>();
        show(list);
        run(() -> {
            // The items are kept sorted as added, so rows 0 to 2 are Apple, fig and pear when
            // their sizes 30, 20 and 10 are set.
            list.insertColumn(1, "Size", 0, 60, 1, false);
            list.addItem("pear");
            list.addItem("Apple");
            list.addItem("fig");
            list.modifySubItem(0, 1, "30");
            list.modifySubItem(1, 1, "20");
            list.modifySubItem(2, 1, "10");
            list.addItemListener(e -> items.add((Integer) e.getItem()));
            list.addActionListener(e -> actions.add(e.getActionCommand()));
        });
        assertEquals("Apple", list.getItemAt(0).getText());
        assertEquals("fig", list.getItemAt(1).getText());
        assertEquals("pear", list.getItemAt(2).getText());

        Rectangle r = list.getInsideRect();
        int rowHeight = list.getFontMetrics(list.getFont()).getHeight();
        // Clicks 2 px into the second row, one row height below the top, selecting index 1, fig.
        run(() -> click(list, r.x + 5, r.y + rowHeight + 2, 1));
        assertEquals(1, list.getSelectedIndex());
        assertArrayEquals(new String[] {"fig", "20"}, list.getSelectedRowItems());
        assertEquals(List.of(1), items);

        run(() -> click(list, r.x + 5, r.y + rowHeight + 2, 2));
        // The same spot clicked with count 2 fires an action with the command Double_Clicked.
        assertEquals(List.of("Double_Clicked"), actions);

        // A header click sorts by that column; the selection stays with its item.
        run(() -> click(list, r.x + 100 + 5, 4, 1));
        assertEquals("pear", list.getItemAt(0).getText());
        assertEquals("Apple", list.getItemAt(2).getText());
        assertEquals("fig", list.getSelectedItem());
    }

    @Test
    public void multipleSelectionsToggleAndMovedItemsStaySelected() throws Exception {
        ListBox list = new ListBox(true);
        show(list);
        run(() -> {
            list.setColumnHeader(false);
            for (String s : new String[] {"a", "b", "c", "d"})
                list.addItem(s);
            // With multiple selection on, rows 0 and 2 are selected; a plain click on row 0
            // toggles it off and leaves row 2.
            list.select(0);
            list.select(2);
        });
        Rectangle r = list.getInsideRect();
        int rh = list.getFontMetrics(list.getFont()).getHeight();
        run(() -> click(list, r.x + 5, r.y + 2, 1));
        assertFalse(list.isSelected(0));
        assertTrue(list.isSelected(2));
        // Moving c and d to index 0 gives c, d, a, b, and c stays selected.
        run(() -> list.moveItems(new Object[] {list.getItemAt(2), list.getItemAt(3)}, 0));
        assertEquals("c", list.getItemAt(0).getText());
        assertEquals("d", list.getItemAt(1).getText());
        assertEquals("a", list.getItemAt(2).getText());
        assertEquals("c", list.getSelectedItem());
        // Five row heights down lies past the four rows, so no item is hit and -1 comes back.
        assertEquals(-1, list.getSelected(r.x + 5, r.y + 5 * rh));
    }

    @Test
    public void textFieldEditsSelectsCutsAndPastes() throws Exception {
        Text text = new Text();
        List<String> edits = new ArrayList<>();
        show(text);
        run(() -> {
            // A private Clipboard keeps the cut and paste off the system clipboard.
            text.setClipboard(new Clipboard("test"));
            text.addTextListener(e -> edits.add(((Text) e.getSource()).getText()));
            // Each typed character fires one text event, giving the growing prefixes asserted
            // below.
            for (char ch : "hello".toCharArray())
                key(text, KeyEvent.getExtendedKeyCodeForChar(ch), ch, 0);
            // Two shift-lefts from the end select positions 3 to 5, lo.
            key(text, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_MASK);
            key(text, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, InputEvent.SHIFT_MASK);
        });
        assertEquals("hello", text.getText());
        assertEquals(List.of("h", "he", "hel", "hell", "hello"), edits);
        assertTrue(text.isSelected());
        assertEquals(3, text.getSelectionStart());
        assertEquals(5, text.getSelectionEnd());

        run(() -> {
            // Ctrl+X (char 24) cuts lo, leaving hel; Home goes to 0; Ctrl+V (char 22) pastes,
            // giving lohel with the cursor at 2, just after the paste.
            key(text, KeyEvent.VK_X, (char) 24, InputEvent.CTRL_MASK);
            key(text, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED, 0);
            key(text, KeyEvent.VK_V, (char) 22, InputEvent.CTRL_MASK);
        });
        assertEquals("lohel", text.getText());
        assertEquals(2, text.getCursorPos());
        assertFalse(text.isSelected());

        run(() -> {
            // Selecting 1 to 4 in lohel and pressing Backspace removes ohe and leaves ll; the
            // Enter after it adds nothing.
            text.select(1, 4);
            key(text, KeyEvent.VK_BACK_SPACE, '\b', 0);
            key(text, KeyEvent.VK_ENTER, '\n', 0);
        });
        assertEquals("ll", text.getText());
    }

    @Test
    public void multiLineEditorBreaksLinesAndMovesBetweenThem() throws Exception {
        MultiText text = new MultiText();
        show(text);
        run(() -> {
            text.setAllowEnter(true);
            text.setText("ab");
            // ab, Enter and c give ab, newline, c; Up from column 1 of the second line lands on
            // column 1 of the first, position 1.
            key(text, KeyEvent.VK_ENTER, '\n', 0);
            key(text, KeyEvent.VK_C, 'c', 0);
            key(text, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED, 0);
        });
        assertEquals("ab\nc", text.getText());
        assertEquals(1, text.getCursorPos());
        run(() -> {
            text.setText("line one\nline two");
            // A click near the bottom-left corner puts the cursor at the start of the second line,
            // offset 9.
            click(text, 1, text.getSize().height - 4, 1);
        });
        assertEquals("line one\n".length(), text.getCursorPos());
    }

    @Test
    public void wrapTextBreaksAtSpacesNewlinesAndOverlongWords() throws Exception {
        // A monospaced font makes every character w wide, so the widths below count characters.
        java.awt.FontMetrics fm = new Panel().getFontMetrics(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
        int w = fm.charWidth('x');
        // At 6 characters, ab cd (5) fits but adding ef does not; abcdefgh has no space and breaks
        // after 6 characters.
        assertEquals(List.of("ab cd", "ef"), Text.wrapText("ab cd ef", 6 * w, true, fm));
        assertEquals(List.of("abcdef", "gh"), Text.wrapText("abcdefgh", 6 * w, true, fm));
        // Newlines force breaks and the blank line stays as an empty string, but the trailing
        // newline adds no line; empty text gives no lines.
        assertEquals(List.of("ab", "", "cd"), Text.wrapText("ab\n\ncd\n", 100 * w, true, fm));
        assertEquals(List.of(), Text.wrapText("", 6 * w, true, fm));
        // With false nothing is wrapped, even at 2 characters wide, and the newline stays inside
        // the single line.
        assertEquals(List.of("ab cd ef\ngh"), Text.wrapText("ab cd ef\ngh", 2 * w, false, fm));
    }
}

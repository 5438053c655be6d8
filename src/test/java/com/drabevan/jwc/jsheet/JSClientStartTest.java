/*
 * Runs JSClient as its command line does: the constructor's option parsing, then main against a
 * port with no listener, which leads through an ErrorDlg and a ConnectDlg to an idle Frame. The
 * static helpers waitFor, press, findButton, text and find locate windows, buttons, labels and
 * menu items by type, label or command, and the applet tests in the same package use them too.
 * Every window is disposed after each test so that a later waitFor cannot pick up a stale one.
 */
package com.drabevan.jwc.jsheet;

import static org.junit.Assert.*;

import com.drabevan.jwc.dialog.AboutDlg;
import com.drabevan.jwc.dialog.ConnectDlg;
import com.drabevan.jwc.dialog.ErrorDlg;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import org.junit.After;
import org.junit.Test;

/**
 * The client as its start command runs it: the options, and with no server the connect dialog,
 * then an idle window whose popup menus work.
 */
public class JSClientStartTest {

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    @Test(timeout = 20000)
    public void usageRequestAndUnknownOptionList() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.out is swapped to capture the usage text and restored in the finally block.
        System.setOut(new PrintStream(buf, true));
        try {
            try {
                new JSClient(new String[] { "-help" });
                fail("a usage request must end construction");
            } catch (Exception e) {
                // A usage request ends construction with an exception whose message is empty.
                assertEquals("", e.getMessage());
            }
            assertTrue(buf.toString().contains("-bindtype <value>"));
            buf.reset();
            try {
                new JSClient(new String[] { "-host", "h", "-bogus" });
                fail("an unknown option must end construction");
            } catch (Exception e) {
                // The message names only the unknown option, not the valid -host h before it.
                assertTrue(e.getMessage(), e.getMessage().endsWith("Unknown Option(s): -bogus"));
            }
            assertTrue(buf.toString().contains("-showformulabar "));
        } finally {
            System.setOut(out);
        }
    }

    @Test(timeout = 60000)
    public void noServerConnectDialogCancelledLeavesIdleWindow() throws Exception {
        // Binding port 0 yields a free port; closing it at once leaves nothing listening there.
        ServerSocket s = new ServerSocket(0);
        final String port = String.valueOf(s.getLocalPort());
        s.close();
        Thread main = new Thread() {
            public void run() {
                JSClient.main(new String[] { "-showformulabar", "-showformatbar", "-showstatusbar",
                    "-host", "localhost", "-port", port, "-user", "u", "-password", "p" });
            }
        };
        // Daemon, and joined for at most 20 s below, since the window it opens outlives main.
        main.setDaemon(true);
        main.start();

        // The refused connection is reported, then the connect dialog is offered.
        press(waitFor(ErrorDlg.class), "OK");
        press(waitFor(ConnectDlg.class), "Cancel");
        main.join(20000);
        // The Frame is the client's window; JSClient is its component 0.
        Frame frame = waitFor(Frame.class);
        assertEquals("JSheet", frame.getTitle());
        JSClient client = (JSClient) frame.getComponent(0);
        assertFalse(client.isLoggedOn());
        final MainPanel mp = client.getMainPanel();
        assertTrue(mp.formulaBar.isShowing() && mp.formatBar.isShowing() && mp.statusBar.isShowing());

        // The bars' popup opens on a popup click and its items hide and show each bar.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                // A right-button press with popupTrigger true at (5, 5) on the status bar opens
                // the bars' popup.
                mp.statusBar.dispatchEvent(new MouseEvent(mp.statusBar, MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            }
        });
        Component[] bars = { mp.formulaBar, mp.statusBar, mp.formatBar };
        // The format bar's item has the command toolbar.
        String[] names = { "formulabar", "statusbar", "toolbar" };
        for (int i = 0; i < bars.length; i++) {
            final CheckboxMenuItem item = (CheckboxMenuItem) find(mp.paletteMenu.getPopupMenu(), names[i]);
            assertTrue(names[i], item.getState());
            // Each item is turned off, then on, and the bar's visibility must follow; ending on
            // shows every bar again for the next check.
            for (final boolean state : new boolean[] { false, true }) {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        item.setState(state);
                        item.dispatchEvent(new ItemEvent(item, ItemEvent.ITEM_STATE_CHANGED, item,
                            state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
                    }
                });
                assertEquals(names[i], state, bars[i].isVisible());
            }
        }

        // Connect and About are the items that work while logged off.
        MenuItem connect = find(mp.mainMenu.getPopupMenu(), "connect");
        // Connect is an AltMenuItem.
        assertTrue(connect instanceof MainPanel.AltMenuItem);
        final MenuItem about = find(mp.mainMenu.getPopupMenu(), "about");
        // invokeLater, not invokeAndWait, because About opens a modal dialog that would block the
        // event call.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                about.dispatchEvent(new ActionEvent(about, ActionEvent.ACTION_PERFORMED, "about"));
            }
        });
        AboutDlg dlg = waitFor(AboutDlg.class);
        // With no session the server IDL version is reported as Unavailable.
        assertTrue(text(dlg).contains("Server IDL version: Unavailable"));
        press(dlg, "OK");
        assertFalse(dlg.isVisible());
    }

    /**
     * Returns the first showing window of the type, polling up to 600 times 50 ms apart, about 30
     * s, and fails with an AssertionError after that.
     */
    static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        // up to 30 s: an unreachable server costs the ORB's connect retries first
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) {
                    Thread.sleep(200); // a modal dialog closed as it shows can leave its show() waiting for good
                    return type.cast(w);
                }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /**
     * Posts the button's action with invokeLater, since its handler may show a modal dialog, then
     * waits up to 5 s for the container to hide; it returns quietly if the container stays.
     */
    static void press(Container c, final String label) throws Exception {
        final Button b = (Button) findButton(c, label);
        assertNotNull(label, b);
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
            }
        });
        for (int i = 0; i < 100 && c.isShowing(); i++)
            Thread.sleep(50);
    }

    /**
     * Searches depth-first for a showing Button with the exact label; a subtree that holds a match
     * is searched a second time to return it.
     */
    static Component findButton(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && k.isShowing() && ((Button) k).getLabel().equals(label))
                return k;
            if (k instanceof Container && findButton((Container) k, label) != null)
                return findButton((Container) k, label);
        }
        return null;
    }

    /**
     * Collects the texts of all Labels depth-first, one per line.
     */
    static String text(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component k : c.getComponents()) {
            if (k instanceof Label)
                sb.append(((Label) k).getText()).append('\n');
            if (k instanceof Container)
                sb.append(text((Container) k));
        }
        return sb.toString();
    }

    /**
     * Matches on the action command, not the label, over the menu's own items only; no match fails
     * with an AssertionError.
     */
    static MenuItem find(Menu m, String command) {
        for (int i = 0; i < m.getItemCount(); i++)
            if (command.equals(m.getItem(i).getActionCommand()))
                return m.getItem(i);
        throw new AssertionError("no menu item " + command);
    }
}

/*
 * Shows a dialog modally, sends it one key or window event from the event thread, waits until it
 * hides, and reads the status it left. Two more tests check that MessageViewer keeps its image and
 * message in its message panel and that ImagePanel adds the insets set on it to its preferred
 * size. The frame is only the dialogs' owner and is disposed after each test.
 */
package com.drabevan.jwc.dialog;

import static org.junit.Assert.*;

import com.drabevan.util.ImagePanel;
import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import org.junit.After;
import org.junit.Test;

/**
 * The status a dialog leaves, which every caller reads after the modal show() returns.
 */
public class BaseDlgTest {
    Frame frame = new Frame();

    @After
    public void dispose() {
        frame.dispose();
    }

    /** Shows the dialog modally on the event thread, delivers the event and waits until it hides. */
    static void showAndSend(final BaseDlg dlg, final AWTEvent e) throws Exception {
        // show() on a modal dialog blocks until it hides, so it is queued with invokeLater, and
        // the test thread polls up to 200 times at 25 ms, five seconds in all.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                dlg.show();
            }
        });
        for (int i = 0; i < 200 && !dlg.isShowing(); i++)
            Thread.sleep(25);
        assertTrue(dlg.isShowing());
        // The event is queued too, so it runs on the event thread while the modal show() is still
        // waiting.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // A key event reaches the listener the way the focused button passes it on.
                if (e instanceof KeyEvent)
                    dlg.keyPressed((KeyEvent) e);
                else
                    dlg.dispatchEvent(e);
            }
        });
        for (int i = 0; i < 200 && dlg.isShowing(); i++)
            Thread.sleep(25);
        assertFalse(dlg.isShowing());
    }

    static KeyEvent key(java.awt.Component src, int code) {
        return new KeyEvent(src, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
    }

    @Test(timeout = 30000)
    public void enterPressesTheFocusedButtonEscapeAndClosingCancel() throws Exception {
        YesNoDlg yesNo = new YesNoDlg(frame, "t", "Replace it?", true);
        // The same dialog is shown again for each event, so each status comes from the last event
        // sent. Enter with ok as source gives true, and with cancel as source gives false.
        showAndSend(yesNo, key(yesNo.ok, KeyEvent.VK_ENTER));
        assertTrue(yesNo.getDecision());
        showAndSend(yesNo, key(yesNo.cancel, KeyEvent.VK_ENTER));
        assertFalse(yesNo.getDecision());

        BaseDlg dlg = new InfoDlg(frame, "t", "Saved.", InfoDlg.OK_CANCEL);
        showAndSend(dlg, key(dlg.ok, KeyEvent.VK_ENTER));
        assertTrue(dlg.getStatus());
        // Escape cancels even when ok is the source, and closing the window cancels as well.
        showAndSend(dlg, key(dlg.ok, KeyEvent.VK_ESCAPE));
        assertFalse(dlg.getStatus());
        showAndSend(dlg, new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
        assertFalse(dlg.getStatus());
    }

    @Test
    public void messageViewerHoldsTheImageAndTheMessageInItsMessagePanel() {
        MessageViewer viewer = new MessageViewer(frame, null);
        assertSame(viewer.messagePanel, viewer.imagePanel.getParent());
        assertSame(viewer.messagePanel, viewer.message.getParent());
    }

    @Test
    public void anImagePanelPadsItsImageByTheInsetsSet() {
        ImagePanel image = new MessageViewer(frame, null).imagePanel;
        Dimension plain = image.getPreferredSize();
        image.setInsets(new Insets(2, 3, 4, 5));
        // Insets of 2, 3, 4 and 5 (top, left, bottom, right) add 3 + 5 = 8 to the width and 2 + 4
        // = 6 to the height.
        assertEquals(new Dimension(plain.width + 8, plain.height + 6), image.getPreferredSize());
    }
}

/*
 * Small undecorated window, owned by the component's frame, that shows one line of text in a box.
 * The first show waits delay milliseconds on a new thread before appearing, and a hide or dispose
 * in that time cancels it; later calls show it at once.
 */
package com.drabevan.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.Window;

public class ToolTip extends Window implements Runnable {
    private String tip;
    /**
     * Milliseconds; applies only to the first show, since the thread is created once.
     */
    private int delay = 250;
    private boolean disposed = false;
    private Thread thread;

    public ToolTip(Component comp, String tip) {
        super(Util.getFrame(comp));
        this.tip = tip;
        setBackground(new Color(255, 255, 200));
        setForeground(SystemColor.textText);
    }

    public ToolTip(Component comp, String tip, int delay) {
        this(comp, tip);
        this.delay = delay;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getGraphics().getFontMetrics();
        // Text width and font height plus a two-pixel margin on each side, matching the offset
        // used in paint.
        return new Dimension(fm.stringWidth(tip) + 4, fm.getHeight() + 4);
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        FontMetrics fm = g.getFontMetrics();
        g.drawRect(0, 0, size.width - 1, size.height - 1);
        g.drawString(tip, 2, fm.getAscent() + 2);
    }

    public void show() {
        pack();
        // the first time the tip appears only after the delay
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
        else {
            super.show();
            super.toFront();
        }
        // Cleared after the thread starts so that the delayed run shows the tip unless it is
        // hidden or disposed in the meantime.
        disposed = false;
    }

    public void dispose() {
        disposed = true;
        super.dispose();
    }

    public void hide() {
        disposed = true;
        super.hide();
    }

    public void run() {
        try {
            Thread.sleep(delay);
        }
        catch (InterruptedException e) {
        }
        // A dispose() or hide() during the delay keeps the tip from appearing.
        if (!disposed) {
            super.show();
            super.toFront();
        }
    }
}

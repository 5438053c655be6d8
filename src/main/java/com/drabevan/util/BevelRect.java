package com.drabevan.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Draws a one-pixel bevel with dark top and left edges and white bottom and right edges.
 */
public class BevelRect
        extends Component {
    /**
     * width and height are set only through setBounds; paint uses them instead of getSize().
     */
    protected int width;

    protected int height;

    /**
     * Sets the bounds attribute of the BevelRect object
     */
    public void setBounds(int x, int y, int w, int h) {
        width = w;
        height = h;
        super.setBounds(x, y, w, h);
    }

    /**
     * Gets the minimumSize attribute of the BevelRect object
     *
     * @return The minimumSize value
     */
    public Dimension getMinimumSize() {
        return new Dimension(10, 10);
    }

    /**
     * Gets the preferredSize attribute of the BevelRect object
     *
     * @return The preferredSize value
     */
    public Dimension getPreferredSize() {
        Dimension d = getSize();
        Dimension m = getMinimumSize();
        // Keeps the current size but never goes below the 10x10 minimum.
        return new Dimension(Math.max(d.width, m.width), Math.max(d.height, m.height));
    }

    public synchronized void paint(Graphics g) {
        super.paint(g);
        int sx = width - 1;
        int sy = height - 1;
        // Keeps the bevel lines inside the bounds last set.
        g.clipRect(0, 0, width, height);

        g.setColor(Color.darkGray);
        g.drawLine(0, 0, 0, sy - 1);
        g.drawLine(0, 0, sx - 1, 0);

        g.setColor(Color.white);
        g.drawLine(sx, 0, sx, sy);
        g.drawLine(sx, sy, 0, sy);
    }
}

package com.drabevan.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A Panel which draws a border around and shows an image. An image border can be set.
 *
 */
public class ImagePanel extends Panel implements MouseListener {

    /**
     * paint draws a border only for BORDER_INSET and BORDER_OUTSET; any other value shows the
     * image alone.
     */
    final static public byte BORDER_NONE = 0;

    final static public byte BORDER_INSET = 1;

    final static public byte BORDER_OUTSET = 2;

    final static public byte BORDER_ETCHED = 3;

    Insets insets = new Insets(4, 4, 4, 4);
    boolean insetsSet;
    Image img;
    byte borderStyle;
    ToolTip toolTip;

    /**
     * Creates a new ImagePanel object
     */
    public ImagePanel(byte[] imageData, byte borderStyle) {
        this(imageData, borderStyle, false);
    }

    /**
     * Creates a new ImagePanel object
     */
    public ImagePanel(byte[] imageData, byte borderStyle, boolean addListener) {
        // createImage waits until the image is loaded, so the size queries below see real
        // dimensions. It returns null on an exception.
        img = ImageUtil.createImage(imageData);
        this.borderStyle = borderStyle;
        // Only the tooltip uses mouse events, so without the listener setToolTip has no visible
        // effect.
        if (addListener)
            addMouseListener(this);
    }

    /**
     * Sets the insets attribute of the ImagePanel object
     */
    public void setInsets(Insets nInsets) {
        // A copy, so later changes to the caller's Insets leave this panel alone.
        insets = (Insets) nInsets.clone();
        insetsSet = true;
    }

    /**
     * Gets the insets attribute of the ImagePanel object: the ones set, else the container's.
     */
    public Insets getInsets() {
        return insetsSet ? insets : super.getInsets();
    }

    /**
     * Gets the preferredSize attribute of the ImagePanel object
     *
     * @return The preferredSize value
     */
    public Dimension getPreferredSize() {
        Insets inset = getInsets();
        // The image size plus the insets. Image.getWidth returns -1 while the size is
        // still unknown.
        return new Dimension(inset.left + inset.right + img.getWidth(this),
                inset.top + inset.bottom + img.getHeight(this));
    }

    /**
     * Gets the minimumSize attribute of the ImagePanel object
     *
     * @return The minimumSize value
     */
    public Dimension getMinimumSize() {
        // Same as the preferred size, so layouts don't crop the image.
        Insets inset = getInsets();
        return new Dimension(inset.left + inset.right + img.getWidth(this),
                inset.top + inset.bottom + img.getHeight(this));
    }

    /**
     * Sets the image attribute of the ImagePanel object
     */
    public void setImage(Image nImage) {
        img = nImage;
        repaint();
    }

    /**
     * Sets the image attribute of the ImagePanel object
     */
    public void setImage(byte[] imageData) {
        // Uses the same loading path as the constructor.
        img = ImageUtil.createImage(imageData);
        repaint();
    }

    public void setToolTip(String toolTipText) {
        toolTip = new ToolTip(this, toolTipText);
    }

    public void paint(Graphics g) {
        getBounds();

        g.drawImage(img, getInsets().left, getInsets().top, this);
        switch (borderStyle) {
            case BORDER_NONE:
                break;

            case BORDER_INSET:
                g.setColor(SystemColor.controlShadow);
                // Each line runs width+1 or height+1 pixels, so the right and bottom lines sit
                // just outside the image. A shadow on top and left with highlight on bottom and
                // right looks sunken; OUTSET swaps the colours.
                g.drawLine(getInsets().left, getInsets().top, getInsets().left + img.getWidth(this), getInsets().top);
                g.drawLine(getInsets().left, getInsets().top, getInsets().left, getInsets().top + img.getHeight(this));
                g.setColor(SystemColor.controlLtHighlight);
                g.drawLine(getInsets().left + img.getWidth(this), getInsets().top, getInsets().left + img.getWidth(
                        this), getInsets().top + img.getHeight(this));
                g.drawLine(getInsets().left, getInsets().top + img.getHeight(this), getInsets().left + img.getWidth(
                        this), getInsets().top + img.getHeight(this));
                break;

            case BORDER_OUTSET:
                g.setColor(SystemColor.controlLtHighlight);
                g.drawLine(getInsets().left, getInsets().top, getInsets().left + img.getWidth(this), getInsets().top);
                g.drawLine(getInsets().left, getInsets().top, getInsets().left, getInsets().top + img.getHeight(this));
                g.setColor(SystemColor.controlShadow);
                g.drawLine(getInsets().left + img.getWidth(this), getInsets().top, getInsets().left + img.getWidth(
                        this), getInsets().top + img.getHeight(this));
                g.drawLine(getInsets().left, getInsets().top + img.getHeight(this), getInsets().left + img.getWidth(
                        this), getInsets().top + img.getHeight(this));
                break;
        }
    }

    public void mouseEntered(MouseEvent me) {
        if (toolTip != null) {
            Point abs = getLocationOnScreen();
            // Moves the point to screen coordinates, 5 px right and 10 px up. Example: panel at
            // (100,200) and mouse at (3,4) give (108,194).
            me.translatePoint(abs.x + 5, abs.y - 10);
            toolTip.setLocation(me.getX(), me.getY());
            toolTip.show();
        }
    }

    public void mouseExited(MouseEvent me) {
        if (toolTip != null) {
            // Only hidden, not disposed, so the same window is reused on the next entry.
            toolTip.setVisible(false);
        }
    }

    public void mouseReleased(MouseEvent me) {
        if (toolTip != null) {
            toolTip.setVisible(false);
        }
    }

    public void mouseClicked(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
    }
}

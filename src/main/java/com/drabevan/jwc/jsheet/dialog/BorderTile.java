package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.util.ToolTip;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

/**
 * Base class for image tiles with an optional raised or depressed border.
 */
class BorderTile extends Canvas implements Serializable, MouseListener {

    /**
     * Any state other than DEFAULT_STATE draws a border; only RAISED_STATE puts white on the top
     * and left.
     */
    public static final byte DEFAULT_STATE = 0;
    public static final byte DEPRESSED_STATE = 1;
    public static final byte RAISED_STATE = 2;

    protected ToolTip toolTip;
    protected boolean bToolTips = false;
    private String tipName;

    /**
     * Transient, so a deserialized tile comes back as 0, which is DEFAULT_STATE, and is drawn with
     * no border.
     */
    private transient byte selectionState;
    protected Image image;

    /**
     * Constructs a BorderTile instance.
     * @param theImage The image to be associated with the border tile.
     * @param theTipName The name to be used in the tool tip.
     */
    public BorderTile(Image theImage, String theTipName) {
	super();
        image = theImage;
        tipName = theTipName;
        // If tool tips are desired:
        if (bToolTips) {
          // Field initializers run before this body, so bToolTips is false here; the listener is
          // only registered by enableToolTips(true).
          addMouseListener(this);
        }
    }

    /**
     * Sets the selection state of the tile.  Used for drawing a depressed
     * or raised tile.
     * @param state Defaults to DEFAULT_STATE, but can be DEPRESSED_STATE
     * or RAISED_STATE (static constants of this class)
     */
    protected void setSelectionState(byte state) {
	selectionState = state;
    }

    protected byte getSelectionState() {
	return selectionState;
    }

    public Dimension getPreferredSize() {
	return new Dimension(24, 24);
    }

    public Dimension getMinimumSize() {
	return new Dimension(24, 24);
    }

    public void paint(Graphics g) {
	// The image is inset 5 pixels. The border lies on the outermost pixels, so on a 24x24 tile the
	// edges are at 0 and 23.
	Rectangle rect = getBounds();
	// Draw the image:
	g.drawImage(image, 5, 5, this);
	// If this tile is selected...
	if (selectionState != DEFAULT_STATE) {
	  // Draw the depressed (gray top) or raised (white top) tile.
	  g.setColor(selectionState == RAISED_STATE ? Color.white : Color.gray);
	  // Top:
	  g.drawLine(0, 0, rect.width - 1, 0);
	  // Left:
	  g.drawLine(0, 0, 0, rect.height - 1);
	  // Right and bottom get the opposite colour to top and left, which produces the raised or
	  // sunken look.
	  g.setColor(selectionState == RAISED_STATE ? Color.gray : Color.white);
	  // Right:
	  g.drawLine(rect.width - 1, 0, rect.width - 1, rect.height - 1);
	  // Bottom:
	  g.drawLine(0, rect.height - 1, rect.width - 1, rect.height - 1);
	}
    }
    
    /**
     * Toggles the use of Tool tips
     * @param toggle Whether to use Tool Tips or not
     */
    public void enableToolTips(boolean toggle) {
    	bToolTips = toggle;
        // If tool tips are desired:
        if (bToolTips) {
          addMouseListener(this);
        }else{
          removeMouseListener(this);
        }    	
    }
    
    /**
     * Handle mouseEntered events.  Just moves the tip to the proper location.
     * @param evt The awt mouse event that needs handling.
     */
    public void mouseEntered(MouseEvent evt) {
	  // The tip is created on first entry and the same instance is reused after that.
	  if (toolTip == null)
	    toolTip = new ToolTip(this, tipName);
	    // allow room for cursor at upper left of button:
      Point pt = getLocationOnScreen();
	  evt.translatePoint(-pt.x, -pt.y+20);
	  toolTip.setLocation(evt.getX(), evt.getY());
	  toolTip.show();
    }

    /**
     * Handle mouseExited events.  Just dispose of the tool tip.
     * @param evt The awt mouse event that needs handling.
     */
    public void mouseExited(MouseEvent evt) {
	      // Disposing hides the tip; the next mouseEntered shows the same instance again.
	      toolTip.dispose();
    }
    
    /**
     * Handle mouseReleased events.  Just dispose of the tool tip.
     * @param evt The awt mouse event that needs handling.
     */
    public void mouseReleased(MouseEvent evt) {
	      toolTip.dispose();
    }
    
    /**
     * Handle mousePressed events.  To be implemented by an extending class.
     * @param evt The awt mouse event that needs handling.
     */
    public void mousePressed(MouseEvent evt) {
    
    }
    
    /**
     * Handle mouseClicked events.  To be implemented by an extending class.
     * @param event The awt mouse event that needs handling.
     */
    public void mouseClicked(MouseEvent event) {
    }    
}

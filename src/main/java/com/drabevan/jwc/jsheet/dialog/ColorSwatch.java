package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.util.ToolTip;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;

/**
 *	A single color swatch representing a single color that the user can select
 *  from the ColorPicker.  This component is represented by a simple square
 */
class ColorSwatch extends Canvas implements Serializable, MouseListener {

	/**
	 * DEFAULT draws no border; RAISED draws white top/left and gray bottom/right; DEPRESSED swaps
	 * the two.
	 */
	public final static byte DEFAULT_STATE = 0;
	public final static byte DEPRESSED_STATE = 1;
	public final static byte RAISED_STATE = 2;
	
	
	protected ToolTip toolTip;
	protected boolean bToolTips = false;
	protected Color color;
	private String colorName;
	/**
	 * Transient, so a deserialized swatch starts in DEFAULT_STATE (0).
	 */
	transient byte selectionState;
	
	
	/**
	 * Constructs a Swatch that represents the White colour for a Java Color
	 */
	public ColorSwatch() {
		this(Color.white, "white");
	}

	/**
	 * Constructs a swatch with the given Color
	 */
	public ColorSwatch(Color color, String colorName) {
		super();
		this.color = color;
		this.colorName = colorName;
	}

	protected void setColor(Color color) {
		this.color = color;
	}
	
	
	/**
	 * Returns the color represented by this Swatch
	 */
	protected Color getColor() {
		return this.color;
	}
	
	protected void setColorName(String colorName) {
		this.colorName = colorName;
	}
	
	/**
	 * Returns the name of the color for tooltips
	 */
	protected String getColorName() {
		return colorName;
	}
	
	/**
	 * Sets the selection state of this swatch
	 */
	protected void setSelectionState(byte state) {
		this.selectionState = state;	
	}

	/**
	 * Returns the selection state of this swatch
	 */
	protected byte getSelectionState() {
		return this.selectionState;
	}
	
	/**
	 * Returns the desired size of this component
	 */
	public Dimension getPreferredSize() {
		// At 18x18 the color square is 11x11 at offset 3 (18 - 7), leaving room for the bevel
		// drawn on the outer pixels 0 and 17.
		return new Dimension(18, 18);
	}

	/**
	 * Returns the absolute minimum size for this component
	 */
	public Dimension getMinimumSize() {
		return new Dimension(18, 18);
	}
	
	/**
	 * This paint method draws the color inside a square; depending on
	 * the selection state the square is highlighted accordingly.
	 */
	public void paint(Graphics g) {
		Rectangle bounds = getBounds();
		// With a null color the square is filled with the background color.
		g.setColor(this.color == null ? this.getBackground() : this.color);
		g.fillRect(3, 3, bounds.width - 7, bounds.height - 7);
		g.setColor(Color.gray);
		g.drawRect(3, 3, bounds.width - 7, bounds.height - 7);
	    if (selectionState != DEFAULT_STATE) {
	        // Draw the appropriate border
	        g.setColor(selectionState == RAISED_STATE ? Color.white : Color.gray);
	        g.drawLine(0, 0, bounds.width - 1, 0);
	        g.drawLine(0, 0, 0, bounds.height - 1);
	        g.setColor(selectionState == RAISED_STATE ? Color.gray : Color.white);
	        g.drawLine(bounds.width - 1, 0 , bounds.width - 1, bounds.height - 1);
	        g.drawLine(0, bounds.height - 1, bounds.width - 1, bounds.height - 1);
	    } 
	}

	public void enableToolTips(boolean enable) {
		this.bToolTips = enable;
		if (bToolTips)
			addMouseListener(this);
		else
			removeMouseListener(this);
	}
	
	public void mouseEntered(MouseEvent e) {
		if (bToolTips) {
			if (toolTip == null) {
				// Created on first entry only, then reused.
				toolTip = new ToolTip(this, this.colorName);
			}
			// getLocationOnScreen() works only while the swatch is on screen.
			Point p = getLocationOnScreen();
			// Places the tooltip just past the 18-pixel width, 10 pixels down.
			toolTip.setLocation(p.x + 20, p.y + 10);
			toolTip.show();
		}
	}

	public void mouseExited(MouseEvent e) {
		// Called on both exit and release, so the tooltip goes away when a color is picked.
		if (bToolTips && toolTip != null)
			toolTip.dispose();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		if (bToolTips && toolTip != null)
			toolTip.dispose();
	}

}

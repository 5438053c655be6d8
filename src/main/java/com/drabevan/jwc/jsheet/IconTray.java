/*
 * A panel that frames its children in a one-pixel sunken border.
 */
package com.drabevan.jwc.jsheet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * The sunken tray at the right of the status bar that holds its icons.
 */
class IconTray extends Panel {

	/**
	 * Two pixels on each side keep the children inside the one-pixel frame.
	 */
	public Insets getInsets() {
		return new Insets(2, 2, 2, 2);
	}

	/**
	 * Dark top and left edges and white bottom and right edges, as BevelRect draws them.
	 */
	public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.gray);
		g.drawLine(0, 0, d.width - 1, 0);
		g.drawLine(0, 0, 0, d.height - 1);
		g.setColor(Color.white);
		g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
		g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
		// The children are painted after the frame.
		super.paint(g);
	}
}

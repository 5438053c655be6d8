package com.drabevan.jwc.jsheet.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class DefaultSwatch extends ColorSwatch {

	public DefaultSwatch(String colorName, Color color) {
		super(color, colorName);
	}

	public Dimension getPreferredSize() {
		return new Dimension(24, 24);
	}

	public Dimension getMinimumSize() {
		return new Dimension(24, 24);
	}

	/**
	 * This paint method draws the default colour inside a square,
	 * the colour name is printed on top (use the inverse colour
	 * for text to make it more visible)
	 */
	public void paint(Graphics g) {
		Rectangle bounds = getBounds();
		// The color must not be null: there is no fallback here, and inverseColor reads its
		// components.
		g.setColor(this.color);
		g.fillRect(3, 3, bounds.width - 7, bounds.height - 7);
		g.setColor(Color.gray);
		g.drawRect(3, 3, bounds.width - 7, bounds.height - 7);
		// Draw the selection state
		if (selectionState != DEFAULT_STATE) {
			// Draw the appropriate border
			g.setColor(selectionState == RAISED_STATE ? Color.white : Color.gray);
			g.drawLine(0, 0, bounds.width - 1, 0);
			g.drawLine(0, 0, 0, bounds.height - 1);
			g.setColor(selectionState == RAISED_STATE ? Color.gray : Color.white);
			g.drawLine(bounds.width - 1, 0 , bounds.width - 1, bounds.height - 1);
			g.drawLine(0, bounds.height - 1, bounds.width - 1, bounds.height - 1);
		}
		
		// Draw the default text
		Font font = g.getFont();
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		FontMetrics metrics = toolkit.getFontMetrics(font);
		int fontAscent = metrics.getAscent();
		int fontHeight = metrics.getHeight();
		int stringWidth = metrics.stringWidth(getColorName());
		// Centres the name. For example, width 100 and text 42 give x = 29; height 24, font height
		// 15 and ascent 12 give a baseline at 4 + 12 = 16.
		int x = (bounds.width - stringWidth) / 2;
		int y = ((bounds.height - fontHeight) / 2) + fontAscent;
		g.setColor(inverseColor(this.color));
		g.drawString(getColorName(), x, y);
	}
	
	/**
	 * Returns the inverse of the given color 
	 */
	private Color inverseColor(Color color) {
		// For example, (255, 255, 0) becomes (0, 0, 255); a mid-gray such as 128 becomes 127, so
		// the text barely contrasts there.
		int r = 255 - color.getRed();
		int g = 255 - color.getGreen();
		int b = 255 - color.getBlue();
		return new Color(r, g, b);
	}

}

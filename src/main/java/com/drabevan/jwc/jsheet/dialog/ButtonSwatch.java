package com.drabevan.jwc.jsheet.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * A ColorSwatch that draws its name as a label centred over the swatch.
 */
public class ButtonSwatch extends ColorSwatch {

    /**
     * Constructs a ButtonSwatch instance.
     * @param theName is the name of the button.
     */
    public ButtonSwatch(String theName) {
      super(null, theName);
      // Starts in state 0, DEFAULT_STATE, so no border is drawn until the state changes.
      setSelectionState((byte)0);
    }

    public Color getColor() {
	return super.getColor();
    }

    public void setColor(Color color) {
	super.setColor(color);
    }

    /**
     * Declared public so callers outside this package can set the border state.
     */
    public void setSelectionState(byte state) {
	super.setSelectionState(state);
    }

    public Dimension getPreferredSize() {
	return new Dimension(24, 24);
    }

    public Dimension getMinimumSize() {
	return new Dimension(24, 24);
    }

    /**
     * Paints the button.
     * @param g is the Graphics to use to paint on the swatch.
     */
    public void paint(Graphics g) {
	super.paint(g);
	Rectangle rect = getBounds();

	Font font = g.getFont();
	FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int base = fontMetrics.getAscent();
	int totalHeight = fontMetrics.getHeight();
	int textWidth = fontMetrics.stringWidth(getColorName());
	int x = (rect.width - textWidth) / 2;
	// Centres the text box, then offsets to the baseline. For example, height 24, font height 14
	// and ascent 11 give y = 5 + 11 = 16. Text wider than the button gives a negative x and
	// overhangs both sides equally.
	int y = ((rect.height - totalHeight) / 2) + base;

	g.setColor(Color.black);
	// Draw the label text centered on the button:
	g.drawString(getColorName(), x, y);
    }
    
    
    public void disposeToolTip() {
    	
    }
}

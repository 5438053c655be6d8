/*
 * A modal grid of twelve picture tiles for choosing a border style. The constructor draws each
 * tile's picture from its LINES row and registers the dialog as the mouse and key listener on
 * every tile. The mouse handlers track the tile under the pointer in selection, and a release over
 * that tile stores its index in border and hides the dialog. show resets border first, so closing
 * the window or pressing Escape leaves -1 for getBorder to report once the modal show returns.
 */
package com.drabevan.jwc.jsheet.dialog;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

/**
 * A dialog that lets the user choose the borders of the selection from a palette of tiles.
 * The tile's index is the border code read by getBorder():
 * 0 none, 1 bottom, 2 left, 3 right, 4 thick bottom, 5 medium bottom, 6 top and bottom,
 * 7 top and thick bottom, 8 top and medium bottom, 9 all, 10 outline, 11 medium outline;
 * -1 when the dialog was cancelled.
 */
public class BorderPicker extends Dialog implements KeyListener, MouseListener {

	private static final String[] NAMES = {
		"No Border", "Bottom Border", "Left Border", "Right Border",
		"Thick Bottom Border", "Medium Bottom Border", "Top and Bottom Border",
		"Top and Thick Bottom Border", "Top and Medium Bottom Border",
		"All Borders", "Outside Borders", "Medium Outside Borders"
	};

	/**
	 * Widths of the top, bottom, left and right edges and the inner lines of each tile's
	 * picture, by border code.
	 */
	private static final int[][] LINES = {
		{0,0,0,0,0}, {0,1,0,0,0}, {0,0,1,0,0}, {0,0,0,1,0},
		{0,3,0,0,0}, {0,2,0,0,0}, {1,1,0,0,0}, {1,3,0,0,0},
		{1,2,0,0,0}, {1,1,1,1,1}, {1,1,1,1,0}, {2,2,2,2,0}
	};

	private BorderTile[] tiles = new BorderTile[NAMES.length];
	private BorderTile selection;
	private int border = -1;

	/**
	 * Constructs the modal picker.
	 */
	public BorderPicker(Frame parent, String title) {
		super(parent, title, true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// Three rows of four hold the twelve tiles in code order.
		setLayout(new GridLayout(3, 4));
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = new BorderTile(picture(LINES[i]), NAMES[i]);
			tiles[i].addMouseListener(this);
			tiles[i].addKeyListener(this);
			add(tiles[i]);
		}
		pack();
		setResizable(false);
		// The dialog also listens itself, so Escape is seen on the dialog as well as on the tiles.
		addKeyListener(this);
	}

	/**
	 * Draws a 2 by 2 cell block, grey dotted, with its black lines.
	 */
	private static BufferedImage picture(int[] w) {
		BufferedImage img = new BufferedImage(14, 14, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 14, 14);
		g.setColor(Color.gray);
		// Grey dots on every other pixel mark the cell edges and the middle gridline at row and
		// column 6.
		for (int i = 0; i < 14; i += 2) {
			g.fillRect(i, 0, 1, 1); g.fillRect(i, 13, 1, 1); g.fillRect(i, 6, 1, 1);
			g.fillRect(0, i, 1, 1); g.fillRect(13, i, 1, 1); g.fillRect(6, i, 1, 1);
		}
		g.setColor(Color.black);
		g.fillRect(0, 0, 14, w[0]);
		// For code 4, w[1] is 3, so rows 11 to 13 are filled black.
		g.fillRect(0, 14 - w[1], 14, w[1]);
		g.fillRect(0, 0, w[2], 14);
		g.fillRect(14 - w[3], 0, w[3], 14);
		// Multiplying the length by w[4] makes the inner cross vanish when w[4] is 0; for code 9
		// it draws a one-pixel line across row 6 and down column 6.
		g.fillRect(0, 6, 14 * w[4], w[4]);
		g.fillRect(6, 0, w[4], 14 * w[4]);
		g.dispose();
		return img;
	}

	public Insets getInsets() {
		Insets i = super.getInsets();
		// Adds a 4-pixel margin inside the window's own border.
		return new Insets(i.top + 4, i.left + 4, i.bottom + 4, i.right + 4);
	}

	/**
	 * Clears the last choice and shows the dialog.
	 */
	public void show() {
		border = -1;
		super.show();
	}

	/**
	 * Returns the border code picked, or -1.
	 */
	public int getBorder() {
		return border;
	}

	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			setVisible(false);
		super.processWindowEvent(e);
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			setVisible(false);
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * The tile under the pointer is drawn raised, or depressed while the button is down.
	 */
	private void highlight(MouseEvent e, byte state) {
		// Resetting the previous tile first keeps at most one tile highlighted.
		if (selection != null) {
			selection.setSelectionState(BorderTile.DEFAULT_STATE);
			selection.repaint();
		}
		selection = (BorderTile) e.getSource();
		selection.setSelectionState(state);
		selection.repaint();
	}

	public void mouseEntered(MouseEvent e) {
		highlight(e, BorderTile.RAISED_STATE);
	}

	public void mouseExited(MouseEvent e) {
		if (selection == null)
			return;
		selection.setSelectionState(BorderTile.DEFAULT_STATE);
		selection.repaint();
		// Dropping the selection means a release after leaving the tile picks nothing.
		selection = null;
	}

	public void mousePressed(MouseEvent e) {
		highlight(e, BorderTile.DEPRESSED_STATE);
	}

	/**
	 * A release over a tile picks it and closes the dialog.
	 */
	public void mouseReleased(MouseEvent e) {
		if (selection == null)
			return;
		// The tile's position in tiles is its border code.
		for (int i = 0; i < tiles.length; i++)
			if (tiles[i] == selection)
				border = i;
		selection.setSelectionState(BorderTile.DEFAULT_STATE);
		selection = null;
		setVisible(false);
	}

	public void mouseClicked(MouseEvent e) {
	}
}

/*
 * Shows the active cell's address beside an entry field and passes what happens in the field to
 * the main panel: each text change goes to onInputTextChanged, Enter goes to onEnterKey and Escape
 * goes to onCancelKey. Two flags carry state between these paths. focus records that the field has
 * taken the keyboard. modified records a user edit since the last setText, which lets Escape tell
 * the panel whether there is anything to undo.
 */
package com.drabevan.jwc.jsheet;

import com.ralsanex.blend.text.v2_0.Text;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.datatransfer.Clipboard;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

/**
 * The formula bar: the active cell's address and an input field for its entry. Each edit of
 * the input is passed to the main panel (a FormulaBarUser), Enter stores it and Escape cancels it.
 */
class FormulaBar extends Panel implements TextListener {

	MainPanel user;
	/**
	 * Keeps the address box 80 pixels wide whatever its text, and takes only the height from the
	 * label's own preferred size.
	 */
	Label rowCol = new Label("", Label.CENTER) {
		public Dimension getPreferredSize() {
			return new Dimension(80, super.getPreferredSize().height);
		}
	};
	Text input = new Text();

	/**
	 * Set when the input gains the focus, and kept while the user clicks cells into it; cleared
	 * by Enter, Escape or setFocus(false).
	 */
	boolean focus = false;

	/**
	 * Set by the user's edits since the last setText.
	 */
	boolean modified = false;

	FormulaBar(MainPanel user) {
		this.user = user;
		setLayout(new BorderLayout(4, 0));
		add("West", rowCol);
		add("Center", input);
		input.addTextListener(this);
		input.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				focus = true;
			}
		});
		input.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					focus = false;
					FormulaBar.this.user.onEnterKey(true);
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					focus = false;
					// The flag is passed before it is cleared, so the panel learns whether there
					// was an edit to discard.
					FormulaBar.this.user.onCancelKey(modified);
					modified = false;
				}
			}
		});
	}

	/**
	 * The first edit shows the current cell's editor, which then takes each entry, so that Enter
	 * stores it as a cell edit would.
	 */
	public void textValueChanged(TextEvent e) {
		Sheet sheet = user.getSheet();
		// The cell is switched into editing only on the first edit since setText, and only when
		// the sheet's component is absent or not showing; the field then asks for the focus back
		// so typing continues in the bar.
		if (!modified && sheet != null && (sheet.getAwtComponent() == null || !sheet.getAwtComponent().isShowing())) {
			sheet.activateCurrentCell(true);
			input.requestFocus();
		}
		modified = true;
		user.onInputTextChanged(input.getText());
	}

	void setRowCol(String address) {
		rowCol.setText(address);
	}

	void setText(String entry) {
		input.setText(entry);
		// Cleared after the text is set, so a change reported while loading the entry is not left
		// counting as a user edit.
		modified = false;
	}

	void setClipboard(Clipboard clipboard) {
		input.setClipboard(clipboard);
	}

	void setFocus(boolean focus) {
		this.focus = focus;
	}

	boolean getFocus() {
		return focus;
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		input.setEnabled(b);
	}

	public void requestFocus() {
		input.requestFocus();
	}

	/**
	 * The bar's popup menu also opens on the address.
	 */
	public synchronized void addMouseListener(MouseListener l) {
		super.addMouseListener(l);
		rowCol.addMouseListener(l);
	}
}

package com.drabevan.jwc.dialog;

import com.drabevan.util.Util;

import java.awt.TextField;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TextField2 extends TextField implements FocusListener, MouseListener, KeyListener {
/**
* TextField whose text is selected whenever the control gains the focus
* (unless the focus comes from a mouse press).
* setMaxLength(int) limits the length of the text; pastes are also
* validated against the limit.
*/

	protected transient Clipboard clipboard;
	protected int m_iMaxLength;
	/**
	 * m_bPressed is true from a mouse press until release or exit. A focus gain during a click
	 * therefore keeps the caret where the user clicked instead of selecting everything.
	 */
	boolean m_bMaxLength = false, m_bPressed = false;

	public TextField2() {
		this("");
	}

	public TextField2(String text) {
		super(text);
		addFocusListener(this);
		addMouseListener(this);
		addKeyListener(this);
	}
	
	public TextField2(int columns) {
		super(columns);
		addFocusListener(this);
		addMouseListener(this);
		addKeyListener(this);
	}
	
	public TextField2(String text, int columns) {
		super(text, columns);
		addFocusListener(this);
		addMouseListener(this);
		addKeyListener(this);
	}

	public void focusGained(FocusEvent fe) {
		if (!m_bPressed) select(0, getText().length());
	}

	public void focusLost(FocusEvent fe) {
		// Clears the selection so it does not linger while another control has focus.
		select(0, 0);
	}
	
	public void mousePressed(MouseEvent me) {
		m_bPressed = true;
	}

	public void mouseReleased(MouseEvent me) {
		m_bPressed = false;
	}	

	public void mouseClicked(MouseEvent me) {

	}
	public void mouseEntered(MouseEvent me) {

	}
	public void mouseExited(MouseEvent me) {
		// Also reset on exit, because the release may happen outside the field.
		m_bPressed = false;
	}

	public void keyPressed(KeyEvent evt) {
		// With no limit set, every key passes.
		if (!m_bMaxLength) return;
		switch (evt.getKeyCode()) {
			// Editing and navigation keys are never blocked, even at the limit.
			case KeyEvent.VK_BACK_SPACE:
			case KeyEvent.VK_TAB:
			case KeyEvent.VK_ENTER:
			case KeyEvent.VK_SHIFT:
			case KeyEvent.VK_CONTROL:
			case KeyEvent.VK_ESCAPE:
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
			case KeyEvent.VK_END:
			case KeyEvent.VK_HOME:
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_UP:
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_DELETE:
			break;

			default:
			// Only plain Ctrl+V is checked. Ctrl+Shift+V and similar combinations fall through to
			// the next test.
			if (evt.getModifiers()==InputEvent.CTRL_MASK && evt.getKeyCode()==KeyEvent.VK_V) {
				if (!validatePaste()) {
					getToolkit().beep();
					evt.consume();
				}
				break;
			}

			// Other Ctrl shortcuts pass unchecked.
			if (evt.getModifiers()==InputEvent.CTRL_MASK) break;
			// Blocks only when the length equals the limit exactly. At the limit, typing over a
			// selection is blocked as well.
			if (getText().length()==m_iMaxLength) {
				getToolkit().beep();
				evt.consume();
			}
		}
	}

	public void keyReleased(KeyEvent evt) {

	}

	public void keyTyped(KeyEvent evt) {

	}

	/**
	 * Returns null when there is no clipboard or its content is not a string. The clipboard is
	 * fetched once and kept.
	 */
	protected String getClipboardContent() {
		// Check if clipboard is initialized
		if (clipboard==null) {
			clipboard = Util.getClipboard();
			if (clipboard==null) return null;
		}

		Transferable contents = clipboard.getContents(this);
		if (contents!=null) {
			try {
				return (String) contents.getTransferData(DataFlavor.stringFlavor);
			}
			catch (Exception ex) {}
		}
		return null;
	}

	/**
	 * The limit applies to later key presses and pastes only; existing text is not trimmed.
	 */
	public void setMaxLength(int iMaxLength) {
		m_bMaxLength = true;
		m_iMaxLength = iMaxLength;
	}

	/**
	 * Returns 0 when unset, so use isMaxLength to tell "no limit" from a limit of 0.
	 */
	public int getMaxLength() {
		if (!m_bMaxLength) return 0;
		return m_iMaxLength;
	}

	/**
	 * With limit 10, text 8 and clipboard 5, the total 13 fails. With 4 characters selected, 8 + 5
	 * - 4 = 9 passes. A missing clipboard allows the paste.
	 */
	protected boolean validatePaste() {
		if (!m_bMaxLength) return true;
		String strClipboardContent = null;
		// Text on the clipboard.
		strClipboardContent = getClipboardContent();
		// No text to paste.
		if (strClipboardContent == null) return true;
		
		// Check to see if the text + existing text fits and the existing text is not at maximum length.
		if (strClipboardContent.length()+ getText().length() <= this.m_iMaxLength
			&& getText().length()!=m_iMaxLength) return true;
		
		// If this all fails then check to see if there is a selection and
		// if pasting the text could be inserted within that data.
		if (getSelectionStart()!=getSelectionEnd()) {
			// max/min make this correct whichever end of the selection comes first.
			if (strClipboardContent.length()+ getText().length() - 
				(Math.max(getSelectionStart(),getSelectionEnd())-Math.min(getSelectionStart(),getSelectionEnd()))
				<= this.m_iMaxLength) return true;
		}
		return false;
	}

	public boolean isMaxLength() {
		return m_bMaxLength;
	}
}

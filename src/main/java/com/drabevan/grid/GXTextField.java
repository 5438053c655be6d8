/*
 * Adapts a MultiText control as the grid's in-cell text editor. onSetGXStyle loads text, font,
 * colours, alignment, wrapping and max length from a GXStyle when initialising, or writes the
 * edited text back into it. Key presses are either sent back to the grid for navigation or checked
 * against the max length and onValidateString before the control takes them, after which the grid
 * is told of the new text. Focus and mouse events keep a click count that decides whether left and
 * right arrows move the caret or the grid.
 */
package com.drabevan.grid;

import com.ralsanex.blend.text.v2_0.MultiText;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class GXTextField extends MultiText implements GXControl, TextListener
{
	GXCore1 m_gxGrid;
	/**
	 * -1 means no length limit.
	 */
	int m_nMaxLength = -1;
	public GXTextField (GXCore1 gxGrid)
	{
		super();
		m_gxGrid = gxGrid;
		addTextListener(this);
		addMouseMotionListener(new GXMouseMoveCommands(gxGrid));

		setHAlign(1);
		setBorderStyle(0);
		setInsets(new Insets(1, 1, 1, 1));
		setAllowHScroll(true);
		setAllowVScroll(false);
		setAllowEnter(false);
		setAutoWrap(false);
	}
	public GXCore1 grid(){ return m_gxGrid; }
	/**
	 * Set by setText and by any text change. It is cleared only when onSetGXStyle initialises the
	 * control.
	 */
	boolean bModified = false;
	/**
	 * Mouse presses since focus was last gained. While it is at most 1, left and right arrows go
	 * to the grid. After a second click they move the caret.
	 */
	int m_iClick;
	protected void processFocusEvent(FocusEvent e )
	{
		if(e.getID() == FocusEvent.FOCUS_GAINED)
		{
			m_iClick = 0;
			// Event id 29 is sent to the grid with its current cell, as it stands.
			GXGridEvent evFocusEvent = new GXGridEvent(grid(), 29, grid().getCurrentCell());
			grid().processGXGridEvent(evFocusEvent);
		}
		super.processFocusEvent( e );
	}
	public void setText(String text)
	{
		bModified = true;
		super.setText(text);
	}
	public void textValueChanged(TextEvent e)
	{
		bModified = true;
	}
	public boolean getModify() { return bModified; }
	public void onInitGXControl(GXStyle style)
	{
		// Each property comes from the style only when its include flag is set; otherwise it takes
		// the grid's value or a fixed default.
		setText(style.getIncludeValue() ? style.getValue() : "");

		setFont(style.getIncludeFont() ? style.getFont() : grid().getFont());
		setUnderLine(style.isSpecial(32L));

		Color color = style.getBackground();
		// The grid's background is also used when the style includes a background but its colour
		// is null.
		setBackground(style.getIncludeBackground() && (color != null) ? color : grid().getBackground());
		setForeground(style.getIncludeForeground() ? style.getForeground() : grid().getForeground());

		m_nMaxLength = style.getIncludeMaxLength() ? style.getMaxLength() : -1;

		setHAlign(style.getIncludeHorizontalAlignment() ? style.getHorizontalAlignment() : 1);
		setVAlign(style.getIncludeVerticalAlignment() ? style.getVerticalAlignment() :  2);

		setBorderStyle(style.getIncludeDraw3dFrame() ? style.getDraw3dFrame() : 0);

		setAutoWrap(style.getIncludeWrapText() ? style.getWrapText() : false);
		setAllowEnter(style.getIncludeAllowEnter() ? style.getAllowEnter() : false);
		setAllowHScroll(true);
		setAllowVScroll(false);
	}
	public void onSetGXStyle(GXStyle style, boolean bInit)
	{
		if (bInit)
		{
			onInitGXControl(style);
			// Must follow onInitGXControl, whose setText call marks the control modified.
			super.setModified(false);
			bModified = false;
		}
		else
			style.setValue(super.getText(), false);
	}
	public boolean onCancelEdit()
	{
		m_gxGrid.activateCurrentCell(false);
		return true;
	}
	public boolean onValidate()
	{
		return true;
	}
	/**
	 * Always accepts. processKeyEvent calls it with the text a key would produce.
	 */
	public boolean onValidateString(String sNew)
	{
		return true;
	}
	public void onInvalidKeyPressed(char ch) {}
	public void draw(Graphics dc, Rectangle rect, int row, int col, GXStyle style)
	{
		GXCell cell = grid().getCurrentCell();
		// the active editor paints itself; otherwise draw through the label control
		if(cell == null || cell.row != row || cell.col != col || !isShowing() || (dc instanceof PrintGraphics))
			((GXLabel) grid().getGXControl(1)).draw(dc, rect, row,col,style);
	}
	protected void processKeyEvent (KeyEvent e)
	{
		if(e.getID() == KeyEvent.KEY_PRESSED)
		{
			int nKey = e.getKeyCode();
			switch(nKey)
			{
			// Keys sent to the grid return at once and never reach the control. Tab and Escape
			// always go to the grid; Enter and the vertical arrows go there unless entering new
			// lines is allowed.
			case KeyEvent.VK_ENTER:
				if(!isAllowEnter())
				{
					grid().dispatchEvent(e);
					return;
				}
				break;
			case KeyEvent.VK_TAB:
			case KeyEvent.VK_ESCAPE:
				grid().dispatchEvent(e);
				return;
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_UP:
				if(!isAllowEnter())
				{
					grid().dispatchEvent(e);
					return;
				}
				break;
			case KeyEvent.VK_LEFT:
				if(!isAllowEnter() && m_iClick <= 1)
				{
					grid().dispatchEvent(e);
					return;
				}
				break;
			case KeyEvent.VK_RIGHT:
				if(!isAllowEnter() && m_iClick <= 1)
				{
					grid().dispatchEvent(e);
					return;
				}
				break;
			}

			// False once the text has reached the max length. With a limit of 5 and text "abcde",
			// 5 < 5 fails and ordinary keys are rejected.
			boolean  bValidate = (m_nMaxLength == -1) || getText() == null  || getText().length() < m_nMaxLength;
			boolean  bSpecialKey = nKey == KeyEvent.VK_DOWN || nKey == KeyEvent.VK_UP || nKey == KeyEvent.VK_LEFT || nKey == KeyEvent.VK_RIGHT ||
								   nKey == KeyEvent.VK_DELETE ||nKey == KeyEvent.VK_BACK_SPACE || nKey == KeyEvent.VK_ENTER;

			// Builds the text as it would read with the key character inserted at the caret.
			String newText = getText();
			if(getCursorPos() < newText.length())
				newText = newText.substring(0, getCursorPos()) + e.getKeyChar() + newText.substring(getCursorPos());
			else
				newText = newText + e.getKeyChar();
			// The listed special keys bypass both the length check and onValidateString.
			if(!bSpecialKey && (!bValidate || !onValidateString(newText)))
			{
				onInvalidKeyPressed(e.getKeyChar());
				return;
			}
			// The cell is read before the key is applied, and the grid is then told of that cell's
			// resulting text.
			GXCell cell = grid().getCurrentCell();
			super.processKeyEvent (e);
			grid().onTextModified(cell.row, cell.col, getText());
			requestFocus();
		}
		else
			super.processKeyEvent (e);
	}
	protected void processMouseEvent(MouseEvent e)
	{
		if(e.getID() == MouseEvent.MOUSE_PRESSED)
		{
			// Marks click editing when the text begins with "=".
			grid().setClickEditing(getText().startsWith("="));
			m_iClick++;
		}
		super.processMouseEvent(e);
	}
	public void textCut()
	{
		cut(true);
	}
	public void textCopy()
	{
		copy();
	}
	public void textPaste()
	{
		paste();
	}
}

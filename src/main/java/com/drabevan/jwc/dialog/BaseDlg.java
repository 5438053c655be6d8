/*
 * Subclasses add the buttons to their own layouts; button presses, keys and window closing all end
 * in okPressed or cancelPressed, which set status and hide the dialog, and show() resets status so
 * a caller reads only the latest result.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.util.WindowPosition;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

/**
 * Base of the dialogs: an OK and a Cancel button, which subclasses place, label or replace,
 * and the status they leave. OK leaves true and Cancel, Escape or closing the window false.
 * The dialog is modal unless asked otherwise, so the status can be read as soon as show()
 * returns; it only hides, so it can be shown again.
 */
public class BaseDlg extends Dialog implements ActionListener, KeyListener, FocusListener
{
	protected Button ok = new Button("OK");
	protected Button cancel = new Button("Cancel");

	/**
	 * Result of the last showing.
	 */
	protected boolean status = false;

	public BaseDlg(Frame parent)
	{
		this(parent, true);
	}

	public BaseDlg(Frame parent, boolean modal)
	{
		super(parent, modal);
		// Key listeners on both buttons give them Enter and Escape while they hold the focus;
		// subclasses add this to their own fields.
		ok.addActionListener(this);
		ok.addKeyListener(this);
		cancel.addActionListener(this);
		cancel.addKeyListener(this);
		// Enabled so processWindowEvent sees window closing without a registered listener.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	public boolean getStatus()
	{
		return status;
	}

	public void okPressed()
	{
		status = true;
		setVisible(false);
	}

	public void cancelPressed()
	{
		status = false;
		setVisible(false);
	}

	/**
	 * Shows the dialog centred over its parent, packed first if it was never sized.
	 */
	public void show()
	{
		// Cleared first, so a dialog closed without OK never reports an earlier showing's result.
		status = false;
		if (getSize().width == 0)
			pack();
		WindowPosition.centerWindow((Window) getParent(), this);
		super.show();
	}

	/**
	 * OK confirms a modal dialog, whose caller reads the status once show() returns. A modeless
	 * dialog (the messenger) acts on its own OK press and passes every press on, so here it
	 * takes Cancel only, and each press acts once.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == ok && isModal())
			okPressed();
		else if (e.getSource() == cancel)
			cancelPressed();
	}

	/**
	 * Enter presses the focused button, or OK elsewhere while OK is enabled; Escape cancels.
	 */
	public void keyPressed(KeyEvent e)
	{
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelPressed();
		else if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
			// Enter on a button acts as a click on it: on Cancel it cancels, and on OK in a
			// modeless dialog it does nothing here.
			if (e.getSource() instanceof Button)
				actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED,
												((Button) e.getSource()).getActionCommand()));
			else if (ok.isEnabled())
				okPressed();
		}
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
	}

	protected void processWindowEvent(WindowEvent e)
	{
		// Closing the window counts as Cancel before the normal handling.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			cancelPressed();
		super.processWindowEvent(e);
	}
}

package com.drabevan.jwc.dialog;

import com.drabevan.util.GridBagConstraints2;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.WindowEvent;

/**
* A dialog box that allows user to input a textstring.
*/
public class TextBaseDlg extends BaseDlg {

	protected static final String TITLE = "Text Entry Dialog";
	protected static final String LABEL = "Enter Text:";
	protected static final String OK = "OK";
	protected static final String CANCEL = "Cancel";
	protected static final int WIDTH = 270;
	protected static final int HEIGHT = 114;

	protected Label label = new Label("Enter Text:");
	protected TextField2 textField = new TextField2();

/**
* Constructs the dialog
*/
	public TextBaseDlg(Frame parent) {
		super(parent);
		setTitle(TITLE);
		setLayout(new GridBagLayout());
		try {
			initControls();
			// pack runs only if initControls completes; an exception from either is swallowed
			// here.
			pack();
		} catch (Exception ex) {}
		// Window events must be enabled for processWindowEvent to receive them, since no
		// WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	}

	void initControls() throws Exception {
		ok.setLabel(OK);
		cancel.setLabel(CANCEL);
		add(label, new GridBagConstraints2(0, 0, 1, 1, 0.0, 1.0, 
			GridBagConstraints2.WEST, GridBagConstraints2.NONE, 
			new Insets(4, 0, 4, 0), 0, 0));
		// The dialog also gets the field's key events.
		textField.addKeyListener(this);
		add(textField, new GridBagConstraints2(1, 0, 0, 1, 0.0, 1.0, 
			GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, 
			new Insets(4, 0, 4, 0), 0, 0));

		add(ok, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, 
			GridBagConstraints2.EAST, GridBagConstraints2.VERTICAL, 
			new Insets(4, 0, 0, 4), 0, 0));
		add(cancel, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints2.EAST, GridBagConstraints2.NONE, 
			new Insets(4, 4, 0, 0), 0, 0));
	}

/**
* Makes the dialog visible
*/
	public void show() {
		// Selecting all before showing means typing replaces any preset text.
		textField.selectAll();
		textField.requestFocus();
		super.show();
	}

/**
* Returns the preferred size of the dialog.
*/
	public Dimension getPreferredSize() {
		// Fixed at 270 x 114 whatever the label or text length, so pack always yields this size.
		return(new Dimension(WIDTH,HEIGHT));
	}

/**
* Sets the label
*/
	public void setLabelText(String str) {
		label.setText(str);
	}

/**
* Returns the text contained in the label
*/
	public String getLabelText() {
		return(label.getText());
	}

/**
* Sets the textstring 
*/
	public void setTextEntry(String str) {
		textField.setText(str);
	}

/**
* Returns the text entered by user
*/
	public String getTextEntry() {
		return(textField.getText());
	}

/**
* Overridden for window events. Sets the focus to the textfield
	when the dialog is activated.
*/
	protected void processWindowEvent(WindowEvent evt) {
		// Refocuses the field on every activation, not just the first show.
		if (evt.getID() == WindowEvent.WINDOW_ACTIVATED) textField.requestFocus();
		super.processWindowEvent(evt);
	}
	
}

package com.drabevan.jwc.dialog;

import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
* Panel to input OpenLocation address
*/
abstract class UrlPanel extends IoPanel implements FocusListener {

	Label locationLabel;
	TextField2 locationField;

	public UrlPanel(IoDlg dlg) {
		super(dlg);
	}

	protected void initControls() throws Exception {
	        super.initControls();
		locationLabel = new Label("Location:");
		locationField = new TextField2("http://");
		locationField.setBackground(SystemColor.window);
	}


	protected void addListeners() {
		addFocusListener(this);
		locationField.addKeyListener(dlg);
		super.addListeners();
	}

	public String getSelection() {
		return(locationField.getText());
	}

	public void focusGained(FocusEvent evt) {
		// Only focus aimed at the panel itself is redirected, and events from other sources are
		// ignored.
		if (evt.getSource()==this) {
			locationField.requestFocus();
		}
	}
	public void focusLost(FocusEvent evt) {
	}

}

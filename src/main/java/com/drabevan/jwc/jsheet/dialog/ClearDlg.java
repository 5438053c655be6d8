package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.BaseDlg;
import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.Util;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * The ClearDlg is a dialog which determines whether data or
 * formulas or formatting information will be cleared from a range.
 */
public class ClearDlg extends BaseDlg {

    // Constants
    public static final int CLEAR_ALL = 0;
    public static final int CLEAR_DATA = 1;
    public static final int CLEAR_FORMULAS = 2;
    public static final int CLEAR_FORMATS = 3;
    public static final String TITLE = "Clear";
    public static final String ALL_LABEL = "All";
    public static final String DATA_LABEL = "Data only";
    public static final String FORMATS_LABEL = "Formats only";
    public static final String FORMULAS_LABEL = "Formulas only";
    public static final String OK_LABEL = "OK";
    public static final String CANCEL_LABEL = "Cancel";

    // InstanceVars
    CheckboxGroup checkboxGroup = new CheckboxGroup();
    Checkbox allCheckbox = new Checkbox();
    Checkbox dataCheckbox = new Checkbox();
    Checkbox formatsCheckbox = new Checkbox();
    Checkbox formulasCheckbox = new Checkbox();
    JSClient jsclient;


    /**
     * Constructor.
     * @param theClient A JSClient of the component whose selection should be
     *   cleared.
     */
    public ClearDlg(JSClient theClient) {
	// The dialog is owned by the frame that contains the client component.
	super(Util.getFrame(theClient));
	jsclient = theClient;
	setTitle(TITLE);
	setLayout(new GridBagLayout());
	// If initControls or addListeners throws, the error is ignored and pack does not run.
	try {
	  initControls();
	  addListeners();
	  pack();
	}
	catch (Exception e) {}
    }

    /**
     * Creates all the controls used by the dialog.
     */
    void initControls() throws Exception {
	// Instantiate controls:
	allCheckbox.setLabel(ALL_LABEL);
	// Sharing one CheckboxGroup makes the four boxes act as radio buttons, with at most one
	// selected.
	allCheckbox.setCheckboxGroup(checkboxGroup);
	dataCheckbox.setLabel(DATA_LABEL);
	dataCheckbox.setCheckboxGroup(checkboxGroup);
	formulasCheckbox.setLabel(FORMULAS_LABEL);
	formulasCheckbox.setCheckboxGroup(checkboxGroup);
	formatsCheckbox.setLabel(FORMATS_LABEL);
	formatsCheckbox.setCheckboxGroup(checkboxGroup);
	ok.setLabel(OK_LABEL);
	cancel.setLabel(CANCEL_LABEL);

	// Add controls to dialog:
	add(allCheckbox, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.5,
	  GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 1, 4), 0, 0));
	add(dataCheckbox, new GridBagConstraints2(0, 1, 2, 1, 0.0, 0.0,
	  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 4, 1, 4), 0, 0));
	add(formatsCheckbox, new GridBagConstraints2(0, 2, 2, 1, 0.0, 0.0,
	  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 4, 1, 4), 0, 0));
	add(formulasCheckbox, new GridBagConstraints2(0, 3, 2, 1, 0.0, 0.5,
	  GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(1, 4, 1, 4), 0, 0));
	// weightx 1.0 with an east anchor pushes both buttons to the right edge.
	add(ok, new GridBagConstraints2(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
	  GridBagConstraints.NONE, new Insets(12, 0, 0, 4), 0, 0));
	add(cancel, new GridBagConstraints2(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
	  GridBagConstraints.NONE, new Insets(12, 4, 0, 0), 0, 0));
    }

    /**
     * Adds the listeners needed by the dialog.
     */
    void addListeners() {
	// Add the keyboard listeners:
	allCheckbox.addKeyListener(this);
	formulasCheckbox.addKeyListener(this);
	formatsCheckbox.addKeyListener(this);
    }

    /**
     * Displays the dialog.
     */
    public void show() {
	// Resets to All each time the dialog opens, so an earlier choice does not carry over.
	allCheckbox.setState(true);
	super.show();
    }

    /**
     * Take whatever actions are needed when the OK button is pressed.
     * Performs the specified Clear operation on the selected range.
     */
    public void okPressed() {
	try {
	    // Clear entire cell or just data or just formats or formulas:
	    if (allCheckbox.getState()) {
	      // Each clear acts on the client's selection as it stands when OK is pressed.
	      jsclient.clear(jsclient.getSelection());
	    }
	    else if (dataCheckbox.getState()) {
	      jsclient.clearData(jsclient.getSelection());
	    }
	    else if (formatsCheckbox.getState()) {
	      jsclient.clearFormat(jsclient.getSelection());
	    }
	    else { // clear formulas:
	      jsclient.clearFormula(jsclient.getSelection());
	    }
	}
	catch (JSException e) {
	    // On failure the message is shown, and the return skips super.okPressed.
	    jsclient.errorMsg(e.getMessage());
	    return;
	}
	super.okPressed();
    }

}

/*
 * Lets the user choose what part of the clipboard to paste (all, formats, formulas, all but
 * borders, or values) and, for values, an arithmetic operation, then pastes into the client's
 * current selection. Two radio groups hold the choices. show() resets them, itemStateChanged keeps
 * them consistent, getPasteType turns the pair into one integer code, and okPressed sends that
 * code to the JSClient. Code 0 goes through the plain paste call and every other code through
 * pasteSpecial. A failed paste shows the error and skips the rest of the OK handling.
 */
package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.BaseDlg;
import com.drabevan.jwc.dialog.LabelBeveledPanel;
import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.Util;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PasteSpecialDlg extends BaseDlg implements ItemListener {

    LabelBeveledPanel pastePanel = new LabelBeveledPanel();
    LabelBeveledPanel operationPanel = new LabelBeveledPanel();
    /**
     * Radio group for the paste kind; the five paste checkboxes are mutually exclusive, so
     * getSelectedCheckbox yields at most one of them.
     */
    CheckboxGroup pasteGroup = new CheckboxGroup();
    /**
     * Radio group for the arithmetic operation, which getPasteType only consults when Values is
     * the paste kind.
     */
    CheckboxGroup operationGroup = new CheckboxGroup();
    Checkbox allCheckbox = new Checkbox();
    Checkbox formatsCheckbox = new Checkbox();
    Checkbox formulasCheckbox = new Checkbox();
    Checkbox noBordersCheckbox = new Checkbox();
    Checkbox valuesCheckbox = new Checkbox();
    Checkbox noneCheckbox = new Checkbox();
    Checkbox addCheckbox = new Checkbox();
    Checkbox subtractCheckbox = new Checkbox();
    Checkbox multiplyCheckbox = new Checkbox();
    Checkbox divideCheckbox = new Checkbox();
    Panel buttonPanel = new Panel();

    /**
     * Target of the paste; it also supplies the current selection and displays paste errors.
     */
    JSClient jsclient;

    public PasteSpecialDlg(JSClient client) {
	// The dialog is owned by the frame that Util.getFrame returns for the client.
	super(Util.getFrame(client));

	jsclient = client;

	setTitle("Paste Special");
	setLayout(new GridBagLayout());

	// Controls are built and placed before listeners are attached, and pack then sizes the dialog
	// to the preferred size of the laid-out panels.
	try {
	    initControls();
	    addListeners();
	    pack();
	} catch (Exception e) {
	}
    }

    void initControls() throws Exception {


	// Paste panel
	// -----------------

	pastePanel.setLayout(new GridBagLayout());
	// Paste options sit in a two-column grid: All and Formats in row 0, Formulas and All but
	// borders in row 1, and Values alone in row 2.
	pastePanel.setTextLabel("Paste");

	allCheckbox.setLabel("All");
	allCheckbox.setCheckboxGroup(pasteGroup);

	formatsCheckbox.setLabel("Formats");
	formatsCheckbox.setCheckboxGroup(pasteGroup);

	formulasCheckbox.setLabel("Formulas");
	formulasCheckbox.setCheckboxGroup(pasteGroup);

	noBordersCheckbox.setLabel("All but borders");
	noBordersCheckbox.setCheckboxGroup(pasteGroup);
	
	valuesCheckbox.setLabel("Values");
	valuesCheckbox.setCheckboxGroup(pasteGroup);

	// Operation panel
	// -----------------

	operationPanel.setLayout(new GridBagLayout());
	// Operation options use the same grid: None and Multiply, then Add and Divide, then Subtract
	// alone.
	operationPanel.setTextLabel("Operation");

	noneCheckbox.setLabel("None");
	noneCheckbox.setCheckboxGroup(operationGroup);

	multiplyCheckbox.setLabel("Multiply");
	multiplyCheckbox.setCheckboxGroup(operationGroup);

	addCheckbox.setLabel("Add");
	addCheckbox.setCheckboxGroup(operationGroup);

	divideCheckbox.setLabel("Divide");
	divideCheckbox.setCheckboxGroup(operationGroup);

	subtractCheckbox.setLabel("Subtract");
	subtractCheckbox.setCheckboxGroup(operationGroup);

	// Buttons
	// -----------------

	buttonPanel.setLayout(new GridBagLayout());

	// ok and cancel are inherited from BaseDlg and are only labelled and placed here.
	ok.setLabel("OK");
	cancel.setLabel("Cancel");

	// Add comps


	add(pastePanel, new GridBagConstraints2(0,0,1,1,1.0,0.5,
            GridBagConstraints2.NORTH,GridBagConstraints2.BOTH,
            new Insets(0,4,2,4),0,0));

	pastePanel.add(allCheckbox, new GridBagConstraints2(0,0,1,1,0.5,0.0,
            GridBagConstraints2.NORTHWEST,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	pastePanel.add(formatsCheckbox, new GridBagConstraints2(1,0,1,1,0.5,0.0,
            GridBagConstraints2.NORTHWEST,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	pastePanel.add(formulasCheckbox, new GridBagConstraints2(0,1,1,1,0.5,0.0,
            GridBagConstraints2.NORTH,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	pastePanel.add(noBordersCheckbox, new GridBagConstraints2(1,1,1,1,0.5,0.0,
            GridBagConstraints2.NORTHWEST,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	pastePanel.add(valuesCheckbox, new GridBagConstraints2(0,2,1,1,0.5,0.0,
            GridBagConstraints2.NORTH,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	// The paste and operation panels both have weighty 0.5, so extra dialog height is split evenly
	// between them.
	add(operationPanel, new GridBagConstraints2(0,1,1,1,1.0,0.5,
            GridBagConstraints2.NORTH,GridBagConstraints2.BOTH,
            new Insets(2,4,4,4),0,0));

	operationPanel.add(noneCheckbox, new GridBagConstraints2(0,0,1,1,0.5,0.0,
            GridBagConstraints2.NORTHWEST,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	operationPanel.add(multiplyCheckbox, new GridBagConstraints2(1,0,1,1,0.5,0.0,
            GridBagConstraints2.NORTHWEST,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	operationPanel.add(addCheckbox, new GridBagConstraints2(0,1,1,1,0.5,0.0,
            GridBagConstraints2.NORTHWEST,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	operationPanel.add(divideCheckbox, new GridBagConstraints2(1,1,1,1,0.5,0.0,
            GridBagConstraints2.NORTHWEST,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	operationPanel.add(subtractCheckbox, new GridBagConstraints2(0,2,1,1,0.5,0.0,
            GridBagConstraints2.NORTHWEST,GridBagConstraints2.HORIZONTAL,
            new Insets(1,4,1,4),0,0));

	add(buttonPanel, new GridBagConstraints2(0,2,1,1,1.0,0.0,
            GridBagConstraints2.CENTER,GridBagConstraints2.HORIZONTAL,
            new Insets(0,0,0,0),0,0));

	// Only OK has weightx 1.0, so it absorbs the spare width and, anchored east, pushes both
	// buttons to the right edge.
	buttonPanel.add(ok, new GridBagConstraints2(0,0,1,1,1.0,0.0,
            GridBagConstraints2.EAST,0,
            new Insets(4,0,0,4),0,0));

	buttonPanel.add(cancel, new GridBagConstraints2(1,0,1,1,0.0,0.0,
            GridBagConstraints2.EAST,0,
            new Insets(4,4,0,4),0,0));

    }

    /**
     * Each checkbox reports selection changes to itemStateChanged and key presses to the
     * KeyListener that BaseDlg provides through this.
     */
    protected void addListeners() {

	allCheckbox.addItemListener(this);
	allCheckbox.addKeyListener(this);

	formatsCheckbox.addItemListener(this);
	formatsCheckbox.addKeyListener(this);

	formulasCheckbox.addItemListener(this);
	formulasCheckbox.addKeyListener(this);

	noBordersCheckbox.addItemListener(this);
	noBordersCheckbox.addKeyListener(this);

	valuesCheckbox.addItemListener(this);
	valuesCheckbox.addKeyListener(this);

	noneCheckbox.addItemListener(this);
	noneCheckbox.addKeyListener(this);

	multiplyCheckbox.addItemListener(this);
	multiplyCheckbox.addKeyListener(this);

	addCheckbox.addItemListener(this);
	addCheckbox.addKeyListener(this);

	divideCheckbox.addItemListener(this);
	divideCheckbox.addKeyListener(this);

	subtractCheckbox.addItemListener(this);
	subtractCheckbox.addKeyListener(this);
    }

    public void show() {

	// Every opening starts from All with no operation, so an earlier choice is not carried over;
	// with these defaults getPasteType returns 0.
	allCheckbox.setState(true);
	noneCheckbox.setState(true);
	super.show();	
    }

    // Maps the selected paste/operation options to the server's paste type code
    public int getPasteType() {

	// An operation only matters with Values: Values+None gives 5, Values+Add 1, Values+Divide 2,
	// Values+Multiply 3, and any other operation, Subtract or none selected, gives 4. Without
	// Values, All gives 0, Formats 7, Formulas 6, and anything else, including All but borders,
	// gives 8.
	Checkbox paste = pasteGroup.getSelectedCheckbox();
	Checkbox op = operationGroup.getSelectedCheckbox();
	int ret;

	if (paste == valuesCheckbox) {
	    if (op == noneCheckbox)
		ret = 5;
	    else if (op == addCheckbox)
		ret = 1;
	    else if (op == divideCheckbox)
		ret = 2;
	    else if (op == multiplyCheckbox)
		ret = 3;
	    else
		ret = 4;
	} else if (paste == allCheckbox) 
	    ret = 0;
	else if (paste == formatsCheckbox) 
	    ret = 7;
	else if (paste == formulasCheckbox) 
	    ret = 6;
	else 
	    ret = 8;

	return ret;
    }

    public void okPressed() {

	// Code 0 (All) takes the ordinary paste path; Values with Add, for example, yields 1 and is
	// sent through pasteSpecial.
	int paste = getPasteType();
	
	try {
	    if (paste == 0) 
		jsclient.paste(jsclient.getSelection());
	    else
		jsclient.pasteSpecial(jsclient.getSelection(), paste);
	} catch  (JSException e1) {
	    // Returning here skips super.okPressed, so BaseDlg's OK handling does not run and the user
	    // can change the choice and retry.
	    jsclient.errorMsg(e1.getMessage());
	    return;
	}

	super.okPressed();
    }

    // Interface methods
    // ----------------------

    public void itemStateChanged(ItemEvent e) {

	Object src = e.getSource();

	// Deselection events are ignored; only the newly selected box drives the adjustment.
	if (e.getStateChange() != ItemEvent.SELECTED)
	    return;

	// Keeps the pair consistent with getPasteType: choosing a non-Values paste kind resets the
	// operation to None, and choosing an arithmetic operation switches the paste kind to Values.
	// Picking None or Values changes nothing.
	if (src == formatsCheckbox || src == formulasCheckbox
	    || src == noBordersCheckbox || src == allCheckbox)
	    noneCheckbox.setState(true);
	else if (src == multiplyCheckbox || src == addCheckbox 
		 || src == divideCheckbox || src == subtractCheckbox)
	    valuesCheckbox.setState(true);	
    } 
}

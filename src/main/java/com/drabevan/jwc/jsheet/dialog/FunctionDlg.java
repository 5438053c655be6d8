package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.BaseDlg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** 
 * This dialog displays the spreadsheet functions by category
 * and lets the user paste a function signature
 */
public class FunctionDlg extends BaseDlg implements ItemListener {
	private Label categoryLabel;
	private List categoryList;
	private Label functionLabel;
	private List functionList;
	private TextArea signatureLabel;
	private String result;
	private boolean fComponentsAdjusted = false;

	/** 
	 * Constructs the dialog and fills the category and function lists.
	 */
	public FunctionDlg(Frame parent) {
		super(parent);
		GridBagLayout g = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.insets.top = 5;
		c.insets.bottom = 5;
		c.insets.left = 5;
		c.insets.right = 5;
		setLayout(g);
		setTitle("Paste Function");

		// Add the category label and the category list box
		Panel p = null;
		p = new Panel();
		p.setLayout(new BorderLayout());
		categoryLabel = new Label("Category:");
		p.add(categoryLabel, BorderLayout.NORTH);
		categoryList = new List(12, false);
		fillList(categoryList, FunctionGlossary.functionCategories);
		// Overrides the first-item selection made by fillList; the category at index 9 depends on
		// the order of FunctionGlossary.functionCategories.
		categoryList.select(9);
		categoryList.addItemListener(this);
		p.add(categoryList, BorderLayout.SOUTH);        
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = GridBagConstraints.RELATIVE;
		g.setConstraints(p, c);
		add(p);
		
		// Add the function label and the function list box
		p = new Panel();
		p.setLayout(new BorderLayout());
		functionLabel = new Label("Name:");
		p.add(functionLabel, BorderLayout.NORTH);
		functionList = new List(12, false);
		functionList.addItemListener(this);
		p.add(functionList, BorderLayout.SOUTH);
		c.gridwidth = GridBagConstraints.REMAINDER;
		g.setConstraints(p, c);
		add(p);
			
		// Add label for the function
		signatureLabel = new TextArea("", 1, 50, TextArea.SCROLLBARS_HORIZONTAL_ONLY);
		signatureLabel.setEditable(false);
		c.gridwidth = GridBagConstraints.REMAINDER;
		g.setConstraints(signatureLabel, c);
		add(signatureLabel);

		c.fill = GridBagConstraints.NONE;
		GridLayout gl = new GridLayout(1, 2);
		p = new Panel();
		p.setLayout(gl);
		gl.setHgap(5);
		gl.setVgap(5);
		ok.setLabel("Paste");
		p.add(ok);
		cancel.setLabel("Cancel");
		p.add(cancel);
		c.anchor = GridBagConstraints.EAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		g.setConstraints(p, c);
		add(p);

		categoryList.requestFocus();
		// Fills the function list and signature for the preselected category before the dialog is
		// shown.
		categoryChanged(null);
	}

	/**
	 * resize the components based on the addNotify()-provided insets.
	 */
	public void addNotify() {
		// Read before super.addNotify(), which creates the peer and makes the real insets
		// available.
		Dimension d = getSize();
		super.addNotify();
		// Guards against a second addNotify growing the dialog and shifting the components again.
		if (fComponentsAdjusted) return;
		// For example, 300x200 with insets of 30 top and 4 on the other sides becomes 308x234.
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom+d.height);
		Component[] comps = getComponents();
		for (int i=0; i<comps.length; i++) {
			Point p = comps[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			comps[i].setLocation(p);
			}
		fComponentsAdjusted = true;
	}
  
	private void fillList(List list, String[] items) {
		for (int i=0; i<items.length; ++i) 
			list.addItem(items[i]);

		// Leaves the first item selected, so the signature can be shown without a click.
		list.select(0);
		list.makeVisible(0);
	}

	/*
	 * Receive item events for list box selections.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Object src = e.getSource();
			if (src == categoryList) 
				categoryChanged(e);
			else if (src == functionList) 
				functionChanged(e);
		}
	}
  
	/*
	 * When the category box item changes:
	 * update the function list
	 * update the function label
	 */
	private void categoryChanged(ItemEvent e) {
		// The byte cast keeps -1 as -1, but indexes above 127 would wrap to negative values, so
		// there must be fewer than 128 categories.
		byte typeIndex = (byte) categoryList.getSelectedIndex();

		// only repopulate the list if we actually
		// have a selection.
		if (typeIndex != -1) {
			// Hidden while it is emptied and refilled.
			functionList.setVisible(false);
			// only listen to select() when we've filled the list and resized
			functionList.removeItemListener(this);

			// reset the field data values.
			functionList.removeAll();
			fillList(functionList, FunctionGlossary.functionNamesByTypeIndex(typeIndex));
			functionList.addItemListener(this);
			functionList.setVisible(true);
			// Shows the signature of the first function, which fillList selected.
			functionChanged(e);
		}
	}
	
	/*
	 * Set the function label:
	  */
	private void functionChanged(ItemEvent e) {
		byte typeIndex = (byte) categoryList.getSelectedIndex();
		int fnIndex = functionList.getSelectedIndex();
		// Without both selections the signature area keeps its previous text.
		if (typeIndex != -1 && fnIndex != -1) {
			String sig = FunctionGlossary.functionSignature(typeIndex, fnIndex);
			signatureLabel.setText(sig);
		}
	}

	public String getResult() {
		return this.result;
	}
	
	public void okPressed() {
		// The result is whatever the signature area shows, which is an empty string if no function
		// was ever selected.
		this.result = signatureLabel.getText();
		super.okPressed();
	}
	
	public void cancelPressed() {
		// A null result tells getResult callers the dialog was cancelled.
		this.result = null;
		super.okPressed();
	}
}

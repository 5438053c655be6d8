/*
 * Preferences dialog that edits per-user properties held by a CSession. show stores the session
 * and calls refresh, which fetches the property groups and their display names, builds one
 * PropsPanel tab per group from that group's property list, and opens the first tab. One set of
 * editor controls reports edits through the listener methods to handlePropertyChange, which writes
 * each new value into the selected row of the current tab's list and into that panel's changes
 * array. okPressed compares every change with the property's original value, sends only those that
 * differ to the server, and then tells the user to restart the client.
 */
package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.BaseDlg;
import com.drabevan.jwc.dialog.TextField2;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CProperty;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.StringArrayHolder;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.Util;
import com.ralsanex.blend.listbox.v2_0.ListBox;
import com.ralsanex.blend.spin.v2_0.Spinner;
import com.ralsanex.blend.tab.v2_0.Tabs;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PropsDlg extends BaseDlg 
    implements TextListener, ItemListener, PropertyChangeListener {
    
    Tabs                     tabs;
    /**
     * One panel per group, index-aligned with propertyGroups and replaced on each refresh.
     */
    PropsPanel[]             propsPanels;
    /**
     * Session set by show; okPressed writes changed properties back through it.
     */
    CSession                 server;
    /**
     * Group keys sent to the server; index i belongs to tab i.
     */
    String[]                 propertyGroups;

    static final String      TITLE = "Preferences";
    /**
     * The editor controls from here down are single instances; handlePropertyChange tells them
     * apart by identity.
     */
    Label           propertyLabel = new Label("Label");
    TextField2       propertyText = new TextField2("");
    Choice         propertyChoice = new Choice();
    Spinner       propertySpinner = new Spinner(false);
    Button  propertyColor = new Button("  ");
    Checkbox   propertyCheckbox = new Checkbox();
    /**
     * Created on the first colour edit and reused afterwards.
     */
    ColorPicker        colorPicker;
    /**
     * Only passed on to the ColorPicker when it is created.
     */
    boolean            tooltips = false;

    public PropsDlg(Frame parent, boolean tooltips) {
	super(parent);

	setTitle(TITLE);

	this.tooltips = tooltips;

	try {
	    initControls();
	    addListeners();		
	} catch (Exception e) {
	    
	}
    }

    protected void initControls() throws Exception {

	setLayout(new GridBagLayout());	
	setBackground(SystemColor.control);

	tabs = new com.ralsanex.blend.tab.v2_0.Tabs();
	tabs.setFont(new Font("Dialog", 0, 12));
	tabs.setBackground(getBackground());
	tabs.setFirstTabPos(12);
	tabs.setShowButtons(false);
	tabs.setSize(420, 260);

	// Tabs span both grid columns of row 0 and take all extra space; OK, with weightx 1.0 and
	// anchored east, and Cancel share row 1 at the right.
	add(tabs, new GridBagConstraints2(0,0,2,1,1.0,1.0,
            GridBagConstraints2.CENTER,GridBagConstraints2.BOTH,
            new Insets(0,0,0,0),0,0));	

	add(ok, new GridBagConstraints2(0,1,1,1,1.0,0.0,
            GridBagConstraints2.EAST,0,
            new Insets(0,0,8,2),0,0));

	add(cancel, new GridBagConstraints2(1,1,1,1,0.0,0.0,
            GridBagConstraints2.CENTER,0,
            new Insets(0,2,8,8),0,0));
    }
    
    protected void addListeners() {
	// The colour button reports through actionPerformed and the spinner through property-change
	// events; both end in handlePropertyChange.
	tabs.addKeyListener(this);

	propertyText.addKeyListener(this);
	propertyText.addTextListener(this);

	propertyChoice.addKeyListener(this);
	propertyChoice.addItemListener(this);

	propertySpinner.addKeyListener(this);
	propertySpinner.addPropertyChangeListener(this);

	propertyColor.addActionListener(this);

	propertyCheckbox.addKeyListener(this);
	propertyCheckbox.addItemListener(this);
    }

    public void show(CSession server) throws JSException {

	this.server = server;
	
	// Tabs are rebuilt from the server before showing; if reading them fails, JSException
	// propagates and the dialog is not shown.
	refresh(server);

	setCurrentPage(0);
	super.show();
    }
   
    // Fudge
    //------------------
    public Insets getInsets() {
	Insets i = super.getInsets();
	// Each inset shrinks by 8 pixels, so a top inset of 30 becomes 22 and the content moves closer
	// to the dialog's edges.
	return new Insets(i.top - 8, i.left - 8, i.bottom - 8, i.right - 8);
    }

    public void refresh(CSession server) throws JSException {
	String[] groups = null;
	String[] names = null;
	try {
	    StringArrayHolder groupHolder = new StringArrayHolder();
	    StringArrayHolder nameHolder = new StringArrayHolder();
	    // Fills two parallel arrays: group keys, and display names used as tab titles.
	    server.getUserPropertyGroups(groupHolder, nameHolder);
	    groups = groupHolder.value;
	    names = nameHolder.value;
	} catch (CException e) {
	    throw new JSException(e);
	}

	propertyGroups = groups;
	int ngroups = propertyGroups.length;

	propsPanels = new PropsPanel[ngroups];

	// Every existing page is removed first, so a repeated refresh does not stack duplicate tabs.
	while (tabs.getPanelAt(0) != null)
	    tabs.removePageAt(0);

	for (int i = 0; i < ngroups; i++) {
	    CProperty[]  plist = null;
	    try {
		plist = server.getUserPropertyList(propertyGroups[i]);
	    } catch (CException e) {
		// If one group's list cannot be fetched, the error is passed to the caller.
		throw new JSException(e);
	    }
	    propsPanels[i] = new PropsPanel(this, plist);
	    // Tab i gets title names[i] and panel propsPanels[i], so tab order equals propertyGroups
	    // order, which okPressed relies on.
	    tabs.addPage(names[i], propsPanels[i]);
	}	
    }

    public void setCurrentPage(int n) {
        tabs.setCurrentPageAt(n);
    }

    public int getCurrentPage() {
        return tabs.getCurrentPageAt();
    }
    
    public void okPressed() {
	
	int ngroups = propertyGroups.length;
	for (int i = 0; i < ngroups; i++) {
	    // Panels are read back by tab position, which matches propertyGroups as refresh added
	    // them.
	    PropsPanel panel = (PropsPanel) tabs.getPanelAt(i);
	    int nprops = panel.properties.length;
	    for (int j = 0; j < nprops; j++) {
		boolean differs = false;
		CValue old = panel.properties[j].value;
		CValue now = panel.changes[j];
		
		// Only numeric and string values are compared; a value of any other kind never counts as
		// changed and is never sent.
		if (old.is_numVal()) {
		    differs = old.numVal() != now.numVal();
		} else if (old.is_strVal()) {
		    differs = !old.strVal().equals(now.strVal());
		}
		
		if (differs)  {
		    try {
			server.setUserProperty(propertyGroups[i], 
					       panel.properties[j].name,
					       panel.changes[j]);
		    } catch (CException e) {	
			// The first failed write ends the method: the error is shown and OK handling is
			// skipped, while properties already written stay changed on the server.
			Util.errorMsg("Error " + e.errorNum + 
				    " setting properties:" + "\n" 
				      + e.errorText, 
                                      Util.getFrame(this));
			return;
		    }
		}
	    }
	}
	// Reached only after every differing property has been written.
	Util.errorMsg("You will need to close and restart the client " +
			    "to view any changes made to your preferences.", 
                            Util.getFrame(this), true);
	super.okPressed();
	
    }
 
    protected void handlePropertyChange(Object comp) {

	// Edits apply to the current tab and the row selected in its list; that same row index
	// addresses changes, so list rows must follow the order of properties.
	PropsPanel panel = propsPanels[tabs.getSelectedTabIndex()];

	ListBox list = panel.propertyList;
	int index = list.getSelectedIndex();

	if (comp == propertyText) {

	    String text = propertyText.getText();
	    // Column 1 of the row displays the value, and the changes entry holds what okPressed will
	    // compare.
	    list.modifySubItem(index, 1, text);
	    panel.changes[index].strVal(text);

	} else if (comp == propertyChoice) {

	    String text = propertyChoice.getSelectedItem();
	    list.modifySubItem(index, 1, text);
	    panel.changes[index].strVal(text);

	} else if (comp == propertySpinner) {
       	
	    int value = propertySpinner.getValue();
	    list.modifySubItem(index, 1, String.valueOf(value));
	    panel.changes[index].numVal(value);
	    
	} else if (comp == propertyColor) {
	    if (colorPicker == null)
		colorPicker = new ColorPicker(Util.getFrame(this), 
                               "", Color.white, tooltips);
	    Point loc = propertyColor.getLocationOnScreen();
	    loc.y += 20;
	    colorPicker.setLocation(loc);
	    colorPicker.show();
	    
	    // Cancelling the picker leaves the row text and the stored value untouched.
	    if (!colorPicker.isOkPressed())
		return;
	    
	    Color newCol = colorPicker.getColor();
	    if (newCol != null) {
		propertyColor.setBackground(newCol);
	    } else {
		propertyColor.setBackground(Color.white);
	    }
	    // For RGB(255,128,0) the row shows that text and the stored number is 0<<16 | 128<<8 | 255
	    // = 33023.
	    list.modifySubItem(index, 1, "RGB(" + newCol.getRed() + 
			       "," + newCol.getGreen() +
			       "," + newCol.getBlue() + ")");
	    // Stored as 0x00BBGGRR
	    panel.changes[index].numVal(
	  		newCol.getBlue() << 16|
			newCol.getGreen() << 8|
			newCol.getRed());
	    
	} else if (comp == propertyCheckbox) {

	    boolean value = propertyCheckbox.getState();
	    list.modifySubItem(index, 1, value ? "true" : "false");
	    // Booleans are stored as numbers, 1 for checked and 0 for unchecked.
	    panel.changes[index].numVal(value ? 1 : 0);
	}
	list.repaint();
    }

    // Interface methods
    // ----------------------

    public void actionPerformed(ActionEvent e) {
	// Only the colour button is handled here; any other action source goes to BaseDlg.
	if (e.getSource() == propertyColor) 
	    handlePropertyChange(e.getSource());
	else
	    super.actionPerformed(e);
    }

    public void textValueChanged(TextEvent e) {
	handlePropertyChange(e.getSource());
    } 

    public void itemStateChanged(ItemEvent e) {
	handlePropertyChange(e.getSource());
    } 

    public void propertyChange(PropertyChangeEvent e) {
	handlePropertyChange(e.getSource());
    }
 
    public void focusGained(FocusEvent e) {

	// Moves focus to the first focus-traversable component on the current tab page; if none
	// qualifies, focus stays where it was.
	Container panel = tabs.getPanelAt(tabs.getCurrentPageAt());
	int ncomps = panel.getComponentCount();

	for (int i = 0; i < ncomps; i++) {
	    Component comp = panel.getComponent(i);
	    if (comp.isFocusTraversable()) {
		comp.requestFocus();
		break;
	    }
	}
    }
}

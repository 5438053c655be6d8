/*
 * Shows a list of properties with their current values as text in a second column and, under it,
 * an editing control that matches the selected property's value kind. The constructor clones every
 * property's value into changes, and initControls fills the list from the original values.
 * Selecting a row, or showing the panel, calls showProperty, which moves one of the dialog's
 * shared controls into controlArea and loads it from the matching changes entry. Each property's
 * valueFlag picks both the text form and the control: 1 spinner, 2 and 5 text or choice, 3
 * checkbox, 4 color button.
 */
package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.BeveledPanel;
import com.drabevan.jwc.orb.CProperty;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.util.GridBagConstraints2;
import com.ralsanex.blend.listbox.v2_0.ListBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PropsPanel extends Panel implements ItemListener {

    /**
     * Holder for the editing controls; its insets leave 2 pixels at the bottom and right and none
     * at the top and left.
     */
    static class BevPanel extends BeveledPanel {
        private PropsPanel owner;
        public Insets getInsets() {
            return new Insets(0, 0, 2, 2);
        }

        BevPanel(PropsPanel owner) {
            super();
            this.owner = owner;
        }
    }

    ListBox propertyList = new ListBox(false);
    BevPanel controlArea = new BevPanel(this);

    CProperty[] properties;
    /**
     * Working copies, one for each entry of properties at the same index, so edited values can be
     * compared with the untouched originals; isPropertyChanged reads both arrays side by side.
     */
    CValue changes[];
    PropsDlg dlg;


    /**
     * ps and each entry's value must be non-null, because the loop clones every value; an empty
     * array gives an empty list with nothing selected.
     */
    public PropsPanel(PropsDlg d, CProperty[] ps) {
        dlg = d;
        properties = ps;
        int count = ps.length;
        changes = new CValue[count];
        for (int i=0; i<count; ++i) {
            changes[i] = (CValue) ps[i].value.clone();
        }
        try {
            initControls();
        }
        catch (Exception e) {}
    }

    void initControls() throws Exception {
        setLayout(new BorderLayout(0,12));
        propertyList.setMultipleSelections(false);
        propertyList.setEditMode(false);
        propertyList.setColumnHeader(false);
        propertyList.setAutoWrap(false);
        propertyList.setDragDrop(false);
        propertyList.setLineSpacing(1);
        propertyList.setTextIndent(6);
        propertyList.setGridLines(false);

        propertyList.insertColumn(1, "Setting", 0, 125, 1, false);
        propertyList.setColumnWidth(0, 247);

        // Add properties items to list and set values
        int count = properties.length, idx;
        String str;
        // Row i of the list stands for properties[i] and changes[i]; showProperty and
        // modifySubItem depend on this index match, so items are added in array order.
        for (int i=0; i<count; ++i) {
            propertyList.addItem(properties[i].description);
            switch (properties[i].valueFlag) {
            // The (int) cast truncates toward zero, so 3.7 displays as 3 and -2.9 as -2.
            case 1:
                // numeric value shown as integer
                idx = (int) properties[i].value.numVal();
                str = String.valueOf(idx);
                propertyList.modifySubItem(i, 1, str);
                break;
            case 2:
            case 5:
                // string or key value
                propertyList.modifySubItem(i, 1, properties[i].value.strVal());
                break;
            // Any value above zero reads as true; zero and negatives read as false.
            case 3:
                // set boolean string
                str = String.valueOf(properties[i].value.numVal() > 0);
                propertyList.modifySubItem(i, 1, str);
                break;
            // The int holds red in the low byte, green in the next byte and blue in the third;
            // 0x123456 gives RGB(86,52,18), and 255 gives RGB(255,0,0).
            case 4:
                // set color
                int color = (int) properties[i].value.numVal();
                str = "RGB("+ (color & 0xFF) +","+ ((color >> 8) & 0xFF)
                    +","+ ((color >> 16) & 0xFF )+")";
                propertyList.modifySubItem(i, 1, str);
                break;
            }
        }
        // With at least one row, the first is selected, and setVisible later builds the editor for
        // whichever row is selected.
        if (propertyList.getItemCount() > 0)        
            propertyList.select(0);

        // The listener is added after the initial select, so that call cannot reach showProperty
        // through itemStateChanged.
        propertyList.addItemListener(this);

        add(propertyList, "Center");
        add(controlArea, "South");
        controlArea.setLayout(new GridBagLayout());
    }

    /**
     * A 4-pixel margin on every side around the list and the control area.
     */
    public Insets getInsets() {
        return new Insets(4, 4, 4, 4);
    }

    /**
     * Rebuilds controlArea for row i: removeAll drops the previous control, then the label or
     * checkbox goes in grid column 0 and the value control in column 1. The components belong to
     * dlg and are shared by all rows, so each case resets their text, range or items before adding
     * them, and values come from changes, not from the originals.
     */
    private void showProperty(int i) {
        
        // set controlArea control to correctly reflect the selection     
        CProperty ptype = properties[i];
        CValue value = changes[i];
        controlArea.removeAll();

        switch (properties[i].valueFlag) {

        case 1: // spinner
            dlg.propertyLabel.setText(ptype.description);
            controlArea.add(dlg.propertyLabel, 
                new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints2.WEST,
                                        GridBagConstraints2.NONE,
                                        new Insets(8, 8, 8, 2), 0, 0));
            // Min and max are reset for every row because one spinner serves all numeric
            // properties.
            dlg.propertySpinner.setMin(ptype.minimum);
            dlg.propertySpinner.setMax(ptype.maximum);
            dlg.propertySpinner.setValue((int) value.numVal());
            controlArea.add(dlg.propertySpinner, 
                new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                        GridBagConstraints2.WEST,
                                        GridBagConstraints2.NONE,
                                        new Insets(8, 2, 4, 8), 0, 0));
            break;

        case 2: // string with or with out list
        case 5: // key => string with or with out list
            dlg.propertyLabel.setText(ptype.description);
            controlArea.add(dlg.propertyLabel, 
                new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints2.WEST,
                                        GridBagConstraints2.NONE,
                                        new Insets(8, 8, 8, 2), 0, 0));
            // A null or empty list means free text; otherwise the value is picked from the listed
            // strings.
            if (ptype.list == null || ptype.list.length == 0) {
                // get text value
                dlg.propertyText.setText(value.strVal());
                controlArea.add(dlg.propertyText, 
                    new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                            GridBagConstraints2.WEST,
                                            GridBagConstraints2.HORIZONTAL,
                                            new Insets(8, 2, 4, 8), 0, 0));
            }
            else {
                // create choice to match list and return selection
                int count = ptype.list.length;
                // Clearing first keeps items of a previously shown property from piling up in the
                // shared choice; select(String) then leaves the selection unchanged if the stored
                // value is not one of the items.
                dlg.propertyChoice.removeAll();
                for (int ii=0; ii<count; ++ii) {
                    dlg.propertyChoice.addItem(ptype.list[ii]);
                }
                // return current selection
                dlg.propertyChoice.select(value.strVal());
                controlArea.add(dlg.propertyChoice, 
                    new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                            GridBagConstraints2.WEST,
                                            GridBagConstraints2.HORIZONTAL,
                                            new Insets(8, 2, 4, 8), 0, 0));
            }
            break;

        case 3: // checkbox
            dlg.propertyCheckbox.setLabel(ptype.description);
            // Same rule as the list text: any value above zero checks the box.
            dlg.propertyCheckbox.setState((value.numVal() > 0)? true : false);
            controlArea.add(dlg.propertyCheckbox, 
                new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0,
                                        GridBagConstraints2.WEST,
                                        GridBagConstraints2.NONE,
                                        new Insets(8, 8, 8, 8), 0, 0));
            break;

        case 4: // color btn
            // get color, set button color
            dlg.propertyLabel.setText(ptype.description);
            controlArea.add(dlg.propertyLabel, 
                new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints2.WEST,
                                        GridBagConstraints2.NONE,
                                        new Insets(8, 8, 8, 2), 0, 0));
            // Unpacked in the same byte order as the list text, so a value of 255 paints pure red.
            int color2 = (int) value.numVal();
            dlg.propertyColor.setBackground(
                new Color((color2 & 0xFF), ((color2 >> 8) & 0xFF), ((color2 >> 16) & 0xFF)));
            controlArea.add(dlg.propertyColor, 
                new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
                                        GridBagConstraints2.WEST,
                                        GridBagConstraints2.NONE,
                                        new Insets(8, 2, 4, 8), 0, 0));
            break;


        // A valueFlag other than 1 to 5 shows only a notice, with no editable control.
        default:
            dlg.propertyLabel.setText("Unknown property type");
            controlArea.add(dlg.propertyLabel, 
                new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0,
                                        GridBagConstraints2.WEST,
                                        GridBagConstraints2.NONE,
                                        new Insets(8, 8, 8, 8), 0, 0));
            break;
        }
        // Marking this panel invalid and validating the dialog makes the layout run again, so the
        // newly added components get sized and placed.
        invalidate();
        dlg.validate(); // should activate layout
    }

    /**
     * Showing the panel refreshes controlArea from the current selection; hiding it changes
     * nothing else.
     */
    public void setVisible(boolean state) {
        super.setVisible(state);
        if (state && propertyList.getSelectedIndex() != -1) {
            showProperty(propertyList.getSelectedIndex());
        }
    }

    /**
     * Compares the original and working value of row i: discriminator 1 compares numVal,
     * discriminator 2 compares strVal with two nulls counted equal, and any other discriminator
     * counts as changed.
     */
    boolean isPropertyChanged(int i) {
        CValue value1 = properties[i].value;
        CValue value2 = changes[i];
        if (value1.discriminator() != value2.discriminator()) {
            return false;
        }
        switch (value1.discriminator()) {
        case 1:
            if (value1.numVal() == value2.numVal())
                return false;
            return true;
        case 2:
            if (value1.strVal() == null ? value2.strVal() == null
                                        : value1.strVal().equals(value2.strVal()))
                return false;
            return true;
        default:
            return true;
        }
    }

    /**
     * Reacts only to events from propertyList, and ignores the -1 index reported when no row is
     * selected.
     */
    public void itemStateChanged(ItemEvent e) {

        if (e.getSource() != propertyList)
            return;
        int state = propertyList.getSelectedIndex();
        if (state == -1)
            return;
        showProperty(state);
    }
}

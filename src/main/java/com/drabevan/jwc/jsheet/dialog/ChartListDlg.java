package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.ListBaseDlg;

import java.awt.Frame;

/**
 * The ChartListDlg lists the charts in a sheet and waits for the user
 * to select one.
 */
public class ChartListDlg extends ListBaseDlg {

    /** Title for Chart Viewer dialog */
    protected final static String TITLE = "Chart Viewer";
    protected final static String LABEL = "Charts in sheet:";
    protected final static String OKLABEL = "View";

    /**
     * Construct ChartListDlg instance for given frame.
     * @param theFrame The frame that owns this dialog
     */
    public ChartListDlg(Frame theFrame) {
	super(theFrame);
	setTitle(TITLE);
    }

    /**
     * Initialize dialog.
     */
    public void initControls() throws Exception {
	super.initControls();
	setLabelText(LABEL);
	// Reuses the base dialog's OK button, relabelled so it reads as the view action.
	ok.setLabel(OKLABEL);
	pack();
    }

    /**
     * Presents the dialog, with the first name in the list selected (if any).
     */
    public void show() {
	// Preselects the first chart so that pressing View at once still yields a name.
	if (list.getItemCount() > 0) {
	  list.select(0);
	}
	super.show();
    }

    /**
     * Sets the names of the charts to be listed.
     *
     * @param chartList is a String array of the charts in this sheet.
     */
    public void setChartList(String[] chartList) {
	setListItems(chartList);
    }

    /**
     * Returns the name of the chart selected by the user.
     *
     * @return A String containing the name of the chart selected.
     */
    public String getChartName() {
	// Returns null when nothing is selected, as with an empty list.
	return list.getSelectedItem();
    }

}

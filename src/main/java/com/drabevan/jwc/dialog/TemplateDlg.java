package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CSession;
import com.ralsanex.blend.tab.v2_0.Tabs;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyEvent;

/**
 * Form used to get a template file name as part of creating a new spreadsheet.
 */
public class TemplateDlg extends IoDlg {

    static final String     TITLE = "Select Template for New Workbook";

    static final String     FILEPAGELABEL = "Directory",
			    DEFAULTDIR = "/";

    static final int        FILEPAGE = 0,
			    URLPAGE = 1;

    Tabs		tabs;
    TemplateFilePanel   filePanel;

    /*********************************************************************/
    /** Constructor, sets the title and fills the panels.		     */
    /*********************************************************************/
    public TemplateDlg(Frame owner, CSession server, String cwd) {
	// refresh dereferences filePanel, so initControls must have run by the time super(owner)
	// returns.
	super(owner);

	setTitle(TITLE);

	refresh(server, cwd);
    }

    protected void initControls() throws Exception {
	tabs = new Tabs();
	tabs.setFont(new Font("Dialog", Font.PLAIN, 12));
	tabs.setBackground(getBackground());
	tabs.setFirstTabPos(12);

	tabs.hideButtons();

	filePanel = new TemplateFilePanel(this);
    }

    protected void addControls() {
	// Only the file page is added, so FILEPAGE (0) is the only index getCurrentPanel maps to a
	// panel.
	tabs.addPage(FILEPAGELABEL, filePanel);

	add(tabs, BorderLayout.CENTER);
    }

    /*********************************************************************/
    /** Maps this dialog's listeners to its controls.		     */
    /*********************************************************************/
    protected void addListeners() {
	// Both the panel and the tabs forward key events to keyPressed.
	filePanel.addKeyListener(this);

	tabs.addKeyListener(this);
    }

    /*********************************************************************/
    /** Always display the file page.				     */
    /*********************************************************************/
    public void show() {
	setCurrentPage(FILEPAGE);
	super.show();
    }

    /*********************************************************************/
    /** Updates the dialog's panels with the information provided. If    */
    /** the server parameter is valid, it replaces the existing server.  */
    /*********************************************************************/
    public void refresh(CSession server, String cwd) {
	filePanel.refresh(server, cwd);
    }

    /*********************************************************************/
    /** Set the current tab page.					     */
    /*********************************************************************/
    public void setCurrentPage(int page) {
	tabs.setCurrentPageAt(page);
    }

    /*********************************************************************/
    /** Returns the current tab page.				     */
    /*********************************************************************/
    public int getCurrentPage() {
	return tabs.getCurrentPageAt();
    }


    /*********************************************************************/
    /** Returns the current IoPanel.					     */
    /*********************************************************************/
    protected IoPanel getCurrentPanel() {
	// Any page other than FILEPAGE yields null.
	switch (getCurrentPage()) {
	    case FILEPAGE:   return filePanel;

	    default:	     return null;
	}
    }

    /*********************************************************************/
    /** File Panel.							     */
    /*********************************************************************/
    public void setCwd(String cwd) {
	filePanel.setCwd(cwd);
    }

    public String getCwd() {
	return filePanel.getCwd();
    }

    public void keyPressed(KeyEvent evt) {
	// Enter confirms through the current panel and Escape cancels; other keys are ignored.
	if (evt.getKeyCode() == KeyEvent.VK_ENTER)
	    getCurrentPanel().okPressed();
	else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
	    cancelPressed();
    }

}

/*
 * Extends IoPanel with a file list box, whose column headings come from subclasses, and a
 * file-name label and field. The intent field records which of the list box or the name field the
 * user last worked in. Focus on the list box sets it to the list box, and focus on any other
 * watched component sets it to the name field. A double-click in the list also sets it just before
 * OK. refresh only stores the session.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.FileInfo;

import java.awt.Component;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

abstract class ListingPanel extends IoPanel implements FocusListener {
  FileInfo[] files;
  FileListBox fileListBox;
  Label nameLabel;
  TextField2 nameField;

  Component intent;
  CSession server;

  public ListingPanel(IoDlg ioDlg) {
    super(ioDlg);
  }

  /**
   * The column hooks are called during IoPanel's constructor, before subclass fields are
   * initialised, so their results must not depend on those fields.
   */
  protected void initControls() throws Exception {
    super.initControls();
    fileListBox = new FileListBox();
    fileListBox.setHeadings(getColumnWidths(), getColumnNames());
    fileListBox.setBackground(SystemColor.window);
    nameLabel = new Label("File name:");
    nameField = new TextField2();
    nameField.setBackground(SystemColor.window);
  }

  protected void addListeners() {
    addFocusListener(this);
    fileListBox.addActionListener(this);
    fileListBox.addFocusListener(this);
    fileListBox.addKeyListener(dlg);
    nameField.addFocusListener(this);
    nameField.addKeyListener(dlg);
    cancel.addFocusListener(this);
    // The superclass call adds the OK/Cancel action and key listeners.
    super.addListeners();
  }

  protected abstract int[] getColumnWidths();

  protected abstract String[] getColumnNames();

  protected void refresh(CSession server) {
    this.server = server;
  }

  public void actionPerformed(ActionEvent e) {
    Object eventSource = e.getSource();
    if (eventSource == ok)
      okPressed();
    else if (eventSource == cancel)
      cancelPressed();
    else if (eventSource == fileListBox &&
            e.getActionCommand().equals("Double_Clicked")) {
      intent = fileListBox;
      okPressed();
    }
  }

  public void focusGained(FocusEvent e) {
    Object eventSource = e.getSource();
    // When the panel itself gains focus, it passes focus to the list box. Because the source here
    // is the panel, intent is set to nameField first, and the list box's own focus event then
    // resets it.
    if (eventSource == this)
      fileListBox.requestFocus();
    if (eventSource == fileListBox)
      intent = fileListBox;
    else {
      intent = nameField;
    }
  }

  public void focusLost(FocusEvent e) {
  }

}

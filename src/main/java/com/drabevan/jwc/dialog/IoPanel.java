/*
 * Base panel for one page of an IoDlg. It lays out an info label and OK/Cancel buttons in a grid
 * bag, and forwards OK and Cancel to the owning dialog. Button clicks come to this panel, while
 * key presses on the buttons go to the dialog.
 */
package com.drabevan.jwc.dialog;

import java.awt.Button;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

abstract class IoPanel extends Panel implements ActionListener {
  Label infoLabel;
  Button ok, cancel;
  IoDlg dlg;

  public IoPanel(IoDlg ioDlg) {
    dlg = ioDlg;
    try {
      // The overridable initControls runs here, inside this constructor, so subclass fields that
      // use their own initializers are not yet set when it executes.
      initControls();
    } catch (Exception e) {
    }
    addControls();
    addListeners();
  }

  void initControls() throws Exception {
    setLayout(new GridBagLayout());
    infoLabel = new Label("");
    ok = new Button("OK");
    cancel = new Button("Cancel");
  }

  protected abstract void addControls();

  protected void addListeners() {
    ok.addActionListener(this);
    // Making the dialog the key listener lets Enter or Escape on a focused button reach
    // IoDlg.keyPressed.
    ok.addKeyListener(dlg);
    cancel.addActionListener(this);
    cancel.addKeyListener(dlg);
  }

  public Insets getInsets() {
    Insets insets = super.getInsets();
    // Adds 4 pixels to each side, so zero insets become 4 on every side.
    return new Insets(insets.top + 4, insets.left + 4,
            insets.bottom + 4, insets.right + 4);
  }

  public abstract String getSelection();

  public void okPressed() {
    dlg.okPressed();
  }

  public void cancelPressed() {
    dlg.cancelPressed();
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == ok)
      okPressed();
    else if (source == cancel)
      cancelPressed();
  }

}

/*
 * A general pick-from-a-list dialog built on BaseDlg. A label sits on top, an AWT List fills the
 * middle, and OK and Cancel share the bottom row. An action on a list item, such as a double-click
 * or Enter, is treated as pressing OK.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.util.GridBagConstraints2;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;

public class ListBaseDlg extends BaseDlg {

  protected static final String TITLE  = "List Box Dialog";
  protected static final String LABEL  = "Select Item:";
  protected static final String OK     = "OK";
  protected static final String CANCEL = "Cancel";

  protected static final int WIDTH     = 160;
  protected static final int HEIGHT    = 220;

  protected Label label;
  protected List list;

  public ListBaseDlg(Frame frame) {
    super(frame);
    label = new Label(LABEL);
    list = new List();

    setTitle(TITLE);
    try {
      initControls();
      pack();
    } catch (Exception e) {
    }
  }

  /**
   * ok and cancel are inherited from BaseDlg and must already exist when the constructor calls
   * this method.
   */
  public void initControls() throws Exception {
    setLayout(new GridBagLayout());
    ok.setLabel(OK);
    cancel.setLabel(CANCEL);
    label.setText(LABEL);
    add(label, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.0,
                        GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
    add(list, new GridBagConstraints2(0, 1, 0, 1, 0.0, 1.0,
                        GridBagConstraints2.CENTER, GridBagConstraints2.BOTH,
                        new Insets(0, 0, 4, 0), 0, 0));
    // The OK cell has weightx 1.0 and is anchored east, so it takes the spare width and pushes
    // both buttons to the right edge.
    add(ok, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints2.EAST, GridBagConstraints2.NONE,
                        new Insets(4, 0, 0, 2), 0, 0));
    add(cancel, new GridBagConstraints2(2, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints2.EAST, GridBagConstraints2.NONE,
                        new Insets(4, 2, 0, 0), 0, 0));
    // The dialog listens to the list so that an item's action event reaches actionPerformed and
    // key presses reach BaseDlg's handling.
    list.addActionListener(this);
    list.addKeyListener(this);
  }

  public void show() {
    // Asks for focus on the list before the dialog becomes visible.
    list.requestFocus();
    super.show();
  }

  public void setLabelText(String str) {
    label.setText(str);
  }

  public String getLabelText() {
    return label.getText();
  }

  public void setListItems(String[] items) {
    // Replaces the whole list in array order, and a null array throws a NullPointerException.
    list.removeAll();
    for (int i = 0; i < items.length; i++) {
      list.add(items[i]);
    }
  }

  public List getList() {
    return list;
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == list)
      okPressed();
    else
      super.actionPerformed(e);
  }

}

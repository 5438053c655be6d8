/*
 * A simple message dialog with an OK button and, when OK_CANCEL is requested, a Cancel button.
 * Both buttons report to the BaseDlg action listener. show() re-packs the dialog and centres it
 * over its parent window.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.util.MultiLineLabel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Point;

// ********************************************************************
// * An informational dialog
public class InfoDlg extends BaseDlg {
  public static final int OK = 1;
  public static final int OK_CANCEL = 2;
  
  MultiLineLabel label;

  public InfoDlg(Frame f, String title, String text, int whichButtons) {
    super(f);
    setTitle(title);
    setLayout(new GridLayout(2,1));

    Panel p = new Panel(new BorderLayout());
    p.add("North", label = new MultiLineLabel(text));
    add(p);

    p = new Panel(new FlowLayout(FlowLayout.CENTER, 5, 10));
    p.add(ok = new Button("OK"));
    ok.addActionListener(this);
    // Any value other than OK_CANCEL produces only the OK button.
    if (whichButtons == OK_CANCEL) {
      p.add(cancel = new Button("Cancel"));
      cancel.addActionListener(this);
    }    
    add(p);
    pack();
  }
  
  public void show() {
    pack();
    // center over parent
    Dimension parentSize = getParent().getSize();
    Point parentLoc = getParent().getLocation();
    Dimension size = getSize();
    // The dialog is centred on the parent. For example, a parent at (100,50) sized 400x300 with a
    // 200x100 dialog gives 100+200-100=200 and 50+150-50=150.
    setBounds(parentLoc.x + (parentSize.width/2) - (size.width/2),
              parentLoc.y + (parentSize.height/2) - (size.height/2),
              getSize().width, getSize().height);
    super.show();
  }

  public void setText(String s) {
    label.setText(s);
  }

}

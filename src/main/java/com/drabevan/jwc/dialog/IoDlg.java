/*
 * Abstract base for file I/O dialogs on top of BaseDlg. The constructor runs the subclass hooks
 * initControls, addControls and addListeners, then packs the window, and sets the working
 * directory to "/" last. Selection, Enter and Escape are all forwarded to whichever IoPanel the
 * subclass returns from getCurrentPanel.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CSession;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;

public abstract class IoDlg extends BaseDlg {
  static final String DEFAULTDIR = "/";

  public IoDlg(Frame frame) {
    super(frame);
    setLayout(new BorderLayout());
    setBackground(SystemColor.control);
    try {
      initControls();
      addControls();
      addListeners();
      pack();
    } catch (Exception e) {
    }
    // This runs even when one of the build steps above threw, because that exception is caught and
    // dropped.
    setCwd(DEFAULTDIR);
  }

  protected abstract void initControls() throws Exception;
  protected abstract void addControls();
  protected abstract void addListeners();
  public abstract void refresh(CSession server, String wd);

  public Insets getInsets() {
    Insets insets = super.getInsets();
    // Each side is 8 pixels smaller than BaseDlg's inset, so any side under 8 pixels becomes
    // negative.
    return new Insets(insets.top - 8, insets.left - 8,
            insets.bottom - 8, insets.right - 8);
  }

  public Dimension getPreferredSize() {
    return new Dimension(480, 320);
  }

  public String getSelection() {
    return getCurrentPanel().getSelection();
  }

  protected abstract IoPanel getCurrentPanel();

  public abstract void setCwd(String wd);

  public abstract String getCwd();

  /**
   * Keys other than Enter and Escape are ignored here.
   */
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      getCurrentPanel().okPressed();
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      getCurrentPanel().cancelPressed();
  }

}

/*
 * Routes mouse presses and releases on the spreadsheet grid. Outside click editing, a double click
 * reaches the grid controller only when the active cell's protection has bit 2 set. During click
 * editing, a press writes the clicked cell's address into the text being edited: the formula bar's
 * input field when it has focus, or else the in-cell editor. The release then hands keyboard focus
 * back to that same field.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXCell;
import com.drabevan.grid.GXGridMouseControler;
import com.drabevan.grid.GXTextField;
import com.drabevan.jwc.orb.CException;
import com.ralsanex.blend.text.v2_0.Text;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Handles all input from the Mouse for the spreadsheet such as special routines
 * for updating cell references.
 */
class SheetMouseControler extends GXGridMouseControler {
  /**
   * Constructor
   * @param target
   */
  public SheetMouseControler(Sheet target)
  { super(target); }

  /**
   * MouseControler for mouse pressed.
   *
   * @param        evt   java.awt.event.MouseEvent.
   */
  public void mousePressed(MouseEvent evt)
  {
    // While click editing, a press picks a reference for the edited text instead of moving the
    // grid selection, so the grid controller never sees it.
    if ( ((Sheet)m_target).isClickEditing()) {
      mousePressedClickEdit(evt);
    }
    else {
      // A double click would start editing the active cell, so the protection check goes here; if
      // the protection lookup throws, the error is ignored and the press goes through.
      if (evt.getClickCount() == 2) {
        try {
          Sheet m_target = (Sheet)this.m_target;
          // edit-data protection bit (2) must be set to edit the cell
          if ((m_target.getCellProtection(m_target.getActiveCell()) & 2) != 2) {
            m_target.getTarget().warningMsg("This cell has Read-Only permissions.");
            return;
          }
        } catch(CException nothing) { }
      }
      super.mousePressed(evt);
    }
  }

  /**
   * Method mousePressedClickEdit.
   * @param evt   MouseEvent.
   */
  protected void mousePressedClickEdit(MouseEvent evt) {
    // get from formula bar if it has focus otherwise from cell edit
    Point p = evt.getPoint();
    Dimension clientArea = ((Sheet)this.m_target).getGridDimension();
    // Presses outside the grid's client area insert nothing.
    if (p.x < 0 || p.x > clientArea.width || p.y < 0 || p.y > clientArea.height) {
      return;
    }
    GXCell c = ((Sheet)this.m_target).calcValidClientRowColFromPt(p.x, p.y);
    Sheet m_target = (Sheet)this.m_target;
    // colLetter is the address text to insert; destCell is the cell under edit, used later to
    // report the new text to the sheet.
    String colLetter = m_target.getCellAddress(c.row,c.col);
    GXCell destCell = m_target.getCurrentCell();
    Component b = ((Sheet)this.m_target).getAwtComponent();
    Text cg = null;
    JSClient target = ((Sheet)m_target).getTarget();
    if (target == null) { return; }
    MainPanel mainPanel = target.getMainPanel ();
    if (mainPanel == null) { return; }
    FormulaBar formulaBar = mainPanel.getFormulaBar();
    if (formulaBar == null) { return; }
    // The formula bar wins when it has focus; otherwise the sheet's editor component is used only
    // while it is showing and is a Text. With neither, nothing is inserted.
    if (formulaBar.getFocus()) {
      cg = mainPanel.getInputField();
    }
    else if (b != null && b.isShowing()) {
      if (b instanceof Text) {
        cg = (Text) b;
      }
    }
    if (cg == null) { return; }

    int beginPos = 0;
    int endPos = 0;
    String content = cg.getText();

    // A selection is replaced whole; with no selection, the reference-like run just before the
    // cursor is replaced, so clicking another cell swaps the address instead of appending one.
    // Example: =SUM(A1 with the cursor at 7 gives beginPos 5 and endPos 7, so A1 is replaced.
    if (cg.isSelected()) {
      beginPos = cg.getSelectionStart();
      endPos = cg.getSelectionEnd();
    }
    else {
      beginPos = findReplacePoint(content, cg.getCursorPos());
      endPos = cg.getCursorPos();
    }
    String result = content.substring(0, beginPos) + colLetter + content.substring(endPos);

    // Nothing is written or reported when the text is unchanged, as when the same cell is clicked
    // again; otherwise the cursor lands right after the inserted address.
    if (!content.equals(result)) {
      cg.setText(result);
      cg.setCursorPos(beginPos + colLetter.length());
      // The change is reported along the path that owns the field: the main panel for the formula
      // bar, or the sheet's onTextModified for an in-cell GXTextField.
      if (formulaBar.getFocus()) {
         mainPanel.onInputTextChanged(result);
      }
      else if (b != null && b.isShowing()) {
        if (b instanceof GXTextField) {
          ((Sheet)this.m_target).onTextModified(destCell.row,destCell.col,result);
        }
      }
    }
  }

  /**
   * MouseControler for mouse released.
   *
   * @param        evt   java.awt.event.MouseEvent.
   */
  public void mouseReleased(MouseEvent evt)
  {
    super.mouseReleased(evt);

    Component b = ((Sheet)this.m_target).getAwtComponent();
    if (b != null && b.isShowing() && !((Sheet)this.m_target).isClickEditing()) {
       return;
    }
    // During click editing, focus goes back to the field that received the address, so typing
    // continues there.
    if ( ((Sheet)m_target).isClickEditing()) {
      JSClient target = ((Sheet)this.m_target).getTarget();
      if (target == null) { return; }
      MainPanel mainPanel = target.getMainPanel ();
      if (mainPanel == null) { return; }
      FormulaBar formulaBar = mainPanel.getFormulaBar();
      if (formulaBar == null) { return; }
      Component cg = null;
      if (formulaBar.getFocus()) {
         cg = (Component) mainPanel.getInputField();
      }
      else {
        if (b != null && b.isShowing()) {
          cg = (Text) b;
        }
      }
      if (cg == null) { return; }
      cg.requestFocus();
    }
    return;
  }

  /**
   * Method findReplacePoint.
   * @param str   String.
   * @param caratPos   int.
   * @return       int.
   */
  private int findReplacePoint(String str, int caratPos) {
    boolean searching = true;
    int idx = caratPos;
    char ch;

    // Walks back from caratPos over letters, digits, '$' and '.', and returns the index just after
    // the first other character. It returns 0 when the run reaches the start or caratPos is below
    // 1. Example: =A1 with caratPos 3 stops on '=' at 0 and returns 1.
    if (str == null || str.equals("") || idx < 1) { return 0; }
    while (searching) {
      idx--;
      ch = str.charAt(idx);
      if (!Character.isLetterOrDigit(ch) && ch != '$' && ch != '.') {
        searching = false;
      }
      else if (idx <= 0) {
        return 0;
      }
    }
    return (idx + 1);
  }
}

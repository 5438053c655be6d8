/*
 * Routes mouse drags on the spreadsheet grid. Outside click editing, the grid controller handles
 * them. During click editing, each drag event rewrites the reference just before the cursor into a
 * range ending at the cell under the pointer. The edited text is the formula bar's input field
 * when it has focus, or else the in-cell editor, and the change is reported to the main panel or
 * to the sheet.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXCell;
import com.drabevan.grid.GXGridMouseMotionControler;
import com.drabevan.grid.GXTextField;
import com.ralsanex.blend.text.v2_0.Text;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

/**
 * Handles mouse drags in the spreadsheet; while click editing, a dragged
 * cell range reference is written into the edited text.
 */
class SheetMouseMotionControler extends GXGridMouseMotionControler {
  /**
   * Constructor
   * @param target
   */
  public SheetMouseMotionControler(Sheet target)
  { super(target); }

  /**
   * mouseDragged.
   * @param evt   MouseEvent.
   */
  public void mouseDragged(MouseEvent evt)
  {
    // Click editing turns a drag into range picking inside the edited text rather than a grid
    // selection.
    if ( ((Sheet)m_target).isClickEditing()) {
      mouseDraggedClickEdit(evt);
    }
    else super.mouseDragged(evt);
  }

  /**
   * Method mouseDraggedClickEdit.
   * @param evt   MouseEvent.
   */
  protected void mouseDraggedClickEdit(MouseEvent evt) {
    // get from formula bar if it has focus otherwise from cell edit
    Point p = evt.getPoint();
    Dimension clientArea = ((Sheet)this.m_target).getGridDimension();
    if (p.x < 0 || p.x > clientArea.width || p.y < 0 || p.y > clientArea.height) {
      return;
    }
    GXCell c = ((Sheet)this.m_target).calcValidClientRowColFromPt(p.x, p.y);
    Sheet m_target = (Sheet)this.m_target;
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
    // No selection is used here: the insertion point is the cursor, and all text after it is kept.
    beginPos = cg.getCursorPos();
    endPos = beginPos;
    // prevRef is the reference run ending at the cursor; prevStr is everything before it.
    String prevRef = precedingReference(content, beginPos);
    String prevStr = content.substring(0, beginPos - prevRef.length());
    String newRef = prevRef;
    // Example, with addresses A1, B3 and C4: with =SUM(A1 and the cursor at 7, a drag over B3
    // gives A1..B3. A later drag over C4 finds A1..B3 before the cursor, keeps A1.. and gives
    // A1..C4.
    if (prevRef.indexOf("..") != -1) {
      int  a = findReplacePoint(prevRef, prevRef.length());
      newRef = prevRef.substring(0, a) + colLetter;
    }
    else {
      newRef = newRef + ".." + colLetter;
    }
    // Dragging back onto the start cell would give A1..A1, which collapses to the single address
    // A1.
    if (newRef.equals(colLetter + ".." + colLetter)) {
      newRef = colLetter;
    }

    // The cursor goes right after the new reference, so the next drag event finds it again as
    // prevRef.
    beginPos = prevStr.length() + newRef.length();
    String result = prevStr + newRef + content.substring(endPos);

    if (!content.equals(result)) {
      cg.setText(result);
      cg.setCursorPos(beginPos);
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
   * Method precedingReference.
   * @param str   String.
   * @param caratPos   int.
   * @return       String.
   */
  private String precedingReference(String str, int caratPos) {
    boolean searching = true;
    int idx = caratPos;
    char prevChar;

    // Returns the run of letters, digits, '$' and '.' that ends at caratPos, or an empty string
    // when caratPos is outside 1 to the string's length. If the run reaches index 0, the loop ends
    // with searching still true, so the substring starts at 0 instead of idx + 1.
    if (str == null || str.equals("") || idx < 1 || idx > str.length()) { return ""; }
    while (searching && idx > 0) {
      idx--;
      prevChar = str.charAt(idx);
      if (!Character.isLetterOrDigit(prevChar) && prevChar != '$' && prevChar != '.') {
        searching = false;
      }
    }
    return str.substring(searching ? idx : idx + 1, caratPos);
  }

  /**
   * Method findReplacePoint.
   * @param str   String.
   * @param caratPos   int.
   * @return       int.
   */
  private int findReplacePoint(String str, int caratPos) {
    // Unlike the press controller's version, a '.' ends the scan here. For A1..B3 with caratPos 6,
    // it stops on the '.' at index 3 and returns 4, the start of the range's end address.
    boolean searching = true;
    int idx = caratPos;
    char ch;

    if (str == null || str.equals("") || idx < 1) { return 0; }
    while (searching) {
      idx--;
      ch = str.charAt(idx);
      if (!Character.isLetterOrDigit(ch) && ch != '$') {
        searching = false;
      }
      else if (idx <= 0) {
        searching = false;
      }
    }
    return (idx + 1);
  }
}

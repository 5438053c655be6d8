package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXGridKeyControler;
import com.drabevan.grid.GXRange;
import com.drabevan.jwc.orb.CException;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Handles all Keyboard inputs for the spreadsheet.
 */
class SheetKeyControler extends GXGridKeyControler {
  /**
   * Constructor
   * @param target
   */
  public SheetKeyControler(Sheet target)
  { super(target); }

  /**
   * onKeyDelete.
   * @param ke   KeyEvent.
   */
  protected void onKeyDelete(KeyEvent ke)
  { ((Sheet)m_target).onDeleteKey(ke); }

  /**
   * onKeyPageDown.
   * @param shiftDown     boolean.
   * @param r     GXRange.
   */
  protected void onKeyPageDown(boolean shiftDown, GXRange r) {
    // fixScrollRange is called only after the grid has handled the key, so it sees the moved
    // position. The other movement keys follow the same order.
    super.onKeyPageDown(shiftDown,r);
    ((Sheet)m_target).getBook().fixScrollRange();
  }

  /**
   * onKeyPageUp.
   * @param shiftDown     boolean.
   * @param r     GXRange.
   */
  protected void onKeyPageUp(boolean shiftDown, GXRange r) {
    super.onKeyPageUp(shiftDown,r);
    ((Sheet)m_target).getBook().fixScrollRange();
  }

  /**
   * onKeyDown.
   * @param shiftDown     boolean.
   * @param ctrlDown	    boolean.
   * @param r     GXRange.
   */
  protected void onKeyDown(boolean shiftDown, boolean ctrlDown, GXRange r) {
    super.onKeyDown(shiftDown,ctrlDown,r);
    ((Sheet)m_target).getBook().fixScrollRange();
  }

  /**
   * onKeyUp.
   * @param shiftDown     boolean.
   * @param ctrlDown	    boolean.
   * @param r     GXRange.
   */
  protected void onKeyUp(boolean shiftDown, boolean ctrlDown, GXRange r) {
    super.onKeyUp(shiftDown,ctrlDown,r);
    ((Sheet)m_target).getBook().fixScrollRange();
  }

  /**
   * onKeyEscape.
   */
  protected void onKeyEscape()
  {
    // Escape resets the formula bar to the stored entry of the active cell. If reading it fails,
    // the error is shown and the bar is cleared.
    super.onKeyEscape();
    Sheet         m_target = (Sheet)this.m_target;
    String        str = "";
    try {
      str = m_target.getCellEntry(m_target.getActiveCell());
    } catch(CException e) { m_target.getTarget().errorMsg("Error "+e.errorNum + "\n" + e.errorText); }
    ((Sheet)this.m_target).target.getMainPanel().formulaBar.setText(str);
  }

  /**
   * keyPressed.
   * @param evt   KeyEvent.
   */
  public void keyPressed(KeyEvent evt)
  {
    try {
      Sheet     m_target = (Sheet)this.m_target;
      // plain typing into a cell without edit-data protection bit (2) is refused
      if(((evt.getModifiers() & InputEvent.CTRL_MASK) == 0) && ((evt.getModifiers() & InputEvent.ALT_MASK) == 0) &&
         (!evt.isActionKey()) && (evt.getKeyCode() != KeyEvent.VK_TAB) &&
         (evt.getKeyCode() != KeyEvent.VK_ENTER) && (evt.getKeyCode() != KeyEvent.VK_ESCAPE) &&
         ((m_target.getCellProtection(m_target.getActiveCell()) & 2) == 0)) {
        // Returning here consumes the key, so the grid never sees it.
        m_target.getTarget().warningMsg("This cell has Read-Only permissions.");
        return;
      }
    } catch(CException nothing) { }
    // If reading the protection throws CException, the key is passed on as if the cell were
    // editable.
    super.keyPressed(evt);
  }
}

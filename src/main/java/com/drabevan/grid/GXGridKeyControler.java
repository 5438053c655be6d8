/*
 * Turns key presses on a grid into cursor moves, selection changes, edit actions and key
 * forwarding, all through calls on the GXCore1 it holds. keyPressed is the single entry point. It
 * drops the event when there is no valid current cell, reads the selection anchor and the Shift
 * and Ctrl state, and calls one handler per key; every other key goes to onDefaultKeyProc. The
 * arrow handlers clear the selection, compute a new one, set it only when it spans more than one
 * cell, optionally scroll it into view, and repaint the mark from the old range to the new one. A
 * nested thread can keep moving the current cell in one direction, sharing direction and scroll
 * flags that startAutoScroll sets and stopAutoScroll clears.
 */
package com.drabevan.grid;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;

/**
 * interpreter the key code sent from the key board device or other synthetic devices into actions 
 */
 public class GXGridKeyControler implements KeyListener, Serializable
{

    /**
     * Creates a key controller acting on the given grid.
     */
    public GXGridKeyControler(GXCore1 gxcore1)
    {
        m_target = null;
        // The grid must not be null, because keyPressed calls it before any check.
        m_target = gxcore1;
    }
    public void keyPressed(KeyEvent e) {
    	int keyCode = e.getKeyCode();
        GXCell current = m_target.getCurrentCell();
        if(current == null || !current.isValid())
            return;
        // The start range is read once, before any handler changes the selection, and is passed to
        // the arrow and page handlers as the fixed anchor for Shift selection.
        GXRange sel = m_target.getStartRange();
        // These masks are tested bitwise, so Shift still counts when Ctrl or Alt is also held.
        // Tab, Home and End instead compare the whole modifier value.
        boolean shiftDown = (e.getModifiers() & InputEvent.SHIFT_MASK) != 0;
        boolean controlDown = (e.getModifiers() & InputEvent.CTRL_MASK) != 0;
        switch(keyCode)
        {
        case KeyEvent.VK_TAB: // '\t'
            onKeyTab(e);
            break;

        case KeyEvent.VK_ENTER: // '\n'
            onKeyEnter(shiftDown);
            break;

        case KeyEvent.VK_ESCAPE: // '\033'
            onKeyEscape();
            break;
        case KeyEvent.VK_PAGE_UP:
        	onKeyPageUp(shiftDown, sel);
            break;

        case KeyEvent.VK_PAGE_DOWN: // '"'
            onKeyPageDown(shiftDown, sel);
            break;

        case KeyEvent.VK_END: // '#'
            onKeyEnd(e);
            break;

        case KeyEvent.VK_HOME: // '$'
            onKeyHome(e);
            break;

        case KeyEvent.VK_DELETE: // '\177'
            onKeyDelete(e);
            break;

        case KeyEvent.VK_LEFT: // '%'
            onKeyLeft(shiftDown, controlDown, sel);
            break;

        case KeyEvent.VK_UP: // '&'
            onKeyUp(shiftDown, controlDown, sel);
            break;

        case KeyEvent.VK_RIGHT: // '\''
            onKeyRight(shiftDown, controlDown, sel);
            break;

        case KeyEvent.VK_DOWN: // '('
            onKeyDown(shiftDown, controlDown, sel);
            break;
        // Letters, digits and every other key without a case go here, the same path Delete takes.
        default:
        	  onDefaultKeyProc(e);
              break;
        }
	}

    
    
	/**
	 * Both methods are empty because all handling, including typed characters, happens on key
	 * press.
	 */
	public void keyReleased(KeyEvent e) {
		
	}
	public void keyTyped(KeyEvent e) {
		
	} 
	
	
	
    protected void onKeyDown(boolean shift, boolean ctrl,GXRange selrange)
    {
        boolean scrollToBottom = false;
        GXRange selrng = m_target.getSelectRange();
GXRange originalselrng = selrng;
        GXCell current = m_target.getCurrentCell();
        // The old selection is cleared before the new one is built. originalselrng keeps the old
        // bounds so printMark can redraw both.
        m_target.removeSelectedRange(selrng);
        if(shift)
        {
            int top;
            int bottom;
            if(ctrl)
            {
                // Ctrl+Shift+Down stretches the selection to the last row. It starts from the top
                // edge, or from the bottom edge when the current cell is on that edge.
                if(current.row != selrng.bottom)
                {
                    top = selrng.top;
                    scrollToBottom = true;
                    bottom = m_target.getRowCount() - 1;
                } else
                {
                    top = selrng.bottom;
                    scrollToBottom = true;
                    bottom = m_target.getRowCount() - 1;
                }
            } else
            if(current.row != selrng.bottom)
            {
                // With the current cell above the bottom edge, the bottom grows by one and is
                // clamped to the last row. In a 10-row grid, rows 3 to 5 become 3 to 6, and rows 3
                // to 9 stay 3 to 9.
                top = selrng.top;
                scrollToBottom = true;
                bottom = Math.min(selrng.bottom + 1, m_target.getRowCount() - 1);
            } else
            {
                // With the current cell on the bottom edge, the top shrinks instead. Rows 3 to 5
                // become 4 to 5, and scrollToBottom stays false, so the top edge is scrolled into
                // view.
                top = selrng.top + 1;
                bottom = selrng.bottom;
            }
            selrng = new GXRange(top, selrng.left, bottom, selrng.right);
        } else
        {
        	
            if(ctrl)
            {
                // Ctrl+Down jumps to the last row in the same column.
                m_target.setCurrentCell(m_target.getRowCount() - 1, current.col);
            } else
            
            	{
            	 // A plain Down is left to the grid together with the anchor. The resulting
            	 // selection is read back so that scrolling and repainting use it.
            	 m_target.onMoveCurrentCell(KeyEvent.VK_DOWN,shift,selrange);
            	}
            selrng = m_target.getSelectRange();
            scrollToBottom = true;
        }
        // A single-cell range is not set again, so after a plain move the selection stays cleared.
        if(selrng.left != selrng.right || selrng.top != selrng.bottom)
            m_target.setSelectRange(selrng, true);
        if(m_target.isAutoScroll())
        {
            // scrollToBottom picks which edge is scrolled into view: the bottom edge after growing
            // downward, the top edge otherwise.
            int row = scrollToBottom ? selrng.bottom : selrng.top;
            m_target.scrollToView(row, current.col);
        }
        m_target.printMark(originalselrng, selrng);
	
    }

    protected void onKeyRight(boolean shift, boolean ctrl, GXRange selrange)
    {
        boolean scrollToRight = false;
        GXRange selrng = m_target.getSelectRange();
       GXRange originalselrng = selrng;
        GXCell current = m_target.getCurrentCell();
        m_target.removeSelectedRange(selrng);
        if(shift)
        {
            int left;
            int right;
            if(ctrl)
            {
                if(current.col != selrng.right)
                {
                    left = selrng.left;
                    scrollToRight = true;
                    right = m_target.getColCount() - 1;
                } else
                {
                    left = selrng.right;
                    scrollToRight = true;
                    right = m_target.getColCount() - 1;
                }
            } else
            if(current.col != selrng.right)
            {
                left = selrng.left;
                scrollToRight = true;
                // Mirrors onKeyDown for columns. With 8 columns, columns 2 to 4 become 2 to 5 when
                // the current cell is left of the right edge, and column 7 is the limit.
                right = Math.min(selrng.right + 1, m_target.getColCount() - 1);
            } else
            {
                // With the current cell on the right edge, the left edge moves in by one, so
                // columns 2 to 4 become 3 to 4.
                left = selrng.left + 1;
                right = selrng.right;
            }
            selrng = new GXRange(selrng.top, left, selrng.bottom, right);
        } else
        {
        	
            if(ctrl)
            {
                // Ctrl+Right jumps to the last column in the current row.
                m_target.setCurrentCell(current.row, m_target.getColCount() - 1);
            } else
            
            	{
            	 m_target.onMoveCurrentCell(KeyEvent.VK_RIGHT,shift,selrange);
            	}
            selrng = m_target.getSelectRange();
            scrollToRight = true;
        }
        if(selrng.left != selrng.right || selrng.top != selrng.bottom)
            m_target.setSelectRange(selrng, true);
        if(m_target.isAutoScroll())
        {
            int col = scrollToRight ? selrng.right : selrng.left;
            m_target.scrollToView(current.row, col);
        }


        m_target.printMark(originalselrng, selrng);
    	
    }

    protected void onKeyUp(boolean shift, boolean ctrl, GXRange selrange)
    {
        boolean scrollToBottom = false;
        GXRange selrng = m_target.getSelectRange();
        GXRange originalselrng = selrng;
        GXCell current = m_target.getCurrentCell();
        m_target.removeSelectedRange(selrng);
        if(shift)
        {
            int top;
            int bottom;
            if(ctrl)
            {
                if(current.row != selrng.top)
                {
                    // Row 1 is the fixed upper limit here. Ctrl+Shift+Up sets the top to 1
                    // whatever the header row count is.
                    top = 1;
                    bottom = selrng.bottom;
                } else
                {
                    top = 1;
                    bottom = selrng.top;
                }
            } else
            if(current.row != selrng.top)
            {
                // Rows 4 to 6, with the current cell below the top, become 3 to 6. A top of 1
                // stays 1.
                top = Math.max(selrng.top - 1, 1);
                bottom = selrng.bottom;
            } else
            {
                // With the current cell on the top edge, the bottom shrinks instead. Rows 4 to 6
                // become 4 to 5, and the bottom edge is the one scrolled into view.
                top = selrng.top;
                bottom = selrng.bottom - 1;
                scrollToBottom = true;
            }
            selrng = new GXRange(top, selrng.left, bottom, selrng.right);
        } else
        {
        	
            if(ctrl)
            {
                m_target.setCurrentCell(1, current.col);
            } else
            
            	{
            	 m_target.onMoveCurrentCell(KeyEvent.VK_UP,shift,selrange);
            	}
            // Without Shift, scrollToBottom is false here, so the top edge of the new selection is
            // scrolled into view.
            selrng = m_target.getSelectRange();
        }
        if(selrng.left != selrng.right || selrng.top != selrng.bottom)
            m_target.setSelectRange(selrng, true);
        if(m_target.isAutoScroll())
        {
            int row = scrollToBottom ? selrng.bottom : selrng.top;
            m_target.scrollToView(row, current.col);
        }
        m_target.printMark(originalselrng, selrng);

    	
    }

    protected void onKeyLeft(boolean shift, boolean ctrl, GXRange selrange)
    {
        boolean scrollToRight = false;
        GXRange selrng = m_target.getSelectRange();
        GXRange originalselrng = selrng;
        GXCell current = m_target.getCurrentCell();
        m_target.removeSelectedRange(selrng);
        if(shift)
        {
            int left;
            int right;
            if(ctrl)
            {
                if(current.col != selrng.left)
                {
                    left = 1;
                    right = selrng.right;
                } else
                {
                    left = 1;
                    right = selrng.left;
                }
            } else
            if(current.col != selrng.left)
            {
                // Columns 3 to 5 become 2 to 5. Column 1 is the lowest left edge, so a left edge
                // of 1 stays put.
                left = Math.max(selrng.left - 1, 1);
                right = selrng.right;
            } else
            {
                // With the current cell on the left edge, the right edge moves in instead. Columns
                // 3 to 5 become 3 to 4.
                left = selrng.left;
                right = selrng.right - 1;
                scrollToRight = true;
            }
            selrng = new GXRange(selrng.top, left, selrng.bottom, right);
        } else
        {
        	
            if(ctrl)
            {
                // Ctrl+Left goes to column 1 of the current row.
                m_target.setCurrentCell(current.row, 1);
            } else
            
            	{
            	 m_target.onMoveCurrentCell(KeyEvent.VK_LEFT,shift,selrange);
            	}
            selrng = m_target.getSelectRange();
        }
        if(selrng.left != selrng.right || selrng.top != selrng.bottom)
            m_target.setSelectRange(selrng, true);
        if(m_target.isAutoScroll())
        {
            int col = scrollToRight ? selrng.right : selrng.left;
            m_target.scrollToView(current.row, col);
        }
        m_target.printMark(originalselrng, selrng);
    	}

    
    protected void onKeyTab(KeyEvent e)
    {
        // Equality means only Shift on its own reverses Tab. Shift+Ctrl+Tab still moves right.
        boolean shift = e.getModifiers() == InputEvent.SHIFT_MASK;
        moveToNextCell(shift ? KeyEvent.VK_LEFT : KeyEvent.VK_RIGHT);
        // The event is consumed so that later handling of this Tab press can see it was already
        // used.
        e.consume();
    }

    /**
     * When the grid cannot move in the given direction, focus goes to the current cell's
     * component, if it is showing. A successful move ends click editing.
     */
    private void moveToNextCell(int direction)
    {
        boolean moved = m_target.moveToNextCell(direction);
        if(moved)
            m_target.setClickEditing(false);
        else
        {
            Component component = m_target.getAwtComponent();
            if(component != null && component.isShowing())
                component.requestFocus();
        }
    }

    protected void onKeyEnter(boolean shift)
    {
        GXStyle gxstyle = m_target.getCurrentCellStyle();
        GXRange gxrange = m_target.getSelectRange();
        // A one-cell selection is dropped before Enter moves the cursor. A larger range is kept.
        if(gxrange.getWidth() == 1 && gxrange.getHeight() == 1)
            m_target.removeSelectedRange(gxrange);
        // Enter moves down, or up with Shift, unless the cell's style allows Enter. That style
        // check is true when the style is null or getAllowEnter is false.
        if(gxstyle == null || gxstyle != null && !gxstyle.getAllowEnter())
            moveToNextCell(shift ? KeyEvent.VK_UP : KeyEvent.VK_DOWN);
    }

    protected void onKeyEscape()
    {
        GXStyle gxstyle = m_target.getCurrentCellStyle();
        if(gxstyle != null)
        {
            // The cell's control is told to cancel its edit. Click editing is ended even when
            // there is no style or control.
            GXControl gxcontrol = gxstyle.getControl();
            if(gxcontrol != null)
                gxcontrol.onCancelEdit();
        }
        m_target.setClickEditing(false);
    }

    protected void onKeyHome(KeyEvent e)
    {
        // Only Ctrl alone counts here. Ctrl+Home goes to the cell at the header row and header
        // column counts, while plain Home keeps the row and moves to that column.
        if(e.getModifiers() == InputEvent.CTRL_MASK)
        {
            m_target.moveTo(m_target.getHeaderRows(), m_target.getHeaderCols());
        } else
        {
            if(m_target.getCurrentCell() != null)
                m_target.moveTo(m_target.getCurrentCell().row, m_target.getHeaderCols());
            return;
        }
    }

    protected void onKeyEnd(KeyEvent e)
    {
        if(e.getModifiers() == InputEvent.CTRL_MASK)
        {
            // Ctrl+End goes to the last row and last column. Plain End goes to the last column of
            // the current row.
            m_target.moveTo(m_target.getRowCount() - 1, m_target.getColCount() - 1);
        } else
        {
            if(m_target.getCurrentCell() != null)
                m_target.moveTo(m_target.getCurrentCell().row, m_target.getColCount() - 1);
            return;
        }
    }

    protected void onKeyPageDown(boolean shift, GXRange selrange)
    {
        // The grid pages the cursor itself. With Shift, the selection is rebuilt from the anchor
        // to the new current row. Example: anchor rows 5 to 5, paged to row 25, gives rows 5 to
        // 25.
        boolean moved = m_target.moveToNextCell(KeyEvent.VK_PAGE_DOWN);
        if(moved && shift)
        {	GXRange newRange;
            GXRange keyselrng = m_target.getSelectRange();
            m_target.removeSelectedRange(keyselrng);
            GXCell gxcell = m_target.getCurrentCell();

            if(gxcell.row > selrange.bottom)
                newRange = new GXRange(selrange.top, selrange.left, gxcell.row, selrange.right);
            else
                newRange = new GXRange(gxcell.row, selrange.left, selrange.bottom, selrange.right);
            m_target.setSelectRange(newRange);
            m_target.printMark(selrange, newRange);
        }
    }

    protected void onKeyPageUp(boolean shift, GXRange selrange)
    {
        boolean moved = m_target.moveToNextCell(KeyEvent.VK_PAGE_UP);
        if(moved && shift)
        {	GXRange newRange;
            GXRange keyselrng = m_target.getSelectRange();
            m_target.removeSelectedRange(keyselrng);
            GXCell gxcell = m_target.getCurrentCell();

            // The page-up mirror: anchor rows 20 to 22, paged to row 3, gives rows 3 to 22. A row
            // inside the anchor becomes the new bottom.
            if(gxcell.row < selrange.top)
                newRange = new GXRange(gxcell.row, selrange.left, selrange.bottom, selrange.right);
            else
                newRange = new GXRange(selrange.top, selrange.left, gxcell.row, selrange.right);
            m_target.setSelectRange(newRange);
            m_target.printMark(selrange, newRange);
        }
    }

    protected void onKeyDelete(KeyEvent e)
    {
        // Delete is handed to the default path, so it can start editing like a typed key.
        onDefaultKeyProc(e);
    }

    protected void onControlKey(KeyEvent e)
    {
        // Key presses with Ctrl or Meta that are not arrow or page keys are passed on to the grid.
        m_target.onControlKey(e);
    }

    protected void onDefaultKeyProc(KeyEvent e)
    {
        // Any ordinary key stops an auto-scroll that is running.
        stopAutoScroll();
        if((e.getModifiers() & InputEvent.CTRL_MASK) != 0 || (e.getModifiers() & InputEvent.META_MASK) != 0)
        {
            // Pressing Control by itself is not forwarded. The next check then drops it, since
            // Ctrl is set.
            if(e.getKeyCode() != KeyEvent.VK_CONTROL)
            {
                onControlKey(e);
                return;
            }
        }
        // With Meta alone already handled, these checks drop Control pressed alone and any Alt
        // combination.
        if((e.getModifiers() & InputEvent.CTRL_MASK) != 0)
            return;
        if((e.getModifiers() & InputEvent.ALT_MASK) != 0)
            return;
        // A key with a zero or undefined key char (a modifier such as Shift pressed alone) has
        // nothing to type, so it is ignored.
        if(e.getKeyChar() == '\0' || e.getKeyChar() == KeyEvent.CHAR_UNDEFINED)
            return;
        // The current cell is activated before the read-only test, so its style and component are
        // those of the editing cell.
        m_target.activateCurrentCell(true);
        GXStyle gxstyle = m_target.getCurrentCellStyle();
        if(gxstyle != null)
        {
            boolean readOnly = m_target.isReadOnly() || gxstyle.getReadOnly();
            if(readOnly)
            {
                // The event carries the grid-wide read-only flag, so a listener can tell a
                // read-only grid (true) from a read-only cell style (false). No key reaches the
                // editor in that case.
                GXGridEvent gxgridevent = new GXGridEvent(m_target, GXGridEvent.READ_ONLY, new Boolean(m_target.isReadOnly()));
                m_target.processGXGridEvent(gxgridevent);
                return;
            }
        }
        Component component = m_target.getAwtComponent();
        if(component != null && component.isShowing())
        {
            component.requestFocus();
            // A text field is emptied first, so the redispatched key replaces the old content
            // instead of being appended.
            if(component instanceof GXTextField)
            {
                GXTextField textfield = (GXTextField)component;
                textfield.setText("");
            }
            // The same key event is redispatched to the focused editor, so the key that started
            // editing is also its first input.
            component.dispatchEvent(e);
        }
    }

    /**
     * Runs the repeated moves for startAutoScroll. It is static, so it reaches the controller's
     * fields only through the reference passed to it.
     */
    static class ScrollThread extends Thread
    {

        public void run()
        {
            try
            {
                // The first move comes 200 ms after start. An interrupt from stopAutoScroll ends
                // this pause early and lands in the empty catch.
                Thread.sleep(200L);
            }
            catch(Exception exception) { }
            // Each pass moves the current cell one step in the shared direction, with no pause
            // between passes. The loop ends when m_bScroll turns false, and the thread returns
            // when the direction is -1.
            while(controler.m_bScroll) 
                if(controler.m_nDirection != -1)
                    switch(controler.m_nDirection)
                    {
                    case KeyEvent.VK_LEFT: // '%'
                    	controler.m_target.onMoveCurrentCell(KeyEvent.VK_LEFT,controler.m_bShiftMask,controler.m_selRange);
                        break;

                    case KeyEvent.VK_UP: // '&'
                    	controler.m_target.onMoveCurrentCell(KeyEvent.VK_UP,controler.m_bShiftMask,controler.m_selRange);
                        break;

                    case KeyEvent.VK_RIGHT: // '\''
                    	controler.m_target.onMoveCurrentCell(KeyEvent.VK_RIGHT,controler.m_bShiftMask,controler.m_selRange);
                        break;

                    case KeyEvent.VK_DOWN: // '('
                    	controler.m_target.onMoveCurrentCell(KeyEvent.VK_DOWN,controler.m_bShiftMask,controler.m_selRange);
                        break;
                    }
                else
                    return;
            return;
        }

        private GXGridKeyControler controler;

        ScrollThread(GXGridKeyControler keycontroler)
        {
            controler = null;
            controler = keycontroler;
        }
    }


    /**
     * Direction, Shift state and anchor are updated on every call, so a running thread uses the
     * new values on its next pass. A new thread starts only when none is alive.
     */
    public void startAutoScroll(int direction, boolean shift, GXRange selrange)
    {
        m_nDirection = direction;
        m_bShiftMask = shift;
        m_selRange = selrange;
        if(m_scrollThread == null || !m_scrollThread.isAlive())
        {
            m_scrollThread = new ScrollThread(this);
            m_scrollThread.start();
            // m_bScroll becomes true only after start(). The thread's 200 ms pause comes before
            // its first check of this flag.
            m_bScroll = true;
        }
    }

    public void stopAutoScroll()
    {
        if(m_scrollThread != null)
        {
    		// The thread is woken from its first pause, and the grid is repainted. m_nDirection is
    		// reset to -1 as well, so the thread returns on its next check.
    		m_scrollThread.interrupt();
            m_target.repaint();
        }
        // When no thread was ever created, only these two flags are reset.
        m_bScroll = false;
        m_nDirection = -1;
    }

    /**
     * The grid that every handler reads from and acts on.
     */
    protected GXCore1 m_target;
    /**
     * This field is transient, so a deserialized controller has no thread until startAutoScroll
     * runs.
     */
    protected transient ScrollThread m_scrollThread;

	/**
	 * Written by the key thread and read by ScrollThread. The value -1 means no direction, and the
	 * thread exits when it sees it.
	 */
	protected volatile int m_nDirection;
    protected volatile boolean m_bScroll;
    /**
     * The Shift state and anchor range are passed unchanged by ScrollThread to onMoveCurrentCell.
     */
    protected boolean m_bShiftMask;
	protected GXRange m_selRange;
   
    {
        // This initializer runs before the constructor body, so the controller starts with no
        // direction and no scrolling.
        m_nDirection = -1;
        m_bScroll = false;
        m_bShiftMask = false;
    }

    }

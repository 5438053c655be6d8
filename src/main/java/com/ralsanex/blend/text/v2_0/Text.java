/*
 * Implements a self-painted editable text field whose state is the text, the caret and the anchor.
 * breakLines computes line boundaries that getLines, lineX, linesTop, posAt, scrollToCaret and
 * draw all share, recomputed from the current size and font at each use. Key and mouse handlers
 * either move the caret through moveCaret or edit through replaceSelection; only replaceSelection
 * marks the text modified and notifies listeners. draw calls scrollToCaret before painting, so the
 * scroll offsets follow the caret only when a repaint happens.
 */
package com.ralsanex.blend.text.v2_0;

import com.ralsanex.blend.obbase.v2_0.OBBase;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Vector;

/**
 * Text entry field drawn by itself. The selection runs between an anchor and the caret. Typed
 * characters are taken from KEY_PRESSED, so an editor can be handed the key press that opened
 * it. Edits by the user (typing, cut, paste) fire a TextEvent; setText does not. The layout
 * fields below are set through MultiText. setText may come from any thread: the text is changed
 * and read under the field's lock, which is not held while listeners are called.
 */
public class Text extends OBBase {
    protected String		m_strText = "";
    /**
     * Both values stay within 0..text length, and the selection is the range between them in
     * either order, empty when they are equal.
     */
    protected int		m_nCursorPos, m_nAnchor;
    /**
     * This flag is set by replaceSelection and cleared only through setModified; setText leaves it
     * as it was.
     */
    protected boolean		m_bModified;

    /**
     * The defaults are left, middle (3) and border style 1, which is drawn sunken because its low
     * two bits are not 2.
     */
    protected int		m_nHAlign = 1, m_nVAlign = 3, m_nBorderStyle = 1;
    /**
     * These are the pixels the text is shifted left and up; scrollToCaret rewrites them during
     * draw.
     */
    protected int		m_nXOffset, m_nYOffset;
    protected Insets		m_insets = new Insets(2, 2, 2, 2);
    protected boolean		m_bAllowHScroll = true, m_bAllowVScroll = false;
    protected boolean		m_bAllowEnter = false, m_bAutoWrap = false, m_bUnderLine = false;

    boolean			m_bHasFocus;
    TextListener		m_textListener;
    Clipboard			m_clipboard;
    /**
     * Shared by every Text when the system clipboard may not be used.
     */
    static Clipboard		s_clipboard;

    public Text() {
        hideHScrollbar();
        hideVScrollbar();
        setBackground(SystemColor.text);
        setForeground(SystemColor.textText);
    }

    public String getText() {
        return m_strText;
    }

    /**
     * Puts the caret after the new text, clears the selection and shows the text from its start
     * as far as the caret allows.
     */
    public synchronized void setText(String s) {
        m_strText = (s == null) ? "" : s;
        // The anchor equals the caret, so nothing is selected; e.g. the text 'hello' sets both to
        // 5.
        m_nCursorPos = m_nAnchor = m_strText.length();
        m_nXOffset = m_nYOffset = 0;
        repaint();
    }

    public int getCursorPos() {
        return m_nCursorPos;
    }

    public void setCursorPos(int pos) {
        // E.g. on 'abc', -3 becomes 0 and 99 becomes 3; the anchor follows, which drops any
        // selection.
        m_nCursorPos = m_nAnchor = Math.max(0, Math.min(pos, m_strText.length()));
        repaint();
    }

    public boolean isSelected() {
        return m_nAnchor != m_nCursorPos;
    }

    public int getSelectionStart() {
        return Math.min(m_nAnchor, m_nCursorPos);
    }

    public int getSelectionEnd() {
        return Math.max(m_nAnchor, m_nCursorPos);
    }

    /**
     * Selects start..end and leaves the caret at end; both are clamped to the text.
     */
    public void select(int start, int end) {
        int len = m_strText.length();

        // start may exceed end: select(5, 2) selects 2..5 with the caret at 2.
        m_nAnchor = Math.max(0, Math.min(start, len));
        m_nCursorPos = Math.max(0, Math.min(end, len));
        repaint();
    }

    public void setModified(boolean b) {
        m_bModified = b;
    }

    /**
     * The clipboard for cut, copy and paste; by default the system clipboard, or one shared by
     * all fields when that may not be used.
     */
    public void setClipboard(Clipboard clipboard) {
        m_clipboard = clipboard;
    }

    Clipboard getClipboard() {
        if (m_clipboard != null)
            return m_clipboard;
        // getSystemClipboard may throw, for example with no display or when access is refused; any
        // exception falls back to the shared clipboard.
        try {
            return getToolkit().getSystemClipboard();
        } catch (Exception e) {
        }
        if (s_clipboard == null)
            s_clipboard = new Clipboard("Text");
        return s_clipboard;
    }

    public void copy() {
        if (isSelected())
            getClipboard().setContents(new StringSelection(
                m_strText.substring(getSelectionStart(), getSelectionEnd())), null);
    }

    /**
     * Removes the selection, copying it to the clipboard first when bToClipboard is set.
     */
    public void cut(boolean bToClipboard) {
        if (!isSelected())
            return;
        if (bToClipboard)
            copy();
        // Going through replaceSelection makes a cut a user edit, so the modified flag is set and
        // a TextEvent fires.
        replaceSelection("");
    }

    /**
     * Replaces the selection with the clipboard's text. Without Enter allowed, line breaks become
     * spaces.
     */
    public void paste() {
        Transferable t = getClipboard().getContents(this);

        if (t == null || !t.isDataFlavorSupported(DataFlavor.stringFlavor))
            return;
        // Any exception while reading the data is swallowed, so a failed paste changes nothing.
        try {
            String s = (String)t.getTransferData(DataFlavor.stringFlavor);

            // Each '\r' and '\n' becomes one space, so a CRLF pair gives two spaces.
            if (!m_bAllowEnter)
                s = s.replace('\r', ' ').replace('\n', ' ');
            replaceSelection(s);
        } catch (Exception e) {
        }
    }

    // The formula bar's popup menu items Cut, Copy and Paste.

    public void formulabarMenuCut() {
        cut(true);
    }

    public void formulabarMenuCopy() {
        copy();
    }

    public void formulabarMenuPaste() {
        paste();
    }

    public void addTextListener(TextListener l) {
        m_textListener = AWTEventMulticaster.add(m_textListener, l);
    }

    /**
     * The user's edit: the selection (or the caret's empty range) becomes s.
     */
    protected void replaceSelection(String s) {
        synchronized (this) {
            // The text and caret change under the lock so that setText on another thread cannot
            // interleave; listeners are called after the lock is released.
            int a = getSelectionStart(), b = getSelectionEnd();

            // E.g. 'abcd' with selection 1..3 and s 'X' gives 'aXd', with caret and anchor at 2.
            m_strText = m_strText.substring(0, a) + s + m_strText.substring(b);
            m_nCursorPos = m_nAnchor = a + s.length();
            m_bModified = true;
        }
        if (m_textListener != null)
            m_textListener.textValueChanged(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
        repaint();
    }

    synchronized void moveCaret(int pos, boolean bExtend) {
        // With bExtend the anchor stays, so Shift+Right from caret 2 and anchor 2 selects 2..3;
        // without it the selection collapses to the caret.
        m_nCursorPos = Math.max(0, Math.min(pos, m_strText.length()));
        if (!bExtend)
            m_nAnchor = m_nCursorPos;
        repaint();
    }

    public Insets getInsets() {
        return m_insets;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getMetrics(this);

        return new Dimension(100, fm.getHeight() + m_insets.top + m_insets.bottom + 2);
    }

    static FontMetrics getMetrics(Component c) {
        Font f = c.getFont();

        // Dialog, plain, 12 is used while no font is set, so metrics are always available.
        return c.getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));
    }

    /**
     * Lines break at the last space once width is exceeded and always at '\n'; the space or
     * newline is dropped, and a line takes at least one character. With wrap false the whole
     * input is one line. With wrap true an empty input gives no line and a trailing newline no
     * empty line.
     */
    public static Vector wrapText(String s, int width, boolean wrap, FontMetrics fm) {
        Vector v = new Vector();
        // Without wrap, bOneLine keeps the whole input as one pair, even across '\n'.
        int lines[] = breakLines(s, wrap ? width : Integer.MAX_VALUE, fm, !wrap);

        for (int i = 0; i < lines.length; i += 2)
            if (!wrap || i + 2 < lines.length || lines[i] < lines[i+1])
                v.addElement(s.substring(lines[i], lines[i+1]));
        return v;
    }

    /**
     * Start and end index of each line, in pairs. The last line is always there, even empty.
     * With bOneLine the input is not broken at all.
     */
    static int[] breakLines(String s, int width, FontMetrics fm, boolean bOneLine) {
        // Each character adds at most one break and the last line adds one pair, so 2*length+2
        // entries are enough. brk holds the last space on the current line, and len the line's
        // width so far.
        int r[] = new int[2 * s.length() + 2], n = 0, start = 0, brk = -1, len = 0;

        for (int i = 0; i < s.length() && !bOneLine; i++) {
            char ch = s.charAt(i);

            if (ch == '\n') {
                r[n++] = start; r[n++] = i;
                start = i + 1; brk = -1; len = 0;
                continue;
            }
            if (ch == ' ')
                brk = i;
            len += fm.charWidth(ch);
            // The test i > start keeps at least one character per line, so a character wider than
            // the field still moves the loop on.
            if (len > width && i > start) {
                r[n++] = start;
                // The line breaks at the last space after the line start, and that space is
                // dropped: 'ab cd' with room for four equal-width characters gives 0..2 and 3..5.
                if (brk > start) {
                    r[n++] = brk;
                    start = brk + 1;
                } else {
                    // When there is no usable space, the line ends before the character that
                    // overflowed, and that character starts the next line.
                    r[n++] = i;
                    start = i;
                }
                brk = -1;
                // This is the width of what was carried onto the new line, up to and including i.
                len = fm.stringWidth(s.substring(start, i + 1));
            }
        }
        // The last line is always added, and it is empty when the text is empty or ends in '\n'.
        r[n++] = start; r[n++] = s.length();

        int out[] = new int[n];
        System.arraycopy(r, 0, out, 0, n);
        return out;
    }

    // Layout of the lines: pairs of start and end, then x of each line and y of the first.

    int[] getLines(FontMetrics fm) {
        int w = getSize().width - m_insets.left - m_insets.right;

        return breakLines(m_strText, m_bAutoWrap ? w : Integer.MAX_VALUE, fm, false);
    }

    int lineX(int lines[], int i, FontMetrics fm) {
        int w = getSize().width - m_insets.left - m_insets.right;
        int tw = fm.stringWidth(m_strText.substring(lines[i], lines[i+1]));

        switch (m_nHAlign) {
            // E.g. width 100, insets 2, text 30 wide and offset 0 give x = 2 + 96 - 30 = 68.
            case 2:  return m_insets.left + w - tw - m_nXOffset;
            case 3:  return m_insets.left + (w - tw) / 2 - m_nXOffset;
            default: return m_insets.left - m_nXOffset;
        }
    }

    int linesTop(int lines[], FontMetrics fm) {
        int h = getSize().height - m_insets.top - m_insets.bottom;
        int th = lines.length / 2 * fm.getHeight();

        switch (m_nVAlign) {
            case 2:  return m_insets.top + h - th - m_nYOffset;
            // E.g. height 24, insets 2 and one 16-pixel line give top = 2 + (20 - 16) / 2 = 4.
            case 3:  return m_insets.top + (h - th) / 2 - m_nYOffset;
            default: return m_insets.top - m_nYOffset;
        }
    }

    /**
     * The line (as its pair index) that shows text position pos.
     */
    int lineOf(int lines[], int pos) {
        int i = lines.length - 2;

        // The loop takes the last line starting at or before pos; where one line ends at the next
        // one's start, the caret belongs to the later line.
        while (i > 0 && lines[i] > pos)
            i -= 2;
        return i;
    }

    /**
     * The text position nearest to the point x, y.
     */
    synchronized int posAt(int x, int y) {
        FontMetrics fm = getMetrics(this);
        int lines[] = getLines(fm);
        // This is the pair index of the line under y; points above or below the text clamp to the
        // first or last line.
        int i = 2 * ((y - linesTop(lines, fm)) / fm.getHeight());

        i = Math.max(0, Math.min(i, lines.length - 2));
        int x0 = lineX(lines, i, fm), k = lines[i];

        for (; k < lines[i+1]; k++) {
            int w1 = fm.stringWidth(m_strText.substring(lines[i], k));
            int w2 = fm.stringWidth(m_strText.substring(lines[i], k + 1));

            // The loop stops at the first character whose middle lies right of x, so the left half
            // of a character puts the caret before it and the right half after it; past the last
            // middle the line end is returned.
            if (x < x0 + (w1 + w2) / 2)
                break;
        }
        return k;
    }

    /**
     * Shifts the text so that the caret lies inside the field, where scrolling is allowed; a line
     * that fits is not shifted, and a field without its size yet shifts nothing.
     */
    void scrollToCaret(int lines[], FontMetrics fm) {
        int i = lineOf(lines, m_nCursorPos);
        int right = getSize().width - m_insets.right - 1;
        int bottom = getSize().height - m_insets.bottom;

        if (right < m_insets.left || bottom <= m_insets.top)
            return;
        if (m_bAllowHScroll) {
            // A line that fits has its offset cleared first, so the text scrolls back once the
            // line has become shorter.
            if (fm.stringWidth(m_strText.substring(lines[i], lines[i+1])) <= right - m_insets.left)
                m_nXOffset = 0;
            int cx = lineX(lines, i, fm)
                     + fm.stringWidth(m_strText.substring(lines[i], m_nCursorPos));

            // The text scrolls only as far as needed: a caret at 130 with right at 97 adds 33.
            if (cx > right)
                m_nXOffset += cx - right;
            else if (cx < m_insets.left)
                m_nXOffset -= m_insets.left - cx;
        }
        if (m_bAllowVScroll) {
            int cy = linesTop(lines, fm) + i / 2 * fm.getHeight();

            // The whole caret line must end above bottom; otherwise the text moves up by the
            // overflow.
            if (cy + fm.getHeight() > bottom)
                m_nYOffset += cy + fm.getHeight() - bottom;
            else if (cy < m_insets.top)
                m_nYOffset -= m_insets.top - cy;
        }
    }

    public synchronized void draw(Graphics g) {
        Dimension d = getSize();

        g.setColor(getBackground());
        g.fillRect(0, 0, d.width, d.height);
        if (m_nBorderStyle != 0) {
            g.setColor(SystemColor.control);
            g.draw3DRect(0, 0, d.width - 1, d.height - 1, (m_nBorderStyle & 3) == 2);
        }
        if (getFont() != null)
            g.setFont(getFont());

        FontMetrics fm = g.getFontMetrics();
        int lines[] = getLines(fm);

        // The offsets follow the caret only here, and this must happen before any x or y below is
        // computed.
        scrollToCaret(lines, fm);
        g.clipRect(m_insets.left, m_insets.top, d.width - m_insets.left - m_insets.right,
                   d.height - m_insets.top - m_insets.bottom);

        int y = linesTop(lines, fm), h = fm.getHeight();
        int selStart = getSelectionStart(), selEnd = getSelectionEnd();

        for (int i = 0; i < lines.length; i += 2, y += h) {
            String line = m_strText.substring(lines[i], lines[i+1]);
            int x = lineX(lines, i, fm);

            g.setColor(getForeground());
            g.drawString(line, x, y + fm.getAscent());
            if (m_bUnderLine)
                g.drawLine(x, y + fm.getAscent() + 1, x + fm.stringWidth(line), y + fm.getAscent() + 1);

            // This is the part of the selection on this line; a selection over several lines is
            // highlighted line by line.
            int a = Math.max(selStart, lines[i]), b = Math.min(selEnd, lines[i+1]);

            if (a < b) {
                int xa = x + fm.stringWidth(m_strText.substring(lines[i], a));
                String sel = m_strText.substring(a, b);

                g.setColor(SystemColor.textHighlight);
                g.fillRect(xa, y, fm.stringWidth(sel), h);
                g.setColor(SystemColor.textHighlightText);
                g.drawString(sel, xa, y + fm.getAscent());
            }
            // Only the line that lineOf picks shows the caret, so at a wrap point the caret sits
            // at the next line's start.
            if (m_bHasFocus && i == lineOf(lines, m_nCursorPos)) {
                int cx = x + fm.stringWidth(m_strText.substring(lines[i], m_nCursorPos));

                g.setColor(getForeground());
                g.drawLine(cx, y, cx, y + h - 1);
            }
        }
    }

    protected void processKeyEvent(KeyEvent e) {
        // Only key presses on an enabled field are handled; the event still goes on to super, so
        // key listeners see it too.
        if (e.getID() == KeyEvent.KEY_PRESSED && isEnabled())
            onKeyPressed(e);
        super.processKeyEvent(e);
    }

    void onKeyPressed(KeyEvent e) {
        boolean shift = e.isShiftDown();
        int pos = m_nCursorPos;

        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:   moveCaret(pos - 1, shift); break;
            case KeyEvent.VK_RIGHT:  moveCaret(pos + 1, shift); break;
            case KeyEvent.VK_HOME:   moveCaret(0, shift); break;
            case KeyEvent.VK_END:    moveCaret(m_strText.length(), shift); break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_DOWN:
                FontMetrics fm = getMetrics(this);
                int lines[] = getLines(fm), i = lineOf(lines, pos);
                int x = lineX(lines, i, fm) + fm.stringWidth(m_strText.substring(lines[i], pos));
                // This is the vertical middle of the caret line. Asking posAt one line height
                // above or below keeps about the same x, and on the first or last line the result
                // clamps into that line.
                int y = linesTop(lines, fm) + i / 2 * fm.getHeight() + fm.getHeight() / 2;

                moveCaret(posAt(x, y + (e.getKeyCode() == KeyEvent.VK_UP ? -1 : 1) * fm.getHeight()), shift);
                break;
            case KeyEvent.VK_BACK_SPACE:
                // Without a selection the range widens to the previous character so that
                // replaceSelection removes it; at position 0 the range stays empty.
                if (!isSelected() && pos > 0)
                    m_nAnchor = pos - 1;
                replaceSelection("");
                break;
            case KeyEvent.VK_DELETE:
                if (!isSelected() && pos < m_strText.length())
                    m_nAnchor = pos + 1;
                replaceSelection("");
                break;
            case KeyEvent.VK_ENTER:
                if (m_bAllowEnter)
                    replaceSelection("\n");
                break;
            default:
                // On KEY_PRESSED, keys without a character give CHAR_UNDEFINED; those keys,
                // control codes below space and DEL are not inserted.
                char ch = e.getKeyChar();

                // With Control down only X, C and V act, and nothing is typed.
                if (e.isControlDown()) {
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_X: cut(true); break;
                        case KeyEvent.VK_C: copy(); break;
                        case KeyEvent.VK_V: paste(); break;
                    }
                } else if (ch != KeyEvent.CHAR_UNDEFINED && ch >= ' ' && ch != 127)
                    replaceSelection(String.valueOf(ch));
        }
    }

    protected void processMouseEvent(MouseEvent e) {
        // Only the left button moves the caret: the popup menu's Cut and Copy take the selection.
        if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled()
            && e.getButton() == MouseEvent.BUTTON1) {
            // Focus is requested so that keys come here; the caret is drawn once the focus event
            // arrives.
            requestFocus();
            moveCaret(posAt(e.getX(), e.getY()), e.isShiftDown());
        }
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        // Dragging always extends the selection from the anchor that the press left.
        if (e.getID() == MouseEvent.MOUSE_DRAGGED && isEnabled())
            moveCaret(posAt(e.getX(), e.getY()), true);
        super.processMouseMotionEvent(e);
    }

    protected void processFocusEvent(FocusEvent e) {
        // Any event other than FOCUS_GAINED counts as focus lost.
        m_bHasFocus = (e.getID() == FocusEvent.FOCUS_GAINED);
        repaint();
        super.processFocusEvent(e);
    }
}

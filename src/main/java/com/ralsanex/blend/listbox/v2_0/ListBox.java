/*
 * Keeps rows as ListItem objects in m_arrItems and the selection as an array of row indexes, in
 * the order the rows were selected. Mouse handlers turn presses into select or deselect calls and
 * listener events. A drag that starts on a selected row and ends with a release calls moveItems.
 * getRowHeight and getInsideRect supply the geometry that both draw and getSelected(x, y) rely on.
 * OBBase supplies m_nTopRow, the vertical scrollbar and paint, which calls draw. Column titles and
 * widths are parallel vectors indexed by column, and column 0 is the item's own text.
 */
package com.ralsanex.blend.listbox.v2_0;

import com.ralsanex.blend.obbase.v2_0.OBBase;

import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * List of rows with several columns, an optional header and a vertical scrollbar. A click selects
 * a row (toggles it with multiple selections) and fires an ItemEvent; a double click fires the
 * action "Double_Clicked"; a header click calls onHitColumnHeader. Selecting from code fires
 * nothing. With drag and drop on, dragging the selected rows moves them to the row released on.
 */
public class ListBox extends OBBase implements ItemSelectable {
    /**
     * Every entry is a ListItem, because every addItem overload wraps its argument in one.
     */
    protected Vector	m_arrItems = new Vector();
    /**
     * Indexes into m_arrItems, without duplicates because select skips selected rows. They are not
     * shifted when rows move, so moveItems rebuilds them.
     */
    protected int	selected[] = new int[0];
    /**
     * Set by a drag after a press on a selected row, and cleared on the next release, which then
     * performs the move.
     */
    protected boolean	m_bMouseDrag = false;
    /**
     * The number of columns; each item has one sub-item less.
     */
    protected int	m_nSubItemCount = 1;

    boolean		m_bMultiSelect, m_bColumnHeader = true, m_bGridLines, m_bDragDrop;
    int			m_nLineSpacing, m_nTextIndent = 2;
    /**
     * Both vectors always hold m_nSubItemCount entries, one per column, with column 0 first.
     */
    Vector		m_arrColTitles = new Vector(), m_arrColWidths = new Vector();
    ItemListener	m_itemListener;
    ActionListener	m_actionListener;
    /**
     * Row under the last press, or -1 after a header press or a press on empty space; a drag
     * starts only from a row that is pressed and selected.
     */
    int			m_nPressed = -1;

    /**
     * Starts with one untitled column 100 pixels wide. The horizontal bar is hidden because the
     * list never scrolls sideways.
     */
    public ListBox(boolean multiSelect) {
        m_bMultiSelect = multiSelect;
        m_arrColTitles.addElement("");
        m_arrColWidths.addElement(new Integer(100));
        hideHScrollbar();
        setBackground(SystemColor.text);
        setForeground(SystemColor.textText);
    }

    public void setMultipleSelections(boolean b) {
        m_bMultiSelect = b;
    }

    /**
     * Rows are not edited in place, so only false is meaningful here.
     */
    public void setEditMode(boolean b) {
    }

    /**
     * Rows are always one line, so only false is meaningful here.
     */
    public void setAutoWrap(boolean b) {
    }

    public void setColumnHeader(boolean b) {
        m_bColumnHeader = b;
        repaint();
    }

    public void setDragDrop(boolean b) {
        m_bDragDrop = b;
    }

    public void setGridLines(boolean b) {
        m_bGridLines = b;
        repaint();
    }

    public void setLineSpacing(int n) {
        m_nLineSpacing = n;
        repaint();
    }

    public void setTextIndent(int n) {
        m_nTextIndent = n;
        repaint();
    }

    /**
     * Inserts a column with the given title and width; every row gets an empty cell in it. The
     * third, fifth and sixth arguments are taken for the callers' form and not used.
     */
    public void insertColumn(int index, String title, int nAttr1, int width, int nAttr2, boolean bAttr) {
        // Column 0 is kept for the item text, so the index is clamped to the range from 1 to the
        // column count. For example, with 3 columns an index of 0 becomes 1 and an index of 7
        // becomes 3, which appends the column.
        index = Math.max(1, Math.min(index, m_nSubItemCount));
        m_arrColTitles.insertElementAt(title, index);
        m_arrColWidths.insertElementAt(new Integer(width), index);
        m_nSubItemCount++;
        for (int i = 0; i < m_arrItems.size(); i++)
            ((ListItem)m_arrItems.elementAt(i)).m_arrSubItems.insertElementAt(new ListItem(""), index - 1);
        repaint();
    }

    public void setColumnWidth(int col, int width) {
        // col must be below the column count, or Vector throws.
        m_arrColWidths.setElementAt(new Integer(width), col);
        repaint();
    }

    int getColumnWidth(int col) {
        return ((Integer)m_arrColWidths.elementAt(col)).intValue();
    }

    public void addItem(String str) {
        addItem(str, -1, true);
    }

    public void addItem(String str, int nImage) {
        addItem(str, nImage, true);
    }

    public void addItem(String str, int nImage, boolean bRepaint) {
        addItem(new ListItem(str), nImage, bRepaint);
    }

    public void addItem(Object object) {
        addItem(object, -1, true);
    }

    public void addItem(Object object, int nImage) {
        addItem(object, nImage, true);
    }

    public void addItem(Object object, int nImage, boolean bRepaint) {
        // The object is stored only as its string form, so getSelectedObjects later returns
        // strings, not the objects that were added.
        addItem(String.valueOf(object), nImage, bRepaint);
    }

    public void addItem(String str, Font font) {
        addItem(str, font, -1);
    }

    public void addItem(String str, Font font, int nImage) {
        ListItem item = new ListItem(str);

        item.m_font = font;
        addItem(item, nImage, true);
    }

    /**
     * Appends the item, padded with empty sub-items to the column count; bImmediate repaints at
     * once.
     */
    public void addItem(ListItem item, int nImage, boolean bImmediate) {
        item.setImage(nImage);
        // Pads the item so getSubItem can reach every column while drawing; an item with extra
        // sub-items keeps them.
        while (item.getSubItemCount() < m_nSubItemCount - 1)
            item.addSubItem();
        m_arrItems.addElement(item);
        // Called before painting so the top row and the scrollbar range already account for the
        // new row count.
        doLayout();
        if (bImmediate)
            update();
    }

    public void modifySubItem(int row, int col, String text) {
        ListItem item = getItemAt(row);

        if (item == null)
            return;
        // Column 0 is the item text, and column c ≥ 1 is sub-item c; a column beyond the count
        // makes Vector throw.
        if (col == 0)
            item.setText(text);
        else
            item.getSubItem(col).setText(text);
        repaint();
    }

    public void clear() {
        m_arrItems.removeAllElements();
        selected = new int[0];
        // Top row and bar value are reset before doLayout so no stale scroll position survives the
        // empty list.
        m_nTopRow = 0;
        getVScrollbar().setValue(0);
        doLayout();
        repaint();
    }

    public int getItemCount() {
        return m_arrItems.size();
    }

    public int countItems() {
        return getItemCount();
    }

    public ListItem getItemAt(int index) {
        if (index < 0 || index >= m_arrItems.size())
            return null;
        return (ListItem)m_arrItems.elementAt(index);
    }

    public int getIndex(ListItem item) {
        return m_arrItems.indexOf(item);
    }

    /**
     * Moves the given items, in their order, to stand before the item now at nMoveTo; selected
     * items stay selected.
     */
    public void moveItems(Object[] oItems, int nMoveTo) {
        // The selection is captured as items before reordering, because the stored indexes stop
        // matching once rows move.
        Object sel[] = getSelectedItems();

        for (int i = 0; i < oItems.length; i++) {
            int idx = m_arrItems.indexOf(oItems[i]);

            if (idx < 0)
                continue;
            m_arrItems.removeElementAt(idx);
            // Each removal before the target shifts the target down by one. Example: in A B C D E,
            // moving B to 4 removes index 1, so the target becomes 3, and the list ends as A C D B
            // E.
            if (idx < nMoveTo)
                nMoveTo--;
        }
        nMoveTo = Math.max(0, Math.min(nMoveTo, m_arrItems.size()));
        for (int i = 0; i < oItems.length; i++)
            m_arrItems.insertElementAt(oItems[i], nMoveTo++);
        selected = new int[0];
        for (int i = 0; i < sel.length; i++)
            select(getIndex((ListItem)sel[i]), false);
        update();
    }

    Object[] getSelectedItems() {
        // Items are returned in selection order, not row order.
        Object items[] = new Object[selected.length];

        for (int i = 0; i < selected.length; i++)
            items[i] = m_arrItems.elementAt(selected[i]);
        return items;
    }

    public void select(int index) {
        select(index, true);
    }

    /**
     * Selects the row, besides the others with multiple selections; bRepaint brings it into view
     * and repaints.
     */
    public void select(int index, boolean bRepaint) {
        // Out-of-range and already selected rows are ignored. No listener is told of a selection
        // made from code.
        if (index < 0 || index >= m_arrItems.size() || isSelected(index))
            return;
        if (m_bMultiSelect) {
            int a[] = new int[selected.length + 1];

            System.arraycopy(selected, 0, a, 0, selected.length);
            a[selected.length] = index;
            selected = a;
        } else
            selected = new int[] {index};
        // Without bRepaint nothing is repainted, which lets moveItems restore many rows and paint
        // once.
        if (bRepaint)
            scrollToView(index);
    }

    void deselect(int index) {
        // The index must be selected, because the new array is exactly one shorter than selected.
        int a[] = new int[selected.length - 1], n = 0;

        for (int i = 0; i < selected.length; i++)
            if (selected[i] != index)
                a[n++] = selected[i];
        selected = a;
        repaint();
    }

    public boolean isSelected(int index) {
        for (int i = 0; i < selected.length; i++)
            if (selected[i] == index)
                return true;
        return false;
    }

    public int getSelectedIndex() {
        // Returns the first row selected, which is not always the lowest index.
        return selected.length > 0 ? selected[0] : -1;
    }

    public ListItem getSelected() {
        return getItemAt(getSelectedIndex());
    }

    public String getSelectedItem() {
        ListItem item = getSelected();

        return item == null ? null : item.getText();
    }

    /**
     * The texts of the selected row, column by column, or null.
     */
    public String[] getSelectedRowItems() {
        ListItem item = getSelected();

        if (item == null)
            return null;
        String s[] = new String[item.getSubItemCount() + 1];

        s[0] = item.getText();
        for (int i = 1; i < s.length; i++)
            s[i] = item.getSubItem(i).getText();
        return s;
    }

    public Object[] getSelectedObjects() {
        if (selected.length == 0)
            return null;
        Object s[] = new Object[selected.length];

        // Returns each row's text, not its ListItem; the method returns null rather than an empty
        // array when nothing is selected.
        for (int i = 0; i < s.length; i++)
            s[i] = getItemAt(selected[i]).getText();
        return s;
    }

    public void addItemListener(ItemListener l) {
        m_itemListener = AWTEventMulticaster.add(m_itemListener, l);
    }

    public void removeItemListener(ItemListener l) {
        m_itemListener = AWTEventMulticaster.remove(m_itemListener, l);
    }

    public void addActionListener(ActionListener l) {
        m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
    }

    // Geometry: the rows fill the inside rectangle from m_nTopRow on.

    int getRowHeight() {
        Font f = getFont();
        // Falls back to 12-point Dialog when no font is set. For example, a font height of 15 with
        // a line spacing of 2 gives rows of 17 pixels.
        FontMetrics fm = getFontMetrics(f != null ? f : new Font("Dialog", Font.PLAIN, 12));

        return fm.getHeight() + m_nLineSpacing;
    }

    int getHeaderHeight() {
        // The header is 4 pixels taller than a row, or 0 when hidden.
        return m_bColumnHeader ? getRowHeight() + 4 : 0;
    }

    /**
     * The area of the rows: inside the 2-pixel border, below the header and left of a shown
     * scrollbar.
     */
    public Rectangle getInsideRect() {
        Dimension d = getSize();
        int sw = needVScrollbar() ? getVScrollbarWidth() : 0;

        // Example: a 200×100 list with a 21-pixel header and a shown 16-pixel bar gives the
        // rectangle (2, 23, 178, 75).
        return new Rectangle(2, 2 + getHeaderHeight(), d.width - 4 - sw,
                             d.height - 4 - getHeaderHeight());
    }

    int getVisibleRows() {
        // At least 1, even when the list is too short for one row. Example: height 100, header 21
        // and row 17 give 75 / 17 = 4 rows.
        return Math.max(1, (getSize().height - 4 - getHeaderHeight()) / getRowHeight());
    }

    protected boolean needVScrollbar() {
        // This replaces the OBBase hide flag, so the bar appears exactly when the rows overflow,
        // whatever hideVScrollbar was told.
        return m_arrItems.size() > getVisibleRows();
    }

    public int getMaxTopRow() {
        // Example: 10 rows with 4 visible give a largest top row of 6, so the last row sits at the
        // bottom.
        return Math.max(0, m_arrItems.size() - getVisibleRows());
    }

    /**
     * A list that grew taller keeps no empty space below its last row.
     */
    public void doLayout() {
        // The clamp must come first, since super.doLayout builds the bar range from getMaxTopRow
        // and the bar value is set only after that.
        m_nTopRow = Math.min(m_nTopRow, getMaxTopRow());
        super.doLayout();
        getVScrollbar().setValue(m_nTopRow);
    }

    protected void onTopRowChanged(int nTopRow) {
        // OBBase has already stored the new top row from the scrollbar, so a repaint is all that
        // is needed.
        repaint();
    }

    public void scrollToView(int index) {
        int n = getVisibleRows();

        // Moves the view only as far as needed. Example: top 0 and 4 visible rows with index 6
        // give top 3, so row 6 becomes the last row shown.
        if (index < m_nTopRow)
            m_nTopRow = index;
        else if (index >= m_nTopRow + n)
            m_nTopRow = index - n + 1;
        getVScrollbar().setValue(m_nTopRow);
        repaint();
    }

    /**
     * Lays out the scrollbar again and repaints, after rows were added without repainting.
     */
    public void reMeasureAllItems() {
        doLayout();
        repaint();
    }

    /**
     * The row at a point inside the rows area, or -1.
     */
    public int getSelected(int x, int y) {
        Rectangle r = getInsideRect();

        if (!r.contains(x, y))
            return -1;
        // Example: rows area at y 23, row height 17 and top row 2; y = 60 gives 2 + 37 / 17 = row
        // 4.
        int index = m_nTopRow + (y - r.y) / getRowHeight();

        return index < m_arrItems.size() ? index : -1;
    }

    protected void onHitColumnHeader(int nColumn) {
    }

    protected void onMoveOverItem(int x, int y) {
    }

    protected void processMouseEvent(MouseEvent e) {
        int x = e.getX(), y = e.getY();

        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            requestFocus();
            // A press in the header band picks a column and never starts a selection or a drag.
            if (y >= 2 && y < 2 + getHeaderHeight()) {
                int col = 0;

                m_nPressed = -1;

                // Walks the right edges of the columns until one passes x. Example: widths 100,
                // 50, 80 and x = 130 give edge 102, then edge 152, so the result is column 1. A
                // press past the last column counts as the last column.
                for (int cx = 2 + getColumnWidth(0); cx <= x && col < m_nSubItemCount - 1; cx += getColumnWidth(col))
                    col++;
                onHitColumnHeader(col);
            } else if ((m_nPressed = getSelected(x, y)) >= 0) {
                boolean bWasSelected = isSelected(m_nPressed);

                // With multiple selections a single click on a selected row deselects it;
                // otherwise select runs, and it does nothing for a row that is already selected.
                if (m_bMultiSelect && bWasSelected && e.getClickCount() == 1)
                    deselect(m_nPressed);
                else
                    select(m_nPressed);
                // Fired only on the first click, after the selection has changed; the event
                // carries the row index as an Integer and the row's new state.
                if (m_itemListener != null && e.getClickCount() == 1)
                    m_itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
                        new Integer(m_nPressed), isSelected(m_nPressed) ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
                if (m_actionListener != null && e.getClickCount() == 2)
                    m_actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                                     "Double_Clicked"));
            }
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && m_bMouseDrag) {
            // A release outside the rows gives -1, which moves the rows to the end of the list.
            int to = getSelected(x, y);

            m_bMouseDrag = false;
            // All selected rows move together, not only the pressed one.
            moveItems(getSelectedItems(), to >= 0 ? to : m_arrItems.size());
        }
        // Passes the event on so registered mouse listeners still hear it.
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_MOVED)
            onMoveOverItem(e.getX(), e.getY());
        else if (m_bDragDrop && m_nPressed >= 0 && isSelected(m_nPressed))
            m_bMouseDrag = true;
        super.processMouseMotionEvent(e);
    }

    public void draw(Graphics g) {
        Dimension d = getSize();
        Rectangle r = getInsideRect(), b = getBounds();
        int rh = getRowHeight(), hh = getHeaderHeight();

        g.setColor(getBackground());
        // The whole area is cleared here, because update in OBBase paints without clearing first.
        g.fillRect(0, 0, d.width, d.height);
        if (getFont() != null)
            g.setFont(getFont());

        FontMetrics fm = g.getFontMetrics();

        // Header cells start at the left edge of the rows area, each as wide as its column; cells
        // past the panel's right edge are cut off by the panel itself.
        for (int c = 0, x = r.x; hh > 0 && c < m_nSubItemCount; x += getColumnWidth(c++)) {
            g.setColor(SystemColor.control);
            g.fill3DRect(x, 2, getColumnWidth(c), hh, true);
            g.setColor(SystemColor.controlText);
            g.drawString((String)m_arrColTitles.elementAt(c), x + m_nTextIndent, 4 + fm.getAscent());
        }

        Graphics gc = g.create();

        // Rows are clipped to the rows area so a partial last row or a wide column stays off the
        // header, the border and the scrollbar.
        gc.clipRect(r.x, r.y, r.width, r.height);
        // Drawing stops at the last row or the bottom of the area; a row cut by the bottom edge is
        // still drawn and clipped.
        for (int i = m_nTopRow, y = r.y; i < m_arrItems.size() && y < r.y + r.height; i++, y += rh) {
            ListItem item = (ListItem)m_arrItems.elementAt(i);
            boolean bSel = isSelected(i);

            // Stored in the parent's coordinates by adding the panel's own position.
            item.m_rectText = new Rectangle(b.x + r.x, b.y + y, r.width, rh);
            if (bSel) {
                gc.setColor(SystemColor.textHighlight);
                gc.fillRect(r.x, y, r.width, rh);
            }
            // An item without its own font uses the list's font.
            gc.setFont(item.m_font != null ? item.m_font : g.getFont());
            for (int c = 0, x = r.x; c < m_nSubItemCount; x += getColumnWidth(c++)) {
                Graphics gCell = gc.create();

                // Each cell is clipped 1 pixel short, so its text never covers the grid line or
                // the next column.
                gCell.clipRect(x, y, getColumnWidth(c) - 1, rh);
                gCell.setColor(bSel ? SystemColor.textHighlightText : getForeground());
                gCell.drawString(c == 0 ? item.getText() : item.getSubItem(c).getText(),
                                 x + m_nTextIndent, y + m_nLineSpacing / 2 + gc.getFontMetrics().getAscent());
                gCell.dispose();
                if (m_bGridLines) {
                    gc.setColor(SystemColor.control);
                    gc.drawLine(x + getColumnWidth(c) - 1, y, x + getColumnWidth(c) - 1, y + rh - 1);
                }
            }
            if (m_bGridLines) {
                gc.setColor(SystemColor.control);
                gc.drawLine(r.x, y + rh - 1, r.x + r.width, y + rh - 1);
            }
        }
        gc.dispose();
        g.setColor(SystemColor.control);
        // The sunken border is drawn last, so nothing drawn before it covers it.
        g.draw3DRect(0, 0, d.width - 1, d.height - 1, false);
    }
}

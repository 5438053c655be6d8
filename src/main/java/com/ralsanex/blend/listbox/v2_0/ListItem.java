/*
 * A row's data, read and written by ListBox. Text is never null, because null becomes an empty
 * string. Sub-items are ListItems themselves, but ListBox uses only their text, and their count is
 * kept at the column count minus one by ListBox.
 */
package com.ralsanex.blend.listbox.v2_0;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * One row of a ListBox: the text of column 0, an image index, an optional font, and one sub-item
 * per further column; getSubItem(c) is the item of column c, counted from 1.
 */
public class ListItem {
    String	m_strText;
    int		m_nImage = -1;
    Font	m_font;
    Vector	m_arrSubItems = new Vector();
    /**
     * Where the row was last drawn, in the coordinates of the list's parent.
     */
    Rectangle	m_rectText = new Rectangle();

    public ListItem(String text) {
        m_strText = (text == null) ? "" : text;
    }

    public String getText() {
        return m_strText;
    }

    public void setText(String text) {
        m_strText = (text == null) ? "" : text;
    }

    public void setImage(int nImage) {
        m_nImage = nImage;
    }

    public int getImage() {
        return m_nImage;
    }

    public int getSubItemCount() {
        return m_arrSubItems.size();
    }

    /**
     * Adds an empty sub-item for the next column.
     */
    public void addSubItem() {
        m_arrSubItems.addElement(new ListItem(""));
    }

    public ListItem getSubItem(int nColumn) {
        // Column numbers start at 1 here, so nColumn - 1 is the vector position. Column 0 or a
        // column beyond the count makes Vector throw.
        return (ListItem)m_arrSubItems.elementAt(nColumn - 1);
    }

    public Rectangle getTextBounds() {
        return m_rectText;
    }
}

/*
 * Extends the AWT List so that each visible entry carries a second string, kept in a Vector
 * parallel to the list's rows. Every add, delete and clear goes to both the list and the vector,
 * so row i of one matches element i of the other, and entries can be looked up by either string.
 */
package com.drabevan.util;

import java.awt.List;
import java.util.Vector;

public class ExtendedDataList extends List {
    Vector extendedDataItems = new Vector();

    public ExtendedDataList() {
        super();
    }

    public ExtendedDataList(int rows) {
        super(rows);
    }

    public ExtendedDataList(int rows, boolean multipleSelections) {
        super(rows, multipleSelections);
    }

    /**
     * Any index below -1 or at or past the end becomes -1, an append. This mirrors List.addItem,
     * which also appends for such indexes, so both sides stay aligned.
     */
    public synchronized void addExtendedDataItem(String item, int index) {
        if (index < -1 || index >= extendedDataItems.size()) {
            index = -1;
        }
        if (index == -1)
            extendedDataItems.addElement(item);
        else
            extendedDataItems.insertElementAt(item, index);
    }

    public void addItem(String item) {
        addItem(item, item);
    }

    public void addItem(String item, int index) {
        addItem(item, item, index);
    }

    public void addItem(String item, String extendedItem) {
        addItem(item, extendedItem, -1);
    }

    public void addItem(String item, String extendedItem, int index) {
        super.addItem(item, index);
        addExtendedDataItem(extendedItem, index);
    }

    public synchronized void clear() {
        super.clear();
        extendedDataItems = new Vector();
    }

    public synchronized void delItems(int start, int end) {
        super.delItems(start, end);
        // Removes from the high end down so earlier removals do not shift the indexes still to be
        // removed; the range includes both start and end, as in delItems.
        for (int i = end; i >= start; i--)
            extendedDataItems.removeElementAt(i);
    }

    /**
     * Searches the extended strings, not the shown labels, and throws instead of returning -1.
     */
    public int getIndexOf(String item) {
        int index = extendedDataItems.indexOf(item);
        if (index < 0)
            throw new IllegalArgumentException("item " + item + " not found in list");
        return index;
    }

    public String getExtendedDataItem(int index) {
        return (String) extendedDataItems.elementAt(index);
    }

    public synchronized String[] getExtendedDataItems() {
        String retarray[] = new String[extendedDataItems.size()];
        extendedDataItems.copyInto(retarray);
        return retarray;
    }

    /**
     * Counterpart of getIndexOf that matches the shown labels with equals.
     */
    public int getListIndexOf(String item) {
        for (int i = 0, N = getItemCount(); i < N; i++)
            if (super.getItem(i).equals(item))
                return i;

        throw new IllegalArgumentException("item " + item + " not found in list");
    }

    protected String paramString() {
        int selectedIndex = getSelectedIndex();
        return super.paramString() + ",selected=" + getSelectedItem() + ", Extended Data="
                + (selectedIndex >= 0 ? getExtendedDataItem(selectedIndex) : null);
    }

    public void removeAll() {
        clear();
    }
}

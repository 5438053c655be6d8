/*
 * A list box that keeps its rows ordered, re-sorting after additions unless told not to, and lets
 * clicks on a column header sort by that column or reverse the current order. Column 0 is sorted
 * as text in three groups: rows with image 0 first, then rows whose text starts with "~", then the
 * rest, each group ordered by compare. Columns registered with setColumnIntegerSort are sorted by
 * parsed integer values. Every sort and reverse keeps the same items selected by reselecting the
 * saved ListItem objects at their new positions. A rove mode uses XOR painting to highlight the
 * row under the pointer.
 */
package com.ralsanex.blend.listbox.v2_0;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.util.Vector;

public class SortableListBox extends ListBox {
    /**
     * The column of the last sort, or -1 after a reverse or move, so that the next header click on
     * a column sorts it again.
     */
    protected int m_nColumnSorted;

    boolean m_bSort = true;
    boolean m_bHitHeader = true;
    int m_nOldOver = -1;

    boolean m_bRoveModeEnabled = false;

    /**
     * Column numbers that sort numerically; enabling a column twice stores it twice, and one
     * disable removes only one copy.
     */
    Vector m_arrSortIntegers = new Vector();
    /**
     * When set, it replaces the case-insensitive comparison, and its result is read as "the first
     * string sorts after the second".
     */
    ICompare m_iCompare;
    /**
     * Scratch vector that the two-argument quicksort sorts in place while sort(0) orders one
     * group.
     */
    Vector m_arrSortVector = new Vector();

    public SortableListBox(boolean multiSelect) {
	super(multiSelect);

    }

    public void setCompareFunc(ICompare comp) {
	m_iCompare = comp;
    }

    public void setRoveMode(boolean bRoveModeEnabled) {
	m_bRoveModeEnabled = bRoveModeEnabled;
    }

    public boolean isRoveMode() {
	return m_bRoveModeEnabled;
    }

    public void setColumnIntegerSort(int nColumn, boolean bEnabled) {
	if (bEnabled) {
	    m_arrSortIntegers.addElement(new Integer(nColumn));
	} else {
	    if (m_arrSortIntegers.contains(new Integer(nColumn))) {
		m_arrSortIntegers.removeElement(new Integer(nColumn));
	    }
	}
    }

    public synchronized void addItem(String str) {
	addItem(str, -1, true);
    }

    public synchronized void addItem(String str, int nImage) {
	addItem(str, nImage, true);
    }

    /**
     * The item is added without a repaint, and sorting, which ends with update, supplies the
     * repaint.
     */
    public synchronized void addItem(String str, int nImage, boolean bRepaint) {
	super.addItem(str, nImage, false);
	if (bRepaint) {
	    sort();
	}
    }

    public synchronized void addItem(Object object) {
	addItem(object, -1, true);
    }

    public synchronized void addItem(Object object, int nImage) {
	addItem(object, nImage, true);
    }

    public synchronized void addItem(Object object, int nImage, boolean bRepaint) {
	super.addItem(object, nImage, false);
	if (bRepaint) {
	    sort();
	}
    }

    public synchronized void addItem(ListItem item, int nImage) {
	addItem(item, nImage, true);
    }

    public synchronized void addItem(ListItem item) {
	addItem(item, -1, true);
    }

    public synchronized void addItem(ListItem item, int nImage, boolean bImmediate,
	boolean bRepaint) {
	super.addItem(item, nImage, bImmediate);
	if (bRepaint) {
	    sort();
	}
    }

    public synchronized void addItem(ListItem item, int nImage, boolean bImmediate) {
	item.setImage(nImage);
	// Appends the item, then pads it with empty sub-items until it has m_nSubItemCount-1 of them;
	// with m_nSubItemCount 4 and an item holding 1, two are added.
	m_arrItems.insertElementAt(item, m_arrItems.size());
	if (m_nSubItemCount > item.getSubItemCount() + 1) {
	    for (int i = item.getSubItemCount(); i < m_nSubItemCount - 1; i++) {
		((ListItem) m_arrItems.elementAt(m_arrItems.size() - 1)).addSubItem();
	    }
	}

	sort();
	if (bImmediate) {
	    update();
	}
    }

    public synchronized void addItem(String str, Font font) {
	addItem(str, font, -1, true);
    }

    public synchronized void addItem(String str, Font font, int nImage) {
	addItem(str, font, nImage, true);
    }

    public synchronized void addItem(String str, Font font, int nImage, boolean bRepaint) {
	super.addItem(str, font, nImage);
	if (bRepaint) {
	    sort();
	}
    }

    public void setSort(boolean bSort) {
	m_bSort = bSort;
    }

    public void sort() {
	sort(0);
    }

    public void sort(int nColumn) {
	// No sorting happens while it is disabled or while a mouse drag is in progress, so a drag does
	// not reorder the rows under the pointer.
	if (!m_bSort || m_bMouseDrag) {
	    return;
	}
	m_nColumnSorted = nColumn;
	Vector arrSelected = new Vector();
	// The selected rows are saved as objects because sorting changes their indexes.
	for (int i = 0; i < selected.length; i++) {
	    arrSelected.addElement(m_arrItems.elementAt(selected[i]));
	}
	if (!m_arrSortIntegers.contains(new Integer(nColumn))) {
	    if (nColumn == 0) {
		Vector arrImageZero = new Vector(5, 5);
		Vector arrOthers = new Vector(25, 10);
		Vector arrTilde = new Vector(5, 5);
		int nSize = m_arrItems.size();
		for (int i = 0; i < nSize; i++) {
		    if (((ListItem) m_arrItems.elementAt(i)).getImage() == 0) {
			arrImageZero.addElement(m_arrItems.elementAt(i));
		    } else if (((ListItem) m_arrItems.elementAt(i)).getText().startsWith("~")) {
			arrTilde.addElement(m_arrItems.elementAt(i));
		    } else {
			arrOthers.addElement(m_arrItems.elementAt(i));
		    }
		}

		// Each group is cloned into m_arrSortVector, sorted there and copied back; for rows
		// "b"(image 1), "~a"(image 2), "c"(image 0) and "a"(image 1) the result is c, ~a, a, b.
		m_arrSortVector = (Vector) arrImageZero.clone();
		quicksort(0, arrImageZero.size() - 1);
		Vector temp = (Vector) m_arrSortVector.clone();

		m_arrSortVector = (Vector) arrTilde.clone();
		quicksort(0, arrTilde.size() - 1);
		Vector arrTildeCopy = (Vector) m_arrSortVector.clone();

		m_arrSortVector = (Vector) arrOthers.clone();
		quicksort(0, arrOthers.size() - 1);
		arrOthers = (Vector) m_arrSortVector.clone();

		int i = 0;
		int nSizeA = temp.size();
		int nSizeB = arrTildeCopy.size();
		int nSizeC = arrOthers.size();
		Vector arrDest = new Vector(nSizeA + nSizeC);
		while (i < nSizeA) {
		    arrDest.addElement((ListItem) temp.elementAt(i));
		    i++;
		}
		i = 0;
		while (i < nSizeB) {
		    arrDest.addElement((ListItem) arrTildeCopy.elementAt(i));
		    i++;
		}
		i = 0;
		while (i < nSizeC) {
		    arrDest.addElement((ListItem) arrOthers.elementAt(i));
		    i++;
		}
		m_arrItems = (Vector) arrDest.clone();
		// Selection is cleared and rebuilt from the saved items at their new indexes.
		selected = new int[0];
		for (i = 0; i < arrSelected.size(); i++) {
		    select(getIndex((ListItem) arrSelected.elementAt(i)), false);
		}
	    } else {
		quicksort(0, m_arrItems.size() - 1, nColumn);
		selected = new int[0];
		for (int i = 0; i < arrSelected.size(); i++) {
		    select(getIndex((ListItem) arrSelected.elementAt(i)), false);
		}
	    }
	} else {
	    quicksortInteger(0, m_arrItems.size() - 1, nColumn);
	    selected = new int[0];
	    for (int i = 0; i < arrSelected.size(); i++) {
		select(getIndex((ListItem) arrSelected.elementAt(i)), false);
	    }
	}
	update();
    }

    // Sorting

    public void quicksort(int nLeft, int nRight, int nColumn) {
	if (nRight > nLeft) {
	    int j = partition(nLeft, nRight, nColumn);
	    quicksort(nLeft, j, nColumn);
	    quicksort(j + 1, nRight, nColumn);
	}
    }

    public void quicksortInteger(int nLeft, int nRight, int nColumn) {
	if (nRight > nLeft) {
	    int j = partitionIntegers(nLeft, nRight, nColumn);
	    quicksortInteger(nLeft, j, nColumn);
	    quicksortInteger(j + 1, nRight, nColumn);
	}
    }

    public void quicksort(int nLeft, int nRight) {
	if (nRight > nLeft) {
	    int j = partition(nLeft, nRight);
	    quicksort(nLeft, j);
	    quicksort(j + 1, nRight);
	}
    }

    /**
     * Hoare partition around the text of the leftmost row: j moves left past rows that sort after
     * the key, i moves right past rows that sort before it, and out-of-place pairs are swapped
     * until the two indexes cross.
     */
    protected int partition(int nLeft, int nRight, int nColumn) {
	String key;
	if (nColumn == 0) {
	    key = ((ListItem) m_arrItems.elementAt(nLeft)).getText();
	} else {
	    key = ((ListItem) m_arrItems.elementAt(nLeft)).getSubItem(nColumn).getText();
	}

	int i = nLeft - 1;
	int j = nRight + 1;
	while (true) {
	    if (nColumn == 0) {
		while (compare(((ListItem) m_arrItems.elementAt(--j)).getText(), key)
		    && j < m_arrItems.size()) {
		}
		while (compare(key, ((ListItem) m_arrItems.elementAt(++i)).getText())
		    && i > 0) {
		}
	    } else {
		while (compare(
		    ((ListItem) m_arrItems.elementAt(--j)).getSubItem(nColumn).getText(), key)
		    && j < m_arrItems.size()) {
		}
		while (compare(key, ((ListItem) m_arrItems.elementAt(++i))
		    .getSubItem(nColumn).getText()) && i > 0) {
		}
	    }

	    if (i >= j) {
		break;
	    }
	    swap(i, j);
	}
	return j;
    }

    protected int partition(int nLeft, int nRight) {
	String key;
	key = ((ListItem) m_arrSortVector.elementAt(nLeft)).getText();

	int i = nLeft - 1;
	int j = nRight + 1;
	while (true) {
	    while (compare(((ListItem) m_arrSortVector.elementAt(--j)).getText(), key)
		&& j < m_arrItems.size()) {
	    }
	    while (compare(key, ((ListItem) m_arrSortVector.elementAt(++i)).getText())
		&& i > 0) {
	    }
	    if (i >= j) {
		break;
	    }
	    swap2(i, j);
	}
	return j;
    }

    protected boolean compare(String str1, String str2) {
	if (m_iCompare != null) {
	    return m_iCompare.compare(str1, str2);
	} else if (str1.toLowerCase().compareTo(str2.toLowerCase()) <= 0) {
	    return false;
	} else {
	    return true;
	}
    }

    // Compare Sort through Integers
    protected int partitionIntegers(int nLeft, int nRight, int nColumn) {
	int key;
	if (nColumn == 0) {
	    // Integer.parseInt throws NumberFormatException if any cell of this column is not an
	    // integer.
	    key = Integer.parseInt(((ListItem) m_arrItems.elementAt(nLeft)).getText());
	} else {
	    key = Integer.parseInt(((ListItem) m_arrItems.elementAt(nLeft)).getSubItem(
		nColumn).getText());
	}

	int i = nLeft - 1;
	int j = nRight + 1;
	while (true) {
	    if (nColumn == 0) {
		while (Integer.parseInt(((ListItem) m_arrItems.elementAt(--j)).getText()) > key
		    && j < m_arrItems.size()) {
		}
		while (Integer.parseInt(((ListItem) m_arrItems.elementAt(++i)).getText()) < key
		    && i > 0) {
		}
	    } else {
		while (Integer.parseInt(((ListItem) m_arrItems.elementAt(--j))
		    .getSubItem(nColumn).getText()) > key && j < m_arrItems.size()) {
		}
		while (Integer.parseInt(((ListItem) m_arrItems.elementAt(++i)).getSubItem(
		    nColumn).getText()) < key && i > 0) {
		}
	    }

	    if (i >= j) {
		break;
	    }
	    swap(i, j);
	}
	return j;
    }

    protected void onHitColumnHeader(int nColumn) {
	if (m_bHitHeader) {
	    // Clicking the column that is already sorted reverses it; because reverse sets the column
	    // to -1, the next click on it sorts ascending again.
	    if (nColumn == m_nColumnSorted) {
		reverse();
	    } else {
		sort(nColumn);
	    }
	}
    }

    public void moveItems(Object[] oItems, int nMoveTo) {
	super.moveItems(oItems, nMoveTo);
	m_nColumnSorted = -1;
    }

    public void reverse() {
	if (m_bMouseDrag) {
	    return;
	}

	// A selected index i becomes (size-1)-i; with 5 rows, index 1 becomes -(1-4) = 3.
	for (int i = 0; i < selected.length; i++) {
	    int temp = selected[i];
	    temp -= (m_arrItems.size() - 1);
	    temp = -temp;
	    selected[i] = temp;
	}
	int i = 0;
	int j = m_arrItems.size() - 1;
	while (i < j) {
	    swap(i, j);
	    i++;
	    j--;
	}
	update();
	m_nColumnSorted = -1;
    }

    protected void onMoveOverItem(int x, int y) {
	if (!m_bRoveModeEnabled) {
	    return;
	}

	// onHitColumnHeader acts only while this is true, and it is cleared while the hover highlight
	// is drawn.
	m_bHitHeader = false;
	int nIndex = getSelected(x, y);
	if (nIndex > -1) {
	    ListItem selectedItem = (ListItem) m_arrItems.elementAt(nIndex);
	    Graphics g = getGraphics();
	    if (g == null) {
		return;
	    }
	    // In XOR mode, painting the same rectangle twice restores the original pixels, so the old
	    // row's highlight is erased by drawing it again.
	    g.setXORMode(getBackground());
	    g.setColor(SystemColor.textHighlight);
	    if (nIndex != m_nOldOver) {
		if (!isSelected(nIndex)) {
		    g.fillRect(selectedItem.getTextBounds().x + 3, selectedItem
			.getTextBounds().y
			- getBounds().y + 1, getInsideRect().width - 5, selectedItem
			    .getTextBounds().height
			- 1);
		}
		if (m_nOldOver != -1 && !isSelected(m_nOldOver)) {
		    ListItem oldItem = (ListItem) m_arrItems.elementAt(m_nOldOver);
		    g.fillRect(oldItem.getTextBounds().x + 3, oldItem.getTextBounds().y
			- getBounds().y + 1, getInsideRect().width - 5, oldItem
			    .getTextBounds().height
			- 1);
		}
	    }
	    m_nOldOver = nIndex;
	}
	m_bHitHeader = true;
    }

    public void draw(Graphics g) {
	super.draw(g);
	// A full redraw wipes any XOR highlight, so no row counts as highlighted until the next hover.
	m_nOldOver = -1;
    }

    // Convenience method for swapping elements in vector
    public void swap(int nFrom, int nTo) {
	ListItem temp = (ListItem) m_arrItems.elementAt(nFrom);
	m_arrItems.setElementAt((ListItem) m_arrItems.elementAt(nTo), nFrom);
	m_arrItems.setElementAt(temp, nTo);
    }

    /**
     * Same as swap, but on m_arrSortVector, which the two-argument partition sorts.
     */
    public void swap2(int nFrom, int nTo) {
	ListItem temp = (ListItem) m_arrSortVector.elementAt(nFrom);
	m_arrSortVector.setElementAt((ListItem) m_arrSortVector.elementAt(nTo), nFrom);
	m_arrSortVector.setElementAt(temp, nTo);
    }
}

/*
 * setHeadings builds the columns, addRow fills one row with sub-items lined up to them, and draw
 * paints the first heading after the base class has drawn. The first heading and its width are
 * kept in fields only for draw; the other headings go to the base class.
 */
package com.drabevan.jwc.dialog;

import com.ralsanex.blend.listbox.v2_0.ListItem;
import com.ralsanex.blend.listbox.v2_0.SortableListBox;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;

/**
 * The file list of the file dialogs: one row per file with a column per heading, sorted by
 * name with the folders first. A row's image tells folders (0) from files (1); the panels
 * open a folder row instead of choosing it. A double click fires "Double_Clicked".
 */
public class FileListBox extends SortableListBox {

    /**
     * GIF image of a workbook file.
     */
    public static byte[] WINGZFILE_IMG = {
        71, 73, 70, 56, 57, 97, 16, 0, 16, 0, -14, 0,
        0, -64, -64, -64, -1, -1, -1, 0, 0, 0, 0, -128,
        0, 0, 0, -128, -64, -64, -64, -64, -64, -64, -64, -64,
        -64, 33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0,
        0, 0, 16, 0, 16, 0, 66, 4, 55, 48, -56, 73,
        -21, 20, 97, 104, -94, 117, -64, -105, -11, 9, 36, -123,
        117, 92, -9, -103, 98, 89, -99, 91, 55, -84, 33, 42,
        -45, 18, -87, -17, -70, -55, -9, 22, -48, 11, -105, 19,
        -123, -114, 18, -62, 16, 25, 80, -78, -104, 78, -90, -80,
        101, -84, 6, 34, 0, 59
    };

    private String heading = "";
    private int width = 100;

    public FileListBox() {
        super(false);
    }

    /**
     * Names the columns and sets their widths.
     */
    public void setHeadings(int[] widths, String[] names) {
        // names and widths are read in parallel, so widths needs at least as many entries as
        // names.
        heading = names[0];
        width = widths[0];
        setColumnWidth(0, widths[0]);
        for (int i = 1; i < names.length; i++)
            insertColumn(i, names[i], 0, widths[i], 0, false);
    }

    /**
     * Adds a row, unsorted and not yet drawn; type 2 is a folder (image 0), any other a file
     * (image 1).
     */
    public void addRow(String[] cells, int type) {
        ListItem item = new ListItem(cells[0]);
        // Sub-item i holds cells[i], the value for column i.
        for (int i = 1; i < cells.length; i++) {
            item.addSubItem();
            item.getSubItem(i).setText(cells[i]);
        }
        addItem(item, (type == 2) ? 0 : 1, false, false);
    }

    /**
     * ListBox leaves the first column's heading blank, so it is drawn here over that heading.
     */
    public void draw(Graphics g) {
        super.draw(g);
        FontMetrics fm = g.getFontMetrics();
        g.setColor(SystemColor.control);
        // Painted after the base class so it covers the blank heading: a raised box 2 pixels in,
        // as wide as the first column and 4 pixels taller than a line of text, with the heading
        // drawn 4 pixels in.
        g.fill3DRect(2, 2, width, fm.getHeight() + 4, true);
        g.setColor(SystemColor.controlText);
        g.drawString(heading, 4, 4 + fm.getAscent());
    }
}

/*
 * Asks which sheet the moved sheet should be placed before. It uses the list dialog from
 * ListBaseDlg with its own title and label, and a fixed preferred size of 150 by 200.
 */
package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.ListBaseDlg;

import java.awt.Dimension;
import java.awt.Frame;

public class MoveSheetDlg extends ListBaseDlg {
    protected static final String TITLE = "Move Sheet";
    protected static final String LABEL = "Before sheet:";
    protected static final int WIDTH = 150;
    protected static final int HEIGHT = 200;
    
    /** Creates new MoveSheetDlg */
    public MoveSheetDlg(Frame frame) {
        super(frame);
        setTitle(TITLE);
    }
    
 
    /**
     * Sets the label only after the base has built its controls; an exception from either step is
     * swallowed.
     */
    public void initControls() {
        try {
            super.initControls();
            setLabelText(LABEL);
        }
        catch (Exception e) {
            // ignored
        }
    }

    public Dimension getPreferredSize() {
        return new Dimension(WIDTH, HEIGHT);
    }

}

/*
 * Sets up the shared text-entry dialog base with a rename title and label, and limits the typed
 * name to 32 characters.
 */
package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.TextBaseDlg;

import java.awt.Frame;

public class RenameSheetDlg  extends TextBaseDlg {
    
    protected static final String TITLE = "Rename Sheet";
    protected static final String LABEL = "New name:";

    public RenameSheetDlg(Frame frame) {

        super(frame);
        setTitle(TITLE);
        setLabelText(LABEL);
        textField.setMaxLength(32);
    }
}

/*
 * Reuses the single-field text dialog from TextBaseDlg as a font size prompt, changing only its
 * title and field label.
 */
package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.TextBaseDlg;

import java.awt.Frame;

public class FontSizeDlg extends TextBaseDlg {
    protected static final String TITLE = "Font Size";
    protected static final String LABEL = "Size:";
    
    /** Creates new FontSizeDlg */
    public FontSizeDlg(Frame frame) {
        super(frame);
        setTitle(TITLE);
        setLabelText(LABEL);
    }
}

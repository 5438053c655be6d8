/*
 * Wraps one SaveFilePanel in an IoDlg with an 8-pixel margin, and turns the panel's file-type
 * choice into a numeric format code. The constructor hands the server, directory and user name to
 * the panel, which builds the listing. The cwd calls pass straight through to the panel.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CSession;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Insets;

/**
 * Form used to save a worksheet to a file
 */
public class SaveDlg extends IoDlg
{
    static final String     TITLE = "Save Workbook";

    // indices of the file types in the type choice
    public static final int TYPE_JSSERVER    = 0, TYPE_EXCEL97   = 1,
                            TYPE_EXCEL95     = 2, TYPE_HTML      = 3,
                            TYPE_TEXT        = 4, TYPE_12320     = 5,
                            TYPE_1231A       = 6, TYPE_WINGZ30   = 7,
                            TYPE_DIF         = 8, TYPE_SYLK      = 9;
    /**
     * Matches the ten rows of SaveFilePanel's type table, whose order the TYPE_ indices follow.
     */
    public static final int NUM_OF_FILE_TYPES = 10;

    SaveFilePanel savePanel;

    /**
     * Create a new Save dialog
     * @param parent the parent frame
     */
    public SaveDlg(Frame parent, CSession server, String cwd, String userName)
    {
        super(parent);

        setTitle(TITLE);

        // Relies on savePanel, which initControls creates, already existing here.
        refresh(server, cwd, userName);
    }

    protected void initControls() throws Exception
    {
        savePanel = new SaveFilePanel(this);
    }

    protected void addControls()
    {
        add(savePanel, BorderLayout.CENTER);
    }

    protected void addListeners()
    {
        savePanel.addKeyListener(this);
    }

    /**
     * Does nothing; only the three-argument form reaches the panel, which needs the user name for
     * its fallback directory.
     */
    public void refresh(CSession server, String cwd)  {}    

    public void refresh(CSession server, String cwd, String userName)
    {
        savePanel.refresh(server, cwd, userName);
    }

    public Insets getInsets()
    {
        Insets insets = super.getInsets();
        return new Insets(insets.top + 8, insets.left + 8, insets.bottom + 8, insets.right + 8);
    }

    public void setCwd(String cwd)
    {
        savePanel.setCwd(cwd);
    }

    public String getCwd()
    {
        return (savePanel.getCwd());
    }

    /**
     * Returns the current save type
     * @return save type
     */
    public int getSaveType()
    {
        // Maps the choice index to a format code: Excel 97 at index 1 gives 16, and an unmatched
        // index falls back to 12, the same code as JSheet.
        switch (savePanel.getTypeChoiceIdx())
        {
            case TYPE_12320:        return 2;
            case TYPE_1231A:        return 1;
            case TYPE_WINGZ30:      return 11;
            case TYPE_SYLK:         return 4;
            case TYPE_EXCEL95:      return 15;
            case TYPE_EXCEL97:      return 16;
            case TYPE_HTML:         return 6;
            case TYPE_DIF:          return 3;
            case TYPE_TEXT:         return 5;
            case TYPE_JSSERVER:     return 12;

            default:        return 12;
        }
    }

    protected IoPanel getCurrentPanel()
    {
        return (savePanel);
    }
}

/*
 * Lists server files for choosing a template, with Name, Type and Modified columns, and preselects
 * the JSheet Template filter. It only supplies data to FileListPanel: the filter table, the column
 * names and widths, the parent-directory row, and a row built from each FileInfo. Its grid layout
 * repeats SaveFilePanel's.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.util.GridBagConstraints2;

import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FileListPanel to open a template from the backend server.
 */
public class TemplateFilePanel extends FileListPanel
{
    protected static final String[]     COLUMNNAMES = {
					    "Name", "Type", "Modified"
					};
    /**
     * Pixel widths paired by position with COLUMNNAMES.
     */
    protected static final int[]        COLUMNWIDTHS = {
					    160, 80, 190
					};
    /**
     * Row for the parent directory, with an empty Modified cell.
     */
    protected static final String[]
				     DOTDOTENTRY =
				     {
					 "..", "Directory", ""
				     };
    /**
     * Each row holds the label shown in the type choice and the wildcard pattern used as the
     * listing filter. A row's position is its choice index, so index 6 is the JSheet Template row.
     */
    protected static final String[][]
				     FILETYPEINFO =
				     {
					 {
					     "All Files (*)", "*"
					 },
					 {
					     "JSheet (*.jss)", "*.jss"
					 },
					 {
					     "Excel (*.xl?)", "*.xl?"
					 },
					 {
					     "HTML (*.htm*)", "*.htm*"
					 },
					 {
					     "Text (*.txt)", "*.txt"
					 },
					 {
					     "Lotus 123 (*.wk?)", "*.wk?"
					 },
					 {
					     "JSheet Template (*.jst)", "*.jst"
					 },
					 {
					     "Wingz (*.wkz)", "*.wkz"
					 },
					 {
					     "DIF (*.dif)", "*.dif"
					 },
					 {
					     "Sylk (*.slk)", "*.slk"
					 },
					 {
					     "JSheet Backup (*.jsb)", "*.jsb"
					 }
				     };

    public TemplateFilePanel(TemplateDlg templateDlg)
    {
        super(templateDlg);
    }

    protected void initControls() throws Exception
    {
        // Set before super.initControls so the table is in place when the base builds its
        // controls.
        fileTypeInfo = FILETYPEINFO;
        super.initControls();
        typeLabel.setText("Files of type:");
        // preselect the JSheet Template entry
        typeChoice.select(6);
    }

    protected void addControls()
    {
        add(
            infoLabel,
            new GridBagConstraints2(
                0, 0, 1, 1, 0.0, 0.0,
                17, 0,
                new Insets(0, 0, 4, 4), 0, 0));

        add(
            dirName,
            new GridBagConstraints2(
                1, 0, 0, 1, 0.0, 0.0,
                17, 2,
                new Insets(0, 4, 4, 0), 0, 0));

        add(
            fileListBox,
            new GridBagConstraints2(
                0, 1, 0, 1, 1.0, 1.0,
                10, 1,
                new Insets(0, 0, 4, 0), 0, 0));

        add(
            nameLabel,
            new GridBagConstraints2(
                0, 2, 1, 1, 0.0, 0.0,
                17, 0,
                new Insets(4, 0, 4, 4), 0, 0));

        add(
            nameField,
            new GridBagConstraints2(
                1, 2, 1, 1, 1.0, 0.0,
                10, 2,
                new Insets(4, 4, 4, 12), 0, 0));

        add(
            typeLabel,
            new GridBagConstraints2(
                0, 3, 1, 1, 0.0, 0.0,
                17, 0,
                new Insets(4, 0, 0, 4), 0, 0));

        add(
            typeChoice,
            new GridBagConstraints2(
                1, 3, 1, 1, 1.0, 0.0,
                10, 2,
                new Insets(4, 4, 4, 12), 0, 0));

        add(
            ok,
            new GridBagConstraints2(
                2, 3, 1, 1, 0.0, 0.0,
                10, 2,
                new Insets(4, 4, 4, 0), 0, 0));

        add(
            cancel,
            new GridBagConstraints2(
                2, 4, 1, 1, 0.0, 0.0,
                10, 2,
                new Insets(4, 4, 0, 0), 0, 0));
    }

    public int[] getColumnWidths()
    {
        return (COLUMNWIDTHS);
    }

    public String[] getColumnNames()
    {
        return (COLUMNNAMES);
    }

    protected String[] getDotDotEntry()
    {
        return (DOTDOTENTRY);
    }

    protected String[] makeFileEntry(FileInfo fileInfo)
    {
        String	entry[];

        entry = new String[3];

        entry[0] = fileInfo.fileName;

        // Type code 1 is a file and 2 a directory; any other code shows Unknown.
        if (fileInfo.fileType == 1)
            entry[1] = "File";
        else if (fileInfo.fileType == 2)
            entry[1] = "Directory";
        else
            entry[1] = "Unknown";

        // dateStamp counts days. Subtracting 25569 and multiplying by 86,400,000 ms per day gives
        // the milliseconds Date expects, so 25570.5 becomes 1.5 days, or 129,600,000.
        long dateMS = (long)((fileInfo.dateStamp - 25569.0) *
                                     (24.0 * 60.0 * 60.0 * 1000.0));
        Date date = new Date(dateMS);
        // Formats month/day/two-digit year and 12-hour time with AM or PM and the zone name, in
        // the default time zone.
        entry[2] = new SimpleDateFormat("MM/dd/yy h:mm a, z").format(date);

        return (entry);
    }
}

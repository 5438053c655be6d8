package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.Util;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FileListPanel to save a file on the backend server.
 */
public class SaveFilePanel extends FileListPanel
{
    protected static final String[]     COLUMNNAMES = {
        "Name", "Type", "Modified"
    };
    protected static final int[]        COLUMNWIDTHS = {
        160, 80, 190
    };
    protected static final String[]
    DOTDOTENTRY =
    {
        "..", "Directory", ""
    };
    /**
     * Row order must match the SaveDlg.TYPE_ indices. Column 0 is the choice label, column 1 the
     * filter; the text from its last '.' is also appended as the extension, so "*.wk1" gives
     * ".wk1".
     */
    protected static final String[][]
    FILETYPEINFO =
    {
        {
            "JSheet (*.jss)", "*.jss"
        },
        {
            "Excel 97 (*.xls)", "*.xls"
        },
        {
            "Excel 95 (*.xls)", "*.xls"
        },
        {
            "HTML (*.htm)", "*.htm"
        },
        {
            "Text (*.txt)", "*.txt"
        },
        {
            "Lotus 123-2.0 (*.wk1)", "*.wk1"
        },
        {
            "Lotus 123-1a (*.wks)", "*.wks"
        },
        {
            "Wingz (*.wkz)", "*.wkz"
        },
        {
            "DIF (*.dif)", "*.dif"
        },
        {
            "Sylk (*.slk)", "*.slk"
        }
    };

    private boolean ignoreItemEvent = false;
    private String  userName;   //needed for root dir

    public SaveFilePanel(SaveDlg saveDlg)
    {
        super(saveDlg);
    }

    protected void initControls() throws Exception
    {
        // Assigned before super.initControls() so any use of fileTypeInfo there already sees this
        // table.
        fileTypeInfo = FILETYPEINFO;
        super.initControls();
        typeLabel.setText("Save as type:");
    }

    protected void addControls()
    {
        // Rows: info and directory, the list across all columns, name, type with OK, then Cancel
        // under OK.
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
        String entry[] = new String[3];
        entry[0] = fileInfo.fileName;

        if (fileInfo.fileType == 1)
        {
            entry[1] = "File";
        }
        else if (fileInfo.fileType == 2)
        {
            entry[1] = "Directory";
        }
        else
        {
            entry[1] = "Unknown";
        }

        // dateStamp counts days, at 86,400,000 ms per day, from an origin of 25569.0: 25569.0
        // gives 0 ms and 25570.5 gives 129,600,000 ms.
        long dateMS = (long)(
           (fileInfo.dateStamp - 25569.0) * (24.0 * 60.0 * 60.0 * 1000.0));
        Date date = new Date(dateMS);
        entry[2] = new SimpleDateFormat("MM/dd/yy h:mm a, z").format(date);

        return (entry);
    }


    /**
     * Centralized call to refresh the directory listing.
     */
    public void refresh(CSession server, String cwd, String userName)
    {
        String  tmp, saveFileName;

        // Does nothing until the controls exist.
        if (fileListBox == null || typeChoice == null)  return;

        // Update the server if there is one.
        if (server!=null)
        {
            // userName is replaced only together with the server, so refresh(null, null, null)
            // keeps both.
            this.server = server;
            this.userName = userName;
        }

        // Get the list of files of the specified type in the path/cwd.
        String filter = fileTypeInfo[typeChoice.getSelectedIndex()][1];

        // ... get the name of an actual single file.
        if (cwd != null)
        {
            // cwd here is a full file path: "/u/sheets/book.wk1" gives name "book.wk1" and
            // extension "wk1". A name without '.' yields the whole name as the extension and falls
            // to the default.
            saveFileName = cwd.substring(cwd.lastIndexOf("/") + 1);
            String ext=saveFileName.substring(saveFileName.lastIndexOf(".") + 1).toLowerCase();

            //pre-select save type based on given extension
            if (ext.equals("jss"))
                typeChoice.select(SaveDlg.TYPE_JSSERVER);
            else if (ext.equals("xls"))
            {
                // Excel 97 and 95 share "xls", so 95 is kept only if it is already selected.
                if (fileTypeInfo[typeChoice.getSelectedIndex()][0].indexOf("95") != -1)
                    typeChoice.select(SaveDlg.TYPE_EXCEL95);
                else
                    typeChoice.select(SaveDlg.TYPE_EXCEL97);
            }
            else if (ext.equals("htm"))
                typeChoice.select(SaveDlg.TYPE_HTML);
            else if (ext.equals("html"))
                typeChoice.select(SaveDlg.TYPE_HTML);
            else if (ext.equals("txt"))
                typeChoice.select(SaveDlg.TYPE_TEXT);
            else if (ext.equals("wk1"))
                typeChoice.select(SaveDlg.TYPE_12320);
            else if (ext.equals("wks"))
                typeChoice.select(SaveDlg.TYPE_1231A);
            else if (ext.equals("wkz"))
                typeChoice.select(SaveDlg.TYPE_WINGZ30);
            else if (ext.equals("dif"))
                typeChoice.select(SaveDlg.TYPE_DIF);
            else if (ext.equals("slk"))
                typeChoice.select(SaveDlg.TYPE_SYLK);
            else //default to jss
            {
                typeChoice.select(SaveDlg.TYPE_JSSERVER);
            }

            //re-filer based on new type
            filter = fileTypeInfo[typeChoice.getSelectedIndex()][1];

            //Set the current and unmodifiable directories and the filter.
            // Assume non-URL filenames always begin with "/".
            if (cwd.startsWith("http:") || !cwd.startsWith("/"))
            {
                // Non-absolute paths and URLs fall back to the user's directory, "/" plus
                // userName.
                setCwd("/" + userName);
            }
            else
            {
                // "/u/sheets/book.wk1" gives "/u/sheets"; a file directly under the root gives "".
                this.cwd = parseDirectory(cwd);
                setCwd(this.cwd);
            }
        }
        else // If a filename was not passed, try to get one from the dialog.
        {
            // Get a file name from the save panel.
            tmp = nameField.getText();

            // Strip any extension from tmp.
            int pos = tmp.lastIndexOf(".");
            // Only the last extension is stripped: "a.b.txt" with filter "*.jss" becomes
            // "a.b.jss".
            if (pos >= 0)  tmp = tmp.substring(0, pos);

            // Add the type extension.
            String ext = filter.substring(filter.lastIndexOf("."), filter.length());
            saveFileName =  tmp + ext;
        }

        // Update the file list box text field and select appropriate file.
        nameField.setText(saveFileName);

        // Refill the file list box.
        fileListBox.clear();
        // The parent entry is added only below the root, before the server's rows.
        if (!getCwd().equals("/"))
            fileListBox.addRow(getDotDotEntry(), 2);

        try
        {
            // On failure the list keeps at most the parent row, and the name field already holds
            // the new name.
            files = this.server.getFileList(3, filter, getCwd());
        }
        catch(CException e)
        {
            Util.errorMsg("Exception getting file list:\n" + e,
                               Util.getFrame(this));
            return;
        }

        for (int i = 0; i < files.length; i++)
        {
            // Avoid files that presume to be hidden by name.
            if (files[i].fileName.startsWith(".")) continue;

            fileListBox.addRow(makeFileEntry(files[i]), files[i].fileType);
        }
        fileListBox.sort(0);

        // Select the file name that was passed or corresponds to the one
        // that was passed. Do this by going through the file list looking
        // for a match to serve as the index for select. The matching index
        // is set to zero before the search so the current selection can be
        // reset to something known if no match is found.
        int i,
            itemCount = fileListBox.getItemCount(),
            rowIndex = 0;

        if (itemCount > 0)
        {
            rowIndex = 0;
            for (i = 0; i < itemCount; i++)
            {
                // This is an exact, case-sensitive name match; with no match, row 0 is selected.
                if (fileListBox.getItemAt(i).getText().compareTo(saveFileName)==0)
                {
                    rowIndex = i;
                    break;
                }
            }

            // Make the selection.
            ignoreItemEvent = true;
            fileListBox.select(rowIndex);
            ignoreItemEvent = false;

            //make sure newly selected row is visible
            fileListBox.scrollToView(rowIndex);
        }


        fileListBox.reMeasureAllItems();

        // After a refresh, OK saves the typed name rather than navigating the list.
        intent = nameField;
    }

    //Return the root portion of the full path.
    private String parseDirectory(String fullPath)
    {
        if (fullPath == null)  return "";

        int  pos = fullPath.lastIndexOf('/');
        if (pos == -1)  return "";
        return fullPath.substring(0, pos);
    }

    //Return the file name portion of the full path.
    private String parseFileName(String fullPath)
    {
        if (fullPath == null)  return "";

        // With no '/' the whole path is returned; a trailing '/' gives "".
        return fullPath.substring(fullPath.lastIndexOf('/') + 1);
    }


    /**
     * Handle an OK button press.
     */
    public void okPressed()
    {
        String name;

        // With the list as intent, a row with a nonzero image confirms like a double click. Any
        // other row is entered as a directory, ".." meaning the parent, and the list reloads with
        // server and user kept. Otherwise an empty last path segment keeps the dialog open.
        if (intent == fileListBox)
        {
            // Simulate a row or cell double click.
            if (fileListBox.getSelected().getImage() != 0)
                dlg.okPressed();
            else
            {
                name = fileListBox.getSelectedItem();
                if (name.equals(".."))
                    dlg.setCwd(fullPathToCwdParent());
                else
                    dlg.setCwd(fullPathToCwdChild(name));
                refresh(null, null, null);
            }
        }
        else
        {
            //strip off filename
            name = parseFileName(getSelection());

            //dismiss if has name
            if (!name.equals(""))  dlg.okPressed();
        }
    }

    /**
     * Listen for item state changes.
     */
    public void itemStateChanged(ItemEvent event)
    {
        // Ignore item list selection events triggered by program.
        if (ignoreItemEvent) return;

        Object source = event.getSource();

        // Picking a new type reloads with null arguments, which rewrites the typed name's
        // extension to the new type's.
        if (event.getStateChange() == ItemEvent.SELECTED && source == typeChoice)
        {
            refresh(null, null, null);
        }
        else
            super.itemStateChanged(event);
    }
}

/*
 * Supplies the File page of the open dialog: a directory listing with name, type, status and
 * modified columns, a file type filter preset to the JSheet entry and an Open shared checkbox. It
 * extends FileListPanel with column metadata, the parent-directory row and makeFileEntry, which
 * turns each FileInfo into a four-string row. To fill the Status column it walks up its parent
 * chain to the enclosing OpenDlg and matches files against that dialog's list of shared workbooks
 * in the current directory.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.util.GridBagConstraints2;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Insets;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OpenFilePanel extends FileListPanel
{
    protected static final String[] COLUMNNAMES={"Name", "Type", "Status", "Modified"};
	/**
	 * Widths line up by index with COLUMNNAMES and with the four cells built by makeFileEntry.
	 */
	protected  static final int COLUMNWIDTHS[] = {
        160, 80, 70, 120
    };
    /**
     * Row for the parent directory, with the same four columns as a file entry.
     */
    protected static final String DOTDOTENTRY[] = {
        "..", "Directory", "", ""
    };
    protected  static final String FILETYPEINFO[][] =
    {{"All Files (*)","*"}, {"JSheet (*.jss)","*.jss"}, {"Excel (*.xl?)","*.xl?"}, 
             {"HTML (*.htm*)","*.htm*"}, {"Text (*.txt)","*.txt"}, {"Lotus 123 (*.wk?)","*.wk?"}, 
             {"JSheet Template (*.jst)","*.jst"}, {"Wingz (*.wkz)","*.wkz"}, {"DIF (*.dif)","*.dif"}, 
             {"Sylk (*.slk)","*.slk"}, {"JSheet Backup (*.jsb)","*.jsb"}};
    Checkbox modeCbox;

    public OpenFilePanel(OpenDlg opendlg)
    {
        super(opendlg);
    }

    protected void initControls()
        throws Exception
    {
        // fileTypeInfo is assigned before super.initControls runs, so the inherited setup already
        // has this panel's filter list; typeLabel and typeChoice are only touched after the
        // superclass has set them up.
        fileTypeInfo = FILETYPEINFO;
        super.initControls();
        typeLabel.setText("Files of type:");
        modeCbox = new Checkbox("Open shared");
        typeChoice.select(1); // to select jss type of file
    }

    protected  void addControls()
    {
        add(infoLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 4, 4), 0, 0));
        add(dirName, new GridBagConstraints2(1, 0, 0, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 4, 4, 0), 0, 0));
        add(fileListBox, new GridBagConstraints2(0, 1, 0, 1, 1.0D, 1.0D, 10, 1, new Insets(0, 0, 4, 0), 0, 0));
        add(nameLabel, new GridBagConstraints2(0, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(4, 0, 4, 4), 0, 0));
        add(nameField, new GridBagConstraints2(1, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(4, 4, 4, 12), 0, 0));
        add(typeLabel, new GridBagConstraints2(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(4, 0, 0, 4), 0, 0));
        add(typeChoice, new GridBagConstraints2(1, 3, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(4, 4, 4, 12), 0, 0));
        add(modeCbox, new GridBagConstraints2(1, 4, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(4, 4, 0, 4), 0, 0));
        add(ok, new GridBagConstraints2(2, 3, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(4, 4, 4, 0), 0, 0));
        add(cancel, new GridBagConstraints2(2, 4, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(4, 4, 0, 0), 0, 0));
    }

    protected void addListeners()
    {
        super.addListeners();
        modeCbox.addFocusListener(this);
        // Key events go to the owning dialog dlg, while focus events come to this panel.
        modeCbox.addKeyListener(dlg);
    }

    public int[] getColumnWidths()
    {
        return COLUMNWIDTHS;
    }

    public String[] getColumnNames()
    {
        return COLUMNNAMES;
    }

    public int getMode()
    {
        // Returns 1 when Open shared is checked and 2 otherwise; OpenDlg.getMode returns this
        // while the File page is current.
        if(modeCbox.getState())
        {
            return 1;
	    } else
        {
            return 2;
        }
    }

    protected String[] getDotDotEntry()
    {
        return DOTDOTENTRY;
    }

    protected String[] makeFileEntry(FileInfo fileinfo)
    {

        String entry[] = new String[4];
        entry[0] = fileinfo.fileName;
        // fileType 1 shows as File and 2 as Directory; any other code shows as Unknown and is
        // never checked for sharing.
        if(fileinfo.fileType == 1)
        {
            entry[1] = "File";
        } else
        if(fileinfo.fileType == 2)
        {
            entry[1] = "Directory";
        } else
        {
            entry[1] = "Unknown";
        }
        entry[2] = "";
        if(fileinfo.fileType == 1)
        {
            String openBooks[][] = getOpenBookInfo();
            if(openBooks != null)
            {
                for(int i = 0; i < openBooks.length; i++)
                {
                    String openBook[] = openBooks[i];
                    // A file counts as shared when some open book row has the same name in column
                    // 0 and the current directory in column 1; the first match ends the search,
                    // and a null info array leaves the status blank.
                    if(openBook[0].equals(entry[0]) && openBook[1].equals(getCwd()))
                    {
                        entry[2] = "shared";
                        break;
                    }
                }

            }
        }
        // Serial day number (days since 1899-12-30) to epoch milliseconds
        long millis =(long)( ( fileinfo.dateStamp - 25569D )* 8.6400000000000004E+007);
		java.util.Date date = new java.util.Date(millis);
		// The formatter uses the JVM's default time zone, and z appends that zone's name.
		entry[3] = new java.text.SimpleDateFormat("MM/dd/yy h:mm a, z").format(date);

        return entry;
    }

    private String[][] getOpenBookInfo()
    {
        // Returns the info of the nearest enclosing OpenDlg, or null when the panel is not inside
        // one, which makeFileEntry treats as no shared books.
        for(Component component = getParent(); component != null; component = component.getParent())
        {
            if(component instanceof OpenDlg)
            {
                return ((OpenDlg)component).getOpenBookInfo();
            }
        }

        return null;
    }
}

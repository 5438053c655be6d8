/*
 * Lists the workbooks currently open on the server so the user can pick one to share, or type a
 * name instead. refresh fetches the open-book list from the session and splits each path into a
 * name and location row for the listing. It then preselects the first row and sorts by name.
 * Selecting a row copies it into the name field through itemStateChanged. okPressed and
 * getSelection then use either the listing or the typed name, depending on which control the
 * inherited intent field refers to.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.Util;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

///////////////////////////////////////////////////////////////////////////////
public class OpenSharePanel extends ListingPanel implements ItemListener
{
	// Constants
	// Column identifiers
	public static final String COLUMNNAMES[] = { "Name", "Location" };
	public static final int COLUMNWIDTHS[] = { 160, 250 };

	// Fields for common data
	String openBookInfo[][];

///////////////////////////////////////////////////////////////////////////////
	public OpenSharePanel(OpenDlg dlg)
	{
		super(dlg);
	}

///////////////////////////////////////////////////////////////////////////////
	protected void initControls() throws Exception
	{
		super.initControls();

		infoLabel.setText("These files are currently open and available for sharing.");
	}

///////////////////////////////////////////////////////////////////////////////
// Adds controls to the panel using the GridBagLayout.
	protected void addControls()
	{
		// A grid width of 0 is the value of GridBagConstraints.REMAINDER, so the label and the
		// listing span the rest of their rows.
		this.add(infoLabel, new GridBagConstraints2(
			0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
		this.add(fileListBox, new GridBagConstraints2(
			0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(0, 0, 4, 0), 0, 0));

		this.add(nameLabel, new GridBagConstraints2(
			0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
			GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
		this.add(nameField, new GridBagConstraints2(
			1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
			GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 12), 0, 0));

		this.add(ok, new GridBagConstraints2(
			2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 0), 0, 0));
		this.add(cancel, new GridBagConstraints2(
			2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
	}

///////////////////////////////////////////////////////////////////////////////
// Add listeners for child controls.
	protected void addListeners()
	{
		fileListBox.addItemListener(this);
		super.addListeners();
	}

///////////////////////////////////////////////////////////////////////////////
// Accessors
	public int[] getColumnWidths()
	{
		return COLUMNWIDTHS;
	}

///////////////////////////////////////////////////////////////////////////////
	public String[] getColumnNames()
	{
		return COLUMNNAMES;
	}

///////////////////////////////////////////////////////////////////////////////
	public String getSelection()
	{
		// Uses the listing only when intent is the listing. The first cell of the selected row is
		// the name column.
		if(intent == fileListBox)
			return fileListBox.getSelectedRowItems()[0];
		else
			return nameField.getText();
	}

///////////////////////////////////////////////////////////////////////////////
// Refresh the controls, updating them with data from their Remote equivalents.
	public void refresh(CSession server)
	{
		super.refresh(server);
		// If the listing has not been built yet, there is nothing to fill.
		if(fileListBox == null)
			return;

		fileListBox.clear();
		FileInfo[] fileInfo = null;
		try
		{
			fileInfo = server.getOpenBookList();
		}
		catch(CException e)
		{
			// On failure the error is shown and the listing stays empty, and openBookInfo keeps
			// its earlier rows.
			Util.errorMsg("Exception getting open book list:\n" + e,
				Util.getFrame(this));
			return;
		}

		// Parse the raw list returned
		openBookInfo = parseOpenBookList(fileInfo);

		// Add the items to the listbox
		for(int i=0; i<fileInfo.length; i++)
			fileListBox.addRow(openBookInfo[i], 1);
		// The first row is selected before the rows are sorted by column 0, the name.
		if(fileListBox.countItems() > 0)
			fileListBox.select(0);
		fileListBox.sort(0);
	}

///////////////////////////////////////////////////////////////////////////////
// Create parsed open booklist string array from a raw openBookList array
	private String[][] parseOpenBookList(FileInfo[] fileInfoList)
	{
		// Splits each path at its last slash. /home/u/a.wk gives name a.wk and location /home/u.
		// /a.wk gives location / because a root keeps one character. a.wk with no slash gives an
		// empty location.
		String[][] parsedOpenBookList = new String[fileInfoList.length][2];

		for(int i=0; i<fileInfoList.length; i++)
		{
			String rawName = fileInfoList[i].fileName;
			int index = rawName.lastIndexOf("/");
			try
			{
				// Get the filename
				parsedOpenBookList[i][0] = rawName.substring(index + 1);

				// Get the directory name
				if(index == -1)
					parsedOpenBookList[i][1] = "";
				else
					parsedOpenBookList[i][1] = rawName.substring(0,
						index + ((index == 0) ? 1 : 0));	// include at least 1 char for root dir.
			}
			catch(StringIndexOutOfBoundsException e)
			{
				return null;
			}
		}

		return parsedOpenBookList;
	}

///////////////////////////////////////////////////////////////////////////////
	public void okPressed()
	{
		if(intent == fileListBox)
		{
			// A choice from the list is passed on directly. A typed name is passed on only when it
			// is not empty, so OK does nothing while the field is blank.
			dlg.okPressed();
		}
		else
		{
			if(!getSelection().equals(""))
				dlg.okPressed();
		}
	}

///////////////////////////////////////////////////////////////////////////////
// ItemListener interface
	public void itemStateChanged(ItemEvent e)
	{
		// Only selections, not deselections, update the name field, so the field mirrors the row
		// chosen most recently.
		if((e.getSource() == fileListBox) &&
			(e.getStateChange() == ItemEvent.SELECTED))
			nameField.setText(fileListBox.getSelectedItem());
	}

///////////////////////////////////////////////////////////////////////////////
}
///////////////////////////////////////////////////////////////////////////////

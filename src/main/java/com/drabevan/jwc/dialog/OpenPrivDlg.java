/*
 * Asks the user what public access a newly imported file should get and turns that choice into
 * read, write and save flags. The constructor builds the controls and then calls refresh. refresh
 * reads the user's workbook preferences defread, defwrite and defsave from the session and
 * preselects the matching menu entry. getAccess is read afterwards. Its result depends on the menu
 * selection and, for the preference entry, on the flags kept from the last refresh.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.MultiLineLabel;
import com.drabevan.util.Util;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;

///////////////////////////////////////////////////////////////////////////////
public class OpenPrivDlg extends BaseDlg
{
	// Constants
	protected static final String TITLE = "File Import";
	protected static final String EXPLANATION =
		"JSServer will import this file and assign ownership of the new file to you. " +
		"What initial access privileges should public be granted for the new file?";
	protected static final String ACCESSLABEL = "Public access:";
	/**
	 * Entries are in the same order as the ACCESS_ constants below, because those constants serve
	 * as indexes into this menu.
	 */
	protected static final String[] ACCESSITEMS = {
		"None", "Read Only", "Read, Write", "Read, Write, Save",
		"Other (Preference)"
	};
	protected static final String OK = "OK";

	// Constants for choice selection index
	public static final int ACCESS_NONE = 0;
	public static final int ACCESS_READONLY = 1;
	public static final int ACCESS_READWRITE = 2;
	public static final int ACCESS_READWRITESAVE = 3;
	public static final int ACCESS_OTHERDEFAULT = 4;

	// Constants for access arrays
	public static final byte READ = 0;
	public static final byte WRITE = 1;
	public static final byte SAVE = 2;

	// Controls
	private MultiLineLabel explanation;
	private Label accessLabel;
	private Choice accessChoice;

	// Fields
	private CSession server;
	/**
	 * Preference flags indexed by READ, WRITE and SAVE. These start values stay for any preference
	 * the server does not return, so with no preferences at all the menu opens on Read, Write.
	 */
	private boolean defaultAccess[] = { true, true, false };

///////////////////////////////////////////////////////////////////////////////
	public OpenPrivDlg(Frame frame, CSession server)
	{
		super(frame);
		setTitle(TITLE);
		try
		{
			initControls();
		}
		catch(Exception e)
		{
			// The error is reported, but construction still goes on to refresh.
			Util.errorMsg("Error initializing dialog:\n" + e, frame);
		}
		refresh(server);
	}

///////////////////////////////////////////////////////////////////////////////
	protected void initControls() throws Exception
	{
		this.setLayout(new GridBagLayout());

		explanation = new MultiLineLabel(EXPLANATION);
		accessLabel = new Label(ACCESSLABEL);
		accessChoice = new Choice();
		for(int i=0; i<ACCESSITEMS.length; i++)
			accessChoice.addItem(ACCESSITEMS[i]);
		ok.setLabel(OK);

		// Add controls to the layout
		this.add(explanation, new GridBagConstraints2(
			0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));

		this.add(accessLabel, new GridBagConstraints2(
			0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
			GridBagConstraints.NONE, new Insets(0, 4, 4, 4), 0, 0));
		this.add(accessChoice, new GridBagConstraints2(
			1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));

		this.add(ok, new GridBagConstraints2(
			1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
	}

///////////////////////////////////////////////////////////////////////////////
	public void refresh(CSession server)
	{
		// Each of the four fixed menu entries is chosen only for the exact flag mix it names. Any
		// other mix, such as read off with write and save on, selects Other (Preference).
		this.server = server;

		// Get user defread, defwrite, defsave properties
		try
		{
			// A CException stops the reading part way. Flags already read stay updated and the
			// rest keep their earlier values.
			CValue value;
			// A missing property (null) leaves its flag unchanged. Any positive number counts as
			// granted, so 0 or a negative value means denied.
			value = server.getUserProperty("workbook", "defread");
			if(value != null)
				defaultAccess[READ] = value.numVal() > 0.0;
			value = server.getUserProperty("workbook", "defwrite");
			if(value != null)
				defaultAccess[WRITE] = value.numVal() > 0.0;
			value = server.getUserProperty("workbook", "defsave");
			if(value != null)
				defaultAccess[SAVE] = value.numVal() > 0.0;
		}
		catch(CException e) { }

		// Set the access Choice default
		if(defaultAccess[READ] && defaultAccess[WRITE] && defaultAccess[SAVE])
			setAccessChoice(ACCESS_READWRITESAVE);
		else if(defaultAccess[READ] && defaultAccess[WRITE] && !defaultAccess[SAVE])
			setAccessChoice(ACCESS_READWRITE);
		else if(defaultAccess[READ] && !defaultAccess[WRITE] && !defaultAccess[SAVE])
			setAccessChoice(ACCESS_READONLY);
		else if(!defaultAccess[READ] && !defaultAccess[WRITE] && !defaultAccess[SAVE])
			setAccessChoice(ACCESS_NONE);
		else
			setAccessChoice(ACCESS_OTHERDEFAULT);
	}

///////////////////////////////////////////////////////////////////////////////
	public void show()
	{
		pack(); pack();
		super.show();
	}

///////////////////////////////////////////////////////////////////////////////
// Accessors
	public boolean[] getAccess()
	{
		// Starts from full access and clears flags for the selected entry: Read Only gives {true,
		// false, false} and None gives all false.
		boolean access[] = { true, true, true };
		switch(accessChoice.getSelectedIndex())
		{
			case OpenPrivDlg.ACCESS_READWRITESAVE:
				break;

			case OpenPrivDlg.ACCESS_READWRITE:
				access[SAVE] = false;
				break;

			case OpenPrivDlg.ACCESS_READONLY:
				access[WRITE] = false;
				access[SAVE] = false;
				break;

			case OpenPrivDlg.ACCESS_NONE:
				access[READ] = false;
				access[WRITE] = false;
				access[SAVE] = false;
				break;

			// Other (Preference), and any unlisted index such as -1 when nothing is selected,
			// return the dialog's own preference array from the last refresh instead of a new
			// array.
			case OpenPrivDlg.ACCESS_OTHERDEFAULT:
			default:
				access = defaultAccess;
				break;
		}

		return access;
	}

	///////////////////////////////////////////////////////////////////////////
	public void setAccessChoice(int accessChoiceIndex)
	{
		try
		{
			// An index outside the menu's range makes Choice.select throw
			// IllegalArgumentException. That exception is ignored, so the current selection stays.
			accessChoice.select(accessChoiceIndex);
		}
		catch(IllegalArgumentException e) { }
	}

///////////////////////////////////////////////////////////////////////////////
}
///////////////////////////////////////////////////////////////////////////////

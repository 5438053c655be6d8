/*
 * Adds an Open shared checkbox to the inherited URL entry panel, so the user can open a network
 * file either shared or not. initControls creates the checkbox after the inherited controls, and
 * addControls places it under the location field. getMode turns the checkbox state into the
 * numeric mode that the dialog reads.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.util.GridBagConstraints2;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.Insets;

///////////////////////////////////////////////////////////////////////////////
public class OpenURLPanel extends UrlPanel
{
	// Controls
	Checkbox modeCbox;

///////////////////////////////////////////////////////////////////////////////
	public OpenURLPanel(OpenDlg dlg)
	{
		super(dlg);
	}

///////////////////////////////////////////////////////////////////////////////
	protected void initControls() throws Exception
	{
		super.initControls();
		modeCbox = new Checkbox("Open shared");
		
		infoLabel.setText("Open a network file by specifying a full URL.");
	}

///////////////////////////////////////////////////////////////////////////////
	protected void addControls()
	{
		this.add(infoLabel, new GridBagConstraints2(
			0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));

		this.add(locationLabel, new GridBagConstraints2(
			0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, 
			GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
		// The location field and the checkbox each take half of the extra height, anchored toward
		// each other, so they stay together in the middle as the panel grows.
		this.add(locationField, new GridBagConstraints2(
			1, 1, 1, 1, 1.0, 0.5, GridBagConstraints.SOUTH,
			GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 12), 0, 0));

		this.add(modeCbox, new GridBagConstraints2(
			1, 2, 1, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));
		this.add(ok, new GridBagConstraints2(
			2, 2, 1, 1, 0.0, 1.0, GridBagConstraints.SOUTH,
			GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 0), 0, 0));
		this.add(cancel, new GridBagConstraints2(
			2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
	}

///////////////////////////////////////////////////////////////////////////////
	protected void addListeners()
	{
		super.addListeners();
		// The dialog is also registered for the checkbox's key events.
		modeCbox.addKeyListener(dlg);
	}

///////////////////////////////////////////////////////////////////////////////
// Returns 1 for shared mode, 2 otherwise
	public int getMode()
	{
		int mode;
		if(modeCbox.getState())
			mode = 1;
		else
			mode = 2;
		return mode;
	}

///////////////////////////////////////////////////////////////////////////////
}
///////////////////////////////////////////////////////////////////////////////

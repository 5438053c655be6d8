/*
 * The constructor builds the controls once and refresh loads them for a session and user, so one
 * dialog can be reused by calling refresh before each showing. okPressed refuses an empty name,
 * the template button opens a TemplateDlg kept for reuse, and the accessors read the result once
 * the modal show returns.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.Util;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;

///////////////////////////////////////////////////////////////////////////////
/**
 * Names a new workbook, optionally picks the template it starts from (through TemplateDlg),
 * and sets the public access and the open mode (shared or exclusive).
 */
public class NewBookDlg extends BaseDlg
{
	// Constants
	protected static final String TITLE = "New Workbook";
	protected static final String TEMPLATEBUTTON = "Browse...";

	// Controls
	private Label ownerLabel = new Label();
	private TextField2 nameField = new TextField2(30);
	private TextField2 templateField = new TextField2(30);
	private Button templateButton = new Button(TEMPLATEBUTTON);
	private Checkbox read = new Checkbox("Read");
	private Checkbox write = new Checkbox("Write");
	private Checkbox save = new Checkbox("Save");
	private Checkbox shared = new Checkbox("Open shared");
	private TemplateDlg templateDlg;

	// Fields
	private CSession server;
	private String userName;
	/**
	 * Owner of the template dialog and of error messages: the applet's frame when the dialog
	 * itself is owned by a frame of its own.
	 */
	private Frame frame;

///////////////////////////////////////////////////////////////////////////////
	public NewBookDlg(Frame frame, CSession server, String userName)
	{
		// With no separate applet frame the owner also owns the template dialog and the error
		// messages.
		this(frame, server, userName, frame);
	}

	public NewBookDlg(Frame owner, CSession server, String userName, Frame appletFrame)
	{
		super(owner);
		this.frame = appletFrame;
		setTitle(TITLE);
		// Controls are laid out before refresh, which sets their text and packs the dialog.
		initControls();
		refresh(server, userName);
	}

///////////////////////////////////////////////////////////////////////////////
	protected void initControls()
	{
		setLayout(new GridBagLayout());
		// BaseDlg's key handling on the text fields: Enter in either presses OK and Escape
		// cancels.
		nameField.addKeyListener(this);
		templateField.addKeyListener(this);
		// The template button reports to this dialog, whose actionPerformed sends it to
		// templateDlg.
		templateButton.addActionListener(this);

		// Reading the arguments in GridBagConstraints' order, a width of 0 is REMAINDER, so a
		// control with it ends its row.
		add(ownerLabel, new GridBagConstraints2(0, 0, 0, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 4, 0), 0, 0));
		add(new Label("Name:"), new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
		add(nameField, new GridBagConstraints2(1, 1, 0, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 0), 0, 0));
		add(new Label("Template:"), new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
		// The template field stops one cell short of the end so the Browse button takes the rest
		// of the row.
		add(templateField, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 4), 0, 0));
		add(templateButton, new GridBagConstraints2(2, 2, 0, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));

		Panel access = new Panel();
		access.add(read);
		access.add(write);
		access.add(save);
		add(new Label("Public access:"), new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
		add(access, new GridBagConstraints2(1, 3, 0, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));
		add(shared, new GridBagConstraints2(1, 4, 0, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 0, 4, 0), 0, 0));

		Panel buttons = new Panel();
		buttons.add(ok);
		buttons.add(cancel);
		add(buttons, new GridBagConstraints2(0, 5, 0, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
	}

///////////////////////////////////////////////////////////////////////////////
	/**
	 * Clears the name and the template and reloads the access defaults, as OpenPrivDlg does,
	 * from the user properties workbook/defread, defwrite and defsave.
	 */
	public void refresh(CSession server, String userName)
	{
		this.server = server;
		this.userName = userName;
		ownerLabel.setText("The new workbook will be owned by " + userName + ".");
		nameField.setText("");
		templateField.setText("");
		// Read and write default to on and save to off when the user has no numeric setting.
		read.setState(defaultAccess("defread", true));
		write.setState(defaultAccess("defwrite", true));
		save.setState(defaultAccess("defsave", false));
		// Packs again because the owner text depends on the user name.
		pack();
	}

	private boolean defaultAccess(String name, boolean def)
	{
		try
		{
			CValue value = server.getUserProperty("workbook", name);
			// A numeric value above 0 turns the box on, 0 or below off: defsave of 1 checks Save.
			// A missing or non-numeric value, or a server error, keeps def.
			if (value != null && value.is_numVal())
				return value.numVal() > 0.0;
		}
		catch (CException e) { }
		return def;
	}

///////////////////////////////////////////////////////////////////////////////
	public void show()
	{
		// Focus is asked for before super.show(), since a modal show does not return until the
		// dialog is hidden.
		nameField.requestFocus();
		super.show();
	}

	/**
	 * A name is required.
	 */
	public void okPressed()
	{
		// The name is trimmed, so one of blanks only counts as empty, and the dialog stays open
		// with status false.
		if (getBookName().equals(""))
		{
			Util.errorMsg("Enter a name for the new workbook.", frame);
			nameField.requestFocus();
			return;
		}
		super.okPressed();
	}

	public void actionPerformed(ActionEvent e)
	{
		// The template button is handled here because BaseDlg's actionPerformed only acts on OK
		// and Cancel.
		if (e.getSource() == templateButton)
			templateDlg();
		else
			super.actionPerformed(e);
	}

	/**
	 * Browses the server for a template, starting in the user's folder.
	 */
	protected void templateDlg()
	{
		// Made on first use and refreshed afterwards, so it browses with the current session and
		// user.
		if (templateDlg == null)
			templateDlg = new TemplateDlg(frame, server, userName);
		else
			templateDlg.refresh(server, userName);
		templateDlg.show();
		// A cancelled browse leaves the template field as it was.
		if (templateDlg.getStatus())
			templateField.setText(templateDlg.getSelection());
	}

///////////////////////////////////////////////////////////////////////////////
// Accessors
	public String getBookName()
	{
		return nameField.getText().trim();
	}

	/**
	 * Returns the template's path; "" for a blank workbook.
	 */
	public String getTemplate()
	{
		return templateField.getText().trim();
	}

	/**
	 * Returns the public access, indexed by OpenPrivDlg.READ, WRITE and SAVE.
	 */
	public boolean[] getAccess()
	{
		boolean access[] = { read.getState(), write.getState(), save.getState() };
		return access;
	}

	public boolean getShared()
	{
		// true opens the workbook shared, false exclusive.
		return shared.getState();
	}
}
///////////////////////////////////////////////////////////////////////////////

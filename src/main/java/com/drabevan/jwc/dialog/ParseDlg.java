package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.ParseInfo;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.MultiLineLabel;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

///////////////////////////////////////////////////////////////////////////////
public class ParseDlg extends BaseDlg implements ItemListener
{
	// Constants for selection indices
	public static final int TAB_DELIMITED = 0;
	public static final int COMMA_DELIMITED = 1;
	public static final int WHITESPACE_DELIMITED = 2;
	public static final int OTHER_DELIMITED = 3;
	public static final int FIXED_WIDTH = 4;
	public static final int HTML_DOCUMENT = 5;
	public static final int SUPPORTED_FORMAT = 6;

	// Constants for strings
	private static final String TITLE = "Specify File Format";
	private static final String DESCR_LABEL = "Description";
	private static final String DELIMS_LABEL = "Delimiter(s):";
	private static final String FIXED_LABEL = "Field Positions:";
	private static final String LINES_LABEL = "Import Lines";
	private static final String BEGIN_LABEL = "Begin:";
	private static final String END_LABEL = "End:";
	private static final String BEGIN_DEFAULT = "1";
	private static final String END_DEFAULT = "<EOF>";
	/**
	 * Start text for the other-delimiter field, put back each time that format is chosen.
	 */
	private static final String OTHER_DEFAULT = "";
	/**
	 * Start text for the positions field, put back each time Fixed Width is chosen.
	 */
	private static final String FIXED_DEFAULT = "10,20,30,40";

	private static final String OK_LABEL = "OK";
	private static final String CANCEL_LABEL = "Cancel";

	// Strings corresponding to parse types
	private static final String formats[] =
	{
		"Tab Delimited",
		"Comma Separated",
		"Whitespace Delimited",
		"Delimited - Other",
		"Fixed Width",
		"HTML Document",
		"Supported Binary Format"
	};

	private static final String descriptions[] =
	{
		"Text file containing variable-length data, delimited by tab characters.",
		"Text file containing variable-length data, delimited by commas.",
		"Text file containing variable-length data, delimited by whitespace.",
		"Text file containing variable-length data, delimited by these character(s):",
		"Text file containing fixed-length data, with fields beginning at these positions:",
		"HTML document; parse and remove markup tags.",
		"Supported binary file format; do not parse as a text file."
	};

	// Controls
	Choice formatChoice = new Choice();
	LabelBeveledPanel bevelPanel = new LabelBeveledPanel();
	MultiLineLabel descrLabel = new MultiLineLabel();
	Label itemsLabel = new Label();
	/**
	 * The delimiter and positions fields share one grid cell. show and itemStateChanged hide both
	 * and then reveal at most one.
	 */
	TextField2 delimsField = new TextField2(4);
	TextField2 fixedField = new TextField2();
	LabelBeveledPanel linesPanel = new LabelBeveledPanel();
	Label beginLabel = new Label();
	Label endLabel = new Label();
	TextField2 beginField = new TextField2();
	TextField2 endField = new TextField2();

///////////////////////////////////////////////////////////////////////////////
	public ParseDlg(Frame frame)
	{
		super(frame);

		// Set the title
		this.setTitle(TITLE);
		this.setLayout(new GridBagLayout());

		// Init and add controls
		try
		{
			// Any exception while building is ignored, leaving the dialog with whatever controls
			// were already added.
			initControls();
			addListeners();
			pack();
			pack();
		}
		catch(Exception e)
		{
		}
	}

///////////////////////////////////////////////////////////////////////////////
	void initControls() throws Exception
	{
		for(int i=0; i < formats.length; i++)
			formatChoice.addItem(formats[i]);

		bevelPanel.setLayout(new GridBagLayout());
		bevelPanel.setTextLabel(DESCR_LABEL);
		descrLabel.setText(descriptions[0]);
		descrLabel.setWidth(240);
		itemsLabel.setText("Field Position(s):");

		linesPanel.setLayout(new GridBagLayout());
		linesPanel.setTextLabel(LINES_LABEL);
		beginLabel.setText(BEGIN_LABEL);
		beginField.setText(BEGIN_DEFAULT);
		beginField.setColumns(5);
		endLabel.setText(END_LABEL);
		endField.setText(END_DEFAULT);
		endField.setColumns(5);

		/////////////////////////////////////////////////
		ok.setLabel(OK_LABEL);
		cancel.setLabel(CANCEL_LABEL);

		// Add controls to the dialog
		this.add(formatChoice, new GridBagConstraints2(
			0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.HORIZONTAL, new Insets(8, 8, 4, 4), 0, 0));

		this.add(bevelPanel, new GridBagConstraints2(
			0, 1, 0, 1, 1.0, 0.5, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(4, 8, 4, 8), 0, 0));
		// A grid width of 0 is the value of GridBagConstraints.REMAINDER, so the description spans
		// the panel's full width.
		bevelPanel.add(descrLabel, new GridBagConstraints2(
			0, 0, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
			GridBagConstraints.BOTH, new Insets(0, 8, 4, 8), 0, 0));
		bevelPanel.add(itemsLabel, new GridBagConstraints2(
			0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(4, 8, 8, 4), 0, 0));
		bevelPanel.add(delimsField, new GridBagConstraints2(
			1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(4, 4, 8, 8), 0, 0));
		bevelPanel.add(fixedField, new GridBagConstraints2(
			1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(4, 4, 8, 8), 0, 0));

		this.add(linesPanel, new GridBagConstraints2(
			0, 2, 0, 1, 1.0, 0.5, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(4, 8, 0, 8), 0, 0));
		linesPanel.add(beginLabel, new GridBagConstraints2(
			0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 8, 8, 2), 0, 0));
		linesPanel.add(beginField, new GridBagConstraints2(
			1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 2, 8, 8), 0, 0));
		linesPanel.add(endLabel, new GridBagConstraints2(
			2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 8, 8, 2), 0, 0));
		linesPanel.add(endField, new GridBagConstraints2(
			3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(0, 2, 8, 8), 0, 0));

		this.add(ok, new GridBagConstraints2(
			0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.NONE, new Insets(12, 4, 0, 4), 0, 0));
		this.add(cancel, new GridBagConstraints2(
			1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
			GridBagConstraints.HORIZONTAL, new Insets(12, 4, 0, 8), 0, 0));
	}

///////////////////////////////////////////////////////////////////////////////
	protected void addListeners()
	{
		formatChoice.addItemListener(this);
	}

///////////////////////////////////////////////////////////////////////////////
	public void show()
	{
		// Resets every control so earlier choices never carry over between openings. Both optional
		// fields are hidden because tab delimited needs neither.
		formatChoice.select(TAB_DELIMITED);
		descrLabel.setText(descriptions[TAB_DELIMITED]);
		itemsLabel.setText("");
		delimsField.setVisible(false);
		fixedField.setVisible(false);
		beginField.setText(BEGIN_DEFAULT);
		endField.setText(END_DEFAULT);
		linesPanel.setEnabled(true);
		beginLabel.setEnabled(true);
		beginField.setEnabled(true);
		endLabel.setEnabled(true);
		endField.setEnabled(true);

		super.show();
	}

///////////////////////////////////////////////////////////////////////////////
	public boolean getParseInfo(ParseInfo parseInfo)
	{
		try
		{
			// Fields are filled one at a time, so if a later number fails, the earlier fields of
			// parseInfo have already changed.
			parseInfo.parseType = formatChoice.getSelectedIndex() + 1;
			// Integer.decode also accepts hex and leading-zero octal, so 0x10 gives 16 and 010
			// gives 8.
			parseInfo.startLine = Integer.decode(beginField.getText()).intValue();
			// <EOF> in any letter case becomes 0 for the end line.
			parseInfo.endLine = (endField.getText().equalsIgnoreCase("<EOF>")) ? 0 :
				Integer.decode(endField.getText()).intValue();
			// The delimiter text and the fixed positions are both read, whatever format is
			// selected.
			parseInfo.userFields = delimsField.getText();
			parseInfo.fixedWidths = getFixedWidths();
			return true;
		}
		catch(NumberFormatException e) { return false; }
	}

///////////////////////////////////////////////////////////////////////////////
	private int[] getFixedWidths()
	{
		// Parse and convert the fixed fields
		String commaFields = fixedField.getText();
		// Commas and spaces both separate tokens: "10, 20,30" gives {10, 20, 30}, and empty text
		// gives an empty array.
		StringTokenizer st = new StringTokenizer(commaFields, ", ");
		int[] fixedWidths = new int[st.countTokens()];
		for(int i=0; st.hasMoreTokens(); i++)
			try
			{
				// A token that is not a number throws NumberFormatException. It is not caught
				// here, so getParseInfo returns false.
				fixedWidths[i] = Integer.decode(st.nextToken()).intValue();
			}
			catch(NoSuchElementException e) { }
		return fixedWidths;
	}

///////////////////////////////////////////////////////////////////////////////
	public void itemStateChanged(ItemEvent evt)
	{
		// Bail if this isn't a selection change on formatChoice
		if(evt.getSource() != formatChoice)
			return;

		// Set description label
		int index = formatChoice.getSelectedIndex();
		// Both optional fields are hidden first, so a format change leaves visible at most the one
		// field the new format needs.
		descrLabel.setText(descriptions[index]);
		itemsLabel.setText("");
		delimsField.setVisible(false);
		fixedField.setVisible(false);

		if(index == OTHER_DELIMITED)		// Delimiter fields
		{
			itemsLabel.setText(DELIMS_LABEL);
			// Choosing this format again clears any delimiters typed earlier.
			delimsField.setText(OTHER_DEFAULT);
			delimsField.setVisible(true);
		}
		else if(index == FIXED_WIDTH)		// Fixed width fields
		{
			itemsLabel.setText(FIXED_LABEL);
			fixedField.setText(FIXED_DEFAULT);
			fixedField.setVisible(true);
		}

		// A binary format has no lines to pick, so the line range is disabled for that format
		// only.
		boolean enabled = index != SUPPORTED_FORMAT;
		linesPanel.setEnabled(enabled);
		beginLabel.setEnabled(enabled);
		beginField.setEnabled(enabled);
		endLabel.setEnabled(enabled);
		endField.setEnabled(enabled);
		// The label text and field visibility have changed, so the layout is marked out of date
		// and then recomputed.
		itemsLabel.invalidate();
		delimsField.invalidate();
		fixedField.invalidate();
		this.validate();
	}

///////////////////////////////////////////////////////////////////////////////
}
///////////////////////////////////////////////////////////////////////////////

/*
 * Shows an alert image beside a multi-line message above Yes, No and Cancel buttons, and records
 * which button was pressed. The constructor runs initControls, addControls and addListeners in
 * that order, because the later two use the components the first one creates. actionPerformed maps
 * each button to yesPressed, noPressed or cancelPressed. Each of these stores a DECISION_ code and
 * then closes through the base class, and callers read the code with getDecision.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.ImagePanel;
import com.drabevan.util.MultiLineLabel;
import com.drabevan.util.Util;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

/**
*    Confirmation dialog with Yes, No and Cancel button
*
*/
public class YesNoCancelDlg extends BaseDlg {

	public static final int WIDTH = 280;
	public static final int HEIGHT = 200;
	/**
	 * These are the codes getDecision returns. A byte field starts at 0, so decision equals
	 * DECISION_YES until a button handler sets it.
	 */
	public static final byte DECISION_YES = 0;
	public static final byte DECISION_NO = 1;
	public static final byte DECISION_CANCEL = 2;
	protected ImagePanel imagePanel;
	protected MultiLineLabel label;
	protected Button no;
	protected String msg;
	protected boolean yesDefault;
	protected byte decision;
	// GIF image of the alert icon
	private byte ALERT_IMG[] = {
		71, 73, 70, 56, 57, 97, 38, 0, 36, 0,
		-77, 0, 0, 0, 0, 0, -124, -124, 0, -124,
		-124, -124, -58, -58, -58, -1, -1, 0, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
		-1, 33, -7, 4, 1, 0, 0, 3, 0, 44,
		0, 0, 0, 0, 38, 0, 36, 0, 0, 4,
		-73, 112, -56, 73, -85, -67, 56, -21, -51, -5,
		8, -96, 39, 86, 1, 65, 12, -64, 56, -106,
		-26, 9, 8, 106, -57, -74, 47, 28, 103, 115,
		-117, 10, -10, 109, -27, 52, -98, -17, -41, 42,
		-70, -124, -61, 9, -80, 88, 75, 74, -106, -59,
		93, -49, 55, 67, 1, 82, -63, 105, 44, 119,
		-19, -22, -102, 84, 102, 23, -64, 68, 110, -115,
		99, -14, -41, -68, 66, -113, -47, 108, -49, 50,
		109, -108, -86, -106, -127, -18, 60, -66, -127, 90,
		-79, 117, 96, 50, 70, 52, 87, -124, 38, -126,
		125, -121, 38, 121, 80, 71, 90, 24, -114, 46,
		3, -117, 4, -119, -111, -107, -120, -103, 118, 26,
		-110, -103, 101, -112, 20, -98, 46, -128, -121, -100,
		23, -93, 111, -107, -105, 74, -97, -106, 94, -107,
		-89, -94, -82, 86, -108, -103, -84, 31, -82, -70,
		-120, 60, -112, -93, -69, -113, -95, -65, -76, 53,
		124, 79, 105, -56, -55, -56, -67, -58, 19, -52,
		-49, -48, -47, -49, 28, -46, -43, -46, 78, -40,
		-39, 25, 17, 0, 0, 59};

/**
* Constructs the dialog. Initialise the controls
*/
	public YesNoCancelDlg(Frame parent, String title, String msg, boolean yesDefault) {
		super(parent);
		setTitle(title);
		this.msg = msg;
		this.yesDefault = yesDefault;
		// An exception from initControls is reported through Util.errorMsg with parent as owner,
		// and construction then continues.
		try {
			initControls();
		} catch (Exception ex) {
			Util.errorMsg(String.valueOf(ex), parent);
		};
		addControls();
		addListeners();
	}

	protected void initControls() throws Exception {
		setLayout(new GridBagLayout());
		imagePanel = new ImagePanel(ALERT_IMG, (byte) 0);
		label = new MultiLineLabel(msg);
		// ok and cancel are inherited and only relabelled here, so the inherited ok button acts as
		// Yes. no is the only button this class creates.
		ok.setLabel("Yes");
		no = new Button("No");
		cancel.setLabel("Cancel");
	}

	/**
	 * Yes is the only cell with horizontal weight, so its column takes any extra width. Because
	 * Yes is anchored EAST, the three buttons stay grouped at the right under the message.
	 */
	protected void addControls() {
		add(imagePanel, new GridBagConstraints2(0, 0, 1, 2, 0.0, 1.0, 
			GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, 
			new Insets(0, 0, 4, 4), 0, 0));
		add(label, new GridBagConstraints2(1, 0, 0, 1, 0.0, 0.0, 
			GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, 
			new Insets(0, 0, 0, 0), 0, 0));
		add(ok, new GridBagConstraints2(1, 1, 1, 1, 1, .0, 
			GridBagConstraints2.EAST, GridBagConstraints2.NONE, 
			new Insets(2, 0, 0, 2), 0, 0));
		add(no, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints2.CENTER, GridBagConstraints2.NONE, 
			new Insets(2, 2, 0, 2), 0, 0));
		add(cancel, new GridBagConstraints2(3, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints2.CENTER, GridBagConstraints2.NONE, 
			new Insets(2, 2, 0, 0), 0, 0));
	}

	/**
	 * Registers this dialog on the No button created in initControls, so its clicks reach
	 * actionPerformed.
	 */
	protected void addListeners() {
		no.addActionListener(this);
	}

/**
* Sets the message to the label above the buttons
*/
	public void setMessage(String msg) {
		label.setText(msg);
	}

/**
* Makes the dialog visible.
*/
	public void show() {
		// pack runs on every show, so the size follows a message changed through setMessage.
		pack();
		pack();
		super.show();
	}

	public void yesPressed() {
		decision = DECISION_YES;
		super.okPressed();
	}

	public void noPressed() {
		// No also closes through okPressed, so only decision tells Yes from No.
		decision = DECISION_NO;
		super.okPressed();
	}

	public void cancelPressed() {
		decision = DECISION_CANCEL;
		super.cancelPressed();
	}

	public byte getDecision() {
		return decision;
	}

	public void actionPerformed(ActionEvent evt) {
		Object src = evt.getSource();
		if (src == ok) { yesPressed(); return; }
		if (src == no) { noPressed(); return; }
		// Action events from any other source fall through with no effect.
		if (src == cancel) { cancelPressed(); return; }
	}
}

/*
 * Asks the user a yes-or-no question in a dialog built on BaseDlg, showing an alert image beside a
 * wrapped message and relabelling the inherited ok and cancel buttons as Yes and No. The
 * constructor creates the components in initControls and then places them in addControls, so those
 * two steps must run in that order. A button press reaches actionPerformed, which stores the
 * answer in the decision field and then hands off to BaseDlg's okPressed. Callers read the answer
 * afterwards with getDecision.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.ImagePanel;
import com.drabevan.util.MultiLineLabel;
import com.drabevan.util.Util;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

public class YesNoDlg extends BaseDlg
{
    public static final int WIDTH  = 280;
    public static final int HEIGHT = 200;

    /**
     * These are named values for the decision field. Because a boolean field starts as false,
     * reading it before either button is pressed gives DECISION_NO.
     */
    public static final boolean DECISION_YES = true;
    public static final boolean DECISION_NO  = false;

    protected ImagePanel imagePanel;
    protected MultiLineLabel label;
    protected String msg;
    protected boolean yesDefault;
    protected boolean decision;

    public YesNoDlg(Frame parent, String title, String msg, boolean yesDefault)
    {
        super(parent);

        setTitle(title);

        this.msg        = msg;
        this.yesDefault = yesDefault;

        // An exception while creating the components is reported to the user through Util.errorMsg
        // against the parent frame, and construction still goes on to addControls.
        try
        {
            initControls();
        }
        catch (Exception ex)
        {
            Util.errorMsg(ex + "", parent);
        }

        addControls();
    }

    protected void initControls() throws Exception
    {
        setLayout(new GridBagLayout());

        // The image comes from the byte array field, which instance field initialisation has
        // already filled by the time the constructor body reaches this call.
        imagePanel = new ImagePanel(ALERT_IMG, (byte) 0);
        label = new MultiLineLabel(msg);

        // ok and cancel are the buttons inherited from BaseDlg. Only their labels change, so
        // actionPerformed still tells them apart by object identity.
        ok.setLabel("Yes");
        cancel.setLabel("No");
    }

    protected void addControls()
    {
        Insets i;

        i = new Insets(0,0,0,4);
        // The image sits in column 0 and spans both rows with vertical weight 1.0, so extra height
        // goes to its rows, while NORTHWEST keeps the icon in the top-left corner.
        add(imagePanel,
            new GridBagConstraints2(0, 0, 1,2,0.0,1.0,
	    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, i, 0, 0));

        i = new Insets(0,0,0,0);
        // A grid width of 0 equals GridBagConstraints.REMAINDER, so the message runs to the last
        // column, above both the Yes and No cells.
        add(label,
            new GridBagConstraints2(1, 0, 0,1,0.0,0.0,
	    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, i, 0, 0));

        i = new Insets(2, 0, 0, 2);
        // Horizontal weight 1.0 gives all spare width to the Yes cell, and the EAST anchor pushes
        // the button to that cell's right edge, so Yes and No stay together at the dialog's right
        // side.
        add(ok,
            new GridBagConstraints2(1, 1, 1,1,1.0,0.0,
	    GridBagConstraints.EAST, GridBagConstraints.NONE, i, 0,0));

        i = new Insets(2,2,0,0);
        add(cancel,
            new GridBagConstraints2(2, 1, 1,1,0.0,0.0,
	    GridBagConstraints.CENTER, GridBagConstraints.NONE, i, 0,0));
    }

    /**
     * This changes only the displayed text, not the msg field. Because show packs the window, a
     * new message set before showing is sized to fit.
     */
    public void setMessage(String msg)
    {
        label.setText(msg);
    }

    public void show()
    {
        // The first pack makes the window displayable, and the second measures preferred sizes
        // again now that components can use real font metrics.
        pack();
        pack();
        super.show();
    }

    public void yesPressed()
    {
	// Both answers go through BaseDlg's okPressed, so the decision value, not which base handler
	// runs, is what separates Yes from No.
	decision = DECISION_YES;
	super.okPressed();
    }

    public void cancelPressed()
    {
	decision = DECISION_NO;
	super.okPressed();
    }

    public boolean getDecision()
    {
	return decision;
    }

    /**
     * The handler compares the event source with the two button references, and events from any
     * other source are ignored.
     */
    public void actionPerformed(ActionEvent event)
    {
        Object source;

        source = event.getSource();

        if (source == ok) {
	    yesPressed();
	}
	else if (source == cancel) {
	    cancelPressed();
	}
    }

    // GIF image of the alert icon shown beside the message
    private byte[] ALERT_IMG = {
      (byte)0x47,(byte)0x49,(byte)0x46,(byte)0x38,
      (byte)0x39,(byte)0x61,(byte)0x26,(byte)0x00,
      (byte)0x24,(byte)0x00,(byte)0xb3,(byte)0x00,
      (byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
      (byte)0x84,(byte)0x84,(byte)0x00,(byte)0x84,
      (byte)0x84,(byte)0x84,(byte)0xc6,(byte)0xc6,
      (byte)0xc6,(byte)0xff,(byte)0xff,(byte)0x00,
      (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,
      (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,
      (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,
      (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,
      (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,
      (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,
      (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,
      (byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,
      (byte)0xff,(byte)0x21,(byte)0xf9,(byte)0x04,
      (byte)0x01,(byte)0x00,(byte)0x00,(byte)0x03,
      (byte)0x00,(byte)0x2c,(byte)0x00,(byte)0x00,
      (byte)0x00,(byte)0x00,(byte)0x26,(byte)0x00,
      (byte)0x24,(byte)0x00,(byte)0x00,(byte)0x04,
      (byte)0xb7,(byte)0x70,(byte)0xc8,(byte)0x49,
      (byte)0xab,(byte)0xbd,(byte)0x38,(byte)0xeb,
      (byte)0xcd,(byte)0xfb,(byte)0x08,(byte)0xa0,
      (byte)0x27,(byte)0x56,(byte)0x01,(byte)0x41,
      (byte)0x0c,(byte)0xc0,(byte)0x38,(byte)0x96,
      (byte)0xe6,(byte)0x09,(byte)0x08,(byte)0x6a,
      (byte)0xc7,(byte)0xb6,(byte)0x2f,(byte)0x1c,
      (byte)0x67,(byte)0x73,(byte)0x8b,(byte)0x0a,
      (byte)0xf6,(byte)0x6d,(byte)0xe5,(byte)0x34,
      (byte)0x9e,(byte)0xef,(byte)0xd7,(byte)0x2a,
      (byte)0xba,(byte)0x84,(byte)0xc3,(byte)0x09,
      (byte)0xb0,(byte)0x58,(byte)0x4b,(byte)0x4a,
      (byte)0x96,(byte)0xc5,(byte)0x5d,(byte)0xcf,
      (byte)0x37,(byte)0x43,(byte)0x01,(byte)0x52,
      (byte)0xc1,(byte)0x69,(byte)0x2c,(byte)0x77,
      (byte)0xed,(byte)0xea,(byte)0x9a,(byte)0x54,
      (byte)0x66,(byte)0x17,(byte)0xc0,(byte)0x44,
      (byte)0x6e,(byte)0x8d,(byte)0x63,(byte)0xf2,
      (byte)0xd7,(byte)0xbc,(byte)0x42,(byte)0x8f,
      (byte)0xd1,(byte)0x6c,(byte)0xcf,(byte)0x32,
      (byte)0x6d,(byte)0x94,(byte)0xaa,(byte)0x96,
      (byte)0x81,(byte)0xee,(byte)0x3c,(byte)0xbe,
      (byte)0x81,(byte)0x5a,(byte)0xb1,(byte)0x75,
      (byte)0x60,(byte)0x32,(byte)0x46,(byte)0x34,
      (byte)0x57,(byte)0x84,(byte)0x26,(byte)0x82,
      (byte)0x7d,(byte)0x87,(byte)0x26,(byte)0x79,
      (byte)0x50,(byte)0x47,(byte)0x5a,(byte)0x18,
      (byte)0x8e,(byte)0x2e,(byte)0x03,(byte)0x8b,
      (byte)0x04,(byte)0x89,(byte)0x91,(byte)0x95,
      (byte)0x88,(byte)0x99,(byte)0x76,(byte)0x1a,
      (byte)0x92,(byte)0x99,(byte)0x65,(byte)0x90,
      (byte)0x14,(byte)0x9e,(byte)0x2e,(byte)0x80,
      (byte)0x87,(byte)0x9c,(byte)0x17,(byte)0xa3,
      (byte)0x6f,(byte)0x95,(byte)0x97,(byte)0x4a,
      (byte)0x9f,(byte)0x96,(byte)0x5e,(byte)0x95,
      (byte)0xa7,(byte)0xa2,(byte)0xae,(byte)0x56,
      (byte)0x94,(byte)0x99,(byte)0xac,(byte)0x1f,
      (byte)0xae,(byte)0xba,(byte)0x88,(byte)0x3c,
      (byte)0x90,(byte)0xa3,(byte)0xbb,(byte)0x8f,
      (byte)0xa1,(byte)0xbf,(byte)0xb4,(byte)0x35,
      (byte)0x7c,(byte)0x4f,(byte)0x69,(byte)0xc8,
      (byte)0xc9,(byte)0xc8,(byte)0xbd,(byte)0xc6,
      (byte)0x13,(byte)0xcc,(byte)0xcf,(byte)0xd0,
      (byte)0xd1,(byte)0xcf,(byte)0x1c,(byte)0xd2,
      (byte)0xd5,(byte)0xd2,(byte)0x4e,(byte)0xd8,
      (byte)0xd9,(byte)0x19,(byte)0x11,(byte)0x00,
      (byte)0x00,(byte)0x3b
    };
}

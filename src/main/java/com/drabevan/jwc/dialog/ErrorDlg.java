/*
 * A modal-style error or warning box: an image beside a wrapped text label, with the inherited OK
 * button below. The bWarning flag picks the title and which of the two embedded byte arrays is
 * passed to ImagePanel as image data. Text goes through Util.cr2lf in both the constructor and
 * setText. The constructor builds the layout once. show() reapplies the image for the current flag
 * and packs before showing, so setWarning can change the mode between showings.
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
import java.awt.SystemColor;

// ********************************************************************
// * A pretty little error/warning dialog
public class ErrorDlg extends BaseDlg {
    protected ImagePanel imagePanel;
    protected MultiLineLabel label;
    private boolean bWarning;

    /**
     * Image data for warning mode; it is handed unchanged to ImagePanel in the constructor and in
     * show().
     */
    private byte[] ALERT_IMG = {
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
        -39, 25, 17, 0, 0, 59
    };

    /**
     * Image data for error mode, chosen whenever bWarning is false.
     */
    private byte[] HALT_IMG = {
        71, 73, 70, 56, 57, 97, 34, 0, 34, 0,
        -77, 0, 0, -124, 0, 0, -124, -124, -124, -124,
        -100, -75, -1, 0, 0, -1, -1, -1, -124, -124,
        -124, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
        -1, 33, -7, 4, 1, 0, 0, 2, 0, 44,
        0, 0, 0, 0, 34, 0, 34, 0, 0, 4,
        -72, 80, -56, 73, -85, -67, 56, 11, -64, 59,
        -41, -96, -44, 13, 100, 73, 118, -31, 5, -104,
        44, 11, -92, 19, -41, -50, -27, 23, -82, 116,
        126, -126, -72, -82, -65, -103, -98, -113, 6, 40,
        96, -124, 36, -126, 78, -23, 50, 86, -112, 3,
        -126, -108, 38, 101, -102, -128, 20, 100, 117, -54,
        -38, 90, 79, -50, 88, -53, 107, 34, 55, -61,
        -48, -28, 86, 93, 37, -94, 115, 94, -13, -84,
        40, -122, -57, -65, -83, -94, 51, 93, -106, -69,
        -9, 62, 113, 62, 122, 34, 75, 119, 63, 5,
        -128, 84, 119, 92, 115, -119, -123, 51, 102, 126,
        87, -113, -112, 125, 109, 37, -109, 3, 122, 111,
        -105, -115, -103, 107, -108, -107, 27, 99, -97, -105,
        121, -93, -106, -103, 75, -88, -87, -86, 67, -83,
        -82, -92, -80, 127, 97, 79, -76, -79, 26, 50,
        -72, 28, -119, -78, 21, 5, 124, -79, -65, 22,
        -63, -69, 121, -67, -66, -74, 33, -119, 30, 30,
        -54, -60, 32, -48, -45, -66, 48, 25, -44, -53,
        -42, -38, 26, 17, 0, 0, 59
    };

    public ErrorDlg(Frame f, String s, boolean warning) {
        super(f);
        bWarning = warning;
        setTitle(bWarning ? "Alert" : "Error");
        setLayout(new GridBagLayout());

        // The image is chosen from the flag at construction time, but show() sets it again in case
        // setWarning changed the flag since.
        imagePanel = new ImagePanel(bWarning ? ALERT_IMG : HALT_IMG, (byte) 0);

        label = new MultiLineLabel(Util.cr2lf(s));
        label.setWidth(190);
        label.setBackground(SystemColor.text);

        // The image sits at column 0 and gets no extra space. The label at column 1 has weight 1.0
        // and fill BOTH, so it takes any growth. The OK button on row 1 spans both columns and
        // stays right-aligned.
        add(imagePanel, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 4), 0, 0));
        add(label, new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 4, 4, 0), 0, 0));
        add(ok, new GridBagConstraints2(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 0, 0, 0), 0, 0));
    }

    /**
     * Without the warning flag the dialog defaults to error mode.
     */
    public ErrorDlg(Frame f, String s) {
        this(f, s, false);
    }

    public void show() {
        // setWarning changes only the flag and the title, so the image that matches the current
        // flag is applied here, just before sizing.
        imagePanel.setImage(bWarning ? ALERT_IMG : HALT_IMG);
        pack(); // don't delete this
        pack();
        super.show();
    }

    public void setText(String s) {
        label.setText(Util.cr2lf(s));
    }

    /**
     * The new title takes effect at once, but the image is swapped only on the next show().
     */
    public void setWarning(boolean flag) {
        bWarning = flag;
        setTitle(bWarning ? "Alert" : "Error");
        imagePanel.invalidate();
        validate();
    }

}

package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.jwc.dialog.BaseDlg;
import com.drabevan.util.GridBagConstraints2;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

/**
 * The ChartViewerDlg displays a chart image in a panel and waits for
 * the user to close it.
 */
public class ChartViewerDlg extends BaseDlg {

    /** Title for View Chart dialog */
    protected final static String TITLE = "View Chart";
    protected final static String CLOSE = "Close";

    protected final static int WIDTH = 500;
    protected final static int HEIGHT = 400;

    protected ChartImage chartimg = new ChartImage();

    /**
     * Construct ChartViewerDlg instance for given frame.
     * Calls initControls to initialize the dialog.
     * @param theFrame The frame that owns this dialog
     */
    public ChartViewerDlg(Frame theFrame) {
	super(theFrame);
	setTitle(TITLE);
	// pack later resizes to the preferred size, which getPreferredSize fixes at 500x400.
	setSize(new Dimension(WIDTH, HEIGHT));
	// If initControls throws, the error is ignored and pack is skipped, so the dialog keeps the
	// size set above.
	try {
	  initControls();
	  pack();
	}
	catch (Exception e) {}
    }

    /**
     * Initialize dialog.
     */
    public void initControls() throws Exception {
	setLayout(new GridBagLayout());
	// Closing goes through the base dialog's cancel button, relabelled.
	cancel.setLabel(CLOSE);
	// A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the chart spans the row; weighty
	// 1.0 gives it all the extra height.
	add(chartimg, new GridBagConstraints2(0, 1, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
	  GridBagConstraints.BOTH, new Insets(0, 0, 4, 0),0, 0));
	// The Close button sits on the row below the chart, at its natural size, pinned to the right.
	add(cancel, new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
	  GridBagConstraints.NONE, new Insets(4, 4, 0, 4), 0, 0));
    }

    /**
     * Gets the size of the Viewer dialog
     * @return A Dimension with the default width and height
     */
    public Dimension getPreferredSize() {
	return new Dimension(WIDTH, HEIGHT);
    }

    /**
     * Presents the dialog.
     */
    public void show() {
	super.show();
    }


    /**
     * Sets the chart image to be displayed.
     *
     * @param image is an Image of the chart.
     */
    public void setImage(Image image) {
	chartimg.setImage(image);
    }
}

/*
 * A status panel laid out with GridBagLayout: a text label on the left that stretches with the
 * width, and on the right a tray holding a shared-book icon and a connection light. The
 * constructor stores the client before building the controls, because initControls asks it whether
 * it runs in a sandbox when creating both image panels. After that, setMessage replaces the label
 * text, setConnected swaps the light between the green and red images along with its tooltip, and
 * setSharing shows or hides the shared-book icon.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.ImagePanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;

class StatusBar extends Panel {


	/**
	 * The tray gets its own GridBagLayout in initControls, so the two icons share one cell at the
	 * right end of the bar.
	 */
	IconTray iconTray = new IconTray();
	Label label = new Label();
	ImagePanel shareImage;
	ImagePanel connectImage;
	JSClient target;
	
	// GIF image data
	private static final byte[] PEOPLE = {
		71, 73, 70, 56, 57, 97, 18, 0, 
		13, 0, -77, 0, 0, 0, 0, 0, 
		0, 49, 0, 49, 49, 0, 49, 49, 
		49, 82, 82, 32, 99, 99, 49, 99, 
		99, 99, -112, -80, 111, -50, -100, 99, 
		-50, -50, 0, -50, -50, -50, -50, -1, 
		-100, -1, 0, -1, -1, -50, 99, -1, 
		-1, 0, -1, -1, -1, 33, -7, 4, 
		1, 0, 0, 12, 0, 44, 0, 0, 
		0, 0, 18, 0, 13, 0, 0, 4, 
		95, -112, -55, 73, -85, -107, 6, -128, 
		113, 47, 80, -49, 96, 116, -43, -16, 
		60, 6, 71, 50, 25, 112, 28, 64, 
		-63, 106, 42, -11, -123, -87, 120, -117, 
		-74, -119, -70, 48, 95, -118, 18, 0, 
		24, 50, 66, 96, 108, 50, 120, 21, 
		10, 48, -123, 98, 80, 32, 16, 14, 
		13, 85, -109, -80, 88, -64, 52, 2, 
		1, -94, -47, 56, 104, 97, 94, 64, 
		-62, -63, 38, 8, -56, -101, -119, 102, 
		81, 117, 12, -20, 14, 113, 3, 80, 
		105, 105, -2, -128, 35, 12, 17, 0, 
		0, 59
	};	
	
	
	private static final byte [] GREEN_LIGHT = {
		71, 73, 70, 56, 57, 97, 13, 0, 
		13, 0, -77, 0, 0, 0, 99, 0, 
		0, -100, 0, 0, -50, 0, 0, -1, 
		0, 49, -100, 49, 49, -50, 49, 49, 
		-1, 49, 99, -1, 99, -100, -50, -100, 
		-100, -1, -100, -50, -1, -50, -1, 0, 
		-1, -1, -1, -1, -1, -1, -1, -1, 
		-1, -1, -1, -1, -1, 33, -7, 4, 
		1, 0, 0, 11, 0, 44, 0, 0, 
		0, 0, 13, 0, 13, 0, 0, 4, 
		69, 112, 73, 84, -122, 45, 72, -22, 
		99, -5, 16, -59, 102, 29, -123, -15, 
		9, -32, -126, 88, -119, -62, -95, 66, 
		16, 80, 35, 121, -58, 64, -43, -103, 
		-80, 12, 16, 22, 65, 48, -26, 3, 
		0, 62, -89, 0, -47, -8, 43, -64, 
		80, 69, 35, -90, 23, 53, 102, 10, 
		85, 102, 72, 82, 96, 122, -73, 26, 
		4, -127, 73, -56, 72, 34, 0, 59
	};
	
	private static final byte [] RED_LIGHT =  {
		71, 73, 70, 56, 57, 97, 13, 0, 
		13, 0, -77, 0, 0, 99, 0, 0, 
		107, 0, 0, -116, 0, 0, -83, 0, 
		0, -58, -83, -83, -50, 66, 66, -50, 
		-124, -124, -42, 0, 0, -42, 82, 82, 
		-9, 0, 0, -9, 41, 41, -9, 99, 
		99, -9, 123, 123, -1, 0, -1, -1, 
		-124, -124, -1, -58, -58, 33, -7, 4, 
		1, 0, 0, 13, 0, 44, 0, 0, 
		0, 0, 13, 0, 13, 0, 0, 4, 
		85, -80, 73, -125, 84, 82, -56, 72, 
		73, 80, -6, -32, -127, 16, -110, -105, 
		44, -53, 119, 28, 3, -46, 24, -97, 
		-13, 48, -22, 48, 8, -44, -73, 56, 
		-42, 106, 7, 5, 11, 40, -31, -69, 
		5, 6, -61, 21, -53, 8, 8, 40, 
		-108, 75, 99, 0, -48, 42, -38, 4, 
		-127, 41, -96, 96, -80, 93, -79, -38, 
		-128, 6, 33, 40, 103, 1, 104, -128, 
		-85, -47, 57, -89, -43, -92, -115, -95, 
		32, 0, 8, -72, -101, 8, 0, 59
	};

	public StatusBar(JSClient t) {
		target = t;
		// The layout must be set before initControls adds components with GridBagConstraints2
		// values.
		setLayout(new GridBagLayout());
		try {
			initControls();
		} catch(Exception e) {}
	}
				
	void initControls() throws Exception {
		
		iconTray.setLayout(new GridBagLayout());
		setBackground(SystemColor.control);
		label.setBackground(SystemColor.control);
		label.setFont(new Font("Default", Font.PLAIN, 12));
		// Both panels are built from the embedded GIF bytes; the light starts red with a "Not
		// connected" tooltip, the same state the disconnected branch of setConnected restores.
		shareImage = new ImagePanel(PEOPLE,(byte) 0, !target.inSandbox());
		shareImage.setToolTip("Shared Book");
		connectImage = new ImagePanel(RED_LIGHT,(byte) 0, !target.inSandbox());
		connectImage.setToolTip("Not connected");
		
		// Column 0 with horizontal weight 1.0 and HORIZONTAL fill, so the label takes all spare
		// width and pushes the tray to the right edge.
		add(label,  new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0,
		GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		new Insets(0, 0, 0, 0), 0, 0));
		
		iconTray.add(shareImage,  new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.WEST, GridBagConstraints.NONE,
		new Insets(0, 8, 0, 0), 0, 0));
		// Weight 1.0 in the tray's second column with an EAST anchor keeps the light at the tray's
		// right, 8 pixels in from its edge, while the shared-book icon keeps an 8-pixel left
		// inset.
		iconTray.add(connectImage,  new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0,
		GridBagConstraints.EAST, GridBagConstraints.NONE,
		new Insets(0, 0, 0, 8), 0, 0));

		// The tray gets no spare width and sits 4 pixels below the top of the bar.
		add(iconTray,  new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.EAST, GridBagConstraints.NONE,
		new Insets(4, 0, 0, 0), 0, 0));

	}
	
	public void setMessage(String message) {
		label.setText(message);
	}
	
	/**
	 * Needs initControls to have finished, since connectImage is created there; host appears only
	 * in the connected tooltip, for example "Connected: " followed by the host string.
	 */
	public void setConnected(boolean connect, String host) {
		if(connect) {
			connectImage.setImage(GREEN_LIGHT);
			connectImage.setToolTip("Connected: " + host);
		} else {
			connectImage.setImage(RED_LIGHT);
			connectImage.setToolTip("Not connected");
		}
	}
	
	/**
	 * Only the shared-book icon's visibility changes; the connection light stays where it is.
	 */
	public void setSharing(boolean share) {
		shareImage.setVisible(share);
	}
}

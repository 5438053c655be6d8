/*
 * Snapshot of a client's book name, sheet, range and display settings. The constructor reads the
 * status, formula and format bar flags and the tracking settings from a JSClient, and setState
 * writes those same settings to a client. The book, name, sheet and range are only read back
 * through getters.
 */
package com.drabevan.jwc.jsheet;

import java.awt.Color;

class JSState {
    private String book;
    private String name;
    private short sheet;
    private Range rge;

    private boolean showStatusBar;
    private boolean showFormulaBar;
    private boolean showFormatBar;
    private String tracking;
    private int trackingDuration;
    private Color trackingUp;
    private Color trackingDown;

    JSState(JSClient client, String b, String nm, short sh, Range r) {
        book = b;
        name = nm;
        sheet = sh;
        rge = r;
	
	showStatusBar = client.getShowStatusBar();
	showFormulaBar = client.getShowFormulaBar();
	showFormatBar = client.getShowFormatBar();
	tracking = client.getTracking();
	trackingDuration = client.getTrackingDuration();
	trackingUp = client.getTrackingUpColor();
	trackingDown = client.getTrackingDownColor();
    }

    String getName() {
	return name;
    }

    String getCBook() {
	return book;
    }

    short getSheet() {
	return sheet;
    }

    Range getRange() {
	return rge;
    }

    /**
     * Restores only the display and tracking settings; book, name, sheet and range are left to
     * callers using the getters.
     */
    void setState(JSClient client) {
        client.setShowStatusBar(showStatusBar);
	client.setShowFormulaBar(showFormulaBar);
	client.setShowFormatBar(showFormatBar);
	client.setTracking(tracking);
	client.setTrackingDuration(trackingDuration);
	client.setTrackingUpColor(trackingUp);
	client.setTrackingDownColor(trackingDown);
    }
}

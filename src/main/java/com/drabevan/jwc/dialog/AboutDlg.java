/*
 * Builds a dialog with the product name and three version labels in one column and a lone OK
 * button; the constructor lays out the empty labels, then setAboutInfo fills them and packs.
 */
package com.drabevan.jwc.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

// ********************************************************************
// * The about box: the client's release and the IDL versions of the
// * client and of the server it is connected to
public class AboutDlg extends BaseDlg {

  Label clientIDL = new Label();
  Label serverIDL = new Label();
  Label clientRelease = new Label();

  public AboutDlg(Frame f, String clientIDLVersion, String serverIDLVersion,
                  String clientReleaseVersion) {
    super(f);
    setTitle("About JSheet");
    setLayout(new BorderLayout());

    // Zero rows with one column: every label gets its own row.
    Panel p = new Panel(new GridLayout(0, 1));
    Label name = new Label("JSheet", Label.CENTER);
    name.setFont(new Font("Dialog", Font.BOLD, 16));
    p.add(name);
    p.add(clientRelease);
    p.add(clientIDL);
    p.add(serverIDL);
    add("Center", p);

    p = new Panel(new FlowLayout(FlowLayout.CENTER, 5, 10));
    // Only OK is added; Escape or closing the window still hides the box through BaseDlg.
    p.add(ok);
    add("South", p);
    setAboutInfo(clientIDLVersion, serverIDLVersion, clientReleaseVersion);
  }

  public void setAboutInfo(String clientIDLVersion, String serverIDLVersion,
                           String clientReleaseVersion) {
    clientRelease.setText("Client release: " + clientReleaseVersion);
    clientIDL.setText("Client IDL version: " + clientIDLVersion);
    serverIDL.setText("Server IDL version: " + serverIDLVersion);
    // Packs again because new texts can change the labels' widths, so setAboutInfo can be called
    // again on a box already shown.
    pack();
  }
}

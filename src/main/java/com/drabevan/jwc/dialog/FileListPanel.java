/*
 * A listing panel for a file dialog that shows one directory of a CSession, filtered by a type
 * pattern or a wildcard the user typed. refresh() rebuilds the list from session.getFileList.
 * okPressed() and itemStateChanged() respond to user actions by changing directory through the
 * owning dialog and calling refresh again. The inherited intent field records whether the list or
 * the name field was used last, which decides how getSelection builds the path. Subclasses supply
 * the row cells for files and for the ".." entry.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CSession;
import com.drabevan.jwc.orb.FileInfo;

import java.awt.Choice;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// ********************************************************************
// * A panel listing the files of the current directory for the
// * open/save dialogs.
abstract class FileListPanel extends ListingPanel implements ItemListener {
  Label dirName;
  Label typeLabel;
  Choice typeChoice;

  /**
   * Held without its leading slash. The root is "", and getCwd adds the slash back.
   */
  String cwd;
  Font boldFont;
  /**
   * Each row holds a display label at [0] and a name filter pattern at [1]. Indices match
   * typeChoice's items.
   */
  String[][] fileTypeInfo;
  String userName;

  public FileListPanel(IoDlg parent) {
    super(parent);
  }

  protected void initControls() throws Exception {
    super.initControls();
    infoLabel.setText("Current: ");

    dirName = new Label("/");
    typeLabel = new Label("Files of type:");

    typeChoice = new Choice();
    if (fileTypeInfo != null)
      for (int i = 0; i < fileTypeInfo.length; i++)
        typeChoice.add(fileTypeInfo[i][0]);

    setCwd("/");
    boldFont = null;
  }

  protected void addListeners() {
    fileListBox.addItemListener(this);
    typeChoice.addItemListener(this);
    typeChoice.addFocusListener(this);
    typeChoice.addKeyListener(dlg);

    super.addListeners();
  }

  public void show() {
    super.show();
    if (boldFont == null) {
      Font f = getFont();
      boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
    }
    dirName.setFont(boldFont);
    fileListBox.requestFocus();
  }

  protected void setCwd(String dirPath) {
    // Paths that do not start with '/' are ignored, leaving the directory unchanged. Trailing
    // slashes are then stripped, but never the root itself. For example "/home/x//" becomes
    // "/home/x" with cwd "home/x", and "/" stays "/" with cwd "".
    if (dirPath.indexOf('/') != 0)
      return;

    while (dirPath.lastIndexOf('/') == dirPath.length()-1 && 
           dirPath.length() > 1)
      dirPath = dirPath.substring(0, dirPath.length()-1);

    dirName.setText(dirPath);
    cwd = dirPath.substring(1, dirPath.length());
  }
  
  protected String getCwd() {
    return "/" + cwd;
  }

  public String getSelection() {
    // Avoids a double slash at the root. A cwd of "/a" with list item "f" gives "/a/f", and the
    // root gives "/f".
    String slash = (getCwd().equals("/") ? "" : "/");
    if (intent == fileListBox)
      return getCwd() + slash + fileListBox.getSelectedRowItems()[0]; // auto prepend cwd
    String enteredText = nameField.getText();
    if (enteredText.indexOf("/") == 0)
      return enteredText; // entered text is already a full path
    return getCwd() + slash + enteredText ; // auto prepend cwd
  }

  public int getTypeChoiceIdx() {
    return typeChoice.getSelectedIndex();
  }

  protected abstract String[] getDotDotEntry();
  protected abstract String[] makeFileEntry(FileInfo f);

  public void refresh(CSession session, String userName) {
    // A different session resets the directory to the user's home. Calls made with the current
    // server keep the cwd.
    if (session != server)
      setCwd("/" + userName);
    this.userName = userName;
    super.refresh(session);
    if (fileListBox == null || typeChoice == null)
      return;

    String nameFilter = fileTypeInfo[typeChoice.getSelectedIndex()][1];
    String name = nameField.getText();
    // A name containing '*' or '?' overrides the selected type's pattern, so typing a wildcard
    // filters the listing.
    if (name != null && (name.indexOf('*') != -1 || name.indexOf('?') != -1))
      nameFilter = name;
    nameField.setText(nameFilter);
    dirName.setText(getCwd());

    fileListBox.clear();
    if (!getCwd().equals("/"))
      fileListBox.addRow(getDotDotEntry(), 2); 

    try {
      // If the listing fails, the method returns with the list cleared apart from any ".." row,
      // and intent is left as it was.
      files = session.getFileList(3, nameFilter, getCwd());
    } catch (CException e) {
      return;
    }
    for (int i = 0; i < files.length; i++) {
      // Names starting with "." are hidden.
      if (files[i].fileName.startsWith("."))
        continue;
      fileListBox.addRow(makeFileEntry(files[i]), files[i].fileType);
    }
    fileListBox.sort(0);
    if (fileListBox.countItems() > 0)
      fileListBox.select(0);
    fileListBox.reMeasureAllItems();

    intent = fileListBox;
  }

  protected String fullPathToCwdParent() {
    String cwdPath = getCwd();
    if (cwdPath != null && cwdPath.length() > 1) {
      // Drops the last path component. "/a/b" gives "/a", and "/a" gives "" and so becomes "/".
      return (cwdPath.substring(0, cwdPath.lastIndexOf('/')).equals("") ? "/" :
              cwdPath.substring(0, cwdPath.lastIndexOf('/')));
    }
    return "/";
  }

  protected String fullPathToCwdChild(String child) {
    String cwdPath = getCwd();
    if (cwdPath != null && child != null) {
      if (cwdPath.equals("/"))
        return cwdPath + child;
      else
        return cwdPath + "/" + child;
    }
    return "/";
  }

  public void okPressed() {
    if (intent == fileListBox) {
      // A row with a nonzero image is accepted through the dialog. A zero-image row is treated as
      // a directory: ".." moves up, any other name moves into that child, and the list is rebuilt.
      if (fileListBox.getSelected().getImage() != 0)
        dlg.okPressed();
      else {
        String dir = fileListBox.getSelectedItem();
        if (dir.equals(".."))
          dlg.setCwd(fullPathToCwdParent());
        else
          dlg.setCwd(fullPathToCwdChild(dir));
        refresh(server, userName);
      }    
    } else {
      String name = nameField.getText();
      // A wildcard in the name field re-lists with that filter instead of accepting. An empty name
      // does nothing.
      if (name.indexOf('*') != -1 || name.indexOf('?') != -1) {
        refresh(server, userName);
        return;
      }
      if (!name.equals(""))
        dlg.okPressed();
    }
  }

  public void itemStateChanged(ItemEvent evt) {
    Object o = evt.getSource();
    if (evt.getStateChange() == ItemEvent.SELECTED) {
      if (o == fileListBox) {
        // Only rows with a nonzero image copy their name into the name field.
        if (fileListBox.getSelected().getImage() != 0)
          nameField.setText(fileListBox.getSelectedItem());
        intent = fileListBox;
      } else if (o == typeChoice) {
        // Changing the type replaces the name field with that type's pattern before re-listing, so
        // a wildcard typed earlier no longer overrides it.
        nameField.setText(fileTypeInfo[typeChoice.getSelectedIndex()][1]);
        refresh(server, userName);
      }
    }
  }
}

/*
 * A messaging dialog over a JSClient. It lists the other users, lets the user pick recipients and
 * type a one-line message, and sends that message to each selected user. addMessage appends
 * incoming messages to a read-only log. Lazy getters inside initControls create the controls, and
 * BaseDlg's ok and cancel buttons are reused as Send and Close. Send is enabled only while at
 * least one user is selected and the message is non-empty, and this is checked again on every list
 * item change and text change. The checkbox pushes the popup state to the client, and show reloads
 * the user list and resets the message.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.orb.CException;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.Util;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class MessageSender extends BaseDlg implements ItemListener, TextListener {
    private final static String TITLE = "Messenger...";
    private final static String DISABLE_LABEL = "Enable Popup";
    private final static String CLEAR_LABEL =  "Clear Log";
    private final static String SEND_LABEL =  "Send";
    private final static String CLOSE_LABEL = "Close";
    private final static String SELECT_ALL_LABEL =  "All Users";
    private TextField message;
    private Label messageLable;
    private Label messageLogLable;
    private Label userLable;
    private Label selectLable;
    private List userList;
    private Button clear;
    private Button selectAll;
    private Button clearSelection;
    private Checkbox disable;
    /**
     * The log is a TextArea subclass with a fixed preferred size that Tab never stops on.
     */
    private MSTA messageLog;
    JSClient jsClient;
    Frame frame;


  static class MSTA extends TextArea {
    private MessageSender messageSender;

    public Dimension getPreferredSize() {
      // This fixed 350x100 size sets the log's share of the dialog when pack runs.
      return new Dimension(350, 100);
    }

    public boolean isFocusTraversable() {
      return false;
    }

    MSTA(MessageSender ms) {
      super();
      messageSender = ms;
    }
  }

  public MessageSender(Frame frame, JSClient jsClient) {
    super(frame, false);
    this.jsClient = jsClient;
    this.frame = frame;
    setTitle(TITLE);
    // Controls must exist before listeners attach to them, and users are loaded before pack so the
    // list's contents count in the layout.
    initControls();
    addListeners();
    getUsers();
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    Object eventSource = e.getSource();
    if (eventSource == ok)
      sendTheMessage();
    else if (eventSource == selectAll)
      selectAllUsers();
    else if (eventSource == clear)
      clearMessages();
    // Every event also reaches BaseDlg.actionPerformed, including events already handled above.
    super.actionPerformed(e);
  }

  public void addListeners() {
    userList.addItemListener(this);
    userList.addKeyListener(this);
    selectAll.addActionListener(this);
    selectAll.addKeyListener(this);
    message.addTextListener(this);
    message.addKeyListener(this);
    messageLog.addKeyListener(this);
    disable.addKeyListener(this);
    disable.addItemListener(this);
    clear.addActionListener(this);
    clear.addKeyListener(this);
  }

  public void addMessage(String senderName, String msg) {
    Date messageTime = new Date();
    // Each entry is the sender, ": ", the current time from Date.toString, ":\n", the text and a
    // blank line, such as "bob: <time>:\nhi\n\n". A null sender is written as "null".
    messageLog.append(new StringBuffer(String.valueOf(senderName)).append(": ").
                      append(messageTime.toString()).append(":\n").
                      append(msg).append("\n\n").toString());
  }

  public void clearMessages() {
    messageLog.setText("");
  }

  private Button getclear() {
    // Each lazy getter creates its control on the first call and returns the same instance on
    // later calls.
    if (clear == null) {
      try {
        clear = new Button();
        clear.setName("clear");
        clear.setLabel(CLEAR_LABEL);
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return clear;
  }

  private Button getclose() {
    // Reuses BaseDlg's cancel button instead of creating a new one; getsend does the same with ok.
    cancel.setLabel(CLOSE_LABEL);
    return cancel;
  }

  public boolean getPopupState() {
    return disable.getState();
  }

  private Checkbox getdisablePopup() {
    if (disable == null) {
      try {
        disable = new Checkbox();
        disable.setName("disablePopup");
        disable.setLabel(DISABLE_LABEL);
        // The popup checkbox starts checked, so getPopupState returns true until the user or
        // setPopupState changes it.
        disable.setState(true);
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return disable;
  }

  private TextField getmessage() {
    if (message == null) {
      try {
        message = new TextField();
        message.setName("message");
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return message;
  }

  private Label getmessageLable() {
    if (messageLable == null) {
      try {
        messageLable = new Label();
        messageLable.setName("messageLable");
        // Alignment 0 is Label.LEFT.
        messageLable.setAlignment(0);
        messageLable.setText("Message:");
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return messageLable;
  }

  private TextArea getmessageLog() {
    if (messageLog == null) {
      try {
        messageLog = new MSTA(this);
        messageLog.setName("messageLog");
        messageLog.setEditable(false);
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return messageLog;
  }

  private Label getmessageLogLable() {
    if (messageLogLable == null) {
      try {
        messageLogLable = new Label();
        messageLogLable.setName("messageLogLable");
        messageLogLable.setText("Messages:");
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return messageLogLable;
  }

  public String getMessages() {
    return messageLog.getText();
  }

  private Button getSelectAll() {
    if (selectAll == null) {
      try {
        selectAll = new Button();
        selectAll.setName("allUsers");
        selectAll.setLabel(SELECT_ALL_LABEL);
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return selectAll;
  }

  private Label getselectLable() {
    if (selectLable == null) {
      try {
        selectLable = new Label();
        selectLable.setName("selectLable");
        selectLable.setAlignment(0);
        selectLable.setText("Selection:");
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return selectLable;
  }

  private Button getsend() {
    ok.setLabel(SEND_LABEL);
    return ok;
  }

  private Label getuserLable() {
    if (userLable == null) {
      try {
        userLable = new Label();
        userLable.setName("userLable");
        userLable.setText("User List:");
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return userLable;
  }

  private List getuserList() {
    if (userList == null) {
      try {
        userList = new List();
        userList.setName("userList");
        userList.setMultipleMode(true);
      } catch (Throwable e) {
        handleException(e);
      } finally {
      }
    }
    return userList;
  }

  private void handleException(CException ce) {
  }

  private void handleException(Throwable e) {
  }

  private void initControls() {
    try {
      setName("Messaging");
      // Column 0 holds the user list with All Users below it. Columns 1 to 3 hold the log labels
      // and the log. Row 2 holds the message label, field and Send, and row 3 holds Clear Log and
      // Close.
      setLayout(new GridBagLayout());
      setSize(300, 150);
      add(getmessageLable(), new com.drabevan.util.GridBagConstraints2(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints2.WEST, GridBagConstraints2.NONE, new java.awt.Insets(2, 2, 2, 2), 0, 0));
      add(getmessage(), new com.drabevan.util.GridBagConstraints2(2, 2, 1, 1, 1.0, 0.0,
        GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new java.awt.Insets(2, 2, 2, 2), 0, 0));
      add(getsend(), new com.drabevan.util.GridBagConstraints2(3, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints2.EAST, GridBagConstraints2.NONE, new java.awt.Insets(2, 0, 2, 2), 0, 0));
      add(getclear(), new com.drabevan.util.GridBagConstraints2(2, 3, 1, 1, 1.0, 0.0,
        GridBagConstraints2.EAST, GridBagConstraints2.NONE, new java.awt.Insets(4, 2, 0, 2), 0, 0));
      add(getclose(), new com.drabevan.util.GridBagConstraints2(3, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints2.EAST, GridBagConstraints2.NONE, new java.awt.Insets(4, 2, 0, 2), 0, 0));
      add(getuserLable(), new com.drabevan.util.GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints2.WEST, GridBagConstraints2.NONE, new java.awt.Insets(2, 2, 2, 2), 0, 0));
      add(getmessageLogLable(), new com.drabevan.util.GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints2.WEST, GridBagConstraints2.NONE, new java.awt.Insets(2, 2, 2, 2), 0, 0));
      add(getdisablePopup(), new com.drabevan.util.GridBagConstraints2(2, 0, 2, 1, 1.0, 0.0,
        GridBagConstraints2.EAST, GridBagConstraints2.NONE, new java.awt.Insets(2, 2, 2, 2), 0, 0));
      add(getuserList(), new com.drabevan.util.GridBagConstraints2(0, 1, 1, 1, 1.0, 1.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new java.awt.Insets(1, 2, 1, 2), 0, 0));
      // The log spans columns 1 to 3 and shares the extra height with the user list.
      add(getmessageLog(), new com.drabevan.util.GridBagConstraints2(1, 1, 3, 1, 1.0, 1.0,
        GridBagConstraints2.NORTHWEST, GridBagConstraints2.BOTH, new java.awt.Insets(2, 2, 2, 2), 0, 0));
      add(getSelectAll(), new com.drabevan.util.GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0,
        GridBagConstraints2.WEST, GridBagConstraints2.HORIZONTAL, new java.awt.Insets(2, 2, 2, 2), 0, 0));
    } catch (Throwable e) {
      handleException(e);
    } finally {
    }
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == userList) {
      setSendEnabled();
    } else if (e.getSource() == disable) {
      // Each toggle pushes the new checkbox state to jsClient.
      if (disable.getState())
        jsClient.setMessageViewerPopupState(true);
      else
        jsClient.setMessageViewerPopupState(false);
    }
  }

  public void okPressed() {
    sendTheMessage();
  }

  protected void sendTheMessage() {
    // Each selected user gets a separate broadcastMessage call with the text read once into msg.
    // The field is cleared after the first success, but later users still get the same text. A
    // JSException for one user is dropped and the loop moves to the next user. With no user
    // selected, nothing is sent and the field keeps its text.
    int count = userList.getItemCount();
    String msg = message.getText();
    for (int i=0; i<count; i++) {
      if (userList.isIndexSelected(i)) {
        try {
          jsClient.broadcastMessage(userList.getItem(i), msg);
          message.setText("");
        } catch (JSException je) {
        }
      }
    }
  }

  public void setPopupState(boolean b) {
    // AWT's programmatic setState fires no ItemEvent, so this does not call back into jsClient
    // through itemStateChanged.
    if (b != disable.getState())
      disable.setState(b);
  }

  public void selectRecipient(String userName) {
    // Leaves only the matching name selected; when no name matches, nothing is selected.
    for (int i=0; i<userList.getItemCount(); i++) {
      if (userList.getItem(i).equals(userName))
        userList.select(i);
        else userList.deselect(i);
    }
  }

  protected void selectAllUsers() {
    int count = userList.getItemCount();
    for (int i=0; i<count; i++)
      userList.select(i);
  }

  protected void setSendEnabled() {
    int selectLength, messageLength;
    selectLength = userList.getSelectedIndexes().length;
    messageLength = message.getText().length();
    // Example: with two users selected and an empty message, Send stays disabled until a character
    // is typed.
    if (selectLength != 0 && messageLength != 0)
      ok.setEnabled(true);
    else
      ok.setEnabled(false);
  }

  public void reShow() {
    // Unlike show, this keeps the current user list and message text.
    super.show();
  }

  public void show() {
    getUsers();
    message.setText("");
    // Send starts disabled because the message was just cleared.
    ok.setEnabled(false);
    super.show();
  }

  /**
   * On a JSException, this shows the error and returns, leaving the previous list unchanged. Only
   * the first entry equal to the user's own name is dropped, so with name "me", the list [me, a,
   * me, b, a] yields a, me and b. Their order follows the Hashtable enumeration, not the server's
   * order. The first item is selected if any remain.
   */
  private void getUsers() {
    String[] users;
    String name;
    try {
      users = jsClient.getUserList();
      name = jsClient.getUserName();
    } catch (JSException jse) {
      Util.errorMsg("Error getting user list: " + jse.toString(), frame);
      return;
    }
    userList.removeAll();
    Hashtable userTable = new Hashtable();
    // Skip the first entry matching our own name; duplicates collapse in the table
    boolean matched = false;
    for (int i=0; i<users.length; i++) {
      if (!matched && name.equals(users[i])) {
        matched = true;
      } else {
        userTable.put(users[i], users[i]);
      }
    }
    Enumeration e = userTable.keys();
    while (e.hasMoreElements()) {
      userList.addItem((String)e.nextElement());
    }
    if (userList.getItemCount() > 0)
      userList.select(0);

  }

  public void textValueChanged(TextEvent e) {
    // Typing or clearing the message checks the Send state again.
    if (e.getSource() == message)
      setSendEnabled();
  }



}

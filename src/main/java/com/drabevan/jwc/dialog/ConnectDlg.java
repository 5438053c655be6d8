/*
 * A dialog that collects a host name, user name and password and connects the JSClient given to
 * its constructor with them. show refills the host and user fields from that client and clears the
 * password; okPressed checks the fields, stores them back into the client, then disconnects and
 * reconnects. setFieldFocus, called on show, after a failed check and whenever the dialog gains
 * focus, moves focus to the first empty field.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.Util;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.FocusEvent;

import org.omg.CORBA.SystemException;

public class ConnectDlg extends BaseDlg
{
    Label serverLabel = new Label();
    TextField2 serverField = new TextField2(20);
    Label userLabel = new Label();
    TextField2 userField = new TextField2(20);
	Label passwordLabel = new Label();
	TextField2 passwordField = new TextField2(20);
	Panel buttonPanel = new Panel();
	JSClient jsclient;

    public ConnectDlg(JSClient jsclient)
    { super(Util.getFrame(jsclient));
	  this.jsclient=jsclient;
	  setTitle("Connect");
      setLayout(new GridBagLayout());
	  // Registering as its own focus listener makes any focus gain on the dialog pass on to a text
	  // field through focusGained.
	  addFocusListener(this);
      try
      { initControls();
        // pack runs only after initControls has added every control, so the dialog is sized to
        // them; if initControls throws, pack is skipped.
        pack();
      }
      catch(Exception e)
      {
      }
    }

    void initControls() throws Exception
    { serverLabel.setText("Host name:");
	  // Each field reports its keys to the dialog, where the inherited listener methods handle
	  // them.
	  serverField.addKeyListener(this);
      userLabel.setText("User name:");
	  // User names are capped at 16 characters and passwords at 8, with the password echoed as
	  // '*'.
	  userField.setMaxLength(16);
	  userField.addKeyListener(this);
	  passwordLabel.setText("Password:");
	  passwordField.setEchoChar('*');
	  passwordField.setMaxLength(8);
	  passwordField.addKeyListener(this);
      buttonPanel.setLayout(new GridBagLayout());
      add(serverLabel, new GridBagConstraints2(0, 0, 1, 1, 0.0, .5
            ,GridBagConstraints2.SOUTHWEST, GridBagConstraints2.NONE, new Insets(8, 0, 4, 0), 0, 0));
      add(serverField, new GridBagConstraints2(1, 0, 0, 1, 1.0, 0.0
            ,GridBagConstraints2.SOUTH, GridBagConstraints2.HORIZONTAL, new Insets(8, 0, 4, 0), 0, 0));
      add(userLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints2.WEST, GridBagConstraints2.NONE, new Insets(4, 0, 4, 0), 0, 0));
      add(userField, new GridBagConstraints2(1, 1, 0, 1, 0.0, 0.0
            ,GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(4, 0, 4, 0), 0, 0));
      add(passwordLabel, new GridBagConstraints2(0, 2, 1, 1, 0.0, .5
            ,GridBagConstraints2.NORTHWEST, GridBagConstraints2.NONE, new Insets(4, 0, 8, 0), 0, 0));
      add(passwordField, new GridBagConstraints2(1, 2, 0, 1, 0.0, 0.0
            ,GridBagConstraints2.NORTH, GridBagConstraints2.HORIZONTAL, new Insets(4, 0, 8, 0), 0, 0));
		// ok and cancel are inherited buttons placed in their own panel so they sit together on
		// the last row instead of in the label and field columns.
		buttonPanel.add(ok, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
							,GridBagConstraints2.EAST, GridBagConstraints2.NONE, new Insets(4, 0, 0, 0), 0, 0));
		buttonPanel.add(cancel, new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0
								,GridBagConstraints2.EAST, GridBagConstraints2.NONE, new Insets(4, 4, 0, 0), 0, 0));
		add(buttonPanel, new GridBagConstraints2(0, 3, 0, 1, 0.0, 0.0
						 ,GridBagConstraints2.CENTER, GridBagConstraints2.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    public void show()
    { serverField.setText(jsclient.getHostName());
      userField.setText(jsclient.getUserName());
	  passwordField.setText("");
	  setFieldFocus();
      super.show();
    }

  protected void setFieldFocus()
  { Component nextfield;
    // The first empty field wins: an empty host gets focus, else an empty user, else an empty
    // password; with all three filled focus returns to the host. Right after show with host and
    // user set, the password is empty, so focus lands there.
    if (!serverField.getText().equals(""))
      if (!userField.getText().equals(""))
        if (passwordField.getText().equals(""))
          nextfield = passwordField;
        else
          nextfield = serverField;
      else
        nextfield = userField;
    else
      nextfield = serverField;
    nextfield.requestFocus();
  }

	public void okPressed()
	{ String server = serverField.getText();
	  String user = userField.getText();
	  String password = passwordField.getText();
	  // Both checks show the same message and refocus the first empty field; an empty password is
	  // accepted.
	  if (server.equals(""))
      { jsclient.errorMsg("Host name and user name are required.");
	    setFieldFocus();
	    return;
      }
	  if (user.equals(""))
      { jsclient.errorMsg("Host name and user name are required.");
	    setFieldFocus();
	    return;
	  }
	  // Values are stored in the client before connecting, so they become the next show's defaults
	  // even when the connection fails.
	  jsclient.setHostName(server);
	  jsclient.setUserName(user);
	  jsclient.setUserPassword(password);
	  try
      { jsclient.disconnect();
        jsclient.connect(server,user,password);
        super.okPressed();
      }
      catch (JSException e)
      { jsclient.errorMsgForException(e);
      }
      catch (SystemException e)
      { jsclient.errorMsg(new StringBuffer().append("Error during connect:\n").append(e.getMessage()).toString());
      }
	  return;
	}

    public void focusGained(FocusEvent e)
    { setFieldFocus();
    }
}

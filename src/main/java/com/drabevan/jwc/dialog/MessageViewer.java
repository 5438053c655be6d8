/*
 * Shows an incoming message in a dialog with an image, a wrapping text label, a Disable Popup
 * checkbox and Reply and Close buttons. The constructor builds the controls through initControls
 * and then wires listeners. show fills in the sender and text, enables Reply unless the sender is
 * the administrator, packs and displays the dialog. Reply hands the stored sender to JSClient to
 * select a recipient, and toggling the checkbox pushes the popup state to JSClient, while
 * getPopupState and setPopupState read and write the same checkbox from outside.
 */
package com.drabevan.jwc.dialog;

import com.drabevan.jwc.jsheet.JSClient;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.ImagePanel;
import com.ralsanex.blend.text.v2_0.OBLabel;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class MessageViewer     extends BaseDlg
    implements ItemListener
{

    public static final int WIDTH = 280;
    public static final int HEIGHT = 200;
    private static final String TITLE = "Message From: ";
    private static final String DISABLE_LABEL = "Disable Popup";
    private static final String SEND_LABEL = "Reply";
    private static final String CLOSE_LABEL = "Close";
    Panel messagePanel;
    MSGOBLabel message;
    Checkbox disable;
    ImagePanel imagePanel;
    /**
     * Sender of the message last passed to show; okPressed passes it to JSClient, so it is null
     * until show has run.
     */
    String sender;
    Frame frame;
    JSClient jsClient;
    /**
     * Raw image bytes handed to ImagePanel in getMessagePanel to draw the icon beside the message.
     */
    static byte MESSAGE_IMG[] = {
        71, 73, 70, 56, 57, 97, 46, 0, 44, 0, 
        -77, 0, 0, 0, 0, 0, 0, 0, 8, 0, 
        0, 16, 0, 0, 66, 0, 0, -9, 0, 16, 
        0, 16, 0, 0, 16, 0, 82, 16, 0, 99, 
        16, 0, 123, 16, 0, -108, 16, 0, -9, 24, 
        0, 99, -124, -100, -75, -58, -58, -58, -1, -1, 
        -1, 33, -7, 4, 1, 0, 0, 13, 0, 44, 
        0, 0, 0, 0, 46, 0, 44, 0, 0, 4, 
        -2, -80, -55, 73, -85, -67, 56, -21, -51, -69, 
        -1, 96, 40, -114, -101, 0, -100, 104, 122, -110, 
        -102, 16, 32, 7, 16, -104, -22, 89, 48, 6, 
        91, 25, -126, 73, -4, -64, 96, 80, 96, -32, 
        -23, 26, -89, -63, 66, -56, 4, 46, -98, -128, 
        -124, -31, 64, 50, 4, -102, 88, -26, -94, 0, 
        -80, -122, 12, -120, -84, -104, 121, 32, 126, 124, 
        -29, -76, -109, -38, 65, 92, -43, -29, -25, 79, 
        33, -32, 40, -34, -63, -121, 126, -49, -17, -21, 
        -79, 5, 1, 26, 1, 3, 77, 126, -121, 124, 
        89, 12, 0, 24, 68, 112, -113, 65, 91, -116, 
        23, 50, -112, -106, 63, -109, 22, 0, -105, -105, 
        -126, 23, 120, 76, -120, -94, 98, -103, 21, -101, 
        88, -94, -120, 98, -98, 22, -96, -100, 98, 114, 
        -91, 20, -107, -81, 112, -84, -90, -82, -75, 77, 
        11, 1, -78, 19, 39, -88, -87, 126, -128, 5, 
        26, 0, 2, -122, -62, 125, 88, 117, 26, 6, 
        -76, -70, 76, 46, 28, 39, 1, 114, -47, 63, 
        -67, 29, 14, 54, 75, -40, 8, -66, -58, 1, 
        -71, -113, 75, -29, -31, 37, -29, -81, 61, -73, 
        34, 50, 51, 89, -41, -39, 102, 71, 18, 38, 
        -22, 99, 38, -11, -108, -56, -92, -5, -115, -89, 
        -80, -76, -5, -9, 11, 94, 19, 109, 4, 47, 
        88, 33, -73, 34, -31, 39, 114, 1, 114, 56, 
        -76, 112, -113, 73, -105, -119, -4, -92, 97, -68, 
        -32, 2, 31, -127, 113, 14, 27, 41, -67, -21, 
        53, 48, -92, -55, -109, 40, 83, 122, -120, 0, 
        0, 59
    };
    public MessageViewer(Frame frame, JSClient jsClient)
    {
        super(frame, true);
        this.frame = frame;
        this.jsClient= jsClient;
        setLayout(new GridBagLayout());
        // Any exception from building the controls is caught and the constructor returns normally;
        // if initControls throws, addListeners does not run and message or disable may still be
        // null.
        try
        {
            initControls();
            addListeners();
        }
        catch(Exception exception)
        {
            return;
        }
    }
    
    static class MSGOBLabel extends OBLabel
    {
        private MessageViewer viewer;
        // Fixed width so that long messages wrap instead of widening the dialog
        public Dimension getPreferredSize()
        {
            // Only the width is overridden; the height still comes from OBLabel's own size
            // calculation for the current text.
            Dimension d = super.getPreferredSize();
            d.width=160;
            return d;
        }
        MSGOBLabel(MessageViewer viewer)
        {
            this.viewer = viewer;
            this.viewer = viewer;
        }
    }
    
    /**
     * Creates a new label on each call and stores it in message, which show and setMessage write
     * to, so it must have run through initControls before either is used.
     */
    private OBLabel getMessage()
     { 
        message = new MSGOBLabel(this);
        message.setAutoWrap(true);
        message.setBackground(SystemColor.text);
        return message;
    }
     private Checkbox getDisable()
     {
        disable = new Checkbox();
        disable.setLabel(DISABLE_LABEL);
        // Starts unchecked, so getPopupState reports true until the user or setPopupState checks
        // it.
        disable.setState(false);
        return disable;
    }
    
    private Panel getMessagePanel()
    {
        messagePanel = new Panel();
        messagePanel.setLayout(new GridBagLayout());
        messagePanel.setName("messagePanel");
        imagePanel = new ImagePanel(MESSAGE_IMG, (byte) 0);
        messagePanel.add(imagePanel, new GridBagConstraints2(0, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(4, 4, 4, 4), 0, 0));
        messagePanel.add(getMessage(),new GridBagConstraints2(1,0,2,1,1.0,1.0,18,1,new Insets(4,4,4,4),0,0));
        return messagePanel;
    }
    void  initControls() throws Exception
    {
        // ok and cancel are inherited from BaseDlg; here they are only relabelled as Reply and
        // Close and placed in this layout.
        ok.setLabel(SEND_LABEL);
        cancel.setLabel(CLOSE_LABEL);
       add(getMessagePanel(),new GridBagConstraints2(0,0,3,1,1.0,1.0,18,1,new Insets(4,4,4,4),0,0));
       add(getDisable(),new GridBagConstraints2(0,1,0,1,1.0,0.0,10,0,new Insets(4,0,0,4),0,0));
       add(ok,new GridBagConstraints2(1,2,1,1,1.0,0.0,13,0,new Insets(4,4,0,4),0,0));
       add(cancel,new GridBagConstraints2(2,2,1,1,0.0,0.0,13,0,new Insets(4,4,0,0),0,0));
    }
    
    void addListeners()
    {
      // The dialog itself is registered as key listener on each control, so the key handling it
      // inherits from BaseDlg applies whichever control has focus; the checkbox also gets the item
      // listener that drives itemStateChanged.
      disable.addKeyListener(this);
      disable.addItemListener(this);
      ok.addKeyListener(this);
      cancel.addKeyListener(this);
    }
    /**
     * from is the sender and text the message text. from must not be null, because the
     * equalsIgnoreCase check is called on it.
     */
    public void show(String from,String text)
    {
        sender = from;
        message.setText(text);
        setTitle(new StringBuffer("Message From: ").append(from).toString());
        // Messages from the administrator cannot be replied to
        if(from.equalsIgnoreCase("Administrator"))
        {
          // Reply is disabled for the administrator; the else branch re-enables it because an
          // earlier show call may have disabled it.
          ok.setEnabled(false);
        } 
        else
        {
         ok.setEnabled(true);
        }     
        // Packing after the text and button state are set sizes the dialog to the new message
        // before it appears.
        pack();

        super.show();
    }
    public void setMessage(String s)
    {
        message.setText(s);
        // Re-packs so the dialog's size follows the new text.
        pack();
    }
    public boolean getPopupState()
    {
        // Inverts the checkbox: a checked Disable Popup returns false, an unchecked one returns
        // true.
        if(disable.getState()) { return false;
        }
        else
        { return true; }
    }

    public void setPopupState(boolean enabled)
    {
        boolean disabled = !enabled;
        // setState is only called when the value differs, and AWT's Checkbox.setState does not
        // fire itemStateChanged, so this changes the box without calling JSClient. Example:
        // enabled=false gives disabled=true, and an unchecked box becomes checked.
        if(disable.getState() != disabled)
        {
                disable.setState(disabled);
        }
    }

    
    public void okPressed()
    {
       // The sender is handed to JSClient before the base handler runs, so the reply is addressed
       // to whoever sent the shown message.
       jsClient.messageSenderSelectRecipient(sender);
       super.okPressed();
    }

    public void  itemStateChanged(ItemEvent itemevent)
    {
           // Only events from the disable checkbox are handled; checking it sends false to
           // JSClient and unchecking sends true, the same inversion as getPopupState.
           if(itemevent.getSource() == disable)
        {
            if(disable.getState())
            {
                jsClient.setMessageSenderPopupState(false);
            } else
            {
                jsClient.setMessageSenderPopupState(true);
            }
        }
    }
}

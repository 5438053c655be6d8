package com.drabevan.jwc.jsheet;
import com.drabevan.jwc.Connection;
import com.drabevan.jwc.Parameters;
import com.drabevan.jwc.dialog.InfoDlg;
import com.drabevan.jwc.dialog.MessageSender;
import com.drabevan.jwc.dialog.MessageViewer;
import com.drabevan.jwc.dialog.ProgressDlg;
import com.drabevan.jwc.jsheet.dialog.FormatDlg;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CBookHelper;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.util.Util;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;
import netscape.security.PrivilegeManager;
import org.omg.CORBA.SystemException;

/**
 *	JSClient is the applet client for JSheet books.  It is responsible for
 *	the common activity of connecting, opening books and the clipboard.
 */

public class JSClient
    extends Applet
    implements ClipboardOwner {

    /*
     FormatCells dialogs
     */
    protected transient FormatDlg formatDlg;

    /*
     Message Viewer, Message Sender
     */
    protected transient MessageViewer messageViewer;
    protected transient MessageSender messageSender;

    //
    protected transient ProgressDlg progressDlg;
    protected WListener theWindowListener;

    protected IBook book;
    protected String bookName;
    protected String identity;
    protected transient MainPanel mp;
    protected Parameters parameters;

    /*
     Session callback requests
     */
    protected SessionObserver sessionObserver;

    /*
     State variable-- true if this is running in an Applet
     */
    protected boolean inApplet = false;

    protected transient Clipboard clipboard;
    protected boolean localClipboard = false;

    protected PropertyChangeSupport pcs;
    protected Connection connection;

// true for Netscape Navigator
    protected boolean m_bNetscapeVendor = false;
// true for Internet Explorer
    protected boolean m_bIEVendor = false;
// true if signed applet
    protected boolean isSignedApplet = false;
    protected boolean m_bIcon = false;
    protected boolean m_RunThreads = false;
// Parent frame of the applet
    protected Frame m_parentFrame;

    /*
     Clients by identity; also the lock for start() and stop().
     */
    protected static Hashtable printSave = new Hashtable();

    protected int cacheSize = 25;

    public void pasteSpecial(Range range, int paste)
        throws JSException {
        try {
            pasteSpecial(getSheetIndex(), range, paste);
        } catch (CException e) {
            throwException(e, true);
        }
        return;
    }

    public void pasteSpecial(short sheet, Range range, int paste)
        throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    sheet = range.validate(sheet, getSheetCount());
                    if (!localClipboard) {
                        String cellsContent = getClipboardContent();
                        if (cellsContent != null)
                            getCSheet(sheet).copyWithData(cellsContent);
                    }

                    // 7 and 8 are pasted by the sheet view
                    if (paste == 7 || paste == 8)
                        getCSheetView(sheet).pasteSpecial(Util.convertRangeToCRange(range),
                            paste == 7 ? 1 : 2);
                    else
                        getCSheet(sheet).pasteSpecial(Util.convertRangeToCRange(range), paste);

                } catch (CException e) {
                    throwException(e, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."),
                    true);
            }
        } else
            throwException(new JSException((short) 10002, "Not Connected."),
                true);
    }

    /**
     *	Show a NumberFormatting dialog box
     */
    public boolean formatCellsDlg()
        throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    if (getSheet() instanceof Sheet) {
                        if (formatDlg == null)
                            formatDlg = new FormatDlg(this, connection.getSession(), !inSandbox());
                        formatDlg.show(getCBook());
                        return true;
                    }
                } catch (CException e) {
                    throwException(e, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."),
                    true);
            }
        } else
            throwException(new JSException((short) 10002, "Not Connected."),
                true);
        return false;
    }

    public void lostOwnership(Clipboard clip, Transferable cntnt) {
        localClipboard = false;
        try {
            getCSheet().clearClipboard();
        } catch (CException e) {
            ;
        }
    }

    protected boolean setClipboard(Range range)
        throws CException {
        if (getClipboard() == null)
            return false;
        CCellData[] crd = null;
        try {
            crd = getCSheet().getRangeData(range.asCRange());
        } catch (CException ce) {
            throw ce;
        }

        StringBuffer ssf = new StringBuffer();
        int index = 0;
        for (int r = range.top; r <= range.bottom; r++) {
            for (int c = range.left; c <= range.right; c++) {
                ssf.append(((c != range.left) ? "\t" : "") +
                    crd[index++].formattedString);

            }
            ssf.append("\n");
        }
        try {
            StringSelection cntnt = new StringSelection(ssf.toString());
            clipboard.setContents(cntnt, this);
        } catch (SecurityException se) {
            return false;
        }
        return true;
    }

    private Clipboard getClipboard() {

        if ((clipboard == null) || (clipboard != Util.getClipboard())) {
            try {
                if (inSandbox())
                    clipboard = new Clipboard("JSClientAppletClipboard");
                else
                    clipboard = getToolkit().getSystemClipboard();
            } catch (SecurityException se) {
                // can no longer be a trusted applet
                isSignedApplet = false;
                clipboard = new Clipboard("JSClientAppletClipboard");
            }
            Util.setClipboard(clipboard);
        }
        return clipboard;
    }

    protected String getClipboardContent() {
        String tempStr = null;
        Transferable w = null;
        if (getClipboard() == null)
            return tempStr;
        w = clipboard.getContents(this);
        if (w != null) {
            try {
                tempStr = (String) (w.getTransferData(DataFlavor.stringFlavor));
            } catch (Exception e) {
                tempStr = null;
            }
        }
        w = null;
        return tempStr;
    }

    /*
     * Dynamic Object creation
     */
    public Object createObject(String className)
        throws ClassNotFoundException, IllegalAccessException {
        // Creates an object of the specified class type
        Class objectClass = Class.forName(className);

        Object theObject = null;

        try {
            // create an instance of this class
            theObject = objectClass.newInstance();

        } catch (InstantiationException ie) {
            theObject = null;
        }

        return theObject;
    }

    public Object createObject
        (String className, Vector paramType, Vector paramValues)
        throws JSException {
        Class objectClass = null;
        Constructor cont = null;

        // Generally accepted form of boolean is to have value "true" or "false"
        // this method will do the same or throw an Exception
        String BOOL_TRUE = "true";
        String BOOL_FALSE = "false";

        try {
            // Creates an object of the specified class type
            objectClass = Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throwException(new JSException("Invalid class name passed to createObject: " + className), true);
        }

        int numParams = paramType.size();
        if (numParams != paramValues.size()) {
            throwException(new JSException("In createObject. Size of argument " +
                "types vector does not equal size of argument values vector."), true);
        }

        Class[] argTypes = new Class[numParams];
        Object[] argValues = new Object[numParams];

        for (int i = 0; i < numParams; i++) {

            String m_type = paramType.elementAt(i).toString();
            String sval = paramValues.elementAt(i).toString();

            if (m_type.equals("boolean")) {
                argTypes[i] = boolean.class;
                if (sval.equalsIgnoreCase(BOOL_TRUE) ||
                    sval.equalsIgnoreCase(BOOL_FALSE)) {
                    argValues[i] = new Boolean(sval);
                } else
                    throwException(new JSException("Invalid boolean value passed to " +
                        "createObject as part of the argument values vector: " +
                        sval), true);
            } else if (m_type.equals("char")) {
                argTypes[i] = char.class;
                if (sval.length() == 1)
                    argValues[i] = new Character(sval.charAt(0));
                else
                    throwException(new JSException("Invalid character value passed to " +
                        "createObject as part of the argument values vector: " +
                        sval), true);
            } else {
                //notice in this case (integral types) I strip off anything after
                //(and including) the '.' => e.g. 0.5 becomes 0, so that e.g.
                //"short" accepts "0.5" as a value.
                try {
                    int index = sval.lastIndexOf('.');
                    String slval;
                    if (index > -1)
                        slval = sval.substring(0, index);
                    else
                        slval = sval;

                    if (m_type.equals("byte")) {
                        argTypes[i] = byte.class;
                        argValues[i] = new Byte(slval);
                    } else if (m_type.equals("short")) {
                        argTypes[i] = short.class;
                        argValues[i] = new Short(slval);
                    } else if (m_type.equals("int")) {
                        argTypes[i] = int.class;
                        argValues[i] = new Integer(slval);
                    } else if (m_type.equals("long")) {
                        argTypes[i] = long.class;
                        argValues[i] = new Long(slval);
                    } else if (m_type.equals("float")) {
                        argTypes[i] = float.class;
                        argValues[i] = new Float(sval);
                    } else if (m_type.equals("double")) {
                        argTypes[i] = double.class;
                        argValues[i] = new Double(sval);
                    } else if (m_type.equals("string")) {
                        argTypes[i] = String.class;
                        argValues[i] = sval;
                    } else {
                        try {
                            argTypes[i] = Class.forName(m_type);
                            argValues[i] = paramValues.elementAt(i);
                        } catch (ClassNotFoundException cnfe) {
                            throwException(new JSException("Invalid type passed to " +
                                "createObject as part of the argument types vector: " +
                                m_type), true);
                        }
                    }

                } catch (NumberFormatException nfe) {
                    throwException(new JSException("Invalid value passed to " +
                        "createObject as part of the argument values vector: " +
                        sval), true);
                }
            }
        }

        try {
            cont = objectClass.getConstructor(argTypes);
        } catch (NoSuchMethodException nsme) {
            String strval = "Invalid call to createObject. This constructor " +
                "does not exist:\n" + className + "(";
            for (int i = 0; i < numParams; i++) {
                strval += argTypes[i].getName();
                if (i < (numParams - 1))
                    strval += ", ";
            }
            throwException(new JSException(strval), true);
        }

        try {
            return cont.newInstance(argValues);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The main() is executed when an application invokes the program.
     */
    static public void main(String arg[]) {
        try {
            JSClient clientApplet = new JSClient(arg);
            Frame mainFrame = new Frame("JSheet");
            mainFrame.addWindowListener(new WListener(clientApplet));
            mainFrame.setSize(800, 600);
            mainFrame.add("Center", clientApplet);
            clientApplet.start();
            mainFrame.show();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    } //main

    public void addPropertyChangeListener(PropertyChangeListener p) {
        pcs.addPropertyChangeListener(p);
    }

    public void removePropertyChangeListener(PropertyChangeListener p) {
        pcs.removePropertyChangeListener(p);
    }

    //just a utility for now to make conversion from Color to HTML color
    public String colorToHTMLColor(Color c) {
        String red = Integer.toHexString(c.getRed());
        String green = Integer.toHexString(c.getGreen());
        String blue = Integer.toHexString(c.getBlue());
        if (red.length() == 1)
            red = "0" + red;

        if (green.length() == 1)
            green = "0" + green;

        if (blue.length() == 1)
            blue = "0" + blue;

        return "#" + red + green + blue;
    }

    protected void processMouseEvent(MouseEvent self) {
        super.processMouseEvent(self);
        if (self.getID() == MouseEvent.MOUSE_PRESSED)
            if (progressDlg != null && progressDlg.isVisible())
                progressDlg.toFront();
    }

    /**
     * @see java.applet.Applet#start()
     */
    public void start() {

        cacheSize = parameters.getParameterAsInt("cachesize");

        if (isDebug()) {
            Util.setDebug(true);
        }
        try {
            Thread.sleep(1000);
        } catch (Exception ex) {
        }

        // inApplet if being used by an applet
        if (inApplet) {
            addJSsupport();
            if ((isSignedApplet) && (m_bNetscapeVendor)) {
                try {
                    PrivilegeManager.enablePrivilege("IIOPRuntime");
                    PrivilegeManager.enablePrivilege("UniversalConnect");
                    PrivilegeManager.enablePrivilege("UniversalSystemClipboardAccess");
                    PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");
                    PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
                    PrivilegeManager.enablePrivilege("UniversalPropertyRead");
                } catch (Throwable e) {
                    isSignedApplet = false;
                }
            } else if ((isSignedApplet) && (m_bIEVendor)) {
                try {
                    PolicyEngine.assertPermission(PermissionID.NETIO);
                    PolicyEngine.assertPermission(PermissionID.PRINTING);
                    PolicyEngine.assertPermission(PermissionID.UI);
                    PolicyEngine.assertPermission(PermissionID.PROPERTY);
                } catch (Throwable e) {
                    isSignedApplet = false;
                }
            }
        }

        synchronized (printSave) {
            m_RunThreads = true;
            m_parentFrame = Util.getFrame(this);
            theWindowListener = new WListener(this);
            m_parentFrame.addWindowListener(theWindowListener);

            if (identity == null) {
                identity = new String("Non-applet");
            }

            printSave.put(identity, this);
            if (getShowGridComponents()) {
                if (mp == null) {
                    mp = new MainPanel(this);
                    // adding the MainPanel to JSheet (in this case, Applet)
                    this.add("Center", mp);
                }
                mp.getFormulaBar().setClipboard(getClipboard());
            }

            // true if a saved state was found and restored
            boolean stateRestored = getSavedState(identity);

            // Check to see if wish dialogs to be displayed
            if (!stateRestored) {
                if (getShowInfoDialogs()) {
                    progressDlg = new ProgressDlg(Util.getFrame(this),
                        "Loading JSheet", "Initializing Orb...", Color.blue);
                    progressDlg.show();
                }
            }
            updateProgress("Creating user interface...", 20);

            if (!stateRestored) {
                if (parameters.getParameterAsBoolean("connect") && !getHostName().equals("")) {
                    updateProgress("Connecting...", 40);
                    try {
                        if (!getUserName().equals("") && !getUserPassword().equals(""))
                            connect(getHostName(), getUserName(),
                                getUserPassword());
                    } catch (JSException jse) {
                        errorMsgForException(jse);
                    } catch (SystemException ex) {
                        errorMsg("Error connecting to " + getHostName() + ": "
                            + ex.toString());
                    }
                }

                boolean connected = isLoggedOn();
                // Display connection dialog box

                if (!connected && parameters.getParameterAsBoolean("connect")) {
                    while (connectDlg()) {
                        connected = isLoggedOn();
                        if (connected)
                            break;
                    }
                }

                // If we are not connected bail
                connected = isLoggedOn();
                if (!connected) {
                    if (progressDlg != null)
                        progressDlg.cancelled();
                    return;
                }

                if (mp != null)
                    mp.updateStatusBar();

                updateProgress("Initializing...", 60);

                try {
                    String book_name = getFileName();

                    if (getOpenNewBook()) {
                        updateProgress("Creating new book...", 80);
                        newBookFromTemplate(book_name,
                            parameters.getParameter("templatename"), "", getOpenMode());
                    } else {
                        // Open the workbook
                        if (!book_name.equals("")) {
                            updateProgress("Opening book...", 80);
                            if (book_name.length() > 0) {
                                openBookGetPwd(book_name, getOpenMode());
                                // Set the activesheetname
                                // activate the sheet only if the book is sucessfully opened.
                                if (isBookOpen() && !parameters.getParameter("sheetname").equals("")) {
                                    try {
                                        setActiveSheetUsingString(parameters.getParameter("sheetname"));
                                    } catch (com.drabevan.jwc.jsheet.JSException jse) {
                                        // do not throw any exception
                                    }
                                }
                            } else {
                                openBookDlg();
                            }
                        } else
                            updateProgress("Initializing...", 80);
                    }
                } catch (Exception e) {
                    if (progressDlg != null)
                        progressDlg.cancelled();
                    return;
                }
                updateProgress("Finished", 95);
                if (progressDlg != null)
                    progressDlg.finished();
            }
            // Display new status after connecting, openings, etc.
            if (mp != null)
                mp.updateStatusBar();
            if (isBookOpen()) {
                saveableCheck();
            }
        } // synchronized
    } // start


    /**
     * @see java.applet.Applet#stop()
     */
    public void stop() {
        synchronized (printSave) {
            m_RunThreads = false;
            try {
                // allow the threads to finish gracefully
                Thread.sleep(500);
            } catch (Exception ex) {
            }
            if (!isLoggedOn()) {
                closeDown();
                return;
            }
            saveState(identity);
            // If a book is open, clean up remote book resources
            if (isBookOpen()) {
                try {
                    if (inApplet)
                        book.close(false);
                    else
                        closeBookCheckedSelectableDlg(false);
                } catch (com.drabevan.jwc.jsheet.JSException jse) {
                } catch (CException jse) {
                }
            }
            closeDown();
        }
    } // stop

    /**
     Cleanup
     */
    private void closeDown() {
        if (book != null) {
            forceCloseBook();
        }

        if (isConnected()) {
            if (sessionObserver != null) {
                releaseCallback(sessionObserver);
                sessionObserver = null;
            }
            try {
                connection.forceDisconnect();
            } catch (Exception ex) {
            }
        }

        printSave.remove(identity);
        if ((theWindowListener != null) && (m_parentFrame != null))
            m_parentFrame.removeWindowListener(theWindowListener);
        theWindowListener = null;
        sessionObserver = null;
        removeJSsupport();
    }

    /*
     Called from the start() method
     */
    private boolean getSavedState(String ID) {
        String bookName = null;
        String bookRef = null;

        JSState serializedJSClient = (JSState) connection.getSavedState(this, ID);
        // JSState not found
        if (serializedJSClient == null) {

            return false;
        } else {
            serializedJSClient.setState(this);
            bookName = serializedJSClient.getName();
            bookRef = serializedJSClient.getCBook();
        }
        // Add a Session observer for this parent if not already there
        if (sessionObserver == null)
            sessionObserver = new SessionObserver(this);

        if (!connection.addSessionObserver(sessionObserver)) {
            connection.forceDisconnect();
            return false;
        }

        if (bookRef != null && bookName != null) {
            // get the remote book here and assign
            try {
                CBook remoteReference
                    = CBookHelper.narrow(connection.getTheOrb().string_to_object(bookRef));
                // check that the remote book is still reachable
                try {
                    remoteReference.getFullName();
                } catch (SystemException e) {
                    connection.forceDisconnect();
                    return false;
                } catch (CException ce) {
                    connection.forceDisconnect();
                    return false;
                }
                book = createBook(remoteReference, bookName, false, 0);
                setActiveSheet(serializedJSClient.getSheet());
                Range range = serializedJSClient.getRange();
                if (range != null) {
                    setTopLeftCell(range.top, range.left);
                    setActiveCell(new Cell(range.bottom, range.right));
                }
            } catch (JSException jse) {
            }
        }

        return true;
    } //getSavedState

    /**
     Called from the stop() method
     */
    private void saveState(String ID) {
        if (!isConnected())
            return;

        CBook cbook = null;
        String bookRef = null;
        short activeSheet = 0;
        Cell topLeft = new Cell();
        Cell activeCell = new Cell();

        if (isBookOpen()) {
            try {
                cbook = book.getCBook();
                if (cbook != null)
                    bookRef = connection.getTheOrb().object_to_string(cbook);
                activeSheet = getActiveSheet();
                topLeft = getTopLeftCell();
                activeCell = getActiveCell();
            } catch (CException ce) {
            } catch (JSException e) {
            }
        }

        Range range = new Range(topLeft.row, topLeft.col, activeCell.row, activeCell.col);
        JSState SerializedJSClient = new JSState(this, bookRef, bookName, activeSheet, range);

        connection.saveState(ID, SerializedJSClient);
    } // saveState

    void requestFocusOnFormulaBar() {
        mp.getFormulaBar().requestFocus();
    }

    static class WListener
        extends WindowAdapter {
        JSClient m_jsclient;

        public WListener(JSClient obj) {
            m_jsclient = obj;
        }

        /**
         * @see java.awt.event.WindowListener#windowActivated(WindowEvent)
         */
        public void windowActivated(WindowEvent e) {
            if (m_jsclient.isVisible()) {
                m_jsclient.getMainPanel().getFormulaBar().setClipboard(m_jsclient.getClipboard());
            }
        } // windowActivated


        public void windowClosing(WindowEvent event) {
            Window window = (Window) event.getSource();
            m_jsclient.m_bIcon = false;
            m_jsclient.stop();
            window.setVisible(false);
            window.dispose();
            try {
                System.exit(0);
            } catch (Exception ex) {
            }
        }

        public void windowIconified(WindowEvent event) {
            m_jsclient.m_bIcon = true;
        }

        public void windowDeiconified(WindowEvent event) {
            m_jsclient.m_bIcon = false;
        }
    }

    /**
     *	This is the listener for the session callback notifications
     */
    class SessionCallbacks
        extends SessionAdapter {

        public void killClient(SessionEvent e) {
            if (!e.getFlag()) {
                if (getShowInfoDialogs()) {
                    InfoDlg infodlg = new InfoDlg(Util.getFrame(JSClient.this),
                        "Message",
                        "Message received from the Server." +
                        "\nPlease exit your application immediately.",
                        1);
                    infodlg.show();
                }
            } else {
                if (getShowInfoDialogs()) {
                    InfoDlg infodlg = new InfoDlg(Util.getFrame(JSClient.this),
                        "Message",
                        "Message received from the Server." +
                        "\nSession Terminated.",
                        1);
                    infodlg.show();
                }

                forceCloseBook();
                try {
                    disconnect();
                } catch (JSException jse) {
                }
            }
            if (mp != null)
                mp.updateStatusBar();
        }

        public void messageReceived(SessionEvent e) {

            if (messageSender == null) {
                messageSender = new MessageSender(Util.getFrame(JSClient.this), JSClient.this);
                if (messageViewer == null)
                    messageSender.setPopupState(true);
                else
                    messageSender.setPopupState(messageViewer.getPopupState());

            }
            messageSender.addMessage(e.getSender(), e.getMsg());
            if (messageSender.getPopupState()) {
                messageViewer(e.getSender(), e.getMsg());
            }
        }
    }

} //JSClient

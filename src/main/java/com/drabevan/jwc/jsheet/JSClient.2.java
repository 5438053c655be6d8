package com.drabevan.jwc.jsheet;
import com.drabevan.jwc.Connection;
import com.drabevan.jwc.Parameters;
import com.drabevan.jwc.dialog.NewBookDlg;
import com.drabevan.jwc.dialog.OpenDlg;
import com.drabevan.jwc.dialog.OpenPrivDlg;
import com.drabevan.jwc.dialog.ParseDlg;
import com.drabevan.jwc.dialog.PasswordDlg;
import com.drabevan.jwc.dialog.YesNoCancelDlg;
import com.drabevan.jwc.dialog.YesNoDlg;
import com.drabevan.jwc.jsheet.dialog.FormatDlg;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.jwc.orb.ParseInfo;
import com.drabevan.util.Util;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.datatransfer.ClipboardOwner;
import java.util.Vector;
import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

/**
 * Applet front end that keeps one server connection and at most one open book, and drives the
 * open, new, save and password dialogs around them.
 */
public class JSClient extends Applet implements ClipboardOwner {

    // Set to true if running in an applet.
    protected boolean inApplet = false;

    protected Connection connection;
    protected IBook book;
    /**
     * May be null; every status bar update checks it first.
     */
    protected transient MainPanel mp;

    /**
     * Dialogs are built on first use and then refreshed or reused. They are transient, so
     * serialization leaves them out.
     */
    protected transient NewBookDlg newBookDialog;
    protected transient OpenDlg openBookDialog;
    protected transient OpenPrivDlg openPrivDialog;
    protected transient ParseDlg parseDialog;
    protected transient FormatDlg formatDlg;
    protected transient PasswordDlg passwordDlg;
    protected transient YesNoCancelDlg saveChangesYNCDlg;
    protected transient YesNoDlg saveChangesYNDlg;

    // Applet parameters.
    protected Parameters parameters;

    // Identity whose connection state is removed on disconnect.
    protected String identity;

    // Client name of current book.
    protected String bookName;

    // Variables to track the signed status of the applet.
    protected boolean m_bNetscapeVendor = false;
    protected boolean m_bIEVendor = false;
    protected boolean isSignedApplet = false;

    // Session observer passed to logon.
    protected SessionObserver sessionObserver = null;

    /**
     * Returns true only when every privilege request and the property read succeed.
     */
    protected boolean checkSigned() {
        if (m_bNetscapeVendor) {
            try {
		PrivilegeManager.enablePrivilege("IIOPRuntime");
                PrivilegeManager.enablePrivilege("UniversalConnect");
                PrivilegeManager.enablePrivilege("UniversalSystemClipboardAccess");
                PrivilegeManager.enablePrivilege("UniversalTopLevelWindow");	
                PrivilegeManager.enablePrivilege("UniversalPropertyRead");
                PrivilegeManager.enablePrivilege("UniversalPrintJobAccess");
            } catch (ForbiddenTargetException e) {
                return false;
            } catch (Exception e) {
                return false;
            }
        } else if (m_bIEVendor) {
            try {
                // Loading the class by name makes a missing Microsoft security API fail here,
                // inside the Throwable catch.
                Class pePolicy = Class.forName("com.ms.security.PolicyEngine");
                if (pePolicy != null) {
                    PolicyEngine.assertPermission(PermissionID.NETIO);
                    PolicyEngine.assertPermission(PermissionID.PRINTING);
                    PolicyEngine.assertPermission(PermissionID.UI);
                    PolicyEngine.assertPermission(PermissionID.PROPERTY);
                }
            } catch (Throwable e) {
                return false;
            }
        }	
	// Check property.
	try {
    	    // Reading user.name tests the property permission. This is the only check when neither
    	    // vendor flag is set.
    	    System.getProperty("user.name");
	} catch (Throwable e) {
    	    return false;
	}
	return true;
    }

    protected boolean isDebug() {
        return parameters.getParameterAsBoolean("debug");
    }

    protected void setDebug(boolean debug) {
        parameters.setParameter("debug", String.valueOf(debug));
    }

    protected transient JavaScriptException jsexception = new JSCallbacks(null);


    // =====================================================================
    // CONNECTION METHODS
    // =====================================================================

    public void connect(String server, String customer, String user) throws JSException {
	try {
	    // If the privileges cannot be obtained, the applet is treated as unsigned from then on,
	    // but the connect still goes ahead.
	    if (isSignedApplet) {
		try {
		    if (m_bNetscapeVendor) {
			PrivilegeManager.enablePrivilege("IIOPRuntime");
			PrivilegeManager.enablePrivilege("UniversalConnect");
			PrivilegeManager.enablePrivilege("UniversalPropertyRead");
		    } else if (m_bIEVendor) {
			PolicyEngine.assertPermission(PermissionID.NETIO);
			PolicyEngine.assertPermission(PermissionID.PROPERTY);
		    }
		} catch (Throwable e) {
		    // Couldn't get the permissions.
		    isSignedApplet = false;
		}
	    }
            connection.setServerName(server);
            connection.connect();

	    // Create the session observer passed to logon.
	    if (sessionObserver == null) {
		// Created once and reused across reconnects until disconnect releases it.
		sessionObserver = new SessionObserver(this);
	    }
	    // Logon.
            connection.logon(customer, user, sessionObserver);

            // set from user profile if it exists
            CValue val;
            // An applet parameter that is set wins. Only an empty parameter falls back to the user
            // profile stored on the server.
            if (parameters.getParameter("showformatbar").equals("")) {
                val = connection.getSession().getUserProperty("jsheet", "formatbar");
                // Only the number 1.0 turns the bar on; any other number turns it off. A
                // non-numeric or missing value leaves the current setting untouched.
                if (val.is_numVal())
                    setShowFormatBar(val.numVal() == 1.0);
            }
            if (parameters.getParameter("showformulabar").equals("")) {
                val = connection.getSession().getUserProperty("jsheet", "formulabar");
                if (val.is_numVal())
                    setShowFormulaBar(val.numVal() == 1.0);
            }
            if (parameters.getParameter("showstatusbar").equals("")) {
                val = connection.getSession().getUserProperty("jsheet", "statusbar");
                if (val.is_numVal())
                    setShowStatusBar(val.numVal() == 1.0);
            }
	    if (parameters.getParameter("tracking").equals("")) {
		val = connection.getSession().getUserProperty("jsheet", "tracking");
		if (val.is_strVal())
		    setTracking(val.strVal());
	    }
	    if (parameters.getParameter("trackingduration").equals("")) {
		val = connection.getSession().getUserProperty("jsheet", "trackingduration");
		if (val.is_numVal())
		    setTrackingDuration((int)val.numVal());
	    }
	    if (parameters.getParameter("trackingup").equals("")) {
		val = connection.getSession().getUserProperty("jsheet", "trackingup");
		if (val.is_numVal()) {
		    // The stored number holds the first Color argument in its low byte and the third in
		    // bits 16 to 23. For example, 255 gives Color(255, 0, 0) and 16711680 gives Color(0,
		    // 0, 255). Bits above 23 are dropped.
		    int n  = (int) val.numVal();
		    int b = n & 255;
		    int g = (n >> 8) & 255;
		    int r = (n >> 16) & 255;
		    setTrackingUpColor(new Color(b, g, r));
		}
	    }
	    if (parameters.getParameter("trackingdown").equals("")) {
		val = connection.getSession().getUserProperty("jsheet", "trackingdown");
		if (val.is_numVal()) {
		    // Same byte order as the tracking-up colour: the low byte becomes the first Color
		    // argument.
		    int n  = (int) val.numVal();
		    int b = n & 255;
		    int g = (n >> 8) & 255;
		    int r = (n >> 16) & 255;
		    setTrackingDownColor(new Color(b, g, r));
		}
	    }

            // Without a main panel the status bar update is skipped.
            if (mp == null) return;
            mp.updateStatusBar();
        } catch (CException e) {
            throwException(e, true);
        }
    }

    public void disconnect() throws JSException {
        try {
            // The book is closed while still logged on, before the observer is released and the
            // connection dropped.
            if (isLoggedOn())
                closeBook();

	    // Remove the session observer.
	    if (sessionObserver != null) {
		releaseCallback(sessionObserver);
		// Cleared so the next connect creates a fresh observer.
		sessionObserver = null;
	    }

	    // Logoff user via disconnect.
            connection.disconnect();

	    // Remove connection associated with identity.
	    connection.removeState(identity);
	    
	    formatDlg = null;
	    if (mp == null) return;
	    mp.updateStatusBar();	    
        } catch (CException e) {
            throwException(e, true);
        }
    }

    public boolean disconnectDlg() {
        try {
            // Returns false, without disconnecting, when the user keeps the book open or closing
            // fails. Errors are shown, not thrown.
            if (!closeBookChecked())
                return false;
            disconnect();
        } catch (JSException jse) {
            errorMsgForException(jse);
            return false;
        }
        return true;
    }

    public FileInfo[] getOpenBookList() throws JSException {
        try {
            if (isLoggedOn())
                return connection.getSession().getOpenBookList();
            else
                throw new CException((short)10002, "Not Connected.");
        } catch (CException e) {
            // Returns null only when throwException returns without throwing.
            throwException(e, true);
            return null;
        }
    }

    public Vector getOpenBookListAsVector() throws JSException {
        return Util.newVector(getOpenBookList());
    }

    public FileInfo[] getFileList(int type, String path, String filter) throws JSException {
        try {
            if (isLoggedOn())
                return connection.getSession().getFileList(type, path, filter);
            else
                throw new CException((short)10002, "Not Connected.");
        } catch (CException e) {
            throwException(e, true);
            return null;
        }
    }

    public Vector getFileListAsVector(int type, String path, String filter) throws JSException {
        return Util.newVector(getFileList(type, path, filter));
    }

    // =====================================================================
    // FILE METHODS
    // =====================================================================

    /**
     * @param fCancel - whether cancel is available
     * @param fRecovered - whether book was recovered so user should be asked whether
     * to save over original
     */
    private byte saveChangesDlg(boolean fCancel, boolean fRecovered) {
        // Return codes: 0 = yes, 1 = no, 99 = save over the recovered original. The Yes/No/Cancel
        // branch returns the dialog's own decision byte.
        byte instruction = 1;    // default is no
        try {
            // Without an open book, or with protection bit 8 clear, no question is asked and 1
            // (no) is returned.
            if (!isBookOpen() || (book.getCBook().getProtection() & 8) == 0) {
                return instruction;
            }
        } catch (CException e) {
            // book may have already been implicitly closed
            errorMsgForException(e);
            return instruction;
        }

        String message;

        if (fRecovered) {
            YesNoDlg chkSave = new YesNoDlg(Util.getFrame(this), "JSheet",
                                            "This workbook was recovered. Do you want to save over the original file?", true);
            chkSave.show();

            // Yes on a recovered book returns 99 at once; no is followed by the save-elsewhere
            // question.
            if (chkSave.getDecision())
                return 99;
            else
                message = "Data in this workbook was recovered. Do you want to save the changes elsewhere?";
        } else
            message = "Data in this workbook has changed. Do you want to save the changes?";

        if (fCancel) {// Yes, No, Cancel
            // Built on first use and reused later with the text it was built with.
            if (saveChangesYNCDlg == null)
                saveChangesYNCDlg = new YesNoCancelDlg(Util.getFrame(this), "JSheet", message, true);

            saveChangesYNCDlg.show();
            instruction = saveChangesYNCDlg.getDecision();
        } else {// Yes, No
            if (saveChangesYNDlg == null)
                saveChangesYNDlg = new YesNoDlg(Util.getFrame(this), "JSheet", message, true);

            saveChangesYNDlg.show();
            if (saveChangesYNDlg.getDecision())
                instruction = 0;
            else
                instruction = 1;
        }

        return instruction;
    }

    public boolean openBookDlg() throws JSException {
        String selection, extension;
        CBook opnbook;

        if (isLoggedOn()) {
            if (openBookDialog == null) {
                openBookDialog = new OpenDlg(Util.getFrame(this), connection.getSession(), this.getUserName());
            } else
                openBookDialog.refresh(connection.getSession(), this.getUserName());
        } else {
            throwException(new JSException((short)10002, "Not Connected."), true);
            return false;
        }

        // The outer loop allows us to return to the file open dialog
        // in case unexpected events (exceptions) occur during this process
        while (true) {
            openBookDialog.show();
            if (!openBookDialog.getStatus()) {
                return false;
            }

            // The current book is closed only after the user has chosen a file. Declining the
            // close ends the whole dialog.
            try {
                if (!closeBookChecked()) {
                    return false;
                }
            } catch (JSException jse) {
                errorMsg(jse.getMessage());
                return false;
            }

            selection = openBookDialog.getSelection();

            // An empty selection or the root "/" shows the dialog again.
            if (selection.equals("") || selection.equals("/")) {
                continue;
            }

            // On page 1 every selection is opened as a .jss book, whatever its name.
            if (openBookDialog.getCurrentPage() == 1) {
                extension = ".jss";
            } else {
                extension = selection.substring(selection.length() - 4).toLowerCase();
            }

            // These extensions open as books; anything else goes through the text-import dialog
            // below.
            if (extension.equals(".jss") || extension.equals(".wkz") || extension.equals(".xls")
                    || extension.equals(".xlt") || extension.equals(".dif") || extension.equals(".slk")
                    || extension.equals(".wks") || extension.equals(".wk1") || extension.equals(".wk2")
                    || extension.equals(".wk3") || extension.equals(".wk4") || extension.equals(".jst")) {
                try {
                    // Failures here are not rethrown; they reopen the file dialog. openBookGetPwd
                    // reports its own errors first.
                    openBookGetPwd(selection, openBookDialog.getMode());

                    if (!isBookOpen()) {
                        continue; // open the openBook dialog again
                    }
                } catch (JSException je) {
                    continue;
                } catch (Exception e) {
                    continue;
                }

                opnbook = null;

                if (!(extension.equals(".jss") || extension.equals(".wkz") || extension.equals(".jst"))) {
                    try {
                        opnbook = this.book.getCBook();

                        if (opnbook.getUserList().length == 1) { // only user
                            // Declining the privilege dialog leaves the book open in exclusive
                            // mode but still returns false.
                            if (!openPrivDlg()) { // set exclusive mode
                                setOpenMode("exclusive");
                                return false; // done after this
                            }
                        } else { // someone else has it open
                            setOpenMode("shared");
                        }
                    } catch (CException e2) {
                        errorMsgForException(e2);
                    }
                } else { // jss, wkz, jst
                    try {
                        opnbook = this.book.getCBook();

                        if (opnbook.getUserList().length == 1) { // only user
                            // Mode 1 is shared; any other mode opens exclusive.
                            setOpenMode((openBookDialog.getMode() == 1) ? "shared"
                                        : "exclusive");
                        } else { // someone else has it open
                            setOpenMode("shared");
                        }
                    } catch (CException e3) {
                        errorMsgForException(e3);
                    }
                }

                if (mp != null)
                    mp.updateStatusBar();

                return true;
            }
            // ASCII import
            ParseInfo pInfo = new ParseInfo();

            if (!parseDlg(pInfo))
                return false;

            // Parse type 7 opens the file as a regular book through the password path instead of
            // openText.
            if ((pInfo.parseType - 1) == 6) {
                try {
                    openBookGetPwd(selection, openBookDialog.getMode());

                    if (!isBookOpen()) {
                        continue; // open the openBook dialog again
                    }
                } catch (CException ce) {
                    continue;
                } catch (Exception e) {
                    continue;
                }

                if (isBookOpen()) {
                    if (!openPrivDlg()) {
                        return false;
                    }

                    setOpenMode((openBookDialog.getMode() == 1) ? "shared"
                                : "exclusive");

                    if (mp != null)
                        mp.updateStatusBar();

                    return true;
                }
            } else {
                try {
                    // Text import may run long, so the call timeout is lifted; the finally block
                    // restores it on every path.
                    Connection.setCallNoTimeout();

                    opnbook = connection.getSession().openText(selection, openBookDialog.getMode(), pInfo);

                    if (opnbook != null) {
                        createBook(opnbook, selection, false, 0);
                    }
                } catch (CException e1) {
                    errorMsgForException(e1);
                    continue;
                } catch (Exception e1) {
                    errorMsg(e1.toString());
                    continue;
                } finally {
                    resetCallTimeout();
                }

                // The imported book stays open even when the privilege dialog is declined.
                if (!openPrivDlg())
                    return false;

                if (mp != null)
                    mp.updateStatusBar();

                return true;
            }
        }
    }

    // Do a check of savable permissions producing a warning if necessary.
    protected void saveableCheck() {
        String warning;

        if ((warning = checkSaveablePerms()).length() > 0) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {	}
            warningMsg(warning);
        }
    }

    // Return whether we can save or not.
    protected boolean isSaveable() {
        // True when no book is open, since the check message is then empty.
        if (checkSaveablePerms().length() > 0) {
            return false;
        } else {
            return true;
        }
    }

    // Check to see if this workbook is saveable.  If not, then return
    // a message describing why the workbook is not saveable.
    // If it is saveable, a "" message is returned.
    private String checkSaveablePerms() {
        // Stays 1, giving "", when there is no book or when isSaveable() throws. Callers then
        // treat the book as saveable.
        int saveable = 1;
        String msg = "";
        CBook cbook = null;
        boolean recovered = false;

        try {
            // Organize the requested information.
            cbook = getCBook();
            if (cbook != null) {
                saveable = cbook.isSaveable();
                if ((cbook.getProtection() & 8) != 0) {
                    recovered = true;
                }
            }
        } catch (CException e) {
            errorMsg(e.errorText);
        }

        if (cbook != null) {
            if (saveable != 1) {
                msg = "You are not allowed to save this book with the same name, as ";
                switch (saveable) {
                    case 2:
                        msg += "the server is unable to obtain a writeable copy.";
                        break;
                    case 3:
                        msg += "the file is currently in use.";
                        break;
                    case 4:
                        msg += "you do not have save permission.";
                        break;
                    case 5:
                        // For a recovered book, code 5 replaces the whole message. Clearing the
                        // flag keeps " Use Save As instead." from being appended. Codes 2 to 4 and
                        // unknown codes on a recovered book still get that suffix.
                        if (recovered) {
                            recovered = false;
                            msg = "This file has been recovered from a lost connection. You will be asked to verify saving this file.";
                        } else {
                            msg += "this file has been recovered from a lost connection.";
                        }
                        break;
                    default:
                        msg += "an unknown file status was reported by server.";
                        break;
                }

                // Append additional directions.
                if (recovered) {
                    msg += " Use Save As instead.";
                }
            } // else it is isSaveable
        }

        return msg;
    }

    private boolean parseDlg(ParseInfo parseInfo) {
        if (parseDialog == null) {
            parseDialog = new ParseDlg(Util.getFrame(this));
        }
        parseDialog.show();

        if (!parseDialog.getStatus()) {
            return false;
        }

        // Fills the ParseInfo passed in; false on cancel or when the dialog rejects the input.
        return parseDialog.getParseInfo(parseInfo);
    }

    // Opens a book, prompting for a password while the server reports the book as protected.
    public void openBookGetPwd(String bookname, int mode) throws JSException, Exception {
        String password = "";
        CBook openedBook;
        while (true) {
            try {
                if (isLoggedOn()) {
                    if (!isBookOpen()) {
                        Connection.setCallNoTimeout();

                        openedBook = connection.getSession().openBook(bookname, mode, password);

                        if (openedBook != null) {
                            createBook(openedBook, bookname, false, 0);
                        }

                        if (mp != null)
                            mp.updateStatusBar();

                        return;
                    } else {
                        throw new JSException((short)10003, "A book is already open.");
                    }
                } else {
                    throw new CException((short)10002, "Not Connected.");
                }
            } catch (CException ce) {
                // Error 1259 asks for a password and retries the open with it. The dialog is
                // prefilled with the last password tried. Cancelling clears the book and returns
                // without an error.
                if (ce.errorNum == 1259) {
                    if (passwordDlg == null) {
                        passwordDlg = new PasswordDlg(Util.getFrame(this));
                    }
                    passwordDlg.setTitle("Workbook Password Required");
                    passwordDlg.setPassword(password);
                    passwordDlg.show();

                    if (passwordDlg.getStatus()) {
                        password = passwordDlg.getPassword();
                        continue;
                    } else {
                        this.book = null;
                        return;
                    }
                }
                errorMsgForException(ce);
                throwException(ce, true);
            } catch (JSException je) {
                // Error 8203 is only shown, never rethrown, so the caller sees a normal return.
                if (je.errorNum != 8203) {
                    errorMsgForException(je);
                    throwException(je, true);
                } else
                    errorMsgForException(je);
            } catch (Exception e) {
                // Other exceptions are rethrown only when getThrowExceptions() is true; otherwise
                // the method returns as if it had finished.
                jsexception.exceptionThrown("Unknown Exception " + e);
                if (getThrowExceptions()) {
                    throw e;
                }
            } finally {
                // Runs after every attempt, including retries through continue, so the no-timeout
                // setting set above never outlives a call.
                resetCallTimeout();
            }

            // The loop repeats only through the password continue; every other path leaves here.
            return;
        }
    }

    public void openCachedBook(String bookname, int mode, String password, boolean delCache, int cacheOpts) throws JSException {
        CBook openedBook;

        try {
            if (!isLoggedOn())
                throw new CException((short)10002, "Not Connected.");
            // JSException is not a CException, so this exception skips throwException and reaches
            // the caller directly.
            if (isBookOpen())
                throw new JSException((short)10003, "A book is already open.");

            Connection.setCallNoTimeout();
            openedBook = connection.getSession().openBook(bookname, mode, password);
            if (openedBook != null)
                createBook(openedBook, bookname, delCache, cacheOpts);

            if (mp != null)
                mp.updateStatusBar();
        } catch (CException ce) {
            throwException(ce, true);
        } finally {
            resetCallTimeout();
        }
    }

    // Open book without closing.
    public void openBook(String bookname, int mode, String password) throws JSException {
        openCachedBook(bookname, mode, password, false, 0);
    }

    protected boolean openPrivDlg() {
        if (openPrivDialog == null) {
            openPrivDialog = new OpenPrivDlg(Util.getFrame(this), connection.getSession());
        } else
            openPrivDialog.refresh(connection.getSession());

        openPrivDialog.show();

        if (!openPrivDialog.getStatus()) {
            return false;
        }

        boolean[] access = openPrivDialog.getAccess();

        try {
            // Bit 32 is always set. For example, with all three boxes ticked the book gets
            // 32|1|2|8 = 43 and the sheets get 32|1|2 = 35. The save choice adds bit 8 to the book
            // only.
            int bookprotect = 32;
            int sheetprotect = 32;

            if (access[0]) { // cell values
                bookprotect |= 1;
                sheetprotect |= 1;
            }
            if (access[1]) { // formulas
                bookprotect |= 2;
                sheetprotect |= 2;
            }
            if (access[2]) { // save
                bookprotect |= 8;
            }

            getCBook().addProtection("public", bookprotect);
            getCBook().addSheetProtection((short)-1, "public", sheetprotect);
            getCBook().clearModified(3);
        } catch (CException ce) {
            errorMsgForException(ce);
            return false;
        }

        return openPrivDialog.getStatus();
    }

    public boolean newBookDlg() throws JSException {
        String bookname;
        String tname;
        boolean[] access;
        int mode;
        boolean shared;

        if (isLoggedOn()) {
            if (newBookDialog == null) {
                // Inside an applet the dialog gets a new Frame as owner, and the applet's frame is
                // passed separately.
                if (inApplet)
                    newBookDialog = new NewBookDlg(new Frame(), connection.getSession(),
                                                   this.getUserName(), Util.getFrame(this));
                else
                    newBookDialog = new NewBookDlg(Util.getFrame(this),
                                                   connection.getSession(), this.getUserName());
            } else
                newBookDialog.refresh(connection.getSession(), this.getUserName());
        } else {
            throwException(new JSException((short)10002, "Not Connected."), true);
            return false;
        }

        newBookDialog.show();

        if (!newBookDialog.getStatus())
            return false;

        try {
            // An open book is closed only after the new-book dialog is confirmed, so cancelling
            // keeps it open.
            if (isBookOpen())
                if (!closeBookChecked())
                    return false;
        } catch (JSException je2) {
            errorMsgForException(je2);
            return false;
        }

        bookname = newBookDialog.getBookName();
        tname = newBookDialog.getTemplate();
        access = newBookDialog.getAccess();
        shared = newBookDialog.getShared();
        // Mode 1 is shared, 2 is exclusive, matching the open dialog.
        mode = shared ? 1 : 2;

        try {
            setOpenMode(shared ? "shared" : "exclusive");
            newBook(bookname, mode, tname, "", access[0], access[1], access[2]);
            getCBook().clearModified(3);
            return true;
        } catch (CException e) {
            errorMsgForException(e);
        } catch (JSException je) {
            // Error 4313 means the name exists. Confirming deletes the old book and creates it
            // again. Declining shows the new-book dialog again through recursion.
            if (je.errorNum == 4313) {
                YesNoDlg working = new YesNoDlg(Util.getFrame(this), "Save As",
                                                bookname + " already exists. Do you want to replace it?", false);

                working.show();

                if (working.getDecision()) {
                    try {
                        connection.getSession().deleteBook(bookname);
                        newBook(bookname, mode, tname, "", access[0], access[1], access[2]);
                    } catch (CException bgbn) {
                        throwException(bgbn, true);
                    }
                } else
                    return newBookDlg();
            } else {
                errorMsgForException(je);
            }
        }

	return false;
    }

    // Closes the open book, offering Yes/No/Cancel when there are changes to save.
    public boolean closeBookChecked() throws JSException {
        return closeBookCheckedSelectableDlg(true);
    }

}

package com.drabevan.jwc.jsheet;
import com.drabevan.jwc.Connection;
import com.drabevan.jwc.Parameters;
import com.drabevan.jwc.dialog.MessageSender;
import com.drabevan.jwc.dialog.MessageViewer;
import com.drabevan.jwc.dialog.YesNoCancelDlg;
import com.drabevan.jwc.jsheet.db.JSDatabase;
import com.drabevan.jwc.jsheet.db.JSDbException;
import com.drabevan.jwc.jsheet.db.JSDbRowSet;
import com.drabevan.jwc.jsheet.dialog.ChartListDlg;
import com.drabevan.jwc.jsheet.dialog.ChartViewerDlg;
import com.drabevan.jwc.jsheet.dialog.MoveSheetDlg;
import com.drabevan.jwc.jsheet.dialog.PropsDlg;
import com.drabevan.jwc.jsheet.dialog.RenameSheetDlg;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.DBException;
import com.drabevan.util.Util;

import java.applet.Applet;
import java.awt.Image;
import java.awt.datatransfer.ClipboardOwner;
import java.util.Vector;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.SystemException;

/**
 * Applet front end for one workbook at a time. Most public methods check the session and open book
 * first and report failures through throwException. When throwing is disabled, callers receive
 * false, null or -1 instead.
 */
public class JSClient extends Applet
        implements ClipboardOwner
{

    protected transient MoveSheetDlg    moveSheetDialog;
    protected transient PropsDlg        propsDialog;
    protected transient RenameSheetDlg  renameSheetDialog;

    protected transient ChartListDlg    chartListDlg;
    protected transient ChartViewerDlg  chartViewerDlg;

    protected transient MessageViewer messageViewer;
    protected transient MessageSender messageSender;

    protected transient YesNoCancelDlg	saveChangesYNCDlg;

    /**
     * Every error notification in this class goes to this callback, including ones that are not
     * thrown.
     */
    protected transient JavaScriptException	jsexception = new JSCallbacks(null);

    protected IBook book;
    protected String bookName;

    protected transient MainPanel mp;

    protected Parameters        parameters;
    protected SessionObserver   sessionObserver;
    protected Connection        connection;

    /**
     * Returns false only when the user cancels, a Save As is abandoned, or a close that must
     * succeed fails. Every other path returns true after trying to close the book.
     */
    public boolean closeBookCheckedSelectableDlg(boolean selectable) throws JSException
    {
        if (!isLoggedOn())
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
            return false;
        }

        try {
        CBook cbook = getCBook();
        int state = cbook.isModified();
        boolean _isSaveable = isSaveable();
        boolean bookIsPublicSave = (cbook.getProtection() & 8 ) != 0;
        boolean isRemote = cbook.isSaveable() == 5;

        // Any one of these conditions rules out the ordinary save prompt: state bit 2 clear on a
        // book that is not remote, state bit 4 set, neither saveable nor remote, protection bit 8
        // clear, or the "saveable" applet parameter false. The inner test then chooses between the
        // read-only prompt and closing without asking.
        if (((state & 2) != 2 && !isRemote ) ||
                    (state & 4) == 4 ||
                    !(_isSaveable || isRemote) ||
                    !bookIsPublicSave ||
                    !parameters.getParameterAsBoolean("saveable")) {
                // The read-only prompt appears when the "saveable" parameter is false, or when the
                // grouped condition is false. Otherwise the book is closed silently and any close
                // failure is ignored.
                if (!((((state & 2) != 2 && !isRemote ) ||
                        _isSaveable ||
                        !bookIsPublicSave) &&
                        parameters.getParameterAsBoolean("saveable")))
                    {
		saveChangesYNCDlg = new YesNoCancelDlg(Util.getFrame(this), "JSheet",
			"File has read-only status. Data in this workbook has changed.  Do you want to save the changes as a new file?", true);
		saveChangesYNCDlg.show();
                        byte decision = saveChangesYNCDlg.getDecision();
            if (decision == 1 )
            {
                //No
                try {
                    closeBook();
                } catch(JSException ex) {
                }
                try {
                    closeBook();
                } catch(JSException ex) {
                    return false;
                }
            }
            else if (decision == 0 )
            {
                //Yes
                if (!saveAsDlg())
                    return false;
                try {
                    closeBook();
                } catch(JSException ex) {
                    return false;
                }
            }
            else
            {
                //Cancel
                return false;
            }
                }
                else
                {
                    try {
                        closeBook();
                    } catch(JSException ex) {
                    }
                }
            }
        else
        {
            // Decision codes: 1 is No, 0 is Yes, and 99 saves as type 12 under the current name.
            // Any other value counts as Cancel and leaves the book open.
            byte saveDecision = saveChangesDlg(selectable, isRemote);
                    if (saveDecision == 1)
            {
                try {
                    closeBook();
                } catch(JSException ex) {
                }      
            }
                    else if ( saveDecision == 0 )
            {
                //Yes
                try {
                    // A file name not starting with "/" goes through the Save As dialog, and
                    // cancelling it keeps the book open. A name starting with "/" is saved in
                    // place.
                    if (!getFileName().startsWith("/"))
                    {
                        if (!saveAsDlg())
                           return false;
                } else {
                        saveBook();
                    }
                    closeBook();
                } catch (JSException ec) {
                    return false;
                }
            }
                    else if ( saveDecision == 99 )
            {
                saveBookAsType(12,getFileName());
                try {
                    closeBook();
                } catch (JSException ec) {
                }
            }
            else
            {
               //Cancel
               return false;
            }
        }
        }
        catch (CException e)
        {
              // Any CException while reading the book's state still closes the book, and the
              // method then reports true.
              try {
                closeBook();
              } catch (JSException ex) {
              }
        }
        return true;
    }

    public void newBook(String name, int type) throws JSException
    {
	newBookFromTemplate(name, "", "", type);
    if (mp != null)
        mp.updateStatusBar();
     }

    public void newBookFromTemplate(String template, String passwd) throws JSException
    {
        // An empty book name lets createBook take the server's full name; the book type is fixed
        // at 2.
        newBookFromTemplate("", template, passwd, 2);
    }

    public void newBookFromTemplate(String bookName, String template, String passwd, int type) throws JSException
    {
        newCachedBookFromTemplate(bookName, template, passwd, type, false, 0);
    }

    public void newCachedBookFromTemplate(String bookName, String template, String passwd,
							int type, boolean cached, int cacheSize) throws JSException
    {
        try {
        if (!isLoggedOn())
        {
                throw new CException((short) 10002, "Not Connected.");
        }
        if (isBookOpen())
        {
                // This JSException is not routed through throwException, so the error callback is
                // not notified here.
                throw new JSException((short) 10003, "A book is already open.");
        }

        CValue defValue;
	boolean pubRead,pubWrite,pubSave;

        // no applet parameter given: fall back to the user's workbook defaults
        if ( parameters.getParameter("publicread").equals("") ) {
		defValue = connection.getSession().getUserProperty("workbook", "defread");
		pubRead = (defValue.is_numVal() && defValue.numVal() == 1) ? true : false;
	} else {
		pubRead = parameters.getParameterAsBoolean("publicread");
	}

	if ( parameters.getParameter("publicwrite").equals("") ) {
		defValue = connection.getSession().getUserProperty("workbook", "defwrite");
		pubWrite = (defValue.is_numVal() && defValue.numVal() == 1) ? true : false;
	} else {
		pubWrite = parameters.getParameterAsBoolean("publicwrite");
	}

	if ( parameters.getParameter("publicsave").equals("") ) {
		defValue = connection.getSession().getUserProperty("workbook", "defsave");
		pubSave = (defValue.is_numVal() && defValue.numVal() == 1) ? true : false;
	} else {
		pubSave = parameters.getParameterAsBoolean("publicsave");
	}

	newCachedBook(bookName, type, template, passwd, pubRead, pubWrite, pubSave, cached, cacheSize);
	// Clearing with 3 makes a freshly created book start out unmodified, so closing it straight
	// away does not prompt to save.
	getCBook().clearModified(3);
	}
	catch (CException e)
	{
	    throwException(e,true);
	}
     }

    public void newCachedBook(String bookName, int type, String template, String passwd,
            boolean viewPublic, boolean editPublic, boolean savePublic, boolean cached, int cacheSize) throws JSException
    {
        try
        {
            if (!isLoggedOn())
            {
                throw new CException((short) 10002, "Not Connected.");
            }
            if (isBookOpen())
            {
                throw new JSException((short) 10003, "A book is already open.");
            }

            CBook newbook = null;

            int viewPermission, editPermission;
            viewPermission = 32;

            editPermission = 32;

            // A null or empty template creates a blank book, and passwd is then not used.
            if (template == null || template.equals("")) {
                    newbook = connection.getSession().newBook(bookName, (short)type);
            } else {
                    newbook = connection.getSession().newBookFromTemplate(bookName, template, passwd, (short)type);
            }

            if (newbook != null)
            {
            createBook(newbook, bookName, cached, cacheSize);

            // Permission bits start at 32 on both masks. Public view adds 1 and public edit adds 2
            // to both masks, while public save adds 8 to the book mask only. With all three set,
            // the book gets 43 and the sheets get 35; with none set, both get 32.
            if (viewPublic)
            {
                    viewPermission |= 1;
                    editPermission |= 1;
            }
            if (editPublic)
            {
                viewPermission |= 2;
                editPermission |= 2;
            }
            if (savePublic)
            {
                    viewPermission |= 8;
            }
            // Protection is applied only when the session returned a book. The status bar is
            // refreshed either way.
            getCBook().addProtection("public", viewPermission);

            // -1 applies the protection to all sheets
            getCBook().addSheetProtection((short) -1, "public", editPermission);
                }
                if (mp != null)
                    mp.updateStatusBar();
                }
        catch (CException e)
        {
            throwException(e,true);
        }
    }

    public void newBook(String bookName, int type, String template, String passwd,
            boolean viewPublic, boolean editPublic, boolean savePublic) throws JSException
    {
        newCachedBook(bookName,type,template,passwd,viewPublic,editPublic,savePublic,
                false,0);
    }

  
    private IBook createBook(CBook cbook, String bookName, boolean cached, int cacheSize) throws JSException
    {
        try {
		// An empty name is replaced by the server's full name before it is stored in
		// this.bookName.
		if (bookName.length() == 0)
		       bookName = cbook.getFullName();
	} catch(CException e) {
		throwException(e, true);
	}

        this.bookName = bookName;
        try
        {
        if (getShowGridComponents())
        {
            book = new Book(cbook, this, cached, cacheSize);
            // If the constructor left no book open, null is returned before the panel, observers
            // or session observer are touched.
            if (!isBookOpen())
                return null;

            if (mp != null)
                mp.addBookToPanel((Book)book);
        }
        else
        {
            book = new NBook(cbook, this);
            if (!isBookOpen())
                return null;
        }

	int observer = -1;

	try
	{
            // A one-cell observer on row 1, column 1 is registered before bookOpened and removed
            // after it. Error 8203 is tolerated and leaves observer at -1, so nothing is removed.
            // Any other error propagates, and bookOpened is then never called.
            observer = addSheetObserver(new Range(1,1,1,1), false, 0);
	}
	catch (JSException e)
	{	// error 8203 is tolerated here
	    if ( e.errorNum != 8203 )
	    {
		throw e;
	    }
	}
   
	if (sessionObserver != null)
                sessionObserver.bookOpened(this.bookName);
		
	if (observer != -1)
		removeSheetObserver(observer);

        return book;
        }
        catch (CException e)
        {
            throwException(e,true);
        }
	return null;
    }


    public void closeBook() throws JSException
    {
        try {
        if (!isLoggedOn())
        {
            throw new CException((short) 10002, "Not Connected.");
        }

        // Closing with no open book is a silent no-op. Callers therefore run this on every path
        // without checking first.
        if (!isBookOpen() || getCBook() == null)
            return;

		// The session observer is told before book.close(), while getCBook() can still supply the
		// name.
		if (sessionObserver != null)
			sessionObserver.bookClosed(getCBook().getFullName());
     
		book.close();

		if (mp != null)
		    mp.close((Book)book);

		book = null;
	if (mp != null)
            mp.updateStatusBar();
        }
        catch (CException e)
        {
            throwException(e,true);
        }
    }

    public void deleteBook(String bookname) throws JSException
    {
        try
        {
            if (isLoggedOn())
            {
                connection.getSession().deleteBook(bookname);
            }
            else
            {
                throw new CException((short) 10002, "Not Connected.");
            }
        }
        catch (CException e)
        {
            throwException(e,true);
        }
    }

    public void broadcastMessage(String uname, String msg) throws JSException
    {
          try
          {
            if (isLoggedOn())
            {
                connection.getSession().broadcastMessage(uname, msg);
            }
            else
            {
                throwException(new JSException((short) 10002,"Not Connected."), true);
            }
        }
        catch (CException e)
        {
                   throwException(e,true);
        }
    }
    
    /**
     * Returns true only when a chart image was fetched and shown. Both dialogs are created once
     * and reused.
     */
    public boolean chartsDlg() throws JSException
    {
	if (!isLoggedOn())
	{
            throwException(new JSException((short) 10002,"Not Connected."), true);
	    return false;
        }

	if (chartListDlg == null)
	    chartListDlg = new ChartListDlg(Util.getFrame(this));

	String charts[];
	try {
	    charts = getCSheet().getChartList();
	    // An empty chart list shows a message and returns false without opening the dialog.
	    if (charts.length > 0)
	    {
        	chartListDlg.setChartList(charts);
		chartListDlg.show();
            } 
	    else
	    {
		errorMsg("There are no charts on this sheet.");
		return false;
	    }
	} catch(CException e) {
		errorMsg("Failed to getChartList.");
		return false;
	}
	if (chartListDlg.getStatus() == true)
	{
	    String name = chartListDlg.getChartName();
            Image gif;

	    try {
	        gif = getChartAsImage(name, 1, getSheetIndex());
	    } catch(CException e) {
		errorMsg("Failed to getChart.");
		return false;
            } catch(JSException e) {
		errorMsg("Failed to getChart.");
		return false;
	    }
            if (chartViewerDlg == null)
                chartViewerDlg = new ChartViewerDlg(Util.getFrame(this));
	    chartViewerDlg.setImage(gif);
	    chartViewerDlg.show();
	    return true;
	}

	return false;
    }
    
    /**
     * A new viewer starts with popups on only when no sender exists; otherwise it copies the
     * sender's state. Sender and viewer are kept in step whenever either is shown.
     */
    protected void messageViewer(String user, String msg)              // handles messages from other users.
    {
        if (messageViewer == null)
        {
            messageViewer = new MessageViewer(Util.getFrame(this), this);
            // turn popup on/off
            if (messageSender == null)
                messageViewer.setPopupState(true);
        }
        
        // keep the popup state in step with the sender
        if (messageSender != null && messageViewer.getPopupState() != messageSender.getPopupState())
            messageViewer.setPopupState(messageSender.getPopupState());
        
        messageViewer.setMessage(msg);
        messageViewer.show(user, msg);
    }
    
    public void messageSenderSelectRecipient(String user)
    {
        // messageSender() both creates and shows the dialog, so reShow is needed only for an
        // existing one.
        if (messageSender == null)
            messageSender();
        else
            messageSender.reShow();
        
        // Runs after the dialog exists on both paths, so the recipient is set on a live sender.
        messageSender.selectRecipient(user);
    }
    
    public void messageSender()
    {     // handles messages to other users
        if (messageSender == null)
        {
            messageSender = new MessageSender(Util.getFrame(this), this);
            // turn popup on/off
            if (messageViewer == null)
                messageSender.setPopupState(true);
        }
        
        // keep the popup state in step with the viewer
        if (messageViewer != null && messageViewer.getPopupState() != messageSender.getPopupState())
            messageSender.setPopupState(messageViewer.getPopupState());
            
        messageSender.show();
    }
    
    public void setMessageViewerPopupState(boolean state)
    {
        if (messageViewer != null)
            messageViewer.setPopupState(state);
    }
    
    public void setMessageSenderPopupState(boolean state)
    {
        if (messageSender != null)
            messageSender.setPopupState(state);
    }

    public void propsDlg() throws JSException
    {
        if (isLoggedOn())
        {
            if (propsDialog == null)
                propsDialog = new PropsDlg(Util.getFrame(this), !inSandbox());
            propsDialog.show(connection.getSession());
	}
	else
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
        }
    }

    public boolean moveSheetDlg() throws JSException
    {
        if (isLoggedOn())
        {
            if (isBookOpen())
            {
                if (moveSheetDialog == null)
                        moveSheetDialog = new MoveSheetDlg(Util.getFrame(this));
                String sheetList[], currentName, newSheetList[];

                try
                {
                        sheetList = getSheetNames();
                        // One extra entry, "(move to end)", is appended. With 3 sheets the list
                        // holds 4 items, and choosing index 3 moves the sheet to the end.
                        newSheetList = new String[sheetList.length + 1];
                        currentName = getSheetName();
                        System.arraycopy(sheetList, 0, newSheetList, 0, sheetList.length);
                        newSheetList[newSheetList.length - 1] = "(move to end)";
                        // replace blank sheet names
                        for (int i = 0; i < newSheetList.length; i++)
                            if (newSheetList[i].length() == 0)
                                newSheetList[i] = "N/A";

                        moveSheetDialog.setListItems(newSheetList);
                        moveSheetDialog.getList().select(getActiveSheet());
                        moveSheetDialog.show();
                }
                catch (JSException e)
                {
                        errorMsgForException(e);
                        return false;
                }
                if (moveSheetDialog.getStatus() == true)
                {
			{
                            try
                            {
                                // The selected position is passed straight through as the target
                                // index, so the appended entry means one past the last sheet.
                                short index = (short) moveSheetDialog.getList().getSelectedIndex();
                                moveSheetTo(currentName, index);
                                return true;
                            }
                            catch (JSException e)
                            {
                                errorMsgForException(e);
                            }
                        }
                }
            }
            else
            {
                    throwException(new JSException((short) 10002,"No book open."), true);
            }
        }
        else
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
        }
        return false;
    }

    public boolean renameSheetDlg() throws JSException
    {
        if (isLoggedOn())
	{
	    if (isBookOpen())
	    {
		if (renameSheetDialog == null)
                    renameSheetDialog = new RenameSheetDlg(Util.getFrame(this));

		try
		{
            	    renameSheetDialog.setTextEntry(getSheetName());
	    	    renameSheetDialog.show();

		    if ( renameSheetDialog.getStatus() == true)
		    {
	            	String sheetName = renameSheetDialog.getTextEntry();
	            	// The rename is skipped when the text is unchanged, but OK still returns true.
	            	if (!sheetName.equals(getSheetName()))
			        setSheetNameAt(getActiveSheet(), sheetName);

	            	return true;
		    }
		}
		catch (JSException e)
	        {
		    errorMsgForException(e);
	        }
            }
	    else
	    {
		throwException(new JSException((short) 10002,"No book open."), true);
	    }
        }
        else
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
        }
	return false;
    }

    public void executeScript(String script) throws JSException
    {
        if (isLoggedOn())
        {
                connection.getSession().executeScript(script);
        }
        else
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
        }
    }

    public String []getUsersForBook(String bookname) throws JSException
    {
	try {
        if (isLoggedOn())
	{
	    return connection.getSession().getUsersForBook(bookname);
	}
	throwException(new JSException((short) 10002,"Not Connected."), true);

	} catch(CException e) {
            throwException( e , true);
	}
	return null;
    }

    public Vector getUsersForBookAsVector(String bookname) throws JSException
    {
	// Receives null from getUsersForBook when an error was suppressed.
	return Util.newVector(getUsersForBook(bookname));
    }

    public String []getDatabases() throws JSException
    {
	try {
        if (isLoggedOn())
	{
	    return connection.getSession().getDatabases();
	}
	throwException(new JSException((short) 10002,"Not Connected."), true);

	} catch(CException e) {
            throwException( e , true);
	}
	return null;
    }

    public Vector getDatabasesAsVector() throws JSException
    {
	return Util.newVector(getDatabases());
    }

    public JSDatabase dbConnect(String db, String usr, String passwd) throws JSException
    {
	try {
        if (isLoggedOn())
        {
            return new JSDatabase(connection.getSession().connect(db, usr,passwd));
        }
        throwException(new JSException((short) 10002,"Not Connected."), true);

        } catch (DBException e) {
            // The error callback is always notified. A JSDbException is thrown only when throwing
            // is enabled; otherwise null is returned.
            jsexception.exceptionThrown(e.errorNum, e.errorText);
            if (getThrowExceptions())
                throw new JSDbException(e);
        }

	return null;
    }

    public void dbDisconnect(JSDatabase db) throws JSException
    {
	try {
        if ( db == null)
	   return;
	db.disconnect();
	} catch(JSException e) {
            throwException( e , true);
	}
    }

   public Vector convertDBRowSetToDBRow(JSDbRowSet rowset, int row) throws JSException
   {
	try {
	return Util.newVector(rowset.getRowSet(),row);
	} catch(CException e) {
            throwException( e , true);
	}
	return null;
    }


    /**
     * Used when the server link is gone. No server-side close or session-observer call is made,
     * and errors while turning off the activate observer are swallowed.
     */
    protected void forceCloseBook()
    {
	if (mp != null)
	{
		mp.close((Book)book);
	}
	if (book != null)
	{
	    try
	    {
                getSheet().setActivateObserver(false);
	    }
            catch (Exception e)
	    {}
	}

	book = null;
	if (mp != null)
	    mp.updateStatusBar();
    }

    protected void fatalError(SystemException e)
    {
        fatalError(e, null);
    }

    protected void fatalError( SystemException e, String errmsg)
    {
	// Communication failures, invalid references and unrecognised completion statuses close the
	// book locally. The three known completion statuses only show a message and leave the book
	// open.
	if ( e instanceof COMM_FAILURE )
        {
	    errorMsg("Error communicating with the Server. This book will be closed.");
	    forceCloseBook();
        }
	else if ( e instanceof INV_OBJREF )
        {
	    errorMsg("Error communicating with the Server. This book reference is no longer valid, it will be closed.");
	    forceCloseBook();
        }
	else if ( e.completed == CompletionStatus.COMPLETED_NO )
        {
	    errorMsg("Exception Status= NO");
        }
	else if ( e.completed == CompletionStatus.COMPLETED_YES )
        {
	    errorMsg("Exception Status= YES");
        }
	else if ( e.completed == CompletionStatus.COMPLETED_MAYBE )
        {
	    errorMsg("Exception Status= MAYBE");
        }
	else
	{
	    errorMsg("Error communicating with the Server. This book will be closed.");
	    forceCloseBook();
	}
    }


    public short getActiveSheet() throws JSException
    {
        if (isLoggedOn())
	{
                if (isBookOpen())
		{
			try
			{
        			return book.getActiveSheet();
                        }
			catch (CException e)
			{
        		    throwException(e,true);
                        }
		}
                else
			throwException(new JSException((short) 10002,"No book open."), true);
        }
        else
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
        }
	// -1 is returned only when throwException did not throw.
	return -1;
    }

    public void setActiveSheet(short index) throws JSException
    {
        if (isLoggedOn())
	{
                if (isBookOpen())
		{
			try
			{
        			book.setActiveSheet(index);
                        }
			catch (CException e)
                        {

        		    throwException(e,true);
                        }
		}
                else
                {
			throwException(new JSException((short) 10002,"No book open."), true);
                }
        }
        else
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
        }
    }

    public void setActiveSheetUsingString(String name) throws JSException
    {
        short index;

        if (!isLoggedOn())
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
            return;
        }

        if (!isBookOpen())
        {
            // This path throws without notifying the error callback, unlike the other guards.
            if (getThrowExceptions())
                throw new JSException((short) 10002, "No book open.");
            return;
        }
        try
	{
                index = getSheetIndexForName(name);
	}
	catch (JSException e)
	{
		// A failed lookup returns silently; only a name that is not found is reported.
		return;
	}

        if (index == -1)
	{
        	throwException(new JSException((short) 10002,"No sheet with that name"), true);
                return;
        }

	setActiveSheet(index);
    }

    public short getSheetIndexForName(String name) throws JSException
    {
        if (isLoggedOn())
        {
                if (!isBookOpen())
		{
	            throwException(new JSException((short) 10002,"No book open."), true);
                }
                else
                {
			try
			{
                		// The search is linear and uses exact, case-sensitive equals, so the first
                		// matching sheet wins. It returns -1 when no sheet matches or an error is
                		// suppressed.
                		String sheets []= book.getSheetNames();
                		for (short index = 0; index < sheets.length; index++)
                			if (name.equals(sheets[index]))
                    			    return index;
			}
			catch (CException e)
			{
        		    throwException(e,true);
			}
		}
	}
        else
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
        }
        return -1;
    }

    /**
     * notify controls only the error callback; whether a JSException is thrown depends solely on
     * getThrowExceptions(). Every call in this class passes true.
     */
    public void throwException(CException e, boolean notify) throws JSException
    {
        if (notify)
                jsexception.exceptionThrown(e.errorNum, e.errorText);
        if (getThrowExceptions())
                throw new JSException(e.errorNum, e.errorText);
    }

    /**
     * The same JSException object is rethrown, not a copy.
     */
    public void throwException(JSException e, boolean notify) throws JSException
    {
        if (notify)
                jsexception.exceptionThrown(e.errorNum, e.errorText);
        if (getThrowExceptions())
                throw e;
    }

    public void errorMsgForException(CException e)
    {
        JSException jsexception = new JSException(e);
        errorMsgForException(jsexception);
    }

    public void errorMsgForException(JSException e)
    {
        errorMsg(e.getMessage());
    }

    public void errorMsg(String msg)
    {
        // Messages appear only when getShowExceptions() is true; otherwise they are dropped.
        if (getShowExceptions())
            Util.errorMsg(msg, Util.getFrame(this));
    }

    public void warningMsg(String msg)
    {
        if (getShowExceptions())
            Util.errorMsg(msg, Util.getFrame(this), true);
    }
}

package com.drabevan.jwc.jsheet;
import com.drabevan.jwc.Connection;
import com.drabevan.jwc.dialog.AboutDlg;
import com.drabevan.jwc.dialog.ConnectDlg;
import com.drabevan.jwc.dialog.ProgressDlg;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheet;
import com.drabevan.jwc.orb.CSheetView;
import com.drabevan.util.Util;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.datatransfer.ClipboardOwner;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSObject;
import org.omg.CORBA.ShortHolder;

/*
 * The Applet of JSheet.
 */

public class JSClient extends Applet implements ClipboardOwner
{
	protected transient AboutDlg aboutDialog;

	protected transient ConnectDlg connectDialog;

	protected transient ProgressDlg progressDlg;

	protected transient Vector	sessionListeners = new Vector(2, 2);

	protected transient Vector	bookListeners = new Vector(2, 2);

	protected transient Vector	sheetListeners = new Vector(2, 2);

	protected transient JavaScriptException jsexception = new JSCallbacks(null);

	protected transient JSCallbacks jscb;

	protected	IBook		book;

	protected transient MainPanel mp;

	protected JSObject win;

	protected boolean inApplet = false;

	protected Connection connection;

	protected boolean m_bNetscapeVendor = false;

	protected boolean m_bIEVendor = false;

	protected boolean isSignedApplet = false;

	protected Frame m_parentFrame;

	protected static Hashtable printSave = new Hashtable();

	private void updateProgress(String msg, int progressPercent)
	{
		// Progress reports are dropped when no progress dialog exists.
		if (progressDlg != null)
			progressDlg.updateProgress(msg, progressPercent);
	}

	/**
	 * Only an unsigned applet counts as sandboxed. Code run outside an applet, or a signed applet,
	 * does not.
	 */
	protected boolean inSandbox()
	{
		if (!inApplet)
			return false;

		if (isSignedApplet)
			return false;

		return true;
	}

	protected final boolean isNetscapeBrowser()
	{
		return m_bNetscapeVendor;
	}

	protected final boolean isIEBrowser()
	{
		return m_bIEVendor;
	}

	// Applet -------------------------------------------------------------

	public boolean processParams()
	{
		// Parameters are handled by calling start(). The result is always true.
		start();
		return true;
	}

	public void destroy()
	{
		// printSave is static, so this lock is shared by every JSClient in the same VM. Two
		// applets never run closeDown at the same time.
		synchronized (printSave) {
			closeDown();
		}

		if (sessionListeners != null)
			sessionListeners.removeAllElements();

		if (bookListeners != null)
			bookListeners.removeAllElements();

		if (sheetListeners != null)
			sheetListeners.removeAllElements();

		// With the lists set to null, the add, remove and process methods for listeners quietly do
		// nothing after destroy.
		sessionListeners = null;
		bookListeners = null;
		sheetListeners = null;
		jsexception = null;
		jscb = null;
		win = null;
		mp = null;
		m_parentFrame = null;

		System.gc();
	}

	public boolean initConnection(Applet applet)
	{
		return true;
	}

	public boolean initConnection()
	{
		return true;
	}
	
	// Dialog Actions -----------------------------------------------------

	public boolean aboutDlg()
	{
		// The dialog is built on first use and reused afterwards, with its version info refreshed
		// each time. Both paths need connection to be set.
		if (aboutDialog == null) {
			aboutDialog = new AboutDlg(Util.getFrame(this),
									   connection.getClientIDLVersion(),
									   connection.getServerIDLVersion(),
									   connection.getClientReleaseVersion());
		} else {
			aboutDialog.setAboutInfo(connection.getClientIDLVersion(),
									 connection.getServerIDLVersion(),
									 connection.getClientReleaseVersion());
		}
	
		aboutDialog.show();
		return true;
	}

	public boolean connectDlg()
	{
		if (isConnected()) {
			try {
				if (isLoggedOn()) {
					// If the user declines to close the open book, the connect dialog is not shown
					// and false is returned.
					if (!closeBookChecked())
						return false;
				}

				// An existing connection is always dropped before a new one is offered.
				disconnect();
			} catch (JSException e) {
				errorMsgForException(e);
				return false;
			}
		}

		if (connectDialog == null) {
			connectDialog = new ConnectDlg(this);
		}

		connectDialog.show();
		// A false status from the dialog means no new connection was made, so the status bar is
		// left unchanged.
		if (connectDialog.getStatus() == false)
			return false;

		if (mp != null)
			mp.updateStatusBar();

		return true;
	}

	public void setStatusMsg(String status)
	{
		if (mp != null)
			mp.setStatus(status);
	}

	protected MainPanel getMainPanel()
	{
		return mp;
	}

	// Event Processing

	public void addSessionListener(SessionListener l)
	{
		if (sessionListeners == null)
			return;

		// Each SessionCallbacks goes to the front, so the one added last is notified first, ahead
		// of every plain listener. All other listeners are notified in the order they were added.
		if (l instanceof SessionCallbacks) {
			// SessionCallbacks are processed first
			sessionListeners.insertElementAt(l, 0);
		}
		else
			sessionListeners.addElement(l);
	}

	public void removeSessionListener(SessionListener l)
	{
		if (sessionListeners != null)
			sessionListeners.removeElement(l);
	}

	public void processSessionEvent(SessionEvent e)
	{
		if (sessionListeners == null)
			return;

		// Guarantee a consistent list throughout processing
		Vector list = (Vector)sessionListeners.clone();

		// Both the clone and the size are taken once, before dispatch. A listener that adds or
		// removes listeners during a callback does not change who receives this event.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			SessionListener l = (SessionListener)list.elementAt(i);

			// Session event IDs 0 to 3 are handled. Any other ID reaches every listener but calls
			// nothing.
			switch (e.getID()) {
				case 0:
					l.bookOpened(e);
					break;
				case 1:
					l.bookClosed(e);
					break;
				case 2:
					l.messageReceived(e);
					break;
				case 3:
					l.killClient(e);
					break;
				default:
					break;
			}
		}
	}

	public void addBookListener(BookListener l)
	{
		if (bookListeners == null)
			return;

		// Book.BookEventsImpl listeners go to the front, the newest first, so they see each event
		// before any other listener.
		if (l instanceof Book.BookEventsImpl) {
			// Book callbacks are processed first
			bookListeners.insertElementAt(l, 0);
		}
		else
			bookListeners.addElement(l);
	}

	public void removeBookListener(BookListener l)
	{
		if (bookListeners != null)
			bookListeners.removeElement(l);
	}

	public void processBookEvent(BookEvent e)
	{
		if (bookListeners == null)
			return;

		// Guarantee a consistent list throughout processing
		Vector list = (Vector)bookListeners.clone();

		int size = list.size();
		for (int i = 0; i < size; i++) {
			BookListener l = (BookListener)list.elementAt(i);

			// Book event IDs run from 1 to 9. ID 0 and unknown IDs are ignored.
			switch (e.getID()) {
				case 1:
					l.sheetNameChanged(e);
					break;
				case 2:
					l.sheetMoved(e);
					break;
				case 3:
					l.sheetInserted(e);
					break;
				case 4:
					l.sheetRemoved(e);
					break;
				case 5:
					l.clientJoined(e);
					break;
				case 6:
					l.clientLeft(e);
					break;
				case 7:
					l.bookSaved(e);
					break;
				case 8:
					l.activeSheetChanged(e);
					break;
				case 9:
					l.bookClosed(e);
					break;
				default:
					break;
			}
		}
	}

	public void addSheetListener(SheetListener l)
	{
		if (sheetListeners == null)
			return;

		// Sheet.SheetEventsImpl listeners go to the front, the newest first, so they see each
		// event before any other listener.
		if (l instanceof Sheet.SheetEventsImpl) {
			// Sheet callbacks are processed first
			sheetListeners.insertElementAt(l, 0);
		}
		else
			sheetListeners.addElement(l);
	}

	public void removeSheetListener(SheetListener l)
	{
		if (sheetListeners != null)
			sheetListeners.removeElement(l);
	}

	public void processSheetEvent(SheetEvent e)
	{
		if (sheetListeners == null)
			return;

		// Guarantee a consistent list throughout processing
		Vector list = (Vector)sheetListeners.clone();

		int size = list.size();
		for (int i = 0; i < size; i++) {
			SheetListener l = (SheetListener)list.elementAt(i);

			// Sheet event IDs run from 1 to 16. ID 0 and unknown IDs are ignored.
			switch (e.getID()) {
				case 1:
					l.cellValueUpdated(e);
					break;
				case 2:
					l.insertedRight(e);
					break;
				case 3:
					l.insertedDown(e);
					break;
				case 4:
					l.deletedLeft(e);
					break;
				case 5:
					l.deletedUp(e);
					break;
				case 6:
					l.cellStyleUpdated(e);
					break;
				case 7:
					l.rangeStyleUpdated(e);
					break;
				case 8:
					l.styleIndexCleared(e);
					break;
				case 9:
					l.rowHeightUpdated(e);
					break;
				case 10:
					l.colWidthUpdated(e);
					break;
				case 11:
					l.sheetPropertiesUpdated(e);
					break;
				case 12:
					l.topRowChanged(e);
					break;
				case 13:
					l.leftColChanged(e);
					break;
				case 14:
					l.textModified(e);
					break;
				case 15:
					l.activeCellChanged(e);
					break;
				case 16:
					l.doubleClicked(e);
					break;
				default:
					break;
			}
		}
	}

	// Listeners/Observers ------------------------------------------------

	public int addSheetObserver(Range range, boolean usePseudoDoubles, int flags) throws JSException
	{
		if (!isLoggedOn()) {
			// If throwException returns instead of throwing, the caller gets -1 as the handle.
			throwException(new JSException((short)10002, "Not Connected."), true);
			return -1;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return -1;
		}

		try {
			// validate picks the sheet the range refers to, using the active sheet and the current
			// sheet count.
			short sheetIndex = range.validate(getSheetIndex(), getSheetCount());
			return book.addSheetObserver(sheetIndex, range.asCRange(), usePseudoDoubles, flags);
		} catch (CException e) {
			throwException(e, true);
			return -1;
		}
	}

	public int addSheetObserver(Range range) throws JSException
	{
		return addSheetObserver(range, false, 0);
	}

	public void modifySheetObserver(int handle, Range range) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		try {
			book.modifySheetObserver(handle, range.asCRange());
		} catch (CException e) {
			throwException(e, true);
		}
	}

	public void removeSheetObserver(int handle) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		book.removeSheetObserver(handle);
	}

	// Utility Methods ----------------------------------------------------

	protected JSObject getJSObject()
	{
		return (win);
	}

	CBook getCBook() throws CException
	{
		if (isBookOpen())
			return book.getCBook();
		else
			throw new CException((short)10002, "No book open.");
	}

	private short getSheetIndex() throws CException
	{
		if (isBookOpen())
			return book.getActiveSheet();
		else
			throw new CException((short)10002, "No book open.");
	}

	protected ISheet getSheet() throws CException
	{
		if (isBookOpen())
			return book.getSheet();
		else
			throw new CException((short)10002, "No book open.");
	}

	/**
	 * The active sheet is cast to Sheet. A CException is wrapped in a JSException, and null is
	 * returned if throwException returns.
	 */
	public Sheet getPrintableSheet() throws JSException
	{
		Sheet sh = null;
		try {
			sh = (Sheet)getSheet();
		} catch (CException e) {
			throwException(new JSException(e), true);
		}
		return sh;
	}

	protected ISheet getSheet(short idx) throws CException
	{
		if (isBookOpen())
			return book.getSheetAt(idx);
		else
			throw new CException((short)10002, "No book open.");
	}

	private CSheet getCSheet() throws CException
	{
		return getSheet().getCSheet();
	}

	// A negative index means the active sheet
	private CSheet getCSheet(short idx) throws CException
	{
		if (idx < 0)
			return getSheet().getCSheet();
		return getSheet(idx).getCSheet();
	}

	private CSheetView getCSheetView() throws CException
	{
		return getSheet().getCSheetView();
	}

	private CSheetView getCSheetView(short idx) throws CException
	{
		return getSheet(idx).getCSheetView();
	}

	// End Utility Methods

	// Book Interface -----------------------------------------------------

	public void setSelectionUsingRange(Range range) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		try {
			short idx = range.validate(getSheetIndex(), getSheetCount());
			getSheet(idx).setSelection(range.asCRange());
		} catch (CException e) {
			throwException(e, true);
			return;
		}
	}

	public void setSelectionUsingRanges(Range[] ranges) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		try {
			if ( ranges != null && ranges.length > 0 ) {
				// Only the first range is checked against the active sheet and the sheet count.
				// All the ranges are then applied to the sheet it names. A null or empty array
				// changes nothing.
				short idx = ranges[0].validate(getSheetIndex(), getSheetCount());
				getSheet(idx).setSelection(Util.convertRangeToCRange(ranges));
			}
		} catch (CException e) {
			throwException(e, true);
			return;
		}
	}

	public Range[] getSelections() throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return null;
		}

		try {
			return Util.convertCRangeToRange(getSheet().getSelection());
		} catch (CException e) {
			throwException(e, true);
			return null;
		}
	}

	public Vector getSelectionsAsVector() throws JSException
	{
		return Util.newVector(getSelections());
	}

	public Range getSelection() throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return null;
		}

		try {
			// Only the first selected range is returned. getSelections returns all of them.
			return new Range(getSheet().getSelection()[0]);
		} catch (CException e) {
			throwException(e, true);
			return null;
		}
	}

	public void insertSheetAt(short nSheet, String sUseName) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		// A non-empty name is passed to the server exactly as given. An empty name makes the
		// method pick a free "SheetN" name itself.
		if (!sUseName.equals("")) {
			try {
				getCBook().insertSheetAt(nSheet, sUseName);
				// The newly inserted sheet becomes the active sheet.
				setActiveSheet(nSheet);
			} catch (CException e) {
				throwException(e, true);
				return;
			}
		} else {
			// No name given: try "Sheet1", "Sheet2", ... until an unused one is accepted
			String[] names = getSheetNames();
			// Tries the names Sheet1 through Sheet32767 in turn, skipping any already in the book.
			// A server error 8221 moves on to the next number; any other error goes to
			// throwException, and if that returns, the loop keeps trying. Error 9138 is raised
			// only after every number has been used up.
			for (int i = 1; i < 32768; i++) {
				String trialName = "Sheet" + i;
				int j;
				for (j = 0; j < names.length; j++) {
					if (names[j].equals(trialName))
						break;
				}

				if (j == names.length) {
					try {
						getCBook().insertSheetAt(nSheet, trialName);
						setActiveSheet(nSheet);
						return;
					} catch (CException e) {
						if (e.errorNum != 8221) {
							throwException(e, true);
						}
					}
				}
			}
			throwException(new JSException((short)9138, "Unable to create sheet."), true);
		}
	}

	public void insertBeforeSheet(String sBeforeSheet, String sNewSheet) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		short idx;
		try {
			// A JSException from the name lookup ends the method without any further error. A
			// result of -1 means no sheet has that name.
			idx = getSheetIndexForName(sBeforeSheet);
		} catch (JSException e) {
			return;
		}
		if (idx != -1)
			insertSheetAt(idx, sNewSheet);
		else
			throwException(new JSException((short)10002, "No sheet with that name"), true);
	}

	public void deleteSheet(String sName) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		try {
			// The last remaining sheet cannot be deleted. A one-sheet book gets error 10002
			// instead.
			if ((short)getSheetCount() > 1) {
				getCBook().deleteSheet(book.getNameID(sName));
			} else {
				throw new CException((short)10002, "Book must contain at least one sheet.");
			}
		} catch (CException e) {
			throwException(e, true);
			return;
		}
	}

	public void moveSheetTo(String sName, short newIdx) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		try {
			// newIdx is a position, while the sheet is identified by its name ID.
			getCBook().moveSheet(book.getNameID(sName), newIdx);
		} catch (CException e) {
			throwException(e, true);
			return;
		}
	}

	public short getInitialSheet() throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return 0;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return 0;
		}

		try {
			// The server works with sheet name IDs, not positions. The initial sheet comes back as
			// a name ID and is mapped to a position with book.getIndex.
			return book.getIndex(getCBook().getInitialSheet());
		} catch (CException e) {
			throwException(e, true);
		}
		return 0;
	}

	public void setInitialSheet(short nIndex) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		try {
			// The position is turned into a name ID before it goes to the server, the reverse of
			// getInitialSheet.
			getCBook().setInitialSheet(book.getNameID(nIndex));
		} catch (CException e) {
			throwException(e, true);
			return;
		}
	}

	public String[] getSheetNames() throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return null;
		}

		try {
			return book.getSheetNames();
		} catch (CException e) {
			throwException(e, true);
			return null;
		}
	}

	public Vector getSheetNamesAsVector() throws JSException
	{
		return Util.newVector(getSheetNames());
	}

	public int getSheetCount() throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return 0;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return 0;
		}

		// The count is taken from the length of the name list, so it is 0 when no names come back.
		String[] sheetNames = getSheetNames();

		return (sheetNames != null) ? sheetNames.length : 0;
	}

	public String getSheetNameAt(short idx) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return null;
		}

		String[] sheetNames = getSheetNames();
		// idx must lie in 0 to count-1, or the array access throws ArrayIndexOutOfBoundsException.
		return (sheetNames != null) ? sheetNames[idx] : null;
	}

	public void setSheetNameAt(short idx, String sName) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		try {
			// The index is turned into a name ID before the server call.
			getCBook().setSheetName(book.getNameID(idx), sName);
		} catch (CException e) {
			throwException(e, true);
			return;
		}
	}

	public boolean isUndoAble() throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return false;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return false;
		}

		try {
			return getCBook().isUndoable();
		} catch (CException e) {
			throwException(e, true);
			return false;
		}
	}

	public Range[] undo(SheetHolder idx) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return null;
		}

		try {
			// The holder is in/out. On return it holds a name ID from the server, which is turned
			// back into an index and written into idx. The caller can then see which sheet the
			// undo touched.
			ShortHolder nameIDHolder = new ShortHolder();
			nameIDHolder.value = idx.sheetIndex;
			CRange[] range = getCBook().undo(nameIDHolder);
			idx.sheetIndex = book.getIndex(nameIDHolder.value);
			return Util.convertCRangeToRange(range);
		} catch (CException e) {
			throwException(e, true);
			return null;
		}
	}

	public boolean isRedoAble() throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return false;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return false;
		}

		try {
			return getCBook().isRedoable();
		} catch (CException e) {
			throwException(e, true);
			return false;
		}
	}

	public Range[] redo(SheetHolder redoIdx) throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return null;
		}

		try {
			// The same in/out rule as undo applies: redoIdx.sheetIndex is overwritten with the
			// index of the sheet the server reports.
			ShortHolder nameIDHolder = new ShortHolder();
			nameIDHolder.value = redoIdx.sheetIndex;
			CRange[] range = getCBook().redo(nameIDHolder);
			redoIdx.sheetIndex = book.getIndex(nameIDHolder.value);
			return Util.convertCRangeToRange(range);
		} catch (CException e) {
			throwException(e, true);
			return null;
		}
	}

	public void recalcNow() throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		try {
			// recalcNow passes true and recalc passes false. Both work on the whole open book.
			getCBook().recalc(true);
		} catch (CException e) {
			throwException(e, true);
			return;
		}
	}

	public void recalc() throws JSException
	{
		if (!isLoggedOn()) {
			throwException(new JSException((short)10002, "Not Connected."), true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return;
		}

		try {
			getCBook().recalc(false);
		} catch (CException e) {
			throwException(e, true);
			return;
		}
	}

}

/*
 * Runs the spreadsheet client as an AWT applet in a browser or, through main, inside a standalone
 * Frame, acting for a remote workbook server reached over CORBA. It owns one Connection, at most
 * one open book wrapper (a Book with a grid, or an NBook when grid components are hidden) and an
 * optional MainPanel. Nearly every public operation follows one path: check isLoggedOn, check
 * isBookOpen, turn the Range or Cell into a sheet index with validate, call the remote CBook,
 * CSheet or CSheetView, and pass any CException to throwException. throwException notifies
 * jsexception and rethrows only while the throwexceptions parameter is true, so callers must also
 * handle the null, 0 or false fallbacks returned when throwing is off. start() builds the UI, then
 * either restores a saved state or connects and opens a book; stop() saves state and calls
 * closeDown. Both run under the shared printSave lock, and session, book and sheet events fan out
 * to listener vectors whose internal listeners sit at index 0.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.Connection;
import com.drabevan.jwc.Parameters;
import com.drabevan.jwc.dialog.AboutDlg;
import com.drabevan.jwc.dialog.ConnectDlg;
import com.drabevan.jwc.dialog.MessageSender;
import com.drabevan.jwc.dialog.MessageViewer;
import com.drabevan.jwc.dialog.NewBookDlg;
import com.drabevan.jwc.dialog.OpenDlg;
import com.drabevan.jwc.dialog.OpenPrivDlg;
import com.drabevan.jwc.dialog.ParseDlg;
import com.drabevan.jwc.dialog.PasswordDlg;
import com.drabevan.jwc.dialog.ProgressDlg;
import com.drabevan.jwc.dialog.SaveDlg;
import com.drabevan.jwc.dialog.YesNoCancelDlg;
import com.drabevan.jwc.dialog.YesNoDlg;
import com.drabevan.jwc.jsheet.dialog.ChartListDlg;
import com.drabevan.jwc.jsheet.dialog.ChartViewerDlg;
import com.drabevan.jwc.jsheet.dialog.ClearDlg;
import com.drabevan.jwc.jsheet.dialog.FormatDlg;
import com.drabevan.jwc.jsheet.dialog.MoveSheetDlg;
import com.drabevan.jwc.jsheet.dialog.PasteSpecialDlg;
import com.drabevan.jwc.jsheet.dialog.PropsDlg;
import com.drabevan.jwc.jsheet.dialog.RenameSheetDlg;
import com.drabevan.jwc.orb.CException;
import com.drabevan.util.Util;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.Beans;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

import netscape.javascript.JSObject;
import com.drabevan.grid.GXCell;
import com.drabevan.jwc.dialog.InfoDlg;
import com.drabevan.jwc.jsheet.db.JSDatabase;
import com.drabevan.jwc.jsheet.db.JSDbException;
import com.drabevan.jwc.jsheet.db.JSDbRowSet;
import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CBookHelper;
import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CCellHolder;
import com.drabevan.jwc.orb.CProtection;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheet;
import com.drabevan.jwc.orb.CSheetView;
import com.drabevan.jwc.orb.CSortKeys;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.DBException;
import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.jwc.orb.NamedRange;
import com.drabevan.jwc.orb.ParseInfo;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

/**
 * JSClient: the JavaSheet spreadsheet applet.
 **/
public class JSClient extends Applet implements ClipboardOwner
{
	/**
	 * Window listener that refreshes the formula bar clipboard, tracks the
	 * iconified state and exits when the window is closed.
	 **/
	static class WListener extends WindowAdapter
	{
	  /**
	   * The applet whose icon flag, clipboard and lifecycle methods this listener drives; it is
	   * set once by the constructor and never replaced.
	   */
	  JSClient m_jsclient;

	  public WListener(JSClient m_jsclient)
	  {
		 this.m_jsclient = m_jsclient;
	  }

	  /**
	   * Runs on each activation of whatever window the listener was added to: start() adds it to
	   * the applet's parent frame, main adds another one to the standalone frame, and closeDown
	   * removes the one start() added.
	   */
	  public void windowActivated(WindowEvent event)
	  {
		 // The clipboard is pushed to the formula bar on each activation, but only while the
		 // applet is visible and has its grid components.
		 if (m_jsclient.isVisible() && m_jsclient.getMainPanel() != null)
			m_jsclient.getMainPanel().getFormulaBar().setClipboard(m_jsclient.getClipboard());
	  }

	  /**
	   * On close the icon flag is cleared and stop() runs first, so saveState and closeDown still
	   * see the live connection and open book; only then is the window hidden and disposed.
	   */
	  public void windowClosing(WindowEvent event)
	  {
		 Window source = (Window) event.getSource();
		 m_jsclient.m_bIcon = false;
		 m_jsclient.stop();
		 source.setVisible(false);
		 source.dispose();
		 // System.exit ends the whole VM. Inside a browser it can raise a SecurityException, which
		 // is swallowed so that closing the window still completes without an error.
		 try
		 {
			System.exit(0);
		 }
		 catch (Exception e)
		 {
		 }
	  }

	  public void windowIconified(WindowEvent event)
	  {
		 // Records that the frame was minimized; windowDeiconified and windowClosing set the flag
		 // back to false.
		 m_jsclient.m_bIcon = true;
	  }

	  public void windowDeiconified(WindowEvent event)
	  {
		 m_jsclient.m_bIcon = false;
	  }
	}

	/**
	 * List of registered session listeners.
	 **/
	protected transient Vector sessionListeners = new Vector(2, 2);

	/**
	 * List of registered book listeners.
	 **/
	protected transient Vector bookListeners = new Vector(2, 2);

	/**
	 * List of registered sheet listeners.
	 **/
	protected transient Vector sheetListeners = new Vector(2, 2);

	/**
	 * JavaScript exception handler.
	 **/
	protected transient JavaScriptException jsexception =
	  new JSCallbacks(null);

   /**
	 * Callbacks to support scripting-behavior.
	 **/
	protected transient JSCallbacks jscb;

	/**
	 * Window event listener.
	 **/
	protected WListener theWindowListener;

	/**
	 * The orb book interface.
	 **/
	protected IBook book;

	/**
 	 * The book name.
	 **/
	protected String bookName;

	/**
	 * Identity of the JSClient instance.
	 **/
	protected String identity;

	/**
	 * Main panel of the applet.
	 **/
	protected transient MainPanel mp;

	/**
   * Parameters class.
   **/
	protected Parameters parameters;

	/**
	 * Special JavaScript object.
	 **/
	protected JSObject win;

	/**
   * Session observer.
   **/
	protected SessionObserver sessionObserver;

	/**
   * Indicate whether applet has been initialized.
   **/
	protected boolean init;

	/**
	 * Indicate whether addNotify takes place inside a beans application builder environment.
	 **/
	protected boolean addNotify;

	/**
	 * Indicate whether applet running inside a browser.
	 **/
	protected boolean inApplet = false;

	/**
	 * System clipboard.
	 **/
	protected transient Clipboard clipboard;

	/**
	 * Indicate whether a local clipboard is used.
	 **/
	protected boolean localClipboard = false;

	/**
	 * Find starting cell index.
	 **/
	protected Cell findStart;

	/**
	 * Find text string.
	 **/
	protected String findText;

	/**
	 * Find type.
	 **/
	protected int findType;

	/**
	 * Property change support object.
	 **/
	protected PropertyChangeSupport pcs;

	/**
	 * Connection object.
	 **/
	protected Connection connection;

	/**
	 * Flag to indicate running within a netscape VM
	 **/
	protected boolean m_bNetscapeVendor = false;

	/**
	 * Flag to indicate running within an IE VM
	 **/
	protected boolean m_bIEVendor = false;

	/**
	 * Flag to indicate running a signed applet
	 **/
	protected boolean isSignedApplet = false;

	/**
	 * Flag to indicate that the applet is minimized.
	 **/
	protected boolean m_bIcon = false;

	/**
	 *  Flag to indicate Threads can be run
	 **/
	protected boolean m_RunThreads = false;

	/**
	 * Parent frame.
	 **/
	protected Frame m_parentFrame;

	/**
	 * Max number of bytes to get from connection in asynchronous data transfer.
	 **/
	protected int m_iMaxGetDataSize = 64000;

	/**
	 * JSClient instances by identity, used for printing.
	 **/
	protected static Hashtable printSave = new Hashtable();

	/**
	 * Cell cache size (rows and columns).
	 **/
	protected int cacheSize = 25;

	/**
	 * Known parameters: name, argument flag, default value and description.
	 **/
	private static String[] knownargs =
		{ "bookname", "1", "", "The workbook filename",
		  "bookpassword", "1", "", "The workbook password",
		  "sheetname", "1", "", "The workbook sheet name",
		  "templatename", "1", "", "Template name for new workbook",
		  "opennewbook", "0", "", "Open a new workbook",
		  "openmode", "1", "", "Book open mode (exclusive|shared)",
        "saveable", "1", String.valueOf(true), "Default for exit save status",
		  "connect", "0", String.valueOf(true), "Attempt to connect on start-up",
		  "showformulabar", "0", "", "Display the formula bar",
		  "showstatusbar", "0", "", "Display the status bar",
		  "showformatbar", "0", "", "Display the format bar",
		  "publicread", "0", "", "New book read access (true|false)",
		  "publicwrite", "0", "", "New book write access (true|false)",
		  "publicsave", "0", "", "New book save access (true|false)",
		  "hidepopupmenu", "0", String.valueOf(false), "Do not show popup menus",
		  "hideinfodialogs", "0", String.valueOf(false), "Do not show information dialogs",
		  "hideexceptions", "0", String.valueOf(false), "Do not show exception message windows",
		  "hidegridcomponents", "0", String.valueOf(false), "Do not initially hide the grid",
		  "throwexceptions", "1", String.valueOf(true), "Enable throwing exceptions",
		  "tracking", "1", "", "Cell update tracking (None|Background|Background Fade|Foreground|Foreground Fade)",
	     "trackingduration", "1", "", "The cell tracking duration (seconds)",
		  "trackingup", "1", "", "Tracking up color (html color reference)",
		  "trackingdown", "1", "", "Tracking down color (html color reference)",
        "cachesize", "1", "25", "The number of rows and columns around the viewing area to precache",
		  "host", "1", "", "The server host name", "port", "1", "", "The server port number",
	     "user", "1", "", "The user login name", "password" , "1", "", "The user login password",
		  "timeout", "1", "60",  "Connection timeout value (seconds)",
		  "bindtype",  "1", Connection.BINDTYPE_LISTEN, "Bind type (orbixd|listen|file|ior|url)",
		  "iorref", "1", "", "IOR reference string",
		  "identity",  "1", "", "Unique identity for the applet in a page",
		  "poolconnection",  "1", String.valueOf(true), "Multiple applets share connection",
		  "loadbalance", "1", String.valueOf(false), "Indicate whether to take advantage of server load balancing",
		  "debug", "0", String.valueOf(false), "Display debugging messages" };

	/**
	 * Interface to the file open dialog.
	 **/
	protected transient OpenDlg openBookDialog;

	/**
	 * Interface to the privillege open dialog.
	 **/
	protected transient OpenPrivDlg openPrivDialog;

	/**
	 * Interface to the save-as dialog.
	 **/
	protected transient SaveDlg saveAsDialog;

	/**
	 * Interface to the force save dialog.
	 **/
	protected transient YesNoDlg forceSaveDialog;

	/**
	 * Interface to the properties dialog.
	 **/
	protected transient PropsDlg propsDialog;

	/**
	 * Interface to the move sheet option dialog.
	 **/
	protected transient MoveSheetDlg moveSheetDialog;

	/**
	 * Interface to the paste special dialog.
	 **/
	protected transient PasteSpecialDlg pasteSpecialDialog;

	/**
	 * Interface to the parse error dialog.
	 **/
	protected transient ParseDlg parseDialog;

	/**
	 * Interface to the clear subcommand dialog.
	 **/
	protected transient ClearDlg clearDialog;

	/**
	 * Interface to the format subcommand dialog.
	 **/
	protected transient FormatDlg formatDlg;

	/**
	 * Interface to the about dialog.
	 **/
	protected transient AboutDlg aboutDialog;

	/**
	 * Interface to the connect to server dialog.
	 **/
	protected transient ConnectDlg connectDialog;

	/**
	 * Interface to the new book dialog.
	 **/
	protected transient NewBookDlg newBookDialog;

	/**
	 * Interface to the rename sheet dialog.
	 **/
	protected transient RenameSheetDlg renameSheetDialog;

	/**
	 * Interface to the message dialog.
	 **/
	protected transient MessageSender messageSender;

	/**
	 * Interface to the message viewer.
	 **/
	protected transient MessageViewer messageViewer;

	/**
	 * Interface to the chart dialog.
	 **/
	protected transient ChartListDlg chartListDlg;

	/**
	 * Interface to the chart dialog.
	 **/
	protected transient ChartViewerDlg chartViewerDlg;

	/**
	 * Interface to the password dialog.
	 **/
	protected transient PasswordDlg passwordDlg;

 	/**
	 * Interface to the progress dialog.
	 **/
	protected transient ProgressDlg progressDlg;

	/**
	 * Interface to the save changes? dialog.
	 **/
	protected transient YesNoCancelDlg saveChangesYNCDlg;

	/**
	 * Interface to the save changes? dialog.
	 **/
	protected transient YesNoDlg saveChangesYNDlg;

	/**
	 * Standard texts for the two precondition failures, not being logged on and having no book
	 * open, that nearly every method below reports.
	 */
	protected static final String notConnected = "Not Connected.";
	protected static final String notOpen      = "No book open.";

	/**
	 * 10002 is the error number used throughout for not connected, no book open, a missing sheet
	 * name and similar precondition failures, all raised through throwException.
	 */
	protected static final short USER_ERROR = 10002;         // user error
	/**
	 * 10003 is raised by openBookGetPwd, openCachedBook and the new-book methods when a book is
	 * already open, since this client holds at most one book at a time.
	 */
	protected static final short BOOK_OPEN  = 10003;         // book already open
	/**
	 * The -1 and -2 sheet values also appear as literals: -1 as "not found" from
	 * getSheetIndexForName and as "all sheets" in addSheetProtection, -2 as "current sheet" in
	 * getMyPermissionOnSheet and getMyPermissionOnCell.
	 */
	protected static final short NO_SHEET   = -1;
	protected static final short CURRENT_SHEET = -2;

	/**
	 * Permission bits are combined with |, e.g. read, write and save give 1|2|8 = 11.
	 * saveChangesDlg and closeBookCheckedSelectableDlg test the 8 bit of getProtection() to decide
	 * whether saving is allowed.
	 */
	public static final int PROTECTION_READ = 1;
	public static final int PROTECTION_WRITE = 2;
	public static final int PROTECTION_SAVE = 8;
	public static final int PROTECTION_GRANT = 4;
	public static final int PROTECTION_LOCKED = 16;

	/**
	 * Base constructor.
	 **/
	public JSClient()
	{
	  // Property change support has to exist before addPropertyChangeListener can be called, so it
	  // is created first.
	  pcs = new PropertyChangeSupport(this);
	  setLayout(new BorderLayout());
	  // knownargs gives each parameter's name, argument flag, default and description. This
	  // Parameters object is the single store that every get/set accessor below reads and writes.
	  parameters = new Parameters(knownargs, this);
	  // The Connection shares the same Parameters object and gets no argument list in applet mode.
	  // Host, port, user, password, timeout and bind type accessors delegate to it.
	  connection = new Connection(this, null, parameters);

     // Register session callbacks
	  addSessionListener(new SessionCallbacks());
     // Enable mouse events
	  enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Console constructor
	 * @param args  command line arguments
	 **/
	public JSClient(String[] args) throws Exception
	{
	  // Same setup as the applet constructor, except that parameters come from the command line
	  // and bad arguments abort construction with an exception.
	  pcs = new PropertyChangeSupport(this);
	  setLayout(new BorderLayout());
	  parameters = new Parameters(knownargs, args);

	  // A usage request aborts with an empty-message exception; main prints only the message, so
	  // the output is just an empty line after the usage text.
	  if (parameters.seenUsage())
		 throw new Exception("");

	  // Any option that is not in knownargs is fatal: the available parameters are listed, and the
	  // exception message puts the unknown options after a line separator.
	  String unknown = parameters.getUnknownOptions();
	  if (unknown.length() > 0)
	  {
		 parameters.displayAvailableParameters();
		 throw new Exception( System.getProperty("line.separator") +
									 "Unknown Option(s): " + unknown);
	  }

	  // Unlike the applet constructor, the raw arguments are passed to the Connection as well as
	  // to Parameters.
	  connection = new Connection(this, args, parameters);

		// Register session callbacks
	  addSessionListener(new SessionCallbacks());
		// Enable mouse events
	  enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	/**
	 * Applet initialization.
	 **/
	public void init()
	{
	  // Debug output is enabled from the debug parameter before anything else runs, so the steps
	  // below can already log.
	  if (isDebug())
		 Util.setDebug(true);

	  // inApplet is set only here, and main never calls init, so it tells browser use apart from
	  // standalone use. addJSsupport, removeJSsupport, inSandbox, newBookDlg and stop all branch
	  // on it.
	  inApplet = true;

	  // wait one second before initializing.
	  try
	  {
		 Thread.sleep(1000);
	  }
	  catch (Exception e)
	  {
	  }

	  // identity is the page URL, a ':' and the connection's identity. It keys both the printSave
	  // table and the Connection's saved state, so two applets on one page need different identity
	  // parameters to stay apart.
	  identity = new StringBuffer(getDocumentBase().toString()).append(":").append(getIdentity()).toString();

	  // With no host parameter the server is assumed to be the host that served the page.
	  if (getHostName().equals(""))
		 setHostName(getDocumentBase().getHost());

	  // The vendor string is lower-cased before matching. The two flags choose which privilege API
	  // checkSigned, connect and start call: PrivilegeManager for the netscape match, PolicyEngine
	  // for the microsoft match.
	  String sVendor = System.getProperty("java.vendor").toLowerCase();

	  m_bNetscapeVendor = (sVendor.indexOf("netscape") >= 0);
	  m_bIEVendor       = (sVendor.indexOf("microsoft") >= 0);

	  // checkSigned branches on the vendor flags, so it has to run after they are set. Its result
	  // feeds inSandbox and with it the clipboard choice in getClipboard.
	  isSignedApplet = checkSigned();
	}

	// Initialize JavaScript support
	private void addJSsupport()
	{
	  try
	  {
		 // getWindow fails outside a browser, with UnsatisfiedLinkError, SecurityException or
		 // another exception. Each is caught and leaves win null, so the applet still runs without
		 // scripting.
		 // JDK 17's JSObject has no getWindow; a browser's plug-in class that has it is looked up.
		 win = (JSObject) JSObject.class.getMethod("getWindow", Applet.class).invoke(null, this);
		 try
		 {
			win.call("appletInitialized", new Object[]{ this });
		 }
		 catch (Exception e)
		 {
			// appletInitialized may not be defined in the JS space.
		 }
	  }
	  catch (UnsatisfiedLinkError e)
	  {
	  }
	  catch (SecurityException e)
	  {
	  }
	  catch (Exception e)
	  {
	  }

	  // jscb is created even when no window was found, so after start() jsexception always has a
	  // handler. Without a window it only receives exception notifications and is not registered
	  // as a listener.
	  jscb = new JSCallbacks(win);
	  jsexception = jscb;
	  // If a JavaScript window is available, add the JSCallbacks class
	  // to the listener lists to trigger JS calls
	  if (win != null)
	  {
		 addSessionListener(jscb);
		 addBookListener(jscb);
		 addSheetListener(jscb);
	  }
	}

	// Remove JavaScript support
	private void removeJSsupport()
	{
	  // Outside a browser addJSsupport never ran, so there is nothing to undo here.
	  if (!inApplet)
		 return;

	  if (jscb != null)
	  {
		 removeSessionListener(jscb);
		 removeBookListener(jscb);
		 removeSheetListener(jscb);
	  }
	  jscb = null;
	  // jsexception is reset to a window-less JSCallbacks instead of null, so a throwException
	  // after closeDown can still call exceptionThrown; only destroy() sets it to null.
	  jsexception = new JSCallbacks(null);
	  win = null;
	  System.gc();
	}

	/**
	 *  Print the applet. In a Netscape VM the own main panel is printed,
	 *  otherwise the main panel of the primary instance. If neither is
	 *  available a frame with an error text is drawn.
	 **/
    public void print(Graphics aG)
    {
		  // For the netscape vendor this instance's own panel is printed. Otherwise the instance
		  // registered in printSave under this identity is used, which after start() is normally
		  // this instance unless another one registered under the same identity later.
		  JSClient jsc = getPrimaryInstance();

		 if (m_bNetscapeVendor)
	 		 getMainPanel().printAll(aG);
		 else if (jsc != null && jsc.getMainPanel() != null)
		 {
			 jsc.getMainPanel().printAll(aG);
    	 }
	 	 else
		 {
			// The fallback outline covers the applet's bounds; width-1 and height-1 keep the
			// rectangle inside them, e.g. a 200x100 applet draws from 0,0 to 199,99.
			int width  = this.getSize().width;
			int height = this.getSize().height;
			aG.setColor(Color.black);
			aG.drawRect(0,0,width-1, height-1);
			aG.drawString("Failed to create hardcopy of JSClient", 10, 20);
	 	 }
    }

	/**
	 *  Get the instance registered under this instance's identity; its
	 *  main panel is used for printing.
	 **/
	protected JSClient getPrimaryInstance()
	{
	  // printSave is the shared lock that start, stop, destroy and this lookup synchronize on, so
	  // the lookup never overlaps registration or removal of an identity.
	  synchronized(printSave)
	  {
		 JSClient jsc = (JSClient) printSave.get(identity);
		 return jsc;
	  }
	}

	/**
	 * Parent has been created.
	 **/
	public void addNotify()
	{
	  // The peer must exist before components are added, so super.addNotify() comes first. The
	  // rest runs only in a bean builder at design time.
	  super.addNotify();

	  // If we're not in a bean environment leave now
	  if (!Beans.isDesignTime())
		 return;

	  // The no grid option was specified, provide an NBook and leave
	  if (!getShowGridComponents())
	  {
		 // With grid components hidden, the design-time book is an NBook built without a server
		 // book.
		 book = new NBook();
		 return;
	  }

	  // If we're in a bean environment add components
	  try
	  {
		 // A Book with a null CBook, no caching and cache size 0 gives the bean builder an empty
		 // grid to show.
		 book = new Book(null, this, false, 0);

		 if (mp == null)
		 {
			mp = new MainPanel(this);
			add("Center", mp);
		 }

		 // The design-time book has no server book, so isBookOpen() is false; it is shown anyway.
		 mp.addBookToPanel((Book)book);
	  	 // The formula bar gets the same clipboard object that copy and cut write to, so text
	  	 // copied in the grid can be pasted in the bar.
	  	 mp.getFormulaBar().setClipboard(getClipboard());
	  }
	  catch (CException e)
	  {
		 // When the Book constructor fails, the error dialog appears only if hideexceptions is
		 // false, as with every errorMsg call.
		 errorMsg("Unable to create book.");
	  }
	}

	/**
	 * Find the parent applet of this class
	 **/
	protected Applet findParent(Component comp)
	{
	  // Walks from comp to the top of the containment tree, remembering the outermost Applet seen,
	  // whether any ancestor is an AppletStub, and the topmost component in c.
	  Applet a = null;
	  Component c = comp;
	  Component result = comp;
	  boolean appletStub = false;

	  while (comp != null)
	  {
		 c = comp;
		 if (comp instanceof AppletStub)
			appletStub = true;
		 if (comp instanceof Applet)
			a = (Applet)comp;
		 comp = comp.getParent();
	  }

	  // A topmost Applet wins. Otherwise the Applet found on the walk is kept only if some
	  // component on the path was an AppletStub, else the result is null.
	  if (c instanceof Applet)
		 a = (Applet)c;
	  else if (!appletStub)
		 a = null;

	  // Under a vendor string containing "Microsoft" (a case-sensitive test here, unlike init),
	  // the starting component itself is returned, cast to Applet.
	  if (System.getProperty("java.vendor").indexOf("Microsoft") >= 0)
		 return (Applet)result;

	  return a;
	}

	/**
	 * Set the CORBA call timeout level.
	 * Values below 1 are raised to 1.
	 * @param  ms call timeout value in milliseconds.
	 **/
	public static void setCallTimeout(int ms)
	{
	  if (ms < 1)
		 ms = 1;
	  // The call timeout is static in Connection, so it affects every JSClient in the VM.
	  // saveBook, saveBookAsType and newChart raise it for one call and restore it with
	  // resetCallTimeout in a finally block.
	  Connection.setCallTimeout(ms);
	}

	/**
	 * Get the CORBA call timeout level.
	 **/
	public static int getCallTimeout()
	{
	  return Connection.getCallTimeout();
	}

	/**
	 * Reset the CORBA call timeout level to its default value.
	 **/
	public static void resetCallTimeout()
	{
	  Connection.resetCallTimeout();
	}

	/**
	 * Get the identity of the this session.
	 * @return identity.
	 **/
	protected String getIdentity()
	{
	  return connection.getIdentity();
	}

	/**
	 * Get the throw exceptions flag status.
	 * @return  true if exceptions are being thrown, false otherwise.
	 **/
	public boolean getThrowExceptions()
	{
	  // Read on every throwException call, so changing it with setThrowExceptions affects all
	  // later calls at once.
	  return parameters.getParameterAsBoolean("throwexceptions");
	}

	/**
	 * Set the throw exceptions flag status.
	 *
	 * @param  throwException  whether to throw(true) or not(false) a JavaBook exception
	 **/
	public void setThrowExceptions(boolean throwException)
	{
	  parameters.setParameter("throwexceptions", String.valueOf(throwException));
	}

	/**
	 * Get the show exceptions flag status.
	 * @return  false if error boxes are hidden, true otherwise.
	 **/
	public boolean getShowExceptions()
	{
	  // Stored inverted: hideexceptions=true means getShowExceptions is false, and errorMsg and
	  // warningMsg then show nothing at all.
	  if (parameters.getParameterAsBoolean("hideexceptions"))
		return false;
	  return true;
	}

	/**
	 * Set the hideexceptions flag status.
	 * @param  showException  whether to show(true) or not show(false) an exception message box
	 **/
	public void setShowExceptions(boolean showException)
	{
	  // Stores the inverse, so setShowExceptions(false) writes "true" to hideexceptions.
	  parameters.setParameter("hideexceptions", String.valueOf(!showException));
	}

	/**
	 * Get the tracking flag status.
	 * @return  tracking flag status (none, background, foreground, backgroundfade, foregroundfade).
	 **/
	public String getTracking()
	{
	  return parameters.getParameter("tracking");
	}

	/**
	 * Set the tracking flag status.
	 * @param  trackFlag tracking flag status (none, background, foreground, backgroundfade, foregroundfade).
	 **/
	public void setTracking(String trackFlag)
	{
	  // String.valueOf on a null flag stores the text "null" rather than an empty value.
	  parameters.setParameter("tracking", String.valueOf(trackFlag));
	}

	/**
	 * Get the tracking duration.
	 * @return  tracking duration.
	 **/
	public int getTrackingDuration()
	{
	  return parameters.getParameterAsInt("trackingduration");
	}

	/**
	 * Set the tracking duration.
	 * @param  duration tracking duration.
	 **/
	public void setTrackingDuration(int duration)
	{
	  // Durations below one second are raised to 1, e.g. 0 or -5 both store "1".
	  if (duration < 1)
		 duration = 1;
	  parameters.setParameter("trackingduration", String.valueOf(duration));
	}

	/**
	 * Get the tracking up color.
	 * @return  tracking up color.
	 **/
	public Color getTrackingUpColor()
	{
	  try
	  {
		 // Color.decode accepts "#rrggbb", "0x" hex or decimal text. Text it cannot parse,
		 // including an empty parameter, falls back to red for the up color.
		 return Color.decode(parameters.getParameter("trackingup"));
	  }
	  catch (NumberFormatException e)
	  {
		 return Color.red;
	  }
	}

	/**
	 * Set the tracking up color.
	 * @param  upColor tracking up color.
	 **/
	public void setTrackingUpColor(Color upColor)
	{
	  // null stores an empty value, so the getter falls back to its default color. Otherwise the
	  // color is stored as "#rrggbb", e.g. Color(255,0,16) becomes "#ff0010".
	  parameters.setParameter("trackingup",
		 (upColor == null ? "" : colorToHTMLColor(upColor)));
	}

	/**
	 * Get the tracking down color.
	 * @return  tracking down color.
	 **/
	public Color getTrackingDownColor()
	{
	  try
	  {
		 // Same decoding as the up color, but the fallback is blue.
		 return Color.decode(parameters.getParameter("trackingdown"));
	  }
	  catch (NumberFormatException e)
	  {
		 return Color.blue;
	  }
	}

	/**
	 * Set the tracking down color.
	 * @param  downColor tracking down color.
	 **/
	public void setTrackingDownColor(Color downColor)
	{
	  // Same encoding rule as setTrackingUpColor: null stores an empty value, anything else
	  // "#rrggbb".
	  parameters.setParameter("trackingdown",
		 (downColor == null ? "" : colorToHTMLColor(downColor)));
	}

	/**
	 * Get the connect at startup flag status.
	 * @return  true if connect at startup, false otherwise.
	 **/
	public boolean getConnectAtStartup()
	{
	  // start() reads the same parameter directly to decide whether to connect automatically and
	  // whether to show the connect dialog.
	  return parameters.getParameterAsBoolean("connect");
	}

	/**
	 * Set the connect at startup flag status.
	 * @param  connectAtStartup  whether to connect(true) at startup
	 **/
	public void setConnectAtStartup(boolean connectAtStartup)
	{
	  parameters.setParameter("connect", String.valueOf(connectAtStartup));
	}

	/**
	 * Get the cache size (in rows and column).
	 * @return  cache size.
	 **/
	public int getCacheSize()
	{
	  // Returns the field, which start() reloads from the cachesize parameter; setCacheSize keeps
	  // the field and the parameter in step.
	  return cacheSize;
	}

	/**
	 * Set the number of rows and columns to prefetch (cache) around the current viewing area.
	 * @param  cacheSize number of rows and columns to cache.
	 **/
	public void setCacheSize(int cacheSize)
	{
	  // Negative sizes are clamped to 0, i.e. no rows or columns are precached around the view.
	  if (cacheSize < 0)
		 cacheSize = 0;
	  this.cacheSize = cacheSize;
	  parameters.setParameter("cachesize", String.valueOf(cacheSize));
	}

	/**
	 * Get the name of the connection host.
	 * @return  remote server host name.
	 **/
	public String getHostName()
	{
	  // The host lives in the Connection, not in parameters. init fills it from the page's host
	  // when empty, and connect() overwrites it with its server argument.
	  return connection.getServerName();
	}

	/**
	 * Set the name of the connection host.
	 * @param  hostName  the server host name.
	 **/
	public void setHostName(String hostName)
	{
	  connection.setServerName(hostName);
	}

	/**
	 * Get the login user name.
	 * @return  user name.
	 **/
	public String getUserName()
	{
	  return connection.getUserName();
	}

	/**
	 * Set the server port number.
	 * @param  port  server port number.
     **/
	public void setPort(int port)
	{
	  connection.setServerPort(port);
	}

	/**
	 * Get the server port number.
	 * @return  server port number.
     **/
	public int getPort()
	{
	  return connection.getServerPort();
	}

	/**
	 * Set the load balance option.
	 * @param   o  loadbalance flag.
     **/
	public void setLoadbalance(boolean o)
	{
	  connection.setLoadbalance(o);
	}

	/**
	 * Get the load balance option.
	 * @return  boolean.
     **/
	public boolean getLoadbalance()
	{
	  return connection.getLoadbalance();
	}

	/**
	 *  Set the bind type.
	 **/
	protected void setBindType(String bindType)
	{
	  connection.setBindType(bindType);
	}

	/**
	 *  Get the bind type.
	 **/
	protected String getBindType()
	{
	  return connection.getBindType();
	}

	/**
	 *  Set the user's name.
	 **/
	public void setUserName(String user)
	{
	  connection.setUserName(user);
	}

	/**
	 * Get the login user password.
	 * @return  user password.
	 **/
	public String getUserPassword()
	{
	  return connection.getUserPassword();
	}

	/**
	 * Set the login user password.
	 * @param  password  user password.
	 **/
	public void setUserPassword(String password)
	{
	  connection.setUserPassword(password);
	}

	/**
	 * Release a callback to the server.
	 **/
	public void releaseCallback(org.omg.CORBA.Object aCallback)
	{
	  // disconnect and closeDown use this to release the session observer before dropping their
	  // reference to it.
	  connection.releaseCallback(aCallback);
	}

	/**
	 * Get the JavaSheet file name.
	 * @return  the JavaSheet file name (either opened or requested)
	 * @exception JSException error getting the file name
	 **/
	public String getFileName() throws JSException
	{
	  // With a book open, the server's full name including its path is returned; otherwise the
	  // bookname parameter, which may be empty.
	  String openName = "";
	  try
	  {
		 if (isBookOpen())
			openName = getCBook().getFullName();
		 else
			openName = parameters.getParameter("bookname");
	  }
	  catch (CException ex)
	  {
		 // With throwing off, the error only notifies jsexception and the method returns whatever
		 // openName held, the empty default in that case.
		 throwException(ex, true);
	  }

	  return openName;
	}

	/**
	 * Get the JavaSheet book name (without path information).
	 * @return  the JavaSheet book name.
	 * @exception JSException error getting the book name.
	 **/
	public String getBookName() throws JSException
	{
	  String fullName = "";
	  try
	  {
		 if (isBookOpen())
			fullName = getCBook().getFullName();
		 else
			fullName = parameters.getParameter("bookname");
	  }
	  catch (CException ex)
	  {
		 throwException(ex, true);
	  }
	  // Strips everything up to the last '/', e.g. "/users/a/budget.jss" gives "budget.jss"; a
	  // name without a slash is returned unchanged.
	  int i = fullName.lastIndexOf("/");
	  if (i == -1)
		 return fullName;
	  else
		 return fullName.substring(i+1);
	}


	/**
	 * Set the initial file name for a new book.
	 * @param  newName  the JavaSheet spreadsheet book file name
	 **/
	public void setFileName(String newName)
	{
	  // Only the stored parameter changes; an open book is unaffected. start() reads the value
	  // through getFileName when it opens or creates the first book.
	  parameters.setParameter("bookname", newName);
	}

	/**
	 * Get the initial open sheet name.
	 * @return  the sheet name.
	 **/
	public String getOpenSheet()
	{
	  return parameters.getParameter("sheetname");
	}

	/**
	 * Set the initial open sheet name.
	 * @param   name  the initial open sheet name.
	 **/
	public void setOpenSheet(String name)
	{
	  parameters.setParameter("sheetname", name);
	}

	/**
	 * Get the book open mode: 1 for shared, 2 otherwise (the default).
	 * A mode given by name is converted to its number first.
	 * @return  open mode.
	 **/
	public int getOpenMode()
	{
	  // When the openmode parameter is empty the default is 2, exclusive.
	  int openMode = 2;
	  String openModeParam = parameters.getParameter("openmode");
	  if (openModeParam.length() > 0)
	  {
		 // A mode given as a word is first rewritten in parameters to "1" or "2" so the numeric
		 // read that follows succeeds, e.g. "Shared" becomes 1 and "exclusive" becomes 2.
		 if (Character.isLetter(openModeParam.charAt(0)))
			setOpenMode(openModeParam);
		 openMode = parameters.getParameterAsInt("openmode");
	  }
	  return openMode;
	}

	/**
	 * Set the initial open mode for the open book.
	 * @param   mode  either shared or exclusive.
	 **/
	public void setOpenMode(String mode)
	{
	  // The comparison ignores case, and any value other than "shared" counts as exclusive and
	  // stores 2.
	  if (mode.equalsIgnoreCase("shared"))
		 parameters.setParameter("openmode", String.valueOf(1));
	  else
		 parameters.setParameter("openmode", String.valueOf(2));
	}


	/**
	 * Set the open new book flag.
	 * @param   openNewBook  the new book open flag.
	 **/
	public void setOpenNewBook(boolean openNewBook)
	{
	  parameters.setParameter("opennewbook", String.valueOf(openNewBook));
	}

	/**
	 * Get the open new book flag.
	 * @return  openNewBook a flag indicating whether or not to create a new book
	 *          upon connection.
	 **/
	public boolean getOpenNewBook()
	{
	  return parameters.getParameterAsBoolean("opennewbook");
	}

	/**
	 * Get the book password.
	 * @return  password  the book password
	 **/
	public String getBookPassword()
	{
	  return parameters.getParameter("bookpassword");
	}

	/**
	 * Set the book password.
	 * @param  password  the book password
	 **/
	public void setBookPassword(String password)
	{
	  parameters.setParameter("bookpassword", password);
	}

	/**
	 * Get the status bar desplay flag.
	 * @return  showstatusbar flag.
	 **/
	public boolean getShowStatusBar()
	{
	  return parameters.getParameterAsBoolean("showstatusbar");
	}

	/**
	 * Set the initial display status of the status line.
	 * @param  showStatusBar  whether to show the status bar initially
	 **/
	public void setShowStatusBar(boolean showStatusBar)
	{
	  // Updates the live panel when it exists and also the stored value; setShowStatusBarFlag
	  // changes only the stored value.
	  if (mp != null)
		 mp.setShowStatusBar(showStatusBar);
	  parameters.setParameter("showstatusbar", String.valueOf(showStatusBar));
	}

	/**
	 * Set the status bar display flag.
	 * @param  statusFlag the status flag value (true or false).
	 **/
	public void setShowStatusBarFlag(boolean statusFlag)
	{
	  parameters.setParameter("showstatusbar", String.valueOf(statusFlag));
	}

	/**
	 * Get the format bar desplay flag.
	 * @return  showformatbar flag.
	 **/
	public boolean getShowFormatBar()
	{
	  return parameters.getParameterAsBoolean("showformatbar");
	}

	/**
	 * Set the format bar display flag.
	 * @param  formatFlag the format flag value (true or false).
	 **/
	public void setShowFormatBar(boolean formatFlag)
	{
	  // Like setShowStatusBar: the panel changes at once if it exists, and the parameter is stored
	  // for later panels.
	  if (mp != null)
		 mp.setShowFormatBar(formatFlag);
	  parameters.setParameter("showformatbar", String.valueOf(formatFlag));
	}

	/**
	 * Set the format bar display flag.
	 * @param  formatFlag the format flag value (true or false).
	 **/
	public void setShowFormatBarFlag(boolean formatFlag)
	{
	  parameters.setParameter("showformatbar", String.valueOf(formatFlag));
	}

	/**
	 * Get the formula bar desplay flag.
	 * @return  showformulabar flag.
	 **/
	public boolean getShowFormulaBar()
	{
	  return parameters.getParameterAsBoolean("showformulabar");
	}

	/**
	 * Set the formula bar display flag.
	 * @param  formatFlag the formula flag value (true or false).
	 **/
	public void setShowFormulaBar(boolean formatFlag)
	{
	  // Same pattern for the formula bar: live panel first, then the stored parameter.
	  if (mp != null)
		 mp.setShowFormulaBar(formatFlag);
	  parameters.setParameter("showformulabar", String.valueOf(formatFlag));
	}

	/**
	 * Set the formula bar display flag.
	 * @param  formatFlag the formula flag value (true or false).
	 **/
	public void setShowFormulaBarFlag(boolean formatFlag)
	{
	  parameters.setParameter("showformulabar", String.valueOf(formatFlag));
	}

	/**
	 * Set the default popup menu flag.
	 * @param  showFlag the popup menu flat.
     **/
	public void setShowPopupMenu(boolean showFlag)
	{
	  // Stored inverted as hidepopupmenu, so showing menus writes "false".
	  parameters.setParameter("hidepopupmenu", String.valueOf(!showFlag));
	}

	/**
	 * Get the default popup menu flag.
	 * @return  boolean.
     **/
	public boolean getShowPopupMenu()
	{
	  if (parameters.getParameterAsBoolean("hidepopupmenu"))
		return false;
	  return true;
	}

	/**
	 * Set the default information dialog flag.
	 * @param  showFlag the info dialog flag.
     **/
	public void setShowInfoDialogs(boolean showFlag)
	{
	  // Stored inverted as hideinfodialogs. start() reads it to decide whether to create the
	  // progress dialog, and the kill-client messages check it too.
	  parameters.setParameter("hideinfodialogs", String.valueOf(!showFlag));
	}

	/**
	 * Get the default information dialog flag.
	 * @return  boolean.
     **/
	public boolean getShowInfoDialogs()
	{
	  if (parameters.getParameterAsBoolean("hideinfodialogs"))
		return false;
	  return true;
	}

	/**
	 * Set the default visible flag status.
	 * @param  showFlag the initial visible flag.
     **/
	public void setShowGridComponents(boolean showFlag)
	{
	  // Stored inverted. It decides in createBook whether a grid Book or an NBook is made, and in
	  // start() whether a MainPanel is created.
	  parameters.setParameter("hidegridcomponents", String.valueOf(!showFlag));
	}

	/**
	 * Get the default visible flag status.
	 * @return  boolean.
     **/
	public boolean getShowGridComponents()
	{
	  return !parameters.getParameterAsBoolean("hidegridcomponents");
	}

	/**
	 * Get the timeout value for server calls.
	 * @return  timeout the timeout value (in seconds) for server calls.
	 **/
	public int getTimeout()
	{
	  return connection.getTimeout();
	}

	/**
	 * Set the timeout value for server calls.
	 * @param  timeout the timeout value (in seconds) for server calls.
	 * @exception JSException error setting timeout.
	 **/
	public void setTimeout(int timeout) throws JSException
	{
	  // Zero or negative timeouts are reported through throwException as invalid.
	  if (timeout <= 0)
		 throwException(
        new JSException("Invalid parameter value passed to setTimeout." +
							" Must be a nonnegative integer."), true);

	  connection.setTimeout(timeout);
	}

	/**
	 * Test connection status with server.
	 * @return  true if connected, false otherwise.
	 **/
	public boolean isConnected()
	{
	  if (connection != null)
		 return connection.connected();
	  return false;
	}

	/**
	 * Test book open status with server.
	 * @return  true if book is open, false otherwise.
	 **/
	public boolean isBookOpen()
	{
	  try
	  {
		 // A book counts as open only while the wrapper exists and still returns a server CBook. A
		 // CException while asking is treated as closed rather than passed on, so this method
		 // never throws.
		 if (book != null && book.getCBook() != null)
			return true;
		 else
			return false;
	  }
	  catch (CException exz)
	  {
		 return false;
	  }
	}

	/**
	 * Test log-in status with server.
	 * @return  true if log-in, false otherwise.
	 **/
	public boolean isLoggedOn()
	{
	  // The connection is checked first, so loggedon() is never asked of a disconnected
	  // connection.
	  if (isConnected())
		 return connection.loggedon();
	  return false;
	}



    /**
     * Probes for extra privileges. For the netscape vendor each named target is requested from
     * PrivilegeManager; for the microsoft vendor the PolicyEngine permissions are asserted, and
     * any failure gives false. Reading the user.name system property must succeed too, so a VM
     * matching neither vendor is judged only on that property read.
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
                // Loading PolicyEngine by name first makes a VM without that class fail here,
                // inside the Throwable handler, so the method returns false.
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
    	    // user.name is a protected property, so this read succeeds only when the VM grants
    	    // property access.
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


    // =====================================================================
    // CONNECTION METHODS
    // =====================================================================

    public void connect(String server, String customer, String user) throws JSException {
	try {
	    // A signed applet asks again for the network and property privileges on each connect. If
	    // the request fails, isSignedApplet is cleared, which makes inSandbox() true for later
	    // calls such as getClipboard and the dialog constructors.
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
            // The server argument replaces any host set earlier, including the page host that init
            // filled in.
            connection.setServerName(server);
            connection.connect();

	    // Create the session observer passed to logon.
	    if (sessionObserver == null) {
		// A single SessionObserver is reused across reconnects; disconnect and closeDown release
		// it and set the field to null.
		sessionObserver = new SessionObserver(this);
	    }
	    // Logon.
            connection.logon(customer, user, sessionObserver);

            // set from user profile if it exists
            CValue val;
            // Profile settings fill only parameters left empty, so explicit parameters always win.
            // E.g. with showformatbar unset and a profile formatbar value of 1.0 the bar is shown;
            // any other number hides it, and a non-number leaves it alone.
            if (parameters.getParameter("showformatbar").equals("")) {
                val = connection.getSession().getUserProperty("jsheet", "formatbar");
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
	    // Tracking mode is taken from the profile only when it is stored as a string; a numeric
	    // profile value is ignored.
	    if (parameters.getParameter("tracking").equals("")) {
		val = connection.getSession().getUserProperty("jsheet", "tracking");
		if (val.is_strVal())
		    setTracking(val.strVal());
	    }
	    if (parameters.getParameter("trackingduration").equals("")) {
		// The profile's duration is truncated to an int, and setTrackingDuration clamps it to at
		// least 1.
		val = connection.getSession().getUserProperty("jsheet", "trackingduration");
		if (val.is_numVal())
		    setTrackingDuration((int)val.numVal());
	    }
	    if (parameters.getParameter("trackingup").equals("")) {
		val = connection.getSession().getUserProperty("jsheet", "trackingup");
		if (val.is_numVal()) {
		    // The profile holds the color as one number. n = 0xFF0000 (16711680) gives b=0, g=0,
		    // r=255, and new Color(b, g, r) then passes the low byte as red, giving
		    // Color(0,0,255).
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
		    // Same unpacking as the up color: the low byte becomes the red component of the
		    // result.
		    int n  = (int) val.numVal();
		    int b = n & 255;
		    int g = (n >> 8) & 255;
		    int r = (n >> 16) & 255;
		    setTrackingDownColor(new Color(b, g, r));
		}
	    }

            // With grid components hidden there is no status bar to refresh, so the method ends
            // here.
            if (mp == null) return;
            mp.updateStatusBar();
        } catch (CException e) {
            // Connection and logon failures reach the caller as JSExceptions only while throwing
            // is on.
            throwException(e, true);
        }
    }

    public void disconnect() throws JSException {
        try {
            // The book is closed here without a save prompt; disconnectDlg and connectDlg run the
            // checked close first.
            if (isLoggedOn())
                closeBook();

	    // Remove the session observer.
	    if (sessionObserver != null) {
		// The observer is released on the server before the reference is dropped, so no callbacks
		// arrive for a session that is going away.
		releaseCallback(sessionObserver);
		sessionObserver = null;
	    }

	    // Logoff user via disconnect.
            connection.disconnect();

	    // Remove connection associated with identity.
	    connection.removeState(identity);
	    
	    // The format dialog was built with the old session, so it is dropped and built again for
	    // the next session.
	    formatDlg = null;
	    if (mp == null) return;
	    mp.updateStatusBar();	    
        } catch (CException e) {
            throwException(e, true);
        }
    }

    public boolean disconnectDlg() {
        try {
            // Cancelling the save prompt returns false and leaves both the book and the connection
            // open.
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
            // The list comes from the session; without a login a CException 10002 goes through the
            // same handler as server errors.
            if (isLoggedOn())
                return connection.getSession().getOpenBookList();
            else
                throw new CException((short)10002, "Not Connected.");
        } catch (CException e) {
            throwException(e, true);
            // Reached only when throwing is off; getOpenBookListAsVector then passes null to
            // Util.newVector.
            return null;
        }
    }

    public Vector getOpenBookListAsVector() throws JSException {
        return Util.newVector(getOpenBookList());
    }

    public FileInfo[] getFileList(int type, String path, String filter) throws JSException {
        try {
            // Same pattern as getOpenBookList; type, path and filter are passed to the server
            // unchanged.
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
        // Decision codes used by closeBookCheckedSelectableDlg: 0 save, 1 don't save, 99 save over
        // the recovered original. Any other value from YesNoCancelDlg means cancel.
        byte instruction = 1;    // default is no
        try {
            // No prompt when no book is open or its protection lacks the 8 bit (PROTECTION_SAVE).
            // The answer is then 1, so the caller closes without saving.
            if (!isBookOpen() || (book.getCBook().getProtection() & 8) == 0) {
                return instruction;
            }
        } catch (CException e) {
            // book may have already been implicitly closed
            errorMsgForException(e);
            return instruction;
        }

        String message;

        // For a recovered book a first Yes/No asks whether to overwrite the original: Yes returns
        // 99 at once, No goes on to ask about saving elsewhere.
        if (fRecovered) {
            YesNoDlg chkSave = new YesNoDlg(Util.getFrame(this), "JSheet",
                                            "This workbook was recovered. Do you want to save over the original file?", true);
            chkSave.show();

            if (chkSave.getDecision())
                return 99;
            else
                message = "Data in this workbook was recovered. Do you want to save the changes elsewhere?";
        } else
            message = "Data in this workbook has changed. Do you want to save the changes?";

        if (fCancel) {// Yes, No, Cancel
            // Built for each prompt so it always shows the current text.
            saveChangesYNCDlg = new YesNoCancelDlg(Util.getFrame(this), "JSheet", message, true);

            saveChangesYNCDlg.show();
            instruction = saveChangesYNCDlg.getDecision();
        } else {// Yes, No
            // The Yes/No dialog is kept and only its message replaced. Yes maps to 0 and No to 1,
            // the same codes the three-button dialog returns.
            if (saveChangesYNDlg == null)
                saveChangesYNDlg = new YesNoDlg(Util.getFrame(this), "JSheet", message, true);
            else
                saveChangesYNDlg.setMessage(message);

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

        // The open dialog is built once and refreshed with the current session and user name on
        // later calls.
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
            // Each pass of the loop shows the dialog again; a cancelled dialog returns false with
            // the current book left open.
            openBookDialog.show();
            if (!openBookDialog.getStatus()) {
                return false;
            }

            try {
                // The current book is closed, with the save prompt, only after a file was chosen.
                // Cancelling that prompt abandons the open.
                if (!closeBookChecked()) {
                    return false;
                }
            } catch (JSException jse) {
                errorMsg(jse.getMessage());
                return false;
            }

            selection = openBookDialog.getSelection();

            // An empty selection or the root folder sends the user back to the dialog.
            if (selection.equals("") || selection.equals("/")) {
                continue;
            }

            // Page 1 of the dialog is treated as the native .jss format. Otherwise the last four
            // characters of the name, lower-cased, are the extension, e.g. "Q1.XLS" gives ".xls".
            if (openBookDialog.getCurrentPage() == 1) {
                extension = ".jss";
            } else {
                extension = selection.substring(selection.length() - 4).toLowerCase();
            }

            // These extensions open as workbooks through openBookGetPwd; any other extension is
            // treated as text and goes through the parse dialog below.
            if (extension.equals(".jss") || extension.equals(".wkz") || extension.equals(".xls")
                    || extension.equals(".xlt") || extension.equals(".dif") || extension.equals(".slk")
                    || extension.equals(".wks") || extension.equals(".wk1") || extension.equals(".wk2")
                    || extension.equals(".wk3") || extension.equals(".wk4") || extension.equals(".jst")) {
                try {
                    openBookGetPwd(selection, openBookDialog.getMode());

                    // A cancelled password prompt or a failed open leaves no book, so the dialog
                    // is shown again.
                    if (!isBookOpen()) {
                        continue; // open the openBook dialog again
                    }
                } catch (JSException je) {
                    continue;
                } catch (Exception e) {
                    continue;
                }

                opnbook = null;

                // Imported formats: if this user is alone on the book, the privileges dialog is
                // shown, and cancelling it records exclusive mode and returns false with the book
                // still open. With other users present the mode is recorded as shared.
                if (!(extension.equals(".jss") || extension.equals(".wkz") || extension.equals(".jst"))) {
                    try {
                        opnbook = this.book.getCBook();

                        if (opnbook.getUserList().length == 1) { // only user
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

                        // Native formats: when the user is alone, the dialog's mode decides the
                        // recorded mode, 1 meaning shared.
                        if (opnbook.getUserList().length == 1) { // only user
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

            // The parse type that gives 6 after subtracting 1 (type 7) is opened like a workbook,
            // with the password prompt. Every other type is sent to openText together with the
            // parse options.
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
                    Connection.setCallNoTimeout();

                    // openText applies pInfo on the server and returns the new book, or null, in
                    // which case no wrapper is created.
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

                // Even after a text import the privileges dialog must be confirmed before the open
                // counts as a success.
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

        // Any non-empty reason is shown as a warning after a half-second pause, and only when
        // exception dialogs are not hidden.
        if ((warning = checkSaveablePerms()).length() > 0) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {	}
            warningMsg(warning);
        }
    }

    // Return whether we can save or not.
    protected boolean isSaveable() {
        // Saveable means checkSaveablePerms found no reason to refuse, i.e. returned an empty
        // message.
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
        // saveable defaults to 1, so a failed lookup, which leaves cbook null, gives an empty
        // message.
        int saveable = 1;
        String msg = "";
        CBook cbook = null;
        boolean recovered = false;

        try {
            // Organize the requested information.
            cbook = getCBook();
            if (cbook != null) {
                saveable = cbook.isSaveable();
                // recovered is true when the book's protection includes the 8 bit.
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
                // Server status codes map to reasons: 2 no writeable copy, 3 in use, 4 no save
                // permission, 5 recovered, anything else unknown. E.g. status 3 gives "You are not
                // allowed to save this book with the same name, as the file is currently in use."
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
                        // For status 5 with the 8 bit set, the whole message is replaced and
                        // recovered is cleared, so no Save As hint is added.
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
        // The parse dialog is built once and reused for later imports.
        if (parseDialog == null) {
            parseDialog = new ParseDlg(Util.getFrame(this));
        }
        parseDialog.show();

        if (!parseDialog.getStatus()) {
            return false;
        }

        // getParseInfo fills the caller's object, and its result becomes the success flag.
        return parseDialog.getParseInfo(parseInfo);
    }

    // Opens a book, prompting for a password while the server reports the book as protected.
    public void openBookGetPwd(String bookname, int mode) throws JSException, Exception {
        // Starts with an empty password. Each protected-book error 1259 opens the password prompt,
        // pre-filled with the last attempt, and retries with the new password.
        String password = "";
        CBook openedBook;
        while (true) {
            try {
                if (isLoggedOn()) {
                    if (!isBookOpen()) {
                        Connection.setCallNoTimeout();

                        // The call timeout was lifted just before this call, so opening a large
                        // book is not cut off.
                        openedBook = connection.getSession().openBook(bookname, mode, password);

                        if (openedBook != null) {
                            createBook(openedBook, bookname, false, 0);
                        }

                        // A successful open returns at once; the finally block below still resets
                        // the call timeout.
                        if (mp != null)
                            mp.updateStatusBar();

                        return;
                    } else {
                        // This JSException is thrown inside the try, so the JSException handler
                        // below reports it.
                        throw new JSException((short)10003, "A book is already open.");
                    }
                } else {
                    // This CException is caught below and, not being 1259, is shown and passed to
                    // throwException.
                    throw new CException((short)10002, "Not Connected.");
                }
            } catch (CException ce) {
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
                        // Cancelling the password prompt clears book and returns without an error;
                        // openBookDlg then sees no open book and shows its dialog again.
                        this.book = null;
                        return;
                    }
                }
                errorMsgForException(ce);
                throwException(ce, true);
            } catch (JSException je) {
                // 8203 is only shown to the user, never rethrown; createBook tolerates the same
                // number from addSheetObserver.
                if (je.errorNum != 8203) {
                    errorMsgForException(je);
                    throwException(je, true);
                } else
                    errorMsgForException(je);
            } catch (Exception e) {
                // Any other exception notifies jsexception with its text and is rethrown unchanged
                // while throwing is on, which is why the method declares Exception.
                jsexception.exceptionThrown("Unknown Exception " + e);
                if (getThrowExceptions()) {
                    throw e;
                }
            } finally {
                // Runs on every pass, including the one that continues to retry with a new
                // password.
                resetCallTimeout();
            }

            // Any handled error ends the loop; only the password path continues.
            return;
        }
    }

    public void openCachedBook(String bookname, int mode, String password, boolean delCache, int cacheOpts) throws JSException {
        CBook openedBook;

        try {
            // Same checks as openBookGetPwd, but without a password prompt, so a protected book
            // fails with the server's error.
            if (!isLoggedOn())
                throw new CException((short)10002, "Not Connected.");
            // The "already open" JSException is not a CException, so it is not handled below and
            // leaves the method even while throwing is off.
            if (isBookOpen())
                throw new JSException((short)10003, "A book is already open.");

            Connection.setCallNoTimeout();
            openedBook = connection.getSession().openBook(bookname, mode, password);
            // delCache and cacheOpts become createBook's cached flag and cache size.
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
            // Built once for the session and refreshed with the current session on later opens.
            openPrivDialog = new OpenPrivDlg(Util.getFrame(this), connection.getSession());
        } else
            openPrivDialog.refresh(connection.getSession());

        openPrivDialog.show();

        if (!openPrivDialog.getStatus()) {
            return false;
        }

        // access holds the dialog's three choices in order: cell values, formulas, save.
        boolean[] access = openPrivDialog.getAccess();

        try {
            // Both masks start at 32. Values add 1 and formulas add 2 to both; save adds 8 to the
            // book mask only. E.g. all three ticked gives book 32|1|2|8 = 43 and sheets 35.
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
            // Sheet -1 gives the mask to every sheet. clearModified(3) then runs after the
            // protection changes, so they do not leave the book marked modified.
            getCBook().addSheetProtection((short)-1, "public", sheetprotect);
            getCBook().clearModified(3);
        } catch (CException ce) {
            errorMsgForException(ce);
            return false;
        }

        // Still true at this point, since a false status returned earlier.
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
                // In a browser the dialog gets a new Frame as owner and the applet's frame as an
                // extra argument; standalone it is owned by the applet's frame.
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
            // The open book is closed, with the save prompt, only after the new-book dialog was
            // confirmed.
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
        // mode 1 is shared and 2 exclusive, the same numbers setOpenMode stores.
        mode = shared ? 1 : 2;

        try {
            setOpenMode(shared ? "shared" : "exclusive");
            // An empty password is passed, and the three flags are the dialog's public read, write
            // and save choices.
            newBook(bookname, mode, tname, "", access[0], access[1], access[2]);
            getCBook().clearModified(3);
            return true;
        } catch (CException e) {
            errorMsgForException(e);
        } catch (JSException je) {
            // 4313 means a book with that name exists. Yes deletes it and creates the new book
            // again once; No reopens this dialog recursively.
            if (je.errorNum == 4313) {
                YesNoDlg working = new YesNoDlg(Util.getFrame(this), "Save As",
                                                bookname + " already exists. Do you want to replace it?", false);

                working.show();

                if (working.getDecision()) {
                    try {
                        connection.getSession().deleteBook(bookname);
                        newBook(bookname, mode, tname, "", access[0], access[1], access[2]);
                        getCBook().clearModified(3);
                        return true;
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
        // Offers Cancel in the prompt; stop() calls the selectable variant with false when running
        // standalone.
        return closeBookCheckedSelectableDlg(true);
    }



    public boolean closeBookCheckedSelectableDlg(boolean selectable) throws JSException
    {
        // Without a login the close is refused through throwException and false is returned.
        if (!isLoggedOn())
        {
            throwException(new JSException((short) 10002,"Not Connected."), true);
            return false;
        }

        try {
        // The modified state is read as bit flags: the 2 bit marks a changed book, and the 4 bit
        // is tested as well. Server status 5 from isSaveable marks a book recovered from a lost
        // connection.
        CBook cbook = getCBook();
        int state = cbook.isModified();
        boolean _isSaveable = isSaveable();
        boolean bookIsPublicSave = (cbook.getProtection() & 8 ) != 0;
        boolean isRemote = cbook.isSaveable() == 5;

        // The read-only branch is taken when the book is unchanged and not recovered, the 4 bit is
        // set, it cannot be saved in place, public save (the 8 bit) is missing, or the saveable
        // parameter is false. Otherwise the normal save prompt below is used.
        if (((state & 2) != 2 && !isRemote ) ||
                    (state & 4) == 4 ||
                    !(_isSaveable || isRemote) ||
                    !bookIsPublicSave ||
                    !parameters.getParameterAsBoolean("saveable")) {
                // Within that branch the read-only prompt appears when the saveable parameter is
                // false, or when the book is changed or recovered, cannot be saved in place and
                // still has the 8 bit. Every other case closes silently.
                if (!((((state & 2) != 2 && !isRemote ) ||
                        _isSaveable ||
                        !bookIsPublicSave) &&
                        parameters.getParameterAsBoolean("saveable")))
                    {
		saveChangesYNCDlg = new YesNoCancelDlg(Util.getFrame(this), "JSheet",
			"File has read-only status. Data in this workbook has changed.  Do you want to save the changes as a new file?", true);
		saveChangesYNCDlg.show();
                        // Decisions: 0 (Yes) saves as a new file through saveAsDlg and then
                        // closes, 1 (No) closes without saving, anything else cancels and returns
                        // false.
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
            // isRemote doubles as the recovered flag, so a recovered book first gets the
            // overwrite-original question.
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
                    // A file name not starting with '/' is saved through the Save As dialog; a
                    // path name is saved in place with saveBook.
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
                // 99 saves over the original with save type 12 under the current file name, then
                // closes the book.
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
              // Any server error during the checks still closes the book, and the method returns
              // true.
              try {
                closeBook();
              } catch (JSException ex) {
              }
        }
        return true;
    }

    public void newBook(String name, int type) throws JSException
    {
	// An empty template and password give a blank book of the given type, under the name passed
	// in.
	newBookFromTemplate(name, "", "", type);
    if (mp != null)
        mp.updateStatusBar();
     }

    public void newBookFromTemplate(String template, String passwd) throws JSException
    {
        // An empty book name makes createBook take the server's full name for the new book; the
        // type passed is 2.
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
                throw new JSException((short) 10003, "A book is already open.");
        }

        CValue defValue;
	boolean pubRead,pubWrite,pubSave;

        // no applet parameter given: fall back to the user's workbook defaults
        if ( parameters.getParameter("publicread").equals("") ) {
		defValue = connection.getSession().getUserProperty("workbook", "defread");
		// Only a numeric profile value of exactly 1 grants the access; a missing or non-numeric
		// value means false.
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
	// clearModified(3) runs after newCachedBook has added its protections, so the fresh book
	// starts unmodified.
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
            // Both masks start at 32. Read adds 1 and write adds 2 to both, save adds 8 to the
            // book mask only, e.g. read and save give book 41 and sheets 33.
            viewPermission = 32;

            editPermission = 32;

            // A null or empty template creates a blank book; otherwise the server builds the book
            // from the template, opened with passwd.
            if (template == null || template.equals("")) {
                    newbook = connection.getSession().newBook(bookName, (short)type);
            } else {
                    newbook = connection.getSession().newBookFromTemplate(bookName, template, passwd, (short)type);
            }

            // Protections are applied only if the server returned a book.
            if (newbook != null)
            {
            // createBook must run first, since getCBook() fails with "No book open" until book is
            // set.
            createBook(newbook, bookName, cached, cacheSize);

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
            getCBook().addProtection("public", viewPermission);

            // -1 applies the protection to all sheets
            getCBook().addSheetProtection((short) -1, "public", editPermission);
                }
                // Runs on the success path, and also when the server returned no book.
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

  
    /**
     * Wraps the server CBook in a Book when grid components are shown or an NBook when hidden,
     * adds a Book to the panel, and announces the open to the session observer.
     */
    private IBook createBook(CBook cbook, String bookName, boolean cached, int cacheSize) throws JSException
    {
        try {
		// An empty name is replaced by the server's full name; the result is kept in bookName for
		// the session observer and for saveState.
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
            // If the wrapper did not keep a server book, null is returned and the open is not
            // announced.
            if (!isBookOpen())
                return null;

            // Only the grid Book is added to the panel; an NBook has no visual part.
            if (mp != null)
                mp.addBookToPanel((Book)book);
        }
        else
        {
            book = new NBook(cbook, this);
            if (!isBookOpen())
                return null;
        }

	// A temporary observer on the one-cell range (1,1,1,1) of the active sheet is registered
	// around the bookOpened announcement and removed afterwards. The error 8203 from registering
	// it is ignored.
	int observer = -1;

	try
	{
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
		
	// -1 means the registration failed with 8203, so there is no handle to remove.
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

        // With no book open, closing is a silent no-op.
        if (!isBookOpen() || getCBook() == null)
            return;

		// The observer is told before the close, while getCBook can still supply the name.
		if (sessionObserver != null)
			sessionObserver.bookClosed(getCBook().getFullName());
     
		book.close();

		// The cast assumes a grid Book. When grid components are hidden, start() never creates mp,
		// so an NBook does not reach this line.
		if (mp != null)
		    mp.close((Book)book);

		// Clearing book is what makes isBookOpen() report false afterwards.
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
                // The named book is deleted on the server; an open copy in this client is not
                // closed by this call.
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
                // The server handles delivery to uname; replies arrive through the session events
                // handled by SessionCallbacks.messageReceived.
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
    
    public boolean chartsDlg() throws JSException
    {
	// Requires a login but does not check for an open book; without one the chart lookup fails and
	// the "Failed to getChartList." message is shown.
	if (!isLoggedOn())
	{
            throwException(new JSException((short) 10002,"Not Connected."), true);
	    return false;
        }

	if (chartListDlg == null)
	    chartListDlg = new ChartListDlg(Util.getFrame(this));

	String charts[];
	try {
	    // Only charts on the active sheet are listed; an empty list shows an error and returns
	    // false.
	    charts = getCSheet().getChartList();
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
	        // Requests the chart at size argument 1 from the active sheet; the server sends image
	        // bytes that getChartAsImage turns into an Image.
	        gif = getChartAsImage(name, 1, getSheetIndex());
	    } catch(CException e) {
		errorMsg("Failed to getChart.");
		return false;
            } catch(JSException e) {
		errorMsg("Failed to getChart.");
		return false;
	    }
            // The viewer is built once and only gets a new image on later calls.
            if (chartViewerDlg == null)
                chartViewerDlg = new ChartViewerDlg(Util.getFrame(this));
	    chartViewerDlg.setImage(gif);
	    chartViewerDlg.show();
	    return true;
	}

	return false;
    }
    
    protected void messageViewer(String user, String msg)              // handles messages from other users.
    {
        // The viewer is created lazily. Its popup state starts on only when no sender exists yet,
        // and is afterwards kept equal to the sender's.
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
        
        // The message is set first, then the viewer shows it together with the sender's name.
        messageViewer.setMessage(msg);
        messageViewer.show(user, msg);
    }
    
    public void messageSenderSelectRecipient(String user)
    {
        // Creates and shows the sender on first use, otherwise shows it again, before the
        // recipient is preselected.
        if (messageSender == null)
            messageSender();
        else
            messageSender.reShow();
        
        messageSender.selectRecipient(user);
    }
    
    public void messageSender()
    {     // handles messages to other users
        // Mirror of messageViewer: created lazily with the popup on only when no viewer exists,
        // then kept in step with the viewer's state.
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
        // Does nothing until the viewer has been created.
        if (messageViewer != null)
            messageViewer.setPopupState(state);
    }
    
    public void setMessageSenderPopupState(boolean state)
    {
        // Does nothing until the sender has been created.
        if (messageSender != null)
            messageSender.setPopupState(state);
    }

    public void propsDlg() throws JSException
    {
        if (isLoggedOn())
        {
            // The dialog gets !inSandbox(), which is true standalone or when signed, and is then
            // shown with the current session.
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
                        // The list gets one extra trailing entry, so picking it passes the sheet
                        // count as the new position, e.g. with three sheets the fourth item moves
                        // the sheet to index 3.
                        newSheetList = new String[sheetList.length + 1];
                        currentName = getSheetName();
                        System.arraycopy(sheetList, 0, newSheetList, 0, sheetList.length);
                        newSheetList[newSheetList.length - 1] = "(move to end)";
                        // replace blank sheet names
                        for (int i = 0; i < newSheetList.length; i++)
                            if (newSheetList[i].length() == 0)
                                newSheetList[i] = "N/A";

                        moveSheetDialog.setListItems(newSheetList);
                        // Preselects the active sheet's row, which is also the sheet being moved.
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
                                // The selected row index is used directly as the new position; the
                                // sheet is named by currentName, read before the dialog opened.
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
            	    // The entry field is filled with the active sheet's name.
            	    renameSheetDialog.setTextEntry(getSheetName());
	    	    renameSheetDialog.show();

		    if ( renameSheetDialog.getStatus() == true)
		    {
	            	String sheetName = renameSheetDialog.getTextEntry();
	            	// An unchanged name skips the server call but still returns true.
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
                // The script runs on the server session; nothing is evaluated locally.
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
	    // Without a login and with throwing off, the method falls through to the null return.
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
	return Util.newVector(getUsersForBook(bookname));
    }

    public String []getDatabases() throws JSException
    {
	try {
        if (isLoggedOn())
	{
	    // Same login check and fallback as getUsersForBook.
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
            // The server's database handle is wrapped in a JSDatabase for scripting.
            return new JSDatabase(connection.getSession().connect(db, usr,passwd));
        }
        throwException(new JSException((short) 10002,"Not Connected."), true);

        } catch (DBException e) {
            // A database failure notifies jsexception with the server's number and text, and is
            // thrown as a JSDbException wrapping it only while throwing is on.
            jsexception.exceptionThrown(e.errorNum, e.errorText);
            if (getThrowExceptions())
                throw new JSDbException(e);
        }

	return null;
    }

    public void dbDisconnect(JSDatabase db) throws JSException
    {
	try {
        // A null database is ignored.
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
	// Extracts the given row of the row set into a Vector through Util.newVector.
	return Util.newVector(rowset.getRowSet(),row);
	} catch(CException e) {
            throwException( e , true);
	}
	return null;
    }


    protected void forceCloseBook()
    {
	// Tears down locally without asking the server to close the book: the panel drops it, the
	// active sheet's observer is deactivated, and book is cleared. fatalError,
	// SessionCallbacks.killClient and closeDown use it.
	if (mp != null)
	{
		mp.close((Book)book);
	}
	if (book != null)
	{
	    // Errors are ignored here, since this path also runs when the server is unreachable.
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
	// COMM_FAILURE and INV_OBJREF close the book locally. Other system exceptions only report
	// their completion status, and a status matching none of the three also closes the book.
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
        			// The active index comes from the local book wrapper.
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
	// -1 is returned only when throwing is off.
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
        			// Switching sheets goes through the book wrapper, which updates the view as
        			// well as the server.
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
            // Unlike the other checks, this one skips the jsexception notification and throws
            // directly when throwing is on.
            if (getThrowExceptions())
                throw new JSException((short) 10002, "No book open.");
            return;
        }
        try
	{
                // A failed lookup was already reported through throwException inside
                // getSheetIndexForName, so it ends this method quietly.
                index = getSheetIndexForName(name);
	}
	catch (JSException e)
	{
		return;
	}

        // -1 means no sheet has exactly that name; the comparison is case-sensitive.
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
                		// Linear search with String.equals, so matching is case-sensitive and the
                		// first match wins.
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

    public void throwException(CException e, boolean notify) throws JSException
    {
        // notify first reports the error to jsexception, which becomes the JavaScript callbacks
        // once addJSsupport has run. Only while throwexceptions is true is the error then thrown
        // as a JSException with the same number and text; otherwise the caller continues and
        // returns its fallback.
        if (notify)
                jsexception.exceptionThrown(e.errorNum, e.errorText);
        if (getThrowExceptions())
                throw new JSException(e.errorNum, e.errorText);
    }

    public void throwException(JSException e, boolean notify) throws JSException
    {
        // The same JSException object is rethrown, so its type, such as JSDbException, is kept.
        if (notify)
                jsexception.exceptionThrown(e.errorNum, e.errorText);
        if (getThrowExceptions())
                throw e;
    }

    public void errorMsgForException(CException e)
    {
        // The local jsexception shadows the field of that name; no notification happens here, only
        // a dialog.
        JSException jsexception = new JSException(e);
        errorMsgForException(jsexception);
    }

    public void errorMsgForException(JSException e)
    {
        errorMsg(e.getMessage());
    }

    public void errorMsg(String msg)
    {
        // Dialogs are suppressed entirely when hideexceptions is true.
        if (getShowExceptions())
            Util.errorMsg(msg, Util.getFrame(this));
    }

    public void warningMsg(String msg)
    {
        // Uses the form of Util.errorMsg that takes an extra true flag, under the same
        // hideexceptions rule as errorMsg.
        if (getShowExceptions())
            Util.errorMsg(msg, Util.getFrame(this), true);
    }

    /*
    * The Applet of JSheet.
    */


	private void updateProgress(String msg, int progressPercent)
	{
		// A no-op until start() has created the progress dialog, which it skips when info dialogs
		// are hidden or a saved state was restored.
		if (progressDlg != null)
			progressDlg.updateProgress(msg, progressPercent);
	}

	protected boolean inSandbox()
	{
		// Standalone use and signed applets both count as outside the sandbox; only an unsigned
		// browser applet is inside.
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
		// Calls start() and always reports success.
		start();
		return true;
	}

	public void destroy()
	{
		// closeDown runs under the printSave lock, like start and stop, so it does not overlap
		// another instance's registration.
		synchronized (printSave) {
			closeDown();
		}

		if (sessionListeners != null)
			sessionListeners.removeAllElements();

		if (bookListeners != null)
			bookListeners.removeAllElements();

		if (sheetListeners != null)
			sheetListeners.removeAllElements();

		// With the vectors set to null, every add, remove and process method below returns early,
		// since each checks for null first.
		sessionListeners = null;
		bookListeners = null;
		sheetListeners = null;
		// jsexception is null from here on, so a throwException with notify after destroy has no
		// handler.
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
		// Built once; later calls refresh the client and server IDL versions and the client
		// release version from the connection.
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
		// An existing connection is closed first, with the save prompt when logged on; cancelling
		// that prompt aborts the reconnect.
		if (isConnected()) {
			try {
				if (isLoggedOn()) {
					if (!closeBookChecked())
						return false;
				}

				disconnect();
			} catch (JSException e) {
				errorMsgForException(e);
				return false;
			}
		}

		if (connectDialog == null) {
			// The connect dialog is given this applet and built once; this method only reads its
			// status afterwards.
			connectDialog = new ConnectDlg(this);
		}

		connectDialog.show();
		// start() loops on this result, showing the dialog again until it is cancelled or a login
		// succeeds.
		if (connectDialog.getStatus() == false)
			return false;

		if (mp != null)
			mp.updateStatusBar();

		return true;
	}

	public void setStatusMsg(String status)
	{
		// Ignored when grid components are hidden, since there is no panel.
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
		// The vector is null after destroy().
		if (sessionListeners == null)
			return;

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

	/**
	 * Called from outside this class to deliver session events. Each listener gets the same event
	 * object, in list order, so SessionCallbacks (inserted at 0) sees it first.
	 */
	public void processSessionEvent(SessionEvent e)
	{
		if (sessionListeners == null)
			return;

		// Guarantee a consistent list throughout processing
		Vector list = (Vector)sessionListeners.clone();

		// Listeners added or removed by a callback take effect only for later events, since the
		// loop walks the copy.
		int size = list.size();
		for (int i = 0; i < size; i++) {
			SessionListener l = (SessionListener)list.elementAt(i);

			// Session ids: 0 book opened, 1 book closed, 2 message received, 3 kill client.
			// Unknown ids are ignored.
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

		// Book.BookEventsImpl is put first so the book wrapper updates its own state before
		// scripts and other listeners see the event.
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

	/**
	 * Same copy-then-dispatch scheme as processSessionEvent, for book events.
	 */
	public void processBookEvent(BookEvent e)
	{
		if (bookListeners == null)
			return;

		// Guarantee a consistent list throughout processing
		Vector list = (Vector)bookListeners.clone();

		int size = list.size();
		for (int i = 0; i < size; i++) {
			BookListener l = (BookListener)list.elementAt(i);

			// Book event ids run from 1 to 9; 0 and any other id are ignored.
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

		// Sheet.SheetEventsImpl is put first so the grid is updated before other listeners run.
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

	/**
	 * Same copy-then-dispatch scheme, for sheet events.
	 */
	public void processSheetEvent(SheetEvent e)
	{
		if (sheetListeners == null)
			return;

		// Guarantee a consistent list throughout processing
		Vector list = (Vector)sheetListeners.clone();

		int size = list.size();
		for (int i = 0; i < size; i++) {
			SheetListener l = (SheetListener)list.elementAt(i);

			// Sheet event ids run from 1 to 16; anything else is ignored.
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
			throwException(new JSException((short)10002, "Not Connected."), true);
			return -1;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short)10002, "No book open."), true);
			return -1;
		}

		try {
			// validate resolves the range's sheet against the active sheet and the sheet count and
			// returns the index to use. The server returns an integer handle for
			// modifySheetObserver and removeSheetObserver.
			short sheetIndex = range.validate(getSheetIndex(), getSheetCount());
			return book.addSheetObserver(sheetIndex, range.asCRange(), usePseudoDoubles, flags);
		} catch (CException e) {
			throwException(e, true);
			return -1;
		}
	}

	public int addSheetObserver(Range range) throws JSException
	{
		// The default form: no pseudo doubles and flags 0, as createBook uses for its temporary
		// observer.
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
			// Only the range changes; the observer keeps the sheet it was registered on.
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

		// handle is the value addSheetObserver returned.
		book.removeSheetObserver(handle);
	}

	// Utility Methods ----------------------------------------------------

	protected JSObject getJSObject()
	{
		return (win);
	}

	CBook getCBook() throws CException
	{
		// Package-private, and it throws CException 10002 rather than JSException, so internal
		// callers can catch it together with server errors.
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

	public Sheet getPrintableSheet() throws JSException
	{
		Sheet sh = null;
		try {
			// The cast assumes the grid Sheet; a failure to get the sheet comes back as null when
			// throwing is off.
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
		// A negative index, e.g. -2 for the current sheet, falls back to the active sheet.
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
			// The range's own sheet, or the active one, receives the selection.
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
			// The first range's sheet is used for all ranges; null or empty input does nothing.
			if ( ranges != null && ranges.length > 0 ) {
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
			// All selected ranges of the active sheet are converted to Range objects, in server
			// order.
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
			// Only the first of possibly several selected ranges is returned.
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

		// With a name, the sheet is inserted and made active. With an empty name, names "SheetN"
		// are tried from N=1 upward.
		if (!sUseName.equals("")) {
			try {
				getCBook().insertSheetAt(nSheet, sUseName);
				setActiveSheet(nSheet);
			} catch (CException e) {
				throwException(e, true);
				return;
			}
		} else {
			// No name given: try "Sheet1", "Sheet2", ... until an unused one is accepted
			String[] names = getSheetNames();
			for (int i = 1; i < 32768; i++) {
				String trialName = "Sheet" + i;
				int j;
				// Skips names already in the book, e.g. with Sheet1 and Sheet3 present the first
				// try is Sheet2.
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
						// On 8221 the loop goes on to the next number. Other errors stop through
						// throwException, or let the loop continue when throwing is off.
						if (e.errorNum != 8221) {
							throwException(e, true);
						}
					}
				}
			}
			// Reached only after all 32767 candidates failed.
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
			// A failed lookup was already reported inside getSheetIndexForName, so this method
			// just stops.
			idx = getSheetIndexForName(sBeforeSheet);
		} catch (JSException e) {
			return;
		}
		// The new sheet is inserted at the named sheet's index.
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
			// A book must keep at least one sheet. Sheets are addressed on the server by name ID,
			// which book.getNameID maps from the name.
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
			// The sheet is found by name ID and moved to newIdx on the server.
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
			// The server returns a name ID, and book.getIndex maps it back to a position.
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
			// The reverse mapping: the position becomes a name ID before the server call.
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

		// The count comes from the names list, so each call costs one server round trip; validate
		// calls it on most operations.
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
		// A null names list, which means throwing is off and an error was reported, gives null.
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
			// The position is mapped to a name ID before the rename.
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
			// The holder carries the sheet both ways: the caller's sheetIndex goes in as is, and
			// the name ID the server puts back is mapped to a position. idx thus tells the caller
			// which sheet the undo changed.
			ShortHolder nameIDHolder = new ShortHolder();
			nameIDHolder.value = idx.sheetIndex;
			CRange[] range = getCBook().undo(nameIDHolder);
			idx.sheetIndex = book.getIndex(nameIDHolder.value);
			// The returned ranges are the cells the undo changed.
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
			ShortHolder nameIDHolder = new ShortHolder();
			// Same holder scheme as undo: on return redoIdx holds the position of the sheet the
			// redo changed.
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
			// Recalculates the whole book with the true flag; recalc() below passes false.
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



    public void
    recalcRange(Range rng)
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                           (new JSException((short) 10002,
                                            "Not Connected."),true);
                 
            return;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return;
        }
        try {
		// The range's sheet index, or the active sheet, picks which sheet is recalculated.
		short nid =
		    rng.validate(getSheetIndex(), getSheetCount());
		getCBook().recalcRange(nid, rng.asCRange());
	}
        catch (CException e) {
            throwException(e, true);
        }
    }

    public void
    setRecalcMode(boolean flag)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try { getCBook().setRecalcMode(flag); }
	catch (CException e) { throwException( e, true); }
    }

    public boolean
    getRecalcMode()
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
			 "Not Connected."),true);
	    return false;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return false;
	}
	try { return getCBook().getRecalcMode(); }
	catch (CException e) { throwException( e, true); }
        return false;
    }

    public void
    setRecalcIterationNumber(int number)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
			 "Not Connected."),true);
	    return;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try { getCBook().setRecalcIterationNum(number); }
	catch (CException e) { throwException( e, true); }
    }

    public int
    getRecalcIterationNumber()
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
			 "Not Connected."),true);
	    return 0;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return 0;
	}
	try { return getCBook().getRecalcIterationNum(); }
	catch (CException e) { throwException( e, true); }
        return 0;
    }

    public void
    setRecalcIterationRange(Range rng,
			    int iterationNumber,
			    int convergenceRange)
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return;
        }
        try {
		short nid =
		    rng.validate(getSheetIndex(), getSheetCount());
		// The server takes convergenceRange before iterationNumber, the reverse of this method's
		// parameter order.
		getCBook().setRecalcIterationRange(nid, rng.asCRange(),
                                                   convergenceRange,
                                                   iterationNumber);
	}
        catch (CException e) {
            throwException(e, true);
        }
    }

    public void
    setRecalcType(int type)
 	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        // Without an open book this silently does nothing, unlike getRecalcType, which reports "No
        // book open."
        if (isBookOpen()) {
            try { getCBook().setRecalcType(type); }
            catch (CException e) { throwException(e, true); }
	}
    }

    public int
    getRecalcType()
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return 0;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return 0;
        }
        try { return getCBook().getRecalcType(); }
        catch (CException e) { throwException( e, true); }
        return 0;
    }

    public void setNamedRange(String name,Range rng) throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return;
        }
        try {
            short sheetID = rng.getSheetIndex();
            // CURRENT_SHEET is resolved to the active sheet's index, which is then turned into the
            // name ID stored in the NamedRange.
            if (sheetID == Range.CURRENT_SHEET)
                sheetID = getSheet().getIndex();
            else
                sheetID = rng.getSheetIndex();

            short sheetNMID = book.getNameID(sheetID);

            getCBook().setNamedRange(name, new NamedRange(sheetNMID,rng.asCRange()));
        }
        catch (CException e) {
            throwException( e, true);
        }

    }
    
    public Range getNamedRange(String name) throws JSException
    {
        Range range = null;
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return range;
        }
        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return range;
        }
        try {
            NamedRange nRange = getCBook().getNamedRange(name);
            // The stored name ID is mapped back to a position, so the returned Range carries a
            // sheet index.
            short sheet = book.getIndex(nRange.sheetNMID);
            range = new Range(nRange.range,sheet);
	}
        catch (CException e) {
            throwException(e, true);
        }
        return range;
    }

    public String[]
        getNamedRanges()
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return null;
        }
        if (isBookOpen()) {
            try { return getCBook().getNamedRanges(); }
	    catch (CException e) { throwException( e, true); }
	}
        else {
             throwException
                (new JSException((short) 10002, "No book open."),true);
        }
        return null;
    }

    public Vector
    getNamedRangesAsVector()
	throws JSException
    {
	return Util.newVector(getNamedRanges());
    }

    public void
    renameRangeName(String Name, String NewName)
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        if (isBookOpen()) {
            try { getCBook().renameRangeName(Name, NewName); }
	    catch (CException e) { throwException( e, true); }
	}
        else {
             throwException
                (new JSException((short) 10002, "No book open."),true);
        }
    }

    public void
    removeRangeName(String Name)
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }
        if (isBookOpen()) {
	    try { getCBook().removeRangeName(Name); }
	    catch (CException e) { throwException( e, true); }
	}
        else {
             throwException
                (new JSException((short) 10002, "No book open."),true);
        }
    }

    public void
    addBookProtection(String passwd, int perms)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	// The password and permission bits are passed to the server unchanged.
	try { getCBook().addProtection(passwd, perms); }
        catch (CException e) { throwException( e, true); }
    }

    public void
    removeBookProtection(String passwd, int perms)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try { getCBook().removeProtection(passwd, perms); }
        catch (CException e) { throwException( e, true); }
    }

    public Protection[]
    getPermissionsOnBook()
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return null;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return null;
	}
	try {
	    CProtection[] xplist = getCBook().getProtectionList();
	    // Each server CProtection is wrapped in a Protection, keeping the order.
	    Protection[] plist = new Protection[xplist.length];
	    for (int i=0; i<plist.length;i++)
		plist[i] = new Protection(xplist[i]);
	    return plist;
	}
	catch (CException e) { throwException( e, true); }
	return null;
    }

    public Vector
    getPermissionsVectorOnBook()
	throws JSException
    {
	return Util.newVector(getPermissionsOnBook());
    }

    public void
    addSheetProtection(short sheet, String passwd,
		       int perms)
	throws JSException
    {
	if(!isLoggedOn()){
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try {
	    // The sheet position is turned into the server's name ID before the protection is added.
	    getCBook().addSheetProtection(book.getNameID(sheet), passwd, perms);
	}
        catch (CException e) {
	    throwException(e, true); }
    }

    public void
    removeSheetProtection(short sheet, String passwd,
			  int perms)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	try {
	    getCBook().removeSheetProtection(book.getNameID(sheet), passwd, perms);
	}
        catch (CException e) {
	    throwException(e, true); }
    }

    public Protection[]
    getPermissionsOnSheet(short sheet)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return null;
	}
	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return null;
	}
	try {
	    CProtection[] xplist =
		getCBook().getSheetProtectionList(book.getNameID(sheet));
	    Protection[] plist = new Protection[xplist.length];
	    for (int i=0; i<plist.length;i++)
		plist[i] = new Protection(xplist[i]);
	    return plist;
	}
	catch (CException e) { throwException( e, true); }
	return null;
    }

    public Vector
    getPermissionsVectorOnSheet(short sheet)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
				 "Not Connected."),true);
	    return null;
	}
	if (isBookOpen()) {
	    try {
		// getNameID runs first, so an invalid sheet fails with its own CException before the list
		// is fetched.
		int num = book.getNameID(sheet);
		return Util.newVector(getPermissionsOnSheet(sheet));
	    }
	    catch (CException e) { throwException( e, true); }
	}
	else {
            throwException(new JSException
                           ((short) 10002,
                            "No book open."),true);
	}
	return null;
    }

    public int
    getMyPermissionOnBook()
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002,
				 "Not Connected."),true);
	    return 0;
	}
	if (isBookOpen()) {
	    try { return getCBook().getProtection(); }
	    catch (CException e) { throwException( e, true); }
	}
	else {
            throwException(new JSException
                           ((short) 10002,
                            "No book open."),true);
	}
	return 0;
    }

    public int
    getMyPermissionOnSheet(short sheet)
	throws JSException
    {
	if(!isLoggedOn()){
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return 0;
	}
	if (isBookOpen()) {
	    try {
		if (sheet == -2) {  //Current Sheet
		    sheet = getSheetIndex();
		}
		// Returns this user's permission bits on the sheet, e.g. 3 for read and write.
		return getCBook().getSheetProtection(book.getNameID(sheet)); }
            catch (CException e) {
		throwException( e, true);
	    }
	}
	else {
            throwException(new JSException
                           ((short) 10002,
                            "No book open."),true);
	}
	return 0;
    }

    public void setPassword(String oldPassword, String newPassword,
			    boolean writeProtect)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return;
	}
	// writeProtect and the passwords are passed to the server unchanged.
	try {getCBook().setPassword(oldPassword,newPassword,writeProtect);}
	catch(CException e) { throwException(e, true); }
    }

    public boolean isPasswordSet(boolean forWrite) throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return false;
	}
        if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002, "No book open."),true);
	    return false;
	}
	try {return getCBook().isPasswordSet(forWrite);}
	catch(CException e) {throwException(e, true); }
	return false;
    }


    public boolean saveAsDlg() throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return false;
        }

        CBook cbook = null;
        // Without a book the lookup fails, and the error text is shown as a dialog rather than
        // thrown.
        try { cbook = getCBook(); }
        catch (CException e) { errorMsg(e.errorText);
                               return false; }

        if (cbook == null) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return false;
        }

        try {
	    // Built once and refreshed on later calls with the current session, file name and user.
	    if (saveAsDialog == null) {
                saveAsDialog = new SaveDlg(Util.getFrame(this),
				    connection.getSession(),
				    getFileName(), getUserName());
            }
            else {
	        saveAsDialog.refresh(connection.getSession(), getFileName(), getUserName());
	    }
        }
        catch (JSException e) { errorMsgForException(e); return false;}

        saveAsDialog.show();
        if (!saveAsDialog.getStatus()) {
            return false;
        }

        String name = saveAsDialog.getSelection();
        int type = saveAsDialog.getSaveType();
        try {
	    // The dialog's type and name go straight to saveBookAsType, which may ask its own format
	    // questions.
	    saveBookAsType(type, name);
	    return true;
	}
        catch (JSException e) {
	    // 4313 means the name exists: forceSaveDlg may delete and overwrite; if the user declines,
	    // the Save As dialog is shown again recursively.
	    if (e.errorNum == 4313) {
		// file already exists
		if (forceSaveDlg(cbook, type, name))
		    return true;
		else
		    return saveAsDlg();
	    }
	    else {
		errorMsgForException(e);
	    }
	}
	catch (Exception e) {
		errorMsg("Exception saving file: \n" +
				   e.toString());
	}
        return false;
    }

    public void saveBook() throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }

        if (!isBookOpen()) {
            throwException
                (new JSException((short) 10002, "No book open."),true);
            return;
        }
        boolean saveAsCalled = false;
        boolean oldSheet = false;
        try {
	    CBook b = getCBook();
	    // Saving gets twice the normal call timeout, restored in the finally block.
	    setCallTimeout( 2 * getCallTimeout() );
	    // Status 5 marks a recovered book: Yes saves over the original with type 12, No opens Save
	    // As instead.
	    if (b.isSaveable() == 5) {
		YesNoDlg dlg =
		    new YesNoDlg(Util.getFrame(this), "JSheet",
				 "This workbook was recovered. Do you want to " +
				 "save over the original file?", true);
		dlg.show();
		if (dlg.getDecision()) {
		    oldSheet = true;
		    saveBookAsType(12, getFileName());
		}
		else {
		    saveAsCalled = true;
		    saveAsDlg();
		}
		// The status bar is forced visible after either path.
		if (mp != null) mp.setShowStatusBar(true); 
	    }
	    else {
		b.save();
	    }
	}
        catch (CException e) {
            // 8218 falls back to Save As when the Save As dialog was not already used. The InfoDlg
            // explaining the failure appears only when the failure came from saving over the
            // original.
            if (!saveAsCalled && e.errorNum == 8218) {
		if (oldSheet)
		    new InfoDlg(Util.getFrame(this), "Message", "An error occurred" +
				" saving this book, use another name instead.", 1).show();
		saveAsDlg();
		if (mp != null) mp.setShowStatusBar(true);
	    }
	    else {
		throwException(e, true);
	    }
        }
	catch (Exception e) {
	    // A JSException from saveBookAsType passes through unchanged; any other exception is
	    // wrapped with its text.
	    if (e instanceof JSException)
		throw (JSException) e;
	    throwException(new JSException("Exception saving file: " + e.toString()), true);
        }
	finally {
	    resetCallTimeout();
	}
    }

    public void saveBookAsType(int type, String name)
	throws JSException
    {
	if (!isLoggedOn()) {
	    throwException
		(new JSException((short) 10002, "Not Connected."),true);
	    return;
	}

	if (!isBookOpen()) {
	    throwException
		(new JSException((short) 10002,"No book open."),true);
	    return;
	}

	// Type 15 first asks whether to keep the reduced format, then checks the column limit of 255
	// and the row limit of 16384. Type 16 checks only the 255-column limit. Declining any prompt
	// returns without saving.
	if (type == 15) {
            YesNoDlg qnDlg =
	       	new YesNoDlg(Util.getFrame(this), "Save As",
		    name+" may contain formatting features that are not compatible with Microsoft Excel 95 format. " +
		    "\nTo keep this format, which keeps out incompatible features, click Yes. " +
		    "\nTo preserve these features, click No. Then save a copy in the latest Excel format.", false);
            qnDlg.show();
            if (!qnDlg.getDecision()) {
		return;
            }
	    // Excel Limits, max cols 255, max rows 16384

	    Cell cell = null;
	    try {
		// getLastCell on the active sheet, with dimension 6 and direction 0, gives the cell whose
		// row and column are compared with the limits.
		cell = getLastCell(getSheetIndex(),
                                       6, 0);
	    }
	    catch (CException e) {
		throwException(e, true); }

	    if (cell.col > 255) {
		YesNoDlg qDlg =
		    new YesNoDlg(Util.getFrame(this), "Save As",
			name+" contains more than 255 columns of data " +
                             "which is not compatible with " +
                             "Microsoft Excel 95 format. " +
			"\nTo truncate the data, click Yes. " +
			"\nTo preserve this data, click No.", false);
		qDlg.show();
		if (!qDlg.getDecision()) {
		    return;
		}
	    }

	    if (cell.row > 16384) {
		YesNoDlg qDlg =
		    new YesNoDlg(Util.getFrame(this), "Save As",
			name+" contains more than 16384 rows of data which is not" +
			" compatible with Microsoft Excel" +
                        " 95 format. " +
			"\nTo truncate the data, click Yes. " +
			"\nTo preserve this data, click No.", false);
		qDlg.show();
		if (!qDlg.getDecision()) {
		    return;
		}
	    }
	}

	else if (type == 16) {
	    Cell cell = null;
	    try {
		cell = getLastCell(getSheetIndex(), 6, 0);
	    } catch (CException e) { throwException(e, true); }

	    if (cell.col > 255) {
		YesNoDlg qDlg = new YesNoDlg
		    (Util.getFrame(this), "Save As",
			name+" contains more than 255 columns of data " +
			"which is not compatible with Microsoft Excel 97 format. " +
			"\nTo truncate the data, click Yes. " +
			"\nTo preserve this data, click No.", false);
		qDlg.show();
		if (!qDlg.getDecision()) {
		    return;
		}
	    }
	}

        try {
	    setCallTimeout( 2 * getCallTimeout() );
            // The timeout is doubled for this save and reset in finally whether or not it
            // succeeds.
            getCBook().saveAsType((short)type, name);
	}
        catch (CException e) {
	    throwException(e, true); }
	finally {
	    resetCallTimeout();
	}
    }


    protected boolean
    forceSaveDlg(CBook b, int ftype, String filename)
    {
	// Only types 1 to 16 with a book and a name are accepted; anything else declines without
	// asking.
	if (b == null || ftype < 1 || ftype > 16 ||
	    filename == null) {
	    return false;
	}

	if (forceSaveDialog == null) {
            forceSaveDialog =
		new YesNoDlg(Util.getFrame(this), "Save As",
                             filename + " already exists. Do you want to replace it?",
                             false);
	}
        else {
            forceSaveDialog.setMessage
                (filename + " already exists. Do you want to replace it?");
	}

        forceSaveDialog.show();

        // Yes deletes the existing book by name and saves under that name. A failure at either
        // step is shown, and the method reports that nothing was saved.
        if(forceSaveDialog.getDecision()){
	    try {
                //delete the file
		connection.getSession().deleteBook(filename);
		//save
                b.saveAsType(ftype, filename);
		return true;
	    } catch (CException e) {
		errorMsgForException(e);
		return false;
	    }
	}
	else {
	    return false;
	}
    }

    public String[]
    getUserList()
	throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002, "Not Connected."),true);
            return null;
        }

        if (isBookOpen()) {
	    // Returns the users currently sharing the open book; openBookDlg compares its length with
	    // 1 to see whether the user is alone.
	    try { return getCBook().getUserList(); }
	    catch (CException e) { throwException( e, true); }
	}
        else {
            throwException
                (new JSException((short) 10002, "No book open."),true);
        }
        return null;
    }

    public Vector
    getUserListAsVector()
	throws JSException
    {
	return Util.newVector(getUserList());
    }

    public void printSheet()
	throws JSException
    {
	// Printing is skipped silently inside the sandbox, and does nothing when the book has no grid
	// (an NBook).
	if (this.inSandbox()) return;

        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002,
				 "Not Connected."),true);
            return;
        }

        if (isBookOpen()) {
	    if (book instanceof Book)
		((Book)book).printSheet();
	}
        else {
             throwException
                (new JSException((short) 10002, "No book open."),true);
        }
    }

    public void printSelectedSheetRange()
	throws JSException
    {
	// Same rules as printSheet, but only the selection is printed.
	if (this.inSandbox()) return;

        if (!isLoggedOn()) {
            throwException
                 (new JSException((short) 10002, "Not Connected."),true);
             return;
        }

        if (isBookOpen()) {
	    if (book instanceof Book) {
		((Book)book).printSelected();
            }
	}

        else {
           throwException
	       (new JSException((short) 10002, "No book open."),true);
        }
    }

    public void setActiveCell(Cell cell) throws JSException
    {
        if (!isLoggedOn()) {
            throwException
                (new JSException((short) 10002, "Not Connected."),true);
            return;
        }

        if (isBookOpen()) {
	    try {
		// validate picks the target sheet, which may differ from the active one.
		getSheet(cell.validate(getSheetIndex(),getSheetCount())).setActiveCell(cell.getAsCCell());
	    }
            catch (CException e) { throwException(e, true); }
	    catch (JSException e) { throwException(e, true); }
        }
        else {
            throwException
                (new JSException((short) 10002, "No book open."),true);
        }
    }

    public Cell getActiveCell() throws JSException
    {
        if (!isLoggedOn()) {
            throwException(new JSException
                           ((short) 10002,
                            "Not Connected."),true);
            return null;
        }
        if (isBookOpen()) {
	    try {
		// The active cell of the active sheet only.
		CCell cCell = getSheet().getActiveCell();
		return new Cell(cCell);
	    }
            catch (CException e) { throwException(e, true); }
        }
        else {
            throwException(new JSException
                           ((short) 10002,
                            "No book open."),true);
        }
        return null;
    }



	/** Sets the entry of a cell; a null entry clears the cell value. */
	public void setCellEntry(Cell ranCel, String p_strData) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			// null writes a CValue with nullVal(false) as the cell value; any other text goes to
			// the server as a cell entry.
			if (p_strData == null) {
				CValue value = new CValue();
				value.nullVal(false);
				getCSheet(iSheetIndex).setCellValue(ranCel.getAsCCell(), value);
				return;
			} else {
				getCSheet(iSheetIndex)
						.setCellEntry(ranCel.getAsCCell(), p_strData);
				return;
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setCellNumber(Cell ranCel, double dNum) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());
			CValue value = new CValue();
			// The number is written as a numeric CValue through the sheet wrapper.
			value.numVal(dNum);
			getSheet(iSheetIndex).setCellValue(ranCel.getAsCCell(), value);
			return;
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setCellText(Cell ranCel, String p_strData) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());
			CValue cv = new CValue();
			// The text is stored as a string value (strVal), not as an entry; null writes
			// nullVal(false).
			if (p_strData == null)
				cv.nullVal(false);
			else
				cv.strVal(p_strData);
			getSheet(iSheetIndex).setCellValue(ranCel.getAsCCell(), cv);
			return;
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setCellValue(Cell ranCel, JSValue cv) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());
			// The JSValue converts itself to the server's CValue.
			getSheet(iSheetIndex).setCellValue(ranCel.getAsCCell(),
					cv.asCValue());
			return;
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	/** Sets the range entries; null or empty data clears every cell of the range. */
	public void setRangeEntryUsingArray(Range ranRange, Object[] p_aData)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			if (p_aData == null || p_aData.length == 0) {
				// The array size is the cell count, e.g. rows 2..4 and columns 1..3 give 3*3 = 9
				// null values, filled row by row.
				CValue values[] = new CValue[(ranRange.bottom - ranRange.top + 1)
						* (ranRange.right - ranRange.left + 1)];
				int index = 0;
				for (int iRow = ranRange.top; iRow <= ranRange.bottom; ++iRow) {
					for (int iCol = ranRange.left; iCol <= ranRange.right; iCol++) {
						CValue value = new CValue();
						value.nullVal(false);
						values[index++] = value;
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			} else {
				String strEntry[] = new String[p_aData.length];
				// Each element is converted with toString; null elements stay null.
				for (int iCt = 0; iCt < p_aData.length; iCt++) {
					strEntry[iCt] = p_aData[iCt] == null ? null : p_aData[iCt]
							.toString();
				}
				getCSheet(iSheetIndex).setRangeEntry(ranRange.asCRange(),
						strEntry);
			}

		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	/** Sets the range entries; a null or empty vector clears every cell of the range. */
	public void setRangeEntryUsingVector(Range ranRange, Vector v)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			if (v == null || v.size() == 0) {
				// Same clearing as the array version when the vector is null or empty.
				CValue values[] = new CValue[(ranRange.bottom - ranRange.top + 1)
						* (ranRange.right - ranRange.left + 1)];
				int index = 0;
				for (int iRow = ranRange.top; iRow <= ranRange.bottom; ++iRow) {
					for (int iCol = ranRange.left; iCol <= ranRange.right; iCol++) {
						CValue value = new CValue();
						value.nullVal(false);
						values[index++] = value;
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			} else {
				String astrEntry[] = new String[v.size()];
				for (int iCt = 0; iCt < astrEntry.length; iCt++) {
					Object obj = v.elementAt(iCt);
					// Elements are converted with toString, and nulls stay null.
					astrEntry[iCt] = (obj == null) ? null : obj.toString();
				}
				getCSheet(iSheetIndex).setRangeEntry(ranRange.asCRange(),
						astrEntry);
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeNumberUsingArray(Range ranRange, Number[] aInNums)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;

			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			// Unlike the entry setters, empty input is error 10006 rather than a clear.
			if (aInNums == null || aInNums.length == 0) {
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[aInNums.length];
				CValue value;
				double d;
				int iValNum = 0;
				for (int iCt = 0; iCt < aInNums.length; iCt++, iValNum++) {
					try {
						value = new CValue();
						// null elements become nullVal(true), whereas clearing a range uses
						// nullVal(false).
						if (aInNums[iCt] != null) {
							d = aInNums[iCt].doubleValue();
							value.numVal(d);
						} else {
							value.nullVal(true);
						}
						values[iCt] = value;
					} catch (ClassCastException cce) {
						throw new CException((short) 10007,
								"ClassCastException: Expecting class Number.");
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}

		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeNumberUsingVector(Range ranRange, Vector v)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			if (v == null || v.size() == 0) {
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[v.size()];
				CValue value;
				double d;
				int iValNum = 0;
				for (Enumeration e = v.elements(); e.hasMoreElements(); iValNum++) {
					Number INumVal = null;
					try {
						// A non-Number element raises ClassCastException, reported as CException
						// 10007.
						INumVal = (Number) e.nextElement();
						value = new CValue();
						if (INumVal != null) {
							d = INumVal.doubleValue();
							value.numVal(d);
						} else {
							value.nullVal(true);
						}
						values[iValNum] = value;
					} catch (ClassCastException cce) {
						throw new CException((short) 10007,
								"ClassCastException: Expecting class Number.");
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeTextUsingArray(Range ranRange, String[] p_aaData)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			if (p_aaData == null || p_aaData.length == 0) {
				// Empty or null input is error 10006.
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[p_aaData.length];
				CValue value;
				int strRet1 = 0;
				for (int iCt = 0; iCt < p_aaData.length; iCt++) {
					try {
						value = new CValue();
						if (p_aaData[iCt] != null) {
							value.strVal(p_aaData[iCt]);
						} else {
							value.nullVal(true);
						}
						values[iCt] = value;
					} catch (ClassCastException cce) {
						throw new CException((short) 10008,
								"ClassCastException: Expecting class String.");
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}

		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeTextUsingVector(Range ranRange, Vector v)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			if (v == null || v.size() == 0) {
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[v.size()];
				CValue value;
				int iValNum = 0;
				for (Enumeration e = v.elements(); e.hasMoreElements(); iValNum++) {
					String strRet1 = null;
					try {
						// A non-String element raises ClassCastException, reported as 10008.
						strRet1 = (String) e.nextElement();
						value = new CValue();
						if (strRet1 != null) {
							value.strVal(strRet1);
						} else {
							value.nullVal(true);
						}
						values[iValNum] = value;
					} catch (ClassCastException cce) {
						throw new CException((short) 10008,
								"ClassCastException: Expecting class String.");
					}
				}
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeValuesUsingArray(Range ranRange, JSValue[] aInValues)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			// Empty or null input is error 10006; each JSValue converts itself.
			if (aInValues == null || aInValues.length == 0)
				throw new CException((short) 10006, "Invalid parameter");
			CValue value[] = new CValue[aInValues.length];
			for (int iCt = 0; iCt < aInValues.length; iCt++)
				value[iCt] = aInValues[iCt].asCValue();

			getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(), value);
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public void setRangeValuesUsingVector(Range ranRange, Vector v)
			throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			if (v == null || v.size() == 0) {
				throw new CException((short) 10006, "Invalid parameter");
			} else {
				CValue values[] = new CValue[v.size()];
				for (int iCt = 0; iCt < values.length; iCt++)
					values[iCt] = ((JSValue) v.elementAt(iCt)).asCValue();
				getCSheet(iSheetIndex).setRangeValues(ranRange.asCRange(),
						values);
			}
		} catch (CException cexc) {
			throwException(cexc, true);
			return;
		}
	}

	public String getCellEntry(Cell ranCel) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		String strRet1 = null;
		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			// Returns the entry as the sheet wrapper reports it, or null after an error when
			// throwing is off.
			strRet1 = getSheet(iSheetIndex).getCellEntry(ranCel.getAsCCell());
		} catch (CException cexc) {
			throwException(cexc, true);
		}

		return strRet1;
	}

	public double getCellNumber(Cell ranCel) throws JSException {
		// Goes through getCellValue, so errors are reported there; when throwing is off the
		// JSValue wraps null and get_numVal gives the result.
		return ((getCellValue(ranCel)).get_numVal());
	}

	public String getCellText(Cell ranCel) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		String strRet1 = null;
		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			CValue cv = getSheet(iSheetIndex).getCellValue(ranCel.getAsCCell());
			// Converts whichever variant is set: strings as they are, numbers and date-times
			// through Double.toString, errors through Integer.toString, e.g. 3 becomes "3.0". A
			// cell with none of these returns null.
			if (cv.is_strVal()) {
				strRet1 = cv.strVal();
			}
			if (cv.is_numVal()) {
				strRet1 = Double.toString(cv.numVal());
			}
			if (cv.is_errVal()) {
				strRet1 = Integer.toString(cv.errVal());
			}
			if (cv.is_dateTime()) {
				strRet1 = Double.toString(cv.dateTime());
			}
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return strRet1;
	}

	public String getCellHTML(Cell ranCel, int type) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			// trim removes surrounding whitespace from the server's HTML.
			return getSheet(iSheetIndex).getCellHTML(ranCel.getAsCCell(), type)
					.trim();
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return null;
	}

	public String getRangeHTML(Range ranRange, int type) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());

			return getCSheet(iSheetIndex).getRangeHTML(ranRange.asCRange(),
					type);
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return null;
	}

	public JSValue getCellValue(Cell ranCel) throws JSException {
		CValue cvRet1 = null;
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			// Even on failure a JSValue wrapping null is returned, never null itself.
			return new JSValue(cvRet1);
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return new JSValue(cvRet1);
		}

		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());

			cvRet1 = getSheet(iSheetIndex).getCellValue(ranCel.getAsCCell());
		} catch (CException cexc) {
			throwException(cexc, true);
		}

		return new JSValue(cvRet1);
	}

	public String getCellDisplay(Cell ranCel) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranCel.validate(getSheetIndex(), getSheetCount());
			CCellData cellData = getCSheet(iSheetIndex).getCellData(
					ranCel.getAsCCell());
			// The formatted display text of the cell, as the server formats it.
			return cellData.formattedString;
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return null;
	}

	public String[] getRangeDisplay(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		try {
			// Estimated size of the requested data, checked against the limit
			int iSize = (ranRange.bottom - ranRange.top + 1)
					* (ranRange.right - ranRange.left + 1) * (4 * 4);
			// Each cell counts as 16 bytes against m_iMaxGetDataSize. E.g. a 100x50 range is
			// 5000*16 = 80000 > 64000 and is refused with error 21, while 40x100 gives exactly
			// 64000 and passes.
			if (iSize > m_iMaxGetDataSize)
				throwException(new JSException((short) 21,
						"Range specified greater than " + m_iMaxGetDataSize + "K"), true);
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			CCellData[] cellDatas = getCSheet(iSheetIndex).getRangeData(
					ranRange.asCRange());
			// Values come back one per cell, row by row, and only the formatted strings are kept.
			String[] formattedDataStr = new String[cellDatas.length];
			for (int i = 0; i < cellDatas.length; i++)
				formattedDataStr[i] = cellDatas[i].formattedString;
			return formattedDataStr;
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return null;
	}

	public Vector getRangeDisplayAsVector(Range ranRange) throws JSException {
		return (Util.newVector(getRangeDisplay(ranRange)));
	}

	public String getSheetName() throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return null;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return null;
		}

		try {
			// The name of the active sheet only.
			return (getCSheet().getName());
		} catch (CException cexc) {
			throwException(cexc, true);
			return null;
		}
	}

	/** Shows the clear dialog and returns its status. */
	public boolean clearDlg() throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return false;
		}

		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return false;
		}

		// Built once; the dialog is given the applet and only its status is read afterwards.
		if (clearDialog == null)
			clearDialog = new ClearDlg(this);
		clearDialog.show();
		if (!clearDialog.getStatus())
			return false;
		else
			return true;
	}

	public void clear(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			// clearAll, clearFormula and clearData all take the range through
			// Util.convertRangeToCRange.
			getCSheet(iSheetIndex).clearAll(
					Util.convertRangeToCRange(ranRange));
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void clearFormula(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			getCSheet(iSheetIndex).clearFormula(
					Util.convertRangeToCRange(ranRange));
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void clearData(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			getCSheet(iSheetIndex).clearData(
					Util.convertRangeToCRange(ranRange));
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void cut(Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			// The server cut runs first; setClipboard then puts the range's formatted text on the
			// clipboard.
			getCSheet(iSheetIndex).cut(Util.convertRangeToCRange(ranRange));
			if (!setClipboard(ranRange))
				return;
			// localClipboard true tells paste to use the server's own clipboard contents rather
			// than send the text again; lostOwnership clears it when another program takes the
			// clipboard.
			localClipboard = true;
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void copy(Range ranRange) throws JSException {
		try {
			// Copies from the active sheet.
			copy(getSheetIndex(), ranRange);
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	public void copy(short sSheetNo, Range ranRange) throws JSException {
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return;
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return;
		}
		try {
			ranRange.validate(sSheetNo, getSheetCount());
			// The server copy runs first; the local clipboard text is set only if a clipboard is
			// available.
			getCSheet(sSheetNo).copy(Util.convertRangeToCRange(ranRange));
			if (!setClipboard(ranRange))
				return;
			localClipboard = true;
		} catch (CException cexc) {
			throwException(cexc, true);
		}
	}

	/** Pastes into the range, taking the system clipboard when the local one is not in use. */
	public Vector paste(Range ranRange) throws JSException {
		Range[] ranPasted = null;
		if (!isLoggedOn()) {
			throwException(new JSException((short) 10002, "Not Connected."),
					true);
			return Util.newVector(ranPasted);
		}
		if (!isBookOpen()) {
			throwException(new JSException((short) 10002, "No book open."),
					true);
			return Util.newVector(ranPasted);
		}
		try {
			short iSheetIndex;
			iSheetIndex = ranRange.validate(getSheetIndex(), getSheetCount());
			// When another program owns the clipboard, its text is first sent to the server with
			// copyWithData so the paste below uses it.
			if (!localClipboard) {
				String strPaste = getClipboardContent();
				if (strPaste != null)
					getCSheet(iSheetIndex).copyWithData(strPaste);
			}
			CRange crgSelectedRanges[] = getCSheet(iSheetIndex).paste(
					Util.convertRangeToCRange(ranRange));
			// The pasted ranges become the new selection and are returned as a Vector.
			getSheet(iSheetIndex).setSelection(crgSelectedRanges);
			ranPasted = Util.convertCRangeToRange(crgSelectedRanges);
		} catch (CException cexc) {
			throwException(cexc, true);
		}
		return Util.newVector(ranPasted);
	}

    // This section of the JSClient class holds methods for pasting, charts, protection,
    // copy and insert operations, matrix functions, and finding and replacing cells.
    // It uses these members declared in the other sections:
    //   public static void setCallTimeout(int i)
    //   public static int getCallTimeout()
    //   public static void resetCallTimeout()
    //   public boolean isBookOpen()
    //   public boolean isLoggedOn()
    //   public void throwException(CException e, boolean z) throws JSException
    //   public void throwException(JSException e, boolean z) throws JSException
    //   private short getSheetIndex() throws CException
    //   protected ISheet getSheet(short s) throws CException
    //   private CSheet getCSheet() throws CException
    //   private CSheet getCSheet(short s) throws CException
    //   public int getSheetCount() throws JSException
    //   public void setActiveCell(Cell cell) throws JSException
    //   public Cell getActiveCell() throws JSException
    //   protected String getClipboardContent()


    public Vector pasteVector(Vector rangeVector) throws JSException {
        Range[] ranges = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    CRange[] cranges = new CRange[rangeVector.size()];
                    int len = rangeVector.size();
                    // All ranges must resolve to the first range's sheet; a mismatch is error
                    // 10008.
                    short current = ((Range) rangeVector.elementAt(0)).validate(getSheetIndex(), getSheetCount());
                    for (int i = 0; i < len; i++) {
                        short sheetIndex = ((Range) rangeVector.elementAt(i)).validate(getSheetIndex(), getSheetCount());
                        if (current != sheetIndex) {
                            throw new CException((short) 10008, "Ranges reference different sheets.");
                        }
                        cranges[i] = ((Range) rangeVector.elementAt(i)).asCRange();
                    }
                    // Clipboard text from another program is sent to the server first, as in
                    // paste.
                    if (!this.localClipboard) {
                        String text = getClipboardContent();
                        if (text != null) {
                            getCSheet(current).copyWithData(text);
                        }
                    }
                    // The pasted ranges become the selection and are returned as a Vector.
                    CRange[] copied = getCSheet(current).paste(cranges);
                    getSheet(current).setSelection(copied);
                    ranges = Util.convertCRangeToRange(copied);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return Util.newVector(ranges);
    }

    public Range[] pasteArray(Range[] rangeArray) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                // An empty or null array is error 10009.
                if (rangeArray != null && rangeArray.length >= 1) {
                    try {
                        CRange[] ranges = new CRange[rangeArray.length];
                        short current = rangeArray[0].validate(getSheetIndex(), getSheetCount());
                        for (int i = 0; i < rangeArray.length; i++) {
                            short sheetIndex = rangeArray[i].validate(getSheetIndex(), getSheetCount());
                            if (current != sheetIndex) {
                                throw new CException((short) 10008, "Ranges reference different sheets.");
                            }
                            ranges[i] = rangeArray[i].asCRange();
                        }
                        if (!this.localClipboard) {
                            String text = getClipboardContent();
                            if (text != null) {
                                getCSheet(current).copyWithData(text);
                            }
                        }
                        CRange[] temp = getCSheet(current).paste(ranges);
                        getSheet(current).setSelection(temp);
                        return Util.convertCRangeToRange(temp);
                    } catch (CException ce) {
                        throwException(ce, true);
                    }
                } else {
                    throwException(new JSException((short) 10009, "Invalid argument."), true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return null;
    }

    public boolean isPasteAble() throws JSException {
        boolean pasteable = false;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // True if the clipboard holds text or the server reports something to paste.
                    pasteable = getClipboardContent() != null || getCSheet().canPaste();
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return pasteable;
    }

    public boolean isSpecialPasteAble() throws JSException {
        // Paste special is offered only when the last copy came from this client (localClipboard)
        // and something is pasteable.
        if (!this.localClipboard || !isPasteAble()) {
            return false;
        }
        return true;
    }

    public Cell getLastCell(short sheetIndex, int dim, int direction) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    CCell ccell = getCSheet(sheetIndex).getLastCell(dim, direction);
                    // The returned cell is tagged with the sheet it was looked up on.
                    return new Cell(ccell, sheetIndex);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return null;
    }

    public String[] getChartList() throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // Charts of the active sheet only.
                    return getCSheet().getChartList();
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return null;
    }

    public Vector getChartListAsVector() throws JSException {
        return Util.newVector(getChartList());
    }

    public Image getChartAsImage(String chartName, int height, short sheetIndex) throws JSException {
        Image chart = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // getImage returns encoded image bytes, which the toolkit decodes into an
                    // Image.
                    byte[] t = getCSheet(sheetIndex).getChart(chartName).getImage(height);
                    chart = getToolkit().createImage(t);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return chart;
    }

    public byte[] getChartAsBytes(String chartName, int size, short sheetIndex) throws JSException {
        byte[] ret = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // The raw image bytes, without creating an Image.
                    ret = getCSheet(sheetIndex).getChart(chartName).getImage(size);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return ret;
    }

    public Image newChartAsImage(String type, String title, Range range, int orient, int labels) throws JSException {
        Image chart = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    // The chart image is generated for the validated sheet and returned at size
                    // argument 1.
                    byte[] t = getCSheet(index).newChartImage(type, title, range.asCRange(), orient, labels).getImage(1);
                    chart = getToolkit().createImage(t);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return chart;
    }

    public byte[] newChartAsBytes(String type, String title, Range range, int orient, int labels) throws JSException {
        byte[] ret = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    ret = getCSheet(index).newChartImage(type, title, range.asCRange(), orient, labels).getImage(1);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return ret;
    }

    public String newChart(String type, String title, Range range, int orient, int labels) throws JSException {
        String name = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    // chart creation may take longer than an ordinary call
                    setCallTimeout(3 * getCallTimeout());
                    name = getCSheet(index).newChart(type, title, range.asCRange(), orient, labels);
                } catch (CException ce) {
                    throwException(ce, true);
                } finally {
                    // Reset in finally, so a failed chart call does not leave the tripled timeout
                    // in place.
                    resetCallTimeout();
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return name;
    }

    public void deleteChart(String chartName) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // Deletes the named chart on the active sheet.
                    getCSheet().deleteChart(chartName);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void addProtection(Range range, String password, int permission) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    // The single range is wrapped in a one-element array for the server call.
                    CRange[] cr = new CRange[1];
                    cr[0] = range.asCRange();
                    getCSheet(index).addProtection(cr, password, permission);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void removeProtection(Range range, String password, int permission) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index = range.validate(getSheetIndex(), getSheetCount());
                    // Same one-element wrapping as addProtection.
                    CRange[] cr = new CRange[1];
                    cr[0] = range.asCRange();
                    getCSheet(index).removeProtection(cr, password, permission);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public int getMyPermissionOnCell(short sheet, Cell cell) throws JSException {
        int ret = 0;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // -2 stands for the current sheet
                    if (sheet == -2) {
                        sheet = getSheetIndex();
                    }
                    // The cell is validated against the requested sheet rather than the active
                    // one.
                    short index = cell.validate(sheet, getSheetCount());
                    ret = getSheet(index).getCellProtection(cell.getAsCCell());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return ret;
    }

    public void copyDown(Range range) throws JSException {
        try {
            // Uses the active sheet as the default for the range.
            copyDown(getSheetIndex(), range);
        } catch (CException ce) {
            throwException(ce, true);
        }
    }

    public void copyDown(short sheetIndex, Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // The range is validated against the given sheet, and the validated index
                    // picks the target.
                    getCSheet(range.validate(sheetIndex, getSheetCount())).copyDown(Util.convertRangeToCRange(range));
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void copyRight(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // The range's own sheet, or the active one, receives the fill.
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).copyRight(Util.convertRangeToCRange(range));
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void deleteLeft(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // The range's cells are removed from the validated sheet.
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).deleteLeft(range.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void deleteUp(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // Same pattern as deleteLeft, removing upward.
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).deleteUp(range.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void insertRight(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // Cells are inserted at the range on the validated sheet.
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).insertRight(range.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void insertDown(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // Same pattern as insertRight, inserting downward.
                    getCSheet(range.validate(getSheetIndex(), getSheetCount())).insertDown(range.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public Cell find(String text, int type) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // The search starts at the active cell; text and type are remembered for
                    // findAgain.
                    this.findStart = getActiveCell();
                    this.findText = text;
                    this.findType = type;
                    // findStart is then replaced by the cell the server found.
                    this.findStart = new Cell(getCSheet().find(this.findStart.getAsCCell(), text, type));
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        // The found cell becomes active, so the next search starts from it.
        setActiveCell(this.findStart);
        return this.findStart;
    }

    public Cell findAgain() throws JSException {
        Cell found = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // Repeats the last search from the current active cell, which the previous
                    // find moved to the match.
                    found = find(this.findText, this.findType);
                } catch (JSException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return found;
    }

    public int replaceAll(String findWhat, String replaceWith, int matchType) throws JSException {
        int count = 0;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // Replacement starts at the active cell; the server returns the number of
                    // replacements.
                    count = getCSheet().replaceAll(getActiveCell().getAsCCell(), findWhat, replaceWith, matchType);
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return count;
    }

    public void determinant(Range range, Cell cell) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = range.validate(getSheetIndex(), getSheetCount());
                    short index2 = cell.validate(getSheetIndex(), getSheetCount());
                    // The source range and the result cell must be on the same sheet.
                    if (index1 != index2) {
                        throw new CException((short) 10007, "Range and Cell reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.determinant(range.asCRange(), cell.getAsCCell());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void invert(Range orginalRange, Range newRange) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = orginalRange.validate(getSheetIndex(), getSheetCount());
                    short index2 = newRange.validate(getSheetIndex(), getSheetCount());
                    // The source and target ranges must be on one sheet; the mismatch error is
                    // 10008.
                    if (index1 != index2) {
                        throw new CException((short) 10008, "Ranges reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.invert(orginalRange.asCRange(), newRange.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void multiply(Range r1, Range r2, Range r3) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = r1.validate(getSheetIndex(), getSheetCount());
                    short index2 = r2.validate(getSheetIndex(), getSheetCount());
                    short index3 = r3.validate(getSheetIndex(), getSheetCount());
                    // All three ranges must be on one sheet.
                    if (index1 != index2 || index1 != index3) {
                        throw new CException((short) 10008, "Ranges reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.multiply(r1.asCRange(), r2.asCRange(), r3.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void nsolve(Range r1, Range r2) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = r1.validate(getSheetIndex(), getSheetCount());
                    short index2 = r2.validate(getSheetIndex(), getSheetCount());
                    // Both ranges must be on one sheet.
                    if (index1 != index2) {
                        throw new CException((short) 10008, "Ranges reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.nsolve(r1.asCRange(), r2.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public void regress(Range r1, Range r2, Range r3) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = r1.validate(getSheetIndex(), getSheetCount());
                    short index2 = r2.validate(getSheetIndex(), getSheetCount());
                    short index3 = r3.validate(getSheetIndex(), getSheetCount());
                    // All three ranges must be on one sheet.
                    if (index1 != index2 || index1 != index3) {
                        throw new CException((short) 10008, "Ranges reference different sheets.");
                    }
                    CSheet sheet = getCSheet(index1);
                    sheet.regress(r1.asCRange(), r2.asCRange(), r3.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public Range transpose(Range range) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    short index1 = range.validate(getSheetIndex(), getSheetCount());
                    CSheet sheet = getCSheet(index1);
                    CRange cr = sheet.transpose(range.asCRange());
                    // The result range is tagged with the sheet it was computed on.
                    Range ret = new Range(cr, index1);
                    return ret;
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return null;
    }

    public void setTableRange(Range tableRange) throws JSException {
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // The table range is set on the sheet the range resolves to.
                    getCSheet(tableRange.validate(getSheetIndex(), getSheetCount())).setTableRange(tableRange.asCRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }

    public Range getTableRange() throws JSException {
        Range range = null;
        if (isLoggedOn()) {
            if (isBookOpen()) {
                try {
                    // The table range of the active sheet.
                    range = new Range(getCSheet().getTableRange());
                } catch (CException ce) {
                    throwException(ce, true);
                }
            } else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
        return range;
    }

    public void setInputCell(int which, Cell referenceCell, Cell inputCell) throws JSException {
        if (isLoggedOn()) {
            try {
                short index = referenceCell.validate(getSheetIndex(), getSheetCount());
                short index2 = inputCell.validate(getSheetIndex(), getSheetCount());
                // Both cells must be on the same sheet; the mismatch error is 10006.
                if (index != index2) {
                    throw new CException((short) 10006, "Cells reference different sheets");
                }
                getCSheet(index).setInputCell(which, referenceCell.getAsCCell(), inputCell.getAsCCell());
            } catch (CException ce) {
                throwException(ce, true);
            }
        } else {
            throwException(new JSException((short) 10002, "Not Connected."), true);
        }
    }



    public int getInputCell(Cell lTopLeft, Cell lBottomRight) throws JSException {
        int lResult = 0;    // No Input Cell at present
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to get the Input Cell for the selected sheet
                try {
                    CCellHolder lCCellHolderStart = new CCellHolder();
                    CCellHolder lCCellHolderEnd = new CCellHolder();
                    // The holders receive the two input cells, which are copied into the caller's
                    // Cell objects.
                    lResult = getCSheet().getInputCell(lCCellHolderStart, lCCellHolderEnd);
                    // Fill the caller's cells
                    lTopLeft.setValueUsingCCell(lCCellHolderStart.value);
                    lBottomRight.setValueUsingCCell(lCCellHolderEnd.value);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lResult;
    }

    public void recalcTable() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to recalculate the table
                try {
                    // Recalculates the data table on the active sheet.
                    getCSheet().recalcTable();
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void setSortRange(Range lRange) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to set the sort range
                try {
                    // The sort range is set on the sheet the range resolves to.
                    getCSheet(lRange.validate(getSheetIndex(), getSheetCount())).setSortRange(lRange.asCRange());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public Range getSortRange() throws JSException {
        Range lRange = null;    // No sort range
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The sort range of the active sheet.
                    lRange = new Range(getCSheet().getSortRange());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lRange;
    }

    public void setSortKeys(java.util.Vector lSortKeys) throws JSException{
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to set the Sort Keys
                try {
                    CSortKeys[] lCSortKeys = new CSortKeys[lSortKeys.size()];
                    // The vector must hold server CSortKeys objects, not the SortKeys wrappers
                    // getSortKeys returns; any other element makes copyInto throw
                    // ArrayStoreException.
                    lSortKeys.copyInto(lCSortKeys);
                    getCSheet().setSortKeys(lCSortKeys);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public SortKeys[] getSortKeys() throws JSException {
        SortKeys[] lSortKeys = null;    // No sort keys
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to get the sort keys
                try {
                    CSortKeys[] lCSortKeys = getCSheet().getSortKeys();
                    int lLength = lCSortKeys.length;
                    lSortKeys = new SortKeys[lLength];
                    for (int i = 0 ; i < lLength ; i++) {
                        // Each server key is wrapped, keeping the order.
                        lSortKeys[i] = new SortKeys(lCSortKeys[i]);
                    }
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lSortKeys;
    }

    public java.util.Vector getSortKeysAsVector() throws JSException {
        return (Util.newVector(getSortKeys()));
    }

    public void removeSortKeys() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to remove the Sort Keys
                try {
                    // Removes the keys of the active sheet.
                    getCSheet().removeSortKeys();
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void sortNow(boolean lOnSortRange) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to do the sort
                try {
                    // The flag is passed to the server as is.
                    getCSheet().sortNow(lOnSortRange);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void distribute(Range lSource, Range lDestination) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Try to do the distribute method
                try {
                    // Both ranges are taken as being on the active sheet; validate is not called
                    // here.
                    getCSheet().distribute(lSource.asCRange(), lDestination.asCRange());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public JSEvaluateValue evaluate(short lSheetIndex, String lFormula) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // Try to evaluate a formula
            try {
                // If the book is open...
                if (isBookOpen())
                    return new JSEvaluateValue(getCSheet(lSheetIndex).Evaluate(lFormula));
                else {
                    if (connection.getSession() != null)
                        return new JSEvaluateValue(connection.getSession().Evaluate(lFormula));
                }
            }
            catch (CException e) {
                throwException(e, true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void setCellStyleForCell(Cell xCell, CellStyle lCellStyle) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Convert Cell to Range
                    Range lRange = new Range(xCell, xCell);
                    getCSheetView(lRange.validate(getSheetIndex(), getSheetCount())).setCellStyle(lRange.asCRange(), lCellStyle.getCStyle());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void setCellStyleForRange(Range lRange, CellStyle lCellStyle) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Set the Cell Style
                try {
                    // Styles are set through the sheet view of the validated sheet, not through
                    // the sheet itself.
                    getCSheetView(lRange.validate(getSheetIndex(), getSheetCount())).setCellStyle(lRange.asCRange(), lCellStyle.getCStyle());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public CellStyle getCellStyle(Cell lCell) throws JSException{
        CellStyle lCellStyle = null;
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    short xSheetIndex = lCell.validate(getSheetIndex(), getSheetCount());
                    // The style is read through the sheet wrapper and converted to a CellStyle.
                    lCellStyle = new CellStyle(getSheet(xSheetIndex).getCStyle(lCell.getAsCCell()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lCellStyle;
    }

    public void setBGColor(Color lColor) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The wrapper is built on the active sheet's view and used for this one
                    // change.
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setBGColor(lColor);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public void setBGColor(int lRed, int lGreen, int lBlue) throws JSException {
        // The three components must each be 0 to 255, as the Color constructor requires.
        setBGColor(new Color(lRed, lGreen, lBlue));
    }
    public Color getBGColor() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The background color of the active sheet's view.
                    return(SheetProperties.getBGColor(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }
    public int getBGColorRed() throws JSException {
        // These three getters call getBGColor each time; when throwing is off and it returned
        // null, the call fails with a NullPointerException.
        return (getBGColor().getRed());
    }
    public int getBGColorGreen() throws JSException {
        return (getBGColor().getGreen());
    }
    public int getBGColorBlue() throws JSException {
        return (getBGColor().getBlue());
    }

    public void setGridLineColor(Color lColor) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Same wrapper pattern as setBGColor.
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setGridLineColor(lColor);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public Color getGridLineColor() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return(SheetProperties.getGridLineColor(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void setFreezePaneCell(Cell lCell) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The freeze pane cell of the active sheet's view is set through the wrapper.
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setFreezePaneCell(lCell);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public Cell getFreezePaneCell() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return(SheetProperties.getFreezePaneCell(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void setShowFreezePane(boolean lShowFreezePane) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Turns the freeze pane display on or off on the active sheet's view.
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setShowFreezePane(lShowFreezePane);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);

    }
    public boolean getShowFreezePane() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return(SheetProperties.getShowFreezePane(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        // true is the fallback when throwing is off.
        return true;
    }

    public void setSheetWorkArea(Range lWorkArea) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The work area of the active sheet's view.
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setSheetWorkArea(lWorkArea);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public Range getSheetWorkArea() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return(SheetProperties.getSheetWorkArea(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void scrollToView(int lRow , int lCol) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Needs the grid Sheet. The bounds are rows from getStartRow to getRowCount-1
                    // and columns from getStartCol to getColCount-1, e.g. with start row 1 and 100
                    // rows, row 100 is rejected.
                    Sheet lSheet =(Sheet)getSheet(getSheetIndex());
                    int lStartRow = lSheet.getStartRow();
                    int lRowCount = lSheet.getRowCount();
                    int lStartCol = lSheet.getStartCol();
                    int lColCount = lSheet.getColCount();
                    if  ((lRow < lStartRow) || (lRow > (lRowCount -1)) ||
                         (lCol < lStartCol) || (lCol > (lColCount -1))) {
                            throw new CException((short) 10002, "Argument is out of range.");
                    }
                    lSheet.scrollToView (lRow , lCol);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public void setTopLeftCell(int lRow , int lCol) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Same grid requirement and the same bounds as scrollToView.
                    Sheet lSheet =(Sheet)getSheet(getSheetIndex());
                    int lStartRow = lSheet.getStartRow();
                    int lRowCount = lSheet.getRowCount();
                    int lStartCol = lSheet.getStartCol();
                    int lColCount = lSheet.getColCount();
                    if  ((lRow < lStartRow) || (lRow > (lRowCount -1)) ||
                         (lCol < lStartCol) || (lCol > (lColCount -1))) {
                            throw new CException((short) 10002, "Argument is out of range.");
                    }
                    lSheet.setTopLeftCell (lRow , lCol);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public Cell getTopLeftCell() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The grid cell is converted to a Cell with only a row and a column.
                    GXCell lGXCell = ((Sheet)getSheet(getSheetIndex())).getTopLeftCell();
                    return (new Cell(lGXCell.row, lGXCell.col));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return null;
    }

    public void setShowCellGrid(boolean lShowCellGrid) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Turns the cell grid lines on or off on the active sheet's view.
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setShowCellGrid(lShowCellGrid);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public boolean getShowCellGrid() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return (SheetProperties.getShowCellGrid(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        // true is the fallback when throwing is off.
        return true;
    }

    public void setShowHeadings(boolean lShowHeadings) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Turns row and column headings on or off on the active sheet's view.
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setShowHeadings(lShowHeadings);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }
    public boolean getShowHeadings() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return (SheetProperties.getShowHeadings(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return true;
    }

    public void setHeadingStyleR1C1(boolean lUseR1C1) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Switches the heading style of the active sheet's view.
                    SheetProperties lProperties = new SheetProperties(getCSheetView());
                    lProperties.setHeadingStyleR1C1(lUseR1C1);
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public boolean getHeadingStyleR1C1() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return (SheetProperties.getHeadingStyleR1C1(getCSheetView()));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return false;
    }

    public int getDefaultColWidth() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Read from the active sheet's view and returned unconverted, unlike
                    // getColWidth, which converts with Util.convertT2P.
                    return (getCSheetView().getDefaultColWidth());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return 0;
    }

    public int getDefaultRowHeight() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    return (getCSheetView().getDefaultRowHeight());
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return 0;
    }

    public void setRowHeight(int lRow , int lCount , int lHeightInPels) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Sets rows lRow through lRow+lCount-1, e.g. row 5 with count 3 covers rows 5
                    // to 7. Pixels are converted for the server with Util.convertP2T.
                    getCSheetView().setRowHeight(lRow, lRow + lCount - 1, Util.convertP2T(lHeightInPels));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
   }

    public int getRowHeight(int lRow) throws JSException {
        int lResult = 0;
        try {
            // Uses the active sheet.
            lResult = getRowHeight(lRow, getSheetIndex());
        }
        catch (CException e) {
            throwException(e, true);
        }
        return lResult;
   }
   public int getRowHeight(int lRow, short xSheetIndex) throws JSException {
        int lResult = 0;
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // The server value is converted back to pixels with Util.convertT2P.
                    lResult = Util.convertT2P(getCSheetView(xSheetIndex).getRowHeight(lRow));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lResult;
    }

    public void setColWidth(int lCol , int lCount , int lWidthInPels) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Same span rule as setRowHeight: columns lCol through lCol+lCount-1,
                    // converted with Util.convertP2T.
                    getCSheetView().setColWidth(lCol, lCol + lCount - 1, Util.convertP2T(lWidthInPels));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    public int getColWidth(int lCol) throws JSException {
        int lResult = 0;
        try {
            lResult = getColWidth(lCol, getSheetIndex());
        }
        catch (CException e) {
            throwException(e, true);
        }
        return lResult;
    }

    public int getColWidth(int lCol , short xSheetIndex) throws JSException {
        int lResult = 0;
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Converted back to pixels with Util.convertT2P.
                    lResult = Util.convertT2P(getCSheetView(xSheetIndex).getColWidth(lCol));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return lResult;
    }
    public void clearFormat(Range lRange) throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                try {
                    // Formats are cleared through the sheet view, not the sheet.
                    getCSheetView(lRange.validate(getSheetIndex(), getSheetCount())).clearFormat(Util.convertRangeToCRange(lRange));
                }
                catch (CException e) {
                    throwException(e, true);
                }
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
    }

    // Returns false only if the dialog reports a negative status
   public boolean pasteSpecialDlg() throws JSException {
        // If logged on...
        if (isLoggedOn()) {
            // If the book is open...
            if (isBookOpen()) {
                // Built once and given the applet; only its status is read here.
                if(pasteSpecialDialog == null)
                    pasteSpecialDialog = new PasteSpecialDlg(this);

                pasteSpecialDialog.show();
                if(!pasteSpecialDialog.getStatus())
                    return false;
            }
            else {
                throwException(new JSException((short) 10002, "No book open."), true);
            }
        }
        else    // Not logged on, throw the exception
            throwException(new JSException((short) 10002, "Not Connected."), true);
        return true;
   }

    /**
    *	JSClient is the applet client for JSheet books.  It is responsible for
    *	the common activity of connecting, opening books and the clipboard.
    */


    public void pasteSpecial(Range range, int paste)
        throws JSException {
        try {
            // Pastes on the active sheet.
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
                    // The sheet argument is replaced by the validated index. Paste types 7 and 8
                    // go to the view as 1 and 2; all other types go to the sheet unchanged.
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
                    // Only for the grid Sheet; with a hidden grid nothing is shown and false is
                    // returned.
                    if (getSheet() instanceof Sheet) {
                        // The dialog holds the session, so disconnect sets it to null to have it
                        // built again.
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
        // AWT calls this when another owner replaces the clipboard contents. The server-side copy
        // is cleared so later pastes use the new text.
        localClipboard = false;
        try {
            getCSheet().clearClipboard();
        } catch (CException e) {
            ;
        }
    }

    protected boolean setClipboard(Range range)
        throws CException {
        // A null clipboard makes the caller skip setting localClipboard.
        if (getClipboard() == null)
            return false;
        CCellData[] crd = null;
        try {
            // Reads the range from the active sheet, one CCellData per cell in row order.
            crd = getCSheet().getRangeData(range.asCRange());
        } catch (CException ce) {
            throw ce;
        }

        StringBuffer ssf = new StringBuffer();
        int index = 0;
        // Builds tab-separated rows, each ending in a newline, e.g. a 2x2 range gives
        // "a\tb\nc\td\n".
        for (int r = range.top; r <= range.bottom; r++) {
            for (int c = range.left; c <= range.right; c++) {
                ssf.append(((c != range.left) ? "\t" : "") +
                    crd[index++].formattedString);

            }
            ssf.append("\n");
        }
        try {
            StringSelection cntnt = new StringSelection(ssf.toString());
            // Registering this applet as owner makes AWT call lostOwnership when another program
            // copies.
            clipboard.setContents(cntnt, this);
        } catch (SecurityException se) {
            // A SecurityException leaves the clipboard untouched, and the caller then does not set
            // localClipboard.
            return false;
        }
        return true;
    }

    private Clipboard getClipboard() {

        // A new clipboard is chosen when none is cached or Util's shared one differs. A sandboxed
        // applet gets a private named Clipboard, everything else the system clipboard; the choice
        // is then stored in Util so other users of it share the object.
        if ((clipboard == null) || (clipboard != Util.getClipboard())) {
            try {
                if (inSandbox())
                    clipboard = new Clipboard("JSClientAppletClipboard");
                else
                    clipboard = getToolkit().getSystemClipboard();
            } catch (SecurityException se) {
                // can no longer be a trusted applet
                isSignedApplet = false;
                // Falls back to the private clipboard after the system clipboard was refused.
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
        // Only string data is returned; non-text contents or a failed transfer give null.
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

        // Uses the public no-argument constructor; a class that cannot be instantiated gives null.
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

        // Each type name selects a primitive or String; any other name is loaded as a class and
        // the raw value object is passed without conversion.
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
                        // float and double keep the full text, e.g. "2.5" gives 2.5.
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
            // getConstructor finds only public constructors with exactly these parameter types.
            cont = objectClass.getConstructor(argTypes);
        } catch (NoSuchMethodException nsme) {
            String strval = "Invalid call to createObject. This constructor " +
                "does not exist:\n" + className + "(";
            // The error lists the requested signature, e.g. "Foo(int, java.lang.String".
            for (int i = 0; i < numParams; i++) {
                strval += argTypes[i].getName();
                if (i < (numParams - 1))
                    strval += ", ";
            }
            throwException(new JSException(strval), true);
        }

        try {
            // Instantiation failures print a stack trace and give null rather than a JSException.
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
            // Command-line errors throw from the constructor, and their message is printed.
            JSClient clientApplet = new JSClient(arg);
            Frame mainFrame = new Frame("JSheet");
            // The frame's listener calls stop and exits the VM when the window is closed.
            mainFrame.addWindowListener(new WListener(clientApplet));
            mainFrame.setSize(800, 600);
            mainFrame.add("Center", clientApplet);
            // start() is called directly since no applet viewer drives the lifecycle; init() never
            // runs, so inApplet stays false.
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
        // Each component becomes two lowercase hex digits, zero-padded, e.g. Color(10, 200, 255)
        // gives "#0ac8ff".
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
        // Any press on the applet raises a visible progress dialog to the front. The events arrive
        // because both constructors enabled MOUSE_EVENT_MASK.
        super.processMouseEvent(self);
        if (self.getID() == MouseEvent.MOUSE_PRESSED)
            if (progressDlg != null && progressDlg.isVisible())
                progressDlg.toFront();
    }

    /**
     * @see java.applet.Applet#start()
     */
    public void start() {

        // Reloaded from the parameter on each start; setCacheSize keeps the field and the
        // parameter in step.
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
            // JavaScript support and the privilege requests happen only in a browser.
            addJSsupport();
            // A signed applet asks for all its privileges again here; any failure downgrades it to
            // unsigned, which sends getClipboard to the private clipboard.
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

        // The whole start sequence holds printSave, so stop, destroy and getPrimaryInstance on any
        // instance wait until it finishes, including while the connect and open dialogs are up.
        synchronized (printSave) {
            m_RunThreads = true;
            // The window listener goes on the frame Util.getFrame finds for this applet, and
            // closeDown removes it again.
            m_parentFrame = Util.getFrame(this);
            theWindowListener = new WListener(this);
            m_parentFrame.addWindowListener(theWindowListener);

            // Standalone runs never go through init, so they all use the fixed identity
            // "Non-applet".
            if (identity == null) {
                identity = new String("Non-applet");
            }

            // Registering under identity lets print() on an instance with the same identity use
            // this one's panel.
            printSave.put(identity, this);
            if (getShowGridComponents()) {
                if (mp == null) {
                    mp = new MainPanel(this);
                    // adding the MainPanel to JSheet (in this case, Applet)
                    this.add("Center", mp);
                }
                // The formula bar shares the clipboard used by copy and cut.
                mp.getFormulaBar().setClipboard(getClipboard());
            }

            // true if a saved state was found and restored
            boolean stateRestored = getSavedState(identity);

            // Check to see if wish dialogs to be displayed
            if (!stateRestored) {
                // The progress dialog exists only for a fresh start with info dialogs shown;
                // updateProgress is a no-op otherwise.
                if (getShowInfoDialogs()) {
                    progressDlg = new ProgressDlg(Util.getFrame(this),
                        "Loading JSheet", "Initializing Orb...", Color.blue);
                    progressDlg.show();
                }
            }
            updateProgress("Creating user interface...", 20);

            if (!stateRestored) {
                // An automatic connect needs connect=true and a host, and is tried only when both
                // user and password are known. Its failures are shown as dialogs, not thrown.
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
                    // The connect dialog repeats until it is cancelled or a login succeeds.
                    while (connectDlg()) {
                        connected = isLoggedOn();
                        if (connected)
                            break;
                    }
                }

                // If we are not connected bail
                connected = isLoggedOn();
                // Without a login the progress dialog is cancelled and start() ends before any
                // book is opened.
                if (!connected) {
                    if (progressDlg != null)
                        progressDlg.cancelled();
                    return;
                }

                if (mp != null)
                    mp.updateStatusBar();

                updateProgress("Initializing...", 60);

                try {
                    // No book is open yet, so this returns the bookname parameter.
                    String book_name = getFileName();

                    // The opennewbook parameter wins over bookname: a new book is created under
                    // that name with the template and open mode parameters.
                    if (getOpenNewBook()) {
                        updateProgress("Creating new book...", 80);
                        newBookFromTemplate(book_name,
                            parameters.getParameter("templatename"), "", getOpenMode());
                    } else {
                        // Open the workbook
                        if (!book_name.equals("")) {
                            updateProgress("Opening book...", 80);
                            if (book_name.length() > 0) {
                                // The initial sheet is activated only when the open succeeded; a
                                // missing sheet name is ignored.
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
                    // Any failure opening or creating the book cancels the progress dialog and
                    // ends start() without the saveable check.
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
            // Saveability is checked for both fresh and restored books.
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
            // m_RunThreads false tells running threads to stop before the connection is closed.
            m_RunThreads = false;
            try {
                // allow the threads to finish gracefully
                Thread.sleep(500);
            } catch (Exception ex) {
            }
            // Without a login there is nothing to save, only local cleanup.
            if (!isLoggedOn()) {
                closeDown();
                return;
            }
            // State is saved before the book is closed, so the CBook reference, sheet and cell
            // position can still be read.
            saveState(identity);
            // If a book is open, clean up remote book resources
            if (isBookOpen()) {
                try {
                    // In a browser the book is closed without prompts through close(false);
                    // standalone, the save prompt is shown without Cancel.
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
        // Each step checks or clears its own field, so a second call finds little left to do.
        if (book != null) {
            forceCloseBook();
        }

        if (isConnected()) {
            if (sessionObserver != null) {
                releaseCallback(sessionObserver);
                sessionObserver = null;
            }
            try {
                // Errors from forceDisconnect are ignored, since the connection may already be
                // broken.
                connection.forceDisconnect();
            } catch (Exception ex) {
            }
        }

        // Removes this identity from the print table whichever instance registered it.
        printSave.remove(identity);
        if ((theWindowListener != null) && (m_parentFrame != null))
            m_parentFrame.removeWindowListener(theWindowListener);
        theWindowListener = null;
        sessionObserver = null;
        // Only a browser run has JavaScript support to remove.
        removeJSsupport();
    }

    /*
     Called from the start() method
     */
    private boolean getSavedState(String ID) {
        String bookName = null;
        String bookRef = null;

        // The Connection keeps states by identity. A found state is loaded into this applet with
        // setState, then its book name and book reference are read.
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

        // If the observer cannot be added again, the old connection is dropped and start()
        // proceeds as a fresh start.
        if (!connection.addSessionObserver(sessionObserver)) {
            connection.forceDisconnect();
            return false;
        }

        if (bookRef != null && bookName != null) {
            // get the remote book here and assign
            try {
                // The book reference is the string saveState made with object_to_string; the ORB
                // turns it back into a CBook.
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
                // createBook wraps the book again and announces it to the session observer, as for
                // a fresh open.
                book = createBook(remoteReference, bookName, false, 0);
                // The saved active sheet is restored before the cell position, since both apply to
                // the active sheet.
                setActiveSheet(serializedJSClient.getSheet());
                Range range = serializedJSClient.getRange();
                if (range != null) {
                    // The active cell first: setting it scrolls it into view, the top-left cell then
                    // puts the view back where it was.
                    setActiveCell(new Cell(range.bottom, range.right));
                    setTopLeftCell(range.top, range.left);
                }
            } catch (JSException jse) {
            } catch (ClassCastException e) {
                // the NSheet of hidden grid components has no view, so no top-left cell
            }
        }

        // Returns true even when the book could not be restored, as long as the observer was added
        // again; start() then skips connecting and the progress dialog.
        return true;
    } //getSavedState

    /**
     Called from the stop() method
     */
    private void saveState(String ID) {
        // Nothing is saved for a disconnected client.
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
                activeCell = getActiveCell();
                topLeft = getTopLeftCell();
            } catch (CException ce) {
            } catch (JSException e) {
            } catch (ClassCastException e) {
                // the NSheet of hidden grid components has no view, so no top-left cell
            }
        }

        // The fields are set directly: the Range constructor would sort the two cells' corners.
        Range range = new Range();
        // top and left hold the view's top-left cell, bottom and right the active cell, e.g. view
        // at (10,1) with active cell (12,3) stores top 10, left 1, bottom 12, right 3.
        range.top = topLeft.row; range.left = topLeft.col; range.bottom = activeCell.row; range.right = activeCell.col;
        JSState SerializedJSClient = new JSState(this, bookRef, bookName, activeSheet, range);

        // The state is stored by identity, and getSavedState reads it back on the next start.
        connection.saveState(ID, SerializedJSClient);
    } // saveState

    void requestFocusOnFormulaBar() {
        // Requires the grid panel; mp is null when grid components are hidden.
        mp.getFormulaBar().requestFocus();
    }

    /**
     *	This is the listener for the session callback notifications
     */
    class SessionCallbacks
        extends SessionAdapter {

        /**
         * A false flag is only a warning. A true flag means the session was ended, so the book and
         * connection are dropped locally.
         */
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

                // The book is closed locally first, because the server session is gone.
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

            // Incoming messages are stored in the sender, which is created if needed and given the
            // viewer's popup state; the viewer pops up only while that state is on.
            if (messageSender == null) {
                messageSender = new MessageSender(Util.getFrame(JSClient.this), JSClient.this);
                if (messageViewer == null)
                    messageSender.setPopupState(true);
                else
                    messageSender.setPopupState(messageViewer.getPopupState());

            }
            // Every message is kept in the sender's list whether or not the viewer pops up.
            messageSender.addMessage(e.getSender(), e.getMsg());
            if (messageSender.getPopupState()) {
                messageViewer(e.getSender(), e.getMsg());
            }
        }
    }
}

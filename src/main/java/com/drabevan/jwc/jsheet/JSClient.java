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
	  JSClient m_jsclient;

	  public WListener(JSClient m_jsclient)
	  {
		 this.m_jsclient = m_jsclient;
	  }

	  public void windowActivated(WindowEvent event)
	  {
		 // The clipboard is pushed to the formula bar on each activation, but only while the
		 // applet is visible.
		 if (m_jsclient.isVisible())
			m_jsclient.getMainPanel().getFormulaBar().setClipboard(m_jsclient.getClipboard());
	  }

	  public void windowClosing(WindowEvent event)
	  {
		 Window source = (Window) event.getSource();
		 // A closing window is no longer iconified.
		 m_jsclient.m_bIcon = false;
		 // stop() runs before the window is disposed, so the applet stops while its components
		 // still exist.
		 m_jsclient.stop();
		 source.setVisible(false);
		 source.dispose();
		 try
		 {
			// Inside a browser the security manager may refuse exit with a SecurityException. The
			// catch swallows it, so closing still just hides and disposes the window.
			System.exit(0);
		 }
		 catch (Exception e)
		 {
		 }
	  }

	  public void windowIconified(WindowEvent event)
	  {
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

	protected static final String notConnected = "Not Connected.";
	protected static final String notOpen      = "No book open.";

	protected static final short USER_ERROR = 10002;         // user error
	protected static final short BOOK_OPEN  = 10003;         // book already open
	/**
	 * Negative values cannot be real sheet indexes, so they serve as markers.
	 */
	protected static final short NO_SHEET   = -1;
	protected static final short CURRENT_SHEET = -2;

	/**
	 * The values are distinct powers of two, so rights combine with OR. For example READ|WRITE is
	 * 3 and READ|WRITE|SAVE is 11. SAVE is 8 and GRANT is 4, not in declaration order.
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
	  // The property change support exists before any setter below can run.
	  pcs = new PropertyChangeSupport(this);
	  setLayout(new BorderLayout());
	  parameters = new Parameters(knownargs, this);
	  // The connection takes the parameters object, so it must be created after the parameters are
	  // built.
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
	  pcs = new PropertyChangeSupport(this);
	  setLayout(new BorderLayout());
	  parameters = new Parameters(knownargs, args);

	  // A usage request aborts construction with an empty message after Parameters has handled it.
	  if (parameters.seenUsage())
		 throw new Exception("");

	  String unknown = parameters.getUnknownOptions();
	  // Unknown options list the valid ones and abort before any connection is created.
	  if (unknown.length() > 0)
	  {
		 parameters.displayAvailableParameters();
		 // The message starts with a line separator so it prints below the parameter list.
		 throw new Exception( System.getProperty("line.separator") +
									 "Unknown Option(s): " + unknown);
	  }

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
	  if (isDebug())
		 Util.setDebug(true);

	  inApplet = true;

	  // wait one second before initializing.
	  try
	  {
		 // An interrupted sleep is ignored and initialization proceeds.
		 Thread.sleep(1000);
	  }
	  catch (Exception e)
	  {
	  }

	  // The key is the document base, a colon, then the connection identity. Two applets on one
	  // page therefore get distinct printSave keys only if their "identity" parameters differ.
	  identity = new StringBuffer(getDocumentBase().toString()).append(":").append(getIdentity()).toString();

	  // An empty host name defaults to the host that served the page. getHostName must not return
	  // null here.
	  if (getHostName().equals(""))
		 setHostName(getDocumentBase().getHost());

	  // The vendor is lowercased, so "Netscape" and "netscape" both match.
	  String sVendor = System.getProperty("java.vendor").toLowerCase();

	  m_bNetscapeVendor = (sVendor.indexOf("netscape") >= 0);
	  m_bIEVendor       = (sVendor.indexOf("microsoft") >= 0);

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
		 win = JSObject.getWindow(this);
		 try
		 {
			// A page that does not define appletInitialized is not an error.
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

	  // jscb is created even when win is null, so jsexception never becomes null and errors always
	  // have a handler. Only the listener registration below depends on a live window.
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
	  // Outside a browser no JavaScript support was added, so there is nothing to undo.
	  if (!inApplet)
		 return;

	  if (jscb != null)
	  {
		 removeSessionListener(jscb);
		 removeBookListener(jscb);
		 removeSheetListener(jscb);
	  }
	  jscb = null;
	  // This restores the window-less handler that the field initializer installs, so exception
	  // reporting keeps working after scripting is removed.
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
		  JSClient jsc = getPrimaryInstance();

		 // Netscape prints this instance's own panel. Other VMs print the panel of the instance
		 // registered under the same identity.
		 if (m_bNetscapeVendor)
	 		 getMainPanel().printAll(aG);
		 else if (jsc != null && jsc.getMainPanel() != null)
		 {
			 jsc.getMainPanel().printAll(aG);
    	 }
	 	 else
		 {
			// The rectangle ends at width-1 and height-1 so the right and bottom edges stay inside
			// the component. For example, a 200x100 applet gets a border from (0,0) to (199,99).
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
	  synchronized(printSave)
	  {
		 // identity is set only in init(). Before that it is null, and Hashtable.get(null) throws
		 // NullPointerException, so call this only after init().
		 JSClient jsc = (JSClient) printSave.get(identity);
		 return jsc;
	  }
	}

	/**
	 * Parent has been created.
	 **/
	public void addNotify()
	{
	  super.addNotify();

	  // If we're not in a bean environment leave now
	  if (!Beans.isDesignTime())
		 return;

	  // The no grid option was specified, provide an NBook and leave
	  if (!getShowGridComponents())
	  {
		 // With grid components hidden, an NBook stands in so book is not null.
		 book = new NBook();
		 return;
	  }

	  // If we're in a bean environment add components
	  try
	  {
		 book = new Book(null, this, false, 0);

		 // The panel is created once, so a repeated addNotify does not add a second one.
		 if (mp == null)
		 {
			mp = new MainPanel(this);
			add("Center", mp);
		 }

		 if (isBookOpen())
			mp.addBookToPanel((Book)book);
	  	 mp.getFormulaBar().setClipboard(getClipboard());
	  }
	  catch (CException e)
	  {
		 errorMsg("Unable to create book.");
	  }
	}

	/**
	 * Find the parent applet of this class
	 **/
	protected Applet findParent(Component comp)
	{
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

	  // c is now the topmost ancestor. If it is an Applet it wins. Otherwise a keeps the outermost
	  // Applet met on the way, but only if an AppletStub was also seen; else the result is null.
	  if (c instanceof Applet)
		 a = (Applet)c;
	  else if (!appletStub)
		 a = null;

	  // On a Microsoft VM the argument itself is returned, cast to Applet, whatever the walk
	  // found. Callers on that VM must pass an Applet, or the cast throws ClassCastException. This
	  // check is case-sensitive, unlike the lowercased vendor test in init().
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
	  // Non-positive values are clamped, e.g. 0 or -5 becomes 1 ms.
	  if (ms < 1)
		 ms = 1;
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
	  // The stored parameter is the negation, "hideexceptions", so showException true stores
	  // "false".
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
	  // For a String argument String.valueOf(Object) is chosen, so a null flag is stored as the
	  // text "null", not as an empty value.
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
	  // The duration is at least 1 second. Zero or a negative value becomes 1.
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
		 // Color.decode accepts "#RRGGBB", "0x" hex or decimal. For example "#00FF00" gives green.
		 // The empty default throws NumberFormatException, which yields red.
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
	  // A null color is stored as "". Color.decode then fails, and getTrackingUpColor falls back
	  // to red.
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
		 // As for the up color: an empty or unparsable value yields blue.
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
	  parameters.setParameter("trackingdown",
		 (downColor == null ? "" : colorToHTMLColor(downColor)));
	}

	/**
	 * Get the connect at startup flag status.
	 * @return  true if connect at startup, false otherwise.
	 **/
	public boolean getConnectAtStartup()
	{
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
	  return cacheSize;
	}

	/**
	 * Set the number of rows and columns to prefetch (cache) around the current viewing area.
	 * @param  cacheSize number of rows and columns to cache.
	 **/
	public void setCacheSize(int cacheSize)
	{
	  // Negative sizes are clamped to 0. The field and the "cachesize" parameter are kept equal,
	  // and getCacheSize reads only the field.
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
	  connection.releaseCallback(aCallback);
	}

	/**
	 * Get the JavaSheet file name.
	 * @return  the JavaSheet file name (either opened or requested)
	 * @exception JSException error getting the file name
	 **/
	public String getFileName() throws JSException
	{
	  String openName = "";
	  try
	  {
		 // An open book reports its full server name. Otherwise the requested "bookname" parameter
		 // is returned, which may be empty.
		 if (isBookOpen())
			openName = getCBook().getFullName();
		 else
			openName = parameters.getParameter("bookname");
	  }
	  catch (CException ex)
	  {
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
	  // Only '/' is treated as a separator. For example "dir/sub/Budget" gives "Budget", and a
	  // name with no '/' is returned whole.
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
	  // An empty "openmode" gives 2. A value starting with a digit is returned as parsed,
	  // unchecked against 1 or 2.
	  int openMode = 2;
	  String openModeParam = parameters.getParameter("openmode");
	  if (openModeParam.length() > 0)
	  {
		 // A mode given by name ("shared", "exclusive") is rewritten into the stored parameter as
		 // 1 or 2. Later reads then skip the conversion. This getter therefore changes the
		 // parameter as a side effect. For example "Shared" is stored as "1" and 1 is returned,
		 // while "exclusive" or any other word gives 2.
		 if (Character.isLetter(openModeParam.charAt(0)))
			setOpenMode(openModeParam);
		 // After conversion, the number is read back from the stored parameter.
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
	  // Matching is case-insensitive. Any value other than "shared" gives 2, and a null mode
	  // throws NullPointerException.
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
	  // This updates a visible panel and the stored flag. setShowStatusBarFlag only stores the
	  // flag.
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
	  // As with the status bar: the Flag variant leaves the panel untouched.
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
	  // As with the status bar: the Flag variant leaves the panel untouched.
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
	  // The stored parameter is the negation, "hidepopupmenu".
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
	  // The stored parameter is the negation, "hideinfodialogs".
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
	  // The stored parameter is the negation, "hidegridcomponents", so showFlag true stores
	  // "false".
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
	  // Zero and negatives are reported through throwException. connection.setTimeout still
	  // follows, so whether a bad value reaches the connection depends on whether throwException
	  // throws.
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
	  // A missing connection counts as not connected instead of throwing.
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
		 // A book object alone is not enough: it counts as open only when it also has a CBook. A
		 // CException while asking is treated as not open.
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
	  // The login state is only asked of a connected connection.
	  if (isConnected())
		 return connection.loggedon();
	  return false;
	}

}

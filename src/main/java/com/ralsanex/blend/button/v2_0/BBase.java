/*
 * An abstract AWT canvas button: it paints a 3D rectangular or circular face and then lets the
 * subclass draw its content through drawButton. A mouse press, or the action key on the button or
 * its parent container, marks the button pushed, and the matching release fires an ActionEvent to
 * every registered listener. In continue mode a press also starts a background thread that keeps
 * firing events with a shrinking delay until release or focus loss. The pushed flag is shared by
 * painting, the event handlers and the repeat thread.
 */
package com.ralsanex.blend.button.v2_0;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;

public abstract class BBase extends Canvas implements Runnable, Serializable, KeyListener {

    /**
     * Enabling these masks makes processEvent, processKeyEvent and processFocusEvent receive
     * events even when no listener is registered.
     */
    public BBase(Object obj) {
	this.obj = obj;
	enableEvents(AWTEvent.FOCUS_EVENT_MASK);
	enableEvents(AWTEvent.KEY_EVENT_MASK);
	enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    Object obj;
    /**
     * True between a press and its release; paint draws the face sunken while it is set, and a
     * release fires only if it is still true, so a focus loss (which clears it) cancels the click.
     */
    boolean pushed = false;
    public static final int RECT = 0;
    public static final int CIRCLE = 1;
    /**
     * Defaults to 0, which is RECT.
     */
    int m_nType;

    boolean m_bIsFocusTraversable = false;
    boolean m_bHasFocus = false;
    boolean m_bShowFocus = false;
    String actionCommand;
    /**
     * The key code compared against KeyEvent.getKeyCode; ' ' is 32, the same value as
     * KeyEvent.VK_SPACE.
     */
    int m_nActionKey = ' ';
    /**
     * Head of an AWTEventMulticaster chain; null while no listener is registered.
     */
    ActionListener actionListener;
    Color m_c3DFace = SystemColor.control;

    private boolean m_bContinueType = false;
    
    // make sure these two are transient
    private transient boolean m_bFireEvent = false;
    private transient Thread timer;

    private int nSleepTime = 1000;
    /**
     * Current repeat delay in milliseconds; run halves it before each sleep, and start and stop
     * reset it to nSleepTime.
     */
    private int nWait = nSleepTime;

    /**
     * Values other than RECT and CIRCLE are ignored, and no repaint is requested, so the new shape
     * shows on the next paint.
     */
    public void setType(int nType) {
	if (nType == RECT || nType == CIRCLE) {
	    if (m_nType == nType) {
		return;
	    }
	    m_nType = nType;
	}
    }

    public int getType() {
	return m_nType;
    }

    public void setButtonFaceColor(Color c) {
	m_c3DFace = c;
	repaint();
    }

    public Color getButtonFaceColor() {
	return m_c3DFace;
    }

    public void paint(Graphics g) {
	Dimension d = getSize();
	// The bevel spans width-1 by height-1 so that its right and bottom lines stay inside the
	// component; it is raised when the button is not pushed.
	paintButton(g, 0, 0, d.width - 1, d.height - 1, !pushed);
	drawButton(g, pushed);

    }

    public void setObject(Object obj) {
	this.obj = obj;
    }

    public Object getObject() {
	return obj;
    }

    public boolean getPushed() {
	return pushed;
    }

    public void setPushed(boolean bPushed) {
	pushed = bPushed;
    }

    public abstract void drawButton(Graphics g, boolean bState);

    public void setActionCommand(String actionCommand) {
	this.actionCommand = actionCommand;
    }

    public String getActionCommand() {
	// Events are built from the field directly, so listeners receive a null command when none was
	// set, even though this getter returns "BBase".
	if (actionCommand == null) {
	    return "BBase";
	} else {
	    return actionCommand;
	}
    }

    public void setActionKey(int nKey) {
	m_nActionKey = nKey;
    }

    public int getActionKey() {
	return m_nActionKey;
    }

    public void setShowFocus(boolean bShowFocus) {
	m_bShowFocus = bShowFocus;
    }

    public boolean getShowFocus() {
	return m_bShowFocus;
    }

    public void addActionListener(ActionListener listener) {
	actionListener = AWTEventMulticaster.add(actionListener, listener);
    }

    public void removeActionListener(ActionListener listener) {
	actionListener = AWTEventMulticaster.remove(actionListener, listener);
    }

    protected void processEvent(AWTEvent event) {
	switch (event.getID()) {
	// A press takes focus only when focus traversal is enabled, then shows the sunken face and, in
	// continue mode, starts repeating.
	case MouseEvent.MOUSE_PRESSED:
	    if (m_bIsFocusTraversable) {
		requestFocus();
	    }
	    pushed = true;
	    repaint();
	    if (m_bContinueType) {
		start();
	    }
	    break;
	case MouseEvent.MOUSE_RELEASED:
	    if (m_bContinueType) {
		stop();
	    }
	    if (pushed) {
		pushed = false;
		processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
		    actionCommand));
		repaint();
	    }
	    break;
	default:
	    break;
	}
	// Passing the event on lets Component dispatch key and focus events to the overridden handlers
	// below.
	super.processEvent(event);
    }

    protected void processKeyEvent(KeyEvent event) {
	if (event.getKeyCode() == m_nActionKey) {
	    if (event.getID() == KeyEvent.KEY_PRESSED) {
		pushed = true;
		repaint();
		if (m_bContinueType) {
		    start();
		}
	    } else if (event.getID() == KeyEvent.KEY_RELEASED) {
		if (m_bContinueType) {
		    stop();
		}
		if (pushed) {
		    pushed = false;
		    processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
			actionCommand));
		    repaint();
		}
	    }
	}
	super.processKeyEvent(event);
    }

    /**
     * Losing focus clears pushed, so a later release fires nothing, and ends any repeat thread.
     */
    protected void processFocusEvent(FocusEvent event) {
	switch (event.getID()) {
	case FocusEvent.FOCUS_GAINED:
	    m_bHasFocus = true;
	    repaint();
	    break;
	case FocusEvent.FOCUS_LOST:
	    pushed = false;
	    m_bHasFocus = false;
	    repaint();
	    if (m_bContinueType) {
		if (timer != null) {
		    timer.interrupt();
		    timer = null;
		}
	    }
	    break;
	default:
	    break;
	}
	super.processFocusEvent(event);
    }


    public void setFocusTraversable(boolean bFocusTraversable) {
	m_bIsFocusTraversable = bFocusTraversable;
    }

    public boolean isFocusTraversable() {
	return m_bIsFocusTraversable;
    }

    protected void processActionEvent(ActionEvent event) {
	if (actionListener != null) {
	    actionListener.actionPerformed(event);
	}
    }

    /**
     * Uses the current size when both sides are positive, otherwise the fixed 20 by 20 minimum.
     */
    public Dimension getPreferredSize() {
	System.out.println("Here a");
	synchronized (getTreeLock()) {
	    Dimension size = getSize();

	    if (size.width > 0 && size.height > 0) {
		return size;
	    } else {
		return getMinimumSize();
	    }
	}
    }

    public Dimension getMinimumSize() {
	System.out.println("Here b");
	return new Dimension(20, 20);
    }

    private void paintButton(Graphics g, int nX, int nY, int nWidth, int nHeight,
	boolean bRaise) {

	g.setColor(m_c3DFace);
	// A raised bevel draws the highlight on the top and left edges and the shadows on the bottom
	// and right; a sunken bevel moves the highlight to the bottom and right and the shadows inside
	// the top-left.
	if (m_nType == RECT) {
	    g.fillRect(nX, nY, nWidth - 1, nHeight - 1);

	    g.setColor(SystemColor.controlLtHighlight);
	    if (bRaise == true) {
		g.drawLine(nX, nY, nX + nWidth, nY);
		g.drawLine(nX, nY, nX, nY + nHeight);
	    } else {
		g.drawLine(nX + 1, nY + nHeight - 1, nX + nWidth - 1, nY + nHeight - 1);
		g.drawLine(nX + nWidth - 1, nY + 1, nX + nWidth - 1, nY + nHeight - 1);
	    }

	    g.setColor(SystemColor.controlShadow);
	    if (bRaise == true) {
		g.drawLine(nX + 1, nY + nHeight - 1, nX + nWidth - 1, nY + nHeight - 1);
		g.drawLine(nX + nWidth - 1, nY + 1, nX + nWidth - 1, nY + nHeight - 1);
	    } else {
		g.drawLine(nX, nY, nX + nWidth - 1, nY);
		g.drawLine(nX, nY, nX, nY + nHeight - 1);
	    }

	    g.setColor(SystemColor.controlDkShadow);
	    if (bRaise == true) {
		g.drawLine(nX, nY + nHeight, nX + nWidth, nY + nHeight);
		g.drawLine(nX + nWidth, nY, nX + nWidth, nY + nHeight);
	    } else {
		g.drawLine(nX + 1, nY + 1, nX + nWidth - 2, nY + 1);
		g.drawLine(nX + 1, nY + 1, nX + 1, nY + nHeight - 2);
	    }
	    if (m_bHasFocus && m_bShowFocus) {
		drawFocusRect(g, nX, nY, nWidth, nHeight);
	    }
	} else {
	    // The darker oval sits at offset 2 when raised and at 0 when pushed, under the face drawn
	    // at offset 1, so the shadow jumps from bottom-right to top-left on a press.
	    Dimension size = getSize();
	    g.setColor(m_c3DFace.darker());
	    if (!pushed) {
		g.fillOval(2, 2, size.width - 4, size.height - 4);
	    } else {
		g.fillOval(0, 0, size.width - 4, size.height - 4);
	    }
	    g.setColor(m_c3DFace);
	    g.fillOval(1, 1, size.width - 4, size.height - 4);

	}
    }


    // Draw a dashed Rectangle
    protected void drawFocusRect(Graphics g, int nX, int nY, int nXLength, int nYLength) {
	// Top
	drawDotLine(g, nX + 2, nY + 2, nXLength - 4, 1, 2, true);
	// Bottom
	drawDotLine(g, nX + 2, nY + nYLength - 2, nXLength - 4, 1, 2, true);
	// Left
	drawDotLine(g, nX + 2, nY + 2, nYLength - 4, 1, 2, false);
	// Right
	drawDotLine(g, nX + nXLength - 2, nY + 2, nYLength - 4, 1, 2, false);
    }

    protected void drawDotLine(Graphics g, int nX, int nY, int nLength, int nWidth,
	int nGap, boolean bHorizontal) {
	// For nX=2, nLength=6, nWidth=1, nGap=2 on a horizontal line, the end becomes 8 and segments
	// start at 2 and 5; the start then reaches 8 and the loop stops.
	int nStart;

	if (bHorizontal) {
	    nStart = nX;
	    nLength += nX;
	} else {
	    nStart = nY;
	    nLength += nY;
	}
	while (nStart < nLength) {
	    if (bHorizontal) {
		g.drawLine(nStart, nY, nStart + nWidth, nY);
	    } else {
		g.drawLine(nX, nStart, nX, nStart + nWidth);
	    }
	    nStart += nWidth;
	    nStart += nGap;
	}
    }

    // Draw a string with Hot Key - Hot Key is denoted by '&'
    protected void drawLabelWithHotKey(Graphics g, String str, int nX, int nY) {
	if (str == null)
	    return;
	// Only the first '&' marks the hot key, and a trailing '&' is drawn as plain text; for "&File"
	// the string "File" is drawn and the 'F' is underlined one pixel below the baseline.
	int nIndex = str.indexOf("&");
	if (nIndex >= 0 && nIndex < str.length() - 1) {
	    FontMetrics fm = g.getFontMetrics();
	    String strPrefix = str.substring(0, nIndex);
	    String strSuffix = str.substring(nIndex + 1);
	    int nLength = fm.stringWidth(strPrefix);
	    int nCharWidth = fm.charWidth(strSuffix.charAt(0));
	    g.drawString(strPrefix + strSuffix, nX, nY);
	    g.drawLine(nX + nLength, nY + 1, nX + nLength + nCharWidth, nY + 1);
	} else {
	    g.drawString(str, nX, nY);
	}
    }

    public boolean isContinueType() {
	return m_bContinueType;
    }

    public void setContinueType(boolean bContinue) {
	// A repeat that is running under the old mode is stopped before the mode changes, so no thread
	// is left firing.
	if (m_bContinueType) {
	    stop();
	}
	m_bContinueType = bContinue;
    }

    private void start() {
	// A second press while a thread exists only re-arms the fire flag instead of creating another
	// thread.
	if (timer == null) {
	    timer = new Thread(this);
	    nWait = nSleepTime;
	    timer.start();
	}
	m_bFireEvent = true;
    }

    private void stop() {
	m_bFireEvent = false;
	nWait = nSleepTime;
	if (timer != null) {
	    // Interrupting wakes the thread from sleep, and run returns on InterruptedException.
	    timer.interrupt();
	    timer = null;
	}
    }

    public void addNotify() {
	super.addNotify();
	synchronized (this) { // Listen for the action key on the parent container
	    // Registering on the parent lets the action key work while the parent container holds
	    // focus.
	    getParent().addKeyListener(this);
	}
    }

    public void run() {
	while (true) { // loops until the thread is interrupted
	    try {
		// Starting from 1000 the sleeps are 500, 250, 125, 62, then 31 clamped to 50, and 50 from
		// then on; the events are fired on this thread rather than on the AWT event thread.
		nWait = nWait / 2;
		if (nWait <= 50) {
		    nWait = 50; // Too Fast !!
		}
		Thread.sleep(nWait);
	    } catch (InterruptedException e) {
		return; // the repeat has been ended
	    }

	    if (m_bFireEvent == true) {
		processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
		    actionCommand));
	    }
	}
    }

    public void keyTyped(KeyEvent event) {
    }

    /**
     * Called through the parent's key listener, and mirrors the key press path in processKeyEvent.
     */
    public void keyPressed(KeyEvent event) {
	if (event.getKeyCode() == m_nActionKey) {
	    pushed = true;
	    repaint();
	    if (m_bContinueType) {
		start();
	    }
	}
    }

    public void keyReleased(KeyEvent event) {
	if (event.getKeyCode() == m_nActionKey) {
	    if (m_bContinueType) {
		stop();
	    }
	    if (pushed) {
		pushed = false;
		processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
		    actionCommand));
		repaint();
	    }
	}
    }
}

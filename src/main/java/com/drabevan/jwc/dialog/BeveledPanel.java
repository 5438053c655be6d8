/*
 * An AWT panel that paints a two-pixel frame in one of ten styles inside fixed four-pixel insets,
 * so children placed by the layout never cover it. setBeveledState picks the style, notifies
 * listeners through the shared PropertyChangeSupport and repaints. paint reads the current style
 * and, for the four hover-sensitive styles, the last pointer event recorded by mouseEntered and
 * mouseExited. The panel listens to its own mouse events and, through the overridden add methods,
 * to those of each child added through them, so moving onto a child still counts as being over the
 * panel.
 */
package com.drabevan.jwc.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
"Bevel" defines various bevel styles.
These style refer either to plateaus, or to the sunken
background that the plateau rests on.
*/
public class BeveledPanel extends Panel implements MouseListener {


	/**
	 * BEVELED_DOWN beveled edges are drawn so that the panel
	 * appears to be sunk into the border.
	 */
	public final static int m_iBEVELED_DOWN = 0;

	/**
	 * BEVELED_UP Beveled edges are drawn so that the panel
	 * appears to rise above the border.
	 */
	public final static int m_iBEVELED_UP = 1;

	/**
	 * BEVELED_PLATEAU_DOWN A simple edge is drawn, light on the
	 * top and left sides and dark on the bottom and right sides.
	 */
	public final static int m_iBEVELED_PLATEAU_DOWN = 2;

	/**
	 * BEVELED_PLATEAU_UP A simple edge is drawn, dark on the
	 * top and left sides and light on the bottom and right sides.
	 */
	public final static int m_iBEVELED_PLATEAU_UP = 3;

	/**
	 * LEVEL
	 * dark 
	 */
	public final static int m_iBEVELED_LEVEL_DARK = 4;
	/**
	 * Constants 4 to 9 continue the style numbering; setBeveledState accepts only values from
	 * m_iBEVELED_FIRST to m_iBEVELED_END (0 to 9), so a new style is rejected unless
	 * m_iBEVELED_END is raised, and it draws nothing without its own case in paint.
	 */
	public final static int m_iBEVELED_LEVEL_LIGHT = 5;
	/**
	 * The four SUN styles (6 to 9) are the only ones whose drawing depends on the pointer: each
	 * has an entered and a not-entered look chosen by m_iSunAction.
	 */
	public final static int m_iBEVELED_SUN_BEVELED = 6;
	public final static int m_iBEVELED_SUN_DARK = 7;
	public final static int m_iBEVELED_SUN_LIGHT = 8;
	public final static int m_iBEVELED_SUN_PLATEAU = 9;
	/**
	 * Style of a new panel, and the one paint falls back to for an unknown value.
	 */
	public final static int m_iBEVELED_DEFAULT =
		m_iBEVELED_DOWN;
	public final static int m_iBEVELED_FIRST = m_iBEVELED_DOWN;
	public final static int m_iBEVELED_END = m_iBEVELED_SUN_PLATEAU;

	// holds data for property change events 

	protected PropertyChangeSupport pcs;
	/**
	 * Holds m_iENTERED or m_iEXITED once a SUN style has seen the pointer move; paint treats any
	 * value other than m_iENTERED as not entered, so a new panel starts in the not-entered look.
	 */
	private int m_iSunAction = m_iBEVELED_SUN_BEVELED;

	/**
		Contains the size of the space to leave on the bottom of the
		panel to compensate for beveled edges.
	*/
	private static int m_iBOTTOM_INSET = 4;
	/**
	 * Static, so every panel shares the same 4-pixel margins; paint draws its outer lines at half
	 * of each inset, keeping the frame inside the margin.
	 */
	private static int m_iLEFT_INSET = 4;
	private static int m_iRIGHT_INSET = 4;
	private static int m_iTOP_INSET = 4;
	private static int m_iDEFAULT_WIDTH = 200;
	private static int m_iDEFAULT_HEIGHT = 100;

	// current bevel style
	private int m_iBEVELED_STATE;
	/**
		The color of the plateau.
	*/
	private static Color m_iCOMPONENT_COLOR = SystemColor.control;
	/**
	 * Static and shared by all instances; apart from the background used by the SUN_DARK and
	 * SUN_LIGHT styles, these are the only two colors paint uses.
	 */
	private static Color m_iDARK_SHADOW_COLOR = SystemColor.controlShadow;
	private static Color m_iHIGH_LIGHT_COLOR = SystemColor.controlLtHighlight;

	/**
	 * Values for m_iSunAction only; they are compared against that field, never against the style
	 * constants.
	 */
	private final static int m_iENTERED = 5;
	private final static int m_iEXITED = 6;

	/**
		Default constructor
	*/
	public BeveledPanel() {
		super();
		// SUN_DARK and SUN_LIGHT draw their not-entered frame with getBackground(), so that frame
		// blends into this color.
		setBackground(m_iCOMPONENT_COLOR);
		m_iBEVELED_STATE = m_iBEVELED_DEFAULT;
		// Created before any listener can be registered, since addPropertyChangeListener and
		// removePropertyChangeListener delegate to it.
		pcs = new PropertyChangeSupport(this);
		// Listening to itself is what lets the SUN styles react to the pointer; every other style
		// ignores these events.
		addMouseListener(this);
	}

	/**
		Overriden so we can return our own result.  
		The method is overridden to give the dimensions of a 
		panel with a beveled edge.
	*/

	public Insets getInsets() {
		// A new Insets on each call, so a caller that changes the returned object cannot alter the
		// margins of this or any other panel.
		return new Insets(m_iTOP_INSET, m_iLEFT_INSET, m_iBOTTOM_INSET,m_iRIGHT_INSET);
	}

	/**
	 * Each add overload forwards to the superclass and then registers this panel as the child's
	 * mouse listener: moving from the panel onto a child is reported as an exit from the panel
	 * followed by an entry into the child, so m_iSunAction ends at m_iENTERED.
	 */
	public Component add(Component comp) {
		Component temp;
		temp = super.add(comp);
		comp.addMouseListener(this);
		return temp;
	}

	public Component add(String name, Component comp) {
		Component temp;
		temp = super.add(name, comp);
		comp.addMouseListener(this);
		return temp;

	}
	public Component add(Component comp, int index) {
		Component temp;
		temp = super.add(comp, index);
		comp.addMouseListener(this);
		return temp;

	}
	public void add(Component comp, Object constraints) {
		super.add(comp, constraints);
		comp.addMouseListener(this);
	}

	public void add(Component comp, Object constraints, int index) {
		super.add(comp, constraints, index);
		comp.addMouseListener(this);
	}

	/**
	 * Values outside 0 to 9 return without an event or repaint. For a valid value listeners get a
	 * "beveledState" event carrying old and new styles as Integer; PropertyChangeSupport sends
	 * nothing when both are equal, but repaint still runs.
	 */
	public void setBeveledState(int m_BEVELED_STATE) {
		Object oldState, newState;
		if (m_BEVELED_STATE < m_iBEVELED_FIRST
			|| m_BEVELED_STATE > m_iBEVELED_END)
			return;
		// The old value is read before the field is overwritten; swapping these steps would report
		// the new style as both old and new.
		oldState = new Integer(getBeveledState());
		m_iBEVELED_STATE = m_BEVELED_STATE;
		newState = new Integer(m_iBEVELED_STATE);
		pcs.firePropertyChange("beveledState", oldState, newState);
		this.repaint();
	}

	public int getBeveledState() {
		return m_iBEVELED_STATE;
	}

	public void paint(Graphics g) {

		// the bevel is drawn halfway into the insets
		Dimension otherdim = getSize();
		// Example for a 200 by 100 panel with 4-pixel insets: iRECTClx = 2, iRECTCrx = 198,
		// iRECTCrly = iRECTCrry = 2, iRECTCly = iRECTCry = 98; the two-line styles add a second
		// line one pixel inward, at x = 3 and 197 and y = 3 and 97.
		int iRECTClx, iRECTCrx, iRECTCrly, iRECTCrry, iRECTCly, iRECTCry;
		iRECTClx = 0 + getInsets().left/2;
		iRECTCrx = otherdim.width - getInsets().right/2;
		iRECTCrly = getInsets().top/2;
		iRECTCrry = getInsets().top/2;
		iRECTCly = otherdim.height - getInsets().bottom/2;
		iRECTCry = otherdim.height - getInsets().bottom/2;

		switch (m_iBEVELED_STATE) {
			// The outer left and top lines and the inner bottom and right lines are dark, the
			// other four light; m_iBEVELED_UP draws the same lines with the colors swapped.
			case m_iBEVELED_DOWN :
				{
					g.setColor(m_iDARK_SHADOW_COLOR);
					g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
					g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
					g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
					g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
					g.setColor(m_iHIGH_LIGHT_COLOR);
					g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 2);
					g.drawLine(iRECTClx, iRECTCly, iRECTCrx, iRECTCry);
					g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
					g.drawLine(iRECTCrx - 2, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);

				}
				break;

			case m_iBEVELED_UP : 
				{
					g.setColor(m_iHIGH_LIGHT_COLOR);
					g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
					g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
					g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
					g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
					g.setColor(m_iDARK_SHADOW_COLOR);
					g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 2);
					g.drawLine(iRECTClx, iRECTCly, iRECTCrx, iRECTCry);
					g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
					g.drawLine(iRECTCrx - 2, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);
				}
				break;

			case m_iBEVELED_PLATEAU_DOWN :
				{
					g.setColor(m_iHIGH_LIGHT_COLOR);
					g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
					g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
					g.setColor(m_iDARK_SHADOW_COLOR);
					g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
					g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
				}
				break;
			case m_iBEVELED_PLATEAU_UP : 
				{
					g.setColor(m_iDARK_SHADOW_COLOR);
					g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
					g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
					g.setColor(m_iHIGH_LIGHT_COLOR);
					g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
					g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
				}
				break;
			// Same two-line frame as the bevel styles, but every line in one color: dark here,
			// highlight in m_iBEVELED_LEVEL_LIGHT.
			case m_iBEVELED_LEVEL_DARK : 
				{
					g.setColor(m_iDARK_SHADOW_COLOR);
					g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
					g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
					g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
					g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
					g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 1);
					g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
					g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
					g.drawLine(iRECTCrx - 1, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);

				}
				break;
	
			case m_iBEVELED_LEVEL_LIGHT : 
				{
					g.setColor(m_iHIGH_LIGHT_COLOR);
					g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
					g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
					g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
					g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
					g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 1);
					g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
					g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
					g.drawLine(iRECTCrx - 1, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);

				}
				break;
			case m_iBEVELED_SUN_BEVELED : 
				{
					// Entered draws the m_iBEVELED_DOWN color pattern and otherwise the
					// m_iBEVELED_UP one, so hovering flips the frame between the two.
					if (m_iSunAction == m_iENTERED) {
						g.setColor(m_iDARK_SHADOW_COLOR);
						g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
						g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
						g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
						g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
						g.setColor(m_iHIGH_LIGHT_COLOR);
						g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 1);
						g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
						g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
						g.drawLine(iRECTCrx - 1, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);
					} else {
						g.setColor(m_iHIGH_LIGHT_COLOR);
						g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
						g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
						g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
						g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
						g.setColor(m_iDARK_SHADOW_COLOR);
						g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 2);
						g.drawLine(iRECTClx, iRECTCly, iRECTCrx, iRECTCry);
						g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
						g.drawLine(iRECTCrx - 2, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);
						

					}

				}
				break;
			case m_iBEVELED_SUN_DARK : 
				{
					if (m_iSunAction == m_iENTERED) {
						g.setColor(m_iDARK_SHADOW_COLOR);
						g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
						g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
						g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
						g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
						g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 1);
						g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
						g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
						g.drawLine(iRECTCrx - 1, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);

					} else {
						// Drawing the frame in the background color erases what the entered look
						// drew, so this style shows a dark frame only while the pointer is over
						// the panel or a child.
						g.setColor(getBackground());
						g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
						g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
						g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
						g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
						g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 1);
						g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
						g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
						g.drawLine(iRECTCrx - 1, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);

					}
				}
				break;
			case m_iBEVELED_SUN_LIGHT : 
			{
					if (m_iSunAction == m_iENTERED) {
						g.setColor(m_iHIGH_LIGHT_COLOR);
						g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
						g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
						g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
						g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
						g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 1);
						g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
						g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
						g.drawLine(iRECTCrx - 1, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);

					} else {
						// As in SUN_DARK, the not-entered look erases the highlight frame with the
						// background color.
						g.setColor(getBackground());
						g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
						g.drawLine(iRECTClx, iRECTCly - 1, iRECTCrx - 1, iRECTCry - 1);
						g.drawLine(iRECTCrx - 1, iRECTCry - 1, iRECTCrx - 1, iRECTCrry + 1);
						g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
						g.drawLine(iRECTClx + 1, iRECTCrly + 1, iRECTClx + 1, iRECTCly - 1);
						g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
						g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
						g.drawLine(iRECTCrx - 1, iRECTCrry + 1, iRECTClx + 1, iRECTCrly + 1);
					}

				}

			break;
			case m_iBEVELED_SUN_PLATEAU : 
				{
					// Entered uses the m_iBEVELED_PLATEAU_UP colors, otherwise those of
					// m_iBEVELED_PLATEAU_DOWN.
					if (m_iSunAction == m_iENTERED) {
						g.setColor(m_iDARK_SHADOW_COLOR);
						g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
						g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
						g.setColor(m_iHIGH_LIGHT_COLOR);
						g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
						g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
					} else {
						g.setColor(m_iHIGH_LIGHT_COLOR);
						g.drawLine(iRECTClx, iRECTCrly, iRECTClx, iRECTCly);
						g.drawLine(iRECTCrx, iRECTCrry, iRECTClx, iRECTCrly);
						g.setColor(m_iDARK_SHADOW_COLOR);
						g.drawLine(iRECTClx + 1, iRECTCly, iRECTCrx, iRECTCry);
						g.drawLine(iRECTCrx, iRECTCry, iRECTCrx, iRECTCrry);
					}
				}
				break;
			default :
				// An unknown style is reset to the default and another paint is requested; nothing
				// is drawn in this pass.
				m_iBEVELED_STATE = m_iBEVELED_DEFAULT;
				repaint();
		}

	}

	public void addPropertyChangeListener(PropertyChangeListener pcel) {

		pcs.addPropertyChangeListener(pcel);
	}

	public void removePropertyChangeListener(PropertyChangeListener pcel) {

		pcs.removePropertyChangeListener(pcel);
	}

	public void mouseEntered(MouseEvent e) {

		// Only SUN styles record the entry; in any other style m_iSunAction keeps its last value,
		// which is what a later switch back to a SUN style paints first.
		if (m_iBEVELED_STATE == m_iBEVELED_SUN_BEVELED
			|| m_iBEVELED_STATE == m_iBEVELED_SUN_LIGHT
			|| m_iBEVELED_STATE == m_iBEVELED_SUN_DARK
			|| m_iBEVELED_STATE == m_iBEVELED_SUN_PLATEAU) {
			// if we have a banner beveler, we need to change state

			if (e.getSource() != null) {
				m_iSunAction = m_iENTERED;
				this.repaint();
			}
		}

	}
	
	/**
	 * Mirrors mouseEntered, recording m_iEXITED so the SUN styles go back to their not-entered
	 * look.
	 */
	public void mouseExited(MouseEvent e) {

		// if we have a banner beveler, act like a banner
		if (m_iBEVELED_STATE == m_iBEVELED_SUN_BEVELED
			|| m_iBEVELED_STATE == m_iBEVELED_SUN_LIGHT
			|| m_iBEVELED_STATE == m_iBEVELED_SUN_DARK
			|| m_iBEVELED_STATE == m_iBEVELED_SUN_PLATEAU) {
	
					if (e.getSource() != null) {
						m_iSunAction = m_iEXITED;
						this.repaint();
					}
		}
	}

	/**
	 * Required by MouseListener; presses, releases and clicks do not affect the frame.
	 */
	public void mousePressed(MouseEvent e) {}
	
	public void mouseReleased(MouseEvent e) {}
	
	public void mouseClicked(MouseEvent e) {}
}

package com.drabevan.jwc.jsheet.dialog;

import com.drabevan.util.GridBagConstraints2;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * A dialog that lets the user choose a color from a palette of swatches
 * or from a default swatch
 */
public class ColorPicker extends Dialog implements KeyListener, MouseListener, Serializable {
  
	/**
	 * Forty swatches laid out row-major in rows of eight (five rows), so a swatch's position in
	 * this array fixes its cell in the grid.
	 */
	private ColorSwatch[] swatches = {
		new ColorSwatch(new Color( 0,  0,  0), "Black"),	
		new ColorSwatch(new Color(153, 51,  0), "Brown"),	
		new ColorSwatch(new Color(51, 51,  0), "Olive Green"),	
		new ColorSwatch(new Color(0, 51,  0), "Dark Green"),	 
		new ColorSwatch(new Color(0, 51,  102), "Dark Teal"),	
		new ColorSwatch(new Color(0, 0,  128), "Dark Blue"),
		new ColorSwatch(new Color(51, 51,  153), "Indigo"),	 
		new ColorSwatch(new Color(51, 51,  51), "Gray 80%"), 
		new ColorSwatch(new Color(128, 0,  0), "Dark Red"),	
		new ColorSwatch(new Color(255, 102, 0), "Orange"),	
		new ColorSwatch(new Color(128, 128, 0), "Dark Yellow"),
		new ColorSwatch(new Color(0, 128, 0), "Green"),	 
		new ColorSwatch(new Color(0, 128, 128), "Teal"),	
		new ColorSwatch(new Color(0, 0,255), "Blue"),
		new ColorSwatch(new Color(102, 102,  153), "Blue Gray"),	 
		new ColorSwatch(new Color(128, 128,  128), "Gray 50%"), 
		new ColorSwatch(new Color(255, 0,  0), "Red"),			    
		new ColorSwatch(new Color(255, 153, 0), "Light Orange"),
		new ColorSwatch(new Color(153, 204, 0), "Lime"),	
		new ColorSwatch(new Color(51, 153, 102), "Sea Green"),
		new ColorSwatch(new Color(51, 204, 204), "Aqua"),	
		new ColorSwatch(new Color(51, 102, 255), "Light Blue"),
		new ColorSwatch(new Color(128,  0,  128), "Violet"),	 
		new ColorSwatch(new Color(150, 150,  150), "Gray 40%"),
		new ColorSwatch(new Color(255, 0, 255), "Pink"),	
		new ColorSwatch(new Color(255, 204, 0), "Gold"),	
		new ColorSwatch(new Color(255, 255, 0), "Yellow"),	
		new ColorSwatch(new Color(0, 255,   50), "Bright Green"),		 
		new ColorSwatch(new Color(0, 255,  255), "Turquoise"),
		new ColorSwatch(new Color(0, 204,  255), "Sky Blue"),
		new ColorSwatch(new Color(153,  51,  102), "Plum"),	
		new ColorSwatch(new Color(192, 192, 192), "Gray 25%"), 
		new ColorSwatch(new Color(255, 153, 204), "Light Pink"),
		new ColorSwatch(new Color(255, 204, 153), "Tan"),	 
		new ColorSwatch(new Color(255, 255, 153), "Light Yellow"),	
		new ColorSwatch(new Color(204, 255, 204), "Light Green"),	 
		new ColorSwatch(new Color(204, 255, 255), "Light Turquoise"),	 
		new ColorSwatch(new Color(153, 204, 255), "Pale Blue"),
		new ColorSwatch(new Color(204, 153, 255), "Lavendar"),
		new ColorSwatch(new Color(255, 255,  255),  "White")	         
	};
	private DefaultSwatch defaultSwatch;
	private ColorSwatch selection;
	private Color color;
	/**
	 * The state given to the swatch under the pointer: RAISED while hovering, DEPRESSED from a
	 * press on a swatch until the release.
	 */
	private transient byte swatchState = ColorSwatch.RAISED_STATE ;
	private Frame parent;
	transient private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	private boolean okValue = false;
	private boolean cancelValue = false;
	private boolean tooltips = false;

	/**
	 * Constructs a new ColourPicker dialog
	 *
	 * @param parent A reference to the parent frame
	 * @param title The text to display on the title bar
	 * @param color The default color
	 * @param tooltips Whether the swatches show their color names as tooltips
	 */
	public ColorPicker(Frame parent, String title, Color color, boolean tooltips) {
		// Modal, so show() blocks until the dialog is hidden; callers read getColor(),
		// isOkPressed() and isCancelPressed() after it returns.
		super( parent, title, true );
		this.parent = parent;
		this.tooltips = tooltips;
		// Set the size
		setSize( new Dimension(200,200) );

		// Enable window events so that closing can be handled
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		setLayout( new GridBagLayout() );
		// Must exist before initControls(), which adds it below the palette.
		this.defaultSwatch = new DefaultSwatch("Default", color);
		// Build the components
		initControls();
		// Sizes the dialog from the swatches' preferred sizes, replacing the 200x200 set above.
		pack();

		this.setResizable(false);
		this.setModal(true);
		// Add listeners
		addMouseListener(this);
		addKeyListener(this);
		requestFocus();
	}

	private void initControls() {
		int x = 0, y = 0;
		// Lay out the swatches in rows of eight
		for (int i = 0; i < swatches.length; ++i) {
			// -1 is GridBagConstraints.RELATIVE, placing the swatch after the previous one; every
			// eighth swatch restarts at column 0. For example, i = 9 gives row 1, second column.
			x = (i % 8) == 0 ? 0 : -1;
			y = (i / 8);
			add(swatches[i], new GridBagConstraints2(x, y, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			swatches[i].addMouseListener(this);
			// Only palette swatches get tooltips; the default swatch never does.
			swatches[i].enableToolTips(this.tooltips);
		}
		y++;
		// gridwidth 0 is GridBagConstraints.REMAINDER, so the default swatch spans a whole row; y
		// is 5, one below the last palette row (4).
		add(defaultSwatch, new GridBagConstraints2(0, y, 0, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		defaultSwatch.addMouseListener(this);
	}

	/**
	 * When the user closes the frame using the title bar close button, hide
	 * the dialog and mark it as cancelled.
	 */
	 protected void processWindowEvent(WindowEvent e) {
	 	if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	 		// Closing from the title bar counts as a cancel; the flag is set before hiding so it
	 		// is already true when the modal show() returns.
	 		this.cancelValue = true;
	 		this.setVisible(false);
	 	}
	 	super.processWindowEvent(e);
	 }

	/**
	 * Redefines the behaviour of getInsets( )
	 * in order to create a gap between the border 
	 * decorations and the contained components
	 */
	public Insets getInsets() {
		Insets i = super.getInsets();
		// Adds a 4-pixel margin on every side inside the window decorations.
		return new Insets( i.top + 4, i.left + 4, i.bottom + 4, i.right + 4 );
	}

   	/**
   	 * Resets the OK and CANCEL flags and shows the dialog
   	 */
   	public void show() {
   		// Cleared on every show so a reused picker does not report the previous outcome.
   		this.okValue = false;
   		this.cancelValue = false;
   		super.show();
   	}

// Getters and setters
   
	/**
	 * Sets the current color to display on the dialog
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Returns the color the user selected
	 */
	public Color getColor() {
		return this.color;
	}
	
	/**
	 * Sets the default color
	 */
	public void setDefaultColor(Color color) {
		this.defaultSwatch.setColor(color);
	}
	
	/**
	 * Invoked when the user selected a color
	 */
	public void setValue(ColorSwatch swatch) {
		setColor(swatch.getColor());
		// With a null old value the event fires even when the same color is picked again.
		pcs.firePropertyChange( "color", null, color);
	}

	/**
	 * Adds a listener to the property change event
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		pcs.addPropertyChangeListener(l);
	}
   
	/**
	 * Removes the specified listener from the property change event
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		pcs.removePropertyChangeListener(l);
	}
   
	/**
	 * Returns true if the user pressed OK to accept this dialog
	 */
	public boolean isOkPressed() {
		return this.okValue;
	}
	
	/**
	 * Returns true if the user cancelled this dialog
	 */
	public boolean isCancelPressed() {
		return this.cancelValue;	
	}

// Event processing methods

	/**
	 * Clicking Escape is equivalent to CANCEL
	 */
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancelValue = true;
			setVisible(false);
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * When the mouse pointer enters a cell draw it
	 * in the selected state
	 */
	public void mouseEntered(MouseEvent e) {
		Object source = e.getSource();
		// The previous highlight is cleared first, so at most one swatch is drawn highlighted.
		if (selection != null) {
			selection.setSelectionState(ColorSwatch.DEFAULT_STATE);
			selection.repaint();
		}
		if (source instanceof ColorSwatch) {
			ColorSwatch swatch = (ColorSwatch) source;
			swatch.setSelectionState(swatchState);
			swatch.repaint();
			selection = swatch;
			// Forwarded so the swatch can show its tooltip.
			selection.mouseEntered(e);
		} else {
			// Entering the dialog itself leaves no swatch selected.
			selection = null;
		}
	}

	public void mouseExited(MouseEvent e) {
		if (selection != null)
			selection.mouseExited(e);
	}

	/**
	 * Draws the pressed swatch in the depressed state
	 */
	public void mousePressed(MouseEvent e) {
		if (e.getSource() instanceof ColorSwatch) {
			// Only a press on a swatch switches to the depressed look; mouseEntered then redraws
			// it with that state.
			swatchState = ColorSwatch.DEPRESSED_STATE;
		}
		mouseEntered(e);
	}

	public void mouseReleased(MouseEvent e) {
		// Reset wherever the release happens, so the next hover draws raised.
		swatchState = ColorSwatch.RAISED_STATE;
		// A release on the dialog background picks nothing and leaves the dialog open.
		if ( e.getSource() instanceof ColorSwatch && selection != null ) {
			setValue(selection);
			selection.mouseReleased(e);
			selection.setSelectionState(ColorSwatch.DEFAULT_STATE);
			// Set before hiding so the flag is visible when the modal show() returns.
			this.okValue = true;
			setVisible(false);
		}
	}

	public void mouseClicked(MouseEvent e) {
	}

}

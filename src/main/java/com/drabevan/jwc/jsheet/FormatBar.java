/*
 * Builds a formatting toolbar with font-name and font-size choices and thirteen image buttons, and
 * turns user actions on them into CellStyle changes sent to the JSClient target. Nothing is built
 * until the first setVisible(true) runs init. Grid events with id 5 record the current cell and
 * call resetControl, which reads that cell's style from the target and updates the choices and the
 * inset or raised state of each button. Clicks and choice changes go through setCellStyle, which
 * copies the current cell's style, changes one aspect and applies it to the whole selection, or
 * re-reads the cell's style if the target throws.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXCell;
import com.drabevan.grid.GXGridEvent;
import com.drabevan.grid.GXGridListener;
import com.drabevan.jwc.jsheet.dialog.BorderPicker;
import com.drabevan.jwc.jsheet.dialog.ColorPicker;
import com.drabevan.jwc.jsheet.dialog.FontSizeDlg;
import com.drabevan.jwc.orb.CException;
import com.drabevan.util.FontList;
import com.drabevan.util.GridBagConstraints2;
import com.drabevan.util.ImageUtil;
import com.drabevan.util.Util;

import gjt.ImageButton;
import gjt.StickyImageButtonListener;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**

 * JSheet GUI

 */

class FormatBar extends Panel implements ActionListener, ItemListener, GXGridListener
{    
    /**
     * Size of imagebutton; the thirteen index constants below run from 0 to 12 and must stay in
     * step with buttontip.
     */
    public static final int IMAGEBUTTONS = 13;
    
    /**
     * Indexes into imagebutton and buttontip, and in init each button is laid out in grid column
     * index + 2, so the order here is also the on-screen order.
     */
    public static final int BOLD = 0;        
    public static final int ITALIC = 1;        
    public static final int UNDERLINE = 2;        
    public static final int LEFT = 3;        
    public static final int CENTER = 4;        
    public static final int RIGHT = 5;        
    public static final int DOLLAR = 6;        
    public static final int PERCENT = 7;
    public static final int PRECINC = 8;
    public static final int PRECDEC = 9;
    public static final int FILL = 10;
    public static final int FILLFG = 11;
    public static final int BORDER = 12;    
    
    /**
     * Choice with five pixels of top and bottom inset and a bulk add; the owner reference is
     * stored but no shown method reads it.
     */
    static class ExtChoice extends Choice {
	    private FormatBar owner;
	    
	ExtChoice(FormatBar owner) { this.owner = owner;}
	    
	public Insets getInsets() { return new Insets(5,0,5,0); }
	
	/**
	 * Adds every entry in array order; duplicates are added as given.
	 */
	public synchronized void add(String[] list) {
	    for (int i = 0; i < list.length; i++) add(list[i]);
	}    
    }
    
    /**
     * Stays full of nulls until init runs.
     */
    protected ImageButton[] imagebutton = new ImageButton[IMAGEBUTTONS];
    /**
     * Tooltip text per button, in the same order as the index constants; init pairs them by index.
     */
    protected String[] buttontip = { "Bold", "Italic", "Underline",
                "Align left", "Align center", "Align right",
                "Currency", "Percent", "More precision",
                "Less precision", "Fill Color", "Text Color",
		"Borders" };

    /**
     * Paired by index with colorname; both hold thirteen entries.
     */
    protected Color[] color = {
        Color.black, Color.blue, Color.cyan, Color.darkGray,
        Color.gray, Color.green, Color.lightGray, Color.magenta,
        Color.orange, Color.pink, Color.red, Color.white, Color.yellow
    };
    protected String[] colorname = {
        "Black", "Blue", "Cyan", "DarkGray",
        "Gray", "Green", "LightGray", "Magenta",
        "Orange", "Pink", "Red", "White", "Yellow"
    };

    /**
     * The last entry, "Other...", is matched by its literal text in resetControl and setCellStyle;
     * choosing it opens FontSizeDlg.
     */
    protected String[] size = {"8","9","10","11","12","14","18","24","36","48","72","Other..."};
    protected String[] extraStr = {"Strike Thru", "Single Underline", "Double Underline", "Single Acct", 
                "Double Acct", "Superscript", "Subscript", "H Align Justify", "H Align Fill",
                "V Align Top", "V Align Center", "V Align Bottom", "V Align Justify",
                "Text Wrap", "Shrink To Fit"};
    protected ExtChoice fname;
    protected ExtChoice fsize;
    protected ExtChoice extra;
    protected ColorPicker fillPicker;
    protected ColorPicker fgPicker;
    protected BorderPicker borderPicker;

    /**
     * Starts at row 1, column 1; onGXGridEvent replaces it and never lets row or column drop below
     * 1.
     */
    protected GXCell currentCell = new GXCell(1, 1);
    protected JSClient target;
    /**
     * Guards init so components are built once; setEnabled checks it because the fields are null
     * until then.
     */
    protected boolean initialized = false;
    /**
     * A size that is not in the size list, kept by resetControl and used as the fallback when a
     * typed size fails to parse.
     */
    protected int otherFontSize;
    /**
     * Created on the first "Other..." choice and reused afterwards.
     */
    protected FontSizeDlg fontSizeDlg;
    /**
     * False when the target reports a sandbox; passed to every button and to both color pickers.
     */
    protected boolean tooltips = false;

    /**
     * Only stores the target; components are built later by init.
     */
    public FormatBar(JSClient target) {
        this.target = target;
    }
    
    /**
     * Builds the two choices and the thirteen buttons and adds them to a one-row GridBagLayout:
     * font name in column 0, size in column 1, buttons from column 2.
     */
    private void init() {
        if (initialized) return;
        initialized = true;
	
        setBackground(SystemColor.control);
        setLayout(new GridBagLayout());
	
	// extra is created but not added to the panel here.
	fname = new ExtChoice(this);
	fname.add(FontList.getFontList(false));
	fname.addItemListener(this);         
	fsize = new ExtChoice(this);
	fsize.add(size);
	fsize.addItemListener(this);         
	extra = new ExtChoice(this);
	add(fname, new GridBagConstraints2(0, 0, 1, 1, 0, 0, 12,
	    0, new Insets(0, 4, 0, 2), 0, 0));      
	add(fsize, new GridBagConstraints2(1, 0, 1, 1, 0, 0, 12,
	    0, new Insets(0, 2, 0, 2), 0, 0));      
	    
	// Must be set before the buttons are built, since each constructor call reads it.
	tooltips = !target.inSandbox();
        // The first ten buttons get StickyImageButtonListener, so they stay inset after a click
        // until raised again.
        imagebutton[BOLD] = new ImageButton(ImageUtil.createImage(BOLD_IMG), 
            1, new StickyImageButtonListener(), tooltips);
        imagebutton[ITALIC] = new ImageButton(ImageUtil.createImage(ITALIC_IMG),
            1, new StickyImageButtonListener(), tooltips);
        imagebutton[UNDERLINE] = new ImageButton(ImageUtil.createImage(UNDERLINE_IMG),
            1, new StickyImageButtonListener(), tooltips);
        imagebutton[LEFT] = new ImageButton(ImageUtil.createImage(LEFT_IMG), 
            1, new StickyImageButtonListener(), tooltips);
        imagebutton[CENTER] = new ImageButton(ImageUtil.createImage(CENTER_IMG), 
            1, new StickyImageButtonListener(), tooltips);
        imagebutton[RIGHT] = new ImageButton(ImageUtil.createImage(RIGHT_IMG), 
            1, new StickyImageButtonListener(), tooltips);
        imagebutton[DOLLAR] = new ImageButton(ImageUtil.createImage(DOLLAR_IMG), 
            1, new StickyImageButtonListener(), tooltips);
        imagebutton[PERCENT] = new ImageButton(ImageUtil.createImage(PERCENT_IMG),
            1, new StickyImageButtonListener(), tooltips);
        imagebutton[PRECINC] = new ImageButton(ImageUtil.createImage(PRECINC_IMG),
            1, new StickyImageButtonListener(), tooltips);
        imagebutton[PRECDEC] = new ImageButton(ImageUtil.createImage(PRECDEC_IMG),
            1, new StickyImageButtonListener(), tooltips);

	// the dialog buttons are not sticky
        imagebutton[FILL] = new ImageButton(ImageUtil.createImage(FILL_IMG),
            1, null, tooltips);
        imagebutton[FILLFG] = new ImageButton(ImageUtil.createImage(FILLFG_IMG),
            1, null, tooltips);
        imagebutton[BORDER] = new ImageButton(ImageUtil.createImage(BORDER_IMG), 
            1, null, tooltips);

        // Each button gets this panel as its action listener, its tooltip and a 250 bubble
        // interval.
        for (int i=0; i<IMAGEBUTTONS; i++) {
            imagebutton[i].addActionListener(this);
            imagebutton[i].setBubbleHelp(buttontip[i]);
            imagebutton[i].setBubbleInterval(250);
	    // Only the last button takes extra width, so spare space collects after BORDER and the
	    // controls stay packed to the left.
	    double weightx = (i == BORDER) ? 1.0 : 0.0;
	    // A 12-pixel left gap opens each group (BOLD, LEFT, DOLLAR, FILL); the other buttons are 2
	    // pixels apart.
	    int indent = (i == BOLD || i == LEFT || i == DOLLAR || i == FILL) ? 12 : 2;
            add(imagebutton[i], new GridBagConstraints2(i + 2, 0, 1, 1, weightx, 0, 
                18, 0, 
		new Insets(2, indent, 0, 0), 0, 0));
        }
    }    

    public Insets getInsets() { return new Insets(2,0,2,0); }
    
    /**
     * Draws a white line along the top and a gray line along the bottom after the normal paint.
     */
    public void paint(Graphics g) {
        super.paint(g);
        Dimension size = getSize();
        g.setColor(Color.white);
        g.drawLine(0, 0, size.width, 0);
        g.setColor(Color.gray);
        g.drawLine(0, size.height-1, size.width, size.height-1);
    }    
    
    /**
     * Does nothing before init because the choices and buttons do not exist yet; the panel's own
     * enabled state is not changed.
     */
    public void setEnabled(boolean enabled) {
        if (!initialized) return;
	fname.setEnabled(enabled);
	fsize.setEnabled(enabled);
	extra.setEnabled(enabled);
        for (int i=0; i<IMAGEBUTTONS; i++) imagebutton[i].setEnabled(enabled);
    }

    /**
     * Builds components on the first show; hiding a never-shown bar builds nothing.
     */
    public void setVisible(boolean visible) {
        if (visible && !initialized) init();
	super.setVisible(visible);
    }

    /**
     * Every failure from setCellStyle is reported with its error number and text, then the
     * controls are reset from the current cell so toggled buttons match the stored style again.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            setCellStyle(e.getSource());
        } catch(JSException oops) {
	    target.errorMsg("Unable to set formatting. Error # " + oops.errorNum + ": " + oops.errorText);
	    try { 
		// A second failure while re-reading the style is ignored, leaving the controls as they
		// are.
		resetControl(target.getCellStyle(new Cell(currentCell.row, currentCell.col))); 
	    } catch (JSException x) {}
        }
    }

    /**
     * Same handling as actionPerformed, for the font-name and font-size choices.
     */
    public void itemStateChanged(ItemEvent e) {
        try { 
	    setCellStyle(e.getSource());
        } catch(JSException oops) {
	    target.errorMsg("Unable to set formatting. Error # " + oops.errorNum + ": " + oops.errorText);
	    try { 
		resetControl(target.getCellStyle(new Cell(currentCell.row, currentCell.col)));
	    } catch (JSException x) {}
        }
    }

    /**
     * Reacts only to events with id 5 and only while the bar is visible; hidden bars ignore cell
     * changes.
     */
    public void onGXGridEvent(GXGridEvent e) {
        if (e.getID() == 5 && isVisible()) {
	    GXCell cell = (GXCell) e.getArg();
	    // Clamps the event's own GXCell in place, so a row or column of 0 becomes 1 both here and
	    // for anyone else holding that object.
	    if (cell.row < 1) cell.row = 1;
	    if (cell.col < 1) cell.col = 1;
	    currentCell = cell;
            // Every handled cell change re-enables all controls.
            setEnabled(true);
            try { 
		resetControl(target.getCellStyle(new Cell(cell.row, cell.col))); 
            } catch (JSException x) {}
	}
    }
	
    /**
     * Updates controls to match cellStyle without sending anything back to the target.
     */
    public void resetControl(CellStyle cellStyle) {
        String fontName = FontList.getFontName(cellStyle.getFontName(), true);
        // Choice.select with a name that is not listed leaves the selection unchanged, so the
        // check below detects a missing font and reloads the list once before trying again.
        fname.select(fontName);
	if ( !fname.getSelectedItem().equals(fontName) ) {
	    fname.removeAll();
	    fname.add(FontList.getFontList(false));
	    fname.select(fontName);
	}
	// Example: size 13 is not in the list, so select leaves the old item, the second check fails,
	// 13 is kept in otherFontSize and "Other..." is shown.
	int fontSize = cellStyle.getFontSize();
        if (!fsize.getSelectedItem().equals(String.valueOf(fontSize))) {
            fsize.select(String.valueOf(cellStyle.getFontSize()));
	    if (!fsize.getSelectedItem().equals(String.valueOf(fontSize))) {
		this.otherFontSize = fontSize;
		fsize.select("Other...");
	    }
	}
	// Bits 1, 2 and 0x20 of the font style drive BOLD, ITALIC and UNDERLINE; each button is
	// touched only when its state differs from the bit.
	int fontStyle = cellStyle.getFontStyle();
	if ( (fontStyle & 1) != 0)
	    { if (!imagebutton[BOLD].isInset()) imagebutton[BOLD].setInset(); } 
	else if (imagebutton[BOLD].isInset()) imagebutton[BOLD].setRaised();
	if ( (fontStyle & 2) != 0)
	    { if (!imagebutton[ITALIC].isInset()) imagebutton[ITALIC].setInset(); }
	else if (imagebutton[ITALIC].isInset()) imagebutton[ITALIC].setRaised();
	if ( (fontStyle & 0x20) != 0)
	    { if (!imagebutton[UNDERLINE].isInset()) imagebutton[UNDERLINE].setInset(); }
	else if (imagebutton[UNDERLINE].isInset()) imagebutton[UNDERLINE].setRaised();
	// Only the low four bits count; for example 0x12 gives 2, which insets LEFT and raises CENTER
	// and RIGHT, while 1 or any value other than 2, 3 or 4 leaves all three raised.
	int align = (cellStyle.getAlignment() & 0x0f);
	if (!imagebutton[LEFT].isInset()) { 
	    if (align == 2) imagebutton[LEFT].setInset(); 
	} else if (align != 2) imagebutton[LEFT].setRaised();
	if (!imagebutton[CENTER].isInset()) {
	    if (align == 3) imagebutton[CENTER].setInset(); 
	} else if (align != 3) imagebutton[CENTER].setRaised();	
	if (!imagebutton[RIGHT].isInset()) {
	    if (align == 4) imagebutton[RIGHT].setInset(); 
	} else if (align != 4) imagebutton[RIGHT].setRaised();	
	// Precision is kept inside -15 to 15 from the bar: at 15 PRECINC is raised and disabled, at
	// -15 PRECDEC is; each is changed only when its disabled state disagrees with the bound.
	int precision = cellStyle.getPrecision();
	if (imagebutton[PRECINC].isDisabled() != (precision >= 15)) {
            if (imagebutton[PRECINC].isInset()) imagebutton[PRECINC].setRaised();
	    imagebutton[PRECINC].setEnabled(precision < 15);
	}
	if (imagebutton[PRECDEC].isDisabled() != (precision <= -15)) {
            if (imagebutton[PRECDEC].isInset()) imagebutton[PRECDEC].setRaised();
	    imagebutton[PRECDEC].setEnabled(precision > -15);
	}
    }

    /**
     * The style is always read from currentCell, not from each selected cell, so every other
     * property of the current cell is copied across the selection along with the one change.
     */
    protected void setCellStyle(Object actionSrc) throws JSException {
	CellStyle cellStyle = target.getCellStyle(new Cell(currentCell.row, currentCell.col));
	Range range= target.getSelection();
	boolean dlgOK = true; // false when the style is not to be applied to the selection at the end
        if (actionSrc == imagebutton[BOLD]) {
	    cellStyle.setBold();
        } else if (actionSrc == imagebutton[ITALIC]) {
            cellStyle.setItalic();
        } else if (actionSrc == imagebutton[UNDERLINE]) {
            cellStyle.setUnderline();
        } else if (actionSrc == fname) {     
            cellStyle.setFontName(fname.getSelectedItem());  
	} else if (actionSrc == fsize) {
	    // Starts from the current size so the "Other..." dialog opens showing it.
	    int fontSize = cellStyle.getFontSize();
	    try { 
		if (fsize.getSelectedItem().equals("Other...")) {
		    if (fontSizeDlg == null) {
			fontSizeDlg = new FontSizeDlg(Util.getFrame(this));
		    }
		    fontSizeDlg.setTextEntry(String.valueOf(fontSize));
		    fontSizeDlg.show();
		    // Cancelling the dialog returns before anything is applied.
		    if (!fontSizeDlg.getStatus()) return;

		    fontSize = Integer.parseInt(fontSizeDlg.getTextEntry());
		} else {
		    fontSize = Integer.parseInt(fsize.getSelectedItem()); 
		}
	    } catch (NumberFormatException nfe) {
		fontSize = (otherFontSize > 0) ? otherFontSize : CellStyle.DEFAULT_FONT.getSize();
	    }
	    cellStyle.setFontSize(fontSize);
	} else if (actionSrc == imagebutton[LEFT]) {
	    if (imagebutton[LEFT].isInset()) {
		imagebutton[CENTER].setRaised();
		imagebutton[RIGHT].setRaised();
		cellStyle.setAlignment(2);
	    } else cellStyle.setAlignment(1);
        } else if (actionSrc == imagebutton[CENTER]) {
	    if (imagebutton[CENTER].isInset()) {
		imagebutton[LEFT].setRaised();
		imagebutton[RIGHT].setRaised();
		cellStyle.setAlignment(3);
	    } else cellStyle.setAlignment(1);
        } else if (actionSrc == imagebutton[RIGHT]) {
	    if (imagebutton[RIGHT].isInset()) {
		imagebutton[LEFT].setRaised();
		imagebutton[CENTER].setRaised();
		cellStyle.setAlignment(4);
	    } else cellStyle.setAlignment(1);
        } else if (actionSrc == imagebutton[DOLLAR]) {
            // set the format type to currency
            cellStyle.setFormatType(1);
            imagebutton[DOLLAR].setRaised(); // don't keep this one down
        } else if (actionSrc == imagebutton[PERCENT]) {
            // set the format type to percent
            cellStyle.setFormatType(9);
            imagebutton[PERCENT].setRaised(); // don't keep this one down
        } else if (actionSrc == imagebutton[PRECINC]) {
            // increase the precision
            cellStyle.setPrecision(cellStyle.getPrecision() + 1);
            imagebutton[PRECINC].setRaised(); // don't keep this one down
        } else if (actionSrc == imagebutton[PRECDEC]) {
            // decrease the precision
            cellStyle.setPrecision(cellStyle.getPrecision() - 1);
            imagebutton[PRECDEC].setRaised(); // don't keep this one down
        } else if (actionSrc == imagebutton[FILL]) {
	    // If getSheet fails or the sheet is not a Component, the default fill falls back to white.
	    ISheet sheet = null;
	    try { sheet = target.getSheet(); } catch(CException x) {}
	    Color defColor = (sheet instanceof Component) ? 
		((Component)sheet).getBackground() : Color.white;
	    // The picker is built once; later opens only refresh its default color.
	    if (fillPicker == null) {
		fillPicker = new ColorPicker(Util.getFrame(this), 
			"Fill Color", defColor, tooltips);
	    } else {
		fillPicker.setDefaultColor(defColor);
	    }
	    // Opens the picker 30 pixels below the button's screen position.
	    Point location = imagebutton[FILL].getLocationOnScreen();
	    location.y += 30;
	    fillPicker.setLocation(location);
	    fillPicker.pack();
	    fillPicker.show();
	    // Cancelling sets dlgOK false, so the background set below is never applied to the
	    // selection.
	    if (fillPicker.isOkPressed()) {
		defColor = fillPicker.getColor();
	    } else dlgOK = false;
	    cellStyle.setBGColor(defColor);
        } else if (actionSrc == imagebutton[FILLFG]) {
	    // Same flow as FILL, using the sheet's foreground and black as defaults.
	    ISheet sheet = null;
	    try { sheet = target.getSheet(); } catch(CException x) {}
	    Color defColor = (sheet instanceof Component) ? 
		((Component)sheet).getForeground() : Color.black;
	    if (fgPicker == null) {
		fgPicker = new ColorPicker(Util.getFrame(this), 
			"Text Color", defColor, tooltips);
	    } else {
		fgPicker.setDefaultColor(defColor);
	    }
	    Point location = imagebutton[FILLFG].getLocationOnScreen();
	    location.y += 30;
	    fgPicker.setLocation(location);
	    fgPicker.pack();
	    fgPicker.show();
	    if (fgPicker.isOkPressed()) {
		Color picked = fgPicker.getColor();
		if (picked != null) defColor = picked;
	    } else dlgOK = false;
	    cellStyle.setFGColor(defColor);
        } else if (actionSrc == imagebutton[BORDER]) {
	    if (borderPicker == null) {
		borderPicker = new BorderPicker(Util.getFrame(this), "Borders");
	    }
	    Point location = imagebutton[BORDER].getLocationOnScreen();
	    location.y += 30;
	    borderPicker.setLocation(location);
	    borderPicker.pack();
	    borderPicker.show();
	    int border = borderPicker.getBorder();
	    dlgOK = false;
	    boolean apply = false, top = false, bottom = false, left = false, right = false;
	    Color color = Color.black;
	    int solid = 1, medium = 2, thick = 6; // convenience constants
	    int borderWidth = solid, topBorderWidth = 0;
	    // Choices 0 and 9 set sides 0 to 3 on the whole range and return; choice 0 uses width 0,
	    // choice 9 uses width 1, and only choice 0 also sets side 4.
	    switch (border) {
		case 0 : 
		case 9 :
		    if (border == 0) borderWidth = 0; // none means width 0
		    cellStyle.setBorders(0, 0, color, borderWidth);
		    cellStyle.setBorders(1, 0, color, borderWidth);
		    cellStyle.setBorders(2, 0, color, borderWidth);
		    cellStyle.setBorders(3, 0, color, borderWidth);
		    if (borderWidth == 0) cellStyle.setBorders(4, 0, color, borderWidth);
		    target.setCellStyleForRange(range, cellStyle);
		    return;
		// From the calls below, side 0 is left, 1 right, 2 top and 3 bottom.
		case 1 : bottom = true; apply = true; break;
		case 2 : left = true; apply = true; break;
		case 3 : right = true; apply = true; break;
		case 4 : bottom = true; apply = true; borderWidth = thick; break;
		case 5 : bottom = true; apply = true; borderWidth = medium; break;
		case 6 : bottom = top = true; apply = true; break;
		case 7 : bottom = top = true; apply = true; topBorderWidth = thick; break;
		case 8 : bottom = top = true; apply = true; topBorderWidth  = medium; break;
		case 10: bottom = top = right = left = true; apply = true; break;
		case 11 : bottom = top = right = left = true; apply = true; borderWidth  = medium; break;
		// Any other value, including a picker result outside 0 to 11, leaves apply false and
		// changes nothing.
		default : break;
	    } 
	    // Only edge cells are rewritten, each from its own fetched style so its other formatting
	    // is kept. Example: rows 2 to 4, columns 1 to 3 with choice 10 update eight cells; the
	    // middle cell (3, 2) is untouched.
	    if (apply) {
		int row, col; 
		for (row = range.top; row <= range.bottom; row++) {
                    for (col = range.left; col <= range.right; col++) {
			boolean topSide = false, bottomSide = false, leftSide = false, rightSide = false;
			boolean changed = false;
			if (left && col == range.left) { leftSide = true; changed = true; }
			if (right && col == range.right) { rightSide = true; changed = true; }
			if (top && row == range.top) { topSide = true; changed = true; }
			if (bottom && row == range.bottom) { bottomSide = true; changed = true; }
			if (changed) {
			    Range cell = new Range(row, col, row, col);
			    cellStyle = target.getCellStyle(new Cell(row, col));
			    if (topSide) cellStyle.setBorders(2, 0, color, borderWidth);
			    if (bottomSide) cellStyle.setBorders(3, 0, color, 
				(topBorderWidth == 0) ? borderWidth : topBorderWidth);
			    if (leftSide) cellStyle.setBorders(0, 0, color, borderWidth);
			    if (rightSide) cellStyle.setBorders(1, 0, color, borderWidth);
			    target.setCellStyleForRange(cell, cellStyle);
			}
		    }
		}
	    }
        } else if (actionSrc == extra) {
	    // Indexes 0 to 6 set a font style value, 7 to 12 set an alignment value, 13 flips text
	    // wrapping; any other index applies the current cell's style unchanged.
	    if (extra.getSelectedIndex() == 0) cellStyle.setFontStyle(4);
	    else if (extra.getSelectedIndex() == 1) cellStyle.setFontStyle(32);
	    else if (extra.getSelectedIndex() == 2) cellStyle.setFontStyle(64);	    
	    else if (extra.getSelectedIndex() == 3) cellStyle.setFontStyle(256);
	    else if (extra.getSelectedIndex() == 4) cellStyle.setFontStyle(512);
  	    else if (extra.getSelectedIndex() == 5) cellStyle.setFontStyle(16);
	    else if (extra.getSelectedIndex() == 6) cellStyle.setFontStyle(8);	    
	    else if (extra.getSelectedIndex() == 7) cellStyle.setAlignment(5);
	    else if (extra.getSelectedIndex() == 8) cellStyle.setAlignment(6);
    	    else if (extra.getSelectedIndex() == 9) cellStyle.setAlignment(16);
	    else if (extra.getSelectedIndex() == 10) cellStyle.setAlignment(48);
	    else if (extra.getSelectedIndex() == 11) cellStyle.setAlignment(32);
	    else if (extra.getSelectedIndex() == 12) cellStyle.setAlignment(64);
	    else if (extra.getSelectedIndex() == 13) cellStyle.setWrapText(!cellStyle.getWrapText());	    	        
        }
	// Applies the one edited style to the whole selection unless a dialog was cancelled or a
	// border choice already did its own writes.
	if (dlgOK) target.setCellStyleForRange(range, cellStyle);
    }
    
    /**
     * Icon bytes for the BOLD button, turned into an image by ImageUtil.createImage in init; each
     * array below serves the button of the same name.
     */
    static byte[] BOLD_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,-128,0,0,0,-128,0,-128,-128,0,0,0,-128,-128,0,
	-128,0,-128,-128,-64,-64,-64,-128,-128,-128,-1,0,0,0,-1,
	0,-1,-1,0,0,0,-1,-1,0,-1,0,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,7,0,44,0,0,0,0,20,
	0,20,0,0,4,40,-16,-56,73,-85,-67,56,-21,-51,-69,
	63,64,40,-122,-99,40,-103,27,-118,106,42,-103,-114,-18,11,
	-100,113,-42,-50,50,-115,-37,112,-3,-3,-64,-96,112,8,-116,
	0,0,59
    };

    static byte[] ITALIC_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,-128,0,0,0,-128,0,-128,-128,0,0,0,-128,-128,0,
	-128,0,-128,-128,-64,-64,-64,-128,-128,-128,-1,0,0,0,-1,
	0,-1,-1,0,0,0,-1,-1,0,-1,0,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,7,0,44,0,0,0,0,20,
	0,20,0,0,4,36,-16,-56,73,-85,-67,56,-21,-51,-69,
	-81,64,24,126,71,-120,-112,-56,72,-102,-88,-6,-79,95,10,
	-112,37,112,122,-94,72,-17,124,-17,-1,-101,8,0,59
    };

    static byte[] UNDERLINE_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,-58,-58,-58,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,1,0,44,0,0,0,0,20,
	0,20,0,0,4,42,48,-56,73,-85,-67,56,-21,-51,49,
	-8,64,0,-122,-37,55,-103,28,42,-110,37,-85,106,-22,-101,
	-59,44,-20,-42,-13,-35,-83,-32,-18,83,-93,-32,111,72,44,
	26,125,17,0,59
    };

    static byte[] LEFT_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,-128,0,0,0,-128,0,-128,-128,0,0,0,-128,-128,0,
	-128,0,-128,-128,-64,-64,-64,-128,-128,-128,-1,0,0,0,-1,
	0,-1,-1,0,0,0,-1,-1,0,-1,0,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,7,0,44,0,0,0,0,20,
	0,20,0,0,4,34,-16,-56,73,-85,-67,56,-21,-51,43,
	-8,96,24,118,-99,40,-110,-24,97,-82,64,-86,-79,-97,91,
	-62,-93,124,-47,118,-82,-17,-68,20,1,0,59
    };

    static byte[] CENTER_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,-128,0,0,0,-128,0,-128,-128,0,0,0,-128,-128,0,
	-128,0,-128,-128,-64,-64,-64,-128,-128,-128,-1,0,0,0,-1,
	0,-1,-1,0,0,0,-1,-1,0,-1,0,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,7,0,44,0,0,0,0,20,
	0,20,0,0,4,33,-16,-56,73,-85,-67,56,-21,-51,43,
	-8,96,24,118,-28,33,-118,101,119,-82,64,-54,-79,-97,-69,
	-63,-88,-100,-47,118,-82,-17,124,4,0,59
    };

    static byte[] RIGHT_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,-128,0,0,0,-128,0,-128,-128,0,0,0,-128,-128,0,
	-128,0,-128,-128,-64,-64,-64,-128,-128,-128,-1,0,0,0,-1,
	0,-1,-1,0,0,0,-1,-1,0,-1,0,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,7,0,44,0,0,0,0,20,
	0,20,0,0,4,33,-16,-56,73,-85,-67,56,-21,-51,43,
	-8,96,24,118,-28,36,-118,-27,118,-82,64,74,-78,-97,-101,
	-63,-88,-84,-62,118,-82,-17,122,4,0,59
    };

    static byte[] DOLLAR_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,-58,-58,-58,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,1,0,44,0,0,0,0,20,
	0,20,0,0,4,41,48,-56,73,-85,-67,56,-21,-51,-69,
	-89,0,-16,-123,36,-71,-123,18,26,-88,-104,-22,-118,-39,59,
	-106,-90,39,-57,-16,-35,-26,-4,73,-77,28,-32,103,72,44,
	26,35,0,59
    };

    static byte[] PERCENT_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,-124,-124,-124,-58,-58,-58,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,2,0,44,0,0,0,0,20,
	0,20,0,0,4,50,80,-56,73,-85,-67,56,-21,-51,123,
	7,32,64,5,32,86,10,39,9,4,-90,-120,-118,42,-101,
	-123,48,40,119,-79,39,-28,94,78,107,62,-41,-55,-62,59,
	13,43,54,-54,79,-57,108,58,-97,-49,8,0,59
    };

    static byte[] PRECDEC_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,0,0,-124,-58,-58,-58,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,2,0,44,0,0,0,0,20,
	0,20,0,0,4,56,80,-56,73,-85,-67,56,-21,61,1,
	-24,-33,22,126,-93,40,-111,-89,41,-96,43,-26,-75,109,121,
	-67,107,88,115,56,78,91,-127,-101,-14,61,-117,108,18,40,
	22,-123,-65,-54,17,4,-77,81,-126,-52,91,110,74,-83,90,
	39,17,0,59
    };

    static byte[] PRECINC_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,0,0,-124,-58,-58,-58,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,2,0,44,0,0,0,0,20,
	0,20,0,0,4,55,80,-56,73,-85,-67,56,107,29,48,
	0,88,-48,89,-96,80,82,98,90,-107,39,58,-82,82,-117,
	82,-97,25,111,49,43,-29,-4,84,-25,56,-106,109,-104,17,
	10,53,-58,-37,-91,-106,36,-82,116,-66,93,111,74,-83,82,
	35,0,59
    };

    static byte[] FILL_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,0,0,99,0,0,-100,0,-1,-1,99,99,99,99,99,
	-100,-100,-100,99,-100,-100,-100,-50,-50,-100,-50,-50,-50,-1,-1,
	-1,-51,-51,-51,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,11,0,44,0,0,0,0,20,
	0,20,0,0,4,89,112,-55,73,-85,-67,56,-21,-51,51,
	17,-63,-47,77,-126,20,20,-99,24,44,-128,0,24,-110,-88,
	-71,73,8,16,29,-112,40,66,98,8,32,-116,72,-89,0,
	4,116,-96,-32,-123,-88,72,-24,18,31,101,-123,-103,-88,38,
	10,-65,64,105,-39,-76,18,14,-128,-123,-44,-14,60,28,8,
	-31,69,72,3,56,-125,39,-88,-117,-116,-11,-98,32,70,-8,
	-68,126,79,-119,0,0,59
    };

    static byte[] FILLFG_IMG = new byte[] {		      	
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,0,-1,-1,74,99,123,-124,0,0,-124,-124,0,-124,-100,
	-75,-1,0,0,-1,-1,0,-1,0,-1,-50,-50,-50,-1,-1,
	-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,9,0,44,0,0,0,0,20,
	0,20,0,0,4,75,48,-55,73,-85,-67,56,-125,-84,-63,
	-26,-106,-9,97,-93,-28,37,-25,5,12,-43,-105,-74,-125,65,
	-119,52,60,-80,83,-7,-94,-128,49,-116,34,83,16,117,-88,
	-127,68,-121,-62,78,-27,33,0,4,37,-46,-31,64,112,70,
	85,-45,-22,82,106,-35,-122,-88,34,1,-120,72,19,115,104,
	-49,-79,122,-83,-114,0,0,59
    };

    /**
     * Icon bytes for BORDER; unlike the others this is an instance field, which init can still
     * read because it runs on an instance.
     */
    private byte[] BORDER_IMG = new byte[] {
	71,73,70,56,57,97,20,0,20,0,-77,0,0,0,0,
	0,-128,0,0,0,-128,0,-128,-128,0,0,0,-128,-128,0,
	-128,0,-128,-128,-64,-64,-64,-128,-128,-128,-1,0,0,0,-1,
	0,-1,-1,0,0,0,-1,-1,0,-1,0,-1,-1,-1,-1,
	-1,33,-7,4,1,0,0,7,0,44,0,0,0,0,20,
	0,20,0,0,4,43,-16,-56,73,-85,-67,56,107,-116,78,
	-1,94,-40,109,-28,52,-102,-43,89,110,106,72,-75,43,39,
	-50,96,-52,-90,-72,-83,-75,-68,-82,1,-64,-96,48,-24,43,
	26,-113,-106,8,0,59
    };
}

package com.ralsanex.blend.tab.v2_0;

import com.ralsanex.blend.button.v2_0.Arrow;
import com.ralsanex.blend.obbase.v2_0.OBBase;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.ItemSelectable;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements ItemSelectable, so getSelectedObjects returns the current page's panel, and item
 * listeners receive a DESELECTED/SELECTED pair whose items are the old and new page indices boxed
 * as Integer.
 */
public class Tabs extends OBBase implements ItemSelectable {
    /**
     * Multicaster chain built by addActionListener; it stays null until a listener is added, and
     * processActionEvent checks for that.
     */
    ActionListener		actionListener;
    /**
     * Command string carried by every ActionEvent fired when the selection changes, both from
     * mouse presses and from changePage.
     */
    String			actionCommand = "SELECTION_CHANGE";

    /**
     * TabInfo entries in display order; selected, prev, start and lastVisiblePage are all indices
     * into this vector, so every insertion, move or removal must shift them to match.
     */
    protected Vector		pages = new Vector();
    /**
     * Maps a boxed image id to an Image, filled by setImage and read by getImage while measuring
     * and drawing; a page whose id has no entry is drawn with text only.
     */
    Hashtable			m_imgList;
    /**
     * Keyed by the label text followed by "true" or "false", e.g. label "Edit" with active true
     * gives key "Edittrue"; because the field is transient, setLabelImage recreates it when it is
     * null.
     */
    transient Hashtable		labelImgs;

    /**
     * left and right step the selection by one page, while first and last jump to either end; the
     * constructor wires all four to one ButtonCommand, which tells them apart by action command.
     */
    Arrow			left, right;
    Arrow			first, last;
    Font			deffont = new Font("SansSerif", Font.PLAIN, 12);
    transient FontMetrics	fontMetrics;

    /**
     * These public geometry fields can be written directly, but only the matching setters re-run
     * setBounds, so that the buttons and the panel take up the new values; m_nBeamSize is also
     * overwritten with 40 or 80 by setShowLeftRightButtonsOnly.
     */
    public int			m_nXOffset = 10,     //  the X  
				                             //offset of the info pane 
				                             //from the left
				                             //and right border of the 
				                             //dialog
	              		m_nYOffset = 10,     //  the Y  
				                             // offset of the info pane 
				                             //from the top 
				                             //and bottom border of 
				                             //the dialog
		      	      	m_nTabHeight = 20,   //  this determines the 
				                             //height of the
					                                //tabs and their labels
		      		      m_nFirstTabPos = 25, //  this is the 
				                             //distance in pixel which the 
					                                //first tab is away
					                                //from the left edge of the 
				                                  //tab window
				                m_nBeamSize = 64,    //  the size of the buttons 
				                                  //that move the tabs
				                m_nTiltedWidth = 10, //  in a bottom style,
					                                //the tab is drawn 
					                                //by tilted
					                                //way.  this is the width of 
					                                // the tilted side.
				                m_nLabelIndent = 8;  //  margin width 
				                             // between the edge of the tab
					                                // and the label
    int				nXMouse, prev;

    /**
     * start is the first tab drawn in the TOP and BOTTOM styles, lastVisiblePage is the last tab
     * drawn in full during the previous paint, and numOfPages is a cached copy of pages.size()
     * that the draw routines, getLastIndex and the MTOP layout refresh.
     */
    protected int		start, lastVisiblePage, numOfPages, selected;
    /**
     * Font height used to place label baselines; it is refreshed from font metrics before the
     * labels are drawn.
     */
    int				textHigh = 20;
    /**
     * tabLen is the x position of the 5-pixel sizing grip in the BOTTOM strip, and a drag moves
     * it; level is the highest MTOP row number; position[i] is the row of page i; xpoints and
     * ypoints are the four-vertex buffers reused by drawTiltTab.
     */
    int				tabLen = 280, level = 1,
				          position[], xpoints[], ypoints[];

    /**
     * Only TOP, BOTTOM and MTOP have cases in draw and setBounds; any other value falls through
     * both switches.
     */
    public static final int	TOP = 1, BOTTOM = 2, RIGHT = 3, LEFT = 4,
		     		          NOTEBOOK = 5, MTOP = 6;
    protected int		m_nStyle = TOP;         // default style

    /**
     * Trapezoid last built by drawTiltTab; it is rebuilt on every call.
     */
    Polygon			p;
    /**
     * The page panel now shown, or null between deleteCurrentPage and setCurrentPage;
     * setCurrentPage will not show a new page while this is non-null, so every switch clears it
     * first.
     */
    Component			panel;
    /**
     * Container with no layout manager that holds the page panels in the BOTTOM style; in the
     * other styles the panels are added to this component directly.
     */
    Panel			frame;

    /**
     * m_bSizing is true while the grip is being dragged; m_bHalfTabDrawed records whether the last
     * paint drew a partly visible tab.
     */
    boolean 			m_bSizing = false, m_bHalfTabDrawed = false;
    boolean			m_bKeepActivePageVisible = true;
    /**
     * m_bCaptured means the pointer is over the grip and the resize cursor is set; m_bCalcSize
     * makes draw re-measure the tab widths, and both setFont and calcTabWidth set it when an image
     * width is not yet known.
     */
    boolean			m_bCaptured = false, m_bCalcSize = true;
    /**
     * When true, drawLabel draws only the image; calcTabWidth resets it to false.
     */
    boolean			m_bDrawImgOnly = false;

    /**
     * Item listener chain built by addItemListener; it is null when no listener is registered.
     */
    ItemListener 		m_ilItemListener;

    /**
     * setFont and setBackground check this for null, because an overridden method called during
     * superclass construction runs before this initializer.
     */
    PropertyChangeSupport	m_pcsSupport = new PropertyChangeSupport(this);

    /**
     * The no-argument form uses the single-row TOP style.
     */
    public Tabs() {
          this(TOP);
    }

    /**
     * Builds in the TOP style and then calls setStyle, which lays the component out again and
     * fires a "style" change even when the style stays TOP.
     */
    public Tabs(boolean bTopStyle) {
    	this(TOP);
    	if (bTopStyle)
    	    setStyle(TOP);
    	else
    	    setStyle(BOTTOM);
    }

    public Tabs(int nStyle) {
    	// Stored first because the overridden setBackground called below reads m_nStyle.
    	this.m_nStyle = nStyle;

    	setLayout(new FlowLayout());
    	setBackground(Color.white);
    	// The frame is added in every style, but page panels are placed in it only in the BOTTOM
    	// style.
    	frame = new Panel();
    	frame.setLayout(null);
    	add(frame);

    	// A single command object serves all four arrow buttons and tells them apart by the
    	// command strings set below.
    	ButtonCommand bcmd = new ButtonCommand(this);

    	left = new Arrow(3);
    	right = new Arrow(4);
    	left.setActionCommand("left");
    	left.addActionListener(bcmd);
    	right.setActionCommand("right");
    	right.addActionListener(bcmd);
    	add(left);
    	add(right);

    	first = new Arrow(5);
    	last = new Arrow(6);
    	first.setActionCommand("first");
    	first.addActionListener(bcmd);
    	last.setActionCommand("last");
    	last.addActionListener(bcmd);
    	add(first);
    	add(last);

    	xpoints = new int[4];
    	ypoints = new int[4];

    	// Measures with the default font so that textHigh is valid before anything is painted.
    	fontMetrics = getFontMetrics(deffont);
    	textHigh = fontMetrics.getHeight();
    	setFont(deffont);

    	m_imgList = new Hashtable(10);
    	labelImgs = new Hashtable(10);

    	// Both scrollbars start hidden; updateScrollbar passes through to the superclass only in
    	// the BOTTOM style.
    	hideHScrollbar();
        hideVScrollbar();

    	// Key presses also reach a HotKeyCmd built with this component.
    	addKeyListener(new HotKeyCmd(this));
    }

    /**
     * Replaces every page with one new empty Panel per label. The first addPage shows its panel,
     * because the current panel was cleared beforehand, and the later pages are added hidden.
     */
    public void setTabs(String labels[]) {
        // Page -1 fails the range check in deleteCurrentPage, so the shown panel is hidden without
        // saving any scrollbar state for it.
        deleteCurrentPage(-1);
        pages.removeAllElements();
        for (int i = 0; i < labels.length; i++)
            addPage(labels[i], new Panel());

        // Clamps the old selection to the new page count, e.g. selected 5 with 3 labels gives 2;
        // an empty array gives -1, which the next check raises to 0.
        if (selected >= pages.size())
            selected = pages.size() - 1;

        if (selected < 0)
            selected = 0;

        // Page 0's panel is already showing from the first addPage, so only a non-zero selection
        // needs the panel swapped.
        if (selected > 0) {
            deleteCurrentPage(-1);
            setCurrentPage(((TabInfo)pages.elementAt(selected)).panel);
        }
        prev = selected;

        repaint();
    }

    /**
     * Returns a new array each call; labels that were empty when added come back as "N/A".
     */
    public String[] getTabs() {
        String labels[] = new String[pages.size()];
      
        for (int i = 0; i < pages.size(); i++)
            labels[i] = ((TabInfo)pages.elementAt(i)).label;

        return labels;
    }

    /**
     * These overloads fill in the missing arguments: image id -1, and hot key and modifiers 0.
     */
    public void addPage(String lbl, Panel p) {
        addPage(lbl, -1, p);
    }

    public void addPage(String lbl, Panel p, int key, int mod) {
        addPage(lbl, -1, p, key, mod);
    }

    public void addPage(String lbl, Panel p, int key) {
        addPage(lbl, -1, p, key, 0);
    }

    public void addPage(String lbl, int imgID, Panel p) {
        addPage(lbl, imgID, p, 0 ,0);
    }

    public void addPage(String lbl, int imgID, Panel p, int key) {
        addPage(lbl, imgID, p, key, 0);
    }

    /**
     * Computes the tab width only when getGraphics returns non-null; otherwise the width stays 0
     * until measureTabs or calcTabWidth fills it. The width is the label width plus an indent on
     * each side, less the '&' marker, plus the image width and a 3-pixel gap. For "&File" with
     * stringWidth 30, '&' width 8 and indent 8, this gives 30 + 16 - 8 = 38. setCurrentPage then
     * adds the panel hidden and shows it only if no page is currently shown.
     */
    public void addPage(String lbl, int imgID, Panel p, int key, int mod) {
        Graphics g = this.getGraphics();
        Image img = getImage(imgID);
        int length = 0;

        // An empty label becomes "N/A" so the tab has text to draw; a null label would throw on
        // length().
        if (lbl.length() == 0)
            lbl = "N/A";

        if (g != null) {
            fontMetrics = getFontMetrics(g.getFont());
            // compute length needed to display this tab.
            length = fontMetrics.stringWidth(lbl) + 2*m_nLabelIndent;

            int idx = lbl.indexOf("&");

            // A trailing '&' is drawn as a literal character by drawLabelWithHotKey, so its width
            // is removed only when another character follows it.
            if (idx >= 0 && idx < lbl.length()-1)
                length -= fontMetrics.charWidth('&');

            if (img != null)
                length += (img.getWidth(this) + 3);
        }

        // The key and modifiers stored here are what onHotKey compares against.
        pages.addElement(new TabInfo(p, lbl, length, imgID, key, mod));
        setCurrentPage(p);
    }

    /**
     * Works like addPage with image id -1 and no hot key, but places the page at index;
     * Vector.insertElementAt throws when index is greater than the current size.
     */
    public void insertPage(String lbl, Panel p, int index) {
        int imgID = -1, key = 0, mod = 0;
        Graphics g = this.getGraphics();
        Image img = getImage(imgID);
        int length = 0;

        if (lbl.length() == 0)
            lbl = "N/A";

        if (g != null) {
            fontMetrics = getFontMetrics(g.getFont());
            // compute length needed to display this tab
            length = fontMetrics.stringWidth(lbl) + 2*m_nLabelIndent;

            int idx = lbl.indexOf("&");

            if (idx >= 0 && idx < lbl.length()-1)
                length -= fontMetrics.charWidth('&');

            if (img != null)
                length += (img.getWidth(this) + 3);
        }

        pages.insertElementAt(new TabInfo(p, lbl, length, imgID, key, mod), index);

        // Keeps the same page selected after the shift, e.g. selected 2 with an insert at 1 gives
        // 3; the first page inserted into an empty list leaves selected at 0 because the size is
        // then 1.
        if (index <= selected && pages.size() > 1){
            selected++;
            prev = selected;
        }
        setCurrentPage(p);

        // Repaints through the inherited update so that the new tab appears.
        update();
    }

    /**
     * elementAt throws for an out-of-range from before the null check runs.
     */
    public void movePage(int from, int to) {
        Object obj = pages.elementAt(from);

        if (from == to || obj == null)
            return;

        pages.removeElementAt(from);
        pages.insertElementAt(obj, to);

        // Follows the selected page as the pages shift. Moving the selected page itself carries
        // selected to to. With selected 3, moving page 1 to 4 shifts the selected page left,
        // giving 2. With selected 2, moving page 5 to 1 shifts it right, giving 3.
        if (from == selected)
            selected = to;
        else if (from < selected && to >= selected)
            selected--;
        else if (from > selected && to <= selected)
            selected++;

        // The shown panel still belongs to the selected page, so prev is matched to it for the
        // next deleteCurrentPage.
        prev = selected;
        update();
    }

    /**
     * Once the peer exists getGraphics can return non-null, so pages added earlier with width 0
     * get measured here.
     */
    public void addNotify() {
        super.addNotify();
        measureTabs();
    }

    /**
     * Lets drawMTopTab measure on its first paint if measuring could not run earlier.
     */
    boolean m_bMeasured = false;

    /**
     * Uses the same width formula as addPage for every page, then re-applies the current bounds so
     * that the button positions and MTOP rows follow the new widths. It returns early when there
     * is no Graphics, and m_bMeasured then stays false.
     */
    protected void measureTabs() {
        Graphics g = this.getGraphics();
          int length;

        if (g == null)
            return;

        int n = pages.size();
 
        for (int i = 0; i < n; i++) {
            String lbl = ((TabInfo)pages.elementAt(i)).label;
            Image img = getImage(((TabInfo)pages.elementAt(i)).imgID);

            fontMetrics = getFontMetrics(g.getFont());
            // compute length needed to display this tab.

            length = fontMetrics.stringWidth(lbl) + 2*m_nLabelIndent;

            int idx = lbl.indexOf("&");

            if (idx >= 0 && idx < lbl.length()-1)
                length -= fontMetrics.charWidth('&');

            if (img != null)
                length += (img.getWidth(this) + 3);

            ((TabInfo)pages.elementAt(i)).length = length;
        }

        Rectangle r = getBounds();

        setBounds(r.x, r.y, r.width, r.height);
        m_bMeasured = true;
    }

    /**
     * Out-of-range indices are ignored. The panel is removed from whichever container holds panels
     * in the current style.
     */
    public void removePageAt(int index) {
        if (index<0 || index>=pages.size())
            return;

        Panel p = ((TabInfo)pages.elementAt(index)).panel;
        pages.removeElementAt(index);
        if (m_nStyle == BOTTOM) 
           frame.remove(p);
        else
           remove(p);
        synchronized(this) {
            // When the shown page is removed, the selection falls back to page 0 and its panel is
            // shown; onFirstButton then resets start and fires the change events if the strip was
            // scrolled.
            if (index == selected) {
               panel.setVisible(false);
               panel = null;
               selected = 0;
               if (pages.size()>0)
                  setCurrentPage(((TabInfo)pages.elementAt(0)).panel);
               prev = 0;
               onFirstButton();
            }
        }
        // Indices past the removed one shift down, e.g. selected 3 after removing page 1 becomes
        // 2; removing the last remaining page leaves selected at -1 and prev at -1.
        if (selected > index)
            selected--;
        if (prev > index)
            prev--;

        if (selected >= pages.size())
            selected = pages.size()-1;

        if (prev >= pages.size())
            prev = -1;

        // Keeps the first drawn tab at or before the selection, and Math.max stops start from
        // going negative when the list is empty.
        if (start > selected)
            start = Math.max(selected, 0);

        repaint();
    }

    /**
     * Re-applying the same bounds makes setBounds lay out the buttons and the panel for the new
     * style. Page panels move to the container of the new style only when setCurrentPage next
     * shows them.
     */
    public void setStyle(int style){
        Integer intFrom = new Integer(m_nStyle);
        
        m_nStyle = style;
        Rectangle r = getBounds();
        setBounds(r.x, r.y, r.width, r.height);

        m_pcsSupport.firePropertyChange("style", intFrom, new Integer(m_nStyle));
    }

    public int getStyle() {
        return m_nStyle;
    }

    /**
     * Each geometry setter re-applies the current bounds so that setBounds recomputes the button
     * and panel positions, then fires a change with the boxed old and new values;
     * PropertyChangeSupport fires nothing when the two are equal.
     */
    public void setXOffset(int offset){
        Integer nFrom = new Integer(m_nXOffset);

        m_nXOffset = offset;
        Rectangle r = getBounds();
        setBounds(r.x, r.y, r.width, r.height);

        m_pcsSupport.firePropertyChange("xOffset", nFrom, new Integer(m_nXOffset));
    }

    public int getXOffset() {
        return m_nXOffset;
    }

    public void setYOffset(int offset) {
        Integer nFrom = new Integer(m_nYOffset);

        m_nYOffset = offset;
        Rectangle r = getBounds();
        setBounds(r.x, r.y, r.width, r.height);

        m_pcsSupport.firePropertyChange("yOffset", nFrom, new Integer(m_nYOffset));
    }

    public int getYOffset() {
        return m_nYOffset;
    }

    public void setFirstTabPos(int pos){
        Integer nFrom = new Integer(m_nFirstTabPos);

        m_nFirstTabPos = pos;
        Rectangle r = getBounds();
        setBounds(r.x, r.y, r.width, r.height);

        m_pcsSupport.firePropertyChange("firstTabPos", nFrom, new Integer(m_nFirstTabPos));
    }

    public int getFirstTabPos() {
        return m_nFirstTabPos;
    }

    public void setTabHeight(int height) {
        Integer nFrom = new Integer(m_nTabHeight);

        m_nTabHeight = height;
        Rectangle r = getBounds();
        setBounds(r.x, r.y, r.width, r.height);

        m_pcsSupport.firePropertyChange("tabHeight", nFrom, new Integer(m_nTabHeight));
    }

    public int getTabHeight() {
        return m_nTabHeight;
    }

    /**
     * Unlike the other setters, this one triggers no layout; cached tab widths keep the old indent
     * until measureTabs or calcTabWidth next recomputes them.
     */
    public void setLabelIndent(int indent) {
        Integer nFrom = new Integer(m_nLabelIndent);

        m_nLabelIndent = indent;

        m_pcsSupport.firePropertyChange("labelIndent", nFrom, new Integer(m_nLabelIndent));
    }

    public int getLabelIndent() {
        return m_nLabelIndent;
    }
    public int getSelectedTabIndex() {
       return selected;
    }

    /**
     * Ignores out-of-range indices and the page already selected. A target outside the range drawn
     * in the last paint becomes the new start, and start is then capped at getLastIndex so the
     * strip stays filled. With 10 pages and a last index of 6, selecting 8 sets start to 8 and
     * then to 6. changePage then swaps the panel and notifies the listeners.
     */
    public void setCurrentPageAt(int index) {
        if (index<0 || index>=pages.size() || index == selected)
            return;

        Dimension dim = getSize();
        selected = index;

        boolean bFirst = (selected < start);
        boolean bLast = (selected > lastVisiblePage);

        // if selected is outside the visible tab area,
        // move selected to the beginning of the visible
        // tab area
        if (bFirst || bLast)
            start = selected;

        // selected is behind last tab, take the last tab
        // that can be shown as start position
        if (selected > getLastIndex(dim.width))
            start = getLastIndex(dim.width);

        changePage();
    }

    public int getCurrentPageAt() {
        return selected;
    }

    public Panel getPanelAt(int index) {
        if (index<0 || index>=pages.size())
            return null;
        else
            return ((TabInfo)pages.elementAt(index)).panel;
    }

    /**
     * Only the stored entry changes; if this page is showing, its old panel stays on screen until
     * the next page switch.
     */
    public void setPanelAt(int index, Panel p) {
        if (index<0 || index>=pages.size())
            return;
        else {
            ((TabInfo)pages.elementAt(index)).panel = p;
            repaint();
        }
    }

    public String getLabelAt(int idx) {
        if (idx<0 || idx>=pages.size())
            return null;
        else
            return ((TabInfo)pages.elementAt(idx)).label;
    }

    /**
     * Out-of-range indices are ignored; the new width counts the label, the indents and any image,
     * and it is 0 when the component has no Graphics yet.
     */
    public void setLabelAt(int idx, String lbl) {
        if (idx<0 || idx>=pages.size())
            return;

        ((TabInfo)pages.elementAt(idx)).label = lbl;

        Graphics g = this.getGraphics();
        Image img = getImage(((TabInfo)pages.elementAt(idx)).imgID);
          int length = 0;

        if (g != null) {
            fontMetrics = getFontMetrics(g.getFont());
            // compute length needed to display this tab.
            length = fontMetrics.stringWidth(lbl) + 2*m_nLabelIndent;

            if (img != null)
                length += (img.getWidth(this) + 3);
        }
        ((TabInfo)pages.elementAt(idx)).length = length;

        repaint();
    }

    // return image ID
    public int getImgIDAt(int idx) {
        if (idx<0 || idx>=pages.size())
            return -1;
        else
            return ((TabInfo)pages.elementAt(idx)).imgID;
    }

    public void setImgIDAt(int idx, int imgID) {
        if (idx<0 || idx>=pages.size())
            return;

        ((TabInfo)pages.elementAt(idx)).imgID = imgID;
        repaint();
    }

    /**
     * Returns -1 for an out-of-range index; the stored key 0 equals KeyEvent.VK_UNDEFINED, which
     * onHotKey rejects, so such a page has no hot key.
     */
    public int getHotKeyAt(int idx) {
        if (idx<0 || idx>=pages.size())
            return -1;
        else
            return ((TabInfo)pages.elementAt(idx)).m_nKey;
    }

    public void setHotKeyAt(int idx, int key) {
        if (idx<0 || idx>=pages.size())
            return;

        ((TabInfo)pages.elementAt(idx)).m_nKey = key;
    }

    public int getHotKeyModifiersAt(int idx) {
        if (idx<0 || idx>=pages.size())
            return -1;
        else
            return ((TabInfo)pages.elementAt(idx)).m_nModifiers;
    }

    /**
     * A stored modifier mask of 0 lets onHotKey match the key with any modifiers held.
     */
    public void setHotKeyModifiersAt(int idx, int mod) {
        if (idx<0 || idx>=pages.size())
            return;

        ((TabInfo)pages.elementAt(idx)).m_nModifiers = mod;
    }

    /**
     * A null image is ignored and an existing id is overwritten; tab widths that include the image
     * are updated only when they are next measured.
     */
    public void setImage(int imgID, Image img) {
        if (img != null)
            m_imgList.put(new Integer(imgID), img);
    }

    /**
     * Returns null for ids with no entry, and every caller treats null as meaning no image.
     */
    public Image getImage(int imgID) {
        return (Image)m_imgList.get(new Integer(imgID));
    }

    /**
     * String.valueOf turns a null label into "null", so the key is still built; a null image is
     * not stored.
     */
    private void setLabelImage(String label, Image img, boolean active) {

    if (labelImgs == null)
        labelImgs = new Hashtable(10);

    if (img != null)
        labelImgs.put(new StringBuffer(String.valueOf(label)).append(active).toString(), img);
    }

    private Image getLabelImage(String label, boolean active) {

    if (labelImgs != null)
        return (Image)labelImgs.get(new StringBuffer(String.valueOf(label)).append(active).toString());
    else
        return null;
    }

    /**
     * When false, changePage only repaints: the panel is not swapped, no events fire and prev
     * stays the same.
     */
    public void setKeepActivePageVisible(boolean keep) {
        m_bKeepActivePageVisible = keep;
    }

    /**
     * Recomputes the tab widths once after a font change or an image width that was not yet known,
     * then paints in the current style.
     */
    public synchronized void draw(Graphics g) {
        if (m_bCalcSize){
            m_bCalcSize = false;
            calcTabWidth();
        }

        switch (m_nStyle) {
            case TOP:
                drawTopTab(g);break;
            case BOTTOM:
                drawBottomTab(g);break;
            case MTOP:
                drawMTopTab(g);break;
        }
    }

    public void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    /**
     * Listeners are called synchronously on the calling thread.
     */
    protected void processActionEvent(ActionEvent e) {
        if (actionListener != null) {
            actionListener.actionPerformed(e);
        }
    }

    /**
     * On a press, takes focus and records the x position for a grip drag. Presses on either
     * scrollbar return at once, which skips super.processMouseEvent as well. Otherwise setSelected
     * hit-tests the tabs and updates selected in place.
     */
    protected void processMouseEvent(MouseEvent e) {
        Dimension dim = getSize();
        Point pos = e.getPoint();

        switch (e.getID()) {

            case MouseEvent.MOUSE_PRESSED:

                 requestFocus();

                 Rectangle r = super.getBounds();
                 nXMouse = pos.x;
                 // This grip rectangle matches the one in processMouseMotionEvent and the one
                 // drawn at tabLen by drawBottomTab.
                 m_bSizing = new Rectangle(tabLen,
                                           r.height-23,
                                                     5, 21).contains(pos.x, pos.y);
                 Rectangle vRect = getVScrollbar().getBounds();
                 Rectangle hRect = getHScrollbar().getBounds();

                 if (vRect.contains(pos.x, pos.y) || hRect.contains(pos.x, pos.y)) {
                    return;
                 }

                 // a click on the already selected page changes nothing
                 if (!m_bSizing && setSelected(pos.x, pos.y) != -1 && prev != selected) {
                    // The old index is saved before onMouseDown overwrites prev, so that the
                    // DESELECTED event names the page that was left.
                    int oldPage = prev;
                    onMouseDown();

                    // Notify auto action listeners
                    processActionEvent(
                      new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));

                    // Notify item listeners
                    processItemEvent(new ItemEvent(this,
                                                   ItemEvent.ITEM_FIRST, new Integer(oldPage),
                                                   ItemEvent.DESELECTED));
                    processItemEvent(new ItemEvent(this,
                                                   ItemEvent.ITEM_FIRST, new Integer(selected),
                                                   ItemEvent.SELECTED));

                    update();
                 }
                 break;

            // Releases on the scrollbars return before super.processMouseEvent runs.
            case MouseEvent.MOUSE_RELEASED:
                 if (getVScrollbar().getBounds().contains(pos.x, pos.y))
                    return;
                 if (getHScrollbar().getBounds().contains(pos.x, pos.y))
                    return;
                 // Ends the grip capture only if the release falls inside the grip's x range.
                 if (m_bCaptured && tabLen < pos.x && pos.x < tabLen + 5) {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    m_bCaptured = false;
                    m_bSizing = false;
                 }
                 break;

            // Leaving the component drops the capture unless a drag is under way, so a drag that
            // strays outside keeps resizing.
            case MouseEvent.MOUSE_EXITED:
                 if (m_bCaptured && !m_bSizing) {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    m_bCaptured = false;
                 }
                 break;
        }
        super.processMouseEvent(e);
    }

    /**
     * In the TOP and BOTTOM styles, start is advanced until the selected tab fits in the strip.
     * Any mouse selection in these styles re-enables first and left. The panel swap then saves the
     * previous page's scrollbar state in the BOTTOM style before the new page is shown.
     */
    protected void onMouseDown() {

        if (m_nStyle == TOP || m_nStyle == BOTTOM) {
            while ((m_bShowButtons || m_nStyle == BOTTOM) &&
                    selected > getLastVisibleTab() && selected > start) {
                start++;
            }

            if (!first.isEnabled()) {
                first.setEnabled(true);
                first.repaint();
            }
            if (!left.isEnabled()) {
                left.setEnabled(true);
                left.repaint();
            }
        }

        deleteCurrentPage(prev);
        setCurrentPage(((TabInfo)pages.elementAt(selected)).panel);
        prev = selected;
    }

    /**
     * When false in the TOP style, the tabs may use the width that the arrow buttons would
     * otherwise take.
     */
    boolean m_bShowButtons = true;

    boolean m_bShowLeftRightButtonsOnly = false;

    /**
     * Only the TOP style responds; setBounds also resets button visibility by style at the next
     * layout.
     */
    public void hideButtons() {
        if (m_nStyle != TOP)
            return;

        m_bShowButtons =false;
        first.setVisible(false);
        left.setVisible(false);
        right.setVisible(false);
        last.setVisible(false);
    }

    public void showButtons() {
        if (m_nStyle != TOP)
            return;

        m_bShowButtons =true;
        first.setVisible(true);
        left.setVisible(true);
        right.setVisible(true);
        last.setVisible(true);
    }

    public void setShowButtons(boolean show) {
        // The old value is captured before the show or hide call changes the field.
        Boolean boolFrom = new Boolean(m_bShowButtons);

        if (show)
            showButtons();
        else
            hideButtons();

        m_pcsSupport.firePropertyChange("showButtons", boolFrom, new Boolean(show));
    }

    public boolean isShowButtons() {
        return m_bShowButtons;
    }

    /**
     * Sets the reserved width for the buttons: in the TOP layout, 40 split in halves gives two
     * 20-pixel buttons, and 80 split in quarters gives four. Nothing is laid out again until
     * setBounds next runs.
     */
    public void setShowLeftRightButtonsOnly(boolean bLeftRightOnly) {
        Boolean boolFrom = new Boolean(m_bShowLeftRightButtonsOnly);
        m_bShowLeftRightButtonsOnly = bLeftRightOnly;

        if (m_bShowLeftRightButtonsOnly) {
            m_nBeamSize = 40;
        } else {
            m_nBeamSize = 80;
        }

        m_pcsSupport.firePropertyChange("showLeftRightButtonsOnly", boolFrom, new Boolean(m_bShowLeftRightButtonsOnly));
    }

    public boolean getShowLeftRightButtonsOnly() {
        return m_bShowLeftRightButtonsOnly;
    }

    /**
     * Moving the pointer over the grip sets the resize cursor, and moving off it restores the
     * default. Dragging while captured moves tabLen by the horizontal distance since the last
     * accepted position.
     */
    protected void processMouseMotionEvent(MouseEvent e) {
        Dimension dim = getSize();
        Point pos = e.getPoint();

        switch (e.getID()) {

            case MouseEvent.MOUSE_MOVED:

                Rectangle r = super.getBounds();
                r = new Rectangle(tabLen, r.height-23, 5, 21);

                if (r.contains(pos.x, pos.y) && !m_bCaptured) {
                    setCursor(new Cursor(Cursor.W_RESIZE_CURSOR));
                    m_bCaptured = true;
                }
                if (!r.contains(pos.x, pos.y) && m_bCaptured) {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    m_bCaptured = false;
                }

                break;

            case MouseEvent.MOUSE_DRAGGED:

                if (m_bCaptured) {
                    m_bSizing = true;
                    Rectangle rect = getBounds();

                    // The move is accepted only if the new tabLen is above 40 and no more than
                    // width - 30. With tabLen 280, nXMouse 300 and a drag to 320, tabLen becomes
                    // 300. nXMouse changes only on accepted moves, so rejected moves keep
                    // measuring from the last accepted point.
                    if (tabLen+pos.x-nXMouse > 40 &&
                        tabLen+pos.x-nXMouse <= rect.width-30) {

                        tabLen = tabLen + pos.x-nXMouse;
                        nXMouse = pos.x;

                        // The horizontal scrollbar starts just right of the grip, so it is moved
                        // before the bottom strip right of the buttons is repainted.
                        layoutComp();
                        int len = getHScrollbarHeight();
                          Rectangle inv = new Rectangle(m_nBeamSize, rect.height-len-2,
                                                        rect.width - m_nBeamSize, len+2);

                          update(getGraphics(), inv.x, inv.y, inv.width, inv.height);
                    }
                }

                break;
        }
        super.processMouseMotionEvent(e);
    }

    /**
     * Searches depth first: a visible, enabled child container is searched before it is itself
     * considered, and the first visible, enabled, focus-traversable component is returned. If none
     * is found, the container itself is returned when it qualifies, and null otherwise.
     */
    protected Component getFirstTravComp(Container cnt) {
        int n=cnt.getComponentCount();

        if (n>0) {
            for (int i=0; i<n; i++) {
                Component c=cnt.getComponent(i);

                if (c instanceof Container &&
                    c.isVisible() &&
                    c.isEnabled()) {
                    Component comp=getFirstTravComp((Container)c);

                    if (comp!=null)
                        return comp;
                }
                if (c.isVisible() &&
                    c.isEnabled() &&
                    c.isFocusTraversable())
                    return c;
            }
        }

        if (cnt.isVisible()  &&
            cnt.isEnabled() &&
            cnt.isFocusTraversable())
            return cnt;
        else
            return null;
    }

    protected void processKeyEvent(KeyEvent e) {

        if (e.getID()==KeyEvent.KEY_PRESSED) {

            // Tab or Enter moves focus into the shown page when it has a focusable component, and
            // the event is consumed so it goes no further.
            if (e.getKeyCode()==KeyEvent.VK_TAB ||
                e.getKeyCode()==KeyEvent.VK_ENTER) {
                // move focus to the first child
                // if at least one of its children
                // is focus traversable
                Component comp=getFirstTravComp((Container)panel);

                if (comp!=null) {
                    comp.requestFocus();
                    e.consume();
                    return;
                }
            }

            // In the TOP and BOTTOM styles, Right or Up selects the next page and Left or Down the
            // previous one, through the same handlers as the arrow buttons.
            if (m_nStyle == TOP || m_nStyle == BOTTOM) {

                if (e.getKeyCode() == KeyEvent.VK_RIGHT ||
                    e.getKeyCode() == KeyEvent.VK_UP)
                    onRightButton();
                else if (e.getKeyCode() == KeyEvent.VK_LEFT ||
                         e.getKeyCode() == KeyEvent.VK_DOWN)
                    onLeftButton();
            } else if (m_nStyle == MTOP) {

                if (e.getKeyCode() == KeyEvent.VK_RIGHT ||
                    e.getKeyCode() == KeyEvent.VK_UP) {

                    if (selected < numOfPages-1) {
                        selected++;

                        if (m_nStyle == MTOP)
                            switchLevel();

                        changePage();
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_LEFT ||
                           e.getKeyCode() == KeyEvent.VK_DOWN) {

                    if (selected > 0) {
                        selected--;

                        if (m_nStyle == MTOP)
                            switchLevel();

                        changePage();
                    }
                }
            }
        }
        super.processKeyEvent(e);
    }

    /**
     * Swaps two row numbers throughout: every tab in the selected tab's row takes row level, and
     * every tab in row level takes the old row. Rows 0,0,1,1,2 with level 2 and page 1 selected
     * become 2,2,1,1,0.
     */
    protected void switchLevel() {
        if (position[selected] != level) {
            int old = position[selected];

            for (int i = 0; i < numOfPages; i++)
                if (position[i] == old)
                    position[i] = level;
                else if (position[i] == level)
                    position[i] = old;
        }
    }

    /**
     * Selects the first page whose key matches and whose modifiers either match exactly or are
     * stored as 0. VK_UNDEFINED returns early, so pages stored with key 0 cannot match.
     */
    protected void onHotKey(KeyEvent e) {
        int mod = e.getModifiers();
        int key = e.getKeyCode();

        if (key == KeyEvent.VK_UNDEFINED)
            return;

        int n = pages.size();

        for (int i=0; i<n; i++) {
            TabInfo tab = (TabInfo)pages.elementAt(i);

            if (tab.m_nKey != key)
                continue;

            if (tab.m_nModifiers == mod || tab.m_nModifiers == 0) {
                selected = i;

                // Scrolls so the page is drawn: a page before start becomes start, and a page past
                // the last drawn tab becomes start, capped at getLastIndex so the strip stays
                // filled.
                if (m_nStyle == TOP || m_nStyle == BOTTOM) {
                    if (i<start)
                        start = i;
                    else if(i>getLastVisibleTab()) {
                        Dimension dim = getSize();
                        int last = getLastIndex(dim.width);
                        if (i<last)
                            start = i;
                        else
                            start = last;
                    }
                }
                changePage();

               // The buttons are enabled to match the new position: first and left are disabled on
               // page 0, right and last on the final page, and all four are enabled in between.
               // Each button is repainted only when its state changes.
               if (m_bShowButtons) {
                    if(selected==0) {
                        if (first.isEnabled()) {
                            first.setEnabled(false);
                            first.repaint();
                        }
                        if (left.isEnabled()) {
                            left.setEnabled(false);
                            left.repaint();
                        }
                        if (!right.isEnabled()) {
                            right.setEnabled(true);
                            right.repaint();
                        }
                        if (!last.isEnabled()) {
                            last.setEnabled(true);
                            last.repaint();
                        }
                    } else if (selected == pages.size() - 1) {
                        if (!first.isEnabled()) {
                            first.setEnabled(true);
                            first.repaint();
                        }
                        if (!left.isEnabled()) {
                            left.setEnabled(true);
                            left.repaint();
                        }
                        if (right.isEnabled()) {
                            right.setEnabled(false);
                            right.repaint();
                        }
                        if (last.isEnabled()) {
                            last.setEnabled(false);
                            last.repaint();
                        }

                    } else {
                        if (!first.isEnabled()) {
                            first.setEnabled(true);
                            first.repaint();
                        }
                        if (!left.isEnabled()) {
                            left.setEnabled(true);
                            left.repaint();
                        }
                        if (!right.isEnabled()) {
                            right.setEnabled(true);
                            right.repaint();
                        }
                        if (!last.isEnabled()) {
                            last.setEnabled(true);
                            last.repaint();
                        }
                    }
                }
                // Stops after the first matching page, so duplicate hot keys select the lowest
                // index.
                return;
            }
        }
    }

    /**
     * Controls whether the dotted focus rectangle is drawn on the selected tab.
     */
    boolean m_bHasFocus = false;

    protected void processFocusEvent(FocusEvent e) {
        switch (e.getID()) {
            case FocusEvent.FOCUS_GAINED:
                m_bHasFocus = true; repaint(); break;

            case FocusEvent.FOCUS_LOST:
                m_bHasFocus = false; repaint(); break;
        }
        super.processFocusEvent(e);
    }

    /**
     * Keeps this component out of keyboard focus traversal; a mouse press still calls
     * requestFocus.
     */
    public boolean isFocusTraversable(){
        return false;
    }

    /**
     * Does nothing on page 0. In the TOP and BOTTOM styles, stepping left from the first drawn tab
     * scrolls by one, e.g. start 3 and selected 3 become 2 and 2; reaching page 0 also resets
     * start.
     */
    protected void onLeftButton() {
        if (selected>0) {

            synchronized(this) {
                if ((m_nStyle == TOP || m_nStyle == BOTTOM) &&
                    selected<=start) {
                    start--;
                }
                selected--;

                if (selected == 0)
                    start = 0;
            }
            changePage();
        }
    }

    /**
     * Because the check uses >=, the strip scrolls as soon as the selection reaches the last tab
     * that fits, e.g. start 0 with tabs 0 to 4 fitting and selection moving to 4 makes start 1,
     * then the check runs again. lastVisiblePage is set here and recomputed on the next paint.
     */
    protected void onRightButton() {
        int n = pages.size();
        if (selected<n-1) {

            synchronized(this) {
                selected++;

                if (m_nStyle == TOP || m_nStyle == BOTTOM) {
                    while (selected>=getLastVisibleTab() &&
                           selected > start) {
                        start++;
                    }
                }
            }
            lastVisiblePage=selected;

            changePage();
        }
    }

    /**
     * The room available is width minus buttons, both offsets and the first-tab inset in the TOP
     * style, and the space left of the grip otherwise. Widths from start are added until the next
     * tab would overflow. With room 200 and widths 80, 80, 80 from start 0, this returns 1; it
     * returns the page count when all tabs fit, and start - 1 when not even the first fits.
     */
    int getLastVisibleTab() {
        Dimension dim = getSize();
          int n = pages.size(), i, sum, len;
        int offset = m_nStyle==BOTTOM ? m_nTiltedWidth : 0;
        sum = 0;

        if (m_nStyle == TOP)
            len = dim.width-m_nBeamSize-2*m_nXOffset-m_nFirstTabPos;
        else
            len = tabLen - m_nBeamSize - 5;

        for (i=start; i<n; i++) {
            int length = ((TabInfo)pages.elementAt(i)).length;

            if (sum+length > len)
                return i-1;

            sum += length;
            sum += offset;
        }
        return i;
    }

    /**
     * Does nothing when already at the first page with no scrolling, so no events fire.
     */
    protected void onFirstButton() {
        if (start>0 || selected>0) {
            start = 0;
            selected = 0;
            changePage();
        }
    }

    /**
     * getLastIndex runs first in the condition and refreshes numOfPages, so the page count used
     * below is current; start becomes the lowest index whose tail still fills the strip.
     */
    protected void onLastButton() {
        Dimension dim = getSize();

        if (start < getLastIndex(dim.width) ||
            selected < numOfPages - 1) {
            start = getLastIndex(dim.width);
            lastVisiblePage = selected = numOfPages - 1;
            changePage();
        }
    }

    /**
     * An empty page list does nothing. update repaints before the panel swap, and the events name
     * prev and selected before prev is moved up to selected; the inner lock on this is reentrant,
     * so nesting it inside this synchronized method cannot deadlock.
     */
    synchronized void changePage() {
        if (pages.size() < 1)
            return;
        update();

        if (m_bKeepActivePageVisible) {

            synchronized(this) {
                deleteCurrentPage(prev);
                setCurrentPage(((TabInfo)pages.elementAt(selected)).panel);
            }

            // Notify auto action listeners
            processActionEvent(
                new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));

            // Notify item listeners
            processItemEvent(new ItemEvent(this,
                                           ItemEvent.ITEM_FIRST, new Integer(prev),
                                           ItemEvent.DESELECTED));
            processItemEvent(new ItemEvent(this,
                                           ItemEvent.ITEM_FIRST, new Integer(selected),
                                           ItemEvent.SELECTED));

            prev = selected;
        }
    }

    /**
     * Runs under the AWT tree lock so that the buttons and the panel are placed together with this
     * component's own bounds.
     */
    public void setBounds(int x, int y, int width, int height) {

        synchronized(getTreeLock()) {

            super.setBounds(x,y,width,height);

            switch (m_nStyle) {
                case TOP:
                    // TOP buttons sit at the right end of the tab row, with m_nYOffset as the
                    // right margin. With width 400, beam 64 and offset 10: first at 326, left at
                    // 342, right at 358 and last at 374, each 16 wide, or, with two buttons, left
                    // at 326 and right at 358, each 32 wide.
                    if (m_bShowLeftRightButtonsOnly) {
                        left.setBounds(width-m_nBeamSize-m_nYOffset,  m_nYOffset+1, m_nBeamSize/2, m_nTabHeight-3);
                        right.setBounds(width-m_nBeamSize/2-m_nYOffset,  m_nYOffset+1, m_nBeamSize/2, m_nTabHeight-3);
                    } else {
                        first.setBounds(width-m_nBeamSize-m_nYOffset,  m_nYOffset+1, m_nBeamSize/4, m_nTabHeight-3);
                        last.setBounds(width-m_nBeamSize/4-m_nYOffset,  m_nYOffset+1, m_nBeamSize/4, m_nTabHeight-3);
                        left.setBounds(width-3*m_nBeamSize/4-m_nYOffset,  m_nYOffset+1, m_nBeamSize/4, m_nTabHeight-3);
                        right.setBounds(width-m_nBeamSize/2-m_nYOffset,  m_nYOffset+1, m_nBeamSize/4, m_nTabHeight-3);
                    }

                    if (panel != null)
                        panel.setBounds(m_nXOffset+2, m_nYOffset+m_nTabHeight+1,
                                        width-2*m_nXOffset-3, height-2*m_nYOffset-m_nTabHeight-4);
                    break;

                // BOTTOM buttons sit in the scrollbar row at the left edge, in the order first,
                // left, right, last, each a quarter of the beam width.
                case BOTTOM:

                    int len = getHScrollbarHeight();
                    int xorig = 2, yorig = height-len-2;

                    first.setBounds(xorig, yorig, m_nBeamSize/4, len);
                    last.setBounds(xorig+3*m_nBeamSize/4, yorig, m_nBeamSize/4, len);
                    left.setBounds(xorig+m_nBeamSize/4, yorig, m_nBeamSize/4, len);
                    right.setBounds(xorig+m_nBeamSize/2, yorig, m_nBeamSize/4, len);
                    break;

                // Assigns rows from the last page backwards, starting a new row whenever a tab
                // would pass width - m_nFirstTabPos. With width 300, inset 25 and four tabs of
                // width 100, pages 3 and 2 take row 0 and pages 1 and 0 take row 1, so level is 1.
                // The panel starts below level + 1 rows.
                case MTOP:
                    level = 0;

                    int offset = m_nFirstTabPos;

                    numOfPages = pages.size();
                    position = new int[numOfPages];

                    for (int i = numOfPages-1; i>=0; i--) {
                        int length = ((TabInfo)pages.elementAt(i)).length;

                        if (offset+length > width-m_nFirstTabPos) {
                            offset = m_nFirstTabPos;
                            level++;
                        }
                        position[i] = level;
                        offset = offset + length + 1;
                    }

                    if (panel != null)
                        panel.setBounds(m_nXOffset+2, m_nYOffset+(level+1) *
                                        m_nTabHeight+1, width-2*m_nXOffset-3, height-2*m_nYOffset-(level+1) *
                                        m_nTabHeight-4);
                    break;
            }

            // The arrow buttons show in the BOTTOM style and in the TOP style with buttons
            // enabled; the MTOP style hides them.
            if (m_nStyle == BOTTOM || (m_nStyle == TOP && m_bShowButtons)) {
                first.setVisible(true);
                last.setVisible(true);
                left.setVisible(true);
                right.setVisible(true);
            } else {
                first.setVisible(false);
                last.setVisible(false);
                left.setVisible(false);
                right.setVisible(false);
            }
        }

        repaint();
    }

    protected void updateScrollbar() {
        if (m_nStyle == BOTTOM) {
            super.updateScrollbar();
        }
    }

    /**
     * The scroll range is the amount by which the panel is taller than this component, plus 50
     * pixels of slack, floored at 0; a 500-pixel panel in a 300-pixel component gives 250.
     */
    public int getMaxTopRow() {
        if (panel != null && this != null) {
            int max = panel.getSize().height - getSize().height + 50;

            if (max > 0)
                return max;
            return 0;
        }
        return 0;
    }

    public int getMaxLeftCol() {
        if (panel != null && this != null) {
            int max = panel.getSize().width - getSize().width + 50;

            if (max > 0)
                return max;
            return 0;
        }
        return 0;
    }

    /**
     * Makes sure the page is a child of the right container (frame in the BOTTOM style, this
     * component otherwise) and hidden. It returns false without showing anything while another
     * panel is current, which is how addPage adds pages without switching.
     */
    protected boolean setCurrentPage(Panel page) {
        boolean ret = false;
        Dimension dim = getSize();

        if (page == null)
            return false;

        if (m_nStyle == BOTTOM) {
            if (page.getParent() != frame) {
                frame.add(page);
                page.setVisible(false);
            }
        } else if (page.getParent() != this) {
            add(page);
            page.setVisible(false);
        }

        if (panel != null)
            return false;

        try {
            panel = page;

            // In the BOTTOM style no bounds are set here, so the page keeps whatever bounds it has
            // inside the frame, which has no layout manager.
            switch (m_nStyle) {
                case TOP:

                    page.setBounds(m_nXOffset+2, m_nYOffset+m_nTabHeight+1, dim.width-2*m_nXOffset-3, dim.height - 2*m_nYOffset-m_nTabHeight-4);
                    break;
                case MTOP:

                    page.setBounds(m_nXOffset+2, m_nYOffset+(level+1) *
                                   m_nTabHeight+1, dim.width-2*m_nXOffset-3,
                                   dim.height - 2*m_nYOffset-(level+1) *
                                   m_nTabHeight-4);
                    break;
            }
            page.validate();
            page.setVisible(true);

              int index = getSelectedTabIndex();
            boolean bOK = true;
            // In the BOTTOM style, the scrollbar state saved for this page is restored, and when
            // the restore reports false, updateScrollbar recomputes it instead.
            if (m_nStyle == BOTTOM)
               bOK = getScrollbarInfoAt(index);

            if (!bOK && m_nStyle == BOTTOM)
               updateScrollbar();

            page.requestFocus();

            ret = true;

        } catch (Exception e) {
            // Any exception after panel was assigned still reports success, so the page counts as
            // current even if showing it failed partway.
            ret = true;
        }

        return ret;
    }

    /**
     * Hides and clears the shown panel. In the BOTTOM style, with a valid page index, the
     * scrollbars' value, visible amount, minimum and maximum are saved into that page's entry for
     * setCurrentPage to restore. Returns false when no panel was shown.
     */
    protected boolean deleteCurrentPage(int page) {

        if (panel == null)
            return false;

        panel.setVisible(false);
        panel = null;

        if ((page>=0 && page<pages.size()) && m_nStyle == BOTTOM) {

            Scrollbar hS = getHScrollbar();
            setHScrollbarInfoAt(hS.getValue(), hS.getVisibleAmount(),
                                hS.getMinimum(), hS.getMaximum(), page);
            Scrollbar vS = getVScrollbar();

            setVScrollbarInfoAt(vS.getValue(), vS.getVisibleAmount(),
                                vS.getMinimum(), vS.getMaximum(), page);
        }
        return true;
    }

    /**
     * Hit-tests tabs from start, writes the hit index into selected and returns it, or returns -1.
     * In the MTOP style it also swaps the clicked row with row level, like switchLevel but only
     * for pages from start on.
     */
    protected int setSelected(int x, int y) {
        
        if (pages.size()==0)
            return -1;

        for (int i = start; i < numOfPages; i++) {
            if (getTabBounds(i, m_nStyle).contains(x, y)) {
                selected = i;

                if (m_nStyle == MTOP && position[i] != level) {
                    int save = position[i];

                    for (int j = start; j < numOfPages; j++)

                        if (position[j] == save)
                            position[j] = level;
                        else if (position[j] == level)
                            position[j] = save;
                }
                return selected;
            }
        }
        return -1;
    }

    /**
     * Returns an empty rectangle for indices before start.
     */
    protected Rectangle getTabBounds(int n, int style) {
        int i;
        Rectangle rect = new Rectangle();

        if (n<start || n>numOfPages)
            return rect;

        switch (style) {
            // TOP tabs are laid left to right from the first-tab inset with a 1-pixel gap between
            // them; the width is clipped to the room left before the buttons, or before the right
            // offset when the buttons are hidden.
            case TOP:
                rect.y = m_nYOffset;
                rect.x = m_nFirstTabPos;
                for (i = start; i < n; i++)
                    rect.x += (((TabInfo)pages.elementAt(i)).length+1);

                int len;
                Dimension dim = getSize();

                if (m_bShowButtons)
                    len = dim.width-m_nBeamSize-2*m_nXOffset-rect.x;
                else
                    len = dim.width-2*m_nXOffset-rect.x;
                
                rect.width = Math.min(((TabInfo)pages.elementAt(n)).length, len);
                rect.height = m_nTabHeight;

                break;
            // BOTTOM tabs start after the buttons plus half a tilt width and step by their width
            // plus one tilt width, so neighbouring trapezoids overlap along their slanted sides.
            case BOTTOM:

                rect.y = getSize().height-getHScrollbarHeight();
                rect.x = m_nBeamSize + m_nTiltedWidth/2;

                for (i = start; i < n; i++)
                    rect.x += (((TabInfo)pages.elementAt(i)).length + m_nTiltedWidth);

                rect.width = ((TabInfo)pages.elementAt(n)).length+m_nTiltedWidth;
                rect.height = m_nTabHeight;

                break;
            // MTOP x adds up only earlier tabs on the same row, and the last tab of a row
            // stretches to the right inset; with an inset of 25, width 300 and two 100-wide tabs
            // in a row, the second gets x 126 and width 149.
            case MTOP:
                dim = getSize();
                rect.y = position[n] * m_nTabHeight+m_nYOffset;
                rect.x = m_nFirstTabPos;

                for (i = start; i < n; i++)
                    if (position[n] == position[i])
                        rect.x += (((TabInfo)pages.elementAt(i)).length+1);

                rect.width = ((TabInfo)pages.elementAt(n)).length;

                if (n == numOfPages-1 || position[n+1] != position[n])
                    rect.width = dim.width-rect.x-m_nFirstTabPos;

                rect.height = m_nTabHeight;
        }
        return rect;
    }

    /**
     * Clears the tab row, draws the tabs that fit from start while remembering the selected tab's
     * x, then outlines the info pane, and finally draws the selected tab 2 pixels larger. Drawing
     * the selected tab last lets it cover the pane border, so it looks joined to the page.
     */
    protected void drawTopTab(Graphics g) {
        Dimension dim = getSize();
          int x = m_nFirstTabPos, sx = 0, len;

        numOfPages = pages.size();
        if (numOfPages==0)
            return;

        g.setColor(getBackground());
        g.fillRect(m_nXOffset, m_nYOffset-2, dim.width-2*m_nXOffset, m_nTabHeight+5);

        lastVisiblePage=0;

        for (int i = start; i < numOfPages; i++) {
            len = ((TabInfo)pages.elementAt(i)).length;

            // The two clauses choose one limit: with buttons shown, a tab must end before the
            // buttons; without them, it must end before the right offset.
            if ((!m_bShowButtons || x+len <= dim.width-m_nBeamSize-m_nXOffset) &&
                (m_bShowButtons || x+len <= dim.width-2*m_nXOffset)) {

                drawTab(g, (TabInfo)pages.elementAt(i), x, m_nYOffset, len, m_nTabHeight-3, Tabs.TOP, false);
                if (i == selected)
                    sx = x;

                lastVisiblePage = i;
                x+=len + 1;
            } else {

                // If even the first tab from start does not fit, lastVisiblePage becomes start -
                // 1, so no tab counts as drawn.
                if (i == start)
                    lastVisiblePage = i - 1;
                break;
            }
        }

        // A partly drawn next tab is shown only when buttons are present, the strip is not
        // scrolled past getLastIndex, and more pages follow the last tab drawn.
        if (!m_bShowButtons || start > getLastIndex(dim.width) || pages.size() <= lastVisiblePage + 1) {
            m_bHalfTabDrawed = false;
        }else {
            // draw the partially visible next tab
            m_bHalfTabDrawed = true;

            drawHalfTab(g, (TabInfo)pages.elementAt(lastVisiblePage+1), x, m_nYOffset, dim.width-m_nBeamSize-2*m_nXOffset-x, m_nTabHeight-1, Tabs.TOP);
        }

        // draw the outline of info pane
        drawButton(g, null, m_nXOffset-1, m_nYOffset+m_nTabHeight-2, dim.width-2*m_nXOffset+2, dim.height-2*m_nYOffset-m_nTabHeight+1, -1, false);
        len = ((TabInfo)pages.elementAt(selected)).length;

        if (selected >= start && selected <= lastVisiblePage)
            drawTab(g, (TabInfo)pages.elementAt(selected), sx-2, m_nYOffset-2, len+2, m_nTabHeight-1, Tabs.TOP, true);
    }

    /**
     * Makes sure the widths are measured and that there is one row entry per page before painting.
     * Each row is drawn from row 0 to row level; the last tab in a row stretches to the right
     * inset, and the selected tab is skipped. After the loop, y holds the last row's position, so
     * the pane outline starts just below it, and the selected tab is then drawn raised in its own
     * row.
     */
    protected void drawMTopTab(Graphics g) {
        if (!m_bMeasured)
            measureTabs();

        Dimension dim = getSize();
          int x = m_nFirstTabPos, sx = 0, len;
        int y = m_nYOffset;

        numOfPages = pages.size();

        if (numOfPages==0)
            return;

        if (position == null || position.length != numOfPages) {
            Rectangle r = getBounds();
            setBounds(r.x, r.y, r.width, r.height);
        }

        g.setColor(getBackground());
        g.fillRect(m_nXOffset, m_nYOffset-2, dim.width-2*m_nXOffset, m_nTabHeight+5);

        for (int l = 0; l <= level; l++) {

            for(int i = 0; i < numOfPages; i++) {
                len = ((TabInfo)pages.elementAt(i)).length;

                y = m_nYOffset + l * m_nTabHeight;

                if ( position[i] == l) {
                    if (i == numOfPages - 1 || position[i+1] != l)
                        len = dim.width-x-m_nFirstTabPos;

                    if (i != selected)
                        drawTab(g, (TabInfo)pages.elementAt(i), x, y, len, m_nTabHeight-2, Tabs.TOP, false);

                    if (i == selected)
                        sx = x;

                    x = x + len + 1;
                }
            }
            x = m_nFirstTabPos;
        }

        drawButton(g, null, m_nXOffset-1, y+m_nTabHeight-2, dim.width-2*m_nXOffset+2, dim.height-m_nYOffset-y-m_nTabHeight+2, -1, false);
        len = ((TabInfo)pages.elementAt(selected)).length;

        if (selected == numOfPages - 1 || position[selected+1] != position[selected])
            len = dim.width-sx-m_nFirstTabPos;

        if (selected >= start) {
            int sy = m_nYOffset + position[selected] * m_nTabHeight;
            drawTab(g, (TabInfo)pages.elementAt(selected), sx-2, sy-2, len+2, m_nTabHeight-1, Tabs.TOP, true);
        }

    }

    /**
     * The BOTTOM case draws 2 pixels higher; both styles add 2 to the height for the bevel edges.
     */
    protected void drawTab(Graphics g, TabInfo page, int x, int y, int w, int h, int style, boolean sel) {
        switch (style) {
            case Tabs.TOP:
                drawButton(g, page, x, y, w, h+2, Tabs.TOP, sel);
                break;

            case Tabs.BOTTOM:
                drawButton(g, page, x, y-2, w, h+2, Tabs.BOTTOM, sel);
                break;
        }

    }

    /**
     * Draws a tab cut off at the right edge: a filled body, light top and left edges, and a dark
     * arc for the cut side. The image is drawn only if it fits inside the indents, and the label
     * is drawn in a plain font.
     */
    protected void drawHalfTab(Graphics g, TabInfo page, int x, int y, int w, int h, int style) {
        fontMetrics = getFontMetrics(getFont());
        textHigh = fontMetrics.getHeight();
        g.setColor(SystemColor.control);
        g.fillRect(x,y,w,h+2);
        g.setColor(SystemColor.controlLtHighlight);
        g.drawLine(x,y,x+w,y);
        g.drawLine(x,y,x,y+h);
        g.setColor(SystemColor.controlDkShadow);
        g.drawArc(x+w-4,y,5,h-1,-45,150);

        Image img = getImage(page.imgID);
          int offset = 0, x_offset = 0, i;
        if (img != null) {
            offset = img.getWidth(this);
            int img_h = img.getHeight(this);
            if (offset < w - 2*m_nLabelIndent)
                g.drawImage(img, x+m_nLabelIndent, y + (h / 2 - (img_h / 2)), this);
        }

        String label = page.label;
        int len = 0;

        // Counts characters until the prefix is too wide, then keeps one fewer; with 10-pixel
        // characters and 50 pixels of room, "Settings" stops at 6 and keeps "Setti". One character
        // less is taken off when an '&' lies in the kept prefix, because the marker is not drawn.
        for (i = 0; i < label.length() && (fontMetrics.stringWidth(label.substring(0,i)) <= w - 2*m_nLabelIndent - offset-3); i++);
        if (label.indexOf("&") < 0 || label.indexOf("&") >= i) {
            if ((i>0) && (i<label.length())) i--;
        }

        if (img != null)
            x = x + offset + 3;

        boolean bChange = false;
        Font f = g.getFont();
        if (f.isBold()) {
          g.setFont( new Font(f.getName(), Font.PLAIN, f.getSize()));
          bChange = true;
        }

        g.setColor(SystemColor.controlText);
        drawLabelWithHotKey(g, label.substring(0,i), x+m_nLabelIndent, y+h/2+textHigh/2-3);
        // restore font if we've changed
        if (bChange) {
          g.setFont(f);
        }
    }

    /**
     * Draws a 3D bevel: light top and left, shaded right and bottom, and a dark outer line. TOP
     * leaves out the bottom edges so the tab opens into the pane, and BOTTOM leaves out the top
     * highlight. Style -1 draws every edge, as used for the pane outline. Negative sizes draw
     * nothing.
     */
    protected void drawButton(Graphics g, TabInfo page, int x, int y, int w, int h, int style, boolean sel) {
        if (w<0 || h<0)
            return;

        g.setColor(SystemColor.control);
        g.fillRect(x+1, y+1, w-1, h-1);
        g.setColor(SystemColor.controlLtHighlight);

        if (style != BOTTOM)
            g.drawLine(x+1, y, x+w-2, y);

        g.drawLine(x, y+1, x, y+h-2);
        g.setColor(SystemColor.controlShadow);

        if (style != TOP)
            g.drawLine(x+1, y+h-1, x+w-1, y+h-1);

        g.drawLine(x+w-1, y+1, x+w-1, y+h-1);
        g.setColor(SystemColor.controlDkShadow);

        if (style != TOP)
            g.drawLine(x+2, y+h, x+w-1, y+h);

        g.drawLine(x+w, y+2, x+w, y+h-1);

        if (page != null) {
            g.setColor(SystemColor.controlText);
            drawLabel(g, page, x, y, w, h, style, sel);
            if (m_bHasFocus && sel == true)
                drawFocusRect(g, x+1, y+1, w-2, h-2);
        }

    }

    /**
     * Insets the dotted rectangle 2 pixels inside the given box on every side.
     */
    protected void drawFocusRect(Graphics g, int x,int y,int w,int h){
        drawDotLine(g, x+2, y+2, w-4, 1, 2, true);
        drawDotLine(g, x+2, y+h-2, w-4, 1, 2, true);
        drawDotLine(g, x+2, y+2, h-4, 1, 2, false);
        drawDotLine(g, x+w-2, y+2, h-4, 1, 2, false);
    }

    /**
     * Steps by dot + blank, so with dot 1 and blank 2 from x 10 over length 9 the dots start at
     * 10, 13 and 16; each drawLine spans dot + 1 pixels.
     */
    protected void drawDotLine(Graphics g,int x,int y,int len,int dot,int blank,boolean horz) {
        int end=horz?x+len:y+len;

        for (int i=horz?x:y; i<end; i+=dot+blank) {

            if (horz)
                g.drawLine(i,y,i+dot,y);
            else
                g.drawLine(x,i,x,i+dot);
        }
    }

    /**
     * Draws the image after the indent when the tab is at least as wide as the image offset, then
     * draws the text unless only images are wanted or there is no room left. The selected tab's
     * text is bold and the others plain, and the caller's font is restored afterwards.
     */
    private void drawLabel(Graphics g, TabInfo page, int x, int y, int w, int h, int style, boolean sel) {
        String label = page.label;
        Image img = getImage(page.imgID);
          int offset = 0, x_offset = 0;

        if (img != null) {
            int img_h = img.getHeight(this);
            offset = img.getWidth(this)+3;

            if (w>=offset)
                g.drawImage(img, x+m_nLabelIndent, y+(h/2-img_h/2), this);
        }

        if (m_bDrawImgOnly)
            return;

        if ((w - m_nLabelIndent-offset)<0)
            return;

        Font f = g.getFont();
        FontMetrics fontMetrics = getFontMetrics(f);
        // the selected tab is drawn bold, all others plain
        boolean bChange = false;

        if (f.isBold() && !sel) {
           g.setFont( new Font(f.getName(), Font.PLAIN, f.getSize()));
           bChange = true;
        }
        if (!f.isBold() && sel) {
           g.setFont( new Font(f.getName(), Font.BOLD, f.getSize()));
           bChange = true;
        }
        
        int t=fontMetrics.getHeight();
        int len = 0, ix;

        // Cuts the label before the first character whose running width goes past the room left;
        // the widths come from metrics of the font that was current on entry.
        for (ix = 0; ix < label.length(); ix++) {
            len += fontMetrics.charWidth(label.charAt(ix));

            if (len > w - m_nLabelIndent-offset)
                break;
        }

        if (ix < label.length())
            label = label.substring(0, ix);

        drawLabelWithHotKey(g, label, x+m_nLabelIndent+offset-x_offset, y+h/2+t/2-3);

        // restore if font changed
        if (bChange)
            g.setFont( f );
    }

    /**
     * Only the first '&' is treated as a marker: the text is drawn without it and the following
     * character is underlined 1 pixel below the baseline, so "Fi&le" draws "File" with the 'l'
     * underlined. A trailing '&' is drawn as it is.
     */
    protected void drawLabelWithHotKey(Graphics g, String label, int x, int y) {
        if (label == null)
            return;

        int nIndex = label.indexOf("&");

        if (nIndex < 0 || nIndex >= label.length()-1) {
            g.drawString(label,x,y); return;
        }

        FontMetrics fontmetrics = g.getFontMetrics();
        String label1 = label.substring(0, nIndex);
        String label2 = label.substring(nIndex+1);
          int nOffset1 = fontmetrics.stringWidth(label1);
        int nOffset2 = fontmetrics.charWidth(label2.charAt(0));
        g.drawString(label1+label2, x, y);
        g.drawLine(x+nOffset1,y+1,x+nOffset1+nOffset2,y+1);
    }

    /**
     * Copies the pixels into an array and moves source pixel (m, row) to (row, w - m - 1) in an
     * image h wide and w tall, which turns the image a quarter turn counterclockwise. Returns null
     * if the grab fails or throws.
     */
    private Image rotateImage(Image img, int w, int h, int dir) {
        int array[] = new int[w*h];
        PixelGrabber pixelgrabber = new PixelGrabber(img, 0, 0, w, h, array, 0, w);

        try {
            if (pixelgrabber.grabPixels()) {
                int n=w*h;
                int array1[] = new int[n];

                for (int i=0; i<n; i++) {

                    int m=i%w, row=i/w;
                    array1[(w - m - 1) * h + row] = array[row * w + m];
                }
                return createImage(new MemoryImageSource(h, w, array1, 0, h));
            }
        } catch (Exception exception) { }

        return null;
    }

    /**
     * Fills the strip right of the buttons, then walks the tabs from start, stopping before one
     * would pass the vertical scrollbar. The tab that crosses the tighter limit is recorded as
     * lastVisiblePage with m_bHalfTabDrawed set. The selected tab is drawn last in the background
     * colour so that it stands out, then come the border and the grip at tabLen, which cover
     * anything drawn beneath them.
     */
    protected void drawBottomTab(Graphics g) {
        Dimension dim = getSize();
          int sx = 0, sw = 0;

        numOfPages = pages.size();
        if (numOfPages==0)
            return;

        int len1, len2;
        len1 = m_nBeamSize;

        m_bHalfTabDrawed = false;

        Component hScroll = getHScrollbar();
        Component vScroll = getVScrollbar();

        int w = 2, y0 = dim.height - hScroll.getSize().height - 2;

        int len3 = getHScrollbarHeight();

        g.setColor(SystemColor.control);
        g.fillRect(m_nBeamSize,dim.height-len3-2,dim.width-m_nBeamSize,len3);

        for (int i = start; i < numOfPages; i++) {
            TabInfo tab = (TabInfo)pages.elementAt(i);
            len2 = tab.length;

            if (len1 + len2 + 2 * m_nTiltedWidth  > dim.width - vScroll.getSize().width)
                break;

            if(len1 < dim.width - hScroll.getSize().width - vScroll.getSize().width && len1 + len2 + 2 * m_nTiltedWidth > dim.width - hScroll.getSize().width - vScroll.getSize().width) {
                lastVisiblePage = i;
                m_bHalfTabDrawed = true;
            }

            if (i != selected)
                drawTiltTab(g, SystemColor.control,len1,len2, y0, hScroll.getSize().height-1,tab);
            else{
                sx = len1;
                sw = len2;
            }

            len1 = len1 + len2 + m_nTiltedWidth;
        }

        g.setColor(Color.black);
        g.drawLine(w, y0, dim.width - 2*w, y0);

        // Focus Tab drawing
        if (sx+sw+2*m_nTiltedWidth <= dim.width - vScroll.getSize().width && selected>=start) {
            drawTiltTab(g,this.getBackground(),sx,sw, y0, hScroll.getSize().height-1,(TabInfo)pages.elementAt(selected));
            if (m_bHasFocus)
                drawFocusRect(g,sx+m_nTiltedWidth, y0, sw, hScroll.getSize().height-1);
        }
        g.setColor(SystemColor.control);
        g.draw3DRect(0, 0, dim.width-1, dim.height-1, false);
        g.drawRect(1, 1, dim.width-3, dim.height-3);

        g.setColor(SystemColor.controlDkShadow);
        g.drawLine(1, 1, dim.width-2, 1);
        g.drawLine(1, 1, 1, dim.height-3);

        g.setColor(SystemColor.control);
        g.fillRect(tabLen,dim.height-len3-2,5,len3);

        g.setColor(Color.black);
        g.drawRect(tabLen,dim.height-len3-2,5,len3-1);
    }

    /**
     * The trapezoid is w + 2 tilts wide along y and narrows by one tilt on each side at the
     * bottom; with x 64, w 50 and tilt 10, the top runs 64 to 134 and the bottom 74 to 124. The
     * top edge is not outlined, so the tab meets the black line that drawBottomTab draws along y.
     */
    protected void drawTiltTab(Graphics g,Color c,int x,int w, int y,int h,TabInfo tab) {

        fontMetrics = getFontMetrics(g.getFont());
        textHigh = fontMetrics.getHeight();
        xpoints[0] = x;
        ypoints[0] = y;
        xpoints[1] = x+w+2*m_nTiltedWidth;
        ypoints[1] = y;
        xpoints[2] = x+w+m_nTiltedWidth;
        ypoints[2] = y+h-1;
        xpoints[3] = x+m_nTiltedWidth;
        ypoints[3] = y+h-1;

        p = new Polygon(xpoints, ypoints, 4);
        g.setColor(c);
        g.fillPolygon(p);
        
        g.setColor(SystemColor.controlText);
        drawLabelWithHotKey(g, tab.label, x+m_nTiltedWidth+4, y+textHigh-3);

        g.setColor(Color.black);
        g.drawLine(x,y,x+m_nTiltedWidth,y+h);
        g.drawLine(x+m_nTiltedWidth,y+h,x+w+m_nTiltedWidth,y+h);
        g.drawLine(x+w+m_nTiltedWidth,y+h,x+w+2*m_nTiltedWidth,y);

    }

    /**
     * Both handlers move the shown panel by the negative scrollbar value, e.g. value 120 puts its
     * top at -120; the shown panel must be non-null.
     */
    public void onTopRowChanged(int topRow) {
        onVScrollbar();
    }

    public void onLeftColChanged(int leftCol) {
        onHScrollbar();
    }

    private void onVScrollbar() {
        Point pos = panel.getLocation();

        int offset = getVScrollbar().getValue();
        panel.setLocation(pos.x, -offset);

        return;
    }

    private void onHScrollbar() {
        Point pos = panel.getLocation();

        int offset = getHScrollbar().getValue();
        panel.setLocation(-offset, pos.y);

        return;
    }

    /**
     * Recomputes every width with the add-page formula. Image.getWidth returns -1 until the image
     * size is known, so an image still loading adds only 2 pixels and sets m_bCalcSize again,
     * making the next draw measure once more.
     */
    private void calcTabWidth() {

        fontMetrics = getFontMetrics(getFont());
        int totalLength = 0;
        int length = 0;
        m_bDrawImgOnly = false;
        
        for ( int i = 0; i < pages.size(); i++) {
            TabInfo tab = (TabInfo)pages.elementAt(i);
            String lbl = tab.label;
            Image img = getImage(tab.imgID);

            length = fontMetrics.stringWidth(lbl) + 2*m_nLabelIndent;
            int idx = lbl.indexOf("&");

            if (idx >= 0 && idx < lbl.length()-1)
                length -= fontMetrics.charWidth('&');

            if (img != null) {
                length += (img.getWidth(this) + 3);
                if (img.getWidth(this)<=0) m_bCalcSize = true;
            }
            tab.length = length;
            totalLength += length;
        }

        return;
    }

    /**
     * A null font is ignored; a new font marks the cached widths as stale for the next draw.
     */
    public void setFont(Font f) {

        if (f != null) {
            Font ff = getFont();
            super.setFont(f);
            m_bCalcSize = true;

            if (m_pcsSupport != null) {
                m_pcsSupport.firePropertyChange("font", ff, f);
            }
        }
    }

    /**
     * In the BOTTOM style the colour is copied to the frame that holds the pages; the null checks
     * cover calls made during superclass construction.
     */
    public void setBackground(Color c) {
        Color cc = getBackground();
        super.setBackground(c);

        try {
            if (frame != null && m_nStyle == BOTTOM) {
                frame.setBackground(c);
            }
        } catch (NullPointerException e) {
        }

        if (m_pcsSupport != null) {
            m_pcsSupport.firePropertyChange("background", cc, c);
        }
    }

    /**
     * Does nothing outside the BOTTOM style. The frame fills the interior less the scrollbars,
     * inside a 2-pixel border, and the horizontal scrollbar starts just right of the grip: with
     * width 400, tabLen 280 and scrollbar width 16, it runs from x 286 with width 98.
     */
    protected void layoutComp() {
        if (m_nStyle != BOTTOM)
            return;

        synchronized(getTreeLock()) {
            Dimension dim = getSize();
              int w = dim.width, h = dim.height;

            int sw = getVScrollbarWidth();
            int sh = getHScrollbarHeight();

            frame.setBounds(2, 2, w-sw-4, h-sh-4);
            getVScrollbar().setBounds(w-sw-2, 2, sw, h-sh-4);
            getHScrollbar().setBounds(tabLen+1+5, h-sh-2, w-tabLen-sw-1-5, sh);
        }
    }

    /**
     * Positions come from setBounds and layoutComp rather than from the layout manager, because
     * super.doLayout is not called.
     */
    public void doLayout() {
        if (m_nStyle == BOTTOM)
           layoutComp();
    }

    /**
     * Returns the lowest start index whose tabs, through the last page, still fit in the strip.
     * With five 100-wide tabs and 250 pixels of room, walking back adds pages 4, 3 and 2,
     * overflows at 300, and returns 3. It returns 0 when everything fits, and the last index when
     * even the last tab alone is too wide.
     */
    protected int getLastIndex(int extent){
        numOfPages = pages.size();
          int len, 
              last, 
              offset = m_nStyle==BOTTOM ? m_nTiltedWidth : 0;

        if (m_nStyle == TOP)
            len = extent - m_nBeamSize - 2 * m_nXOffset - m_nFirstTabPos;
        else
            len = tabLen - m_nBeamSize - 5;

        int total = 0, i;

        for (i=numOfPages; i>0 && total<=len; i--){
            total += (((TabInfo)pages.elementAt(i-1)).length + offset);
        }

        if (total>len)
            if (i+1>=numOfPages)
                last = numOfPages-1;
            else
                last = i+1;
        else
            last = 0;

        return last;
    }

    /**
     * These wrappers pass scrollbar state to or from one page's TabInfo; Vector.elementAt throws
     * for an invalid page index.
     */
    protected void setHScrollbarInfoAt(int value, int extent,
                                       int lower, int upper, int page) {
          TabInfo tab = ((TabInfo)pages.elementAt(page));

        tab.setHScrollbarInfo(value, extent, lower, upper);
    }

    protected boolean getHScrollbarInfoAt(Scrollbar hS, int page) {
          TabInfo tab = ((TabInfo)pages.elementAt(page));

        return tab.getHScrollbarInfo(hS);
    }

    protected void setVScrollbarInfoAt(int value, int extent,
                                       int lower, int upper, int page) {
          TabInfo tab = ((TabInfo)pages.elementAt(page));

        tab.setVScrollbarInfo(value, extent, lower, upper);
    }

    protected boolean getVScrollbarInfoAt(Scrollbar vS, int page) {
          TabInfo tab = ((TabInfo)pages.elementAt(page));

        return tab.getVScrollbarInfo(vS);
    }

    /**
     * The vertical state is read only if the horizontal read succeeded, because of the
     * short-circuit &&; true means both were restored.
     */
    protected boolean getScrollbarInfoAt(int index) {
        Scrollbar hS = getHScrollbar();
        boolean bHSFlag = getHScrollbarInfoAt(hS, index);

        Scrollbar vS = getVScrollbar();

        return (bHSFlag && getVScrollbarInfoAt(vS, index));
    }

    /**
     * Read once when each instance is created.
     */
    String OSName = System.getProperty("os.name");

    /**
     * On platforms other than the two named ones, any non-default cursor is shown as MOVE_CURSOR.
     * It walks up to the top-level ancestor and sets the cursor only when that ancestor is a
     * Frame; other ancestors raise ClassCastException, which is ignored, and with no parent
     * nothing happens.
     */
    void setCursor(int type) {

        if (!OSName.equals("Windows NT") && !OSName.equals("Windows 95"))
           if (type != Cursor.DEFAULT_CURSOR)
              type = Cursor.MOVE_CURSOR;

        Container cont = null;
        Component comp = getParent();

        if (comp == null)
            return;

        while (comp != null) {
            cont = (Container)comp;
            comp = comp.getParent();
        }

        try {
            ((Frame)cont).setCursor(new Cursor(type));
        }    catch (ClassCastException e){ }
    }

    /**
     * A fixed 200 by 100 is reported whatever the pages or style.
     */
    public Dimension getMinimumSize() {
       return new Dimension(200,100);
    }

    /**
     * Item events go synchronously to the multicaster chain, or nowhere when it is null.
     */
    protected void processItemEvent(ItemEvent e) {
        if (m_ilItemListener != null) {
            m_ilItemListener.itemStateChanged(e);
        }
    }

    public void addItemListener(ItemListener l) {
        m_ilItemListener = AWTEventMulticaster.add(m_ilItemListener, l);
    }

    public void removeItemListener(ItemListener l) {
        m_ilItemListener = AWTEventMulticaster.remove(m_ilItemListener, l);
    }

    /**
     * Returns a one-element array holding the selected page's panel, or null when the selection is
     * out of range, as after all pages are removed.
     */
    public Object[] getSelectedObjects() {
           Panel p = getPanelAt(selected);
        if (p == null)
           return null;
        else
           return new Object[]{p};
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        m_pcsSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        m_pcsSupport.removePropertyChangeListener(listener);
    }
}

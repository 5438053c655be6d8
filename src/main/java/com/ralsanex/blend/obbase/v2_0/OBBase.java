/*
 * Lays out two scrollbars along the right and bottom edges and turns their adjustments into
 * m_nTopRow and m_nLeftCol, with veto and notify hooks around each change. doLayout asks the
 * needVScrollbar and needHScrollbar hooks whether each bar is shown, and asks getMaxTopRow and
 * getMaxLeftCol for each bar's range, so a subclass sets the scroll extent by overriding those
 * hooks. paint wraps draw with optional offscreen buffering, and the update overloads repaint
 * directly instead of through the event queue.
 */
package com.ralsanex.blend.obbase.v2_0;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Common base of the blend widgets and the grid: a Panel that paints through draw(), optionally
 * into an offscreen image, and owns a vertical and a horizontal scrollbar. The scroll position is
 * m_nTopRow and m_nLeftCol. hide and show only set flags, which doLayout obeys; subclasses that
 * lay the bars out themselves may ignore them.
 */
public class OBBase extends Panel implements AdjustmentListener {
    /**
     * Set from scrollbar adjustments here; subclasses also set them directly and then push the
     * value back into the bar.
     */
    protected int		m_nTopRow, m_nLeftCol;
    protected boolean		m_bHideHScrollbar = false, m_bHideVScrollbar = false;
    protected boolean		m_bDoubleBuffering = true;

    Scrollbar			m_hScrollbar, m_vScrollbar;
    int				m_nHScrollbarHeight = 16, m_nVScrollbarWidth = 16;
    /**
     * Not serialized; paint builds a new image whenever this is null or the panel's size has
     * changed.
     */
    transient Image		m_imgOffscreen;

    /**
     * The bars exist before anything else, because subclasses ask for them from their own
     * constructors. No layout or painting happens here.
     */
    public OBBase() {
        m_vScrollbar = new Scrollbar(Scrollbar.VERTICAL);
        m_hScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);
        m_vScrollbar.addAdjustmentListener(this);
        m_hScrollbar.addAdjustmentListener(this);
        // With no layout manager, doLayout alone places the bars.
        setLayout(null);
        add(m_vScrollbar);
        add(m_hScrollbar);
        // Enabled so the process…Event overrides in subclasses receive events even when no
        // listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
                     | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
    }

    public Scrollbar getHScrollbar() {
        return m_hScrollbar;
    }

    public Scrollbar getVScrollbar() {
        return m_vScrollbar;
    }

    public int getVScrollbarWidth() {
        return m_nVScrollbarWidth;
    }

    public int getHScrollbarHeight() {
        return m_nHScrollbarHeight;
    }

    public void setHScrollbarHeight(int height) {
        m_nHScrollbarHeight = height;
    }

    public void hideHScrollbar() {
        m_bHideHScrollbar = true;
    }

    public void hideVScrollbar() {
        m_bHideVScrollbar = true;
    }

    public void showHScrollbar() {
        m_bHideHScrollbar = false;
    }

    public void showVScrollbar() {
        m_bHideVScrollbar = false;
    }

    public boolean getAlwaysShowScrollbars() {
        return false;
    }

    protected boolean needHScrollbar() {
        return !m_bHideHScrollbar;
    }

    protected boolean needVScrollbar() {
        return !m_bHideVScrollbar;
    }

    public void setDoubleBuffering(boolean set) {
        m_bDoubleBuffering = set;
    }

    public boolean isDoubleBuffering() {
        return m_bDoubleBuffering;
    }

    /**
     * The vertical bar takes the right edge and the horizontal bar the bottom edge; a bar that is
     * not needed is hidden. Both ranges are refreshed from getMaxTopRow and getMaxLeftCol.
     */
    public void doLayout() {
        Dimension d = getSize();
        boolean bV = needVScrollbar(), bH = needHScrollbar();
        int sw = bV ? getVScrollbarWidth() : 0, sh = bH ? getHScrollbarHeight() : 0;

        // A bar that is not needed gets zero thickness and gives its space to the other bar.
        // Example: a 200×100 panel with both bars shown puts the vertical bar at (184, 0, 16, 84)
        // and the horizontal bar at (0, 84, 184, 16).
        m_vScrollbar.setBounds(d.width - sw, 0, sw, d.height - sh);
        m_hScrollbar.setBounds(0, d.height - sh, d.width - sw, sh);
        m_vScrollbar.setVisible(bV);
        m_hScrollbar.setVisible(bH);
        setScrollRanges();
    }

    /**
     * A bar's value is the scroll position and its visible amount is 1, so the maximum is one
     * past the largest position.
     */
    void setScrollRanges() {
        // Example: a largest top row of 6 gives a maximum of 7, so the bar's value runs from 0 to
        // 6; the current value is kept where it fits that range.
        m_vScrollbar.setValues(m_vScrollbar.getValue(), 1, 0, getMaxTopRow() + 1);
        m_hScrollbar.setValues(m_hScrollbar.getValue(), 1, 0, getMaxLeftCol() + 1);
    }

    protected void updateScrollbar() {
        setScrollRanges();
    }

    public int getMaxTopRow() {
        return 0;
    }

    public int getMaxLeftCol() {
        return 0;
    }

    /**
     * Returning false leaves m_nTopRow unchanged and skips onTopRowChanged.
     */
    protected boolean onTopRowChange(int nTopRow) {
        return true;
    }

    protected boolean onLeftColChange(int nLeftCol) {
        return true;
    }

    protected void onTopRowChanged(int nTopRow) {
    }

    protected void onLeftColChanged(int nLeftCol) {
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        int v = e.getValue();

        // Any adjustment that does not come from the vertical bar is treated as horizontal.
        if (e.getAdjustable() == m_vScrollbar) {
            if (onTopRowChange(v)) {
                m_nTopRow = v;
                onTopRowChanged(v);
            }
        } else if (onLeftColChange(v)) {
            m_nLeftCol = v;
            onLeftColChanged(v);
        }
    }

    /**
     * The current size once both sides are positive (a size set before layout is kept, as the
     * grid and the buttons keep theirs); otherwise the panel's own.
     */
    public Dimension getPreferredSize() {
        Dimension d = getSize();

        return d.width > 0 && d.height > 0 ? d : super.getPreferredSize();
    }

    /**
     * The paint hook of every subclass.
     */
    public void draw(Graphics g) {
    }

    /**
     * With double buffering the clipped area is drawn into an offscreen image of the panel's size
     * and then copied to g in one step.
     */
    public void paint(Graphics g) {
        Dimension d = getSize();

        // Draws straight to g when buffering is off or the panel has no area yet, since no
        // offscreen image of that size can be made.
        if (!m_bDoubleBuffering || d.width <= 0 || d.height <= 0) {
            draw(g);
            return;
        }
        // The image is reused between paints and rebuilt only when the size changes.
        if (m_imgOffscreen == null || m_imgOffscreen.getWidth(this) != d.width
            || m_imgOffscreen.getHeight(this) != d.height)
            m_imgOffscreen = createImage(d.width, d.height);
        // createImage gives null while the panel is not displayable, so painting falls back to
        // drawing directly.
        if (m_imgOffscreen == null) {
            draw(g);
            return;
        }
        Graphics og = m_imgOffscreen.getGraphics();
        Rectangle r = g.getClipBounds();

        // The copied clip limits drawing to the damaged area; the rest of the image keeps its
        // previous contents, and g's own clip keeps those parts off screen.
        if (r != null)
            og.setClip(r.x, r.y, r.width, r.height);
        // The offscreen Graphics starts without the panel's font and color, so they are set before
        // draw runs.
        og.setFont(getFont());
        og.setColor(getForeground());
        draw(og);
        og.dispose();
        g.drawImage(m_imgOffscreen, 0, 0, this);
    }

    /**
     * Paints without clearing the background first; draw covers the whole area itself.
     */
    public void update(Graphics g) {
        // Skipping the usual background clear avoids flicker; every draw fills its own background.
        if (g != null)
            paint(g);
    }

    /**
     * Repaints at once, rather than through the event queue.
     */
    public void update() {
        // getGraphics returns null while the panel is not displayable, and then nothing is
        // painted.
        Graphics g = getGraphics();

        if (g != null) {
            paint(g);
            g.dispose();
        }
    }

    /**
     * Repaints the given rectangle at once; g itself is left as it was.
     */
    public void update(Graphics g, int x, int y, int w, int h) {
        if (g == null)
            return;
        Graphics gc = g.create();

        gc.clipRect(x, y, w, h);
        paint(gc);
        gc.dispose();
    }
}

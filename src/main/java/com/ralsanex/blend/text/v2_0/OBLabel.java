/*
 * Draws read-only text of several lines. getLines wraps the text through Text.wrapText using the
 * label's current width. Both getPreferredSize and draw work from those lines, so the preferred
 * size depends on the width the label already has.
 */
package com.ralsanex.blend.text.v2_0;

import com.ralsanex.blend.obbase.v2_0.OBBase;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Label of several lines. A '\n' always starts a new line; with auto wrap on (the default), lines
 * also break at spaces to fit the width.
 */
public class OBLabel extends OBBase {
    String	m_strText = "";
    boolean	m_bAutoWrap = true;
    static final int MARGIN = 2;

    public OBLabel() {
        this("");
    }

    public OBLabel(String text) {
        hideHScrollbar();
        hideVScrollbar();
        setText(text);
    }

    public void setText(String text) {
        // null becomes empty, and invalidate lets the container ask again for the new preferred
        // size.
        m_strText = (text == null) ? "" : text;
        invalidate();
        repaint();
    }

    public void setAutoWrap(boolean b) {
        m_bAutoWrap = b;
        invalidate();
        repaint();
    }

    /**
     * The lines for a text area width wide, or for an unlimited width while the label has none.
     */
    Vector getLines(FontMetrics fm) {
        // MARGIN is kept on both sides, so before the label has a size the width is negative, e.g.
        // -4 at width 0, and the text is not wrapped.
        int w = getSize().width - 2 * MARGIN;

        return Text.wrapText(m_strText, m_bAutoWrap && w > 0 ? w : Integer.MAX_VALUE, true, fm);
    }

    /**
     * Wide enough for the longest line and high enough for all lines.
     */
    public Dimension getPreferredSize() {
        FontMetrics fm = Text.getMetrics(this);
        Vector lines = getLines(fm);
        int w = 0;

        for (int i = 0; i < lines.size(); i++)
            w = Math.max(w, fm.stringWidth((String)lines.elementAt(i)));
        // The height is at least one line, so an empty label keeps one line's height plus the
        // margins.
        return new Dimension(w + 2 * MARGIN, Math.max(1, lines.size()) * fm.getHeight() + 2 * MARGIN);
    }

    public void draw(Graphics g) {
        Dimension d = getSize();

        g.setColor(getBackground());
        g.fillRect(0, 0, d.width, d.height);
        if (getFont() != null)
            g.setFont(getFont());
        g.setColor(getForeground());

        FontMetrics fm = g.getFontMetrics();
        Vector lines = getLines(fm);
        // drawString takes the baseline, so the first line sits one ascent below the top margin.
        int y = MARGIN + fm.getAscent();

        for (int i = 0; i < lines.size(); i++, y += fm.getHeight())
            g.drawString((String)lines.elementAt(i), MARGIN, y);
    }
}

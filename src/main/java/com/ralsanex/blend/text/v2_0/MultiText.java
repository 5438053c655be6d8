/*
 * Exposes setters for the layout fields that Text keeps protected. Setters that change what is
 * drawn call repaint. The scroll flags take effect at the next draw, and the Enter flag at the
 * next key press or paste.
 */
package com.ralsanex.blend.text.v2_0;

import java.awt.Insets;

/**
 * Text with the layout options of a multi-line editor: alignment, border, insets, scrolling,
 * Enter as a line break, word wrap and underline.
 */
public class MultiText extends Text {

    /**
     * 1 left, 2 right, 3 centre.
     */
    public void setHAlign(int align) {
        m_nHAlign = align;
        repaint();
    }

    /**
     * 2 bottom, 3 middle, anything else top.
     */
    public void setVAlign(int align) {
        m_nVAlign = align;
        repaint();
    }

    /**
     * 0 draws no border; otherwise a 3-D frame, raised when the low two bits are 2.
     */
    public void setBorderStyle(int style) {
        m_nBorderStyle = style;
        repaint();
    }

    public void setInsets(Insets insets) {
        m_insets = insets;
        repaint();
    }

    public void setAllowHScroll(boolean b) {
        // There is no repaint here because scrollToCaret reads this flag on the next draw.
        m_bAllowHScroll = b;
    }

    public void setAllowVScroll(boolean b) {
        m_bAllowVScroll = b;
    }

    public void setAllowEnter(boolean b) {
        // This flag also decides whether paste turns line breaks into spaces.
        m_bAllowEnter = b;
    }

    public boolean isAllowEnter() {
        return m_bAllowEnter;
    }

    public void setAutoWrap(boolean b) {
        m_bAutoWrap = b;
        repaint();
    }

    public void setUnderLine(boolean b) {
        m_bUnderLine = b;
        repaint();
    }

    /**
     * The horizontal text scroll in pixels; 0 shows the text from its start.
     */
    public void setXOffset(int offset) {
        // scrollToCaret may change this offset again on the next draw to keep the caret visible.
        m_nXOffset = offset;
        repaint();
    }
}

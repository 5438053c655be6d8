/*
 * Holds the data of one tab page and saves and restores its scrollbar positions. The set methods
 * store four values in a fresh array. The get methods push those values back into a Scrollbar and
 * report whether anything was stored, so the caller can otherwise leave the bar as it is.
 */
package com.ralsanex.blend.tab.v2_0;

import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * One page of a Tabs: its panel, label, tab width in pixels, image id and hot key. In BOTTOM
 * style it also keeps the scrollbar state the page had when it was last left.
 */
class TabInfo {
    Panel	panel;
    String	label;
    /**
     * length is the tab width in pixels; m_nKey and m_nModifiers are the hot key and its
     * modifiers, kept as passed.
     */
    int		length, imgID, m_nKey, m_nModifiers;

    /**
     * value, extent, lower and upper of the horizontal bar, then of the vertical bar; null until
     * stored.
     */
    int		hInfo[], vInfo[];

    TabInfo(Panel p, String label, int length, int imgID, int key, int mod) {
        this.panel = p;
        this.label = label;
        this.length = length;
        this.imgID = imgID;
        this.m_nKey = key;
        this.m_nModifiers = mod;
    }

    void setHScrollbarInfo(int value, int extent, int lower, int upper) {
        hInfo = new int[] {value, extent, lower, upper};
    }

    void setVScrollbarInfo(int value, int extent, int lower, int upper) {
        vInfo = new int[] {value, extent, lower, upper};
    }

    boolean getHScrollbarInfo(Scrollbar sb) {
        return apply(hInfo, sb);
    }

    boolean getVScrollbarInfo(Scrollbar sb) {
        return apply(vInfo, sb);
    }

    /**
     * Returns false, leaving the bar alone, when nothing was stored.
     */
    private static boolean apply(int info[], Scrollbar sb) {
        if (info == null)
            return false;
        // Scrollbar.setValues takes value, visible amount, minimum and maximum, which is the
        // stored order; AWT adjusts any values that do not fit together.
        sb.setValues(info[0], info[1], info[2], info[3]);
        return true;
    }
}

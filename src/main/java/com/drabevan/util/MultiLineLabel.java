package com.drabevan.util;

import com.ralsanex.blend.text.v2_0.OBLabel;

import java.awt.Dimension;
import java.awt.SystemColor;

/**
 * OBLabel with a fixed preferred width (200 unless setWidth is called). The height comes from the
 * superclass, and the minimum equals the preferred size.
 */
public class MultiLineLabel
        extends OBLabel {
    private static final int DEFAULT_WIDTH = 200;

    /** Creates a new instance of MultiLineLabel */
    public MultiLineLabel() {
        this("");
    }

    /**
     * Creates a new MultiLineLabel object
     */
    public MultiLineLabel(String label) {
        super(label);
        setBackground(SystemColor.text);
    }

    private int width = DEFAULT_WIDTH;

    /**
     * Sets the width attribute of the MultiLineLabel object
     */
    public void setWidth(int width) {
        // Doesn't invalidate the label; the new width applies at the next layout.
        this.width = width;
    }

    /**
     * Gets the preferredSize attribute of the MultiLineLabel object
     *
     * @return The preferredSize value
     */
    public Dimension getPreferredSize() {
        Dimension prefSize = super.getPreferredSize();
        // Replaces only the width and keeps the superclass height.
        prefSize.width = width;
        return prefSize;
    }

    /**
     * Gets the minimumSize attribute of the MultiLineLabel object
     *
     * @return The minimumSize value
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
}

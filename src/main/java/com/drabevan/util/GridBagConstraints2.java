/*
 * Forwards all eleven arguments unchanged to the full GridBagConstraints constructor, so
 * placement, weights, anchor, fill, insets and padding are set in one expression instead of field
 * by field afterwards.
 */
package com.drabevan.util;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints built in one call, with every field given.
 */
public class GridBagConstraints2 extends GridBagConstraints {
    public GridBagConstraints2(int gridx, int gridy, int gridwidth, int gridheight,
                               double weightx, double weighty, int anchor, int fill,
                               Insets insets, int ipadx, int ipady) {
        super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets,
              ipadx, ipady);
    }
}

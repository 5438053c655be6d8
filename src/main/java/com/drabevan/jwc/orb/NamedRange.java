/*
 * Data record pairing a short sheet identifier with a CRange, in the field order NamedRangeHelper
 * streams.
 */
package com.drabevan.jwc.orb;

public final class NamedRange implements Cloneable {
    public short sheetNMID;
    public CRange range;

    public NamedRange() {
    }

    public NamedRange(short sheetNMID, CRange range) {
        this.sheetNMID = sheetNMID;
        this.range = range;
    }

    /**
     * Clones the CRange as well, so the copy does not share its range object with the original.
     */
    public Object clone() {
        try {
            NamedRange copy = (NamedRange)super.clone();
            if (this.range != null)
                copy.range = ((CRange)this.range.clone());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.getMessage());
        }
    }
}

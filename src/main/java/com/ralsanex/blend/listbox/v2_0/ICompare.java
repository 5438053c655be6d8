/*
 * Declares the one string comparison that decides the order of entries.
 */
package com.ralsanex.blend.listbox.v2_0;

/**
 * Sort order for SortableListBox: true when a sorts after b, false when they are equal.
 */
public interface ICompare {
    public boolean compare(String a, String b);
}

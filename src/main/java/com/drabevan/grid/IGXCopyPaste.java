/*
 * Declares grid clipboard operations: cut and paste each have a can-check, and copy returns a
 * GXRange that canPaste(GXRange) can test.
 */
package com.drabevan.grid;

public interface IGXCopyPaste {
    public boolean      canCut();
    public boolean      cut();
    public GXRange      copy();
    public boolean      canPaste();
    public boolean      canPaste(GXRange copy);
    public boolean      paste();
}

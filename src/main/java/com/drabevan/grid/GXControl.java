/*
 * Declares what a cell control supplies: painting into a rectangle with a GXStyle, reacting to
 * style changes, and validating or cancelling an edit.
 */
package com.drabevan.grid;

import java.awt.Graphics;
import java.awt.Rectangle;



public interface GXControl {
    boolean getModify();
    void draw(Graphics g, Rectangle r, int flags, int lines, GXStyle s);
    void onSetGXStyle(GXStyle s, boolean b); 
    boolean onValidate();
    boolean onCancelEdit();
    
}

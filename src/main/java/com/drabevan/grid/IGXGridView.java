/*
 * Exposes a grid view's AWT scrollbars and their sizes for layout.
 */
package com.drabevan.grid;

import java.awt.Scrollbar;

 public interface IGXGridView {
    public Scrollbar getHScrollbar();
    public Scrollbar getVScrollbar();
    public int getVScrollbarWidth();
    public int getHScrollbarHeight();
}

/*
 * Centres a child window over its parent, or over the whole screen from origin (0, 0) when the
 * parent is null.
 */
package com.drabevan.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;

public class WindowPosition {

    public static void centerWindow(Window parent, Window child) {
        Point ploc;
        Dimension parentd;

        if( parent == null ) {
            parentd = Toolkit.getDefaultToolkit().getScreenSize();
            ploc = new Point(0, 0);
        }
        else {
            parentd = parent.getSize();
            ploc = parent.getLocation();
        }

        Dimension childd = child.getSize();
        // A child larger than its parent gets negative offsets, which places it left of or above
        // the parent's top-left corner.
        child.setLocation(parentd.width / 2 - childd.width  / 2 + ploc.x, 
                          parentd.height / 2 - childd.height / 2 + ploc.y);
    }
}

package com.drabevan.util;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;

/**
 * Collection of utility methods for image operations like create
 *
 */
public class ImageUtil {
    /**
     * Creates an image from the given data and waits until it is fully loaded
     *
     * @param imgData Image data
     * @return the loaded image, or null if loading failed
     */
    static public Image createImage(byte[] imgData) {
        try {
            // MediaTracker needs a component, and a throwaway Panel serves. waitForID blocks the
            // caller until loading ends, and load errors don't throw. null comes only from an
            // exception such as an interrupt.
            MediaTracker mt = new MediaTracker(new Panel());
            Image img = Toolkit.getDefaultToolkit().createImage(imgData);
            mt.addImage(img, 0);
            mt.waitForID(0);
            return img;
        } catch (Exception e) {
            return null;
        }
    }
}

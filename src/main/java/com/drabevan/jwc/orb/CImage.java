/*
 * Extends CFacet with image operations: setting image bytes and dimensions, and reading back the
 * bytes, width and height. It also defines image kind codes 0, 1 and 2.
 */
package com.drabevan.jwc.orb;

public interface CImage extends com.drabevan.jwc.orb.CFacet {
    public final static int IMAGE_NONE = 0;

    public final static int IMAGE_GIF = 1;

    public final static int IMAGE_JPG = 2;

    public void setImage(byte[] image, int size) throws CException;

    public void setDimensions(int width, int height) throws CException;

    public byte[] getImage(int type) throws CException;

    public int getWidth() throws CException;

    public int getHeight() throws CException;

    public java.lang.Object _deref();
}

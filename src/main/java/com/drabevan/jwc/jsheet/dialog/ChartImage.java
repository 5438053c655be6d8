/*
 * Draws an Image on a canvas, centring it on any axis where the canvas is larger and stretching it
 * to the canvas on any axis where it is not. imageUpdate repaints the canvas as image data
 * arrives. setImage must be called before the first paint.
 */
package com.drabevan.jwc.jsheet.dialog;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

class ChartImage extends Canvas {

    private Image theImage;

    public ChartImage() {
	super();
    }

    public void setImage(Image img) {
	theImage = img;
    }

    public Image getImage() {
	return theImage;
    }

    public void paint(Graphics g) {
        int width = theImage.getWidth(this);
        int height = theImage.getHeight(this);

        // A dimension of -1 means it is not yet known. Painting is skipped, and imageUpdate
        // repaints once the data arrives.
        if ((width == -1) || (height == -1)) {
          return;
        }

	int clientwidth = getSize().width;
        int clientheight = getSize().height;
	int panelwidth = clientwidth;
	int panelheight = clientheight;
	int left = 0;
	int top = 0;

	/* We will scale the image only to fit if it is too large */
	if (clientwidth > width) {
	  /* center the image horizontally */
	  left = (clientwidth - width) / 2;
	  panelwidth = width;
	}
	if (clientheight > height) {
	  /* center the image vertically */
	  top = (clientheight - height) / 2;
	  panelheight = height;
	}
	g.drawImage(theImage, left, top, panelwidth, panelheight, this);
    }


    public boolean imageUpdate(Image img,
      int infoflags, int x, int y, int width, int height) {
      if ((infoflags & (ALLBITS | FRAMEBITS)) != 0) {
	repaint(0L);
      }

      // Returning false stops further update callbacks once the image is complete or has failed.
      if ((infoflags & (ALLBITS | ERROR)) != 0) {
	return false;
      } else {
	return true;
      }
    }

}

/*
 * Draws a horizontal progress bar: a two-pixel bevelled frame around a gray trough, with the left
 * part filled in a chosen colour in proportion to a 0-100 percentage. setFillPercent stores the
 * value and redraws at once, and paint scales the fill from the current size.
 */
package com.drabevan.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

public class BarGauge extends Component
{
    /**
     * Kept within 0..100 by setFillPercent and starts at 0, so nothing is filled until it is set.
     */
    private int percentFill;
    private Color fillColor;

    public BarGauge(Color color)
    {
        setFillColor(color);
    }

    public void setFillColor(Color color)
    {
        fillColor = color;
    }

    public void setFillPercent(int percentage)
    {
        // values outside 0..100 are silently ignored
        if (percentage < 0 || percentage > 100)
        {
            return;
        }
        percentFill = percentage;
        // Paints right away through the component's own Graphics rather than queuing a repaint;
        // while getGraphics returns null, only the value is stored.
        Graphics g = getGraphics();
        if (g != null)
        {
            paint(g);
            g.dispose();
        }
    }

    public void setSize(int w, int h)
    {
        setBounds(getLocation().x, getLocation().y, w, h);
    }

    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(80, 20);
    }

    public void paint(Graphics g)
    {
        if (g == null || percentFill < 0 || percentFill > 100)
        {
            return;
        }
        Dimension d = getSize();
        int h = d.height;
        // Fill width in pixels from the full width: width 80 at 50% gives 40, and the bar drawn
        // below is 4 narrower, 36, matching the trough's 2-pixel inset on each side.
        int wFill = (int) (d.width * (percentFill / 100.));

        g.setColor(Color.gray);
        g.drawLine(0, 0, d.width - 1, 0);
        g.drawLine(0, 0, 0, d.height - 1);

        g.setColor(Color.black);
        g.drawLine(1, 1, d.width - 1, 1);
        g.drawLine(1, 1, 1, d.height - 1);

        g.setColor(Color.white);
        g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
        g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);

        g.setColor(Color.lightGray);
        g.drawLine(d.width - 2, 1, d.width - 2, d.height - 2);
        g.drawLine(1, d.height - 2, d.width - 2, d.height - 2);

        g.setColor(Color.gray);
        g.fillRect(2, 2, d.width - 4, h - 4);

        g.setColor(fillColor);
        g.fillRect(2, 2, wFill - 4, h - 4);
    }
}

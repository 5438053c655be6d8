/*
 * Asks the toolkit for a print job titled after the parent frame and, unless the user cancels the
 * dialog, draws the text with the frame's font at a 36-point margin, starting a new page whenever
 * the next line would pass the bottom margin.
 */
package IE.Gallerel.OrbixWeb.Console;

import java.awt.Frame;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Prints text on the printer the user picks, line by line, page after page.
 */
public class Print_Job
{
    private Frame parent;

    public Print_Job(Frame parent)
    {
        this.parent = parent;
    }

    public void print(String text)
    {
        PrintJob job = parent.getToolkit().getPrintJob(parent, parent.getTitle(), new Properties());
        if (job == null)
            return;
        int pageHeight = job.getPageDimension().height;
        // returnDelims true makes every newline its own token, so an empty line still moves y
        // down, while a text token is drawn at the current y without moving it.
        StringTokenizer lines = new StringTokenizer(text, "\n", true);
        Graphics g = null;
        int y = 0, margin = 36;
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            // A page is opened only when there is a token to place, so text ending in a newline
            // that filled a page does not leave a blank trailing page.
            if (g == null)
            {
                g = job.getGraphics();
                g.setFont(parent.getFont());
                y = margin;
            }
            FontMetrics fm = g.getFontMetrics();
            if (!line.equals("\n"))
                g.drawString(line, margin, y + fm.getAscent());
            else if ((y += fm.getHeight()) > pageHeight - margin - fm.getHeight())
            {
                g.dispose();
                g = null;
            }
        }
        if (g != null)
            g.dispose();
        job.end();
    }
}

/*
 * Thread that every half second sets the parent frame's title to its original title followed by
 * the JVM's current free memory.
 */
package IE.Gallerel.OrbixWeb.Console;

import java.awt.Frame;

public class displayMemory extends Thread
{
    Frame   parent;
    String title;

    public displayMemory(Frame p)
    {
        parent = p;
        // The title is kept once so each update is added to the original, not to the last memory
        // text.
        title = p.getTitle();
    }

    public void run()
    {
        while (true)
        {
            try
            {
                Thread.sleep(500);
            } catch (InterruptedException ie) {}
            Runtime run = Runtime.getRuntime();
            String memText = title + " - Available Memory = "+run.freeMemory();
            parent.setTitle(memText);
        }
    }

};

/*
 * Calls die on the console it was built with whenever the user closes the window; other window
 * events are ignored.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the console window is the same as File > Exit.
 */
public class DJWindowListener extends WindowAdapter
{
    private GuiConsole console;

    public DJWindowListener(GuiConsole console)
    {
        this.console = console;
    }

    public void windowClosing(WindowEvent e)
    {
        console.die();
    }
}

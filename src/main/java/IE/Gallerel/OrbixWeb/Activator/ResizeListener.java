/*
 * Passes every resize event of the component it is added to straight to the console's resize
 * method; the adapter ignores all other component events.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Lays the console out again when its window changes size.
 */
public class ResizeListener extends ComponentAdapter
{
    private GuiConsole console;

    public ResizeListener(GuiConsole console)
    {
        this.console = console;
    }

    public void componentResized(ComponentEvent e)
    {
        console.resize();
    }
}

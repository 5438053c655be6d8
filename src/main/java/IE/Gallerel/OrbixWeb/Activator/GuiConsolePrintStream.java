/*
 * Wraps an OutputStream whose writes decode the bytes into a String with the platform's default
 * charset and append it to the text area; the single-byte write goes through the array form, and
 * autoflush is on.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A PrintStream that writes into the console window's text area.
 */
public class GuiConsolePrintStream extends PrintStream
{
    public GuiConsolePrintStream(final ConsoleTextArea area)
    {
        super(new OutputStream()
        {
            public void write(int b)
            {
                write(new byte[] {(byte)b}, 0, 1);
            }

            public void write(byte[] b, int off, int len)
            {
                area.append(new String(b, off, len));
            }
        }, true);
    }
}

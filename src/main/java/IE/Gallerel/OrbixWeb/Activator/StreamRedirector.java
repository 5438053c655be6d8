/*
 * Pump thread that copies a launched server's output into a daemon PrintStream in 1024-byte
 * chunks.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

/**
 * Copies a launched server's output stream to one of the daemon's streams until it ends.
 */
public class StreamRedirector extends Thread
{
    private InputStream in;
    private PrintStream out;

    public StreamRedirector(InputStream in, PrintStream out)
    {
        super("Stream redirector");
        setDaemon(true);
        this.in = in;
        this.out = out;
    }

    public void run()
    {
        byte[] buf = new byte[1024];
        try
        {
            // read returns -1 at end of stream, which ends the loop; a read error is swallowed and
            // also ends it.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
        }
        catch (IOException e) {}
    }
}

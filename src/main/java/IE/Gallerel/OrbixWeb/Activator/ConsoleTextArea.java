/*
 * An AWT text area that takes over System.out and System.err, so all console output lands in it,
 * and holds at most MAXNUMCHARS characters. Every append, insert or setText first trims the oldest
 * text, then moves the caret to the end so the newest output stays in view. The three overrides
 * are synchronized so that output printed by several threads at once is applied one call at a
 * time.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.awt.TextArea;
import java.io.RandomAccessFile;

public class ConsoleTextArea extends TextArea
{
    // maximum number of characters allowed in text area
    private static final int MAXNUMCHARS = 26000;

    // number of characters to delete when max number of chars exceeded
    private static final int pruneChunk = 10240;

    private boolean dumpToFile = false;           // save output to file

    // the file to dump the console to
    private RandomAccessFile outputFile;

    public ConsoleTextArea( int rows, int  cols)
    {
        super(rows, cols);

        setFont(DJGuiConsole.createSystemFont(12));

        super.setText("");

	GuiConsolePrintStream ps =
                                new GuiConsolePrintStream(this);

        // Both standard streams go to the same print stream, so ordinary and error output
        // interleave in this one area.
        System.setOut(ps);
        System.setErr(ps);
    }

    // call with true to dump console info to the consoleOutput.txt file
    //                          and with false to close it again
    public void dumpToFile(boolean dumpOut)
    {
        if (dumpOut)
            try
            {
                outputFile = new RandomAccessFile(
                                "consoleOutput.txt", "rw"
                                );
            } catch (Exception e)
             {
                System.out.println("Exception during creation of daemonOutput.txt file : " +
                                    e.toString());
            }
        else
            if (outputFile != null)
                    try { outputFile.close(); } catch (Exception e) {}

        dumpToFile = dumpOut;
    }

    private int numCharsWritten() { return getText().length(); }

    public synchronized void append(String str)
    {
        // Example: with 25000 characters held and a 2000-character string, 27000 exceeds 26000, so
        // the oldest 10240+2000 = 12240 characters go, leaving 12760 before the new text is added.
        // Dropping a whole chunk rather than the exact excess keeps pruning from running on every
        // call.
        if (numCharsWritten() + str.length() > MAXNUMCHARS)
            pruneConsoleText(pruneChunk + str.length());

	super.append(str);
	positionScrollbar();
    }

    public synchronized void setText(String str)
    {
        // keep only last 'bit' of the text which will be inserted
        if (str.length() > MAXNUMCHARS)
            str = str.substring(str.length()-MAXNUMCHARS);

	super.setText(str);
	positionScrollbar();
    }

    public synchronized void insert(String str, int pos)
    {
        // pos is applied after pruning, so it counts against the already-trimmed text.
        if (numCharsWritten() + str.length() > MAXNUMCHARS)
            pruneConsoleText(pruneChunk + str.length());

	super.insert(str, pos);
	positionScrollbar();
    }

    private void positionScrollbar()
    {
	// move caret to end of text in window
	super.select(numCharsWritten(), numCharsWritten());
    }

	// This function removes the first 'length' characters from the
	// consoleTextArea.

    private void pruneConsoleText(int length)
    {
        String TAContents = null;
        String newContents = getText();

        // cannot remove more than the whole text
        if (length>newContents.length())
            length =newContents.length();

        // Clamping means a prune larger than the contents just empties the area; super.setText
        // bypasses this class's own trimming and caret move.
        super.setText(newContents.substring(length));
    }

    public String getSelectedArea() {   return super.getSelectedText(); }
}

/*
 * Wraps the system clipboard for plain text: addEntry puts a string there with this object as its
 * owner, and getEntry reads the current contents back as a string.
 */
package IE.Gallerel.OrbixWeb.Console;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

public class clipboard implements ClipboardOwner
{
    Clipboard _clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

    public void lostOwnership(Clipboard clip, Transferable transf)
    {
    }

    public final void addEntry(String data)
    {
        StringSelection stringSelection = new StringSelection(data);
        _clipboard.setContents(stringSelection, this);
    }

    public final String getEntry()
    {
        Transferable clipData = _clipboard.getContents(this);
        String clipString = new String();

        try
        {                    
            // If the contents are not text, or getContents returned null, the exception is caught
            // and a message is printed, so an empty string is returned.
            clipString = (String) clipData.getTransferData(DataFlavor.stringFlavor);
        }
        catch(Exception e)
        {                 
            System.out.println("Couldn't get contents in format: " + 
                 DataFlavor.stringFlavor.getHumanPresentableName());
        }

        return clipString;
    }
}

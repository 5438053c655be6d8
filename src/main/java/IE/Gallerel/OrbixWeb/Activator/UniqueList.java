/*
 * Backed by a Vector; add scans the whole list with equals, so each add costs time linear in its
 * size.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A list of strings in the order added, each kept once.
 */
public class UniqueList
{
    private Vector list = new Vector();

    public void add(String s)
    {
        if (!list.contains(s))
            list.addElement(s);
    }

    public Enumeration elements()
    {
        return list.elements();
    }
}

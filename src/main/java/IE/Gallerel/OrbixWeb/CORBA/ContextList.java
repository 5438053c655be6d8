/*
 * Keeps names in a Vector in the order added, with duplicates kept. item and remove take a
 * zero-based index and throw Bounds outside 0 to count()-1.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Vector;

import org.omg.CORBA.Bounds;

/**
 * The context property names an operation sends.
 */
public class ContextList extends org.omg.CORBA.ContextList
{
    public int count() { return _list.size(); }

    public void add(String name) { _list.addElement(name); }

    public String item(int index) throws Bounds
    {
        if (index < 0 || index >= _list.size())
            throw new Bounds();
        return _list.elementAt(index);
    }

    public void remove(int index) throws Bounds
    {
        if (index < 0 || index >= _list.size())
            throw new Bounds();
        // Removing a name shifts each later name down one index.
        _list.removeElementAt(index);
    }

    private Vector<String> _list = new Vector<>();
}

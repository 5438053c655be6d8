/*
 * Keeps exception TypeCodes in a Vector in the order they are added, duplicates included; item and
 * remove accept only indexes from 0 to count() - 1 and raise Bounds for anything else, including
 * any index on an empty list.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Vector;

import org.omg.CORBA.Bounds;

/**
 * The user exception TypeCodes an operation may raise.
 */
public class ExceptionList extends org.omg.CORBA.ExceptionList
{
    public int count() { return _list.size(); }

    public void add(org.omg.CORBA.TypeCode tc) { _list.addElement(tc); }

    public org.omg.CORBA.TypeCode item(int index) throws Bounds
    {
        if (index < 0 || index >= _list.size())
            throw new Bounds();
        return _list.elementAt(index);
    }

    public void remove(int index) throws Bounds
    {
        if (index < 0 || index >= _list.size())
            throw new Bounds();
        _list.removeElementAt(index);
    }

    private Vector<org.omg.CORBA.TypeCode> _list = new Vector<>();
}

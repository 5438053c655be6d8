/*
 * Holds an implementation name and hands it back unchanged from toString, so the object prints as
 * its name.
 */
package IE.Gallerel.OrbixWeb.CORBA;

/**
 * The implementation (server) an object belongs to, named as in the Orbix key.
 */
public class ImplementationDef
{
    public ImplementationDef(String name)
    {
        _name = name;
    }

    public String toString()
    {
        return _name;
    }

    private String _name;
}

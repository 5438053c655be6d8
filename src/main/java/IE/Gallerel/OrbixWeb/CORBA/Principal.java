/*
 * Stores the principal name as a byte array, built from a String by keeping the low byte of each
 * char and turned back by the String constructor whose high byte is 0, so only chars up to 0xFF
 * survive a round trip; name() and access_name() return the stored array itself.
 */
package IE.Gallerel.OrbixWeb.CORBA;

/**
 * The user a request is made for; its name travels as octets (the low byte of each char). The
 * OMG class only declares name(); the name is kept here.
 */
public class Principal extends org.omg.CORBA.Principal
{
    public Principal(String name)
    {
        _name = new byte[name.length()];
        name.getBytes(0, _name.length, _name, 0);
    }

    public Principal(byte[] name)
    {
        _name = name;
    }

    public byte[] name()
    {
        return _name;
    }

    public void name(byte[] value)
    {
        _name = value;
    }

    public byte[] access_name()
    {
        return _name;
    }

    public String toString()
    {
        return new String(_name, 0);
    }

    private byte[] _name;
}

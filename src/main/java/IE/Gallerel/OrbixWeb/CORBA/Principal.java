package IE.Gallerel.OrbixWeb.CORBA;

/**
 * The user a request is made for; its name travels as octets (the low byte of each char).
 */
public class Principal extends org.omg.CORBA.Principal
{
    public Principal(String name)
    {
        byte[] b = new byte[name.length()];
        name.getBytes(0, b.length, b, 0);
        name(b);
    }

    public Principal(byte[] name)
    {
        name(name);
    }

    public byte[] access_name()
    {
        return name();
    }

    public String toString()
    {
        return new String(name(), 0);
    }
}

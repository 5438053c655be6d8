// Stand-in for the OrbixWeb SSL add-on, which is not part of this product: it reports SSL as not
// installed, so the ORB never asks for a secure connection.
package IE.Gallerel.OrbixWeb.SSL;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

public class IT_SSL
{
    public IT_SSL(ORB orb) {}

    public boolean SSLIsInstalled()
    {
        return false;
    }

    /** No policy bits: the choice of connection is left to the ORB. */
    public int getInvocationPolicy()
    {
        return 0;
    }
}

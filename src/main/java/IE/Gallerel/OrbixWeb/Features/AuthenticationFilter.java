package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.ORB;

/**
 *
 * A filter that is registered as the ORB's authentication filter
 * instead of being added to the list of process filters.
 *
 */

public class AuthenticationFilter extends Filter
{

    protected AuthenticationFilter()
    {
        super(false);
        // Runs after super, so _orb is already set; false above keeps this filter off the process
        // filter list.
        _orb.auth_filter(this);
    }       

    protected AuthenticationFilter(ORB orb)
    {
        super(orb, false);
        _orb.auth_filter(this);
    }       
            
    
    public void _delete()
    {
        _orb.auth_filter(null);
    }

}

package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Request;

/**
 *
 * The filter device allows an application programmer to package helper
 * routines around the marshalling of a CORBA invocation.
 *
 * <p> A filter may inspect or modify a CORBA request before it is
 * marshalled or after it is received. Filters created with registration
 * enabled are placed at the front of the ORB's list of process filters.
 *
 * <p> The default implementations of the filter methods do nothing;
 * subclasses override the ones they need.
 *
 */

public class Filter
{
    /**
     *
     * The Orbix server associated with this filter.
     *
     */

    protected ORB _orb;

    /**
     *
     * A new instance of the filter class.  The protected constructor
     * is used so the filter class can be extended.
     *
     */

    protected Filter()
    {
        // Binds to the shared default ORB and registers the filter at the front of its list.
        initialize(_CORBA.Orbix, true);
    }


    /**
     *
     * A new instance of the filter class.  The protected constructor
     * is used so the filter class can be extended.
     *
     */

    protected Filter(boolean addToRegisteredFilters)
    {
        initialize(_CORBA.Orbix, addToRegisteredFilters);
    }


    /**
     *
     * A new instance of the filter class.  The protected constructor
     * is used so the filter class can be extended.
     *
     */

    protected Filter(org.omg.CORBA.ORB  theorb, boolean addToRegisteredFilters)
    {
        initialize(theorb, addToRegisteredFilters);
    }

    /**
     *
     * Place holder for basic initialize of global orb variable.
     *
     */

    private void initialize(org.omg.CORBA.ORB  theorb, boolean addToRegisteredFilters)
    {

        // Must come first: registration below reads the process filter list through _orb.
        _orb = _OrbixWeb.ORB(theorb);

        if(addToRegisteredFilters)
        {
            // Make filter in registered filters
            Filter[] thefilters;
            if (_orb.process_filters()!=null)
            {
                // The new filter takes index 0 and existing ones shift up by one; for example, [A,
                // B] becomes [this, A, B], so the newest filter comes first.
                thefilters = new Filter[_orb.process_filters().length+1];

                for(int x=0 ; x<_orb.process_filters().length ; x++)
                    thefilters[x+1]=_orb.process_filters()[x];
            }
            else
            {
                // A null list is treated as empty, giving a one-element array.
                thefilters = new Filter[1];
            }
            thefilters[0]=this;

            // The list is replaced by a new array, not edited in place.
            _orb.process_filters(thefilters);
        }

    }


    /**
     *
     * Detatch this filter from the Orbix server.
     *
     *
     */

    public void _delete()
    {
        // With a null or empty list, nothing is changed.
        if (_orb.process_filters()!=null && _orb.process_filters().length !=0)
        {
            // Sized for the entries that remain once every occurrence of this filter is dropped.
            int n=0;
            for(int x=0 ; x<_orb.process_filters().length ; x++)
                if (_orb.process_filters()[x]==this)
                    n++;
            Filter[] ff = new Filter[_orb.process_filters().length-n];
            int y=0;
            for(int x=0 ; x<_orb.process_filters().length ; x++)
            {
                // Compares by identity, so only this instance is dropped and the others keep their
                // order.
                if (_orb.process_filters()[x]!=this)
                    ff[y++] = _orb.process_filters()[x];
            }

            // Removing the last filter leaves an empty array, not null.
            _orb.process_filters(ff);

        }
    }

    // Client side filters

    /**
     *
     * Called before an out-going request is marshalled.
     *
     * @param req The request that was sent
     *
     * @return true by default
     *
     */

    public boolean outRequestPreMarshal(Request req)
    {
        // Every hook defaults to true, so a subclass overrides only the stages it needs.
        return true;
    }

    /**
     *
     * Called after an out-going request is marshalled.
     *
     * @param req The request that was sent
     *
     * @return true by default
     *
     */

    public boolean outRequestPostMarshal(Request req)
    {
        return true;
    }

    /**
     *
     * Called before an in-coming reply is unmarshalled.
     *
     * @param req The request that was sent
     *
     * @return true by default
     *
     */

    public boolean inReplyPreMarshal(Request req)
    {
        return true;
    }

    /**
     *
     * Called after an in-coming reply is unmarshalled.
     *
     * @param req The request that was sent
     *
     * @return true by default
     *
     */

    public boolean inReplyPostMarshal(Request req)
    {
        return true;
    }

    // Server side filters

    /**
     *
     * Called before an in-coming request is unmarshalled.
     *
     * @param req The request that was received
     *
     * @return true by default
     *
     */

    public boolean inRequestPreMarshal(Request req)
    {
        return true;
    }


    /**
     *
     * Called after an in-coming request is unmarshalled.
     *
     * @param req The request that was received
     *
     * @return true by default
     *
     */

    public boolean inRequestPostMarshal(Request req)
    {
        return true;
    }

    /**
     *
     * Called before an out-going reply is marshalled.
     *
     * @param req The request that was received
     *
     * @return true by default
     *
     */

    public boolean outReplyPreMarshal(Request req)
    {
        return true;
    }

    /**
     *
     * Called after an out-going reply is marshalled.
     *
     * @param req The request that was received
     *
     * @return true by default
     *
     */

    public boolean outReplyPostMarshal(Request req)
    {
        return true;
    }

    /**
     *
     * Called if an out-going reply failed.
     *
     * @param req The request that was received
     *
     * @param ex the exception that caused the failure
     *
     */

    public void outReplyFailure(Request req, Exception ex)
    {
    }

    /**
     *
     * Called if an in-coming reply failed.
     *
     * @param req The request that was sent
     *
     * @param ex the exception that caused the failure
     *
     */

    public void inReplyFailure(Request req, Exception ex)
    {
    }
}

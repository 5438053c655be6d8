package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.StringHolder;

/**
 * The NullLoader class gives objects without a marker a
 * system-generated one.
 * <p>
 *
 * It does not load or save any object data. It is needed to
 * ensure that the system marker counter is handled correctly.
 *
 */

public class NullLoader extends LoaderClass
{
    /**
     *
     * Next value to hand out as a system marker, starting from 0.
     *
     * @see IE.Gallerel.OrbixWeb.Features.NullLoader#record
     */

    static int systemMarker = 0;

    /**
     *
     * Keeps track of markers.  Constructor just adds this Loader
     * to the ORB's list of Loaders.
     *
     */

    public NullLoader()
    {
        // true sets m_callLoad, so this loader's load operation is marked to be called.
        super(true);
    }

    /**
     *
     * Records objects in the system.  This method makes sure
     * a system object has a marker string id.
     *
     */

    public synchronized void record(org.omg.CORBA.Object theObj, StringHolder storeDetails)
    {
        // Only null or empty markers are replaced; for example, the first two unmarked objects get
        // "0" and "1", and the counter is shared by all instances.
        if(storeDetails.value==null || storeDetails.value.length()==0)
        {
            synchronized(NullLoader.class)
            {
                storeDetails.value=(String.valueOf(NullLoader.systemMarker));
                NullLoader.systemMarker++;
            }
        }
    }

}

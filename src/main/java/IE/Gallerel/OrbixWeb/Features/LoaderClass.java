package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;

/**
 *
 * The OrbixWeb loader class lets an application take part in creating,
 * recording and loading CORBA objects on a server. Loaders are added to
 * the ORB when they are constructed.
 *
 */
public class LoaderClass
{
    /**
     *
     * The next loader class in the linked list of loader classes  maintained
     * by the <em>Orbix</em> object.
     *
     */

    protected LoaderClass m_next;

    /**
     *
     * Whether the load operation on this loader class is to be called.
     *
     */

    private boolean m_callLoad=false;

    /**
     *
     * Constructor. Declaring a loader class using this default constructor
     * will have the side-effect of adding the loader to the <em>Orbix</em> object.
     *
     */

    public LoaderClass()
    {
        // Registration happens inside the constructor, so the ORB can see this loader before a
        // subclass constructor body has run.
        _CORBA.Orbix.loaders().addLoader(this);
    }

    /**
     *
     * Constructor. Declaring a loader class using this constructor
     * will set the m_callLoad field on this class and will have the
     * side-effect of adding the loader to the <em>Orbix</em> object.
     *
     */

    public LoaderClass(boolean newLoad)
    {
        // Set before registration, so the flag is already in place once the ORB holds this loader.
        m_callLoad = newLoad;
        _CORBA.Orbix.loaders().addLoader(this);
    }

    /**
     *
     * Constructor. Declaring a loader class using this constructor
     * will set the m_callLoad field on this class and will have the
     * side-effect of adding the loader to the given ORB object.
     *
     */

    public LoaderClass(ORB theOrb, boolean newLoad)
    {
        m_callLoad = newLoad;
        // Binds to the given ORB rather than the shared default one.
        _OrbixWeb.ORB(theOrb).loaders().addLoader(this);
    }

    /**
     *
     * Whether the load operation on this loader class is to be called.
     *
     * @return true if the load method is to be called
     *
     */

    protected boolean isLoadToBeCalled()
    {
        // False unless a constructor taking newLoad set it to true.
        return m_callLoad;
    }

    // Loader callback methods

    /**
     *
     * Called to load an object that could not otherwise be found.
     *
     * <p> The default implementation returns null.
     *
     * @param serverName the name of the Orbix server that the object is registered to
     *
     * @param objectName the name of the object to load
     *
     * @param create whether the object may be created
     *
     * @return the object that is to be mapped to the name, or null.
     *
     */

    public org.omg.CORBA.Object load(String serverName,String objectName,boolean create)
    {
        return null;
    }

    /**
     *
     * Called to save an object. The default implementation does nothing.
     *
     * @param theObj the object to which the method is dispatched
     *
     * @param phase the phase of the save
     *
     */

    public void save(org.omg.CORBA.Object theObj, int phase)
    {
    }

    /**
     *
     * Called when the server creates an object on behalf of the client.
     * The application can supply a data store name and identifier for
     * the object and then record it in the store.
     * The default implementation does nothing.
     *
     * @param theObj the Object to which the method is dispatched
     *
     * @param storeDetails holder for the object's marker string
     *
     */

    public void record(org.omg.CORBA.Object theObj, StringHolder storeDetails)
    {
    }

    /**
     *
     * Called when an object in the OrbixWeb server is renamed.
     *
     * @param theObj the Object to which the method is dispatched
     *
     * @param storeDetails holder for the object's marker string
     *
     * @return true by default
     *
     */

    public boolean rename(org.omg.CORBA.Object theObj, StringHolder storeDetails)
    {
        // The default leaves storeDetails unchanged and returns true.
        return true;
    }


}

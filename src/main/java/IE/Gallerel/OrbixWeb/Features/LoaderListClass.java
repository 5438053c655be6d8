/*
 * Keeps loaders in a singly linked chain so load can ask them in insertion order, skipping any
 * whose isLoadToBeCalled is false, and stop at the first that returns an object.
 */
package IE.Gallerel.OrbixWeb.Features;

/**
 * The loaders registered with a BOA, chained through LoaderClass.m_next in the order they were
 * added. An object not in the object table is asked of each loader that wants load called.
 */
public class LoaderListClass
{
    public LoaderListClass() {}

    public synchronized void addLoader(LoaderClass loader)
    {
        // The new loader becomes the tail, so its link is cleared before it is appended.
        loader.m_next = null;
        if (_first == null)
            _first = loader;
        else
        {
            LoaderClass l = _first;
            // Walks to the current tail, so each add costs time linear in the number of loaders.
            while (l.m_next != null)
                l = l.m_next;
            l.m_next = loader;
        }
    }

    /**
     * The first non-null object a loader returns, or null when none has it.
     */
    public org.omg.CORBA.Object load(String marker, String interfaceId, boolean insert)
    {
        // Only reading the head takes the lock; the walk and the load calls run outside it, so a
        // slow loader does not block addLoader.
        for (LoaderClass l = first(); l != null; l = l.m_next)
        {
            if (!l.isLoadToBeCalled())
                continue;
            org.omg.CORBA.Object o = l.load(marker, interfaceId, insert);
            if (o != null)
                return o;
        }
        return null;
    }

    private synchronized LoaderClass first()
    {
        return _first;
    }

    private LoaderClass _first;
}

/*
 * add simply calls put, so a second add with the same key replaces the earlier value.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.util.Hashtable;

/**
 * Hashtable with the daemon's name for put.
 */
public class HashTable extends Hashtable
{
    public void add(String key, Object value)
    {
        put(key, value);
    }
}

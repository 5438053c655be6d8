/*
 * Turns each map entry into a "NAME=value" string once, at construction, in the map's iteration
 * order; later changes to the map are not seen, and toArray returns the same array on every call.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.util.Iterator;
import java.util.Map;

/**
 * The daemon's own environment, which servers it launches as native programs inherit.
 */
public class Environment
{
    private String[] vars;

    public Environment(Map env)
    {
        vars = new String[env.size()];
        int i = 0;
        for (Iterator e = env.entrySet().iterator(); e.hasNext(); )
        {
            Map.Entry v = (Map.Entry)e.next();
            vars[i++] = v.getKey() + "=" + v.getValue();
        }
    }

    /** The variables as "NAME=value". */
    public String[] toArray()
    {
        return vars;
    }
}

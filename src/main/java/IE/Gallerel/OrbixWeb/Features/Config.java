/*
 * Reads configuration items from the default ORB _CORBA.Orbix, so values follow that ORB's
 * settings.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb._CORBA;

/**
 * The configuration of the default ORB, for code that has no ORB at hand.
 */
public class Config
{
    /** The value of a configuration item ("" if it is not set). */
    public static String getConfigItem(String name)
    {
        return _CORBA.Orbix.getConfigItem(name);
    }
}

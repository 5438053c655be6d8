/*
 * Maps the three activation-mode numbers stored with each server to the names clients compare
 * against; any other number becomes "unknown" rather than raising an error.
 */
package IE.Gallerel.OrbixWeb.Activator;

/**
 * The activation modes of the implementation repository (ACTIVATION detail) and the names the
 * clients test for ("shared", "per_method").
 */
public class ActivationPolicy
{
    public static final int SHARED = 0;
    public static final int UNSHARED = 1;
    public static final int PER_METHOD = 2;

    public static String activationModeToString(int mode)
    {
        switch (mode)
        {
        case SHARED:     return "shared";
        case UNSHARED:   return "unshared";
        case PER_METHOD: return "per_method";
        default:         return "unknown";
        }
    }
}

/*
 * Represents a fixed set of launch states, each a shared instance wrapping an int code from 0 to
 * 2. from_int maps a code back to its instance, and clone goes through the same mapping.
 */
package IE.Gallerel.OrbixWeb.Activator.IT_daemonPackage;

public final class LaunchStatus implements Cloneable
{
    private int ___value;

    public final static int _inActive        = 0;
    public final static LaunchStatus inActive        = new LaunchStatus(_inActive);
    public final static int _manualLaunch        = 1;
    public final static LaunchStatus manualLaunch        = new LaunchStatus(_manualLaunch);
    public final static int _automaticLaunch        = 2;
    public final static LaunchStatus automaticLaunch        = new LaunchStatus(_automaticLaunch);
    /**
     * Sentinel holding Integer.MAX_VALUE; from_int returns it for any unknown code, e.g.
     * from_int(7), instead of throwing.
     */
    public final static LaunchStatus IT_ENUM_MAX        = new LaunchStatus( Integer.MAX_VALUE );

    public int  value (){
        return this.___value;
    }

    public static LaunchStatus from_int (int value){
        switch (value) {
        case 0: return inActive;
        case 1: return manualLaunch;
        case 2: return automaticLaunch;
        default:        return IT_ENUM_MAX;
        }
    }
    /**
     * Private, so the four static fields are the only instances that ever exist.
     */
    private LaunchStatus(int value) {
        this.___value = value;
    }

    /**
     * Returns the shared instance rather than a new object, so clone() == this holds for every
     * instance.
     */
    public Object clone (){
        return from_int(this.___value);
    }
}

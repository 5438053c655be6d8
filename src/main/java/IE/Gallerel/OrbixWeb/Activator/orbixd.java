/*
 * Starts the daemon. It reads the flags, takes over the console, builds the ORB on the daemon
 * port, wires a finder, a locator and the IT_daemon servant into the activator, and then serves
 * without end. The environment is captured once at start and is exposed through getEnvironment.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

/**
 * The Java activator daemon, orbixdj: serves IT_daemon on the daemon port, launches registered
 * servers when a client asks for them, and shows its output in a console window.
 * <pre>
 *   java &lt;ORB properties&gt; -cp &lt;classpath&gt; IE.Gallerel.OrbixWeb.Activator.orbixd [-inprocess] [-OrbixWeb.ITEM=value ...]
 * </pre>
 * -inprocess runs each launched server inside the daemon (its main in a thread of its own);
 * without it every server is a process of its own, whose output goes to the console. The
 * -OrbixWeb. arguments set ORB configuration items: IT_ORBIXD_IIOP_PORT (the daemon port, 1570),
 * IT_IMP_REP_PATH (the implementation repository), IT_LOCATOR_PATH, IT_DEFAULT_CLASSPATH (the
 * class path of servers whose command names none), IT_JAVA_INTERPRETER (the full path of the
 * java program that runs them), IT_DAEMON_SERVER_BASE and IT_DAEMON_SERVER_RANGE (their ports).
 */
public class orbixd
{
    /**
     * Set only in main.
     */
    private static Environment environment;

    /** The daemon's environment, which native servers inherit; null before the daemon starts. */
    public static Environment getEnvironment()
    {
        return environment;
    }

    public static void main(String[] args)
    {
        boolean inProcess = false;
        // Any argument equal to -inprocess turns the mode on. The whole array, -inprocess
        // included, still goes to ORB.init.
        for (int i = 0; i < args.length; i++)
            if (args[i].equals("-inprocess"))
                inProcess = true;
        environment = new Environment(System.getenv());

        // A server run inside the daemon must not end it with System.exit.
        if (inProcess)
            System.setSecurityManager(new DJSecurityManager());

        // The console takes System.out and System.err, so it comes before anything prints.
        Activator activator = new Activator();
        new DJGuiConsole(activator, Constants.ACTIVATOR_VERSION);

        ORB orb = (ORB)ORB.init(args, null);
        // The port is read after ORB.init has taken the arguments, so a configuration item given
        // there applies.
        int port = orb.config().get_ORBIXD_IIOP_PORT();
        // The ORB then listens on that same port.
        orb.setConfigItem("IT_IIOP_LISTEN_PORT", String.valueOf(port));
        // Named, so that impl_is_ready does not register the daemon with a daemon.
        orb.BOA_init("IT_daemon");
        orb.activator(activator);

        DefImplFinder finder = new DefImplFinder(inProcess, true);
        LocatorImpl locator = new LocatorImpl();
        IT_daemonImpl daemon = new IT_daemonImpl(finder, locator);
        // The activator was created early for the console; it gets the finder and the servant
        // here, once both exist.
        activator.set(finder, daemon);
        new DJAuthenticationFilter();
        new ServerLoader(true).activator(activator);

        System.out.println("[ " + Constants.ACTIVATOR_VERSION + " ]");
        // getAbsolutePath resolves a relative repository path against the working directory, so
        // the banner shows the full location.
        System.out.println("[ " + Constants.PROGNAME + ": IIOP port " + port + ", implementation repository "
                           + new java.io.File(orb.getConfigItem("IT_IMP_REP_PATH")).getAbsolutePath()
                           + (inProcess ? ", servers run inside the daemon" : "") + " ]");
        // impl_is_ready is called again whenever it returns, so main never ends on its own.
        while (true)
            orb.impl_is_ready("IT_daemon", Integer.MAX_VALUE);
    }
}

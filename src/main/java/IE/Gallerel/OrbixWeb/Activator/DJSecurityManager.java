/*
 * Once installed, any exit call throws SecurityException while the flag is false; allowExit sets
 * it for good, and the empty checkPermission overrides keep every other check from throwing.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.security.Permission;

/**
 * Keeps a server run inside the daemon from ending the daemon with System.exit: exit is refused
 * until the daemon itself allows it on the way out. Everything else is allowed.
 */
public class DJSecurityManager extends SecurityManager
{
    private boolean exitAllowed = false;

    public void allowExit()
    {
        exitAllowed = true;
    }

    public void checkExit(int status)
    {
        if (!exitAllowed)
            throw new SecurityException(Constants.PROGNAME + ": a server may not end the daemon");
    }

    public void checkPermission(Permission p) {}

    public void checkPermission(Permission p, Object context) {}
}

// Stand-in for the browser VM's netscape.security.PrivilegeManager, which no registry serves.
// Outside such a browser there are no privileges to ask for, so a request is granted as it is.
package netscape.security;

public class PrivilegeManager {
    /**
     * Netscape's enablePrivilege asks the user and throws ForbiddenTargetException when the
     * privilege is refused, while this empty body never asks and never throws.
     */
    public static void enablePrivilege(String target) {
    }
}

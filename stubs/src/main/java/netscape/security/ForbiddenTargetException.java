// Stand-in for the browser VM's netscape.security.ForbiddenTargetException, which no registry serves.
package netscape.security;

public class ForbiddenTargetException extends RuntimeException {
    public ForbiddenTargetException() {
    }

    public ForbiddenTargetException(String s) {
        super(s);
    }
}

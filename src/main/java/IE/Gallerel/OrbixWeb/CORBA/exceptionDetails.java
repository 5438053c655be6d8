/*
 * Carries either kind of exception reply in one type, with isUserException telling the two apart;
 * accessors only read the fields, which never change after construction.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.CompletionStatus;

/**
 * An exception reply as decoded from the wire. A system exception carries its class name
 * ("org.omg.CORBA.X"), minor code and completion status; a user exception only its repository id,
 * its members being still in the buffer.
 */
public class exceptionDetails
{
    public exceptionDetails(String exceptId)
    {
        // User form: the repository id doubles as the class name, the reason is empty, minor stays
        // 0 and completion is COMPLETED_MAYBE, since only the id is known at this point.
        _user = true;
        _id = exceptId;
        _className = exceptId;
        _reason = "";
        _status = CompletionStatus.COMPLETED_MAYBE;
    }

    public exceptionDetails(String exceptId, String className, String reason, int minor, CompletionStatus status)
    {
        // System form: _user keeps its default false, so isUserException reports a system
        // exception.
        _id = exceptId;
        _className = className;
        _reason = reason;
        _minor = minor;
        _status = status;
    }

    public boolean isUserException() { return _user; }
    public String exceptId() { return _id; }
    public String className() { return _className; }
    public String reason() { return _reason; }
    public int minor() { return _minor; }
    public CompletionStatus status() { return _status; }

    private boolean _user;
    private String _id;
    private String _className;
    private String _reason;
    private int _minor;
    private CompletionStatus _status;
}

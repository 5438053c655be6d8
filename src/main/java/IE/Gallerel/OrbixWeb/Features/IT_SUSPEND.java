/*
 * System exception built from reason, minor code and completion status only; toSystemException
 * returns the same object rather than a converted one.
 */
package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

/**
 * Raised by a thread filter that has taken a request over, to stop its dispatch here.
 */
public class IT_SUSPEND extends SystemException
{
    public IT_SUSPEND(String reason, int minor, CompletionStatus status)
    {
        super(reason, minor, status);
    }

    public SystemException toSystemException()
    {
        return this;
    }
}

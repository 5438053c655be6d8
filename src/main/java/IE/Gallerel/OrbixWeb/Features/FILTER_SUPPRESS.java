/*
 * System exception built from reason, minor code and completion status; the no-argument form uses
 * an empty reason, minor 0 and COMPLETED_NO, and toSystemException returns the object itself.
 */
package IE.Gallerel.OrbixWeb.Features;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

/**
 * Raised by a filter to stop a request or reply from going further.
 */
public class FILTER_SUPPRESS extends SystemException
{
    public FILTER_SUPPRESS()
    {
        this("", 0, CompletionStatus.COMPLETED_NO);
    }

    public FILTER_SUPPRESS(String reason, int minor, CompletionStatus status)
    {
        super(reason, minor, status);
    }

    public SystemException toSystemException()
    {
        return this;
    }
}

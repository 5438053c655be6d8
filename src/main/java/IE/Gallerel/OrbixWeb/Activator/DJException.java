/*
 * Each method builds the named CORBA system exception with the message ErrorMsgs gives for the
 * code and argument, uses that code as the minor code, and throws it; none returns normally, so a
 * call acts like a throw statement. COMPLETED_NO tells the caller the operation did not complete.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;

import org.omg.CORBA.BAD_CONTEXT;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;

/**
 * Throws the daemon's errors: a system exception carrying the message for its minor code.
 */
public class DJException
{
    public static void throw_BAD_PARAM_Exception(int code, String arg)
    {
        throw new BAD_PARAM(ErrorMsgs.getMessage(code, arg), code, CompletionStatus.COMPLETED_NO);
    }

    public static void throw_BAD_OPERATION_Exception(int code, String arg)
    {
        throw new BAD_OPERATION(ErrorMsgs.getMessage(code, arg), code, CompletionStatus.COMPLETED_NO);
    }

    public static void throw_NO_PERMISSION_Exception(int code, String arg)
    {
        throw new NO_PERMISSION(ErrorMsgs.getMessage(code, arg), code, CompletionStatus.COMPLETED_NO);
    }

    public static void throw_BAD_CONTEXT_Exception(int code, String arg)
    {
        throw new BAD_CONTEXT(ErrorMsgs.getMessage(code, arg), code, CompletionStatus.COMPLETED_NO);
    }
}

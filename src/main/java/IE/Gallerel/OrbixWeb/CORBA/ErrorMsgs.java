/*
 * Maps integer minor codes to message text. On its first call, getMessage builds a Hashtable from
 * the TEXTS pairs; it then looks up the code and fills in the argument. A code missing from the
 * table still yields a message that names the code, so getMessage never returns null. Adding a
 * message means adding one pair to TEXTS.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Hashtable;

/**
 * The message catalogue: the text for each minor code the ORB and the daemon raise. A "%s" in a
 * text takes the argument of the call site (a server, marker or file name, or extra detail);
 * without one, a non-null argument is appended.
 */
public class ErrorMsgs
{
    /**
     * Each row is an Integer code followed by its text, and getMessage reads them by position with
     * casts. A code listed twice keeps the text of its last row, because later puts replace
     * earlier ones.
     */
    private static final Object[][] TEXTS = {
        {10000, "unknown reply type received"},
        {10020, "cannot build an Any from the string given"},
        {10021, "a server name is needed to register the server"},
        {10024, "cannot disconnect a null object"},
        {10030, "invalid marker name: %s"},
        {10032, "invalid server name: %s"},
        {10033, "a server name cannot start with a path separator: %s"},
        {10037, "IT_LOCATOR_HOPS must be less than 128"},
        {10040, "out of memory while growing a marshal buffer"},
        {10081, "connection to the server failed"},
        {10083, "cannot send: the connection is not open"},
        {10084, "invalid listen port"},
        {10087, "timed out waiting for the reply"},
        {10088, "no free port in the server port range"},
        {10100, "only a DynamicImplementation can be connected to the ORB"},
        {10105, "object reference has no interface marker"},
        {10121, "no permission to invoke server %s"},
        {10122, "no permission to launch server %s"},
        {10126, "no permission to change this server"},
        {10127, "no permission on directory %s"},
        {10142, "bad entry in the details of server %s"},
        {10144, "connection reference count dropped below zero"},
        {10145, "cannot write the implementation repository entry for %s"},
        {10172, "cannot add the principal to an orbixd request"},
        {10175, "cannot marshal a value of this type"},
        {10200, "not implemented in this ORB"},
        {10220, "null typecode"},
        {10241, "server %s is not registered"},
        {10243, "server %s is being launched"},
        {10244, "server %s is not running"},
        {10246, "no launch command for marker %s"},
        {10248, "%s is a server, not a directory"},
        {10253, "directory %s already exists"},
        {10254, "directory %s does not exist"},
        {10256, "directory %s is not empty"},
        {10280, "no outstanding request to take the reply of"},
        {10443, "cannot read the server details"},
        {10502, "request suppressed by a filter"},
        {10521, "host already listed for server %s"},
        {10522, "group already listed for server %s"},
        {10523, "server %s is not in the host list"},
        {10525, "group %s is not in the group list"},
        {10601, "request could not be sent after forwarding and retrying"},
        {10641, "server is suspended"},
        {12003, "unexpected exception in the server: %s"},
        {12021, "null value given"},
        {12022, "null Streamable inserted into an Any"},
        {12023, "value in the buffer does not match the type extracted"},
        {12081, "connection to the server has closed"},
        {12083, "connection failed during the connect message exchange"},
        {12084, "cannot connect to the server"},
        {12085, "the server expects an SSL connection"},
        {12122, "secure (SSL) connection required"},
        {12124, "connection to server %s forbidden by the security policy"},
        {12171, "cannot marshal a null value (IT_MARSHAL_NULLS_OK is false)"},
        {12173, "unsupported typecode kind"},
        {12174, "the IIOP proxy failed to transform the request"},
        {12241, "Any holds a value of another type"},
        {12242, "no more data in the buffer"},
        {12250, "bad initial reference entry"},
        {12255, "the BOA has been shut down"},
        {12256, "cannot bind without an ORB"},
        {12257, "another ORB cannot be built inside a server launched by the daemon"},
        {12258, "server failed to start"},
        {12322, "no reply has been received yet"},
        {12323, "data can only be added to a request while it is being sent"},
        {12324, "request needs a target and an operation name"},
        {12326, "request has not been sent"},
        {12801, "timed out waiting for the server to start"},
        {12805, "only shared activation is supported"},
        {12806, "only OrbixWeb Java servers can be launched in process"},
        {12808, "cannot load server class %s"},
        {12811, "Java interpreter not found (IT_JAVA_INTERPRETER)"},
        {12813, "a launch command is needed"},
        {12814, "no permission"},
        {16135, "SSL servers must be persistent unless a security category is set"},
    };

    /**
     * Null until the first getMessage call.
     */
    private static Hashtable<Integer, String> _texts;

    public static String getMessage(int code, String arg)
    {
        // The table is filled in a local variable and assigned to _texts only when it is complete.
        if (_texts == null)
        {
            Hashtable<Integer, String> t = new Hashtable<>();
            for (Object[] e : TEXTS)
                t.put((Integer)e[0], (String)e[1]);
            _texts = t;
        }
        // The int code is boxed to an Integer key, which matches the boxed literals in TEXTS.
        String text = _texts.get(code);
        // Unknown codes still give text: getMessage(99999, null) returns "minor code 99999".
        if (text == null)
            text = "minor code " + code;
        // Every %s is replaced literally, and a null arg becomes empty. getMessage(10241, "bank")
        // gives "server bank is not registered", and with null it gives "server  is not
        // registered".
        if (text.indexOf("%s") >= 0)
            return text.replace("%s", arg == null ? "" : arg);
        // Without a %s, a non-empty arg is appended after a colon: getMessage(10081, "refused")
        // gives "connection to the server failed: refused". A null or empty arg leaves the text
        // unchanged.
        return arg == null || arg.length() == 0 ? text : text + ": " + arg;
    }
}

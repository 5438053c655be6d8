package IE.Gallerel.OrbixWeb.Activator;

import org.omg.CORBA.StringHolder;
import org.omg.CORBA.TCKind;

/**
 * Proxy for IT_daemon; every call is a two-way DII request.
 */
public class _IT_daemonStub extends org.omg.CORBA.portable.ObjectImpl implements IT_daemon
{
    public static final String _interfaces[] = {"IDL:IT_daemon:1.0"};

    public _IT_daemonStub() {}

    public String[] _ids()
    {
        return _interfaces;
    }

    public void getIIOPDetails(String name, String marker, String command,
                               StringHolder iiop_port, StringHolder activation)
    {
        org.omg.CORBA.Request _request = _request("getIIOPDetails");
        _request.add_in_arg().insert_string(name);
        _request.add_in_arg().insert_string(marker);
        _request.add_in_arg().insert_string(command == null ? "" : command);
        org.omg.CORBA.Any portA = _request.add_out_arg();
        portA.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string));
        org.omg.CORBA.Any activationA = _request.add_out_arg();
        activationA.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string));
        _request.invoke();
        iiop_port.value = portA.extract_string();
        activation.value = activationA.extract_string();
    }
}

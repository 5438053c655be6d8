// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// One DSI request: its arguments, read through an NVList of typed Anys as the generated
// _C*ObserverSkeleton classes do, and its result.
package jsserver;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.Any;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.ObjectImpl;

final class Call {
    static final TypeCode LONG = ORB.init().get_primitive_tc(TCKind.tk_long);
    static final TypeCode SHORT = ORB.init().get_primitive_tc(TCKind.tk_short);
    static final TypeCode STRING = ORB.init().get_primitive_tc(TCKind.tk_string);
    static final TypeCode BOOL = ORB.init().get_primitive_tc(TCKind.tk_boolean);
    static final TypeCode DOUBLE = ORB.init().get_primitive_tc(TCKind.tk_double);

    private final ORB orb;
    private final ServerRequest req;
    private boolean read;

    Call(ORB orb, ServerRequest req) {
        this.orb = orb;
        this.req = req;
    }

    /** The type code of an object reference to the IDL interface name. */
    static TypeCode iface(String name) {
        return ORB.init().create_interface_tc("IDL:" + name + ":1.0", name);
    }

    /** Reads the arguments, typed in IDL order; the last {@code outs} are out-only, filled in later. */
    Any[] args(int outs, TypeCode... types) {
        NVList list = orb.create_list(types.length);
        Any[] a = new Any[types.length];
        for (int i = 0; i < types.length; i++) {
            a[i] = orb.create_any();
            a[i].type(types[i]);
            list.add_value(null, a[i], i < types.length - outs ? ARG_IN.value : ARG_OUT.value);
        }
        req.params(list);
        read = true;
        return a;
    }

    Any[] in(TypeCode... types) {
        return args(0, types);
    }

    /** Reads the (empty) argument list of an operation whose handler did not. */
    void done() {
        if (!read)
            args(0);
    }

    /** A proxy for the object reference an argument carries, e.g. a client's observer. */
    static <T extends ObjectImpl> T stub(Any a, T stub) {
        stub._set_delegate(((ObjectImpl) a.create_input_stream().read_Object())._get_delegate());
        return stub;
    }

    Any any() {
        return orb.create_any();
    }

    void ret(Any a) {
        req.result(a);
    }

    void retLong(int v) {
        Any a = any();
        a.insert_long(v);
        ret(a);
    }

    void retShort(short v) {
        Any a = any();
        a.insert_short(v);
        ret(a);
    }

    void retBool(boolean v) {
        Any a = any();
        a.insert_boolean(v);
        ret(a);
    }

    void retString(String v) {
        Any a = any();
        a.insert_string(v);
        ret(a);
    }

    void retObj(Servant s) {
        Any a = any();
        a.insert_Object(s, s.type());
        ret(a);
    }
}

// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// The base of its servants: DSI skeletons (DynamicImplementation) that answer the operations the
// client calls by name, one request at a time, and send a CException (or a database's DBException)
// back with its type code.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CExceptionHelper;
import com.drabevan.jwc.orb.DBException;
import com.drabevan.jwc.orb.DBExceptionHelper;
import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UserException;

abstract class Servant extends DynamicImplementation {
    final Server srv;
    private final String name;

    /** Registers the servant with the server's ORB (and so its BOA) as an object of IDL interface name. */
    Servant(Server srv, String name) {
        this.srv = srv;
        this.name = name;
        srv.orb.connect(this);
    }

    public String[] _ids() {
        return new String[] {"IDL:" + name + ":1.0"};
    }

    TypeCode type() {
        return Call.iface(name);
    }

    /** Answers one operation; an operation the stand-in does not serve raises BAD_OPERATION. */
    abstract void serve(String op, Call c) throws UserException;

    static BAD_OPERATION unknown(String op) {
        return new BAD_OPERATION("JSServer does not serve " + op, 0, CompletionStatus.COMPLETED_NO);
    }

    public void invoke(ServerRequest r) {
        Call c = new Call(srv.orb, r);
        try {
            synchronized (srv) {
                serve(r.op_name(), c);
            }
        } catch (UserException e) {
            c.done();
            Any a = c.any();
            if (e instanceof DBException d)
                DBExceptionHelper.insert(a, d);
            else
                CExceptionHelper.insert(a, (CException) e);
            r.except(a);
            return;
        }
        c.done();
    }
}

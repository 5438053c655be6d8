/*
 * Handles each request through DSI by its operation name. It builds an NVList with the TypeCodes
 * and directions of that operation's parameters and passes it to r.params, which fills it with the
 * decoded arguments; it then sets a result, an exception or nothing. The ping count is the only
 * state, and requests may arrive on several dispatch threads, so it is read and written under the
 * servant's lock. main connects the servant, prints its IOR as the first output line for the
 * parent's firstLine, and then serves.
 */
package IE.Gallerel.OrbixWeb;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.drabevan.jwc.orb.CConnectionObserver;
import com.drabevan.jwc.orb.CConnectionObserverHelper;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CExceptionHelper;

import org.omg.CORBA.ARG_IN;
import org.omg.CORBA.ARG_OUT;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NVList;
import org.omg.CORBA.ServerRequest;
import org.omg.CORBA.TCKind;

/**
 * The serving side of the ORB tests, run as a child JVM: a CConnection servant (DSI) on this
 * ORB's BOA, its IOR printed on the first line of standard output. getVersion answers 13 with
 * out-release 5; logon refuses with CException 99, after 3 s when the password is "slow". Pings
 * are counted and getPingInterval returns the count; setPingInterval calls the observer back at
 * once. Any other operation is unknown.
 */
public class OrbTestServer extends DynamicImplementation
{
    /**
     * Guarded by this; grows by one for each ping request.
     */
    private int pings;

    public String[] _ids()
    {
        return new String[] {"IDL:CConnection:1.0"};
    }

    public void invoke(ServerRequest r)
    {
        org.omg.CORBA.ORB orb = _orb();
        String op = r.op_name();
        if (op.equals("getVersion"))
        {
            // The out argument gets a type only; its value is inserted after r.params, into the
            // same Any that the reply sends back.
            NVList params = orb.create_list(1);
            org.omg.CORBA.Any rel = orb.create_any();
            rel.type(orb.get_primitive_tc(TCKind.tk_long));
            params.add_value(null, rel, ARG_OUT.value);
            r.params(params);
            rel.insert_long(5);
            org.omg.CORBA.Any result = orb.create_any();
            result.insert_long(13);
            r.result(result);
        }
        else if (op.equals("ping"))
        {
            // The long and double arguments are declared and read even though their values are not
            // used.
            NVList params = orb.create_list(2);
            org.omg.CORBA.Any count = orb.create_any();
            count.type(orb.get_primitive_tc(TCKind.tk_long));
            params.add_value(null, count, ARG_IN.value);
            org.omg.CORBA.Any t = orb.create_any();
            t.type(orb.get_primitive_tc(TCKind.tk_double));
            params.add_value(null, t, ARG_IN.value);
            r.params(params);
            synchronized (this)
            {
                pings++;
            }
        }
        else if (op.equals("logon"))
        {
            NVList params = orb.create_list(2);
            org.omg.CORBA.Any user = orb.create_any();
            user.type(orb.get_primitive_tc(TCKind.tk_string));
            params.add_value(null, user, ARG_IN.value);
            org.omg.CORBA.Any password = orb.create_any();
            password.type(orb.get_primitive_tc(TCKind.tk_string));
            params.add_value(null, password, ARG_IN.value);
            r.params(params);
            // The Any holds the password only after r.params has decoded the arguments into it.
            if (password.extract_string().equals("slow"))
                try { Thread.sleep(3000); } catch (InterruptedException e) { }
            org.omg.CORBA.Any ex = orb.create_any();
            // Every logon is refused, whatever the user and password.
            CExceptionHelper.insert(ex, new CException((short)99, "refused"));
            r.except(ex);
        }
        else if (op.equals("getPingInterval"))
        {
            // An empty list is still passed to r.params before the result is set.
            r.params(orb.create_list(0));
            org.omg.CORBA.Any result = orb.create_any();
            synchronized (this)
            {
                result.insert_long(pings);
            }
            r.result(result);
        }
        else if (op.equals("setPingInterval"))
        {
            NVList params = orb.create_list(2);
            org.omg.CORBA.Any interval = orb.create_any();
            interval.type(orb.get_primitive_tc(TCKind.tk_long));
            params.add_value(null, interval, ARG_IN.value);
            org.omg.CORBA.Any observer = orb.create_any();
            observer.type(CConnectionObserverHelper.type());
            params.add_value(null, observer, ARG_IN.value);
            r.params(params);
            // Calls the caller's observer before this request's reply is sent, so the client gets
            // ping(10, 1.5, 7) while it is still waiting on setPingInterval(10, …).
            CConnectionObserver o = CConnectionObserverHelper.extract(observer);
            o.ping(interval.extract_long(), 1.5, 7);
            r.result(orb.create_any());
        }
        else
            throw new BAD_OPERATION(0, CompletionStatus.COMPLETED_NO);
    }

    public static void main(String[] args)
    {
        ORB orb = (ORB)ORB.init(args, null);
        orb.BOA_init("OrbTestServer");
        OrbTestServer servant = new OrbTestServer();
        orb.connect(servant);
        // Flushed, so the parent's firstLine sees the IOR at once.
        System.out.println(orb.object_to_string(servant));
        System.out.flush();
        // Takes the largest timeout, so the child serves until the parent's stop kills it.
        orb.impl_is_ready("OrbTestServer", Integer.MAX_VALUE);
    }
}

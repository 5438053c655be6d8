// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CConnection: the object whose IOR the server offers. It tells its version, pings the clients'
// connection observers and logs users on.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb._CConnectionObserverStub;
import java.lang.management.ManagementFactory;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.omg.CORBA.Any;
import org.omg.CORBA.SystemException;

final class ConnectionServant extends Servant {
    /** The server's IDL version and release; the client needs 13 and a release of 5 or more. */
    static final int VERSION = 13, RELEASE = 5;

    ConnectionServant(Server srv) {
        super(srv, "CConnection");
    }

    void serve(String op, Call c) throws CException {
        switch (op) {
            case "getVersion" -> {
                c.args(1, Call.LONG)[0].insert_long(RELEASE);
                c.retLong(VERSION);
            }
            case "ping" -> c.in(Call.LONG, Call.DOUBLE); // a client's answer to a ping: it is alive
            case "setPingInterval" -> {
                Any[] a = c.in(Call.LONG, Call.iface("CConnectionObserver"));
                int seconds = a[0].extract_long();
                _CConnectionObserverStub observer = Call.stub(a[1], new _CConnectionObserverStub());
                // A ping that fails (the client is gone) ends the client's sessions and throws, which ends
                // the repetition. The first ping goes at once, on a thread of its own (one to a client that has
                // gone takes seconds to fail): it opens the connection the pings go over.
                if (seconds > 0) {
                    srv.pinged.remove(Server.client(observer));
                    CompletableFuture.runAsync(() -> ping(observer));
                    srv.pings.scheduleWithFixedDelay(() -> ping(observer), seconds, seconds, TimeUnit.SECONDS);
                }
            }
            case "logon" -> {
                Any[] a = c.in(Call.STRING, Call.STRING);
                String user = a[0].extract_string();
                srv.users.check(user, a[1].extract_string());
                SessionServant s = new SessionServant(srv, user);
                srv.sessions.add(s);
                c.retObj(s);
            }
            default -> throw unknown(op);
        }
    }

    /** Pings with the callbacks waiting to go out and the machine's load. */
    private void ping(_CConnectionObserverStub observer) throws SystemException {
        try {
            observer.ping(srv.out.getQueue().size(), ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage(), 0);
            srv.pinged.put(Server.client(observer), observer);
        } catch (SystemException e) {
            srv.gone(Server.client(observer));
            throw e;
        }
    }
}

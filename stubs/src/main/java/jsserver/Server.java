// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// What the server holds: its ORB, books folder, users, open books and sessions, the thread that
// sends the callbacks (observer calls) in order and the one that pings; stopping, it tells the
// clients; a client whose ping fails is gone, and its sessions end.
package jsserver;

import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import com.drabevan.jwc.orb.CSessionObserver;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ObjectImpl;

final class Server {
    /**
     * Error codes the client knows: bad number format, book needs a password, cell protected, exists, save failed,
     * sheet name taken.
     */
    static final short BAD_FORMAT = 12, NEEDS_PASSWORD = 1259, PROTECTED = 1281, EXISTS = 4313, SAVE_FAILED = 8218,
        NAME_TAKEN = 8221;
    /** The stand-in's own error codes. */
    static final short BAD_FORMULA = 1280, NO_CELL = 1282, LOGON_REFUSED = 8201, NOT_FOUND = 8202, NO_SHEET = 8204,
        NOT_A_BOOK = 8205, IN_USE = 8209, NO_PROPERTY = 8210, UNSUPPORTED = 8219,
        BAD_NAME = 8222, BAD_MATRIX = 8223;

    final ORB orb;
    final Folder folder;
    final Users users;
    final Map<String, Book> open = new HashMap<>();
    final List<SessionServant> sessions = new ArrayList<>();
    /** The client ORBs whose ping failed (client()), until one at that address adds an observer again. */
    final Set<String> gone = ConcurrentHashMap.newKeySet();
    /** The connection observer through which a ping reached each client ORB (client()). */
    final Map<String, ObjectImpl> pinged = new ConcurrentHashMap<>();
    /** The databases the clients may connect to: name, JDBC URL (the settings' db.<name>). */
    final Map<String, String> databases = new TreeMap<>();
    final ScheduledThreadPoolExecutor out = thread("JSServer callbacks");
    /** The pings, on a thread of their own: one to a client that has gone takes seconds to fail. */
    final ScheduledThreadPoolExecutor pings = thread("JSServer pings");
    final ConnectionServant connection;

    Server(ORB orb, File books, File usersFile) {
        this.orb = orb;
        folder = new Folder(books);
        users = new Users(usersFile, folder);
        connection = new ConnectionServant(this);
    }

    private static ScheduledThreadPoolExecutor thread(String name) {
        return new ScheduledThreadPoolExecutor(1, r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Sends a callback after the current request, unless the observer is gone by then; when a client
     * can't be reached, its observers in that list are dropped (each try to reach it takes seconds).
     */
    void post(ObserverManagerServant reg, Runnable call) {
        out.execute(() -> {
            try {
                synchronized (this) {
                    if (!reg.list.contains(reg))
                        return;
                }
                call.run();
            } catch (SystemException e) {
                synchronized (this) {
                    reg.list.removeIf(o -> o.owner == reg.owner);
                }
            }
        });
    }

    /** The client ORB that serves an observer: the host and port in its reference. */
    static String client(ObjectImpl observer) {
        ObjectRef ref = (ObjectRef) observer._get_delegate();
        return ref._host() + ":" + ref._port();
    }

    /**
     * Ends the sessions of a client that is gone (its ping failed) as its log off would. A stopped
     * applet's ORB ends too, and its session has no observers left: that session keeps its books, for
     * the applet's start to take up, until another session opens one of them (release).
     */
    synchronized void gone(String client) {
        gone.add(client);
        for (SessionServant s : List.copyOf(sessions))
            if (client.equals(s.client) && !s.observers.isEmpty())
                s.logoff();
    }

    /**
     * Ends the sessions that have the book open whose client is gone: its ping failed, or the connection
     * a ping reached it over has closed.
     */
    void release(String path) {
        for (SessionServant s : List.copyOf(sessions))
            if (s.client != null && s.books.stream().anyMatch(b -> b.book.path.equals(path))
                && (gone.contains(s.client) || !reachable(s.client)))
                s.logoff();
    }

    /**
     * Whether the client ORB is there: the connection a ping reached it over is still open (an ORB that
     * ends closes it). A client no ping has reached yet is taken to be there.
     */
    private boolean reachable(String client) {
        ObjectImpl observer = pinged.get(client);
        return observer == null || ((IE.Gallerel.OrbixWeb.CORBA.ORB) orb).hasValidOpenChannel(observer);
    }

    /**
     * Tells the logged-on sessions' observers that the server ends (killClient(true): the client
     * closes its book and logs off), all at once, and waits up to 10 seconds for the sessions told
     * to log off, so that their last calls still find the server. A call to a client that has gone
     * takes seconds to fail: the calls get a second.
     */
    void stop() {
        List<SessionServant> told = new ArrayList<>();
        List<Thread> calls = new ArrayList<>();
        synchronized (this) {
            for (SessionServant s : sessions)
                for (ObserverManagerServant o : s.observers)
                    calls.add(new Thread(() -> {
                        try {
                            ((CSessionObserver) o.observer).killClient(true);
                            synchronized (this) {
                                told.add(s);
                            }
                        } catch (SystemException e) {
                            // that client is gone
                        }
                    }));
        }
        calls.forEach(Thread::start);
        long start = System.currentTimeMillis();
        synchronized (this) {
            try {
                while (System.currentTimeMillis() < start + 10000 && (System.currentTimeMillis() < start + 1000
                    && calls.stream().anyMatch(Thread::isAlive) || told.stream().anyMatch(sessions::contains)))
                    wait(100);
            } catch (InterruptedException e) {
                // stop waiting
            }
        }
    }
}

/*
 * Launches JSServer in a child JVM that has the test's classpath, with ORBClass and
 * ORBSingletonClass pointing at the OrbixWeb ORB. It reads the first two lines the server prints
 * to learn its IOR and port, then keeps draining the rest of its output. The static helpers poll
 * the AWT window list and component tree so a test can find dialogs, press their buttons on the
 * event thread and wait for the outcome. Calls that open modal dialogs go through background(),
 * which leaves the test thread free to click them. A test builds the process first and calls
 * stop() or end() when done.
 */
package jsserver;

import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in in a child JVM for the client tests, on free ports with its books, users
 * and IOR files in a folder, and the waits and clicks those tests share.
 */
public final class StandInProcess {
    /**
     * The child JVM; once the constructor returns, only the drain thread reads its output.
     */
    private final Process process;
    /** The CConnection IOR the server printed, and the port of its listen bind. */
    public final String ior, port;

    /** Starts the server; each setting is a key=value of jsserver.properties. */
    public StandInProcess(File dir, String... settings) throws Exception {
        // The books, users and IOR paths all lie under dir, so each test gets its own files, and
        // jsserver.port=0 asks for a free port. The settings are added after these defaults, and
        // for repeated -D names the last one wins, so a setting for port, books, users or ior
        // replaces the default.
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), "-Dorg.omg.CORBA.ORBClass=IE.Gallerel.OrbixWeb.CORBA.ORB",
            "-Dorg.omg.CORBA.ORBSingletonClass=IE.Gallerel.OrbixWeb.CORBA.singletonORB", "-Djsserver.port=0",
            "-Djsserver.books=" + dir + "/books", "-Djsserver.users=" + dir + "/users.properties",
            "-Djsserver.ior=" + dir + "/jsserver.ior"));
        for (String s : settings)
            cmd.add("-Djsserver." + s);
        // The main class goes last, because anything after it would reach the server as program
        // arguments.
        cmd.add(JSServer.class.getName());
        // Merging stderr into stdout lets one reader see all of the output and keeps stderr from
        // filling up unread.
        process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // The first two lines are read on another thread, so a server that hangs before printing
        // fails the test with a TimeoutException after 30 seconds instead of blocking. A read
        // error gives two nulls. The first line is taken as the IOR and the second as the line
        // that ends in the port.
        String[] lines = CompletableFuture.supplyAsync(() -> {
            try {
                return new String[] {out.readLine(), out.readLine()};
            } catch (Exception e) {
                return new String[2];
            }
        }).get(30, TimeUnit.SECONDS);
        // Later output is read and dropped, so the child never blocks writing to a full pipe. The
        // thread is a daemon, so it does not keep the test JVM alive.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception e) { }
        });
        drain.setDaemon(true);
        drain.start();
        ior = lines[0];
        // ior is null when the server exited before printing anything.
        assertTrue("server printed " + ior, ior != null && ior.startsWith("IOR:"));
        // The port is the last space-separated word of the second line, so "... port 40123" gives
        // "40123". If there is no second line, this throws NullPointerException.
        port = lines[1].substring(lines[1].lastIndexOf(' ') + 1);
    }

    /**
     * Kills the process at once, then waits up to 10 seconds for it to exit so its port and files
     * are released before the next test. It returns without an error if the process is still alive
     * after that.
     */
    public void stop() throws InterruptedException {
        process.destroyForcibly();
        process.waitFor(10, TimeUnit.SECONDS);
    }

    /** Asks the server to end, as stopping its process does. */
    public void end() {
        // Process.destroy asks for a normal exit, which lets the server's shutdown hooks run,
        // unlike stop(). It does not wait for the process to end.
        process.destroy();
    }

    /**
     * Polls every 50 ms, at most 200 times (about 10 seconds). It then checks once more, so a
     * condition that turns true at the last moment still passes; otherwise the test fails with the
     * message what.
     */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Polls every 50 ms, at most 300 times (about 15 seconds), and returns the first showing
     * window of the type in getWindows order. On timeout the message lists every window by simple
     * name, followed by + when showing or - when hidden, as in "Frame+ Dialog- ".
     */
    public static <T extends Window> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) {
                    Thread.sleep(200); // a modal dialog closed as it shows can leave its show() waiting for good
                    return type.cast(w);
                }
            Thread.sleep(50);
        }
        StringBuilder b = new StringBuilder();
        for (Window w : Window.getWindows())
            b.append(w.getClass().getSimpleName()).append(w.isShowing() ? "+ " : "- ");
        throw new AssertionError("no " + type.getSimpleName() + " shown: " + b);
    }

    /** The showing components of a type in a container, in layout order. */
    public static <T extends Component> List<T> all(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The walk is depth-first. A component that is not showing is skipped together with
        // everything inside it, and a matching container comes before the matches it contains.
        for (Component k : c.getComponents()) {
            if (!k.isShowing())
                continue;
            if (type.isInstance(k))
                out.add(type.cast(k));
            if (k instanceof Container)
                out.addAll(all((Container) k, type));
        }
        return out;
    }

    /** Clicks a dialog's button. */
    public static void click(Window w, String label) {
        // Only the first showing button with this label, in layout order, is clicked. get() throws
        // NoSuchElementException when there is none.
        Button b = all(w, Button.class).stream().filter(x -> x.getLabel().equals(label)).findFirst().get();
        // The event is dispatched on the event thread, as a real click would be, and click returns
        // at once, so a listener that opens a modal dialog does not block the test.
        EventQueue.invokeLater(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
    }

    /** Clicks a dialog's button and waits for the dialog to close. */
    public static void press(Window w, String label) throws Exception {
        click(w, label);
        // Waits up to about 10 seconds through await.
        await(label + " closes " + w.getClass().getSimpleName(), () -> !w.isShowing());
    }

    /** Runs a call that shows modal dialogs on a thread of its own. */
    public static Thread background(Runnable call) {
        // A daemon, so a call stuck in a modal dialog does not keep the JVM alive. The thread is
        // returned so the test can join it.
        Thread t = new Thread(call);
        t.setDaemon(true);
        t.start();
        return t;
    }
}

// Stand-in for a browser's applet host (Java Plug-in, appletviewer), which no registry serves for
// Java 17. It does the host's part and no more: it reads the <applet> code and <param> values of
// a page, gives the applet a stub with that page as document base, and calls init and start in a
// Frame; iconifying the Frame calls stop, restoring it start again, closing it stop and destroy.
//
//   java <ORB properties> -cp <classpath> applethost.AppletHost [page.html] [name=value ...]
//
// The page defaults to stubs/applethost/jsheet.html; a name=value argument overrides a <param>.
package applethost;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppletHost implements AppletStub {
    private final URL page;
    private final Map<String, String> params = new HashMap<>();
    private volatile boolean active;

    private AppletHost(URL page) {
        this.page = page;
    }

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return page;
    }

    /**
     * Returns the page URL itself. A browser gives the directory that holds the applet's code,
     * which by default is the document's directory. Resolving a relative URL against the page
     * still lands in the same folder, but appending a name to this URL's text does not.
     */
    public URL getCodeBase() {
        return page;
    }

    public String getParameter(String name) {
        return params.get(name.toLowerCase());
    }

    /**
     * Null here, unlike appletviewer or a browser, which give the applet a context for
     * showDocument, getImage and similar calls. An applet that calls through it gets a
     * NullPointerException.
     */
    public AppletContext getAppletContext() {
        return null;
    }

    public void appletResize(int width, int height) {
    }

    public static void main(String[] args) throws Exception {
        run(args);
        System.exit(0);
    }

    /** Shows the page's applet and makes its life-cycle calls on this thread until its Frame is closed. */
    public static void run(String[] args) throws Exception {
        File file = new File(args.length > 0 ? args[0] : "stubs/applethost/jsheet.html");
        String html = Files.readString(file.toPath());
        AppletHost host = new AppletHost(file.toURI().toURL());
        Matcher m = Pattern.compile("<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE)
            .matcher(html);
        while (m.find())
            host.params.put(m.group(1).toLowerCase(), m.group(2));
        for (int i = 1; i < args.length; i++)
            host.params.put(args[i].substring(0, args[i].indexOf('=')).toLowerCase(),
                args[i].substring(args[i].indexOf('=') + 1));
        m = Pattern.compile("<applet\\s[^>]*code=\"([^\"]*?)(\\.class)?\"", Pattern.CASE_INSENSITIVE).matcher(html);
        if (!m.find())
            throw new IllegalArgumentException(file + " has no <applet code=...>");
        Applet applet = (Applet) Class.forName(m.group(1)).getDeclaredConstructor().newInstance();

        BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        Frame frame = new Frame(file.getName());
        frame.addWindowListener(new WindowAdapter() {
            public void windowIconified(WindowEvent e) {
                calls.add("stop");
            }

            public void windowDeiconified(WindowEvent e) {
                calls.add("start");
            }

            public void windowClosing(WindowEvent e) {
                frame.dispose();
            }

            public void windowClosed(WindowEvent e) {
                calls.add("destroy");
            }
        });
        applet.setStub(host);
        frame.add("Center", applet);
        frame.setSize(800, 600);
        frame.setVisible(true);
        applet.init();
        for (String call = "start"; !call.equals("destroy"); call = calls.take()) {
            if (call.equals("start") == host.active)
                continue;
            host.active = call.equals("start");
            if (host.active)
                applet.start();
            else
                applet.stop();
            // Laid out on the event thread, as browsers do, so as not to deadlock with it.
            EventQueue.invokeLater(frame::validate);
        }
        if (host.active)
            applet.stop();
        host.active = false;
        applet.destroy();
    }
}

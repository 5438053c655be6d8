// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// Its start: reads the settings, starts the project's ORB and BOA as "JSServer", and offers the
// CConnection IOR printed (the client's "ior" bind), in a file ("file"/"url") and as the first
// line on a TCP port ("listen"). Then it serves requests until it is stopped; when its process is
// asked to end, it first tells the logged-on clients that their sessions end.
//
//   java <ORB properties> -cp <classpath> jsserver.JSServer [settings.properties]
//
// Settings (a plain properties file; a system property jsserver.<key> overrides it; relative
// paths are taken from the settings file's folder): port (5000; 0 picks a free one), books (the
// books folder, "books"), users (the users file, "users.properties"), ior (the IOR file,
// "jsserver.ior"), db.<name> (the JDBC URL of a database the clients may connect to by that name).
// Keys starting with "OrbixWeb." go to the ORB.
package jsserver;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

public final class JSServer {
    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        File dir = new File(".");
        if (args.length > 0) {
            try (Reader r = new FileReader(args[0])) {
                settings.load(r);
            }
            dir = new File(args[0]).getAbsoluteFile().getParentFile();
        }
        Properties orbSettings = new Properties();
        for (String key : settings.stringPropertyNames())
            if (key.startsWith("OrbixWeb."))
                orbSettings.setProperty(key, settings.getProperty(key));
        ORB orb = (ORB) ORB.init(new String[0], orbSettings); // inside orbixd (-inprocess), the daemon's ORB
        orb.BOA_init("JSServer");
        Server srv = new Server(orb, file(dir, settings, "books", "books"), file(dir, settings, "users", "users.properties"));
        Runtime.getRuntime().addShutdownHook(new Thread(srv::stop, "JSServer stop"));
        for (String key : System.getProperties().stringPropertyNames())
            if (key.startsWith("jsserver.db."))
                settings.setProperty(key.substring(9), System.getProperty(key));
        for (String key : settings.stringPropertyNames())
            if (key.startsWith("db."))
                srv.databases.put(key.substring(3), settings.getProperty(key));

        String ior = orb.object_to_string(srv.connection);
        File iorFile = file(dir, settings, "ior", "jsserver.ior");
        Files.writeString(iorFile.toPath(), ior + "\n");
        ServerSocket listen = new ServerSocket(Integer.parseInt(setting(settings, "port", "5000")));
        System.out.println(ior);
        System.out.println("JSServer: books in " + srv.folder.root + "; IOR in " + iorFile + " and on port "
            + listen.getLocalPort());
        Thread offer = new Thread(() -> {
            while (!listen.isClosed()) {
                try (Socket s = listen.accept(); OutputStream out = s.getOutputStream()) {
                    out.write((ior + "\n").getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    // that client is gone; wait for the next
                }
            }
        }, "JSServer IOR");
        offer.setDaemon(true);
        offer.start();
        try {
            while (true)
                orb.impl_is_ready("JSServer", Integer.MAX_VALUE);
        } finally { // killed inside orbixd (-inprocess): its clients' sessions, port and callbacks end with it
            srv.stop();
            listen.close();
            srv.out.shutdownNow();
            srv.pings.shutdownNow();
        }
    }

    private static String setting(Properties settings, String key, String otherwise) {
        return System.getProperty("jsserver." + key, settings.getProperty(key, otherwise));
    }

    private static File file(File dir, Properties settings, String key, String otherwise) {
        File f = new File(setting(settings, key, otherwise));
        return f.isAbsolute() ? f : new File(dir, f.getPath());
    }
}

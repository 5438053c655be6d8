/*
 * Builds a URL class loader from a path-separated class path, turning each entry into a file URL,
 * with this class's own loader as parent so the parent is asked first. It can also search the
 * daemon's own class path for a file, and starts a server's main method in a new server thread
 * bound to its launch record.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

/**
 * Loads the classes of a server run inside the daemon from the server's class path (folders,
 * zip and jar files); classes the daemon has itself, the ORB above all, come from the daemon.
 */
public class ClassLauncher extends URLClassLoader
{
    public ClassLauncher(String classPath)
    {
        super(urls(classPath), ClassLauncher.class.getClassLoader());
    }

    private static URL[] urls(String classPath)
    {
        // A null class path gives an empty URL array, so only the parent supplies classes; empty
        // entries between separators are skipped by the tokenizer.
        StringTokenizer t = new StringTokenizer(classPath == null ? "" : classPath, File.pathSeparator);
        URL[] urls = new URL[t.countTokens()];
        for (int i = 0; i < urls.length; i++)
        {
            try
            {
                urls[i] = new File(t.nextToken()).toURI().toURL();
            }
            catch (MalformedURLException e)
            {
                throw new IllegalArgumentException(e.toString());
            }
        }
        return urls;
    }

    /** The full path of a file in a folder on the daemon's class path, or null. */
    public static String searchClassPath(String file)
    {
        StringTokenizer t = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
        while (t.hasMoreTokens())
        {
            // Each entry is treated as a folder; for a jar entry f.isFile is false, so files
            // inside archives are not found.
            File f = new File(t.nextToken(), file);
            if (f.isFile())
                return f.getAbsolutePath();
        }
        return null;
    }

    /**
     * Starts the static method name(String[]) of c (a server's main) in its own thread, which
     * follows the server for the launch record.
     * @exception BAD_PARAM 12808 if c has no such method.
     */
    public static void invokeMethod(Class c, String name, String[] args, boolean daemonThread,
                                    LaunchRecord record, LaunchTable table) throws Exception
    {
        Method m = null;
        try
        {
            m = c.getMethod(name, new Class[] {String[].class});
        }
        catch (NoSuchMethodException e)
        {
            DJException.throw_BAD_PARAM_Exception(12808, c.getName() + "." + name);
        }
        // The args array becomes the single element of the invoke arguments, matching the one
        // String[] parameter.
        Thread server = new InProcessServer(m, c, new Object[] {args}, record);
        server.setDaemon(daemonThread);
        // a copy killed just before may not have dropped its objects yet
        ServerThread.dropObjects(record.serverName);
        server.start();
    }
}

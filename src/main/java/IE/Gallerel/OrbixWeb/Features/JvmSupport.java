/*
 * Static helpers that adapt to the running JVM. They log a banner of system properties through the
 * ORB, check lazily whether the code runs sandboxed as an applet or under a Netscape vendor, and
 * open a resource either as a URL or as a local file. Each check caches its result in a static
 * field under the class lock, so it is worked out only once.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A collection of utility functions for allowing Orbix to interact
 * independently with different JVM versions or vendor implementations.
 *
 */
public class JvmSupport
{
    private static Boolean _inApplet;
    private static Boolean _nsCapabilities;
    private static String vendor=null;
    private static String javaver=null;
    private static String classver=null;
    private static String osarch=null;
    private static String osname=null;

    public static synchronized void printBanner(ORB o)
    {
        // The properties are read only on the first call, and hasNetscapeCapabilities reads
        // vendor, so printBanner has to run before it.
        if (vendor==null)
        {
            vendor = System.getProperty("java.vendor");
            javaver = System.getProperty("java.version");
            classver = System.getProperty("java.class.version");
            osarch = System.getProperty("os.arch");
            osname = System.getProperty("os.name");
        }
        o.log(_CORBA._ORBIX_VERSION+
            " initialized: running under browser vendor "+vendor+
            ", java version "+javaver+", class version "+classver+", on "+osname+" "+osarch+
            (o.hasSSL()?" with SSL support":""),
            false);
    }

    public static synchronized boolean runningInApplet()
    {
        if (_inApplet==null)
        {
            // The flag starts out as true and is cleared only if reading user.home does not throw,
            // for example with a SecurityException; the result is then cached.
            _inApplet = Boolean.TRUE;
            try
            {
                System.getProperty("user.home");
                _inApplet = Boolean.FALSE;
            }
            catch (Exception e) {}
        }
        return _inApplet.booleanValue();
    }

    public static synchronized boolean hasNetscapeCapabilities()
    {
        if (_nsCapabilities == null)
        {
            _nsCapabilities = Boolean.FALSE;
            if (vendor.indexOf("Netscape") >= 0)
                _nsCapabilities = Boolean.TRUE;
        }
        return _nsCapabilities.booleanValue();
    }

    public static InputStream openInputStream(String filename, boolean makeURL, ORB orb) throws IOException
    {
        InputStream fileIn=null;
        // A URL is used when makeURL is set, when in an applet, or when the name starts with
        // http:, https:, file: or ftp: in any case, so "FILE:conf.txt" takes this branch.
        if (makeURL ||
            (orb.runningInApplet() ||
            filename.regionMatches(true,0,"http:",0,5) ||
            filename.regionMatches(true,0,"https:",0,6) ||
            filename.regionMatches(true,0,"file:",0,5) ||
            filename.regionMatches(true,0,"ftp:",0,4)))
        {
            // assume a URL, an applet, or forced URL
            URL url;
            // Under an applet, a relative name resolves against the applet's code base.
            if (orb.config().applet!=null)
                url = new URL(orb.config().applet.getCodeBase(), filename);
            else
                url = new URL(filename);
            fileIn = url.openStream();
        }
        else
        {
            // assume a filename
            fileIn = new FileInputStream(filename);
        }
        return fileIn;
    }

}

/*
 * Loads every .imp file under the repository root into in-memory tables at construction, then
 * serves lookups, registrations, marker updates and deletions from those tables, writing each
 * change to its file. KEYS and KINDS run in parallel: position i of each gives the key and kind of
 * the i-th detail, and both reading and writing walk them in that order. The launch table is
 * static, so every finder in the process shares it. The flags given at construction fix which kind
 * of manager find hands out.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb.Features.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.SystemException;

/**
 * The implementation repository on disk, under IT_IMP_REP_PATH: the server "dir/name" is the
 * file dir/name.imp, and every directory holds an OWNER file. A .imp file holds the 12 details
 * one per line as KEY=value, in the order of Constants.SERVERDETAILS_*; a list detail has one
 * line for each of its items (none when empty), so the n-th MARKERS line goes with the n-th
 * COMMANDS line.
 * The finder also keeps the table of launched servers, and hands out the manager that launches
 * a server in its own process or inside the daemon.
 */
public class DefImplFinder
{
    /**
     * Must stay in step with KINDS and with the indices used elsewhere; updateMarker relies on
     * index 1 being markers and index 2 commands.
     */
    private static final String[] KEYS = {
        Constants.SERVERDETAILS_NAME, Constants.SERVERDETAILS_MARKERS, Constants.SERVERDETAILS_COMMANDS,
        Constants.SERVERDETAILS_ACTIVATION, Constants.SERVERDETAILS_OWNER, Constants.SERVERDETAILS_LAUNCH,
        Constants.SERVERDETAILS_INVOKE, Constants.SERVERDETAILS_VERSION, Constants.SERVERDETAILS_NUMSERVERS,
        Constants.SERVERDETAILS_PORT, Constants.SERVERDETAILS_COMMS, Constants.SERVERDETAILS_CODE};
    /** Kind of each detail: s string, l list of strings, i long. */
    private static final String KINDS = "sllislliiiss";

    /**
     * Created once and shared by every finder and by the Activator hooks, which reach it through
     * getLaunchTable.
     */
    private static LaunchTable launchTable = new LaunchTable();

    private String root;
    private boolean inProcess, redirect;
    /**
     * Server entries are keyed by repository name without the extension, such as dir, separator,
     * name; directory entries are keyed by their path relative to the root.
     */
    private Hashtable knownServers = new Hashtable();
    private Hashtable knownDirs = new Hashtable();

    /**
     * Reads the repository. inProcess: servers are run inside the daemon; redirect: the output
     * of servers run as processes goes to the daemon's console.
     */
    public DefImplFinder(boolean inProcess, boolean redirect)
    {
        this.inProcess = inProcess;
        this.redirect = redirect;
        // The configured path may use '/' and is converted first; a missing or unreadable root
        // yields no entries rather than an error, because list returns null.
        root = convertToNativePathFormat(Config.getConfigItem("IT_IMP_REP_PATH"));
        scan(new File(root), null);
    }

    private void scan(File dir, String prefix)
    {
        String[] names = dir.list();
        if (names == null)
            return;
        for (int i = 0; i < names.length; i++)
        {
            // Names are built relative to the root: a top-level file a.imp becomes server a, and
            // sub/b.imp becomes sub, separator, b.
            String name = prefix == null ? names[i] : prefix + File.separatorChar + names[i];
            File f = new File(dir, names[i]);
            if (f.isDirectory())
            {
                knownDirs.put(name, new ImpRepDirEntry(name));
                scan(f, name);
            }
            else if (names[i].endsWith(Constants.STANDARD_EXTENSION))
            {
                name = name.substring(0, name.length() - Constants.STANDARD_EXTENSION.length());
                try
                {
                    knownServers.put(name, new ImpRepServerEntry(name, readImpRepFile(f)));
                }
                catch (IOException e)
                {
                    // A file that cannot be read or parsed is reported and skipped, so one bad
                    // file does not stop the rest of the repository from loading.
                    System.out.println("[ " + Constants.PROGNAME + ": cannot read " + f + ": " + e + " ]");
                }
            }
        }
    }

    public static LaunchTable getLaunchTable()
    {
        return launchTable;
    }

    /**
     * The manager of a registered server.
     * @exception BAD_OPERATION 10241 if the server is not registered.
     */
    public ServerManager find(String context, String name) throws SystemException
    {
        // entry throws for an unknown server, so the rest runs only for a registered one; each
        // call builds a new manager from the stored name and details.
        ImpRepServerEntry entry = entry(name);
        if (inProcess)
            return new DefServerManager(entry.name(), entry.details(), this);
        return new ProcessManager(entry.name(), entry.details(), this, redirect);
    }

    private ImpRepServerEntry entry(String name)
    {
        // A null name counts as unregistered instead of reaching Hashtable.get, which would throw
        // NullPointerException.
        ImpRepServerEntry entry = name == null ? null : (ImpRepServerEntry)knownServers.get(name);
        if (entry == null)
            DJException.throw_BAD_OPERATION_Exception(10241, name);
        return entry;
    }

    public Hashtable getKnownServers()
    {
        return knownServers;
    }

    public Hashtable getKnownDirs()
    {
        return knownDirs;
    }

    /**
     * Registers a new shared server with no markers yet; the rights lists are stored without
     * any ";" items.
     */
    public void newShared(String owner, String name, String[] launch, String[] invoke,
                          int activation, int numservers, int port)
    {
        // A nested name needs its parent directory known already; a name with no separator, or
        // with one only at index 0, skips the check.
        int slash = name.lastIndexOf(File.separatorChar);
        if (slash > 0 && knownDirs.get(name.substring(0, slash)) == null)
            DJException.throw_BAD_OPERATION_Exception(10254, name.substring(0, slash));
        // Trailing NUL characters are stripped, so "owner\0\0" becomes "owner".
        while (owner.endsWith("\0"))
            owner = owner.substring(0, owner.length() - 1);

        // Details are added in KEYS order because the file writer and the getters read them by
        // index; a new server starts at version 1 with tcp and cdr.
        DJNVList details = new DJNVList(Constants.SERVERDETAILS_LIST_SIZE);
        details.add(Constants.SERVERDETAILS_NAME, name);
        details.add(Constants.SERVERDETAILS_MARKERS, new String[0]);
        details.add(Constants.SERVERDETAILS_COMMANDS, new String[0]);
        details.add(Constants.SERVERDETAILS_ACTIVATION, activation);
        details.add(Constants.SERVERDETAILS_OWNER, owner);
        details.add(Constants.SERVERDETAILS_LAUNCH, withoutSeparators(launch));
        details.add(Constants.SERVERDETAILS_INVOKE, withoutSeparators(invoke));
        details.add(Constants.SERVERDETAILS_VERSION, 1);
        details.add(Constants.SERVERDETAILS_NUMSERVERS, numservers);
        details.add(Constants.SERVERDETAILS_PORT, port);
        details.add(Constants.SERVERDETAILS_COMMS, "tcp");
        details.add(Constants.SERVERDETAILS_CODE, "cdr");
        changeServer(name, details);
    }

    private static String[] withoutSeparators(String[] rights)
    {
        // Drops every item that is exactly ";", so {"a", ";", "b"} gives {"a", "b"}.
        Vector v = new Vector();
        for (int i = 0; i < rights.length; i++)
            if (!rights[i].equals(";"))
                v.addElement(rights[i]);
        String[] r = new String[v.size()];
        v.copyInto(r);
        return r;
    }

    /**
     * Stores new details for a server, on disk and here.
     * @exception BAD_OPERATION 10145 if the file cannot be written.
     */
    public void changeServer(String name, NVList details)
    {
        ImpRepServerEntry entry = new ImpRepServerEntry(name, details);
        // A throwaway manager does the writing; if flush throws, knownServers keeps its previous
        // entry, because put comes after.
        new DefServerManager(name, details, this).flush(entry);
        knownServers.put(name, entry);
    }

    /** Forgets a server and removes its file. */
    public void delete(DefServerManager server)
    {
        // The file is removed first, then the table entry; the entry goes whether or not a file
        // was there.
        removeImpRepFile(server.context(), server.name());
        knownServers.remove(server.name());
    }

    /**
     * Sets the command of one marker of a server, adding the marker if it is new.
     * @return the changed entry, or null if the marker already had that command.
     */
    public ImpRepServerEntry updateMarker(String name, String marker, String command)
    {
        ImpRepServerEntry entry = entry(name);
        NVList details = entry.details();
        String[] markers = null, commands = null;
        try
        {
            // Indices 1 and 2 are the markers and commands lists in KEYS order; a missing index
            // raises Bounds, reported as BAD_OPERATION 10142.
            markers = DJNVList.getStringArrayFromNVList(1, details);
            commands = DJNVList.getStringArrayFromNVList(2, details);
        }
        catch (Bounds b)
        {
            DJException.throw_BAD_OPERATION_Exception(10142, name);
        }
        // Markers and commands are parallel lists, so the marker's index also locates its command.
        int i = findIndexFor(marker, markers);
        if (i >= 0 && commands[i].equals(command))
            return null;
        if (i < 0)
        {
            // A new marker grows both arrays by one and goes at the end: markers {m1} and commands
            // {c1} with a new m2 become {m1, m2} and {c1, command}.
            String[] m = new String[markers.length + 1], c = new String[commands.length + 1];
            System.arraycopy(markers, 0, m, 0, markers.length);
            System.arraycopy(commands, 0, c, 0, commands.length);
            markers = m;
            commands = c;
            i = markers.length - 1;
            markers[i] = marker;
        }
        commands[i] = command;
        // The new lists go back into the details list; this method writes no file.
        DJNVList.setValue(1, markers, details);
        DJNVList.setValue(2, commands, details);
        return entry;
    }

    public void createDir(String name)
    {
        // Only the in-memory table changes; neither createDir nor deleteDir touches a folder on
        // disk.
        knownDirs.put(name, new ImpRepDirEntry(name));
    }

    public void deleteDir(String name)
    {
        knownDirs.remove(name);
    }

    private File impRepFile(String name)
    {
        // The name maps straight to a path under root with the extension, so "sub/b" becomes
        // root/sub/b.imp.
        return new File(root, name + Constants.STANDARD_EXTENSION);
    }

    public void removeImpRepFile(String context, String name)
    {
        impRepFile(name).delete();
    }

    public void createImpRepFile(String context, String name, NVList details) throws Exception
    {
        // Writes one KEY=value line for each scalar detail and one for each list item, walking
        // KEYS and KINDS together; a null string is written as an empty value.
        PrintWriter out = new PrintWriter(new FileWriter(impRepFile(name)));
        try
        {
            for (int i = 0; i < KEYS.length; i++)
            {
                char kind = KINDS.charAt(i);
                if (kind == 'i')
                    out.println(KEYS[i] + "=" + DJNVList.getIntFromNVList(i, details));
                else if (kind == 's')
                {
                    String s = DJNVList.getStringFromNVList(i, details);
                    out.println(KEYS[i] + "=" + (s == null ? "" : s));
                }
                else
                {
                    String[] list = DJNVList.getStringArrayFromNVList(i, details);
                    for (int j = 0; j < list.length; j++)
                        out.println(KEYS[i] + "=" + list[j]);
                }
            }
        }
        finally
        {
            out.close();
        }
        // PrintWriter hides write errors, so checkError after close is what turns a failed write
        // into an IOException; by then the file may already be truncated or partly written.
        if (out.checkError())
            throw new IOException("cannot write " + impRepFile(name));
    }

    private static NVList readImpRepFile(File f) throws IOException
    {
        Hashtable values = new Hashtable();
        BufferedReader in = new BufferedReader(new FileReader(f));
        try
        {
            // Lines without '=' are skipped; each key collects its values in file order, which
            // keeps list items such as markers and commands paired by position.
            for (String line; (line = in.readLine()) != null; )
            {
                int eq = line.indexOf('=');
                if (eq < 0)
                    continue;
                // Only the first '=' splits, so a value may itself contain '=': the line KEY=x=y
                // stores x=y.
                String key = line.substring(0, eq);
                Vector v = (Vector)values.get(key);
                if (v == null)
                    values.put(key, v = new Vector());
                v.addElement(line.substring(eq + 1));
            }
        }
        finally
        {
            in.close();
        }

        DJNVList details = new DJNVList(Constants.SERVERDETAILS_LIST_SIZE);
        for (int i = 0; i < KEYS.length; i++)
        {
            Vector v = (Vector)values.get(KEYS[i]);
            // A missing list key gives an empty list; a missing or repeated scalar key fails the
            // whole file with IOException.
            if (v == null)
                v = new Vector();
            char kind = KINDS.charAt(i);
            if (kind == 'l')
            {
                String[] list = new String[v.size()];
                v.copyInto(list);
                details.add(KEYS[i], list);
            }
            else if (v.size() != 1)
                throw new IOException("needs one line " + KEYS[i] + "=");
            else if (kind == 's')
                details.add(KEYS[i], (String)v.elementAt(0));
            else
            {
                try
                {
                    // Integer values are trimmed before parsing, so " 5 " reads as 5; string
                    // values are kept exactly as written.
                    details.add(KEYS[i], Integer.parseInt(((String)v.elementAt(0)).trim()));
                }
                catch (NumberFormatException e)
                {
                    throw new IOException(KEYS[i] + " is not a number");
                }
            }
        }
        return details;
    }

    // ---------------------------------------------------------------- helpers of the daemon

    /** Turns '/' into this platform's file separator; null stays null. */
    public static String convertToNativePathFormat(String path)
    {
        // On a platform whose separator already equals Constants.UNIXSLASH, the path comes back
        // unchanged.
        return path == null ? null : path.replace(Constants.UNIXSLASH, File.separatorChar);
    }

    /**
     * The non-empty parts of s between the characters of delim.
     * @exception NullPointerException if s is null.
     */
    public static String[] splitString(String s, String delim)
    {
        // Runs of delimiters count as one, so splitString("a,,b", ",") gives {"a", "b"}, and an
        // empty string gives an empty array.
        StringTokenizer t = new StringTokenizer(s, delim);
        String[] parts = new String[t.countTokens()];
        for (int i = 0; i < parts.length; i++)
            parts[i] = t.nextToken();
        return parts;
    }

    /** The strings joined by sep, with sep also before the first and after the last if asked. */
    public static String joinString(String[] s, char sep, boolean leading, boolean trailing)
    {
        StringBuffer b = new StringBuffer();
        if (leading)
            b.append(sep);
        // The separator goes only between items: {"a", "b"} with '/', leading but not trailing,
        // gives "/a/b", and an empty array with both flags gives two separators.
        for (int i = 0; i < s.length; i++)
        {
            if (i > 0)
                b.append(sep);
            b.append(s[i]);
        }
        if (trailing)
            b.append(sep);
        return b.toString();
    }

    /** A server name may not hold ':' or ' '. */
    public static boolean validateServerName(String name)
    {
        // Null is refused here, before the check in DefServerManager.
        return name != null && DefServerManager.validateServerName(name);
    }

    /** A marker may not hold ':' or ' '. */
    public static boolean validateMarker(String marker)
    {
        return marker != null && DefServerManager.validateMarker(marker);
    }

    /** A rights list as one string, "user1,user2". */
    public static String rightsToString(String[] rights)
    {
        // Separator items are dropped first, so {"a", ";", "b"} becomes "a,b".
        return joinString(withoutSeparators(rights), ',', false, false);
    }

    /** The index of marker in markers, or -1. */
    public static int findIndexFor(String marker, String[] markers)
    {
        // equals is called on each stored marker, so a null marker returns -1 rather than
        // throwing; when a marker repeats, the first match wins.
        for (int i = 0; i < markers.length; i++)
            if (markers[i].equals(marker))
                return i;
        return -1;
    }
}

// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// Its users: the users file (user=password) checks logons; each user's properties are kept in
// the hidden file .properties of the user's folder in the books folder.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CProperty;
import com.drabevan.jwc.orb.CValue;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

final class Users {
    /** The property groups and their tab names in the client's properties dialog. */
    static final String[] GROUPS = {"jsheet", "workbook", "format"}, GROUP_NAMES = {"JSheet", "New books", "Format"};

    /** flag: 1 number, 2 text (from list, if any), 3 yes/no, 4 colour 0x00BBGGRR. */
    private record Def(String group, String name, String text, int flag, Object value, int min, int max, String... list) {}

    private static final List<Def> DEFS = List.of(
        new Def("jsheet", "formatbar", "Show the format bar", 3, 1.0, 0, 1),
        new Def("jsheet", "formulabar", "Show the formula bar", 3, 1.0, 0, 1),
        new Def("jsheet", "statusbar", "Show the status bar", 3, 1.0, 0, 1),
        new Def("jsheet", "tracking", "Show cells others change", 2, "Background Fade", 0, 0,
            "None", "Foreground", "Foreground Fade", "Background", "Background Fade"),
        new Def("jsheet", "trackingduration", "Show changes for (seconds)", 1, 3.0, 1, 60),
        new Def("jsheet", "trackingup", "Colour of a value that rose", 4, (double) 0x00C000, 0, 0xFFFFFF),
        new Def("jsheet", "trackingdown", "Colour of a value that fell", 4, (double) 0x0000FF, 0, 0xFFFFFF),
        new Def("workbook", "defread", "Others may read a new book", 3, 1.0, 0, 1),
        new Def("workbook", "defwrite", "Others may change a new book", 3, 1.0, 0, 1),
        new Def("workbook", "defsave", "Others may save a new book", 3, 0.0, 0, 1),
        new Def("format", "negative", "Colour of negative numbers", 4, (double) 0x0000FF, 0, 0xFFFFFF));

    private final File file;
    private final Folder folder;

    Users(File file, Folder folder) {
        this.file = file;
        this.folder = folder;
    }

    private static Properties load(File f) {
        Properties p = new Properties();
        try (Reader r = new FileReader(f)) {
            p.load(r);
        } catch (IOException e) {
            // no file: no entries
        }
        return p;
    }

    /** Refuses a logon whose user is not in the users file or whose password differs. */
    void check(String user, String password) throws CException {
        if (!password.equals(load(file).getProperty(user)))
            throw new CException(Server.LOGON_REFUSED, "Logon refused: unknown user or wrong password.");
        folder.file("/" + user).mkdirs();
    }

    private File props(String user) throws CException {
        return folder.file("/" + user + "/.properties");
    }

    private static Def def(String group, String name) throws CException {
        for (Def d : DEFS)
            if (d.group.equals(group) && d.name.equals(name))
                return d;
        throw new CException(Server.NO_PROPERTY, "There is no property " + group + "/" + name + ".");
    }

    private CValue value(String user, Def d) throws CException {
        String s = load(props(user)).getProperty(d.group + "." + d.name);
        CValue v = new CValue();
        if (d.value instanceof Double n)
            v.numVal(s == null ? n : Double.parseDouble(s));
        else
            v.strVal(s == null ? (String) d.value : s);
        return v;
    }

    CValue get(String user, String group, String name) throws CException {
        return value(user, def(group, name));
    }

    CProperty[] list(String user, String group) throws CException {
        List<CProperty> out = new ArrayList<>();
        for (Def d : DEFS)
            if (d.group.equals(group))
                out.add(new CProperty(d.name, d.text, value(user, d), d.flag, d.min, d.max, d.list));
        if (out.isEmpty())
            throw new CException(Server.NO_PROPERTY, "There is no property group " + group + ".");
        return out.toArray(new CProperty[0]);
    }

    void set(String user, String group, String name, CValue v) throws CException {
        Def d = def(group, name);
        if (d.value instanceof Double ? !v.is_numVal() : !v.is_strVal())
            throw new CException(Server.NO_PROPERTY, "The property " + group + "/" + name + " takes a "
                + (d.value instanceof Double ? "number." : "text."));
        File f = props(user);
        Properties p = load(f);
        p.setProperty(group + "." + name, v.is_numVal() ? Double.toString(v.numVal()) : v.strVal());
        try (Writer w = new FileWriter(f)) {
            p.store(w, "JSheet stand-in server: properties of " + user);
        } catch (IOException e) {
            throw new CException(Server.NO_PROPERTY, "Can't store the property: " + e.getMessage());
        }
    }
}

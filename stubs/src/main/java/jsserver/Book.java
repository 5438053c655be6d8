// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// A book held in memory: its sheets, owner, access, the sessions that have it open and their
// observers; it recalculates its formulas and reads and writes itself as a plain text file.
package jsserver;

import com.drabevan.jwc.orb.CBookObserver;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CFont;
import com.drabevan.jwc.orb.CNumericStyle;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.ParseInfo;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

final class Book {
    static final String HEADER = "JSheet stand-in book 1";
    /** Marks of a formula cell while the book recalculates: not yet computed, being computed. */
    static final Object PENDING = new Object(), BUSY = new Object();
    /** The access bits of a book's owner: read, write, format, save, and 32 as the client sets. */
    static final int ALL = 1 | 2 | 4 | 8 | 32;
    /** Style 0, the style of every cell that has no other. */
    static final CStyle NORMAL = new CStyle("Normal", new CFont("SansSerif", 0, 10), 0x000000, 0xFFFFFF, 1, 0, 0,
        new CNumericStyle(0x000000, "", 8, 2, 0), new int[5], 0, 0x77);

    String path;
    String owner;
    String password = "";
    final List<Sheet> sheets = new ArrayList<>();
    short initial = 1;
    private short nextId = 1;
    /** Access granted by addProtection, by user or group ("public"). */
    final Map<String, Integer> access = new HashMap<>();
    /** Bit 1 formats, bit 2 data changed since the last save (CBook.isModified). */
    int modified;
    final List<CStyle> styles = new ArrayList<>(List.of(NORMAL));
    final List<BookServant> users = new ArrayList<>();
    final List<ObserverManagerServant> observers = new ArrayList<>();

    Book(String path, String owner) {
        this.path = path;
        this.owner = owner;
    }

    Sheet addSheet(short nmid, String name) {
        Sheet s = new Sheet(this, nmid, name);
        sheets.add(s);
        nextId = (short) Math.max(nextId, nmid + 1);
        return s;
    }

    Sheet addSheet(String name) {
        return addSheet(nextId, name);
    }

    Sheet sheet(short nmid) throws CException {
        for (Sheet s : sheets)
            if (s.nmid == nmid)
                return s;
        throw new CException(Server.NO_SHEET, "The book has no sheet with id " + nmid + ".");
    }

    CStyle style(int index) {
        return index >= 0 && index < styles.size() ? styles.get(index) : NORMAL;
    }

    int access(String user) {
        return user.equals(owner) ? ALL : access.getOrDefault(user, access.getOrDefault("public", 0));
    }

    /** Recomputes every formula of the book; returns the formula cells whose value changed. */
    Set<Sheet.Cell> recalc() {
        Map<Sheet.Cell, Object> before = new HashMap<>();
        for (Sheet s : sheets)
            for (Sheet.Cell c : s.cells.values())
                if (c.formula()) {
                    before.put(c, c.value);
                    c.value = PENDING;
                }
        Set<Sheet.Cell> changed = new HashSet<>();
        before.forEach((c, old) -> {
            if (!Objects.equals(c.sheet.value(c.row, c.col), old))
                changed.add(c);
        });
        return changed;
    }

    /** Sends the changed cells to every sheet observer that watches them. */
    void changed(Collection<Sheet.Cell> cells) {
        for (ObserverManagerServant o : List.copyOf(observers)) {
            List<CCellData> data = new ArrayList<>();
            for (Sheet.Cell c : cells)
                if (o.kind == ObserverManagerServant.SHEET && c.sheet == o.sheet && o.covers(c.row, c.col))
                    data.add(c.sheet.data(c.row, c.col));
            o.cells(data);
        }
    }

    /** Calls every book observer (of all sessions that have the book open, or all but one). */
    void tell(BookServant except, Consumer<CBookObserver> call) {
        for (ObserverManagerServant o : observers)
            if (o.kind == ObserverManagerServant.BOOK && o.owner != except)
                o.post(() -> call.accept((CBookObserver) o.observer));
    }

    void write(File f) throws IOException {
        f.getAbsoluteFile().getParentFile().mkdirs();
        try (PrintWriter w = new PrintWriter(f, StandardCharsets.UTF_8)) {
            w.println(HEADER);
            w.println("owner\t" + esc(owner));
            w.println("password\t" + esc(password));
            w.println("initial\t" + initial);
            access.forEach((id, a) -> w.println("access\t" + esc(id) + "\t" + a));
            for (Sheet s : sheets) {
                w.println("sheet\t" + s.nmid + "\t" + esc(s.name));
                s.access.forEach((id, a) -> w.println("sheetaccess\t" + esc(id) + "\t" + a));
                for (Sheet.Cell c : s.cells.values())
                    w.println("cell\t" + c.row + "\t" + c.col + "\t" + c.style + "\t" + esc(c.entry));
            }
        }
    }

    /** Reads a book file; cell and sheetaccess lines belong to the sheet line before them. */
    static Book read(File f, String path) throws IOException, CException {
        List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        if (lines.isEmpty() || !lines.get(0).equals(HEADER))
            throw new CException(Server.NOT_A_BOOK, path + " is not a JSheet book of the stand-in server.");
        Book b = new Book(path, null);
        Sheet s = null;
        for (String line : lines) {
            String[] t = line.split("\t", -1);
            switch (t[0]) {
                case "owner" -> b.owner = unesc(t[1]);
                case "password" -> b.password = unesc(t[1]);
                case "initial" -> b.initial = Short.parseShort(t[1]);
                case "access" -> b.access.put(unesc(t[1]), Integer.valueOf(t[2]));
                case "sheet" -> s = b.addSheet(Short.parseShort(t[1]), unesc(t[2]));
                case "sheetaccess" -> s.access.put(unesc(t[1]), Integer.valueOf(t[2]));
                case "cell" -> s.enter(Integer.parseInt(t[1]), Integer.parseInt(t[2]), unesc(t[4])).style =
                    Integer.parseInt(t[3]);
                default -> { }
            }
        }
        b.recalc();
        b.modified = 0;
        return b;
    }

    /** A book of one sheet from lines of text, split as the client's parse dialog asks. */
    static Book fromText(String path, String owner, List<String> lines, ParseInfo info) throws CException {
        Book b = new Book(path, owner);
        Sheet s = b.addSheet("Sheet1");
        int first = Math.max(1, info.startLine);
        int last = info.endLine <= 0 ? lines.size() : Math.min(info.endLine, lines.size());
        for (int i = first; i <= last; i++) {
            String[] fields = split(lines.get(i - 1), info);
            for (int j = 0; j < fields.length; j++)
                s.enter(i - first + 1, j + 1, fields[j].strip());
        }
        b.recalc();
        return b;
    }

    /** Parse types 1 tab, 2 comma, 3 white space, 4 the characters in userFields, 5 fixed widths. */
    private static String[] split(String line, ParseInfo info) throws CException {
        switch (info.parseType) {
            case 1: return line.split("\t", -1);
            case 2: return line.split(",", -1);
            case 3: return line.strip().split("\\s+");
            case 4:
                if (info.userFields == null || info.userFields.isEmpty())
                    throw new CException(Server.UNSUPPORTED, "Give the delimiter characters.");
                return line.split("[" + Pattern.quote(info.userFields) + "]", -1);
            case 5:
                List<String> out = new ArrayList<>();
                int at = 0;
                for (int w : info.fixedWidths) {
                    out.add(line.substring(Math.min(at, line.length()), Math.min(at + w, line.length())));
                    at += w;
                }
                out.add(line.substring(Math.min(at, line.length())));
                return out.toArray(new String[0]);
            default:
                throw new CException(Server.UNSUPPORTED, "The stand-in server imports delimited and fixed-width text only.");
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unesc(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
            }
            b.append(c);
        }
        return b.toString();
    }
}

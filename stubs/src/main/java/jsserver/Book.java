// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// A book held in memory: its sheets, owner, access, styles, named ranges, the sessions that have it
// open and their observers; it makes changes (kept for undo, told to the observers), recalculates
// its formulas and reads and writes itself as a plain text file.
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
import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheetProperties;
import com.drabevan.jwc.orb.NamedRange;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Predicate;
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
    String password = "", writePassword = "";
    final List<Sheet> sheets = new ArrayList<>();
    short initial = 1;
    private short nextId = 1;
    /** Access granted by addProtection, by user or group ("public"). */
    final Map<String, Integer> access = new HashMap<>();
    /** Bit 1 formats, bit 2 data changed since the last save (CBook.isModified). */
    int modified;
    final List<CStyle> styles = new ArrayList<>(List.of(NORMAL));
    final List<BookServant> users = new ArrayList<>();
    /** Opened exclusive (open mode 2, not SessionServant.SHARED): no other session may open it. */
    boolean exclusive;
    final List<ObserverManagerServant> observers = new ArrayList<>();
    final Map<String, NamedRange> names = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final Deque<Snapshot> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();
    /**
     * Recalculation: automatic or on request; iterations over circular references (0: none) until
     * no value moves more than maxChange, but rangeIterations in the iteration range (on the sheet
     * of index iterationSheet, as the client sends it); the type as set.
     */
    boolean auto = true;
    int iterations, rangeIterations, recalcType;
    double maxChange = 0.001;
    short iterationSheet;
    CRange iterationRange = new CRange(0, 0, 0, 0);
    /** The formula cells the recalculation finds in circular references. */
    final Set<Sheet.Cell> circular = new HashSet<>();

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
        return recalc(c -> true);
    }

    /** The iterations of a formula cell over circular references: the iteration range's inside it, else the book's. */
    int iterations(Sheet.Cell c) {
        return sheets.indexOf(c.sheet) == iterationSheet && Sheet.inside(iterationRange, c.row, c.col) ? rangeIterations
            : iterations;
    }

    /**
     * Recomputes the formulas which picks (the others keep their values), iterating over circular
     * references when their cells iterate (a circular one that has iterated its count keeps its
     * value); returns the formula cells whose value changed.
     */
    Set<Sheet.Cell> recalc(Predicate<Sheet.Cell> which) {
        Map<Sheet.Cell, Object> before = new HashMap<>();
        for (Sheet s : sheets)
            for (Sheet.Cell c : s.cells.values())
                if (c.formula() && which.test(c))
                    before.put(c, c.value);
        circular.clear();
        for (int i = 1; ; i++) {
            int pass = i;
            List<Sheet.Cell> now = before.keySet().stream().filter(c -> !circular.contains(c) || pass <= iterations(c)).toList();
            now.forEach(c -> {
                c.last = c.value;
                c.value = PENDING;
            });
            double most = 0;
            for (Sheet.Cell c : now) {
                Object v = c.sheet.value(c.row, c.col);
                most = Math.max(most, v instanceof Double d && c.last instanceof Double l ? Math.abs(d - l)
                    : Objects.equals(v, c.last) ? 0 : Double.POSITIVE_INFINITY);
            }
            if (i >= Math.max(iterations, rangeIterations) || most <= maxChange)
                break;
        }
        Set<Sheet.Cell> changed = new HashSet<>();
        before.forEach((c, old) -> {
            if (!Objects.equals(c.value, old))
                changed.add(c);
        });
        return changed;
    }

    /** A change to a sheet's cells, made through change(). */
    interface Edit {
        void run() throws CException;
    }

    /**
     * Makes a change to sheet s for user and returns the range of the cells it changed (null: none).
     * A change that touches a cell the user may not write is undone (the book's modified state too)
     * and refused with the client's error; else it is kept for undo, the book recalculates and the
     * observers are told.
     */
    CRange change(Sheet s, String user, Edit edit) throws CException {
        Map<Long, Sheet.Cell> before = s.copy();
        int wasModified = modified;
        CException failed = null;
        try {
            edit.run();
        } catch (CException e) {
            failed = e;
        }
        for (long k : diff(s, before))
            if ((s.access(user, (int) (k >> 32), (int) k) & 2) == 0) {
                s.restore(before);
                modified = wasModified;
                throw new CException(Server.PROTECTED, "Cell " + Formula.letters((int) k) + (k >> 32) + " is protected.");
            }
        CRange box = update(s, before);
        if (box != null) {
            undo.push(new Snapshot(s, before));
            redo.clear();
            if (undo.size() > 100)
                undo.removeLast();
        }
        if (failed != null)
            throw failed;
        return box;
    }

    /** The cells kept for undo (or redo): a sheet's cells before a change. */
    record Snapshot(Sheet sheet, Map<Long, Sheet.Cell> cells) {}

    /**
     * Undoes the last change of from and keeps the present cells in to (undo: from undo to redo;
     * redo: the other way); returns the range that changed, and the sheet's id in sheet[0].
     */
    CRange undo(Deque<Snapshot> from, Deque<Snapshot> to, short[] sheet) throws CException {
        Snapshot last = from.poll();
        if (last == null)
            throw new CException(Server.NOT_FOUND, "There is nothing to " + (from == undo ? "undo." : "redo."));
        Map<Long, Sheet.Cell> now = last.sheet.copy();
        last.sheet.restore(last.cells);
        to.push(new Snapshot(last.sheet, now));
        sheet[0] = last.sheet.nmid;
        return update(last.sheet, now);
    }

    /** The cells of s whose entry or style differ from before. */
    private static Set<Long> diff(Sheet s, Map<Long, Sheet.Cell> before) {
        Set<Long> keys = new HashSet<>(before.keySet());
        keys.addAll(s.cells.keySet());
        keys.removeIf(k -> {
            Sheet.Cell a = before.get(k), b = s.cells.get(k);
            return (a == null ? "" : a.entry).equals(b == null ? "" : b.entry)
                && (a == null ? 0 : a.style) == (b == null ? 0 : b.style);
        });
        return keys;
    }

    /**
     * After s changed from before: recalculates (with manual recalc, only the formulas that
     * changed) and sends the observers the cells and styles that changed and the values that
     * followed; returns the range of the cells changed, or null.
     */
    CRange update(Sheet s, Map<Long, Sheet.Cell> before) {
        Set<Long> keys = diff(s, before);
        if (keys.isEmpty())
            return null;
        Set<Sheet.Cell> values = recalc(auto ? c -> true : c -> c.sheet == s && keys.contains(Sheet.key(c.row, c.col)));
        // The cells whose entry or value changed (a moved formula may keep its entry) are sent; one
        // whose style alone changed gets its style only (the client asks again for a value whose
        // number format changed).
        Set<Long> data = new HashSet<>(before.keySet());
        data.addAll(s.cells.keySet());
        data.removeIf(k -> {
            Sheet.Cell a = before.get(k), b = s.cells.get(k);
            return (a == null ? "" : a.entry).equals(b == null ? "" : b.entry) && Objects.equals(a == null ? null : a.value,
                b == null ? null : b.value);
        });
        // Styles go only to the cells whose style changed: the client repaints a cell whose style
        // comes over the light it puts on a changed value.
        Set<Long> styled = new HashSet<>(keys);
        styled.removeIf(k -> (before.get(k) == null ? 0 : before.get(k).style) == (s.cells.get(k) == null ? 0
            : s.cells.get(k).style));
        send(s, data, values, box(styled));
        return box(keys);
    }

    /** The range around the cells keys, or null when there are none. */
    private static CRange box(Set<Long> keys) {
        CRange box = null;
        for (long k : keys) {
            int row = (int) (k >> 32), col = (int) k;
            box = box == null ? new CRange(row, col, row, col) : new CRange(Math.min(box.top, row), Math.min(box.left, col),
                Math.max(box.bottom, row), Math.max(box.right, col));
        }
        return box;
    }

    /** Sends the sheet observers the cells keys of s and the formula cells values, the view observers of s the styles in box. */
    void send(Sheet s, Set<Long> keys, Set<Sheet.Cell> values, CRange box) {
        for (ObserverManagerServant o : List.copyOf(observers)) {
            List<CCellData> data = new ArrayList<>();
            if (o.kind == ObserverManagerServant.SHEET) {
                for (long k : keys)
                    if (o.sheet == s && o.covers((int) (k >> 32), (int) k))
                        data.add(s.data((int) (k >> 32), (int) k));
                for (Sheet.Cell c : values)
                    if (c.sheet == o.sheet && o.covers(c.row, c.col) && !(c.sheet == s && keys.contains(Sheet.key(c.row, c.col))))
                        data.add(c.sheet.data(c.row, c.col));
                o.cells(data);
            } else if (o.kind == ObserverManagerServant.VIEW && o.sheet == s && box != null)
                o.styles(box);
        }
    }

    /** The index of a style, added to the book's styles when it is new. */
    int index(CStyle style) {
        String key = key(style);
        for (int i = 0; i < styles.size(); i++)
            if (key(styles.get(i)).equals(key))
                return i;
        styles.add(style);
        return styles.size() - 1;
    }

    /**
     * A style with the attributes that change marks in its included bits (the client's CellStyle
     * flags) taken from change: font name 1, font style 2 (set), 0xa (added) or 8 (removed), size 4,
     * colours 0x10 and 0x20, alignment 0x40, number format 0x80, negative colour 0x100, custom format
     * 0x200, format type 0x400, precision 0x800, borders 0x2000, wrap and number flags 0x4000.
     */
    static CStyle merge(CStyle old, CStyle change) {
        CStyle s = (CStyle) old.clone();
        int in = change.included;
        CNumericStyle n = s.numericStyle, c = change.numericStyle;
        if ((in & 1) != 0)
            s.font.name = change.font.name;
        s.font.style = switch (in & 0xa) {
            case 0xa -> s.font.style | change.font.style;
            case 8 -> s.font.style & ~change.font.style;
            case 2 -> change.font.style;
            default -> s.font.style;
        };
        s.font.size = (in & 4) != 0 ? change.font.size : s.font.size;
        s.fg = (in & 0x10) != 0 ? change.fg : s.fg;
        s.bg = (in & 0x20) != 0 ? change.bg : s.bg;
        s.align = (in & 0x40) != 0 ? change.align : s.align;
        if ((in & 0x80) != 0)
            s.numericStyle = n = (CNumericStyle) c.clone();
        n.negative = (in & 0x100) != 0 ? c.negative : n.negative;
        n.customFormat = (in & 0x200) != 0 ? c.customFormat : n.customFormat;
        n.formatType = (in & 0x400) != 0 ? c.formatType : n.formatType;
        n.precision = (in & 0x800) != 0 ? c.precision : n.precision;
        s.borders = (in & 0x2000) != 0 ? change.borders.clone() : s.borders;
        if ((in & 0x4000) != 0) {
            s.attr = change.attr;
            n.attr = c.attr;
        }
        s.included = old.included | in & 0x6000;
        return s;
    }

    /** A style as the fields of its line in the book file; equal keys are equal styles. */
    static String key(CStyle s) {
        CNumericStyle n = s.numericStyle;
        StringBuilder b = new StringBuilder(esc(s.name) + "\t" + esc(s.font.name) + "\t" + esc(n.customFormat));
        for (int v : new int[] {s.font.style, s.font.size, s.fg, s.bg, s.align, s.alignIndent, s.textRotate, n.negative,
            n.formatType, n.precision, n.attr, s.attr, s.included})
            b.append('\t').append(v);
        for (int v : s.borders)
            b.append('\t').append(v);
        return b.toString();
    }

    static CStyle style(String[] t) {
        int[] v = new int[t.length - 4];
        for (int i = 0; i < v.length; i++)
            v[i] = Integer.parseInt(t[i + 4]);
        return new CStyle(unesc(t[1]), new CFont(unesc(t[2]), v[0], v[1]), v[2], v[3], v[4], v[5], v[6],
            new CNumericStyle(v[7], unesc(t[3]), v[8], v[9], v[10]), Arrays.copyOfRange(v, 13, v.length), v[11], v[12]);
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
            w.println("writepassword\t" + esc(writePassword));
            access.forEach((id, a) -> w.println("access\t" + esc(id) + "\t" + a));
            for (CStyle st : styles.subList(1, styles.size()))
                w.println("style\t" + key(st));
            for (Sheet s : sheets) {
                w.println("sheet\t" + s.nmid + "\t" + esc(s.name));
                s.access.forEach((id, a) -> w.println("sheetaccess\t" + esc(id) + "\t" + a));
                s.heights.forEach((i, h) -> w.println("height\t" + i + "\t" + h));
                s.widths.forEach((i, h) -> w.println("width\t" + i + "\t" + h));
                CSheetProperties p = s.props;
                w.println("props\t" + p.bgColor + "\t" + p.bgImage + "\t" + p.gridLineColor + "\t" + p.attr + "\t"
                    + p.freezePane.row + "\t" + p.freezePane.col + "\t" + p.topleft.row + "\t" + p.topleft.col + "\t"
                    + range(p.workarea));
                for (Sheet.Lock l : s.locks)
                    w.println("lock\t" + range(l.range()) + "\t" + l.flags() + "\t" + esc(l.password()));
                for (Sheet.Cell c : s.cells.values())
                    w.println("cell\t" + c.row + "\t" + c.col + "\t" + c.style + "\t" + esc(c.entry));
            }
            names.forEach((n, r) -> w.println("name\t" + esc(n) + "\t" + r.sheetNMID + "\t" + range(r.range)));
        }
    }

    private static String range(CRange r) {
        return r.top + "\t" + r.left + "\t" + r.bottom + "\t" + r.right;
    }

    private static CRange range(String[] t, int at) {
        int[] v = Arrays.stream(t, at, at + 4).mapToInt(Integer::parseInt).toArray();
        return new CRange(v[0], v[1], v[2], v[3]);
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
                case "writepassword" -> b.writePassword = unesc(t[1]);
                case "style" -> b.styles.add(style(t));
                case "height" -> s.heights.put(Integer.valueOf(t[1]), Integer.valueOf(t[2]));
                case "width" -> s.widths.put(Integer.valueOf(t[1]), Integer.valueOf(t[2]));
                case "props" -> {
                    int[] v = Arrays.stream(t, 1, 9).mapToInt(Integer::parseInt).toArray();
                    s.props = new CSheetProperties(v[0], v[1], v[2], new CCell(v[4], v[5]), v[3], range(t, 9),
                        new CCell(v[6], v[7]));
                }
                case "lock" -> s.locks.add(new Sheet.Lock(range(t, 1), unesc(t[6]), Integer.parseInt(t[5])));
                case "name" -> b.names.put(unesc(t[1]), new NamedRange(Short.parseShort(t[2]), range(t, 3)));
                case "cell" -> s.put(Integer.parseInt(t[1]), Integer.parseInt(t[2]), unesc(t[4]), Integer.parseInt(t[3]));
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

    static String esc(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    static String unesc(String s) {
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

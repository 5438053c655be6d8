// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// A sheet of a book: its cells, each with the entry as typed, the value computed from it and a
// style; row heights, column widths, view properties and cell protections; moving cells.
package jsserver;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheetProperties;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.NamedRange;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

final class Sheet {
    static final int ROWS = 16384, COLS = 256;
    private static final Pattern NUMBER = Pattern.compile("[-+]?" + Formula.NUMBER.pattern());

    /** A cell that holds an entry (or, later, a style). */
    static final class Cell {
        final Sheet sheet;
        final int row, col;
        String entry = "";
        /** null (empty), Double, String, Formula.Err, or Book.PENDING/BUSY while the book recalculates. */
        Object value;
        /** The value before the recalculation, which a circular reference gets when the book iterates. */
        Object last;
        int style;

        Cell(Sheet sheet, int row, int col) {
            this.sheet = sheet;
            this.row = row;
            this.col = col;
        }

        boolean formula() {
            return entry.length() > 1 && entry.charAt(0) == '=';
        }

        Cell copy(int row, int col) {
            Cell c = new Cell(sheet, row, col);
            c.entry = entry;
            c.value = value;
            c.style = style;
            return c;
        }
    }

    /** A cell protection: the range, its password and the access bits its cells lose. */
    record Lock(CRange range, String password, int flags) {}

    final Book book;
    final short nmid;
    String name;
    final Map<Long, Cell> cells = new HashMap<>();
    /** Access granted by addSheetProtection, by user or group ("public"). */
    final Map<String, Integer> access = new HashMap<>();
    final List<Lock> locks = new ArrayList<>();
    /** Row heights and column widths in twips, where they differ from the default. */
    final Map<Integer, Integer> heights = new HashMap<>(), widths = new HashMap<>();
    /**
     * The view properties; attr marks the fields set (the client's SheetProperties bits): background
     * colour 0x1000, image 0x2000, grid line colour 0x4000, freeze cell 0x8000, top left cell 0x20,
     * work area 0x800, and the flags hidden freeze pane 4 (0x10), hidden headings 2 (0x200), hidden
     * grid 1 (0x400), R1C1 headings 8 (0x100). A new sheet has the fields the client reads set, its
     * freeze pane hidden.
     */
    CSheetProperties props = new CSheetProperties(0xFFFFFF, 0, 0xC0C0C0, new CCell(0, 0), 0x1000 | 0x2000 | 0x4000 | 0x10
        | 4 | 0x200 | 0x400 | 0x100, new CRange(1, 1, ROWS, COLS), new CCell(1, 1));
    /** Its charts by name, in the order they were made. */
    final Map<String, Chart> charts = new LinkedHashMap<>();

    Sheet(Book book, short nmid, String name) {
        this.book = book;
        this.nmid = nmid;
        this.name = name;
    }

    static long key(int row, int col) {
        return (long) row << 32 | col;
    }

    Cell cell(int row, int col) {
        return cells.get(key(row, col));
    }

    /** The value of a cell for a formula; a formula cell not yet recalculated is computed now. */
    Object value(int row, int col) {
        Cell c = cell(row, col);
        if (c == null)
            return null;
        if (c.value == Book.PENDING) {
            c.value = Book.BUSY;
            Object v;
            try {
                v = Formula.eval(this, c.entry.substring(1));
            } catch (Formula.Bad e) {
                v = Formula.VALUE;
            }
            c.value = v;
        }
        // A circular reference: #REF!, or when its cell iterates, the value before (an error counts as empty).
        if (c.value == Book.BUSY)
            book.circular.add(c);
        return c.value != Book.BUSY ? c.value : book.iterations(c) == 0 ? Formula.REF
            : c.last instanceof Formula.Err ? null : c.last;
    }

    /** Stores an entry as typed ("" clears the cell); the caller recalculates the book. */
    Cell enter(int row, int col, String entry) throws CException {
        if (row < 1 || col < 1 || row > ROWS || col > COLS)
            throw new CException(Server.NO_CELL, "There is no cell at row " + row + ", column " + col + ".");
        Cell c = cells.computeIfAbsent(key(row, col), k -> new Cell(this, row, col));
        if (entry.length() > 1 && entry.charAt(0) == '=') {
            try {
                Formula.eval(null, entry.substring(1));
            } catch (Formula.Bad e) {
                if (c.entry.isEmpty() && c.style == 0)
                    cells.remove(key(row, col));
                throw new CException(Server.BAD_FORMULA, e.getMessage());
            }
        }
        c.entry = entry;
        c.value = entry.isEmpty() || c.formula() ? null : NUMBER.matcher(entry.strip()).matches()
            ? (Object) Double.parseDouble(entry) : entry;
        if (entry.isEmpty() && c.style == 0)
            cells.remove(key(row, col));
        book.modified |= 3;
        return c;
    }

    /** Sets the properties p marks as set (the client sends one at a time). */
    void setProps(CSheetProperties p) {
        int in = p.attr, flags = (in & 0x10) >> 2 | (in & 0x200) >> 8 | (in & 0x400) >> 10 | (in & 0x100) >> 5;
        props = new CSheetProperties((in & 0x1000) != 0 ? p.bgColor : props.bgColor, (in & 0x2000) != 0 ? p.bgImage
            : props.bgImage, (in & 0x4000) != 0 ? p.gridLineColor : props.gridLineColor, (in & 0x8000) != 0 ? p.freezePane
            : props.freezePane, props.attr & ~flags | in & (flags | 0xFFF0), (in & 0x800) != 0 ? p.workarea : props.workarea,
            (in & 0x20) != 0 ? p.topleft : props.topleft);
        book.modified |= 1;
    }

    /** Puts an entry and a style at a cell ("" and style 0 leave it empty). */
    Cell put(int row, int col, String entry, int style) throws CException {
        Cell c = enter(row, col, entry);
        c.style = style;
        if (entry.isEmpty() && style == 0)
            cells.remove(key(row, col));
        else
            cells.put(key(row, col), c);
        return c;
    }

    /** A copy of the cells, as undo keeps them. */
    Map<Long, Cell> copy() {
        return copy(new CRange(1, 1, ROWS, COLS));
    }

    /** A copy of the cells in r. */
    Map<Long, Cell> copy(CRange r) {
        Map<Long, Cell> m = new HashMap<>();
        for (Cell c : in(r))
            m.put(key(c.row, c.col), c.copy(c.row, c.col));
        return m;
    }

    /** The cells that hold something in r. */
    List<Cell> in(CRange r) {
        return cells.values().stream().filter(c -> inside(r, c.row, c.col)).toList();
    }

    /** Puts back a copy of the cells; a formula keeps the value it shows now, which recalculation then compares. */
    void restore(Map<Long, Cell> copy) {
        copy.forEach((k, c) -> c.value = c.formula() && cells.containsKey(k) ? cells.get(k).value : c.value);
        cells.clear();
        cells.putAll(copy);
        book.modified |= 3;
    }

    /**
     * Moves the cells as map says ({row, column} to {row, column}; null, or off the sheet, and the
     * cell goes). The references of the formulas and the named ranges of this sheet follow.
     */
    void relocate(Function<int[], int[]> map) {
        List<Cell> all = new ArrayList<>(cells.values());
        cells.clear();
        for (Cell c : all) {
            int[] to = map.apply(new int[] {c.row, c.col});
            if (to != null && to[0] >= 1 && to[1] >= 1 && to[0] <= ROWS && to[1] <= COLS) {
                Cell n = c.copy(to[0], to[1]);
                n.entry = Formula.refs(c.entry, map, x -> x);
                cells.put(key(to[0], to[1]), n);
            }
        }
        for (NamedRange n : book.names.values()) {
            int[] a = map.apply(new int[] {n.range.top, n.range.left}), b = map.apply(new int[] {n.range.bottom, n.range.right});
            if (n.sheetNMID == nmid && a != null && b != null)
                n.range = new CRange(a[0], a[1], b[0], b[1]);
        }
        book.modified |= 3;
    }

    static boolean inside(CRange r, int row, int col) {
        return row >= r.top && row <= r.bottom && col >= r.left && col <= r.right;
    }

    /** The access bits of a user to a cell: those to the book and the sheet less those its protections take. */
    int access(String user, int row, int col) {
        int a = access(user) & book.access(user);
        for (Lock l : locks)
            if (inside(l.range, row, col))
                a &= ~l.flags;
        return a;
    }

    static CValue cvalue(Object v) {
        CValue cv = new CValue();
        if (v instanceof Double d)
            cv.numVal(d);
        else if (v instanceof String t)
            cv.strVal(t);
        else if (v instanceof Formula.Err e)
            cv.errVal(e.code());
        else
            cv.nullVal(true);
        return cv;
    }

    CCellData data(int row, int col) {
        Cell c = cell(row, col);
        Object v = c == null ? null : c.value;
        return new CCellData(new CCell(row, col), cvalue(v),
            Format.text(v, book.style(c == null ? 0 : c.style).numericStyle), c != null && c.formula() ? 1 : 0);
    }

    String entry(int row, int col) {
        Cell c = cell(row, col);
        return c == null ? "" : c.entry;
    }

    /** The bottom row and right column that hold something, at least (1, 1). */
    CCell last() {
        CCell last = new CCell(1, 1);
        for (Cell c : cells.values()) {
            last.row = Math.max(last.row, c.row);
            last.col = Math.max(last.col, c.col);
        }
        return last;
    }

    /** The access bits of a user: all to the book's owner, else as granted to the user or to "public". */
    int access(String user) {
        return user.equals(book.owner) ? Book.ALL : access.getOrDefault(user, access.getOrDefault("public", 0));
    }
}

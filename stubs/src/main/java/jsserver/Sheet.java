// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// A sheet of a book: its cells, each with the entry as typed and the value computed from it.
package jsserver;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CValue;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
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
        int style;

        Cell(Sheet sheet, int row, int col) {
            this.sheet = sheet;
            this.row = row;
            this.col = col;
        }

        boolean formula() {
            return entry.length() > 1 && entry.charAt(0) == '=';
        }
    }

    final Book book;
    final short nmid;
    String name;
    final Map<Long, Cell> cells = new HashMap<>();
    /** Access granted by addSheetProtection, by user or group ("public"). */
    final Map<String, Integer> access = new HashMap<>();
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
        return c.value == Book.BUSY ? Formula.REF : c.value;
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

// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CCursor: the rows of a query, read at once from the JDBC result, and a position in them that the
// client's fetch commands move; fetchInto enters the rows fetched into cells of the session's book.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CRangeHelper;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.DBException;
import com.drabevan.jwc.orb.DBRowSet;
import com.drabevan.jwc.orb.DBRowSetHelper;
import com.drabevan.jwc.orb.ValueMatrix;
import com.drabevan.jwc.orb.ValueMatrixHelper;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import org.omg.CORBA.Any;
import org.omg.CORBA.UserException;

final class CursorServant extends Servant {
    /** The client's fetch commands (JSDbCursor.FETCH_*): first .. relative move onto one row; all and rows go on. */
    static final int FIRST = 1, NEXT = 2, PREVIOUS = 3, LAST = 4, CURRENT = 5, ABSOLUTE = 6, RELATIVE = 7, ALL = 8,
        ROWS = 9;
    /** DBRowSet.resultCode: rows came, or none (ODBC's SQL_NO_DATA). */
    static final int OK = 0, NO_DATA = 100;

    private final SessionServant session;
    /** Per column: its name, SQL type name and precision. */
    private final List<CValue> columns = new ArrayList<>();
    private final List<CValue[]> rows = new ArrayList<>();
    /** The current row, from 1; 0 is before the first row, rows.size() + 1 after the last. */
    private int pos;

    CursorServant(SessionServant session, ResultSet rs) throws SQLException {
        super(session.srv, "CCursor");
        this.session = session;
        try (rs) {
            ResultSetMetaData m = rs.getMetaData();
            int n = m.getColumnCount();
            for (int i = 1; i <= n; i++)
                columns.addAll(List.of(Sheet.cvalue(m.getColumnLabel(i)), Sheet.cvalue(m.getColumnTypeName(i)),
                    Sheet.cvalue((double) m.getPrecision(i))));
            while (rs.next()) {
                CValue[] row = new CValue[n];
                for (int i = 0; i < n; i++) {
                    Object v = rs.getObject(i + 1);
                    row[i] = Sheet.cvalue(v instanceof Number d ? (Object) d.doubleValue() : v == null ? null : v.toString());
                }
                rows.add(row);
            }
        }
    }

    void serve(String op, Call c) throws UserException {
        int n = columns.size() / 3;
        Any r = c.any();
        switch (op) {
            case "fetch", "fetchAt" -> {
                Any[] a = op.equals("fetch") ? c.in(Call.LONG) : c.in(Call.LONG, Call.LONG);
                List<CValue[]> got = fetch(a[0].extract_long(), a.length > 1 ? a[1].extract_long() : 1);
                DBRowSetHelper.insert(r, new DBRowSet(got.size(), got.isEmpty() ? NO_DATA : OK, 0, new ValueMatrix(
                    (short) got.size(), (short) n, (short) 0, got.stream().flatMap(Arrays::stream).toArray(CValue[]::new))));
            }
            case "getNumCols" -> r.insert_long(n);
            case "describeColumns" -> ValueMatrixHelper.insert(r, new ValueMatrix((short) n, (short) 3, (short) 0,
                columns.toArray(new CValue[0])));
            case "fetchInto" -> {
                // Into "A1" of the book's first sheet or "Sheet2!A1", of the book the session opened last.
                Any[] a = c.in(Call.STRING, Call.SHORT);
                String at = a[0].extract_string();
                if (session.books.isEmpty())
                    throw new CException(Server.NO_SHEET, "Open a book to fetch rows into.");
                BookServant book = session.books.get(session.books.size() - 1);
                int bang = at.lastIndexOf('!');
                Sheet sheet = bang < 0 ? book.book.sheet(book.book.initial) : null;
                for (Sheet s : book.book.sheets)
                    if (bang >= 0 && s.name.equalsIgnoreCase(at.substring(0, bang).strip()))
                        sheet = s;
                Matcher m = Formula.CELL.matcher(at.substring(bang + 1).strip());
                if (sheet == null || !m.matches())
                    throw new CException(Server.NO_CELL, "There is no cell " + at + ".");
                int col = 0;
                for (char ch : m.group(1).toUpperCase().toCharArray())
                    col = col * 26 + ch - 'A' + 1;
                int row = Integer.parseInt(m.group(2));
                List<CValue[]> got = fetch(a[1].extract_short(), 1);
                CRange range = new CRange(row, col, row + got.size() - 1, col + n - 1);
                book.sheet(sheet.nmid).enter(range, got.stream().flatMap(Arrays::stream).map(SheetServant::entry)
                    .toArray(String[]::new));
                CRangeHelper.insert(r, range);
            }
            case "closeCursor" -> {
                rows.clear();
                c.done();
                return;
            }
            default -> throw unknown(op);
        }
        c.ret(r);
    }

    /** Moves the position by a fetch command; the rows it passes or lands on. */
    private List<CValue[]> fetch(int command, int offset) throws DBException {
        int n = rows.size(), from = pos + 1;
        switch (command) {
            case FIRST -> pos = 1;
            case NEXT -> pos++;
            case PREVIOUS -> pos--;
            case LAST -> pos = n;
            case CURRENT -> { }
            case ABSOLUTE -> pos = offset >= 0 ? offset : n + 1 + offset;
            case RELATIVE -> pos += offset;
            case ALL -> pos = Math.max(pos, n);
            case ROWS -> pos = Math.min(Math.max(pos, n), pos + Math.max(0, offset));
            default -> throw new DBException(DatabaseServant.SQL_ERROR, "There is no fetch command " + command + ".",
                (short) 0, "");
        }
        pos = Math.max(0, Math.min(n + 1, pos));
        if (command < ALL)
            from = pos;
        return from >= 1 && from <= pos && pos <= n ? rows.subList(from - 1, pos) : List.of();
    }
}

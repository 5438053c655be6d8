// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CSheet: a sheet as one session has it open. Cell entries, values and data (with the computed,
// formatted value), HTML, the last cell, and observers that get the cells that change; the
// editing commands (clear, clipboard, fill, insert and delete), cell protection, find and replace,
// sort, matrices, what-if tables and Evaluate.
package jsserver;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CCellDataHelper;
import com.drabevan.jwc.orb.CCellHelper;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CProtection;
import com.drabevan.jwc.orb.CRangeHelper;
import com.drabevan.jwc.orb.CSortKeys;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.CValueHelper;
import com.drabevan.jwc.orb.CellDataArrayHelper;
import com.drabevan.jwc.orb.EvaluateValueHelper;
import com.drabevan.jwc.orb.ProtectionArrayHelper;
import com.drabevan.jwc.orb.RangeArrayHelper;
import com.drabevan.jwc.orb.SortKeysArrayHelper;
import com.drabevan.jwc.orb.StringArrayHelper;
import com.drabevan.jwc.orb.ValueArrayHelper;
import com.drabevan.jwc.orb._CSheetObserverStub;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.omg.CORBA.Any;

final class SheetServant extends Servant {
    final BookServant book;
    final Sheet sheet;
    private SheetViewServant view;
    /** This session's sort range and keys, what-if table range and its input cells (kind 0: two). */
    private CRange sortRange, table;
    private CSortKeys[] sortKeys = {};
    private int inputKind;
    private CCell rowInput = new CCell(0, 0), colInput = new CCell(0, 0);

    SheetServant(Server srv, BookServant book, Sheet sheet) {
        super(srv, "CSheet");
        this.book = book;
        this.sheet = sheet;
    }

    void serve(String op, Call c) throws CException {
        switch (op) {
            case "newChartImage", "newChart" -> {
                Any[] a = c.in(Call.STRING, Call.STRING, CRangeHelper.type(), Call.LONG, Call.LONG);
                Chart chart = new Chart(a[0].extract_string(), a[1].extract_string(), CRangeHelper.extract(a[2]),
                    a[3].extract_long(), a[4].extract_long());
                if (op.equals("newChartImage")) {
                    c.retObj(new ImageServant(srv, sheet, chart));
                    return;
                }
                String name = "Chart1";
                for (int i = 2; sheet.charts.containsKey(name); i++)
                    name = "Chart" + i;
                sheet.charts.put(name, chart);
                c.retString(name);
            }
            case "getChartList" -> {
                Any r = c.any();
                StringArrayHelper.insert(r, sheet.charts.keySet().toArray(new String[0]));
                c.ret(r);
            }
            case "getChart", "deleteChart" -> {
                String name = c.in(Call.STRING)[0].extract_string();
                Chart chart = op.equals("getChart") ? sheet.charts.get(name) : sheet.charts.remove(name);
                if (chart == null)
                    throw new CException(Chart.NO_CHART, "The sheet has no chart " + name + ".");
                if (op.equals("getChart"))
                    c.retObj(new ImageServant(srv, sheet, chart));
            }
            case "getName" -> c.retString(sheet.name);
            case "setCellEntry" -> {
                Any[] a = c.in(CCellHelper.type(), Call.STRING);
                CCell cell = CCellHelper.extract(a[0]);
                enter(new CRange(cell.row, cell.col, cell.row, cell.col), a[1].extract_string());
            }
            case "setRangeEntry" -> {
                Any[] a = c.in(CRangeHelper.type(), StringArrayHelper.type());
                enter(CRangeHelper.extract(a[0]), StringArrayHelper.extract(a[1]));
            }
            case "setCellValue" -> {
                Any[] a = c.in(CCellHelper.type(), CValueHelper.type());
                CCell cell = CCellHelper.extract(a[0]);
                enter(new CRange(cell.row, cell.col, cell.row, cell.col), entry(CValueHelper.extract(a[1])));
            }
            case "setRangeValues" -> {
                Any[] a = c.in(CRangeHelper.type(), ValueArrayHelper.type());
                CValue[] values = ValueArrayHelper.extract(a[1]);
                String[] entries = new String[values.length];
                for (int i = 0; i < values.length; i++)
                    entries[i] = entry(values[i]);
                enter(CRangeHelper.extract(a[0]), entries);
            }
            case "getCellEntry" -> {
                CCell cell = CCellHelper.extract(c.in(CCellHelper.type())[0]);
                c.retString(sheet.entry(cell.row, cell.col));
            }
            case "getCellData" -> {
                CCell cell = CCellHelper.extract(c.in(CCellHelper.type())[0]);
                Any r = c.any();
                CCellDataHelper.insert(r, sheet.data(cell.row, cell.col));
                c.ret(r);
            }
            case "getRangeData" -> {
                Any r = c.any();
                CellDataArrayHelper.insert(r, data(CRangeHelper.extract(c.in(CRangeHelper.type())[0])));
                c.ret(r);
            }
            case "getCellHTML" -> {
                CCell cell = CCellHelper.extract(c.in(CCellHelper.type(), Call.LONG)[0]);
                c.retString(html(sheet.data(cell.row, cell.col).formattedString));
            }
            case "getRangeHTML" -> {
                CRange range = CRangeHelper.extract(c.in(CRangeHelper.type(), Call.LONG)[0]);
                StringBuilder b = new StringBuilder("<table>\n");
                CCellData[] data = data(range);
                for (int i = 0; i < data.length; i++)
                    b.append(data[i].cell.col == range.left ? "<tr>" : "").append("<td>")
                        .append(html(data[i].formattedString)).append(data[i].cell.col == range.right ? "</td></tr>\n" : "</td>");
                c.retString(b.append("</table>").toString());
            }
            case "getLastCell" -> {
                c.in(Call.LONG, Call.LONG);
                Any r = c.any();
                CCellHelper.insert(r, sheet.last());
                c.ret(r);
            }
            case "getSheetView" -> c.retObj(view == null ? view = new SheetViewServant(srv, this) : view);
            case "addObserver", "addCacheableObserver" -> {
                Any[] a = op.equals("addObserver") ? c.in(Call.iface("CSheetObserver"), CRangeHelper.type())
                    : c.in(Call.iface("CSheetObserver"), CRangeHelper.type(), Call.BOOL, Call.LONG);
                c.retObj(new ObserverManagerServant(srv, ObserverManagerServant.SHEET,
                    Call.stub(a[0], new _CSheetObserverStub()), sheet.book.observers, book, sheet, CRangeHelper.extract(a[1])));
            }
            case "getCellProtection" -> {
                CCell cell = CCellHelper.extract(c.in(CCellHelper.type())[0]);
                c.retLong(sheet.access(book.session.user, cell.row, cell.col));
            }
            case "clearAll", "clearData", "clearFormula" -> {
                CRange[] ranges = RangeArrayHelper.extract(c.in(RangeArrayHelper.type())[0]);
                change(() -> {
                    for (CRange r : ranges)
                        for (Sheet.Cell x : sheet.in(r))
                            if (!op.equals("clearFormula") || x.formula())
                                sheet.put(x.row, x.col, "", op.equals("clearAll") ? 0 : x.style);
                });
            }
            case "cut", "copy" -> {
                CRange r = RangeArrayHelper.extract(c.in(RangeArrayHelper.type())[0])[0];
                book.session.clip = new SessionServant.Clip(sheet, r, op.equals("cut"), sheet.copy(r));
            }
            case "copyWithData" -> {
                String[] lines = c.in(Call.STRING)[0].extract_string().split("\r?\n");
                Map<Long, Sheet.Cell> cells = new HashMap<>();
                int width = 1;
                for (int i = 0; i < lines.length; i++) {
                    String[] fields = lines[i].split("\t", -1);
                    width = Math.max(width, fields.length);
                    for (int j = 0; j < fields.length; j++) {
                        Sheet.Cell x = new Sheet.Cell(sheet, i + 1, j + 1);
                        x.entry = fields[j];
                        cells.put(Sheet.key(i + 1, j + 1), x);
                    }
                }
                book.session.clip = new SessionServant.Clip(sheet, new CRange(1, 1, lines.length, width), false, cells);
            }
            case "paste" -> {
                Any r = c.any();
                RangeArrayHelper.insert(r, paste(RangeArrayHelper.extract(c.in(RangeArrayHelper.type())[0]), 0));
                c.ret(r);
            }
            case "pasteSpecial" -> {
                Any[] a = c.in(RangeArrayHelper.type(), Call.LONG);
                paste(RangeArrayHelper.extract(a[0]), a[1].extract_long());
            }
            case "canPaste" -> c.retBool(book.session.clip != null);
            case "clearClipboard" -> book.session.clip = null;
            case "dragAndDrop" -> {
                Any[] a = c.in(CRangeHelper.type(), CRangeHelper.type(), Call.LONG);
                CRange from = CRangeHelper.extract(a[0]);
                SessionServant.Clip keep = book.session.clip;
                book.session.clip = new SessionServant.Clip(sheet, from, a[2].extract_long() == 2, sheet.copy(from));
                Any r = c.any();
                try {
                    CRangeHelper.insert(r, paste(new CRange[] {CRangeHelper.extract(a[1])}, 0)[0]);
                } finally {
                    book.session.clip = keep;
                }
                c.ret(r);
            }
            case "copyDown", "copyRight" -> {
                CRange[] ranges = RangeArrayHelper.extract(c.in(RangeArrayHelper.type())[0]);
                boolean down = op.equals("copyDown");
                change(() -> {
                    for (CRange r : ranges) {
                        r = clip(r);
                        for (int row = r.top; row <= r.bottom; row++)
                            for (int col = r.left; col <= r.right; col++) {
                                int fromRow = down ? r.top : row, fromCol = down ? col : r.left;
                                Sheet.Cell x = sheet.cell(fromRow, fromCol);
                                if (row != fromRow || col != fromCol)
                                    sheet.put(row, col, x == null ? "" : Formula.shift(x.entry, row - fromRow, col - fromCol),
                                        x == null ? 0 : x.style);
                            }
                    }
                });
            }
            case "insertRight", "insertDown", "deleteLeft", "deleteUp" -> {
                CRange r = CRangeHelper.extract(c.in(CRangeHelper.type())[0]);
                boolean right = op.equals("insertRight") || op.equals("deleteLeft");
                int start = right ? r.left : r.top, n = (right ? r.right - r.left : r.bottom - r.top) + 1;
                int by = op.startsWith("insert") ? n : -n;
                change(() -> sheet.relocate(p -> {
                    int at = right ? p[1] : p[0];
                    if (!Sheet.inside(right ? new CRange(r.top, 1, r.bottom, Sheet.COLS) : new CRange(1, r.left, Sheet.ROWS, r.right),
                        p[0], p[1]) || at < start)
                        return p;
                    return by < 0 && at < start - by ? null : right ? new int[] {p[0], p[1] + by} : new int[] {p[0] + by, p[1]};
                }));
            }
            case "find" -> {
                Any[] a = c.in(CCellHelper.type(), Call.STRING, Call.LONG);
                CCell start = CCellHelper.extract(a[0]);
                String wanted = a[1].extract_string().toLowerCase();
                int flags = a[2].extract_long();
                long from = Sheet.key(start.row, start.col);
                // The first cell after the start, row by row, that matches; then from the top.
                Sheet.Cell hit = sheet.cells.values().stream().filter(x -> {
                    String text = (flags == 3 ? x.entry : sheet.data(x.row, x.col).formattedString).toLowerCase();
                    return flags == 2 ? text.equals(wanted) : text.contains(wanted);
                }).min(Comparator.comparingLong(x -> Sheet.key(x.row, x.col) + (Sheet.key(x.row, x.col) <= from ? 1L << 60 : 0)))
                    .orElseThrow(() -> new CException(Server.NOT_FOUND, "\"" + a[1].extract_string() + "\" is not found."));
                Any r = c.any();
                CCellHelper.insert(r, new CCell(hit.row, hit.col));
                c.ret(r);
            }
            case "replaceAll" -> {
                Any[] a = c.in(CCellHelper.type(), Call.STRING, Call.STRING, Call.LONG);
                String original = a[1].extract_string();
                Pattern wanted = Pattern.compile(Pattern.quote(original), Pattern.CASE_INSENSITIVE);
                String by = Matcher.quoteReplacement(a[2].extract_string());
                boolean formulas = a[3].extract_long() == 3;
                int[] n = {0};
                change(() -> {
                    for (Sheet.Cell x : List.copyOf(sheet.cells.values()))
                        if ((formulas || !x.formula()) && !original.isEmpty() && wanted.matcher(x.entry).find()) {
                            try {
                                sheet.enter(x.row, x.col, wanted.matcher(x.entry).replaceAll(by));
                                n[0]++;
                            } catch (CException e) {
                                // the replaced formula does not parse: the cell keeps its entry
                            }
                        }
                });
                c.retLong(n[0]);
            }
            case "determinant" -> {
                Any[] a = c.in(CRangeHelper.type(), CCellHelper.type());
                double[][] m = square(CRangeHelper.extract(a[0]));
                write(CCellHelper.extract(a[1]), new double[][] {{Matrix.determinant(m)}});
            }
            case "invert" -> {
                Any[] a = c.in(CRangeHelper.type(), CRangeHelper.type());
                double[][] m = Matrix.invert(square(CRangeHelper.extract(a[0])));
                if (m == null)
                    throw new CException(Server.BAD_MATRIX, "The matrix has no inverse.");
                write(corner(CRangeHelper.extract(a[1])), m);
            }
            case "multiply" -> {
                Any[] a = c.in(CRangeHelper.type(), CRangeHelper.type(), CRangeHelper.type());
                double[][] x = numbers(CRangeHelper.extract(a[0])), y = numbers(CRangeHelper.extract(a[1]));
                if (x[0].length != y.length)
                    throw new CException(Server.BAD_MATRIX, "The first matrix needs as many columns as the second has rows.");
                write(corner(CRangeHelper.extract(a[2])), Matrix.multiply(x, y));
            }
            case "transpose" -> {
                CRange r = CRangeHelper.extract(c.in(CRangeHelper.type())[0]);
                Map<Long, Sheet.Cell> cells = sheet.copy(r);
                change(() -> {
                    for (Sheet.Cell x : cells.values())
                        sheet.put(x.row, x.col, "", 0);
                    for (Sheet.Cell x : cells.values()) {
                        int row = r.top + x.col - r.left, col = r.left + x.row - r.top;
                        sheet.put(row, col, Formula.shift(x.entry, row - x.row, col - x.col), x.style);
                    }
                });
                Any out = c.any();
                CRangeHelper.insert(out, new CRange(r.top, r.left, r.top + r.right - r.left, r.left + r.bottom - r.top));
                c.ret(out);
            }
            case "regress" -> {
                // A least-squares fit of the last column of xyRange on its other columns; results gets
                // the fitted values for the rows of x values in xValueRange.
                Any[] a = c.in(CRangeHelper.type(), CRangeHelper.type(), CRangeHelper.type());
                double[][] xy = numbers(CRangeHelper.extract(a[0])), x = numbers(CRangeHelper.extract(a[1]));
                double[][] b = xy[0].length > 1 && x[0].length == xy[0].length - 1 ? Matrix.fit(xy) : null;
                if (b == null)
                    throw new CException(Server.BAD_MATRIX, "The x and y values give no fit.");
                double[][] ones = new double[x.length][];
                for (int i = 0; i < x.length; i++) {
                    ones[i] = new double[x[i].length + 1];
                    ones[i][0] = 1;
                    System.arraycopy(x[i], 0, ones[i], 1, x[i].length);
                }
                write(corner(CRangeHelper.extract(a[2])), Matrix.multiply(ones, b));
            }
            case "nsolve" -> {
                // Newton's method: changes the numbers in guessInput until the formulas in
                // solverOutput are all 0.
                Any[] a = c.in(CRangeHelper.type(), CRangeHelper.type());
                CRange in = CRangeHelper.extract(a[0]), out = CRangeHelper.extract(a[1]);
                double[][] x = Matrix.transpose(new double[][] {flat(numbers(in))});
                if (flat(numbers(out)).length != x.length)
                    throw new CException(Server.BAD_MATRIX, "There must be as many formulas as unknowns.");
                change(() -> {
                    for (int i = 0; i < 100; i++) {
                        double[] f = values(in, x, out);
                        if (Arrays.stream(f).allMatch(v -> Math.abs(v) < 1e-10))
                            return;
                        double[][] j = new double[x.length][x.length];
                        for (int k = 0; k < x.length; k++) {
                            double h = 1e-7 * Math.max(1, Math.abs(x[k][0]));
                            x[k][0] += h;
                            double[] g = values(in, x, out);
                            x[k][0] -= h;
                            for (int e = 0; e < x.length; e++)
                                j[e][k] = (g[e] - f[e]) / h;
                        }
                        double[][] inverse = Matrix.invert(j);
                        if (inverse == null)
                            break;
                        double[][] step = Matrix.multiply(inverse, Matrix.transpose(new double[][] {f}));
                        for (int k = 0; k < x.length; k++)
                            x[k][0] -= step[k][0];
                    }
                    throw new CException(Server.BAD_MATRIX, "No solution was found from these guesses.");
                });
            }
            case "distribute" -> {
                // A frequency distribution: for each bin (the values down outputRange's first
                // column) the count of input values above the bin before and up to it, in the
                // column to its right, and below the last bin the count of values above it.
                Any[] a = c.in(CRangeHelper.type(), CRangeHelper.type());
                double[] values = flat(numbers(CRangeHelper.extract(a[0])));
                CRange bins = CRangeHelper.extract(a[1]);
                double[] limits = flat(numbers(new CRange(bins.top, bins.left, bins.bottom, bins.left)));
                double[][] counts = new double[limits.length + 1][1];
                for (double v : values) {
                    int i = 0;
                    while (i < limits.length && v > limits[i])
                        i++;
                    counts[i][0]++;
                }
                write(new CCell(bins.top, bins.left + 1), counts);
            }
            case "setTableRange" -> table = CRangeHelper.extract(c.in(CRangeHelper.type())[0]);
            case "getTableRange" -> {
                Any r = c.any();
                CRangeHelper.insert(r, table == null ? new CRange(0, 0, 0, 0) : table);
                c.ret(r);
            }
            case "setInputCell" -> {
                Any[] a = c.in(Call.LONG, CCellHelper.type(), CCellHelper.type());
                inputKind = a[0].extract_long();
                rowInput = CCellHelper.extract(a[1]);
                colInput = CCellHelper.extract(a[2]);
            }
            case "getInputCell" -> {
                Any[] a = c.args(2, CCellHelper.type(), CCellHelper.type());
                CCellHelper.insert(a[0], rowInput);
                CCellHelper.insert(a[1], colInput);
                c.retLong(inputKind);
            }
            case "recalcTable" -> {
                // A what-if table: each value down the table's first column goes into the column input
                // cell; with input kind 0 each value across its top row into the row input cell as well,
                // and the formula in its top left corner is computed into the table; with another kind
                // the formulas across its top row are, each into its column.
                CRange t = table;
                if (t == null || colInput.row < 1 || inputKind == 0 && rowInput.row < 1)
                    throw new CException(Server.NOT_FOUND, "Set the table range and its input cells first.");
                String[] keep = {sheet.entry(rowInput.row, rowInput.col), sheet.entry(colInput.row, colInput.col)};
                change(() -> {
                    String[][] out = new String[t.bottom - t.top][t.right - t.left];
                    for (int row = t.top + 1; row <= t.bottom; row++)
                        for (int col = t.left + 1; col <= t.right; col++) {
                            sheet.enter(colInput.row, colInput.col, entry(Sheet.cvalue(sheet.value(row, t.left))));
                            if (inputKind == 0)
                                sheet.enter(rowInput.row, rowInput.col, entry(Sheet.cvalue(sheet.value(t.top, col))));
                            sheet.book.recalc();
                            out[row - t.top - 1][col - t.left - 1] =
                                entry(Sheet.cvalue(sheet.value(t.top, inputKind == 0 ? t.left : col)));
                        }
                    if (inputKind == 0)
                        sheet.enter(rowInput.row, rowInput.col, keep[0]);
                    sheet.enter(colInput.row, colInput.col, keep[1]);
                    for (int i = 0; i < out.length; i++)
                        for (int j = 0; j < out[i].length; j++)
                            sheet.enter(t.top + 1 + i, t.left + 1 + j, out[i][j]);
                });
            }
            case "setSortRange" -> sortRange = CRangeHelper.extract(c.in(CRangeHelper.type())[0]);
            case "getSortRange" -> {
                Any r = c.any();
                CRangeHelper.insert(r, sortRange == null ? new CRange(0, 0, 0, 0) : sortRange);
                c.ret(r);
            }
            case "setSortKeys" -> sortKeys = SortKeysArrayHelper.extract(c.in(SortKeysArrayHelper.type())[0]);
            case "getSortKeys" -> {
                Any r = c.any();
                SortKeysArrayHelper.insert(r, sortKeys);
                c.ret(r);
            }
            case "removeSortKeys" -> sortKeys = new CSortKeys[0];
            case "sortNow" -> sort(c.in(Call.BOOL)[0].extract_boolean());
            case "addProtection", "removeProtection" -> {
                Any[] a = c.in(RangeArrayHelper.type(), Call.STRING, Call.LONG);
                String password = a[1].extract_string();
                for (CRange r : RangeArrayHelper.extract(a[0])) {
                    if (op.equals("addProtection"))
                        sheet.locks.add(new Sheet.Lock(r, password, a[2].extract_long()));
                    for (Sheet.Lock l : List.copyOf(sheet.locks))
                        if (op.equals("removeProtection") && l.range().top <= r.bottom && r.top <= l.range().bottom
                            && l.range().left <= r.right && r.left <= l.range().right) {
                            if (!l.password().equals(password))
                                throw new CException(Server.NEEDS_PASSWORD, "The protection of these cells has another password.");
                            sheet.locks.remove(l);
                        }
                }
                sheet.book.modified |= 3;
            }
            case "getProtectionList" -> {
                Any r = c.any();
                ProtectionArrayHelper.insert(r, sheet.locks.stream().map(l -> new CProtection(sheet.book.path, sheet.nmid,
                    l.range(), "", l.flags())).toArray(CProtection[]::new));
                c.ret(r);
            }
            case "Evaluate" -> {
                Any r = c.any();
                EvaluateValueHelper.insert(r, SessionServant.evaluate(sheet, c.in(Call.STRING)[0].extract_string()));
                c.ret(r);
            }
            default -> throw unknown(op);
        }
    }

    /** The entry that stands for a value: a number as digits, text as itself, anything else clears. */
    static String entry(CValue v) {
        double d = v.is_numVal() ? v.numVal() : v.is_dateTime() ? v.dateTime() : Double.NaN;
        if (!Double.isNaN(d))
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
        return v.is_strVal() ? v.strVal() : "";
    }

    /**
     * Enters the entries row by row into the range as a change; the cells are sent to the observers
     * even when they hold what they held (the grid shows what was typed until then).
     */
    void enter(CRange r, String... entries) throws CException {
        if (change(() -> {
            int i = 0;
            for (int row = r.top; row <= r.bottom; row++)
                for (int col = r.left; col <= r.right && i < entries.length; col++)
                    sheet.enter(row, col, entries[i++]);
        }) == null)
            sheet.book.send(sheet, Set.of(Sheet.key(r.top, r.left)), Set.of(), null);
    }

    /** Makes a change to the sheet for this session's user (Book.change). */
    CRange change(Book.Edit edit) throws CException {
        return sheet.book.change(sheet, book.session.user, edit);
    }

    /**
     * Pastes the session's clipboard at the top left of each target: all (0), values added,
     * divided, multiplied, subtracted (1-4), values (5), formulas (6), formats (7), all but borders
     * (8); returns the ranges pasted. A cut is moved, references following, and leaves the clipboard.
     */
    CRange[] paste(CRange[] targets, int mode) throws CException {
        SessionServant.Clip clip = book.session.clip;
        if (clip == null)
            throw new CException(Server.NOT_FOUND, "There is nothing to paste.");
        CRange from = clip.range();
        CRange[] out = new CRange[targets.length];
        for (int i = 0; i < targets.length; i++)
            out[i] = new CRange(targets[i].top, targets[i].left, targets[i].top + from.bottom - from.top,
                targets[i].left + from.right - from.left);
        if (clip.cut() && mode == 0) {
            CRange to = out[0];
            book.session.clip = null;
            if (clip.sheet() == sheet) {
                change(() -> sheet.relocate(p -> Sheet.inside(from, p[0], p[1])
                    ? new int[] {p[0] + to.top - from.top, p[1] + to.left - from.left} : Sheet.inside(to, p[0], p[1]) ? null : p));
                return new CRange[] {to};
            }
            clip.sheet().book.change(clip.sheet(), book.session.user, () -> clip.sheet().relocate(p ->
                Sheet.inside(from, p[0], p[1]) ? null : p));
        }
        change(() -> {
            for (CRange to : out) {
                Set<Long> at = new HashSet<>();
                clip.cells().values().forEach(x -> at.add(Sheet.key(x.row - from.top + to.top, x.col - from.left + to.left)));
                sheet.in(to).forEach(x -> at.add(Sheet.key(x.row, x.col)));
                for (long k : at)
                    put(clip, (int) (k >> 32), (int) k, to, mode);
            }
        });
        return out;
    }

    private void put(SessionServant.Clip clip, int row, int col, CRange to, int mode) throws CException {
        CRange from = clip.range();
        Sheet.Cell x = clip.cells().get(Sheet.key(row - to.top + from.top, col - to.left + from.left)), old = sheet.cell(row, col);
        String entry = x == null ? "" : Formula.shift(x.entry, to.top - from.top, to.left - from.left);
        int style = x == null ? 0 : sheet.book.index(clip.sheet().book.style(x.style)), oldStyle = old == null ? 0 : old.style;
        Object value = x == null ? null : x.value;
        switch (mode) {
            case 1, 2, 3, 4 -> {
                if (x != null)
                    sheet.put(row, col, entry(Sheet.cvalue(Formula.apply("+/*-".charAt(mode - 1), sheet.value(row, col), value))),
                        oldStyle);
            }
            case 5 -> sheet.put(row, col, entry(Sheet.cvalue(value)), oldStyle);
            case 6 -> sheet.put(row, col, entry, oldStyle);
            case 7 -> sheet.put(row, col, old == null ? "" : old.entry, style);
            case 8 -> {
                CStyle s = (CStyle) sheet.book.style(style).clone();
                s.borders = sheet.book.style(oldStyle).borders.clone();
                sheet.put(row, col, entry, sheet.book.index(s));
            }
            default -> sheet.put(row, col, entry, style);
        }
    }

    /** A range cut to the cells in use or watched by an observer, for commands that fill every cell. */
    CRange clip(CRange r) {
        CCell last = sheet.last();
        for (ObserverManagerServant o : sheet.book.observers)
            if (o.sheet == sheet) {
                last.row = Math.max(last.row, o.range().bottom);
                last.col = Math.max(last.col, o.range().right);
            }
        return new CRange(r.top, r.left, Math.min(r.bottom, last.row), Math.min(r.right, last.col));
    }

    /** Sorts the rows of the sort range by the sort keys (columns; none: the first column, ascending). */
    private void sort(boolean caseSensitive) throws CException {
        CRange r = sortRange;
        if (r == null)
            throw new CException(Server.NOT_FOUND, "Set a sort range first.");
        Comparator<Integer> by = null;
        for (CSortKeys k : sortKeys.length > 0 ? sortKeys : new CSortKeys[] {new CSortKeys((short) r.left, true)}) {
            Comparator<Integer> one = Comparator.comparing(row -> sheet.value(row, k.roworcol), (a, b) -> {
                int kind = Integer.compare(a instanceof Double ? 0 : a instanceof String ? 1 : a == null ? 3 : 2,
                    b instanceof Double ? 0 : b instanceof String ? 1 : b == null ? 3 : 2);
                return kind != 0 ? kind : a instanceof Double d ? d.compareTo((Double) b) : a instanceof String t
                    ? caseSensitive ? t.compareTo((String) b) : t.compareToIgnoreCase((String) b) : 0;
            });
            one = k.ascordsc ? one : one.reversed();
            by = by == null ? one : by.thenComparing(one);
        }
        List<Integer> rows = new ArrayList<>();
        for (int row = r.top; row <= r.bottom; row++)
            rows.add(row);
        rows.sort(by);
        Map<Long, Sheet.Cell> cells = sheet.copy(r);
        change(() -> {
            for (Sheet.Cell x : cells.values())
                sheet.put(x.row, x.col, "", 0);
            for (int i = 0; i < rows.size(); i++)
                for (Sheet.Cell x : cells.values())
                    if (x.row == rows.get(i))
                        sheet.put(r.top + i, x.col, Formula.shift(x.entry, r.top + i - x.row, 0), x.style);
        });
    }

    /** The numbers of a range, row by row (an empty cell is 0); a cell with other content is refused. */
    private double[][] numbers(CRange r) throws CException {
        double[][] m = new double[r.bottom - r.top + 1][r.right - r.left + 1];
        for (int i = 0; i < m.length; i++)
            for (int j = 0; j < m[i].length; j++) {
                if (!(Formula.number(sheet.value(r.top + i, r.left + j)) instanceof Double d))
                    throw new CException(Server.BAD_MATRIX, "Cell " + Formula.letters(r.left + j) + (r.top + i)
                        + " holds no number.");
                m[i][j] = d;
            }
        return m;
    }

    private double[][] square(CRange r) throws CException {
        if (r.bottom - r.top != r.right - r.left)
            throw new CException(Server.BAD_MATRIX, "The matrix must be square.");
        return numbers(r);
    }

    private static double[] flat(double[][] m) {
        return Arrays.stream(m).flatMapToDouble(Arrays::stream).toArray();
    }

    private static CCell corner(CRange r) {
        return new CCell(r.top, r.left);
    }

    /** Enters the numbers from the cell at, as a change. */
    private void write(CCell at, double[][] m) throws CException {
        change(() -> {
            for (int i = 0; i < m.length; i++)
                for (int j = 0; j < m[i].length; j++)
                    sheet.enter(at.row + i, at.col + j, entry(Sheet.cvalue(m[i][j])));
        });
    }

    /** The values of the formulas in out with the numbers x entered in the cells of in. */
    private double[] values(CRange in, double[][] x, CRange out) throws CException {
        for (int i = 0; i < x.length; i++)
            sheet.enter(in.top + i / (in.right - in.left + 1), in.left + i % (in.right - in.left + 1),
                entry(Sheet.cvalue(x[i][0])));
        sheet.book.recalc();
        return flat(numbers(out));
    }

    private CCellData[] data(CRange r) {
        List<CCellData> out = new ArrayList<>();
        for (int row = r.top; row <= r.bottom; row++)
            for (int col = r.left; col <= r.right; col++)
                out.add(sheet.data(row, col));
        return out.toArray(new CCellData[0]);
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

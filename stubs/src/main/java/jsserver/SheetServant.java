// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CSheet: a sheet as one session has it open. Cell entries, values and data (with the computed,
// formatted value), HTML, the last cell, and observers that get the cells that change.
package jsserver;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CCellDataHelper;
import com.drabevan.jwc.orb.CCellHelper;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CRangeHelper;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.CValueHelper;
import com.drabevan.jwc.orb.CellDataArrayHelper;
import com.drabevan.jwc.orb.StringArrayHelper;
import com.drabevan.jwc.orb.ValueArrayHelper;
import com.drabevan.jwc.orb._CSheetObserverStub;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.omg.CORBA.Any;

final class SheetServant extends Servant {
    final BookServant book;
    final Sheet sheet;
    private SheetViewServant view;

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
                c.in(CCellHelper.type());
                c.retLong(sheet.access(book.session.user));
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

    /** Enters the entries row by row into the range, then recalculates and tells the observers. */
    void enter(CRange r, String... entries) throws CException {
        Set<Sheet.Cell> changed = new LinkedHashSet<>();
        try {
            int i = 0;
            for (int row = r.top; row <= r.bottom; row++)
                for (int col = r.left; col <= r.right && i < entries.length; col++)
                    changed.add(sheet.enter(row, col, entries[i++]));
        } finally {
            changed.addAll(sheet.book.recalc());
            sheet.book.changed(changed);
        }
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

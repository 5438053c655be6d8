// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CSheetView: what the client needs to show a sheet: cell styles by index (set on ranges,
// cleared, pasted), the sheet's properties, and row heights and column widths (in twips) with
// their defaults.
package jsserver;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellHelper;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CRangeHelper;
import com.drabevan.jwc.orb.CSheetProperties;
import com.drabevan.jwc.orb.CSheetPropertiesHelper;
import com.drabevan.jwc.orb.CSheetViewObserver;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.CStyleHelper;
import com.drabevan.jwc.orb.LongArrayHelper;
import com.drabevan.jwc.orb.RangeArrayHelper;
import com.drabevan.jwc.orb.StyleArrayHelper;
import com.drabevan.jwc.orb._CSheetViewObserverStub;
import java.util.List;
import org.omg.CORBA.Any;

final class SheetViewServant extends Servant {
    /** Sizes in twips: rows and columns, and (index 0) the column header's height and row header's width. */
    static final int ROW_HEIGHT = 300, COL_WIDTH = 1200, HEADER_HEIGHT = 300, HEADER_WIDTH = 600;

    private final SheetServant sheet;

    SheetViewServant(Server srv, SheetServant sheet) {
        super(srv, "CSheetView");
        this.sheet = sheet;
    }

    void serve(String op, Call c) throws CException {
        Book book = sheet.sheet.book;
        Any r = c.any();
        switch (op) {
            case "getCellStyleIndex" -> {
                CCell cell = CCellHelper.extract(c.in(CCellHelper.type())[0]);
                Sheet.Cell sc = sheet.sheet.cell(cell.row, cell.col);
                c.retLong(sc == null ? 0 : sc.style);
                return;
            }
            case "getCellStyle" -> CStyleHelper.insert(r, style(book, c.in(Call.LONG)[0].extract_long()));
            case "getCellStyleSet" -> {
                int[] indexes = LongArrayHelper.extract(c.in(LongArrayHelper.type())[0]);
                CStyle[] styles = new CStyle[indexes.length];
                for (int i = 0; i < indexes.length; i++)
                    styles[i] = style(book, indexes[i]);
                StyleArrayHelper.insert(r, styles);
            }
            case "getSheetProperties" -> CSheetPropertiesHelper.insert(r, sheet.sheet.props);
            case "getDefaultRowHeight" -> r.insert_long(ROW_HEIGHT);
            case "getDefaultColWidth" -> r.insert_long(COL_WIDTH);
            case "getRowHeight", "getColWidth" -> {
                int i = c.in(Call.LONG)[0].extract_long();
                r.insert_long(sizes(op.equals("getRowHeight"), i, i)[0]);
            }
            case "getRowHeights", "getColWidths" -> {
                Any[] a = c.in(Call.LONG, Call.LONG);
                // The client passes the first and the last index, both included.
                LongArrayHelper.insert(r, sizes(op.equals("getRowHeights"), a[0].extract_long(), a[1].extract_long()));
            }
            case "addObserver" -> {
                Any[] a = c.in(Call.iface("CSheetViewObserver"), CRangeHelper.type());
                c.retObj(new ObserverManagerServant(srv, ObserverManagerServant.VIEW,
                    Call.stub(a[0], new _CSheetViewObserverStub()), book.observers, sheet.book, sheet.sheet,
                    CRangeHelper.extract(a[1])));
                return;
            }
            case "setCellStyle" -> {
                Any[] a = c.in(CRangeHelper.type(), CStyleHelper.type());
                CRange range = sheet.clip(CRangeHelper.extract(a[0]));
                CStyle style = CStyleHelper.extract(a[1]);
                if ((style.included & (0x80 | 0x200)) != 0)
                    Format.check(style.numericStyle);
                sheet.change(() -> {
                    for (int row = range.top; row <= range.bottom; row++)
                        for (int col = range.left; col <= range.right; col++) {
                            Sheet.Cell x = sheet.sheet.cell(row, col);
                            sheet.sheet.put(row, col, x == null ? "" : x.entry,
                                book.index(Book.merge(book.style(x == null ? 0 : x.style), style)));
                        }
                    // The grid draws the top and left lines of a cell only, so a bottom or right
                    // border is also the top or left border of the cell beyond it.
                    if ((style.included & 0x2000) != 0)
                        for (int row = range.top; row <= range.bottom; row++)
                            for (int col = range.left; col <= range.right; col++) {
                                edge(row + 1, col, 2, style.borders[3]);
                                edge(row, col + 1, 0, style.borders[1]);
                            }
                });
                return;
            }
            case "clearFormat" -> {
                CRange[] ranges = RangeArrayHelper.extract(c.in(RangeArrayHelper.type())[0]);
                sheet.change(() -> {
                    for (CRange range : ranges)
                        for (Sheet.Cell x : sheet.sheet.in(range))
                            sheet.sheet.put(x.row, x.col, x.entry, 0);
                });
                return;
            }
            case "pasteSpecial" -> {
                // 1: the formats; 2: all but the borders.
                Any[] a = c.in(RangeArrayHelper.type(), Call.LONG);
                sheet.paste(RangeArrayHelper.extract(a[0]), 6 + a[1].extract_long());
                return;
            }
            case "setSheetProperties" -> {
                sheet.sheet.setProps(CSheetPropertiesHelper.extract(c.in(CSheetPropertiesHelper.type())[0]));
                CSheetProperties props = sheet.sheet.props;
                for (ObserverManagerServant o : views())
                    o.post(() -> ((CSheetViewObserver) o.observer).sheetAttrsUpdated(props));
                return;
            }
            case "setRowHeight", "setColWidth" -> {
                Any[] a = c.in(Call.LONG, Call.LONG, Call.LONG);
                boolean rows = op.equals("setRowHeight");
                int first = a[0].extract_long(), last = a[1].extract_long(), size = a[2].extract_long();
                for (int i = first; i <= last; i++)
                    if (size == (rows ? ROW_HEIGHT : COL_WIDTH))
                        (rows ? sheet.sheet.heights : sheet.sheet.widths).remove(i);
                    else
                        (rows ? sheet.sheet.heights : sheet.sheet.widths).put(i, size);
                book.modified |= 1;
                int[] sizes = sizes(rows, first, last);
                for (ObserverManagerServant o : views())
                    o.post(() -> {
                        CSheetViewObserver v = (CSheetViewObserver) o.observer;
                        if (rows)
                            v.rowHeightUpdated(first, last, sizes);
                        else
                            v.colWidthUpdated(first, last, sizes);
                    });
                return;
            }
            default -> throw unknown(op);
        }
        c.ret(r);
    }

    /** Row heights or column widths from first to last, both included; index 0 is the header's. */
    private int[] sizes(boolean rows, int first, int last) {
        int[] sizes = new int[Math.max(0, last - first + 1)];
        for (int i = 0; i < sizes.length; i++)
            sizes[i] = first + i == 0 ? rows ? HEADER_HEIGHT : HEADER_WIDTH
                : (rows ? sheet.sheet.heights : sheet.sheet.widths).getOrDefault(first + i, rows ? ROW_HEIGHT : COL_WIDTH);
        return sizes;
    }

    private List<ObserverManagerServant> views() {
        return sheet.sheet.book.observers.stream().filter(o -> o.kind == ObserverManagerServant.VIEW && o.sheet == sheet.sheet)
            .toList();
    }

    private static CStyle style(Book book, int index) throws CException {
        if (index < 0 || index >= book.styles.size())
            throw new CException(Server.UNSUPPORTED, "There is no style " + index + ".");
        return book.style(index);
    }

    /** Sets one side (0 left, 2 top) of a cell's borders, its other sides as they are. */
    private void edge(int row, int col, int side, int border) throws CException {
        if (row > Sheet.ROWS || col > Sheet.COLS)
            return;
        Sheet.Cell x = sheet.sheet.cell(row, col);
        CStyle s = (CStyle) sheet.sheet.book.style(x == null ? 0 : x.style).clone();
        s.borders[side] = border;
        s.included |= 0x2000;
        sheet.sheet.put(row, col, x == null ? "" : x.entry, sheet.sheet.book.index(s));
    }
}

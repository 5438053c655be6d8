// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CSheetView: what the client needs to show a sheet: cell styles by index, the sheet's
// properties, and row heights and column widths (in twips) with their defaults.
package jsserver;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellHelper;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CRangeHelper;
import com.drabevan.jwc.orb.CSheetProperties;
import com.drabevan.jwc.orb.CSheetPropertiesHelper;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.CStyleHelper;
import com.drabevan.jwc.orb.LongArrayHelper;
import com.drabevan.jwc.orb.StyleArrayHelper;
import com.drabevan.jwc.orb._CSheetViewObserverStub;
import java.util.Arrays;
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
            case "getSheetProperties" -> CSheetPropertiesHelper.insert(r, new CSheetProperties(0xFFFFFF, 0, 0xC0C0C0,
                new CCell(0, 0), 0, new CRange(1, 1, Sheet.ROWS, Sheet.COLS), new CCell(1, 1)));
            case "getDefaultRowHeight" -> r.insert_long(ROW_HEIGHT);
            case "getDefaultColWidth" -> r.insert_long(COL_WIDTH);
            case "getRowHeight" -> r.insert_long(c.in(Call.LONG)[0].extract_long() == 0 ? HEADER_HEIGHT : ROW_HEIGHT);
            case "getColWidth" -> r.insert_long(c.in(Call.LONG)[0].extract_long() == 0 ? HEADER_WIDTH : COL_WIDTH);
            case "getRowHeights", "getColWidths" -> {
                Any[] a = c.in(Call.LONG, Call.LONG);
                // The client passes the first and the last index, both included.
                int[] sizes = new int[Math.max(0, a[1].extract_long() - a[0].extract_long() + 1)];
                Arrays.fill(sizes, op.equals("getRowHeights") ? ROW_HEIGHT : COL_WIDTH);
                LongArrayHelper.insert(r, sizes);
            }
            case "addObserver" -> {
                Any[] a = c.in(Call.iface("CSheetViewObserver"), CRangeHelper.type());
                c.retObj(new ObserverManagerServant(srv, ObserverManagerServant.VIEW,
                    Call.stub(a[0], new _CSheetViewObserverStub()), book.observers, sheet.book, sheet.sheet,
                    CRangeHelper.extract(a[1])));
                return;
            }
            default -> throw unknown(op);
        }
        c.ret(r);
    }

    private static CStyle style(Book book, int index) throws CException {
        if (index < 0 || index >= book.styles.size())
            throw new CException(Server.UNSUPPORTED, "There is no style " + index + ".");
        return book.style(index);
    }
}

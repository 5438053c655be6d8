// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// ObserverManager: one observer the client registered (session, book, sheet or sheet view) with
// the range it watches; removeObserver ends it, modifyObserver moves the range. A sheet observer
// gets the range's cells, a view observer their styles.
package jsserver;

import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CRangeHelper;
import com.drabevan.jwc.orb.CSheetObserver;
import com.drabevan.jwc.orb.CSheetViewObserver;
import java.util.ArrayList;
import java.util.List;
import org.omg.CORBA.portable.ObjectImpl;

final class ObserverManagerServant extends Servant {
    static final int SESSION = 0, BOOK = 1, SHEET = 2, VIEW = 3;

    final int kind;
    /** The client's observer, as a proxy of its interface. */
    final ObjectImpl observer;
    /** The list it is registered in, and the session or BookServant it belongs to. */
    final List<ObserverManagerServant> list;
    final Object owner;
    final Sheet sheet;
    private CRange range;

    ObserverManagerServant(Server srv, int kind, ObjectImpl observer, List<ObserverManagerServant> list, Object owner,
            Sheet sheet, CRange range) {
        super(srv, "ObserverManager");
        this.kind = kind;
        this.observer = observer;
        this.list = list;
        this.owner = owner;
        this.sheet = sheet;
        this.range = range;
        list.add(this);
        if (kind == SHEET)
            sendRange();
        if (kind == VIEW)
            styles(new CRange(1, 1, sheet.last().row, sheet.last().col));
    }

    void serve(String op, Call c) throws CException {
        switch (op) {
            case "removeObserver" -> list.remove(this);
            case "modifyObserver" -> {
                range = CRangeHelper.extract(c.in(CRangeHelper.type())[0]);
                if (kind == SHEET)
                    sendRange();
                if (kind == VIEW)
                    styles(new CRange(1, 1, sheet.last().row, sheet.last().col));
            }
            default -> throw unknown(op);
        }
    }

    CRange range() {
        return range;
    }

    boolean covers(int row, int col) {
        return row >= range.top && row <= range.bottom && col >= range.left && col <= range.right;
    }

    void post(Runnable call) {
        srv.post(this, call);
    }

    /** Sends the cells that hold something in the watched range. */
    private void sendRange() {
        List<CCellData> data = new ArrayList<>();
        for (Sheet.Cell c : sheet.cells.values())
            if (covers(c.row, c.col))
                data.add(sheet.data(c.row, c.col));
        cells(data);
    }

    /** Sends the style indexes of the cells in the part of area it watches (a view observer). */
    void styles(CRange area) {
        CRange r = new CRange(Math.max(area.top, range.top), Math.max(area.left, range.left),
            Math.min(area.bottom, range.bottom), Math.min(area.right, range.right));
        if (r.top > r.bottom || r.left > r.right)
            return;
        int[] styles = new int[(r.bottom - r.top + 1) * (r.right - r.left + 1)];
        for (int i = 0; i < styles.length; i++) {
            Sheet.Cell c = sheet.cell(r.top + i / (r.right - r.left + 1), r.left + i % (r.right - r.left + 1));
            styles[i] = c == null ? 0 : c.style;
        }
        post(() -> ((CSheetViewObserver) observer).styleRangeUpdated(r, styles));
    }

    void cells(List<CCellData> data) {
        CCellData[] a = data.toArray(new CCellData[0]);
        if (a.length > 0)
            post(() -> ((CSheetObserver) observer).cellValueUpdated(a));
    }
}

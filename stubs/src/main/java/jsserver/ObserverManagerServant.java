// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// ObserverManager: one observer the client registered (session, book, sheet or sheet view) with
// the range it watches; removeObserver ends it, modifyObserver moves the range.
package jsserver;

import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CRangeHelper;
import com.drabevan.jwc.orb.CSheetObserver;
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
    }

    void serve(String op, Call c) throws CException {
        switch (op) {
            case "removeObserver" -> list.remove(this);
            case "modifyObserver" -> {
                range = CRangeHelper.extract(c.in(CRangeHelper.type())[0]);
                if (kind == SHEET)
                    sendRange();
            }
            default -> throw unknown(op);
        }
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

    void cells(List<CCellData> data) {
        CCellData[] a = data.toArray(new CCellData[0]);
        if (a.length > 0)
            post(() -> ((CSheetObserver) observer).cellValueUpdated(a));
    }
}

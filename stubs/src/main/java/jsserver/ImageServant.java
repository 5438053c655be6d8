// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CImage (a CFacet): a chart's image, drawn from the sheet's values when the client asks for it.
package jsserver;

import com.drabevan.jwc.orb.ByteArrayHelper;
import com.drabevan.jwc.orb.CException;
import org.omg.CORBA.Any;

final class ImageServant extends Servant {
    /** The one image type the stand-in draws: GIF. */
    static final int GIF = 1;

    private final Sheet sheet;
    private final Chart chart;

    ImageServant(Server srv, Sheet sheet, Chart chart) {
        super(srv, "CImage");
        this.sheet = sheet;
        this.chart = chart;
    }

    void serve(String op, Call c) throws CException {
        switch (op) {
            case "getImage" -> {
                c.in(Call.LONG); // the client asks with 1 or a height; every answer is the GIF
                Any r = c.any();
                ByteArrayHelper.insert(r, chart.image(sheet));
                c.ret(r);
            }
            case "getType" -> c.retLong(GIF);
            default -> throw unknown(op);
        }
    }
}

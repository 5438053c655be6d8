// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// A chart of a sheet's range: a plain bar chart drawn from the range's values each time its image
// is asked for, as a GIF (CImage type 1) that the client's toolkit decodes. Each row of the range
// is a series (each column with orient 1); with labels, the first row and column hold the series'
// and the categories' names. Any chart type is drawn as bars.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

record Chart(String type, String title, CRange range, int orient, int labels) {
    static final short NO_CHART = 8230;
    static final int WIDTH = 480, HEIGHT = 320;
    static final Color[] COLORS = {new Color(0x3366CC), new Color(0xDC3912), new Color(0xFF9900), new Color(0x109618),
        new Color(0x990099)};

    /** The cell of series i, category j (from 0, the labels included). */
    private Object cell(Sheet sheet, int i, int j) {
        return orient == 1 ? sheet.value(range.top + j, range.left + i) : sheet.value(range.top + i, range.left + j);
    }

    private static String text(Object v) {
        return v == null ? "" : v instanceof Double d && d == Math.rint(d) ? Long.toString(d.longValue()) : v.toString();
    }

    byte[] image(Sheet sheet) throws CException {
        int first = labels != 0 ? 1 : 0;
        int series = (orient == 1 ? range.right - range.left : range.bottom - range.top) + 1 - first;
        int categories = (orient == 1 ? range.bottom - range.top : range.right - range.left) + 1 - first;
        double lo = 0, hi = 0;
        for (int i = 0; i < series; i++)
            for (int j = 0; j < categories; j++)
                if (cell(sheet, i + first, j + first) instanceof Double d) {
                    lo = Math.min(lo, d);
                    hi = Math.max(hi, d);
                }
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.BLACK);
        g.drawString(title, (WIDTH - g.getFontMetrics().stringWidth(title)) / 2, 20);
        int x0 = 50, y0 = 40, w = WIDTH - x0 - (first > 0 ? 110 : 20), h = HEIGHT - y0 - 40;
        double scale = hi > lo ? h / (hi - lo) : 0;
        int base = y0 + (int) Math.round(hi * scale);
        g.drawLine(x0, y0, x0, y0 + h);
        g.drawLine(x0, base, x0 + w, base);
        g.drawString(text(hi), 4, y0 + 5);
        g.drawString(text(lo), 4, y0 + h + 5);
        int group = w / Math.max(1, categories), bar = Math.max(1, group * 3 / 4 / Math.max(1, series));
        for (int j = 0; j < categories; j++) {
            int x = x0 + j * group + group / 8;
            g.setColor(Color.BLACK);
            g.drawString(first > 0 ? text(cell(sheet, 0, j + 1)) : Integer.toString(j + 1), x, y0 + h + 20);
            for (int i = 0; i < series; i++) {
                int y = cell(sheet, i + first, j + first) instanceof Double d ? base - (int) Math.round(d * scale) : base;
                g.setColor(COLORS[i % COLORS.length]);
                g.fillRect(x + i * bar, Math.min(y, base), bar - 1, Math.abs(base - y));
            }
        }
        for (int i = 0; first > 0 && i < series; i++) {
            g.setColor(COLORS[i % COLORS.length]);
            g.fillRect(x0 + w + 10, y0 + i * 16, 10, 10);
            g.setColor(Color.BLACK);
            g.drawString(text(cell(sheet, i + 1, 0)), x0 + w + 24, y0 + i * 16 + 10);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "gif", out);
        } catch (IOException e) {
            throw new CException(Server.UNSUPPORTED, "Can't draw the chart: " + e);
        }
        return out.toByteArray();
    }
}

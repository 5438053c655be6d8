// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// Formats a value as a cell shows it, by the number format types of the client's format dialog.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CNumericStyle;
import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

final class Format {
    /** Date and time patterns by formatType: 2-6 FORMAT_DATE1-5, 12-15 FORMAT_TIME1-4. */
    private static final String[] DATES = {null, null, "d-MMM-yy", "d-MMM", "MMM-yy", "MM-dd-yy", "MM-yy", null, null,
        null, null, null, "h:mm:ss a", "h:mm a", "H:mm:ss", "H:mm"};

    static String text(Object v, CNumericStyle style) {
        if (v == null)
            return "";
        if (v instanceof Formula.Err e)
            return e.text();
        if (!(v instanceof Double))
            return v.toString();
        double d = (Double) v;
        int type = style.formatType;
        String dec = "0".repeat(Math.max(0, Math.min(15, style.precision)));
        dec = dec.isEmpty() ? "" : "." + dec;
        try {
            return switch (type) {
                case 1 -> number("$#,##0" + dec + ";($#,##0" + dec + ")", d);
                case 7 -> number("0" + dec, d);
                case 9 -> number("0" + dec + "%", d);
                case 10 -> number("0" + dec + "E00", d);
                case 16 -> custom(style.customFormat, d);
                default -> type > 0 && type < DATES.length && DATES[type] != null ? date(DATES[type], d) : general(d);
            };
        } catch (IllegalArgumentException e) {
            return general(d);
        }
    }

    /** Refuses a custom number format (type 16) that custom() can't read, with the client's error. */
    static void check(CNumericStyle style) throws CException {
        try {
            if (style.formatType == 16)
                custom(style.customFormat, 0);
        } catch (IllegalArgumentException e) {
            throw new CException(Server.BAD_FORMAT, "The number format \"" + style.customFormat + "\" can't be read.");
        }
    }

    /** Up to 10 significant digits, no trailing zeros; very large or small numbers in E notation. */
    static String general(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15)
            return Long.toString((long) d);
        if (Math.abs(d) >= 1e15 || Math.abs(d) < 1e-9)
            return number("0.#########E0", d);
        return new BigDecimal(d).round(new MathContext(10)).stripTrailingZeros().toPlainString();
    }

    private static String number(String pattern, double d) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(d);
    }

    /** d as days since 1899-12-30, the spreadsheet date serial. */
    private static String date(String pattern, double d) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(Math.round((d - 25569) * 86400000)));
    }

    /** A format code of the dialog's custom list: its first section, as a number or a date pattern. */
    private static String custom(String code, double d) {
        if (code == null || code.isEmpty() || code.equalsIgnoreCase("General"))
            return general(d);
        code = code.split("\\\\_|;")[0];
        if (code.matches(".*[0#].*"))
            return number(code.replace("\\", "").replace("E+", "E"), d);
        String p = code.replace("AM/PM", "a").replaceAll("(?<=h:)mm?", "\u0001").replace('m', 'M').replace("\u0001", "mm");
        return date(p.contains("a") ? p : p.replace('h', 'H'), d);
    }
}

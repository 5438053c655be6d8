// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// Its formula evaluator: numbers, "text", cell references, the book's named ranges, + - * / ^,
// parentheses, and ranges in SUM, AVERAGE, MIN, MAX and COUNT, evaluated straight from the
// formula's text; and the rewriting of a formula's references when cells move or are copied.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.NamedRange;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Formula {
    /** An error value; code is what CValue.errVal carries (the codes Excel uses). */
    record Err(int code, String text) {}

    static final Err DIV0 = new Err(7, "#DIV/0!"), VALUE = new Err(15, "#VALUE!"), REF = new Err(23, "#REF!"),
        NUM = new Err(36, "#NUM!"), NAME = new Err(29, "#NAME?");

    /** Text that is no formula. */
    static final class Bad extends Exception {
        Bad(String message) {
            super(message);
        }
    }

    static final Pattern NUMBER = Pattern.compile("(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    static final Pattern CELL = Pattern.compile("\\$?([A-Za-z]{1,3})\\$?(\\d{1,7})(?![A-Za-z0-9_(])");
    private static final Pattern FUNCTION = Pattern.compile("([A-Za-z][A-Za-z0-9_.]*)\\s*\\(");
    static final Pattern IDENT = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");
    /** A text, a cell reference ($, column, $, row) or a name, as they stand in a formula. */
    private static final Pattern TOKEN = Pattern.compile("\"[^\"]*\"?|(?<![A-Za-z0-9_.$])(\\$?)([A-Za-z]{1,3})(\\$?)(\\d{1,7})"
        + "(?![A-Za-z0-9_(])|(?<![A-Za-z0-9_.$])[A-Za-z_][A-Za-z0-9_.]*(?![A-Za-z0-9_.(])");
    private static final List<String> FUNCTIONS = List.of("SUM", "AVERAGE", "MIN", "MAX", "COUNT");

    private final Sheet sheet;
    private final String s;
    private int p;

    private Formula(Sheet sheet, String s) {
        this.sheet = sheet;
        this.s = s;
    }

    /**
     * The value of a formula (its text without the '='): a Double, String or Err. With no sheet,
     * references count as empty cells: that only checks the formula.
     */
    static Object eval(Sheet sheet, String text) throws Bad {
        Formula f = new Formula(sheet, text);
        Object v = f.expr();
        if (f.peek() != 0)
            throw new Bad("Unexpected '" + f.s.charAt(f.p) + "' in the formula");
        return v == null ? 0.0 : v;
    }

    /** A value as a number: an empty cell is 0, text that reads as a number counts, other text is #VALUE!. */
    static Object number(Object v) {
        if (v == null)
            return 0.0;
        if (v instanceof String t) {
            try {
                return Double.parseDouble(t.trim());
            } catch (NumberFormatException e) {
                return VALUE;
            }
        }
        return v;
    }

    static Object apply(char op, Object a, Object b) {
        a = number(a);
        b = number(b);
        if (a instanceof Err)
            return a;
        if (b instanceof Err)
            return b;
        double x = (Double) a, y = (Double) b;
        if (op == '/' && y == 0)
            return DIV0;
        double r = switch (op) {
            case '+' -> x + y;
            case '-' -> x - y;
            case '*' -> x * y;
            case '/' -> x / y;
            default -> Math.pow(x, y);
        };
        return Double.isFinite(r) ? r : NUM;
    }

    private Object expr() throws Bad {
        Object v = term();
        for (char c; (c = peek()) == '+' || c == '-'; ) {
            p++;
            v = apply(c, v, term());
        }
        return v;
    }

    private Object term() throws Bad {
        Object v = power();
        for (char c; (c = peek()) == '*' || c == '/'; ) {
            p++;
            v = apply(c, v, power());
        }
        return v;
    }

    private Object power() throws Bad {
        Object v = unary();
        while (next('^'))
            v = apply('^', v, unary());
        return v;
    }

    private Object unary() throws Bad {
        char c = peek();
        if (c == '-' || c == '+') {
            p++;
            return apply(c, 0.0, unary());
        }
        return primary();
    }

    private Object primary() throws Bad {
        char c = peek();
        if (c == 0)
            throw new Bad("The formula ends too soon");
        if (c == '(') {
            p++;
            Object v = expr();
            expect(')');
            return v;
        }
        if (c == '"') {
            int end = s.indexOf('"', p + 1);
            if (end < 0)
                throw new Bad("A text in the formula lacks its closing quote");
            String t = s.substring(p + 1, end);
            p = end + 1;
            return t;
        }
        Matcher m;
        if ((m = match(NUMBER)) != null)
            return Double.parseDouble(m.group());
        if ((m = match(FUNCTION)) != null)
            return function(m.group(1).toUpperCase());
        int[] ref = ref();
        if (ref != null) {
            if (peek() == ':')
                throw new Bad("A range is allowed only in " + FUNCTIONS);
            return sheet == null ? null : sheet.value(ref[0], ref[1]);
        }
        if (s.startsWith("#REF!", p)) {
            p += 5;
            return REF;
        }
        if ((m = match(IDENT)) != null) {
            Object[] a = named(m.group());
            if (sheet == null || a == null)
                return sheet == null ? null : NAME;
            int[] first = (int[]) a[1], last = (int[]) a[2];
            return first[0] == last[0] && first[1] == last[1] ? ((Sheet) a[0]).value(first[0], first[1]) : VALUE;
        }
        throw new Bad("Unexpected '" + c + "' in the formula");
    }

    private Object function(String name) throws Bad {
        if (!FUNCTIONS.contains(name))
            throw new Bad("Unknown function " + name + "; the server knows " + FUNCTIONS);
        List<Object> values = new ArrayList<>();
        if (peek() != ')') {
            do {
                peek();
                int start = p;
                Object[] a = area();
                char c = peek();
                if (a != null && (c == ',' || c == ')')) {
                    range(a, values);
                } else {
                    p = start;
                    values.add(number(expr()));
                }
            } while (next(','));
        }
        expect(')');
        double sum = 0, min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        int n = 0;
        for (Object v : values) {
            if (v instanceof Err)
                return v;
            double d = (Double) v;
            sum += d;
            min = Math.min(min, d);
            max = Math.max(max, d);
            n++;
        }
        return switch (name) {
            case "SUM" -> sum;
            case "COUNT" -> (double) n;
            case "AVERAGE" -> n == 0 ? DIV0 : sum / n;
            case "MIN" -> n == 0 ? 0.0 : min;
            default -> n == 0 ? 0.0 : max;
        };
    }

    /** A range, a cell or a name at p as {sheet, first cell, last cell}, or null. */
    private Object[] area() throws Bad {
        int[] a = ref();
        if (a == null) {
            Matcher m = match(IDENT);
            return m == null ? null : named(m.group());
        }
        int[] b = a;
        if (next(':')) {
            peek();
            if ((b = ref()) == null)
                throw new Bad("A range needs a cell after ':'");
        }
        return new Object[] {sheet, a, b};
    }

    /** A named range of the book as {sheet, first cell, last cell}; null for an unknown name or with no sheet. */
    private Object[] named(String name) {
        NamedRange r = sheet == null ? null : sheet.book.names.get(name);
        if (r == null)
            return null;
        try {
            return new Object[] {sheet.book.sheet(r.sheetNMID), new int[] {r.range.top, r.range.left},
                new int[] {r.range.bottom, r.range.right}};
        } catch (CException e) {
            return null;
        }
    }

    /** Adds the numbers and errors of the area's cells; text and empty cells are left out. */
    private static void range(Object[] area, List<Object> values) {
        Sheet sheet = (Sheet) area[0];
        int[] a = (int[]) area[1], b = (int[]) area[2];
        if (sheet == null)
            return;
        for (int r = Math.min(a[0], b[0]); r <= Math.max(a[0], b[0]); r++)
            for (int c = Math.min(a[1], b[1]); c <= Math.max(a[1], b[1]); c++) {
                Object v = sheet.value(r, c);
                if (v instanceof Double || v instanceof Err)
                    values.add(v);
            }
    }

    /** A cell reference at p as {row, column}, both from 1, or null. */
    private int[] ref() throws Bad {
        Matcher m = match(CELL);
        if (m == null)
            return null;
        int col = column(m.group(1));
        int row = Integer.parseInt(m.group(2));
        if (row < 1 || row > Sheet.ROWS || col > Sheet.COLS)
            throw new Bad("There is no cell " + m.group());
        return new int[] {row, col};
    }

    static int column(String letters) {
        int col = 0;
        for (char ch : letters.toUpperCase().toCharArray())
            col = col * 26 + ch - 'A' + 1;
        return col;
    }

    static String letters(int col) {
        return col > 26 ? letters((col - 1) / 26) + (char) ('A' + (col - 1) % 26) : String.valueOf((char) ('A' + col - 1));
    }

    /**
     * A formula entry with its references rewritten: cells maps {row, column, 1 if the row is
     * absolute, 1 if the column is} to the new {row, column} (null, or off the sheet, gives #REF!),
     * names maps each name. Texts stay; an entry that is no formula is returned as it is.
     */
    static String refs(String entry, Function<int[], int[]> cells, UnaryOperator<String> names) {
        if (entry.length() < 2 || entry.charAt(0) != '=')
            return entry;
        Matcher m = TOKEN.matcher(entry);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String t = m.group();
            if (m.group(2) != null) {
                int[] to = cells.apply(new int[] {Integer.parseInt(m.group(4)), column(m.group(2)), m.group(3).length(),
                    m.group(1).length()});
                t = to == null || to[0] < 1 || to[1] < 1 || to[0] > Sheet.ROWS || to[1] > Sheet.COLS ? "#REF!"
                    : m.group(1) + letters(to[1]) + m.group(3) + to[0];
            } else if (t.charAt(0) != '"')
                t = names.apply(t);
            m.appendReplacement(b, Matcher.quoteReplacement(t));
        }
        return m.appendTail(b).toString();
    }

    /** A formula copied dr rows down and dc columns right: its relative references move with it. */
    static String shift(String entry, int dr, int dc) {
        return refs(entry, r -> new int[] {r[0] + (r[2] == 0 ? dr : 0), r[1] + (r[3] == 0 ? dc : 0)}, n -> n);
    }

    private Matcher match(Pattern pattern) {
        Matcher m = pattern.matcher(s).region(p, s.length());
        if (!m.lookingAt())
            return null;
        p = m.end();
        return m;
    }

    /** The next character that is not a space (p moves onto it), or 0 at the end. */
    private char peek() {
        while (p < s.length() && Character.isWhitespace(s.charAt(p)))
            p++;
        return p < s.length() ? s.charAt(p) : 0;
    }

    private boolean next(char c) {
        if (peek() != c)
            return false;
        p++;
        return true;
    }

    private void expect(char c) throws Bad {
        if (!next(c))
            throw new Bad("The formula lacks a '" + c + "'");
    }
}

package jsserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CFont;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheetProperties;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.NamedRange;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The stand-in server's rules for moved and copied references, names, styles, changes and undo, and matrices. */
public class EditRulesTest {
    private final Book book = new Book("/u/b.jss", "u");
    private final Sheet sheet = book.addSheet("Sheet1");

    private static String text(CRange r) {
        return r.top + "," + r.left + ":" + r.bottom + "," + r.right;
    }

    private void enter(int row, int col, String entry) throws CException {
        book.change(sheet, "u", () -> sheet.enter(row, col, entry));
    }

    @Test
    public void referencesMoveWithCellsAndCopiesShiftTheRelativeOnes() throws Exception {
        assertEquals("=B3+$A$1+\"A1\"+C$1+$D5", Formula.shift("=A1+$A$1+\"A1\"+B$1+$D3", 2, 1));
        assertEquals("=#REF!+A1", Formula.shift("=A2+B2", -1, -1));
        assertEquals("plain A1", Formula.shift("plain A1", 1, 1));
        book.names.put("Total", new NamedRange(sheet.nmid, new CRange(2, 1, 4, 1)));
        enter(2, 1, "5");
        enter(5, 1, "7");
        enter(1, 2, "=SUM(Total)+A4+A5+Z9");
        enter(1, 3, "=total*2");
        enter(1, 4, "=Other+1");
        assertEquals(Formula.VALUE, sheet.value(1, 3));
        assertEquals(Formula.NAME, sheet.value(1, 4));
        // rows 3 and 4 of column A are deleted, what is below moves up
        book.change(sheet, "u", () -> sheet.relocate(p -> p[1] != 1 || p[0] < 3 ? p : p[0] < 5 ? null : new int[] {p[0] - 2, 1}));
        assertEquals("=SUM(Total)+#REF!+A3+Z9", sheet.entry(1, 2));
        assertEquals(Formula.REF, sheet.value(1, 2));
        assertEquals("7", sheet.entry(3, 1));
        book.names.put("Total", new NamedRange(sheet.nmid, new CRange(4, 1, 6, 1)));
        book.change(sheet, "u", () -> sheet.relocate(p -> new int[] {p[0] - 2, p[1]}));
        assertEquals("2,1:4,1", text(book.names.get("TOTAL").range));
        book.names.put("Total", new NamedRange(sheet.nmid, new CRange(1, 1, 1, 1)));
        book.recalc();
        assertEquals(14.0, Formula.eval(sheet, "total*2"));
        assertEquals("=SUM(Cost)+\"Total\"", Formula.refs("=SUM(total)+\"Total\"", p -> p, n -> n.equalsIgnoreCase("Total")
            ? "Cost" : n));
    }

    @Test
    public void aStyleChangeTakesOnlyWhatItsIncludedBitsName() {
        CStyle bold = Book.merge(Book.NORMAL, new CStyle("", new CFont("Serif", 1, 14), 0xFF, 0xFF00, 3, 0, 0,
            Book.NORMAL.numericStyle, new int[] {1 << 24, 0, 0, 0, 0}, 0, 0xa | 0x20));
        assertEquals(Book.NORMAL.font.name, bold.font.name);
        assertEquals(1, bold.font.style);
        assertEquals(0xFF00, bold.bg);
        assertEquals(Book.NORMAL.fg, bold.fg);
        assertEquals(0, bold.borders[0]);
        CStyle change = (CStyle) bold.clone();
        change.font = new CFont("Mono", 1, 14);
        change.borders = new int[] {2 << 24, 0, 0, 0, 0};
        change.included = 8 | 0x2000 | 4;
        CStyle plain = Book.merge(bold, change);
        assertEquals(Book.NORMAL.font.name + " 0 14", plain.font.name + " " + plain.font.style + " " + plain.font.size);
        assertEquals(2 << 24, plain.borders[0]);
        assertEquals(Book.NORMAL.included | 0x2000, plain.included);
        int index = book.index(plain);
        assertEquals(index, book.index((CStyle) plain.clone()));
    }

    @Test
    public void aProtectedCellRefusesAChangeAndChangesUndoAndRedo() throws CException {
        enter(1, 1, "1");
        enter(1, 2, "=A1*2");
        sheet.locks.add(new Sheet.Lock(new CRange(1, 2, 1, 2), "pw", 2));
        try {
            book.change(sheet, "u", () -> sheet.relocate(p -> new int[] {p[0] + 1, p[1]}));
            fail("moving a protected cell changes it");
        } catch (CException e) {
            assertEquals(Server.PROTECTED, e.errorNum);
        }
        assertEquals("=A1*2", sheet.entry(1, 2));
        assertEquals(1 | 4 | 8 | 32, sheet.access("u", 1, 2));
        sheet.locks.clear();
        enter(1, 1, "5");
        short[] at = {0};
        assertEquals(10.0, sheet.value(1, 2));
        CRange undone = book.undo(book.undo, book.redo, at);
        assertArrayEquals(new int[] {1, 1, 1, 1, sheet.nmid}, new int[] {undone.top, undone.left, undone.bottom, undone.right, at[0]});
        assertEquals(2.0, sheet.value(1, 2));
        book.undo(book.redo, book.undo, at);
        assertEquals(10.0, sheet.value(1, 2));
        book.auto = false;
        enter(1, 1, "6");
        enter(1, 3, "=A1+1");
        assertEquals(10.0, sheet.value(1, 2));
        assertEquals(7.0, sheet.value(1, 3));
        book.undo.clear();
        try {
            book.undo(book.undo, book.redo, at);
            fail("nothing to undo");
        } catch (CException e) {
            assertEquals(Server.NOT_FOUND, e.errorNum);
        }
    }

    @Test
    public void aBookFileKeepsStylesNamesProtectionsSizesAndProperties() throws Exception {
        enter(1, 1, "=Total");
        sheet.put(1, 1, "=Total", book.index(Book.merge(Book.NORMAL, new CStyle("", new CFont("Serif", 2, 9), 0, 0, 0, 0, 0,
            Book.NORMAL.numericStyle, new int[] {0, 1, 0, 5 << 24, 0}, 1, 0x1 | 0x2000 | 0x4000))));
        book.names.put("Total", new NamedRange(sheet.nmid, new CRange(2, 2, 3, 3)));
        sheet.locks.add(new Sheet.Lock(new CRange(1, 1, 2, 2), "p\tw", 3));
        sheet.heights.put(4, 600);
        // the client sends one property at a time: hidden grid lines (1, marked 0x400), then a background
        sheet.setProps(new CSheetProperties(0, 0, 0, new CCell(1, 1), 0x400 | 1, new CRange(1, 1, 1, 1), new CCell(1, 1)));
        sheet.setProps(new CSheetProperties(0x00FFFF, 0, 0, new CCell(1, 1), 0x1000, new CRange(1, 1, 1, 1), new CCell(1, 1)));
        book.writePassword = "w";
        File f = File.createTempFile("book", ".jss");
        book.write(f);
        Book read = Book.read(f, "/u/b.jss");
        Files.delete(f.toPath());
        Sheet s = read.sheets.get(0);
        assertEquals(Book.key(book.style(1)), Book.key(read.style(s.cell(1, 1).style)));
        assertEquals("2,2:3,3", text(read.names.get("total").range));
        assertEquals("1,1:2,2 p\tw 3", text(s.locks.get(0).range()) + " " + s.locks.get(0).password() + " " + s.locks.get(0).flags());
        assertEquals(600, (int) s.heights.get(4));
        assertEquals("w", read.writePassword);
        assertEquals(0x00FFFF + " " + 0xC0C0C0 + " " + (0x1000 | 0x2000 | 0x4000 | 0x200 | 0x400 | 0x100 | 1) + " " + Sheet.ROWS,
            s.props.bgColor + " " + s.props.gridLineColor + " " + s.props.attr + " " + s.props.workarea.bottom);
    }

    @Test
    public void matricesInvertMultiplyAndFit() {
        double[][] m = {{0, 2}, {3, 1}};
        assertEquals(-6, Matrix.determinant(m), 1e-12);
        assertArrayEquals(new double[] {1, 0}, Matrix.multiply(m, Matrix.invert(m))[0], 1e-12);
        assertNull(Matrix.invert(new double[][] {{1, 2}, {2, 4}}));
        assertEquals(0, Matrix.determinant(new double[][] {{1, 2}, {2, 4}}), 0);
        double[][] b = Matrix.fit(new double[][] {{1, 1, 6}, {2, 0, 5}, {0, 3, 10}, {1, 2, 9}});
        assertArrayEquals(new double[] {1, 2, 3}, Matrix.transpose(b)[0], 1e-9);
        assertNull(Matrix.fit(new double[][] {{1, 2}, {1, 3}}));
    }
}

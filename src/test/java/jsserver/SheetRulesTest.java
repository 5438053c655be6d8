package jsserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CNumericStyle;
import java.util.Set;
import org.junit.Test;

/** The stand-in server's rules for entries, formulas, recalculation and formatted values. */
public class SheetRulesTest {
    private final Book book = new Book("/u/b.jss", "u");
    private final Sheet sheet = book.addSheet("Sheet1");

    private Object set(int row, int col, String entry) throws CException {
        sheet.enter(row, col, entry);
        book.recalc();
        return sheet.value(row, col);
    }

    private String shown(int row, int col) {
        return sheet.data(row, col).formattedString;
    }

    @Test
    public void formulasFollowPrecedenceAndReferences() throws CException {
        set(1, 1, "3");
        set(1, 2, " 4.5 ");
        assertEquals(12.0, set(1, 3, "=A1+B1*2"));
        assertEquals(-19.0, set(2, 1, "=2 - 3 * (4 + 2^ 2) - -$A$1"));
        assertEquals(9.0, set(2, 2, "=-a1^2"));
        assertEquals("text", set(2, 3, "=\"text\""));
        assertEquals(0.0, set(2, 4, "=Z99"));
        assertEquals("12", shown(1, 3));
        assertEquals("=A1+B1*2", sheet.entry(1, 3));
    }

    @Test
    public void rangeFunctionsSkipTextAndEmptyCells() throws CException {
        set(1, 1, "1");
        set(2, 1, "words");
        set(3, 1, "5");
        set(5, 1, "-3");
        assertEquals(3.0, set(1, 2, "=SUM(A1:A5)"));
        assertEquals(1.0, set(2, 2, "=average(A5:A1)"));
        assertEquals(-3.0, set(3, 2, "=MIN(A1:A5)"));
        assertEquals(15.0, set(4, 2, "=MAX(A1:A5, 10, A3*3)"));
        assertEquals(3.0, set(5, 2, "=COUNT(A1:A5)"));
        assertEquals(0.0, set(6, 2, "=SUM(C1:C9)"));
        assertEquals(Formula.DIV0, set(7, 2, "=AVERAGE(C1:C9)"));
    }

    @Test
    public void errorsAreValuesThatSpread() throws CException {
        set(1, 1, "abc");
        assertEquals(Formula.DIV0, set(1, 2, "=1/0"));
        assertEquals(Formula.VALUE, set(1, 3, "=A1+1"));
        assertEquals(Formula.DIV0, set(1, 4, "=SUM(B1, 2)"));
        assertEquals("#DIV/0!", shown(1, 4));
        assertEquals(1.0, set(2, 1, "=B2+1"));
        assertEquals(Formula.REF, set(2, 2, "=A2"));
        assertEquals(Formula.REF, sheet.value(2, 1));
    }

    @Test
    public void badFormulasAreRefusedAndLeaveTheCell() throws CException {
        set(1, 1, "7");
        for (String bad : new String[] {"=1+", "=(1", "=FOO(1)", "=A1:A2", "=1 2", "=\"x", "=A0", "=IV1+IW1"}) {
            try {
                sheet.enter(1, 1, bad);
                fail(bad);
            } catch (CException e) {
                assertEquals(Server.BAD_FORMULA, e.errorNum);
            }
            assertEquals("7", sheet.entry(1, 1));
        }
        try {
            sheet.enter(2, 9, "=X(");
            fail();
        } catch (CException e) {
            assertNull(sheet.cell(2, 9));
        }
    }

    @Test
    public void recalcReportsTheFormulasWhoseValueChanged() throws CException {
        set(1, 1, "1");
        set(1, 2, "=A1*10");
        set(1, 3, "=B1+1");
        set(1, 4, "=1+1");
        sheet.enter(1, 1, "2");
        Set<Sheet.Cell> changed = book.recalc();
        assertEquals(Set.of(sheet.cell(1, 2), sheet.cell(1, 3)), changed);
        assertEquals(21.0, sheet.value(1, 3));
        sheet.enter(1, 1, "");
        book.recalc();
        assertNull(sheet.cell(1, 1));
        assertEquals(1.0, sheet.value(1, 3));
        assertEquals(3, book.modified);
    }

    @Test
    public void valuesAreFormattedByTheStyleFormatType() {
        CNumericStyle general = new CNumericStyle(0, "", 8, 2, 0);
        assertEquals("0.3333333333", Format.text(1.0 / 3, general));
        assertEquals("0.1", Format.text(0.1, general));
        assertEquals("-42", Format.text(-42.0, general));
        assertEquals("1.5E20", Format.text(1.5e20, general));
        assertEquals("1234.57", Format.text(1234.567, new CNumericStyle(0, "", 7, 2, 0)));
        assertEquals("($1,234.50)", Format.text(-1234.5, new CNumericStyle(0, "", 1, 2, 0)));
        assertEquals("12.5%", Format.text(0.125, new CNumericStyle(0, "", 9, 1, 0)));
        assertEquals("4-Mar-98", Format.text(35858.0, new CNumericStyle(0, "", 2, 0, 0)));
        assertEquals("1:30 PM", Format.text(35858.5625, new CNumericStyle(0, "", 13, 0, 0)));
        assertEquals("1,234.50", Format.text(1234.5, new CNumericStyle(0, "#,##0.00", 16, 0, 0)));
        assertEquals("3/4/98 13:30", Format.text(35858.5625, new CNumericStyle(0, "m/d/yy h:mm", 16, 0, 0)));
        assertEquals("text", Format.text("text", general));
        assertTrue(Format.text(null, general).isEmpty());
    }
}

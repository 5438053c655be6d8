/*
 * Parses one delimited locator-file line and, after callers change the later fields, writes it
 * back through toString.
 */
package IE.Gallerel.OrbixWeb.Activator;

/**
 * One line of a locator file: "first:second:third", where the second and third fields may be
 * missing or empty (then null). A blank line has no fields.
 */
public class ThreeFieldLine
{
    private String field1, field2, field3, delim;

    public ThreeFieldLine(String line, String delim) throws NoSuchFieldException
    {
        this.delim = delim;
        // Blank or whitespace-only lines leave every field null, so toString writes only a line
        // end.
        if (line.trim().length() == 0)
            return;
        int a = line.indexOf(delim);
        // Both a missing delimiter (-1) and an empty first field (0) throw.
        if (a <= 0)
            throw new NoSuchFieldException(line);
        field1 = line.substring(0, a);
        String rest = line.substring(a + delim.length());
        int b = rest.indexOf(delim);
        // "a:b:c:d" with ":" gives field2 "b" and field3 "c:d": field3 keeps everything after the
        // second delimiter.
        setField2(b < 0 ? rest : rest.substring(0, b));
        if (b >= 0)
            setField3(rest.substring(b + delim.length()));
    }

    public String getField1() { return field1; }

    public String getField2() { return field2; }

    public String getField3() { return field3; }

    public void setField2(String s) { field2 = s == null || s.length() == 0 ? null : s; }

    public void setField3(String s) { field3 = s == null || s.length() == 0 ? null : s; }

    /** The line as it is written back, with its line end. */
    public String toString()
    {
        if (field1 == null)
            return "\n";
        // Always writes both delimiters, so "srv:x" is written back as "srv:x:".
        return field1 + delim + (field2 == null ? "" : field2) + delim + (field3 == null ? "" : field3) + "\n";
    }
}

/*
 * Keeps a static, lazily built table of font names: the toolkit's fonts first, each marked as
 * present in the system, then names added on lookup, kept sorted and marked absent. getFontList
 * builds the table and seeds it with guaranteedFonts. getFontIndex finds a name by loose matching
 * and can insert a missing one, and checkFontInSystem and getFontName read the entry it finds.
 */
package com.drabevan.util;

import java.awt.Toolkit;

public class FontList {
    private static class FontListItem {
        String name;
        boolean inSystem;

        FontListItem(String n, boolean s) {
            name = n;
            inSystem = s;
        }
    }

    /**
     * Entries 0..numSystem-1 come from the toolkit; later entries are inserted names in ascending
     * compareTo order.
     */
    private static FontListItem fontItems[];
    private static boolean initted = false;

    private static int numSystem;
    private static int numFonts;

    private static final String times = "times";
    private static final String timesRoman = "timesroman";

    /**
     * Compares case-insensitively with spaces removed, and treats "times" as "timesroman", so
     * "Times" matches "TimesRoman" and "Times New Roman" matches "timesnewroman".
     */
    private static boolean matchFonts(String f1, String f2) {
        String f1L, f2L;

        f1L = f1.toLowerCase();
        if (f1L.equals(times))
            f1L = timesRoman;
        else
            f1L = Util.replaceSubstrings(f1L, " ", "");

        f2L = f2.toLowerCase();
        if (f2L.equals(times))
            f2L = timesRoman;
        else
            f2L = Util.replaceSubstrings(f2L, " ", "");

        return f1L.equals(f2L);
    }

    public static final String[] getFontList(boolean reRead) {
        String[] allFonts;
        String[] newFonts;
        int nAllFonts;
        int nGuaranteedFonts;
        int i;

        if (reRead || !initted || fontItems == null || fontItems.length == 0) {
            allFonts = Toolkit.getDefaultToolkit().getFontList();
            nAllFonts = allFonts.length;
            nGuaranteedFonts = guaranteedFonts.length;
            numFonts = 0;
            numSystem = 0;

            fontItems = new FontListItem[allFonts.length - 1];  // take out DialogInput

            for (i = 0; i < nAllFonts; i++) {
                if (!matchFonts(allFonts[i], "DialogInput")) {
                    if (allFonts[i].equalsIgnoreCase(times)) {
                        allFonts[i] = timesRoman;
                    }
                    fontItems[numSystem++] = new FontListItem(allFonts[i], true);
                }
            }
            numFonts = numSystem;

            // Must be set before the loop below, because checkFontInSystem calls getFontIndex,
            // which would otherwise call back into getFontList.
            initted = true;

            for (i = 0; i < nGuaranteedFonts; i++)
                checkFontInSystem(guaranteedFonts[i], true);
        }

        newFonts = new String[numFonts];
        for (i = 0; i < numFonts; i++)
            newFonts[i] = fontItems[i].name;

        return newFonts;
    }

    private static final int getFontIndex(String f, boolean insert) {
        int i, len;
        boolean needToInsert;

        if (!initted || fontItems == null || fontItems.length == 0) {
            getFontList(false);
        }

        len = fontItems.length;

        for (i = 0; i < len; i++)
            if (matchFonts(f, fontItems[i].name))
                return i;

        if (insert) {
            // insert the unknown font, sorted, behind the system fonts
            int insertAt = len, j;
            FontListItem newFontItems[] = new FontListItem[len + 1];

            needToInsert = true;

            for (i = 0; i < numSystem; i++)
                newFontItems[i] = fontItems[i];

            // Walks from the new last slot down, shifting each added entry up one slot until f
            // sorts at or after its left neighbour or the system block is reached. Example: with
            // added entries Courier and Symbol after two system fonts, inserting Helvetica moves
            // Symbol to slot 4, puts Helvetica in slot 3, and leaves Courier in slot 2.
            for (j = len; j >= numSystem; j--) {
                if (needToInsert && (j == numSystem || f.compareTo(fontItems[j - 1].name) >= 0)) {
                    insertAt = j;
                    needToInsert = false;
                    newFontItems[j] = new FontListItem(f, false);
                    numFonts++;
                    continue;
                }

                newFontItems[j] = fontItems[j - (needToInsert ? 1 : 0)];
            }

            fontItems = newFontItems;
            return insertAt;
        }

        return -1;
    }

    public static final boolean checkFontInSystem(String f, boolean insert) {
        int index = getFontIndex(f, insert);

        if (index < 0)
            return false;

        return fontItems[index].inSystem;
    }

    public static final String getFontName(String f, boolean insert) {
        int index = getFontIndex(f, insert);

        // A name that is neither found nor inserted is returned unchanged.
        if (index < 0)
            return f;

        return fontItems[index].name;
    }

    private static final String[] guaranteedFonts = {
            "Arial", "Courier", "Courier New", "Helvetica", "Symbol", "Times New Roman", "TimesRoman"};
}

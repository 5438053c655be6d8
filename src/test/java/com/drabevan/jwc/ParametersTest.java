/*
 * Covers the program's option table, filled from a command line or an applet, and the length
 * limits on stored logon names. Parameters takes KNOWN, rows of name, flag, default and
 * description, and answers lookups as strings, ints or booleans. Options it does not recognise are
 * gathered into one string. Connection is checked to cut the user name to 16 characters and the
 * password to 8, both in logon and in the setters.
 */
package com.drabevan.jwc;

import static org.junit.Assert.*;

import com.drabevan.jwc.orb.CException;
import java.applet.Applet;
import org.junit.Test;

public class ParametersTest {
    /**
     * Each entry is four strings: name, a "1" or "0" flag, the default value and a description.
     */
    static final String[] KNOWN = {
        "host", "1", "", "The server host name",
        "port", "1", "", "The server port number",
        "user", "1", "", "The user login name",
        "password", "1", "", "The user login password",
        "connect", "0", "true", "Attempt to connect on start-up",
        "showformulabar", "0", "", "Display the formula bar",
        "timeout", "1", "60", "Connection timeout value (seconds)" };

    @Test
    public void commandLineValuesSwitchesAndDefaults() {
        Parameters p = new Parameters(KNOWN, new String[] {
            "-host", "srv", "-showformulabar", "-connect", "false" });
        assertEquals("srv", p.getParameter("host"));
        assertTrue(p.getParameterAsBoolean("showformulabar"));
        assertFalse(p.getParameterAsBoolean("connect"));
        // unset values are "", never null, and "" or junk reads as 0
        assertEquals("", p.getParameter("port"));
        assertEquals(0, p.getParameterAsInt("port"));
        assertEquals(60, p.getParameterAsInt("timeout"));
        assertEquals("", p.getParameter("nosuchname"));
        // setParameter returns true for a name in the table even when the value is not a number,
        // and false for a name it does not know.
        assertTrue(p.setParameter("port", "x"));
        assertEquals(0, p.getParameterAsInt("port"));
        assertFalse(p.setParameter("nosuchname", "1"));
        assertEquals("", p.getUnknownOptions());
        assertFalse(p.seenUsage());
    }

    @Test
    public void unknownOptionsAndMissingValueAreCollected() {
        // "-bogus" is unknown, "stray" is no option, and "-host" at the end has no value. All
        // three are collected in order, while the "-port 5000" between them is still read.
        Parameters p = new Parameters(KNOWN, new String[] { "-bogus", "-port", "5000", "stray", "-host" });
        assertEquals("-bogus stray -host", p.getUnknownOptions());
        assertEquals(5000, p.getParameterAsInt("port"));
    }

    @Test
    public void appletWithoutStubGivesDefaultsAndSetValuesWin() {
        // An applet with no stub supplies no parameters, so the table's defaults apply.
        Parameters p = new Parameters(KNOWN, new Applet());
        assertEquals("true", p.getParameter("connect"));
        assertEquals("", p.getParameter("host"));
        p.setParameter("host", "h");
        assertEquals("h", p.getParameter("host"));
    }

    @Test
    public void connectionKeepsTheStartOfOverlongUserNamesAndPasswords() {
        Connection c = new Connection(new Parameters(KNOWN, new String[0]));
        try {
            // With no connection the logon throws CException, but the name and password are stored
            // first.
            c.logon("abcdefghijklmnopqrst", "0123456789", null);
            fail("logon before connecting");
        } catch (CException e) {
            // the names are stored before the logon is refused
        }
        // Of the 20 characters, only the first 16 are kept; of the 10-character password, only the
        // first 8.
        assertEquals("abcdefghijklmnop", c.getUserName());
        assertEquals("01234567", c.getUserPassword());
        c.setUserName("ABCDEFGHIJKLMNOPQRST");
        c.setUserPassword("9876543210");
        assertEquals("ABCDEFGHIJKLMNOP", c.getUserName());
        assertEquals("98765432", c.getUserPassword());
    }
}

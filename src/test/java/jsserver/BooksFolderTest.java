package jsserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.jwc.orb.ParseInfo;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The stand-in server's books folder, book files, text import and users file. */
public class BooksFolderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static String[] names(FileInfo[] files) {
        return Arrays.stream(files).map(f -> f.fileName + ":" + f.fileType).sorted().toArray(String[]::new);
    }

    @Test
    public void pathsStayInTheFolderAndListingsFilter() throws Exception {
        Folder folder = new Folder(tmp.getRoot());
        assertEquals("/u/a.jss", Folder.path("u//./a.jss"));
        assertEquals("/", Folder.path(""));
        try {
            folder.file("/u/../../etc/passwd");
            fail();
        } catch (CException e) {
            assertEquals(Server.NOT_FOUND, e.errorNum);
        }
        File u = tmp.newFolder("u");
        for (String name : new String[] {"a.jss", "B.JSS", "c.txt", ".properties"})
            new File(u, name).createNewFile();
        new File(u, "sub").mkdir();
        String[] jss = {"B.JSS:1", "a.jss:1", "sub:2"};
        assertArrayEquals(jss, names(folder.list(3, "*.jss", "/u")));
        assertArrayEquals(jss, names(folder.list(3, "/u/", "*.jss")));
        assertArrayEquals(new String[] {"c.txt:1"}, names(folder.list(1, "/u", "?.t*")));
        assertArrayEquals(new String[] {"sub:2"}, names(folder.list(2, "/u", "*")));
        try {
            folder.list(3, "*", "/nobody");
            fail();
        } catch (CException e) {
            assertEquals(Server.NOT_FOUND, e.errorNum);
        }
    }

    @Test
    public void aBookFileKeepsEntriesSheetsAndAccess() throws Exception {
        Book b = new Book("/u/b.jss", "u");
        Sheet s1 = b.addSheet("One");
        Sheet s2 = b.addSheet("Two\tTabs");
        s1.enter(1, 1, "2");
        s1.enter(1, 2, "=A1*3");
        s2.enter(5, 7, "line\nbreak \\ back");
        b.password = "pw";
        b.access.put("public", 43);
        s2.access.put("public", 35);
        b.initial = s2.nmid;
        File f = new File(tmp.getRoot(), "u/b.jss");
        b.write(f);

        Book r = Book.read(f, "/u/b.jss");
        assertEquals(List.of("One", "Two\tTabs"), r.sheets.stream().map(s -> s.name).toList());
        assertEquals(6.0, r.sheet(s1.nmid).value(1, 2));
        assertEquals("=A1*3", r.sheet(s1.nmid).entry(1, 2));
        assertEquals("line\nbreak \\ back", r.sheet(s2.nmid).entry(5, 7));
        assertEquals("u", r.owner);
        assertEquals("pw", r.password);
        assertEquals(s2.nmid, r.initial);
        assertEquals(43, r.access("guest"));
        assertEquals(35, r.sheet(s2.nmid).access("guest"));
        assertEquals(Book.ALL, r.access("u"));
        assertEquals(0, r.modified);
        assertEquals(3, r.addSheet("Three").nmid);

        Files.writeString(f.toPath(), "not a book\n");
        try {
            Book.read(f, "/u/b.jss");
            fail();
        } catch (CException e) {
            assertEquals(Server.NOT_A_BOOK, e.errorNum);
        }
    }

    @Test
    public void textIsSplitAsTheParseDialogAsks() throws CException {
        List<String> lines = List.of("skip me", "1, 2 ,x", "3,,=A1+B1", "last");
        Sheet s = Book.fromText("/u/t.jss", "u", lines, new ParseInfo(2, 2, 3, "", new int[0])).sheets.get(0);
        assertEquals(1.0, s.value(1, 1));
        assertEquals(2.0, s.value(1, 2));
        assertEquals("x", s.value(1, 3));
        assertEquals(null, s.cell(2, 2));
        assertEquals(3.0, s.value(2, 3));
        assertEquals(2, s.last().row);

        s = Book.fromText("/u/t.jss", "u", List.of("ab123 cd", "x"), new ParseInfo(5, 1, 0, "", new int[] {2, 3}))
            .sheets.get(0);
        assertEquals("ab", s.value(1, 1));
        assertEquals(123.0, s.value(1, 2));
        assertEquals("cd", s.value(1, 3));
        assertEquals("x", s.value(2, 1));

        s = Book.fromText("/u/t.jss", "u", List.of("a;b|c"), new ParseInfo(4, 1, 0, ";|", new int[0])).sheets.get(0);
        assertEquals("c", s.value(1, 3));
        s = Book.fromText("/u/t.jss", "u", List.of("  a \t b  "), new ParseInfo(3, 1, 0, "", new int[0])).sheets.get(0);
        assertEquals("b", s.value(1, 2));
    }

    @Test
    public void usersLogOnByPasswordAndKeepTheirProperties() throws Exception {
        File usersFile = tmp.newFile("users.properties");
        Files.writeString(usersFile.toPath(), "ann=secret\n");
        Folder folder = new Folder(tmp.newFolder("books"));
        Users users = new Users(usersFile, folder);
        users.check("ann", "secret");
        for (String[] bad : new String[][] {{"ann", "Secret"}, {"bob", ""}}) {
            try {
                users.check(bad[0], bad[1]);
                fail(bad[0]);
            } catch (CException e) {
                assertEquals(Server.LOGON_REFUSED, e.errorNum);
            }
        }
        assertEquals(1.0, users.get("ann", "jsheet", "formatbar").numVal(), 0);
        assertEquals("Background Fade", users.get("ann", "jsheet", "tracking").strVal());
        CValue v = new CValue();
        v.strVal("None");
        users.set("ann", "jsheet", "tracking", v);
        assertEquals("None", new Users(usersFile, folder).list("ann", "jsheet")[3].value.strVal());
        assertEquals(0, folder.list(3, "/ann", "*").length);
        try {
            users.set("ann", "jsheet", "formatbar", v);
            fail();
        } catch (CException e) {
            assertEquals(Server.NO_PROPERTY, e.errorNum);
        }
    }
}

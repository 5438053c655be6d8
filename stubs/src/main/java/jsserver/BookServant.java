// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CBook: a book as one session has it open. Its sheets, access, save and save-as, modified state,
// the users who have it open, its observers and closing it.
package jsserver;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CSheetInfo;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.SheetInfoArrayHelper;
import com.drabevan.jwc.orb.StringArrayHelper;
import com.drabevan.jwc.orb._CBookObserverStub;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.omg.CORBA.Any;

final class BookServant extends Servant {
    /** CBook.saveAsType types the stand-in writes: Text (tab-delimited values) and JSheet. */
    static final int TYPE_TEXT = 5, TYPE_JSHEET = 12;

    final SessionServant session;
    final Book book;
    private final Map<Short, SheetServant> sheets = new HashMap<>();

    BookServant(Server srv, SessionServant session, Book book) {
        super(srv, "CBook");
        this.session = session;
        this.book = book;
    }

    static String[] users(Book b) {
        return b.users.stream().map(s -> s.session.user).toArray(String[]::new);
    }

    void serve(String op, Call c) throws CException {
        String user = session.user;
        switch (op) {
            case "getFullName" -> c.retString(book.path);
            case "getSheet" -> c.retObj(sheet(c.in(Call.SHORT)[0].extract_short()));
            case "getInitialSheet" -> c.retShort(book.initial);
            case "getSheetNames" -> {
                Any r = c.any();
                SheetInfoArrayHelper.insert(r, book.sheets.stream().map(s -> new CSheetInfo(s.name, s.nmid))
                    .toArray(CSheetInfo[]::new));
                c.ret(r);
            }
            case "save" -> {
                if ((book.access(user) & 8) == 0)
                    throw new CException(Server.SAVE_FAILED, "You may not save " + book.path + ".");
                write(srv.folder.file(book.path), TYPE_JSHEET);
                saved();
            }
            case "saveAsType" -> {
                Any[] a = c.in(Call.LONG, Call.STRING);
                saveAs(a[0].extract_long(), Folder.path(a[1].extract_string()));
            }
            case "isSaveable" -> c.retLong((book.access(user) & 8) != 0 ? 1 : 4);
            case "isModified" -> c.retLong(book.modified);
            case "clearModified" -> book.modified &= ~c.in(Call.LONG)[0].extract_long();
            case "getProtection" -> c.retLong(book.access(user));
            case "getSheetProtection" -> c.retLong(book.sheet(c.in(Call.SHORT)[0].extract_short()).access(user));
            case "addProtection" -> {
                Any[] a = c.in(Call.STRING, Call.LONG);
                book.access.put(a[0].extract_string(), a[1].extract_long());
            }
            case "addSheetProtection" -> {
                Any[] a = c.in(Call.SHORT, Call.STRING, Call.LONG);
                short nmid = a[0].extract_short();
                for (Sheet s : nmid == -1 ? book.sheets : List.of(book.sheet(nmid)))
                    s.access.put(a[1].extract_string(), a[2].extract_long());
            }
            case "getUserList" -> {
                Any r = c.any();
                StringArrayHelper.insert(r, users(book));
                c.ret(r);
            }
            case "addObserver" -> c.retObj(new ObserverManagerServant(srv, ObserverManagerServant.BOOK,
                Call.stub(c.in(Call.iface("CBookObserver"))[0], new _CBookObserverStub()), book.observers, this, null,
                null));
            case "closeBook" -> close();
            case "getCustomFormats" -> {
                Set<String> formats = new LinkedHashSet<>();
                for (CStyle s : book.styles)
                    if (s.numericStyle.formatType == 16 && !s.numericStyle.customFormat.isEmpty())
                        formats.add(s.numericStyle.customFormat);
                Any r = c.any();
                StringArrayHelper.insert(r, formats.toArray(new String[0]));
                c.ret(r);
            }
            default -> throw unknown(op);
        }
    }

    SheetServant sheet(short nmid) throws CException {
        Sheet s = book.sheet(nmid);
        return sheets.computeIfAbsent(nmid, k -> new SheetServant(srv, this, s));
    }

    /** Saves under another name, which the book then has; an existing file is refused (4313). */
    private void saveAs(int type, String path) throws CException {
        if (type != TYPE_JSHEET && type != TYPE_TEXT)
            throw new CException(Server.UNSUPPORTED, "The stand-in server saves JSheet (.jss) and Text (.txt) files only.");
        File f = srv.folder.file(path);
        if (!path.equals(book.path) && (f.exists() || srv.open.containsKey(path)))
            throw new CException(Server.EXISTS, path + " exists already.");
        write(f, type);
        if (type == TYPE_JSHEET) {
            srv.open.remove(book.path);
            book.path = path;
            srv.open.put(path, book);
            saved();
        }
    }

    private void saved() {
        book.modified = 0;
        String path = book.path;
        book.tell(null, o -> o.bookSaved(path));
    }

    private void write(File f, int type) throws CException {
        try {
            if (type == TYPE_JSHEET) {
                book.write(f);
                return;
            }
            Sheet s = book.sheet(book.initial);
            CCell last = s.last();
            try (PrintWriter w = new PrintWriter(f, StandardCharsets.UTF_8)) {
                for (int r = 1; r <= last.row; r++) {
                    StringBuilder line = new StringBuilder();
                    for (int col = 1; col <= last.col; col++)
                        line.append(col > 1 ? "\t" : "").append(s.data(r, col).formattedString);
                    w.println(line);
                }
            }
        } catch (IOException e) {
            throw new CException(Server.SAVE_FAILED, "Can't save " + f.getName() + ": " + e.getMessage());
        }
    }

    /** Closes the book for this session; the last session to close it drops it from memory. */
    void close() {
        book.users.remove(this);
        session.books.remove(this);
        book.observers.removeIf(o -> o.owner == this);
        if (book.users.isEmpty())
            srv.open.remove(book.path);
        else
            book.tell(this, o -> o.clientLeft(session.user));
    }
}

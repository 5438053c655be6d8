// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CSession: a logged-on user. Lists the books folder and the open books; creates, opens, imports
// and deletes books; keeps the user's properties; passes messages between sessions; holds the
// session's clipboard; evaluates formulas and runs scripts.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CNumericStyleHelper;
import com.drabevan.jwc.orb.CSessionObserver;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CValueHelper;
import com.drabevan.jwc.orb.EvaluateValue;
import com.drabevan.jwc.orb.EvaluateValueHelper;
import com.drabevan.jwc.orb.FileInfo;
import com.drabevan.jwc.orb.FileInfoArrayHelper;
import com.drabevan.jwc.orb.ParseInfoHelper;
import com.drabevan.jwc.orb.PropertyListHelper;
import com.drabevan.jwc.orb.StringArrayHelper;
import com.drabevan.jwc.orb._CSessionObserverStub;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.omg.CORBA.Any;
import org.omg.CORBA.UserException;

final class SessionServant extends Servant {
    /** The open mode of a book other sessions may open too (the other, 2, is exclusive). */
    static final int SHARED = 1;

    final String user;
    final List<ObserverManagerServant> observers = new ArrayList<>();
    final List<BookServant> books = new ArrayList<>();
    /** What cut, copy or copyWithData put on the clipboard: a range's cells, and whether they move. */
    record Clip(Sheet sheet, CRange range, boolean cut, Map<Long, Sheet.Cell> cells) {}

    Clip clip;
    /** The client ORB that serves the observer added last (Server.client); a stopped applet has none left. */
    String client;

    SessionServant(Server srv, String user) {
        super(srv, "CSession");
        this.user = user;
    }

    void serve(String op, Call c) throws UserException {
        switch (op) {
            case "getDatabases" -> {
                Any r = c.any();
                StringArrayHelper.insert(r, srv.databases.keySet().toArray(new String[0]));
                c.ret(r);
            }
            case "connect" -> {
                Any[] a = c.in(Call.STRING, Call.STRING, Call.STRING);
                c.retObj(DatabaseServant.connect(this, a[0].extract_string(), a[1].extract_string(), a[2].extract_string()));
            }
            case "addObserver" -> {
                _CSessionObserverStub o = Call.stub(c.in(Call.iface("CSessionObserver"))[0], new _CSessionObserverStub());
                client = Server.client(o);
                srv.gone.remove(client);
                c.retObj(new ObserverManagerServant(srv, ObserverManagerServant.SESSION, o, observers, this, null, null));
            }
            case "getOpenBookList" -> {
                List<FileInfo> list = new ArrayList<>();
                for (Book b : srv.open.values())
                    if (!b.exclusive)
                        list.add(srv.folder.info(b.path));
                Any r = c.any();
                FileInfoArrayHelper.insert(r, list.toArray(new FileInfo[0]));
                c.ret(r);
            }
            case "getFileList" -> {
                Any[] a = c.in(Call.LONG, Call.STRING, Call.STRING);
                Any r = c.any();
                FileInfoArrayHelper.insert(r, srv.folder.list(a[0].extract_long(), a[1].extract_string(),
                    a[2].extract_string()));
                c.ret(r);
            }
            case "newBook" -> {
                Any[] a = c.in(Call.STRING, Call.LONG);
                Book b = new Book(newPath(a[0].extract_string()), user);
                b.addSheet("Sheet1");
                c.retObj(open(b, a[1].extract_long()));
            }
            case "newBookFromTemplate" -> {
                Any[] a = c.in(Call.STRING, Call.STRING, Call.STRING, Call.LONG);
                Book b = read(a[1].extract_string(), a[2].extract_string());
                b.path = newPath(a[0].extract_string());
                b.owner = user;
                b.password = "";
                b.access.clear();
                c.retObj(open(b, a[3].extract_long()));
            }
            case "openBook" -> {
                Any[] a = c.in(Call.STRING, Call.LONG, Call.STRING);
                String path = path(a[0].extract_string(), true);
                srv.release(path);
                Book b = srv.open.get(path);
                if (b == null)
                    b = read(path, a[2].extract_string());
                else if (!b.password.isEmpty() && !b.password.equals(a[2].extract_string()))
                    throw needsPassword(path);
                c.retObj(open(b, a[1].extract_long()));
            }
            case "openText" -> {
                Any[] a = c.in(Call.STRING, Call.LONG, ParseInfoHelper.type());
                String path = path(a[0].extract_string(), false);
                List<String> lines;
                try {
                    lines = Files.readAllLines(srv.folder.file(path).toPath(), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new CException(Server.NOT_FOUND, "Can't read " + path + ": " + e);
                }
                String name = path.substring(path.lastIndexOf('/') + 1);
                String book = path.substring(0, path.lastIndexOf('/') + 1)
                    + (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".jss";
                if (srv.open.containsKey(book))
                    throw new CException(Server.EXISTS, book + " is open already.");
                c.retObj(open(Book.fromText(book, user, lines, ParseInfoHelper.extract(a[2])), a[1].extract_long()));
            }
            case "deleteBook" -> {
                String path = path(c.in(Call.STRING)[0].extract_string(), false);
                if (srv.open.containsKey(path))
                    throw new CException(Server.IN_USE, path + " is open; close it first.");
                File f = srv.folder.file(path);
                if (!f.isFile() || !f.delete())
                    throw new CException(Server.NOT_FOUND, "Can't delete " + path + ".");
            }
            case "broadcastMessage" -> {
                Any[] a = c.in(Call.STRING, Call.STRING);
                String to = a[0].extract_string(), message = a[1].extract_string();
                for (SessionServant s : srv.sessions)
                    if (s.user.equals(to))
                        for (ObserverManagerServant o : s.observers)
                            o.post(() -> ((CSessionObserver) o.observer).messageReceived(user, message));
            }
            case "getUsersForBook" -> {
                Book b = srv.open.get(path(c.in(Call.STRING)[0].extract_string(), true));
                Any r = c.any();
                StringArrayHelper.insert(r, b == null ? new String[0] : BookServant.users(b));
                c.ret(r);
            }
            case "getUserPropertyGroups" -> {
                Any[] a = c.args(2, StringArrayHelper.type(), StringArrayHelper.type());
                StringArrayHelper.insert(a[0], Users.GROUPS);
                StringArrayHelper.insert(a[1], Users.GROUP_NAMES);
            }
            case "getUserPropertyList" -> {
                Any r = c.any();
                PropertyListHelper.insert(r, srv.users.list(user, c.in(Call.STRING)[0].extract_string()));
                c.ret(r);
            }
            case "getUserProperty" -> {
                Any[] a = c.in(Call.STRING, Call.STRING);
                Any r = c.any();
                CValueHelper.insert(r, srv.users.get(user, a[0].extract_string(), a[1].extract_string()));
                c.ret(r);
            }
            case "setUserProperty" -> {
                Any[] a = c.in(Call.STRING, Call.STRING, CValueHelper.type());
                srv.users.set(user, a[0].extract_string(), a[1].extract_string(), CValueHelper.extract(a[2]));
            }
            case "FormattedValue" -> {
                Any[] a = c.in(CValueHelper.type(), CNumericStyleHelper.type());
                CValue v = CValueHelper.extract(a[0]);
                c.retString(Format.text(v.is_numVal() ? (Object) v.numVal() : v.is_strVal() ? v.strVal() : null,
                    CNumericStyleHelper.extract(a[1])));
            }
            case "logoff" -> logoff();
            case "Evaluate" -> {
                Any r = c.any();
                EvaluateValueHelper.insert(r, evaluate(null, c.in(Call.STRING)[0].extract_string()));
                c.ret(r);
            }
            case "executeScript" -> {
                // Each line is a formula to evaluate; "cell=formula" enters its value into that cell of
                // the first sheet of the book this session opened last. A line that fails is skipped.
                Sheet sheet = books.isEmpty() ? null : books.get(books.size() - 1).book.sheets.get(0);
                for (String line : c.in(Call.STRING)[0].extract_string().split("\r?\n")) {
                    Matcher m = Pattern.compile("\\s*\\$?([A-Za-z]{1,3})\\$?(\\d{1,7})\\s*=(.*)").matcher(line);
                    try {
                        EvaluateValue v = evaluate(sheet, m.matches() ? m.group(3) : line);
                        int row = m.matches() ? Integer.parseInt(m.group(2)) : 0;
                        if (sheet != null && row > 0)
                            sheet.book.change(sheet, user, () -> sheet.enter(row, Formula.column(m.group(1)),
                                SheetServant.entry(v.value())));
                    } catch (CException e) {
                        // the line does not compute or may not be entered
                    }
                }
            }
            default -> throw unknown(op);
        }
    }

    /** Closes the session's books without saving, drops its observers and ends it. */
    void logoff() {
        for (BookServant b : List.copyOf(books))
            b.close();
        observers.clear();
        srv.sessions.remove(this);
    }

    /** The value of a formula (with or without its '=') on a sheet, or with no sheet for the session. */
    static EvaluateValue evaluate(Sheet sheet, String formula) throws CException {
        EvaluateValue v = new EvaluateValue();
        try {
            v.value(Sheet.cvalue(Formula.eval(sheet, formula.strip().startsWith("=") ? formula.strip().substring(1) : formula)));
        } catch (Formula.Bad e) {
            throw new CException(Server.BAD_FORMULA, e.getMessage());
        }
        return v;
    }

    private static CException needsPassword(String path) {
        return new CException(Server.NEEDS_PASSWORD, path + " needs a password.");
    }

    /** Reads a book (or template) file, checking its password. */
    private Book read(String name, String password) throws CException {
        String path = path(name, false);
        File f = srv.folder.file(path);
        if (!f.isFile())
            throw new CException(Server.NOT_FOUND, "There is no book " + path + ".");
        Book b;
        try {
            b = Book.read(f, path);
        } catch (IOException | RuntimeException e) {
            throw new CException(Server.NOT_A_BOOK, "Can't read " + path + ": " + e);
        }
        if (!b.password.isEmpty() && !b.password.equals(password))
            throw needsPassword(path);
        return b;
    }

    /**
     * The path a client's name stands for: a bare name is in the user's folder, with ".jss" when it
     * has no extension; to open, a bare name is first an open book of that name (the open dialog's
     * Shared tab sends one).
     */
    String path(String name, boolean open) throws CException {
        if (name.contains("/"))
            return Folder.path(name);
        if (!name.contains("."))
            name += ".jss";
        if (open)
            for (String path : srv.open.keySet())
                if (path.endsWith("/" + name))
                    return path;
        return Folder.path("/" + user + "/" + name);
    }

    /** The path of a new book; no name gives the first free "BookN". A path in use is refused. */
    private String newPath(String name) throws CException {
        for (int i = 1; name.isEmpty(); i++)
            if (!taken(path("Book" + i, false)))
                name = "Book" + i;
        String path = path(name, false);
        if (taken(path))
            throw new CException(Server.EXISTS, path + " exists already.");
        return path;
    }

    private boolean taken(String path) throws CException {
        return srv.open.containsKey(path) || srv.folder.file(path).exists();
    }

    /**
     * Opens the book in this session in an open mode; a book two sessions open is one book. While a
     * session has it open exclusive, or when this one asks for it exclusive, another may not open it.
     */
    private BookServant open(Book b, int mode) throws CException {
        if (b.users.stream().anyMatch(u -> u.session != this) && (b.exclusive || mode != SHARED))
            throw new CException(Server.IN_USE, b.path + " is open" + (b.exclusive ? " exclusively" : "") + " by "
                + String.join(", ", BookServant.users(b)) + ".");
        b.exclusive = mode != SHARED;
        srv.open.put(b.path, b);
        BookServant s = new BookServant(srv, this, b);
        b.users.add(s);
        books.add(s);
        b.tell(s, o -> o.clientJoined(user));
        return s;
    }
}

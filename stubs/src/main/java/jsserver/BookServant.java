// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CBook: a book as one session has it open. Its sheets (inserted, deleted, moved, renamed), access
// and protection lists, passwords, save and save-as, modified state, undo and redo, recalculation
// and its settings, named ranges, the users who have it open, its observers and closing it.
package jsserver;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CProtection;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CRangeHelper;
import com.drabevan.jwc.orb.CSheetInfo;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.NamedRange;
import com.drabevan.jwc.orb.NamedRangeHelper;
import com.drabevan.jwc.orb.ProtectionArrayHelper;
import com.drabevan.jwc.orb.RangeArrayHelper;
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
import java.util.function.Predicate;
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
            case "insertSheetAt" -> {
                Any[] a = c.in(Call.SHORT, Call.STRING);
                String name = a[1].extract_string();
                checkName(name, null);
                Sheet s = book.addSheet(name);
                short at = (short) Math.max(0, Math.min(a[0].extract_short(), book.sheets.size() - 1));
                book.sheets.remove(s);
                book.sheets.add(at, s);
                book.tell(null, o -> o.sheetInserted(name, at, s.nmid));
                c.retShort(s.nmid);
            }
            case "deleteSheet" -> {
                Sheet s = book.sheet(c.in(Call.SHORT)[0].extract_short());
                writable();
                if (book.sheets.size() == 1)
                    throw new CException(Server.UNSUPPORTED, "A book keeps at least one sheet.");
                book.sheets.remove(s);
                book.undo.removeIf(x -> x.sheet() == s);
                book.redo.removeIf(x -> x.sheet() == s);
                book.names.values().removeIf(n -> n.sheetNMID == s.nmid);
                book.initial = book.initial == s.nmid ? book.sheets.get(0).nmid : book.initial;
                book.modified |= 3;
                book.tell(null, o -> o.sheetRemoved(s.nmid));
            }
            case "moveSheet" -> {
                // newIndex is the place before which the sheet goes (the number of sheets: to the end).
                Any[] a = c.in(Call.SHORT, Call.SHORT);
                Sheet s = book.sheet(a[0].extract_short());
                writable();
                int from = book.sheets.indexOf(s), to = a[1].extract_short();
                int at = Math.max(0, Math.min(to > from ? to - 1 : to, book.sheets.size() - 1));
                book.sheets.remove(s);
                book.sheets.add(at, s);
                book.modified |= 3;
                book.tell(null, o -> o.sheetMoved(s.nmid, at));
            }
            case "setSheetName" -> {
                Any[] a = c.in(Call.SHORT, Call.STRING);
                Sheet s = book.sheet(a[0].extract_short());
                String name = a[1].extract_string();
                checkName(name, s);
                s.name = name;
                book.modified |= 3;
                book.tell(null, o -> o.sheetNameChanged(name, s.nmid));
            }
            case "setInitialSheet" -> {
                book.initial = book.sheet(c.in(Call.SHORT)[0].extract_short()).nmid;
                book.modified |= 3;
            }
            case "undo", "redo" -> {
                Any[] a = c.args(1, Call.SHORT);
                short[] sheet = {0};
                CRange box = op.equals("undo") ? book.undo(book.undo, book.redo, sheet) : book.undo(book.redo, book.undo, sheet);
                a[0].insert_short(sheet[0]);
                Any r = c.any();
                RangeArrayHelper.insert(r, new CRange[] {box == null ? new CRange(1, 1, 1, 1) : box});
                c.ret(r);
            }
            case "isUndoable" -> c.retBool(!book.undo.isEmpty());
            case "isRedoable" -> c.retBool(!book.redo.isEmpty());
            case "recalc" -> {
                c.in(Call.BOOL);
                recalc(x -> true);
            }
            case "recalcRange" -> {
                Any[] a = c.in(Call.SHORT, CRangeHelper.type());
                Sheet s = book.sheets.get(a[0].extract_short()); // the client sends the sheet's index
                CRange range = CRangeHelper.extract(a[1]);
                recalc(x -> x.sheet == s && Sheet.inside(range, x.row, x.col));
            }
            case "setRecalcMode" -> book.auto = c.in(Call.BOOL)[0].extract_boolean();
            case "getRecalcMode" -> c.retBool(book.auto);
            case "setRecalcIterationNum" -> book.iterations = c.in(Call.LONG)[0].extract_long();
            case "getRecalcIterationNum" -> c.retLong(book.iterations);
            case "setRecalcIterationRange" -> {
                Any[] a = c.in(Call.SHORT, CRangeHelper.type(), Call.DOUBLE, Call.LONG);
                book.iterationSheet = a[0].extract_short();
                book.iterationRange = CRangeHelper.extract(a[1]);
                book.maxChange = a[2].extract_double();
                book.rangeIterations = a[3].extract_long();
            }
            case "getRecalcIterationRange" -> {
                Any[] a = c.args(4, Call.SHORT, CRangeHelper.type(), Call.DOUBLE, Call.LONG);
                a[0].insert_short(book.iterationSheet);
                CRangeHelper.insert(a[1], book.iterationRange);
                a[2].insert_double(book.maxChange);
                a[3].insert_long(book.rangeIterations);
            }
            case "setRecalcType" -> book.recalcType = c.in(Call.LONG)[0].extract_long();
            case "getRecalcType" -> c.retLong(book.recalcType);
            case "setNamedRange" -> {
                Any[] a = c.in(Call.STRING, NamedRangeHelper.type());
                String name = a[0].extract_string();
                NamedRange range = NamedRangeHelper.extract(a[1]);
                book.sheet(range.sheetNMID);
                book.names.put(rangeName(name), range);
                book.modified |= 3;
                recalc(x -> true);
            }
            case "getNamedRange" -> {
                Any r = c.any();
                NamedRangeHelper.insert(r, named(c.in(Call.STRING)[0].extract_string()));
                c.ret(r);
            }
            case "getNamedRanges" -> {
                Any r = c.any();
                StringArrayHelper.insert(r, book.names.keySet().toArray(new String[0]));
                c.ret(r);
            }
            case "renameRangeName", "removeRangeName" -> {
                Any[] a = op.equals("renameRangeName") ? c.in(Call.STRING, Call.STRING) : c.in(Call.STRING);
                String old = a[0].extract_string();
                NamedRange range = named(old);
                String name = a.length == 2 ? rangeName(a[1].extract_string()) : null;
                book.names.remove(old);
                if (name != null) {
                    book.names.put(name, range);
                    for (Sheet s : book.sheets)
                        for (Sheet.Cell x : s.cells.values())
                            x.entry = Formula.refs(x.entry, p -> p, n -> n.equalsIgnoreCase(old) ? name : n);
                }
                book.modified |= 3;
                recalc(x -> true);
            }
            case "removeProtection" -> {
                Any[] a = c.in(Call.STRING, Call.LONG);
                book.access.computeIfPresent(a[0].extract_string(), (id, v) -> (v & ~a[1].extract_long()) == 0 ? null
                    : v & ~a[1].extract_long());
            }
            case "removeSheetProtection" -> {
                Any[] a = c.in(Call.SHORT, Call.STRING, Call.LONG);
                short nmid = a[0].extract_short();
                for (Sheet s : nmid == -1 ? book.sheets : List.of(book.sheet(nmid)))
                    s.access.computeIfPresent(a[1].extract_string(), (id, v) -> (v & ~a[2].extract_long()) == 0 ? null
                        : v & ~a[2].extract_long());
            }
            case "getProtectionList", "getSheetProtectionList" -> {
                short nmid = op.equals("getProtectionList") ? -1 : c.in(Call.SHORT)[0].extract_short();
                Any r = c.any();
                ProtectionArrayHelper.insert(r, (nmid == -1 ? book.access : book.sheet(nmid).access).entrySet().stream()
                    .map(e -> new CProtection(book.path, nmid, new CRange(1, 1, Sheet.ROWS, Sheet.COLS), e.getKey(), e.getValue()))
                    .toArray(CProtection[]::new));
                c.ret(r);
            }
            case "setPassword" -> {
                // The password now (of opening; readWrite: of changing) and the new one.
                Any[] a = c.in(Call.STRING, Call.STRING, Call.BOOL);
                boolean write = a[2].extract_boolean();
                if ((book.access(user) & 4) == 0 || !a[0].extract_string().equals(write ? book.writePassword : book.password))
                    throw new CException(Server.NEEDS_PASSWORD, "The password now is not that, or you may not set it.");
                if (write)
                    book.writePassword = a[1].extract_string();
                else
                    book.password = a[1].extract_string();
                book.modified |= 3;
            }
            case "isPasswordSet" -> c.retBool(!(c.in(Call.BOOL)[0].extract_boolean() ? book.writePassword : book.password)
                .isEmpty());
            default -> throw unknown(op);
        }
    }

    /** Refuses a sheet name that is empty or another sheet's (the client then tries the next "SheetN"). */
    private void checkName(String name, Sheet sheet) throws CException {
        writable();
        if (name.isEmpty())
            throw new CException(Server.BAD_NAME, "A sheet's name can't be empty.");
        for (Sheet s : book.sheets)
            if (s != sheet && s.name.equalsIgnoreCase(name))
                throw new CException(Server.NAME_TAKEN, "The book has a sheet named \"" + name + "\" already.");
    }

    /** Refuses a change of the book's sheets to a user who may not write it. */
    private void writable() throws CException {
        if ((book.access(session.user) & 2) == 0)
            throw new CException(Server.PROTECTED, "You may not change the sheets of " + book.path + ".");
    }

    /** A name for a range: letters, digits, _ and ., from a letter or _, and no cell address. */
    private static String rangeName(String name) throws CException {
        if (!Formula.IDENT.matcher(name).matches() || name.matches("(?i)[a-z]{1,3}\\d+"))
            throw new CException(Server.BAD_NAME, "\"" + name + "\" can't name a range: use letters, digits, _ and ., "
                + "starting with a letter, and no cell address.");
        return name;
    }

    private NamedRange named(String name) throws CException {
        NamedRange range = book.names.get(name);
        if (range == null)
            throw new CException(Server.NOT_FOUND, "The book has no range named \"" + name + "\".");
        return range;
    }

    /** Recomputes the formulas which picks and sends the values that changed. */
    private void recalc(Predicate<Sheet.Cell> which) {
        book.send(null, Set.of(), book.recalc(which), null);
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

    /**
     * Closes the book for this session, which then can't call it; the last session to close it drops it
     * from memory.
     */
    void close() {
        srv.orb.disconnect(this);
        book.users.remove(this);
        session.books.remove(this);
        book.observers.removeIf(o -> o.owner == this);
        if (book.users.isEmpty())
            srv.open.remove(book.path);
        else
            book.tell(this, o -> o.clientLeft(session.user));
    }
}

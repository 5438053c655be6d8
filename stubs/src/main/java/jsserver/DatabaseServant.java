// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// CDatabase: a session's connection to a database its settings name (db.<name> = a JDBC URL),
// handed on to an embedded JDBC database. It runs the SQL the client gives; the database's error
// comes back as a DBException with its code and text.
package jsserver;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CValueHelper;
import com.drabevan.jwc.orb.DBException;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import org.omg.CORBA.Any;
import org.omg.CORBA.UserException;

final class DatabaseServant extends Servant {
    static final short NO_DATABASE = 8231, SQL_ERROR = 8232;

    private final SessionServant session;
    private final String name;
    private final Connection con;

    private DatabaseServant(SessionServant session, String name, Connection con) {
        super(session.srv, "CDatabase");
        this.session = session;
        this.name = name;
        this.con = con;
    }

    static DatabaseServant connect(SessionServant session, String name, String user, String password) throws DBException {
        String url = session.srv.databases.get(name);
        if (url == null)
            throw new DBException(NO_DATABASE, "There is no database " + name + ".", (short) 0, "");
        try {
            return new DatabaseServant(session, name, DriverManager.getConnection(url, user, password));
        } catch (SQLException e) {
            throw error(e);
        }
    }

    static DBException error(SQLException e) {
        return new DBException(SQL_ERROR, "The database refused the request.",
            (short) Math.min(e.getErrorCode(), Short.MAX_VALUE), e.getMessage());
    }

    void serve(String op, Call c) throws UserException {
        try {
            switch (op) {
                case "runSQL", "runSQLFile" -> {
                    String sql = c.in(Call.STRING)[0].extract_string();
                    try (Statement s = con.createStatement()) {
                        s.execute(op.equals("runSQL") ? sql : read(sql));
                    }
                }
                case "runQuery", "runQueryFile" -> {
                    String sql = c.in(Call.STRING, Call.BOOL)[0].extract_string();
                    try (Statement s = con.createStatement()) {
                        c.retObj(new CursorServant(session, s.executeQuery(op.equals("runQuery") ? sql : read(sql))));
                    }
                }
                // The tables and columns of the connection's own schema.
                case "describeTables" -> c.retObj(new CursorServant(session,
                    con.getMetaData().getTables(con.getCatalog(), con.getSchema(), "%", null)));
                case "describeColumns" -> c.retObj(new CursorServant(session,
                    con.getMetaData().getColumns(con.getCatalog(), con.getSchema(), c.in(Call.STRING)[0].extract_string(), "%")));
                case "sqlGetInfo" -> {
                    int type = c.in(Call.LONG)[0].extract_long();
                    DatabaseMetaData m = con.getMetaData();
                    // ODBC's SQLGetInfo types: data source, driver, driver version, DBMS, DBMS version, user
                    String v = switch (type) {
                        case 2 -> name;
                        case 6 -> m.getDriverName();
                        case 7 -> m.getDriverVersion();
                        case 17 -> m.getDatabaseProductName();
                        case 18 -> m.getDatabaseProductVersion();
                        case 47 -> m.getUserName();
                        default -> throw new DBException(SQL_ERROR, "The stand-in server does not tell information "
                            + type + ".", (short) 0, "");
                    };
                    Any r = c.any();
                    CValueHelper.insert(r, Sheet.cvalue(v));
                    c.ret(r);
                }
                case "disconnect" -> con.close();
                default -> throw unknown(op);
            }
        } catch (SQLException e) {
            throw error(e);
        }
    }

    /** The SQL in a file of the books folder (a bare name is in the user's folder). */
    private String read(String file) throws DBException {
        try {
            return Files.readString(srv.folder.file(session.path(file, false)).toPath());
        } catch (IOException | CException e) {
            throw new DBException(Server.NOT_FOUND, "Can't read " + file + ": " + e, (short) 0, "");
        }
    }
}

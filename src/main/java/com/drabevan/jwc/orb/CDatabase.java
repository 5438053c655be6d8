package com.drabevan.jwc.orb;

/**
 * Remote database interface. Server failures arrive as DBException on every call except
 * disconnect, which raises CException.
 */
public interface CDatabase extends org.omg.CORBA.Object {
    public void runSQL(String sql) throws DBException;

    public void runSQLFile(String fileName) throws DBException;

    /**
     * toClose is passed through to the server; its meaning is not visible here.
     */
    public com.drabevan.jwc.orb.CCursor runQuery(String dbQuery, boolean toClose) throws DBException;

    public com.drabevan.jwc.orb.CCursor runQueryFile(String fileName, boolean toClose) throws DBException;

    public void disconnect() throws CException;

    public com.drabevan.jwc.orb.CCursor describeTables() throws DBException;

    public com.drabevan.jwc.orb.CCursor describeColumns(String tableName) throws DBException;

    public com.drabevan.jwc.orb.CValue sqlGetInfo(int infoType) throws DBException;

    public String sqlMessage(int sqlCode) throws DBException;

    public java.lang.Object _deref();
}

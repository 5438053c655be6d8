/*
 * Wraps a DBRowSet in a mutable holder so CORBA streams can fill or emit it, handing reads, writes
 * and the type code to DBRowSetHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DBRowSetHolder implements Streamable {

  public DBRowSet value;

  /**
   * The default holder starts with a fresh DBRowSet rather than null.
   */
  public DBRowSetHolder() {
    value = new DBRowSet();
  }

  public DBRowSetHolder(DBRowSet val) {
    this.value = val;
  }

  public void _read (InputStream i) {
    this.value = DBRowSetHelper.read(i);
  }

  public void _write (OutputStream o) {
    DBRowSetHelper.write(o, this.value);
  }

  public TypeCode _type() {
    return DBRowSetHelper.type();
  }
}

/*
 * Holds one protection entry: a book name, a sheet id held as a short, a CRange, a user or group
 * name, and an access int. clone yields a copy whose range object is separate from the original's.
 */
package com.drabevan.jwc.orb;

public final class CProtection implements Cloneable {

  public  String    bookname;
  /**
   * Declared short to match the tk_short member and the read_short and write_short calls in the
   * helper.
   */
  public  short     sheetNMID;
  public  CRange    range;
  public  String    userorgroup;
  public  int       access;


  public CProtection() {
  }


  public CProtection(String bookname, short sheetNMID, CRange range, String userorgroup, int access) {
    this.bookname = bookname;
    this.sheetNMID = sheetNMID;
    this.range = range;
    this.userorgroup = userorgroup;
    this.access = access;
  }


  public Object clone() {
    try {
      CProtection cloned = (CProtection)super.clone();
      if (bookname != null)
        cloned.bookname = new String(bookname);
      if (range != null)
        cloned.range = (CRange)range.clone();
      if (userorgroup != null)
        cloned.userorgroup = new String(userorgroup);
      return cloned;
    } catch (CloneNotSupportedException e) {
      // Only reachable if Cloneable were removed, so the checked exception becomes an Error.
      throw new Error(e.getMessage());
    }
  }
}

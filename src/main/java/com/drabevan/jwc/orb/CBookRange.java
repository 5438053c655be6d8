/*
 * Holds a book name, a first and a last sheet index and a cell range; clone gives a copy whose
 * name string and range are separate objects from the original's.
 */
package com.drabevan.jwc.orb;

public final class CBookRange implements Cloneable {

  public String bookName;
  public short firstSheet;
  public short lastSheet;
  public CRange range;

  public CBookRange() { }

  public CBookRange (String bookName, short firstSheet, short lastSheet, CRange range) {
    this.bookName = bookName;
    this.firstSheet = firstSheet;
    this.lastSheet = lastSheet;
    this.range = range;
  }

  /**
   * super.clone copies the two shorts, while the name is copied into a new String and the range is
   * replaced by its own clone, so null fields stay null. Because the class implements Cloneable,
   * super.clone does not throw, and the catch only rethrows as Error.
   */
  public Object clone() {
    try {
      CBookRange newStruct = (CBookRange) super.clone();
      if(bookName != null) newStruct.bookName = new String(bookName);
      if(range != null) newStruct.range = (CRange) range.clone();
      return newStruct;
    } catch(CloneNotSupportedException ex){
      throw new Error(ex.getMessage());
    }
  }

}

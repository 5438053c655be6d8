/*
 * Data record of parse settings: an int parse type, start and end line numbers, a user field
 * string and an int array of fixed widths.
 */
package com.drabevan.jwc.orb;

public final class ParseInfo implements Cloneable {

  public int parseType;
  public int startLine;
  public int endLine;
  public String userFields;
  public int[] fixedWidths;

  public ParseInfo() {
  }

  public ParseInfo(int parseType, int startLine, int endLine, String userFields, int[] fixedWidths) {
    this.parseType = parseType;
    this.startLine = startLine;
    this.endLine = endLine;
    this.userFields = userFields;
    this.fixedWidths = fixedWidths;
  }

  /**
   * Copies the string and the widths array, so changes to the copy's fixedWidths do not reach the
   * original. The int fields come across in the shallow copy.
   */
  public Object clone() {
    try {
      ParseInfo copy = (ParseInfo)super.clone();
      if (this.userFields != null)
        copy.userFields = new String(this.userFields);
      if (this.fixedWidths != null)
        copy.fixedWidths = ((int[])this.fixedWidths.clone());
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}

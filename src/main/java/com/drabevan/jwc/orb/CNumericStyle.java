/*
 * Holds the five values that make up a numeric style, which CSession.FormattedValue takes together
 * with a CValue, and supports copying through clone. The field order here matches the order
 * CNumericStyleHelper marshals them in.
 */
package com.drabevan.jwc.orb;

public final class CNumericStyle implements Cloneable {

  public  int    negative;
  public  String customFormat;
  public  int    formatType;
  public  int    precision;
  public  int    attr;


  public CNumericStyle() {
  }


  public CNumericStyle(int negative, String customFormat, int formatType, int precision, int attr) {
    this.negative = negative;
    this.customFormat = customFormat;
    this.formatType = formatType;
    this.precision = precision;
    this.attr = attr;
  }


  public Object clone() {
    try {
      CNumericStyle cloned = (CNumericStyle)super.clone();
      // super.clone has already copied the int fields; only customFormat needs a new String, and a
      // null one stays null.
      if (customFormat != null)
        cloned.customFormat = new String(customFormat);
      return cloned;
    } catch (CloneNotSupportedException e) {
      // Cannot occur because the class implements Cloneable, so it is rethrown as an Error rather
      // than declared.
      throw new Error(e.getMessage());
    }
  }
}

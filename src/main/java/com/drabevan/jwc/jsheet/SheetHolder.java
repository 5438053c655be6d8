package com.drabevan.jwc.jsheet;

/**
 * Holds a <i>sheetIndex</i> value.
 */
public final class SheetHolder {
  /** Field sheetIndex. */
  public short     sheetIndex;
}

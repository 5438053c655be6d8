/*
 * Holds one cell style as public fields: name, font, fg, bg, align and alignIndent, textRotate,
 * numericStyle, a borders array, attr and included.
 */
package com.drabevan.jwc.orb;

final public class CStyle implements Cloneable {
  public String name;
  public CFont font;
  public int fg;
  public int bg;
  public int align;
  public int alignIndent;
  public int textRotate;
  public CNumericStyle numericStyle;
  public int []borders;
  public int attr;
  public int  included;

  public CStyle() {
   }

  /**
   * Arguments are stored as given, so the caller's borders array, font and numericStyle remain
   * shared with this style.
   */
  public CStyle(String name, CFont font, int fg, int bg, int align,
                int alignIndent, int textRotate, CNumericStyle numericStyle,
                int []borders, int attr, int included) {

     this.name = name;
     this.font = font;
     this.fg = fg;
     this.bg = bg;
     this.align = align;
     this.alignIndent = alignIndent;
     this.textRotate = textRotate;
     this.numericStyle = numericStyle;
     this.borders = borders;
     this.attr = attr;
     this.included = included;
  }

  /**
   * Starts from a field-by-field copy, then gives the copy its own name string and borders array
   * and calls clone on font and numericStyle; null members stay null.
   */
  public Object clone() {
      try {
         CStyle style = (CStyle) super.clone();
         if (name != null) style.name = new java.lang.String(name);
         if (font != null) style.font = (CFont) font.clone();
         if (numericStyle !=  null) style.numericStyle = (CNumericStyle) numericStyle.clone();
         if (borders != null) style.borders = (int[]) borders.clone();
     return style;
    }catch(java.lang.CloneNotSupportedException e){
         throw new java.lang.Error(e.getMessage());
    }
  }

}

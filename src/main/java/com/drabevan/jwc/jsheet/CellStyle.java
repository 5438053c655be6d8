package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CFont;
import com.drabevan.jwc.orb.CNumericStyle;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.util.Util;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 *  CellStyle creates format for a cell/range of cells. Following properties
 *  may be set through the CellStyle class:<BR>
 *  <ol>
 *  <li>Font Name, Style and Size:- Font name for cell. Font name specified
 *  must be supported on both the client as well as server system.<BR>
 *  Font Styles :- <BR>Font.PLAIN:0, Font.BOLD: 1, Font.ITALIC: 2, <BR>
 *  Fonts.UNDERLINE: 32, Fonts.STRIKETHROUGH:4<br>
 *  Font Size:- Size of the font for the cell.
 *  The font size may be a float or integer value.<br>
 *  For float values, the float value will be rounded off to nearest integer
 *  value.
 *  <br>
 *  <li>Text Alignment: Vertical and Horizontal Alignment of text<br>
 *  Vertical Alignments :-<br>
 *  VALIGN_TOP : 16<br>
 *  VALIGN_CENTER : 48<br>
 *  VALIGN_BOTTOM: 32<br>
 *  VALIGN_JUSTIFY: 64<br>
 *
 *  Horizontal Alignments :-<br>
 *  HALIGN_LEFT: 2<br>
 *  HALIGN_CENTER: 3<br>
 *  HALIGN_RIGHT: 4<br>
 *  HALIGN_JUSTIFY: 5<br>
 *  <li>Cell Borders: Border line styles for each border of the cell.<br>
 *  Following Border Line Styles are supported:-<br>
 *  Border Line Styles<br>
 *  JSConstants.BORDER_NONE = 0<br>
 *  JSConstants.BORDER_LINE = 1<br>
 *  JSConstants.BORDER_MEDIUM = 2 <br>
 *  JSConstants.BORDER_DASHED = 3<br>
 *  JSConstants.BORDER_DOTTED = 4<br>
 *  JSConstants.BORDER_THICK = 5<br>
 *  JSConstants.BORDER_DOUBLE = 6<br>
 *  JSConstants.BORDER_HAIR = 7<br>
 *  JSConstants.BORDER_MED_DASHED = 8<br>
 *  JSConstants.BORDER_DASH_DOT = 9<br>
 *  JSConstants.BORDER_MED_DASH_DOT = 10<br>
 *  JSConstants.BORDER_DASH_DOT_DOT = 11<br>
 *  JSConstants.BORDER_SLANT_DASH_DOT = 13<br>
 *  (Note: One of these constants must be the LineStyle parameter in the
 *  setBorders method)<br>
 *  Cell Border positions<br>
 *  JSConstants.LEFT_BORDER<br>
 *  JSConstants.RIGHT_BORDER<br>
 *  JSConstants.BOTTOM_BORDER<br>
 *  JSConstants.TOP_BORDER<br>
 *  DIAGONAL_BORDER<br>                                                       <br>
 *  Diagonal Border Styles :                                       <br>
 *  JSConstants.DIAGONAL_BORDER_DOWN                                          <br>
 *  JSConstants.DIAGONAL_BORDER_UP                                            <br>
 *  JSConstants.DIAGONAL_BORDER_BOTH                                          <br>
 *  Note : One of these diagonal border styles must be the parmeter
 *  diagLineStyle
 *  in the setBorders method)                                                 <br>
 *
 *  <li>Cell FontStyle:- Font Styles such as Bold, Italic, Underline, Subscript,
 *  Superscript, Strikethrough and various Accounting styles.<br>
 *  Font Styles :- <br>Fonts.PLAIN:0,<br>
 *  Fonts.BOLD: 1, <br>
 *  Fonts.ITALIC: 2, <br>
 *  Fonts.UNDERLINE: 32, <br>
 *  Fonts.DOUBLE_UNDERLINE: 64 <br>
 *  Fonts.STRIKETHROUGH:4 <br>
 *  Fonts.SUBSCRIPT:8 <br>
 *  Fonts.SUPERSCRIPT: 16 <br>
 *  Fonts.ACCOUNTING_SINGLE: 256 <br>
 *  Fonts.ACCOUNTING_DOUBLE:512<br>
 *
 *  <li>Text Wrap in Cell- Wraps text within cell if set to true.<br>
 *  <li>Text Indentation- Indent the text from Left by specified number of pixels.
 *  Set this property for Left Alignment only.<br>
 *  <li>Cell Border color- Sets the border color for each border of the
 *  cell/range of cells.<br>
 *  <li>Background Color and Foreground Color.<br>
 *  <li>Cell Number Format- Numeric format such as Currency, Date, Time, General,
 *  Scientific <br>
 *  Number Formats:<br>
 *  FORMAT_GENERAL <br>
 *  FORMAT_FIXED<br>
 *  FORMAT_CURRENCY<br>
 *  FORMAT_PERCENT<br>
 *  FORMAT_SCIENTIFIC<br>
 *  FORMAT_DATE1<br>
 *  FORMAT_DATE2<br>
 *  FORMAT_DATE3<br>
 *  FORMAT_DATE4<br>
 *  FORMAT_DATE5<br>
 *  FORMAT_TIME1<br>
 *  FORMAT_TIME2<br>
 *  FORMAT_TIME3<br>
 *  FORMAT_TIME4<br>
 *  FORMAT_CUSTOM<br>
 *  <li>Precision of Number in Cell(Decimal precision):-<br>
 *  For fractional values exceeding specified precision, value is rounded off.<br>
 *  <li>Precision of number includes digits before as well as after decimal point.
 *  Total number of digits in precision must range from 1 to 20.<br>
 *  <li>If the integral part of the number exceeds the precision, Zepp Sheet Bean
 *  rounds of the entire number to nearest integer.<br>
 *  When formatting Scientific number, the precision value ranges between 1 and 16.
 *  <li>Number Format of Negative values:-Color for text of negative values.
 *  <li>Custom Format- Custom format may be specified as a String.
 *  CustomFormatString becomes null if any other format is set.<br>
 *  <li>UseCommas:-Flag to set or reset commas between groups of thousands. <br>                        <li>UseParens:-Flag to
 *  use parenthesis for negative numbers<br>
 *  <li>ShowZeros:-Flag to show zeros as values, placed in cell.<br>
 * </ol>
 */

public class CellStyle implements Serializable
{
  /** Default font */
  protected static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

  /**
   * Transient because writeObject and readObject write and rebuild its fields one by one. The
   * no-argument constructor leaves it null, and nearly every method here dereferences it.
   */
  protected transient CStyle  cstyle;

  /**
   * This is the font style before any pending add or remove delta. getFontStyle applies font.style
   * to this baseline, and it is serialized right after included.
   */
  protected int oldfstyle;


  public static final int LEFT_BORDER = 0;

  /** Right Border of cell. */
  public static final int RIGHT_BORDER = 1;

  /** Top Border of cell. */
  public static final int TOP_BORDER = 2;

  /** Bottom Border of cell. */
  public static final int BOTTOM_BORDER = 3;

  /** System defined constant.*/
  public static final int DIAGONAL_BORDER = 4;

  /** Specifies a type of border around a cell. */
  public static final int BORDER_NONE = 0;

  /** Specifies a type of border around a cell. */
  public static final int BORDER_LINE = 1;

  /** Specifies a type of border around a cell. */
  public static final int BORDER_MEDIUM = 2;

  /** Specifies a type of border around a cell. */
  public static final int BORDER_DASHED = 3;

  /** Specifies a type of border around a cell. */
  public static final int BORDER_DOTTED = 4;

  /** Specifies a type of border around a cell. */
  public static final int BORDER_THICK = 5;

  /** Specifies a type of border around a cell. */
  public static final int BORDER_DOUBLE = 6;

  /** Specifies a type of border around a cell. */
  public static final int BORDER_HAIR = 7;

  /** System defined constant.*/
  public static final int BORDER_MED_DASHED = 8;

  /** System defined constant.*/
  public static final int BORDER_DASH_DOT = 9;

  /** System defined constant.*/
  public static final int BORDER_MED_DASH_DOT = 10;

  /** System defined constant.*/
  public static final int BORDER_DASH_DOT_DOT = 11;

  /** Value for Medium Dash Dot Dot border. */
  public static final int BORDER_MED_DASH_DOT_DOT = 12;

  /** System defined constant.*/
  public static final int BORDER_SLANT_DASH_DOT = 13;

  /** Diagonal border that goes from upper-left to lower-right cell corner. */
  public static final int DIAGONAL_BORDER_DOWN = 32;

  /** Diagonal border that goes from lower-left to upper-right cell corner. */
  public static final int DIAGONAL_BORDER_UP = 64;

  /** Diagonal border laid at both the diagonals. */
  public static final int DIAGONAL_BORDER_BOTH = 96;



  /** Currency format of cell value. */
  public static final int FORMAT_CURRENCY = 1;

  /** Date format. */
  public static final int FORMAT_DATE1 = 2;

  /** System defined constant.*/
  public static final int FORMAT_DATE2 = 3;

  /** Date format. */
  public static final int FORMAT_DATE3 = 4;

  /** Date format. */
  public static final int FORMAT_DATE4 = 5;

  /** Date format. */
  public static final int FORMAT_DATE5 = 6;

  /** Fixed number format. */
  public static final int FORMAT_FIXED = 7;

  /** General number format, this is the default format. */
  public static final int FORMAT_GENERAL = 8;

  /** Percentage number format. */
  public static final int FORMAT_PERCENT = 9;

  /** Scientific number format. */
  public static final int FORMAT_SCIENTIFIC = 10;

  /** Time format for cell entry and value. */
  public static final int FORMAT_TIME1 = 12;

  /** Time format for cell entry and value. */
  public static final int FORMAT_TIME2 = 13;

  /** Time format for cell entry and value. */
  public static final int FORMAT_TIME3 = 14;

  /** Time format for cell entry and value. */
  public static final int FORMAT_TIME4 = 15;

  /** Custom format. */
  public static final int FORMAT_CUSTOM = 16;



  /** System defined constant.*/
  public static final int HALIGN_GENERAL = 1;

  /** Horizontal left justification of cell entry or value. */
  public static final int HALIGN_LEFT = 2;

  /** Horizontal center alignment of cell entry or value. */
  public static final int HALIGN_CENTER = 3;

  /** Horizontal right justification of cell entry or value. */
  public static final int HALIGN_RIGHT = 4;

  /** Horizontal justification of cell entry or value.
      Striches space between words.*/
  public static final int HALIGN_JUSTIFY = 5;

  /** Continually repeats cell entry in all cell width. */
  public static final int HALIGN_FILL = 6;

  /** System defined constant.*/
  public static final int HALIGN_MASK = 0xF;

  /** Vertical justification of cell entry or value.
<CODE><pre>
                *---------*
                |  text   |
                |         |
                |         |
                |         |
                *---------*
</pre></CODE>*/
  public static final int VALIGN_TOP = 16;


  /** Vertical justification of cell entry or value.
<CODE><pre>
                *---------*
                |         |
                |         |
                |         |
                |  text   |
                *---------*
</pre></CODE>*/
  public static final int VALIGN_BOTTOM = 32;

  /** Vertical justification of cell entry or value.
<CODE><pre>
                *---------*
                |         |
                |  text   |
                |         |
                |         |
                *---------*
</pre></CODE>*/
  public static final int VALIGN_CENTER = 48;

  /** Vertical justification of cell entry or value.
Strives space between lines.<br>
<CODE><pre>
                *---------*
                |         |
                | textttt |
                |  ttt    |
                |         |
                *---------*
</pre></CODE>*/
  public static final int VALIGN_JUSTIFY = 64;

  /** System defined constant.*/
  public static final int VALIGN_MASK = 0xF0;

  /** Plain font style. */
  public static final int FONT_PLAIN = 0;

  /** Bold style for font. */
  public static final int FONT_BOLD = 1;

  /** Italic font style. */
  public static final int FONT_ITALIC = 2;

  /** Strikethrough style for font. */
  public static final int FONT_STRIKE_THROUGH = 4;

  /** Subscript style for font. */
  public static final int FONT_SUBSCRIPT = 8;

  /** Superscript style for font. */
  public static final int FONT_SUPERSCRIPT = 16;

  /** Single Underline style for font. */
  public static final int FONT_UNDERLINE_SINGLE = 32;

  /** Double Underline style for font. */
  public static final int FONT_UNDERLINE_DOUBLE = 64;

  /** Single Accounting underline for font. */
  public static final int FONT_ACCOUNTING_SINGLE = 256;

  /** Double Accounting underline for font. */
  public static final int FONT_ACCOUNTING_DOUBLE = 512;



  private int[] initBorders = new int[1];

  /**
   *  Default constructor.
   */
  public CellStyle()
  {
  }


  /**
   * Holds the result of clone() rather than the caller's object, then clears all defined bits. A
   * null argument leaves cstyle null, and clearInclude then throws NullPointerException.
   */
  protected CellStyle(CStyle cstyle)
  {
    this.cstyle = (cstyle == null ? null : (CStyle)cstyle.clone());
    clearInclude();
  }

  public CStyle getCStyle()
  {
    return cstyle;
  }


  /**
   * Reset the flag indicating that a style is defined.
   * This flag is set by one of the methods in this class which
   * are used to set style attributes.<br>
   * Behaviour of included flag:-
   * <ul>
   *   <li>Use the following constants specifying the
   *    included state of any of the CellStyle attributes:<br>
   *    NOTHING_DEFINED   = 0<br>
   *    FONT_NAME_DEFINED    = 1<br>
   *    FONT_STYLE_DEFINED   = 2<br>
   *    FONT_STYLE_ADDED     = 10<br>
   *    FONT_STYLE_REMOVED   = 8<br>
   *    FONT_SIZE_DEFINED    = 4<br>
   *    FONT_DEFINED         = 7<br>
   *    FG_DEFINED  =  16<br>
   *    BG_DEFINED =  32<br>
   *    ALIGNMENT_DEFINED   = 64<br>
   *    NUMFORMAT_DEFINED   = 128<br>
   *    NUMNEGCOLOR_DEFINED   = 256<br>
   *    NUMFORMAT_CUSTOM_DEFINED   = 512<br>
   *    NUMFORMAT_TYPE_DEFINED  = 1024<br>
   *    NUMPRECISION_DEFINED   = 2048<br>
   *    BORDER_DEFINED              = 8192<br>
   *    STYLE_BOOLS_DEFINED    = 16384
   *
   * For testing any of the above flags, use the bitwise AND operator with the
   *  JSStyle.included member and any combination of the above constants.<br>
   * For example,<br>
   * int included = cellStyle.getCStyle().included;<br>
   * if(included & JSConstants.FONT_NAME_DEFINED != 0) fontNameDefined = true;<br>
   * if(included & JSStyle.FONT_SIZE_DEFINED != 0) fontSizeDefined = true;<br>
   *
   */
  public void clearInclude()
  {
    // Sets included to 0 and takes the current font style as the baseline for later add and remove
    // toggles. The baseline is 0 when there is no font.
    cstyle.included = CellStyle.BORDER_NONE;
    oldfstyle = cstyle.font == null ? CellStyle.BORDER_NONE : cstyle.font.style;
  }


  /**
   * Full replacement: the new style becomes the oldfstyle baseline, and name, style and size end
   * up defined in replace mode.
   */
  public void setFont(String name, int style, int size)
  {
    cstyle.font = new CFont(name, style, size);
    oldfstyle = style;
    // clear the added/removed/defined font style bits
    cstyle.included &= ~0xa;
    // font name, style and size defined
    cstyle.included |= 7;
  }

  /**
   * Requires cstyle.font to be non-null. Unlike setFont this leaves the style mode and oldfstyle
   * alone.
   */
  public void setFontName(String name)
  {

    cstyle.font.name = name;
    cstyle.included |= 1;
  }

  public String getFontName()
  {
    return cstyle.font.name;
  }

  /**
   * Replace mode. oldfstyle moves with the style, so getFontStyle returns this style whatever mode
   * was active before. Negative styles are ignored.
   */
  public void setFontStyle(int style)
  {
    if(style < Font.PLAIN) return;

    cstyle.font.style = style;
    oldfstyle = style;
    cstyle.included &= ~0xa;
    cstyle.included |= 2;
  }

  /**
   * style is the set of bits to add, and getFontStyle returns oldfstyle | style. This overwrites
   * any delta already collected by setBold, setItalic or setUnderline.
   */
  public void addFontStyle(int style)
  {
    if(style < Font.PLAIN) return;

    cstyle.font.style = style;
    cstyle.included &= ~0xa;
    cstyle.included |= 0xa;
  }

  /**
   * style is the set of bits to clear, and getFontStyle returns oldfstyle & ~style.
   */
  public void removeFontStyle(int style)
  {
    if(style < Font.PLAIN) return;

    cstyle.font.style = style;
    cstyle.included &= ~0xa;
    cstyle.included |= 8;
  }

  /**
   * Raw font.style. In add or remove mode this is the delta, not the effective style.
   */
  public int getMergedFontStyle()
  {
    return cstyle.font.style;
  }

  public int getOriginalFontStyle()
  {
    return oldfstyle;
  }

  /**
   * Decodes the font-style mode kept in bits 0x2 and 0x8 of included. 0xa means font.style holds
   * bits added to oldfstyle, 8 means bits removed from it, 2 means it replaces it, and neither bit
   * means oldfstyle stands. Example: with oldfstyle BOLD (1), adding ITALIC (2) gives 3, and
   * removing BOLD gives 0.
   */
  public int getFontStyle()
  {
    int tmp = cstyle.included & 0xa;
    switch(tmp)
    {
      // style bits added to the original style
      case 0xa:
        return oldfstyle | cstyle.font.style;

      // style bits removed from the original style
      case 8:
	    return (oldfstyle & ~cstyle.font.style);

      // style replaces the original style
      case 2:
        return cstyle.font.style;
      default:
    }

    return oldfstyle;
  }

  /**
   * Make text bold in bounding cells.
   */
  public void setBold()
  {
    // The first toggle since the last full style set picks a mode and restarts font.style from
    // PLAIN. The mode is add if the original lacks bold and remove if it has it. Later toggles
    // only OR their bit into the same delta. So with an original of BOLD, setBold then setItalic
    // yields 0. Bit 8 is set in both add and remove modes, which is why it alone is tested.
    if ((cstyle.included & 8) == 0)
    {
      cstyle.included &= ~2;
      cstyle.font.style = Font.PLAIN;
      if ((oldfstyle & Font.BOLD) == 0)
        cstyle.included |= 0xa;
      else
        cstyle.included |= 8;
    }

    cstyle.font.style |= Font.BOLD;
  }

  /**
   * Make text italic in bounding cells.
   */
  public void setItalic()
  {
    // Same mode choice as setBold, keyed on the ITALIC bit of the original style.
    if ((cstyle.included & 8) == 0)
    {
      cstyle.included &= ~2;
      cstyle.font.style = Font.PLAIN;
      if ((oldfstyle & Font.ITALIC) == 0)
        cstyle.included |= 0xa;
      else
        cstyle.included |= 8;
    }
    cstyle.font.style |= Font.ITALIC;
  }

  /**
   * Make text underline in bounding cells.
   */
  public void setUnderline()
  {
    // Same mode choice as setBold, keyed on FONT_UNDERLINE_SINGLE (32) in the original style.
    if ((cstyle.included & 8) == 0)
    {
      cstyle.included &= ~2;
      cstyle.font.style = Font.PLAIN;
      if ((oldfstyle & CellStyle.FONT_UNDERLINE_SINGLE) == 0)
        cstyle.included |= 0xa;
      else
        cstyle.included |= 8;
    }
    cstyle.font.style |= CellStyle.FONT_UNDERLINE_SINGLE;
  }

  /**
   * Negative sizes are ignored; 0 is accepted.
   */
  public void setFontSize(int size)
  {
    if(size < 0) return;

    cstyle.font.size = size;
    cstyle.included |= 4;
  }

  public int getFontSize()
  {
    return cstyle.font.size;
  }

  public void setFGColor(Color c)
  {
    cstyle.fg = Util.convertColorToCColor(c);
    cstyle.included |= 0x10;
  }

  public Color getFGColor()
  {
    return Util.convertCColorToColor(cstyle.fg);
  }


  public void setBGColor(Color c)
  {
    cstyle.bg = Util.convertColorToCColor(c);
    cstyle.included |= 0x20;
  }

  public Color getBGColor()
  {
    return Util.convertCColorToColor(cstyle.bg);
  }

  /**
   * Set text alignment inside bounding cells.
   */
  public void setAlignment(int align)
  {
    if(align < 0) return;

    // Each half is replaced only if the argument has bits in it. 52 (VALIGN_CENTER | HALIGN_RIGHT)
    // sets both halves, while 16 changes only the vertical one. Negative values are ignored, and 0
    // changes neither half yet still marks alignment as defined.
    if((CellStyle.HALIGN_MASK & align) != 0)
    {
      cstyle.align &= ~CellStyle.HALIGN_MASK;
      cstyle.align |= (align & CellStyle.HALIGN_MASK);
    }
    if((CellStyle.VALIGN_MASK & align) != 0)
    {
      cstyle.align &= ~CellStyle.VALIGN_MASK;
      cstyle.align |= (align & CellStyle.VALIGN_MASK);
    }
    cstyle.included |= 0x40;
  }

  public int getAlignment()
  {

    return cstyle.align;
  }

  public void setIndent(int indent)
  {
    if(indent < 0) return;

    cstyle.alignIndent = indent;
  }

  public int getIndent()
  {
    return cstyle.alignIndent;
  }

  public void setNegativeColor(Color c)
  {
    cstyle.numericStyle.negative = Util.convertColorToCColor(c);
    cstyle.included |= 0x100;
  }

  public Color getNegativeColor()
  {
    return Util.convertCColorToColor(cstyle.numericStyle.negative);
  }

  /**
   * Also switches the format type to FORMAT_CUSTOM and marks both the custom string (0x200) and
   * the type (0x400) as defined.
   */
  public void setCustomFormat(String format)
  {
    cstyle.numericStyle.customFormat = format;
    cstyle.included |= 0x200;
    cstyle.numericStyle.formatType = CellStyle.FORMAT_CUSTOM;
    cstyle.included |= 0x400;
  }

  public String getCustomFormat()
  {
    // Once setFormatType picks another type this returns null, though the string stays stored and
    // is still serialized.
    if(cstyle.numericStyle.formatType != CellStyle.FORMAT_CUSTOM)
      return null;

    return cstyle.numericStyle.customFormat;
  }

  public void setFormatType(int type)
  {
    // Negative types are ignored. The custom string is left in place.
    if(type < 0) return;

    cstyle.numericStyle.formatType = type;
    cstyle.included |= 0x400;
  }

  public int getFormatType()
  {
    return cstyle.numericStyle.formatType;
  }

  public void setPrecision(int precision)
  {
    cstyle.numericStyle.precision = precision;
    cstyle.included |= 0x800;
  }

  public int getPrecision()
  {
    return cstyle.numericStyle.precision;
  }

  /**
   * Packs one int per side, with the line style in the top byte and the colour as 0xRRGGBB below
   * it. For DIAGONAL_BORDER a non-zero diagLineStyle is ORed into that same top byte, so
   * BORDER_LINE (1) with DIAGONAL_BORDER_UP (64) gives 0x41. color must not be null. Sides outside
   * 0..4 are ignored and do not mark borders as defined.
   */
  public void setBorders(int side, int diagLineStyle, Color color, int lineStyle)
  {
    if (side < CellStyle.LEFT_BORDER || side > CellStyle.DIAGONAL_BORDER)
      return;

    cstyle.included |= 0x2000;

    cstyle.borders[side] = (lineStyle << 24);
    cstyle.borders[side] |= color.getRed() << 16 |
                            color.getGreen() << 8 |
                            color.getBlue();

    if (side == CellStyle.DIAGONAL_BORDER && diagLineStyle != CellStyle.BORDER_NONE)
    {
      cstyle.borders[side] |= (diagLineStyle << 24);
    }
  }

  /**
   * Get border color for the given border.
   */
  public Color getBorderColor(int side)
  {
    if (side < CellStyle.LEFT_BORDER || side > CellStyle.DIAGONAL_BORDER)
      return null;

    // new Color(int) reads only the low 24 bits as RGB and is opaque, so the line-style byte does
    // not enter the colour.
    return new Color(cstyle.borders[side]);
  }

  /**
   * Get border line style for the given border.
   */
  public int getBorderLineStyle(int side)
  {
    if (side < CellStyle.LEFT_BORDER || side > CellStyle.DIAGONAL_BORDER)
      return CellStyle.BORDER_NONE;

    // Example: a stored top byte of 5 reads back as 5. The shift is signed, so only top bytes 0 to
    // 127 read back unchanged.
    return ((cstyle.borders[side] & 0xFF000000) >> 24);
  }

  /**
   * Wrap lives in bit 1 of cstyle.attr. It shares STYLE_BOOLS_DEFINED (0x4000) with the numeric
   * flags below, so included cannot tell which of them was set.
   */
  public void setWrapText(boolean wrap)
  {
    if(wrap) cstyle.attr |= 1;
    else cstyle.attr &= ~1;

    cstyle.included |= 0x4000;
  }

  public boolean getWrapText()
  {
    if((cstyle.attr & 1) == 0) return false;
    return true;
  }

  /**
   * Numeric flag bits in numericStyle.attr: show zeros 2, commas 4, parentheses 8.
   */
  public void setShowZeros(boolean show)
  {
    if(show) cstyle.numericStyle.attr |= 2;
    else cstyle.numericStyle.attr &= ~2;

    cstyle.included |= 0x4000;
  }

  public boolean getShowZeros()
  {
    if((cstyle.numericStyle.attr & 2) == 0) return false;
    return true;
  }

  public void setUseCommas(boolean use)
  {
    if(use) cstyle.numericStyle.attr |= 4;
    else cstyle.numericStyle.attr &= ~4;

    cstyle.included |= 0x4000;
  }


  public boolean getUseCommas()
  {
    if((cstyle.numericStyle.attr & 4) == 0) return false;
    return true;
  }

  public void setUseParens(boolean use)
  {
    if(use) cstyle.numericStyle.attr |= 8;
    else cstyle.numericStyle.attr &= ~8;

    cstyle.included |= 0x4000;
  }

  public boolean getUseParens()
  {
    if((cstyle.numericStyle.attr & 8) == 0) return false;
    return true;
  }



  /**
   * The field order here is the stream format and must match readObject exactly. The border count
   * goes first so the reader can size the array before reading the entries.
   */
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    out.writeInt(cstyle.borders.length);

    out.writeObject(cstyle.name);
    out.writeObject(cstyle.font.name);
    out.writeInt(cstyle.font.style);
    out.writeInt(cstyle.font.size);

    out.writeInt(cstyle.fg);
    out.writeInt(cstyle.bg);

    out.writeInt(cstyle.align);
    out.writeInt(cstyle.alignIndent);
    out.writeInt(cstyle.textRotate);

    out.writeInt(cstyle.numericStyle.negative);
    out.writeObject(cstyle.numericStyle.customFormat);
    out.writeInt(cstyle.numericStyle.formatType);
    out.writeInt(cstyle.numericStyle.precision);
    out.writeInt(cstyle.numericStyle.attr);

    for(int iter = 0; iter < cstyle.borders.length; iter++)
      out.writeInt(cstyle.borders[iter]);

    out.writeInt(cstyle.attr);
    out.writeInt(cstyle.included);
    out.writeInt(oldfstyle);
  }

  private void readObject(ObjectInputStream in) throws IOException,
                                            ClassNotFoundException
  {
    int len = in.readInt();

    // Builds a placeholder CStyle whose fields are all overwritten below. With len 0 the
    // zero-length array made here is kept.
    cstyle = new CStyle("",
                    new CFont("", Font.PLAIN, 0),
                    0, 0, 0, 0, 0,
                 new CNumericStyle(0, "", 0, 0, 0),
                    new int[len], 0, 0);

    cstyle.name = (String)in.readObject();
    cstyle.font.name = (String)in.readObject();
    cstyle.font.style = in.readInt();
    cstyle.font.size = in.readInt();

    cstyle.fg = in.readInt();
    cstyle.bg = in.readInt();

    cstyle.align = in.readInt();
    cstyle.alignIndent = in.readInt();
    cstyle.textRotate = in.readInt();

    cstyle.numericStyle.negative = in.readInt();
    cstyle.numericStyle.customFormat = (String)in.readObject();
    cstyle.numericStyle.formatType = in.readInt();
    cstyle.numericStyle.precision = in.readInt();
    cstyle.numericStyle.attr = in.readInt();

    if(len > 0)
    {
      cstyle.borders = new int[len];
      for(int iter = 0; iter <len; iter++)
        cstyle.borders[iter] = in.readInt();
    }

    cstyle.attr = in.readInt();
    // included and oldfstyle are restored together so getFontStyle decodes the same add or remove
    // mode as before serialization.
    cstyle.included = in.readInt();
    oldfstyle = in.readInt();
  }
}

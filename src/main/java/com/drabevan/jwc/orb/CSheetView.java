package com.drabevan.jwc.orb;

/**
 * This is the IDL interface for spreadsheet views.
 */

public interface CSheetView extends org.omg.CORBA.Object {

  /** Normal cell font 
   */
  public static final int FONT_PLAIN                  = 0x0000;

  /** Bold font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int FONT_BOLD                   = 0x0001;

  /** Italic font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int FONT_ITALIC                 = 0x0002;

  /** Struck-through font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int FONT_STRIKE_THROUGH         = 0x0004;

  /** Subscript font 
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int FONT_SUBSCRIPT              = 0x0008;

  /** Superscript font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int FONT_SUPERSCRIPT            = 0x0010;

  /** Underlined font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int FONT_UNDERLINE_SINGLE       = 0x0020;

  /** Double-underlined font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int FONT_UNDERLINE_DOUBLE       = 0x0040;

  /** Single-underlined font-Accounting Style
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int FONT_ACCOUNTING_SINGLE      = 0x0100;

  /** Double-underlined font-Accounting Style
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int FONT_ACCOUNTING_DOUBLE      = 0x0200;

  /** Shift of a small integer field in the
   * <code>CFont.styles</code> field
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int JAVAFONT_SHIFT             = 16;

  /** Mask of a small integer field in the
   * <code>CFont.styles</code> field
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int JAVAFONT_MASK              = 7;

  /** Use the Java <code>Dialog</code> font 
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int JAVAFONT_DIALOG            = 0;

  /** Use the Java <code>DialogInput</code> font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int JAVAFONT_DIALOGINPUT       = 1;

  /** Use the Java <code>Monospaced</code> font 
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int JAVAFONT_MONOSPACED        = 2;

  /** Use the Java <code>SansSerif</code> font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int JAVAFONT_SANSSERIF         = 3;

  /** Use the Java <code>Serif</code> font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int JAVAFONT_SERIF             = 4;

  /** Use the Java <code>Symbol</code> font
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int JAVAFONT_SYMBOL            = 5;

  /** Possible mask value to specify
   * that the <code>CFont</code> 
   * <code>name/styles</code> Java Font name is stored and set in the 
   * <code>fontname</code> field of the CFont object.
   * @see #getCellStyle
   * @see #setCellStyle
   */
  public static final int INCLUDE_ADDJAVAFONTMAP     = 0x10000;

  /** Horizontal alignment of text in a cell read via <code>CStyle.align</code>
   * @see #setCellStyle
   * @see #getCellStyle
   * @see CStyle
   */
  public static final int HALIGN_MASK                = 0x000f;

  /** Vertical alignment of text in cell read via <code>CStyle.align</code>
   * @see #setCellStyle
   * @see #getCellStyle
   * @see CStyle
   */
  public static final int VALIGN_MASK                = 0x00f0;

  /** General placement: text placement determined
   * by the datatype of the cell (text placed in a cell left justified,
   * aligned in the upper left corner and numbers right justified,
   * aligned in the lower right corner)
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int HALIGN_GENERAL             = 0x0001;

  /** If text in a cell is placed to the left with this placement
   * <code>HALIGN_LEFT</code>, text is left justified, aligned in the
   * upper left corner of the cell
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int HALIGN_LEFT                = 0x0002;

  /** If text in a cell is placed in the center with this placement
   * <code>HALIGN_CENTER</code>, text aligned in the
   * center of the cell horizontally
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int HALIGN_CENTER              = 0x0003;

  /** If text in a cell is placed to the right with this placement
   * <code>HALIGN_RIGHT</code>, text is right justified, aligned 
   * in the lower right corner of the cell.
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int HALIGN_RIGHT               = 0x0004;

  /** Justified horizontal alignment
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int HALIGN_JUSTIFY             = 0x0005;

  /** Fill alignment:
   * repeats characters until the cell is filled
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int HALIGN_FILL                = 0x0006;

  /** Vertical alignment text placement <code>VALIGN_TOP</code> aligns
   * text at top of cell
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int VALIGN_TOP                 = 0x0010;

  /** Vertical alignment text placement <code>VALIGN_BOTTOM</code>
   * aligns text at bottom of cell
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int VALIGN_BOTTOM              = 0x0020;

  /** Vertical alignment text placement <code>VALIGN_CENTER</code>
   * aligns text in center of cell
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int VALIGN_CENTER              = 0x0030;

  /** Justified vertical alignment
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int VALIGN_JUSTIFY             = 0x0040;

  /** Constant specifying the left border side.
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int LEFT_BORDER                = 0;

  /** Constant specifying the right border side
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int RIGHT_BORDER               = 1;

  /** Constant specifying the top border side
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int TOP_BORDER                 = 2;

  /** Constant specifying the bottom border side
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BOTTOM_BORDER              = 3;

  /** Constant specifying the diagonal border side
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int DIAGONAL_BORDER            = 4;

  /** Constant specifying border style no border.
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_NONE                = 0;

  /** Constant specifying border-line-style single thin line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_LINE                = 1;

  /** Constant specifying border-line-style medium-thick line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_MEDIUM              = 2;

  /** Constant specifying border-line-style dashed line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_DASHED              = 3;

  /** Constant specifying border-line-style dotted line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_DOTTED              = 4;

  /** Constant specifying border-line-style thick line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_THICK               = 5;

  /** Constant specifying border-line-style double line 
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_DOUBLE              = 6;

  /** Constant specifying border-line-style hairline thin line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_HAIR                = 7;

  /** Constant specifying border-line-style medium-dashed line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_MED_DASHED          = 8;

  /** Constant specifying border-line-style dash-dot line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_DASH_DOT            = 9;

  /** Constant specifying border-line-style medium-dash-dot line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_MED_DASH_DOT        = 10;

  /** Constant specifying border-line-style dash-dot-dot line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_DASH_DOT_DOT        = 11;

  /** Constant specifying border-line-style medium-dash-dot-dot line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_MED_DASH_DOT_DOT    = 12;

  /** Constant specifying border-line-style slant-dash-dot line
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int BORDER_SLANT_DASH_DOT      = 13;

  /** Constant specifying that the diagonal border line drawn from 
   * upper-left of cell to lower right of cell
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int DIAGONAL_BORDER_DOWN       = 0x20;

  /** Constant specifying that diagonal border line drawn from
   * lower-left of cell to upper-right of cell
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int DIAGONAL_BORDER_UP         = 0x40;

  /** Constant specifying that two diagonal border lines drawn to make
   * an X in the cell
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int DIAGONAL_BORDER_BOTH       = DIAGONAL_BORDER_DOWN + DIAGONAL_BORDER_UP;

  /** Constant specifying that text will be wrapped to fit a cell.
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int ATTR_WRAPTEXT              = 0x01;

  /** Constant specifying that a cell should be hidden (not displayed on screen)
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int ATTR_HIDDEN                = 0x02;

  /** Constant specifying that fonts are to be shrunk to fit the cell width
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int ATTR_SHRINK_TO_FIT         = 0x10;

  /** Constant specifying default dateseparator number style
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int NATTR_DATESEP_DFLT     = 0x0000;

  /** Constant specifying that blank entries in a cell
   * display as zeroes
   */
  public static final int NATTR_BLANK_ZEROS      = 0x0002;

  /** Constant specifying that numbers are displayed with thousands
   * separators in format
   */
  public static final int NATTR_USE_COMMAS       = 0x0004;

  /** Constant specifying that negative numbers are displayed in
   * parentheses
   */
  public static final int NATTR_USE_PARENS       = 0x0008;

  /** Constant specifying that 
   * date format uses dot as date separator
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int NATTR_DATESEP_DOT      = 0x0004;

  /** Constant specifying that 
   * date format uses slash as date separator
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int NATTR_DATESEP_SLASH    = 0x0008;

  /** Constant specifying that 
   * date format uses dash as date separator
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int NATTR_DATESEP_DASH     = 0x000c;

  /** The font name should be assigned
   * @see #setCellStyle
   */
  public static final int INCLUDE_FONT_NAME         = 0x01;

  /** The font style should be assigned
   * @see #setCellStyle
   */
  public static final int INCLUDE_FONT_STYLE        = 0x02;

  /** The font size should be assigned
   * @see #setCellStyle
   */
  public static final int INCLUDE_FONT_SIZE         = 0x04;

  /** The font name and style and size should be assigned
   * @see #setCellStyle
   */
  public static final int INCLUDE_FONT              = (INCLUDE_FONT_NAME |  INCLUDE_FONT_STYLE | INCLUDE_FONT_SIZE);

  /** The font style shouldn't be assigned (turning off any attributes that
   * currently exist)
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_FONT_STYLE_OFF    = 0x08;

  /** The font style shouldn't be assigned (turning on any attributes that
   * are currently on)
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_FONT_STYLE_ON     = INCLUDE_FONT_STYLE | 0x0a;

  /** The font style shouldn't be assigned (turning off any attributes that
   * currently exist and turning on any attributes that are active)
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_FONT_STYLE_HAS_MERGE = 0x08;

  /** The font style shouldn't be assigned (turning on any attributes that
   * are currently on)
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_FONT_STYLE_MERGE = INCLUDE_FONT_STYLE |0x0a; // and on too

  /** The font name and style and size  shouldn't be assigned (turning off any
   * style attributes that
   * currently exist and turning on any attributes that are currently on)
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_FONT_MERGE = (INCLUDE_FONT_NAME |  INCLUDE_FONT_STYLE_MERGE | INCLUDE_FONT_SIZE);

  /** Constant specifying foreground color
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_FG                = 0x10;

  /** Constant specifying background color
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_BG                = 0x20;

  /** Constant specifying that the alignment should be part of the style modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_ALIGN             = 0x40;

  /** Constant specifying that the negative style should be part of the modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_NEGATIVE          = 0x100;

  /** Constant specifying that the currency format should be part of the modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_CFORMAT           = 0x200;

  /** Constant specifying that the numeric style format type should be part of the modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_FORMAT_TYPE       = 0x400;

  /** Constant specifying that the numeric style precision should be part of the modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_PRECISION         = 0x800;

  /** Constant specifying that all numeric style attributes should be part of the modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_NUMERIC_STYLE     = (INCLUDE_NEGATIVE | INCLUDE_CFORMAT |
                                                     INCLUDE_FORMAT_TYPE | INCLUDE_PRECISION);

  /** Constant specifying that all border styles should be part of the modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_BORDER            = 0x2000;

  /** Constant specifying that constant style attributes should be part of the modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_ATTR              = 0x4000;

  /** Constant specifying that cell text rotation style should be part of the modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_ROTATE            = 0x8000;

  /** Constant specifying that all style attributes should be part of the modification
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int INCLUDE_ALL               = 0x1fff7;

  /** Constant specifying currency format 
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_CURRENCY     = 1 ;

  /** Constant specifying date format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_DATE1        = 2 ;

  /** Constant specifying date format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_DATE2        = 3 ;

  /** Constant specifying date format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_DATE3        = 4 ;

  /** Constant specifying date format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_DATE4        = 5 ;

  /** Constant specifying date format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_DATE5        = 6 ;

  /** Constant specifying fixed format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_FIXED        = 7 ;

  /** Constant specifying general-purpose format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_GENERAL      = 8 ;

  /** Constant specifying percentage number format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_PERCENT      = 9 ;

  /** Constant specifying scientific number format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_SCIENTIFIC   = 10;

  /** Constant specifying time format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_TIME1        = 12;

  /** Constant specifying time format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_TIME2        = 13;

  /** Constant specifying time format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_TIME3        = 14;

  /** Constant specifying time format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_TIME4        = 15;

  /** Constant specifying custom format
   * @see #setCellStyle
   * @see #getCellStyle
   */
  public static final int FORMAT_CUSTOM       = 16;

  /** Used with getSheetProperties and setSheetProperties, this
   * tells whether the spreadsheet shows grid lines
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int HIDE_CELLGRID       = 0x1;

  /** Used with getSheetProperties and setSheetProperties, this
   * tells whether a spreadsheet shows rows and column headings
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int HIDE_HEADINGS       = 0x2;

  /** Used with getSheetProperties and setSheetProperties, this
   * tells whether the spreadsheet's freeze pane is hidden.  The
   * position of the freeze pane is set in <code>freezePane</code>
   * in the <code>CSheetProperties</code>
   * @see #getSheetProperties
   * @see #setSheetProperties
   * @see CSheetProperties
   */
  public static final int HIDE_FREEZE_PANE    = 0x4;

  /** Used with getSheetProperties and setSheetProperties, this
   * tells whether the spreadsheet's row and column headings are displayed
   * in R1C1 format
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int HEADINGS_R1C1       = 0x8;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method allows the toggling on/off the value of the freeze pane
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_HIDE_FREEZE_PANE  = 0x10;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method tells whether the spreadsheet's row and
   * column headings are displayed in R1C1 format
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_HEADINGSR1C1      = 0x100;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method tells whether the spreadsheet's row and
   * column headings are displayed
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_HEADINGS          = 0x200;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method toggles on/off whether the spreadsheet's grid
   * lines are displayed
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_CELLGRID          = 0x400;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method tells whether the spreadsheet's workarea
   * (scrollable region of the entire sheet) is specified
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_WORKAREA          = 0x800;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method tells whether the spreadsheet's top-left displayed
   * cell on the spreadsheet is to be specified
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_TOPLEFTCELL       = 0x20;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method tells whether the spreadsheet's background color
   * is to be specified
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_BGCOLOR           = 0x1000;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method tells whether the spreadsheet's background image
   * is to be specified
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_BGIMAGE           = 0x2000;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method tells whether the gridLineColor field is specified
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_GRIDLINECOLOR     = 0x4000;

  /** Used with getSheetProperties and setSheetProperties, this
   * on the set method tells whether the panes of the spreadsheet are frozen
   * at the cell position given in <code>freezePane</code>
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int PROPINCL_FREEZEPANE        = 0x8000;

  /** Used with the spreadsheet's background color in
   * <code>getSheetProperties</code> and <code>setSheetProperties</code>
   * to set a transparent background color
   * @see #getSheetProperties
   * @see #setSheetProperties
   */
  public static final int COLOR_TRANSPARENT          = Integer.MIN_VALUE;
  /** The mask needed to get the RGB color
   */
  public static final int COLOR_RGBMASK              = 0x00ffffff;
  /** Used in the <code>pasteSpecial</code> method to cause a paste of
   * the formats only of a range
   */
  public static final int PASTE_FORMATS              = 1;
  /** Used in the <code>pasteSpecial</code> method to cause a paste of
   * the all formats except the cell borders of a range
   */
  public static final int PASTE_ALL_EXCEPT_BORDERS   = 2;

  /**
   * Sets the <code>CStyle</code> of the cells specified in a
   * <code>CRange</code>
   * @param range the <code>CRange</code> in which to set the style
   * @param style the <code>CStyle</code> to set.
   * @see CStyle
   * @see CRange
   * @exception CException error in the spreadsheet view operation
   */
  void setCellStyle(CRange range, CStyle style)
        throws CException;
  /**
   * get the style index of the specifed cell
   * @param cell specificed cell
   * @return the style index
   * @exception CException error in the spreadsheet view operation
   */
    int getCellStyleIndex(CCell cell)
          throws CException ;

  /**
   * get the style indices of a range of cells
   * @param range the <code>CRange</code> of cells
   * @return a list of style indexes for the range of cells
   * @exception CException error in the spreadsheet view operation
   */
   int[]   getRangeStyleIndex(CRange range) 
         throws CException;

  /**
   * Gets the <code>CStyle</code> at an index.  Use
   * <code>getCellStyleIndex</code> to find the index of
   * a cell's style
   * @see #getCellStyleIndex
   * @param index the index of the style
   * @return the style
   * @exception CException error in the spreadsheet view operation
   */
  CStyle   getCellStyle(int index)
           throws CException;

  /**
   * gets the CStyle's at a range of cell style indices.  Use
   * <code>getCellStyleIndex</code> to find the index of
   * a cell's style
   * @see #getCellStyleIndex
   * @param indexfirst the index of the first style to get
   * @param anzahl the number of styles to get
   * @return a list of styles
   * @exception CException error in the spreadsheet view operation
   */
  CStyle[] getCellStyles(int indexfirst, int anzahl)
       throws CException;

  /**
   * gets the style for the cell style indexes specified in the array
   * (compare with <code>getCellStyles</code>)
   * @see #getCellStyles
   * @param styleIndexlist the list of style indices to get
   * @return an array of <code>CStyles</code>
   * @exception CException error in the spreadsheet view operation
   */
  CStyle[] getCellStyleSet(int[] styleIndexlist)
    	throws CException;

  /**
   * set the <code>CSheetProperties</code> of the spreadsheet view
   * @param sheetProps <code>CSheetProperties</code> object
   * @see CSheetProperties
   * @see #getSheetProperties
   * @exception CException error in the spreadsheet view operation
   */
  void setSheetProperties(CSheetProperties sheetProps)
       throws CException;

  /**
   * get the <code>CSheetProperties</code> of the spreadsheet view
   * @return the <code>CSheetProperties</code> object for the spreadsheet
   * @see CSheetProperties
   * @see #setSheetProperties
   * @exception CException error in the spreadsheet view operation
   */
  CSheetProperties getSheetProperties()
       throws CException;

  /**
   * get the default row height in points for the spreadsheet
   * @return the points of the default row height
   * @exception CException error in the spreadsheet view operation
   */
  int getDefaultRowHeight()
      throws CException;

  /**
   * get the default column width in points for the spreadsheet
   * @return the points of the default column width
   * @exception CException error in the spreadsheet view operation
   */
  int getDefaultColWidth()
      throws CException;

  /**
   * sets the row heights in points for a range of rows.
   * @param firstrow the first row to set the height
   * @param lastrow the last row to set height (inclusive)
   * @param height the height of the row in points
   * @exception CException error in the spreadsheet view operation
   * @see #getRowHeight
   * @see #getDefaultRowHeight
   */
  void setRowHeight(int firstrow, int lastrow, int height)
       throws CException;

  /**
   * gets the row height in points
   * @param row the row
   * @return the height of the row in points
   * @exception CException error in the spreadsheet view operation
   * @see #getDefaultRowHeight
   * @see #setRowHeight
   */
  int getRowHeight(int row)
      throws CException;

  /**
   * sets the column width in points
   * @param firstcol the first column to set the width
   * @param lastcol the last column to set width (inclusive)
   * @param width the width of the column in points
   * @exception CException error in the spreadsheet view operation
   * @see #getColWidth
   * @see #getDefaultColWidth
   */
  void setColWidth(int firstcol, int lastcol, int width)
      throws CException;

  /**
   * gets the column width in points
   * @param col the column
   * @return the width of the column in points
   * @exception CException error in the spreadsheet view operation
   * @see #getDefaultColWidth
   * @see #setColWidth
   */
   int getColWidth(int col)
          throws CException;

  /**
   * gets the row heights in points
   * @param indexStart the row number of the first row to get the height
   * @param indexanz the number of rows to get the heights of
   * @return an array of sizes, specified in points
   * @exception CException error in the spreadsheet view operation
   * @see #setRowHeight
   * @see #getDefaultRowHeight
   */
   int[] getRowHeights(int indexStart, int indexanz)
            throws CException;

  /**
   * gets the column widths in points
   * @param indexStart the column number of the first column to get the width
   * @param indexanz the number of columns to get the widths of
   * @return an array of sizes, specified in points
   * @exception CException error in the spreadsheet view operation
   * @see #setColWidth
   * @see #getDefaultColWidth
   */
   int[] getColWidths(int indexStart, int indexanz)
              throws CException;

  /**
   * removes all cell formatting within the specified ranges.
   * @param range the range of cells to clear
   * @exception CException error in the spreadsheet view operation
   */
  void clearFormat(CRange[] range)
       throws CException;

  /**
   * pastes into the given ranges in a manner indicated by
   * viewrequest.
   * @param range the range to paste
   * @param viewrequest Viewrequest may be one of:
   * PASTE_FORMATS, PASTE_ALL_EXCEPT_BORDERS.
   * @exception CException error in the spreadsheet view operation
   */
  void pasteSpecial(CRange[] range, int viewrequest)
   throws CException;

  /**
   * Register a <code>CSheetViewObserver</code> with the
   * <code>CSheetView</code>.  The <code>CSheetViewObserver</code>
   * will receive notification based on data and format changes
   * @param sheetViewObserver the observer
   * @param range the <code>CRange</code> of interest
   * @exception CException error in the spreadsheet view operation
   */
  ObserverManager addObserver(CSheetViewObserver sheetViewObserver, CRange range)
            throws CException;

  /**
   * returns the object behind this reference
   */
  Object _deref();

}

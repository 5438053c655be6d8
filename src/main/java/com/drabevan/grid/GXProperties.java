/*
 * Holds the display and editing options of a grid as one serializable object: boolean render
 * flags, a table of colors addressed by the color index constants, and integer mode fields for
 * selection, size tracking, floating and merged cells. The constructor fills the colors first and
 * then the render flags, so a new instance is usable at once; the mode fields take their defaults
 * from field initializers instead. The resizing code reads the tracking modes through
 * getParam().getProperties() and compares them with the mode constants, so those constants and the
 * stored ints must stay in step.
 */
package com.drabevan.grid;

import java.awt.Color;
import java.awt.SystemColor;
import java.io.Serializable;

//////////////////////////////////////////////////////////////////////////////
//
// GXProperties
//

public class GXProperties implements Serializable
{

  /**
   * Defaults come only from these two calls and the field initializers; no constructor takes
   * values, so any other setting has to be made with setters afterwards.
   */
  public GXProperties()
  {
    setDefaultColors();
    setDefaultSetting();
  }

  //////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////  render attributes

  boolean m_bBlackWhite;
  boolean m_bMarkCurRow;
  boolean m_bMarkCurCol;
  boolean m_b3DHead;
  /**
   * It has its own initializer because setDefaultSetting does not touch it, so a later call to
   * that method leaves a thick frame chosen with setThickFrame in place.
   */
  boolean m_bThickFrame = false;

  boolean m_bDisplayVertLines;
  boolean m_bDisplayHorzLines;

  public boolean getBlackWhite()              { return m_bBlackWhite; }
  /**
   * The no-argument setters always switch the flag on, and each setter returns this so calls can
   * be chained, e.g. new GXProperties().setBlackWhite().setThickFrame(false).
   */
  public GXProperties setBlackWhite()                 { m_bBlackWhite = true; return this; }
  public GXProperties setBlackWhite(boolean bWhite)   { m_bBlackWhite = bWhite; return this; }

  public boolean getMarkCurRow()              { return m_bMarkCurRow; }
  public GXProperties setMarkCurRow()                 { m_bMarkCurRow = true; return this; }
  public GXProperties setMarkCurRow(boolean b)        { m_bMarkCurRow = b; return this; }

  public boolean getMarkCurCol()              { return m_bMarkCurCol; }
  public GXProperties setMarkCurCol()                 { m_bMarkCurCol = true; return this; }
  public GXProperties setMarkCurCol(boolean b)        { m_bMarkCurCol = b; return this; }

  public boolean getDraw3DHead()              { return m_b3DHead; }
  public GXProperties setDraw3DHead()                 { m_b3DHead = true; return this; }
  public GXProperties setDraw3DHead(boolean b)        { m_b3DHead = b; return this; }

  public boolean isThickFrame()               { return m_bThickFrame; }
  public GXProperties setThickFrame()                 { m_bThickFrame = true; return this; }
  public GXProperties setThickFrame(boolean b)        { m_bThickFrame = b; return this; }

  public boolean getDisplayVertLines()        { return m_bDisplayVertLines; }
  public GXProperties setDisplayVertLines()           { m_bDisplayVertLines = true; return this; }
  public GXProperties setDisplayVertLines(boolean b)  { m_bDisplayVertLines = b; return this; }

  public boolean getDisplayHorzLines()        { return m_bDisplayHorzLines; }
  public GXProperties setDisplayHorzLines()           { m_bDisplayHorzLines = true; return this; }
  public GXProperties setDisplayHorzLines(boolean b)  { m_bDisplayHorzLines = b; return this; }

  //////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////  colors

  Color []m_arColors = new Color[15];

  /**
   * This equals the array length, but setDefaultColors fills only indices 0 to 12, so slots 13 and
   * 14 stay null until setColor fills them.
   */
  static final int coNumColors = 15;

  /**
   * The index is not checked: a value below 0 or above 14 throws ArrayIndexOutOfBoundsException.
   */
  public Color getColor(int i)            { return m_arColors[i]; }
  public GXProperties setColor(int i, Color color)    {
    m_arColors[i] = color;
    return this;
  }

  /**
   * It overwrites only the thirteen named slots; most take SystemColor values, which follow the
   * desktop theme, while the grid line, size line, focus and dragging colors are fixed AWT colors.
   */
  public void setDefaultColors()
  {
    m_arColors[colorGridLine] = Color.lightGray;
    m_arColors[colorSizeLine] = Color.red;
    m_arColors[color3DButton] = SystemColor.control;
    m_arColors[color3DButtonText] = SystemColor.controlText;
    m_arColors[colorSelectionRect] = SystemColor.textHighlight;
    m_arColors[colorControl] = SystemColor.control;
    m_arColors[colorControl_Text] = SystemColor.controlText;
    m_arColors[colorControl_Highlight] = SystemColor.controlHighlight;
    m_arColors[colorControl_LT_Highlight] = SystemColor.controlLtHighlight;
    m_arColors[colorControl_Shadow] = SystemColor.controlShadow;
    m_arColors[colorControl_DK_Shadow] = SystemColor.controlDkShadow;
    m_arColors[colorFocusRect] = Color.black;
    m_arColors[colorDraggingRect] = Color.lightGray;
  }

  /**
   * These are indices into m_arColors for getColor and setColor, and each must stay below
   * coNumColors.
   */
  public final static int colorGridLine               = 0;
  public final static int colorSizeLine               = 1;
  public final static int color3DButton               = 2;
  public final static int color3DButtonText           = 3;
  public final static int colorSelectionRect          = 4;
  public final static int colorControl                = 5;
  public final static int colorControl_Text           = 6;
  public final static int colorControl_Highlight      = 7;
  public final static int colorControl_LT_Highlight   = 8;
  public final static int colorControl_Shadow         = 9;
  public final static int colorControl_DK_Shadow      = 10;
  public final static int colorFocusRect              = 11;
  public final static int colorDraggingRect           = 12;

  /////////////////////////////////////////////////////////////////////////////

  public void setDefaultSetting()
  {
    // This resets every render flag except m_bThickFrame; the cell option modes below are not
    // reset here either.
    m_bBlackWhite = false;
    m_bMarkCurRow = true;
    m_bMarkCurCol = true;
    m_b3DHead = true;
    m_bDisplayVertLines = true;
    m_bDisplayHorzLines = true;
  }

  /////////////////////////////////////////////////////////  grid cells options

  // Selection properties
  public static final int nNone = 0;
  public static final int nHeaderOnly = 1;
  public static final int nCellOnly = 2;
  public static final int nAll = 3;

  /**
   * setSelectionMode stores any int, so nothing keeps this field within the four values above.
   */
  int m_nSelectionMode = nAll;

  // Track properties
  public static final int modeNoTrack = 0;
  /**
   * In the resizing code modeNoTrack refuses a drag, modeSingleTrack resizes only the dragged row
   * or column, and modeAllTrack gives every non-header row or column the dragged size.
   */
  public static final int modeSingleTrack = 1;
  public static final int modeAllTrack = 2;

  int m_nTrackColWidthMode = modeSingleTrack;
  int m_nTrackRowHeightMode = modeSingleTrack;

  // Float properties
  public static final int nFloatDisabled = 0;
  public static final int nFloatEnabled = 1;

  int m_nFloatCellMode = nFloatDisabled;

  // Merge properties
  public static final int nMergeDisabled = 0;
  public static final int nMergeHorzOnly = 1;
  public static final int nMergeVertOnly = 2;
  public static final int nMergeBothDir = 3;
  int m_nMergeCellMode = nMergeDisabled;

  // additional properties
  boolean m_bAutoScroll = true;
  /**
   * Both flags default to true and are changed only through their setters below.
   */
  boolean m_bSizingOnlyHeaders = true;

  /**
   * Unlike the render setters, these mode setters return void and cannot be chained; the mode is
   * stored without a check.
   */
  public void setTrackColWidthMode(int mode)        {
    m_nTrackColWidthMode = mode;
  }

  public int getTrackColWidthMode()           { return m_nTrackColWidthMode; }

  public void setTrackRowHeightMode(int mode)       {
    m_nTrackRowHeightMode = mode;
  }

  public int getTrackRowHeightMode()          { return m_nTrackRowHeightMode; }

  public void setFloatCellsMode(int mode)           { m_nFloatCellMode = mode; }
  public int getFloatCellsMode()             { return m_nFloatCellMode; }

  public void setMergeCellsMode(int mode)           { m_nMergeCellMode = mode; }
  public int getMergeCellsMode()             { return m_nMergeCellMode; }

  public boolean isAutoScroll()               { return m_bAutoScroll; }
  public void setAutoScroll(boolean b)                { m_bAutoScroll = b; }

  public boolean isSizingOnlyHeaders()        { return m_bSizingOnlyHeaders; }
  public void setSizingOnlyHeaders(boolean b)         { m_bSizingOnlyHeaders = b; }

  public int getSelectionMode()               { return m_nSelectionMode; }
  public void setSelectionMode(int mode)              { m_nSelectionMode = mode; }
}

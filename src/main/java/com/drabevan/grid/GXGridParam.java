package com.drabevan.grid;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Per-grid settings. The data, styles map and properties start as null until set, and the control
 * list is created in the constructor.
 */
public class GXGridParam implements Serializable 
{
  GXData m_gxData;                   // Data Object
  GXStylesMap m_gxStylesMap;         // Styles Map
  GXControlList m_gxControlList;     // Controls List Map
  GXProperties m_gxProperties;       // Global Grid Properties

  // Column Widths
  // Row Heights
  Hashtable m_RowHeights;                   // Heights for rows
  Hashtable m_ColWidths;                    // Widths for cols

  int m_nDefaultHeight;                  // Default Row Height 
  int m_nDefaultWidth;                   // Default Col Width
  // Min. Row Height / Column Width
  int m_nMinHeight;                 // Row Height
  int m_nMinWidth;                  // Col Width

  int m_nHeaderRows;                     // Number of Header Rows 
  int m_nHeaderCols;                     // Number of Header Columns
  int m_nFrozenRows;                     // Number of Locked Rows
  int m_nFrozenCols;                     // Number of Locked Columns

  // Special Cases
  boolean m_bLockReadOnly = false;       // Read-only lock
  boolean m_bUpdateLocked = false;       // Is Locking done?

  int     m_nFrozenRowIndex;       // Index of frozen rows
  int     m_nFrozenColIndex;       // Index of frozen columns

  boolean m_bUndoEnabled;         // Is Undo Enable ?
  // DragDrop
  boolean m_bMoveRows, m_bMoveCols, m_bMoveCells; // for cell moving
  boolean m_bIsBaseStyleUsed = false;
  // transparent background
  boolean m_bTransparentBg = false;

  public GXGridParam() 
  {
    m_gxData  = null;
    m_gxStylesMap = null;
    m_gxProperties = null;

    // The default row height 22 and column width 90 lie above the minimums 18 and 30 set below.
    m_nDefaultHeight = 22;   // Default Row Height 
    m_nDefaultWidth = 90;    // Default Col Width

    m_nMinHeight = 18;       // Row Height
    m_nMinWidth = 30;        // Col Width

    m_RowHeights = new Hashtable(10);        // Heights for rows
    m_ColWidths = new Hashtable(10);         // Widths for cols

    // One header row and one header column, matching the controller's treatment of row 0 and
    // column 0 as headers.
    m_nHeaderRows = 1;              // Number of Header Rows to freeze
    m_nHeaderCols = 1;              // Number of Header Columns to freeze
    m_nFrozenRows = 1;              // Number of Header Rows to freeze
    m_nFrozenCols = 1;              // Number of Header Columns to freeze

    m_nFrozenRowIndex = 0;
    m_nFrozenColIndex = 0;

    m_bUndoEnabled = false;

    // Rows and columns can be moved by default. Cell moving is off, so isDragCell returns false
    // until setMoveCells(true) is called.
    m_bMoveRows = true; m_bMoveCols = true; m_bMoveCells = false;
    m_gxControlList = new GXControlList();
  }

  public Hashtable getColWidths()
  {
    return m_ColWidths;
  }

  public Hashtable getRowHeights()
  {
    return m_RowHeights;
	}

  public int getHeaderRows() 
  {
    return m_nHeaderRows;
  }

  public void setHeaderRows(int nHeaderRows)
  {
    m_nHeaderRows = nHeaderRows;
  }

  public int getHeaderCols() 
  {
    return m_nHeaderCols;
  }

  public void setHeaderCols(int nHeaderCols)
  {
    m_nHeaderCols = nHeaderCols;
	}

  public boolean getMoveRows() { return m_bMoveRows; }
  public boolean getMoveCols() { return m_bMoveCols; }
  public void setMoveRows(boolean yesno) { m_bMoveRows = yesno; }
  public void setMoveCols(boolean yesno) { m_bMoveCols = yesno; }
  public boolean getMoveCells() { return m_bMoveCells; }
  public void setMoveCells(boolean yesno) { m_bMoveCells = yesno; }
  /**
   * The frozen count is never reported below the header count. The getter clamps as well, because
   * setHeaderRows may raise the header count later: with frozen 1 and headers set to 3, this
   * returns 3 while the field stays 1.
   */
  public int getFrozenRows()
  {
    if(m_nFrozenRows<m_nHeaderRows) return m_nHeaderRows;
    return m_nFrozenRows;
  }
  public void setFrozenRows(int nFrozenRows)
  {
    m_nFrozenRows = (nFrozenRows<m_nHeaderRows) ? m_nHeaderRows : nFrozenRows;
  }
  public int getFrozenCols()
  {
    if(m_nFrozenCols<m_nHeaderCols) return m_nHeaderCols;
    return m_nFrozenCols;
  }
  public void setFrozenCols(int nFrozenCols)
  {
    m_nFrozenCols = (nFrozenCols<m_nHeaderCols) ? m_nHeaderCols : nFrozenCols;
  }

  public int getFrozenRowIndex() { return m_nFrozenRowIndex; }
  public void setFrozenRowIndex(int nIndex) { m_nFrozenRowIndex = nIndex; }
  public int getFrozenColIndex() { return m_nFrozenColIndex; }
  public void setFrozenColIndex(int nIndex) { m_nFrozenColIndex = nIndex; }

  public GXData getData() 
  {
    return m_gxData;
  }
  /**
   * The setters return this, so calls can be chained.
   */
  public GXGridParam setData(GXData gxData) 
  {
    m_gxData = gxData;
    return this;
  }

  public GXStylesMap getStylesMap() 
  {
    return m_gxStylesMap;
  }

  public GXGridParam setStylesMap(GXStylesMap gxStylesMap) 
  {
    m_gxStylesMap = gxStylesMap;
    return this;
  }

  public GXProperties getProperties() 
  {
    return m_gxProperties;
  }

  public GXGridParam setProperties(GXProperties gxProp) 
  {
    m_gxProperties = gxProp;
    return this;
  }

  // transparent background
  public boolean isTransparentBackground() 
  {
    return m_bTransparentBg ;
  }
  
  // transparent background
  public void setTransparentBackground(boolean bFlag) 
  {
      m_bTransparentBg = bFlag;
  }

  public void registerControl(GXControl gxControl, int group) 
  {
    m_gxControlList.put(gxControl, group);
  }

  public boolean unregisterControl(int controlId) 
  {
    return m_gxControlList.remove(controlId);
  }

  public GXControl getGXControl(int nControlId) 
  {
    return m_gxControlList.getGXControl(nControlId);
  }

  public GXControlList getGXControlList() 
  {
    return m_gxControlList;
  }

  public boolean isLockReadOnly() 
  {
    return m_bLockReadOnly;
  }

  public void setLockReadOnly(boolean newVal) 
  {
    m_bLockReadOnly = newVal;
  }

  public boolean isBaseStyleUsed()
  {
    return m_bIsBaseStyleUsed;
  }
  public void setBaseStyleUsed(boolean usestyle)
  {
    m_bIsBaseStyleUsed = usestyle;
  }

  public void enableUndo(boolean yesno) 
  {
     m_bUndoEnabled = yesno;
  }

  public boolean getEnableUndo() 
  {
    return m_bUndoEnabled;
  }

  public int getMinColWidth() { return m_nMinWidth; }
  public int getMinRowHeight() { return m_nMinHeight; }
  /**
   * The minimums are stored as given, with no check against the defaults or existing sizes.
   */
  public void setMinColWidth(int nWidth) { m_nMinWidth = nWidth; }
  public void setMinRowHeight(int nHeight) { m_nMinHeight = nHeight; }
}

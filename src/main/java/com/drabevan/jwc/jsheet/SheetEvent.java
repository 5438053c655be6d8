package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CSheetProperties;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventObject;

/**
 * A generic event emitted by the <code>Sheet</code>.
 * @see         Sheet
 */
public class SheetEvent extends EventObject implements Serializable {
  /** CELL_VALUE_UPDATED. */
  public static final int CELL_VALUE_UPDATED     = 1;
  /** INSERTED_RIGHT. */
  public static final int INSERTED_RIGHT         = 2;
  /** INSERTED_DOWN. */
  public static final int INSERTED_DOWN          = 3;
  /** DELETED_LEFT. */
  public static final int DELETED_LEFT           = 4;
  /** DELETED_UP. */
  public static final int DELETED_UP             = 5;
  /** CELL_STYLE_UPDATED. */
  public static final int CELL_STYLE_UPDATED     = 6;
  /** RANGE_STYLE_UPDATED. */
  public static final int RANGE_STYLE_UPDATED    = 7;
  /** STYLE_INDEX_CLEARED. */
  public static final int STYLE_INDEX_CLEARED    = 8;
  /** ROW_HEIGHT_UPDATED. */
  public static final int ROW_HEIGHT_UPDATED     = 9;
  /** COL_WIDTH_UPDATED. */
  public static final int COL_WIDTH_UPDATED      = 10;
  /** SHEET_PROPERTIES_UPDATED. */
  public static final int SHEET_PROPERTIES_UPDATED = 11;
  /** TOP_ROW_CHANGED. */
  public static final int TOP_ROW_CHANGED        = 12;
  /** LEFT_COL_CHANGED. */
  public static final int LEFT_COL_CHANGED       = 13;
  /** TEXT_MODIFIED. */
  public static final int TEXT_MODIFIED          = 14;
  /** ACTIVE_CELL_CHANGED. */
  public static final int ACTIVE_CELL_CHANGED    = 15;
  /** DOUBLE_CLICKED. */
  public static final int DOUBLE_CLICKED         = 16;

  /** Field id. */
  protected int id;
  /** Field sheetIdx. */
  protected short                   sheetIdx;
  /** Field str (entry string). */
  protected String                  str;
  /** Field range. */
  protected Range                   range;
  /** Field cell. */
  protected Cell                    cell;
  /** Field celldata. */
  protected transient CCellData[]   celldata;
  /** Field styleIdx. */
  protected int                     styleIdx;
  /** Field styleIdxs. */
  protected int[]                   styleIdxs;
  /** Field start. */
  protected int                     start;
  /** Field end. */
  protected int                     end;
  /** Field size. */
  protected int[]                   size;
  /** Field sheetProp. */
  protected transient CSheetProperties  sheetProp;

  /**
   * Constructor
   * @param source
   * @param id
   * @param sheetIdx
   * @param celldata
   */
  protected SheetEvent(Object source, int id, short sheetIdx, CCellData[] celldata)
  {
    // celldata and sheetProp are transient, so default serialization would drop them. Cell data is
    // written by hand in writeObject, but sheetProp is not written at all and is null after
    // deserialization.
    super(source);
    this.id = id;
    this.sheetIdx = sheetIdx;
    this.celldata = celldata;
  }

  /**
   * Constructor for Range related events.
   * @param source
   * @param id
   * @param r
   */
  public SheetEvent(Object source, int id, Range r)
  {
    // The sheet index is read from the range, so r must not be null. The Cell constructors
    // likewise need a non-null cell.
    super(source);
    this.id = id;
    this.sheetIdx = r.getSheetIndex();
    this.range = r;
  }

  /**
   * Constructor for Cell related events.
   * @param source
   * @param id
   * @param cell
   */
  public SheetEvent(Object source, int id, Cell cell)
  {
    super(source);
    this.id = id;
    this.sheetIdx = cell.getSheetIndex();
    this.cell = cell;
  }

  /**
   * Constructor for Cell related events with an entry string.
   * @param source
   * @param id
   * @param cell
   * @param entry
   */
  public SheetEvent(Object source, int id, Cell cell, String entry)
  {
    super(source);
    this.id = id;
    this.sheetIdx = cell.getSheetIndex();
    this.cell = cell;
    this.str = entry;
  }

  /**
   * Constructor for styles.
   * @param source
   * @param id
   * @param r
   * @param styleIdx
   */
  public SheetEvent(Object source, int id, Range r, int styleIdx)
  {
    super(source);
    this.id = id;
    this.sheetIdx = r.getSheetIndex();
    this.range = r;
    this.styleIdx = styleIdx;
  }

  /**
   * Constructor for styleIndexes.
   * @param source
   * @param id
   * @param r
   * @param styleIdxs
   */
  public SheetEvent(Object source, int id, Range r, int[] styleIdxs)
  {
    super(source);
    this.id = id;
    this.sheetIdx = r.getSheetIndex();
    this.range = r;
    this.styleIdxs = styleIdxs;
  }

  /**
   * Constructor with a sheet index and a single value.
   * @param source
   * @param id
   * @param sheetIdx
   * @param styleIdx
   */
  public SheetEvent(Object source, int id, short sheetIdx, int styleIdx)
  {
    // getValue and getStyleIndex both return styleIdx, so this constructor carries any single
    // number, not only a style index.
    super(source);
    this.id = id;
    this.sheetIdx = sheetIdx;
    this.styleIdx = styleIdx;
  }

  /**
   * Constructor for a start/end span with sizes.
   * @param source
   * @param id
   * @param sheetIdx
   * @param start
   * @param end
   * @param size
   */
  public SheetEvent(Object source, int id, short sheetIdx, int start, int end, int[] size)
  {
    super(source);
    this.id = id;
    this.sheetIdx = sheetIdx;
    this.start = start;
    this.end = end;
    this.size = size;
  }

  /**
   * Constructor for sheet properties.
   * @param source
   * @param id
   * @param sheetIdx
   * @param sheetProp
   */
  protected SheetEvent(Object source, int id, short sheetIdx, CSheetProperties sheetProp)
  {
    super(source);
    this.id = id;
    this.sheetIdx = sheetIdx;
    this.sheetProp = sheetProp;
  }

  /**
   * getID.
   * @return  Integer.
   */
  public int getID()
  { return id; }

  /**
   * getSheetIndex.
   * @return short.
   */
  public short getSheetIndex()
  { return sheetIdx; }

  /**
   * getRange.
   * @return Range.
   */
  public Range getRange()
  { return range; }

  /**
   * getCell.
   * @return Cell
   */
  public Cell getCell()
  { return cell; }

  /**
   * getEntryString.
   * @return String.
   */
  public String getEntryString()
  { return str; }

  /**
   * getCellData.
   * @return CCellData[].
   */
  public CCellData[] getCellData()
  { return celldata; }

  /**
   * getStyleIndex.
   * @return int.
   */
  public int getStyleIndex()
  { return styleIdx; }
  /**
   * getValue.
   * @return int.
   */
  public int getValue()
  { return styleIdx; }

  /**
   * getStyleIndexes.
   * @return int[].
   */
  public int[] getStyleIndexes()
  { return styleIdxs; }

  /**
   * getStart.
   * @return    int.
   */
  public int getStart()
  { return start; }
  /**
   * getEnd.
   * @return    int.
   */
  public int getEnd()
  { return end; }

  /**
   * getSizes.
   * @return int[].
   */
  public int[] getSizes()
  { return size; }

  /**
   * getSheetProperties.
   * @return CSheetProperties.
   */
  public CSheetProperties getSheetProperties()
  { return sheetProp; }

  /**
   * Method toString.
   * @return String.
   */
  public String toString() {
    // An id outside the defined constants leaves the name empty rather than failing.
    String  definedId = "";
    switch(id) {
      case CELL_VALUE_UPDATED:     definedId = "CELL_VALUE_UPDATED";break;
      case INSERTED_RIGHT:         definedId = "INSERTED_RIGHT";break;
      case INSERTED_DOWN:          definedId = "INSERTED_DOWN";break;
      case DELETED_LEFT:           definedId = "DELETED_LEFT";break;
      case DELETED_UP:             definedId = "DELETED_UP";break;
      case CELL_STYLE_UPDATED:     definedId = "CELL_STYLE_UPDATED";break;
      case RANGE_STYLE_UPDATED:    definedId = "RANGE_STYLE_UPDATED";break;
      case STYLE_INDEX_CLEARED:    definedId = "STYLE_INDEX_CLEARED";break;
      case ROW_HEIGHT_UPDATED:     definedId = "ROW_HEIGHT_UPDATED";break;
      case COL_WIDTH_UPDATED:      definedId = "COL_WIDTH_UPDATED";break;
      case SHEET_PROPERTIES_UPDATED:definedId = "SHEET_PROPERTIES_UPDATED";break;
      case TOP_ROW_CHANGED:        definedId = "TOP_ROW_CHANGED";break;
      case LEFT_COL_CHANGED:       definedId = "LEFT_COL_CHANGED";break;
      case TEXT_MODIFIED:          definedId = "TEXT_MODIFIED";break;
      case ACTIVE_CELL_CHANGED:    definedId = "ACTIVE_CELL_CHANGED";break;
      case DOUBLE_CLICKED:         definedId = "DOUBLE_CLICKED";break;
    }

    String  entry     = (str != null ? str : "null");
    String  rangestr = (range != null ? ", range="+range.top+","+range.left+","+range.bottom+","+range.right : ", range=null");
    String  cellstr  = (cell != null ? ", cell="+cell.row+":"+cell.col : ", cell=null");
    // A null celldata is printed as count 0, the same as an empty array.
    String  cellstr2  = (celldata != null ? ", celldata count="+celldata.length : ", celldata count=0");
    String  stylestr  = (styleIdxs != null ? ", styleIdxs count="+styleIdxs.length : ", styleIdx count=0");
    String  result  = "[SheetEvent: id="+definedId+", sheetIdx="+sheetIdx+", string="+entry+
                       rangestr+cellstr+cellstr2+stylestr+
                      ", styleIdx="+styleIdx+", start="+start+", end="+end;
    // Example: size {3,5,7} appends ", sizes={3,5,7}". A null or empty size adds nothing.
    int     len = -1;
    if(size != null && (len=size.length) > 0) {
      result += ", sizes={";
      int i = 0;
      // Every element but the last is followed by a comma, and the last one closes the brace.
      for(; i < len-1; i++)
        result += (size[i] + ",");
      result += (size[i]+"}");
    }
    result += "]";
    return result;
  }

  /**
   * Method writeObject.
   * @param s   ObjectOutputStream.
   * @exception  IOException .
   */
  private void writeObject(ObjectOutputStream s) throws IOException {
    // There is no defaultWriteObject call. Every field is written by hand, so readObject must read
    // the same types in exactly this order.
    s.writeInt(id);
    s.writeShort(sheetIdx);
    s.writeObject(str);
    s.writeObject(range);
    s.writeObject(cell);
    s.writeInt(styleIdx);
    s.writeInt(start);
    s.writeInt(end);
    // A null array is written as the marker 0xdbdb in place of a length. An empty array is written
    // as length 0, and both come back as null.
    if(styleIdxs != null) {
      s.writeInt(styleIdxs.length);
      for(int i = 0; i < styleIdxs.length; i++)
        s.writeInt(styleIdxs[i]);
    } else
      s.writeInt(0xdbdb);
    if(size != null) {
      s.writeInt(size.length);
      for(int i = 0; i < size.length; i++)
        s.writeInt(size[i]);
    } else
      s.writeInt(0xdbdb);

    if(celldata == null)
      s.writeInt(0xdbdb);
    else {
      int i = 0;
      s.writeInt(celldata.length);
      for(i = 0; i < celldata.length; i++) {
        // Each entry is written as formattedString, flags, row and column, and readObject rebuilds
        // it from these four values alone.
        s.writeObject(celldata[i].formattedString);
        s.writeInt(celldata[i].flags);
        s.writeInt(celldata[i].cell.row);
        s.writeInt(celldata[i].cell.col);
      }
    }
  }

  /**
   * Method readObject.
   * @param s   ObjectInputStream.
   * @exception  IOException, ClassNotFoundException .
   */
  private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
    // This mirrors writeObject field by field. EventObject keeps its source transient, so
    // getSource returns null after deserialization.
    id = s.readInt();
    sheetIdx = s.readShort();
    str = (String)s.readObject();
    range = (Range)s.readObject();
    cell = (Cell)s.readObject();
    styleIdx = s.readInt();
    start = s.readInt();
    end = s.readInt();
    int i = s.readInt();
    // A length of zero, below zero, or equal to the marker leaves the array null.
    if(i > 0 && i != 0xdbdb) {
      styleIdxs = new int[i];
      for(int j = 0; j < i; j++)
        styleIdxs[j] = s.readInt();
    }
    i = s.readInt();
    if(i > 0 && i != 0xdbdb) {
      size = new int[i];
      for(int j = 0; j < i; j++)
        size[j] = s.readInt();
    }
    int j = s.readInt();
    if(j > 0 && j != 0xdbdb) {
      celldata = new CCellData[j];
      for(int k = 0; k < j; k++) {
        // A fresh CCellData and CCell are created for each entry, since only their values were
        // written.
        celldata[k] = new CCellData();
        celldata[k].formattedString = (String)s.readObject();
        celldata[k].flags = s.readInt();
        celldata[k].cell = new CCell();
        celldata[k].cell.row = s.readInt();
        celldata[k].cell.col = s.readInt();
      }
    }
  }
}

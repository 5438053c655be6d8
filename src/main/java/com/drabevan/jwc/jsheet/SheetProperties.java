package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheetProperties;
import com.drabevan.jwc.orb.CSheetView;
import com.drabevan.util.Util;

import java.awt.Color;
import java.awt.Image;

/**
 * This class holds the properties of a sheet view, such
 * as row/col headers, R1C1 style row/col addressing, cell grid lines,
 * a work area, background color and image, and freeze panes.
 **/

class SheetProperties {
	/**
	 * Local copy sent whole on every save, so each setter also resends earlier settings; attr bits
	 * are only ever added here.
	 */
	private CSheetProperties props;
	private CSheetView sheetView;

	/**
	** Constructor: SheetProperties();
	** Description: Creates the properties for the given sheet view with
	** the freeze pane, top left cell and work area set to cell 1,1.
	*/
	public SheetProperties(CSheetView sheetview)
	{
		// Until a setter runs, attr stays 0 and every getter throws even though these defaults
		// exist.
		sheetView = sheetview;
		props = new CSheetProperties();
		props.freezePane = new CCell((short)1, (short)1);
		props.topleft = new CCell((short)1, (short)1);
		props.workarea = new CRange((short)1, (short)1, (short)1, (short)1);
	}

	/**
	* Sets the background color of the sheet.
	**/

	protected void setBGColor(Color color) throws CException {
		// Bit 0x1000 marks the background color as set; getBGColor throws without it.
		props.bgColor = Util.convertColorToCColor(color);
		props.attr |= 0x1000;
		saveChange();
	}


	/**
	* Gets the background color of the sheet.
	**/

	protected static Color getBGColor(CSheetView sv) throws CException {
		// Getters are static and read the server's current properties, not this object's local
		// copy.
		CSheetProperties prop = sv.getSheetProperties();
		if ((prop.attr & 0x1000) != 0) {
			return Util.convertCColorToColor(prop.bgColor);
		}else {
			throw new CException((short) 10002, "Missing sheet property.");
		}
	}


	/**
	* Sets the grid lines color of the sheet.
	**/

	protected void setGridLineColor(Color color) throws CException {
		props.gridLineColor = Util.convertColorToCColor(color);
		props.attr |= 0x4000;
		saveChange();
	}



	/**
	* Gets the currently set grid lines color of the sheet.
	**/

	protected static Color getGridLineColor(CSheetView sv) throws CException {
		CSheetProperties prop = sv.getSheetProperties();
		if ((prop.attr & 0x4000) != 0) {
			return Util.convertCColorToColor(prop.gridLineColor);
		}else {
			throw new CException((short) 10002, "Missing sheet property.");
		}
	}

	/**
	* Sets the background Image of the sheet.
	**/

	protected void setBGImage(Image img) throws CException {
		// Bit 0x2000 marks the background image as set; only the value 0 is ever stored here.
		props.bgImage = 0;
		props.attr |= 0x2000;
		saveChange();
	}


	/**
	* Gets the background Image of the sheet.
	**/

	protected static int getBGImage(CSheetView sv) throws CException {
		CSheetProperties prop = sv.getSheetProperties();
		if ((prop.attr & 0x2000) != 0) {
			return prop.bgImage;
		}else {
			throw new CException((short) 10002, "Missing sheet property.");
		}
	}

	/**
	** Method: setFreezePaneCell()
	**
	** Description:
	** See SpreadsheetSheet API. Sets the freeze pane cell.
	*/
	protected void setFreezePaneCell(Cell f) throws CException {
		CCell tmp = f.getAsCCell();
		props.freezePane = tmp;
		// Also sets 0x10, so after setting the cell getShowFreezePane no longer throws and reads
		// as shown unless bit 4 was set.
		props.attr |= (0x8000 | 0x10);
		saveChange();
	}

	/**
	** Method: getFreezePaneCell()
	**
	** Description:
	** Retrieves the freeze pane cell. If the freeze pane attribute is not
	** set then an exception is thrown.
	*/
	protected static Cell getFreezePaneCell(CSheetView sv) throws CException {
		CSheetProperties prop = sv.getSheetProperties();
		if( (prop.attr & 0x8000) != 0 ) {
			return new Cell(prop.freezePane);
		} else {
			throw new CException((short) 10002, "Missing sheet property.");
		}

	}

	/**
	** Method: setShowFreezePane()
	**
	** Description:
	** See SpreadsheetSheet API. Whether or not the freeze pane should be
	** shown.
	*/
	protected void setShowFreezePane(boolean s) throws CException {
		// Bit 4 is inverted: set means the freeze pane is hidden. Bit 0x10 records that the choice
		// was made.
		if (s) props.attr &= ~4; else props.attr |= 4;
		props.attr |= 0x10;
		saveChange();
	}

	/**
	** Method: getShowFreezePane();
	**
	** Description:
	** See SpreadsheetSheet "Freeze Pane". Whether or not the freeze pane is
	** shown. If this attribute is not set, an exception is thrown.
	*/
	protected static boolean getShowFreezePane(CSheetView sv)
		throws CException {
		CSheetProperties prop = sv.getSheetProperties();
		// 0x10 present with bit 4 clear gives true; 0x10 absent throws instead of returning a
		// default.
		if( (prop.attr & 0x10) != 0 ) {
			if( !((prop.attr & 4) != 0) ) {
				return true;
			}
		} else {
			throw new CException((short) 10002, "Missing sheet property.");
		}
		return false;
	}


	/**
	** Method: setSheetWorkArea();
	**
	** Description:
	** Sets the work area for the sheet. The top and left of the range
	** are raised to at least 1. throws CExceptions.
	*/
	protected void setSheetWorkArea(Range r) throws CException {
		CRange tmp = r.asCRange();
		// Top and left are clamped to 1; a range with top 0 and left -3 is stored as top 1, left
		// 1. Bottom and right are kept as given.
		tmp.top = (tmp.top<1)?1:tmp.top;
		tmp.left = (tmp.left<1)?1:tmp.left;
		props.workarea = tmp;
		props.attr |= 0x800;
		saveChange();
	}

	/**
	** Method: getSheetWorkArea();
	** 
	** Description:
	** See: SpreadsheetSheet API
	** Retrieves the sheet work area. If it has not been set, then an
	** exception is thrown.
	*/
	protected static Range getSheetWorkArea(CSheetView sv) throws CException {
		CSheetProperties prop = sv.getSheetProperties();
		if( (prop.attr & 0x800) != 0 ) {
			return new Range(prop.workarea);
		} else {
			throw new CException((short) 10002, "Missing sheet property.");
		}
	}

	/**
	** Method: setShowCellGrid();
	**
	** Description:
	** See SpreadsheetSheet API
	** Controls whether the cell grid should be shown.
	*/
	protected void setShowCellGrid(boolean s) throws CException {
		// Bit 1 is inverted: set means the grid is hidden. Bit 0x400 records that the choice was
		// made.
		if (s) props.attr &= ~1; else props.attr |= 1;
		props.attr |= 0x400;
		saveChange();
	}

	/**
	** Method: getShowCellGrid();
	**
	** Description:
	** See SpreadsheetSheet API
	** Retrieves whether the cell grid should be shown. If not set, then
	** an exception is thrown.
	*/
	protected static boolean getShowCellGrid(CSheetView sv) throws CException {
		CSheetProperties prop = sv.getSheetProperties();
		if( (prop.attr & 0x400) != 0 ) {
			if( !((prop.attr & 1) != 0) ) {
				return true;
			}
		} else {
			throw new CException((short) 10002, "Missing sheet property.");
		}
		return false;
	}

	/**
	** Method: setShowHeadings();
	**
	** Description:
	** See SpreadsheetSheet API
	** Controls whether headings will be shown.
	*/
	protected void setShowHeadings(boolean s) throws CException {
		// Bit 2 is inverted: set means headings are hidden. Bit 0x200 records that the choice was
		// made.
		if (s) props.attr &= ~2; else props.attr |= 2;
		props.attr |= 0x200;
		saveChange();
	}

	/**
	** Method: getShowHeadings();
	** 
	** Description:
	** See SpreadsheetSheet API
	** Retrieves whether the headings will be shown. If the headings have not
	** been set, then an exception is thrown.
	*/
	protected static boolean getShowHeadings(CSheetView sv) throws CException {
		CSheetProperties prop = sv.getSheetProperties();
		if( (prop.attr & 0x200) != 0 ) {
			if( !((prop.attr & 2) != 0) ) {
				return true;
			}
		} else {
			throw new CException((short) 10002, "Missing sheet property.");
		}
		return false;
	}


	/**
	** Method: setHeadingStyleR1C1();
	**
	** Description:
	** See SpreadsheetSheet API
	** If true cell headings are drawn using R1C1 style addressing. 
	*/
	protected void setHeadingStyleR1C1(boolean s) throws CException {
		// Unlike the show flags, bit 8 is direct: set means R1C1 headings. Bit 0x100 records that
		// the choice was made.
		if (s) props.attr |= 8; else props.attr &= ~8;
		props.attr |= 0x100;
		saveChange();
	}

	/**
	** Method: getHeadingStyleR1C1();
	**
	** Description:
	** See SpreadsheetSheet API
	** If true cell headings are drawn using R1C1 style addressing. If the
	** attribute has not been set, then an exception is thrown.
	*/
	protected static boolean getHeadingStyleR1C1(CSheetView sv)
		throws CException {
		CSheetProperties prop = sv.getSheetProperties();
		if( (prop.attr & 0x100) != 0 ) {
			return ((prop.attr & 8) != 0);
		} else {
			throw new CException((short) 10002, "Missing sheet property.");
		}
	}

	/**
	** Method: saveChange();
	**
	** Description:
	** Informs the server the properties have changed.
	*/
	private void saveChange() throws CException
	{
		// Sends the complete property set; a server error surfaces as CException from the setter
		// that called this.
		sheetView.setSheetProperties(props);
	}
}

/*
 * Receives sheet-view callbacks from the server and routes them two ways. Style changes for a
 * range are queued in the DataTracker taken from the sheet at construction. Index clears, row
 * heights, column widths and sheet attributes each become a SheetEvent tagged with a numeric kind
 * and the sheet's index, and go straight to the JSClient's processSheetEvent. The insert, delete
 * and error callbacks are left empty here; SheetObserver holds versions of those that forward to
 * the client.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheetProperties;
import com.drabevan.jwc.orb._CSheetViewObserverImplBase;
import com.drabevan.util.Util;

import org.omg.CORBA.SystemException;

/**
 *  For SheetView updates only.
 */
class SheetViewObserver extends _CSheetViewObserverImplBase {
	protected ISheet sheet;
	protected JSClient target;
	protected DataTracker updateTracker;

	/**
	** constructor ---
	*/
	public SheetViewObserver(ISheet s, JSClient t) throws SystemException {
		sheet = s;
		target = t;
		// The tracker is fetched once, so every later style update goes to the tracker the sheet
		// returned at construction.
		updateTracker = s.getDataTracker();
	}

	/*
	** event: styleUpdated()
	*/
	public void styleUpdated(CRange r, int index) {
		updateTracker.addStyle(r, index);
	}

	/*
	** event: styleRangeUpdated()
	*/
	public void styleRangeUpdated(CRange r, int[] indices) {
		updateTracker.addStyleRange(r, indices);
	}

	/*
	** event: styleIndexCleared()
	*/
	public void styleIndexCleared(int index) {
		target.processSheetEvent(
							new SheetEvent(target, 8, sheet.getIndex(), index)
		);
	}

	/*
	** event: rowHeightUpdated()
	**
	** Description:
	** Heights arrive in twips and are converted to pixels.
	*/
	public void rowHeightUpdated(int start, int end, int[] heights) {
		// The loop writes back into the received array, so the event carries that same array now
		// holding pixel values, while start and end pass through unchanged.
		for(int count=0;count<heights.length;count++) {
			heights[count] = Util.convertT2P(heights[count]);
		}
		target.processSheetEvent(
							new SheetEvent(target, 9, sheet.getIndex(), start, end, heights)
		);
	}

	/*
	** event: colWidthUpdated()
	**
	** Description:
	** Widths arrive in twips and are converted to pixels.
	*/
	public void colWidthUpdated(int start, int end, int[] widths) {
		for(int count=0;count<widths.length;count++) {
			widths[count] = Util.convertT2P(widths[count]);
		}
		target.processSheetEvent(
							new SheetEvent(target, 10, sheet.getIndex(), start, end, widths)
		);
	}

	/*
	** event: sheetAttrsUpdated()
	*/
	public void sheetAttrsUpdated(CSheetProperties props) {
		target.processSheetEvent(
							new SheetEvent(target, 11, sheet.getIndex(), props)
		);
	}

	/** 
	 *	Default unimplemented methods. 
	 */
	public void insertedRight(CRange r) {}
	public void insertedDown(CRange r) {}
	public void deletedLeft(CRange r) {}
	public void deletedUp(CRange r) {}
	public void observerError(CRange range, short errcode, String msg) {}

}

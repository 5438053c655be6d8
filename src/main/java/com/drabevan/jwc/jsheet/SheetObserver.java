package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb._CSheetObserverImplBase;

import org.omg.CORBA.SystemException;

/**
 *  Callback object receiving sheet updates from the server and
 *  forwarding them to the client.
 */
class SheetObserver extends _CSheetObserverImplBase {
	/**
	 * The sheet index used to tag every forwarded range and event.
	 */
	protected ISheet sheet;
	protected JSClient target;
	protected DataTracker updateTracker;

	/**
	** constructor ---
	*/
	public SheetObserver(ISheet s, JSClient t) throws SystemException {
		sheet = s;
		target = t;
		// Cell value updates are queued in this sheet's tracker instead of going to the client
		// directly.
		updateTracker = s.getDataTracker();
	}

	/**
	** Method: cellValueUpdated();
	** Callback: when a cell value is changed.
	** Notes:
	** Asynchronous callback!
	*/
	public void cellValueUpdated(CCellData[] data) {
		// An empty batch is dropped so the tracker never receives a zero-length update.
		if (data.length == 0) return;
		// This can arrive on a server thread at any time, so it only queues the data in the
		// tracker.
		updateTracker.addCellData(data);
	}

	/**
	** event: insertedRight()
	*/
	public void insertedRight(CRange r) {
		// The server range is wrapped with this sheet's index so the client can tell which sheet
		// shifted.
		target.processSheetEvent(
			new SheetEvent(target, 2,
										new Range(r, sheet.getIndex()))
		);
	}

	/**
	** event: insertedDown()
	*/
	public void insertedDown(CRange r) {
		target.processSheetEvent(
			new SheetEvent(target, 3,
										new Range(r, sheet.getIndex()))
		);
	}

	/**
	** event: deletedLeft()
	*/
	public void deletedLeft(CRange r) {
		target.processSheetEvent(
			new SheetEvent(target, 4,
										new Range(r, sheet.getIndex()))
		);
	}

	/**
	** event: deletedUp()
	*/
	public void deletedUp(CRange r) {
		target.processSheetEvent(
			new SheetEvent(target, 5,
										new Range(r, sheet.getIndex()))
		);
	}

	/**
	** Method: observerError();
	** Callback: when an error occurs updating an observer.
	** Notes: The user is warned that the currently displayed data may
	** not be correct.
	*/
	public void observerError(CRange range, short errcode, String msg) {
		// tell user error has occurred
		target.warningMsg("An error has occurred on the server.  Displayed data" +
			" may be incorrect.");
	}

}

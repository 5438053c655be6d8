/*
 * Bundles one observed range's two registrations, one on sheet data and one on the sheet view,
 * with their managers and the sheet name id. This lets both be modified or removed together.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.ObserverManager;

/**
 * Holds references to SheetObserver,SheetViewObserver and related
 * ObserverManagers
 */

class ObserverItems	{
	// To register with the CSheet
	SheetObserver sheetObs;	
	ObserverManager sheetObsManager;
	// To Register with the CSheetView
	SheetViewObserver sheetViewObs;
	ObserverManager sheetViewObsManager;

	/**
	 * A sheet name id, not a position; callers map it to the current index with the book's lookup.
	 */
	short nameIndex;
				
	public ObserverItems(SheetObserver so,ObserverManager sm,SheetViewObserver svo,ObserverManager svom,short nmid)
	{
		super();
		sheetObs = so;
		sheetObsManager = sm;
		sheetViewObs = svo;
		sheetViewObsManager  = svom;
		nameIndex = nmid;
	}
	
	public SheetObserver getSheetObserver(){
		return sheetObs;
	}
	public ObserverManager getSheetObserverManager() { return sheetObsManager;}

	public SheetViewObserver getSheetViewObserver() { 
		return sheetViewObs; }
	public ObserverManager getSheetViewObserverManager() { return sheetViewObsManager;}

	public short getNameIndex() { return nameIndex;}

}

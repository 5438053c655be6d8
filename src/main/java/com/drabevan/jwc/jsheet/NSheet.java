package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CCell;
import com.drabevan.jwc.orb.CCellData;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CProtection;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheet;
import com.drabevan.jwc.orb.CSheetView;
import com.drabevan.jwc.orb.CStyle;
import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.ObserverManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation fpr view of a Spreadsheet
 */

class NSheet implements ISheet {
	protected CSheet cSheet;
	protected CSheetView cSheetView;
	protected Vector sheetObservers = new Vector();
	protected JSClient target;
	protected short nmid;
	protected CRange[] selectedRanges;

	protected CCell activeCell = new CCell(1, 1);
	
	/**
	 * Cache of CStyle by style index. It is filled on demand and refreshed by styleIndexCleared.
	 */
	protected Hashtable styles = new Hashtable();
	
	protected NBook book;
	
	protected DataTracker dataTracker;
	protected SheetEventsImpl sheetEvents;
	class  SheetEventsImpl extends SheetAdapter	{
 		
 		
 		public void styleIndexCleared(SheetEvent se){
 			// Events carry a position, so the sheet's current position is looked up from its nmid.
 			if(se.getSheetIndex()==getIndex()) {
	 			int index=se.getStyleIndex();
	 			CStyle css=null;
	 			try{
	 				css = cSheetView.getCellStyle(index);
	 			} catch(CException c)
	 			{
	 				return;
	 			}
	  		
	 			styles.put(new Integer(index),css);
 			}
 		}

	}

	public NSheet() {
		super();
	}
	
	public NSheet(CSheet cs, JSClient _target,NBook nb) throws CException {
		super();
		this.cSheet = cs;
		this.target = _target;
		this.book = nb;
		this.cSheetView = cSheet.getSheetView();
		dataTracker = new DataTracker(this,_target);
		target.addSheetListener(sheetEvents = new SheetEventsImpl());
	}

	public DataTracker getDataTracker() {
		return dataTracker;
	}
	
	public CCellData getCellData(Cell cell) throws CException{
		return cSheet.getCellData(cell.getAsCCell());
	}

	/**
	 * Registers one observer on the sheet and one on the sheet view, both for the same range. They
	 * are kept together so they are changed and removed as a pair.
	 */
	public ObserverItems addObserver(CRange range, short nmid,boolean receiveOldValues,int contextID) throws CException{
		   SheetObserver sheetObserver = new SheetObserver(this,target);
           ObserverManager obsM = cSheet.addObserver(sheetObserver,range);
           SheetViewObserver sheetViewObserver  = new SheetViewObserver(this,target);
		   ObserverManager obxMV = cSheetView.addObserver(sheetViewObserver,range);
           ObserverItems obs = new ObserverItems(sheetObserver,obsM,sheetViewObserver,obxMV,nmid); 
		   sheetObservers.addElement(obs);

           return obs;
	}

	public ObserverItems addObserver(CRange range, short nmid) throws CException{
	   
		   return   addObserver(range,nmid,false,0);
	}

	public void modifyObserver(ObserverItems obs, CRange range) throws CException{
		obs.getSheetObserverManager().modifyObserver(range);
		obs.getSheetViewObserverManager().modifyObserver(range);
	}		
			
	/**
	 * If a manager throws, the entry stays in sheetObservers.
	 */
	public void removeObserver(ObserverItems obs) throws CException{
	       obs.getSheetObserverManager().removeObserver();
	       obs.getSheetViewObserverManager().removeObserver();
		   sheetObservers.removeElement(obs);
	}
	
	public void setActivateObserver(boolean b) throws CException {
	
			// Note : No Support yet..
	}
	
	/**
	 * A failure on one entry does not stop the rest.
	 */
	public void removeAllObservers() {
		target.removeSheetListener(sheetEvents);
		Enumeration sheetList = ((Vector)sheetObservers.clone()).elements();
		
		while(sheetList.hasMoreElements()) {
			try {
				removeObserver((ObserverItems)sheetList.nextElement());
			}catch(Exception _ex){}
		}
	}

	/**
	 * Returns the CSheet
	 */
	
	public CSheet getCSheet(){
		return cSheet;
	}

	/**
	 * Returns the CSheetView
	 */
	
	public CSheetView getCSheetView(){
		return cSheetView;
	}

	/**
	 * The position is not stored because sheets can move; it is resolved from the nmid each time.
	 */
	public short getIndex() {
		return book.getIndex(nmid);
	}
	
	public short getNameID() { return nmid; }
	
	/**
	 * Sets the nmid of the sheet
	 */ 
	public void setNameID(short nmid) { this.nmid = nmid; }
	
	public CCell getActiveCell() { return activeCell; }
	public void setActiveCell(CCell ac) { activeCell = ac; }
	
	/**
	 * Sets the specified range of cells as the selected range
	 */
	public void setSelection(CRange aRange){
		selectedRanges = new CRange[1];
		selectedRanges[0]=aRange;
	}

	/** 
	 * Selects the specified ranges of cells.
	 */	
	public void setSelection(CRange[] ranges){
		selectedRanges = ranges;
	}

	/**
	 * If the parameter is true,this method replaces the current
	 * selected range of cells with new range based on the range specified.
	 * If it is false then, it modifies the existing set of ranges of selected
	 * cells to include the cell range specified in the argument.
	 */
	
	public void setSelection(CRange range, boolean replace){

			// Grows the array by one and keeps earlier ranges in order; with no selection yet,
			// this starts a new one.
			if (replace || selectedRanges == null)
				setSelection(range);
			else{
				try {
					int size = selectedRanges.length;
					CRange[] grown = new CRange[size+1];
					System.arraycopy(selectedRanges,0,grown,0,size);
					grown[size] = range;
					selectedRanges = grown;
				 }catch (Exception _ex)
				 {}
			}
	}
	
	/**
	 * Returns the selected ranges of cells.
	 */
	public CRange[] getSelection(){return selectedRanges;}
	
	/**
	 * Sets the data corresponding to the specified cells as the required
	 * data
	 */
	public void setCellEntry(CCell cl, String entry) throws CException{ cSheet.setCellEntry(cl,entry);}
	
	public String getCellEntry(CCell cl) throws CException{ return cSheet.getCellEntry(cl);}
	
	public String getCellHTML(CCell cl, int ff) throws CException{
		return cSheet.getCellHTML(cl,ff);
	}

	public void setCellValue(CCell cl, CValue val) throws CException { cSheet.setCellValue(cl,val); }

	public CValue getCellValue(CCell cl) throws CException{
		CCellData cd = cSheet.getCellData(cl);
		return cd.value;
	}


	/**
	 * Applies the style only to the first selected range. Returns false when nothing is selected.
	 */
	public boolean setCStyle(CStyle cs) throws CException {
		CRange[] range = getSelection();
		if (range != null)	{
			cSheetView.setCellStyle(range[0],cs);
			return true;
		}
		else return false;
	}
	
	/**
	* Returns a copy of the style being used by the cell specified at location.
	*/
	public CStyle getCStyle(CCell cl) throws CException {
			// Returns a copy so callers cannot change the cached style.
			return (CStyle)getCStyle(cSheetView.getCellStyleIndex(cl)).clone();
	}
	
	protected CStyle getCStyle(int index) throws CException{
		
		CStyle cs = (CStyle)styles.get(new Integer(index));
	
		if (cs == null){
		  cs = cSheetView.getCellStyle(index);
		  styles.put(new Integer(index),cs);
		}
		return cs;
	}

	public void addProtection(CRange[] ranges, String user, int action) throws CException {
		cSheet.addProtection(ranges, user, action);
	}

	public void removeProtection(CRange[] ranges, String user, int action) throws CException {
		cSheet.removeProtection(ranges, user, action);
	}
		
	public CProtection[] getProtectionList() throws CException {
	   return cSheet.getProtectionList();
	}

	public int getCellProtection(CCell cell) throws CException{
		return cSheet.getCellProtection(cell);
	}
}

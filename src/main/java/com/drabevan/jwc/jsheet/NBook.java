package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CBook;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CSheet;
import com.drabevan.jwc.orb.CSheetInfo;
import com.drabevan.jwc.orb.ObserverManager;

import java.util.Enumeration;
import java.util.Hashtable;

/** Implementation of class to represent a Book of {@link Spreadsheet}
 */

class NBook implements IBook  {
	
	protected JSClient target;
	protected CBook cbook;
	protected BookObserver bookObserver;
	protected ObserverManager bookObserverManager;
	
	/**
	* Keeps the cached sheet information in step with book events
	*/
	class NBookEventsImpl extends BookAdapter {
		public void sheetNameChanged(BookEvent evt) {
			try {
				sheetInfo = cbook.getSheetNames();
			} catch (CException ce) {
			}
		}

		public void sheetMoved(BookEvent evt){
			try {				
				sheetInfo = cbook.getSheetNames();
			} catch (CException ce) {
			}
		}

		public void sheetInserted(BookEvent evt) {
			try {
				sheetInfo = cbook.getSheetNames();
			} catch (CException ce) {
			}
		}
		
		public void sheetRemoved(BookEvent be) {
			short index = be.getSheetIndex();
			// The nmid lookup must run before sheetInfo is refreshed, because index refers to the
			// list as it was before the removal.
			try {
				sheets.remove(new Integer(getNameID(index)));
				sheetInfo = cbook.getSheetNames();
			} catch (CException ce) {
			}
		}
		
	}
  

	/**
	 * Flag to test if Spreadsheet was just created and not fully initialized
	 */
	protected boolean init = true;
	/**
	 * A cached list of Sheet which ever was required from the current book.
	 */
	protected Hashtable sheets;
	
	protected short activeSheet;
	protected CSheetInfo[] sheetInfo;

	protected Hashtable observers = new Hashtable(2,2);
	
	/**
	 * Next observer id: ids start at 0, increase by one and are never reused.
	 */
	protected int observerCnt;
	protected NBookEventsImpl bookEvents;
	
	/** Creates a NBook for use in design mode.
	 *  This method is used for creating the object which will be placed on the form
	 *  in GXSession. It should not be used for other purposes.
	 */
	public NBook() {
		isDesignMode = true;
	}
	
	public NBook(CBook cb, JSClient _target) throws CException {
		sheets = new Hashtable(1,1);
		target = _target;
		cbook = cb;
		isDesignMode = false;
		bookObserver = new BookObserver(this, target);
		bookObserverManager = cbook.addObserver(bookObserver);
		_target.addBookListener(bookEvents = new NBookEventsImpl());
				
		this.sheetInfo = cbook.getSheetNames();
		init = false;	
	}
	
	/**
	 * An index out of range is reported as CException 10001, the same code getNameID uses.
	 */
	public CSheet getCSheetAt(short indx) throws CException {
		try{
			return cbook.getSheet(sheetInfo[indx].sheetNMID);
		}catch(ArrayIndexOutOfBoundsException excep){
			throw new CException((short) 10001,"Invalid sheet reference");
		}	
	}


	public short getNameID(short index) throws CException {
		if (index<0 || index >= sheetInfo.length) 
			throw new CException((short) 10001,"Invalid sheet reference");
		return sheetInfo[index].sheetNMID;
	}
	
	public short getNameID(String name) throws CException {
		if (name != null){
			for (int i=0; i< sheetInfo.length; i++){
				if (name.equals(sheetInfo[i].sheetname))
					return sheetInfo[i].sheetNMID;
			}
		}
		throw new CException((short) 10001,"Invalid sheet reference");
	}
	
	/**
	 * Returns -1 when no sheet has this nmid; passing -1 to getSheetAt then throws.
	 */
	public short getIndex(short nmid) {
		for (short i=0;i<sheetInfo.length;i++)	{
			if (sheetInfo[i].sheetNMID == nmid) return i;
		}				
		return -1;
	}

	public String[] getSheetNames() throws CException{
		
		String[] names = new String[sheetInfo.length];
		for (int i=0; i<sheetInfo.length; i++){
			names[i] = sheetInfo[i].sheetname;		
		}
		return names;
	}
	
	/**
	 * The observer is stored by id so it can later be found with modifySheetObserver or
	 * removeSheetObserver.
	 */
	public int addSheetObserver(short sheetIndex,CRange range,boolean receiveOldValues,int ctxID)throws CException {
		
		   ISheet sheet = getSheetAt(sheetIndex);
		   ObserverItems obs = sheet.addObserver(range,getNameID(sheetIndex),receiveOldValues,ctxID);
           observers.put(new Integer(observerCnt),obs);
           return observerCnt++;
	}


	public int addSheetObserver(short sheetIndex, CRange range) throws CException{
           return addSheetObserver(sheetIndex,range,false,0);
	}

	/**
	* Can be used for modifying the range of cells to observe at the server side
	* @param obsID The observer id returned by addSheetObserver
	* @param range The range of cells to observer
	* @see IBook#addSheetObserver(short,CRange,boolean,int)
    * @exception CException
	*/

	public void modifySheetObserver(int obsID,CRange range) throws CException {
	       ObserverItems obs = (ObserverItems)observers.get(new Integer(obsID));
	       if (obs == null) return;
	       ISheet sheet = getSheetAt(getIndex(obs.getNameIndex()));
							 		       
	       sheet.modifyObserver(obs,range);
	    
	}

	
		
	/**
	 * Removes the observer.
	 * @param observerID The observer id returned by addSheetObserver
	 * @see IBook#addSheetObserver(short,CRange,boolean,int)
	 */
	
	public void removeSheetObserver(int observerID) {
		
           ObserverItems obs = (ObserverItems)observers.remove(new Integer(observerID));
           if (obs != null){
           		try{
           			ISheet sheetx = getSheetAt(getIndex(obs.getNameIndex()));
           			sheetx.removeObserver(obs);
           		}catch(CException e){ }
           }
	}
	
	/**
	 * Creates and caches the sheet on first access, so each nmid has one NSheet.
	 */
	public ISheet getSheetAt(short num) throws CException {
		
		  ISheet sheet = (ISheet) sheets.get(new Integer(getNameID(num)));
		  if(sheet == null) 
		    sheet = initNewSheet(num);
		  return sheet;
	}
	
	/** Returns the corresponding {@link CBook} 
	 *  @return CBook 
	 *  @see CBook 
	 */
	public CBook getCBook(){
		return cbook;
	}
	
		public void removeObserver() throws CException {
		
		bookObserverManager.removeObserver();
		bookObserverManager = null;
		bookObserver = null;
	}
	
	/**
	 * This method closes this book and all its sheets . It also releases the observers
	 * of this book..
	 */
	public void close(){
		close(true);		
	}
       	
	/**
	 * Sheet observers are removed before the book observer and before the book is closed. After
	 * this, sheets and cbook are null. With closeBook false the server book stays open.
	 */
	public void close(boolean closeBook){
		Enumeration sheetList = sheets.elements();
		
		while(sheetList.hasMoreElements())
			((NSheet)sheetList.nextElement()).removeAllObservers();
		try{
			removeObserver();
		}catch(Exception _ex){}
		if(closeBook){
			try{
				cbook.closeBook();
			}catch(Exception _ex){}
		}
		target.removeBookListener(bookEvents);		
		sheets   = null;
		cbook    = null;
	}
	
	public ISheet getSheet() throws CException {
		return getSheetAt(activeSheet);
	}
	
	/**
	 * This & the above method together makes sure that only once copy of
	 * Newsheet exists & hence only one cell observer exists per spreadsheet
	 * @param num int
	 */
	private NSheet initNewSheet(short num) throws CException {
		CSheet csheet = getCSheetAt(num);
		NSheet sheet = new NSheet(csheet,target,this);
		sheets.put(new Integer(getNameID(num)),sheet);
		sheet.setNameID(getNameID(num));
		return sheet;
	}

	/**
	 * The event is sent before num is checked. An invalid num still fires it but leaves
	 * activeSheet unchanged.
	 */
	public void setActiveSheet(short num) {
		if(target!=null)
			target.processBookEvent(new BookEvent(target,8,num));
		try {
			getSheetAt(num);
		}
		catch (CException ex) {
			return;			
		}
		this.activeSheet = num;
	}
	
	public short getActiveSheet() {
		return activeSheet;
	}



  protected boolean isDesignMode;
  
}

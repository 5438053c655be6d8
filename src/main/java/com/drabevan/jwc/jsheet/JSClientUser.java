/*
 * Declares what the sheet code needs from its hosting client: error display, tracking duration,
 * the main panel, book lifecycle operations that may raise CException, a connect dialog, event
 * processing and listener registration.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CException;

interface JSClientUser {

	public void errorMsg(String title, String msg);

	public void errorMsg(String msg);

	public int getTrackingDuration();

	public MainPanel getMainPanel();

	public void destroyBook() ; 

	public void saveBook()  throws CException;

	public void closeBook()  throws CException;

	public boolean connectDlg();

	public void newBook(String fileName, int sheets)
		throws CException, java.lang.Exception;
		
	public void openBook(String fileName, int type, String passwd) 
		throws CException, java.lang.Exception;
	
	public void processSessionEvent(SessionEvent event);

	public void processBookEvent(BookEvent event);

	public void processSheetEvent(SheetEvent event);

	public void addBookListener(BookListener listener);
	
	public void addSheetListener(SheetListener listener);
}

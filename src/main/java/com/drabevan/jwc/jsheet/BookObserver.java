package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb._CBookObserverImplBase;

import org.omg.CORBA.SystemException;

/**
 * This implements the IDL interface CBookObserver that will receive
 * callbacks from the server for changes in the book and passes them
 * on to the target client as BookEvents.
 *
 * @see CBookObserver
 */

class BookObserver extends _CBookObserverImplBase{
    
    /**
     * book is used only to turn a value from the callback into this client's current sheet index.
     */
    protected IBook book;
    protected JSClient target;
    
    /**
     * Constructor.
     *
     * @param jb The IBook instance
     * @param target The JSClient object which is going to get the callback.
     * @exception SystemException The CORBA system exception.
     */
    public BookObserver(IBook jb, JSClient target) throws SystemException{
        this.book = jb;
        this.target = target;
    }
    
    /**
     * Overridden so that it passes this information on to the clients.
     *
     * @param name The new name of the sheet.
     * @param nameID The unique name ID of the sheet that has changed.
     */
    public void sheetNameChanged(java.lang.String name,short nameID){
        try{
            // The index is looked up when the callback arrives. If getIndex throws CException, the
            // event is dropped and no listener hears of it.
            target.processBookEvent(new BookEvent(target, BookEvent.SHEET_NAME_CHANGED,name,book.getIndex(nameID),nameID));
        }catch(CException e){
        }
    }
    
    /**
     * Overridden so that it passes this information on to the clients.
     *
     * @param nameID The unique name ID of the sheet that has changed.
     * @param to The new sheet index of the sheet that has been moved to
     */
    public void sheetMoved(short nameID,int to){
        try{
            // from is this client's current index of the moved sheet. to is narrowed from int to
            // short, so a value above 32767 wraps negative.
            target.processBookEvent(new BookEvent(target,BookEvent.SHEET_MOVED,book.getIndex(nameID),(short)to,nameID));
        }catch(CException e){
        }
    }
    
    /**
     * Overridden so that it passes this information on to the clients.
     *
     * @param sheetName The name of the sheet that has been inserted, as seen
     * by this client.
     * @param sheetIndex The index at which the new sheet has been placed, as
     * seen by this client.
     * @param nameID The unique name ID of the sheet that has just been added.
     */
    public void sheetInserted(java.lang.String sheetName,short sheetIndex,short nameID){
        // The index comes with the callback, so there is no lookup and no CException to catch.
        target.processBookEvent(new BookEvent(target,BookEvent.SHEET_INSERTED,sheetName,sheetIndex,nameID));
    }
    
    /**
     * Overridden so that it passes this information on to the clients.
     *
     * @param sheetIndex The sheet that has just been removed.
     */
    public void sheetRemoved(short sheetIndex){
        try{
            // A CException from getIndex drops the event silently.
            target.processBookEvent(new BookEvent(target,BookEvent.SHEET_REMOVED,book.getIndex(sheetIndex)));
        }catch(CException e){
        }
    }
    
    /**
     * Overridden so that it passes this information on to the clients.
     *
     * @param name The name of the client that has just joined the book.
     */
    public void clientJoined(java.lang.String name){
        // Client and book events carry only a name, and sheetIdx stays 0.
        target.processBookEvent(new BookEvent(target,BookEvent.CLIENT_JOINED,name));
    }
    
    /**
     * Overridden so that it passes this information on to the clients.
     *
     * @param name The name of the client that has just left the book.
     */
    public void clientLeft(java.lang.String name){
        target.processBookEvent(new BookEvent(target,BookEvent.CLIENT_LEFT,name));
    }
    
    /**
     * Overridden so that it passes this information on to the clients.
     *
     * @param name The name of the book after it has been saved.
     */
    public void bookSaved(java.lang.String name){
        target.processBookEvent(new BookEvent(target,BookEvent.BOOK_SAVED,name));
    }
    
    /**
     * Overridden so that it passes this information on to the clients.
     */
    public void bookClosed(){
        target.processBookEvent(new BookEvent(target,BookEvent.BOOK_CLOSED));
    }
}

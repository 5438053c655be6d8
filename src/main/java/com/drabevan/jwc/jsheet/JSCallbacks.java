/*
 * Relays spreadsheet session, book and sheet events, and error reports, to JavaScript functions of
 * the same name on a browser window through JSObject.call. Every event handler first checks that a
 * window is present and discards any exception from the call, so script failures are not passed
 * back to the caller. For a few events a user hook runs first, and unless it returns Boolean
 * false, a default handler with an underscore prefix follows. A map filled by setAddingObserver
 * decides whether multi-cell value updates reach the default handler, and every public method
 * synchronizes on the instance.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CCellData;
import com.drabevan.util.Util;

import java.util.Hashtable;

import netscape.javascript.JSObject;

/**
 * Implements the three listener interfaces and the error-report interface so that one instance can
 * serve all of them with a single window.
 */
public class JSCallbacks implements SessionListener, BookListener,
				    SheetListener, JavaScriptException {
    /**
     * Window whose functions are called; while it is null, every callback does nothing.
     */
    private JSObject win = null;
    /**
     * Pending observer additions, keyed by the decimal string of the index passed to
     * setAddingObserver, with the Integer index as value; whether it is empty decides how
     * cellValueUpdated finishes.
     */
    private Hashtable addObservermap = new Hashtable();

    /**
     * Null is accepted and turns every callback into a no-op.
     */
    public JSCallbacks(JSObject win) {
        this.win = win;
    }

    // SessionListener methods
    
    public synchronized void messageReceived(SessionEvent e) {
        if (win != null)
	    try {
	        win.call("messageReceived",
		         new Object[] {e.getSender(), e.getMsg()});
	    } catch (Exception err) { }
    }
    
    public synchronized void killClient(SessionEvent e) {
        if (win !=null)
	    try {
	        // The flag is boxed as a Boolean because call takes an Object array.
	        win.call("killClient", new Object[] {new Boolean(e.getFlag())});
	    } catch (Exception err) { }
    }

    /**
     * Two-stage dispatch: the bookOpened hook can veto the built-in _bookOpened by returning
     * Boolean false.
     */
    public synchronized void bookOpened(SessionEvent e) {
        if (win != null) {
	    Object retVal = null;
	    try {
	        // If this call fails, retVal stays null and the default handler still runs.
	        retVal = win.call("bookOpened", new Object[] {e.getName()});
	    } catch (Exception err) { }
	    try {
	        // Only an actual java.lang.Boolean false vetoes; null, true or any non-Boolean result
	        // lets _bookOpened run.
	        if ((retVal != null) && 
		    retVal.getClass().getName().equals("java.lang.Boolean") &&
		    ((Boolean)retVal).booleanValue() == false)
		    return;
	        win.call("_bookOpened", new Object[] {e.getName()});
	    } catch (Exception err) { }
	}
    }

    public synchronized void bookClosed(SessionEvent e) {
        if (win != null)
	    try {
	       win.call("bookClosed", new Object[] {e.getName()});
	    } catch (Exception err) { }
    }

    // BookListener methods 

    public synchronized void sheetNameChanged(BookEvent e) {
        if (win != null)
	    try {
	        win.call("sheetNameChanged",
		         new Object[] {e.getName(),
			 new Integer(e.getSheetIndex())});
	    } catch (Exception err) { }
    }

    public synchronized void sheetMoved(BookEvent e) {
        if (win != null) 
	    try {
	        win.call("sheetMoved", new Object[] {
		                           new Integer(e.getFrom()),
		                           new Integer(e.getTo())});
	    } catch (Exception err) { }
    }
    
    public synchronized void sheetInserted(BookEvent e) {
        if (win != null)
	    try {
	    win.call("sheetInserted",
		     new Object[] {e.getName(), new Integer(e.getSheetIndex())});
	    } catch (Exception err) { }
    }

    public synchronized void sheetRemoved(BookEvent e) {
        if (win != null)
	    try {
	        win.call("sheetRemoved",
		         new Object[] {new Integer(e.getSheetIndex())});
	    } catch (Exception err) { }
    }

    public synchronized void clientJoined(BookEvent e) {
        if (win != null)
	    try {
	        win.call("clientJoined", new Object[] {e.getName()});
	    } catch (Exception err) { }
    }

    public synchronized void clientLeft(BookEvent e) {
        if (win != null)
	    try {
	        win.call("clientLeft", new Object[] {e.getName()});
	    } catch (Exception err) { }
    }

    public synchronized void bookSaved(BookEvent e) {
        if (win != null)
	    try {
	        win.call("bookSaved", new Object[] {e.getName()});
	    } catch (Exception err) { }
    }

    public synchronized void activeSheetChanged(BookEvent e) {
        if (win != null)
	    try {
	        win.call("activeSheetChanged",
		         new Object[] {new Integer(e.getSheetIndex())});
	    } catch (Exception err) { }
    }

    /**
     * The book-level close goes to a different script function, forceBookClosed, with no
     * arguments, unlike the session-level bookClosed, which passes the book name.
     */
    public synchronized void bookClosed(BookEvent e) {
        if (win != null)
	    try {
	        win.call("forceBookClosed", new Object[] {});
	    } catch (Exception err) { }
    }

    // SheetListener methods

    public synchronized void cellValueUpdated(SheetEvent e) {
        Object retVal = null;
        if (win != null) {
		 
	    // Each element supplies a cell, formattedString and flags, and each cell is wrapped with
	    // the event's sheet index into a Cell for the script.
	    CCellData[] data = e.getCellData();
	    
	    try {
	        // The first pass calls the user hook once per cell; a Boolean false for any cell
	        // returns at once, so later cells get no hook call and no cell reaches
	        // _cellValueUpdated. An exception ends this pass, but the method goes on to the
	        // observer check.
	        for (int i=0; i<data.length; i++) {
	        retVal = win.call("cellValueUpdated",
			                new Object[] {new Cell(data[i].cell,
			                e.getSheetIndex()),
			                data[i].formattedString,
				        new Integer(data[i].flags)}); 
		if ((retVal != null) &&
		  retVal.getClass().getName().equals("java.lang.Boolean") &&
		  ((Boolean)retVal).booleanValue() == false)
		    return;
	      }
	    } catch (Exception err) { }
	    // Example: after setAddingObserver(1), a three-cell update drops the entry "1" and sends
	    // nothing to _cellValueUpdated, while a one-cell update goes through as usual and leaves
	    // the map as it is.
	    if ((!addObservermap.isEmpty()) && (data.length > 1)) {
	        // A multi-cell update while an observer is being added
	        // only pops the observer map.
	        popObserverMap();
		return;
	    }
	    try {
	        // The second pass sends the cells to the default handler in array order; a failure
	        // skips the remaining cells.
	        for (int i=0; i<data.length; i++) {
	            win.call("_cellValueUpdated",
		         new Object[] {
			     new Cell(data[i].cell, e.getSheetIndex()),
			     data[i].formattedString,
			     new Integer(data[i].flags)});
		}
	    } catch (Exception err) { }
	}
    }
    
    public synchronized void insertedRight(SheetEvent e) {
        if (win != null)
	    try {
	        win.call("insertedRight", new Object[] {e.getRange()});
	    } catch (Exception err) { }
    }
    
    public synchronized void insertedDown(SheetEvent e) { 
        if (win != null)
	    try {
	        win.call("insertedDown", new Object[] {e.getRange()});
	    } catch (Exception err) { }
    }
    
    public synchronized void deletedLeft(SheetEvent e) {
        if (win != null)
	    try {
	        win.call("deletedLeft", new Object[] {e.getRange()});
	    } catch (Exception err) { }
    }
    
    public synchronized void deletedUp(SheetEvent e) { 
        if (win != null)
	    try {
	        win.call("deletedUp", new Object[] {e.getRange()});
	    } catch (Exception err) { }
    }
    
    public synchronized void cellStyleUpdated(SheetEvent e) {
        if (win != null) {
	    Object retVal = null;
	    try {
	        // The veto check is inside the same try, so a failing call leaves retVal null and
	        // falls through to _cellStyleUpdated.
	        retVal = win.call("cellStyleUpdated",
		           new Object[] {e.getRange()});
		if ((retVal != null) &&
		    retVal.getClass().getName().equals("java.lang.Boolean") &&
		    ((Boolean)retVal).booleanValue() == false) {
		    return;
		}
	    } catch (Exception err) { }
	    try {
	        win.call("_cellStyleUpdated",
		         new Object[] {e.getRange()});
	    } catch (Exception err) { }
	}
    }
    
    public synchronized void rangeStyleUpdated(SheetEvent e) {
        if (win != null)  {
	    Object retVal = null;
	    try {
	        retVal = win.call("rangeStyleUpdated",
		        new Object[] {e.getRange()});
		if ((retVal != null) &&
		    retVal.getClass().getName().equals("java.lang.Boolean") &&
		    ((Boolean)retVal).booleanValue() == false)
		    return;
	    } catch (Exception err) { }
	    try {
	        win.call("_rangeStyleUpdated",
		         new Object[] {e.getRange()});
	    } catch (Exception err) { }
	}
    }

    public synchronized void styleIndexCleared(SheetEvent e) {
        if (win != null)
	    try {
	        win.call("styleIndexCleared", new Object[] {});
	    } catch (Exception err) { }
    }
    
    public synchronized void rowHeightUpdated(SheetEvent e) {
        if (win != null)
	    try {
	        // Sheet index, start, end and the sizes passed through Util.newVector go as four
	        // arguments; colWidthUpdated uses the same shape.
	        win.call("rowHeightUpdated", new Object[] {
		                             new Integer(e.getSheetIndex()),
					     new Integer(e.getStart()),
					     new Integer(e.getEnd()),
					     Util.newVector(e.getSizes())});
	    } catch (Exception err) { }
    }
    
    public synchronized void colWidthUpdated(SheetEvent e) {
        if (win != null)
	    try {
	        win.call("colWidthUpdated", new Object[] {
		                            new Integer(e.getSheetIndex()),
					    new Integer(e.getStart()),
					    new Integer(e.getEnd()),
					    Util.newVector(e.getSizes())});
	    } catch (Exception err) { }
    }
    
    public synchronized void sheetPropertiesUpdated(SheetEvent e) { 
        if (win != null)
	    try {
	        win.call("sheetPropertiesUpdated", new Object[] {});
	    } catch (Exception err) { }
    }
    
    public synchronized void topRowChanged(SheetEvent e) { 
        if (win != null)
	    try {
	        win.call("topRowChanged", new Object[] {
		                          new Integer(e.getSheetIndex()),
					  new Integer(e.getValue())});
	    } catch (Exception err) { }
    }
    
    public synchronized void leftColChanged(SheetEvent e) { 
        if (win != null)
	    try {
	        win.call("leftColChanged", new Object[] {
		                           new Integer(e.getSheetIndex()),
					   new Integer(e.getValue())});
	    } catch (Exception err) { }
    }
    
    public synchronized void textModified(SheetEvent e) {
        if (win != null)
	    try {
	        win.call("textModified",
		         new Object[] {e.getCell(), e.getEntryString()});
	    } catch (Exception err) { }
    }
    
    public synchronized void activeCellChanged(SheetEvent e) { 
        if (win != null)
	    try {
	        win.call("activeCellChanged", new Object[] {e.getCell()});
	    } catch (Exception err) { }
    }
    
    public synchronized void doubleClicked(SheetEvent e) {
        if (win != null)
	    try {
	        win.call("doubleClicked", new Object[] {e.getCell()});
	    } catch (Exception err) { }
    }

    /**
     * Both overloads call the same script function, so the script tells them apart by argument
     * count: one trace string here, and error number plus text in the other.
     */
    public synchronized void exceptionThrown(String trace) {
        if (win != null) {
	    try {
	        win.call("exceptionThrown", new Object[] {trace});
	    } catch (Exception err) { }
	}
    }

    public synchronized void exceptionThrown(int errNum, String errText) {
        if (win != null) {
	    try {
	        win.call("exceptionThrown", new Object[] {
		                            new Integer(errNum), errText});
	    } catch(Exception err) { }
	}
    }
	
	/**
	 * Keys are strings of the index, so calling twice with the same index keeps one entry and
	 * leaves the map size unchanged.
	 */
	public synchronized void setAddingObserver(int index) {
        // This index is the addobserver monitor
        synchronized(addObservermap) {
	    addObservermap.put(new String(String.valueOf(index)),
		               new Integer(index));
	}
	return;
    }
	    
    /**
     * Removes the entry whose key is the decimal string of the current map size. Example: with
     * entries "1" and "2", the size is 2, so "2" is removed and "1" stays; a size with no matching
     * key removes nothing.
     */
    private synchronized void popObserverMap() {
        // Removes the entry keyed by the current map size
        String key = new String(String.valueOf(addObservermap.size()));
	synchronized(addObservermap) {
	    addObservermap.remove(key);
	}
	return;
    }
}

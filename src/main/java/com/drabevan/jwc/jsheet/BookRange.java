package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CBookRange;

/**
 * This is the java class that is used to represent the IDL structure
 * <code>CBookRange</code>. It contains all the information about a book
 * area. 
 */

public class BookRange implements Cloneable{
    /**
     * The name of the book.
     */
    public String bookName;
    
    /**
     * The index of the first sheet.
     */
    public short firstSheet;
    
    /**
     * The index of the last sheet.
     */
    public short lastSheet;
    
    /**
     * The range in each of these sheets.
     */
    public Range range;

    /**
     * Constructs an instance of BookRange from an IDL <code>CBookRange</code> 
     * value.
     *
     * @param cbookrange The IDL structure <code>CBookRange</code> that 
     * will be used to construct an equivalent instance of this.<BR>
     */

    protected BookRange(CBookRange cbookrange){
	// Copies the name. A null bookName in the IDL value throws NullPointerException here.
	bookName = new String(cbookrange.bookName);
	firstSheet = cbookrange.firstSheet;
	lastSheet = cbookrange.lastSheet;
	range = new Range(cbookrange.range);
    }

    /**
     * Returns a clone of the object on which it is called.
     *
     * @return The clone.
     */

    public Object clone(){
	try{
	    // super.clone copies the shorts. The name and range are then replaced, so the clone shares
	    // no Range with this instance.
	    BookRange newrng = (BookRange)super.clone();
	    if(bookName != null)
		newrng.bookName = new String(bookName);
	    if(range != null)
		newrng.range = (Range)range.clone();
	    return newrng;
	}catch(CloneNotSupportedException e){
	    // Cannot happen while the class implements Cloneable.
	    throw new Error(e.getMessage());
	}
    }

    /**
     * Converts a BookRange type instance to its correspondent
     * IDL datatype <code>CBookRange</code> presently represented
     * by <code>com.drabevan.jwc.orb.CBookRange</code>.
     *
     * @return The IDL structure <code>CBookRange</code>.
     */
    
    protected CBookRange asCBookRange(){
	// Unlike clone, this requires bookName and range to be non-null.
	return new CBookRange(new String(bookName),firstSheet,lastSheet,range.asCRange());
    }
}

/*
 * Represents a rectangle of 1-based row and column coordinates plus a sheet index, which defaults
 * to the current sheet. Every setter goes through setValue, which swaps reversed corners so top <=
 * bottom and left <= right. The string form is parsed by Cell, either as one cell or as two cells
 * joined by "..". validate resolves the sheet index against a sheet count, and subtract splits one
 * range around another into strips.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;

import java.io.Serializable;

/** Implementation of class to represent range of cells in a Spreadsheet.
 *  In interest of speed the values of the range are declared public.
 */

public class Range implements Cloneable, Serializable {
	/**
	 * Sentinels: validate always rejects NO_SHEET, and CURRENT_SHEET makes it return the caller's
	 * default index.
	 */
	public static short NO_SHEET = -1;
	public static short CURRENT_SHEET = -2;
	/**
	 * Range.top initializes to 1.
	 */
	public int top;
	/**
	 * Range.left initializes to 1.
	 */
	 public int left;
	/**
	 * Range.bottom initializes to 32768.
	 */
	 public int bottom;
	/**
	 * Range.right initializes to 32768.
	 */
	 public int right;
	public short sheetIdx = CURRENT_SHEET;

	/**
	  * Respresents the entire cell range from top to bottom in a Sheet.
	  */
	public Range() {
		top = 1;
		left = 1;
		bottom = 32768;
		right = 32768;
	}
	
	/**
	 * The argument passed should be of the form A4
	 */
	public Range(String r) throws JSException {
		setValueUsingString(r);
	}
	
	public Range(int t, int l, int b, int r)	{
		setValue(t, l, b, r);
	}

	public Range(int t, int l, int b, int r, short si)	{
		setValue(t, l, b, r);
		sheetIdx = si;
	}

	public Range(Cell c1, Cell c2)	{
		setValue(c1.row, c1.col, c2.row, c2.col);
	}
		
	public Range(Cell c1, Cell c2, short si)	{
		setValue(c1.row, c1.col, c2.row, c2.col);
		sheetIdx = si;
	}
	
	public Range(CRange aRange) {
		setValue(aRange.top, aRange.left, aRange.bottom, aRange.right);
	}
	
	public Range(CRange aRange, short si) {
		setValue(aRange.top, aRange.left, aRange.bottom, aRange.right);
		sheetIdx = si;			
	}

	/**
	 * Reversed corners are swapped; e.g. setValue(5, 3, 2, 1) stores top 2, bottom 5, left 1,
	 * right 3.
	 */
	public void setValue(int t, int l, int b, int r)	{
		if (t > b)	{
			top = b;
			bottom = t;
		}
		else	{
			top = t;
			bottom = b;
		}
		if (l > r)	{
			left = r;
			right = l;
		}
		else	{
			left = l;
			right = r;
		}
	}
	
	public void setValueUsingCRange(CRange aCRange)	{
		setValue(aCRange.top, aCRange.left, aCRange.bottom, aCRange.right);
	}
	
	public void setValueUsingString(String strRange) throws JSException	{
		boolean isPair = false;
		String strFrom = "";
		String strTo = "";
		int dotIndex = strRange.indexOf("..");
		if (dotIndex != -1) isPair = true;	// found "..", a pair range
		if (isPair)	{
			// Needs at least two characters before ".." and one after. "A1..B2" passes, while
			// "A..B2" and "A1.." throw code 10010.
			if (dotIndex<2 || strRange.length() < dotIndex + 3)
				throw new JSException((short) 10010, "Invalid range reference");
			strFrom = strRange.substring(0, dotIndex);
			strTo = strRange.substring(dotIndex+2);
		}
		else strFrom = strRange;	// consider only strFrom
		// Parse strFrom to get row & col.
		Cell cFrom = new Cell(strFrom);
		Cell cTo;
		if (isPair) cTo = new Cell(strTo);
		else cTo = cFrom;
		// Without "..", both corners come from the same cell, giving a one-cell range.
		setValue(cFrom.row, cFrom.col, cTo.row, cTo.col);
		if (!isValid()) throw new JSException((short) 10010, "Invalid range reference");
	}

	public void setSheetIndex(short idx) {
		sheetIdx = idx;
	}
	
	public short getSheetIndex() {
		return sheetIdx;
	}
	
	public CRange asCRange()	{
		return new CRange(top, left, bottom, right);
	}

	public boolean isValid()	{
		if (top > bottom || left > right) return false;
		// Coordinates must be at least 1, and bottom-1 > 32767 rejects values above 32768, the
		// default full-sheet extent.
		if (top <= 0 || left <= 0 || bottom-1 > 32767 || right-1 > 32767) return false;
		return true;
	}

	/**
	 * defaultIdx must be in 0..cnt-1 even when sheetIdx is explicit. E.g. with cnt 3, sheetIdx 2
	 * returns 2, sheetIdx 3 throws 10001, and CURRENT_SHEET returns defaultIdx.
	 */
	protected short validate(short defaultIdx, int cnt) throws CException {
		if(!isValid()) 
			throw new CException((short) 10010,"Invalid range reference");
	
		if(defaultIdx==NO_SHEET || defaultIdx < 0 || defaultIdx >=cnt)
			throw new CException((short) 10001,"Invalid sheet reference");
	
		if(sheetIdx==CURRENT_SHEET)
			return defaultIdx;
		else
		if(sheetIdx==NO_SHEET || sheetIdx <0 || sheetIdx>=cnt)
			throw new CException((short) 10001,"Invalid sheet reference");
	
		return sheetIdx;	
	}
		
	public String toString(){
		return new String(new StringBuffer("[top=").append(top).append(",left=").append(left)
		.append(",bottom=").append(bottom).append(",right=").append(right).append(",sheet index=").append(sheetIdx).append("]").toString());
	}

	/**
	 * Only the four coordinates are compared; sheetIdx is ignored, so the same block on two sheets
	 * counts as equal.
	 */
	public boolean equals(Object obj){
		if (obj == null || !(obj instanceof Range)) return false;
	    if ((((Range)obj).top != this.top) || (((Range)obj).left != this.left) ||
	    	(((Range)obj).bottom != this.bottom) || (((Range)obj).right != this.right)) return false;
	    else return true;
	}

	public boolean contains(Cell c)	{
		if (c.row >= top && c.col >= left && c.row <= bottom && c.col <= right)	return true;
		else return false;
	}
	
	/**
	 * Returns this range's parts outside the argument in slots for above, below, left and right;
	 * unused trailing slots stay null. Side strips are clipped to the rows both ranges share. E.g.
	 * 1..10 by 1..10 minus rows 3..5, cols 4..6 gives rows 1-2 full width, rows 6-10 full width,
	 * rows 3-5 cols 1-3 and rows 3-5 cols 7-10. Pieces start from new Range(), so they carry
	 * CURRENT_SHEET.
	 */
	public Range[] subtract(Range range) {
		Range[] list = new Range[4];
		int pos = 0;
		if (this.top < range.top) {
			Range r = new Range();
			r.top = this.top;
			r.bottom = (this.bottom < range.top-1 ? this.bottom : range.top-1 );
			r.left = this.left;
			r.right = this.right;
			list[pos++] = r;
		}
		if (this.bottom > range.bottom) {
			Range r = new Range();
			r.top = (this.top > range.bottom+1 ? this.top :  range.bottom+1 );
			r.bottom = this.bottom;
			r.left = this.left;
			r.right = this.right;
			list[pos++] = r;
		}
		if (this.left < range.left ) {
			Range r = new Range();
			r.top = (this.top > range.top ? this.top :  range.top );
			r.bottom = (this.bottom > range.bottom ? range.bottom : this.bottom );
			r.left = this.left;
			r.right = (this.right < range.left-1 ? this.right :  range.left-1 );
			list[pos++] = r;
		}
		if (this.right > range.right) {
			Range r = new Range();
			r.top = (this.top > range.top ? this.top :  range.top );
			r.bottom = (this.bottom > range.bottom ? range.bottom : this.bottom );
			r.left = (this.left > range.right+1 ? this.left :  range.right+1 );
			r.right = this.right;
			list[pos++] = r;
		}
		return list;
	}

	/**
	 * All fields are primitives, so the shallow copy is independent of the original.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();  // Should never happen. 
		}
	}
}

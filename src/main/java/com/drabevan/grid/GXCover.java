/*
 * Pairs an anchor cell with the range of cells it covers. Setters reject a change that would put
 * the cell outside the range; the two-argument constructor stores its arguments without that
 * check.
 */
package com.drabevan.grid;

import java.io.Serializable;

public class GXCover implements Serializable 
	{
	
	GXCell cell;
	GXRange range;
	
	public GXCover()
		{
		cell = new GXCell();
		range = new GXRange();
		}
	
	public GXCover(GXCell cell,GXRange range)
		{
		this.cell = cell;
		this.range = range;
		}
	
	
	public GXCell getCell()
		{ return cell; }
	
	public void setCell(GXCell cell)
		{
		// A cell outside the current range is silently ignored, leaving the cover unchanged.
		if(range.isCellInRange(cell.row,cell.col) == false)
			return;
		
		this.cell = cell; 
		}
	
	public GXRange getRange()
		{ return range; }
	
	public void setRange(GXRange range)
		{
		// Checks the new range against the existing cell, so changing both means setting them in
		// an order that keeps the cell inside.
		if(range.isCellInRange(cell.row,cell.col) == false)
			return;
		
		this.range = range;
		}
	}

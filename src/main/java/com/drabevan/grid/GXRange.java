/*
 * Describes a rectangular block of grid cells, whole rows, whole columns or the whole table, with
 * inclusive top, left, bottom and right bounds, a type code and a validity flag. The setters put
 * the bounds in order and mark the range valid. The union, intersect and subtract operations write
 * their result into this instance from two other ranges and report whether it is non-empty. Type
 * tests such as isCells and isCellInRange honor the flag, while intersects and the set operations
 * look only at coordinates.
 */
package com.drabevan.grid;

import java.io.Serializable;

//////////////////////////////////////////////////////////////////////////////
//
// GXRange
//

public class GXRange implements Cloneable, Serializable
{
    public int right, left, bottom,top;

    /**
     * It starts as an invalid cell range at (0,0); m_nType is coCells because an int field
     * defaults to zero.
     */
    public GXRange()
    {
	 right = left = bottom = top = 0;
       m_bValid = false;
    }

    public GXRange(int top, int left, int bottom, int right)
    {
         setCells(top, left, bottom, right);
    }

    /**
     * Swapped corners are put in order, so setCells(5, 4, 2, 1) stores top 2, left 1, bottom 5,
     * right 4.
     */
    public GXRange setCells(int top, int left, int bottom, int right)
    {
     m_nType = coCells;

	this.left = Math.min(left, right);
	this.right = Math.max(left, right);
	this.top = Math.min(top, bottom);
	this.bottom = Math.max(top, bottom);
     m_bValid = true;

     return this;
    }

    public GXRange setRows(int top, int bottom)
    {
     m_nType = coRows;

     this.top = Math.min(top, bottom);
     this.bottom = Math.max(top, bottom);

     // Column bounds are zeroed because a row range covers every column; isCellInRange ignores the
     // column for this type.
     this.right = this.left = 0;
     m_bValid = true;
     return this;
    }

    public GXRange setCols(int left, int right)
    {
     m_nType = coCols;

     this.left = Math.min(left, right);
     this.right = Math.max(left, right);

     this.top = this.bottom = 0;
     m_bValid = true;
     return this;
    }

    /**
     * The current coordinates are kept; isCellInRange does not read them for this type.
     */
    public GXRange setTable()
    {
     m_nType = coTable;

     m_bValid = true;
     return this;
    }

    /**
     * It fills in the dimension the current type leaves open and then turns the range into a cell
     * range; a cell range keeps its coordinates. The new values are not put in order and the
     * validity flag is left alone.
     */
    public GXRange expandRange(int top, int left, int bottom, int right)
    {
        switch (m_nType)
        {
            case coRows:
            {
                this.left = left;
                this.right = right;
                break;
            }

            case coCols:
            {
                this.top = top;
                this.bottom = bottom;
                break;
            }

            case coTable:
            {
                this.top = top;
                this.bottom = bottom;
                this.left = left;
                this.right = right;
                break;
            }
        }

     m_nType = coCells;
     return this;
    }

    /**
     * It grows the bounds to take in one cell. A fresh range keeps its zero corner, so new
     * GXRange().expandRange(5, 3) covers top 0, left 0, bottom 5, right 3.
     */
    public GXRange expandRange (int top, int left)
    {
	   this.top = Math.min(this.top, top);
	   this.left = Math.min(this.left, left);
	   this.bottom = Math.max(this.bottom, top);
	   this.right = Math.max(this.right, left);

      m_nType = coCells;
     m_bValid = true;
     return this;
    }

    public int getLeft ()
    {
	return left;
    }

    public int getRight ()
    {
	return right;
    }

    public int getTop ()
    {
	return top;
    }

    public int getBottom ()
    {
	return bottom;
    }

    /**
     * Bounds are inclusive, so left 2 and right 4 give a width of 3.
     */
    public int getWidth ()
    {
	return (right - left + 1);
    }

    public int getHeight ()
    {
	return (bottom - top + 1);
    }

    /**
     * The result is the bounding box of both inputs; the type of this instance is kept and neither
     * input's validity is checked.
     */
    public boolean unionRange(GXRange range1,GXRange range2)
    {
        this.left = Math.min(range1.left, range2.left);
        this.right = Math.max(range1.right, range2.right);
        this.top = Math.min(range1.top, range2.top);
        this.bottom = Math.max(range1.bottom, range2.bottom);

        this.m_bValid = (this.left <= this.right && this.top <= this.bottom);

        return this.m_bValid;
    }

    public boolean offsetRange (int offsetX, int offsetY)
    {
        left += offsetX; right += offsetX;
        top += offsetY; bottom += offsetY;

     // The range is marked valid whatever the shifted bounds are; isValid still rejects a negative
     // top or left.
     this.m_bValid = true;
	return this.m_bValid;
    }

    /**
     * Trace: import left 0, right 9 and export left 0, right 4 give left 4, because the export
     * ends first and its right edge wins the max, and right 4 + 9 - 4 = 9. Rows are worked out the
     * same way from top and bottom.
     */
    public boolean subtractRange (GXRange nImportRange, GXRange nExportRange)
    {
        this.left = nImportRange.left;

        if (nExportRange.right < nImportRange.right)
    	    this.left = (Math.max (nImportRange.left, nExportRange.right));

        this.right = this.left + (nImportRange.right - nImportRange.left) - (nExportRange.right - nExportRange.left);
	   this.top = nImportRange.top;

        if (nExportRange.bottom < nImportRange.bottom)
    	    this.top = (Math.max (nImportRange.top, nExportRange.bottom));

        this.bottom = this.top + (nImportRange.bottom - nImportRange.top) - (nExportRange.bottom - nExportRange.top);

        this.m_bValid = (this.left <= this.right && this.top <= this.bottom);
        return this.m_bValid;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Miscellaneous

    public boolean isValid ()
    {
        // This is stricter than the flag alone: the bounds must be in order and the top-left
        // corner must not be negative.
        if (this.m_bValid && (this.top <= this.bottom && this.left <= this.right) && this.top >= 0 && this.left >= 0)
            return true;
        else
            return false;
    }

    public boolean isCells()
    {
     if (this.m_nType == coCells && this.m_bValid)
         return true;
     else
         return false;
    }

    public boolean isRows()
    {
     if (this.m_nType == coRows && this.m_bValid)
         return true;
     else
         return false;
    }

    public boolean isCols()
    {
     if (this.m_nType == coCols && this.m_bValid)
         return true;
     else
         return false;
    }

    public boolean isTable()
    {
     if (this.m_nType == coTable && this.m_bValid)
         return true;
     else
         return false;
    }

    /**
     * Rows ignore nLeft and columns ignore nTop; a range that is not valid contains no cell.
     */
    public boolean isCellInRange (int nTop, int nLeft)
   {
    boolean stat = false;

    switch (this.m_nType)
    {
       case coCells:
       {
	       if (this.m_bValid && this.top <= nTop && nTop <= this.bottom && this.left <= nLeft && nLeft <= this.right)
              stat = true;

          break;
       }

       case coRows:
       {
	       if (this.m_bValid && this.top <= nTop && nTop <= this.bottom)
              stat = true;

          break;
       }

       case coCols:
       {
	       if (this.m_bValid && this.left <= nLeft && nLeft <= this.right)
              stat = true;

          break;
       }

       case coTable:
    	  {
       	 stat = this.m_bValid;
          break;
    	  }

       // NOTE: default == false!
    }
    return stat;
   }

    /**
     * An inclusive overlap test on coordinates only: touching edges count, and type and validity
     * are not considered.
     */
    public boolean intersects (GXRange range)
    {
        if ( range.right >= this.left &&
        	 range.bottom >= this.top &&
        	 range.left <= this.right &&
        	 range.top <= this.bottom )
            return true;
        else
            return false;
    }

   /**
    * The type is not set here; an empty overlap leaves left above right or top below bottom and
    * returns false.
    */
   public boolean intersectRange(GXRange range1, GXRange range2)
   {
	  this.left = Math.max(range1.left, range2.left);
	  this.right = Math.min(range1.right, range2.right);
	  this.top = Math.max(range1.top, range2.top);
	  this.bottom = Math.min(range1.bottom, range2.bottom);
     this.m_bValid = (this.left <= this.right && this.top <= this.bottom);
	  return this.m_bValid;
   }

    ///////////////////////////////////////////////////////////////////////////
    // implementation

    public boolean equals(Object _that)
    {
    	if (_that != null && (_that instanceof GXRange))
    	{
    		GXRange that = (GXRange)_that;
		if ( this.m_nType != that.m_nType || this.m_bValid != that.m_bValid ||
		     this.top != that.top || this.bottom != that.bottom ||
		     this.left != that.left || this.right != that.right)
    		    return false;
    		else
    		    return true;
    	}
    	else
    		return false;
    }

    /**
     * It uses exactly the fields that equals compares, so equal ranges get equal hashes.
     */
    public int hashCode()
    {
        int h = m_nType;
        h = 31 * h + (m_bValid ? 1 : 0);
        h = 31 * h + top;
        h = 31 * h + left;
        h = 31 * h + bottom;
        h = 31 * h + right;
        return h;
    }

    public synchronized Object clone()
    {
    	try {
          // The shallow copy is independent of the original because every field is a primitive.
          GXRange copy = (GXRange)super.clone();
          return copy;
    	} catch(CloneNotSupportedException e) {
    		throw new InternalError();
    	}
    }

   /**
    * The type codes are private, so outside code can test the type only through isCells, isRows,
    * isCols and isTable, although m_nType itself is public.
    */
   private static final int coCells = 0;
   private static final int coRows = 1;
   private static final int coCols = 2;
   private static final int coTable = 3;

   public int m_nType;
   boolean m_bValid;

    public String toString()
    {
    	// Type and validity are not printed, so two ranges that print the same may still not be
    	// equal.
    	return new StringBuffer(getClass().getName()).append("[").append("top=").append(top).append(",left=").append(left).append(",bottom=").append(bottom).append(",right=").append(right).append("]").toString();
    }
}

package com.drabevan.grid;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Grid model: row and column counts, the table style, base styles per row and per column, per-cell
 * styles, and the float and merge span pools. Cell styles are keyed by GXCell; row and column base
 * styles are keyed by Integer index.
 */
public class GXData implements Serializable
	{
		int startRow;
		int startCol;
	    
	    public void setStartRow(int col)
	    {
	    	startRow = col;
	    }
	    public int getStartRow()
	    {
	    	return startRow;
	    }
	    public void setStartCol(int row)
	    {
	    	startCol = row;
	    }
	    public int getStartCol()
	    {
	    	return startCol;    	
	    }
		
		//////////////////////////////////////////////////////////////////////
	/////////////////
	  int m_nRows = 0;
		int m_nCols = 0;		
		
		protected GXStyle m_gxTableStyle;
		protected Hashtable m_apRowBaseStyle = new Hashtable(40, 40);
		protected Hashtable m_apColBaseStyle = new Hashtable(40, 40);
		protected Hashtable m_apagxCellStyle = new Hashtable(40, 40);

		protected GXSpanCellPool m_FloatCellsPool = new GXSpanCellPool();
		protected GXSpanCellPool m_MergeCellsPool = new GXSpanCellPool();

		Hashtable m_imgList = new Hashtable();
		
	  ////////////////////////////////////////////////////////////////////////

		public int getRowCount()     
	    {
	    	return m_nRows;
	    }
		public int getColCount()     
	    {
	    	return m_nCols;
	    }
		
		/**
		 * Shrinks by removing trailing rows or grows by appending at the end. An equal count does
		 * nothing. Always returns true.
		 */
		public boolean storeRowCount(int nRows)
		{
			if (nRows < m_nRows)
			{
				// Example: with 10 rows and nRows 7, rows 7..9 are removed, which is 3 rows.
				storeRemoveRows(nRows, m_nRows - 1);
			}
			else if (nRows > m_nRows)
			{
				storeInsertRows(m_nRows, nRows - m_nRows);
			}	
			return true;
		}	
			
		public boolean storeColCount(int nCols)
		{
			if (nCols < m_nCols)
			{
				storeRemoveCols(nCols, m_nCols - 1);
			}
			else if (nCols > m_nCols)
			{
				storeInsertCols(m_nCols, nCols - m_nCols);
			}
			return true;
		}

		/**
		 * Only the count changes. No stored style is shifted to make room at nRow.
		 */
		public boolean storeInsertRows(int nRow, int nRowsInserted)	
		{
			m_nRows += nRowsInserted;
			return true;
		}

		public boolean storeInsertCols(int nCol, int nColsInserted)	
		{
			m_nCols += nColsInserted;
			return true;
		}

		public boolean storeRemoveRows(int nRowFrom, int nRowTo)
		{
			// The removed count is clamped to the current count, so m_nRows stops at zero.
			// Example: 5 rows, removing 2..9 (8 rows) leaves 0.
			m_nRows -= Math.min(nRowTo - nRowFrom + 1, m_nRows);
			return true;
		}
		
		public boolean storeRemoveCols(int nColFrom, int nColTo)	
		{
			m_nCols -= Math.min(nColTo - nColFrom + 1, m_nCols);
			return true;
		}

		public boolean storeMoveRows(int nRowFrom, int nRowTo, int nRowTarget)  //Drag & Drop
		{
			return true;
		}

		public boolean storeMoveCols(int nColFrom, int nColTo, int nColTarget)
		{
			return true;
		}
		

		// SHd modify existing style at the given cell according to nChanged
		public boolean storeStyleRowCol
		(
			int nRow, int nCol, 
			GXStyle pStyle //[see nBaseCellCode, pStyle may be NULL for erasing]
		)
		{
			return storeStyleRowCol(nRow, nCol, pStyle, 0);
		}
		public boolean storeStyleRowCol
		(
			int nRow, int nCol, // row=0 or col=0 is for the base row/col styles
			GXStyle pStyle, // [see nBaseCellCode, pStyle may be NULL for erasing]
			int nChanged
		)
		{
			return storeStyleRowCol(nRow, nCol, pStyle, nChanged, 0); 
		}
		/**
		 * Styles are stored as clones, so the caller may reuse pStyle afterwards. An existing
		 * entry is updated in place for the nChanged attributes only. A new entry takes the whole
		 * style.
		 */
		public boolean storeStyleRowCol
		(
			int nRow, int nCol, // row=0 or col=0 is for the base row/col styles
			GXStyle pStyle, // [see nBaseCellCode, pStyle may be NULL for erasing]
			int nChanged,
			int nBaseCellCode //  row=0 or col=0 is for the base row/col styles
		)
		// nChanged - combination of STYLECHANGED_.._ATTR STYLECHANGED_.._FONT & etc...
		// nBaseCellCode - 0: if the CELL specified by the given row/col
		//					-1: if the COL base cell style is to be set
		//					-2: if the ROW base cell style is to be set
		//					-3: if the TABLE base cell style is to be set
		{
			// Indices may equal the counts, which fits 1-based rows and columns with 0 kept for
			// base styles. A failed check throws GXGridException.
			GXDebug.assert_(nRow <= m_nRows && nCol <= m_nCols);
			// [when erasing style, it's important that nChanged is set to EXCLUDE_ALL (4)]
			if (pStyle == null)
				GXDebug.assert_(nChanged == 4);
			else
				// .. in all other cases, at least one attribute must be present...
				GXDebug.assert_(nChanged != 4);
			//[user may add/modify new/existing base  ROW/COL/TABLE styles
			// or just erase existing base ROW/COL/TABLE styles]
			if (nBaseCellCode < 0)
			{
				// The column style is keyed by nCol and the row style by nRow, so the other
				// coordinate must be 0.
				GXDebug.assert_(nRow == 0 || nCol == 0);
				// The table style is replaced whole and nChanged is ignored. Negative codes other
				// than -1, -2 and -3 store nothing but still return true.
				if (nBaseCellCode == -3)
				{
					// the table style
					m_gxTableStyle = pStyle != null
						?  (GXStyle)pStyle.clone() 
						: null;
				}
				else if (nBaseCellCode == -1)
				{
					// the col style
					Integer intCol = new Integer(nCol);
					
					GXStyle pStored = null;
					pStored = (GXStyle) m_apColBaseStyle.get(intCol);
					// erase from the map if style exists or do nothing
					if (pStyle == null)
					{
						if (pStored != null)
							m_apColBaseStyle.remove(intCol);
					}
					else
					// new base style should be set in the map
					// [if it exists, only the attributes in nChanged are updated]
					{ 
						if (pStored != null)
							pStored.changeStyle(pStyle, nChanged);		
						else
							m_apColBaseStyle.put(new Integer(nCol), (GXStyle)pStyle.clone());
					}
				}
				else if (nBaseCellCode == -2)
				{
					// the row style
						Integer intRow = new Integer(nRow);
						GXStyle pStored = null;
					pStored = (GXStyle) m_apRowBaseStyle.get(intRow);

					// erase from the map if style exists or do nothing
					if (pStyle == null)
					{
						if (pStored != null)
							m_apRowBaseStyle.remove(intRow);
					}
					// new base style should be set in the map
					// [if it exists, only the attributes in nChanged are updated]
						else
						{
						if (pStored != null)
							pStored.changeStyle(pStyle, nChanged);	
						else
							m_apRowBaseStyle.put(new Integer(nRow), (GXStyle)pStyle.clone());
					}	
				}
			}				
		else
		{
			// Removing a cell that has no stored style leaves the map unchanged.
			if (pStyle == null) // REMOVING per-CELL style
			{
				// remove from the map [if exists]
				m_apagxCellStyle.remove(new GXCell(nRow, nCol));				
			}
			else
			{
			// ..before anything else, check if a STYLE already exists...
			GXCell cRRCC = new GXCell(nRow, nCol);
			GXStyle pStored = null;
					// try to find the style in the hashtable
			pStored = (GXStyle) m_apagxCellStyle.get(cRRCC);

					// An existing cell style is merged, not replaced, so attributes outside
					// nChanged keep their stored values.
					if (pStored != null)
			{
				// ..we have to update all attribs coming thru nChanged...
				pStored.changeStyle(pStyle, nChanged);
			}
			else
			// [new STYLE, we set the whole style exactly as it comes from the user]
			{
						m_apagxCellStyle.put(cRRCC, (GXStyle)pStyle.clone());	
			}
		}
	}
			return true;
		}

		
		// if the cell's associated cell-row or cell-col styles has the given attrib
		// this function returns non-zero...
		public boolean getStyleRowCol
		(
			int nRow, int nCol, // row=0 or col=0 is for the base row/col styles
			GXStyle pStyle //... provided by caller (filled upon return)...
		)
		{
			return getStyleRowCol(nRow, nCol, pStyle, 0, 0);
		}

		public boolean getStyleRowCol
		(
			int nRow, int nCol, // row=0 or col=0 is for the base row/col styles
			GXStyle pStyle, //... provided by caller (filled upon return)...
			int nCheckAttr
		)
		{
			return getStyleRowCol(nRow, nCol, pStyle, nCheckAttr, 0);
		}

		/**
		 * With code 0, the cell style is applied first, then the row, column and table base
		 * styles, each merged into pStyle through changeStyle. With -1, -2 or -3, only that base
		 * style is consulted, and the result says whether it exists.
		 */
		public boolean getStyleRowCol
		(
			int nRow, int nCol, // row=0 or col=0 is for the base row/col styles
			GXStyle pStyle, //... provided by caller (filled upon return)...
			int nCheckAttr,
		int nBaseCellCode) // 0: per-CELL + per-ROW and per-COL + TABLE atributes
		//		-1: base COL cell style
		//		-2: base ROW cell style
		//		-3: base TABLE style 	

		{
			// in this mode, returns the style[optional specified attrib in nCheckAttr]
			// that the given cell is associated with...
			GXDebug.assert_(nRow <= m_nRows && nCol <= m_nCols);

			//..per-cell style...
			Object pStored = null;  
			
			// positive codes are treated like 0
			boolean bFounded = false;
			// Positive codes behave exactly like 0, the full per-cell lookup.
			if (nBaseCellCode > 0)
				nBaseCellCode = 0;
			//..first of all, try to find a per-CELL style...
			// per-CELL style
			if (nBaseCellCode == 0)
			{
				GXCell cRRCC = new GXCell(nRow, nCol);
				// find in per-CELL style
				pStored = (GXStyle) m_apagxCellStyle.get(cRRCC);

				if (pStored != null) // base ROW/COL styles are taken at the end 
				{
					bFounded = true;
					pStyle.changeStyle((GXStyle)pStored, nCheckAttr);
				}
			}
			// per-ROW base style
			if (nBaseCellCode == 0  
				|| nBaseCellCode == -2)
			{
					Integer intRow = new Integer(nRow);
					pStored = (GXStyle) m_apRowBaseStyle.get(intRow);

				if (nBaseCellCode == -2)
				{
					if (pStored != null)
					{
						pStyle.changeStyle((GXStyle)pStored, nCheckAttr);
						return true;
					}
					else
					{
						return false;
					}
				}
		
						// Base styles are merged only when nCheckAttr is 0, so a lookup for one
						// attribute considers only the cell style.
						if ( pStored != null && nCheckAttr == 0 )
				{
					bFounded = true;
					pStyle.changeStyle((GXStyle)pStored, nCheckAttr);
				}
			}
				
			// per-COL base style
			if (nBaseCellCode == 0  
				|| nBaseCellCode == -1)
			{
					Integer intCol = new Integer(nCol);
					pStored = (GXStyle) m_apColBaseStyle.get(intCol); 

				if (nBaseCellCode == -1)
				{
					if (pStored != null)
					{
						pStyle.changeStyle((GXStyle)pStored, nCheckAttr);
						return true;
					}
					else
					{
						return false;
					}
				}
				
						if (  pStored != null && nCheckAttr == 0 )
				{
					bFounded = true;
					pStyle.changeStyle((GXStyle)pStored, nCheckAttr);
				}
			}
			
			// TABLE style
			if (nBaseCellCode == 0  
				|| nBaseCellCode == -3)
			{
				pStored = m_gxTableStyle;
				// update pStyle from table style

				if (nBaseCellCode == -3)
				{
					if (pStored != null)
					{
						pStyle.changeStyle((GXStyle)pStored, nCheckAttr);
						return true;
					}
					else
					{
						return false;
					}
				}

				if (pStored != null && nCheckAttr == 0 )
				{				
				bFounded = true;
				pStyle.changeStyle((GXStyle)pStored, nCheckAttr);
				}
			}
	
			// True if any style was merged into pStyle. False leaves pStyle untouched.
			return bFounded; // return if testing by attrib...
		}

    public GXSpanCellPool getFloatCellsPool()
    {
    	return m_FloatCellsPool;
    }
    public GXSpanCellPool getMergeCellsPool()
    {
    	return m_MergeCellsPool;
    }

	
	}

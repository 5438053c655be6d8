/*
 * Implements cut, copy and paste for a GXGridCore grid. copy snapshots the per-cell styles of the
 * selection, or of the current non-header cell, into the grid's clipboard. cut copies, clears the
 * cells, then unmerges or unfloats them. paste writes the clipboard styles at the current cell
 * after canPaste's read-only checks.
 */
package com.drabevan.grid;

import java.io.Serializable;

public class GXCopyPasteImp implements IGXCopyPaste, Serializable 
{
	protected GXGridCore m_target;

	public GXCopyPasteImp(GXGridCore aGrid)
	{
		m_target=aGrid;
	}

	/**
	 * Refuses for a read-only grid, or when any cell in the effective range has its read-only
	 * style set.
	 */
	public boolean canCut()
	{
		if (m_target.isReadOnly())
			return false;

		GXRange sr=m_target.getSelectRange();
		GXCell cr=m_target.getCurrentCell();
		// Without a valid selection, the current cell becomes a one-cell range, but only if it
		// lies outside the header rows and columns.
		if ((sr==null || !sr.isValid()) && cr.row>=m_target.getHeaderRows() &&
			cr.col>=m_target.getHeaderCols())

			sr=new GXRange(cr.row,cr.col,cr.row,cr.col);
		if (sr!=null && sr.isValid())
		{
			GXStyle st=new GXStyle();
			for (int i=sr.top;i<=sr.bottom;i++)
			{
				for (int j=sr.left;j<=sr.right;j++)
				{
					m_target.getStyleRowCol(i,j,st);
					if (st.getIncludeReadOnly() && st.getReadOnly())
						return false;
					// The style object is reused for every cell, so its includes are cleared so
					// that one cell's read-only flag cannot leak into the next check.
					st.clearAllIncludes();
				}
			}
			return true;
		}
		// With no usable range there is nothing to cut, so cutting is refused.
		return false;
	}

	public boolean cut()
	{
		if (!canCut())
			return false;

		// canCut has already confirmed a usable range by the same rules copy uses, so the range
		// returned here is valid.
		GXRange range=copy();

		m_target.clearCells(range,true);

		// Each cell is checked for a merged range first; only cells not merged are checked for a
		// floated range.
		for(int row=range.top;row<=range.bottom;row++)
		{  
			for(int col=range.left;col<=range.right;col++)
			{
				GXRange aRange = m_target.getMergedCellRowCol(row, col);
				if (aRange != null)
				{
					m_target.setMergedCellRowCol( aRange, false);
				}
				else
				{
					aRange = m_target.getFloatedCellRowCol( row, col);
					if (aRange != null)
						m_target.setFloatedCellRowCol( aRange, false);
				}
			}
		}

		// event id 6: cut
		GXGridEvent edit = new GXGridEvent(m_target,6,range);
		m_target.processGXGridEvent(edit);

		return true;
	}

	/**
	 * Returns the range it copied. When there is no usable range it returns the selection as
	 * found, possibly null or invalid, and leaves the clipboard unchanged.
	 */
	public GXRange copy()
	{
		GXRange sr = m_target.getSelectRange();
		GXCell cr=m_target.getCurrentCell();
		if((sr==null || !sr.isValid())&& cr.row>=m_target.getHeaderRows() && 
			cr.col>=m_target.getHeaderCols())

			sr=new GXRange(cr.row,cr.col,cr.row,cr.col);
		if(sr!=null && sr.isValid())
		{
			// One slot per cell: a 3-row by 2-column selection gives 6 slots.
			GXStyle s[] = new GXStyle[(sr.bottom - sr.top + 1) * (sr.right - sr.left + 1)];
			for(int i=sr.top;i<=sr.bottom;i++)
			{
				for(int j=sr.left;j<=sr.right;j++)
				{
					GXStyle subStyle=new GXStyle();
					// Row-major slot: in a range starting at (2,3) with width 3, cell (3,4) lands
					// at 1*3+1 = 4.
					int index=(i-sr.top)*sr.getWidth()+(j-sr.left);
					// Cells for which getStyleRowCol returns false keep a null slot, so positions
					// still line up with the range.
					if(m_target.getStyleRowCol(i,j,subStyle,5))
						s[index]=subStyle;
					else
						s[index] = null;
				}
			}


			m_target.setClipboard(s,sr);
			return sr;
		}
		else
			return sr;
	}

	public boolean canPaste()
	{
		return canPaste(m_target.getSelectRange());
	}

	/**
	 * A null or invalid destination is accepted as long as the grid is writable and the clipboard
	 * has content; only a valid range is scanned for read-only cells.
	 */
	public boolean canPaste(GXRange rangeDest )
	{
		if (m_target.isReadOnly() || m_target.getClipboardContent()==null)
			return false;

		if (rangeDest!=null && rangeDest.isValid())
		{
			GXStyle st = new GXStyle();
			for (int i=rangeDest.top;i<=rangeDest.bottom;i++)
			{
				for (int j=rangeDest.left;j<=rangeDest.right;j++)
				{
					m_target.getStyleRowCol(i,j,st);
					if (st.getIncludeReadOnly() && st.getReadOnly())
						return false;
					st.clearAllIncludes();
				}
			}
			return true;
		}
		return true;
	}

	/**
	 * With an empty clipboard nothing happens and true is still returned.
	 */
	public boolean paste()
	{
		GXTransferData td=m_target.getClipboardContent();
		GXRange range=new GXRange();

		if(td!=null)
		{
			GXCell  cr = m_target.getCurrentCell();
			int row = cr.row;
			int col = cr.col; 
			GXRange rSrc = td.range;
			// The destination keeps the clipboard's shape, anchored at the current cell: a source
			// of rows 2..4 and columns 1..2 pasted at (10,5) covers rows 10..12 and columns 5..6.
			GXRange rDst = new GXRange(row, col, row + rSrc.bottom - rSrc.top,
				col + rSrc.right - rSrc.left);

			if (!canPaste(rDst))
				return false;

			m_target.setStyleRange( rDst, null, 1, 0, td.m_Styles, 0, 0, true);
		}
		return true;    
	}
}

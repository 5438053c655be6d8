/*
 * Every print entry point reduces its arguments to one GXRange and a header flag for printPages,
 * which reads the job's page size, cuts the range with getPages and paints each page with
 * printPage through the grid's own cell, grid line and border drawing. Sizes are read from the
 * grid on every call. The page size that printPages records is the one onPreparePrinting splits
 * for, so it follows the last job.
 */
package com.drabevan.grid;

import com.drabevan.jwc.jsheet.Range;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Prints a range of the grid into a PrintJob, one page after another, and ends the job. A range
 * taller or wider than a page is split into page ranges, down first and then across. Each page
 * has the title (if any) at the top margin and the cells below it; print also repeats the header
 * rows and columns on every page, printSelection prints the cells alone. Margins are in the page's
 * units (points).
 */
public class GXPrintImp implements IGXPrint, Serializable
{
	public GXPrintImp(GXGridCore pGrid)
	{
		m_target = pGrid;
	}
	protected GXGridCore m_target;

	int m_nLeftMargin = 36, m_nTopMargin = 36, m_nRightMargin = 36, m_nBottomMargin = 36;

	/**
	 * The page size of the last print job; US letter until one is seen.
	 */
	Dimension m_dimPage = new Dimension(612, 792);

	/**
	 * One title font shared by all instances; its height plus 6 points is the room a title takes
	 * above the cells.
	 */
	static Font m_fontTitle = new Font("Dialog", Font.BOLD, 12);

	public int getLeftMargin()		{ return m_nLeftMargin; }
	public int getTopMargin()		{ return m_nTopMargin; }
	public int getRightMargin()		{ return m_nRightMargin; }
	public int getBottomMargin()	{ return m_nBottomMargin; }

	public void setLeftMargin(int nX)	{ m_nLeftMargin = nX; }
	public void setTopMargin(int nY)	{ m_nTopMargin = nY; }
	public void setRightMargin(int nX)	{ m_nRightMargin = nX; }
	public void setBottomMargin(int nY)	{ m_nBottomMargin = nY; }

	/**
	 * Paints the grid as it is shown. Callers that print a shown grid switch double buffering
	 * off first.
	 */
	public void print(Graphics g)
	{
		m_target.draw(g);
	}

	public void print(PrintJob pj)
	{
		printPages(null, pj, getUsedRange(), true);
	}

	/**
	 * Prints the cells from the first cell after the headers to nLastRow, nLastCol: the caller
	 * passes the last used cell. A last cell inside the headers prints no page.
	 */
	public void print(String titleOnTopOfPages, PrintJob pj, int nLastRow, int nLastCol)
	{
		GXRange r = new GXRange();

		// The range stays invalid unless the last cell lies past the headers in both directions.
		if (nLastRow >= m_target.getHeaderRows() && nLastCol >= m_target.getHeaderCols())
			r.setCells(m_target.getHeaderRows(), m_target.getHeaderCols(), nLastRow, nLastCol);
		printPages(titleOnTopOfPages, pj, r, true);
	}

	public void print(String titleOnTopOfPages, PrintJob pj, Range srcPageRange)
	{
		printPages(titleOnTopOfPages, pj, new GXRange(srcPageRange.top, srcPageRange.left,
			srcPageRange.bottom, srcPageRange.right), true);
	}

	public void printSelection(String titleOnTopOfPages, PrintJob pj, Range srcPageRange)
	{
		printPages(titleOnTopOfPages, pj, new GXRange(srcPageRange.top, srcPageRange.left,
			srcPageRange.bottom, srcPageRange.right), false);
	}

	/**
	 * Prints the selection, or the current cell when nothing is selected.
	 */
	public void printSelection(PrintJob pj)
	{
		GXRange r = m_target.getSelectRange();
		GXCell cell = m_target.getCurrentCell();

		if (r == null || !r.isValid())
			r = new GXRange(cell.row, cell.col, cell.row, cell.col);
		printPages(null, pj, r, false);
	}

	/**
	 * The page ranges, numbered from 1, from nFromPage to nToPage of the used cells, split for
	 * the last page size seen.
	 */
	public Vector onPreparePrinting(int nFromPage, int nToPage)
	{
		// No title room is taken off here, so a titled print may cut more pages than this returns.
		Vector pages = getPages(getUsedRange(), m_dimPage, 0, true), ret = new Vector();

		// Page numbers are clamped to the pages there are: 0 to 99 over 3 pages gives pages 1 to
		// 3, and a start past the end gives none.
		for (int i = Math.max(1, nFromPage); i <= Math.min(nToPage, pages.size()); i++)
			ret.addElement(pages.elementAt(i - 1));
		return ret;
	}

	/**
	 * The range of the cells with a value, or an invalid range when there is none.
	 */
	GXRange getUsedRange()
	{
		GXRange r = new GXRange();
		GXData data = m_target.getParam().getData();
		Enumeration e = data.m_apagxCellStyle.keys();

		while (e.hasMoreElements())
		{
			GXCell cell = (GXCell) e.nextElement();
			GXStyle st = (GXStyle) data.m_apagxCellStyle.get(cell);

			// Header cells, and cells whose style holds no value or an empty one, are left out.
			if (cell.row < m_target.getHeaderRows() || cell.col < m_target.getHeaderCols() ||
				!st.getIncludeValue() || st.getValue() == null || st.getValue().length() == 0)
				continue;
			// The first used cell starts the range; each later one widens it to cover both.
			if (r.isValid())
				r.unionRange(r, new GXRange(cell.row, cell.col, cell.row, cell.col));
			else
				r.setCells(cell.row, cell.col, cell.row, cell.col);
		}
		return r;
	}

	/**
	 * Ends the job in every case; an invalid range prints no page.
	 */
	void printPages(String title, PrintJob pj, GXRange range, boolean bHeaders)
	{
		try
		{
			// Recorded before any page is cut, so onPreparePrinting splits for the same size.
			m_dimPage = pj.getPageDimension();
			int nTitle = title == null ? 0 : m_target.getFontMetrics(m_fontTitle).getHeight() + 6;
			Vector pages = range.isValid() ? getPages(range, m_dimPage, nTitle, bHeaders) : new Vector();

			for (int i = 0; i < pages.size(); i++)
			{
				Graphics g = pj.getGraphics();
				// With no Graphics for a page the remaining pages are skipped, and the job still
				// ends below.
				if (g == null)
					break;
				if (title != null)
				{
					g.setFont(m_fontTitle);
					g.setColor(Color.black);
					g.drawString(title, m_nLeftMargin, m_nTopMargin + g.getFontMetrics().getAscent());
					// Shifts the origin down by the title band, so printPage, which starts at the
					// top margin, paints the cells below the title.
					g.translate(0, nTitle);
				}
				if (bHeaders)
					print(g, (GXRange) pages.elementAt(i), m_dimPage);
				else
					printSelectedRange(g, (GXRange) pages.elementAt(i), m_dimPage);
				// Disposing the page's Graphics is what sends the page to the printer.
				g.dispose();
			}
		}
		finally
		{
			// Runs even when painting throws, so the job is never left open.
			pj.end();
		}
	}

	/**
	 * Splits range into page ranges that fit inside the margins, less nTitle at the top and the
	 * header rows and columns when they are printed. Each page holds at least one row and one
	 * column. Example: rows of 20 and 90 points of room give pages of 4 rows.
	 */
	Vector getPages(GXRange range, Dimension page, int nTitle, boolean bHeaders)
	{
		// A 612 by 792 page with 36-point margins leaves 540 wide and 720 high, less the title
		// band.
		int nHeight = page.height - m_nTopMargin - m_nBottomMargin - nTitle;
		int nWidth = page.width - m_nLeftMargin - m_nRightMargin;

		// Headers are repeated on every page, so their sizes come off each page's room.
		if (bHeaders)
		{
			for (int r = 0; r < m_target.getHeaderRows(); r++)
				nHeight -= m_target.getRowHeight(r);
			for (int c = 0; c < m_target.getHeaderCols(); c++)
				nWidth -= m_target.getColWidth(c);
		}

		Vector pages = new Vector();
		for (int left = range.left; left <= range.right; )
		{
			int right = left, w = m_target.getColWidth(left);
			// Columns are added while they fit; the first is taken even when wider than the room,
			// so each band moves on by at least one column. Example: 100-point columns and 540
			// points give bands of 5.
			while (right < range.right && w + m_target.getColWidth(right + 1) <= nWidth)
				w += m_target.getColWidth(++right);

			for (int top = range.top; top <= range.bottom; )
			{
				int bottom = top, h = m_target.getRowHeight(top);
				while (bottom < range.bottom && h + m_target.getRowHeight(bottom + 1) <= nHeight)
					h += m_target.getRowHeight(++bottom);
				pages.addElement(new GXRange(top, left, bottom, right));
				top = bottom + 1;
			}
			left = right + 1;
		}
		return pages;
	}

	public void print(Graphics g, GXRange printRange, Dimension pageSize)
	{
		printPage(g, printRange, true);
	}

	public void printSelectedRange(Graphics g, GXRange printRange, Dimension pageSize)
	{
		printPage(g, printRange, false);
	}

	/**
	 * Paints the cells of printRange from the top-left margin: cells, grid lines and the closing
	 * lines first, then the borders, as the screen does. A float or merge that starts in the page
	 * is painted over its whole span, cut at the page edge.
	 */
	void printPage(Graphics g, GXRange printRange, boolean bHeaders)
	{
		int nHdrRows = bHeaders ? m_target.getHeaderRows() : 0;
		int nHdrCols = bHeaders ? m_target.getHeaderCols() : 0;
		// Header indexes come first, so the headers are painted at the top-left of every page
		// before the page's own cells.
		int rows[] = indexes(nHdrRows, printRange.top, printRange.bottom);
		int cols[] = indexes(nHdrCols, printRange.left, printRange.right);
		int x0 = m_nLeftMargin, y0 = m_nTopMargin, x1 = x0, y1 = y0;
		GXStyle st = new GXStyle();

		for (int i = 0; i < cols.length; i++)
			x1 += m_target.getColWidth(cols[i]);
		for (int i = 0; i < rows.length; i++)
			y1 += m_target.getRowHeight(rows[i]);
		// Nothing is painted when there are no columns or rows or all of them have zero size.
		if (x1 == x0 || y1 == y0)
			return;

		g.setFont(m_target.getFont());
		g.clipRect(x0, y0, x1 - x0 + 1, y1 - y0 + 1);
		Rectangle page = new Rectangle(x0, y0, x1 - x0, y1 - y0);
		// Borders come in a second pass after every cell is painted, so no later cell covers an
		// earlier one's border.
		for (int pass = 0; pass < 2; pass++)
		{
			for (int i = 0, y = y0; i < rows.length; y += m_target.getRowHeight(rows[i++]))
			{
				for (int j = 0, x = x0; j < cols.length; x += m_target.getColWidth(cols[j++]))
				{
					int r = rows[i], c = cols[j], w = m_target.getColWidth(c), h = m_target.getRowHeight(r);
					// Zero-width columns and zero-height rows are skipped; x and y still advance
					// by their size of 0.
					if (w == 0 || h == 0)
						continue;

					m_target.getStyleRowCol(r, c, st);
					GXRange span = r < nHdrRows || c < nHdrCols ? null : m_target.getSpanCellsRowCol(r, c);
					if (pass == 1)
						m_target.drawCellBorders(g, r, c, x, y, w, h, st);
					else if (span == null)
					{
						m_target.drawCell(g, r, c, x, y, w, h, st);
						m_target.drawGridLines(g, r, c, x, y, w, h, st);
					}
					else if (r == Math.max(span.top, printRange.top) && c == Math.max(span.left, printRange.left))
					{
						Rectangle rc = calcCoverRect(printRange, span);
						// x less the widths from printRange.left to c is where printRange.left
						// starts. Example: span left 3, printRange.left 5, c 5: rc.x is minus the
						// widths of columns 3 and 4.
						rc.translate(x - offset(printRange.left, c, true), y - offset(printRange.top, r, false));
						// A copy of the Graphics takes the clip to the page's cells, cutting the
						// span at the page edge without narrowing g for later cells.
						Graphics gc = g.create();
						gc.clipRect(page.x, page.y, page.width, page.height);
						m_target.getStyleRowCol(span.top, span.left, st);
						st.doPaint(gc, rc, span.top, span.left);
						gc.dispose();
						m_target.drawGridLines(g, r, c, x, y, rc.width, rc.height, st);
					}
					// st is one object reused for every cell and is reset before the next cell is
					// read into it.
					st.clearAllIncludes();
				}
			}
			if (pass == 0)
			{
				// Closing lines one pixel inside the right and bottom edges, each only when its
				// direction's grid lines are on.
				g.setColor(m_target.getGridLineColor());
				if (m_target.getDrawVLine())
					g.drawLine(x1 - 1, y0, x1 - 1, y1 - 1);
				if (m_target.getDrawHLine())
					g.drawLine(x0, y1 - 1, x1 - 1, y1 - 1);
			}
		}
	}

	/**
	 * 0 .. nHeader-1, then from .. to.
	 */
	static int[] indexes(int nHeader, int from, int to)
	{
		// A to below from gives the headers alone. Example: indexes(2, 10, 12) is {0, 1, 10, 11,
		// 12}.
		int a[] = new int[nHeader + Math.max(0, to - from + 1)];

		for (int i = 0; i < a.length; i++)
			a[i] = i < nHeader ? i : from + i - nHeader;
		return a;
	}

	/**
	 * The signed distance from index from to index to, in column widths or row heights.
	 */
	int offset(int from, int to, boolean bCols)
	{
		int d = 0;

		// Sums from the lower index up to but not including the higher: offset(3, 5) is the sizes
		// of 3 and 4, and offset(5, 3) is minus that.
		for (int i = Math.min(from, to); i < Math.max(from, to); i++)
			d += bCols ? m_target.getColWidth(i) : m_target.getRowHeight(i);
		return to >= from ? d : -d;
	}

	/**
	 * The rectangle of rng measured from the top-left corner of printRange; parts of rng before
	 * that corner give negative coordinates. Width and height are one less than the sizes summed.
	 */
	public Rectangle calcCoverRect(GXRange printRange, GXRange rng)
	{
		return new Rectangle(offset(printRange.left, rng.left, true),
							 offset(printRange.top, rng.top, false),
							 offset(rng.left, rng.right + 1, true) - 1,
							 offset(rng.top, rng.bottom + 1, false) - 1);
	}
}

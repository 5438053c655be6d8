/*
 * Motion listener for the in-cell editor: the first move after the grid has set m_bCaptured puts
 * the default cursor back on the grid and clears the flag, so later moves do nothing.
 */
package com.drabevan.grid;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Listens to pointer motion over the in-cell editor. While the pointer is there it is no longer
 * over a cell edge of the grid, so a resize or move cursor the grid had captured is dropped.
 */
public class GXMouseMoveCommands extends MouseMotionAdapter
{
	GXCore1 m_gxGrid;

	public GXMouseMoveCommands(GXCore1 gxGrid)
	{
		m_gxGrid = gxGrid;
	}

	public void mouseMoved(MouseEvent e)
	{
		if (m_gxGrid.m_bCaptured)
		{
			m_gxGrid.setCursor(Cursor.DEFAULT_CURSOR);
			m_gxGrid.m_bCaptured = false;
		}
	}
}

/*
 * Carries a clip block through the AWT data transfer API under one custom flavor; the object
 * handed back for that flavor is this holder itself, so the receiver reads m_Styles and range from
 * it directly.
 */
package com.drabevan.grid;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A block of cell styles on the grid's clipboard: m_Styles holds the cells of range row by row,
 * and may be null when only the range is passed on.
 */
public class GXTransferData implements Transferable
{
	public static DataFlavor gxTransferData = new DataFlavor(GXTransferData.class, "GXTransferData");

	public GXStyle[] m_Styles;
	public GXRange range;

	public GXTransferData(GXStyle[] stList, GXRange rgClip)
	{
		m_Styles = stList;
		range = rgClip;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { gxTransferData };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// Any other flavor, text included, is refused, and getTransferData throws for it.
		return gxTransferData.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return this;
	}
}

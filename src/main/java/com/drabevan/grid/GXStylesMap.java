/*
 * Holds the grid's standard, column-header and row-header styles. setDefaultStyles builds all
 * three and links both header styles to the standard one as their base, then sets each header's
 * own horizontal alignment.
 */
package com.drabevan.grid;

import java.awt.Font;
import java.awt.SystemColor;
import java.io.Serializable;

public class GXStylesMap implements Serializable
{
	/**
	 * The getters return the stored objects themselves, and the setters store the reference they
	 * are given.
	 */
	private GXStyle m_StandardStyle;
	private GXStyle m_ColHeaderStyle;
	private GXStyle m_RowHeaderStyle;
//---Retrieve---------------------------------------------------------------
	public GXStyle getStandardStyle()
	{
		return m_StandardStyle;
	}
	public GXStyle getColHeaderStyle()
	{
		return m_ColHeaderStyle;
	}
	public GXStyle getRowHeaderStyle()
	{
		return m_RowHeaderStyle;
	}
//---Initialize-------------------------------------------------------------
	public void setStandardStyle(GXStyle style)
	{
		m_StandardStyle = style;
	}
	public void setRowHeaderStyle(GXStyle style)
	{
		m_RowHeaderStyle = style;
	}
	public void setColHeaderStyle(GXStyle style)
	{
		m_ColHeaderStyle = style;
	}
	/**
	 * Replaces all three fields with new objects and leaves the old style objects unchanged. A
	 * later setStandardStyle call does not relink the header styles, which keep this standard
	 * style as their base.
	 */
	public void setDefaultStyles()
	{
		//Set standard style for this grid
		m_StandardStyle = new GXStyle();
		m_StandardStyle.setFont(new Font("Dialog", Font.PLAIN, 12));
		m_StandardStyle.setHorizontalAlignment(1);
		m_StandardStyle.setVerticalAlignment(2);

		//Set style for column header row
		m_ColHeaderStyle = new GXStyle();
		m_ColHeaderStyle.setBackground(SystemColor.control);
		m_ColHeaderStyle.setForeground(SystemColor.controlText);
		// The frame and alignment codes are passed to GXStyle as they stand. The two headers
		// differ only in their frame code.
		m_ColHeaderStyle.setDraw3dFrame(9);
		m_ColHeaderStyle.setAllowEnter(false);
		//Set this style's parent
		m_ColHeaderStyle.setBaseStyle(m_StandardStyle);
		//Change base parameters
		m_ColHeaderStyle.setHorizontalAlignment(3);

		//Set style for row header column
		m_RowHeaderStyle = new GXStyle();
		m_RowHeaderStyle.setBackground(SystemColor.control);
		m_RowHeaderStyle.setForeground(SystemColor.controlText);
		m_RowHeaderStyle.setDraw3dFrame(5);
		m_RowHeaderStyle.setAllowEnter(false);
		//Set this style's parent
		m_RowHeaderStyle.setBaseStyle(m_StandardStyle);
		//Change base parameters
		m_RowHeaderStyle.setHorizontalAlignment(3);
	}
}

/*
 * Describes one cell border as a colour plus a line style chosen from the four byte constants. The
 * no-argument constructor gives a black single line, and clone yields an independent GXBorder.
 */
package com.drabevan.grid;

import java.awt.Color;

public class GXBorder implements Cloneable
	{
	public final static byte SINGLE_LINE = 1;
	public final static byte DOUBLE_LINE = 2;
	public final static byte TRIPLE_LINE = 3;
	public final static byte HOLLOW_LINE = 4;

	public Color m_Color;
	/**
	 * Meant to hold one of the four style constants; the constructor stores whatever byte it is
	 * given.
	 */
	public byte m_Style;


	public GXBorder()
		{
		this(Color.black, SINGLE_LINE);
		}


	public GXBorder(Color border_clr, byte border_style)
		{
		this.m_Color = border_clr;
		this.m_Style = border_style;
		}

	/**
	 * The copy shares the same Color object as the original; only the reference and the style byte
	 * are copied.
	 */
	public synchronized Object clone()
		{
		try
			{
			GXBorder b = (GXBorder)super.clone();
			b.m_Color = this.m_Color;
			b.m_Style = this.m_Style;
			return b;
			}
		catch (CloneNotSupportedException e)
			{
			// Unreachable in practice, because the class implements Cloneable.
			throw new InternalError();
			}
		}

	}

/*
 * Paints a read-only grid cell from its GXStyle in three steps: background, then value, then 3D
 * frame, with the style's font set while drawing when the style includes one. A value is either an
 * image with one line of text shortened with dots, or text. Text may be repeated, replaced by a
 * row of '#', wrapped, aligned, shifted for sub- or superscript and marked with strike, cross or
 * underline bars. The editing hooks do nothing: getModify is false, onValidate is true and
 * onCancelEdit is false. Line flags and default colours come from the grid passed to the
 * constructor.
 */
package com.drabevan.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Vector;

public class GXLabel implements GXControl, Serializable
{

	GXCore m_gxGrid;
	public GXLabel(GXCore g) {	m_gxGrid = g; }

	public GXCore grid() 
		{ 
		return m_gxGrid; 
		}
				
		// Control values
	public boolean getModify()
		{ return false; }
	public void onSetGXStyle(GXStyle gxcs, boolean bMouseClick) {}
	public boolean onValidate() { return true; }
	public boolean onCancelEdit() { return false; }
		
	/**
	 * Pixel padding on each side of the text, 3 by default.
	 */
	int m_nIndent = 3;
	public int getIndent() 
		{ 
		return m_nIndent; 
		}
	public void setIndent(int nTextIndent) 
		{ 
		m_nIndent = nTextIndent; 
		}

			
	/**
	 * Empty or negative rectangles paint nothing. The old font is put back only when the style
	 * supplied one.
	 */
	public synchronized void draw(Graphics g, Rectangle r, int nRow, int nCol, GXStyle gxcs)
	{
		if (r.width <= 0 || r.height <= 0)
			return;
		Font f = null;
		if (gxcs.getIncludeFont()) {
			f = g.getFont();
			g.setFont(gxcs.getFont());
		}
		drawBackground(g, r.x, r.y, r.width, r.height, gxcs);
		drawValue(g, r.x, r.y, r.width, r.height, gxcs);
		drawFrame(g, r.x, r.y, r.width, r.height, gxcs); 
		if (f != null) 
			g.setFont(f);
	}
	
	
	protected void drawBackground(Graphics g, int x, int y, int width, int height,
						GXStyle gxcs)
	{ 
		drawBackground(g, x, y, width, height, gxcs, false); 
		}

	/**
	 * With grid lines off, the fill grows by one pixel toward each missing line. Nothing is filled
	 * on a transparent grid unless fBlackwhite is set. In black-and-white print mode, white is
	 * always used; otherwise the style background wins, then the grid background, then white.
	 */
	protected void drawBackground(Graphics g, int x, int y, int width, int height,						GXStyle gxcs, boolean fBlackwhite)
	{

		// Fill background
		Color cBkgnd = null;
		boolean fPrint = grid().getParam().getProperties().getBlackWhite(); 
		int nPrint = (fPrint ? 0 : 1);

		if (!grid().getDrawVLine()) width++;
		if (!grid().getDrawHLine()) height++;
		if (fBlackwhite || !grid().getParam().isTransparentBackground()) {
			if (nPrint != 0) {
				if (gxcs.getIncludeBackground())
					cBkgnd = gxcs.getBackground();
				if (cBkgnd == null)
					cBkgnd = grid().getBackground();
			}
			if (cBkgnd == null)
				cBkgnd = Color.white;
			g.setColor(cBkgnd);
			g.fillRect(x, y, width, height);
			}
	}
		
	/**
	 * Fits an optional image and one line of text into the width minus both indents. The needed
	 * width is text plus image, plus a 5-pixel gap when there is an image.
	 */
	protected void drawImageLabel(Graphics g, int x, int y, int width, int height,
						GXStyle gxcs)
	{
		int nImageID = gxcs.getImageID();
		Image img = null;
		if (nImageID >= 0 && gxcs.getIncludeImageID()) 
			img = grid().getImage(nImageID);
		String str = gxcs.getValue();
		if (str == null)
			str = "";
	
		int nGap = 5;
		String s = str;
		int nStart = 0;
		int nImgWidth = 0, nImgHeight = 0;
		int nMinLen = 5;
		int nIndent = getIndent();
		if (gxcs.getIncludeForeground() && (gxcs.getForeground() != null))
			g.setColor(gxcs.getForeground());
		else
			g.setColor(grid().getForeground());
		int nTextHeight = 0, nTextWidth = 0;
		if (img != null) {
			nImgWidth = img.getWidth(grid());
			nImgHeight = img.getHeight(grid());
			}
		nStart = x;
		FontMetrics   fm      = g.getFontMetrics();
		nTextHeight = fm.getHeight();
		nTextWidth = fm.stringWidth(str) + nImgWidth;
		if (nImgWidth != 0)
			nTextWidth += nGap;
		// An image wider than the space zeroes the width, so neither image nor text is drawn.
		if (nImgWidth > width - nIndent * 2) {
			nTextWidth = 0;
			s = null;
			} 
		else if (nTextWidth > width - nIndent * 2)
		{
			// String width > display width
			int nDotsWidth = fm.stringWidth(".");
			// When text overflows, the space left decides what survives: no room for one dot
			// leaves only the image, and room for one or two dots shows '.' or '..'.
			if ((nImgWidth + nGap + nDotsWidth) > (width - nIndent * 2)) {
				nTextWidth = nImgWidth;
				s = null;
				}
			else if ((nImgWidth + nGap + 2 * nDotsWidth) > (width - nIndent * 2)) {
				nTextWidth = nImgWidth + nGap + nDotsWidth;
				s = ".";
				}
			else if ((nImgWidth + nGap + 3 * nDotsWidth) > (width - nIndent * 2)) {
				nTextWidth = nImgWidth + nGap + 2 * nDotsWidth;
				s = "..";
				}
			else {
				// Grows the prefix until it plus three dots would overflow, then drops one
				// character and appends '...'. Example: if 'Hell' plus dots fits but 'Hello' does
				// not, i stops at 5 and 'Hell...' is drawn.
				nMinLen = 1;		
				int i = nMinLen;

				while (i < str.length() && (nImgWidth + nGap + 
					fm.stringWidth(str.substring(0, i)) +  3 * nDotsWidth) <= (width - nIndent * 2))
					i++;

				s = str.substring(0, i - 1) + "...";
				nTextWidth = nImgWidth + nGap + fm.stringWidth(s);
				}
			}
		else
			s = str;

		// Align Text
		int nAlignH;
		// Horizontal Align
		if (gxcs.getIncludeHorizontalAlignment())
			nAlignH = gxcs.getHorizontalAlignment();
		else
			nAlignH = 1;
		// Alignment 2 right-aligns and 3 centres the image and text as one block; any other value
		// uses the left indent.
		switch (nAlignH) 
		{
			case	2:  nStart += width - nTextWidth - nIndent; break;
			case	3:  nStart += width / 2 - nTextWidth / 2; break;										
			default:  nStart += nIndent; break;
		}
		// The image is centred vertically and drawn only when there is width for it; the text then
		// follows after the gap.
		if (nImgWidth != 0 && nTextWidth > 0)
		{
			// Draw image
			g.drawImage(img, nStart, y + height / 2 - nImgHeight / 2, grid());
			nStart += nImgWidth + nGap;
			}

		// Draw text
		if (s != null)
			{
			// Vertical alignment 3 centres the baseline, 2 puts it on the bottom edge, and
			// anything else hangs the line from the top.
			if  (gxcs.getVerticalAlignment() == 3)
				{
				g.drawString(s, nStart, y + nTextHeight/2 - fm.getDescent() +  height / 2);
				}
			else if(gxcs.getVerticalAlignment() == 2)
				{g.drawString(s, nStart, y + height - fm.getDescent());}
			else
				g.drawString(s, nStart, y + nTextHeight - fm.getDescent());
			}
	}

	/**
	 * Hidden styles draw nothing, and styles with an image id are drawn by drawImageLabel instead.
	 */
	protected void drawValue(Graphics g, int x, int y, int width, int height, GXStyle gxcs)
	{
		int nIndent = getIndent();
		int nTextWidth = width - 2*nIndent;
	
		boolean fWrapText = gxcs.getWrapText();
		// Style bit flags: 8 subscript, 16 superscript, 32 crossed, 64 double crossed, 256
		// underlined, 512 double underlined; bit 4 is tested later for a strike line.
		boolean fSubscript = gxcs.isSpecial(8L);
		boolean fSuperscript = gxcs.isSpecial(16L);
		boolean fCrossed = gxcs.isSpecial(32L);
		boolean fDoubleCrossed = gxcs.isSpecial(64L);
		boolean fUnderlined = gxcs.isSpecial(256L);
		boolean fDoubleUnderlined = gxcs.isSpecial(512L);
		
		// Check if values for style are actually to be drawn
		if (gxcs.getHidden())
			return;

		if (gxcs.getIncludeImageID()) 
		{
			drawImageLabel(g, x, y, width, height, gxcs);
			return;
		}

		if (!gxcs.getIncludeValue() || (gxcs.getValue() == ""))
			return;

		Font fontOld = g.getFont();
		//Convert Font-Size to Sub or Superscript Font Size
		if (fSubscript || fSuperscript)
		{
			// The font shrinks to 80% when there is an underline and 66.6% otherwise, so 12pt
			// becomes 9 or 7. The smaller font is written back into the style.
			Font font = gxcs.getFont();
			int nFontSubSize;
		
			if (fUnderlined || fDoubleUnderlined)
				nFontSubSize = (int)(font.getSize() * 0.8);
			else
				nFontSubSize = (int)(font.getSize() * 0.666);

			gxcs.setFont(new Font(font.getName(), font.getStyle(),
							nFontSubSize));

			g.setFont(gxcs.getFont());
		}

		FontMetrics   fm      = g.getFontMetrics();
		int nTextHeight = fm.getHeight();
		int nDescent = fm.getDescent();

		// Compute the text and background color
		Rectangle rectOld = g.getClipBounds();
		
		// Drawing is clipped to the cell; the old clip and font are restored at the end.
		int nOldX = x;
		int nOldY = y;
		int nOldWidth = width;
		int nOldHeight = height;
		g.clipRect(nOldX, nOldY, nOldWidth, nOldHeight);
		if (gxcs.getIncludeForeground() && (gxcs.getForeground() != null))
			g.setColor(gxcs.getForeground());
		else
			g.setColor(grid().getForeground());

		// Convert special commands before computing wrap text
		String sTextNormal = gxcs.getValue();
		// A leading backslash repeats the rest of the value to fill the width. With style
		// attribute bit 1, text wider than the cell becomes a row of '#'.
		if (sTextNormal.startsWith("\\"))
			sTextNormal = repeatText(sTextNormal.substring(1), fm, width);
		if ((gxcs.getAttr() & 1)!=0 &&
			((fm.stringWidth(sTextNormal)) > width))
			sTextNormal = repeatText("#", fm, width);

		// Compute line thickness and baseline shift
		int nSubAdjust = 0;
		int nUnderHeight = 0;
		// Bar thickness scales with text height, at least 1 pixel. Underlines lift the baseline by
		// one thickness, and double underlines by three, to make room for the bars.
		if (fCrossed) {
			nUnderHeight = Math.max((int)(nTextHeight * 0.12), 1);
		}
		else if (fDoubleCrossed) {
			nUnderHeight = Math.max((int)(nTextHeight * 0.068), 1);
		}
		else if (fUnderlined) {
			nUnderHeight = Math.max((int)(nTextHeight * 0.12), 1);
			nSubAdjust = nUnderHeight;
		}
		else if (fDoubleUnderlined) {
			nUnderHeight = Math.max((int)(nTextHeight * 0.068), 1);
			nSubAdjust = 3*nUnderHeight;
		}
		                                                              
		// Compute wrap/nowrap text
		Vector vText = wrapText(sTextNormal, nTextWidth, fWrapText, fm);
		// Each wrapped line gets its own horizontal position and baseline.
		for (int nBreak = 0; nBreak < vText.size(); nBreak++)
		{
			// Get String
			String str = (String)vText.elementAt(nBreak);
			int nStrWidth = 0;          
			nStrWidth 		= fm.stringWidth(str);

			// Get the width to center or right align text
			int nStart = x;
			int nAbove = 1;
			int nAlign = gxcs.getIncludeHorizontalAlignment() ? gxcs.getHorizontalAlignment() : 1;
			switch (nAlign) 
			{
case	2:  nStart += width - fm.stringWidth(str) - nIndent; break;
case	3:  nStart = (int)(nStart + (width * 0.5 - fm.stringWidth(str) * 0.5)); break;
default:  nStart += nIndent; break;
			}
			// Vertical Align
			int nVertAlign = gxcs.getIncludeVerticalAlignment() ?
				gxcs.getVerticalAlignment() : 2;
			int nBaseline;

			// The vertical default here is 2. Bottom alignment stacks lines up from the bottom
			// edge, 3 centres the block, and others stack from the top. Example: height 40, text
			// height 12, descent 3, two bottom-aligned lines give baselines y+25 and y+37.
			switch (nVertAlign) 
			{
case	2: nBaseline = 
						y + (height - (vText.size() - nBreak - nAbove)*nTextHeight - nDescent); break;
case	3: nBaseline = 
(int)(y + ((int)(height*0.5) - ((double)vText.size()*0.5-nBreak-nAbove)*nTextHeight
				- nDescent)); break;
default: nBaseline = 
						y + (nBreak+1)*nTextHeight - nDescent; break;
			}
			
			nBaseline -= nSubAdjust;
                        
			// Subscript drops the text by the descent; superscript lifts it by half the text
			// height, less the descent.
			if (fSubscript)
			{   g.drawString(str, nStart, nBaseline + nDescent);}
			else if (fSuperscript)
			{   g.drawString(str, nStart, nBaseline - nTextHeight / 2 + nDescent);}
			else
				g.drawString(str, nStart, nBaseline);
     
			// strike through Text
			if( gxcs.isSpecial(4L))
			{
				// The strike line sits a quarter of the text height above the baseline and is 8%
				// of the height thick, at least 1 pixel.
				int nMidway = (int)(fm.getHeight() * 0.25);
				int nFinalWidth = Math.max((int)(fm.getHeight() * 0.08), 1);

				if (fSubscript)
					g.fillRect(nStart, nBaseline + nDescent - nMidway,
							nStrWidth, nFinalWidth);
				else if (fSuperscript)
					g.fillRect(nStart, nBaseline + nDescent - nMidway
							- (int)(0.5 * nTextHeight), nStrWidth, nFinalWidth);
				else
					g.fillRect(nStart, nBaseline - nMidway, 
							nStrWidth, nFinalWidth);
			}

			// Cross bars sit just above the descent line. The double cross moves its upper bar
			// down to the baseline when it would rise above it.
			if (fCrossed) {
					g.fillRect(nStart,
						(int)(nBaseline + nDescent - nUnderHeight*1.5),
						nStrWidth, nUnderHeight);
			}
			else if (fDoubleCrossed) {
				int rPos;
				double dPos;
				dPos = nBaseline + nDescent - nUnderHeight*1.25;
				rPos = (int)dPos - 2*nUnderHeight;
				if (rPos<nBaseline) {rPos=nBaseline; dPos = nBaseline + 2*nUnderHeight;}
				g.fillRect(nStart, rPos, nStrWidth, nUnderHeight);
				g.fillRect(nStart, (int)dPos, nStrWidth, nUnderHeight);
			}
			else if (fUnderlined) {
					// Underlines start at the descent line; the double underline leaves one
					// thickness of gap between its bars.
					int t = nBaseline + nDescent;
					g.fillRect(nStart, t, nStrWidth, nUnderHeight);
			}
			else if (fDoubleUnderlined) {
				int rPos;
				rPos = nBaseline + nDescent;
				g.fillRect(nStart, rPos, nStrWidth, nUnderHeight);
				rPos = rPos + nUnderHeight*2;
				g.fillRect(nStart, rPos, nStrWidth, nUnderHeight);
			}
		}

		// Unset clip
		g.setClip(rectOld);
		g.setFont(fontOld);
	}
		
	//--------------------------------------------------------------------------------
	//	Draw Frame 3D Checks
	//--------------------------------------------------------------------------------
	protected void drawFrame(Graphics g, int x,int y,int width,int height,GXStyle gxcs)
	{
		// The low two bits pick the frame. 1 draws light top and/or left edges, chosen by bits 4
		// and 8. 2 draws a bevel, light at top-left and shadowed at bottom-right, doubled inward
		// on thick-frame grids. With no frame value, -1 masks to 3 and nothing is drawn.
		int nDrawFrame = -1;
		if (gxcs.getIncludeDraw3dFrame()) 
			nDrawFrame = gxcs.getDraw3dFrame() ;
		switch (nDrawFrame&3) {
			default:
				break;
			case 1:
				// white shadow with button face or lighter background color
				g.setColor(grid().getControlLtHighlightColor());
				if ((nDrawFrame&8)!=0)
					g.drawLine(x,y,x,y+height-1);
				if ((nDrawFrame&4)!=0)
					g.drawLine(x,y,x+width-1,y);
				break;
			case 2:
				// white lines
					g.setColor(grid().getControlLtHighlightColor());
					g.drawLine(x,y,x+width-1,y);		// x,y,x+width-1,y
					g.drawLine(x,y,x,y+height-1);		// x,y,x,y+height-1
				if (grid().isThickFrame()) {
					// button face lines (look gray in pictures)
					g.setColor(grid().getControlHighlightColor());
					g.drawLine(x+1,y+1,x+width-2,y+1);
					g.drawLine(x+1,y+1,x+1,y+height-2);
				}
				// black shadow
					g.setColor(grid().getControlShadowColor());	
					g.drawLine(x,y+height-1,x+width-1,y+height-1);
					g.drawLine(x+width-1,y,x+width-1,y+height-1);
				if (grid().isThickFrame()) {
					g.setColor(grid().getControlShadowColor());
					// button shadow lines (look gray in pictures)
					g.drawLine(x+1,y+height-2,x+width-2,y+height-2);
					g.drawLine(x+width-2,y+1,x+width-2,y+height-2);
				}
				break;
		}
	}

	// Repeats the input text as often as it fits into the column width
	protected String repeatText(String sInput, FontMetrics fm, int nColWidth)
	{
		// Adds the input's characters in a loop until the next one would come within 4 pixels of
		// the width. Example: 'ab' in a 30-pixel column with 6-pixel characters gives 'abab'.
		// Empty input returns at once, because the loop below could otherwise never end.
		String sOut = "";
		if (sInput.equals(""))
			return sOut;

		int i = 0;
		while (true)
		{
			for (i = 0; i < sInput.length(); i++) 
			{
				char ch = sInput.charAt(i);
				if (fm.stringWidth(sOut + ch) + 4 > nColWidth)
					return sOut;
				else
					sOut += ch;
			}
		}
	}

	// Breaks text into a string array when wrap text is true
	protected static Vector wrapText(String sInput, int nWrapWidth, 
						boolean fWrapText, FontMetrics fm)
	{
		// Without wrapping, the whole input is one line. With wrapping, character widths are
		// summed. A newline ends a line; passing the width breaks at the last space, which is
		// dropped, or else just before the current character. Text left after the last break is
		// added at the end.
		Vector vLines = new Vector();
		int nBreak = 0;
		int nStart = 0;
		int i = 0;
		int nLen = 0;

		// No wrap, then just add line
		if (!fWrapText)
			vLines.addElement(sInput);
		else
			while (i < sInput.length())
			{
				// Add to line
				char ch = sInput.charAt(i);
				nLen += fm.charWidth(ch);
                                
				if (ch == ' ')
					nBreak = i;
				else 
				if (ch == '\n')
				{
					vLines.addElement(sInput.substring(nStart, i));
					nStart = i+1;
					nBreak = nStart;
					i = nStart;
					nLen = 0;
					continue;
					}
                                
				// If line > nWrapWidth break line (if possible)
				if (nLen > nWrapWidth)
				{
					if (nBreak > nStart)
					{
						vLines.addElement(sInput.substring(nStart, nBreak));
						nStart = nBreak + 1;
						nBreak = nStart;
						i = nStart;
						nLen = 0;
						continue;
					}
					// No break: the current character starts the next line,
					// but a line always takes at least one character
					if (i == nStart)
						i++;
					vLines.addElement(sInput.substring(nStart, i));
					nBreak = i;
					nStart = i;
					nLen = 0;
					continue;
					}
				i++;
				}

		// Add last line if needed
		if (i > nStart)
			vLines.addElement(sInput.substring(nStart));
		return vLines;
		}
	}

package com.drabevan.grid;

import com.drabevan.jwc.orb.CFont;
import com.drabevan.jwc.orb.CNumericStyle;
import com.drabevan.jwc.orb.CStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Objects;

/** Defines cell style and associated properties of a grid cell.
  * Each attribute has an include flag; attributes that are not included
  * are derived through hierarchical style evaluation.
  * The main attributes of GXStyle are:
  * <br><b>Value:</b> cell value
  * <br><b>Choice:</b> candidate data values for combo or list controls
  * <br><b>Data:</b> user supplied data for miscellaneous purposes
  * <br><b>UserAttrs:</b> user supplied attributes
  * <br><b>BaseStyle:</b> object reference to base style
  * <br><b>Foreground:</b> color to appear for this cell
  * <br><b>Background:</b> color to appear for this cell
  * <br><b>Draw3dFrame:</b> 3d frame type of the cell
  * <br><b>Borders:</b> Border relief for the cell
  * <br><b>MaxLength:</b> maximum length of text entry in control
  * <br><b>HorizontalAlignment:</b> horizontal cell alignment e.g. left, right, center
  * <br><b>VerticalAlignment:</b> vertical cell alignment top, bottom, center
  * <br><b>Control:</b> Desired cell control (button, combo, radio, check etc,
  * see GXControl)
  * <br><b>Font:</b> Desired font
  * <br><b>AllowEnter:</b> whether enter is allowed in the control
* <br><b>Readonly:</b> whether ctrl to be put into readonly mode
* <br><b>Enabled:</b> whether ctrl to be put into disabled mode
  * @see GXControl
  */
public class GXStyle implements Cloneable, Serializable {
	public static final double STRIKE_POS_RATIO = .25;
	public static final double UNDERLINE_POS_RATIO = .24;
	public static final double ACCOUNTING_POS_RATIO = .22;
	public static final double STRIKE_THICK_RATIO = .08;
	public static final double SINGLE_THICK_RATIO = .12;
	public static final double DOUBLE_THICK_RATIO = .068;
	public static final double SPLIT_RATIO = .14;
	public static final double SCR_ACC_RATIO = .8;
	public static final double SCR_REG_RATIO = .666;
	public static final double BOTTOM_ALIGN_RATIO = 2.5;
	
	public static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);
	/** Plain (default) font
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_PLAIN = 0;
	/** Bold property.
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_BOLD = 1;
	/** Italic property.
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_ITALIC = 2;
	/** Strikethrough property.
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_STRIKE_THROUGH = 4;
	/** SubScript property.
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_SUBSCRIPT = 8;
	/** SuperScript property.
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_SUPERSCRIPT = 16;
	/** Underline property.
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_UNDERLINE_SINGLE = 32;
	/** Underline(double) property.
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_UNDERLINE_DOUBLE = 64;
	/** Underline(accounting-single) property.
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_ACCOUNTING_SINGLE = 256;
	/** Underline(accounting-double) property.
	  * @see #setFont
	  * @see #getFont
	  */
	public final static int FONT_ACCOUNTING_DOUBLE = 512;
	/** Numeric attribute.
	  * @see #setAttr
	  * @see #getAttr
	  */
	public final static byte ATTR_NUMBER = 1;
	/** Negative value attribute.
	  * @see #setAttr
	  * @see #getAttr
	  */
	public final static byte ATTR_NEGATIVE = 2;
	/** General attribute.
	  * @see #setAttr
	  * @see #getAttr
	  */
	public final static byte ATTR_GENERAL = 4;

	/** Apply only values not yet included in this style
	  * @see #changeStyle
	  */
	public final static int coMtApplyNew = 0;
	/** Override with the values included in the new style
	  * @see #changeStyle
	  */
	public final static int coMtOverride = 1;
	/** Copy all values and include flags of the new style
	  * @see #changeStyle
	  */
	public final static int coMtCopy = 2;
	/** Exclude the include flags set in the new style
	  * @see #changeStyle
	  */
	public final static int coMtExclude = 3;
	/** Same as coMtExclude
	  * @see #changeStyle
	  */
	public final static int coMtRemove = 4;
	/** Same as coMtApplyNew
	  * @see #changeStyle
	  */
	public final static int gxApplyNew = 0;
	/** Same as coMtOverride
	  * @see #changeStyle
	  */
	public final static int gxOverride = 1;
	/** Same as coMtCopy
	  * @see #changeStyle
	  */
	public final static int gxCopy = 2;
	/** Same as coMtExclude
	  * @see #changeStyle
	  */
	public final static int gxExclude = 3;
	/** Same as coMtRemove
	  * @see #changeStyle
	  */
	public final static int gxRemove = 4;
	/** Clipboard merge
	  * @see #changeStyle
	  */
	public final static int gxClipboard = 5;
	
	//////////types of a cell 3d-frame.
	/** No frame, plain cell.
	  */
	public final static int co3dFrameNone = 0;
	/** Normal(single line) 3d frame.
	  */
	public final static int co3dFrameNormal = 3;
	/** Raised thick border.
	  */
	public final static int co3dFrameRaised = 2;
	/** Etched frame. */
	public final static int co3dFrameEtched = 1;
	int m_nDraw3dFrame = 0;

	/** Row-header Anchor cell.
	  */
	public final static int co3dFrameRowHead = 4;
	
	/** Col-header Anchor cell.
	  */
	public final static int co3dFrameColHead = 8;

	//////////////types of valid vertical alignments in a grid cell.
	/** Top-alingned cell value.
	  * @see #setVerticalAlignment
	  * @see #getVerticalAlignment
	  */
	public final static int coVertAlignTop = 1;
	/** Centered cell value.
	  * @see #setVerticalAlignment
	  * @see #getVerticalAlignment
	  */
	public final static int coVertAlignCenter = 3;
	/** Bottom-aligned cell value.
	  * @see #setVerticalAlignment
	  * @see #getVerticalAlignment
	  */
	public final static int coVertAlignBottom = 2;
	/** Storage for cell vertical alignment,
	  * from above constants values.
	  * <br>
	  * @see #setVerticalAlignment
	  * @see #getVerticalAlignment
	  */
	int m_dwVerticalAlignment;
	//////////////types of valid horizontal alignments in a grid cell.
	/** Left-aligned cell value.
	  * @see #setHorizontalAlignment
	  * @see #getHorizontalAlignment
	  */
	public final static int coHorzAlignLeft = 1;
	/** Centered cell value.
	  * @see #setHorizontalAlignment
	  * @see #getHorizontalAlignment
	  */
	public final static int coHorzAlignCenter = 3;
	/** Right-algned cell value.
	  * @see #setHorizontalAlignment
	  * @see #getHorizontalAlignment
	  */
	public final static int coHorzAlignRight = 2;
	/** Storage for cell horizontal alignment,
	  * from three constants values.
	  * @see #setHorizontalAlignment
	  * @see #getHorizontalAlignment
	  */
	int m_dwHorizontalAlignment;
	//////////////cell border positions.
	/** Border at top edge.
	  * @see #setBorders(int,GXBorder)
	  * @see #setBorders(GXBorder)
	  * @see #getBorders
	  */
	public final static int coBorderTop = 0;
	/** Border at left edge.
	  * @see #setBorders(int,GXBorder)
	  * @see #setBorders(GXBorder)
	  * @see #getBorders
	  */
	public final static int coBorderLeft = 1;
	/** Border at bottom edge.
	  * @see #setBorders(int,GXBorder)
	  * @see #setBorders(GXBorder)
	  * @see #getBorders
	  */
	public final static int coBorderBottom = 2;
	/** Border at right edge.
	  * @see #setBorders(int,GXBorder)
	  * @see #setBorders(GXBorder)
	  * @see #getBorders
	  */
	public final static int coBorderRight = 3;
	/** Upward Diagonal.
	  * @see #setBorders(int,GXBorder)
	  * @see #setBorders(GXBorder)
	  * @see #getBorders
	  */
	public final static int coBorderDiagUp = 4;
	/** Downward Diagonal.
	  * @see #setBorders(int,GXBorder)
	  * @see #setBorders(GXBorder)
	  * @see #getBorders
	  */
	public final static int coBorderDiagDn = 5;
	/** Storage for the cell borders,
	  * indexed by the coBorder constants.
	  * @see #setBorders(int,GXBorder)
	  * @see #setBorders(GXBorder)
	  * @see #getBorders
	  */
	GXBorder[] m_Borders;
	/** Background spotColor of cell.
	  * @see #setBackground
	  * @see #getBackground
	  */
	Color m_Background;
	/** Text spotColor in cell.
	  * @see #setForeground
	  * @see #getForeground
	  */
	Color m_Foreground;
	/** Control object of the cell.
	  * @see #setControl
	  * @see #getControl
	  */
	GXControl m_MyControl;
	/** Font for the string entries in cell.
	  * @see #setFont
	  * @see #getFont
	  */
	Font m_stFont;
	/** User supplied content as the value of cell.
	  * @see #setValue
	  * @see #getValue
	  */
	String m_sValue;
	/** String choices supplied as candidate values for combo/list/check/radio controls.
	  * @see #setChoice
	  * @see #getChoice
	  */
	String m_sChoice;
	/** User defined Data content of the cell.
	  * @see #setData
	  * @see #getData
	  */
	Object m_objData;
	/** User attributes
	  * @see #setUserAttrs
	  * @see #getUserAttrs
	  */
	String m_sUserAttrs;
	/** Maximum length of the string, for e.g. in an editbox control.
	  * @see #setMaxLength
	  * @see #getMaxLength
	  */
	int m_nMaxLength;
	/** Base style object from which this style is derived.
	  * @see #setBaseStyle
	  * @see #getBaseStyle
	  */
	GXStyle m_BaseStyle;
	/** No merging.
	  * @see #setMergeCell
	  * @see #getMergeCell
	  */
	public static int MERGE_DISABLED = 0;
	/** Merging based on equality of cell values.
	  * @see #setMergeCell
	  * @see #getMergeCell
	  */
	public static int MERGE_COMPVALUE = 1;
	/** Merging based on equality of cell styles.
	  * @see #setMergeCell
	  * @see #getMergeCell
	  */
	public static int MERGE_COMPSTYLE = 2;
	int m_nMergeCell = MERGE_COMPVALUE;
	/** Image/bitmap to appear on cell.
	  * @see #setImageID
	  * @see #getImageID
	  */
	int m_nImageID = -1;
	//These values index the bits of the BitSet holding the boolean settings
	//and include flags of the data members.
	public static int READONLY = 1;
	public static int WRAPTEXT = 2;
	public static int ALLOWENTER = 3;
	public static int ENABLED = 4;
	public static int INC_ENABLED = 5;
	public static int INC_MAX_LENGTH = 6;
	public static int INC_FOREGROUND = 7;
	public static int INC_3DFRAME = 8;
	public static int INC_BORDER_TOP = 9;
	public static int INC_BORDER_LEFT = 10;
	public static int INC_BORDER_BOTTOM = 11;
	public static int INC_BORDER_RIGHT = 12;
	public static int INC_BORDER_DIAG_UP = 13;
	public static int INC_BORDER_DIAG_DN = 14;
	public static int INC_VALUE = 15;
	public static int INC_CHOICE = 16;
	public static int INC_READONLY = 17;
	public static int INC_DATA = 18;
	public static int INC_IMAGEID = 19;
	public static int INC_WRAPTEXT = 20;
	public static int INC_BACKGROUND = 21;
	public static int INC_ALLOWENTER = 22;
	public static int INC_HALIGNMENT = 23;
	public static int INC_VALIGNMENT = 24;
	public static int INC_CONTROL = 25;
	public static int INC_FONT = 26;
	public static int INC_BASESTYLE = 27;
	public static int INC_USERATTRS = 28;
	public static int INC_FLOATCELL = 29;
	public static int FLOAT_CELL = 30;
	public static int INC_FLOODCELL = 31;
	public static int FLOOD_CELL = 32;
	public static int INC_MERGECELL = 33;
	public static int INC_ATTR = 34;
	public static int INC_STYLEINDEX = 35;
	public static int INC_CSTYLE = 36;
	public static int INC_SPECIAL = 37;
	public static int HIDDEN = 38;
	public static int INC_HIDDEN = 39;
	private int m_special = 0;
	
	/**
	 * True when m_special and flag share at least one set bit; a flag of 0 always gives false.
	 */
	public boolean isSpecial(long flag) {
		if( (m_special & flag) == 0 ) return false;
		return true;
	}
	public int getSpecial() {
		return m_special;
	}
	public void setSpecial(int val) {
		m_special = val;
		setIncludeSpecial(true);
	}
	/**
	 * The compound assignment narrows the long result back to int, so only the low 32 bits of flag
	 * are set or cleared.
	 */
	public void setSpecial(long flag, boolean fSet) {
		if(fSet) m_special |= flag;
		else m_special &= ~flag;
		setIncludeSpecial(true);
	}
	public boolean getIncludeSpecial() {return get(INC_SPECIAL);}
	public void setIncludeSpecial(boolean n) {set(INC_SPECIAL,n);}
	/**
	 * ORs the flags in without looking at either include flag.
	 */
	public void applySpecial(GXStyle style) {
		m_special |= style.getSpecial();
	}
	/**
	 * Takes the value only; INC_SPECIAL on this style is not changed.
	 */
	public void copySpecial(GXStyle style) {
		m_special = style.getSpecial();
	}
	public void overrideSpecial(GXStyle style) {
		if(style.getIncludeSpecial()) m_special = style.getSpecial();
	}
	int m_styleIdx;
	public int getStyleIndex() {return m_styleIdx;}
	public void setStyleIndex(int Idx) {m_styleIdx = Idx;setIncludeStyleIndex(true);}
	public boolean getIncludeStyleIndex() {return get(INC_STYLEINDEX);}
	public void setIncludeStyleIndex(boolean n) {set(INC_STYLEINDEX,n);}
	
	CStyle m_cstyle;
	public CStyle getCStyle() {return m_cstyle;}
	/**
	 * Stores a clone, so later changes to the caller's CStyle do not reach this style. A null
	 * argument clears it but still marks it included.
	 */
	public void setCStyle(CStyle style) {m_cstyle = style!=null?(CStyle)style.clone():null;setIncludeCStyle(true);}
	public boolean getIncludeCStyle() {return get(INC_CSTYLE);}
	public void setIncludeCStyle(boolean n) {set(INC_CSTYLE,n);}
	/**
	 * The ATTR constants are single bits combined by OR; a new or cleared style holds ATTR_GENERAL
	 * alone.
	 */
	byte m_attr = ATTR_GENERAL;
	public byte getAttr() {return m_attr;}
	public void setAttr(byte attr) {m_attr = attr;setIncludeAttr(true);}
	/**
	 * Example: ATTR_GENERAL (4) after addAttr(ATTR_NUMBER) gives 5; removeAttr(ATTR_GENERAL) then
	 * leaves 1.
	 */
	public void addAttr(byte attr) {m_attr |= attr;setIncludeAttr(true);}
	public void removeAttr(byte attr) {m_attr &= ~attr;setIncludeAttr(true);}
	public boolean getIncludeAttr() {return get(INC_ATTR);}
	public void setIncludeAttr(boolean n) {set(INC_ATTR,n);}
	
	/** Constructor,
	  */
	public GXStyle() {
		// Six slots: 1 + (3 - 0) for top, left, bottom and right, plus 1 + (5 - 4) for the two
		// diagonals, so every coBorder constant is a valid index.
		int nNumBorders =
		(1 + (coBorderRight-coBorderTop) + 1 + (coBorderDiagDn-coBorderDiagUp));
		// clearAllIncludes loops over m_Borders, so the array must exist before it runs. The bit
		// set, a field initializer, is already built when this body starts.
		m_Borders = new GXBorder[nNumBorders];
		clearAllIncludes();
	}
	/////////////Data Members of GXStyle
	/** BitSet holding the boolean settings and include flags,
	  * for hierachical style determination.
	  */
	BitSet bits = new BitSet(39);
	//////////////Start with Style-setters and getters
	public boolean getIncludeReadOnly() {return get(INC_READONLY);}
	public void setIncludeReadOnly(boolean n) {set(INC_READONLY,n);}
	public boolean getReadOnly() {return get(READONLY);}
	public void setReadOnly(boolean n) {set(READONLY,n);set(INC_READONLY,true);}

	public boolean getIncludeValue() {return get(INC_VALUE);}
	public boolean getIncludeChoice() {return get(INC_CHOICE);}
	/**
	 * Turning the flag off also drops the stored string, so turning it back on later yields null,
	 * not the old value.
	 */
	public void setIncludeValue(boolean n) {if (!n) m_sValue = null;set(INC_VALUE,n);}
	public void setIncludeChoice(boolean n) {if (!n) m_sChoice = null;set(INC_CHOICE,n);}

	public String getValue() {return m_sValue;}
	public boolean getIncludeData() {return get(INC_DATA);}
	public void setIncludeData(boolean n) {set(INC_DATA,n);}

	public Object getData() {return m_objData;}
	/**
	 * The include flag follows the argument: null data marks the attribute as not included.
	 * setIncludeData(false) on its own does not clear the stored object.
	 */
	public void setData(Object objData)
		{setIncludeData(objData!=null);m_objData=objData;}
	public String getChoice() {return m_sChoice;}
	public GXStyle setValue(String sValue) {return setValue(sValue, true);}
	public GXStyle setChoice(String sChoice) {return setChoice(sChoice, true);}
	/**
	 * A null sValue leaves both value and flag untouched. With fFlag true the control, if any, is
	 * told through onSetGXStyle even when nothing changed. The merge methods pass false so copying
	 * styles does not reach the control.
	 */
	public GXStyle setValue(String sValue, boolean fFlag)
	{if(sValue!=null){m_sValue = sValue;setIncludeValue(true);}
	  if(m_MyControl!=null && fFlag){
	  m_MyControl.onSetGXStyle(this,true);}
	return this;
	}
	public GXStyle setChoice(String sChoice, boolean fFlag)
	{if(sChoice!=null){m_sChoice = sChoice;setIncludeChoice(true);}
	if(m_MyControl!=null && fFlag){
	   m_MyControl.onSetGXStyle(this,true);}
	return this;
	}


	public boolean getIncludeWrapText() {return get(INC_WRAPTEXT);}
	public void setIncludeWrapText(boolean n) {set(INC_WRAPTEXT,n);}
	public GXStyle setWrapText(boolean nValue)
		{set(WRAPTEXT,nValue);setIncludeWrapText(true);return this;}
	public boolean getWrapText() {return get(WRAPTEXT);}
	public boolean getIncludeHidden() {return get(INC_HIDDEN);}
	public void setIncludeHidden(boolean n) {set(INC_HIDDEN,n);}
	public GXStyle setHidden(boolean nValue)
		{set(HIDDEN,nValue);setIncludeHidden(true);return this;}
	public boolean getHidden() {return get(HIDDEN);}

	public boolean getIncludeEnabled() {return get(INC_ENABLED);}
	public void setIncludeEnabled(boolean n) {set(INC_ENABLED,n);}
	public GXStyle setEnabled(boolean nValue)
		{set(ENABLED,nValue);setIncludeEnabled(true);return this;}
	public boolean getEnabled() {return get(ENABLED);}

	public boolean getIncludeMaxLength()
		{return get(INC_MAX_LENGTH);}
	public void setIncludeMaxLength(boolean n)
		{set(INC_MAX_LENGTH,n);}
	public GXStyle setMaxLength(int nValue)
		{m_nMaxLength = nValue;setIncludeMaxLength(true);return this;}
	public int getMaxLength()
		{return m_nMaxLength;}

	public boolean getIncludeImageID()
		{return get(INC_IMAGEID);}
	public void setIncludeImageID(boolean n)
		{set(INC_IMAGEID,n);}
	public GXStyle setImageID(int nValue)
		{m_nImageID = nValue;setIncludeImageID(true);return this;}
	public int getImageID()
		{return m_nImageID;}

	public boolean getIncludeForeground()
		{return get(INC_FOREGROUND);}
	public void setIncludeForeground(boolean n)
		{set(INC_FOREGROUND,n);}
	public Color getForeground()
		{return m_Foreground;}
	public GXStyle setForeground(Color nValue)
		{m_Foreground = nValue;setIncludeForeground(true);return this;}

	public boolean getIncludeBackground()
		{return get(INC_BACKGROUND);}
	public void setIncludeBackground(boolean n)
		{set(INC_BACKGROUND,n);}
	public Color getBackground()
		{return m_Background;}
	public GXStyle setBackground(Color nValue)
		{m_Background = nValue;setIncludeBackground(true);return this;}

	public boolean getIncludeDraw3dFrame()
		{return get(INC_3DFRAME);}
	public void setIncludeDraw3dFrame(boolean n)
		{set(INC_3DFRAME,n);}
	public int getDraw3dFrame()
		{return m_nDraw3dFrame;}
	public GXStyle setDraw3dFrame(int nValue)
		{m_nDraw3dFrame = nValue;setIncludeDraw3dFrame(true);return this;}

	/**
	 * Border include bits start at INC_BORDER_TOP (9). For example coBorderRight (3) maps to bit
	 * 12 and coBorderDiagDn (5) to bit 14.
	 */
	public boolean getIncludeBorders(int nBorderType)
		{return get(INC_BORDER_TOP+nBorderType);}
	public void setIncludeBorders(boolean n, int nBorderType)
		{set(INC_BORDER_TOP+nBorderType,n);}
	public final GXBorder getBorders(int nBorderType)
		{return m_Borders[nBorderType];}
	/**
	 * A border whose m_Style is 0 is stored as null, yet the include flag is still set, so an
	 * included border slot can hold null. A null argument is stored as null as well.
	 */
	public GXStyle setBorders(int nBorderType, GXBorder nValue)
		{ if(nValue!=null && nValue.m_Style==0)
		  {   m_Borders[nBorderType] = null;	}
		else{	m_Borders[nBorderType] = nValue;	}
		setIncludeBorders(true,nBorderType);
		return this;
		}
	/**
	 * Sets only the four edges; both diagonals keep their borders and include flags.
	 */
	public GXStyle setBorders(GXBorder nValue)
		{setBorders(coBorderTop,nValue);
		 setBorders(coBorderBottom,nValue);
		 setBorders(coBorderLeft,nValue);
		 setBorders(coBorderRight,nValue);
		return this;
		}

	public boolean getIncludeAllowEnter() {return get(INC_ALLOWENTER);}
	public void setIncludeAllowEnter(boolean n) {set(INC_ALLOWENTER,n);}
	public boolean getAllowEnter() {return get(ALLOWENTER);}
	public GXStyle setAllowEnter(boolean nValue)
		{set(ALLOWENTER,nValue);setIncludeAllowEnter(true);return this;}

	public boolean getIncludeHorizontalAlignment()
		{return get(INC_HALIGNMENT);}
	public void setIncludeHorizontalAlignment(boolean n)
		{set(INC_HALIGNMENT,n);}
	public int getHorizontalAlignment()
		{return m_dwHorizontalAlignment;}
	public GXStyle setHorizontalAlignment(int nAlignment)
		{m_dwHorizontalAlignment = nAlignment;
		setIncludeHorizontalAlignment(true);return this;}

	public boolean getIncludeVerticalAlignment()
		{return get(INC_VALIGNMENT);}
	public void setIncludeVerticalAlignment(boolean n)
		{set(INC_VALIGNMENT,n);}
	public int getVerticalAlignment()
		{return m_dwVerticalAlignment;}
	public GXStyle setVerticalAlignment(int nAlignment)
		{m_dwVerticalAlignment = nAlignment;
		setIncludeVerticalAlignment(true);return this;}

	public boolean getIncludeControl()
		{return get(INC_CONTROL);}
	public void setIncludeControl(boolean n)
		{set(INC_CONTROL,n);}
	public GXControl getControl()
		{return m_MyControl;}
	/**
	 * The control stored here is the one setValue and setChoice notify and doPaint draws with.
	 */
	public GXStyle setControl(GXControl nValue)
		{m_MyControl = nValue;setIncludeControl(true);return this;}

	public boolean getIncludeFont()
		{return get(INC_FONT);}
	public void setIncludeFont(boolean n)
		{set(INC_FONT,n);}
	public Font getFont()
		{return m_stFont;}
	/**
	 * A null font is ignored, so font and include flag stay as they were.
	 */
	public GXStyle setFont(Font stFont)
		{if(stFont!=null){
		m_stFont = stFont; setIncludeFont(true);}
	return this;
	}

	public boolean getIncludeBaseStyle()
		{return get(INC_BASESTYLE);}
	public void setIncludeBaseStyle(boolean n)
		{set(INC_BASESTYLE,n);}
	public GXStyle getBaseStyle()
		{return m_BaseStyle;}
	public GXStyle setBaseStyle(GXStyle NewStyle)
		{m_BaseStyle=NewStyle;setIncludeBaseStyle(true);return this;}

	/** Load parents, and grand parents into this instance.
	  */
	public void loadBaseStyle()
		{GXStyle sty = this;
		while(sty.getIncludeBaseStyle())
		  {//walk upto the parent-parent-...style.
		  sty = sty.getBaseStyle();
		  if(sty == null) break;
		  // Always merges into this, not into sty; sty only supplies attributes.
		  applyNew(sty);
		  }
		}

	/** Whether user attributes are included.
	  */
	public boolean getIncludeUserAttrs()
		{return get(INC_USERATTRS);}
	public void setIncludeUserAttrs(boolean n)
		{set(INC_USERATTRS,n);}
	/** Get user attributes
	  * @return 		user attributes as string
	  */
	public String getUserAttrs() {return m_sUserAttrs;}
	/** Set user attributes
	  * @param 		sAttrs new user attributes string
	  */
	public void setUserAttrs(String sAttrs)
		{m_sUserAttrs=sAttrs;setIncludeUserAttrs(true);}

	// Float Cell
	public boolean getIncludeFloatCell()
		{return get(INC_FLOATCELL);}
	public void setIncludeFloatCell(boolean n)
		{set(INC_FLOATCELL,n);}
	public boolean getFloatCell()
		{return get(FLOAT_CELL);}
	public void setFloatCell(boolean n)
		{set(FLOAT_CELL,n);setIncludeFloatCell(true);}

	// Flood Cell
	public boolean getIncludeFloodCell()
		{return get(INC_FLOODCELL);}
	public void setIncludeFloodCell(boolean n)
		{set(INC_FLOODCELL,n);}
	public boolean getFloodCell()
		{return get(FLOOD_CELL);}
	public void setFloodCell(boolean n)
		{set(FLOOD_CELL,n);setIncludeFloodCell(true);}

	// Merge Cell
	public boolean getIncludeMergeCell()
		{return get(INC_MERGECELL);}
	public void setIncludeMergeCell(boolean n)
		{set(INC_MERGECELL,n);}
	public int getMergeCell()
		{return m_nMergeCell;}
	public void setMergeCell(int n)
		{m_nMergeCell=n;setIncludeMergeCell(true);}

	/** Clear/reset all the include_flags for this.
	  * Means that the cell under process will impose default value.
	  */
	public void clearAllIncludes()
		{ bits.xor(bits); // set all bits to zero means no inclusion and readonly false
		  // References are dropped along with the flags; m_nImageID -1 and MERGE_COMPVALUE match
		  // the field initializers. Colours and alignments keep their stored values and lose only
		  // their include flags.
		  m_sValue = null; m_sChoice = null; m_objData = null; m_sUserAttrs = null;
		  m_stFont = null; m_BaseStyle = null; m_MyControl = null;

		  for(int iii=0;iii<m_Borders.length;iii++)
		  {m_Borders[iii]=null;}
		  m_nMaxLength = 0;
		  m_nImageID = -1;
		  m_nDraw3dFrame = 0;
		  m_nMergeCell = MERGE_COMPVALUE;
		  m_styleIdx = 0;
		  m_cstyle = null;
		  m_attr = ATTR_GENERAL;
		  m_special = 0;
		}

	/**Method to combine two styles, merging the passed style into this one.
	  * @param 		NewStyle style to merge
	  * @param 		MergeType one of the coMt constants
	  */
	public void changeStyle(GXStyle NewStyle, int MergeType)
		{
		// coMtRemove and coMtExclude share one behaviour, and the gx constants reuse the coMt
		// numbers 0 to 4. gxClipboard (5) and any other value reach only the default branch, so no
		// merge is done by this method.
		switch(MergeType)
		  {
		  case coMtRemove:{exclude(NewStyle);}break;

		  case coMtExclude:{exclude(NewStyle);}break;

		  case coMtOverride:{override(NewStyle);}break;

		  case coMtCopy:{copy(NewStyle);}break;

		  case coMtApplyNew:{applyNew(NewStyle);}break;

		  default:{GXDebug.assert__2(0L);}break;

		  }//switch
		}

	protected void set(int index, boolean newVal)
		{if(newVal) bits.set(index); else bits.clear(index);}

	public boolean get(int index)
		{return bits.get(index);}

	/**
	 * size() is the allocated capacity, kept in whole 64-bit words by the standard BitSet, so a
	 * fresh set reports 64 and every bit from 0 to 63 is set, not just the named indexes.
	 */
	protected void setAll() {
		int len = bits.size();
		for(int iii=0; iii<len; iii++) bits.set(iii);
	}

	///////////////////////////////////////////////////////
	void exclude(GXStyle nStyle)
		{GXStyle mask = new GXStyle();
		mask.setAll(); // make all "true" at outset
		mask.bits.xor(nStyle.bits); // clear in the mask the flags that are set in nStyle
		bits.and(mask.bits); // keep only the bits covered by the mask
		}
	///////////////////////////////////////////////////////
	void copy(GXStyle nStyle)
		{
		 // Every setter below also turns its own include flag on. So each value is copied first
		 // and nStyle's include flag right after it; reversing a pair would leave the flag set
		 // even where nStyle has it clear. copySpecial takes the value only and leaves INC_SPECIAL
		 // as it is.
		 copySpecial(nStyle);
		 // Passing false keeps the control from being notified. A null value or choice leaves the
		 // old string in place, but the following setIncludeValue(false) then discards it, because
		 // that setter nulls the string whenever the flag goes off.
		 setValue(nStyle.getValue(),false);
		 setIncludeValue(nStyle.getIncludeValue());
		 setChoice(nStyle.getChoice(),false);
		 setIncludeChoice(nStyle.getIncludeChoice());
		 // setData ties the include flag to whether the data is null; the next line then
		 // overwrites it with nStyle's flag.
		 setData(nStyle.getData());
		 setIncludeData(nStyle.getIncludeData());
		 //User attributes
		 setUserAttrs(nStyle.getUserAttrs());
		 setIncludeUserAttrs(nStyle.getIncludeUserAttrs());
		 setForeground(nStyle.getForeground());
		 setIncludeForeground(nStyle.getIncludeForeground());
		 setBackground(nStyle.getBackground());
		 setIncludeBackground(nStyle.getIncludeBackground());
		 setDraw3dFrame(nStyle.getDraw3dFrame());
		 setIncludeDraw3dFrame(nStyle.getIncludeDraw3dFrame());
		 // A border of style 0 in nStyle is already null there, since setBorders stores it that
		 // way.
		 setBorders(coBorderTop,nStyle.getBorders(coBorderTop));
		 setBorders(coBorderLeft,nStyle.getBorders(coBorderLeft));
		 setBorders(coBorderBottom,nStyle.getBorders(coBorderBottom));
		 setBorders(coBorderRight,nStyle.getBorders(coBorderRight));
		 setBorders(coBorderDiagUp,nStyle.getBorders(coBorderDiagUp));
		 setBorders(coBorderDiagDn,nStyle.getBorders(coBorderDiagDn));
		 // The literals 0 to 5 are the coBorder indexes, in the same order as the six setBorders
		 // calls above.
		 setIncludeBorders(nStyle.getIncludeBorders(coBorderTop),0);
		 setIncludeBorders(nStyle.getIncludeBorders(coBorderLeft),1);
		 setIncludeBorders(nStyle.getIncludeBorders(coBorderBottom),2);
		 setIncludeBorders(nStyle.getIncludeBorders(coBorderRight),3);
		 setIncludeBorders(nStyle.getIncludeBorders(coBorderDiagUp),4);
		 setIncludeBorders(nStyle.getIncludeBorders(coBorderDiagDn),5);
		 setAllowEnter(nStyle.getAllowEnter());
		 setIncludeAllowEnter(nStyle.getIncludeAllowEnter());
		 setReadOnly(nStyle.getReadOnly());
		 setIncludeReadOnly(nStyle.getIncludeReadOnly());
		 setWrapText(nStyle.getWrapText());
		 setIncludeWrapText(nStyle.getIncludeWrapText());
		 setHidden(nStyle.getHidden());
		 setIncludeHidden(nStyle.getIncludeHidden());
		 setEnabled(nStyle.getEnabled());
		 setIncludeEnabled(nStyle.getIncludeEnabled());
		 setMaxLength(nStyle.getMaxLength());
		 setIncludeMaxLength(nStyle.getIncludeMaxLength());
		 setImageID(nStyle.getImageID());
		 setIncludeImageID(nStyle.getIncludeImageID());
		 setHorizontalAlignment(nStyle.getHorizontalAlignment());
		 setVerticalAlignment(nStyle.getVerticalAlignment());
		 setIncludeVerticalAlignment(nStyle.getIncludeVerticalAlignment());
		 setIncludeHorizontalAlignment(nStyle.getIncludeHorizontalAlignment());
		 setControl(nStyle.getControl());
		setIncludeControl(nStyle.getIncludeControl());
		 // setFont ignores null, so a null font in nStyle keeps this style's font; only the
		 // include flag follows nStyle.
		 setFont(nStyle.getFont());
		 setIncludeFont(nStyle.getIncludeFont());
		 setBaseStyle(nStyle.getBaseStyle());
		 setIncludeBaseStyle(nStyle.getIncludeBaseStyle());
		 setMergeCell(nStyle.getMergeCell());
		 setIncludeMergeCell(nStyle.getIncludeMergeCell());
		// Float Cell
		 setFloatCell( nStyle.getFloatCell() );
		 setIncludeFloatCell( nStyle.getIncludeFloatCell() );
		// Flood Cell
		 setFloodCell( nStyle.getFloodCell() );
		 setIncludeFloodCell( nStyle.getIncludeFloodCell() );
		 // Style Index
		 setStyleIndex(nStyle.getStyleIndex());
		 setIncludeStyleIndex( nStyle.getIncludeStyleIndex() );
		 // CStyle
		 setCStyle(nStyle.getCStyle());
		 setIncludeCStyle( nStyle.getIncludeCStyle() );
		 // Attr
		 setAttr(nStyle.getAttr());
		 setIncludeAttr( nStyle.getIncludeAttr() );
		}//copy()
	/////////////////////////////////////////////////////////
	void applyNew(GXStyle nStyle)
	   {
		// Special flags are ORed in regardless of either include flag.
		applySpecial(nStyle);
		if(!getIncludeValue() && nStyle.getIncludeValue())
		{setValue(nStyle.getValue(),false);}
		if(!getIncludeChoice() && nStyle.getIncludeChoice())
		{setChoice(nStyle.getChoice(),false);}
		if(!getIncludeData() && nStyle.getIncludeData())
		{setData(nStyle.getData());}
		if (!getIncludeUserAttrs() && nStyle.getIncludeUserAttrs())
		{setUserAttrs(nStyle.getUserAttrs());}
		if(!getIncludeForeground() && nStyle.getIncludeForeground())
		{setForeground(nStyle.getForeground());}
		if(!getIncludeBackground() && nStyle.getIncludeBackground())
		{setBackground(nStyle.getBackground());}
		 if(!getIncludeDraw3dFrame() && nStyle.getIncludeDraw3dFrame())
		   { setDraw3dFrame(nStyle.getDraw3dFrame()); }
		 if(!getIncludeBorders(0) && nStyle.getIncludeBorders(0))
		   { setBorders(coBorderTop,nStyle.getBorders(coBorderTop));}
		 if(!getIncludeBorders(1) && nStyle.getIncludeBorders(1))
		   { setBorders(coBorderLeft,nStyle.getBorders(coBorderLeft));}
		 if(!getIncludeBorders(2) && nStyle.getIncludeBorders(2))
		   { setBorders(coBorderBottom,nStyle.getBorders(coBorderBottom));}
		 if(!getIncludeBorders(3) && nStyle.getIncludeBorders(3))
		{setBorders(coBorderRight,nStyle.getBorders(coBorderRight));}
		 if(!getIncludeBorders(4) && nStyle.getIncludeBorders(4))
		{setBorders(coBorderDiagUp,nStyle.getBorders(coBorderDiagUp));}
		 if(!getIncludeBorders(5) && nStyle.getIncludeBorders(5))
		{setBorders(coBorderDiagDn,nStyle.getBorders(coBorderDiagDn));}
		 if(!getIncludeAllowEnter() && nStyle.getIncludeAllowEnter())
		{setAllowEnter(nStyle.getAllowEnter());}
		 if(!getIncludeReadOnly() && nStyle.getIncludeReadOnly())
		{setReadOnly(nStyle.getReadOnly());}
		 if(!getIncludeWrapText() && nStyle.getIncludeWrapText())
		{setWrapText(nStyle.getWrapText());}
		 if(!getIncludeHidden() && nStyle.getIncludeHidden())
		{setHidden(nStyle.getHidden());}
		 if(!getIncludeEnabled() && nStyle.getIncludeEnabled())
		{setEnabled(nStyle.getEnabled());}
		 if(!getIncludeMaxLength() && nStyle.getIncludeMaxLength())
		{setMaxLength(nStyle.getMaxLength());}
		 if(!getIncludeImageID() && nStyle.getIncludeImageID())
		{setImageID(nStyle.getImageID());}
		 if(!getIncludeHorizontalAlignment() && nStyle.getIncludeHorizontalAlignment())
		{setHorizontalAlignment(nStyle.getHorizontalAlignment());}
		 if(!getIncludeVerticalAlignment() && nStyle.getIncludeVerticalAlignment())
		{setVerticalAlignment(nStyle.getVerticalAlignment());}
		 if(!getIncludeControl() && nStyle.getIncludeControl())
		{setControl(nStyle.getControl());}
		 if(!getIncludeFont() && nStyle.getIncludeFont())
		{setFont(nStyle.getFont());}
		 if(!getIncludeBaseStyle() && nStyle.getIncludeBaseStyle())
		{setBaseStyle(nStyle.getBaseStyle());}
		 if(!getIncludeMergeCell() && nStyle.getIncludeMergeCell())
		{setMergeCell(nStyle.getMergeCell());}
		 // Float Cell
		 if(!getIncludeFloatCell() && nStyle.getIncludeFloatCell())
		{setFloatCell(nStyle.getFloatCell());}
		 // Flood Cell
		 if(!getIncludeFloodCell() && nStyle.getIncludeFloodCell())
		{setFloodCell(nStyle.getFloodCell());}
		 if(!getIncludeStyleIndex() && nStyle.getIncludeStyleIndex()) setStyleIndex(nStyle.getStyleIndex());
		 if(!getIncludeCStyle() && nStyle.getIncludeCStyle()) setCStyle(nStyle.getCStyle());
		 if(!getIncludeAttr() && nStyle.getIncludeAttr()) setAttr(nStyle.getAttr());
		}//applyNew()
	//override with every value included in the given style.
	/////////////////////////////////////////////////////////
	void override(GXStyle nStyle)
		{
		 // Unlike applySpecial, this takes nStyle's special flags only when nStyle includes them,
		 // and replaces instead of ORing.
		 overrideSpecial(nStyle);
		 if(nStyle.getIncludeValue())
		{setValue(nStyle.getValue(),false);}
		 if(nStyle.getIncludeChoice())
		{setChoice(nStyle.getChoice(),false);}
		 if(nStyle.getIncludeData())
		{setData(nStyle.getData());}
		 if (nStyle.getIncludeUserAttrs())
		{setUserAttrs(nStyle.getUserAttrs());}
		 if(nStyle.getIncludeForeground())
		{setForeground(nStyle.getForeground());}
		 if(nStyle.getIncludeBackground())
		{setBackground(nStyle.getBackground());}
		 if(nStyle.getIncludeDraw3dFrame())
		   { setDraw3dFrame(nStyle.getDraw3dFrame()); }
		 if(nStyle.getIncludeBorders(0))
		   { setBorders(coBorderTop,nStyle.getBorders(coBorderTop));}
		 if(nStyle.getIncludeBorders(1))
		   { setBorders(coBorderLeft,nStyle.getBorders(coBorderLeft));}
		 if(nStyle.getIncludeBorders(2))
		   { setBorders(coBorderBottom,nStyle.getBorders(coBorderBottom));}
		 if(nStyle.getIncludeBorders(3))
		{setBorders(coBorderRight,nStyle.getBorders(coBorderRight));}
		 if(nStyle.getIncludeBorders(4))
		{setBorders(coBorderDiagUp,nStyle.getBorders(coBorderDiagUp));}
		 if(nStyle.getIncludeBorders(5))
		{setBorders(coBorderDiagDn,nStyle.getBorders(coBorderDiagDn));}
		 if(nStyle.getIncludeAllowEnter())
		{setAllowEnter(nStyle.getAllowEnter());}
		 if(nStyle.getIncludeReadOnly())
		{setReadOnly(nStyle.getReadOnly());}
		 if(nStyle.getIncludeWrapText())
		{setWrapText(nStyle.getWrapText());}
		 if(nStyle.getIncludeHidden())
		{setHidden(nStyle.getHidden());}
		 if(nStyle.getIncludeEnabled())
		{setEnabled(nStyle.getEnabled());}
		 if(nStyle.getIncludeMaxLength())
		{setMaxLength(nStyle.getMaxLength());}
		 if(nStyle.getIncludeImageID())
		{setImageID(nStyle.getImageID());}
		 if(nStyle.getIncludeHorizontalAlignment())
		{setHorizontalAlignment(nStyle.getHorizontalAlignment());}
		 if(nStyle.getIncludeVerticalAlignment())
		{setVerticalAlignment(nStyle.getVerticalAlignment());}
		 if(nStyle.getIncludeControl())
		{setControl(nStyle.getControl());}
		 if(nStyle.getIncludeFont())
		{setFont(nStyle.getFont());}
		 if(nStyle.getIncludeBaseStyle())
		{setBaseStyle(nStyle.getBaseStyle());}
		 if(nStyle.getIncludeMergeCell())
		{setMergeCell(nStyle.getMergeCell());}
		 // Float Cell
		 if(nStyle.getIncludeFloatCell())
		{setFloatCell(nStyle.getFloatCell());}
		 // Flood Cell
		 if(nStyle.getIncludeFloodCell())
		{setFloodCell(nStyle.getFloodCell());}
		 if(nStyle.getIncludeStyleIndex()) setStyleIndex(nStyle.getStyleIndex());
		 if(nStyle.getIncludeCStyle()) setCStyle(nStyle.getCStyle());
		 if(nStyle.getIncludeAttr()) setAttr(nStyle.getAttr());
		}// override()

	private static boolean sameBorder(GXBorder a, GXBorder b)
		{return a==null ? b==null : a.equals(b);}

	/** setCStyle stores a clone, so CStyles are compared field by field. */
	private static boolean sameCStyle(CStyle a, CStyle b)
		{if(a==null || b==null) return a==b;
		 CFont fa = a.font, fb = b.font;
		 CNumericStyle na = a.numericStyle, nb = b.numericStyle;
		 return Objects.equals(a.name,b.name) && a.fg==b.fg && a.bg==b.bg && a.align==b.align
			&& a.alignIndent==b.alignIndent && a.textRotate==b.textRotate && a.attr==b.attr
			&& a.included==b.included && Arrays.equals(a.borders,b.borders)
			&& (fa==null ? fb==null : fb!=null && Objects.equals(fa.name,fb.name) && fa.style==fb.style && fa.size==fb.size)
			&& (na==null ? nb==null : nb!=null && na.negative==nb.negative && na.formatType==nb.formatType
				&& na.precision==nb.precision && na.attr==nb.attr && Objects.equals(na.customFormat,nb.customFormat));}

	/** Test for equality, at inner data-element level.
	  * @param		objStyle second object
	  * @return		true if same styles
	  */
	public boolean equals(Object objStyle)
		{if(objStyle==null || !(objStyle instanceof GXStyle))
		   return false;
		 GXStyle nStyle = (GXStyle)objStyle;
		 if(getIncludeValue()!=nStyle.getIncludeValue())
		return false;
		 if(getIncludeValue() && !getValue().equals(nStyle.getValue()))
		return false;
		 if(getIncludeChoice()!=nStyle.getIncludeChoice())
		return false;
		 if(getIncludeChoice() && !getChoice().equals(nStyle.getChoice()))
		return false;
		 if(getIncludeData() && !getData().equals(nStyle.getData()))
		{return false;}
		 if(getIncludeData()!=nStyle.getIncludeData())
		{return false;}
		 if(getIncludeUserAttrs() && !getUserAttrs().equals(nStyle.getUserAttrs()))
		{return false;}
		 if(getIncludeUserAttrs()!=nStyle.getIncludeUserAttrs())
		{return false;}
		 if(getIncludeForeground() && !getForeground().equals(nStyle.getForeground()))
		{return false;}
		 if(getIncludeForeground()!=nStyle.getIncludeForeground())
		{return false;}
		 if(getIncludeBackground() && !getBackground().equals(nStyle.getBackground()))
		{return false;}
		 if(getIncludeBackground()!=nStyle.getIncludeBackground()) return false;
		 if(getIncludeDraw3dFrame() && (getDraw3dFrame()!=nStyle.getDraw3dFrame()))
		{return false;}
		 if(getIncludeDraw3dFrame()!=nStyle.getIncludeDraw3dFrame())
		{return false;}
		 if(getIncludeBorders(0) && !sameBorder(getBorders(0),nStyle.getBorders(0)))
		   { return false;}
		 if(getIncludeBorders(1) && !sameBorder(getBorders(1),nStyle.getBorders(1)))
		   { return false;}
		 if(getIncludeBorders(2) && !sameBorder(getBorders(2),nStyle.getBorders(2)))
		   { return false;}
		 if(getIncludeBorders(3) && !sameBorder(getBorders(3),nStyle.getBorders(3)))
		{return false;}
		 if(getIncludeBorders(4) && !sameBorder(getBorders(4),nStyle.getBorders(4)))
		{return false;}
		 if(getIncludeBorders(5) && !sameBorder(getBorders(5),nStyle.getBorders(5)))
		{return false;}
		 if(getIncludeBorders(0)!= nStyle.getIncludeBorders(0))
		   { return false;}
		 if(getIncludeBorders(1)!= nStyle.getIncludeBorders(1))
		   { return false;}
		 if(getIncludeBorders(2)!= nStyle.getIncludeBorders(2))
		   { return false;}
		 if(getIncludeBorders(3)!= nStyle.getIncludeBorders(3))
		   { return false;}
		 if(getIncludeBorders(4)!= nStyle.getIncludeBorders(4))
		   { return false;}
		 if(getIncludeBorders(5)!= nStyle.getIncludeBorders(5))
		   { return false;}
		 if(getIncludeAllowEnter()!=nStyle.getIncludeAllowEnter())
		{return false;}
		 if(getAllowEnter()!=nStyle.getAllowEnter())
		{return false;}
		 if(getIncludeReadOnly()!=nStyle.getIncludeReadOnly())
		{return false;}
		 if(getReadOnly()!=nStyle.getReadOnly())
		{return false;}
		 if(getIncludeWrapText()!=nStyle.getIncludeWrapText())
		{return false;}
		 if(getWrapText()!=nStyle.getWrapText())
		{return false;}

		 if(getIncludeHidden()!=nStyle.getIncludeHidden())
		{return false;}
		 if(getHidden()!=nStyle.getHidden())
		{return false;}

		 if(getIncludeEnabled()!=nStyle.getIncludeEnabled())
		{return false;}
		 if(getEnabled()!=nStyle.getEnabled())
		{return false;}
		 if(getIncludeMaxLength()!=nStyle.getIncludeMaxLength())
		{return false;}
		 if(getMaxLength()!=nStyle.getMaxLength())
		{return false;}

		 if(getIncludeImageID()!=nStyle.getIncludeImageID())
		{return false;}
		 if(getImageID()!=nStyle.getImageID())
		{return false;}
		 if(getIncludeHorizontalAlignment()!=nStyle.getIncludeHorizontalAlignment())
		{return false;}
		 if(getIncludeHorizontalAlignment() && (getHorizontalAlignment()!=nStyle.getHorizontalAlignment()))
		{return false;}
		 if(getIncludeVerticalAlignment()!=nStyle.getIncludeVerticalAlignment())
		{return false;}
		 if(getIncludeVerticalAlignment() && (getVerticalAlignment()!=nStyle.getVerticalAlignment()))
		{return false;}
		//Are controls included alike?
		 if(getIncludeControl()!=nStyle.getIncludeControl())
		{return false;}
		 //are fonts same?
		 if(getIncludeFont()!=nStyle.getIncludeFont())
		{return false;}
		 if(getIncludeFont() && !getFont().equals(nStyle.getFont()))
		{return false;}
		 //compare inclusion of their bases.
		 if(getIncludeBaseStyle()!=nStyle.getIncludeBaseStyle())
		{return false;}
		 if(getIncludeMergeCell()!=nStyle.getIncludeMergeCell())
		{ return false;}
		 if(getIncludeMergeCell() && getMergeCell()!=nStyle.getMergeCell())
		{ return false;}

		 if(getIncludeFloatCell()!=nStyle.getIncludeFloatCell())
		{ return false;}
		 if(getFloatCell()!=nStyle.getFloatCell())
		{ return false;}

		 if(getIncludeFloodCell()!=nStyle.getIncludeFloodCell())
		{ return false;}
		 if(getFloodCell()!=nStyle.getFloodCell())
		{ return false;}
		 
		 if(getIncludeStyleIndex()!=nStyle.getIncludeStyleIndex()) return false;
		 if(getStyleIndex()!=nStyle.getStyleIndex()) return false;
		 
		 if(getIncludeCStyle()!=nStyle.getIncludeCStyle()) return false;
		 if(!sameCStyle(getCStyle(),nStyle.getCStyle())) return false;

		 if(getIncludeAttr()!=nStyle.getIncludeAttr()) return false;
		 if(getAttr()!=nStyle.getAttr()) return false;
		 return true;
		} // equals

	/////////////////////////////////////////////////////////
	public void doPaint(Graphics gFX, Rectangle rForPaint,
						   int nNow, int nPrevious)
		{
		 // Painting is left to the control, which also receives this style; a style without a
		 // control paints nothing.
		 if(m_MyControl!=null)
		   {m_MyControl.draw(gFX,rForPaint,nNow,
										 nPrevious,this);}
		} //doPaint()
	/////////////////////////////////////////////////////////
	public synchronized Object clone() {
		try {
			GXStyle obj = (GXStyle)super.clone();
			obj.bits = (BitSet)bits.clone();
			obj.m_Borders = new GXBorder[m_Borders.length];
			for(int i=0; i<m_Borders.length; i++) {
				if(m_Borders[i]!=null) obj.m_Borders[i] = (GXBorder)m_Borders[i].clone();
			}
			return obj;
		} catch(CloneNotSupportedException e) {
			// Not reachable, since the class implements Cloneable.
			throw new InternalError();
		}
	}
	/////////////////////////////////////////////////////////
	public String toString() {
		return new String("[font="+m_stFont+",align="+m_dwHorizontalAlignment+",bg="+m_Background+",fg="+m_Foreground+",value="+m_sValue+"]");
	}
}//GXStyle

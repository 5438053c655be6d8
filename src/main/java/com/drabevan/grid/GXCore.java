package com.drabevan.grid;

import com.ralsanex.blend.obbase.v2_0.OBBase;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

public class GXCore extends OBBase
{
	/**************************************************************
	 ******* member and function for data storage methods *********
	 **************************************************************/
	
	protected GXGridParam m_gxParam;
		
	// grid's size
	protected int m_nGridWidth;    
	/**
	 * Together with m_nGridWidth, the drawing area in pixels inside the insets and beside the
	 * scrollbars; doLayout recomputes both.
	 */
	protected int m_nGridHeight;
	
	// first visible row
	protected int m_nTopRow;     
	
	// first visible col
	protected int m_nLeftCol;   
	
	protected int m_nYLastRow; 	
	protected int m_nXLastCol;  
	
	/*
	 * Insets for border shift, when draw, (if any)
	 * how many pixels should you skip before draw
	 */
	protected static Insets plainInsets	 	= new Insets( 0, 0, 0, 0 );
	/**
	 * These insets are static and shared by every grid, so callers of getInsets must not modify
	 * the returned object. The 2-pixel inset matches the two rectangles drawBorder paints.
	 */
	protected static Insets borderInsets		= new Insets( 2, 2, 2, 2 );
	
	// attribute of grid, set and reset by program
	protected boolean m_bWithBorder = true;
	protected boolean m_bInitialized = false;
	protected boolean alphaHeadings = true;

	/**
	 * When false, the header rows and columns act as the frozen ones.
	 */
	protected boolean m_bFrozenRowCols = false;

	/**
	 * Control ids for registerControl; LABEL is registered by default.
	 */
	public static final int LABEL = 	1;
	public static final int IMAGE = 	2;

	/**
	 * These are the how codes passed to shiftSelectionRange and updateCovers.
	 */
	public static final int MOVE = 		0;
	public static final int DELETE = 	1;
	public static final int INSERT = 	2;
	
	public static final boolean ALPHA_HEADINGS =    true;
	public static final boolean NUMERIC_HEADINGS =  false;

	/**
	 * Span ranges recorded by drawRow.
	 */
	protected GXPtrArray m_rgList;

	transient Vector m_GXStylePool;

	IGXCover m_gxCoverImp;

	public GXCore()
	{
		this( 2, 2 );
	}

	public GXCore( int nRows, int nCols )
	{
		// Styles, data and properties must be attached before registerControls, which registers
		// through getParam(). The default constructor makes a 2 by 2 grid.
		m_gxParam = new GXGridParam();

		GXStylesMap gxStyles = new GXStylesMap();
		gxStyles.setDefaultStyles();

		m_gxParam.setStylesMap( gxStyles )
				.setData( new GXData() )
				.setProperties( new GXProperties() );
		registerControls();

		m_gxParam.getData().storeRowCount( nRows );
		m_gxParam.getData().storeColCount( nCols );							

		// init for default value		
		m_rgList		 	= new GXPtrArray();
		m_GXStylePool		= new Vector();
		enableFeatures();
	}

	public void enableFeatures()
	{
		// Cover support is installed last, after m_rgList and the style pool exist. Without a
		// cover implementation, every cover method returns a neutral value: null, 0 or false.
		setGXCoverImp( new GXCoverImp( this ) );
	}
	
	public GXGridParam getParam()
	{
		return m_gxParam;
	}
	
	/**
	 * setParam sets the parameters of the grid.
	 * @param p   the new GXGridParam.
	 */
	public void setParam( GXGridParam p )
	{
		m_gxParam = p;
	}

	public void registerControls()
	{
		/*
		 * Here is default In-Place controls support, you must associate
		 * additionnal controls here if override this class by
		 * any ways.
		 */

		registerControl( new GXLabel( this ), LABEL );
	}
	
	/**
	 * addNotify() override OBBase's addNotify(), initializes the grid
	 * once and updates the scrollbars.
	 */
	
	public void addNotify()
	{
		// addNotify can run more than once over the component's life. Initialization is therefore
		// guarded by m_bInitialized, while the scrollbars are refreshed on every call.
		super.addNotify();
		if ( !m_bInitialized )
		{
			gridInitialUpdate();
			m_bInitialized = true;
		}		
		updateScrollbar();
	}
	
	protected void gridInitialUpdate()
	{
		// The table style starts as a copy of the standard style, and scrolling starts right after
		// the frozen rows and columns.
		GXStyle gxStyle = new GXStyle();
		gxStyle.changeStyle( standardStyle(), 2 );
		setTableStyle( gxStyle );		
		
		m_nTopRow = getFrozenRows();
		m_nLeftCol = getFrozenCols();
	}
	
	/**
	 * registerControl registers a GXControl object.
	 * @param p	 a GXControl object.
	 * @param id	 the index associated to p.
	 */
	public void registerControl( GXControl p, int id )
	{
		getParam().registerControl( p, id );
	}
	
	/**
	 * unregisterControl unregisters the index'd Control.
	 * @param id   specifies a control index.
	 */
	
	public boolean unregisterControl(int id)
	{
		return getParam().unregisterControl( id );
	}

	/**
	 * setImage registers an image for a spefied id. A null
	 * image is ignored.
	 * @param id		  an identificator for the image.
	 * @param cImage	  an Image to draw.
	 */
	
	public boolean setImage(int id, Image cImage)
	{
		// Returns true even when a null image is ignored.
		if (cImage != null)
			getParam().getData().m_imgList.put( new Integer( id ), cImage );
		return true; 
	}
	
	/**
	 * getImage returns the Image associated to id.
	 * @param id	 	the identificator of an image.
	 */
	
	public Image getImage(int id)
	{
		return (Image) ( getParam().getData().m_imgList.get( new Integer( id ) ) );
	}

	// start of style	
	
	protected synchronized GXStyle getStyleObject()
	{
		return new GXStyle();
	}

	protected void recycleStyleObject( GXStyle object )
	{
		Object tmp = null;
	}
	
	public boolean isTransparentBackground()
	{
		return getParam().isTransparentBackground();
	}

	public void setTransparentBackground( boolean val )
	{
		getParam().setTransparentBackground( val );
	}

	public void setMarkCurRow( boolean val )
	{
		m_gxParam.getProperties().setMarkCurRow( val );
	}

	public boolean getMarkCurRow()
	{
		return m_gxParam.getProperties().getMarkCurRow();
	}

	public void setMarkCurCol( boolean val )
	{
		m_gxParam.getProperties().setMarkCurCol( val );
	}

	public boolean getMarkCurCol()
	{
		return m_gxParam.getProperties().getMarkCurCol();
	}

	public boolean isLockUpdate()
	{
		return m_gxParam.m_bUpdateLocked;
	}

	/**
	 * Returns the previous state so nested callers can restore it: keep the result of
	 * setLockUpdate(true) and pass it back afterwards.
	 */
	public boolean setLockUpdate( boolean val )
	{
		boolean bPrev = m_gxParam.m_bUpdateLocked;
		m_gxParam.m_bUpdateLocked = val;
		return bPrev;
	}
	
	/**
	 * setBorder specifies if there should be a border for the grid or not.
	 * Note that getInsets and the internal structure must be carefully
	 * revised if this option is used to adjust drawings.
	 * @param flag	  true indicates that a border should be drawn and false that it should not.
	 */
	
	public synchronized void setBorder( boolean flag ) 
	{
		// Repaints only on an actual change. getInsets follows this flag.
		if ( m_bWithBorder != flag )
		{
			m_bWithBorder = flag;
			repaint();
		}
	}

	/**
	 * isBorder returns true if a border for the grid already is set.
	 */

	public boolean isBorder() 
	{
		return m_bWithBorder;
	}

	// method for properties
	// /////////////////////
	
	/**
	 * setHeaderColor sets the color used for drawing the headers
	 * of the grid.
	 * @param c   a color object.
	 */
	
	public void setHeaderColor( Color c ) 
	{
		// Colors are stored in these property slots: 0 grid lines, 1 size lines, 2 header, 3
		// header text, 4 selection, 5 control, 6 control text, 7 highlight, 8 light highlight, 9
		// shadow, 10 dark shadow. Header colors are also copied into the row and column header
		// styles, which header cells are composed from.
		m_gxParam.getProperties().setColor( 2, c );

		// default the color for the header
		colHeaderStyle().setBackground( c );
		rowHeaderStyle().setBackground( c );
	}

	/**
	 * getHeaderColor returns the color used when drawing the headers
	 * of the grid. 
	 */
	
	public Color getHeaderColor() 
	{
		return m_gxParam.getProperties().getColor( 2 );
	}

	/**
	 * setHeaderTextColor sets the color used for drawing the header text
	 * of the grid.
	 */
	
	public void setHeaderTextColor( Color c ) 
	{
		m_gxParam.getProperties().setColor( 3, c );
		
		// default the color for the header
		colHeaderStyle().setForeground( c );
		rowHeaderStyle().setForeground( c );
	}

	/**
	 * getHeaderTextColor returns the color used when drawing the header text
	 *	of the grid. 
	 */
	
	public Color getHeaderTextColor() 
	{
		return m_gxParam.getProperties().getColor( 3 );
	}

	/**
	 * setGridLineColor sets the color used for drawing the lines
	 * of the grid.
	 */
	public void setGridLineColor( Color c ) 
	{
		m_gxParam.getProperties().setColor( 0, c );
	}

	/**
	 * getGridLineColor returns the color used when drawing the lines
	 * of the grid. 
	 */
	
	public Color getGridLineColor() 
	{
		return m_gxParam.getProperties().getColor( 0 );
	}
	
	/**
	 * setSizeLineColor sets the color used for drawing the change-size lines
	 * of the grid.
	 */
	public void setSizeLineColor( Color c ) 
	{
		m_gxParam.getProperties().setColor( 1, c );
	}

	/**
	 * getSizeLineColor returns the color used when drawing the change-size lines
	 * of the grid. 
	 */
	
	public Color getSizeLineColor() 
	{
		return m_gxParam.getProperties().getColor( 1 );
	}
		
	/**
	 * setSelectionRectColor sets the color used for inverting the selection
	 * @param c   a color object.
	 */
	
	public void setSelectionRectColor( Color c ) 
	{
		m_gxParam.getProperties().setColor( 4, c );
	}

	/**
	 * getSelectionRectColor returns the color used for inverting the selection
	 */
	
	public Color getSelectionRectColor() 
	{
		return m_gxParam.getProperties().getColor( 4 );
	}
	
	/**
	 * setControlColor sets the color used for drawing the controls
	 * of the grid.
	 * @param c   a color object.
	 */
	
	public void setControlColor( Color c ) 
	{
		m_gxParam.getProperties().setColor( 5, c );
	}

	/**
	 * getControlColor returns the color used when drawing the controls
	 * of the grid. 
	 */
	
	public Color getControlColor() 
	{
		return m_gxParam.getProperties().getColor( 5 );
	}

	public void setControlTextColor( Color c ) 
	{
		m_gxParam.getProperties().setColor( 6, c );
	}

	public Color getControlTextColor() 
	{
		return m_gxParam.getProperties().getColor( 6 );
	}

	public void setControlHighlightColor( Color c ) 
	{
		m_gxParam.getProperties().setColor( 7, c );
	}

	public Color getControlHighlightColor() 
	{
		return m_gxParam.getProperties().getColor( 7 );
	}

	public void setControlLtHighlightColor( Color c ) 
	{ 
		m_gxParam.getProperties().setColor( 8, c );
	}

	public Color getControlLtHighlightColor() 
	{
		return m_gxParam.getProperties().getColor( 8 );
	}

	public void setControlShadowColor( Color c ) 
	{
		m_gxParam.getProperties().setColor( 9, c );
	}

	public Color getControlShadowColor() 
	{
		return m_gxParam.getProperties().getColor( 9 );
	}

	public void setControlDKShadowColor( Color c ) 
	{
		m_gxParam.getProperties().setColor( 10, c );
	}

	public Color getControlDKShadowColor() 
	{
		return m_gxParam.getProperties().getColor( 10 );
	}


	/**
	 * setDrawHLine specifies if the horizontal lines should be drawn.
	 * @param flag	 true if the lines should be drawn and false if not.
	 */
	
	public void setDrawHLine( boolean flag ) 
	{
		m_gxParam.getProperties().setDisplayHorzLines( flag );
	}

	/**
	 * getDrawHLine returns true if the lines already is set to be drawn. 
	 */
	
	public boolean getDrawHLine() 
	{
		return m_gxParam.getProperties().getDisplayHorzLines();
	}

	/**
	 * setDrawVLine specifies if the vertical lines should be drawn.
	 * @param flag	 true if the lines should be drawn and false if not.
	 */
	
	public void setDrawVLine( boolean flag ) 
	{
		m_gxParam.getProperties().setDisplayVertLines( flag );
	}

	/**
	 * getDrawVLine returns true if the lines already is set to be drawn. 
	 */
	public boolean getDrawVLine() 
	{
		return m_gxParam.getProperties().getDisplayVertLines();
	}

	/**
	 * get3DButtons returns true if 3D buttons already is set to be drawn. 
	 */

	public boolean get3DButtons() 
	{
		return m_gxParam.getProperties().getDraw3DHead();		
	}

	public void set3DHeaders( boolean flag ) 
	{
		m_gxParam.getProperties().setDraw3DHead( flag );
		if ( flag )
		{
			colHeaderStyle().setDraw3dFrame( 9 );
			rowHeaderStyle().setDraw3dFrame( 5 );
		}	else
		{
			colHeaderStyle().setDraw3dFrame( 0 );
			rowHeaderStyle().setDraw3dFrame( 0 );
		}
	}

	/**
	 * Determine if the shadow drawing is thick or thin.
	 * @return true If th eshadow is being drawn thick.
	 *	@see setThickFrame
	 */

	public boolean isThickFrame()
	{
		return (boolean) m_gxParam.getProperties().isThickFrame();
	}

	/**
	 * Specify if the shadow drawing is thick or thin.
	 * @param	flag	set the flag to true to draw
	 * thick shadow margins.
	 * @see isThickFrame
	 */

	public void setThickFrame( boolean flag )
	{
		// Only an actual change is stored, and the redraw happens only while the grid is showing.
		boolean bIsThickFrame = isThickFrame();

		// if it's decided to update the drawing
		if ( ( ( ( bIsThickFrame )  && !flag )  || ( ( !bIsThickFrame )  && flag ) ) )
		{
			m_gxParam.getProperties().setThickFrame( flag );

			// if the grid window is already on display
			if ( this.isShowing() )
				// then redraw
				update();
		}
	}

	/**
	 * setDrawingTechnique enables or disables double buffering when
	 * drawing the grid.
	 * @param flag   if true DoubleBuffering is disabled otherwise it is enabled.
	 */

	public void setDrawingTechnique( boolean flag ) 
	{ 
		m_bDoubleBuffering = !flag;
	}

    public int getHeaderRows()
    {
        return m_gxParam.getHeaderRows();
    }

    public void setHeaderRows(int rows)
    {
        m_gxParam.setHeaderRows( rows );
    }

    public int getHeaderCols()
    {
        return m_gxParam.getHeaderCols();
    }

    public void setHeaderCols(int cols)
    {
        m_gxParam.setHeaderCols( cols );
    }
	
	/**
	 * isBaseStyleUsed specified if always base style used in painting.
	 */
	
	public boolean isBaseStyleUsed()
	{
		return getParam().isBaseStyleUsed();
	}
	
	/**
	 * setBaseStyleUsed specifies if always base style used in painting.
	 */
	
	public void setBaseStyleUsed(boolean val)
	{
		getParam().setBaseStyleUsed(val);
	}
	
	// ******************************************************
	//               Value, Control management
	// ******************************************************
	

	public boolean setValueRange( GXRange pRange, String pszText )
	{
		// Both range bounds are inclusive, and the result is always true.
		for ( int r = pRange.top; r <= pRange.bottom; r++ )
		{
			for ( int c = pRange.left; c <= pRange.right; c++ )
				setCellValue( new GXCell( r, c ), pszText );
		}
		return true;
	}

	public void setCellValue( int r, int c, String s )
	{
		// Reads the stored style, changes only the value, and writes it back with the same flag 2,
		// so the cell's other attributes stay. For row 0 or column 0 the read also fills in the
		// header text, which setValue then replaces.
		GXStyle theStyle = getStyleObject();
		getStyleRowCol( r, c, theStyle, 2 );

		if ( theStyle == null )
			theStyle = getStyleObject();

		theStyle.setValue( s );
		storeStyleRowCol( r, c, theStyle, 2 );
	}

	public void setCellValue( GXCell pt, String s )
	{
		GXStyle theStyle = getStyleObject();
		getStyleRowCol( pt.row, pt.col, theStyle, 2 );

		if ( theStyle == null )
			theStyle = getStyleObject();

		theStyle.setValue( s );
		storeStyleRowCol( pt.row, pt.col, theStyle, 2 );
	}

	public String getCellValue( int r, int c )
	{
		// For row 0 or column 0 this returns the computed row number or heading.
		GXStyle theStyle = getStyleObject();
		getStyleRowCol( r, c, theStyle, 2 );
		if ( theStyle == null )
		{			
			return null;
		} else 
		{
			return theStyle.getValue(); 
		}
	}

	public void setCellChoice( int r, int c, String s )
	{
		GXStyle theStyle = getStyleObject();
		getStyleRowCol( r, c, theStyle, 2 );

		if ( theStyle == null )
			theStyle = getStyleObject();

		theStyle.setChoice( s );
		storeStyleRowCol( r, c, theStyle, 2 );
	}

	public void setCellChoice( GXCell pt, String s )
	{
		GXStyle theStyle = getStyleObject();
		getStyleRowCol( pt.row, pt.col, theStyle, 2 );

		if ( theStyle == null )
			theStyle = getStyleObject();

		theStyle.setChoice( s );
		storeStyleRowCol( pt.row, pt.col, theStyle, 2 );
	}

	public String getCellChoice( int r, int c )
	{
		GXStyle theStyle = getStyleObject();
		getStyleRowCol( r, c, theStyle, 2 );
		if ( theStyle == null )
		{			
			return null;
		} else
		{
			return theStyle.getChoice(); 
		}
	}

	public void clearCells( GXRange pRange, boolean bValueOnly )
	{
		// Both range bounds are inclusive. With bValueOnly, the value and choice are dropped from
		// the stored style and other attributes stay. Otherwise each cell's style is reset by
		// storing null with flag 4, as setRowStyle does for a null style.
		if ( bValueOnly )
		{
			for ( int r = pRange.top; r <= pRange.bottom; r++ )
			{
				for ( int c = pRange.left; c <= pRange.right; c++ )
				{
					GXStyle theStyle = getStyleObject();
					getStyleRowCol( r, c, theStyle, 2 );		
					theStyle.setIncludeValue( false );
					theStyle.setIncludeChoice( false );							
					storeStyleRowCol( r, c, theStyle, 2, 0 );
					recycleStyleObject( theStyle );
				}
			}
		} else
		{
			// reset the whole style of each cell
			for ( int r = pRange.top; r <= pRange.bottom; r++ )
			{
				for ( int c = pRange.left; c <= pRange.right; c++ )
				{										
					storeStyleRowCol( r, c, null, 4, 0 );
				}
			}			
		}
	}

	// ******************************************************
	//           Style management
	//	 description:
	//		- Management GXStyle
	// ******************************************************

	public GXStyle standardStyle()
	{
        return m_gxParam.getStylesMap().getStandardStyle();
	}

	public GXStyle rowHeaderStyle()
	{
        return m_gxParam.getStylesMap().getRowHeaderStyle();
	}

	public GXStyle colHeaderStyle()
	{
        return m_gxParam.getStylesMap().getColHeaderStyle();
	}

	// ******************************************************
	//          Basic store, retrive style of grid
	//	- Table, Rows, Cols, Cells
	// ******************************************************

	public boolean setTableStyle( GXStyle gs )
	{
		// The table style is stored at (0, 0) with last argument -3. Row styles use (r, 0) with -2
		// and column styles (0, c) with -1; the getters pass the same codes.
		return m_gxParam.getData().storeStyleRowCol( 0, 0, gs, 2, -3 );
	}

	public boolean getTableStyle( GXStyle gs )
	{
	    return getStyleRowCol( 0, 0, gs, 2, -3 );
	}

	public boolean setRowStyle( int r, GXStyle gs )
	{
		// A null style removes the row style with flag 4 instead of storing it.
		if ( gs == null )
		{
			return m_gxParam.getData().storeStyleRowCol( r, 0, null, 4, -2 );
		}
		else
		{
			return m_gxParam.getData().storeStyleRowCol( r, 0, gs, 2, -2 );
		}
	}

	public boolean getRowStyle( int r, GXStyle gs )
	{
	    return getStyleRowCol( r, 0, gs, 2, -2 );
	}

	public boolean setColStyle( int c, GXStyle gs )
	{
		if ( gs == null )
		{
			return m_gxParam.getData().storeStyleRowCol( 0, c, null, 4, -1 );
		}
		else
		{
			return m_gxParam.getData().storeStyleRowCol( 0, c, gs, 2, -1 );
		}
	}

	public boolean getColStyle( int c, GXStyle gs )
	{
	    return getStyleRowCol( 0, c, gs, 2, -1 );
	}

	public boolean storeStyleRowCol( int r, int c, GXStyle gs )
	{
	    return storeStyleRowCol( r, c, gs, 0, 0 );
	}

	public boolean storeStyleRowCol( int r, int c, GXStyle gs, int flag )	
	{
	    return storeStyleRowCol( r, c, gs, flag, 0 );
	}

	public boolean storeStyleRowCol( int r, int c, GXStyle gs, int flag, int flagRemove )
	{		
		return m_gxParam.getData().storeStyleRowCol( r, c, gs, flag, flagRemove );
	}

	public boolean composeStyleRowCol( int r, int c, GXStyle gs )
	{
	    return getStyleRowCol( r, c, gs );
	}

	/**
	 * Composes the style used for drawing. Cells outside the header area return the flag 0 lookup
	 * directly. Header cells start from the row or column header style with a new GXLabel control,
	 * and the cell's own stored style is then merged over that base.
	 */
	public boolean getStyleRowCol( int r, int c, GXStyle gs )
	{
		if ( r >= getHeaderRows() && c >= getHeaderCols() )
		{
			return getStyleRowCol( r, c, gs, 0 );
		} 
		else if ( c < getHeaderCols() )
		{
			// The column test runs first, so cells that lie in both header rows and header
			// columns, such as (0, 0), get the row header style.
			gs.changeStyle( rowHeaderStyle(), 0 );
			gs.setControl( new GXLabel( this ) );
		} 
		else if ( r < getHeaderRows() )
		{
			gs.changeStyle( colHeaderStyle(), 0 );
			gs.setControl( new GXLabel( this ) );
		}

		// The cell's stored attributes are merged after the header base, so they take precedence
		// over the header defaults.
		GXStyle theStyle = getStyleObject();
		if ( getStyleRowCol( r, c, theStyle, 2 ) )
		{
			gs.changeStyle( theStyle, 1 );
		}
		recycleStyleObject( theStyle );			
		return true;
	}

	/**
	 * Flag 5 is looked up as flag 2.
	 */
	public boolean getStyleRowCol( int r, int c, GXStyle gs, int flag )	
	{
		if ( flag == 5 )
			flag = 2;
		return getStyleRowCol( r, c, gs, flag, 0 );
	}

	/**
	 * Negative indexes return false and leave gs untouched. Any cell in row 0 or column 0 returns
	 * true, even when GXData holds no style for it, and gets its display value here. Column 0
	 * shows the row number. Row 0 shows the column heading, alphabetic or numeric according to
	 * alphaHeadings. Cell (0, 0) keeps whatever value GXData supplied.
	 */
	public boolean getStyleRowCol( int r, int c, GXStyle gs, int flag, int flagCreate )
	{		
		if (( r < 0 ) || ( c < 0 )) {
			return false;
		} else {		
			if ( m_gxParam.getData().getStyleRowCol( r, c, gs, flag, flagCreate ) ||
					c == 0 || r == 0 )
			{
				if ( c == 0 || r == 0 ) 
				{    
					// header cells show their row number or column heading
					if (( c == 0 ) && ( r != 0 ))
						gs.setValue( String.valueOf( r ) );
					else if (( r == 0 ) && ( c != 0 )) 
						if ( alphaHeadings ) 
							gs.setValue( alphaHeading( c ) );
						else
							gs.setValue( String.valueOf( c ) );				
				}	
				return true;
			} else		
				return false;
		}		
	}

	/**
	 * Row 0 is reported as row 1. Example: (3, 28) gives "AB3" with alphabetic headings and
	 * "R3C28" with numeric ones. A negative index gives "".
	 */
	public String getCellAddress( int r, int c )
	{
		if (( r < 0 ) || ( c < 0 )) 
			return ""; 		
		else {			
			if ( alphaHeadings )
				return alphaHeading( c ) + (( r != 0 )? r : 1 );
			else 
				return "R" + r + "C" + c;
		}  			
	}
 
    // selects alphabetic (true) or numeric (false) column headings
    public void setHeadingType(boolean val)
    {
    	alphaHeadings = val;
    }
	
	public boolean getHeadingType()
	{
		return alphaHeadings;	
	}

	/**
	 * Produces spreadsheet-style letters for 1-based columns: 1 gives "A", 26 "Z", 27 "AA", 28
	 * "AB", 52 "AZ". A remainder of 0 maps to "Z" and borrows one from the quotient, which keeps
	 * 26 and 52 from getting an extra leading letter. An input of 0 gives "Z".
	 */
	public String alphaHeading( int c )
	{
		int nMin = ( int ) 'A';
		String gxResult = "";		
		do
		{
			int nTemp = (int) c % (26) + nMin;
			nTemp--;
			if ( nTemp < (int) 'A' ) 
			{
				gxResult = "Z" + gxResult;
				if ( c > 0 )
					c--;				
			} else
			{
				char ch = (char) nTemp; 
				gxResult = ch + gxResult; 
			}			
			c = (int) c / 26;
		}	while ( c != 0 );		
		return gxResult;
	}

	public int getStartRow()
	{
	    return m_gxParam.getData().getStartRow();
	}

	public int getStartCol()
	{
	    return m_gxParam.getData().getStartCol();
	}

	/**
	 * getRowCount returns the number of rows on the grid.
	 */
	public int getRowCount()
	{
	    return m_gxParam.getData().getRowCount();
	}

	public int getColCount()
	{
	    return m_gxParam.getData().getColCount();
	}
	
	/**
	 * setRowCount specifies the new number of rows in the grid.
	 * @param n  the new number of rows.
	 */
	
	public void setRowCount( int n )
	{ 
	    m_gxParam.getData().storeRowCount( n );
	    updateScrollbar();	    
	}

	/**
	 * setColCount specifies the new number of columns in the grid.
	 * @param n   the new number of columns.
	 */
	public void setColCount( int n )
	{ 
	    m_gxParam.getData().storeColCount( n );
	    updateScrollbar();
	}
	
	/**
	 * storeInsertRows inserts n rows at the r'th row.
	 * @param r	 the row to insert (1..n).
	 * @param n   the number of rows to insert.
	 */
	
	public boolean storeInsertRows( int r, int n )
	{	    	    
	    return storeInsertRows( r, n, null, 0, 0, true );
	}

	public boolean storeInsertRows( int r, int n, int rgHeights[], int nDefaultHeight, int nFlag, boolean doAction )
	{
		deactiveCurrentCell();
		boolean result = true;
		if ( doAction )
			result = m_gxParam.getData().storeInsertRows( r, n );

		if ( result )
		{			
            // The row count is read after the data insert. Heights from row r up to that count are
            // saved before rows r..r+n-1 get their new heights, because those writes overwrite
            // entries that still have to be shifted. Example r = 3, n = 2, count 10: the heights
            // of rows 3..9 are saved, rows 3 and 4 get new heights, and the saved values go to
            // rows 5..11.
            int tmpRows = getRowCount();
            Integer oldHeights[] = new Integer[tmpRows - r];
            for ( int i = r; i < tmpRows; i++ )
                oldHeights[i - r] = new Integer( getRowHeight( i ) );					

            // When rgHeights is given it needs at least n entries, and entry 0 is for row r.
            // Otherwise each new row gets the default height, stored as an explicit value.
            if ( rgHeights != null )
            {
                for ( int i = r; i < r + n; i++ )
                    storeRowHeight( i, ((int[]) (rgHeights))[i - r] );
            } else
            {
                for ( int i = r; i < r + n; i++ )					
                    storeRowHeight( i, getDefaultRowHeight() );
            }

            for ( int i = r; i < tmpRows; i++ )	
                storeRowHeight( i + n, ((Integer) oldHeights[i - r]).intValue() );        

            // The how argument tells the selection and cover hooks what happened: inserts pass 2
            // (INSERT), removes pass 1, moves pass 0.
            shiftSelectionRange( r, n, 0, 2, true );	
            updateCovers( r, n, 0, 2, true );
            
            updateScrollbar();
            return result;
        } else
            return result;        
	}
	
	public boolean storeInsertCols( int c, int n )
	{	    
		return storeInsertCols( c, n, null, 0, -1, true );
	}

	public boolean storeInsertCols( int c, int n, int rgWidths[], int nDefaultWidth, int nFlag, boolean doAction )
	{
		deactiveCurrentCell();
		boolean result = true;
		if ( doAction )
			result = m_gxParam.getData().storeInsertCols( c, n );
		int tmpCols = getColCount(); 
		// Widths are shifted only when the inserted block does not reach the last column. The
		// scrollbar is updated whenever the data insert succeeded.
		if ( result && ( c < tmpCols - n ) )
		{
            Integer oldWidths[] = new Integer[tmpCols - c];
            for ( int i = c; i < tmpCols; i++ )
                oldWidths[i - c] = new Integer( getColWidth( i ) );					

            if ( rgWidths != null )
            {
                for ( int i = c; i < c + n; i++ )
                    storeColWidth( i, ((int[]) (rgWidths))[i - c] );
            }	else
            {
                for ( int i = c; i < c + n; i++ )					
                    storeColWidth( i, getDefaultColWidth() );
            }

            for ( int i = c; i < tmpCols; i++ )	
                storeColWidth( i + n, ((Integer) oldWidths[i - c]).intValue() );	

            shiftSelectionRange( c, n, 0, 2, false );					
            updateCovers( c, n, 0, 2, false );
            
        }   

		if ( result )
		{
            updateScrollbar();
            return result;
        }	else 
			return result;        
	}

	/**
	 * storeRemoveRows removes the rows from r to n.
	 * @param r	 the first row to remove (1..n).
	 * @param n  the last row to remove.
	 */

	public boolean storeRemoveRows( int r, int n )
	{
		return storeRemoveRows( r, n, true );
	}

	public boolean storeRemoveRows( int r, int n, boolean doAction )
	{
		deactiveCurrentCell();
		boolean result = true;    

		// The old row count is read before the data removal because the height loops need the
		// extent before rows were removed.
		int nOldRowCount = getRowCount();

		// remove datas from collection		
		if ( doAction )
			result = m_gxParam.getData().storeRemoveRows( r, n );

		// r is the first and n the last removed row, both inclusive, so rows after n move up by n
		// - r + 1. Example r = 2, n = 4, old count 10: the heights of rows 5..9 go to rows 2..6,
		// then rows 7..9 are cleared. With doAction those entries are deleted and fall back to the
		// default height; without it they are stored as 0.
		if ( result )
		{
			// move the heights of the following rows up
            for (int i = n + 1; i < nOldRowCount; i++ )
            {
                storeRowHeight( (int) i + r - n - 1, getRowHeight( i ) );
            } 

            // remove the heights of the last rows
            for ( int i = nOldRowCount - n + r - 1; i < nOldRowCount; i++ )
                if ( doAction )
                    storeRowHeight( i, ( int ) -1 );
                else
                    storeRowHeight( i, ( int ) 0 );

			// perform after-action
            shiftSelectionRange( r, n, 0, 1, true );
            updateCovers( r, n, 0, 1, true );
                        
            updateScrollbar();
            return result;
        }	else
            return result;
	}
	
	public boolean storeRemoveCols( int c, int n )	
	{
		return storeRemoveCols( c, n, true );
	}

	public boolean storeRemoveCols( int c, int n, boolean doAction )
	{
		deactiveCurrentCell();
		boolean result = true;

		int nOldColCount = getColCount();
				
		if ( doAction )
			result = m_gxParam.getData().storeRemoveCols( c, n );	

		if ( result )
		{
            for ( int i = n + 1; i < nOldColCount; i++ )
            {
                storeColWidth( (int) i + c - n - 1, getColWidth( i ) );
            }

            // remove the widths of the last columns
            for ( int i = nOldColCount - n + c - 1; i < nOldColCount; i++ )
            {
                if ( doAction )					
                    storeColWidth(i,  (int) -1 );        
                else
                    storeColWidth(i,  (int) 0 );
            }			

			// perform after-action
            shiftSelectionRange( c, n, 0, 1, false );
	
            updateCovers( c, n, 0, 1, false );
            updateScrollbar();
            return result;
        } else
            return result;

	}

	/**
	 * storeMoveCols moves cols c1 to c2 to c3.
	 * @param c1	 the first column in the range of columns to move.
	 * @param c2     the last column in the range of columns to move.
	 * @param c3     the destination column.
	 */

	public boolean storeMoveCols( int c1, int c2, int c3 )
	{
	    return storeMoveCols( c1, c2, c3, 0, -1, true );
	}
	
    public boolean storeMoveCols( int c1, int c2, int c3, boolean doAction )
	{
		return storeMoveCols( c1, c2, c3, 0, -1, doAction );
	}
	    
    /**
     * Moves the widths of columns c1..c2 to follow a data move that GXData has already done.
     * Worked example moving right with c1 = 2, c2 = 3, c3 = 6: the widths of columns 2..6 are
     * saved, columns 4, 5 and 6 take positions 2, 3 and 4, and the moved columns 2 and 3 end at 5
     * and 6, so the block ends at c3. Moving left with c1 = 5, c2 = 6, c3 = 2: the widths of
     * columns 5 and 6 go to columns 3 and 4, those of 3 and 4 go to 5 and 6, and column 2 keeps
     * its width. When c1 equals c3 this returns false, but only after GXData has been asked to
     * move.
     */
    public boolean storeMoveCols( int c1, int c2, int c3, int nFlag, int nDefaultWidth, boolean doAction )	
	{
		deactiveCurrentCell();
		boolean result = true;
				
		if ( doAction )				
               result = m_gxParam.getData().storeMoveCols( c1, c2, c3 );

		if ( result )
		{
            if ( c1 == c3 )
            	return false;

            // -- store the old widths
            int from = Math.min( c1, c3 );
            int to = Math.max( c2, c3 );
            int tmpCMove = ( from == c3 ) ? c1 : c2;
            int tmpCols = Math.abs(to - from + 1);
            // The widths are saved first because the loops below write to the same columns they
            // read from.
            int unReference[] = new int[tmpCols];
            for ( int i = from; i <= to; i++ )
            {
                unReference[i - from] = getColWidth( i );
            }

            //-- start the process of moving		  
            if ( c1 < c3 )
            {
                // -- from left to right
                for ( int i = from; i < from + to - tmpCMove; i++ )
                {
                    storeColWidth( (int) i, unReference[i - from + tmpCMove - from + 1] );
                } 

                for ( int i = from + to - tmpCMove; i <= to; i++ )
                {
                    storeColWidth( (int) i, unReference[i - from - to + tmpCMove] );
                }
            } else
            {
                // -- from right to left
                for ( int i = from + 1; i <= from + to - tmpCMove + 1; i++ )
                {
                    storeColWidth( (int) i, unReference[i - from + tmpCMove - from - 1] );
                } 

                for ( int i = from + to - tmpCMove + 2; i <= to; i++ )
                {
                    storeColWidth( (int) i, unReference[i - from - to + tmpCMove - 1] );
                }
            } 

			// do the same action as grid done
            shiftSelectionRange( c1, c2, c3, 0, false );
            updateCovers( c1, c2, c3, 0, false );                        
            return result;
        } else
            return result;
	}

	public boolean storeMoveRows( int r1, int r2, int r3 )
	{
	    return storeMoveRows( r1, r2, r3, 0, -1, true );
	}

	public boolean storeMoveRows( int r1, int r2, int r3, boolean doAction )
	{
		return storeMoveRows( r1, r2, r3, 0, -1, doAction );
	}

	/**
	 * Shifts row heights the same way storeMoveCols shifts column widths; see the worked numbers
	 * there.
	 */
	public boolean storeMoveRows( int r1, int r2, int r3, int nAction, int nDefaultHeight, boolean doAction )
	{
		deactiveCurrentCell();
		boolean result = true;
				
		if ( doAction )												
			result = m_gxParam.getData().storeMoveRows( r1, r2, r3 );

		if ( result )
		{
            if ( r1 == r3 )
            	return false;

			// -- store the old heights
            int from = Math.min( r1, r3 );
            int to = Math.max( r2, r3 );
            int tmpRMove = ( from == r3 ) ? r1 : r2;
            int tmpRows = Math.abs( to - from + 1 );
            int unReference[] = new int[ tmpRows ];
            for ( int i = from; i <= to; i++ )
            {
                unReference[i - from] = getRowHeight( i );
            }

			// -- start the process of moving	 
            if ( r1 < r3 )
            { 
				// -- from top to bottom
                for ( int i = from; i < from + to - tmpRMove; i++ )
                {
                    storeRowHeight( (int) i, unReference[i - from + tmpRMove - from + 1] );
                } 

                for ( int i = from + to - tmpRMove; i <= to; i++ )
                {
                    storeRowHeight( (int) i, unReference[i - from - to + tmpRMove] );
                }
            } else
            {
                // -- from bottom to top
                for ( int i = from + 1; i <= from + to - tmpRMove + 1; i++ )
                {
                    storeRowHeight( (int) i, unReference[i - from + tmpRMove - from - 1] );
                }

                for ( int i = from + to - tmpRMove + 2; i <= to; i++ )
                {
                    storeRowHeight( (int) i, unReference[i - from - to + tmpRMove - 1] );
                }
            } 
			// do the same action as grid done
            shiftSelectionRange( r1, r2, r3, 0, true );		    		
            updateCovers( r1, r2, r3, 0, true );					
            return result;
        } else
            return result;
	}

    /**
     * These are hooks for converting between device and logical units, identity in this class.
     * Every size is stored through DPtoLP and read through LPtoDP, so an override that scales
     * stays consistent.
     */
    protected int height_DPtoLP( int height )
    {
    	return height;
    }

    protected int width_DPtoLP( int width )
    {
    	return width;
    }

    protected int height_LPtoDP( int height )
    {
    	return height;
    }

    protected int width_LPtoDP( int width )
    {
    	return width;
    }

	/**
	 * storeDefaultRowHeight changes the default height of the rows.
	 * @param height  	the new height of the rows.
	 */

    public boolean storeDefaultRowHeight( int height )
    {
        m_gxParam.m_nDefaultHeight = height_DPtoLP( height );
        return true;
    }

	/**
	 * storeDefaultColWidth changes the default width of a column
	 * @param w  	the new width of the column.
	 */

    public boolean storeDefaultColWidth( int w )
    {
        m_gxParam.m_nDefaultWidth = width_DPtoLP( w );
        return true;
    }

	/**
	 * getDefaultRowHeight returns the height used for rows without an own height. 
	 */

    public int getDefaultRowHeight()
    {
        return height_LPtoDP( m_gxParam.m_nDefaultHeight ); 
    }

  	/**
	 * setDefaultColWidth changes the default width of a column
	 * @param nWidth -  	the new width of the column in pixels.
	 */    

    public void setDefaultColWidth(int nWidth)
    {
        // Widths of 0 or less are ignored here; storeDefaultColWidth accepts any value.
        if (nWidth > 0)
        	storeDefaultColWidth(nWidth);
    }

 	/**
	 * setDefaultRowHeight changes the default height of a row
	 * @param nHeight -  	the new height of the row in pixels.
	 */
   
    public void setDefaultRowHeight(int nHeight)
    {
        if (nHeight > 0)
        	storeDefaultRowHeight(nHeight);
    }

	/**
	 * getDefaultColWidth returns the width used for columns without an own width.
	 */

    public int getDefaultColWidth()
    {
        return width_LPtoDP( m_gxParam.m_nDefaultWidth ); 
    }

	/**
	 * getRowHeight returns the height set for the specified row.
	 * @param r the row to get the height for
	 */

	public int getRowHeight( int r )
	{
		Integer zh = (Integer) m_gxParam.m_RowHeights.get( new Integer( r )  );
		if ( zh != null)
		{
			return height_LPtoDP( zh.intValue() );
		}
		else 
			return getDefaultRowHeight();
	}

	/**
	 * getColWidth returns the width set for the specified col.
	 * @param c	 the col for which the width should be retrived.
	 */

	public int getColWidth( int c )
	{
		Integer zw = (Integer) m_gxParam.m_ColWidths.get(  new Integer(c)  );
		if ( zw != null )
		{
			return width_LPtoDP( zw.intValue() );
		}
		else 
			return getDefaultColWidth();
	}

	/**
	 * storeRowHeight sets the height of the specified row to zero.
	 * @param r	 the row to alter.
	 */

	public boolean storeRowHeight( int r )
	{
		return storeRowHeight( r, 0 );
	}

	/**
	 * storeRowHeight stores the height for the specified row.
	 * A negative height removes the stored height.
	 * @param r	 	the row to alter (1..).
	 * @param h		the new height for the row.
	 */

	public boolean storeRowHeight( int r, int h )
	{
		// Zero is stored as a real height. getRowHeight falls back to the default only when a row
		// has no entry.
		if ( h >= 0 ) 
		{			
			m_gxParam.m_RowHeights.put( new Integer( r ), new Integer( height_DPtoLP( h ) )  );
		} else 
		{
			m_gxParam.m_RowHeights.remove( new Integer( r )  );
		}
		return true;
	}

	public boolean setRowHeight( int r1, int r2, int h, int rgHeight[] )
	{
		// An r2 of 0 means the single row r1. When rgHeight is given it needs r2 - r1 + 1 entries,
		// and h is then ignored. A negative value deletes the stored height.
		if ( r2 == 0 ) 
			r2 = r1;
		if ( r2 < r1 )
			return false;
		int j = 0;
		for ( int i = r1; i <= r2; i++ )
		{
			if ( rgHeight != null )
			{							
				storeRowHeight( i, ((int[]) (rgHeight))[j++] );
			} 
			else
				storeRowHeight( i, h );
		}
		return true;
	}

	/**
	 * storeColWidth sets the width of the specified column to zero.
	 * @param c	 the column to alter.
	 */

	public boolean storeColWidth( int c )
	{
		return storeColWidth( c, 0 );
	}

	/**
	 * storeColWidth stores the width for the specified column.
	 * A negative width removes the stored width.
	 * @param c	 	the column to alter (1..).
	 * @param w		the new width for the column.
	 */

	public boolean storeColWidth( int c, int w )
	{
		if ( w >= 0 )
		{
			m_gxParam.m_ColWidths.put( new Integer(c),  new Integer( width_DPtoLP( w ) )  );
		} else 
		{
			m_gxParam.m_ColWidths.remove( new Integer(c) );
		}
		return true;
	}

	public boolean setColWidth( int c1, int c2, int w, int rgWidth[] )
	{
		// An c2 of 0 means the single column c1. When rgWidth is given it needs c2 - c1 + 1
		// entries, and w is then ignored.
		if ( c2 == 0 ) 
			c2 = c1;
		if ( c2 < c1 )
			return false;
		int j = 0;
		for ( int i = c1; i <= c2; i++ )
		{
			if ( rgWidth != null )
			{				
				storeColWidth( i, ((int[]) (rgWidth))[j++] );
			} else
				storeColWidth( i, w );
		}
		return true;
	}

	/**
	 * isRowHidden returns true if the row is hidden.
	 * Hidden does mean that the row is not a frozen row
	 * and that the row is located above the top visible row.
	 *
	 * @param r  	An index (row).
	 * @return bool.
	 */

	public boolean isRowHidden( int r )
	{
		// Hidden rows are the rows below the frozen ones that have been scrolled out. Example: 1
		// frozen row and top row 5 hide rows 1..4. Frozen rows are never hidden.
		int nFrozenRows = getFrozenRows();
		int nTopRow = getTopRow();
		if ( ( ( nFrozenRows <= r ) && ( r < nTopRow ) ) ) 
		{
			return true;
		}
		return false;
	}

	/**
	 * isColHidden returns true if the column is hidden.
	 * Hidden does mean that the column is not a frozen column
	 * and that the column is located to 
	 * the left of the left visible column.
	 * @return bool.
	 */

	public boolean isColHidden( int c )
	{
		int nFrozenCols = getFrozenCols();
		int nLeftCol = getLeftCol();
		if ( ( ( nFrozenCols <= c ) && ( c < nLeftCol ) ) ) 
			return true;
		return false;
	}

	/**
	 * getTopRow returns the top visible row.
	 */

	public int getTopRow()
	{
		return m_nTopRow;
	}

	//---------------------------------- 

	/**
	 * getLeftCol returns the left visible column.
	 */

	public int getLeftCol()
	{
		return m_nLeftCol;
	}

	//---------------------------------- 

	/**
	 * getMaxLeftCol returns the maximum scroll position for the left column.
	 */

	public int getMaxLeftCol()
	{
		// Returns the largest scroll position, counted from the first non-frozen column, or 0 when
		// all columns fit. Widths are summed from the last column backwards until they fill the
		// space beside the frozen columns; the left inset counts toward the sum. Example: 1 frozen
		// column, 10 columns of width 50, grid width 200, inset 2. The frozen width is 50, columns
		// 9, 8 and 7 bring the sum to 152, lastCol stops at 6, and the result is 6 - 1 + 3 = 8.
		int lastCol = getColCount() - 1;
		int nAccumWidth = getInsets().left;
		int nFrozenCols = getFrozenCols();

		// calc the width of the frozen columns
		int nTotFrozenColsWidth = 0;
		for ( int nFrozenCol = 0; nFrozenCol < nFrozenCols; nFrozenCol++ ) 
		{
			nTotFrozenColsWidth += getColWidth(nFrozenCol);
		}

		while ( ( ( nAccumWidth < ( m_nGridWidth - nTotFrozenColsWidth ) ) && ( lastCol >= nFrozenCols ) ) ) 
		{
			nAccumWidth += getColWidth( lastCol );
			lastCol--;
		}

		if ( nAccumWidth < ( int ) ( m_nGridWidth - nTotFrozenColsWidth ) ) 
			return 0;

		return ( lastCol - nFrozenCols + 3 );
	}

	//--------------------------------

	/**
	 * getMaxTopRow returns the maximum scroll position for the top row.
	 */

	public int getMaxTopRow()
	{
		// Same computation for rows; see getMaxLeftCol.
		int lastRow = getRowCount() - 1;
		int nAccumHeight = getInsets().top;
		int nFrozenRows = getFrozenRows();

		// calc the height of the frozen rows
		int nTotFrozenRowsHeight = 0;
		for ( int nFrozenRow = 0; nFrozenRow < nFrozenRows; nFrozenRow++ ) 
		{
			nTotFrozenRowsHeight += getRowHeight(nFrozenRow);
		}

		while ( ( ( nAccumHeight < ( m_nGridHeight - nTotFrozenRowsHeight ) ) && ( lastRow >= nFrozenRows ) ) ) 
		{
			nAccumHeight += getRowHeight( lastRow );
			lastRow--;
		}

		if ( nAccumHeight < ( int ) ( m_nGridHeight - nTotFrozenRowsHeight ) ) 
			return 0;

		return ( lastRow - nFrozenRows + 3 );
	}

	//--------------------------------

	/**
	 * getLastVisibleRow returns the last visible row. The last visible row will in 
	 * most cases be the last row according to the height of the rows otherwise
	 * the last visible row will be the last row in the grid. 
	 */

	public int getLastVisibleRow()
	{
		// The returned row may be only partly visible. Example: top inset 2, grid height 100, rows
		// 20 high. Rows 0..4 bring the sum to 102, the loop stops at 5, and row 4 is returned.
		int r = 0;
		int nRows = getRowCount();
		int nAccumHeight = getInsets().top;

		for ( r = 0; ( r < nRows ) && ( nAccumHeight <= m_nGridHeight ); r++ ) 
		{
			// Same jump over scrolled-out rows as in draw.
			if ( isRowHidden( r ) )
				r =   m_nTopRow - 1;
			else 
				nAccumHeight += getRowHeight( r );
		}

		if ( ( nAccumHeight <= m_nGridHeight ) && ( r != nRows ) ) 
			return ( r );
		return ( r - 1 );
	}

	//--------------------------------

	/**
	 * getMaxVisibleRows returns the number of visible rows. 
	 */

	public int getMaxVisibleRows()
	{
		// Counts the rows that fit and subtracts the vertical scrollbar value. With the numbers
		// from getLastVisibleRow the sum ends at 102, r drops from 5 to 4, and vy is subtracted. A
		// sum below the height adds one row for the empty space left.
		final int vy = getVAdjustable().getValue();
		int r = 0;
		int nRows = getRowCount();
		int nAccumHeight = getInsets().top;

		for ( r = 0; ( r < nRows ) && ( nAccumHeight <= m_nGridHeight ); r++ ) 
		{
			if ( isRowHidden( r ) )
				r =   m_nTopRow - 1;
			else
				nAccumHeight += getRowHeight( r );
		}

		if ( nAccumHeight < m_nGridHeight ) 
			++r;
		else if ( ( nAccumHeight > m_nGridHeight ) || ( r == nRows ) ) 
			--r;

		return ( r - vy );
	}

	/**
	 * getLastVisibleCol returns the last visible column.
	 */

	public int getLastVisibleCol()
	{
		int r = 0;
		int nCols = getColCount();
		int nAccumWidth = getInsets().left;

		for ( r = 0;
		(r < nCols) && (nAccumWidth <= m_nGridWidth); 
		r++ )	
		{
			if (isColHidden(r)) {
				r =  m_nLeftCol - 1 ;
			} else {
				nAccumWidth += getColWidth(r);
			}
		}

		if ((nAccumWidth <= (int)m_nGridWidth) && (r != nCols))
			return(r);
		return(r-1);
	} /* getLastVisibleCol() */


	public int getMaxVisibleCols()
	{
		final int vx =(int) getHAdjustable().getValue();
		int r = 0;
		int nCols = getColCount();
		int nAccumWidth = getInsets().left;

		for ( r = 0; ( r < nCols ) && ( nAccumWidth <= m_nGridWidth ); r++ ) 
		{
			if ( isColHidden( r ) ) 
			{
				r = m_nLeftCol - 1;
			} 
			else 
			{
				nAccumWidth += getColWidth( r );
			}
		}

		if ( nAccumWidth < m_nGridWidth ) 
			++r;	else if (( nAccumWidth > m_nGridWidth ) || ( r == nCols ) )  
				--r;

		return ( r - vx ); 
	} /* getMaxVisibleCols() */

	/**
	 * Gives the x of the last pixel of the last drawn column, where the closing vertical gridline
	 * goes. Widths stop adding once the grid width is passed.
	 */
	public int getHLineExtend()
	{
		int nCols = getColCount();
		int nAccumWidth = getInsets().left;

		for ( int r = 0; ( r < nCols ) && ( nAccumWidth <= m_nGridWidth ); r++ ) 
		{
			if ( isColHidden( r ) ) 
			{
				r = m_nLeftCol - 1;
			} 
			else 
			{
				nAccumWidth += getColWidth( r );
			}
		}
		return ( nAccumWidth - 1 );
	}

	public int getVLineExtend()
	{
		int nRows = getRowCount();
		int nAccumHeight = getInsets().top;

		for ( int r = 0; ( r < nRows ) && ( nAccumHeight <= m_nGridHeight ); r++ ) 
		{
			if ( isRowHidden( r ) ) 
			{
				r = m_nTopRow - 1;
			} 
			else 
			{
				nAccumHeight += getRowHeight( r );
			}
		}
		return ( nAccumHeight - 1 );
	}

	public int getFrozenRows()
	{
		// Without the freeze pane, the header rows act as the frozen rows, so headers stay in
		// view.
		if ( m_bFrozenRowCols ) 
		{
			return m_gxParam.getFrozenRows();
		}						
        else
		{
			return getHeaderRows();
		}
	}
	
	public void setFrozenRows( int nNoOfRows )
	{  
		m_gxParam.setFrozenRows( nNoOfRows );
	}

	public int getFrozenCols()
	{
		if ( m_bFrozenRowCols ) 
		{
			return getParam().getFrozenCols();
		} else 
		{
			return getHeaderCols();
		}

	}

	public void setFrozenCols( int nNoOfCols )
	{	
		getParam().setFrozenCols( nNoOfCols );
	}

	public boolean getShowFreezePane()
	{
		return m_bFrozenRowCols;
	}
	
	public void setShowFreezePane( boolean bFreezeFlag )
	{           
		m_bFrozenRowCols = bFreezeFlag;
	}

	/**
	 * calcRectFromRowCol calculates a rectangle for a single cell.
	 * @param r        the row referenced to.
	 * @param c        the column referenced to.
	 */

	public Rectangle calcRectFromRowCol( int r, int c )
	{
		return calcRectFromRowCol( r, c, r, c );
	}

	/**
	 * calcRectFromRange calculates a rectangle for a range.
	 * @param pCRange     the range of the rectangle.
	 */

	public Rectangle calcRectFromRange( GXRange pCRange )
	{	
		// Null or invalid ranges give null. Whole rows extend to the last visible column, and
		// whole columns to the last visible row.
		if ( pCRange == null || !( pCRange.isValid() ) ) 
		{
			return null;
		}	else if ( pCRange.isCells() ) 
		{
			return calcRectFromRowCol( pCRange.top, pCRange.left, pCRange.bottom, pCRange.right );
		} else if ( pCRange.isRows() ) 
		{
			return calcRectFromRowCol( pCRange.top, 0, pCRange.bottom, getLastVisibleCol() );
		} else if ( pCRange.isCols() ) 
		{
			return calcRectFromRowCol( 0, pCRange.left, getLastVisibleRow(), pCRange.right );
		} else if ( pCRange.isTable() ) 
		{
			return calcRectFromRowCol( 0, 0, getLastVisibleRow(), getLastVisibleCol() );
		} else 
		{
			GXDebug.assert__2( 0L );
			return null;
		}

	}

	/**
	 * calcRectFromRowCol calculates a rectangle from a range of cell specs.
	 *
	 * @param top	the top row which to find the top y-pos for in the rectangle.
	 * @param left_col	the left col which to find the left x-pos for in the rectangle.
	 * @param bot	the bottom row which to find the bottom y-pos for in the rectangle.
	 * @param right_col the right col which to find the right x-pos for in the rectangle.
	 * @return the rectangle, clipped to the grid area.
	 */

	public Rectangle calcRectFromRowCol( int top, int left_col, int bot, int right_col )
	{	
		// Positions accumulate from the insets, and hidden columns and rows before the start are
		// skipped in one step. The bottom and right ends are clamped to the last row and column.
		// Width and height are one less than the summed sizes, matching the area drawCell paints.
		// The result is intersected with the grid area, so a range outside the view gives an empty
		// rectangle.
		int nTop = 0;
		int nRight = 0;
		int nBottom = 0;
		int nLeft = 0;
		int nAccumHeight = getInsets().top;
		int nAccumWidth = getInsets().left;

		int nLastRowWithData = Math.min(  bot, getRowCount() - 1);
		int nLastColWithData = Math.min(right_col, getColCount() - 1);

		// Check left.
		for ( int c = 0; ( c < left_col ); c++ ) 
		{
			if ( !isColHidden( c ) )			
				nAccumWidth += getColWidth(c);
			else 
				c = m_nLeftCol - 1;
		}

		// Check top.
		for ( int r = 0; ( r < top ); r++ ) 
		{
			if ( !isRowHidden( r ) )			
				nAccumHeight += getRowHeight(r);
			else 
				r = m_nTopRow - 1;
		}

		nLeft = nAccumWidth;
		nTop = nAccumHeight;

		// Check right.
		for ( int c = left_col; ( c <= nLastColWithData ); c++ ) 
		{
			if ( !isColHidden( c ) )			
				nAccumWidth += getColWidth(c);
		}

		nRight = nAccumWidth;	

		// Check bottom.
		for ( int r = top; ( r <= nLastRowWithData ); r++ ) 
		{
			if ( !isRowHidden( r ) )			
				nAccumHeight += getRowHeight(r);
		}
		
		nBottom = nAccumHeight;
		return new Rectangle( getInsets().left, getInsets().top, m_nGridWidth, m_nGridHeight ).intersection( new Rectangle( nLeft, nTop, nRight - nLeft - 1, nBottom - nTop - 1 ) );
	}

	/**
	 * normalizeRange modifies the passed range to represent a range 
	 * describing the active part of the grid.
	 * @param pRange   a GXRange object.
	 */

	public boolean normalizeRange( GXRange pRange )
	{			
		// Column and table ranges get rows from the top row to getRowCount(). Row and table ranges
		// get columns from the left column to getColCount(). A table range goes through both
		// steps, and the second keeps the rows set by the first.
		if ( pRange == null || !pRange.isValid() ) 
		{
			return false;
		}
		if ( pRange.isCols() || pRange.isTable() ) 
		{
			pRange.setCells( getTopRow(), pRange.getLeft(), getRowCount(), pRange.getRight() );
		}        
		if ( pRange.isRows() || pRange.isTable() ) 
		{
			pRange.setCells( pRange.getTop(), getLeftCol(), pRange.getBottom(), getColCount() );
		}        
		return true;
	}

	/**
	 * scroll scrolls the grid to the specified position.
	 * This is basically done by setting the left column or top row
	 * and repainting.
	 *
	 * @param type   if this value is one the rows are scrolling, if zero the columns will scroll.
	 * @param i   the new position, counted from the first non-frozen row or column.
	 */

	public synchronized void scroll( int type, int i )
	{            
		boolean bBlit = true;
		Rectangle rcScroll = null;
		Graphics gc;

		if ( type == 1 ) 
		{	// scroll rows
			// Turns the scroll position into an absolute row index; the frozen rows never scroll.
			i += getFrozenRows();
			// onTopRowChange can refuse the change; in this class it always allows it.
			if ( onTopRowChange( i ) ) 
			{
				int nOldTopRow =  m_nTopRow;
				Rectangle rcOldRect = null;

				// When scrolling forward, rcOldRect is measured while the old top row is still
				// set. It covers rows i up to the second-last visible row, which are the pixels
				// that stay on screen. If i is not above that row, nothing is reused and the area
				// is repainted.
				if ( i > m_nTopRow ) 
				{
					int nLastVisibleRowTest = getLastVisibleRow() - 1 ;					
					if ( nLastVisibleRowTest > i ) 
					{
						rcOldRect = calcRectFromRowCol( i, 0, nLastVisibleRowTest , 0 );
					}
				} else 
				{
					// When scrolling back, the top row is set first, so rcOldRect gives the new
					// position of the old top row.
					m_nTopRow = i;										
					rcOldRect = calcRectFromRowCol( nOldTopRow, 0, nOldTopRow, 0);
				}	

				m_nTopRow = i;
			
				// rcScroll.y is the top of the first scrollable row, just below the frozen rows.
				// The copies start there, so frozen rows stay in place. Blit scrolling runs only
				// with an opaque background; with a transparent one the area is repainted instead.
				rcScroll =  calcRectFromRowCol( getFrozenRows(), 0 );

				// Determine whether it is possible to do blit accelerated scrolling.
				if ( bBlit && ( rcOldRect != null ) && !isTransparentBackground() ) 
				{
					// Scrolling up.
					if ( i > nOldTopRow ) 
					{		
						// Moves the reused rows up by rcOldRect.y - rcScroll.y pixels, then update
						// draws with the same graphics context.
						gc = getGraphics();
						if ( gc != null )
						{											
							gc.copyArea( getInsets().left, 
										 rcOldRect.y, 
										 m_nGridWidth, 
										 rcOldRect.height, 
										 0, 
										 rcScroll.y - rcOldRect.y );
							update( gc );
							gc.dispose();
							return;
						}
					} else 
					{
						// Scrolling down.
						gc = getGraphics();
						if ( gc == null ) 
							return;
						gc.copyArea( getInsets().left, 
									 rcScroll.y, 
									 m_nGridWidth, 
									 getInsets().top + m_nGridHeight - rcOldRect.y, 
									 0, 
									 rcOldRect.y - rcScroll.y );
						update( gc );
						gc.dispose();
					}
					return;
				}		

				// This repaint covers everything from the first non-frozen row to the bottom of
				// the grid.
				repaint( getInsets().left, 
						 rcScroll.y, 
						 m_nGridWidth, 
						 getInsets().top + m_nGridHeight - rcScroll.y );
			}
		} else if ( type == 0 )	
		{
			// scroll cols
			i += getFrozenCols();

			// Same scheme as the row branch, applied horizontally.
			if ( onLeftColChange( i ) ) 
			{	
				int nOldLeftCol = m_nLeftCol;
				Rectangle rcOldRect = null;

				if ( i > m_nLeftCol ) 
				{
					int nLastVisibleColTest = getLastVisibleCol() - 1 ;					
					if ( nLastVisibleColTest > i ) 
					{
						rcOldRect = calcRectFromRowCol( 0, i, 0, nLastVisibleColTest );						
					}
				} else 
				{					
					m_nLeftCol = i;					
					rcOldRect = calcRectFromRowCol(0, nOldLeftCol, 0, nOldLeftCol);
				}
				
				m_nLeftCol = i;

				rcScroll =  calcRectFromRowCol( 0, getFrozenCols() );
				// Determine whether it is possible to do blit accelerated scrolling.
				if ( bBlit && ( rcOldRect != null ) && !isTransparentBackground() ) 
				{
					// Scrolling right.
					if ( i > nOldLeftCol ) 
					{						
						gc = getGraphics();
						if ( gc != null )
						{							
							gc.copyArea(  rcOldRect.x, 
										  getInsets().top, 
										  rcOldRect.width, 
										  m_nGridHeight, 
										  rcScroll.x - rcOldRect.x, 
										  0 );
							update( gc );
							gc.dispose();							
							return;
						}
					} else 
					{
						// Scrolling left.						
						gc = getGraphics();
						if ( gc == null ) 
							return;
						gc.copyArea( rcScroll.x, 
									 getInsets().top, 
									 getInsets().left + m_nGridWidth - rcOldRect.x, 
									 m_nGridHeight, 
									 rcOldRect.x - rcScroll.x, 
									 0 );
						update( gc );
						gc.dispose();				
					}
					return;
				}		
				repaint( rcScroll.x, 
						 getInsets().top, 
						 getInsets().left + m_nGridWidth - rcScroll.x, 
						 m_nGridHeight );
			}
		}
	}

	/**
	 * onLeftColChange checks if the left column is allowed to be changed.
	 */

	protected boolean onLeftColChange( int c )
	{
		return true;
	}

	/**
	 * onLeftColChanged handles the scrolling when the left column have changed.
	 */

	protected void onLeftColChanged( int c )
	{
		scroll( 0, c );
		onMoveCurControl();
		updateScrollbar();
	}

	//-----------------------------------------------------------------------------

	/**
	 * onTopRowChange checks if the top row is allowed to be changed.
	 */

	protected boolean onTopRowChange( int r )
	{
		return true;
	}

	/**
	 * onTopRowChanged handles the scrolling when the top row have changed.
	 */

	protected void onTopRowChanged( int r )
	{
		// The scroll runs before onMoveCurControl and updateScrollbar so both see the new top row.
		scroll( 1, r );
		onMoveCurControl();
		updateScrollbar();
	}

	//-----------------------------------------------------------------------------

	/**
	 * draw renders all rows and cols of the grid.
	 * @param gc   graphics object to use for drawing.
	 */

	public synchronized void draw( Graphics gc )
	{
		// Nothing is painted while updates are locked; see setLockUpdate.
		if ( isLockUpdate() )
			return;

		getSize();

		drawCorner( gc );
		if ( m_bWithBorder ) 
		{
			drawBorder( gc );		
		}

		// Set the drawing area to only draw inside the border.
		gc.clipRect( getInsets().left,  getInsets().top, m_nGridWidth, m_nGridHeight );

		Rectangle rect = gc.getClipBounds();

		if ( rect == null ) 
			return;

		// Pass 0 paints every cell with its gridlines and pass 1 paints the cell borders, so a
		// cell background drawn later cannot cover a neighbor's border.
		for ( int pass = 0; pass < 2; pass++ )		
		{
            int tmpRows = getRowCount();	      	
            int y = getInsets().top;
            int height = 0;
            for (int i = 0; i < tmpRows; i++ )
            {
                // Setting i to m_nTopRow - 1 lets the loop increment land on the top row, which
                // skips all rows scrolled out under the frozen ones in one step.
                if ( isRowHidden( i ) )
                    i = m_nTopRow - 1;
                else
                {
                    // y advances by the height of the previously drawn row, so hidden rows add no
                    // space.
                    y += height;
                    height = getRowHeight( i );			

                    // Rows starting below the clip end the loop. Rows ending above the clip, and
                    // rows of height 0, are skipped.
                    if ( y > ( rect.y + rect.height ) ) 
                        break;
                    if ((( y + height ) >= rect.y) && ( height > 0 ) )
                        // calling draw the row
                        drawRow( gc, i, y, height, pass );
                }
            }
        } 
	
		int y = getInsets().top;
		int x = getInsets().left;		
		int nHLineExt = getHLineExtend();
		int nVLineExt = getVLineExtend();
		// These are the closing lines at the right edge of the last drawn column and the bottom
		// edge of the last drawn row; each cell draws only its own top and left lines.
		if ( getDrawVLine() )
		{
			gc.drawLine( nHLineExt , y , nHLineExt , nVLineExt  );
		}
		if ( getDrawHLine() )
		{
			gc.drawLine( x , nVLineExt , nHLineExt , nVLineExt );
		}
		// Headers, covers, selection and focus rectangle are painted over the cells in this order,
		// so each appears on top of the ones before it.
		updateHeaders( gc );
		paintCovers( gc );	
		paintSelectionRange( gc );				
		paintFocusRect( gc );

		// Fills the space right of the last column and below the last row with the component
		// background.
		if ( m_nGridWidth - nHLineExt > 0 )
		{
			gc.setColor( getBackground() );
			gc.fillRect( 1 + nHLineExt,  y , m_nGridWidth - nHLineExt + x, m_nGridHeight );
		}

		if ( m_nGridHeight - nVLineExt > 0 )
		{			
			gc.setColor( getBackground() );
			gc.fillRect( x , 1 + nVLineExt, m_nGridWidth, m_nGridHeight - nVLineExt + y );
		}
	}

	protected void drawRow(  Graphics gc, int row, int y, int height, int pass )
	{       
		int nCols = getColCount();
		int nAccumWidth = getInsets().left;
		int x = nAccumWidth;
		int width = 0;
		Rectangle rect = gc.getClipBounds();
		// One style object serves every cell in the row. clearAllIncludes after each cell stops
		// one cell's attributes from carrying into the next, because getStyleRowCol merges into
		// the object it is given.
		GXStyle theStyle = getStyleObject();
		
		for ( int col = 0; ( col < nCols ); col++ )
		{            
			if ( isColHidden( col ) )
				col = m_nLeftCol - 1;
			else 
			{
				x += width;
				width = getColWidth( col );

				if ( x > ( rect.x + rect.width ) )
					break;

				// Cells covered by another cell are not drawn here.
				if ( ( x + width >= rect.x ) && ( isCellBeCovered( row, col ) == null ) )
				{
					// The first time a cell of a span range is reached, the range is recorded in
					// m_rgList and that cell is not drawn. getSpanCellsRowCol returns null in this
					// class, so only overriding classes reach this path.
					GXRange spanRange = getSpanCellsRowCol( row , col );
					if ( spanRange != null && !( m_rgList.contains( spanRange ) ) )
					{
						m_rgList.add( spanRange );
					} else 
					{										
						getStyleRowCol( row, col, theStyle );
						if ( isBaseStyleUsed() )
							theStyle.loadBaseStyle();
						switch ( pass )
						{
							case 0:											  
								  drawCell( gc, row, col, x, y, width, height, theStyle );
								  drawGridLines( gc, row, col, x, y, width, height, theStyle );
								  break;

							case 1:
								  drawCellBorders( gc, row, col, x, y, width, height, theStyle );								  
								  break;

							default:								  
								  break;
						}
						theStyle.clearAllIncludes();
					}
				}
			}
		}		
		recycleStyleObject( theStyle );
	}

	// Not implemented here!
	protected GXRange getSpanCellsRowCol( int nRow, int nCol )
	{
		return null;
	}

	/**
	 * drawCell draws the cell referred by (r,c).
	 * @param gc	   graphics object to use for drawing.
	 * @param r	   the row referenced to.
	 * @param c      the col referenced to.
	 * @param x      the origin x-pos for the cell.
	 * @param y      the origin y-pos for the cell.
	 * @param theStyle  a GXStyle that contains information about
	 *                   contents, pattern, color and so on.
	 */

	protected void drawCell( Graphics gc, int r, int c, int x, int y, int width, int height, GXStyle theStyle )
	{
		if ( theStyle.getControl() != null ) 
		{
			theStyle.doPaint( gc, new Rectangle( x, y, width - 1, height - 1 ), r, c );
		}

		// Header cells get a bottom and a right edge line, black when the frame code is 2 and in
		// the control shadow color otherwise.
		if ( ( r == 0 ) || ( c == 0 ) ) 
		{
			gc.setColor( ( theStyle.getDraw3dFrame() == 2 )? Color.black : getControlShadowColor() );
			gc.drawLine( x, y + height - 1, x + width, y + height - 1 );
			gc.drawLine( x + width - 1, y, x + width - 1, y + height - 1 );			
		}
	}

	/**
	 * drawGridLines draws the outlines of a cell with the specified theStyle.
	 * @param gc	   graphics object to use for drawing.
	 * @param r	   the row referenced to.
	 * @param c      the col referenced to.
	 * @param x      the origin x-pos for the cell.
	 * @param y      the origin y-pos for the cell.
	 * @param theStyle  a GXStyle that contains information about
	 *                   contents, pattern, color and so on.
	 */

	protected void drawGridLines( Graphics gc, int r, int c, int x, int y, int width, int height, GXStyle theStyle )
	{
		// header cells have no gridlines
		if ( ( r == 0 ) || ( c == 0 ) ) 
			return;

		// Each line goes on the pixel row above the cell and the pixel column left of it. The
		// start row and start column get none. With the freeze pane shown, a line separating
		// frozen from scrolled rows or columns is black: on the first non-frozen row, and on any
		// row whose previous row is scrolled out. Example: with 2 frozen rows and top row 7, row 6
		// is hidden, so the top line of row 7 is black.
		int nFrozenRows = getFrozenRows();
		int nFrozenCols = getFrozenCols();

		final GXData theData = m_gxParam.getData();

		if ( getDrawHLine() && ( r > theData.getStartRow() ) )
		{
			// draw the horizontal gridline
			if ( getShowFreezePane() && ( r >= nFrozenRows ) &&
				( ( r == nFrozenRows ) ||  isRowHidden( r - 1 ) ) ) 
			{
				gc.setColor( Color.black );
			}	else 
			{
				gc.setColor( getGridLineColor() );
			}
			gc.drawLine( x, y - 1, x + width - 1, y - 1 );
		}

		if ( getDrawVLine() && ( c > theData.getStartCol() ) )
		{
			if ( getShowFreezePane() && ( c >= nFrozenCols ) && 
				( ( c == nFrozenCols ) ||  isColHidden( c - 1 ) ) ) 
			{
				gc.setColor( Color.black );
			}	else 
			{
				gc.setColor( getGridLineColor() );
			}
			gc.drawLine( x - 1, y - 1, x - 1, y + height - 1 );
		}
	}

	/**
	 * drawCellBorders draws the borders of the current cell.
	 *
	 * @param gc	   graphics object to use for drawing.
	 * @param r	   the row referenced to.
	 * @param c      the col referenced to.
	 * @param x      the origin x-pos for the cell.
	 * @param y      the origin y-pos for the cell.
	 * @param theStyle  a GXStyle that contains information about
	 *                   contents, pattern, color and so on.
	 */

	protected void drawCellBorders( Graphics gc, int r, int c, int x, int y, int width, int height, GXStyle theStyle )
	{
		drawCellBorders( gc, r, c, x, y, width, height, theStyle, true );
	}

	/**
	 * drawCellBorders draws the borders of the current cell.
	 *
	 * @param gc	   graphics object to use for drawing.
	 * @param row	   the row referenced to.
	 * @param col      the col referenced to.
	 * @param x      the origin x-pos for the cell.
	 * @param y      the origin y-pos for the cell.
	 * @param width		 the width of the cell.	 
	 * @param height	 the height of the cell.	 
	 * @param theStyle  a GXStyle that contains information about
	 *                   contents, pattern, color and so on.
	 * @param drawVert   defines whether vertical borders should be drawn.
	 */

	protected void drawCellBorders( Graphics gc,  int row, int col, int x, int y, int width, int height, GXStyle theStyle, boolean drawVert )
	{
		// Row 0 and column 0 get no borders. Border indexes used here: 0 top, 1 left, 2 bottom, 3
		// right, 4 diagonal from lower left to upper right, 5 diagonal from upper left to lower
		// right. Only the top and left lines are drawn per cell; bottom and right borders only
		// affect line ends through the calculate methods.
		if ( ( row == 0 ) || ( col == 0 ) ) 
			return;

		// Nothing to draw if the cell has no borders.
		if ( theStyle.getBorders( 0 ) == null 
			&& theStyle.getBorders( 3 ) == null 
			&&  theStyle.getBorders( 2 ) == null 
			&& theStyle.getBorders( 1 ) == null 
			&& theStyle.getBorders( 4 ) == null 
			&& theStyle.getBorders( 5 ) == null ) 
		{
			return;
		}
		
		int nHeaderRows = getHeaderRows();
		int nHeaderCols = getHeaderCols();

		// Transform coordinates.
		int nLeft = x - 1;
		int nTop = y - 1;
		int nRight = x + width - 1;
		int nBottom = y + height - 1;
		// The line ends are pushed out one pixel where a thick adjoining border meets them, so the
		// corners close.
		int nLeft_Calc = calculateCellBorderLeftEdge( nLeft, row, col );
		int nTop_Calc = calculateCellBorderTopEdge( nTop, row, col );
		int nRight_Calc = calculateCellBorderRightEdge( nRight, row, col );
		int nBottom_Calc = calculateCellBorderBottomEdge( nBottom, row, col );
		// A top border is drawn only when row > nHeaderRows, and a left border only when col >
		// nHeaderCols.
		GXBorder zb;
		
		// Checks top borders
		if ( row > nHeaderRows && ( zb = theStyle.getBorders( 0 ) ) != null )
		{
			// Style 4 draws its middle line white between two lines in the border color. Style 2
			// adds one line on the outer side, and styles 3 and 4 add one line on each side.
			gc.setColor( ( zb.m_Style != 4 )? zb.m_Color : Color.white );
			gc.drawLine( nLeft_Calc, nTop, nRight_Calc, nTop );

			// Draw the rest of lines for the borders.
			if ( zb.m_Style == 2 ) 
			{				
				gc.setColor( zb.m_Color );
				gc.drawLine( nLeft_Calc, nTop - 1, nRight_Calc, nTop - 1 );			
			}	else if ( ( zb.m_Style == 3 ) || 
					  ( zb.m_Style == 4 ) ) 
			{				
				gc.setColor( zb.m_Color );
				gc.drawLine( nLeft_Calc, nTop - 1, nRight_Calc, nTop - 1 );
				gc.drawLine(nLeft_Calc, nTop + 1, nRight_Calc, nTop + 1 );			  				                               
			}
		}	
		
		// Checks left borders
		if ( drawVert && ( col > nHeaderCols ) && ( zb = theStyle.getBorders( 1 ) ) != null )
		{
			gc.setColor( ( zb.m_Style != 4 )? zb.m_Color : Color.white );
			gc.drawLine( nLeft, nTop_Calc, nLeft, nBottom_Calc );

			// Draw the rest of lines for the borders.
			if ( zb.m_Style == 2 ) 
			{
				gc.setColor( zb.m_Color );
				gc.drawLine(nLeft - 1, nTop_Calc, nLeft - 1, nBottom_Calc);			
			}	else if ( ( zb.m_Style == 3 ) || 
					  ( zb.m_Style == 4 ) ) 
			{												
				gc.setColor( zb.m_Color );
				gc.drawLine( nLeft - 1, nTop_Calc, nLeft - 1, nBottom_Calc );
				gc.drawLine( nLeft + 1, nTop_Calc, nLeft + 1, nBottom_Calc );			  				                             
			}
		}

		// Checks the diagonal from lower left to upper right
		if ( ( zb = theStyle.getBorders( 4 ) ) != null )
		{
			gc.setColor( zb.m_Color );
			switch ( zb.m_Style )
			{
				case 1:
					gc.drawPolygon ( new int[] { x, x + width }, new int[] { y + height, y }, 2 );					
					break;

				case 2:
					gc.fillPolygon ( new int[] { x - 1, x - 1, x + 1, x + width, x + width, x + width - 2 },
									 new int[] { y + height - 2, y + height, y + height, y + 1, y - 1, y - 1 },
									 6 );
					break;

				case 3:
					gc.fillPolygon ( new int[] { x - 1, x - 1, x + 2, x + width, x + width, x + width - 3 },
									 new int[] { y + height - 3, y + height, y + height, y + 2, y - 1, y - 1 },
									 6 );
					break;

				case 4:
					gc.drawPolygon ( new int[] { x, x + width - 2 }, new int[] { y + height - 3, y - 1 }, 2 );
					gc.drawPolygon ( new int[] { x + 1, x + width }, new int[] { y + height, y + 1 }, 2 );
					break;

				default:
					break;
			}
		}			
		
		// Checks the diagonal from upper left to lower right
		if ( ( zb = theStyle.getBorders( 5 ) ) != null )
		{
			gc.setColor( zb.m_Color );
			switch ( zb.m_Style )
			{
				case 1:
					gc.drawPolygon ( new int[] { x, x + width }, new int[] { y, y + height - 1 }, 2 );
					break;

				case 2:
					gc.fillPolygon ( new int[] { x - 1, x - 1, x + 1, x + width, x + width, x + width - 2 },
									 new int[] { y + 1, y - 1, y - 1, y + height - 2, y + height, y + height },
									 6 );
					break;

				case 3:
					gc.fillPolygon ( new int[] { x - 1, x - 1, x + 2, x + width, x + width, x + width - 3 },
									 new int[] { y + 2, y - 1, y - 1, y + height - 3, y + height, y + height },
									 6 );
					break;

				case 4:
					gc.drawPolygon ( new int[] { x + 2, x + width }, new int[] { y, y + height - 2 }, 2 );
					gc.drawPolygon ( new int[] { x, x + width - 2 }, new int[] { y + 2, y + height }, 2 );
					break;

				default:
					break;
			}
		}			
	}
		
	/**
	 * calculateCellBorderLeftEdge calculates where to draw the 
	 * left cell edge of the current cell.
	 *
	 * @param nEdge	The current edge position.
	 * @param row	The row to get the information from.
	 * @param col	The col to get the information from.
	 */

	protected int calculateCellBorderLeftEdge( int nEdge, int row, int col )
	{
		// The first row are always in need of drawing 
		// and the left edge will not change.
		if ( row == 0 ) 
			return nEdge;

		// Returns one pixel further left when this cell or the cell above has a left border of
		// style 2, 3 or 4, so the top line reaches across a thick left border. Each call composes
		// up to two styles.
		GXStyle theStyle = new GXStyle();
		getStyleRowCol( row, col, theStyle );
		GXBorder zb;

		// Check the left edge.
		if ( ( zb = theStyle.getBorders( 1 ) ) != null && 
			 ( ( zb.m_Style == 3 ) || ( zb.m_Style == 4 ) || ( zb.m_Style == 2 ) ) )
		{
			return ( nEdge - 1 );
		}	else if ( row > 1 ) 
		{
			getStyleRowCol( row - 1, col, theStyle );
			if ( ( zb = theStyle.getBorders( 1 ) ) != null &&
				 ( ( zb.m_Style == 3 ) || ( zb.m_Style == 4 ) || ( zb.m_Style == 2 ) ) ) 
			{
				return ( nEdge - 1 );
			}
		}

		return nEdge;
	}

	/**
	 * calculateCellBorderRightEdge calculates where to draw the 
	 * right cell edge of the current cell.
	 *
	 * @param nEdge	The current edge position.
	 * @param row	The row to get the information from.
	 * @param col	The col to get the information from.
	 */

	protected int calculateCellBorderRightEdge( int nEdge, int row, int col )
	{
		// The first row are always in need of drawing 
		// and the right edge will not change.
		if ( row == 0 ) 
			return nEdge;

		// Extends one pixel to the right only for right borders of style 3 or 4, on this cell or
		// the cell above.
		GXStyle theStyle = new GXStyle();
		getStyleRowCol( row, col, theStyle );
		GXBorder zb;

		// Check the right edge.
		if ( ( zb = theStyle.getBorders( 3 ) ) != null &&
			 ( ( zb.m_Style == 3 ) ||  ( zb.m_Style == 4 ) ) )
		{
			return ( nEdge + 1 );
		}	else if ( row > 1 ) 
		{
			getStyleRowCol( row - 1, col, theStyle );
			if ( ( zb = theStyle.getBorders( 3 ) ) != null &&
				 ( ( zb.m_Style == 3 ) ||  ( zb.m_Style == 4 ) ) ) 
			{
				return ( nEdge + 1 );
			}
		}

		return nEdge;
	}

	/**
	 * calculateCellBorderTopEdge calculates where to draw the 
	 * top cell edge of the current cell.
	 *
	 * @param nEdge	The current edge position.
	 * @param row	The row to get the information from.
	 * @param col	The col to get the information from.
	 */

	protected int calculateCellBorderTopEdge( int nEdge, int row, int col )
	{
		// The first col are always in need of drawing 
		// and the top edge will not change.
		if ( col == 0 ) 
			return nEdge;

		// Moves the upper end of the left line up one pixel when this cell or the cell to its left
		// has a top border of style 2, 3 or 4.
		GXStyle theStyle = new GXStyle();
		getStyleRowCol( row, col, theStyle );
		GXBorder zb;

		// Check the top edge.
		if ( ( zb = theStyle.getBorders( 0 ) ) != null &&
			 ( ( zb.m_Style == 3 ) ||  ( zb.m_Style == 4 ) || ( zb.m_Style == 2 ) ) )
		{
			return ( nEdge - 1 );
		}	
		else if (col > 1) 
		{
			getStyleRowCol( row, col - 1, theStyle );
			if ( ( zb = theStyle.getBorders( 0 ) ) != null &&
				 ( ( zb.m_Style == 3 ) || ( zb.m_Style == 4 ) || ( zb.m_Style == 2 ) ) ) 
			{
				return ( nEdge - 1 );
			}
		}

		return nEdge;
	}

	/**
	 * calculateCellBorderBottomEdge calculates where to draw the 
	 * bottom cell edge of the current cell.
	 *
	 * @param nEdge	The current edge position.
	 * @param row	The row to get the information from.
	 * @param col	The col to get the information from.
	 */

	protected int calculateCellBorderBottomEdge( int nEdge, int row, int col )
	{
		// The first col are always in need of drawing 
		// and the bottom edge will not change.
		if ( col == 0 ) 
			return nEdge;

		// Moves the lower end down one pixel only for bottom borders of style 3 or 4, on this cell
		// or the cell to the left.
		GXStyle theStyle = new GXStyle();
		getStyleRowCol( row, col, theStyle );
		GXBorder zb;

		// Check the bottom edge.
		if ( ( zb = theStyle.getBorders( 2 ) ) != null &&
			 ( (  zb.m_Style == 3 ) ||  ( zb.m_Style == 4 ) ) )
		{
			return ( nEdge + 1 );
		}	
		else if (col > 1) 
		{
			getStyleRowCol( row, col - 1, theStyle );
			if ( ( zb = theStyle.getBorders( 2 ) ) != null &&
				 ( ( zb.m_Style == 3 ) ||  ( zb.m_Style == 4 ) ) ) 
			{
				return ( nEdge + 1 );
			}
		}
		return nEdge;
	}

	/**
	 * drawCorner draws the bottom-right corner of the grid.
	 *
	 * @param gc   graphics object to use for drawing.
	 */

	protected void drawCorner( Graphics gc )
	{
		Dimension sz = getSize();
		gc.setColor( getHeaderColor() );
		gc.fillRect( m_nGridWidth + getInsets().left, m_nGridHeight + getInsets().top, sz.width - m_nGridWidth, sz.height - m_nGridHeight );
	}

	protected void drawBorder( Graphics gc )
	{
		// Draws the two-pixel frame that borderInsets reserves.
		Dimension size = getSize();
		gc.setColor( getControlColor() );
		gc.draw3DRect( 0, 0, ( size.width - 1 ), ( size.height - 1 ), false );
		gc.drawRect( 1, 1, ( size.width - 3 ), ( size.height - 3 ) );
		gc.setColor( getControlDKShadowColor() );
		gc.drawLine( 1, 1, size.width - 2, 1 );
		gc.drawLine( 1, 1, 1, size.height - 3 );
	}

	//-----------------------------------------------------------------------------

	/**
	 * invalidateTable invalidates and repaints the whole grid.
	 */

	public void invalidateTable()
	{
		invalidate();
		repaint();
	}

	/**
     *	invalidateRows invalidates the specified row range. r1 and r2
     *	does not have to be sorted.
	 * @param r1	first row
	 * @param r2	last row
	 */

	public void invalidateRows( int r1, int r2 )
	{	
		int nMin = Math.min( r1, r2 );
		int nMax = Math.max( r1, r2 );
		// Bounds outside the grid do nothing. The repaint happens at once through update on a new
		// graphics context.
		if ( ( nMin < 0 ) || ( nMax >= getRowCount() ) ) 
			return;

		GXRange cr = new GXRange();
		cr.setRows( nMin, nMax );

		// Calculates the area representing the range and update the view of those cells.
		Rectangle rcUpdate = calcRectFromRange( cr );
			
		Graphics gc = getGraphics();
		if ( gc != null ) 
		{
			update( gc, rcUpdate.x, rcUpdate.y, rcUpdate.width, rcUpdate.height );
			gc.dispose();
		}
	}

	/**
     *	invalidateCols invalidates the specified column range. c1 and c2
     *	does not have to be sorted.
	 * @param c1	first col.
	 * @param c2	last col.
	 */

	public void invalidateCols( int c1, int c2 )
	{
		int nMin = Math.min( c1, c2 );
		int nMax =  Math.max ( c1, c2  );
		if (  nMin < 0  || nMax >= getColCount()  ) 		
			return;

		GXRange cr = new GXRange();
		cr.setCols( nMin, nMax );

		// Calculates the area representing the range and update the view of those cells.
		Rectangle rcUpdate = calcRectFromRange( cr );

		Graphics gc = getGraphics();
		if ( gc != null ) 
		{
			update( gc, rcUpdate.x, rcUpdate.y, rcUpdate.width, rcUpdate.height );
			gc.dispose();
		}

	}

	/**
     * Invalidates the specified cell.
     * @param r	cell row.
	 * @param c	cell col.
	 */

	public void invalidateCell( int r, int c )
	{
		// Row 0 and column 0 are not refreshed here.
		if ( ( r > 0 ) && ( c > 0 ) ) 
		{
			Rectangle rcUpdate = calcRectFromRowCol( r, c, r, c );		
			Graphics gc = getGraphics();
			if ( gc != null ) 
			{
				update( gc, rcUpdate.x, rcUpdate.y, rcUpdate.width, rcUpdate.height );
				gc.dispose();
			}
		}
	}

	public synchronized Dimension getPreferredSize()
	{
		Dimension sz = getSize();
		if ( ( sz.width > 0 ) && ( sz.height > 0 ) ) 
		{
			return sz;
		}
		return getMinimumSize();
	}

	public synchronized Dimension getMinimumSize()
	{
		return new Dimension( 100, 50 );
	}

	/**
	 * setBounds overides Component's setBounds in order
	 * to resize the scrolling bars if any.
	 */

	public void setBounds( int x, int y, int width, int height )
	{
		Rectangle rcBounds = getBounds();

		// Acts only when the bounds really change. doLayout runs before updateScrollbar because
		// the scroll limits depend on the grid size it computes.
		if ( ( rcBounds != null ) && ( rcBounds.x != x || rcBounds.y != y || width != rcBounds.width || height != rcBounds.height ) ) 
		{
			super.setBounds( x, y, width, height );
			doLayout();
			updateScrollbar();
		}
	}

	public void doLayout()
	{
		Insets nIns =  getInsets();
           
		Component parent = getParent();
		while ( parent != null ) 
		{
			if( ( parent.getParent() == null ) ||
				  ( parent instanceof IGXGridView ) ) 
				break;
			parent = parent.getParent();
		}		
		
		int nScbr = needVScrollbar() ? getVScrollbarWidth() : 0;
		int nScbb = needHScrollbar() ? getHScrollbarHeight() : 0;

		// Example: a 300 by 200 component with the border, a vertical scrollbar 16 wide and no
		// horizontal one gives a grid of 300 - 16 - 2 - 2 = 280 by 196.
		m_nGridWidth =  getSize().width - nScbr - nIns.left - nIns.right;
		m_nGridHeight =  getSize().height - nScbb - nIns.top - nIns.bottom;
		super.doLayout();
	}

	protected boolean needHScrollbar()
	{
		if ( getAlwaysShowScrollbars() )
			return true;
		else if ( m_bHideHScrollbar )
			return false;

		// The vertical scrollbar width is always counted as used. A horizontal scrollbar is
		// therefore needed as soon as the columns plus insets plus that width exceed the component
		// width.
		int nWidth = getColCount();
		int nClient = getInsets().left + getInsets().right + getVScrollbarWidth();
		Dimension rect = getSize();

		for ( int col = 0; col < nWidth; col++ ) 
		{
			nClient += getColWidth( col );
			if ( nClient > rect.width ) 
				return true;
		}
		return false;
	}

	protected boolean needVScrollbar()
	{
		if ( getAlwaysShowScrollbars() )
			return true;
		else if ( m_bHideVScrollbar )
			return false;

		int nHeight = getRowCount();
		int nClient = getInsets().top + getInsets().bottom + getHScrollbarHeight();
		Dimension rect = getSize();
		for ( int row = 0; row < nHeight; row++ ) 
		{
			nClient += getRowHeight( row );
			if ( nClient > rect.height ) 
				return true;
		}
		return false;
	}

	/**
	 * getGridDimension returns the width and height of the grid.
	 */

	public Dimension getGridDimension()
	{
		return new Dimension( m_nGridWidth, m_nGridHeight );
	}

	public Insets getInsets()
	{
		if ( m_bWithBorder ) 
		{
			return borderInsets;
		}	else 
		{
			return plainInsets;
		}
	}

	public Adjustable getHAdjustable()
	{		
		// Walks up to the nearest IGXGridView ancestor. If there is none, the search ends at the
		// top container and the grid's own scrollbar is used.
		Component parent = getParent();
		// Search for the correct parent.
		while ( parent != null ) 
		{
			if ( ( parent.getParent() == null ) ||  ( parent instanceof IGXGridView ) ) 
				break;
			parent = parent.getParent();
		}

		if ( ( parent != null ) && ( parent instanceof IGXGridView ) ) 
		{
				return ( (IGXGridView) parent ).getHScrollbar();
		}		
		else 
			return super.getHScrollbar();
	}

	public Adjustable getVAdjustable()
	{
		Component parent = getParent();
		// Search for the correct parent.
		while ( parent != null  )
		{
			if (( parent.getParent() == null ) || ( parent  instanceof IGXGridView )  ) 
				break;
			parent = parent.getParent();
		}

		if ( ( parent != null ) && ( parent instanceof IGXGridView ) ) 
		{
			return ( (IGXGridView) parent ).getVScrollbar();
		}
		else 
			return super.getVScrollbar();		
	}

	public int getVScrollbarWidth()
	{
		Component parent = getParent();
		// Search for the correct parent.
		while ( parent != null ) 
		{
			if ( ( parent.getParent() == null ) || ( parent instanceof IGXGridView ) ) 
				break;
			parent = parent.getParent();
		}

		if ( ( parent != null ) && ( parent instanceof IGXGridView ) ) 
		{
			return ( (IGXGridView) parent ).getVScrollbarWidth();
		} else 
		{
			return super.getVScrollbarWidth();
		}
	}

	//-----------------------------------------------------------------------------

	public int getHScrollbarHeight()
	{
		Component parent = getParent();
		// Search for the correct parent.
		while ( parent != null ) 
		{
			if ( ( parent.getParent() == null ) || ( parent instanceof IGXGridView ) ) 
				break;
			parent = parent.getParent();
		}

		if ( ( parent != null ) && ( parent instanceof IGXGridView ) ) 
		{
			return ( (IGXGridView) parent ).getHScrollbarHeight();
		}
		else 
			return super.getHScrollbarHeight();
	}

	/**
	 * updateScrollbar keeps the scrollbars, the top row and the left column
	 * consistent with the frozen rows and columns.
	 */

	public synchronized void updateScrollbar()
	{
		final Adjustable vscroller = getVAdjustable();
		final Adjustable hscroller = getHAdjustable();		 

		// Scrollbar values count from the first non-frozen row or column. m_nTopRow and m_nLeftCol
		// equal that value plus the frozen count. The visible amount is fixed at 1, so one unit is
		// one row or column.
		int current_row = vscroller.getValue();		
		int current_col = hscroller.getValue();	

		final int nFrozenRows = getFrozenRows();
		final int nFrozenCols = getFrozenCols();
		
		final int nMaxTopRow = getMaxTopRow();
		final int nMaxLeftCol = getMaxLeftCol();
	
		// A value at or past the maximum scroll position pins the top row there. Example: 1 frozen
		// row and getMaxTopRow 8 give top row 9.
		if ( current_row >= nMaxTopRow ) 
		{
			m_nTopRow = nMaxTopRow + nFrozenRows;
			current_row = nMaxTopRow;
		}
        		
		if ( current_col >= nMaxLeftCol ) 
		{
			m_nLeftCol = nMaxLeftCol + nFrozenCols;
			current_col = nMaxLeftCol;
		}

        // Start row minus one is the lowest scroll value allowed. A value below it raises the top
        // row.
        int nStartRow = m_gxParam.getData().getStartRow() - 1;
		int nStartCol = m_gxParam.getData().getStartCol() - 1;

		// Update the m_nTopRow.
		if ( nStartRow > current_row ) 
		{
			current_row = nStartRow;
			m_nTopRow = nStartRow + nFrozenRows;
		}

		// Update the m_nLeftCol.
		if ( nStartCol > current_col ) 
		{
			current_col = nStartCol;
			m_nLeftCol = nStartCol + nFrozenCols;
		}

		int nVMaximum = vscroller.getMaximum();
		// When the value sits one below the scrollbar maximum and rows remain beyond maximum plus
		// visible rows plus one, the value steps back by one.
		if (current_row == nVMaximum - 1 && ( nVMaximum + getMaxVisibleRows()  + 1 < m_gxParam.getData().getRowCount() ) ) 
			current_row--;				

		int nHMaximum = hscroller.getMaximum();
		if ( current_col == nHMaximum - 1 && ( nHMaximum + getMaxVisibleCols() + 1 < m_gxParam.getData().getColCount() ) )
			current_col--;				

		// set visible amount of the vertical scrollbar			
		vscroller.setVisibleAmount ( 1 );
		// update the vertical scrollbar
		vscroller.setValue ( current_row );

		// set visible amount of the horizontal scrollbar
		hscroller.setVisibleAmount ( 1 );

		// update the horizontal scrollbar
		hscroller.setValue ( current_col );
	}

	protected void paintFocusRect( Graphics gc )
	{ }

	protected void paintSelectionRange( Graphics gc )
	{ }

	protected void updateHeaders( Graphics gc )
	{
	}

	// ----------------------------------------------------------------------------
	// shiftSelectionRange: hook to adjust the selection ranges after rows or
	// columns were inserted, removed or moved.
	// ----------------------------------------------------------------------------

	protected void shiftSelectionRange( int nStart, int nLast, int nLastRow, int how, boolean isRow )
	{	}

	protected void onMoveCurControl()
	{	}

	/**
	 * deactiveCurrentCell deactivates the current cell.
	 */

	public synchronized boolean deactiveCurrentCell()
	{
		return true;
	}

	/**
	 * data structure to implement cover, watch refered the class GXCover
	 */

	public void setGXCoverImp(IGXCover p)	
	{
		m_gxCoverImp = p;
	}

	public IGXCover getGXCoverImp()
	{		
		return m_gxCoverImp;
	}

	/**
	 *	isCellBeCovered returns the cover cell of a particular cell(row,col). If the cell is
	 * 	not covered, the return value is null. 
	 */			
	public GXCell isCellBeCovered( int r, int c )
	{
		if ( m_gxCoverImp != null )
			return m_gxCoverImp.isCellBeCovered( r, c );
		return null;
	}

    public synchronized boolean isVisibleCell(GXCell cell)
    {	    	
    	// A covered cell counts as visible only when it is the anchor of its cover.
    	boolean bIsInvisible = ( ( ( cell.row > getLastVisibleRow() ) || ( cell.col > getLastVisibleCol() ) ) ||
    							 ( isColHidden( cell.col ) ) ||
    							 ( isRowHidden( cell.row ) ) ||
    							 ( ( isCellBeCovered( cell.row, cell.col ) != null ) &&
    							 ( !( isCellBeCovered( cell.row, cell.col ).equals( cell ) )  ) )  );
    							 
    	if ( bIsInvisible )
    		return false;	
    	else {
    		return true;
    	}
    }

	protected void updateCovers( int nStart, int nLast, int nLastRow, int how, boolean isRow )
	{
		if ( m_gxCoverImp != null )
			m_gxCoverImp.updateCovers( nStart, nLast, nLastRow, how, isRow );
	}

	protected void paintCovers( Graphics gc )
	{
		if ( m_gxCoverImp != null )	
			m_gxCoverImp.paintCovers( gc );
	}

	public int getCoverCount()
	{

		if ( m_gxCoverImp != null )
			return m_gxCoverImp.getCoverCount();
		return 0;
	}
	
	public GXCover getCoverAt( int nIndex )
	{
		if ( m_gxCoverImp != null )
			return m_gxCoverImp.getCoverAt( nIndex );
		return null;
	}

	/**
	 *	calcCoverRect returns a rectangle for the spanned cover cells.
     */

	public Rectangle calcCoverRect( GXRange pRange )
	{
		if ( m_gxCoverImp != null )
			return m_gxCoverImp.calcCoverRect( pRange );
		return null;
	}

	public boolean removeCover( GXCell cell )
	{
		if ( m_gxCoverImp != null )
			return m_gxCoverImp.removeCover( cell );
		return false;
	}

	public void addCover( GXCover pCell )
	{
		if ( m_gxCoverImp != null )
			m_gxCoverImp.addCover( pCell );
	}

	public boolean storeCoveredCellsRowCol( GXRange pRange, GXCell cell )
	{
		// The cover starts at cell; only the bottom and right of pRange are used.
		return setCoverCellsRowCol( cell.row , cell.col, 
									pRange.bottom, pRange.right );
	}

	/**
	 *	setCoverCellsRowCol creates a cell cover at row and col and to nEndRow, nEndCol
	 *	and repaints the grid.
	 */		

	public boolean setCoverCellsRowCol( int nStartRow, int nStartCol, int nEndRow, int nEndCol )
	{
	    GXRange range = new GXRange( nStartRow, nStartCol, nEndRow, nEndCol );
		GXCell cell = new GXCell ( nStartRow, nStartCol );
		addCover( new GXCover(cell, range ));
		repaint();
		return true;
	}

	/**
	 *	getCoveredCellRowCol returns a Cover stored for a particular cell(row,col). If the cell is
	 * 	not covered, the return value is null. 
	 */		

	public GXCover getCoveredCellRowCol( int nRow, int nCol, boolean bNotUseRange )
	{
		// With bNotUseRange, only a cover anchored at the cell matches; otherwise any cover whose
		// range contains the cell matches. The first match in cover order wins.
		int nCount = getCoverCount();

		for ( int i = 0; i < nCount; i++ ) 
		{
			GXCover cover = getCoverAt(i);

			if ( bNotUseRange )
			{
				if ( cover.getCell().equals(new GXCell (nRow, nCol )) ) 
				{
					return cover;
				}
			} else 
				if ( cover.getRange().isCellInRange( nRow, nCol ) )
				{					
					return cover;
				}
		}
		return null;
	}

	/**
	 * setUncoverCellsRowCol releases the cover that starts at row and col.
	 */

	public boolean setUncoverCellsRowCol( int nRow, int nCol )
	{
		// Remove the cover starting at this cell.
		if ( getCoveredCellRowCol( nRow, nCol, true ) != null ) 
		{
			removeCover( new GXCell(nRow, nCol ) );	
		}	
		// Returns true whether or not a cover was removed.
		return true;
	}

	// return the covered range of cell
	protected GXRange getCoveredRange( GXCell cell )
	{
		GXCover theCover = getCoveredCellRowCol(cell.row, cell.col, false);
		if ( theCover != null )
		{
			return theCover.getRange();
		}
		return null;
	}

	protected boolean isCellBeCoveredBy( int r, int c, GXCell cell )
	{
		GXCell theCell = isCellBeCovered( r, c );
		if ( ( theCell != null ) && ( theCell.row == cell.row ) && ( theCell.col == cell.col ) )
		{
			return true;
		}
		return false;
	}
}

/*
 * Paints one grid cell in a highlight colour and then steps it back to the cell's own colour over
 * a series of ageMe calls. The constructor reads the cell's style, records the original colour and
 * the colour a fade starts from, and paints the highlight at once through setCellBorn. Each later
 * ageMe paints the next, fainter shade or, once the age reaches zero, writes the original colour
 * and its include flag back and returns true.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.grid.GXCell;
import com.drabevan.grid.GXStyle;

import java.awt.Color;

class CellAge
{
    public static final byte HIGHLIGHT_BG = 0;
    public static final byte HIGHLIGHT_BGFADE = 1;
    public static final byte HIGHLIGHT_FG = 2;
    public static final byte HIGHLIGHT_FGFADE = 3;
    
    /**
     * Age at birth; the fade exponent is zero here, so the full highlight colour is painted, and
     * each fade step lowers the age by AGE_UNIT.
     */
    private static int JUST_BORN = 1000;
    private static int AGE_UNIT = 250;
    
    private Sheet m_sheet;
    private GXCell m_cell;
    private byte m_type;
    private int m_age;
    private int m_hilite;
    private boolean m_colorInStyle;
    private Color m_orgcolor;
    private Color m_startcolor;
    private Color m_color;
    /** The colour last painted; another colour in the style means the cell's style changed. */
    private Color m_painted;
    
    public CellAge(Sheet sheet, GXCell cell, Color color, byte type)
    {
        m_sheet = sheet;
        m_cell = cell;
        m_age = JUST_BORN;
        m_hilite = 0;
        m_type = type;
        
        GXStyle gxs = new GXStyle();
        m_sheet.getStyleRowCol(m_cell.row,m_cell.col,gxs);
        saveCellColor(gxs);
        setCellColor(color);
        
        //... age upto first time
        setCellBorn();
    }
    
    /**
     * Restarts the highlight: ageMe at JUST_BORN always repaints the full colour, so a cell
     * updated again mid-fade returns to its strongest shade.
     */
    public synchronized void setCellBorn()
    {
        m_age = JUST_BORN;
        ageMe();
    }
    
    public synchronized void setCellColor(Color color)
    {
        m_color = color;
    }
    
    public synchronized boolean ageMe()
    {
        boolean ret;
        
        GXStyle gxs = new GXStyle();
        m_sheet.getStyleRowCol(m_cell.row,m_cell.col, gxs);
        // Only the colour is stored back: for the current cell the value read is its editor's text.
        gxs.setIncludeValue(false);
        // A style colour other than the one last painted means the cell was restyled elsewhere, so
        // that colour becomes the one restored at the end; foreground types compare the
        // foreground, the others the background.
        if (m_painted != null && !m_painted.equals(m_type >= HIGHLIGHT_FG ? gxs.getForeground() : gxs.getBackground()))
            saveCellColor(gxs);
        if (m_age <= 0) {
            restoreCellColor(gxs);
            ret = true;
        }
        else {
            setCellColor(gxs);
            // Fade types step 1000, 750, 500, 250, 0, so four calls paint shades and the fifth
            // restores; plain types drop straight to zero and are restored on the next call.
            if (m_type == HIGHLIGHT_BGFADE || m_type == HIGHLIGHT_FGFADE)
                m_age -= AGE_UNIT;
            else
                m_age = 0;
            ret = false;
        }
        return ret;
    }
    
    private Color calcColor()
    {
        Color ret;
        
        if (m_type == HIGHLIGHT_BGFADE || m_type == HIGHLIGHT_FGFADE) {
            // The factor is 2 to the power (age-1000)/250: at age 750 it is 0.5, so a start red of
            // 255 and a highlight red of 0 give 255+(int)(0.5*-255)=128.
            double shift = Math.pow(2,(((double)m_age-JUST_BORN)/AGE_UNIT));
            int rrange = m_color.getRed()-m_startcolor.getRed();
            int grange = m_color.getGreen()-m_startcolor.getGreen();
            int brange = m_color.getBlue()-m_startcolor.getBlue();
            ret = new Color(
            m_startcolor.getRed()+(int)(shift*rrange),
            m_startcolor.getGreen()+(int)(shift*grange),
            m_startcolor.getBlue()+(int)(shift*brange));
        }
        else {
            ret = m_color;
        }
        return ret;
    }
    
    private void saveCellColor(GXStyle gxs)
    {
        if (m_type == HIGHLIGHT_FG || m_type == HIGHLIGHT_FGFADE) {
            //... save cell fg color
            m_colorInStyle = gxs.getIncludeForeground();
            m_orgcolor = gxs.getForeground();
            // A colour not set in the cell's own style comes from the table style, or the sheet
            // background below, so the fade ends on the colour the cell actually shows.
            if (!m_colorInStyle) {
                GXStyle tablestyle = new GXStyle();
                m_sheet.getTableStyle(tablestyle);
                m_startcolor = tablestyle.getForeground();
            }
            else {
                m_startcolor = m_orgcolor;
            }
        }
        else {
            //... save cell bg color
            m_orgcolor = gxs.getBackground();
            m_colorInStyle = gxs.getIncludeBackground();
            if (!m_colorInStyle || (m_orgcolor == null)) {
                m_startcolor = m_sheet.getBackground();
            }
            else {
                m_startcolor = m_orgcolor;
            }
        }
    }
    
    private void restoreCellColor(GXStyle gxs)
    {
        if (m_type == HIGHLIGHT_FG || m_type == HIGHLIGHT_FGFADE) {
            gxs.setForeground(m_orgcolor);
            gxs.setIncludeForeground(m_colorInStyle);
        }
        else {
            gxs.setBackground(m_orgcolor);
            gxs.setIncludeBackground(m_colorInStyle);
        }
        m_sheet.saveStyleRowCol(m_cell.row,m_cell.col, gxs,1);
        m_sheet.invalidateCell(m_cell.row,m_cell.col);
    }
    
    private void setCellColor(GXStyle gxs)
    {
        Color color = calcColor();
        //... have we reached max age? Don't bother.
        if (!color.equals(m_color) || m_age == JUST_BORN) {
            m_painted = color;
            if (m_type == HIGHLIGHT_FG || m_type == HIGHLIGHT_FGFADE) {
                gxs.setForeground(color);
            }
            else {
                gxs.setBackground(color);
            }
            m_sheet.saveStyleRowCol(m_cell.row,m_cell.col,gxs,1);
            m_sheet.invalidateCell(m_cell.row,m_cell.col);
        }
    }
}

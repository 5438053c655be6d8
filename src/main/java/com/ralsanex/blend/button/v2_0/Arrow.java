/*
 * Paints an arrow glyph on a BBase button, choosing among six shapes by an orientation code that
 * is also passed to the superclass as an Integer. drawButton derives a triangle position and size
 * from the current component size, and drawTriangle fills it line by line in the enabled or
 * disabled color. Each setter repaints after storing its value.
 */
package com.ralsanex.blend.button.v2_0;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

public    class Arrow
    extends BBase
    implements Serializable
    { 
    /**
     * FIRST and LAST draw a sideways triangle plus a vertical bar.
     */
    public final static int UP = 1;
    public final static int DOWN = 2;
    public final static int LEFT = 3;
    public final static int RIGHT = 4;
    public final static int FIRST = 5;
    public final static int LAST = 6;

    public Arrow() { this( LEFT ); }

    public Arrow( int orientation ) {
    super( new Integer( orientation ) );
    m_nOrientation = orientation; 
    }

    public Color m_cEnabled = Color.black;
    public Color m_cDisabled = Color.darkGray;
    int m_nOrientation;

    public void setOrientation( int orientation )
        {
        m_nOrientation = orientation; 
        repaint(); 
        }

    public int getOrientation() { return m_nOrientation; }

    public void setArrowColor( Color cArrowColor ) { 
        m_cEnabled = cArrowColor; repaint(); }
    public Color getArrowColor() { return m_cEnabled; }

    public void setDisableArrowColor( Color cDisableArrowColor ) { 
        m_cDisabled = cDisableArrowColor; repaint(); }
    public Color getDisableArrowColor() { return m_cDisabled; }

    /**
     * The other three sizing methods delegate here, so every size query reports a fixed 15 by 20.
     */
    public Dimension getPreferredSize() {
    System.out.println("Here 1");
    return new Dimension( 15,20 ); 
    } 
    public Dimension getMinimumSize() {
    System.out.println("Here 2");
    return getPreferredSize(); 
    } 
    public Dimension preferredSize() {
    System.out.println("Here 4");
    return getPreferredSize(); 
    } 
    public Dimension minimumSize() {
    System.out.println("Here 5");
    return getPreferredSize(); 
    } 
    
    public void drawButton( Graphics g, boolean bIsPressed ) {
        Dimension d = getSize();
        // An orientation outside 1 to 6 draws nothing.
        switch( m_nOrientation )
        {
        case UP:
            // For a 15 by 20 component: x = 7 - 5 = 2, base y = 12 and 5 rows, so the tip row
            // spans x 6 to 7 at y 8.
            drawTriangle( g, d.width/2 - d.height/4, (d.height*5)/8, 
                  d.height/4, UP, isEnabled() );
            break;

        case DOWN:
            drawTriangle( g, d.width/2 - d.height/4, (d.height*3)/8, 
                  d.height/4, DOWN, isEnabled() );
            break;

        case LEFT:
            drawTriangle( g, d.width/2, d.height/4, 5, LEFT, isEnabled() );
            break;

        case RIGHT:
            drawTriangle( g, d.width/2 - 2, d.height/4, 5, RIGHT, isEnabled() );
            break;

        case FIRST:
            drawTriangle( g, 10, d.height/4, 5, LEFT, isEnabled() );
            
            if( isEnabled() ) 
                g.setColor( m_cEnabled );
            else
                g.setColor( m_cDisabled );

            // The bar at x 4 sits just left of the triangle's tip at x 6, running down to a fixed
            // y of 13.
            g.drawLine( 4, d.height/4, 4, 13 );
            break;

        case LAST:
            drawTriangle( g, d.width - 12, d.height/4, 5, RIGHT, isEnabled() );

            if( isEnabled() ) 
                g.setColor( m_cEnabled );
            else
                g.setColor( m_cDisabled );

            g.drawLine( d.width - 6, d.height/4, d.width - 6, 13 );
            break;
        }

    }
    
    private void drawTriangle( Graphics g, int x, int y, int rows, 
                               int direction, boolean bEnabled ) {
        if( bEnabled )
            g.setColor( m_cEnabled );
        else 
            g.setColor( m_cDisabled );

        // Row j drops one pixel from each end, so it is 2*rows - 2*j long and the final row is 2
        // pixels; rows advance toward the point.
        for( int j = 0; j < rows; ++j ) {
            switch( direction )
            {
            case UP:
                g.drawLine( x + j, y - j, x + 2*rows - j - 1, y - j );
                break;

            case DOWN:
                g.drawLine( x + j, y + j, x + 2*rows - j - 1, y + j );
                break;

            case LEFT:
                g.drawLine( x - j, y + j, x - j, y + 2*rows - j - 1 );
                break;

            case RIGHT:
                g.drawLine( x + j, y + j, x + j, y + 2*rows - j - 1 );
                break;
            }
        }
    }
    }

package com.drabevan.util;

import com.drabevan.jwc.dialog.ErrorDlg;
import com.drabevan.jwc.jsheet.JSException;
import com.drabevan.jwc.jsheet.JSValue;
import com.drabevan.jwc.jsheet.JSValueMatrix;
import com.drabevan.jwc.jsheet.Range;
import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CRange;
import com.drabevan.jwc.orb.CValue;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.image.ImageProducer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

public class Util
{

    /**
     * Process-wide switch shared by every caller of msg; nothing is printed unless it is turned
     * on.
     */
    private static boolean debugOn          = false;
    /**
     * One dialog is shared by all errorMsg calls. The first call's frame becomes its owner for
     * good.
     */
    private static ErrorDlg errorDlg        = null;
    
    private static Clipboard    clipBoard   = null;

    public static void setDebug(boolean bDebugOn) {
        debugOn = bDebugOn;
    }

    public static boolean getDebug() {
        return debugOn;
    }

    public static void setClipboard(Clipboard clip) {
        clipBoard = clip;
    }

    public static Clipboard getClipboard() {
        return clipBoard;
    }
    
    /**
     * Prints only while debug output is on, so these calls can stay in place.
     */
    public static void msg( String s ) {
        if (debugOn)
            System.out.println(s);
    }

    /**
     * Returns parent Frame object of the input Component object
     *
     * @param c Component object.
     */
    public static Frame getFrame(Component c) {
        Component parent = c;

        // The search starts at the parent, so c itself is never returned even when it is a Frame.
        while ((parent = parent.getParent()) != null)
        {
            if (parent instanceof Frame)
            {
                return ((Frame) parent);
            }
        }
        // Never returns null: with no Frame ancestor a new, unshown Frame is returned.
        return new Frame();
    }

    /**
     * Obtain outer most frame.
     *
     * @param c Component object.
     */
    public static Frame getOutermostFrame( Component c ) {
	// Walks up to the root. Unlike getFrame, c itself is returned when it has no parent and is a
	// Frame.
	while( (c.getParent()) != null )
	    c = c.getParent();

	if( c instanceof Frame )
	    return ((Frame)c);
	return new Frame();
    }
    
    /**
     * Returns parent Applet object of the input Component object
     *
     * @param c Component object.
     */
    public static Applet getApplet(Component c) {
        Component parent = c;

        // Returns null when no ancestor is an Applet, unlike getFrame.
        while ((parent = parent.getParent()) != null)
        {
            if (parent instanceof Applet)
            {
                return ((Applet) parent);
            }
        }
        return null;
    }

    /**
     * Returns the URL to the file 'url' on the local host
     *
     * @param url filepath.
     */
    public static URL getApplicationURL(String url) {
    try {
            // The path is appended to "file:/", so it should not start with a slash. A malformed
            // result gives null.
            return new URL("file:/" + url);
        } 
        catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Returns the URL for the Applet resource
     *
     * @param appletURL Applet URL
     * @param url filepath.
     */
    public static URL getAppletURL(URL appletURL, String url) {
        try {
            return new URL(appletURL, url);
        } 
        catch (MalformedURLException e) {
            return null;
        }
    }

    /**
     * Returns the Image object of a Image file.
     *
     * @param cls Class object whose resources are used to load the image.
     * @param name filepath
     */
    public static Image loadImage( Class cls, String name ) {
        Image img = null;

        try {
            // A missing resource makes getResource return null; that failure, and any other,
            // leaves the result null.
            URL url = cls.getResource(name);
            img = Toolkit.getDefaultToolkit().createImage((ImageProducer) url.getContent());
        }
        catch( Exception e ) {
            img = null;
        }

        return img;
    }
    
    public static void errorMsg( String text, Frame frame ) {
        errorMsg( text, frame, false );
    }
    
    public static void errorMsg( String text, Frame frame, boolean isWarning ) {
        // Later calls ignore the frame argument and reuse the dialog, replacing its text and
        // warning flag.
        if( errorDlg == null )
            errorDlg = new ErrorDlg( frame, text, isWarning );
        else {
            errorDlg.setText( text );
            errorDlg.setWarning( isWarning );
        }
        errorDlg.show();
    }

    /**
     * Prints a stack trace of the current call, labelled with the given text.
     */
     
    public static void printStackTrace( String text ) {
	try {
	    // The exception is thrown only to capture the caller's stack. It is caught here, so
	    // execution continues.
	    throw new Exception(text);
	}
	catch( Exception e ) {
	    e.printStackTrace();
	}
    }

    /** 1 point = 1/72 inch. so
     * Points to Twips(1 Twip = 1/1440 inch) conversion is obtained by multiplying with 1440/72 = 20
     * but screen resolution is not always equal to 72 ie with large fonts etc
     * point = screen-pixel; 
     * therefore twip = npoints * 1440/screen-resolution.
     *
     * @param npoints input points
     */

    public final static int convertP2T( int npoints ) {
	// Multiplying before dividing keeps precision. At 96 dpi, 12 points give 12*1440/96 = 180
	// twips. Inputs above about 1.49 million overflow int.
	int res = Toolkit.getDefaultToolkit().getScreenResolution();
	return npoints * 1440/res;
    }
    
    /** 1 Twip = 1/1440 inch.
     * therefore npoints = ntwips*screen-resolution/1440
     *
     * @param ntwips input twips
     */

    public final static int convertT2P( int ntwips ) {
	int res = Toolkit.getDefaultToolkit().getScreenResolution();
	// 1440/res is truncated before the division. The result is exact only when res divides 1440:
	// at 96 dpi the divisor is 15, so 180 twips give 12 points.
	return ntwips/(1440/res);
    }
    
    /**
     * Clips the input range with the boundaries specified by 'bounds'.
     *
     * @param r Input range
     * @param bounds Stipulated Ranges
     */

    public final static boolean clipRange( Range r, Range bounds ) {
	// Changes r in place. Each edge is clamped on its own, and the result is true when any edge
	// moved.
	boolean changed = false;
	if( r.top < bounds.top ) {
	    r.top = bounds.top;
	    changed = true;
	}
	if( r.left  < bounds.left )
	{
	    r.left = bounds.left;
	    changed = true;
	}
	if( r.bottom > bounds.bottom )
	{
	    r.bottom = bounds.bottom;
	    changed = true;
	}
	if( r.right > bounds.right )
	{
	    r.right = bounds.right;
	    changed = true;
	}
	
	return changed;
    }

    /**
     * Obtain Column header name for input column number
     *
     * @param col Column number
     */

    public final static String colNum2ColHeading( int col ) {
	int ch;
	String heading = "";
	do
	{
	    // Columns are one-based. Remainder 0 stands for 'Z' and borrows one from col: 26 gives
	    // "Z", 27 gives "AA", 52 gives "AZ".
	    ch = col %26 + 65-1;
	    if( ch < 65 ) {
		heading = 'Z' + heading;
		if( col > 0 )
		    col--;
	    }
	    else {
		heading = (char) ch + heading;
	    }
	}
	while( (col /= 26) != 0 );

	return heading;
    }

    /** Obtains the input array of CRanges,
     * inflate to Range type and
     * return Range[] object
     *
     * @param cr Input CRange array.
     */

    public final static Range[] convertCRangeToRange( CRange[] cr ) {
	// The result has the same length and order as cr.
	Range[] r = new Range[cr.length];
	for( int i=0; i < cr.length; ++i )
	    r[i] = new Range(cr[i]);
	return r;
    }
    
     /** Obtains the input array of CRanges,
     * inflate to Range type and
     * return Range[] object
     *
     * @param cr Input CRange array.
     * @param sheetIndex sheet index passed to each Range.
     */

    public final static Range[] convertCRangeToRange( CRange[] cr, short sheetIndex ) {
	Range[] r = new Range[cr.length];
	for( int i=0; i < cr.length; ++i )
	    r[i] = new Range(cr[i], sheetIndex);
	return r;
    }

    /** Obtains the input Range,
     * return CRange array object
     *
     * @param cr Input Range object.
     */

    public final static CRange[] convertRangeToCRange( Range cr ) {
	// Wraps the single range in a one-element array.
	CRange[] r = new CRange[1];
	r[0] = cr.asCRange();
	return r;
    }

   /** Obtains the input array of Ranges,
    * return CRange[] object
    *
    * @param r Input Range array
    */

    public final static CRange[] convertRangeToCRange( Range[] r ) {
	CRange[] cr = new CRange[r.length];
	for( int i=0; i < r.length; ++i )
	    cr[i] = r[i].asCRange();
	return cr;
    }


    /**
     * Convert Color object to CORBA color(only 24-bit Color is used).
     * A null color is represented by 0x80000000.
     *
     * @param c color.
     */

    public final static int convertColorToCColor( Color c ) {
	// Alpha is dropped and only the 24 RGB bits are kept, so Color.red becomes 0x00FF0000. Null
	// maps to the 0x80000000 sentinel.
	if( c == null )
	    return 0x80000000;
	return (c.getRGB() & 0x00ffffff);
    }

    /**
     * Convert CORBAcolor(only 24-bit Color is used) to Color
     *
     * @param c CORBA color.
     */

    public final static Color convertCColorToColor( int c ) {
	// Any value with the top bit set reads as null, not just the exact sentinel.
	if( (c & 0x80000000) != 0  )
	    return null;
	return( new Color(c & 0x00ffffff) );
    }

    /**
     * Convert CORBAcolor(only 24-bit Color is used) to Color
     * Convert null color to white
     *
     * @param c CORBA color.
     */

    public final static Color convertCColorToColorWhite( int c ) {
	// The same sentinel test as convertCColorToColor, but null maps to white.
	if( (c & 0x80000000) != 0  )
	    return( Color.white );
	return( new Color(c & 0x00ffffff) );
    }

    /** Obtains the input array of Objects,
     * create new Vector object and copy elements from input array to Vector object
     *
     * @param objArray Input Object array
     */

    public final static Vector newVector( Object[] objArray ) {
	// Null in gives null out. The Any and CValue overloads have no such check.
	if( objArray == null ) return null;
	Vector v = new Vector(objArray.length);
	for( int i=0; i < objArray.length; ++i )
	    v.addElement( objArray[i] );
	return v;
    }

    /*
    * Obtains the input array of Anys,
    * Any objects are extracted and wrapped by proper java.lang.* wrapper object,
    * else if type of Any object is not primitive it is kept as the CORBA Any.
    * Vector object is created and all the elements objects are added and returned.
    *
    * @param aArray Input Any array
    */

   public final static Vector newVector( Any[] aArray ) {
       Vector v = new Vector(aArray.length);
       for( int i=0; i < aArray.length; ++i ) {
       // Known primitive kinds are unwrapped into java.lang wrappers. A CORBA long is 32 bits and
       // goes into a Long. Any other kind stays as the Any itself.
       if( aArray[i].type().kind() == TCKind.tk_short )
	   v.addElement( new Short(aArray[i].extract_short()) );
       else if( aArray[i].type().kind() == TCKind.tk_long )
	   v.addElement( new Long(aArray[i].extract_long()) );
       else if( aArray[i].type().kind() == TCKind.tk_float )
	   v.addElement( new Float(aArray[i].extract_float()) );
       else if( aArray[i].type().kind() == TCKind.tk_double )
	   v.addElement( new Double(aArray[i].extract_double()) );
       else if( aArray[i].type().kind() == TCKind.tk_char )
	   v.addElement( new Character(aArray[i].extract_char()) );
       else if( aArray[i].type().kind() == TCKind.tk_string )
	   v.addElement( new String(aArray[i].extract_string()) );
       else if( aArray[i].type().kind() == TCKind.tk_boolean )
	   v.addElement( new Boolean(aArray[i].extract_boolean()) );
       else
	   v.addElement( aArray[i] );          // default is CORBA Any
       }

	return v;
    }

  /** Array of integers to vector object conversion.
     */
    public final static Vector newVector(int[] intArray) {
        if( intArray == null ) return null;
        Vector v = new Vector(intArray.length);
        for( int i=0; i < intArray.length; ++i )
            v.addElement( new Integer(intArray[i]) );
        return v;
    }

    /**
     * Obtains the input array of CValue,
     * create a Vector object and copy each elements after getting it
     *
     * @param values Input CValue array
     */

    public final static Vector newVector( CValue[] values ) throws CException {
	Vector v = new Vector(values.length);
	for( int i=0; i < values.length; ++i ) {
	    // Dates also become Double, so they look like numbers in the result. Any other kind throws
	    // code 10006.
	    if( values[i].is_numVal() )
		v.addElement( new Double(values[i].numVal()) );
	    else if( values[i].is_strVal() )
		v.addElement( new String(values[i].strVal()) );
	    else if( values[i].is_dateTime() )
		v.addElement( new Double(values[i].dateTime()) );
	    else throw new CException( (short) 10006, "Invalid parameter" );
	}
	return v;
    }

    /**
     * Obtains the input JSValueMatrix object and copy each elements to a 
     * Vector object after getting it
     *
     * @param mat Input JSValueMatrix object.
     */

    public final static Vector newVector( JSValueMatrix mat ) throws CException {
	// Only a one-dimensional matrix is accepted. Its elements are read through the flat
	// first-dimension index.
	if( mat.getdim2() > 1 || mat.getdim3() > 1 )
	    throw new CException( (short) 10006, "Invalid parameter" );

	Vector v = new Vector(mat.getdim1());
	for( int i=0; i < mat.getdim1(); ++i )
	    addJSValueToVector( v, mat.getFirstDimensionElement(i) );
    
	return v;
    }

    /**
     * Obtains the 'y' row of input JSValueMatrix object and copy each elements to a 
     * Vector object after getting it
     *
     * @param mat JSValueMatrix object.
     * @param y row
     */

    public final static Vector newVector( JSValueMatrix mat, int y ) throws CException {
	// Rows are stored one after another: row y covers flat indexes y*dim2 to (y+1)*dim2-1. With
	// dim2 = 4, y = 2 reads 8..11.
	if( mat.getdim3() > 1 || y >= mat.getdim1() )
	    throw new CException( (short) 10006, "Invalid parameter" );

	Vector v = new Vector(mat.getdim2());
	for( int i=y*mat.getdim2(); i < (y+1)*mat.getdim2(); ++i )
	    addJSValueToVector( v, mat.getFirstDimensionElement(i) );
    
	return v;
    }

    public final static Vector newVector( JSValueMatrix mat, int y, int x )
				throws CException {
	if( y >= mat.getdim1() || x >= mat.getdim2() )
	    throw new CException( (short) 10006, "Invalid parameter" );

	Vector v = new Vector(mat.getdim3());
	// The flat start is (y*dim2 + x)*dim3. With dim2 = 3 and dim3 = 4, y = 1 and x = 2 read
	// indexes 20..23.
	for( int i=y*mat.getdim2()*mat.getdim3()+x*mat.getdim3();
	     i < y*mat.getdim2()*mat.getdim3()+(x+1)*mat.getdim3(); ++i )
	    addJSValueToVector( v, mat.getFirstDimensionElement(i) );
    
	return v;
    }

    /**
     * A null value becomes a null element. Every failure, including a JSException, is reported as
     * the same CException 10006.
     */
    private static void addJSValueToVector( Vector v, JSValue val ) throws CException {
	try {
	    if( val.is_numVal() )
		v.addElement( new Double(val.get_numVal()) );
	    else if( val.is_strVal() )
		v.addElement( new String(val.get_strVal()) );
	    else if( val.is_dateTime() )
		v.addElement( new Double(val.get_dateTime()) );
	    else if( val.is_nullVal() )
		v.addElement( null );
	    else
		throw new CException( (short) 10006, "Invalid parameter" );
	}
	catch( JSException e ) {
	    throw new CException( (short) 10006, "Invalid parameter" );
	}
    }

    public final static String replaceSubstrings( String textin, String toReplace, 
                                                  String replaceWith ) {
        
        String outText = "";
        int from = 0, found = 0;

        // Null or empty input comes back unchanged. The empty toReplace check also keeps indexOf
        // from matching at the same index forever.
        if( textin == null || toReplace == null || 
            replaceWith == null || textin.length() == 0 || 
            toReplace.length() == 0 )
            return textin;

        while( (found = textin.indexOf( toReplace, from)) != -1 ) {
            outText = outText + textin.substring(from, found) + replaceWith;
            // The search resumes after the match, so matches don't overlap and inserted text is
            // never searched again: "aaa" with "aa" to "b" gives "ba".
            from = found + toReplace.length();
        }
        outText = outText + textin.substring(from);
        return outText;
    }
    
    public final static String cr2lf( String text ) {       
        char cr = (char) 13;
        char lf = (char) 10;

        // Text with no CR is returned as is.
        if( text == null || text.equals("") || ( text.indexOf( cr ) == -1) )
            return text;

        String crText, lfText, crlfText;
        char Chars[] = {cr};
        crText = new String( Chars );
        Chars[0] = lf;
        lfText = new String( Chars );
        char Chars2[] = {cr, lf};
        crlfText = new String( Chars2 );
        // CRLF must collapse to CR before CR becomes LF; in the other order each CRLF would turn
        // into two LFs. "a\r\nb\rc" becomes "a\nb\nc".
        text = replaceSubstrings( text, crlfText, crText );
        return replaceSubstrings( text, crText, lfText );
    }

}

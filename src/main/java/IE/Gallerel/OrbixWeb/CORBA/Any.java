package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.IIOP.CDRcoder;
import IE.Gallerel.OrbixWeb.OrbixProt.HDRcoder;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixTypeCode;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;
import IE.Gallerel.OrbixWeb.portable.AnyHolder;
import IE.Gallerel.OrbixWeb.portable.ObjectHolder;
import IE.Gallerel.OrbixWeb.portable.PrincipalHolder;
import IE.Gallerel.OrbixWeb.portable.StringHolder;
import IE.Gallerel.OrbixWeb.portable.TypeCodeHolder;
import IE.Gallerel.OrbixWeb.portable.WstringHolder;

import java.util.StringTokenizer;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Provides a programming structure to write/read the different CORBA primitive type values.
 *
 * Any objects created with the constructor 'new Any()' use an IIOP coder.
 *
 */
public class Any 
       extends org.omg.CORBA.Any 
       implements Cloneable
{
	/**
	 * The value lives in one of three forms: _prim when _HAS_PRIM is set, _streamable, or the
	 * _coder buffer. checkInsert clears all three, and write_value tries them in that order.
	 */
	protected org.omg.CORBA.TypeCode	_type;      	// typecode 
	protected MarshalBuffer				_coder;     	// data storage
	/**
	 * Primitives are widened to long. Float and double keep their raw IEEE bits, and boolean is
	 * stored as 0 or 1.
	 */
	private   long      				_prim;      	// primitive data
	protected Streamable				_streamable;  	// Streamable data
	private   byte						_flags;			// flags for internal definitions

	private static final byte _HAS_PRIM	= 0x1;
	private static final byte _NOT_IIOP = 0x2;
	private static final byte	_REQ_ARG	= 0x4;
	private static final int _DEF_CODER_SIZE = 256;

	/**
	 * Create an empty OrbixWeb any (TCKind is tk_null)
	 */
	public Any ( )
	{
		_type = _CORBA._tc_null;
	}
   
	/**
	 * Copy constructor
	 */
	public Any ( Any a )
	{
		copy ( a );
	}

	//
	// All anys use a 256 sized coder
	//
    
	/**
	 * Create an any for a specific protocol : 1 is IIOP, anything else the Orbix protocol
	 * @param proto protocol identifier
	 */
	public Any ( int proto ) 
	{ 
		// Only 1 selects the CDR coder; every other value makes newCoder build an HDRcoder.
		notIIOP ( proto != 1 );
		_type = _CORBA._tc_null; 
	}    
    
	/**
	 * Create an any for a specific protocol : 1 is IIOP, anything else the Orbix protocol
	 * @param proto protocol identifier
	 * @param isReq whether the any is used for a request argument
	 */
	public Any ( int proto, boolean isReq ) 
	{ 
	notIIOP ( proto != 1 );
	forReq ( isReq ); 
	_type = _CORBA._tc_null; 
	}

	/**
	 * Create an any from textual String
	 * @param s String
	 */
	public Any ( String s )
	{
		fromString ( s );
	}
    
	/**
	 * Copy the contents of another Any into this one
	 * @param a Any to copy from
	 */
	public void copy ( Any a )
	{
		// Flags are copied first so that copyCoder creates a coder of the same protocol as the
		// source. The typecode and streamable are shared by reference, not duplicated.
		_flags = a._flags ;
		copyCoder ( a._coder );
		_type = a._type;
		_streamable = a._streamable;
		_prim = a._prim;
	}
    
	/*
	 * Copy the buffer contained in an Orbix Any into a new coder
	 */
	private void copyCoder ( MarshalBuffer m )
	{
		if ( m == null ) _coder = null;
	
		else 
		{
			createCoder();
			_coder.copy ( m );
			// Leaves the copy positioned at 0 so that reads start at the beginning.
			resetPosition();
		}  
	}
    
	/**
	 * clone a copy of the Any
	 * @return cloned Any
	 */
	public Object clone ( )
	{
		// copy overwrites the flags, so the clone keeps the source's protocol and request flag.
		Any a = new Any ( );
		a.copy ( this );
		return a;
	}
    
	/**
	 * Compare two Anys
	 * @param o instance of another any
	 * @return boolean
	 */
	public boolean equal ( org.omg.CORBA.Any o )
	{
		// Anys of any other implementation never compare equal.
		if ( ( o == null ) || ! ( o instanceof Any ) ) return false;
	
		Any a = ( Any ) o;
	
		// Check TypeCode
		if (!a._type.equal(_type))
				return false;

		// Check current
		return equalValue(a);
	}
	
	//
	// Compare anys current values only
	//
	public boolean equalValue(Any a)
	{
		if (a == null) return false;
		
		// try prim values if any
		if ( hasPrim() && a.hasPrim() )
		{
			if ( _prim != a._prim ) return false;
			else return true;		
		}
	
		// Quicker with coders
		MarshalBuffer m = newCoder();
		write_value ( m );
		MarshalBuffer n = newCoder();
		a.write_value ( n );
	
		if ( !m.equal ( n ) ) return false;
		else 						 return true;
	}
    
	public String toString ( )
	{
		// Forces a coder to exist and raises BAD_OPERATION when there is no value. The output is
		// the typecode string, then a space, then the coder text, matching the two tokens
		// fromString reads.
		serialize();
		return _OrbixWeb.TypeCode(_type)._tc_string + " " + _coder;
	}

	/**
	 * Set the Any from its textual form
	 * @param str typecode and coder strings separated by whitespace
	 */
	public void fromString ( String str )
	{
		StringTokenizer st = new StringTokenizer ( str );
	
		try
		{
			// Make type
			String typeStr = st.nextToken();
		
			// Discards any previous value first. A missing token or an unparsable part becomes
			// BAD_PARAM 10020, and extra tokens are ignored.
			checkInsert ( new OrbixTypeCode ( typeStr ) ); // TypeCode ;

			// make data
			String coderStr = st.nextToken();
		
			if (_coder == null) createCoder();
			_coder.fromString ( coderStr );
		}

		catch ( Exception e )
		{
			throw new org.omg.CORBA.BAD_PARAM(ErrorMsgs.getMessage(10020, null), 10020, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	/**
	 * Reset the Any to the default nil.
	 */
    public void reset ()
	{
		checkInsert(_CORBA._tc_null);
	}
    
    /**
     * Reset the coder buffer to the beginning
     */
    public void resetPosition ()
	{
		if ( _coder != null ) _coder.position ( 0 );
	}
    
    /**
     * Reset the contained typecode.
     * @param t new typecode
     */
    public void type ( org.omg.CORBA.TypeCode t )
	{
		checkInsert(t);
    }
    
    
	/*
	 * Store the primitive value
	 */
	private void setPrim ( long val )
	{
		hasPrim ( true );
		_prim = val;
	}
    
	/*
	 * Serialize the data (move primitives into coder)
	 */
	private void serialize ( )
	{
		// has already got a MarshalBuffer
		if ( _coder != null ) return;
		else
		{
			// no buffer
			createCoder();
	    
			// got something to write (primitive or user class)
			if ( !hasPrim() && ( _streamable == null ) )
				throw new org.omg.CORBA.BAD_OPERATION ( "no contained value" );
	    
			// write the value into the new MarshalBuffer
			write_value ( _coder );
		} 
	}
    
	/**
	 * Insert short value into Any.
	 * @param value short data
	 */
	public void insert_short ( short value )
	{
		checkInsert(_CORBA._tc_short);
		setPrim ( value );
	}

	/**
	 * Insert int value into Any.
	 * @param value int data
	 */
	public void insert_long ( int value )
	{
		checkInsert(_CORBA._tc_long);
		setPrim ( value );
	}
	
	public void insert_longlong ( long value )
	{
		checkInsert(_CORBA._tc_longlong);
		setPrim ( value);
	}
	
	public void insert_ulonglong ( long value )
	{
		checkInsert(_CORBA._tc_ulonglong);
		setPrim ( value );
	}
	
	public void insert_ushort ( short value )
	{
		checkInsert(_CORBA._tc_ushort);
		setPrim ( value);
	}
	
	public void insert_ulong ( int value )
	{
		checkInsert(_CORBA._tc_ulong);
		setPrim ( value );
	}
	
	public void insert_float ( float value )
	{
		checkInsert(_CORBA._tc_float);
		// Stored as int bits; extract_float reverses this with intBitsToFloat.
		setPrim ( Float.floatToIntBits(value) );
	}
	
	public void insert_double ( double value )
	{
		checkInsert(_CORBA._tc_double);
		setPrim ( Double.doubleToLongBits(value) );
	}
	
	public void insert_char ( char value ) 
	{
		checkInsert(_CORBA._tc_char);
		setPrim ( value );
	}
	
	public void insert_octet ( byte value ) 
	{
		checkInsert(_CORBA._tc_octet);
		setPrim ( value );
	}
    
	/**
	 * Insert string value into Any.
	 * @param value string data
	 */
	public void insert_string ( String value )
	{
		checkInsert(_CORBA._tc_string);
		_streamable = new StringHolder ( value );
	}
	
	/**
	 * Inserts a boolean value into an Any.
	 * @param value boolean data
	 */
	public void insert_boolean ( boolean value )
	{
		checkInsert(_CORBA._tc_boolean);
		// extract_boolean later treats only a positive byte as true.
		if ( !value )  setPrim ( 0 );
		else setPrim ( 1 );
	}
	
	/**
	 * Inserts Any value into an Any.
	 * @param value Any data
	 */
	public void insert_any ( org.omg.CORBA.Any value )
	{
		checkInsert(_CORBA._tc_any);
		// A request argument keeps the inner Any by reference. Otherwise the inner Any is
		// marshalled now into a fresh coder, so later changes to it are not seen here.
		if ( forReq() ) _streamable = new AnyHolder ( value );
		else 
		{
			output_coder().write_any ( value );
		} 	
	}
	
	/**
	 * Inserts a TypeCode
	 * @param value org.omg.CORBA.TypeCode to insert
	 */
	public void insert_TypeCode ( org.omg.CORBA.TypeCode value ) 
	{
		checkInsert(_CORBA._tc_TypeCode);
		// A null TypeCode is stored as tk_null.
		if ( value == null ) value = _CORBA._tc_null;      
		_streamable = new TypeCodeHolder ( value );     
	}
	
	public void insert_Object ( org.omg.CORBA.Object value )
	{
		org.omg.CORBA.TypeCode tc;
		// A null reference gets the generic CORBA Object interface typecode; otherwise the
		// repository id and name come from the reference.
		if ( value == null )
		  tc = ORB.init().create_interface_tc( "IDL:CORBA/Object:1.0" , "Object" );
		else // exists
		{
		  ObjectRef o = _OrbixWeb.Object ( value );
		  tc = ORB.init().create_interface_tc( o._id(), o._name() );
		}
		checkInsert( tc );
		_streamable = new ObjectHolder ( value );
	}
	
	public void insert_Object ( org.omg.CORBA.Object value , org.omg.CORBA.TypeCode type)
	{
		checkInsert( type );
		_streamable = new ObjectHolder ( value, type );
	}
	
	/**
	 * Inserts a Streamable value into an Any.
	 * @param value Streamable data
	 */
	public void insert_Streamable ( Streamable value )
	{
		if ( value == null ) 
			throw new BAD_PARAM(ErrorMsgs.getMessage(12022, null), 12022, CompletionStatus.COMPLETED_NO);
		_streamable = value;
		_type  	 = value._type ( );
	
		// Same clearing as checkInsert, but the typecode comes from the streamable itself.
		_coder = null;
		hasPrim ( false );
	}
	
	public void insert_Principal ( org.omg.CORBA.Principal value )
	{
		checkInsert(_CORBA._tc_Principal);
		_streamable = new PrincipalHolder ( value );
	}
	
	public void insert_wchar ( char value ) 
	{
		checkInsert(_CORBA._tc_wchar);
		// Stored as its 16-bit code unit and written back as a ushort.
		setPrim ( (int) value );
	}
	
	public void insert_wstring ( String value )
	{
		checkInsert(_CORBA._tc_wstring);
		_streamable = new WstringHolder ( value );
	}
	
	/**
	 * Read the values from the protocol coder into the Any, uses the contained
	 * streamable if set, otherwise the contained typecode to read the stream values.
	 * @param i InputStream to read from
	 */
	protected final void read_value ( InputStream i )
	{
		// With neither a streamable nor a type set, nothing is read.
		if ( _streamable != null ) _streamable._read ( i );
    
		// otherwise use the set typecode
		else if ( _type != null ) read_value ( i, _type );
    }
	
	/**
	 * Read an any value into contained typecode, the values are those found in the
	 * InputStream.
	 * @param i InputStream to read from
	 * @param t TypeCode containing stream values' types
	 */
	public void read_value ( InputStream i, org.omg.CORBA.TypeCode t )
	{
		// The insert_* calls below replace t with their own fixed typecode; only the enum,
		// primitive and objref cases keep t.
		checkInsert(t);
	
		switch ( t.kind().value() ) 
		{
			case org.omg.CORBA.TCKind._tk_null :
			case org.omg.CORBA.TCKind._tk_void :
				break;

			// Primitives
			case org.omg.CORBA.TCKind._tk_char :
			case org.omg.CORBA.TCKind._tk_octet :
			case org.omg.CORBA.TCKind._tk_boolean : 
				setPrim (i.read_octet()); 
				break;
	 
			case org.omg.CORBA.TCKind._tk_short :
			case org.omg.CORBA.TCKind._tk_ushort :
			case org.omg.CORBA.TCKind._tk_wchar : 
				setPrim ( i.read_ushort() );
				break;
			case org.omg.CORBA.TCKind._tk_long : 
			case org.omg.CORBA.TCKind._tk_ulong :
			case org.omg.CORBA.TCKind._tk_enum :
				// An enum is held as its ordinal and written back as a 4-byte long.
				setPrim ( i.read_long() ); 
				break;
			case org.omg.CORBA.TCKind._tk_float : 
				insert_float ( i.read_float() ); 
				break;
			case org.omg.CORBA.TCKind._tk_double : 
				insert_double ( i.read_double() ); 
				break;
			case org.omg.CORBA.TCKind._tk_longlong :
			case org.omg.CORBA.TCKind._tk_ulonglong : 
				// Both kinds carry the same 64 bits, so the unsigned reader serves for both.
				setPrim ( i.read_ulonglong() ); 
				break;
			
			case org.omg.CORBA.TCKind._tk_string : 
				insert_string ( i.read_string() ); 
				break;
			case org.omg.CORBA.TCKind._tk_wstring : 
				insert_wstring ( i.read_wstring() ); 
				break;
	    
			case org.omg.CORBA.TCKind._tk_any : 
				insert_any ( i.read_any() ); 
				break;
			case org.omg.CORBA.TCKind._tk_Principal : 
				insert_Principal ( i.read_Principal() ); 
				break;
			case org.omg.CORBA.TCKind._tk_objref : 
				insert_Object ( i.read_Object() , t ); 
				break;

			default:
			{
				// Other types are decoded from the InputCoder buffer
				MarshalBuffer b = ( ( InputCoder ) i ).coder();
	    
				// Empties or creates the coder so the composite value for t is decoded from a
				// clean buffer.
				resetWrite();
    
				b.extractAnyValue (  new IntHolder(0), t , this );				
				break;
			}
		}
	}
	
	/**
	 * Write the Any's current values as seen on its TypeCode.
	 * @param o OutputStream to write to
	 */
	public void write_value ( OutputStream o )
	{
		// writing a user type
		if ( _streamable != null ) _streamable._write( o);
		else write_value( ((OutputCoder) o).coder () );
	}
	
	/**
	 * Write the Any's current values as seen on its TypeCode.
	 * @param m MarshalBuffer to write to
	 */
	public final void write_value ( MarshalBuffer m )
	{
		// A prim wins even when a coder was set through coder(MarshalBuffer). With no value in any
		// of the three forms, nothing is written.
		if ( hasPrim() ) 
		{
			write_prim_value ( m );
			return;
		}
		if ( _streamable != null ) _streamable._write ( m.create_output_stream() );
		else if ( _coder != null ) m.insertAnyValue ( this );
	}

	//
	// Write the primitive value according to the kind of the contained typecode
	//
	private void write_prim_value ( MarshalBuffer o )
	{
		// Kinds not listed write nothing. Float goes out as its 4-byte bits and double as its
		// 8-byte bits.
		switch ( _type.kind().value() ) {
			case org.omg.CORBA.TCKind._tk_char : case org.omg.CORBA.TCKind._tk_octet : case org.omg.CORBA.TCKind._tk_boolean : 
				o.write_octet ( (byte) _prim ); break;
			case org.omg.CORBA.TCKind._tk_short: case org.omg.CORBA.TCKind._tk_ushort : case org.omg.CORBA.TCKind._tk_wchar : 
				o.write_ushort ( (short) _prim ); break;
			case org.omg.CORBA.TCKind._tk_float: case org.omg.CORBA.TCKind._tk_long : case org.omg.CORBA.TCKind._tk_ulong : case org.omg.CORBA.TCKind._tk_enum : 
				o.write_long ( (int) _prim ); break;
			case org.omg.CORBA.TCKind._tk_longlong: case org.omg.CORBA.TCKind._tk_ulonglong : case org.omg.CORBA.TCKind._tk_double : 
				o.write_ulonglong ( ( long ) _prim ); break;
		}
	}
    
	/**
	 * Return a stream to write the Any value to. Resets the buffer,
	 * clears the streamable value and marks the Any as not having a primitive
	 * value.
	 */
	public OutputStream create_output_stream ( )
	{
		// The typecode is kept, so the caller must write a value matching it; the coder is reset
		// by output_stream.
		_streamable = null; 
		hasPrim ( false );
		return output_stream ( );
	}
    
	public InputStream create_input_stream ( )
	{
		// Serializing first makes prim and streamable values readable as a stream, starting from
		// position 0.
		serialize ( );
		return input_stream();
	}
    
	// Primitive value (saves a MarshalBuffer creation)
	private void hasPrim ( boolean bool )
	{
		if ( bool ) _flags |= _HAS_PRIM;
		else        _flags &= ~_HAS_PRIM;
	}
	
	private boolean hasPrim ( )
	{
		if ( ( _flags & _HAS_PRIM ) == 0 ) return false;
		return true;
	}

	private final void notIIOP ( boolean bool )
	{
		if ( bool )	_flags |= _NOT_IIOP;
		else _flags &= ~_NOT_IIOP;
	}

	private final boolean notIIOP (   )
	{
		if ( ( _flags & _NOT_IIOP ) == 0 ) return false;
		return true;
	}

	//
	// Flag set for request arguments
	//
	protected final void forReq ( boolean bool )
	{
		if ( bool ) _flags |= _REQ_ARG;
		else _flags &= ~_REQ_ARG;
	}

	private final boolean forReq ( )
	{
		if ( ( _flags & _REQ_ARG ) == 0 ) return false;
		return true;
	}

	// return values 
	private final byte _extractOctet ()
	{
		// Without a prim, each extractor reads from position 0 again, so repeated extractions
		// return the same value.
		if ( hasPrim() )
		{
			return (byte) _prim ;
		}
		else 
		{
			return input_coder().read_octet();
		}    
	}
	
	private final short _extractShort ()
	{
		if ( hasPrim() )
		{
			return (short) _prim ;
		}
		else 
		{
			return input_coder().read_short();
		}    
	}
    
	private final int _extractLong ()
	{
		if ( hasPrim() )
		{
				return (int) _prim ;
		}
		else 
		{
			return input_coder().read_long();
		}    
	}
    
	private final long _extractLongLong ()
	{
		if ( hasPrim() )
		{
				return  _prim ;
		}
		else 
		{
			return input_coder().read_longlong();
		}    
	}
	
	public short extract_short ()
	{
		checkExtract(_CORBA._tc_short);
		return _extractShort();
	}
	
	public int extract_long ()
	{
		checkExtract(_CORBA._tc_long);
		return _extractLong();
	}
	
	public long extract_ulonglong ()
	{
		checkExtract(_CORBA._tc_ulonglong);
		return _extractLongLong();
	}
	
	public long extract_longlong ()
	{
		checkExtract(_CORBA._tc_longlong);
		return _extractLongLong();
	}
	
	public char extract_wchar ()
	{
		checkExtract(_CORBA._tc_wchar);
		// char is 16 bits, so the short round trip loses nothing.
		return (char) _extractShort();
	}
	
	public String extract_wstring ()
	{
		checkExtract(_CORBA._tc_wstring);
		if ( _streamable != null )
		{
			try
			{
				WstringHolder i = ( WstringHolder ) _streamable;
				return i.value;
			}
			catch (Exception e)
			{
				throw new org.omg.CORBA.BAD_OPERATION(ErrorMsgs.getMessage(12241, null), 12241, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
			}
		}
		else
		{
			return input_stream().read_wstring();
		}   
	}
	
	public short extract_ushort ()
	{
		checkExtract(_CORBA._tc_ushort);
		return _extractShort();
	}
	
	public org.omg.CORBA.Principal extract_Principal ()
	{
		checkExtract(_CORBA._tc_Principal);
		if ( _streamable != null )
		{
			PrincipalHolder i = ( PrincipalHolder ) _streamable;
			return i.value;
		}
		else
		{
			return input_stream().read_Principal();
		}
	}
	
	public int extract_ulong ()
	{
		checkExtract(_CORBA._tc_ulong);
		return _extractLong();
	}
	
	public float extract_float ()
	{
		checkExtract(_CORBA._tc_float);
		return Float.intBitsToFloat(_extractLong());
	}
    
	public double extract_double ()
	{
		checkExtract(_CORBA._tc_double);
		return Double.longBitsToDouble(_extractLongLong());
	}
    
	/**
	 * Extracts a char value.
	 * @return The char value. 
	 */
	public char extract_char ()
	{
		checkExtract(_CORBA._tc_char);
		return (char) _extractOctet();
	}
    
	/**
	 * Extracts an octet value.
	 * @return The octet value. 
	 */
	public byte extract_octet ()
	{
		checkExtract(_CORBA._tc_octet);
		return _extractOctet();
	}
    
	/**
	 * Extracts a string value.
	 * @return The string value.
	 */ 
	public String extract_string ()
	{
		checkExtract(_CORBA._tc_string);
		
		if ( _streamable != null )
		{
			try
			{
				StringHolder i = ( StringHolder ) _streamable;
				return i.value;
			}
			catch (Exception e)
			{
				throw new org.omg.CORBA.BAD_OPERATION(ErrorMsgs.getMessage(12241, null), 12241, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
			}
		}
		else
		{
			return input_stream().read_string();
		}
	}
    
	/**
	 * Extracts a boolean value.
	 * @return The boolean value. 
	 */
	public boolean extract_boolean ()
	{
		checkExtract(_CORBA._tc_boolean);
		int b = _extractOctet() ;
		// A stored byte of -1 yields false here; only values 1 to 127 yield true.
		if ( b > 0 ) return true;
		else return false;
	}
    
	/**
	 * Extracts Any value.
	 * @return The Any value. 
	 */
	public org.omg.CORBA.Any extract_any ()
	{
		checkExtract(_CORBA._tc_any);
	
		if ( _streamable != null )
		{
			try
			{
				AnyHolder i = ( AnyHolder ) _streamable;
				return i.value;
			}
			catch (Exception e)
			{
				throw new org.omg.CORBA.BAD_OPERATION(ErrorMsgs.getMessage(12241, null), 12241, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
			}
		}
		else
		{
			return input_stream().read_any();
		}    
	}
    
	public org.omg.CORBA.TypeCode extract_TypeCode ()
	{
		checkExtract(_CORBA._tc_TypeCode);
		if ( _streamable != null )
		{
			try
			{
				TypeCodeHolder i = ( TypeCodeHolder ) _streamable;
				return i.value;
			}
			catch (Exception e)
			{
				throw new org.omg.CORBA.BAD_OPERATION(ErrorMsgs.getMessage(12241, null), 12241, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
			}
		}
		else		
		{
			return input_stream().read_TypeCode();
		}
	}
	
	/**
	 * Extracts a generic Object value.
	 * @return The generic Object value. 
	 */
	public org.omg.CORBA.Object extract_Object ()
	{
		checkExtract(_CORBA._tc_Object);
		if ( _streamable != null )
		{
			try
			{
				ObjectHolder i = ( ObjectHolder ) _streamable;
				return i.value;
			}
			catch (Exception e)
			{
				throw new org.omg.CORBA.BAD_OPERATION(ErrorMsgs.getMessage(12241, null), 12241, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
			}
		}
		else		
		{
			return input_stream().read_Object();
		}
	}
    
    
	// String, Primitive , StructMember
	public void extract_Streamable ( Streamable value )
	{
		// No type check and no serialization: this needs an existing coder, so a prim-only or
		// streamable-only Any raises BAD_OPERATION.
		value._read ( input_stream() );
	}
    
	/**
	 * returns a representation of the typcode
	 * @return TypeCode value. 
	 */
	public org.omg.CORBA.TypeCode type ()
	{
		return _type;
	}
    
	// return the coder buffer
	public byte[] value ()
	{
		// Returns null for an Any holding only a prim or a streamable.
		if ( _coder == null ) return null;
		return _coder.buffer();
	}
    
    
	/**
	 * Tests if an Any contains data whose type will match the given type.
	 * @param t TypeCode
	 * @return boolean
	 */
	public boolean containsType ( TypeCode t )
	{
		// Two null types match; otherwise the comparison is made through t.equal.
		if ( t == null && _type == null ) return true;
		if ( t == null ) return false;
		if ( t.equal ( _type ) ) return true;
		return false;
	}


	//
	// Align buffer pos to alignment
	// Don't go past the end of the buffer
	//
	/**
	 * Align buffer to specific alignment with padded bytes.
	 * @param align byte offset
	 * @param coder MarshalBuffer
	 */
	public static void align ( int align , MarshalBuffer coder )
	{
		int pos = coder.position();
		if ( ( pos % align ) != 0 ) 
		{
			// For example, position 13 with align 8 moves to 16. Positions already aligned are
			// left unchanged.
			int newPos = pos + ( align -  pos % align );
			
			if ( newPos > coder.length() )
				throw new org.omg.CORBA.BAD_OPERATION(ErrorMsgs.getMessage(12242, null), 12242, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
			coder.position ( newPos );
		}
	}


	/**
	 * Return the contained streamable data if any.
	 * @return Streamable
	 */
	public Streamable getStreamable ()
	{
		return _streamable;
	}

	/*
	 * Return a buffer to read from, positioned at its beginning.
	 */
	private MarshalBuffer input_coder () 
	{
		// Got a coder - just reset position
		if ( _coder == null ) throw new org.omg.CORBA.BAD_OPERATION ( "no contained value" );
		else resetPosition();
		return _coder; 
	}

	//
	// Return a reset coder to write to, creating one if needed
	//
	private MarshalBuffer output_coder () 
	{ 			
		if ( _coder == null ) createCoder();
	
		// No contained value
		_coder.reset();	
	
		return _coder; 
	}

	/**
	 * Get the MarshalBuffer used internally - for use by OrbixWeb
	 */
	final public MarshalBuffer coder ()
	{
		return _coder;
	}
        
	private InputStream input_stream ( ) { return input_coder().create_input_stream(); }
	private OutputStream output_stream ( ) { return output_coder().create_output_stream(); }

	/**
	 * Set the MarshalBuffer this any will use - for use by OrbixWeb
	 */
	public void coder ( MarshalBuffer coder )
	{
		// Leaves the type, streamable and prim flag untouched.
		_coder = coder;
	}

	/*
	 * Set the new type and discard any contained value
	 */
	private void checkInsert ( org.omg.CORBA.TypeCode t )
	{
		// Every insert passes through here, so no part of a previous value survives a new insert.
		_type = t;
	
		// throw away old coder
		_streamable = null;
		_coder = null;
		hasPrim ( false );
	}

	/**
	 * Checks if the Any has a type and a contained value to extract.
	 * The requested typecode is not compared with the contained one.
	 * @param tc TypeCode
	 */
	private void checkExtract ( org.omg.CORBA.TypeCode tc )
	{
		// For example, after insert_float(1.0f), extract_long returns the raw bits 0x3F800000.
		if ( _type == null )
			throw new org.omg.CORBA.BAD_OPERATION("Can't extract from Any : no type set");
		else if( !hasPrim() && _streamable == null && _coder == null )
			throw new org.omg.CORBA.BAD_OPERATION("no value to extract from Any");
	}

	private void resetWrite (  )
	{
		if ( _coder == null ) createCoder();
		// Truncates to empty while keeping the existing coder and its protocol.
		_coder.length(0);
	}
	

	/** 
	 * Sets up a new coder.
	 */
	private void createCoder ()
	{
		_coder = newCoder();
	}

	private MarshalBuffer newCoder()
	{
		// The protocol is fixed when a coder is created; changing the flag later does not convert
		// an existing coder.
		if ( notIIOP() ) return new HDRcoder(_DEF_CODER_SIZE);
		else 			 return new CDRcoder(_DEF_CODER_SIZE);		
	}

	/*
	 * Value types are not supported by this ORB.
	 */
	public java.io.Serializable extract_Value ()
	{
		throw new org.omg.CORBA.NO_IMPLEMENT("value types are not supported");
	}

	public void insert_Value ( java.io.Serializable v )
	{
		throw new org.omg.CORBA.NO_IMPLEMENT("value types are not supported");
	}

	public void insert_Value ( java.io.Serializable v, org.omg.CORBA.TypeCode t )
	{
		throw new org.omg.CORBA.NO_IMPLEMENT("value types are not supported");
	}
}

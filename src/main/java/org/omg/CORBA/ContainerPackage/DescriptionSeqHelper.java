package org.omg.CORBA.ContainerPackage;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Class <CODE>DescriptionSeqHelper</CODE> is
 * the helper class for
 * <CODE>IDL:Container/DescriptionSeq:1.0</CODE>
 */
public class DescriptionSeqHelper
{


	/**
	* Inserts a new <CODE>DescriptionSeq</CODE> into an any.
	*
	* @param any into which the new <CODE>DescriptionSeq</CODE> object is inserted
	*
	* @param _sequence the new <CODE>DescriptionSeq</CODE> object being inserted
	*/
	public static void insert(Any any, Description[] _sequence)
	{
		any.insert_Streamable(new DescriptionSeqHolder(_sequence));
	}

	/**
	* Extracts a <CODE>DescriptionSeq</CODE> from an any.
	*
	* @param any containing an object of type <CODE>DescriptionSeq</CODE>
	*/
	public static Description[] extract(Any any)
	{
		// Rejects an Any whose type code is not the DescriptionSeq sequence type before any bytes
		// are read.
		if (!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode." );

		InputStream _in=any.create_input_stream();
		return read(_in);
	}

	private static TypeCode _type;


	/**
	* Returns the <CODE>TypeCode</CODE> for type
	* <CODE>DescriptionSeq</CODE>.
	*/
	public static TypeCode type()
	{
		// Built on first use and cached, so later calls return the same TypeCode instance.
		if (_type==null)
		{
			TypeCode _element = DescriptionHelper.type();
			ORB _orb=ORB.init();
			// A bound of 0 makes this an unbounded sequence of Description.
			_type = _orb.create_sequence_tc(0, _element);
		}
		return _type;
	}

	/**
	* Returns the current <CODE>ORB</CODE>.
	*
	* @return the initialised <CODE>ORB</CODE>
	*/
	public static ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	/**
	* Returns the id.
	*
	* @return the repository id 			*/
	public static String id()
	{
		return "IDL:Container/DescriptionSeq:1.0";
	}

	/**
	* Reads <CODE>DescriptionSeq</CODE> from the specified CDR input stream.
	*
	* @param _input the CDR input stream to read from
	* @return an array of Descriptions that has been read from the stream
	*/
	public static Description[] read(InputStream _input)
	{
		// The array header carries the element count, which sizes the result; a count of 0 gives
		// an empty array. Elements follow in order and are read one by one.
		int _length0=_OrbixWeb.MarshalBuffer(_input).extract_array_header(type());
		Description[] _sequence = new Description[_length0];
		for(int i=0; i< _sequence.length;++i)
		{
			_sequence[i]  = DescriptionHelper.read(_input);
		}
		return _sequence;
	}

	/**
	* Writes <CODE>DescriptionSeq</CODE> to the specified
	* CDR output stream.
	*
	* @param _output the org.omg.CORBA.portable.OutputStream
	* to write a <CODE>DescriptionSeq</CODE> to
	* @param _sequence the org.omg.CORBA.ContainerPackage.Description[]
	* that needs to be written to the output stream
	*/
	public static void write(OutputStream _output, Description[] _sequence)
	{
		TypeCode _type = type();
		// The length is written before the elements, matching the layout read() expects; a null
		// _sequence throws NullPointerException here.
		_OrbixWeb.MarshalBuffer(_output).insert_array_header(_type, _sequence.length);
		for(int i=0; i< _sequence.length;++i)
			DescriptionHelper.write( _output, _sequence[i]);
	}
}

/*
 * Converts a String[] to and from an unbounded sequence-of-string encoding and stores it in or
 * takes it from an Any. write sends an Orbix array header carrying the element count and then each
 * string; read takes the count from that header and reads that many strings, so both sides must
 * keep this order. The typecode is built once through the default ORB and cached in a static
 * field, and extract checks an Any against it before decoding.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.util.Vector;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public
class stringSeqHelper
{
			public static void
	insert(org.omg.CORBA.Any any, String[] s)
			{
				any.insert_Streamable(new stringSeqHolder(s));
			}

			public static String[]
	extract(org.omg.CORBA.Any any)
			{
				// The Any's typecode must match type(); otherwise BAD_TYPECODE is thrown before
				// anything is read from it.
				if (!any.type().equal(type()))
					throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
				return read(any.create_input_stream());
			}

			private static org.omg.CORBA.TypeCode _type;

			public static org.omg.CORBA.TypeCode
	type()
			{
				// Built lazily because it needs ORB.init(); every later call returns the same
				// cached object.
				if (_type == null)
				{
				// 0 means unbounded
					int maximum = 0;

					org.omg.CORBA.TypeCode element_type = org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string);
					_type = org.omg.CORBA.ORB.init().create_sequence_tc(maximum, element_type);
				}

				return _type;
			}


			public static org.omg.CORBA.ORB
	_orb()
			{
				return org.omg.CORBA.ORB.init();
			}


			public static String
	id()
			{
				return "IDL:stringSeq:1.0";
			}


			public static String[]
	read(InputStream in)
			{
				String value[];

			// this is Orbix specific!
				int n = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
				// write always sends value.length, which is never negative, so a negative count is
				// rejected as MARSHAL before any string is read.
				if (n < 0)
					throw new MARSHAL("Invalid sequence length: " + n);

			// elements are collected as they are read, so storage grows only
			// with the data actually present in the stream
				Vector elements = new Vector();

				for (int i = 0; i < n; i++)
				{
					elements.addElement(in.read_string());
				}

				value = new String[elements.size()];
				elements.copyInto(value);

				return value;
			}


			public static void
	write(OutputStream out, String[] value)
			{
			// this is Orbix specific!
				_OrbixWeb.MarshalBuffer(out).insert_array_header(type(), value.length);

				// Strings follow the header in array order, matching the loop in read.
				for (int i = 0; i < value.length; i++)
				{
					out.write_string(value[i]);
				}
			}

};

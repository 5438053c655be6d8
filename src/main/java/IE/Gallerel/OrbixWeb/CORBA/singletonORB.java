/*
 * An ORB that refuses every operation needing a live ORB (object references, requests, initial
 * services, parameters, connect and disconnect) by throwing NO_PERMISSION through noImpl, while
 * still building local helper objects and TypeCodes. The typecode factories pass each kind's extra
 * value through the int argument of the TypeCode constructor: the bound for strings, sequences and
 * arrays, -1 where no bound applies, and -2 for unions. Primitive TypeCodes come from a static
 * cache shared by all instances, filled one kind at a time on first request.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.IIOP.CDRcoder;

import java.applet.Applet;
import java.util.Properties;

import org.omg.CORBA.Current;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.ORBPackage.InvalidName;
import org.omg.CORBA.OperationDef;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.OutputStream;

public class singletonORB extends org.omg.CORBA.ORB
{

	/**
	 * Every refused operation calls this; it always throws, so the return statements after those
	 * calls are never reached.
	 */
	private void
	noImpl()
			{
				throw new NO_PERMISSION("operation not allowed on singleton ORB");
			}

			public org.omg.CORBA.Object
	string_to_object(String str)
			{
				noImpl();
				return null;
			}

			public String
	object_to_string(org.omg.CORBA.Object obj)
			{
				noImpl();
				return null;
			}

			public org.omg.CORBA.NVList
	create_operation_list(String oper, Any arg, int id)
			{
				noImpl();
				return null;
			}

			public org.omg.CORBA.NVList
	create_operation_list(OperationDef opDef)
			{
				noImpl();
				return null;
			}

			public void
	send_multiple_requests_oneway(org.omg.CORBA.Request requests[])
			{
				noImpl();
			}

			public void
	send_multiple_requests_deferred(org.omg.CORBA.Request requests[])
			{
				noImpl();
			}

			public boolean
	poll_next_response()
			{
				noImpl();
				return false;
			}

			public org.omg.CORBA.Request
	get_next_response()
			{
				noImpl();
				return null;
			}

			public Current
	get_current()
			{
				noImpl();
				return null;
			}

//  local implementations

            public void
   connect(org.omg.CORBA.Object imp)
            {
            	noImpl();
            }

            public void
   disconnect(org.omg.CORBA.Object imp)
            {
            	noImpl();
            }

			public String[]
	list_initial_services()
			{
				noImpl();
				return null;
			}

			public org.omg.CORBA.Object
	resolve_initial_references(String object_name) throws InvalidName
			{			
				noImpl();
				return null;
			}

			public void
	set_parameters(String args[], Properties props)
			{
				noImpl();
			}

			public void
	set_parameters(Applet app, Properties props)
			{
				noImpl();
			}
			
			public org.omg.CORBA.Context
	get_default_context()
			{
				return new Context();
			};

			public org.omg.CORBA.Environment
	create_environment()
			{
				return new Environment();
			};

			public org.omg.CORBA.ContextList
	create_context_list()
			{
				return new ContextList();
			}

			public org.omg.CORBA.ExceptionList
	create_exception_list()
			{
				return new ExceptionList();
			}

			public org.omg.CORBA.NamedValue
	create_named_value(String s, org.omg.CORBA.Any any, int flags)
			{
				return new NamedValue(s, any, flags);
			}

			public org.omg.CORBA.NVList
	create_list(int count)
			{
				return new NVList(count);
			}

			public org.omg.CORBA.Any
	create_any()
			{
				return new Any();
			}

			/**
			 * Each call builds a new stream that encodes with CDRcoder wrapped in OutputCoder.
			 */
			public OutputStream
	create_output_stream()
			{
				return new OutputCoder(new CDRcoder());
			}

			/**
			 * -1 is passed as the index because these kinds have no bound; length() throws BadKind
			 * for them, so the value is never read as one.
			 */
			public org.omg.CORBA.TypeCode
	create_struct_tc(String id, String name, StructMember[] members)
			{
				return new TypeCode(TCKind.tk_struct, id, name, members, -1, null);
			}

			public org.omg.CORBA.TypeCode
	create_union_tc(String id, String name, org.omg.CORBA.TypeCode discriminator_type, UnionMember[] members)
			{
				// -2 marks the default index as not yet known. The first default_index() call
				// scans the members for a label of kind octet holding 0 and stores that position,
				// or -1 if there is none, so the scan runs only once. The discriminator type is
				// kept in the content-type slot.
				return new TypeCode(TCKind.tk_union, id, name, members, -2, discriminator_type);
			}

			public org.omg.CORBA.TypeCode
	create_enum_tc(String id, String name, String[] members)
			{
				return new TypeCode(TCKind.tk_enum, id, name, members, -1, null);
			}

			public org.omg.CORBA.TypeCode
	create_alias_tc(String id, String name, org.omg.CORBA.TypeCode original_type)
			{
				return new TypeCode(TCKind.tk_alias, id, name, null, -1, original_type);
			}

			public org.omg.CORBA.TypeCode
	create_exception_tc(String id, String name, StructMember[] members)
			{
				return new TypeCode(TCKind.tk_except, id, name, members, -1, null);
			}

			public org.omg.CORBA.TypeCode
	create_interface_tc(String id, String name)
			{
				return new TypeCode(TCKind.tk_objref, id, name, null, -1, null);
			}

			/**
			 * The bound becomes the value length() returns. 0 means unlimited, as with the cached
			 * primitive string typecode, whose constructor also sets 0.
			 */
			public org.omg.CORBA.TypeCode
	create_string_tc(int bound)
			{
				return new TypeCode(TCKind.tk_string, null, null, null, bound, null);
			}

			public org.omg.CORBA.TypeCode
	create_wstring_tc(int bound)
			{
				return new TypeCode(TCKind.tk_wstring, null, null, null, bound, null);
			}

			public org.omg.CORBA.TypeCode
	create_sequence_tc(int bound, org.omg.CORBA.TypeCode element_type)
			{
				return new TypeCode(TCKind.tk_sequence, null, null, null, bound, element_type);
			}

			/**
			 * The offset is not used and the element type is left null, so content_type() on the
			 * result returns null.
			 */
			public org.omg.CORBA.TypeCode
	create_recursive_sequence_tc(int bound, int offset)
			{
				return new TypeCode(TCKind.tk_sequence, null, null, null, bound, null);
			}

			public org.omg.CORBA.TypeCode
	create_array_tc(int length, org.omg.CORBA.TypeCode element_type)
			{
				return new TypeCode(TCKind.tk_array, null, null, null, length, element_type);
			}

			public org.omg.CORBA.TypeCode
	get_primitive_tc(TCKind kind)
			{
				return primitiveTC(kind);
			}

			/**
			 * Looks up a typecode by kind value in a 30-slot array created on the first call. Each
			 * slot is filled once with new TypeCode(kind), and the same object is returned to
			 * every later caller, so callers share instances. The slot for tk_objref therefore
			 * always carries the CORBA Object id and name.
			 */
			public static org.omg.CORBA.TypeCode
	primitiveTC(TCKind kind)
			{
				if (_primitive_tcs == null)
					_primitive_tcs = new TypeCode[30];

				int idx = kind.value();
				if (_primitive_tcs[idx] == null)
					_primitive_tcs[idx] = new TypeCode(kind);

				return _primitive_tcs[idx];
			}

			private static TypeCode[] _primitive_tcs = null;	// cached typecodes for primitive kinds

}

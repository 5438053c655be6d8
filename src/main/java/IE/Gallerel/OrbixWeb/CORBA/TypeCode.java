package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.OrbixProt.OrbixTypeCode;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;

/**
 * A TypeCode whose accessors throw BadKind for kinds that lack the attribute asked for. _index
 * holds the bound for strings, sequences and arrays, and the default member index for unions.
 */
public
class TypeCode extends org.omg.CORBA.TypeCode
{
			protected
	TypeCode()
			{
				super();

				_kind = TCKind.tk_null;
			}

			public
	TypeCode(
			TCKind kind,
			String id,
			String name,
			Object members[],
			int index,
			org.omg.CORBA.TypeCode content
			)
			{
				super();

				_kind = kind;
				_id = id;
				_name = name;
				_members = members;
				_index = index;
				_contents_type = content;
			}

			public
	TypeCode(TCKind kind)
			{
				super();

				_kind = kind;

				// A typecode built from the kind alone for an object reference gets the generic
				// Object id and name.
				if (_kind.value() == TCKind._tk_objref)
				{
					_id = "IDL:CORBA/Object:1.0";
					_name = "Object";
				}
				// Any other kind built this way keeps _index at -2.
				if (_kind.value() == TCKind._tk_string ||
						_kind.value() == TCKind._tk_wstring)
					_index = 0;	// string tk's are primitives
			}

			public TCKind
	kind
			()
			{
				return _kind;
			}

			public boolean
	equals(Object obj)
			{
				if (obj == null)
					return false;
				if (!(obj instanceof org.omg.CORBA.TypeCode))
					return false;
				return equal((org.omg.CORBA.TypeCode) obj);
			}


			public boolean
	equal(org.omg.CORBA.TypeCode tc)
			{
				return compare(this, tc);
			}

			public static boolean
	compare(org.omg.CORBA.TypeCode tc1, org.omg.CORBA.TypeCode tc2)
			{
				// The same reference, including both null, is equal.
				if (tc1 == tc2)
					return true;
				if (tc1 == null || tc2 == null)
					return false;

				// Any exception from the accessors, such as BadKind, Bounds or a cast failure,
				// yields false instead of propagating.
				try
				{
					if (tc1.kind() != tc2.kind())
						return false;

					// Cases fall through on purpose. A union checks its default index and
					// discriminator, then its member types as a struct does. A sequence or array
					// checks its content type, then its bound as a string does.
					switch (tc1.kind().value())
					{
						// Object references and exceptions are compared by id alone, never by
						// members. For example "IDL:A/B:1.0" matches "IDL:A_B:1.0".
						case TCKind._tk_objref:
						case TCKind._tk_except:
							{
							// ids match if equal, or equal once '/' is treated as '_'
							String id1 = tc1.id();
							String id2 = tc2.id();
							if (!id1.equals(id2) && !id1.replace('/', '_').equals(id2.replace('/', '_')))
								return false;
							return true;
							}

						case TCKind._tk_union:

							if (tc1.default_index() != tc2.default_index())
								return false;

							if (!compare(tc1.discriminator_type(), tc2.discriminator_type()))
								return false;

							/* **NO BREAK */

						case TCKind._tk_struct:

							// The loop is driven by tc1's count. If tc2 has fewer members,
							// member_type throws Bounds, which the catch turns into false.
							for (int i = 0; i < tc1.member_count(); i++)
								if (!compare(tc1.member_type(i), tc2.member_type(i)))
									return false;
							break;

						case TCKind._tk_enum:
							break;

						case TCKind._tk_sequence:
						case TCKind._tk_array:

							if (!compare(tc1.content_type(), tc2.content_type()))
								return false;

							/* **NO BREAK */

						case TCKind._tk_string:
						case TCKind._tk_wstring:

							if (tc1.length() != tc2.length())
								return false;
							return true;

						case TCKind._tk_alias:
							if (!compare(tc1.content_type(), tc2.content_type()))
								return false;
							return true;

						default:
							return true;
					}

					// Only struct, union and enum reach this point, through break. The member
					// types were compared first, so for enums only the count is checked and member
					// names are never compared.
					if (tc1.member_count() != tc2.member_count())
						return false;
					return true;
				}
				catch (Exception e)
				{

					return false;
				}
			}

/*
   For tk_objref tk_struct tk_union tk_enum tk_alias and tk_except
   typecodes, returns the repository ID.
 */
			public String
	id() throws BadKind
			{
				switch (kind().value())
				{
					case TCKind._tk_objref:
					case TCKind._tk_struct:
					case TCKind._tk_union:
					case TCKind._tk_enum:
					case TCKind._tk_alias:
					case TCKind._tk_except:
					return _id;
				}
				throw new BadKind();
			}

/*
   For tk_objref tk_struct tk_union tk_enum tk_alias and tk_except
   typecodes, returns the name.
 */
			public String
	name() throws BadKind
			{
				switch (kind().value())
				{
					case TCKind._tk_objref:
					case TCKind._tk_struct:
					case TCKind._tk_union:
					case TCKind._tk_enum:
					case TCKind._tk_alias:
					case TCKind._tk_except:
					return _name;
				}
				throw new BadKind();
			}

/*
   For tk_struct tk_union tk_enum and tk_except typecodes
   returns the number of members.
 */
			public int
	member_count() throws BadKind
			{
				switch (kind().value())
				{
					case TCKind._tk_struct:
					case TCKind._tk_union:
					case TCKind._tk_enum:
					case TCKind._tk_except:
					// A null member array counts as zero members.
					return _members != null ? _members.length : 0;
				}
				throw new BadKind();
			}

/*
   For tk_struct tk_union and tk_except typecodes, returns
   the type of the indicated member.
 */
			public org.omg.CORBA.TypeCode
	member_type(int index) throws BadKind, Bounds
			{
				// Members are checked before the kind, so an enum with String members gets past
				// these checks and fails with BadKind in the switch.
				if (_members == null)
					throw new BadKind();
				if (_members.length <= index)
					throw new Bounds();
				if (_members[index] == null)
					throw ExceptionHelper.new_BAD_PARAM(
									new String("TypeCode member[" + index + "] is null"),
									12021,
									CompletionStatus.COMPLETED_NO);

				switch (kind().value())
				{
					case TCKind._tk_struct:
					case TCKind._tk_except:
					return ((StructMember) _members[index]).type;
					case TCKind._tk_union:
					return ((UnionMember) _members[index]).type;
				}
				throw new BadKind();
			}

/*
   For tk_struct tk_union tk_enum and tk_except typecodes, returns the
   name of the indicated member.
 */
			public String
	member_name(int index) throws BadKind, Bounds
			{
				if (_members == null)
					throw new BadKind();
				if (_members.length <= index)
					throw new Bounds();
				if (_members[index] == null)
					throw ExceptionHelper.new_BAD_PARAM(
									new String("TypeCode member[" + index + "] is null"),
									12021,
									CompletionStatus.COMPLETED_NO);

				switch (kind().value())
				{
					case TCKind._tk_struct:
					case TCKind._tk_except:
					return ((StructMember) _members[index]).name;
					case TCKind._tk_union:
					return ((UnionMember) _members[index]).name;
					case TCKind._tk_enum:
					return (String) _members[index];
				}
				throw new BadKind();
			}

/*
   For tk_union typecodes, returns the label of the indicated member.
 */
			public org.omg.CORBA.Any
	member_label(int index) throws BadKind, Bounds
			{
				// The kind is checked here, unlike member_type, because only unions carry labels.
				if (_members == null || _kind != TCKind.tk_union)
					throw new BadKind();
				if (_members.length <= index)
					throw new Bounds();
				return ((UnionMember) _members[index]).label;
			}

/*
   For tk_union typecodes, returns the type of the discriminator.
 */
			public org.omg.CORBA.TypeCode
	discriminator_type() throws BadKind
			{
				if (_kind != TCKind.tk_union)
					throw new BadKind();
				return _contents_type;
			}

/*
   For tk_union typecodes, returns the index of the default member.
   If there is no 'default' case, the method returns -1.
 */
			public int
	default_index() throws BadKind
			{
				if (_kind != TCKind.tk_union)
					throw new BadKind();
				if (_members == null)
					throw new BadKind();
				// Below -1 means not yet computed; the union factory passes -2. The first member
				// whose label is the octet 0 becomes the default. For labels 1, 2 and octet 0 the
				// result is 2. If no member matches, -1 is cached, so the scan runs at most until
				// a result is stored.
				if (_index < -1)
					{
					for (int i = 0; i < _members.length; i++)
						{
						UnionMember member = (UnionMember) _members[i];
						if (member.label.type().kind().value() == TCKind._tk_octet &&
								member.label.extract_octet() == 0)
							{
							_index = i;
							return _index;
							}
						}
					_index = -1;
					}
				return _index;
			}


/*
   For tk_string tk_wstring tk_array and tk_sequence typecodes, returns the
   maximum number of items in the datatype.  0 means unlimited.
 */
			public int
	length() throws BadKind
			{
				if (_kind != TCKind.tk_array &&
						_kind != TCKind.tk_sequence &&
						_kind != TCKind.tk_string &&
						_kind != TCKind.tk_wstring)
					throw new BadKind();

				return _index;
			}

/*
   For tk_alias tk_sequence and tk_array typecodes, returns the TypeCode
   of the aliased type or of the elements.
 */
			public org.omg.CORBA.TypeCode
	content_type() throws BadKind
			{
				if (_kind != TCKind.tk_alias &&
						_kind != TCKind.tk_array &&
						_kind != TCKind.tk_sequence)
					throw new BadKind();
				return _contents_type;
			}

/*
   CORBA 2.3 accessors: no fixed, value or boxed types are made by this ORB
 */
			public boolean
	equivalent(org.omg.CORBA.TypeCode tc)
			{
				return compare(this, tc);
			}

			public org.omg.CORBA.TypeCode
	get_compact_typecode()
			{
				return this;
			}

			public short
	fixed_digits() throws BadKind
			{
				throw new BadKind();
			}

			public short
	fixed_scale() throws BadKind
			{
				throw new BadKind();
			}

			public short
	member_visibility(int index) throws BadKind, Bounds
			{
				throw new BadKind();
			}

			public short
	type_modifier() throws BadKind
			{
				throw new BadKind();
			}

			public org.omg.CORBA.TypeCode
	concrete_base_type() throws BadKind
			{
				throw new BadKind();
			}

/*
   OrbixTypeCode   encapsulation
 */

			public OrbixTypeCode
	orbixTypeCode()
			{
				// Built on first use and reused afterwards.
				if (_orbix_tc == null)
					_orbix_tc = new OrbixTypeCode(this);
				return _orbix_tc;
			}

			public String
	toString()
			{
				String desc = "TypeCode[kind=" + _kind.value();

				if (_id != null)
					desc += ",id=" + _id;
				if (_name != null)
					desc += ",name=" + _name;
				if (_members != null)
					desc += "," + _members.length + " members";
				if (_contents_type != null)
					{
					desc += ",content type=" + _contents_type;
					// The bound is printed only when a content type is present, so it is not shown
					// for plain strings.
					if (_index >= 0)
						desc += ",bounds=" + _index;
					}
				// This builds the Orbix typecode if it does not exist yet.
				desc += ",OrbixType=\"" + orbixTypeCode() + "\"]";
				return desc;
			}

/*
   internal data
 */
			protected TCKind _kind;
			protected String _id;
			protected String _name;
			protected Object[] _members;
			/**
			 * -2 means a union's default index is not yet known and -1 means there is no default.
			 * Kind-only string typecodes use 0, meaning unbounded.
			 */
			protected int _index = -2;                      // bounds (array, sequence), discriminator_index
			protected org.omg.CORBA.TypeCode _contents_type; // content type (array, sequence), discriminator type
			protected OrbixTypeCode _orbix_tc;              // OrbixWeb typecode
}

/*
 * Copies CDR-encoded values between a marshal stream and an Any's buffer, and reads and writes
 * TypeCodes in their encoded form. When both sides share byte order and fragmenting allows,
 * _IIOPToIIOP walks the value's TypeCode over the input and output coders together. It reserves
 * output space and counts the pending bytes in an IntHolder. Those bytes are copied in bulk by
 * _iiopAlign whenever input and output padding differ, and by the caller at the end. Every other
 * case goes through MarshalHelper.remarshal. TypeCodes with parameters are built in, or read from,
 * separate encapsulation coders that are length-prefixed in the outer stream.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.MarshalHelper;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UnionMember;

// IIOP-specific Any and TypeCode marshalling helpers.
//
public class AnyIIOPHelper
{
    /**
     * Moves one value of the given type from cdr into the Any's buffer. The direct path needs
     * three things: the Any's coder reports target protocol 1, cdr is not a FragmentCoder, and
     * both sides use the same byte order. _IIOPToIIOP then only reserves space and advances
     * positions. The trailing arraycopy copies the last pending run of adjust.value bytes, ending
     * at cdr's read position and at anyCdr's write length. Without it the tail of the value would
     * stay unwritten.
     */
    protected static void _extractAnyElem(CDRcoder cdr, TypeCode type,
					  Any anyElem)
    {
	MarshalBuffer  anyElemBuf = _OrbixWeb.Any(anyElem).coder();
	int anyElemType = anyElemBuf.targetProtocol();
	cdr.buffer();

	if ( anyElemType == 1   && 
	     !(cdr instanceof FragmentCoder) &&
	     cdr.foreign_byte_sex == anyElemBuf.foreign_byte_sex ) {
	    IntHolder adjust = new IntHolder(0);
	    final CDRcoder anyCdr = (CDRcoder)anyElemBuf;

	    anyCdr.foreign_byte_sex = cdr.foreign_byte_sex;
	    _IIOPToIIOP( cdr, anyCdr, type, adjust );
	    
	    if ( adjust.value > 0 )
		System.arraycopy(cdr.buffer(), 
				 cdr.position() - adjust.value,
				 anyCdr.buffer(),
				 anyCdr.length() - adjust.value,
				 adjust.value);
	}
	else
	    MarshalHelper.remarshal( cdr, anyElemBuf, type );
    }


    /**
     * Reads a kind ulong and then that kind's parameters, and builds the TypeCode through the ORB
     * factory methods. Kinds without parameters map straight to primitive TypeCodes. Complex kinds
     * read their parameters from an encapsulation and recurse for nested types. An unknown kind
     * throws NO_IMPLEMENT.
     */
    protected static TypeCode _extractTypeCode(CDRcoder t)
    {
	int kind = t.read_ulong();

	switch( kind )
	{
	case 14: {  // k_objref
	    CDRcoder encap = encapsulation_reader(t);
	    String id = encap.read_string();
	    String name = encap.read_string();
	
	    return ORB.init().create_interface_tc(id,name);
	}
	case 13: {  // k_Principal
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 11: {  // k_any
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 10: {  // k_octet
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	// Empty on purpose: struct falls through to the exception case, which parses the same layout
	// and picks the factory by kind.
	case 15: {  //  k_struct
	}
	case 22: {  //  k_except
	    CDRcoder encap = encapsulation_reader(t);
	    String id = encap.read_string();
	    String name = encap.read_string();
	    
	    int l = read_count(encap);
	    StructMember[] contents = new StructMember[l];
	
	    for (int i=0; i<l; i++) {
		String mname = encap.read_string();
		TypeCode memType = encap.read_TypeCode();
		contents[i]= new StructMember(mname, memType, null); 
	    }
	
	    if ( kind == 15)
		return ORB.init().create_struct_tc(id, name, contents); 
	    else
		return ORB.init().create_exception_tc(id, name, contents); 
	}
	case 16: {  // k_union
	    CDRcoder encap = encapsulation_reader(t);
	    String id = encap.read_string();
	    String name = encap.read_string();
	
	    TypeCode discrimT = _extractTypeCode(encap);
	    discrimT.kind();
	
	    // The default index is read as a signed long, so a negative value matches no member index
	    // and every label is read with the discriminator type.
	    int defaultIndex = encap.read_long();
	    int count = read_count(encap);
	    UnionMember[] contents = new UnionMember[count];
	
	    for (int i=0; i<count; i++) {
		Any anyValue = ORB.init().create_any();
			  
		// At the default index the stored label is a single octet; it is skipped, and octet 0 is
		// put in the Any instead.
		if ( i == defaultIndex ) {
		    encap.read_octet();  // ignore
		    anyValue.insert_octet( (byte)0 );
		}
		else {
		    anyValue.read_value(encap.create_input_stream(),
					discrimT);
		}
	
		String mname = encap.read_string();
		TypeCode memType = _extractTypeCode(encap);
		contents[i] = new UnionMember(mname, anyValue, memType, null); 
	    }
	
	    return ORB.init().create_union_tc(id, name, discrimT, contents); 
	}
	case 17: {  // k_enum
	    CDRcoder encap = encapsulation_reader(t);
	    String id = encap.read_string();
	    String name = encap.read_string();
	    
	    int count = read_count(encap);
	    String[] contents = new String[count];
		
	    for (int i=0; i<count; i++) {
		  contents[i] = encap.read_string();
	    }
		  
	    return ORB.init().create_enum_tc(id, name, contents); 
	}
	case 19: {  // k_sequence
	    CDRcoder encap = encapsulation_reader(t);
	    TypeCode memType = _extractTypeCode(encap);
	    // The bound follows the content type, the order in which _insertTypeCode writes it.
	    int count = encap.read_ulong();
	  
	    return ORB.init().create_sequence_tc(count, memType); 
	}
	case 20: {  // k_array
	    CDRcoder encap = encapsulation_reader(t);
	    TypeCode memType = _extractTypeCode(encap);
	    int count = encap.read_ulong();
	  
	    return ORB.init().create_array_tc(count, memType); 
	}
	case 12: {  // k_TypeCode
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 21: {  // k_alias
	    CDRcoder encap = encapsulation_reader(t);
	    String id = encap.read_string();
	    String name = encap.read_string();
	    TypeCode origType = _extractTypeCode(encap);
	  
	    return ORB.init().create_alias_tc(id, name, origType);
	}
	case 26: {  // k_wchar
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 24: {  // k_ulonglong
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 1: {  // k_void
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 0: {  // k_null
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 2: {  // k_short
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 3: {  // k_long
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 4: {  // k_ushort
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 5: {  // k_ulong
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 6: {  // k_float
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 7: {  // k_double
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 8: {  // k_boolean
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 9: {  // k_char
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 23: {  //  k_longlong
	    return ORB.init().get_primitive_tc(TCKind.from_int(kind));
	}
	case 18: {  // k_string
	    // String bounds sit inline after the kind, not in an encapsulation, as _insertTypeCode
	    // writes them.
	    int len = t.read_ulong();
	    return ORB.init().create_string_tc(len);
	}
	case 27: {  // k_wstring
	    int len = t.read_ulong();
	    return ORB.init().create_wstring_tc(len);
	}
	default:
	    throw new NO_IMPLEMENT(
	    ErrorMsgs.getMessage(12173, null),
	    12173, CompletionStatus.COMPLETED_NO);
	}
    }

    /**
     * Reverse of _extractAnyElem: moves the Any's value into cdr. The direct path also requires
     * that cdr not write fragments. After _IIOPToIIOP, the final pending run is copied from the
     * Any's buffer, ending at its read position, into cdr, ending at its write length.
     */
    protected static void _insertAnyElem( CDRcoder cdr, TypeCode type,
						  Any anyElem )
    {
	MarshalBuffer anyElemBuf = _OrbixWeb.Any(anyElem).coder();
	final int anyElemType = anyElemBuf.targetProtocol();

	if ( anyElemType == 1   && 
	     !cdr.writesFragments() &&
	     !(anyElemBuf instanceof FragmentCoder) &&
	     cdr.foreign_byte_sex == anyElemBuf.foreign_byte_sex ) {
	    IntHolder adjust = new IntHolder(0);
	    final CDRcoder anyCdr = (CDRcoder)anyElemBuf;
	    cdr.foreign_byte_sex = anyCdr.foreign_byte_sex;
		
	    _IIOPToIIOP( anyCdr, cdr, type, adjust );
	    if ( adjust.value > 0 )
		System.arraycopy(anyCdr.buffer(),
				 anyCdr.position() - adjust.value, 
				 cdr.buffer(),
				 cdr.length() - adjust.value, 
				 adjust.value );
	}
	else
	    MarshalHelper.remarshal( anyElemBuf, cdr, type );
    }

    /**
     * Advances in and out past one value of the given type without copying it, growing out as
     * needed and adding each reserved byte to adjust. Values are decoded only where a length or a
     * choice depends on them: string and sequence lengths, union discriminants, and the full
     * extent of TypeCodes and object references. Callers start adjust at 0 and copy the final
     * adjust.value bytes themselves. A null type throws BAD_TYPECODE before anything is read.
     */
    protected static void _IIOPToIIOP( CDRcoder in, CDRcoder out, TypeCode type,
					      IntHolder adjust )
    {
	if ( type == null )
	    throw new BAD_TYPECODE(
	    ErrorMsgs.getMessage(10220, null),
	    10220 , CompletionStatus.COMPLETED_NO);
		
	try
	{
	    switch( type.kind().value() )
	    {
	    case TCKind._tk_null:
	    case TCKind._tk_void:
		break;
	    case TCKind._tk_short:
	    case TCKind._tk_ushort:
	    case TCKind._tk_wchar:
		_iiopAddSimple( in, out, adjust, 2 );
		break;
	    case TCKind._tk_long:
	    case TCKind._tk_ulong:
	    case TCKind._tk_float:
	    case TCKind._tk_enum:
		_iiopAddSimple( in, out, adjust, 4 );
		break;
	    case TCKind._tk_longlong:
	    case TCKind._tk_ulonglong:
	    case TCKind._tk_double:
		_iiopAddSimple( in, out, adjust, 8 );
		break;
	    case TCKind._tk_boolean:
	    case TCKind._tk_octet:
	    case TCKind._tk_char:
		_iiopAddSimple( in, out, adjust, 1 );
		break;
	    case TCKind._tk_TypeCode: {
		// Copy the encoded TypeCode as one block
		//
		_iiopAlign( in, out, adjust, 4 );
		// The TypeCode is parsed only to measure its length; rewinding to inMark lets
		// _iiopAddBlock account exactly the bytes read.
		int inMark = in.position();
		in.read_TypeCode();
		int blockSize = in.position() - inMark;
		in.position(inMark);
		_iiopAddBlock( in, out, blockSize, adjust );
		break;
	    }
	    case TCKind._tk_any: {
		// Recursive for the value described by the embedded TypeCode
		//
		_iiopAlign( in, out, adjust, 4 );
		int inMark = in.position();
		// Unlike the TypeCode case, the parsed type is kept, so the contained value after the
		// TypeCode bytes is then walked with it.
		TypeCode _type  = in.read_TypeCode();
		int blockSize = in.position() - inMark;
		in.position(inMark);
		_iiopAddBlock( in, out, blockSize, adjust );
		_IIOPToIIOP( in, out, _type, adjust );
		break;
	    }
	    case TCKind._tk_Principal:
	    case TCKind._tk_string: {
		_iiopAlign( in, out, adjust, 4 );
		int inMark = in.position();
		// The length prefix is peeked and rewound so _iiopAddSimple moves the prefix itself; a
		// prefix of 6 gives 4 bytes for the prefix plus a 6-byte block.
		int blockSize = in.read_ulong();
		in.position(inMark);
		_iiopAddSimple( in, out, adjust, 4 );
		_iiopAddBlock( in, out, blockSize, adjust );
		break;
	    }
	    case TCKind._tk_objref: {
		_iiopAlign( in, out, adjust, 4 );
		int inMark = in.position();
				 
		IOR ior = new IOR();
		// extractIOR parses the whole reference only so the byte count from inMark to the new
		// position is known.
		in.extractIOR( ior, true );
		int blockSize = in.position() - inMark;
		in.position(inMark);
		_iiopAddBlock( in, out, blockSize, adjust );
		break;
	    }
	    case TCKind._tk_struct: 
	    case TCKind._tk_except: {
		final int count = type.member_count();
		int i;
		for( i=0; i<count; i++ )
		    _IIOPToIIOP( in, out, type.member_type(i), adjust );
		break;
	    }
	    case TCKind._tk_union: {
		TypeCode discrimType = type.discriminator_type();
		discrimType.kind();
		final int inMark = in.position();
		IE.Gallerel.OrbixWeb.CORBA.Any discrimAny = 
				      new IE.Gallerel.OrbixWeb.CORBA.Any();
		// The discriminant is decoded into an Any for label matching, and in is reset to inMark so
		// its bytes are still walked by the recursive call below.
		discrimAny.read_value(in.create_input_stream(), discrimType);
		TypeCode memType = null;
		in.position(inMark); 

		// Recursive for discriminant, one of the members 
		//
		_IIOPToIIOP( in, out, discrimType, adjust );

		int i;

		// The first member whose label equals the discriminant wins. If none matches, the default
		// member is used when default_index is not negative; otherwise no member bytes follow.
		for( i=0; i<type.member_count(); i++ ) {
		    if ( discrimAny.equalValue( _OrbixWeb.Any(type.member_label(i)) ) ) {
			memType = type.member_type(i);
			break;
		    }
		}

		if ( memType == null && type.default_index() >= 0 )
		    memType = type.member_type(type.default_index());
		if ( memType != null )
		    _IIOPToIIOP( in, out, memType, adjust );
		break;
	    }
	    case TCKind._tk_sequence: {
		// Recursive
		//

		final int inMark = in.position();
		// The element count is peeked and rewound so _iiopAddSimple moves the 4-byte count ahead
		// of the elements.
		final int count = in.read_ulong();
		in.position(inMark);
		final int[] dim = new int[1];

		_iiopAddSimple( in, out, adjust, 4 );
		dim[0] = count;
		_IIOPToIIOPArray( in, out, type.content_type(), dim, adjust );
		break;
	    }
	    case TCKind._tk_array: {
		final int dim[] = new int[1];

		// Array lengths come from the TypeCode, so no count appears in the stream.
		dim[0] = type.length();
		_IIOPToIIOPArray( in, out, type.content_type(), dim, adjust );
		break;
	    }
	    case TCKind._tk_alias:
		_IIOPToIIOP( in, out, type.content_type(), adjust );
		break;
	    case TCKind._tk_wstring: {
		_iiopAlign( in, out, adjust, 4 );
		int inMark = in.position();
		int blockSize = in.read_ulong();
		in.position(inMark);
		_iiopAddSimple( in, out, adjust, 4 );
		// Each wide character counts as 2 bytes, so a length of 5 moves 10 bytes after the prefix.
		_iiopAddBlock( in, out, blockSize*2, adjust );
		break;
	    }
	    default:
		throw new NO_IMPLEMENT(
		ErrorMsgs.getMessage(12173, null),
		12173, CompletionStatus.COMPLETED_NO);
	    }
	}
	catch( BadKind e) {
	    // Accessor errors from a mismatched kind or member index surface as BAD_TYPECODE.
	    throw new BAD_TYPECODE("BadKind exception");
	}
	catch( Bounds e) {
	    throw new BAD_TYPECODE("Bounds exception");
	}
    }

    /**
     * Writes type in the layout _extractTypeCode reads: the kind ulong, followed by nothing for
     * primitive kinds, an inline bound for strings, or an encapsulation for the rest. Each
     * encapsulation is built in its own coder so that insert_encapsulation can write its length
     * before its bytes. Nested types recurse into that coder.
     */
    protected static void _insertTypeCode( CDRcoder cdr, TypeCode type )
    {
	final int k = type.kind().value();
		
	cdr.write_ulong( k );
		
	try
	{
	    switch( k ) {
	    case TCKind._tk_null:
	    case TCKind._tk_void:
	    case TCKind._tk_short:
	    case TCKind._tk_long:
	    case TCKind._tk_ushort:
	    case TCKind._tk_ulong:
	    case TCKind._tk_float:
	    case TCKind._tk_double:
	    case TCKind._tk_boolean:
	    case TCKind._tk_char:
	    case TCKind._tk_octet:
	    case TCKind._tk_any:
	    case TCKind._tk_TypeCode:
	    case TCKind._tk_Principal:
	    case TCKind._tk_longlong:
	    case TCKind._tk_ulonglong:
	    case TCKind._tk_wchar:
		break;
			
	    case TCKind._tk_objref: {
		CDRcoder encap = encapsulation_writer(cdr);
			  
		encap.write_string(type.id());
		encap.write_string(type.name());
		insert_encapsulation(cdr, encap); // write encaps length
		break;
	    }
		
	    case TCKind._tk_struct: 
	    case TCKind._tk_except: {
		CDRcoder encap = encapsulation_writer(cdr);
		encap.write_string(type.id());
		encap.write_string(type.name());
		int count = type.member_count();
		encap.write_ulong(count);
		for (int i=0; i<count; i++) {
		    encap.write_string(type.member_name(i));
		    _insertTypeCode(encap, type.member_type(i));
		}
	 
		insert_encapsulation(cdr, encap);
		break;
	    }
	    case TCKind._tk_union: {
		CDRcoder encap = encapsulation_writer(cdr);
		encap.write_string(type.id());
		encap.write_string(type.name());
		_insertTypeCode(encap, type.discriminator_type());
		// Written as a signed long; on reading, a negative value matches no member.
		encap.write_long(type.default_index());
		int count = type.member_count();
		encap.write_ulong(count);
		for (int i=0; i<count; i++) {
		    // Each label is written by its Any into the encapsulation, ahead of the member's name
		    // and type.
		    type.member_label(i).write_value(encap.create_output_stream());
		    encap.write_string(type.member_name(i));
		    _insertTypeCode(encap, type.member_type(i));
		}
	 
		insert_encapsulation(cdr, encap);
		break;
	    }
		 
	    case TCKind._tk_enum: {
		CDRcoder encap = encapsulation_writer(cdr);
		encap.write_string(type.id());
		encap.write_string(type.name());
		int count = type.member_count();
		encap.write_ulong(count);
		for (int i=0; i<count; i++) {
		    encap.write_string(type.member_name(i));
		}
	 
		insert_encapsulation(cdr, encap);
		break;
	    }
		
	    case TCKind._tk_string:
	    case TCKind._tk_wstring: 
		cdr.write_ulong(type.length());
		break;

	    case TCKind._tk_sequence: 
	    case TCKind._tk_array: {
		CDRcoder encap = encapsulation_writer(cdr);
		_insertTypeCode(encap, type.content_type());
		// Sequences and arrays share one layout: content type, then the length from type.length().
		encap.write_ulong(type.length());  
		insert_encapsulation(cdr, encap);
		break;
	    }

	    case TCKind._tk_alias: {
		CDRcoder encap = encapsulation_writer(cdr);
		encap.write_string(type.id());
		encap.write_string(type.name());
		_insertTypeCode(encap, type.content_type());  
		insert_encapsulation(cdr, encap);
		break;
	    }

	    default:
		throw new NO_IMPLEMENT(
		ErrorMsgs.getMessage(10175, null),
		10175, CompletionStatus.COMPLETED_NO);
	    }
	}
	catch ( BadKind e ) {
	    throw new BAD_TYPECODE();
	}
	catch ( Bounds e ) {
	    throw new BAD_TYPECODE();
	}
    }

    /**
     * Walks size elements of content, where size is the product of the entries of dim; dim {3}
     * gives 3. With equal byte orders and a fixed-size primitive content kind, the elements carry
     * no padding between them, so one alignment and one block cover all of them. For example,
     * three longs align to 4 and move 12 bytes. Otherwise each element goes through _IIOPToIIOP in
     * turn.
     */
    private static void _IIOPToIIOPArray( CDRcoder in, CDRcoder out, TypeCode content,
						  int[] dim, IntHolder adjust )
    {
	// Calculate total dimensions
	//
	int size = 1;
	int i;

	for( i=0; i<dim.length; i++ )
	    size *= dim[i];

	// Is it an array of simple values
	//
	int k = content.kind().value();

	if ( in.foreign_byte_sex == out.foreign_byte_sex )
	    switch( k )
	    {
	    case TCKind._tk_null:
	    case TCKind._tk_void:
		return;
	    case TCKind._tk_short:
	    case TCKind._tk_ushort:
	    case TCKind._tk_wchar:
		_iiopAlign( in, out, adjust, 2 );
		_iiopAddBlock( in, out, size*2, adjust );
		return;
	    case TCKind._tk_long:
	    case TCKind._tk_ulong:
	    case TCKind._tk_float:
	    case TCKind._tk_enum:
	    case 28:
		_iiopAlign( in, out, adjust, 4 );
		_iiopAddBlock( in, out, size*4, adjust );
		return;
	    case TCKind._tk_longlong:
	    case TCKind._tk_ulonglong:
	    case TCKind._tk_double:
		_iiopAlign( in, out, adjust, 8 );
		_iiopAddBlock( in, out, size*8, adjust );
		return;
	    case TCKind._tk_boolean:
	    case TCKind._tk_octet:
	    case TCKind._tk_char:
		_iiopAddBlock( in, out, size, adjust );
		return;
	    case TCKind._tk_longdouble:
		// Long doubles and any kind not listed go to the element-by-element loop.
		break;
	    }
	for( i=0; i<size; i++ )
	    _IIOPToIIOP( in, out, content, adjust );
    }

    /**
     * Keeps the pending run in adjust valid across padding, measuring input padding from the read
     * position and output padding from the write length. At alignment 4, position 6 and length 2
     * both need 2 bytes, so the padding joins the run and adjust grows by 2. With position 6 and
     * length 4 the pads differ, so the run is copied now, ending at the current positions. That
     * copy must happen before the padding is skipped. adjust then restarts at 0, and the padding
     * itself is not copied.
     */
    private static void _iiopAlign( CDRcoder in, CDRcoder out, IntHolder adjust, int requiredAlignment )
    {
	int inPad = 0;
	if ( in.position() % requiredAlignment != 0 )
	    inPad = requiredAlignment - in.position() % requiredAlignment;

	int outPad = 0;
	if ( out.length() % requiredAlignment != 0 )
	    outPad = requiredAlignment - out.length() % requiredAlignment;

	if ( inPad != outPad )
	{
	    if ( adjust.value > 0 )
	    {
		if ( out.length() > out.buffer().length )
		    out.growInsertBuffer( adjust.value );
				 
		System.arraycopy(in.buffer(),
				 in.position() - adjust.value,
				 out.buffer(),
				 out.length() - adjust.value,
				 adjust.value);
				 
		adjust.value = 0;
	    }
	}
	else
	    adjust.value += inPad;
	in.skipRead(inPad);
	out.skipWrite(outPad);
    }

    /**
     * Aligns both sides to size, then reserves size bytes in out and adds them to the pending run;
     * nothing is copied here.
     */
    private static void _iiopAddSimple( CDRcoder in,  CDRcoder out, IntHolder adjust, int size )
    {
	_iiopAlign( in, out, adjust, size );
	if ( out.length() + size > out.buffer().length )
	    out.growInsertBuffer( size );
	adjust.value += size;
	out.skipWrite(size);
	in.skipRead(size);
    }

    /**
     * Same as _iiopAddSimple but with no alignment, for runs whose start is already aligned or
     * needs none.
     */
    private static void _iiopAddBlock( CDRcoder in,  CDRcoder out, int size, IntHolder adjust )
    {
	if ( out.length() + size > out.buffer().length )
	    out.growInsertBuffer( size );
	adjust.value += size;
	in.skipRead(size);
	out.skipWrite(size);
    }
	

    //  This support is similar to that available from ObjectIO & CDRoutput
    //
    private static CDRcoder encapsulation_reader(CDRcoder t) {
	return t.extractEncapsulation();
    }

    // Each member occupies at least one byte of the encapsulation
    //
    private static int read_count(CDRcoder encap) {
	int count = encap.read_ulong();
	// A count above the bytes left in the encapsulation, or one read as negative because its ulong
	// value exceeds the int range, throws BAD_TYPECODE before any array is sized from it. For
	// example, a count of 1000 with 40 bytes left is rejected.
	if ( count < 0 || count > encap.buffer().length - encap.position() )
	    throw new BAD_TYPECODE();
	return count;
    }

    private static CDRcoder encapsulation_writer(CDRcoder t) {
	CDRcoder stream = new CDRcoder(_CORBA.IT_IIOP_TC_ENCAP_SIZE);

	stream.write_octet( (byte)0 ); // stream encoding indicator
	return stream;
    }

    private static void insert_encapsulation(CDRcoder cdr,
						     CDRcoder encapsulation)
    {
	// The length covers the leading encoding octet as well, so the reader takes the whole
	// encapsulation as one block.
	cdr.write_ulong(encapsulation.length());
	cdr.write_octet_array(encapsulation.buffer(), 0,
				  encapsulation.length());
    }
}

/*
 * Copies one value described by a TypeCode from an input MarshalBuffer to an output MarshalBuffer,
 * re-encoding it piece by piece without building a Java object. Primitive kinds move as single
 * read/write pairs. Arrays and sequences copy their header, then either bulk-copy a primitive
 * element array or recurse once per element. Aliases, unions, structs and exceptions recurse into
 * member TypeCodes. Both buffers advance in step, so the input must sit at the start of the value.
 * Unsupported kinds, bad lengths and TypeCode query failures all end as MARSHAL with code 10175
 * and COMPLETED_NO.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;

public class MarshalHelper {

     /**
      * Recursion depth follows the nesting of the TypeCode, so deeply nested structs, unions or
      * element types each add a Java stack frame per level.
      */
     public static void remarshal(MarshalBuffer inBuffer, MarshalBuffer outBuffer,org.omg.CORBA.TypeCode kind)  {
         
	 try
	 {
	 // Dispatches on the integer kind value so the TCKind underscore constants can serve as case
	 // labels.
	 switch (kind.kind().value())
	 {
	
	// ignore these
	case TCKind._tk_null:
	case TCKind._tk_void:
	// Null and void carry no data, so nothing is read from the input and nothing is written.
	return;
	
	case TCKind._tk_char:
	outBuffer.write_char(inBuffer.read_char());
	break;
	
	case TCKind._tk_wchar:
	outBuffer.write_wchar(inBuffer.read_wchar());
	break;
	
	case TCKind._tk_boolean:
	outBuffer.write_boolean(inBuffer.read_boolean());
	break;
	
	case TCKind._tk_octet:
	outBuffer.write_octet(inBuffer.read_octet());
	break;
	
	case TCKind._tk_short:
	outBuffer.write_short(inBuffer.read_short());
	break;
	
	case TCKind._tk_ushort:
	outBuffer.write_ushort(inBuffer.read_ushort());
	break;
	
	case TCKind._tk_long:
	outBuffer.write_long(inBuffer.read_long());
	break;
	
	case TCKind._tk_ulong:
	// An enum is carried as its unsigned long ordinal, so it is copied exactly like a ulong.
	case TCKind._tk_enum:
	outBuffer.write_ulong(inBuffer.read_ulong());
	break;
	
	case TCKind._tk_longlong:
	outBuffer.write_longlong(inBuffer.read_longlong());
	break;
	
	case TCKind._tk_ulonglong:
	outBuffer.write_ulonglong(inBuffer.read_ulonglong());
	break;
	
	case TCKind._tk_float:
	outBuffer.write_float(inBuffer.read_float());
	break;
	
	case TCKind._tk_double:
	outBuffer.write_double(inBuffer.read_double());
	break;
	
	case TCKind._tk_Principal:
	outBuffer.write_Principal(inBuffer.read_Principal());
	break;
	         
	case TCKind._tk_objref:
	outBuffer.write_Object(inBuffer.read_Object());
	break;
	          
	case TCKind._tk_any:
	outBuffer.write_any(inBuffer.read_any());
	break;
	  
	case TCKind._tk_TypeCode:
	outBuffer.write_TypeCode(inBuffer.read_TypeCode());
	break;
	
	case TCKind._tk_string:
	outBuffer.write_string(inBuffer.read_string());
	break;
	
	case TCKind._tk_wstring:
	outBuffer.write_wstring(inBuffer.read_wstring());
	break;
	    
	case TCKind._tk_array:
	case TCKind._tk_sequence:
	{
	    // The input buffer's array-marshalling flag is saved here so it can be put back at the end
	    // of this case, after any nested remarshal calls for the elements have run.
	    boolean array_marshal = inBuffer.array_marshal();
	    
	    // extract_array_header reads the element count for this TypeCode from the input; that
	    // count drives both the output header and the element copy below.
	    int len = inBuffer.extract_array_header(kind);
	    
	    int contentKind = kind.content_type().kind().value();
	    // every element of non-empty content occupies at least one octet
	    if (len < 0 || (contentKind != TCKind._tk_null
	                    && contentKind != TCKind._tk_void
	                    && len > inBuffer.length()))
	    {
		// Example: a header announcing 5000 short elements when the input buffer's length is 100
		// is rejected here, before new short[5000] is ever allocated.
		throw ExceptionHelper.new_MARSHAL(ErrorMsgs.getMessage(10175, null), 
						 10175, CompletionStatus.COMPLETED_NO);
	    }
	      						
	    // The output gets the same count before any element is written, mirroring the layout of
	    // the input.
	    outBuffer.insert_array_header(kind, len);
	    
	    if (array_marshal)
		inBuffer.array_marshal(true);
	    
	    switch (kind.content_type().kind().value())
	    {
	    // no content to copy
	    case TCKind._tk_null:
	    case TCKind._tk_void:
		break;

          case TCKind._tk_short:
          case TCKind._tk_ushort:
          {
              // Short and ushort share one bulk path because both are held in a Java short; long
              // and ulong likewise share the int path below.
              short ra[] = new short[len];
              inBuffer.read_short_array(ra, 0, len);
              outBuffer.write_short_array(ra, 0, len);
          }
		break;
		
	    case TCKind._tk_boolean:
	    {
		boolean ra[] = new boolean[len];
		inBuffer.read_boolean_array(ra, 0, len);
		outBuffer.write_boolean_array(ra, 0, len);
	    }
	    break;
	    
	    case TCKind._tk_char:
	    {
		char ra[] = new char[len];
		inBuffer.read_char_array(ra, 0, len);
		outBuffer.write_char_array(ra, 0, len);
	    }
	    break;
	    
	    case TCKind._tk_octet:
	    {
		byte ra[] = new byte[len];
		inBuffer.read_octet_array(ra, 0, len);
		outBuffer.write_octet_array(ra, 0, len);
	    }
	    break;
	    
	    case TCKind._tk_long:
	    case TCKind._tk_ulong:
	    {
		int ra[] = new int[len];
		inBuffer.read_long_array(ra, 0, len);
              outBuffer.write_long_array(ra, 0, len);
              
	    }
	    break;
	    
	    case TCKind._tk_double:
	    {
		double ra[] = new double[len];
		inBuffer.read_double_array(ra, 0, len);
              outBuffer.write_double_array(ra, 0, len);
	    }
	    break;
	    
	case TCKind._tk_float:
	{
	    float ra[] = new float[len];
	    inBuffer.read_float_array(ra, 0, len);
	    outBuffer.write_float_array(ra, 0, len);
	}
	break;
	
	case TCKind._tk_string:
	{
	    // String elements are moved as a whole array of len strings in one extract/insert pair
	    // rather than one string at a time.
	    outBuffer.insertStringArray(inBuffer.extractStringArray(len), len);
	}
	break;
	
	default:
	{
	    for (int i = 0; i < len; i++)
	    {
		// Any other element kind, including nested arrays, structs or unions, is copied one
		// element at a time by recursing with the content TypeCode.
		MarshalHelper.remarshal(inBuffer, outBuffer, kind.content_type());
	    }
	}

	}
	
	// Restores the flag saved at the start of this case.
	inBuffer.array_marshal(array_marshal);
	break;
	}
	
	case TCKind._tk_alias:
	{
	    // An alias adds nothing of its own to the encoding, so the aliased type is copied
	    // directly.
	    MarshalHelper.remarshal(inBuffer, outBuffer, kind.content_type());
	break;
	}
	case TCKind._tk_union:
	{
	    // The discriminator is read as an int and written back before any member is chosen, so it
	    // precedes the member in the output just as in the input.
	    int extractedUnion = inBuffer.extract_discriminator(kind);
	    
	    outBuffer.insert_discriminator(kind, extractedUnion);
	    
	    int mc = kind.member_count();        
	    boolean found = false;

	    org.omg.CORBA.TypeCode td = kind.discriminator_type();
	    
	    // Scans member labels in index order and stops at the first label that equals the
	    // discriminator when read according to the discriminator kind; only that member is copied
	    // and the method returns. Example: discriminator 2 with labels 1, 2, 3 copies member index
	    // 1.
	    for(int i = 0; i < mc && found == false; i++)
	    {
		org.omg.CORBA.Any a = kind.member_label(i);
		switch(td.kind().value ())
	       {
        	  	case TCKind._tk_boolean:
        	  	case TCKind._tk_char:
        	  	if(a.extract_octet() == extractedUnion)
        	  	    found = true;
        	  	break;
        	    
        	  	case TCKind._tk_short:
        	  	case TCKind._tk_ushort:
        	  	if(a.extract_ushort() == extractedUnion)
        	  	    found = true;
        	  	break;
        	    
        	  	case TCKind._tk_long:
        	  	case TCKind._tk_enum:
        	  	case TCKind._tk_ulong:
        	  	if(a.extract_ulong() == extractedUnion)
		    found = true;
		break;
		    
              case TCKind._tk_octet:
              {
                  byte extractedOctet = a.extract_octet();
                  
                  if(extractedOctet == (byte) extractedUnion)
		    found = true;
	    }
        	  	break;
             }
	    
	    if(found)
	    {
		MarshalHelper.remarshal(inBuffer, outBuffer, kind.member_type(i));
		return;
	    }	    
	}
	
	// if no match, try and use default
	if(kind.default_index() >= 0)
	{
	    MarshalHelper.remarshal(inBuffer, outBuffer, kind.member_type(kind.default_index()));
	}
	// With no matching label and no default member, only the discriminator has been copied.
	break;
	}
	
	case TCKind._tk_struct:
	case TCKind._tk_except:
	{
	    int mc = kind.member_count();
	    for(int i = 0; i < mc; i++)
	    {
		// Members are copied in index order from 0 to member_count - 1, each by its own recursive
		// call.
		MarshalHelper.remarshal(inBuffer, outBuffer, kind.member_type(i));
	    }
	break;
	}

	default:
	{
	    // Any kind not handled above, such as fixed or value types, cannot be copied and is
	    // reported as MARSHAL.
	    throw ExceptionHelper.new_MARSHAL(ErrorMsgs.getMessage(10175, null), 
	    			     10175, CompletionStatus.COMPLETED_NO);
	      
	}
	
	}
	}
	catch (BadKind bk)
	{
	    // BadKind, raised by a TypeCode query that does not apply to the kind, and Bounds, raised
	    // by an out-of-range member index, become the same MARSHAL error, so callers see a single
	    // exception type.
	    throw ExceptionHelper.new_MARSHAL(ErrorMsgs.getMessage(10175, null), 
						 10175, CompletionStatus.COMPLETED_NO);
	}
	catch (Bounds b)
	{
	    throw ExceptionHelper.new_MARSHAL(ErrorMsgs.getMessage(10175, null), 
						 10175, CompletionStatus.COMPLETED_NO);
	}
    }
      
}

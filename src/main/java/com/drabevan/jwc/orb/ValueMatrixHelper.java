/*
 * Converts a ValueMatrix to and from its CORBA wire form and to and from Any values. read and
 * write marshal three unsigned-short dimensions and then the elements array, handing the array to
 * ValueArrayHelper. Both methods must keep this field order, because it has to match the struct
 * typecode built in type(). insert wraps the value in a ValueMatrixHolder so the Any marshals it
 * through write, and extract checks the Any's typecode before reading the value back.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

// Helper class for : ValueMatrix
  
public class ValueMatrixHelper
{
   /**
    * Struct typecode, built on the first type() call and reused after that.
    */
   private static TypeCode _type = null;
   public static void insert(Any a, ValueMatrix t)
   {
	   a.insert_Streamable(new ValueMatrixHolder(t));
   }

   public static ValueMatrix extract(Any a)
   {
     // An Any holding any other type is rejected with BAD_TYPECODE instead of being read as a
     // matrix.
     if(!a.type().equal(type()))
        throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
     return read(a.create_input_stream());
   }

   public static TypeCode type()
   {
      if (_type == null)
      {
         StructMember[] _members = new StructMember[4];
         _members[0] = new StructMember("dim1", ORB.init().get_primitive_tc(TCKind.tk_ushort), null);
         	 _members[1] = new StructMember("dim2", ORB.init().get_primitive_tc(TCKind.tk_ushort), null);
         	 _members[2] = new StructMember("dim3", ORB.init().get_primitive_tc(TCKind.tk_ushort), null);
         	 // The elements member takes ValueArrayHelper's typecode, and the struct is registered
         	 // under id() with its four members in marshalling order.
         	 _members[3] = new StructMember("elements", ValueArrayHelper.type(), null);        _type = ORB.init().create_struct_tc(id(), "ValueMatrix", _members);
       }
       return _type;
   }

   public static ORB _orb() {
    return ORB.init();
   }

   public static String id()
   { 
      return "IDL:ValueMatrix:1.0";
   }

   public static ValueMatrix read(org.omg.CORBA.portable.InputStream s)
   {
      ValueMatrix r = new ValueMatrix();
      	// An IDL unsigned short arrives as a Java short, so a dimension of 40000 reads back here
      	// as -25536.
      	r.dim1 = s.read_ushort();
        	r.dim2 = s.read_ushort();
        	r.dim3 = s.read_ushort();
        	r.elements = ValueArrayHelper.read(s);
      return r;
   }

   public static void write(org.omg.CORBA.portable.OutputStream s, ValueMatrix r)
   {
     s.write_ushort(r.dim1);
           s.write_ushort(r.dim2);
           s.write_ushort(r.dim3);
           ValueArrayHelper.write(s,r.elements);
   }
}

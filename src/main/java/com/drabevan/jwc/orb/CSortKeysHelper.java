/*
 * Marshals CSortKeys as a CORBA struct: roworcol as a short, then ascordsc as a boolean. The
 * TypeCode, read and write all use this same order. Any values go through CSortKeysHolder, and
 * extract accepts only an Any whose TypeCode matches.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CSortKeysHelper {
   private static TypeCode _type;

   //
   // insert/extract
   //
   public static void insert(Any a, CSortKeys that) {
      Any tmp0;
      tmp0 = a; // copy reference
      tmp0.insert_Streamable(new CSortKeysHolder(that));
   }

   public static CSortKeys extract(Any a) {
      if (a.type().equal(type()))
         return read(a.create_input_stream());
      else
         throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
   }

   //
   // Static Type method
   //
   public static TypeCode type() {
      if (_type == null) {
         // Member order must match read and write, since struct TypeCode comparison and stream
         // decoding are positional.
         StructMember[] _mbrs = new StructMember[2];

         _mbrs[0] = new StructMember("roworcol", ORB.init().get_primitive_tc(TCKind.tk_short),null);
         _mbrs[1] = new StructMember("ascordsc", ORB.init().get_primitive_tc(TCKind.tk_boolean),null);
         _type = ORB.init().create_struct_tc(CSortKeysHelper.id(), "CSortKeys", _mbrs);
      }

      return _type;
   }

   //
   // Helper _orb method
   //
   public static ORB _orb() {
      return ORB.init();
   }

   //
   // Id Method
   //
   public static String id() {
      return "IDL:CSortKeys:1.0";
   }

   //
   // read
   //
   public static CSortKeys read(InputStream _in_) {
      // Fields are read in declaration order; reading them in another order would mis-decode the
      // two values.
      CSortKeys that = new CSortKeys();


      that.roworcol = _in_.read_short();
      that.ascordsc = _in_.read_boolean();

      return that;
   }

   //
   // write
   //
   public static void write(OutputStream _out_, CSortKeys _s_) {
      // A null _s_ fails here on the first field access.
      _out_.write_short(_s_.roworcol);
      _out_.write_boolean(_s_.ascordsc);
   }
}

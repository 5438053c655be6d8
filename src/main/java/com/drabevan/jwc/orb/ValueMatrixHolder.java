/*
 * Carries a ValueMatrix as a Streamable so it can be a return value or sit inside an Any; _read,
 * _write and _type all delegate to ValueMatrixHelper.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

// Streamable class for ValueMatrix
public final class ValueMatrixHolder implements Streamable
{
   public ValueMatrix value;  


   public ValueMatrixHolder()
   {
      value = new ValueMatrix();
   }

   public ValueMatrixHolder(ValueMatrix _xx)
   {
      value = _xx;
   }

   public void _read(InputStream _in)
   {
     // Replaces value with a newly read struct rather than filling in the existing one.
     value = ValueMatrixHelper.read(_in);
   }

   public void _write(OutputStream _out)
   {
     ValueMatrixHelper.write(_out,value);
   }

   public TypeCode _type()
   {
     return ValueMatrixHelper.type();
   }

} // class ValueMatrixHolder

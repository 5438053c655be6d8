/*
 * Value pair of a short roworcol and a boolean ascordsc, marshalled by CSortKeysHelper.
 */
package com.drabevan.jwc.orb;

final public class CSortKeys implements Cloneable {
   public short roworcol;
   public boolean ascordsc;
   
   public CSortKeys(){}
   
   public CSortKeys(short roworcol, boolean ascordsc){
      this.roworcol = roworcol;
      this.ascordsc = ascordsc;
   }
   
   /**
    * A field-by-field copy suffices because both fields are primitives; the caught exception
    * cannot arise for a Cloneable class.
    */
   public Object clone() {
      try {
         CSortKeys sortKeys = (CSortKeys) super.clone();
         return sortKeys;
      }catch(java.lang.CloneNotSupportedException e){
         throw new java.lang.Error(e.getMessage());
      }
   }
   
}

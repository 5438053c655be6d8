package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 *   This class is part of the Dynamic Invocation Interface and provides 
 * access to a NamedValue. A NamedValue is a struct of <CODE>String</CODE>, <CODE>Any</CODE> and 
 * <CODE>int</CODE> which contains information about an argument to a
 * method invocation.
 *
 * <p><em>Iona proprietary methods:</em>
 *
 *	<ul>
 *	<li/>public NamedValue(NamedValue a);
 *	<li/>public static NamedValue IT_create(NamedValue val);
 *	<li/>public static NamedValue _nil();
 *	<li/>public boolean equals(Object nv);
 *	<li/>public Object clone();
 *	</ul><p>
 */

public class NamedValue  extends org.omg.CORBA.NamedValue implements Cloneable {


// INSTANCE DATA
    private String         _name;
    private org.omg.CORBA.Any _value;
    private int    _len;
    private int    _flags;

// INITIALIZERS

    public NamedValue()
    {
	// The value starts as an empty Any rather than null.
	_value = new Any();
    }


   /**
    * This constructs a named value with the provided fields.
    *
    * @param name the name.
    * @param value the value.
    * @param flags the direction flags.
    */  

    public NamedValue(String name, org.omg.CORBA.Any value, int flags)
    {
	if (name != null)
	    _name = new String(name);
	else
            _name = null;

	_flags = flags;

        // flag 4 set: keep a copy of the value
        if(Flags.isSet(_flags, 4))
        {
            _value = new Any(_OrbixWeb.Any(value));
        }
        else
        {
            // Without flag 4 the caller's Any is held by reference, and a null value becomes an
            // empty Any.
            if(value!= null)
                _value = value;
            else  
                _value = new Any();
        }
    }

   /**
    * This constructs a named value from a source named value. This
    * is a deep copy IONA Proprietary extension.
    *
    * @param source the source named value.
    */  

    public NamedValue(NamedValue source)
    {

    // Unlike the three-argument constructor, this one leaves a null name or value as null.
    if (source._name != null)
        _name = new String(source._name);

	_flags = source._flags;

    if ( source._value != null)
        _value = new Any(_OrbixWeb.Any(source._value));
    }

// METHODS

   /**
    * An clone operation for the NamedValue.
    * This is a deep copy of all properties including the Any.<p>
    *
    */

    public Object clone()
    {
	// The default constructor already sets nv._value to a new Any, so the check below always
	// passes and the value is copied.
	NamedValue nv = new NamedValue();
	       
	if (_name != null)
	    nv._name = new String(_name);

        if (nv._value != null)
            nv._value = new Any(_OrbixWeb.Any(_value));

	nv._flags = _flags;

	return nv;
    }

   /**
    * An equality operation for the NamedValue.<p> 
    * Iona proprietary method.
    * This is effects a deep comparison of all properties including the Any.<p>
    */

    public boolean equals(Object nv)
    {
   // Null and any object that is not a NamedValue compare unequal.
   if(nv != null && nv instanceof NamedValue)
   {
          NamedValue x = (NamedValue)nv;

          // A name or value that is null on only one side makes the two unequal.
          if ( ((_name == null) && (x._name != null)) ||
	   ((_name != null) && (x._name == null)) ||
	   ((_value == null) && (x._value != null)) ||
	   ((_value != null) && (x._value == null)) ) return false;

          return ( _flags == x._flags &&
    	   ( (_name == null) || _name.equals(x._name) ) &&
    	   ( (_value == null) || _value.equals(x._value)) );
        }
        else return false;
    }
    

   /**
    * A convenience operation to return the name of an 
    * NamedValue.
    *
    * @return the name of the value.
    */
   public String name() 
   {
        return _name;
   }

   /**
    * A convenience operation to return the 
    * value for a NamedValue.
    *
    * @return the value.
    */  
   public org.omg.CORBA.Any value() 
   {
	return _value;
    }
    
   /**
    * A convenience operation to return the flags
    * of a NamedValue.
    *
    * @return the flags.
    */  

    public int flags() 
    {
	return _flags;
    }

   /**
    * Factory methods which create a NamedValue directly.
    */

    public static NamedValue IT_create()
    {
        return new NamedValue();
    }
    public static NamedValue IT_create(String name, org.omg.CORBA.Any value, int flags)
    {
        return new NamedValue(name, value, flags);
    }
    public static NamedValue IT_create(NamedValue val)
    {
        return new NamedValue(val);
    }
    public static NamedValue _nil()
    {
	return null;
    }
    public String toString() {
      String repr = "NV[";

      // Only the low two bits pick the mode text. A value of 3 adds no mode.
      switch (_flags & 3) {
	case 0: repr += "mode=in,";
	break;
	case 1: repr += "mode=inout,";
	break;
	case 2: repr += "mode=out,";
	break;
      }
      if (_name != null) {
	repr += "name=" + _name +",";
      }
      if (_value != null) {
	repr += "value=" + _value;
      }
      repr += "]";
	return repr;
    }
}

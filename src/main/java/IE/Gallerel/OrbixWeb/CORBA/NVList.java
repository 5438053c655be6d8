package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.Bounds;

/**
 *   This class is part of the Dynamic Invocation Interface and provides
 * access to an NVList. An NVList is an ordered collection of NamedValue
 * objects, which represent the arguments and return type of a method
 * invocation.
 *
 * <p><em>Iona proprietary methods:</em>
 *
 *	<ul>
 *	<li/>public NVList(NVList nv);
 *	<li/>public static NVList IT_create(NVList nv);
 *	<li/>public static NVList _nil();
 *	<li/>public boolean equals(Object nvl);
 *	<li/>public Object clone();
 *
 *	</ul><p>
 */


public class NVList extends org.omg.CORBA.NVList implements Cloneable  {
 
// INSTANCE DATA

    /**
     * The object store of the NamedValues. 
     */    
    protected NamedValue[] _list;             
    
    /**
     * The current number of NamedValues. 
     */        
    protected int _count;                   

    /**
     * The initial size of the store and the amount it grows by.
     */            
    private static final int _SIZE = 10;

// INITIALIZERS

    /**
     * The default constructor. 
     */
    public  NVList()
    {
	// Storage is allocated on the first add, so an empty list holds no array.
	_list = null;
    } 

    /**
     * Create an NVList with the given initial capacity.
     */
    public  NVList(int max)
    {  
	// max must not be negative. A max of 0 is allowed, and the first add then grows the store to
	// _SIZE.
	_list = new NamedValue[max];
    }

    /**
     * Create an NVList from an existing one.<p>
     * Iona proprietary constructor.
     */
    public NVList(NVList nvlist)
    {

    // A null source or one with no storage gives an empty list. The new store has the source's
    // capacity, but its NamedValue objects are shared, not copied.
    if (nvlist != null && nvlist._list != null)
        {
	  _list = new NamedValue[nvlist._list.length];
	  System.arraycopy( nvlist._list, 0, _list, 0, nvlist._count);
	  _count = nvlist._count;
     }
    }
    
// METHODS

    /**
     * An equality operation for the NVList.<p> 
     * Iona proprietary method.
     */
   public boolean equals(Object nvl) {

   count();
   if (!(nvl instanceof NVList)) return false;

   // Two empty lists are equal whatever their capacity.
   if(((NVList)nvl).count() == 0 && _count == 0)
	return true;

   if (((NVList)nvl).count() == _count) {
       for (int i=0; i < _count; i++) {
           try {
                 if (!((NVList)nvl).item(i).equals( item(i) )) return false;
               }
               catch(Bounds ex) {};
       }
   return true;
   }
   else return false;
   }
    /**
     * An clone operation for the NVList.<p>
     * Iona proprietary method.
     */

    public Object clone()
    {
	NVList x = null;
	
        try
	{
	// super.clone shares _list with this list, so a new array is made next to keep the two stores
	// apart.
	x = (NVList)super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
	    // should not happen
	    throw new InternalError();
        }

	if ( _list != null)
        {
	  x._list = new NamedValue[_list.length];
	  // Only the slots in use are copied, and the NamedValue objects stay shared.
	  System.arraycopy( _list, 0, x._list, 0, _count);
	  x._count = _count;
        }

	return x;
    }
    
    /**
     *  Adds an element to the end of the NamedValue store.
     */
    private void  addElement(NamedValue e)
    {
	if (_list == null)
	{
	    // The first add allocates _SIZE slots.
	    _list = new NamedValue[_SIZE]; 
	}
	else if (_count >= _list.length)
	{
	    // The store grows by a fixed _SIZE, for example 10 to 20 to 30, copying the old contents
	    // each time.
	    NamedValue newList[] = new NamedValue[_list.length + _SIZE];
	    System.arraycopy(_list, 0, newList, 0, _list.length);
	    _list = newList;
	}
	_list[_count++] = e;
    }
    
   /**
    * A convenience method which add an NamedValue item to the list 
    * setting its flags field only.
    *
    * @param flags the direction flags.
    *
    * @return the named value added.
    */  

   public org.omg.CORBA.NamedValue add(int flags)
   {
       NamedValue nv = new NamedValue(null, null, flags);
       addElement(nv);
       return nv;
   }
    
   /**
    * A convenience method which add an NamedValue item to the list 
    * setting its name and flags fields only.
    *
    * @param name the name.
    * @param flags the direction flags.
    *
    * @return the named value added.
    */  

    public org.omg.CORBA.NamedValue add_item(String name, int flags)
    {
	NamedValue nv = new NamedValue(name, null, flags);
	addElement(nv);
	return nv;
    }

   /**
    * A convenience method which add an NamedValue item to the list.
    *
    * @param name the name.
    * @param a the value.
    * @param flags the direction flags.
    *
    * @return the named value added.
    */  

   public org.omg.CORBA.NamedValue add_value(String name,
                                             org.omg.CORBA.Any a,
                                             int flags)
   {
	NamedValue nv = new NamedValue(name, a, flags);
	addElement(nv);
	return nv;
   }
    
   /**
    * A convenience operation to return the number of NamedValue
    * arguments and results in an NVList.
    *
    * @return the number of argument results.
    */
   public int count()
   { 
     return _count;
   }
    
   /**
    * Returns the NamedValue item at the specified index in the list.
    *
    * @param index the index at which to get in item.
    *
    * @return the named value at the index specified.
    *
    * @exception Bounds If the index is out of bounds.
    */
   public org.omg.CORBA.NamedValue item(int index) throws Bounds
   { 
	if ( (index >= 0) && index < _count)
	{
	    return _list[index];
	}
    throw new Bounds();
  }
  
   /**
    * An operation to remove an NamedValue from the NVList
    *  according to an index.<p>
    *  <b>Note: </b>Iona additional method.
    *
    * @param index  the index of the NamedValue to be removed.
    * @exception Bounds tThe Index is out of bounds. 
    */
  public void remove(int index) throws Bounds {
	if ( (index >= 0) && index < _count)
	{
            // Later items move down one slot so the items in use stay contiguous from index 0.
            for(int i = index+1; i < _count; i++)
               _list[i-1]=_list[i];

             _count--;
	}
	else
           throw new Bounds();
   }


    /**
     * Factory methods which create an NVList directly.
     */
    public static NVList IT_create()
    {
        return new NVList();
    }
    public static NVList IT_create(int max)
    {
        return new NVList(max);
    }
    public static NVList IT_create(NVList nvl)
    {
        return new NVList(nvl);
    }
    public static NVList _nil()
    {
	// The nil NVList is null.
	return null;
    }
    public String toString() {
      String repr = "NVList(" + _count + " items)[";

      for(int i = 0; i < _count; i++) {
	repr += _list[i] + " ";
      }
      repr += "]";
      return repr;
   }
}

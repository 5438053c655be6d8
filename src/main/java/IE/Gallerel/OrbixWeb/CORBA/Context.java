package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TCKind;

/** 
 * A context holding named string properties, optionally chained
 * to a parent context.
 */ 

    public class Context extends org.omg.CORBA.Context{

/** 
 * This  constructor creates a context with the name 
 * <code>""</code>, parent <code>null</code> and no properties.
 */ 

	public Context()
	{
		// Arrays start at MIN_PROPS slots and grow on demand in set_one_value; num_props, not the
		// array length, is the property count.
		_name       = "";
		prop_names  = new String[MIN_PROPS]; 
		prop_values = new String[MIN_PROPS]; 
	}

/** 
 * This  constructor creates a context with the name passed as 
 * the argument, parent <code>null</code> and no properties.
 */ 

	public Context(String name)
	{
		// name must not be null here: new String(null) throws NullPointerException, and unlike the
		// two-argument constructor there is no check.
		_name = new String(name); 
		prop_names  = new String[MIN_PROPS]; 
		prop_values = new String[MIN_PROPS]; 
	}

/** 
 * This  constructor creates a context with no name and with parent 
 * context passed as the argument. It has no properties.
 */ 

	public Context(Context parent)
	{
		_name       = "";
		_parent     = parent; 
		prop_names  = new String[MIN_PROPS]; 
		prop_values = new String[MIN_PROPS]; 
	}

/** 
 * This  constructor creates a context with the name and parent context 
 * passed as the arguments. It has no properties.
 */ 

	public Context(String name, Context parent)
	{
		// A null name leaves _name null; _get_values treats a null _name as never matching a start
		// scope.
		if(name != null)
			_name = new String(name); 

		_parent     = parent; 
		prop_names  = new String[MIN_PROPS]; 
		prop_values = new String[MIN_PROPS]; 
	}

	/**
	 * Builds a context from the properties a client wrote with _encode, read from the request's
	 * marshal buffer in the same order.
	 */
	public Context (ServerRequest sreq)
	{
		//constructor is used to create the virtual
		//context object passed to the server side

		_name = "";
		prop_names = new String[MIN_PROPS]; 
		prop_values = new String[MIN_PROPS]; 

		String prop, val;
		Any a = null, b = null;

		MarshalBuffer buf = sreq.getCoder();

		// Protocol 1 counts names and values separately, so 3 properties arrive as a count of 6
		// and are halved to 3 loops; _encode doubles the count the same way.
		int len = buf.read_long();
		int targetProtocol = sreq.getProt().targetProtocol(); 
		// this protocol counts names and values separately
		if (targetProtocol == 1)
			len = len / 2;
		// Each property is a name string then a value string; a repeated name overwrites the
		// earlier value through set_one_value.
		for (int i = 0; i < len; i++)
		// for each context property
		{
			// read in property name
			prop = buf.read_string();
			// read in property value
			val = buf.read_string();
			// insert property value into Any, based on 
			// format of target
			a = new Any(sreq.getProt().targetProtocol());
			a.insert_string(val);
			// 
			set_one_value(prop, a);
		}
	}

/**
 * @return	the name of the current context.
 */
 
	public String context_name() 
	{
		return _name;
	}

/**
 * @return	the parent context of the current context.
 */
 
	public org.omg.CORBA.Context parent()
	{
		return _parent;
	}

/**
 * Creates a child context of the current context.
 *
 * @param	a string naming the new context to be created.
 * @return	the newly created context.
 */
  
	public org.omg.CORBA.Context create_child(String ctxt_name)
	{
		return new Context (ctxt_name, this);
	}
	
/** 
 * Deletes properties from a context.
 *
 * @param	a pattern string to match properties to be deleted.
 *
 */
	public void delete_values(String pattern) 
	{
		// Throws BAD_PARAM for a null pattern and BAD_CONTEXT when the context is empty, even if
		// nothing would match; pattern must also be non-empty for the charAt below.
		int i, deletes = 0;
		boolean doWildCard = false;
		if (pattern == null) {
			String msg = ErrorMsgs.getMessage(
			12021, null);
			throw ExceptionHelper.new_BAD_PARAM(
			msg, 12021,
			CompletionStatus.COMPLETED_NO);
		}
		if (num_props == 0) {
			String msg = ErrorMsgs.getMessage(
			10442, null);
			throw ExceptionHelper.new_BAD_CONTEXT(
			msg, 10442,
			CompletionStatus.COMPLETED_NO);
		}
		// Only a trailing '*' is special: "ab*" deletes every name starting with "ab", and "*"
		// alone deletes all properties.
		if (pattern.charAt(pattern.length()-1) == '*') {
			doWildCard = true;
			pattern =
			pattern.substring(0, pattern.length()-1);
		}
		i = 0;
		while (i < num_props) {
			if ((doWildCard && pattern.regionMatches(
					0, prop_names[i], 0, pattern.length())) ||
			    (!doWildCard && pattern.equals(prop_names[i]))) {
				deletes++;
				// num_props drops before the shift so the loop copies up to the old last entry
				// without reading past it.
				num_props--;
				// shift arrays
				for (int j = i; j < num_props; j++) {
					prop_names[j] = prop_names[j+1];
					prop_values[j] = prop_values[j+1];
				}
				// the shifted entry now sits at index i
				continue;
			}
			i++;
		}
	}
	
/** 
 * Gets the number of Any type elements in a context.
 *
 * @return	the number of Any type elements in a context.
 */
	public int get_count()
	{
		return num_props;
	}

/** 
 * Gets the total number of Any type elements in the context named,
 * including all parents.
 *
 * @return	the number of Any type elements in the context, and all 
 *		parent contexts recursively. 
 */
	public int get_count_all()
	{
		// Counts this context plus every ancestor; names defined at several levels are counted
		// once per level.
		if (_parent != null)
		{
			return (_parent.get_count_all() + num_props);
		} else {
			return (num_props);
		}
	}

/** 
 * Gets a copy of the matching property for the context named.
 *
 * @return	a list of the matching properties.
 *
 * @param	the name of the context searched.
 * @param	Context flags option.
 * @param	a pattern string to match properties to be returned.
 */
	public org.omg.CORBA.NVList get_values(
		String start_scope,
		int flags,
		String pattern) 
	{
		NVList vlist = new NVList();
		_get_values(start_scope, flags, pattern, vlist);
		return vlist;
	}

/**
 * Get values internals. This recursive method is used by get_values().
 * @param	start_scope	the name of the context to start the search
 *				at.
 * @param	flags		Context flags option.
 * @param	pattern		a pattern string to match properties to be returned.
 * @param	vlist		an NVList to which matched values are to be appended.
 */

	private void _get_values(
		String name,
		int flags,
		String pattern,
		NVList vlist)
	{
		
		// A null start scope begins here; if this context is not the named scope and has no
		// parent, nothing is added.
		if (name != null)
		{
			if (_name == null || !name.equals(_name))
			{
				if (_parent != null)
					_parent._get_values(name, flags, pattern, vlist);
				return;
			}
		}
		// Same matching rule as delete_values: a trailing '*' means prefix match, otherwise exact
		// name.
		boolean doWildCard = false;
		String pat = pattern;
		// do we have a wildcard pattern?
		if (pattern != null && pattern.length() > 0 &&
			pattern.charAt(pattern.length()-1) == '*') {
			doWildCard = true;
			pat = pattern.substring(0, pattern.length()-1);
		}
		// now fill in the NVList
		for (int i = 0; i < num_props; i++)
		{
			if ((doWildCard && pat.regionMatches(
					0, prop_names[i], 0, pat.length())) ||
			    (!doWildCard && pat.equals(prop_names[i])))
			{
				// Each match gets a new Any, so the list does not share Anys with this context.
				Any a = new Any();
				a.insert_string(prop_values[i]);
				vlist.add_value(prop_names[i], a, 0);
			}
		}
		// check flags to see if we should search parent
		// as well
		if (!Flags.isSet(flags, 15) && _parent != null)
		{
			_parent._get_values(null, flags, pattern, vlist);
		}

	}

/**
 * Sets a single property value with a specified name. 
 *
 * @param	the name of the property an Any.
 * @param	the Any type property value of the specified name.
 */
	public void set_one_value(
		String name,
		org.omg.CORBA.Any value)
	{
		// Only string-typed Anys are accepted; a null name, null value or any other type kind
		// throws BAD_PARAM.
		boolean found = false;

		Any orbixwebValue = _OrbixWeb.Any(value);
		
		if (name == null || orbixwebValue == null) {
			throw ExceptionHelper.new_BAD_PARAM();
		}
		if (orbixwebValue.type().kind().value() != TCKind._tk_string) {
			throw ExceptionHelper.new_BAD_PARAM();
		}
		// An existing name is replaced in place and a new one appended, so insertion order is
		// kept; equals depends on that order.
		for (int i = 0; i < num_props; i++)
		{
			if (name.equals(prop_names[i]))
			{
				// update property value
				found = true;
				// reset buffer
				orbixwebValue.resetPosition();
				prop_values[i] = orbixwebValue.extract_string();
				break;
			}
		}
		if (!found)
		{
			// new value for new prop: create new prop
			// also, make room for another prop value
			if (num_props >= prop_names.length)
			{
				grow_arrays(num_props + GROWTH_INCREMENT);
			}
			prop_names[num_props] = new String(name);
			// reset buffer
			orbixwebValue.resetPosition();
			prop_values[num_props] = orbixwebValue.extract_string();
			num_props++;
		}
	}

 
/**
 * Sets a copy of a list of property elements in the context.
 *
 * @param	a list of Any type elements to be included in 
 *		the context.
 */
	public void set_values(org.omg.CORBA.NVList nv_list)
	{
		// A null list is ignored. A non-string entry throws from set_one_value part-way, leaving
		// earlier entries already applied.
		NVList vlist = null;
		
		vlist = _OrbixWeb.NVList(nv_list);
		
		if (vlist == null)
		{
			return;
		}
		// we have a non-null, Orbix NVList
		int len = vlist.count();
		
		for (int i = 0; i < len; i++)
		{
			try
			{
				// extract named value
				org.omg.CORBA.NamedValue nv = vlist.item(i);
				set_one_value(nv.name(), nv.value());
			}
			catch (Bounds ex)
			{
			}
		}
	}
		
	/**
	 * This context's pairs come first, then the parent's, one "name = value" line each.
	 */
	public String toString()
	{
		String str = null;
		for (int i = 0; i < num_props; i++)
		{
			str = (str == null ? "" : str) + prop_names[i] + " = " + prop_values[i] + "\n";
		}
		if (_parent != null) str += _parent.toString();
		return str;
	}

	/**
	 * Object.clone is shallow: a clone shares the property arrays and parent with the original.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			throw new Error("CloneNotSupportedException");
		}
	}
	
	/**
	 * Compares this object with the specified object.
	 * Returns <b>true</b> if both objects represent the same
	 * locality data. Two contexts represent the same locality data
	 * if: they have the same name, parent, number of defined
	 * property/value pairs, and the property/value pairs at each
	 * position have equal names and equal values.
	 *
	 * @param obj the object to compare this Context against.
	 * @return <b>true</b> if the object being compared represents the
	 *         same context as this object. Otherwise, <b>false</b>.
	 */ 	
	public boolean equals(Object obj)
	{
		// Parents are compared recursively with equals, and pairs position by position, so the
		// same properties in another order are not equal.
		if (obj == null || !(obj instanceof Context))
			return false;
		
		Context ctxt = (Context)obj;
		
		// compare parents
		// Note: a null parent == null parent
		
		if (ctxt._parent == null ? _parent != null : !ctxt._parent.equals(_parent))
			return false;
		
		// compare names
		if (!ctxt._name.equals(_name))
			return false;
		
		// compare number of defined properties
		if (ctxt.num_props != num_props)
			return false;
		
		// compare property value of all properties
			for (int i = 0; i < num_props; i++)
			{
				if (!ctxt.prop_names[i].equals(prop_names[i]) ||
					!ctxt.prop_values[i].equals(prop_values[i]))
					return false;
			}

		// everything is identical, therefore it is an equal context
		return true;
	}

/**
 * Creates a new reference to a context.
 *
 * @return	the newly created context.
 */
	public static Context IT_create(){
		return new Context();
	}	

/**
 * Creates a new reference to a context with the name 
 * assigned.
 *
 * @return	the newly created context.
 */
	public static Context IT_create(String name){
		return new Context(name);
	}	

/**
 * Creates a new context from a parent Context.
 *
 * @return	the newly created context.
 */
	public static Context IT_create(Context parent){
		return new Context(parent);
	}

/**
 * Creates a new context from name of the Context and a parent Context.
 *
 * @return	the newly created context.
 */
	public static Context IT_create(String name, Context parent){
		return new Context(name, parent);
	}	

/**
 * @return	a nil Context reference.
 */
	public static Context _nil(){
		return( (Context)null);
	}


/**
 * This method is called to marshal the client context
 *
 * @param req request to be parsed
 * @param ctxt_list list of context identifiers to be passed (may be null,
 *  which passes all properties)
 */
	public void _encode(Request req, org.omg.CORBA.ContextList ctxt_list){

		// With a context list, only the listed names are sent, each followed by its value from the
		// nearest context that defines it, or "" if none does.
		int len;
		MarshalBuffer buf = req.getCoder();

		if (ctxt_list != null)
		{
			// ctxt_list contains our interested props, their values
			int targetProtocol = req.getProt().targetProtocol(); 
			// Protocol 1 expects names and values counted separately: 3 listed names are announced
			// as 6.
			if (targetProtocol == 1)
				buf.write_long (ctxt_list.count() * 2);
			else
				buf.write_long (ctxt_list.count());
	
			String val;
			try
			{
				for (int i = 0; (i < ctxt_list.count()); i++)
				{
					// write name of property
					buf.write_string (ctxt_list.item(i));
					// write value of property
					val = _get_value(ctxt_list.item(i));
					buf.write_string (val);
					
				}
			}
			catch (Bounds ex)
			{
			}
			return;
		}
		else
		{
			// no context list - write whole prop-value list out
			len = get_count_all();
			// With no properties anywhere, only a zero count is written.
			if (len == 0)
			{
				buf.write_long(0);
				return;
			}
			int targetProtocol = req.getProt().targetProtocol(); 
			if (targetProtocol == 1)
				buf.write_long(len * 2);
			else
				buf.write_long(len);

			// Walks this context then each ancestor, matching the total from get_count_all; a name
			// defined at several levels is sent once per level.
			Context ctxt = this;
			int i;
			while( ctxt != null)
			{
				for (i = 0; i < ctxt.num_props; i++)
				{
					// write the name of the property
					buf.write_string(ctxt.prop_names[i]);
					// write the value of the property
					buf.write_string(ctxt.prop_values[i]);
				}	
				ctxt = ctxt._parent;
			}
			return;
		}
	}
		
////////////////
// PRIVATE
////////////////

/**
 * Finds the value of the parameter 'name' in the context
 * by including its parent properties 
 */
	private String _get_value(String pname)
	{
		// find value of property
		for (int i = 0; i < num_props; i++)
		{
			// The nearest context wins: a local value hides any ancestor's value for the same
			// name.
			if (prop_names[i].equals(pname))
			{
				return prop_values[i];
			}
		}
		// we didn't find the property in here
		// search in ancestors
		if (_parent != null)
		{
			return _parent._get_value(pname);
		}
		else
		{
			// search failed
			return "";
		}
	}

/**
 * Creates new internal buffers of requested size.
 * @param	newSize		size for the new buffers
 */
	private void grow_arrays(int newSize)
	{
		// Only the first num_props entries are copied, so newSize must be at least num_props.
		String[] tempNames = new String[newSize];
		String[] tempValues = new String[newSize];
		
		// copy existing strings to temp arrays
		System.arraycopy(prop_names, 0, tempNames, 0, num_props);
		System.arraycopy(prop_values, 0, tempValues, 0, num_props);
		
		prop_names = tempNames;
		prop_values = tempValues;
	}
	
// instance attributes
	// the name of this context
	private String _name;
	
	// the parent of this context
	// may be null for root context
	private Context _parent;

	// the property/value pairs for this context
	
	// numnber of props defined in this context
	private int num_props;

	// the minimum size of the arrays
	private static final int MIN_PROPS = 5;
	// the number of elements to grow arrays by at a time
	private static final int GROWTH_INCREMENT = 5;
	
	// array of strings for prop names
	private String[] prop_names;
	// array of strings for prop values (corresponding to names)
	private String[] prop_values;

}

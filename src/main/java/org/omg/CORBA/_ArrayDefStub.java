/*
 * Stands in for a remote ArrayDef. It turns the length and element-type accessors, def_kind and
 * destroy into dynamic requests, building, invoking and decoding one request per call.
 */
package org.omg.CORBA;

public class _ArrayDefStub extends org.omg.CORBA.portable.ObjectImpl 
    implements org.omg.CORBA.ArrayDef {
    
	
    /** 
     * Read attribute operation 
     */
    public int length() 
	{
	    Request _r = _request("_get_length");
	    // IDL unsigned long maps to Java int, so a length of 3000000000 comes back as -1294967296.
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_ulong));
	    _r.invoke();
	    return _r.return_value().extract_ulong();
	}

    /** 
     * Write attribute operation 
     */
    public void length(int val) {
	    Request _r = _request("_set_length");
	    // The same mapping holds on write: an int of -1 is sent as the unsigned value 4294967295.
	    _r.add_in_arg().insert_ulong(val);
	    _r.invoke();
	}
    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.TypeCode element_type() 
	{
	    Request _r = _request("_get_element_type");
	    // element_type returns a TypeCode directly, while element_type_def returns the IDLType
	    // object reference.
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_TypeCode));
	    _r.invoke();
	    return _r.return_value().extract_TypeCode();
	}

    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.IDLType element_type_def() 
	{
	    Request _r = _request("_get_element_type_def");
	    // Inserting the Holder before invoke gives the reply a typed Any to decode into, which
	    // IDLTypeHelper then reads.
	    _r.return_value().insert_Streamable(new org.omg.CORBA.IDLTypeHolder());
	    _r.invoke();
	    return org.omg.CORBA.IDLTypeHelper.extract(_r.return_value());
	}

    /** 
     * Write attribute operation 
     */
    public void element_type_def(org.omg.CORBA.IDLType val) 
	{
	    Request _r = _request("_set_element_type_def");
	    org.omg.CORBA.IDLTypeHelper.insert(_r.add_in_arg(), val);
	    _r.invoke();
	}
    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.TypeCode type() 
	{
	    Request _r = _request("_get_type");
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_TypeCode));
	    _r.invoke();
	    return _r.return_value().extract_TypeCode();
	}

    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.DefinitionKind def_kind() 
	{
	    Request _r = _request("_get_def_kind");
	    _r.return_value().insert_Streamable(new org.omg.CORBA.DefinitionKindHolder());
	    _r.invoke();
	    return org.omg.CORBA.DefinitionKindHelper.extract(_r.return_value());
	}

    
	
    /** 
     * Normal operation 
     */
    public void destroy() 
	{
	    // destroy sends no arguments and reads no result.
	    Request _r = _request("destroy");
	    _r.invoke();
	}

    
	
    public _ArrayDefStub() { super(); }
    
    /**
     * Repository ids reported by _ids(); the same array is handed out on each call.
     */
    public static final String _interfaces[] =
    {
	"IDL:ArrayDef:1.0", 
	"IDL:IDLType:1.0", 
	"IDL:IRObject:1.0"
    };

    public String[] _ids() { return _interfaces; }
    public java.lang.Object _deref() { return null; }
}

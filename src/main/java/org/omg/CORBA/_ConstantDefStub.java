/*
 * Stands in for a remote ConstantDef. Each attribute read or write is sent as a _get_ or _set_
 * dynamic request, and each operation under its own name, with one request built, invoked and
 * decoded per call. Primitive results are read after the return Any's TypeCode has been fixed.
 * Object, enum and struct results are read through Holders inserted before the call. _interfaces
 * supplies the ids that _ids() reports.
 */
package org.omg.CORBA;

public class _ConstantDefStub extends org.omg.CORBA.portable.ObjectImpl 
    implements org.omg.CORBA.ConstantDef {
    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.TypeCode type() 
	{
	    Request _r = _request("_get_type");
	    // The constant's TypeCode comes back as a primitive tk_TypeCode result, whose kind is set
	    // on the return Any before invoke.
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_TypeCode));
	    _r.invoke();
	    return _r.return_value().extract_TypeCode();
	}

    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.IDLType type_def() 
	{
	    Request _r = _request("_get_type_def");
	    // The Holder is inserted first so the reply decodes into it; IDLTypeHelper then extracts
	    // the reference.
	    _r.return_value().insert_Streamable(new org.omg.CORBA.IDLTypeHolder());
	    _r.invoke();
	    return org.omg.CORBA.IDLTypeHelper.extract(_r.return_value());
	}

    /** 
     * Write attribute operation 
     */
    public void type_def(org.omg.CORBA.IDLType val) 
	{
	    Request _r = _request("_set_type_def");
	    org.omg.CORBA.IDLTypeHelper.insert(_r.add_in_arg(), val);
	    _r.invoke();
	}
    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.Any value() 
	{
	    Request _r = _request("_get_value");
	    // The result is declared as tk_any, so the reply carries an Any nested inside the return
	    // Any, and extract_any unwraps it with its own TypeCode intact.
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_any));
	    _r.invoke();
	    return _r.return_value().extract_any();
	}

    /** 
     * Write attribute operation 
     */
    public void value(org.omg.CORBA.Any val) 
	{
	    Request _r = _request("_set_value");
	    // insert_any nests the given Any inside the in argument, so its TypeCode travels with the
	    // value.
	    _r.add_in_arg().insert_any(val);
	    _r.invoke();
	}
    
	
    /** 
     * Read attribute operation 
     */
    public java.lang.String id() 
	{
	    Request _r = _request("_get_id");
	    // Each string attribute follows the same pattern: set tk_string before invoke, then call
	    // extract_string after.
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_string));
	    _r.invoke();
	    return _r.return_value().extract_string();
	}

    /** 
     * Write attribute operation 
     */
    public void id(java.lang.String val) {
	    Request _r = _request("_set_id");
	    // Write requests carry the value as their single in argument and return nothing.
	    _r.add_in_arg().insert_string(val);
	    _r.invoke();
	}
    
	
    /** 
     * Read attribute operation 
     */
    public java.lang.String name() 
	{
	    Request _r = _request("_get_name");
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_string));
	    _r.invoke();
	    return _r.return_value().extract_string();
	}

    /** 
     * Write attribute operation 
     */
    public void name(java.lang.String val) {
	    Request _r = _request("_set_name");
	    _r.add_in_arg().insert_string(val);
	    _r.invoke();
	}
    
	
    /** 
     * Read attribute operation 
     */
    public java.lang.String version() 
	{
	    Request _r = _request("_get_version");
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_string));
	    _r.invoke();
	    return _r.return_value().extract_string();
	}

    /** 
     * Write attribute operation 
     */
    public void version(java.lang.String val) {
	    Request _r = _request("_set_version");
	    _r.add_in_arg().insert_string(val);
	    _r.invoke();
	}
    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.Container defined_in() 
	{
	    Request _r = _request("_get_defined_in");
	    _r.return_value().insert_Streamable(new org.omg.CORBA.ContainerHolder());
	    _r.invoke();
	    return org.omg.CORBA.ContainerHelper.extract(_r.return_value());
	}

    
	
    /** 
     * Read attribute operation 
     */
    public java.lang.String absolute_name() 
	{
	    Request _r = _request("_get_absolute_name");
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_string));
	    _r.invoke();
	    return _r.return_value().extract_string();
	}

    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.Repository containing_repository() 
	{
	    Request _r = _request("_get_containing_repository");
	    _r.return_value().insert_Streamable(new org.omg.CORBA.RepositoryHolder());
	    _r.invoke();
	    return org.omg.CORBA.RepositoryHelper.extract(_r.return_value());
	}

    
	
    /** 
     * Normal operation 
     */
    public org.omg.CORBA.ContainedPackage.Description describe() 
	{
	    Request _r = _request("describe");
	    // The Holder is kept as res so that its value field can be returned directly after invoke.
	    Any _result = _r.return_value();
	    org.omg.CORBA.ContainedPackage.DescriptionHolder res =
		new org.omg.CORBA.ContainedPackage.DescriptionHolder();
	    _result.insert_Streamable(res);
	    _r.invoke(); 
	    return res.value;
	}

    
	
    /** 
     * Normal operation 
     */
    public void move(
	org.omg.CORBA.Container new_container,
	java.lang.String new_name,
	java.lang.String new_version) 
	{
	    Request _r = _request("move");
	    // In arguments go in parameter order: container, then name, then version.
	    org.omg.CORBA.ContainerHelper.insert(_r.add_in_arg(), new_container);
	    _r.add_in_arg().insert_string(new_name);
	    _r.add_in_arg().insert_string(new_version);
	    _r.invoke();
	}

    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.DefinitionKind def_kind() 
	{
	    Request _r = _request("_get_def_kind");
	    // DefinitionKind is decoded through its Holder and Helper, like the other non-primitive
	    // results.
	    _r.return_value().insert_Streamable(new org.omg.CORBA.DefinitionKindHolder());
	    _r.invoke();
	    return org.omg.CORBA.DefinitionKindHelper.extract(_r.return_value());
	}

    
	
    /** 
     * Normal operation 
     */
    public void destroy() 
	{
	    // No arguments and no result; the request exists only to make the call.
	    Request _r = _request("destroy");
	    _r.invoke();
	}

    
	
    /**
     * No delegate is attached here; _request needs one, so it has to be set before any request is
     * sent.
     */
    public _ConstantDefStub() { super(); }
    
    /**
     * Repository ids for this stub, starting with ConstantDef; _ids() returns this array itself,
     * so changes to its contents would be seen by every caller.
     */
    public static final String _interfaces[] =
    {
	"IDL:ConstantDef:1.0", 
	"IDL:Contained:1.0", 
	"IDL:IRObject:1.0"
    };

    public String[] _ids() { return _interfaces; }
    public java.lang.Object _deref() { return null; }
}

/*
 * Stands in for a remote AttributeDef. Every accessor and operation becomes a dynamic request
 * named after it, with attribute reads and writes sent as _get_ and _set_ operations. Each call
 * builds a fresh request, adds its in arguments, sets up the return Any, invokes, and decodes the
 * reply. Calls share no state beyond the stub's delegate.
 */
package org.omg.CORBA;

public class _AttributeDefStub extends org.omg.CORBA.portable.ObjectImpl 
    implements org.omg.CORBA.AttributeDef {
    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.TypeCode type() 
	{
	    // type() returns the attribute's TypeCode, read after the primitive tk_TypeCode kind has
	    // been set on the return Any before invoke.
	    Request _r = _request("_get_type");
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
	    // Object results need a Holder in the return Any before invoke; IDLTypeHelper then takes
	    // the reference back out.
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
    public org.omg.CORBA.AttributeMode mode() 
	{
	    Request _r = _request("_get_mode");
	    // The enum result is decoded through AttributeModeHolder and AttributeModeHelper, like the
	    // other non-primitive results.
	    _r.return_value().insert_Streamable(new org.omg.CORBA.AttributeModeHolder());
	    _r.invoke();
	    return org.omg.CORBA.AttributeModeHelper.extract(_r.return_value());
	}

    /** 
     * Write attribute operation 
     */
    public void mode(org.omg.CORBA.AttributeMode val) 
	{
	    Request _r = _request("_set_mode");
	    // AttributeModeHelper writes the new mode into the request's single in argument.
	    org.omg.CORBA.AttributeModeHelper.insert(_r.add_in_arg(), val);
	    _r.invoke();
	}
    
	
    /** 
     * Read attribute operation 
     */
    public java.lang.String id() 
	{
	    Request _r = _request("_get_id");
	    // Strings need the return TypeCode set to tk_string before invoke; extract_string then
	    // reads the reply.
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_string));
	    _r.invoke();
	    return _r.return_value().extract_string();
	}

    /** 
     * Write attribute operation 
     */
    public void id(java.lang.String val) {
	    Request _r = _request("_set_id");
	    // The set request carries the string as its only in argument and has no result.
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
	    // defined_in and containing_repository both return object references through Holders that
	    // are inserted before invoke.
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
	    // describe keeps its own reference to the Holder and returns res.value after invoke, with
	    // no Helper extract step.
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
	    // Arguments must follow the operation's order: new_container, new_name, new_version.
	    // Swapping the two string inserts would swap name and version on the server.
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
	    _r.return_value().insert_Streamable(new org.omg.CORBA.DefinitionKindHolder());
	    _r.invoke();
	    return org.omg.CORBA.DefinitionKindHelper.extract(_r.return_value());
	}

    
	
    /** 
     * Normal operation 
     */
    public void destroy() 
	{
	    // destroy carries no arguments and reads no result.
	    Request _r = _request("destroy");
	    _r.invoke();
	}

    
	
    /**
     * The constructor sets no delegate, so one has to be attached before any method can send a
     * request.
     */
    public _AttributeDefStub() { super(); }
    
    /**
     * Repository ids reported by _ids(), beginning with AttributeDef; _ids() hands out this array
     * itself, not a copy.
     */
    public static final String _interfaces[] =
    {
	"IDL:AttributeDef:1.0", 
	"IDL:Contained:1.0", 
	"IDL:IRObject:1.0"
    };

    public String[] _ids() { return _interfaces; }
    public java.lang.Object _deref() { return null; }
}

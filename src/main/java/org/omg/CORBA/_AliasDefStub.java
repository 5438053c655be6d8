/*
 * Stands in for a remote AliasDef. Each method builds a dynamic request named after the operation,
 * with attribute reads and writes sent as _get_ and _set_ operations, invokes it, and decodes any
 * result from the request's return Any. Primitive results are read after the return Any's TypeCode
 * has been set. Object and struct results are read through a Holder inserted before the call.
 * _interfaces lists the repository ids that _ids() reports.
 */
package org.omg.CORBA;

public class _AliasDefStub extends org.omg.CORBA.portable.ObjectImpl 
    implements org.omg.CORBA.AliasDef {
    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.IDLType original_type_def() 
	{
	    Request _r = _request("_get_original_type_def");
	    // The Holder is inserted before invoke so the reply has a typed place to be decoded into;
	    // IDLTypeHelper then extracts the reference from that Any.
	    _r.return_value().insert_Streamable(new org.omg.CORBA.IDLTypeHolder());
	    _r.invoke();
	    return org.omg.CORBA.IDLTypeHelper.extract(_r.return_value());
	}

    /** 
     * Write attribute operation 
     */
    public void original_type_def(org.omg.CORBA.IDLType val) 
	{
	    Request _r = _request("_set_original_type_def");
	    // The new value travels as the single in argument of the set request.
	    org.omg.CORBA.IDLTypeHelper.insert(_r.add_in_arg(), val);
	    _r.invoke();
	}
    
	
    /** 
     * Read attribute operation 
     */
    public java.lang.String id() 
	{
	    Request _r = _request("_get_id");
	    // The return TypeCode must be set before invoke; the string is then extracted from that
	    // same Any.
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_string));
	    _r.invoke();
	    return _r.return_value().extract_string();
	}

    /** 
     * Write attribute operation 
     */
    public void id(java.lang.String val) {
	    Request _r = _request("_set_id");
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
	    Any _result = _r.return_value();
	    org.omg.CORBA.ContainedPackage.DescriptionHolder res =
		new org.omg.CORBA.ContainedPackage.DescriptionHolder();
	    _result.insert_Streamable(res);
	    _r.invoke(); 
	    // The result is read straight from the Holder's value field after invoke instead of being
	    // extracted through a Helper.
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
	    // In arguments are added in the operation's parameter order: container, then name, then
	    // version.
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
	    Request _r = _request("destroy");
	    _r.invoke();
	}

    
	
    /** 
     * Read attribute operation 
     */
    public org.omg.CORBA.TypeCode type() 
	{
	    Request _r = _request("_get_type");
	    // TypeCode results use the primitive tk_TypeCode kind and are read back with
	    // extract_TypeCode.
	    _r.return_value().type(ORB.init().get_primitive_tc(TCKind.tk_TypeCode));
	    _r.invoke();
	    return _r.return_value().extract_TypeCode();
	}

    
	
    /**
     * No delegate is attached here; _request needs one, so it must be set with _set_delegate, as
     * UnionDefHelper.narrow does for its stub, before any call.
     */
    public _AliasDefStub() { super(); }
    
    /**
     * Repository ids for this stub, starting with AliasDef itself; _ids() returns this same array
     * rather than a copy.
     */
    public static final String _interfaces[] =
    {
	"IDL:AliasDef:1.0", 
	"IDL:TypedefDef:1.0", 
	"IDL:Contained:1.0", 
	"IDL:IRObject:1.0", 
	"IDL:IDLType:1.0"
    };

    public String[] _ids() { return _interfaces; }
    public java.lang.Object _deref() { return null; }
}

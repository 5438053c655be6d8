/*
 * Client proxy for a union definition: each remote method builds a dynamic Request by operation
 * name, adds arguments or prepares the return Any, invokes it and converts the reply. Attribute
 * reads use "_get_" names and writes use "_set_" names, while describe, move and destroy use plain
 * names. Replies are decoded either by giving the result Any a primitive type code before invoke,
 * or by inserting a holder Streamable that the reply is read into.
 */
package org.omg.CORBA;

public class _UnionDefStub extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.CORBA.UnionDef
{
	public org.omg.CORBA.TypeCode discriminator_type()
	{
		Request _req=_request ("_get_discriminator_type");
		Any _result=_req.return_value();
		// The result Any needs its type code before invoke so the reply can be decoded into it;
		// extract_TypeCode then reads it back.
		_result.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_TypeCode));
		_req.invoke();
		return _result.extract_TypeCode();
	}


	public org.omg.CORBA.IDLType discriminator_type_def()
	{
		Request _req=_request ("_get_discriminator_type_def");
		IDLTypeHolder _result=new IDLTypeHolder();
		// The holder placed in the return Any receives the unmarshalled reply, and the helper then
		// extracts the object from that same Any.
		_req.return_value().insert_Streamable(_result);
		_req.invoke();
		return IDLTypeHelper.extract(_req.return_value());
	}


	public void discriminator_type_def(org.omg.CORBA.IDLType discriminator_type_def)
	{
		Request _req=_request("_set_discriminator_type_def");
		// add_in_arg appends an in-mode argument, and arguments go out in the order they are
		// added.
		IDLTypeHelper.insert(_req.add_in_arg(), discriminator_type_def);
		_req.invoke();
	}


	public org.omg.CORBA.UnionMember[] members()
	{
		Request _req=_request ("_get_members");
		UnionMemberSeqHolder _result=new UnionMemberSeqHolder();
		_req.return_value().insert_Streamable(_result);
		_req.invoke();
		return UnionMemberSeqHelper.extract(_req.return_value());
	}


	public void members(org.omg.CORBA.UnionMember[] members)
	{
		Request _req=_request("_set_members");
		UnionMemberSeqHelper.insert(_req.add_in_arg(), members);
		_req.invoke();
	}


	public java.lang.String id()
	{
		Request _req=_request ("_get_id");
		Any _result=_req.return_value();
		_result.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string));
		_req.invoke();
		return _result.extract_string();
	}


	public void id(java.lang.String id)
	{
		Request _req=_request("_set_id");
		_req.add_in_arg().insert_string(id);
		_req.invoke();
	}


	public java.lang.String name()
	{
		Request _req=_request ("_get_name");
		Any _result=_req.return_value();
		_result.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string));
		_req.invoke();
		return _result.extract_string();
	}


	public void name(java.lang.String name)
	{
		Request _req=_request("_set_name");
		_req.add_in_arg().insert_string(name);
		_req.invoke();
	}


	public java.lang.String version()
	{
		Request _req=_request ("_get_version");
		Any _result=_req.return_value();
		_result.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string));
		_req.invoke();
		return _result.extract_string();
	}


	public void version(java.lang.String version)
	{
		Request _req=_request("_set_version");
		_req.add_in_arg().insert_string(version);
		_req.invoke();
	}


	public org.omg.CORBA.Container defined_in()
	{
		Request _req=_request ("_get_defined_in");
		ContainerHolder _result=new ContainerHolder();
		_req.return_value().insert_Streamable(_result);
		_req.invoke();
		return ContainerHelper.extract(_req.return_value());
	}


	public java.lang.String absolute_name()
	{
		Request _req=_request ("_get_absolute_name");
		Any _result=_req.return_value();
		_result.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_string));
		_req.invoke();
		return _result.extract_string();
	}


	public org.omg.CORBA.Repository containing_repository()
	{
		Request _req=_request ("_get_containing_repository");
		RepositoryHolder _result=new RepositoryHolder();
		_req.return_value().insert_Streamable(_result);
		_req.invoke();
		return RepositoryHelper.extract(_req.return_value());
	}


	public org.omg.CORBA.ContainedPackage.Description describe()
	{
		// Unlike the other holder-based getters, the result comes from the holder's value field
		// after invoke, not from a helper's extract.
		Request _req=_request("describe");
		Any _result=_req.return_value();
		org.omg.CORBA.ContainedPackage.DescriptionHolder _desc=new org.omg.CORBA.ContainedPackage.DescriptionHolder();
		_result.insert_Streamable(_desc);
		_req.invoke();
		return _desc.value;
	}


	public void move(org.omg.CORBA.Container moveTo, java.lang.String newId, java.lang.String newName)
	{
		Request _req=_request("move");
		// The three in arguments must follow the parameter order: target container, then new id,
		// then new name.
		ContainerHelper.insert(_req.add_in_arg(), moveTo);
		_req.add_in_arg().insert_string(newId);
		_req.add_in_arg().insert_string(newName);
		_req.invoke();
	}


	public org.omg.CORBA.DefinitionKind def_kind()
	{
		Request _req=_request ("_get_def_kind");
		DefinitionKindHolder _result=new DefinitionKindHolder();
		_req.return_value().insert_Streamable(_result);
		_req.invoke();
		return DefinitionKindHelper.extract(_req.return_value());
	}


	public void destroy()
	{
		// No return value is prepared, so invoke only completes or throws.
		Request _req=_request("destroy");
		_req.invoke();
	}


	public org.omg.CORBA.TypeCode type()
	{
		Request _req=_request ("_get_type");
		Any _result=_req.return_value();
		_result.type(org.omg.CORBA.ORB.init().get_primitive_tc(TCKind.tk_TypeCode));
		_req.invoke();
		return _result.extract_TypeCode();

	}


	/**
	 * These are the repository ids of this interface and of the interfaces it inherits; _ids
	 * reports them.
	 */
	public static final String[] _interfaces = {			"IDL:UnionDef:1.0"
				,			"IDL:TypedefDef:1.0"
				,			"IDL:Contained:1.0"
				,			"IDL:IRObject:1.0"
				,			"IDL:IDLType:1.0"
		};

	/**
	 * Returns the shared static array itself, so a caller that changes it changes what every stub
	 * reports.
	 */
	public String[] _ids()
	{
		return _interfaces;
	}

	public java.lang.Object		_deref()
	{
		return null;
	}
}

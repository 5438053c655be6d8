/*
 * Holds a contained object, a definition kind and an Any value; clone makes a shallow copy, then
 * gives the copy its own clones of the non-null contained object and kind.
 */
package org.omg.CORBA.ContainerPackage;

public final class Description implements Cloneable
{
	public org.omg.CORBA.Contained contained_object;
	public org.omg.CORBA.DefinitionKind kind;
	public org.omg.CORBA.Any value;
	public Description()
	{
	}
	public Description(org.omg.CORBA.Contained _contained_object, org.omg.CORBA.DefinitionKind _kind, org.omg.CORBA.Any _value)
	{
		this.contained_object=_contained_object;
		this.kind=_kind;
		this.value=_value;
	}

	public java.lang.Object clone()
	{
		try{

			java.lang.Object clone=super.clone();

			Description ret=(Description)clone;
			if(this.contained_object!=null){
				// The cast to BaseObject reaches a public clone, so any Contained that is not a
				// BaseObject makes this line throw ClassCastException.
				ret.contained_object=(org.omg.CORBA.Contained)((IE.Gallerel.OrbixWeb.CORBA.BaseObject)contained_object).clone();
			}
			if(this.kind!=null){
				ret.kind=(org.omg.CORBA.DefinitionKind)kind.clone();
			}
			if(this.value!=null){
				ret.value.read_value(this.value.create_input_stream(), this.value.type());
			}
			return ret;

		} catch(CloneNotSupportedException e){
			throw new Error(e.getMessage());
		}
	}

}

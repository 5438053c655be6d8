/*
 * Holds a definition kind and an Any value; clone makes a shallow copy, then gives the copy its
 * own clone of kind when kind is non-null.
 */
package org.omg.CORBA.ContainedPackage;

public final class Description implements Cloneable
{
	public org.omg.CORBA.DefinitionKind kind;
	public org.omg.CORBA.Any value;
	public Description()
	{
	}
	public Description(org.omg.CORBA.DefinitionKind _kind, org.omg.CORBA.Any _value)
	{
		this.kind=_kind;
		this.value=_value;
	}

	public java.lang.Object clone()
	{
		try{

			java.lang.Object clone=super.clone();

			Description ret=(Description)clone;
			if(this.kind!=null){
				ret.kind=(org.omg.CORBA.DefinitionKind)kind.clone();
			}
			if(this.value!=null){
				ret.value.read_value(this.value.create_input_stream(), this.value.type());
			}
			return ret;

		} catch(CloneNotSupportedException e){
			// clone is declared without a throws clause, so the checked CloneNotSupportedException
			// is rethrown as an Error.
			throw new Error(e.getMessage());
		}
	}

}

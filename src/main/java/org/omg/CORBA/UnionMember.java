package org.omg.CORBA;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;

/**
 * The UnionMember type used in interface repository processing.
 */
public final class UnionMember implements Cloneable {
    public UnionMember() {
    }

    public UnionMember(java.lang.String  name,
		       org.omg.CORBA.Any label, 
		       org.omg.CORBA.TypeCode  type, 
		       org.omg.CORBA.IDLType  type_def)
    {	
	this.name                 =  name;
	this.label                = label;
	this.type                 = type;
	this.type_def             = type_def;
    }

    public java.lang.String  name;
    public org.omg.CORBA.Any label;
    public org.omg.CORBA.TypeCode  type;
    public org.omg.CORBA.IDLType  type_def;

    /**
     * Clone for UnionMember
     */
    public java.lang.Object clone() {
	try {
	    // Start from a field-by-field copy; the branches below replace only reference fields that
	    // are non-null.
	    UnionMember copy = (UnionMember)super.clone();

	    /*
	     * 
	     * Use an off the shelf copy constructor for simple
	     * base types. Use CORBA marshalling for system types (Any, 
	     * TypeCodes) and object cloning for
	     * distributed objects.
	     *
	     * Note that null pointer checks are made since
	     * reference members can be null.
	     */
	    if (name != null)
		copy.name = new String(name);

	    if (label != null) {
		// The label is copied by marshalling its value into a fresh Any from the default ORB, so
		// the copy does not share the original Any.
		copy.label = ORB.init().create_any();
		copy.label.read_value(label.create_input_stream(), label.type());
	    }

	    // TypeCode.clone returns the same instance, so the copy shares this TypeCode.
	    if (type != null)
		copy.type = type;

	    if (type_def != null)
	        copy.type_def = 
		    (org.omg.CORBA.IDLType)((BaseObject)type_def).clone();

	    return copy;
	}
	catch (CloneNotSupportedException ex) {
	    /* should never happen */
	    throw new Error(ex.getMessage());
	} 
    }
}

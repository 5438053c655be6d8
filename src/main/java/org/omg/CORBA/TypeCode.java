package org.omg.CORBA;

import org.omg.CORBA.TypeCodePackage.BadKind;

/**
 * OMG defined pseudo object TypeCode interface.
 */
public abstract class TypeCode {
    /**
     * Test if the type codes are equal.
     */
    abstract public boolean equal(TypeCode tc);

    /** 
     * @return the TypeCode kind.
     */
    abstract public TCKind kind();

    /**
     * Member information - applies to struct, union, enum, 
     * exception and value.
     * 
     * @returns <p> members in struct, union, enum, exception or value.
     *              if called on any other type of object then BadKind 
     *              exception will be thrown.
     */
    abstract public int member_count() throws BadKind;

    /**
     * @returns <p> id for type. If called on a type without an id
     *              then BadKind exception will be thrown.
     */
    abstract public String id() throws BadKind;
    
    /**
     * @returns <p> name for type. If called on a type without a name
     *              then BadKind exception will be thrown.
     */
    abstract public String name() throws BadKind;

    /**
     * Member information - occurs only if kind is one of struct, union, 
     * enum, exception, or value. Index parameter must be in the range 
     * zero to one less than the value returned by member_count. 
     * 
     * @returns <p> member name for type. If called on any other type of
     *              object then BadKind exception will be thrown.
     */
    abstract public String member_name(int index) 
	throws BadKind, org.omg.CORBA.TypeCodePackage.Bounds;
    
    /**
     * Member information - for struct, union, exception or value.
     * 
     * @returns <p> typecode for type. If called on any other type of
     *              object then BadKind exception will be thrown.
     */
    abstract public TypeCode member_type(int index) 
	throws BadKind, org.omg.CORBA.TypeCodePackage.Bounds;
    
    /**
     * Member information - for union only.
     * 
     * @returns <p> label of the member. If called on any other type of
     *              object then BadKind exception will be thrown.
     */
    abstract public Any member_label(int index) 
	throws BadKind, org.omg.CORBA.TypeCodePackage.Bounds;
    
    /**
     * Member information - for union only.
     * 
     * @returns <p> discriminator typecode. If called on any other type of
     *              object then BadKind exception will be thrown.
     */
    abstract public TypeCode discriminator_type() throws BadKind;
    
    /** 
     * Member information - for union only.
     * 
     * @returns <p> index for type. If called on any other type of
     *              object then BadKind exception will be thrown.
     */
    abstract public int default_index() throws BadKind;
    
    /**
     * @returns <p> length for type. If called on a type without a length
     *              then BadKind exception will be thrown.
     */
    abstract public int length() throws BadKind;
    
    /**
     * Member information for sequence and array.
     * 
     * @returns <p>content type for type. If called on any other type of
     *              object then BadKind exception will be thrown.
     */
    abstract public TypeCode content_type() throws BadKind;

    /**
     * TypeCodes are not copied; the same instance is returned.
     */
    public java.lang.Object clone() {
	// A clone is the same instance, so == holds between original and clone and any state is
	// shared. UnionMember.clone relies on this when it assigns its TypeCode field directly instead
	// of copying it. Code that mutates a TypeCode after cloning therefore affects every holder of
	// the original.
	return this;
    }
}

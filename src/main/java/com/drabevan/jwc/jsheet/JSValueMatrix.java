package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CValue;
import com.drabevan.jwc.orb.ValueMatrix;

/**
 * JSValueMatrix is a Java class encapsulating a CORBA <code>ValueMatrix</code> type.
 *
 * <p>JSValueMatrix Struct is used to hold the information about the matrix
 * returned after evaluate call.
 *
 * @see com.drabevan.jwc.orb.ValueMatrix
 */
public class JSValueMatrix implements Cloneable {
    /**
     * A dimension of 0 counts as 1 when an element position is computed.
     */
    protected short dim1;
    protected short dim2;
    protected short dim3;
    protected JSValue elements[];

    /** Creates an instance of JSValueMatrix from a CORBA ValueMatrix,
     * wrapping each of its values.
     */
    public JSValueMatrix(ValueMatrix vm) {
	this.dim1 = vm.dim1;
	this.dim2 = vm.dim2;
	this.dim3 = vm.dim3;
	// Each new wrapper shares its CValue with vm.
	elements = new JSValue[vm.elements.length];
	for (int i=0; i < vm.elements.length; i++) {
	    elements[i] = new JSValue(vm.elements[i]);
        }
    }

    /**
     * Creates a cloned object of JSValueMatrix with a copy of the
     * <code>elements</code> array.
     */
    public Object clone() {
        try {
            JSValueMatrix a = (JSValueMatrix)super.clone();
            if (elements != null) {
                // Only the array is copied. The JSValue objects are shared between the clone and
                // the original.
                a.elements = (JSValue[])elements.clone();
            }
            return a;
        } catch (CloneNotSupportedException ex) {
            throw new Error(ex.getMessage());
        }
    }

    /** Returns a CORBA ValueMatrix object */
    protected ValueMatrix asValueMatrix() {
        // Builds a new array that holds the same CValue objects.
        CValue[] cvalues = new CValue[elements.length];
        for (int i = 0; i < elements.length; i++) {
            cvalues[i] = elements[i].asCValue();
        } 
	
	return new ValueMatrix(dim1, dim2, dim3, cvalues);
    }


    /** Returns the first dimension of the 2/3 dimensional matrix */
    public short getdim1() {
        return dim1;
    }

    /** Returns the second dimension of the 2/3 dimensional matrix */
    public short getdim2() {
        return dim2;
    }

    /** Returns the third dimension of the this matrix */
    public short getdim3() {
        return dim3;
    }

    /** Returns the element at the given position */
    public JSValue getElement(short i, short j, short k) 
                   throws JSException {

        // Only j and k are checked against the dimensions. i is bounded only by the length of the
        // element array.
        if (((dim2 > 0) && (j >= dim2)) || ((dim3 > 0) && (k >= dim3))) {
	    throw new JSException((short)10009, "Invalid argument.");
	}

	short nj = (dim2 > 0) ? dim2 : 1;
	short nk = (dim3 > 0) ? dim3 : 1;

        // Row-major order. For example, with dim2=3 and dim3=0, nk is 1, so (1,2,0) maps to
        // (1*3+2)*1+0 = 5. The result shares that element's CValue.
        return new JSValue(elements[(i * nj + j) * nk +  k].asCValue());
    }

    /**
     * Returns the element at the given index of the flat element array
     * @param i index of the element to retrieve
     * @return the <code>JSValue</code> at that index
     */
    public JSValue getFirstDimensionElement(int i) {
        // Returns the stored wrapper itself, not a new one.
        return elements[i];
    }
}

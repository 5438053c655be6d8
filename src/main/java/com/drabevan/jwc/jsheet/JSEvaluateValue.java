package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.EvaluateValue;

/**
 * JSEvaluateValue is a Java class encapsulating a CORBA
 * <code>EvaluateValue</code> type.
 *
 * <p>JSEvaluateValue Struct is used to hold the information about value or
 * range returned after evaluate call.
 *
 * @see com.drabevan.jwc.orb.EvaluateValue
 */
public class JSEvaluateValue implements Cloneable {
    /**
     * Holds a union whose current member is a value, a range or a matrix. Call the matching is_
     * method before its getter.
     */
    EvaluateValue evaluatevalue;

    protected JSEvaluateValue(EvaluateValue evaluatevalue) {
        this.evaluatevalue = evaluatevalue;
    }

    /**
     * Returns a <code>boolean</code> value, which describes whether the
     * discriminator contains a value.
     */
    public boolean is_value() {
        return evaluatevalue.is_value();
    }

    /** 
     * Returns discriminator for <code>EvaluateValue</code>
     * @return discriminator for the value
     */
    public JSValue get_value() {
         // A new wrapper is made on each call. JSValue keeps the CValue it is given, so changes
         // made through it reach this union.
         return new JSValue(evaluatevalue.value());
    }

    /** 
     * Sets the discriminator for <code>EvaluateValue</code>
     * @param _value discriminator for the value to set
     */
    public void set_value(JSValue _value) {
        // Replaces the union's current member. A null argument throws NullPointerException.
        evaluatevalue.value(_value.asCValue());
    }

    /** 
     * Returns a <code>boolean</code> value, which describes whether the
     * discriminator contains a range.
     */
    public boolean is_range() {
        return evaluatevalue.is_range();
    }

    /** 
     * Returns discriminator for <code>EvaluateValue</code>
     * @return discriminator for the range
     */
    public BookRange get_range() {
        return new BookRange(evaluatevalue.range());
    }

    /** 
     * Sets the discriminator for <code>EvaluateValue</code>
     * @param _range discriminator for the range to set
     */
    public void set_range(BookRange _range) {
        evaluatevalue.range(_range.asCBookRange());
    }

    /** 
     * Returns a <code>boolean</code> value, which describes whether the
     * discriminator contains a matrix.
     */
    public boolean is_matrix() {
        return evaluatevalue.is_matrix();
    }

    /** 
     * Returns discriminator for <code>EvaluateValue</code>
     * @return discriminator for the matrix
     */
    public JSValueMatrix get_matrix() {
        return new JSValueMatrix(evaluatevalue.matrix());
    }

    /** 
     * Sets the discriminator for <code>EvaluateValue</code>
     * @param _matrix discriminator for the matrix to set
     */
    public void set_matrix(JSValueMatrix _matrix) {
        evaluatevalue.matrix(_matrix.asValueMatrix());
    }

    /**
     * Creates a cloned object of <code>JSEvaluateValue</code>, also
     * cloning the wrapped CORBA <code>EvaluateValue</code>.
     */
    public Object clone() {
        try {
            // The wrapped union is cloned too, so the copy and the original do not share it. The
            // catch cannot be reached because this class is Cloneable.
            JSEvaluateValue a = (JSEvaluateValue)super.clone();
            if (evaluatevalue != null) {
                a.evaluatevalue = (EvaluateValue)evaluatevalue.clone();
            }
            return a;
        } catch (CloneNotSupportedException ex) {
            throw new Error(ex.getMessage());
        }
    }

    /**
     * Returns the live object, not a copy.
     */
    protected EvaluateValue asEvaluateValue() {
        return evaluatevalue;
    }
}

package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CComplex;
import com.drabevan.jwc.orb.CValue;

import org.omg.CORBA.BAD_OPERATION;

/**
 * <code>JSValue</code> is a Java class encapsulating a CORBA
 * <code>CValue</code> type.
 *
 * <p> <code>JSValue</code> class holds the information about values.
 *
 * @see com.drabevan.jwc.orb.CValue
 */

public class JSValue implements Cloneable {
	/**
	 * Wraps a CValue union. Each setter replaces the current member.
	 */
	CValue cvalue;

	/**
	 * Creates an empty discriminator for <code>JSValue</code>.
	 */
	public JSValue() {
		cvalue = new CValue();
	}

	/**
	 * Creates a discriminator for <code>JSValue</code> union with the CORBA
	 * value object.
	 * 
	 * @param _cvalue a CORBA value object
	 */
	public JSValue(CValue _cvalue) {
		// Keeps the reference without copying, so changes are shared with whoever else holds
		// _cvalue.
		cvalue = _cvalue;
	}

	/**
	 * Returns a <code>boolean</code> value, which describes whether the
	 * discriminator contains a complex number.
	 * 
	 * @return <code>true</code> if discriminator contains complex number,
	 *         <code>false</code> otherwise
	 */
	public boolean is_complex() {
		return cvalue.is_complex();
	}

	/**
	 * Returns discriminator for <code>JSValue</code> as a <code>double</code>
	 * array {real, imaginary} if discriminator is a complex number.
	 * 
	 * @return discriminator for the complex number
	 * @throws JSException if discriminator is not a complex number
	 */
	public double[] get_complex() throws JSException {
		// A BAD_OPERATION from reading the wrong member becomes a JSException with errorNum 0.
		try {
			// Always returns a fresh two-element array of {real, imaginary}.
			double a[] = new double[2];
			CComplex cc = cvalue.complex();
			a[0] = cc.real;
			a[1] = cc.imag;
			return a;
		} catch (BAD_OPERATION bo) {
			throw new JSException(bo.toString());
		}
	}

	/** 
	 * Sets the discriminator for <code>JSValue</code> with a complex number.
	 * Complex number is given as <code>double</code> array with real and
	 * imaginary part.
	 * 
	 * @param complex discriminator for <code>JSValue</code> to set
	 */
	public void set_complex(double complex[]) {
		// Needs at least two elements and ignores any beyond the second. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		CComplex cc = new CComplex(complex[0], complex[1]);
		cvalue.complex(cc);
	}

	/** 
	 * Returns a <code>boolean</code> value, which describes whether
	 * the discriminator contains a date-time value.
	 * 
	 * @return <code>true</code> if discriminator contains date-time value,
	 *         <code>false</code> otherwise
	 */
	public boolean is_dateTime() {
		return cvalue.is_dateTime();
	}

	/** 
	 * Returns discriminator for <code>JSValue</code> as a <code>double</code>
	 * if discriminator is a date-time value.
	 * 
	 * @return date-time value
	 * @throws JSException if discriminator is not a date-time 
	 */
	public double get_dateTime() throws JSException {
		try {
			return cvalue.dateTime();
		} catch (BAD_OPERATION bo) {
			throw new JSException(bo.toString());
		}
	}

	/** 
	 * Sets the discriminator for <code>JSValue</code> with the date-time
	 * value given as a<code>double</code>.
	 * 
	 * @param dateTime discriminator for <code>JSValue</code> to set
	 */
	public void set_dateTime(double dateTime) {
		cvalue.dateTime(dateTime);
	}

	/** 
	 * Returns a <code>boolean</code> value, which describes whether
	 * the discriminator contains an error value.
	 * 
	 * @return <code>true</code> if discriminator stores an error value,
	 *         <code>false</code> otherwise 
	 */
	public boolean is_errVal() {
		return cvalue.is_errVal();
	}

	/** 
	 * Returns discriminator for <code>JSValue</code> as an <code>int</code>
	 * if discriminator is an error value.
	 * @return discriminator an error value
	 * @throws JSException if discriminator is not an error value
	 */
	public int get_errVal() throws JSException {
		try {
			return cvalue.errVal();
		} catch (BAD_OPERATION bo) {
			throw new JSException(bo.toString());
		}
	}

	/** 
	 * Sets the discriminator for <code>JSValue</code> with the error value
	 * given as <code>int</code>.
	 * @param errorValue discriminator for <code>JSValue</code> to set
	 */
	public void set_errVal(int errorValue) {
		cvalue.errVal(errorValue);
	}

	/**
	 * Returns a <code>boolean</code> value, which describes whether
	 * the discriminator contains an extended value.
	 * @return <code>true</code> if discriminator stores an extended
	 *         value, <code>false</code> otherwise
	 */
	public boolean is_extended() {
		return cvalue.is_extended();
	}

	/**
	 * Returns discriminator for <code>JSValue</code> as a <code>byte</code>
	 * array if discriminator is an extended value.
	 * @return discriminator for extended value
	 * @throws JSException if discriminator is not an extended value
	 */
	public byte[] get_extended() throws JSException {
		try {
			return cvalue.extended();
		} catch (BAD_OPERATION bo) {
			throw new JSException(bo.toString());
		}
	}

	/** 
	 * Sets the discriminator for <code>JSValue</code> with an extended value
	 * given as a <code>byte</code> array.
	 * 
	 * @param _extended discriminator for <code>JSValue</code> to set
	 */
	public void set_extended(byte _extended[]) {
		cvalue.extended(_extended);
	}

	/** 
	 * Returns a <code>boolean</code> value, which describes whether the
	 * discriminator contains a null value.
	 * @return <code>true</code> if discriminator stores a null value,
	 *         <code>false</code> otherwise
	 */
	public boolean is_nullVal() {
		return cvalue.is_nullVal();
	}

	/** 
	 * Returns discriminator for <code>JSValue</code> as a <code>boolean</code>
	 * if discriminator is <code>null</code>.
	 * @return <code>null</code> value
	 * @throws JSException if discriminator is not a <code>null</code> value.
	 */
	public boolean get_nullVal() throws JSException {
		try {
			return cvalue.nullVal();
		} catch (BAD_OPERATION bo) {
			throw new JSException(bo.toString());
		}
	}

	/** 
	 * Sets the discriminator for <code>JSValue</code> with a <code>null</code>
	 * value given as a <code>boolean</code>.
	 * @param nullValue discriminator for JSValue to set
	 */
	public void set_nullVal(boolean nullValue) {
		cvalue.nullVal(nullValue);
	}

	/**
	 * Returns a <code>boolean</code> value, which describes whether the
	 * discriminator contains a number.
	 * @return <code>true</code> if discriminator stores a number,
	 *         <code>false</code> otherwise
	 */
	public boolean is_numVal() {
		return cvalue.is_numVal();
	}

	/** 
	 * Returns discriminator for <code>JSValue</code> as a <code>double</code>
	 * if discriminator is a numeric value, <code>0</code> otherwise.
	 * @return numeric value
	 * @throws JSException if the numeric value cannot be read
	 */
	public double get_numVal() throws JSException {
		try {
			// When the value is not numeric, this returns 0 instead of throwing, so a result of 0
			// does not show which member is set. The 0f literal widens to 0.0.
			if (is_numVal())
				return cvalue.numVal();
		} catch (BAD_OPERATION bo) {
			throw new JSException(bo.toString());
		}
		return 0f;
	}

	/** 
	 * Sets the discriminator for <code>JSValue</code> with a <code>number</code>
	 * value given as a <code>double</code>.
	 * @param number discriminator for <code>JSValue</code> to set
	 */
	public void set_numVal(double number) {
		cvalue.numVal(number);
	}

	/** 
	 * Returns a <code>boolean</code> value, which describes whether the
	 * discriminator contains a string value.
	 * @return <code>true</code> if discriminator stores a string value,
	 *         <code>false</code> otherwise
	 */
	public boolean is_strVal() {
		return cvalue.is_strVal();
	}

	/** 
	 * Returns a <code>String</code> value of the discriminator.
	 * A null value gives an empty string and a number is converted
	 * to its string form.
	 * @return string value of the discriminator
	 * @throws JSException if discriminator does not contain string value
	 */
	public String get_strVal() throws JSException {
		try {
			// The order matters. Null gives "" first, then a number goes through
			// String.valueOf(double), so 3 gives "3.0" and 0.5 gives "0.5". Any other member
			// reaches strVal(), and a BAD_OPERATION from it becomes a JSException.
			if (is_nullVal())
				return "";
			if (is_numVal()) {
				return String.valueOf(get_numVal());
			}
			return cvalue.strVal();
		} catch (BAD_OPERATION bo) {
			throw new JSException(bo.toString());
		}
	}

	/** 
	 * Sets the discriminator for <code>JSValue</code> with a string value.
	 * @param strVal discriminator for <code>JSValue</code> to set
	 */
	public void set_strVal(String strVal) {
		cvalue.strVal(strVal);
	}

	/** 
	 * Returns a cloned object of discriminator for <code>JSValue</code>,
	 * also cloning the wrapped CORBA value object.
	 * @return cloned object of discriminator for <code>JSValue</code>
	 */
	public Object clone() {
		try {
			// Unlike the CValue constructor, clone copies the wrapped union as well.
			JSValue a = (JSValue) super.clone();
			if (cvalue != null) {
				a.cvalue = (CValue) cvalue.clone();
			}
			return a;
		}
		catch (CloneNotSupportedException ex) {
			throw new Error(ex.getMessage());
		}
	}

	/** 
	 * Returns a CORBA <code>CValue</code> object of discriminator for
	 * <code>JSValue</code>.
	 * @return a CORBA <code>CValue</code> object of discriminator for
	 * <code>JSValue</code>.
	 */
	public CValue asCValue() {
		// Returns the live object, not a copy.
		return cvalue;
	}
}

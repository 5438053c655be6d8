/*
 * Defines a CORBA user exception that carries a short error number and an error text, with a clone
 * that gives the copy its own String.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.UserException;

public final class CException extends UserException implements java.lang.Cloneable {
    public short errorNum;

    public String errorText;

    public CException() {
    }

    public CException(short errorNum, String errorText) {
        this.errorNum = errorNum;
        this.errorText = errorText;
    }

    public Object clone() {
        try {
            // super.clone copies both fields, errorNum by value and errorText by reference.
            CException _newobj = (CException) super.clone();
            if (errorText != null)
                _newobj.errorText = new String(errorText);
            return _newobj;

        } catch (CloneNotSupportedException e) {
                // This class implements Cloneable, so Object.clone does not throw here, and the
                // checked exception is rethrown as an Error.
                throw new Error(e.getMessage());
        }
    }
}

/*
 * Carries a server error number and text as a checked exception whose message is "Error", the
 * number and a colon, then a newline and the text.
 */
package com.drabevan.jwc.jsheet;

import com.drabevan.jwc.orb.CException;

import java.io.Serializable;

/**
 * JSException is a Java class encapsulating a CORBA
 * <code>CException</code> struct.
 *
 * @see com.drabevan.jwc.orb.CException
 */

public class JSException extends Exception implements Cloneable, Serializable {
    public short errorNum;
    public String errorText;

    public JSException(CException e) {
        this(e.errorNum, e.errorText);
    }

    public JSException(short errorNum, String errorText) {
        // Example: 10009 with "Invalid argument." gives "Error 10009:" followed by a newline and
        // "Invalid argument.".
        super("Error " + errorNum + ":\n" + errorText);
        this.errorNum = errorNum;
        this.errorText = errorText;
    }

    public Object clone() {
        try {
            JSException a = (JSException)super.clone();
            if (errorText != null) {
                a.errorText = new String(errorText);
            }
            return a;
        } catch (CloneNotSupportedException ex) {
            throw new Error(ex.getMessage());
        }
    }

    /**
     * Leaves errorNum at 0 and errorText null; JSValue uses it to wrap other failures as plain
     * messages.
     */
    protected JSException(String s) {
        super(s);
    }
}

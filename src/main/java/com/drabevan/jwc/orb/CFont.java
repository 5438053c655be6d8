/*
 * Defines a CORBA struct value with a name and two int fields, style and size, plus a clone that
 * gives the copy its own name String.
 */
package com.drabevan.jwc.orb;

public final class CFont implements java.lang.Cloneable {
    public String name;

    public int style;

    public int size;

    public CFont() {
    }

    public CFont(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public Object clone() {
        try {
            CFont _newobj = (CFont) super.clone();
            // The name gets its own String; the two ints are already copied by super.clone.
            if (name != null)
                _newobj.name = new String(name);
            return _newobj;

        } catch (CloneNotSupportedException e) {
                // Cannot occur, because the class implements Cloneable, and is rethrown unchecked.
                throw new Error(e.getMessage());
        }
    }
}

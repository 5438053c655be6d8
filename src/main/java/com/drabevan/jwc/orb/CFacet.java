/*
 * Declares a remote object that reports its facet type as an int, with named codes -1, 0 and 1.
 */
package com.drabevan.jwc.orb;

public interface CFacet extends org.omg.CORBA.Object {

    /* Facet definitions */
    public final static int FACET_INVALID = -1;

    public final static int FACET_ALL = 0;

    public final static int FACET_IMAGE = 1;

    public int getType() throws CException;

    public java.lang.Object _deref();
}

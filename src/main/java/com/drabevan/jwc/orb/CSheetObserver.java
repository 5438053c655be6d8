/*
 * Declares callbacks for a sheet observer: cell data updates, insertions and deletions by range,
 * and an error report carrying a range, a short code and text.
 */
package com.drabevan.jwc.orb;

public abstract interface CSheetObserver extends org.omg.CORBA.Object {

    public abstract void cellValueUpdated(CCellData accelldata[]);

    public abstract void insertedRight(CRange crange);

    public abstract void insertedDown(CRange crange);

    public abstract void deletedLeft(CRange crange);

    public abstract void deletedUp(CRange crange);

    /**
     * The short and the string carry the error details alongside the affected range.
     */
    public abstract void observerError(CRange crange, short word0, String s);

    public abstract Object _deref();
}

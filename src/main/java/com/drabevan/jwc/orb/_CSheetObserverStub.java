/*
 * Client-side proxy that sends the six CSheetObserver callbacks to a remote observer. Each method
 * builds a dynamic request named after the operation, inserts its arguments in declared order and
 * sends it one way, so the caller never waits for or sees a reply or a server-side exception.
 */
package com.drabevan.jwc.orb;

public class _CSheetObserverStub extends org.omg.CORBA.portable.ObjectImpl
    implements CSheetObserver {
    public void cellValueUpdated(CCellData[] data) {
        org.omg.CORBA.Request _req = _request("cellValueUpdated");
        CellDataArrayHelper.insert(_req.add_in_arg(), data);
        _req.send_oneway();
    }
    public void insertedRight(CRange region) {
        org.omg.CORBA.Request _req = _request("insertedRight");
        CRangeHelper.insert(_req.add_in_arg(), region);
        _req.send_oneway();
    }
    public void insertedDown(CRange region) {
        org.omg.CORBA.Request _req = _request("insertedDown");
        CRangeHelper.insert(_req.add_in_arg(), region);
        _req.send_oneway();
    }
    public void deletedLeft(CRange region) {
        org.omg.CORBA.Request _req = _request("deletedLeft");
        CRangeHelper.insert(_req.add_in_arg(), region);
        _req.send_oneway();
    }
    public void deletedUp(CRange region) {
        org.omg.CORBA.Request _req = _request("deletedUp");
        CRangeHelper.insert(_req.add_in_arg(), region);
        _req.send_oneway();
    }
    public void observerError(CRange region, short errorCode, java.lang.String errorString) {
        org.omg.CORBA.Request _req = _request("observerError");
        CRangeHelper.insert(_req.add_in_arg(), region);
        _req.add_in_arg().insert_short(errorCode);
        _req.add_in_arg().insert_string(errorString);
        _req.send_oneway();
    }
    public java.lang.Object _deref() { return null; }
    
    /**
     * Repository ID returned by _ids; the skeleton's _ids returns this same array, so both sides
     * report one interface ID.
     */
    public static final java.lang.String[] _interfaces = {"IDL:CSheetObserver:1.0"};
    public java.lang.String[] _ids() { return _interfaces; } 
}

/*
 * Dispatches incoming dynamic requests for CSheetObserver to the six abstract callbacks. invoke
 * hands each ServerRequest to _invoke, which chooses a branch by operation name and builds an
 * NVList describing the expected in parameters. It then lets the request fill that list through
 * params and calls the matching method with the decoded values. No result is set on the request,
 * since each callback is void, and an unrecognised operation name raises BAD_OPERATION.
 */
package com.drabevan.jwc.orb;

public abstract class _CSheetObserverSkeleton extends org.omg.CORBA.DynamicImplementation {
    public abstract void cellValueUpdated(CCellData[] data);
    public abstract void insertedRight(CRange region);
    public abstract void insertedDown(CRange region);
    public abstract void deletedLeft(CRange region);
    public abstract void deletedUp(CRange region);
    public abstract void observerError(CRange region, short errorCode, java.lang.String errorString);
    protected _CSheetObserverSkeleton() { } 
    /**
     * Returns the stub's repository ID array, so the client and server sides report the same
     * interface ID.
     */
    public java.lang.String[] _ids() { return _CSheetObserverStub._interfaces; } 

    public void invoke(org.omg.CORBA.ServerRequest _req) { _invoke(_req, this); }

    public static void _invoke(org.omg.CORBA.ServerRequest _req,
                               _CSheetObserverSkeleton _obj) {
      java.lang.String _opName = _req.op_name();
      org.omg.CORBA.Any _a = _obj._orb().create_any();
      if (_opName.equals("cellValueUpdated")) {
        // The list size passed to create_list is only an initial capacity; the entries added below
        // define the parameters.
        org.omg.CORBA.NVList _l = _obj._orb().create_list(1);
        org.omg.CORBA.Any _data__a = _obj._orb().create_any();
        CellDataArrayHolder _data__h = new CellDataArrayHolder();
        // Inserting the empty holder gives the Any the CCellData sequence type code and the object
        // to decode into; after params, _data__h.value holds the received array.
        _data__a.insert_Streamable(_data__h);
        _l.add_value((java.lang.String)null, _data__a, org.omg.CORBA.ARG_IN.value);
        // params decodes the request's arguments into the list's Anys, so it must run before any
        // holder value is read; entry order must match the operation's parameter order.
        _req.params(_l);
        _obj.cellValueUpdated(_data__h.value);
       } else if (_opName.equals("insertedRight")) {
        org.omg.CORBA.NVList _l = _obj._orb().create_list(1);
        org.omg.CORBA.Any _region__a = _obj._orb().create_any();
        CRangeHolder _region__h = new CRangeHolder();
        _region__a.insert_Streamable(_region__h);
        _l.add_value((java.lang.String)null, _region__a, org.omg.CORBA.ARG_IN.value);
        _req.params(_l);
        _obj.insertedRight(_region__h.value);
       } else if (_opName.equals("insertedDown")) {
        org.omg.CORBA.NVList _l = _obj._orb().create_list(1);
        org.omg.CORBA.Any _region__a = _obj._orb().create_any();
        CRangeHolder _region__h = new CRangeHolder();
        _region__a.insert_Streamable(_region__h);
        _l.add_value((java.lang.String)null, _region__a, org.omg.CORBA.ARG_IN.value);
        _req.params(_l);
        _obj.insertedDown(_region__h.value);
       } else if (_opName.equals("deletedLeft")) {
        org.omg.CORBA.NVList _l = _obj._orb().create_list(1);
        org.omg.CORBA.Any _region__a = _obj._orb().create_any();
        CRangeHolder _region__h = new CRangeHolder();
        _region__a.insert_Streamable(_region__h);
        _l.add_value((java.lang.String)null, _region__a, org.omg.CORBA.ARG_IN.value);
        _req.params(_l);
        _obj.deletedLeft(_region__h.value);
       } else if (_opName.equals("deletedUp")) {
        org.omg.CORBA.NVList _l = _obj._orb().create_list(1);
        org.omg.CORBA.Any _region__a = _obj._orb().create_any();
        CRangeHolder _region__h = new CRangeHolder();
        _region__a.insert_Streamable(_region__h);
        _l.add_value((java.lang.String)null, _region__a, org.omg.CORBA.ARG_IN.value);
        _req.params(_l);
        _obj.deletedUp(_region__h.value);
       } else if (_opName.equals("observerError")) {
        // Three parameters are declared in the order region, errorCode, errorString.
        org.omg.CORBA.NVList _l = _obj._orb().create_list(3);
        org.omg.CORBA.Any _region__a = _obj._orb().create_any();
        CRangeHolder _region__h = new CRangeHolder();
        _region__a.insert_Streamable(_region__h);
        _l.add_value((java.lang.String)null, _region__a, org.omg.CORBA.ARG_IN.value);
        org.omg.CORBA.Any _errorCode__a = _obj._orb().create_any();
        // The short and string arguments use plain Anys typed with primitive type codes and are
        // extracted only after params has filled them.
        _errorCode__a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short));
        _l.add_value((java.lang.String)null, _errorCode__a, org.omg.CORBA.ARG_IN.value);
        org.omg.CORBA.Any _errorString__a = _obj._orb().create_any();
        _errorString__a.type(org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
        _l.add_value((java.lang.String)null, _errorString__a, org.omg.CORBA.ARG_IN.value);
        _req.params(_l);
        _obj.observerError(_region__h.value, _errorCode__a.extract_short(), _errorString__a.extract_string());
       } else {
        // Any operation name not matched above ends here with minor code 0 and completion status
        // COMPLETED_MAYBE.
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
      } 
    } 
}

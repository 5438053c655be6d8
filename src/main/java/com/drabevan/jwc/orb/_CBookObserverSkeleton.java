/*
 * Server-side dispatcher for the CBookObserver operations, using the dynamic skeleton interface.
 * The ORB hands each incoming call to invoke, which passes it to the static _invoke. That method
 * picks a branch by operation name and builds an NVList of typed Any slots for the in parameters.
 * It lets the ServerRequest fill those slots, then calls the matching abstract method that a
 * subclass such as _CBookObserverImplBase implements. An unrecognised operation name raises
 * BAD_OPERATION.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

//
// <summary> 
// Abstract class for implementing interface CBookObserver.
// </summary>

public abstract class _CBookObserverSkeleton extends org.omg.CORBA.DynamicImplementation

{  
    protected _CBookObserverSkeleton()
    {
    }

    // Returns all the repository ids this class implements
    public String[] _ids()
    {
	// Returns the stub's static repository-id array, so the client and server sides report the
	// same interface id.
	return _CBookObserverStub._interfaces;
    }
     

    public void invoke(org.omg.CORBA.ServerRequest _request)
    {
      _invoke(_request, this);	  
    }

    /**
     * Static, so it takes the servant as _self; _self supplies both the ORB used to build the
     * argument list and the target of the upcall.
     */
    public static void _invoke(org.omg.CORBA.ServerRequest _request, 
			  _CBookObserverSkeleton _self)
    {
      String opName = _request.op_name();
      org.omg.CORBA.NVList _params = null;

      _self._orb().create_any();

      if(opName.equals("sheetNameChanged"))
      {
         _params = _self._orb().create_list(2);
         org.omg.CORBA.Any oldName;
         org.omg.CORBA.Any sheetNo;
         oldName = _self._orb().create_any();
         // Each Any gets its typecode before params() runs, because the request decodes the
         // incoming values into these slots by type and position: a string, then a short, in the
         // order the stub adds them.
         oldName.type( ORB.init().get_primitive_tc( TCKind.tk_string ) );
         _params.add_value(null,oldName,org.omg.CORBA.ARG_IN.value);
         sheetNo = _self._orb().create_any();
         sheetNo.type( ORB.init().get_primitive_tc( TCKind.tk_short ) );
         _params.add_value(null,sheetNo,org.omg.CORBA.ARG_IN.value);
         // params() must come before extract_string and extract_short, because until it runs the
         // slots hold no values.
         _request.params(_params);
         _self.sheetNameChanged(oldName.extract_string(),sheetNo.extract_short());

      }
      else
      if(opName.equals("sheetMoved"))
      {
         _params = _self._orb().create_list(2);
         org.omg.CORBA.Any oldNo;
         org.omg.CORBA.Any newNo;
         oldNo = _self._orb().create_any();
         oldNo.type( ORB.init().get_primitive_tc( TCKind.tk_short ) );
         _params.add_value(null,oldNo,org.omg.CORBA.ARG_IN.value);
         newNo = _self._orb().create_any();
         // newNo is an IDL long, the 32-bit type that maps to Java int, which matches sheetMoved's
         // int parameter.
         newNo.type( ORB.init().get_primitive_tc( TCKind.tk_long ) );
         _params.add_value(null,newNo,org.omg.CORBA.ARG_IN.value);
         _request.params(_params);
         _self.sheetMoved(oldNo.extract_short(),newNo.extract_long());

      }
      else
      if(opName.equals("sheetInserted"))
      {
         // Three in slots, in the caller's order: name, sheet number, sheet count.
         _params = _self._orb().create_list(3);
         org.omg.CORBA.Any name;
         org.omg.CORBA.Any sheetNo;
         org.omg.CORBA.Any sheetCount;
         name = _self._orb().create_any();
         name.type( ORB.init().get_primitive_tc( TCKind.tk_string ) );
         _params.add_value(null,name,org.omg.CORBA.ARG_IN.value);
         sheetNo = _self._orb().create_any();
         sheetNo.type( ORB.init().get_primitive_tc( TCKind.tk_short ) );
         _params.add_value(null,sheetNo,org.omg.CORBA.ARG_IN.value);
         sheetCount = _self._orb().create_any();
         sheetCount.type( ORB.init().get_primitive_tc( TCKind.tk_short ) );
         _params.add_value(null,sheetCount,org.omg.CORBA.ARG_IN.value);
         _request.params(_params);
         _self.sheetInserted(name.extract_string(),sheetNo.extract_short(),sheetCount.extract_short());

      }
      else
      if(opName.equals("sheetRemoved"))
      {
         _params = _self._orb().create_list(1);
         org.omg.CORBA.Any sheetNo;
         sheetNo = _self._orb().create_any();
         sheetNo.type( ORB.init().get_primitive_tc( TCKind.tk_short ) );
         _params.add_value(null,sheetNo,org.omg.CORBA.ARG_IN.value);
         _request.params(_params);
         _self.sheetRemoved(sheetNo.extract_short());

      }
      else
      if(opName.equals("clientJoined"))
      {
         _params = _self._orb().create_list(1);
         org.omg.CORBA.Any nickName;
         nickName = _self._orb().create_any();
         nickName.type( ORB.init().get_primitive_tc( TCKind.tk_string ) );
         _params.add_value(null,nickName,org.omg.CORBA.ARG_IN.value);
         _request.params(_params);
         _self.clientJoined(nickName.extract_string());

      }
      else
      if(opName.equals("clientLeft"))
      {
         _params = _self._orb().create_list(1);
         org.omg.CORBA.Any nickName;
         nickName = _self._orb().create_any();
         nickName.type( ORB.init().get_primitive_tc( TCKind.tk_string ) );
         _params.add_value(null,nickName,org.omg.CORBA.ARG_IN.value);
         _request.params(_params);
         _self.clientLeft(nickName.extract_string());

      }
      else
      if(opName.equals("bookSaved"))
      {
         _params = _self._orb().create_list(1);
         org.omg.CORBA.Any nickName;
         nickName = _self._orb().create_any();
         nickName.type( ORB.init().get_primitive_tc( TCKind.tk_string ) );
         _params.add_value(null,nickName,org.omg.CORBA.ARG_IN.value);
         _request.params(_params);
         _self.bookSaved(nickName.extract_string());

      }
      else
      if(opName.equals("bookClosed"))
      {
         // bookClosed has no parameters, so no argument list is built before params() is called.
         _request.params(_params);
         _self.bookClosed();

      }
      else
      {
        // Minor code 0 with COMPLETED_MAYBE tells the caller it cannot be known whether any work
        // was done.
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
      }
    }

    
    /**
     * Upcalls implemented by the servant subclass; each receives the values decoded by _invoke,
     * and none returns data to the caller.
     */
    public abstract void sheetNameChanged(String name,short sheetNo); 

    public abstract void sheetMoved(short oldNo,int newNo); 

    public abstract void sheetInserted(String name,short sheetNo,short sheetCount); 

    public abstract void sheetRemoved(short sheetNo); 

    public abstract void clientJoined(String userName); 

    public abstract void clientLeft(String userName); 

    public abstract void bookSaved(String path); 

    public abstract void bookClosed(); 

}

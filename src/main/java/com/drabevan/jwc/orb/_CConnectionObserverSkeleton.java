/*
 * Dynamic-skeleton dispatcher for CConnectionObserver, which handles only the ping operation.
 * invoke passes each ServerRequest to _invoke, which declares three typed in slots and lets the
 * request fill them. It then calls the abstract ping with the extracted values, and any other
 * operation name raises BAD_OPERATION.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

//
// <summary> 
// Abstract class for implementing interface CConnectionObserver.
// </summary>

public abstract class _CConnectionObserverSkeleton extends org.omg.CORBA.DynamicImplementation

{  
    protected _CConnectionObserverSkeleton()
    {
    }

    // Returns all the repository ids this class implements
    public String[] _ids()
    {
	return _CConnectionObserverStub._interfaces;
    }
     

    public void invoke(org.omg.CORBA.ServerRequest _request)
    {
      _invoke(_request, this);	  
    }

    public static void _invoke(org.omg.CORBA.ServerRequest _request, 
			  _CConnectionObserverSkeleton _self)
    {
      String opName = _request.op_name();
      org.omg.CORBA.NVList _params = null;

      _self._orb().create_any();

      if(opName.equals("ping"))
      {
         _params = _self._orb().create_list(3);
         org.omg.CORBA.Any version;
         org.omg.CORBA.Any pingInterval;
         org.omg.CORBA.Any totalRead;
         version = _self._orb().create_any();
         // Slot typecodes and their order must match what the caller inserts: long, double, long,
         // which map to Java int, double and int.
         version.type( ORB.init().get_primitive_tc( TCKind.tk_long ) );
         _params.add_value(null,version,org.omg.CORBA.ARG_IN.value);
         pingInterval = _self._orb().create_any();
         pingInterval.type( ORB.init().get_primitive_tc( TCKind.tk_double ) );
         _params.add_value(null,pingInterval,org.omg.CORBA.ARG_IN.value);
         totalRead = _self._orb().create_any();
         totalRead.type( ORB.init().get_primitive_tc( TCKind.tk_long ) );
         _params.add_value(null,totalRead,org.omg.CORBA.ARG_IN.value);
         _request.params(_params);
         // Values are extracted only after params() has filled the slots.
         _self.ping(version.extract_long(),pingInterval.extract_double(),totalRead.extract_long());

      }
      else
      {
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
      }
    }

    
    public abstract void ping(int version,double pingInterval,int totalRead); 

}

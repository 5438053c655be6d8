/*
 * Dynamic-skeleton dispatcher for CChartObserver: the ORB calls invoke, and _invoke checks the
 * operation name. For chartChanged it forwards the call to the subclass's abstract chartChanged,
 * and for any other name it raises BAD_OPERATION.
 */
package com.drabevan.jwc.orb;

//
// <summary> 
// Abstract class for implementing interface CChartObserver.
// </summary>

public abstract class _CChartObserverSkeleton extends org.omg.CORBA.DynamicImplementation

{  
    protected _CChartObserverSkeleton()
    {
    }

    // Returns all the repository ids this class implements
    public String[] _ids()
    {
	return _CChartObserverStub._interfaces;
    }
     

    public void invoke(org.omg.CORBA.ServerRequest _request)
    {
      _invoke(_request, this);	  
    }

    public static void _invoke(org.omg.CORBA.ServerRequest _request, 
			  _CChartObserverSkeleton _self)
    {
      String opName = _request.op_name();
      org.omg.CORBA.NVList _params = null;

      _self._orb().create_any();

      if(opName.equals("chartChanged"))
      {
         // chartChanged carries no arguments, so no parameter list is built before params() is
         // called.
         _request.params(_params);
         _self.chartChanged();

      }
      else
      {
        throw new org.omg.CORBA.BAD_OPERATION(0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
      }
    }

    
    public abstract void chartChanged(); 

}

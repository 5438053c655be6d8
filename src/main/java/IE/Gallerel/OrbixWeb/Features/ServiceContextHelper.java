/*
 * Converts service context lists between a request and its marshal buffer, and runs the ORB's
 * registered service context handlers at four points of a call: request in, request out, reply in
 * and reply out. Every method acts only when the target protocol is 1; otherwise it returns null
 * or false and touches nothing. In each dispatch, every per-request handler runs first in
 * registration order, then each per-object handler whose object matches the request target. The
 * first handler exception is rethrown as UNKNOWN with minor code 12003 and COMPLETED_MAYBE, so
 * later handlers do not run.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.Request;

import org.omg.CORBA.CompletionStatus;

import java.io.ByteArrayOutputStream;

/**
* Internal OrbixWeb class
*/

public class ServiceContextHelper {
	
    /**
     * Reads a count followed by that many entries, each an id, a byte length and the bytes, into a
     * ServiceContextList. With a count of zero the returned array is null, because that list
     * allocates storage only on its first add; otherwise the array's length equals the count.
     */
    public static final ServiceContext[] unmarshalList(MarshalBuffer coder){
        ServiceContext[] sc = null;
        if (coder.targetProtocol() == 1)
        {
            ServiceContextList tmpSC = new ServiceContextList();
            int i =0, j=0;
            
            byte[] data = null;
			
            int noItems = coder.read_ulong(); // read no items in list
            // The count is held in a signed int, so a negative value is refused before anything is
            // read or allocated.
            if (noItems < 0) {
                throw new org.omg.CORBA.MARSHAL(
                    "Invalid ServiceContext list length : " + noItems,
                    0,
                    CompletionStatus.COMPLETED_NO);
            }
            
            for (i=0; i < noItems; i++)	 // for each item (struct) 
			{
                int id = coder.read_long();	// read id and data len
                int len = coder.read_ulong();
                // Each entry's length gets the same check; a length of zero gives an empty byte
                // array.
                if (len < 0) {
                    throw new org.omg.CORBA.MARSHAL(
                        "Invalid ServiceContext data length : " + len,
                        0,
                        CompletionStatus.COMPLETED_NO);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Bytes are copied through a buffer of at most 4096 bytes, so memory grows with
                // the data actually read rather than with the declared length; a length of 10000
                // is read as 4096, 4096 and 1808.
                byte[] chunk = new byte[Math.min(len, 4096)];
                int remaining = len;
                while (remaining > 0) {
                    int n = Math.min(remaining, chunk.length);
                    coder.read_octet_array(chunk,0,n);
                    bytes.write(chunk,0,n);
                    remaining -= n;
                }
                data = bytes.toByteArray();
                tmpSC.add(id,data);	// add to list
            }
            return tmpSC.getList();
        }
        return sc;
    }
    
    /**
     * Writes the request's context list in the order unmarshalList reads it: the count, then for
     * each entry its id, data length and data. A missing list is written as a count of zero, which
     * the reader turns back into a null array. Returns false, writing nothing, when the protocol
     * is not 1.
     */
    public static final boolean marshalList(Request request)
	{
        // for each struct, marshal id and data
        if (request.coder.targetProtocol() == 1)
        {
            ServiceContext[] sc = request.getSCL();
            if (sc != null) // SCL exists
			{
                // write out number of items in SCL
                request.coder.write_ulong(sc.length);
				for(int i=0; i < sc.length; i++) // for each item in SCL
				{
					request.coder.write_ulong(sc[i].context_id); // id
					request.coder.write_ulong(sc[i].context_data.length); // write data len
					request.coder.write_octet_array(sc[i].context_data,0,sc[i].context_data.length);
				}
            }else { 
				request.coder.write_ulong(0); // no elements in SCL
			}
            return true;
        }
        return false;
    }
    
    /**
     * Prints each entry to standard output; context_data appears as the array's default Java
     * string, not its bytes. Each entry has its own try, so a failing one is reported and the rest
     * still print, but a null array argument throws before the loop.
     */
    public static void dump(ServiceContext[] sc)
	{
        for(int i=0; i < sc.length; i++) // for each item in SCL
		{
            try {
                System.out.println("\tReference  = " + sc[i]);
                System.out.println("\tSCL id   = " + sc[i].context_id);
                System.out.println("\tSCL data = " + sc[i].context_data);
            } catch (Exception e) { 
				System.out.println(e.toString());
			}
        }
    }
    
	/*
	* Internal OrbixWeb functions
	*/
    public static final boolean incomingRequestHandler(Request request){
        if (request.targetProtocol() == 1) {
            // Both handler lists come from the ORB, so every request on that ORB is run through
            // the same handlers.
            ServiceContextHandlerList ph =
                request.orb().getPerRequestList();
            ServiceContextHandlerList po =
                request.orb().getPerObjectList();
            if(ph != null) {
                for(int i = 0; i < ph.size(); i++) {
                    try {
                        ServiceContextHandler h = ph.getElement(i);
                        h.incomingRequestHandler(request);
                    } catch(Exception e) {
                        throw new org.omg.CORBA.UNKNOWN(
                            ErrorMsgs.getMessage(12003,"ServiceContext Error occured in incomingRequestHandler : " +
                                                 e.toString()),
                            12003,
                            CompletionStatus.COMPLETED_MAYBE);
                    }
                }
            }
            if(po != null) {
                for(int i = 0; i < po.size(); i++) {
                    ServiceContextHandler h = po.getElement(i);
                    // A per-object handler matches when its object equals the target or the target
                    // reports it equivalent; this test sits outside the try, so an exception from
                    // it is not wrapped in UNKNOWN.
                    if(h._getObject().equals(request.target()) ||
                       request.target()._is_equivalent(h._getObject())) {
                        try {
                            h.incomingRequestHandler(request);
                        } catch(Exception e) {
                            throw new org.omg.CORBA.UNKNOWN(
                                ErrorMsgs.getMessage(12003,"ServiceContext Error occured in incomingRequestHandler : " +
                                                     e.toString()),
                                12003,
                                CompletionStatus.COMPLETED_MAYBE);
                        }		
                    }
                }
            }
            // True means the handlers were run, not that any handler was registered or matched.
            return true;
        }
        return false;
    }

    /**
     * Calls deleteSCL on the request before any handler runs, so the handlers build the outgoing
     * context list after that reset, and marshalList later writes whatever they leave. Handler
     * order and error wrapping follow incomingRequestHandler.
     */
    public static final boolean outboundRequestHandler(Request request){
        ServiceContextHandler h = null;
        if (request.targetProtocol() == 1) {
            // Delete SCL
            request.deleteSCL();
            ServiceContextHandlerList ph =
                request.orb().getPerRequestList();
            ServiceContextHandlerList po =
                request.orb().getPerObjectList();
               
            // A null list from the ORB is skipped rather than treated as an error.
            if(ph != null) {
                for(int i = 0; i < ph.size(); i++) {
                    try{
                        h = ph.getElement(i);
                        h.outboundRequestHandler(request);
                    } catch (Exception e) {
                        throw new org.omg.CORBA.UNKNOWN(
                            ErrorMsgs.getMessage(12003,"ServiceContext Error occured in outboundRequestHandler : " +
                                                 e.toString()),
                            12003,
                            CompletionStatus.COMPLETED_MAYBE);
                    }
                }
            }
            if(po != null) {
                for(int i = 0; i < po.size(); i++) {
                    h = po.getElement(i);
                    if(h._getObject().equals(request.target()) ||
                       request.target()._is_equivalent(h._getObject())) {
                        try {
                            h.outboundRequestHandler(request);
                        } catch (Exception e) { 
                            throw new org.omg.CORBA.UNKNOWN(
                                ErrorMsgs.getMessage(12003,"ServiceContext Error occured in incomingReplyHandler"),
                                12003,
                                CompletionStatus.COMPLETED_MAYBE);
                        }
                    }
				}
            }
            return true;
        }
        return false;
    }
    
    /**
     * Runs the reply-in handlers with the same order and matching rules as the request side;
     * unlike the outbound methods it does not call deleteSCL first.
     */
    public static final boolean incomingReplyHandler(Request request) {
        ServiceContextHandler h = null;
        ServiceContextHandlerList ph;
        ServiceContextHandlerList po;
        if (request.targetProtocol() == 1) {
            ph = request.orb().getPerRequestList();
            po = request.orb().getPerObjectList();
			if(ph != null) {
                for (int i = 0; i < ph.size(); ++i) {
                    try {
                        h = ph.getElement(i);
                        h.incomingReplyHandler(request);
                    }catch (Exception e) {
                        throw new org.omg.CORBA.UNKNOWN(
                            ErrorMsgs.getMessage(12003,"ServiceContext Error occured in incomingReplyHandler : " +
                                                 e.toString()),
                            12003,
                            CompletionStatus.COMPLETED_MAYBE);
                    }
                }
			}
			if(po != null) {
                for (int i = 0; i < po.size(); ++i) {
                    h = po.getElement(i);
                    if(h._getObject().equals(request.target()) ||
                       request.target()._is_equivalent(h._getObject())) {
                        try {
                            h.incomingReplyHandler(request);
                        } catch (Exception e) {
                            throw new org.omg.CORBA.UNKNOWN(
                                ErrorMsgs.getMessage(12003,"ServiceContext Error occured in incomingReplyHandler"),
                                12003,
                                CompletionStatus.COMPLETED_MAYBE);
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Mirrors outboundRequestHandler for the reply: deleteSCL runs first, then the per-request
     * handlers, then the matching per-object handlers.
     */
    public static final boolean outboundReplyHandler(Request request){
        ServiceContextHandler h = null;
        ServiceContextHandlerList ph;
        ServiceContextHandlerList po;
        if (request.targetProtocol() == 1) {
            // Delete SCL
            request.deleteSCL();
			ph = request.orb().getPerRequestList();
            po = request.orb().getPerObjectList();
            if(ph != null) {
                for(int i = 0; i < ph.size(); i++) {
                    try {
                        h = ph.getElement(i);
                        h.outboundReplyHandler(request);
                    } catch (Exception e) {
                        throw new org.omg.CORBA.UNKNOWN(
                            ErrorMsgs.getMessage(12003,"ServiceContext Error occured in outboundReplyHandler"),
                            12003,
                            CompletionStatus.COMPLETED_MAYBE);
                    }
                }
            }
            if(po != null) {
                for(int i = 0; i < po.size(); i++) {
                    h = po.getElement(i);
                    if(h._getObject().equals(request.target()) ||
                       request.target()._is_equivalent(h._getObject())) {
                        try {
                            h.outboundReplyHandler(request);
                        } catch (Exception e) {
                            throw new org.omg.CORBA.UNKNOWN(
                                ErrorMsgs.getMessage(12003,"ServiceContext Error occured in incomingReplyHandler"),
                                12003,
                                CompletionStatus.COMPLETED_MAYBE);
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }
}

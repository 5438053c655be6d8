/*
 * Calls that would need the remote object or its type fail with NO_IMPLEMENT, while identity calls
 * answer from the Java object itself. The ORB reported is the static _CORBA.Orbix instance.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._CORBA;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NamedValue;

/**
 * The delegate a servant holds while BOA.connect registers it, before ServerObjectMgr gives it
 * its BaseObject. Nothing can be asked of the object yet, except its ORB.
 */
public class DummyDelegate extends org.omg.CORBA.portable.Delegate
{
    public DummyDelegate() {}

    public org.omg.CORBA.ORB orb(org.omg.CORBA.Object obj)
    {
        return _CORBA.Orbix;
    }

    public org.omg.CORBA.Object get_interface_def(org.omg.CORBA.Object self) { throw notYet(); }

    /**
     * No reference counting takes place: duplicate gives back the same object, and release does
     * nothing.
     */
    public org.omg.CORBA.Object duplicate(org.omg.CORBA.Object obj) { return obj; }

    public void release(org.omg.CORBA.Object obj) {}

    public boolean is_a(org.omg.CORBA.Object obj, String repository_id) { throw notYet(); }

    /**
     * Reports the object as existing, because it is a local servant being connected.
     */
    public boolean non_existent(org.omg.CORBA.Object obj) { return false; }

    /**
     * Equivalence is plain Java identity, so two distinct servants are never equivalent.
     */
    public boolean is_equivalent(org.omg.CORBA.Object obj, org.omg.CORBA.Object other) { return obj == other; }

    /**
     * Worked example: an identity hash of 17 with max 9 gives 17 % 10 = 7, which lies within 0 to
     * max.
     */
    public int hash(org.omg.CORBA.Object obj, int max) { return System.identityHashCode(obj) % (max + 1); }

    public org.omg.CORBA.Request request(org.omg.CORBA.Object obj, String operation) { throw notYet(); }

    public org.omg.CORBA.Request create_request(org.omg.CORBA.Object obj, Context ctx, String operation,
            org.omg.CORBA.NVList arg_list, NamedValue result) { throw notYet(); }

    public org.omg.CORBA.Request create_request(org.omg.CORBA.Object obj, Context ctx, String operation,
            org.omg.CORBA.NVList arg_list, NamedValue result, org.omg.CORBA.ExceptionList exclist,
            ContextList ctxlist) { throw notYet(); }

    /**
     * Builds a new exception on each call, with minor code 0 and COMPLETED_NO, since no request
     * was sent.
     */
    private static NO_IMPLEMENT notYet()
    {
        return new NO_IMPLEMENT("object is not connected to the ORB yet", 0, CompletionStatus.COMPLETED_NO);
    }
}

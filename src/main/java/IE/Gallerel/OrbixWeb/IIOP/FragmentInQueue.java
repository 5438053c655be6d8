/*
 * Passes the incoming fragments of one request from a producer to a coder. The producer appends
 * fragments with putIncomingFragment, and the coder blocks in getIncomingFragment until a
 * fragment, the end-of-data mark or a cancel arrives. Every state change runs under the object's
 * monitor and ends with notifyAll, so the waiting reader re-tests its loop. Cancelling also
 * discards any queued fragments.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.CancelRequest;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;

public class FragmentInQueue {

    public synchronized void getIncomingFragment(CDRcoder dec) {
        // A while loop, not a single wait, so that each wakeup re-tests all three conditions
        // before reading.
        while(!_cancelled && _moreIncoming && m_first==null ) {
            try {
                wait();
            } catch(InterruptedException ex) { }
        }
        if(_cancelled)
            throw new CancelRequest();

        if(m_first==null && !_moreIncoming)
            throw new BAD_OPERATION(ErrorMsgs.getMessage(12242, null), 12242, CompletionStatus.COMPLETED_NO);

        // The coder takes the whole fragment array as its buffer and length, and FragmentCoder
        // then moves its read position past the leading bytes.
        dec.buffer(m_first.buffer);
        dec.length(m_first.buffer.length);
        dec.setCoderSex(m_first.byte_sex);
        m_first = m_first.next;
    }

    public synchronized void putIncomingFragment(byte []b, boolean more, byte sex) {
        if(!_moreIncoming)
            throw new BAD_OPERATION();
        InFragment frag = new InFragment(b, sex);
        if(m_first != null) {
            InFragment curr = m_first;
            while(curr.next != null)
                curr = curr.next;
            curr.next = frag;
        } else
            m_first = frag;
        _moreIncoming = more;
        notifyAll();
    }
    public synchronized void cancelRequest() {
        _cancelled = true;
        m_first = null;
        notifyAll();
    }
    
    public synchronized void noMoreFragments() {
        _moreIncoming = false;
        notifyAll();
    }

    protected boolean moreFragments() {
        if((m_first != null) || _moreIncoming)
            return true;
        return false;
    }

    InFragment m_first = null;
    boolean  _moreIncoming = true;
    private boolean _cancelled = false;
    public  int      _req_id;
}

/*
 * Holds server requests in a first-in first-out doubly linked list. cache_request appends at the
 * tail and wakes one thread waiting on the BOA lock, get_next_request takes from the head, and
 * cancelRequest unlinks a queued request by sequence number and connection.
 */
package IE.Gallerel.OrbixWeb.CORBA;

public class ServerRequestCache {

    public ServerRequestCache(BOA b) {
	boa = b;
    }

    public synchronized ServerRequest get_next_request() {
	if (m_first == null) {
	    return null;
	}
	RequestCacheEntry rce = m_first;
	m_first = m_first.next;
	if (m_first != null) {
	    m_first.prev = null;
	} else {
	    // Taking the last entry also clears the tail, so the next append starts a new list.
	    m_last = null;
	}
	return rce.sReq;
    }

    public synchronized void cancelRequest(int seqnNo, ClientConnection tcconn)
	    {
	ServerRequest sr;
	RequestCacheEntry rce = m_first;
	while (rce != null) {
	    sr = rce.sReq;
	    // The connection is matched by identity; after the first match the loop stops, so
	    // duplicates beyond it stay queued.
	    if ((sr._get_seqn() == seqnNo) && (tcconn == sr._conn)) {
		remove_entry(rce);
		rce = null;
	    } else {
		rce = rce.next;
	    }
	}
    }

    public synchronized void remove_entry(RequestCacheEntry rce) {
	if (rce.prev != null) {
	    rce.prev.next = rce.next;
	} else if (m_first != null) {
	    m_first = rce.next;
	}
	if (rce.next != null) {
	    rce.next.prev = rce.prev;
	} else {
	    // Removing the tail moves m_last back to the previous entry, or to null when the list
	    // becomes empty.
	    m_last = rce.prev;
	}
    }

    protected int count() {
	RequestCacheEntry rce = m_first;
	int n = 0;
	while (rce != null) {
	    n++;
	    rce = rce.next;
	}
	return n;
    }

    public synchronized boolean poll_request() {
	return (m_first != null);
    }

    /**
     * The request is queued under this cache's lock, and the BOA lock is taken only after that
     * lock is released, so a thread holding the BOA lock may look into the cache (nextRequest).
     */
    public void cache_request(ServerRequest sReq) {
	synchronized (this) {
	    if (m_first == null) {
		m_first = new RequestCacheEntry(sReq);
		m_last = m_first;
	    } else {
		m_last.next = new RequestCacheEntry(sReq);
		m_last.next.prev = m_last;
		m_last = m_last.next;
	    }
	}
	synchronized (boa.getLock()) {
	    boa.getLock().notify();
	}
    }

    BOA boa;
    RequestCacheEntry m_first;
    RequestCacheEntry m_last;
}

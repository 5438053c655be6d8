package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

/**********************************************************************/

public class EventHandler implements Runnable
{
	public EventHandler(BOA boa)
	{
		_boa = boa;
	}
	
	/**
	 * A null ports array leaves no listeners and _num_ports at 0, so clientsAccepted returns
	 * false.
	 */
	public EventHandler(BOA boa, int[] ports)
	{
		_boa = boa;
		
		if (ports == null)
			return;

		_num_ports = ports.length;
		_listeners = new Listener[_num_ports];
		
		for (int i = 0; i < _num_ports; i++)
		{
			int portNo = ports[i];

			boolean doSSL = false;

			// see if we would like a secure listener or not
			if (portNo == _boa.config().get_SSL_IIOP_LISTEN_PORT() ||
				portNo == EventHandler.ANY_PORT_SSL)
				doSSL = true;

			// the 'any' port markers, both for SSL and plain TCP,
			// mean a system-chosen port
			if (portNo == EventHandler.ANY_PORT_SSL ||
				portNo == EventHandler.ANY_PORT_PLAIN)
				portNo = 0;

			// A null entry means no listener for that port; every method here skips null entries.
			if (doSSL)
			{
				// only do it if security policy dictates we must
				if(_boa.orb().getSecurityPolicy().getCanSecureAccept())
					_listeners[i] = newListener(portNo, "IE.Gallerel.OrbixWeb.SSL.SSLListener");
				else
					_listeners[i] = null;

			}
			else
			{
				// if USE_SSL has not been set, then just create
				// standard listener, otherwise set up
				// SSL one
				if (_boa.orb().sslEnabled() && (_boa.orb()).myActivationMode() != 2)
				{
					// special class must be instantiated here
					if(_boa.diagOn())
						_boa.log("SSL on - setting up secure listener", false);
					_listeners[i] = newListener(portNo, "IE.Gallerel.OrbixWeb.SSL.SSLListener");
				}
				else
				{
					if(_boa.diagOn())
						_boa.log("SSL off - setting up insecure listener", false);
					_listeners[i] = newListener(portNo, "IE.Gallerel.OrbixWeb.CORBA.Listener");
				}
			}

			if (_boa.diagOn() && _listeners[i] != null)
				_boa.log("created listener: " + _listeners[i], true);
		}
	}

	protected  Listener newListener(int port, String listenerClass)
	{
		Listener l = null;
		try {
			// Listeners are loaded by class name; any failure is logged and yields null rather
			// than an exception.
			l = (Listener)(Class.forName(listenerClass).newInstance());
		}
		catch (Exception e)
		{
			if (_boa.diagOn())
				_boa.log("could not create listener: " + e, false);
			return null;
		}
		l.boa(_boa);
		// The port is bound here, but no thread runs until acceptClients(true).
		l.Bind(port);
		return l;
	}
	
	/**
	* Turn accepting client connections on or off/
	*/
	public synchronized void acceptClients(boolean accept)
	{
		for (int i = 0; i < _num_ports; i++)
		{
			// if we decided not to create a listener (e.g. security not allowing
			// non-secure accept), just ignore
			if (_listeners[i] == null) continue;

			if (accept == true)
			{
				// A listener thread is started only if none exists or the previous one has died,
				// so repeated calls do not start a second thread.
				Thread lt = _listeners[i].getListenerThread();
				if (lt == null || !lt.isAlive())
					_listeners[i].startListenerThread();
			}
			else
			{
				if (_listeners[i].isListening())
					_listeners[i].stopListening();
			}
		}
	}
	
		/** 
		* Inquires as to whether ORBIX requests from clients related 
		* to this implementation are now being accepted. 
		* @return  <code>true</code> if client requests are accepted. 
		* <code>false</code> if implementation is inactive. 
  */
	public boolean clientsAccepted()
	{
		if (_num_ports <= 0)
			return false;
		
		// Only the first listener is consulted; the others are not checked.
		if (_listeners[0] != null)
			return _listeners[0].isListening();

		return false;
	}

	public void acceptRequests(boolean accept)
	{
		_accept_requests = accept;
		// notify wakes one thread waiting in nextRequest so it sees _accept_requests is false and
		// returns null.
		if (!accept)
		{
			// unlock process queue
			synchronized(_boa.getLock())
			{
			_boa.getLock().notify();
			}
		}
	}

	public boolean requestsAccepted()
	{
		return _accept_requests;
	}

	public int port(int listenerIdx)
	{
		// -1 when there is no listener at that index
		if (_listeners == null || _listeners.length <= listenerIdx)
			return -1;
		// make sure we have listener object before returning port
		else if (_listeners[listenerIdx] != null)
			return _listeners[listenerIdx].port();
		return -1;
	}

	public void run()
	{
		try
		{
			// An INITIALIZE from event processing ends this thread quietly.
			_boa.processEvents(_boa.config().get_OBJECT_CONNECT_TIMEOUT());
		}
		catch(INITIALIZE ex)
		{
		}
	}

	/** 
	* Blocking operation that returns the next request for the BOA. 
	* If timeout value is 0, <code>nextRequest()</code> returns if there is no
	* request pending.
	* @param   timeout the maximum number of milliseconds to wait before returning
	*		  a null SerRequest. -1 for indefinite wait.
  * @return  the next <code>ServerRequest</code> object.
	*/
	public ServerRequest nextRequest(int timeout)
	{
		ServerRequest request;
		// Timeout 0 polls the cache once and -1 waits until notified; any other value restarts its
		// full wait after each wake, so it limits one wait, not the whole call.
		boolean wait_forever = (timeout == -1);
		
		while(true)
		{
			// if we are not accepting requests, do not get next...
			if (!_accept_requests)
			{
				if(_boa.diagOn())
					_boa.log("event processing deactivated", false);
				request = null;
				break;
			}

			if(_boa.diagOn())
				_boa.log("fetching next request from cache", true);
				
			request = _boa.requestCache().get_next_request();
			
			if (request != null)
			{
				if(_boa.diagOn())
					_boa.log("got request from cache: " + request, true);
				break;
			}
			
			if (timeout == 0)
				break;
			
			try
			{
			if(_boa.diagOn())
				_boa.log("waiting for next request (timeout=" + timeout + ")", false);
			
			synchronized(_boa.getLock())
			{
			// A request queued since the fetch above has already sent its notify.
			if (_boa.requestCache().poll_request())
				continue;
			long current_time = System.currentTimeMillis();
			
			if (wait_forever)
			{
				_boa.getLock().wait();
			}
			else
			{
				_boa.getLock().wait((long)timeout);
			}
		
			// A timed-out wait still loops when the BOA keeps connections up and a client is
			// connected.
			if (!wait_forever && System.currentTimeMillis() > current_time + timeout)
			{
					if (!_boa.noHangup() || !_boa.anyClientsConnected())
					{
					if(_boa.diagOn())
						_boa.log("request processing timed out", false);
					request = null;
					break;
					}
			}
			}
			}
			catch (InterruptedException ex)
			{
			}
			_boa.log("request processing wait() interrupted", true);
		}
		return request;
	}

	public void finalize()
	{
		shutdown();
	}

	/**
	 * Listeners stop first so no new connections arrive while existing ones close, then waiting
	 * request loops are released.
	 */
	protected synchronized void shutdown()
	{
	if(_boa.diagOn())
		_boa.log("shutting down event handler", false);

	closeListeners();
	closeServerConnections();
	acceptRequests(false);
	}

	private void closeListeners()
	{
		acceptClients(false);
	}

	private void closeServerConnections()
	{
		if(_boa.diagOn())
			_boa.log("closing server connections", true);
		if (srvConns != null)
		{
			// Close failures are swallowed so one bad connection does not keep the others open.
			for (int i = 0; i < srvConns.size(); i++)
			{
				ServerConnection conn = (ServerConnection)srvConns.elementAt(i);
				try {
					if (conn != null) {
						if(_boa.diagOn())
							_boa.log("attempting to close: " + conn, true);
						conn.close();
					}
				} catch (Exception e) {
				}
			}
			srvConns.removeAllElements();
			// After shutdown the vector is null, so track and untrack calls are ignored and
			// getServerConnections returns null.
			srvConns = null;
		}
	}

	public synchronized void trackServerConnection(ServerConnection conn)
	{
		if(srvConns != null)
			srvConns.addElement(conn);
	}
 
	public synchronized void unTrackServerConnection(ServerConnection conn)
	{
		if(srvConns != null)
			srvConns.removeElement(conn);
	}
 
	public  Vector getServerConnections()
	{
		return srvConns;
	}

	private boolean _accept_requests;

	private Listener[] _listeners;
	
	private int _num_ports;

	BOA _boa;
 
	private Vector srvConns = new Vector();
	
	/**
	 * Negative values are used as markers so they never match a real port number; both become port
	 * 0 for a system-chosen port.
	 */
	public final static int ANY_PORT_PLAIN = -1;
	public final static int ANY_PORT_SSL = -2;
}

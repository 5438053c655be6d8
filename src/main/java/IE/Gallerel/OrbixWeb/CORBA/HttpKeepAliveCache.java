/*
 * Keeps one socket to a protocol, host and port, plus one table of idle connections, shared by all
 * instances and keyed by "protocol/host/port". Marking a connection in use takes it out of the
 * table. Releasing it puts it back, or closes the socket if closeWhenDone is set. startTimer reads
 * a Keep-Alive header value and starts one thread per connection. That thread counts the timeout
 * down once a second and closes the socket when it reaches zero. Closing first marks the
 * connection in use, so it leaves the table before the socket goes.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.JvmSupport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class HttpKeepAliveCache implements Runnable {

	protected HttpKeepAliveCache(String proto, String host, int port) {
		this.host = host;
		protocol = proto;
		this.port = port;
		inUse = false;
	}

	protected synchronized void connect() throws IOException {
		// Only one socket per instance; a second call fails rather than leak the first socket.
		if (sock != null)
			throw new IOException("already connected");
		sock = new Socket(host, port);
	}

	protected synchronized void close() throws IOException {
		// Taking the in-use path removes this entry from the shared table, so nobody can pick up a
		// socket that is being closed.
		setInUse(true);
		// A running timer thread sees zero on its next tick and ends its loop.
		keepAliveTimeout = 0;
		if (sock != null)
			sock.close();
	}

	protected OutputStream getOutputStream() throws IOException {
		return sock.getOutputStream();
	}

	protected InputStream getInputStream() throws IOException {
		return sock.getInputStream();
	}

	protected synchronized void setCloseWhenDone(boolean b) {
		closeWhenDone = b;
	}

	protected synchronized void setInUse(boolean b) {
		if (conns == null)
			conns = new Hashtable();
		// Locking the table makes the flag change and the table update atomic with respect to the
		// static lookup, put and empty methods.
		synchronized (conns) {
			inUse = b;
			if (b)
				conns.remove(connKey(protocol, host, port));
			else if (closeWhenDone)
				try {
					// close re-enters setInUse(true); the monitors are reentrant, so this does not
					// deadlock.
					close();
				} catch (IOException e) {
				}
			else
				putConnInCache(connKey(protocol, host, port), this);
		}
	}

	protected synchronized void startTimer(String value) {
		int timeout = DEFAULT_HTTP_KEEPALIVE_TIMEOUT;
		int max = DEFAULT_HTTP_MAX_REQUESTS;
		if (value != null) {
			// Splitting on both separators turns "timeout=15,max=100" into timeout, 15, max, 100,
			// giving a timeout of 15. A value that is not a number leaves the default.
			StringTokenizer tokens = new StringTokenizer(value, ",=");
			while (tokens.hasMoreElements())
				try {
					String name = tokens.nextToken();
					if (name.equals("timeout"))
						timeout = Integer.parseInt(tokens.nextToken());
					else if (name.equals("max"))
						max = Integer.parseInt(tokens.nextToken());
				} catch (NumberFormatException numberformatexception) {
				}
		}
		// If a timer thread is already running, this resets its countdown, so each reply with
		// Keep-Alive extends the idle period.
		keepAliveTimeout = timeout;
		if (keepAliveTimer == null) {
			keepAliveTimer = new Thread(this, toString());
			// A daemon thread does not keep the JVM alive; in an applet the flag is left unset.
			if (!JvmSupport.runningInApplet())
				keepAliveTimer.setDaemon(true);
			keepAliveTimer.start();
		}
	}

	public void run() {
		if (keepAliveTimeout <= 0)
			return; // XXXX Does this cause threads to survive?
		do {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException interruptedexception) {
			}
			// With a timeout of 15, the socket closes after about 15 one-second sleeps.
			keepAliveTimeout--;
		} while (keepAliveTimeout > 0);
		try {
			close();
		} catch (IOException ioexception) {
		}
		// Clearing the reference lets a later startTimer create a fresh thread.
		keepAliveTimer = null;
	}

	public String toString() {
		return "HttpKeepAliveCache[" + (keepAliveTimeout > 0 ? "timeout=" + keepAliveTimeout + "," : "") + "socket="
				+ sock + "]";
	}

	public static String connKey(String protocol, String host, int port) {
		return protocol + "/" + host + "/" + port;
	}

	protected static HttpKeepAliveCache getConnFromCache(String key) {
		if (conns == null)
			conns = new Hashtable();
		HttpKeepAliveCache cached;
		synchronized (conns) {
			cached = (HttpKeepAliveCache) conns.get(key);
		}
		return cached;
	}

	protected static void putConnInCache(String key, HttpKeepAliveCache conn) {
		if (conns == null)
			conns = new Hashtable();
		synchronized (conns) {
			conns.put(key, conn);
		}
	}

	public static void emptyKeepAliveCache() {
		if (conns == null)
			return;
		HttpKeepAliveCache[] all;
		synchronized (conns) {
			// Entries are copied out under the lock and closed afterwards, because each close
			// removes its entry from the table.
			all = new HttpKeepAliveCache[conns.size()];
			int n = 0;
			for (Enumeration e = conns.elements(); e.hasMoreElements();)
				all[n++] = (HttpKeepAliveCache) e.nextElement();
		}
		for (int k = 0; k < all.length; k++)
			try {
				all[k].close();
			} catch (IOException ex) {
			}
	}

	public static void close(String protocol, String host, int port) {
		if (conns == null)
			return;
		HttpKeepAliveCache h = getConnFromCache(connKey(protocol, host, port));
		if (h == null)
			return;
		try {
			h.close();
		} catch (IOException e) {
		}
	}

	protected static Hashtable conns;
	protected boolean closeWhenDone = false;
	protected boolean inUse = false;
	protected int keepAliveTimeout;
	protected Thread keepAliveTimer;
	protected Socket sock;
	protected String protocol;
	protected String host;
	protected int port;
	public static final int DEFAULT_HTTP_KEEPALIVE_TIMEOUT = 600;
	public static final int DEFAULT_HTTP_MAX_REQUESTS = -1;

}

/*
 * Implements a URLConnection that writes its own HTTP/1.0 request over a socket borrowed from
 * HttpKeepAliveCache. A caller writes a POST body into the in-memory buffer from getOutputStream,
 * then calls getInputStream. That call connects directly or through the proxy taken from system
 * properties, and sends the headers and body. It then parses the status line and headers, follows
 * up to five 301/302/303 redirects, and for a 200 reply returns an HttpInputStream over the
 * socket. A Keep-Alive reply header starts the connection's idle timer; without one, the
 * connection closes when released. The proxy settings are static, so every instance shares them.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb._CORBA;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Minimal HTTP POST/GET connection. Reply bodies are read through HttpInputStream.
 */

public class HttpPostConnection extends URLConnection {

	public static HttpPostConnection openConnection(URL url) {
		HttpPostConnection myConn = new HttpPostConnection(url);
		return myConn;
	}

	protected HttpPostConnection(URL url) {
		super(url);
		this.url = url;
		reqProps = new Hashtable();
		reqProps.put("Content-type", "multipart/form-data");
		reqProps.put("User-Agent", Version);
		reqProps.put("Connection", "Keep-Alive");
		reqProps.put("Pragma", "no-cache");
		reqProps.put("Accept", "text/html, application/octet-stream, */*");
		hdrFields = new Hashtable();
		// Runs at every construction, but returns at once once a proxy host is known.
		getProperties(); // look up proxy server properties
	}

	public void setDoInput(boolean b) {
		doInput = b;
	}

	public void setDoOutput(boolean b) {
		doOutput = b;
	}

	/**
	 * A null value removes the header; sendBytes uses this to drop Content-type for GET and to
	 * rename Connection when using a proxy.
	 */
	public void setRequestProperty(String key, String value) {
		if (value == null)
			reqProps.remove(key);
		else
			reqProps.put(key, value);
	}

	public String getRequestProperty(String key) {
		return (String) reqProps.get(key);
	}

	public void setUseCaches(boolean b) {
	}

	public void setDefaultUseCaches(boolean b) {
	}

	public String getContentType() {
		// The lookup uses the exact header name received, so a reply that sends "Content-type"
		// gives null here.
		return (String) hdrFields.get("Content-Type");
	}

	public int getContentLength() {
		// Holds 0 before a reply is read, and -1 when the reply carried no length header.
		return contentLength;
	}

	public InputStream getInputStream() throws IOException {
		return getReplyStream();
	}

	public OutputStream getOutputStream() throws IOException {
		if (!doOutput)
			throw new IOException("need to call setDoOutput(true)");
		// Each call starts a new buffer, so bytes written through an earlier stream are not sent.
		bytes = new ByteArrayOutputStream();
		return bytes;
	}

	public String toString() {
		return "HttpPostConnection[url=" + url + "]";
	}

	/**
	 * Affects every later connect on every instance, and stops getProperties from overriding the
	 * host.
	 */
	public static synchronized void setHttpProxy(String host, int port) {
		proxyHost = host;
		proxyPort = port;
	}

	public void setEventListener(HttpEventListener httpeventlistener) {
		event = httpeventlistener;
	}

	public void connect() throws IOException {
		String protocol;
		String host;
		int port;
		if (proxyHost == null) {
			protocol = url.getProtocol();
			host = url.getHost();
			// When a proxy is set, the socket always goes plain http to the proxy, whatever the
			// URL's protocol.
			port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
		} else {
			protocol = "http";
			host = proxyHost;
			port = proxyPort;
		}
		// A connection already held for the same endpoint is reused; host names compare without
		// case.
		if (conn != null && port == conn.port && protocol.equals(conn.protocol) && host.equalsIgnoreCase(conn.host))
			return;
		HttpKeepAliveCache cached = HttpKeepAliveCache.getConnFromCache(HttpKeepAliveCache
				.connKey(protocol, host, port));
		if (cached != null) {
			conn = cached;
			return;
		} else {
			// A new socket only enters the shared table when setInUse(false) is called on it.
			conn = new HttpKeepAliveCache(protocol, host, port);
			conn.connect();
			return;
		}
	}

	protected void sendBytes() throws IOException {
		// send the POST bytes to server (or GET request)
		connect();
		// Marking it in use removes it from the table, so no other request shares the socket
		// mid-exchange.
		conn.setInUse(true);
		PrintStream out = new PrintStream(conn.getOutputStream());
		// Needs bytes to be non-null, which getReplyStream ensures before calling here.
		byte body[] = bytes.toByteArray();
		String method;
		String lengthHeader;
		// Without output the request is a GET; the empty buffer still writes zero body bytes.
		if (!doOutput) {
			method = "GET ";
			setRequestProperty("Content-type", null);
			lengthHeader = "";
		} else {
			method = "POST ";
			lengthHeader = "Content-length: " + body.length + "\r\n";
		}
		String header;
		if (proxyHost == null)
			header = method + url.getFile();
		else {
			header = method + url.getProtocol() + "://" + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort())
					+ url.getFile();
			// Keep-alive is asked of the proxy through Proxy-Connection instead of Connection.
			String connection = getRequestProperty("Connection");
			setRequestProperty("Connection", null);
			setRequestProperty("Proxy-Connection", connection);
		}
		header = header + " HTTP/1.0\r\nHost: " + url.getHost() + (url.getPort() == -1 ? "" : ":" + url.getPort()) + "\r\n";
		// Hashtable order is unspecified, so headers go out in no fixed order.
		for (Enumeration enumeration = reqProps.keys(); enumeration.hasMoreElements();) {
			String key = (String) enumeration.nextElement();
			header = header + key + ": " + (String) reqProps.get(key) + "\r\n";
		}

		header += lengthHeader;
		// convert header to bytes then send with Content-length and data
		char headerChars[] = (header + "\r\n").toCharArray();
		byte headerBytes[] = new byte[headerChars.length];
		// The cast keeps only the low 8 bits, so header characters outside Latin-1 are altered.
		for (int i = 0; i < headerChars.length; i++)
			headerBytes[i] = (byte) headerChars[i];

		if (backRbackN == null) {
			backRbackN = new byte[2];
			backRbackN[0] = 13;
			backRbackN[1] = 10;
		}
		out.write(headerBytes, 0, headerBytes.length);
		out.write(body, 0, body.length);
	}

	protected InputStream getReplyStream() throws IOException {
		// With no body written, an empty closed buffer lets sendBytes build a GET with nothing
		// after the headers.
		if (bytes == null) {
			bytes = new ByteArrayOutputStream();
			bytes.close();
		}
		IOException lastRedirect = null;
		// Each pass sends the request once; a redirect replaces url and loops, so at most five
		// requests go out.
		for (int i = 0; i < 5; i++) {
			sendBytes(); // send the POST bytes or GET request to http proxy or
							// server
			DataInputStream in = new DataInputStream(conn.getInputStream());
			String statusLine = in.readLine();
			if (statusLine == null)
				throw new EOFException("got no reply from server or proxy");
			String statusCode = "";
			String status = "";
			try {
				if (!statusLine.startsWith("HTTP/"))
					throw new ProtocolException("non-HTTP reply for URL " + url.toString() + ": " + statusLine);
				// The status line must have the form "HTTP/1.x ". For "HTTP/1.1 200 OK", status is
				// "200 OK" and statusCode is "200". A line too short for these substrings becomes a
				// ProtocolException below.
				if (!"1".equals(statusLine.substring(5, 6)) || !".".equals(statusLine.substring(6, 7)) || !" ".equals(statusLine.substring(8, 9)))
					throw new ProtocolException("unsupported HTTP version in reply for URL " + url.toString() + ": "
							+ statusLine);
				status = statusLine.substring(9);
				statusCode = status.substring(0, 3);
			} catch (StringIndexOutOfBoundsException stringindexoutofboundsexception) {
				throw new ProtocolException("non-HTTP reply for URL " + url.toString() + ": " + statusLine);
			}
			// Reset on each pass so a length from an earlier redirect reply is not reused.
			contentLength = -1;
			boolean keepAlive = false;
			do {
				String line = in.readLine();
				if (line == null)
					throw new ProtocolException("EOF before reply for URL " + url.toString());
				// An empty line ends the headers; a bare "\r" is also accepted.
				if (line.equals("") || line.equals("\r"))
					break;
				try {
					// A line without ": " gives -1 here, and the substring call then throws, which
					// the handler below deals with.
					int colon = line.indexOf(": ");
					String name = line.substring(0, colon);
					String value = line.substring(colon + 2);
					// hdrFields is never cleared, so headers from redirect replies stay visible
					// after later ones.
					hdrFields.put(name, value);
					if (name.equals("Content-length") || name.equals("Content-Length"))
						contentLength = Integer.parseInt(value);
					else if (name.equals("Connection") && value.equals("close"))
						keepAlive = false;
					else if (name.equals("Keep-Alive")) {
						// Only a Keep-Alive header keeps the socket open for reuse; its value sets
						// the idle timeout.
						keepAlive = true;
						conn.startTimer(value);
					}
				} catch (NumberFormatException numberformatexception) {
					throw new ProtocolException("badly formatted header field for URL " + url.toString() + ": " + line);
				} catch (StringIndexOutOfBoundsException stringindexoutofboundsexception1) {
					// A line that starts with "HTTP/" and has no ": " is skipped, not rejected.
					if (line.startsWith("HTTP/"))
						continue;
					throw new ProtocolException("badly formatted header field for URL " + url.toString() + ": " + line);
				}
			} while (true);
			// Without Keep-Alive, releasing the connection closes its socket instead of caching
			// it.
			if (!keepAlive)
				conn.setCloseWhenDone(true);
			if ("404".equals(statusCode)) {
				// Skipping the error body leaves the stream at the end of this reply.
				if (contentLength > 0)
					in.skip(contentLength);
				throw new FileNotFoundException(url.toString() + ": " + status);
			}
			if ("301".equals(statusCode) || "302".equals(statusCode) || "303".equals(statusCode)) {
				String location = (String) hdrFields.get("Location");
				if (location == null)
					throw new IOException(url.toString() + ": " + status
							+ " (error: no Location provided by HTTP server)");
				URL target = null;
				try {
					target = new URL(location);
				} catch (MalformedURLException malformedurlexception) {
					throw new IOException(url.toString() + ": " + status + " (error: cannot parse URL " + location + ")");
				}
				if (event != null)
					event.gotRedirect(url, target);
				// The old socket is closed and dropped, so the next connect looks up or opens one
				// for the new target.
				conn.close();
				conn = null;
				lastRedirect = new IOException(url.toString() + ": " + status);

				// carry the original query string over to the redirect target
				String addition = target.getFile();
				int adIndex = addition.indexOf('?');
				String file = url.getFile();
				int fileIndex = file.indexOf('?');

				if ((adIndex < 0) && (fileIndex > 0)) {
					String modAddition = addition + file.substring(fileIndex);
					target = new URL(target.getProtocol(), target.getHost(), target.getPort(), modAddition);
				}

				url = target;
			} else {
				if ("200".equals(statusCode)) {
					// The returned stream reads the body from the still-open socket, bounded by
					// contentLength, which is -1 when absent.
					return new HttpInputStream(conn, in, contentLength);
				}
				// Any other status drains its body and fails with the status text.
				if (contentLength > 0)
					in.skip(contentLength);
				throw new IOException(url.toString() + ": " + status);
			}
		}

		// Five redirects in a row end with the exception built for the last one.
		if (lastRedirect != null)
			throw lastRedirect;
		else
			throw new IOException("bug in HttpPostConnection"); // never reached
	}

	/**
	 * Only looks when no proxy host is set; applets skip the system-property lookup.
	 */
	protected static synchronized void getProperties() {
		if (proxyHost != null)
			return;
		if (JvmSupport.runningInApplet())
			return;
		try {
			try {
				proxyHost = System.getProperty("http.proxyHost");
				// Uses port 80 when none is given; a non-numeric port skips to the other property
				// pair.
				proxyPort = Integer.parseInt(System.getProperty("http.proxyPort", "80"));
				if (proxyHost != null && !proxyHost.equals("") && proxyPort != 0)
					return;
			} catch (NumberFormatException numberformatexception) {
			}
			try {
				// The older proxyHost/proxyPort names are tried when the http.* pair gives nothing
				// usable.
				proxyHost = System.getProperty("proxyHost");
				proxyPort = Integer.parseInt(System.getProperty("proxyPort", "80"));
				if (proxyHost != null && !proxyHost.equals("") && proxyPort != 0)
					return;
			} catch (NumberFormatException numberformatexception1) {
			}
		} catch (Exception exception) {
		}
		// Neither pair gave a non-empty host with a non-zero port, so direct connections are used
		// and the lookup repeats on the next construction.
		proxyHost = null;
		proxyPort = 0;
	}

	/**
	 * reqProps holds the request headers to send; hdrFields collects the reply headers as parsed.
	 */
	protected Hashtable reqProps, hdrFields;
	protected ByteArrayOutputStream bytes;
	protected HttpKeepAliveCache conn;
	protected URL url;
	protected boolean doInput = true;
	protected boolean doOutput = false;
	protected int contentLength;
	/**
	 * Null means connect directly; shared by all instances.
	 */
	protected static String proxyHost;
	protected static int proxyPort;
	public static final String Version = "HttpPostConnection 0.1/" + _CORBA._ORBIX_VERSION;
	protected HttpEventListener event;
	protected static byte backRbackN[];
}
